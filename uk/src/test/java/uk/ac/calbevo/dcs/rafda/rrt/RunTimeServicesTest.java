/*
 * Calls a run time's own services by name through RafdaRunTime.call, addressed with a
 * RafdaIORSimple for a server JVM's port, and fetches that run time's HTTP pages with page().
 * Other tests deploy into this JVM's own run time through RafdaServices and RafdaRunTime. Whatever
 * such a test changes in the shared static state, a class policy, a deployment or the UI, it sets
 * back before it ends, so later tests in this JVM start as before.
 */
package uk.ac.calbevo.dcs.rafda.rrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import example01.Person;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIORSimple;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaServices;
import uk.ac.calbevo.dcs.rafda.rrt.policy.distribution.Context;
import uk.ac.calbevo.dcs.rafda.rrt.policy.distribution.Feedback;
import uk.ac.calbevo.dcs.rafda.rrt.policy.distribution.LocalHostPolicy;
import uk.ac.calbevo.dcs.rafda.rrt.policy.transmission.PolicyType;
import uk.ac.calbevo.dcs.rafda.rrt.policy.transmission.TransmissionPolicyManager;
import uk.ac.calbevo.dcs.rafda.rrt.ui.UI_Textual;

/**
 * The services that a run time offers itself, called from this JVM, and its pages.
 */
public class RunTimeServicesTest extends Programs {

	/** A run time whose distribution policy places everything locally. */
	public static class PolicyRunTime {
		/**
		 * Run as its own JVM, this main sets LocalHostPolicy before starting the listener, so a
		 * create request sent to it uses that policy.
		 */
		public static void main(String[] args) {
			RafdaRunTime.setDistributionPolicyClass(LocalHostPolicy.class);
			RafdaRunTime.startConnectionListener();
		}
	}

	/**
	 * Addresses a whole run time by host and port, with no object, which is what RafdaRunTime.call
	 * needs to reach its services.
	 */
	private static RafdaIOR runTime(int port) throws Exception {
		return new RafdaIORSimple(InetAddress.getByName("rafda-host.example"), port);
	}

	@Test
	public void createsAndDeploysObjectsWhereItIsAsked() throws Exception {
		Program server = server("example01.Server");
		// The server makes a Person and returns its IOR; each getObjectForIOR below gives a fresh
		// handle, so Made is read back only if the name lives in the server's object.
		RafdaIOR made = (RafdaIOR) RafdaRunTime.call(runTime(5001), "createLocalObject",
				new Object[] {"example01.Person", "example01.Person"}, new String[] {"java.lang.String", "java.lang.String"});
		((Person) RafdaRunTime.getObjectForIOR(made)).setName("Made");
		assertEquals("Made", ((Person) RafdaRunTime.getObjectForIOR(made)).getName());
		// The server logs the new object's UUID, which must equal the UUID in the IOR returned to
		// this JVM.
		assertHas(server.output(), "Deployed instance of (example01.Person) with no name. UUID = " + made.getUUID());

		// By value, overridable: the Person passed to deployReturnIOR is sent as a copy with name
		// Copy, and the policy is removed afterwards so other tests send Person with their own
		// policies.
		TransmissionPolicyManager.setClassPolicy("example01.Person", PolicyType.BY_VALUE, true);
		RafdaRunTime.call(runTime(5001), "deployReturnIOR", new Object[] {"example01.Person", new Person("Copy"), "copy"},
				new String[] {"java.lang.String", "java.lang.Object", "java.lang.String"});
		assertEquals("Copy", ((Person) RafdaRunTime.getObjectByName("rafda-host.example", 5001, "copy")).getName());
		TransmissionPolicyManager.removeClassPolicy("example01.Person");

		try {
			// An unknown service name surfaces here as NoSuchMethodException whose message is that
			// name.
			RafdaRunTime.callWithException(runTime(5001), "noSuchService", null, null);
			fail("no failure");
		} catch (NoSuchMethodException e) {
			assertEquals("noSuchService", e.getMessage());
		}
	}

	@Test
	public void createsWithItsDistributionPolicy() throws Exception {
		// Waits for "RRT started" so that the call below finds the listener on port 5001.
		start(PolicyRunTime.class.getName()).waitFor("RRT started");
		Context context = new Context();
		context.type = "example01.Person";
		Feedback fb = (Feedback) RafdaRunTime.call(runTime(5001), "createLocalObjectWithFactory",
				new Object[] {"example01.Person", new Integer(0), context},
				new String[] {"java.lang.String", "java.lang.Integer", Context.class.getName()});
		// The Feedback names the run time at port 5001 as the place the Person was made, with a
		// percentage of 100, and the new Person's name is null.
		assertEquals(new Integer(100), fb.percentage);
		assertTrue(fb.fromAddressSpace.isRRT());
		assertEquals(5001, ((RafdaIORSimple) fb.fromAddressSpace).port);
		assertEquals(null, ((Person) RafdaRunTime.getObjectForIOR(fb.instantiatedComponent)).getName());
	}

