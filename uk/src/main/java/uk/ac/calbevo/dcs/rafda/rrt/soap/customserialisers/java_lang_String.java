/*
 * Writes a String as a SOAP-encoded multiRef element and returns the element's id. If the
 * SerialisedArg already holds an id for the same object, that id is reused, so the object is
 * written once. A new element is built in full and stored in sa.mrs at its id. A null value is
 * written as a nil element, and non-null text goes through escapeXml first. init only prints a
 * message and sets no state.
 */
package uk.ac.calbevo.dcs.rafda.rrt.soap.customserialisers;

import uk.ac.calbevo.dcs.rafda.rrt.soap.CustomSerialiser;
import uk.ac.calbevo.dcs.rafda.rrt.soap.RafdaSOAP;
import uk.ac.calbevo.dcs.rafda.rrt.soap.SerialisedArg;

public class java_lang_String implements CustomSerialiser {
	
	public int serialise(Object o, int paramNumber, int depth, SerialisedArg sa, RafdaSOAP rs) {
	    String object = (String) o;
	    int mrid = sa.getMRid(o);
		if (mrid==-1) {
			mrid = sa.generateMRid(o);
			StringBuffer mr = new StringBuffer();
			mr.append(
			"\t<multiRef id=\"id" +mrid+"\" "
		    +      						" soapenc:root=\"0\""
		    +	      					" soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" "
		    +      						" xsi:type=\"ns:java.lang.String\""
		    +      						" xmlns:ns=\"http://xml.apache.org/axis/java\""
		    +      						" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\" >\n");
			if (object==null) {
				mr.append("\t\t<s xsi:type=\"xsd:string\" xsi:nil=\"true\"/>\n");
			} else {
				// Escaping keeps markup characters inside the text, e.g. Tom & Jerry is written as
				// Tom &amp; Jerry.
				mr.append( "\t\t<s xsi:type=\"xsd:string\">"+escapeXml(object)+"</s>\n");
			}
						mr.append("\t</multiRef>\n");
			sa.mrs[mrid] = mr.toString();
			return mrid;
		} else {
			return mrid;
		}
	}
	
	public void init(Object o, Object[] fs) {
		System.out.println("Unexpectedly called String deser init()");
	}

	/**
	 * Escapes the five XML special characters; all others pass through, e.g. a<b becomes a&lt;b.
	 */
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
