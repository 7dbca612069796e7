/*
 * Holds one name, null until set, and prints a line on each getName and setName call.
 */
package example04;

public final class Person
{
  private String name;

  public Person()
  {
    name = null;
  }

  public String getName()
  {
    System.out.println( "Call to getName()" );
    return( name );
  }

  protected void setName( String name )
  {
    System.out.println( "Call to setName()" );
    this.name = name;
  }
}
