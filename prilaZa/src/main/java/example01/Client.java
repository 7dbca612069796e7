/*
 * Looks up the object registered as "somePerson" on HOSTNAME port 5001, prints its name, renames
 * it, prints again.
 */
package example01;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

public class Client{

  private static final String HOSTNAME = "rafda-host.example";

  public static void main(String[] args) throws Exception{
    Person p = (Person)RafdaRunTime.getObjectByName(HOSTNAME,5001,"somePerson");
    System.out.println("p1 name is " + p.getName());
    p.setName("Alex");
    System.out.println("p1 name is " + p.getName());
  }
}
