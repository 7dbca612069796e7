package example06;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;
import uk.ac.calbevo.dcs.rafda.rrt.policy.transmission.PolicyType;
import uk.ac.calbevo.dcs.rafda.rrt.policy.transmission.TransmissionPolicyManager;

public class Client
{
  private static final String HOSTNAME = "server.example";

  public static void main( String args[] )
    throws Exception
  {
    /*
     * Create two Person objects which are friends and another two separate
     * Person objects which are also friends.
     */

    Person p1 = new Person( "Alice" );
    // p1 and p2 are each paired with a separate friend, so the two transmission policies are
    // compared on identical object shapes.
    Person p2 = new Person( "Carol" );

    Person p3 = new Person( "Dave" );
    Person p4 = new Person( "Erin" );

    p1.setFriend( p3 );
    p2.setFriend( p4 );

    /*
     * Get a reference to a House. Set the class transmission policy of
     * Person to BY_REFERENCE and add p1 to the House.
     */

    House house =
      (House) RafdaRunTime.getObjectByName( Client.HOSTNAME,
                                            5001,
                                            "house"
                                          );

    // The BY_REFERENCE class policy is set before p1 is sent, so it governs how p1 and its friend are
    // transmitted.
    TransmissionPolicyManager.setClassPolicy( Person.class.getName(),PolicyType.BY_REFERENCE,true );

    house.addPerson( p1 );

    /*
     * Now set the class transmission policy of Person to BY_VALUE and
     * add p2 to the House.
     */

    TransmissionPolicyManager.setClassPolicy( Person.class.getName(),PolicyType.BY_VALUE,true );

    // Changing the policy to BY_VALUE before this call means p2 travels under a different policy from p1.
    house.addPerson( p2 );

    /*
     * Show what the Client believes are the state of all the Persons
     */

    System.out.println( "p1 = " + p1.getName() );
    System.out.println( "p2 = " + p2.getName() );
    System.out.println( "p3 = " + p3.getName() );
    System.out.println( "p4 = " + p4.getName() );
    System.out.println();

    /*
     * Show what the House believes are the state of all the Persons
     */

    house.showContents();

    /*
     * Now change the values of names of all the Persons
     */

    p1.setName( "He" );
    // All four names change after both adds, so each showContents() reveals which objects the
    // House shares and which it holds as copies.
    p2.setName( "She" );
    p3.setName( "Him" );
    p4.setName( "Her" );

    /*
     * And show what the Client believes are the state of all the Persons
     */

    System.out.println( "p1 = " + p1.getName() );
    System.out.println( "p2 = " + p2.getName() );
    System.out.println( "p3 = " + p3.getName() );
    System.out.println( "p4 = " + p4.getName() );
    System.out.println();

    /*
     * Show what the House believes are the state of all the Persons
     */

    house.showContents();

    /*
     * Exit
     */

    System.exit( 0 );
  }
}
