/*
 * Policy that lets the user choose the address space, its own runtime's or its root runtime's, by
 * number on standard input; local acceptance is 100 percent, and feedback is ignored. main listens
 * on port 5555, points the root runtime at localhost port 5001, starts the listener, then queries
 * the policy.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.distribution;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIORSimple;

public class UserChoosesPolicy implements Policy{
  private BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

  public UserChoosesPolicy(){
  }

  /**
   * Returns null when standard input ends before a valid number is typed.
   */
  public RafdaIOR getBestAddressSpace(String classname, int arrayDimension, Context context){
    ArrayList spaces = new ArrayList();
    for(Iterator i = getAllAddressSpaces(classname, arrayDimension, context); i.hasNext();){
      RafdaIORSimple space = (RafdaIORSimple)i.next();
      spaces.add(space);
      System.out.println(spaces.size() + ": " + space.host + " port " + space.port);
    }
    try{
      while(true){
        System.out.println("Choose an address space (1-" + spaces.size() + "):");
        String line = in.readLine();
        if(line == null){
          return null;
        }
        try{
          int n = Integer.parseInt(line.trim());
          if(n >= 1 && n <= spaces.size()){
            return (RafdaIOR)spaces.get(n - 1);
          }
        }catch(NumberFormatException e){
        }
      }
    }catch(IOException e){
      return null;
    }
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
