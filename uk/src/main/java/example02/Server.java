/*
 * Deploys a Person named Ada, owning a Dog named serverDog, under the name somePerson.
 */
package example02;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

public class Server {

	public static void main(String[] args) throws Exception {

		Person p = new Person("Ada", new Dog("serverDog", 10));

		RafdaRunTime.deploy(Person.class, p, "somePerson");
	}
}
