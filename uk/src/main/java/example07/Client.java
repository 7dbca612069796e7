/*
 * Fetches the PersonManager deployed as "personManager" and builds two Person objects locally. It
 * prints both, sends them to each manager method and prints every result. The per-method
 * transmission policies that PersonManager registers decide whether each argument and result
 * travels as a copy or as a reference.
 */
package example07;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.Browser;

public class Client
{
  private static final String HOSTNAME = "server.example";

  public static void main( String args[] )
    throws Exception
  {
    /*
     * Get a reference to a PersonManager
     */

    PersonManager pm =
      (PersonManager) RafdaRunTime.getObjectByName( Client.HOSTNAME, 
                                                    5001,
                                                    "personManager"
                                                  );

    /*
     * Create two Person objects locally
     */

    Person p1 = new Person( "Alice", 19700101 );
    // dob is compared as a plain int. Because 19700101 < 19720514, p1 counts as the older of the
    // two.
    Person p2 = new Person( "Dave", 19720514 );

    /*
     * Browse p1 and print both Persons
     */

    System.out.println( Browser.browse( p1, true ) );

    System.out.println( p1 );
    System.out.println( p2 );

    pm.addPersonToRecords( p1 );
    pm.addPersonToRecords( p2 );

    // The lookup matches on the exact name. A name that is not in the records returns null, which
    // prints as "null".
    System.out.println( "getPersonFromRecords: " +
                        pm.getPersonFromRecords( "Alice" )
                      );

    System.out.println( "getPersonFromRecords: " +
                        pm.getPersonFromRecords( "Dave" )
                      );

    // getFirstInitial returns the name's first character, "A" for Alice.
    System.out.println( "getFirstInitial: " +
                        pm.getFirstInitial( p1 )
                      );

    System.out.println( "isFirstPersonOlder: " +
                        pm.isFirstPersonOlder( p1,p2 )
                      );

    System.out.println( "isFirstPersonOlder: " +
                        pm.returnOlderPerson( p1,p2 )
                      );
  }
}
