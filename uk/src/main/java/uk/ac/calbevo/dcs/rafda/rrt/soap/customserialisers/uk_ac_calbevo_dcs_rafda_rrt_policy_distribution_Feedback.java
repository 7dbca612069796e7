/*
 * Writes a Feedback as a SOAP-encoded multiRef element and rebuilds one from decoded field values.
 * serialise emits instantiatedComponent, fromAddressSpace, percentage and preferredAddressSpace in
 * that order, and init reads fs[0] to fs[3] in the same order. Each of the three RafdaIOR fields
 * is serialised as its own element through RafdaSOAP at depth+1 and linked by href, or written as
 * a typed nil when null. If the SerialisedArg already holds an id for the object, that id is
 * returned without writing anything.
 */
package uk.ac.calbevo.dcs.rafda.rrt.soap.customserialisers;

import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR;
import uk.ac.calbevo.dcs.rafda.rrt.policy.distribution.Feedback;
import uk.ac.calbevo.dcs.rafda.rrt.soap.CustomSerialiser;
import uk.ac.calbevo.dcs.rafda.rrt.soap.RafdaSOAP;
import uk.ac.calbevo.dcs.rafda.rrt.soap.SerialisedArg;

public class uk_ac_calbevo_dcs_rafda_rrt_policy_distribution_Feedback implements CustomSerialiser{

	public int serialise(Object o, int paramNumber,int depth,SerialisedArg sa, RafdaSOAP rs) {
	    Feedback object = (Feedback) o;
	    int mrid = sa.getMRid(o);
		if (mrid==-1) {
			// The id is taken before nested objects are written; the text is stored in sa.mrs only
			// at the end.
			mrid = sa.generateMRid(o);
			StringBuffer mr = new StringBuffer();
			mr.append("\t<multiRef id=\"id"+mrid+"\" soapenc:root=\"0\" soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xsi:type=\"ns:uk.ac.calbevo.dcs.rafda.rrt.policy.distribution.Feedback\" xmlns:ns=\""+"http://xml.apache.org/axis/java"+ "\" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\">\n");
		    mr.append("\t\t <instantiatedComponent ");
			if (object.instantiatedComponent==null) {
				mr.append(" xsi:type=\"ns:uk.ac.calbevo.dcs.rafda.infrastructure.RafdaIOR\" xsi:nil=\"true\"/>\n");
			} else {
				mr.append(" href=\"#id"+rs.customSerialiseObjectByValue(object.instantiatedComponent,sa,paramNumber,depth+1)+"\"/>");
			}
		    mr.append("\t\t <fromAddressSpace ");
			if (object.fromAddressSpace==null) {
				mr.append(" xsi:type=\"ns:uk.ac.calbevo.dcs.rafda.infrastructure.RafdaIOR\" xsi:nil=\"true\"/>\n");
			} else {
				mr.append(" href=\"#id"+rs.customSerialiseObjectByValue(object.fromAddressSpace,sa,paramNumber,depth+1)+"\"/>");
			}
			if (object.percentage==null) {
				mr.append("\t\t <percentage xsi:type=\"xsd:integer\" xsi:nil=\"true\"/>\n");
			} else {
				// The Integer is written as its decimal text, e.g. 40 becomes <percentage
				// ...>40</percentage>.
				mr.append("\t\t<percentage xsi:type=\"xsd:int\">"+object.percentage+"</percentage>\n");
			}
		    mr.append("\t\t <preferredAddressSpace ");
			if (object.preferredAddressSpace==null) {
				mr.append(" xsi:type=\"ns:uk.ac.calbevo.dcs.rafda.infrastructure.RafdaIOR\" xsi:nil=\"true\"/>\n");
			} else {
				mr.append(" href=\"#id"+rs.customSerialiseObjectByValue(object.preferredAddressSpace,sa,paramNumber,depth+1)+"\"/>");
			}
			mr.append("\t</multiRef>\n");
			sa.mrs[mrid] = mr.toString();
			return mrid;
		} else {
			return mrid;
		}
	}
	
	public void init(Object o, Object[] fs) {
	    Feedback object = (Feedback) o;
	    object.instantiatedComponent = (RafdaIOR) fs[0];
	    object.fromAddressSpace =  (RafdaIOR) fs[1];
	    // percentage is not unboxed, so a null here is kept as null.
	    object.percentage = (Integer) fs[2];
	    object.preferredAddressSpace =  (RafdaIOR) fs[3];
	}
}
