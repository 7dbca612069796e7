package example11;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

/*
Looks up an object that the server deployed under java.lang.Object.
*/

public class Client
{

	private static final String HOSTNAME = "server-host.example";

	public static void main(String args[]) throws Exception
	{
		// Typed only as Object, since that is the class it was deployed under.
		Object p = RafdaRunTime.getObjectByName(HOSTNAME,5001,"person");
		System.out.println(p.toString());
	}

}
