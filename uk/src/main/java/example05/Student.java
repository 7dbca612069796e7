package example05;

public class Student
        extends Person
{
  private String matric;

  public Student()
  {
    matric = "33747";
  }

  /**
   * Always returns a fixed number and never reads the matric field.
   */
  public int getMatricNumber()
  {
    return( 1234567 );
  }

  public boolean isMammalian()
  {
    return( true );
  }

  // Note that we do not override getName()

  public String toString()
  {
    return( "Bob" );
  }
}
