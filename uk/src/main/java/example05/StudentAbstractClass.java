/*
 * Declares two abstract methods: a name getter and a getter for an int matric number.
 */
package example05;

public abstract class StudentAbstractClass
{
  public abstract String getName();
  public abstract int getMatricNumber();
}
