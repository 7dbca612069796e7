/*
 * Creates one ExceptionThrowingClass and deploys it under etc; its m1 ends this process on the
 * fourth call.
 */
package example10;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

public class Server
{

	public static void main(String args[]) throws Exception
	{
		ExceptionThrowingClass etc = new ExceptionThrowingClass();
		RafdaRunTime.deploy(ExceptionThrowingClass.class,etc,"etc");
	}

}
