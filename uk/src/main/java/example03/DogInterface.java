/*
 * Getter and setter contract for a dog's name, age and cat.
 */
package example03;

public interface DogInterface {


	public CatInterface getCat();


	public void setCat(CatInterface cat);


	public String getName();


	public void setName(String name);


	public int getAge();


	public void setAge(int age);

}
