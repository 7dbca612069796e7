/*
 * Builds and deploys the objects TestClient looks up by name: three persons, a Thing, an ArrayImpl
 * and an ExceptionImpl. Each deploy has its own try block, so one failure is printed and the rest
 * still run.
 */
package example03;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;
import uk.ac.calbevo.dcs.rafda.rrt.policy.transmission.PolicyType;
import uk.ac.calbevo.dcs.rafda.rrt.policy.transmission.TransmissionPolicyManager;

public class TestServer {

	public static void main(String[] args) {

		TransmissionPolicyManager.setFieldToBeCached("example03.PersonImpl", "dog");
		TransmissionPolicyManager.setClassPolicy("sdk.CatPersonImpl", PolicyType.BY_VALUE,
				true); 

		PersonImpl p1 = new PersonImpl("Ada");
		PersonImpl p2 = new PersonImpl("Mira");
		PersonImpl p3 = new PersonImpl("Hugo");
		PersonImpl p4 = new PersonImpl("Bob");
		PersonImpl p5 = new PersonImpl("Tom");
		PersonImpl p6 = new PersonImpl("Jon");

		// Only p1 gets the people array and a dog; p4 to p6 are not deployed by name.
		p1.setPeople(new PersonInterface[] { p4, p5, p6 });

		DogImpl d = new DogImpl();
		d.setName("Woofy");
		d.setAge(5);
		p1.setDog(d);

		try {
			// p1 alone is deployed under the class PersonImpl, matching TestClient's cast of
			// firstPerson to PersonImpl; p2 and p3 use the interface.
			RafdaRunTime.deploy(PersonImpl.class, p1, "firstPerson");
			RafdaRunTime.deploy(PersonInterface.class, p2, "secondPerson");
			RafdaRunTime.deploy(PersonInterface.class, p3, "thirdPerson");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// deploy thing
		ThingImpl local = new ThingImpl();
		try {
			RafdaRunTime.deploy(ThingInterface.class, local, "thing");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//deploy arrays
		ArrayImpl array = new ArrayImpl();
		try{
		RafdaRunTime.deploy(ArrayInterface.class, array, "arrayTest");
		}catch (Exception e){
			e.printStackTrace();
		}
		//deploy exceptions
		ExceptionImpl et = new ExceptionImpl();
		try{
		RafdaRunTime.deploy(ExceptionInterface.class, et, "exceptionTest");
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
