/*
 * Looks up three names on one host and port and casts each result to a different type:
 * PersonInterface, MammalInterface and the abstract class StudentAbstractClass. Each call can
 * reach only the methods its cast type declares. For example, getMatricNumber is reachable only
 * through s, because neither interface declares it.
 */
package example05;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

public class Client
{
  private static final String HOSTNAME = "server.example";

  public static void main( String args[] )
    throws Exception
  {
    /*
     * Retrieve references to the interfaces Person,
     * Mammal and StudentAbstractClass.
     */

    PersonInterface p =
      (PersonInterface) RafdaRunTime.getObjectByName( Client.HOSTNAME,
                                                      5001,
                                                      "person"
                                                    );

    MammalInterface m =
      (MammalInterface) RafdaRunTime.getObjectByName( Client.HOSTNAME,
                                                      5001,
                                                      "mammal"
                                                    );

    // StudentAbstractClass is an abstract class rather than an interface, yet its reference is
    // fetched and cast the same way as the two interfaces.
    StudentAbstractClass s =
      (StudentAbstractClass) RafdaRunTime.getObjectByName( Client.HOSTNAME,
                                                           5001,
                                                           "student"
                                                         );


    /*
     * Invoke each of its interface's methods
     */

    System.out.println( p.getName() );

    // getName is declared both by StudentAbstractClass and by PersonInterface, so both p and s can
    // print a name.
    System.out.println( s.getName() );

    System.out.println( m.isMammalian() );

    System.out.println( s.getMatricNumber() );

  }
}
