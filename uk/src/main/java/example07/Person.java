/*
 * A Person with a public name and an int date of birth. Each getter and the name setter print a
 * line identifying the object by name, dob and hashCode before acting. toString gives the same
 * three values.
 */
package example07;

import uk.ac.calbevo.dcs.rafda.rrt.policy.transmission.TransmissionPolicyManager;

public class Person
{
  public String name;
  public int    dob;

  public Person()
  {
    name = null;
    dob  = 0;
  }

  /**
   * Runs once at class initialization, so dob is registered as a cached field before any Person is
   * created or sent.
   */
  static
  {
    TransmissionPolicyManager.
      setFieldToBeCached( Person.class.getName(), "dob" );
  }

  public Person( String name, int dob )
  {
    this.name = name;
    this.dob  = dob;
  }

  public int getDob()
  {
    System.out.println( "Call to getDob() of (" +
                        name + ", " +
                        dob + ", " +
                        hashCode() +
                        ")"
                      );

    return( dob );
  }

  public String getName()
  {
    System.out.println( "Call to getName() of (" +
                        name + ", " +
                        dob + ", " +
                        hashCode() +
                        ")"
                      );

    return( name );
  }

  public void setName( String name )
  {
    // Here name is the parameter, so the line logs the new name rather than the old one. Only
    // this.name on the assignment refers to the field.
    System.out.println( "Call to setName() of (" +
                        name + ", " +
                        dob + ", " +
                        hashCode() +
                        ")"
                      );

    this.name = name;
  }

  public String toString()
  {
    return( "Person is "+name+" born "+dob+" ["+hashCode()+"]" );
  }
}
