/*
 * A Person pairing a name with a Dog; both fields are public and stay null when the no-argument
 * constructor is used.
 */
package example02;

public class Person {

	public String name = null;
	
	public Dog dog = null;

	public Person(String name, Dog dog) {
		this.name = name;
		this.dog = dog;
	}

	public Person() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Dog getDog() {
		return dog;
	}

	public void setDog(Dog d) {
		dog = d;
	}

}
