/*
 * Carries one type string and writes itself as a SOAP-encoded multiRef element. init fills the
 * field from a positional array, and serialise gets an id from the SerialisedArg, builds the XML
 * and stores it in that argument's mrs slot.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.distribution;

import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.NotDeployable;
import uk.ac.calbevo.dcs.rafda.rrt.soap.SerialisedArg;

public class Context implements NotDeployable{
  public String type;

  public void init(Object[] fields){
    int i = 0;
    // Reads only fields[0]. An empty array throws ArrayIndexOutOfBoundsException, and a non-String
    // element throws ClassCastException.
    this.type = (String) fields[i++];
  }

  public int serialise(SerialisedArg sa){
    int mrid = sa.getMRid(this);
    StringBuffer mr = new StringBuffer("");
    mr.append("\t<multiRef id=\"id" + mrid + "\" soapenc:root=\"0\" soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xsi:type=\"ns:" + "uk.ac.calbevo.dcs.rafda.rrt.policy.distribution.Context" + "\" xmlns:ns=\"" + "http://xml.apache.org/axis/java" + "\" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\">\n");
    {
      // A null type becomes an element with xsi:nil set, not a missing element.
      if(this.type  == null){
        mr.append("\t\t<type xsi:type=\"xsd:string\" xsi:nil=\"true\"/>\n");
      }
      else{
        mr.append("\t\t<type xsi:type=\"xsd:string\">" + this.type + "</type>\n");
      }
    }
    mr.append("\t</multiRef>\n");
    // The slot index is the same mrid written into the element's id attribute, so the caller can
    // refer to this element by the returned number.
    sa.mrs[mrid] = mr.toString();
    return mrid;
  }
}
