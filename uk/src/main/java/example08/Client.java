package example08;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;
import uk.ac.calbevo.dcs.rafda.rrt.policy.transmission.TransmissionPolicyManager;

/*
cacheMethodInProxy() is called for m1() and m3() before the object is first looked up,
and for m4() before it is looked up again.
*/

public class Client
{

	private static final String HOSTNAME = "server-host.example";

	public static void main(String args[]) throws Exception
	{
		// Proxy caching for m1 and m3 is requested before the first lookup, so the proxy returned
		// below is built with these settings.
		TransmissionPolicyManager.cacheMethodInProxy(Person.class.getName(), "m1");
		TransmissionPolicyManager.cacheMethodInProxy(Person.class.getName(), "m3");

		Person p = (Person)RafdaRunTime.getObjectByName(HOSTNAME,5001,"somePerson");

		p.m1();
		p.m2();
		p.m3();
		p.m4();

		// m4 is added only now; the object is looked up again so the new proxy can reflect the
		// added setting.
		TransmissionPolicyManager.cacheMethodInProxy(Person.class.getName(), "m4");
		p = (Person)RafdaRunTime.getObjectByName(HOSTNAME,5001,"somePerson");

		p.m1();
		p.m2();
		p.m3();
		p.m4();

	}

}
