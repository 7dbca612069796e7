/*
 * Places every instance in the local runtime. Both placement queries answer with
 * RafdaRunTime.getIOR(), local acceptance is always 100 percent, and feedback is discarded.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.distribution;

import java.util.HashSet;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR;

public class LocalHostPolicy implements Policy{
  public LocalHostPolicy(){}

  public RafdaIOR getBestAddressSpace(String classname, int arrayDimension, Context context){
    return RafdaRunTime.getIOR();
  }
  public java.util.Iterator getAllAddressSpaces(String classname, int arrayDimension, Context context){
    // A new one-element set is built on every call, so the iterator yields exactly the local IOR.
    HashSet hs = new HashSet();
    hs.add(RafdaRunTime.getIOR());
    return hs.iterator();
  }
  public Feedback isLocalAddressSpaceAcceptable(String classname, int arrayDimension, Context context){
    Feedback fb = new Feedback();
    fb.percentage = new Integer(100);
    return fb;
  }
  public void putFeedback(Feedback feedback){
  }
}
