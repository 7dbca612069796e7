/*
 * Holds a public name that is set to "Bob" at construction and returns it.
 */
package example05;

public class Person
{
  public String name;

  public Person()
  {
    name = "Bob";
  }

  public String getName()
  {
    return( name );
  }
}
