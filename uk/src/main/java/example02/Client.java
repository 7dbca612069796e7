/*
 * Looks up the remote somePerson, swaps its dog for a local Dog and prints both references.
 */
package example02;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

public class Client {

	private static final String HOSTNAME = "rafda-host.example"; //as command line arg or String

	public static void main(String[] args) throws Exception{
		
		// Started before the lookup; this client later passes its own Dog to the remote Person.
		RafdaRunTime.startConnectionListener();
		
		//look up remote person
		Person p;
		p = (Person) RafdaRunTime.getObjectByName(HOSTNAME, 5001, "somePerson");
	
		p.getDog().sayHello();
    	
		Dog d = new Dog("clientDog", 5);
		
		p.setDog(d);
		
		p.getDog().sayHello();
		
		System.out.println("dog is " + d);
		System.out.println("dog is " + p.getDog());
		
	}
	
}
