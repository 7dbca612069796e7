/*
 * Looks up the deployed RemoteObject by name and prints each returned socket address along with
 * its runtime class.
 */
package example09;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

public class Client
{

	private static final String HOSTNAME = "server-host.example";

	public static void main(String args[]) throws Exception
	{
		RemoteObject ro = (RemoteObject)RafdaRunTime.getObjectByName(HOSTNAME,5001,"ro");

		System.out.println("isa is " + ro.getISA());
		// If getISA yields null, getClass here throws NullPointerException.
		System.out.println("isa is " + ro.getISA().getClass());
		System.out.println("isa2 is " + ro.getISA2());
		System.out.println("isa2 is " + ro.getISA2().getClass());
	}

}
