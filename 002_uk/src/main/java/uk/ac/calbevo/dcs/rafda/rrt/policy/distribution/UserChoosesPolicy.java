/*
 * Policy that gives no placement of its own: both placement queries return null, local acceptance
 * is 100 percent, and feedback is ignored. main listens on port 5555, points the root runtime at
 * localhost port 5001, starts the listener, then queries the policy.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.distribution;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR;

public class UserChoosesPolicy implements Policy{
  public UserChoosesPolicy(){
  }

  public RafdaIOR getBestAddressSpace(String classname, int arrayDimension, Context context){
    return null;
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

  /**
   * The port and root settings are fixed in code; args is not read.
   */
  public static void main(String[] args){
    // Will accept connections here
    RafdaRunTime.setPort(5555);
    // The RootRRT is here
    RafdaRunTime.setRootRRT("localhost", 5001);
    // Start listener
    RafdaRunTime.startConnectionListener();

    // UserChooses Policy
    UserChoosesPolicy p = new UserChoosesPolicy();
    p.getBestAddressSpace(null, 0, null).dump("UCP");
  }
}
