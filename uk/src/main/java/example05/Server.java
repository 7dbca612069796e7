package example05;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

public class Server
{
  public static void main( String args[] )
    throws Exception
  {
    /*
     * Create a Student
     */

    Student s = new Student();

    /*
     * Deploy the Student to be accessible via Networked Method Invocations.
     * Deploy under three different names:
     *    "person":  deploy the public PersonInterface interface only.
     *    "mammal":  deploy the public MammalInterface interface only.
     *    "student": Deploy the public StudentAbstractClass class.
     */

    RafdaRunTime.deploy( Student.class,  s, null );

    // Each named deployment exposes one declared type of the same Student object.
    RafdaRunTime.deploy( PersonInterface.class, s, "person" );

    RafdaRunTime.deploy( MammalInterface.class, s, "mammal" );

    // The Student does not extend this class; its methods only match by signature.
    RafdaRunTime.deploy( StudentAbstractClass.class, s, "student" );
  }
}
