/*
 * A person with a name and one friend, both public fields with getters and setters. The
 * no-argument constructor leaves both null.
 */
package example06;

public class Person
{
  public String name = null;

  public Person friend = null;

  public Person( String name )
  {
    this.name = name;
  }

  public Person()
  {
  }

  public String getName()
  {
    return( name );
  }

  public void setName( String name )
  {
    this.name = name;
  }

  public Person getFriend()
  {
    return( friend );
  }

  public void setFriend( Person friend )
  {
    this.friend = friend;
  }
}
