/*
 * Getter and setter contract for a cat's name and age.
 */
package example03;

public interface CatInterface {
	
	public String getName();
	
	public void setName(String name);
	
	public int getAge();
	
	public void setAge(int age);

}
