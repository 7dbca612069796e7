/*
 * Holds a mutable name and logs each getName and setName call to standard output.
 */
package example01;

public class Person {

	public String name = null;
	
	public Person(String name){
		this.name = name;
	}

	public Person() {}

	public String getName(){
		System.out.println("Call to getName()");
		return name;
	}

	public void setName(String name){
		System.out.println("Call to setName()");
		this.name = name;
	}

}
