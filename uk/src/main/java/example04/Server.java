package example04;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

public class Server
{
  /**
   * Deploys one Person under the name the client looks up.
   */
  public static void main( String args[] )
    throws Exception
  {
    /*
     * Create a Person
     */

    Person p = new Person();

    /*
     * Deploy the Person to be accessible via Networked Method Invocations.
     * The Person should be accessible using the name "somePerson"
     */

    RafdaRunTime.deploy( Person.class, p, "somePerson" );
  }
}
