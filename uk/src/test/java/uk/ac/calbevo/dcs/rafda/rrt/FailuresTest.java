/*
 * Checks failures that cross between JVMs: a server that ends itself, a class that gets no proxy,
 * exceptions thrown remotely, and failed lookups. Where a test calls RafdaRunTime itself, this
 * test JVM is the client of a server JVM from the Programs base, which destroys that JVM after the
 * test.
 */
package uk.ac.calbevo.dcs.rafda.rrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

import example10.ExceptionThrowingClass;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaRuntimeException;

/**
 * Failures across the wire. Where no example program makes the call, this JVM is the client.
 */
public class FailuresTest extends Programs {

	@Test
	public void example10ClientFailsAtOnceWhenTheServerDies() throws Exception {
		Program server = server("example10.Server");
		String client = start("example10.Client").waitForExit();
		// server.waitForExit requires the server to end by itself within 60 seconds; its four m1
		// lines and its Killing line are joined so their order and count are compared together.
		assertEquals("In m1()\nIn m1()\nIn m1()\nIn m1()\nKilling server\n", lines(server.waitForExit(), "In m1()")
				+ lines(server.output(), "Killing"));
		assertHas(client, "Removing RRT peer: ");
		assertHas(client, "Exception in thread \"main\" " + RafdaRuntimeException.class.getName());
	}

	@Test
	public void example04FinalClassGetsNoProxyAndTheServerStaysUp() throws Exception {
		server("example04.Server");
		// The second client run passes only if the server is still serving after the first
		// client's failure.
		for (int i = 0; i < 2; i++) {
			String client = start("example04.Client").waitForExit();
			assertHas(client, "IOR of somePerson: example04.Person");
			assertHas(client, "java.lang.Exception: Could not make a proxy for class example04.Person");
		}
	}

	@Test
	public void exceptionsComeBackAsTheirOwnClass() throws Exception {
		Program server = server("example10.Server");
		// The lookup returns an object that is cast to ExceptionThrowingClass, so m2 and m3 below
		// go to the server.
		ExceptionThrowingClass etc = (ExceptionThrowingClass) RafdaRunTime.getObjectByName("server-host.example", 5001, "etc");
		try {
			etc.m2();
			// Reaching fail means m2 returned normally; the empty catch passes, since the
			// exception type is the whole check.
			fail("no IOException");
		} catch (IOException e) {
		}
		try {
			etc.m3();
			fail("no ArithmeticException");
		} catch (ArithmeticException e) {
			assertEquals("/ by zero", e.getMessage());
		}
		// Waiting for m3's print, which comes after m2's, ensures both calls are logged before the
		// check.
		assertHas(server.waitFor("In m3()"), "In m2()\n");
	}

	@Test
	public void lookupsSayWhatIsMissing() throws Exception {
		server("example01.Server");
		try {
			RafdaRunTime.getObjectByName("rafda-host.example", 5001, "nobody");
			fail("found nobody");
		} catch (Exception e) {
			assertHas(e.getMessage(), "No object is deployed under the name nobody");
		}
		try {
			// Nothing listens on 5999, so the call itself fails and the error names the host and
			// port it tried.
			RafdaRunTime.getObjectByName("rafda-host.example", 5999, "somePerson");
			fail("found somePerson at 5999");
		} catch (RafdaRuntimeException e) {
			assertHas(e.getMessage(), "Call to rafda-host.example:5999 failed");
		}
	}

}
