/*
 * Declares a name getter and a boolean test for being mammalian.
 */
package example05;

public interface MammalInterface
{
  public String  getName();
  public boolean isMammalian();
}
