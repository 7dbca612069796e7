/*
 * Fetches the Person deployed as "somePerson" on the server host at port 5001. It prints the name,
 * sets it to "Carol", then prints it again, so the two lines show the effect of setName.
 */
package example04;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

public class Client
{
  private static final String HOSTNAME = "server.example";

  public static void main( String args[] )
    throws Exception
  {
    /*
     * Retrieve a reference to the Person
     */

    Person p =
      (Person) RafdaRunTime.getObjectByName( Client.HOSTNAME,
                                             5001,
                                             "somePerson"
                                           );

    /*
     * Invoke its methods
     */

    System.out.println( "p1 name is " + p.getName() );

    // setName is protected in Person, so this call compiles only because Client is in the same
    // package.
    p.setName( "Carol" );

    System.out.println( "p1 name is " + p.getName() );
  }
}
