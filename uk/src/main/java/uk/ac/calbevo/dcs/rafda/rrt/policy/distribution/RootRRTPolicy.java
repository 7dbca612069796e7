/*
 * Sends every placement to the root runtime. RafdaRunTime.rootRRT is read on each call rather than
 * captured at construction. Listing returns null, local acceptance is 100 percent, and feedback is
 * ignored.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.distribution;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR;

public class RootRRTPolicy implements Policy{
  public RootRRTPolicy(){
  }
  public RafdaIOR getBestAddressSpace(String classname, int arrayDimension, Context context){
    return RafdaRunTime.rootRRT;
  }
  public java.util.Iterator getAllAddressSpaces(String classname, int arrayDimension, Context context){
    return null;
  }
  public Feedback isLocalAddressSpaceAcceptable(String classname, int arrayDimension, Context context){
    Feedback fb = new Feedback();
    fb.percentage = new Integer(100);
    return fb;
  }
  public void putFeedback(Feedback feedback){
  }
}
