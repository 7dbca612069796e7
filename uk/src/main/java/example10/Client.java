package example10;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

/*
This simulates the remote server being killed after a number of successful method calls.
*/

public class Client
{

	public static void main(String args[])
	{
		// A 500 ms socket timeout bounds how long a call waits once the server is gone.
		RafdaRunTime.setSocketTimeout(500);
		ExceptionThrowingClass etc = null;
		try
		{
			etc = (ExceptionThrowingClass)RafdaRunTime.getObjectByName("server-host.example",5001,"etc");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.exit(1);
		}

		etc.m1();
		etc.m1();
		etc.m1();

		// The server exits during this fourth call.
		etc.m1();
	}

}
