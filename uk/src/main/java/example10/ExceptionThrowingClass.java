/*
 * Each method prints a line; m1 exits the JVM on its fourth call, and m2 and m3 always throw.
 */
package example10;

import java.io.IOException;

public class ExceptionThrowingClass
{

	private int count = 0;

	public void m1()
	{
		System.out.println("In m1()");
		// Post-increment compares the old value, so calls one to three pass and the fourth, with
		// count 3, exits.
		if(count++==3)
		{
			System.out.println("Killing server");
			System.exit(0);
		}
	}

	public void m2() throws IOException
	{
		System.out.println("In m2()");
		throw new IOException();
	}

	public void m3()
	{
		System.out.println("In m3()");
		int x = 1/0;
	}

	public void m4() throws IOException, UnknownError
	{
		System.out.println("In m4()");
	}
	
}
