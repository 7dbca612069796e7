/*
 * Writes an InetSocketAddress as a SOAP-encoded multiRef element with addr, hostname and port
 * children, and returns the element's id. If the SerialisedArg already holds an id for the object,
 * that id is returned without writing anything. Otherwise a new id is generated, and the element
 * text is built and stored in sa.mrs under it. Both string children are escaped, and each becomes
 * a nil element when its value is null. init does nothing.
 */
package uk.ac.calbevo.dcs.rafda.rrt.soap.customserialisers;

import java.net.InetSocketAddress;

import uk.ac.calbevo.dcs.rafda.rrt.soap.CustomSerialiser;
import uk.ac.calbevo.dcs.rafda.rrt.soap.RafdaSOAP;
import uk.ac.calbevo.dcs.rafda.rrt.soap.SerialisedArg;

public class java_net_InetSocketAddress implements CustomSerialiser {
	
	public int serialise(Object o, int paramNumber, int depth,SerialisedArg sa, RafdaSOAP rs) {
	    InetSocketAddress isa = (InetSocketAddress) o;
	    int mrid = sa.getMRid(o);
		if (mrid==-1) {
			mrid = sa.generateMRid(o);
			StringBuffer mr = new StringBuffer();
			mr.append("\t<multiRef id=\"id" +mrid+"\""+
			" soapenc:root=\"0\""+
			" soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\""+
			" xsi:type=\"ns:java.net.InetSocketAddress\""+
			" xmlns:ns=\""+"http://xml.apache.org/axis/java"+ "\""+
			" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\">\n");

			// getAddress is null for an unresolved address; otherwise its string form is written.
			if (isa.getAddress()==null) {
				mr.append("\t\t<addr xsi:type=\"xsd:string\" xsi:nil=\"true\"/>\n");
			} else {
				mr.append("\t\t<addr xsi:type=\"xsd:string\">"+escapeXml(String.valueOf(isa.getAddress()))+"</addr>\n");
			}

			if (isa.getHostName()==null) {
				mr.append("\t\t<hostname xsi:type=\"xsd:string\" xsi:nil=\"true\"/>\n");
			} else {
				mr.append("\t\t<hostname xsi:type=\"xsd:string\">" + escapeXml(isa.getHostName()) +"</hostname>\n");
			}

			// The port is always written, as a plain decimal int.
			mr.append("\t\t<port xsi:type=\"xsd:int\">" + isa.getPort() +"</port>\n");
			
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
