package example02;

public class Dog {

	public String name = null;

	public int age = 0;

	public Dog(String name, int age) {
		this.name = name;
		this.age = age;
	}

	public Dog() {
	}

	/**
	 * Prints in the JVM that holds the Dog.
	 */
	public void sayHello() {
		System.out.println("Woof! I am " + name + ", aged " + age);
	}

}
