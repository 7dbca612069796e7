/*
 * Creates a Person named Ada and deploys it under the name somePerson.
 */
package example01;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

public class Server {

	public static void main(String[] args) throws Exception{
		
		Person p = new Person("Ada");

		RafdaRunTime.deploy(Person.class, p, "somePerson");
    }
	
}
