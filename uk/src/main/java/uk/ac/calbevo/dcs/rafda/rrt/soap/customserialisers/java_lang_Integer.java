/*
 * Writes an Integer as a SOAP-encoded multiRef element that carries its int value, and returns the
 * element's id. serialise first asks the SerialisedArg for an id already given to this object, so
 * a value met twice is written once. Only when there is no id does it generate one, build the text
 * and store it in sa.mrs under that id.
 */
package uk.ac.calbevo.dcs.rafda.rrt.soap.customserialisers;

import uk.ac.calbevo.dcs.rafda.rrt.soap.CustomSerialiser;
import uk.ac.calbevo.dcs.rafda.rrt.soap.RafdaSOAP;
import uk.ac.calbevo.dcs.rafda.rrt.soap.SerialisedArg;

public class java_lang_Integer implements CustomSerialiser {
	
	public  int serialise(Object o, int paramNumber, int depth,SerialisedArg sa, RafdaSOAP rs) {
	    Integer object = (Integer) o;
	    int mrid = sa.getMRid(o);
		// -1 means no element exists yet for this object.
		if (mrid==-1) {
			mrid = sa.generateMRid(o);
			StringBuffer mr = new StringBuffer();
			mr.append(
			"\t<multiRef id=\"id" +mrid+"\" "
		    +      						" soapenc:root=\"0\""
		    +	      					" soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" "
		    +      						" xsi:type=\"ns:java.lang.Integer\""
		    +      						" xmlns:ns=\"http://xml.apache.org/axis/java\""
		    +      						" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\" >\n");
			mr.append( "\t\t<intValue xsi:type=\"xsd:int\">"+object.intValue()+"</intValue>\n");
			mr.append("\t</multiRef>\n");
			sa.mrs[mrid] = mr.toString();
			return mrid;
		} else {
			return mrid;
		}
	}
	
	public void init(Object o, Object[] fs) {
		System.out.println("Unexpectedly called Integer deser init()");
	}
}
