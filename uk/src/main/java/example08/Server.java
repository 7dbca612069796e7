/*
 * Creates one Person and deploys it under somePerson, the name the client looks up.
 */
package example08;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

public class Server
{

	public static void main(String args[]) throws Exception
	{
		Person p = new Person();
		RafdaRunTime.deploy(Person.class,p,"somePerson");
	}


}
