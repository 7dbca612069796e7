/*
 * Alternates Giraffe instances between the local runtime and another port on the same host, and
 * keeps every other class local. A static counter shared by all instances drives the alternation.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.distribution;

import java.util.HashSet;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIORSimple;

public class ZooTestPolicy implements Policy{

  static int count = 0;
  public RafdaIOR getBestAddressSpace(String classname, int arrayDimension, Context context){
    // context and its type must be non-null, or this line throws NullPointerException.
    if(context.type.equals("rafda.zooTransformed.Giraffe")){
      // Counts 0, 1, 2, 3 give local, other, local, other. The counter rises on both branches.
      if(count%2==1){
        count++;
        // Port 5051 when SOCKET_LISTENER is set, otherwise 5001, on this runtime's own host.
        return new RafdaIORSimple(RafdaRunTime.getHost(), RafdaRunTime.SOCKET_LISTENER?5051:5001);
      }
      else{
        count++;
        return RafdaRunTime.getIOR();
      }
    }
    return RafdaRunTime.getIOR();
  }

  public java.util.Iterator getAllAddressSpaces(String classname, int arrayDimension, Context context){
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
