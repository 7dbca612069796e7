/*
 * Places every instance at one address space fixed when the policy is built: either a given host
 * and port, or the local runtime's IOR. Listing returns null and local acceptance is 100 percent.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.distribution;

import java.net.InetAddress;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIORSimple;

public class SpecificRRTPolicy implements Policy{
  RafdaIOR ior = null;

  public RafdaIOR getBestAddressSpace(String classname, int arrayDimension, Context context){
    return ior;
  }

  /**
   * InetAddress.getByName resolves the host here, so an unknown host fails with an exception at
   * construction rather than at placement time.
   */
  public SpecificRRTPolicy(String host, int port) throws Exception{
    ior = new RafdaIORSimple(InetAddress.getByName(host), port);
  }
  public SpecificRRTPolicy(){
    // Read once at construction. The field is never refreshed afterwards.
    ior = RafdaRunTime.getIOR();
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
