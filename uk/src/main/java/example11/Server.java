package example11;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

public class Server
{

	public static void main(String args[]) throws Exception
	{
		// Deployed under java.lang.Object rather than Person
		RafdaRunTime.deploy(Object.class,new Person(),"person");
	}

}
