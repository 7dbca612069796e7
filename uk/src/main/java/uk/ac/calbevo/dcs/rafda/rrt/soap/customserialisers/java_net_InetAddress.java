/*
 * Writes an InetAddress as a SOAP-encoded multiRef element whose single host child holds the
 * address's string form, and returns the element's id. If the SerialisedArg already has an id for
 * the object, that id is returned at once and nothing new is written. Otherwise the element is
 * built and stored in sa.mrs at a newly generated id. init does nothing.
 */
package uk.ac.calbevo.dcs.rafda.rrt.soap.customserialisers;

import java.net.InetAddress;

import uk.ac.calbevo.dcs.rafda.rrt.soap.CustomSerialiser;
import uk.ac.calbevo.dcs.rafda.rrt.soap.RafdaSOAP;
import uk.ac.calbevo.dcs.rafda.rrt.soap.SerialisedArg;

public class java_net_InetAddress implements CustomSerialiser {
	
	public int serialise(Object o, int paramNumber, int depth,SerialisedArg sa, RafdaSOAP rs) {
	    InetAddress ia = (InetAddress) o;
	    int mrid = sa.getMRid(o);
		if (mrid==-1) {
			mrid = sa.generateMRid(o);
			StringBuffer mr = new StringBuffer();
			mr.append( "\t<multiRef id=\"id"+mrid+"\" soapenc:root=\"0\" soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xsi:type=\"ns:java.net.InetAddress\" xmlns:ns=\""+ "http://xml.apache.org/axis/java"+"\" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\">\n");
			if (ia==null) {
				mr.append("\t\t<host xsi:type=\"xsd:string\" xsi:nil=\"true\"/>\n");
			} else {
				// InetAddress.toString gives hostname/literal-address, with the hostname part
				// empty when it is not known.
				mr.append( "\t\t<host xsi:type=\"xsd:string\">"+escapeXml(ia.toString())+"</host>\n");
			}
			mr.append("\t</multiRef>\n");
			sa.mrs[mrid] = mr.toString();
			return mrid;
		} else {
			return mrid;
		}
	}
	
	public void init(Object o, Object[] fs) {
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
