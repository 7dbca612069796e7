package example08;

/**
 * Each method prints in the JVM where it runs.
 */
public class Person
{

	public Person()
	{
	}

	public void m1()
	{
		System.out.println("In m1()");
	}

	public void m2()
	{
		System.out.println("In m2()");
	}

	public void m3()
	{
		System.out.println("In m3()");
	}

	public void m4()
	{
		System.out.println("In m4()");
	}

}
