/*
 * Stores Person records in a set and answers queries on them: lookup by name, first initial, and
 * date-of-birth comparisons. Its static block registers a transmission policy for each method,
 * named by string, when the class is initialized.
 */
package example07;

import java.util.HashSet;
import java.util.Iterator;

import uk.ac.calbevo.dcs.rafda.rrt.policy.transmission.PolicyType;
import uk.ac.calbevo.dcs.rafda.rrt.policy.transmission.TransmissionPolicyManager;

public class PersonManager
{
  private HashSet persons;

  public PersonManager()
  {
    persons = new HashSet();
  }

  static
  {
    // By value applies to every argument of addPersonToRecords; depth -1 means no depth limit.
    TransmissionPolicyManager.
      setMethodPolicy( PersonManager.class.getName(),
                       "addPersonToRecords",
                       PolicyType.BY_VALUE,
                       -1,
                       true
                     );

    // Only the return value of getPersonFromRecords is passed by reference.
    TransmissionPolicyManager.
      setReturnValuePolicy( PersonManager.class.getName(),
                            "getPersonFromRecords",
                            PolicyType.BY_REFERENCE,
                            true
                          );

    // Like addPersonToRecords, getFirstInitial takes its Person by value.
    TransmissionPolicyManager.
      setMethodPolicy( PersonManager.class.getName(),
                       "getFirstInitial",
                       PolicyType.BY_VALUE,
                       -1,
                       true
                     );

    // isFirstPersonOlder likewise takes both Persons by value.
    TransmissionPolicyManager.
      setMethodPolicy( PersonManager.class.getName(),
                       "isFirstPersonOlder",
                       PolicyType.BY_VALUE,
                       -1,
                       true
                     );

    // returnOlderPerson passes by reference where the other Person methods pass by value.
    TransmissionPolicyManager.
      setMethodPolicy( PersonManager.class.getName(),
                       "returnOlderPerson",
                       PolicyType.BY_REFERENCE,
                       -1,
                       true
                     );
  }

  /**
   * Person does not override equals or hashCode, so the set compares by identity. Two distinct
   * Persons with the same name are both kept.
   */
  public void addPersonToRecords( Person p )
  {
    persons.add( p );
  }

  public Person getPersonFromRecords( String name )
  {
    Person result = null;

    Iterator i = persons.iterator();

    while( i.hasNext() )
    {
      Person p = (Person) i.next();

      // Every stored Person needs a non-null name, since getName() is dereferenced here. The first
      // match in the set's unspecified order is returned, or null if none matches.
      if( p.getName().equals( name ) )
      {
        result = p;
        break;
      }
    }

    return( result );
  }

  public String getFirstInitial( Person p )
  {
    // An empty name makes substring(0,1) throw, so the name needs at least one character.
    return( p.getName().substring(0,1) );
  }

  public boolean isFirstPersonOlder( Person p1,
                                     Person p2
                                   )
  {
    // A smaller dob counts as older, and equal dobs give false.
    if( p1.getDob() < p2.getDob() )
      return( true );
    else
      return( false );
  }

  public Person returnOlderPerson( Person p1,
                                   Person p2
                                 )
  {
    // On equal dobs p2 is returned, because the test is a strict less-than.
    if( p1.getDob() < p2.getDob() )
      return( p1 );
    else
      return( p2 );
  }

}
