/*
 * Declares a single name getter and nothing else.
 */
package example05;

public interface PersonInterface
{
  public String getName();
}
