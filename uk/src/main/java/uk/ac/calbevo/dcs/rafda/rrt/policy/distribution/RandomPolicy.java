/*
 * Policy that places an instance in one of the address spaces that the runtime knows, its own or
 * its root runtime's, drawn at random; its local check answers 100 percent. main
 * configures the runtime's port and root runtime, starts the connection listener, and then asks a
 * fresh policy for its best address space.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.distribution;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR;

public class RandomPolicy implements Policy{
  /**
   * Seeded with a constant, so any sequence drawn from it is the same on every run.
   */
  public static Random random = new Random(5555);

  public RafdaIOR getBestAddressSpace(String classname, int arrayDimension, Context context){
    ArrayList spaces = new ArrayList();
    for(Iterator i = getAllAddressSpaces(classname, arrayDimension, context); i.hasNext();){
      spaces.add(i.next());
    }
    return (RafdaIOR)spaces.get(random.nextInt(spaces.size()));
  }
  public java.util.Iterator getAllAddressSpaces(String classname, int arrayDimension, Context context){
    // The local runtime first, then the root runtime.
    ArrayList spaces = new ArrayList();
    spaces.add(RafdaRunTime.getIOR());
    spaces.add(RafdaRunTime.rootRRT);
    return spaces.iterator();
  }
  public Feedback isLocalAddressSpaceAcceptable(String classname, int arrayDimension, Context context){
    Feedback fb = new Feedback();
    fb.percentage = new Integer(100);
    return fb;
  }
  public void putFeedback(Feedback feedback){
  }

  public static void main(String[] args){
    // Will accept connections here
    RafdaRunTime.setPort(5555);
    // The RootRRT is here
    RafdaRunTime.setRootRRT("rrt-host.example", 5001);
    // Start listener
    RafdaRunTime.startConnectionListener();

    // Random Policy
    RandomPolicy p = new RandomPolicy();
    p.getBestAddressSpace(null, 0, null).dump("UCP");
  }
}
