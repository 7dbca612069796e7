/*
 * A person holding a name, other people and a DogImpl; each accessor reads or writes those public
 * fields directly, and several log their call.
 */
package example03;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class PersonImpl implements PersonInterface {

	public PersonInterface[] people = null;
	
	public String name = null;
	
	
	
	public DogImpl dog = null;

	public PersonImpl(String name){
		System.out.println("Call to PersonImpl(" + name + ") constructor");
		this.name = name;
	}

	public PersonImpl() {}

	/**
	 * Returns the local machine's address, or null after printing the stack trace if it cannot be
	 * resolved.
	 */
	public InetAddress getHost(){
		
		System.out.println("Call to getHost()");
		try {
			return InetAddress.getLocalHost();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public String getName(){
		System.out.println("Call to getName()");
		return name;
	}

	public void setName(String name){
		System.out.println("Call to setName()");
		this.name = name;
	}

	public PersonInterface[] getPeople() {
		return people;
	}

	public void setPeople(PersonInterface[] people) {
		this.people = people;
	}
	
	public String passText(String input){
		return input;
	}
	
	public DogImpl getDog(){
		return dog;
	}
	
	/**
	 * Requires dog to be set; with a null dog this throws NullPointerException.
	 */
	public void showDog(){
		System.out.println("dog is "+dog.getName()+ " aged " + dog.getAge() + " with cat " + dog.getCat());
	}
	
	public void setDog(DogImpl d){
		dog = d;
	}
}
