/*
 * Creates one RemoteObject and deploys it under ro, the name the client looks up.
 */
package example09;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

public class Server
{

	public static void main(String args[]) throws Exception
	{
		RemoteObject ro = new RemoteObject();
		RafdaRunTime.deploy(RemoteObject.class,ro,"ro");
	}

}
