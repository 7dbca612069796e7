/*
 * Keeps a set of added Person objects. It prints each one's name followed by its friend's name, or
 * notes that the person has no friend.
 */
package example06;

import java.util.HashSet;
import java.util.Iterator;

public class House
{
  java.util.HashSet persons;

  public House()
  {
    persons = new HashSet();
  }

  public void showContents()
  {
    // HashSet iteration order is unspecified, so the persons may print in any order.
    Iterator i = persons.iterator();

    while( i.hasNext() )
    {
      Person p = (Person)i.next();
      System.out.print( p.getName() );
      if( p.getFriend() != null )
        System.out.println(" has a friend called "+p.getFriend().getName());
      else
        System.out.println(" has no friend");
    }
    System.out.println();
  }

  public void addPerson( Person p )
  {
    persons.add( p );
  }
}
