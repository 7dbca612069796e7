/*
 * Writes a RafdaIORSimple as a SOAP-encoded multiRef element and rebuilds one from decoded field
 * values. serialise emits uuid, isRRT, host, port, javaType, cachedFieldNames and
 * cachedFieldValues in that order, and init reads fs[0] to fs[6] in the same order, so the two
 * must change together. Strings are escaped inline. host and each non-null cached value are
 * serialised through RafdaSOAP one level deeper and linked by href. If the SerialisedArg already
 * holds an id for the object, that id is returned without writing anything.
 */
package uk.ac.calbevo.dcs.rafda.rrt.soap.customserialisers;

import java.net.InetAddress;

import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIORSimple;
import uk.ac.calbevo.dcs.rafda.rrt.soap.CustomSerialiser;
import uk.ac.calbevo.dcs.rafda.rrt.soap.RafdaSOAP;
import uk.ac.calbevo.dcs.rafda.rrt.soap.SerialisedArg;

public class uk_ac_calbevo_dcs_rafda_rrt_infrastructure_RafdaIORSimple implements CustomSerialiser {
	
	public int serialise(Object o, int paramNumber, int depth,SerialisedArg sa, RafdaSOAP rs) {
	    RafdaIORSimple rior = (RafdaIORSimple) o;
	    int mrid = sa.getMRid(o);
		if (mrid==-1) {
			// The id is reserved before any nested object is serialised, but the element text is
			// stored only after they all return.
			mrid = sa.generateMRid(o);
			StringBuffer mr = new StringBuffer();
		    mr.append("\t<multiRef id=\"id"+mrid+"\" soapenc:root=\"0\" soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xsi:type=\"ns:uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIORSimple\" xmlns:ns=\""+"http://xml.apache.org/axis/java"+"\" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\">\n");
		    
		    if(rior.uuid==null) {
		        mr.append("\t\t<uuid xsi:type=\"xsd:string\" xsi:nil=\"true\"/>\n");
		    } else {
		        mr.append( "\t\t<uuid xsi:type=\"xsd:string\">"+escapeXml(rior.uuid)+"</uuid>\n");
		    }
		    mr.append( "\t\t<isRRT xsi:type=\"xsd:boolean\">"+rior.isRRT+"</isRRT>\n");
		    // The host element is left open here, and each branch below closes it, either as a
		    // typed nil or as an href to the InetAddress's own element.
		    mr.append("\t\t<host "); 
	
			if (rior.host==null) {
				mr.append( " xsi:type=\"ns:java.net.InetAddress\" xsi:nil=\"true\"/>\n");
			} else {
				mr.append(" href=\"#id" + rs.customSerialiseObjectByValue(rior.host,sa,paramNumber, depth+1)+ "\"/>\n");
			}

			mr.append( "\t\t<port xsi:type=\"xsd:int\">"+rior.port+"</port>\n");
		    
		    if(rior.javaType==null) {
		        mr.append("\t\t<javaType xsi:type=\"xsd:string\" xsi:nil=\"true\"/>\n");
		    } else {
		        mr.append( "\t\t<javaType xsi:type=\"xsd:string\">"+escapeXml(rior.javaType)+"</javaType>\n");
		    }

		    if(rior.cachedFieldNames==null) {
		        mr.append("\t\t<cachedFieldNames xsi:type=\"ns:java.lang.Object\" xsi:nil=\"true\"/>\n");
		    } else {
		    	// arrayType carries the count, e.g. two names give xsd:string[2]; null entries
		    	// stay as nil items so positions are kept.
		    	mr.append("\t\t<cachedFieldNames xsi:type=\"soapenc:Array\" soapenc:arrayType=\"xsd:string["+rior.cachedFieldNames.length+"]\" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\">\n");
		        for(int i=0;i<rior.cachedFieldNames.length;i++) {
		            if(rior.cachedFieldNames[i]==null) {
		                mr.append("\t\t\t<item xsi:nil=\"true\"/>\n");
		            } else {
		                mr.append("\t\t\t<item>"+escapeXml(rior.cachedFieldNames[i])+"</item>\n");
		            }
		        }
		        mr.append("\t\t</cachedFieldNames>\n");
		    }

		    if(rior.cachedFieldValues==null) {
		        mr.append("\t\t<cachedFieldValues xsi:type=\"ns:java.lang.Object\" xsi:nil=\"true\"/>\n");
		    } else {
		    	mr.append("\t\t<cachedFieldValues xsi:type=\"soapenc:Array\" soapenc:arrayType=\"xsd:java.lang.Object[" + rior.cachedFieldValues.length +"]\" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\">\n");
		        for(int i=0;i<rior.cachedFieldValues.length;i++) {
			        if(rior.cachedFieldValues[i]==null) {
			            mr.append("\t\t\t<item xsi:nil=\"true\"/>\n");
			        } else {
			        	// Each value goes to its own element through RafdaSOAP, and the item holds
			        	// only the returned id as #idN.
			        	mr.append("\t\t\t<item href=\"#id" + rs.customSerialiseObjectByValue(rior.cachedFieldValues[i],sa,paramNumber, depth+1) +"\"/>\n");
			        }
		        }
		        mr.append("\t\t</cachedFieldValues>\n");
		    }

			mr.append("\t</multiRef>\n");
			sa.mrs[mrid] = mr.toString();
			return mrid;
		} else {
			return mrid;
		}
	}
		
	
	/**
	 * fs[1] and fs[3] are unboxed, so each must be a non-null Boolean and Integer; the other slots
	 * may hold null.
	 */
	public void init(Object o, Object[] fs) {
	    RafdaIORSimple rior = (RafdaIORSimple) o;
		rior.uuid = (String) fs[0];
		rior.isRRT = ((Boolean) fs[1]).booleanValue();
		rior.host = (InetAddress) fs[2];
		rior.port = ((Integer) fs[3]).intValue();
		rior.javaType = (String) fs[4];
		rior.cachedFieldNames = (String[]) fs[5];
		rior.cachedFieldValues =  (Object[]) fs[6] ;
	}

	private static String escapeXml(String s) {
		StringBuffer b = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '"': b.append("&quot;"); break;
				case '\'': b.append("&apos;"); break;
				default: b.append(c);
			}
		}
		return b.toString();
	}
}
