/*
 * Runs a sequence of checks against objects that TestServer deploys: name updates, changes to p1's
 * dog, partner callbacks between Things, array passing and a remote exception. Every lookup uses
 * HOSTNAME, port 5001 and a name the server deploys. Most failed deploys or lookups end the
 * program; the second firstPerson lookup only prints its stack trace.
 */
package example03;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;
import uk.ac.calbevo.dcs.rafda.rrt.policy.transmission.PolicyType;
import uk.ac.calbevo.dcs.rafda.rrt.policy.transmission.TransmissionPolicyManager;

public class TestClient {

	private static final String HOSTNAME = "rafda-host.example"; // as command line arg or String

	public static void main(String[] args) {

		CatInterface cat = new CatImpl();

		try {
			// The same cat is deployed under two names, cat and cat2; it is later handed to the
			// remote dog via setCat.
			RafdaRunTime.deploy(CatInterface.class, cat, "cat");
			RafdaRunTime.deploy(CatInterface.class, cat, "cat2");
		} catch (Exception e3) {
			e3.printStackTrace();
			System.exit(0);
		}

		PersonImpl p1 = null;
		PersonInterface p2 = null;
		PersonInterface p3 = null;

		try {
			// firstPerson is cast to PersonImpl rather than the interface because getHost is
			// declared only on PersonImpl.
			p1 = (PersonImpl) RafdaRunTime.getObjectByName(HOSTNAME, 5001, "firstPerson");
			p2 = (PersonInterface) RafdaRunTime.getObjectByName(HOSTNAME, 5001, "secondPerson");
			p3 = (PersonInterface) RafdaRunTime.getObjectByName(HOSTNAME, 5001, "thirdPerson");
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(0);
		}
		System.out.println("Host = " + p1.getHost());

		try {
			System.out.println(p1.passText("<xml><moreXML>here</moreXML></xml>"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		//test policies
		TransmissionPolicyManager.setMethodPolicy("example03.PersonInterface", "getName", PolicyType.BY_VALUE, -1, true);
		// Names are printed, all three are set to Rowan, then printed again to show whether the
		// change is visible through getName.
		System.out.println("p1 name is " + p1.getName());
		System.out.println("p2 name is " + p2.getName());
		System.out.println("p3 name is " + p3.getName());
		p1.setName("Rowan");
		p2.setName("Rowan");
		p3.setName("Rowan");
		System.out.println("p1 name is " + p1.getName());
		System.out.println("p2 name is " + p2.getName());
		System.out.println("p3 name is " + p3.getName());

		//test field caching
		DogImpl dog = p1.getDog();
		System.out.println("p1's dog is " + dog.getName() + " aged " + dog.getAge() + " with cat "
				+ dog.getCat());
		p1.showDog();
		dog = p1.getDog();
		// These setters act on the DogImpl that getDog returned; the following showDog prints p1's
		// own dog, so comparing the two outputs shows whether the changes reached it.
		dog.setName("Fido");
		dog.setAge(10);
		dog.setCat(cat);
		System.out.println("p1's dog is " + dog.getName() + " aged " + dog.getAge() + " with cat "
				+ dog.getCat());
		DogImpl dog2 = new DogImpl();
		dog2.setName("Spot");
		dog2.setAge(15);
		p1.showDog();
		p1.setDog(dog2);
		dog = p1.getDog();
		System.out.println("p1's dog is " + dog.getName() + " aged " + dog.getAge() + " with cat "
				+ dog.getCat());
		p1.showDog();
		try {
			// firstPerson is looked up again so the next getDog reads through a fresh reference;
			// if the lookup fails, the old p1 is kept.
			p1 = (PersonImpl) RafdaRunTime.getObjectByName(HOSTNAME, 5001, "firstPerson");
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		dog = p1.getDog();
		System.out.println("p1's dog is " + dog.getName() + " aged " + dog.getAge() + " with cat "
				+ dog.getCat());
		p1.showDog();
		
		//test partners
		System.out.println("\n******************************************\n");
		ThingInterface remote = null;
		try {
			remote =  (ThingInterface) RafdaRunTime.getObjectByName(HOSTNAME, 5001, "thing");
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(0);
		}
		System.out.println("Got remote. Say hello...");
		remote.sayHello();
		System.out.println();
		
		ThingImpl local = new ThingImpl();
		// local is deployed before being passed as the remote Thing's partner; the next sayHello
		// then also calls sayHello on local.
		RafdaRunTime.deployNoException(ThingInterface.class, local);
		remote.setPartner(local);
		System.out.println("Set self as remote partner. Say hello...");
		remote.sayHello();
		System.out.println();
		
		System.out.println("Get remote partner (i.e. me) Say hello...");
		ThingInterface remPartner = remote.getPartner();
		remPartner.sayHello();
		
		System.out.println("Said hello.");
		
		//test arrays
		System.out.println("\n******************************************\n");
		PersonImpl pi2 = new PersonImpl("PersonN");		
		PersonImpl pi3 = new PersonImpl("PersonP");
		PersonImpl pi4 = new PersonImpl("PersonQ");
		
		// The three persons are deployed before the array is sent, and takeArray calls getName on
		// each element.
		PersonInterface people[] = new PersonInterface[] { pi2, pi3, pi4};
		ArrayInterface array = null;
		try {
			RafdaRunTime.deploy(PersonInterface.class, pi2);
			RafdaRunTime.deploy(PersonInterface.class, pi3);
			RafdaRunTime.deploy(PersonInterface.class, pi4);
			array = (ArrayInterface) RafdaRunTime.getObjectByName(HOSTNAME, 5001, "arrayTest");
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(0);
		}
		array.takeArray(people);
		// getArray returns the five persons that the server's ArrayImpl deployed in its
		// constructor.
		Object[] ps = array.getArray();
		System.out.println("XXXX " + ps);
		for (int x=0;x<ps.length;x++){
		}
		
		//test exceptions
		System.out.println("\n******************************************\n");
		ExceptionInterface et = null;
		try {
			et = (ExceptionInterface) RafdaRunTime.getObjectByName(HOSTNAME, 5001, "exceptionTest");
		} catch (Exception e1) {
			System.out.println("Application caught getObjectByName exception");
			System.exit(0);
		}
		try {
			// m2 divides by zero on the server; any exception that reaches here is printed and
			// ends the program.
			et.m2();
		} catch (Exception e) {
			System.out.println("Application caught exception");
			e.printStackTrace();
			System.exit(0);
		}
		
	}
}
