package example01;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

public class Client {

	private static final String HOSTNAME = "rafda-host.example"; //as command line arg or String

	public static void main(String[] args) throws Exception{
		
		//look up remote person
		Person p;
		// The port and name must match what the server passed to deploy, here "somePerson"; the
		// server side shown does not set the port.
		p = (Person) RafdaRunTime.getObjectByName(HOSTNAME, 5001, "somePerson");
				
		//test get and set
		System.out.println("p1 name is " + p.getName());
    	// Runs on the server's object, so the second getName sees "Rowan".
    	p.setName("Rowan");
    	System.out.println("p1 name is " + p.getName());

	}
	
}