	@Test
	public void policyMainsChooseAnAddressSpaceAndStayUp() throws Exception {
		String policies = "uk.ac.calbevo.dcs.rafda.rrt.policy.distribution.";
		Program random = start(policies + "RandomPolicy");
		String output = random.waitFor("UUID      :");
		assertHas(output, "This RRT is not the root RRT.");
		assertHas(output, "RafdaIORSimple - UCP\n---------\nhost      : " + InetAddress.getLocalHost() + "\nport      : 5555\n");
		assertHas(page(5555, "/"), "There are currently no deployed services");
		// This run time serves pages on 5555, as the next program does too, so it is destroyed and
		// awaited before that one starts.
		random.process.destroy();
		random.process.waitFor();

		Program user = start(policies + "UserChoosesPolicy");
		user.waitFor("Choose an address space (1-2):");
		// The first input "x" is not a valid choice, so the prompt appears a second time, as the
		// check below expects; "2" then picks localhost port 5001.
		user.process.getOutputStream().write("x\n2\n".getBytes());
		user.process.getOutputStream().flush();
		output = user.waitFor("UUID      :");
		assertHas(output, "2: localhost/127.0.0.1 port 5001\nChoose an address space (1-2):\nChoose an address space (1-2):\n");
		assertHas(output, "RafdaIORSimple - UCP\n---------\nhost      : localhost/127.0.0.1\nport      : 5001\n");
		assertHas(page(5555, "/"), "There are currently no deployed services");
	}

	@Test
	public void pagesShowTheDeployments() throws Exception {
		// The first "UUID = " in the server's output gives the OID that the page links use.
		Matcher uuid = Pattern.compile("UUID = (\\S+)").matcher(server("example01.Server").output());
		uuid.find();
		String oid = uuid.group(1);
		String all = page(5001, "/");
		assertHas(all, "<td>example01.Person</td>    <td><a href =\"" + oid + "\">");
		assertHas(all, "<a href =\"/example01.Person/" + oid + "?wsdl\">wsdl</a>");
		assertEquals(RafdaServices.HTML_CSS, page(5001, "/rafda.css"));
		String one = page(5001, "/" + oid);
		assertHas(one, "Deployment Interface:  class example01.Person");
		assertHas(one, "<td>java.lang.String</td><td>getName()</td>");
		assertHas(one, "<td>name</td><td>Ada</td>");
		// The WSDL link resolves but yields a page saying no WSDL is generated.
		assertHas(page(5001, "/example01.Person/" + oid + "?wsdl"), "this build does not generate WSDL");
		// Any path that names no deployed OID gets exactly this page.
		assertEquals("<h3>No service is deployed at this URL.</h3>", page(5001, "/no-such-oid"));
	}

	@Test
	public void anOidInUseTakesNoOtherObject() throws Exception {
		Person first = new Person("First");
		RafdaServices.deploy("example01.Person", first, "oid-in-use", null);
		try {
			// A second object under the same OID is refused, and the first stays deployed under
			// it, as the next check shows.
			RafdaServices.deploy("example01.Person", new Person("Second"), "oid-in-use", "second");
			fail("the OID was taken over");
		} catch (Exception e) {
			assertEquals("OID oid-in-use already in use by some other object", e.getMessage());
		}
		assertEquals(first, RafdaServices.get("oid-in-use").getServiceObject());
		// Undeploying leaves the OID free again for any later test in this JVM.
		RafdaServices.undeploy(first);
	}

	@Test
	public void theUserInterfaceHearsDeploymentsAndUndeployments() throws Exception {
		final List<String> heard = new ArrayList<String>();
		// Replaces the shared UI with one that records each call; it is replaced by a plain
		// UI_Textual before the check, whether or not the list matches.
		RafdaRunTime.RRTui = new UI_Textual() {
			public void showObjectDeployment(String clsName, String oid, String name) {
				heard.add("deployed " + clsName + " " + name);
			}

			public void hideObjectDeployment(String oid) {
				heard.add("undeployed");
			}
		};
		Person p = new Person("Local");
		RafdaRunTime.setPort(5100); // not the servers' port, which later tests need
		RafdaRunTime.deploy(Person.class, p, "local");
		RafdaServices.undeploy(p);
		RafdaRunTime.RRTui = new UI_Textual();
		// One deploy is heard once, and the single undeploy call is heard twice.
		assertEquals("[deployed example01.Person local, undeployed, undeployed]", heard.toString());
	}

}
