/*
 * Runs each numbered example as two JVMs and checks what both print. The server is started through
 * server(), which blocks until it prints "Deployed instance", and then the client is started.
 * Client output is taken at exit through waitForExit, or by waiting for a text a set number of
 * times where the client may still be running. Server output is read with output() or waitFor,
 * since no test here waits for a server to end, and the Programs base destroys every started JVM
 * after each test. lines() and count() reduce the mixed output to exact strings or counts to
 * compare.
 */
package uk.ac.calbevo.dcs.rafda.rrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Each example's Server, then its Client, in JVMs of their own, as the README starts them.
 */
public class ExamplesTest extends Programs {

	@Test
	public void example01CallsGoToTheServersPerson() throws Exception {
		Program server = server("example01.Server");
		// The client prints Ada and then Rowan only if its setName reached the Person whose name
		// the later getName reads.
		String client = start("example01.Client").waitForExit();
		assertHas(client, "p1 name is Ada\np1 name is Rowan\n");
		// The server's log lines can arrive after the client has exited, so waitFor polls for
		// three of them; lines() keeps only the Call lines, so their order is compared exactly.
		assertEquals("Call to getName()\nCall to setName()\nCall to getName()\n", lines(server.waitFor("Call", 3), "Call"));
	}

	@Test
	public void example02PassesTheClientsDogByReference() throws Exception {
		Program server = server("example02.Server");
		// The client is read once it has printed two "dog is " lines rather than at exit, so it
		// need not end for the test to go on.
		String client = start("example02.Client").waitFor("dog is ", 2);
		assertHas(server.output(), "Woof! I am serverDog, aged 10");
		assertHas(client, "Woof! I am clientDog, aged 5");
		// The two printed lines must be equal, so any difference between the dog as sent and as
		// seen again fails the test.
		String[] dogs = lines(client, "dog is ").split("\n");
		assertEquals(dogs[0], dogs[1]);
	}

	@Test
	public void example03ReferencesCallbacksArraysAndExceptions() throws Exception {
		Program server = server("example03.TestServer");
		String client = start("example03.TestClient").waitForExit();
		assertHas(client, "Deployed instance of (example03.CatInterface) with name (cat)");
		assertHas(client, "Deployed instance of (example03.CatInterface) with name (cat2)");
		assertHas(client, "Host = ");
		assertHas(client, "<xml><moreXML>here</moreXML></xml>");
		assertHas(client, "p1 name is Ada\np2 name is Mira\np3 name is Hugo\np1 name is Rowan\np2 name is Rowan\np3 name is Rowan\n");
		assertHas(client, "p1's dog is Woofy aged 5 with cat null");
		// the client's own cat comes back as itself
		assertHas(client, "p1's dog is Fido aged 10 with cat example03.CatImpl@");
		// Exactly two, so a third or a missing Spot line fails as well.
		assertEquals(2, count(client, "p1's dog is Spot aged 15 with cat null"));
		assertHas(server.output(), "dog is Spot aged 15 with cat null");
		// the client listens on the next free port, and the IORs that it hands out name it
		assertHas(client, "at port 5002 [Socket Listener on port 5002]");
		// Any host name may precede the port, so the check depends only on the peer being added at
		// 5002.
		assertTrue(server.output(), Pattern.compile("Adding RRT peer: \\S+ 5002\n").matcher(server.output()).find());
		// the hello chain crosses both JVMs and stops at the client's null partner
		assertHas(server.output(), "Partner is rafda.example03.ThingInterface__O_SOAP");
		assertHas(client, "Set self as remote partner. Say hello...\n*********\nI am example03.ThingImpl@");
		// count rather than assertHas, since the chain must end at null exactly twice.
		assertEquals(2, count(client, "Partner is null"));
		assertHas(server.output(), "name 0 is PersonN\nname 1 is PersonP\nname 2 is PersonQ\n");
		// "[Ljava.lang.Object;" is the JVM's class name for Object[], so the value printed here
		// arrived as an Object array.
		assertHas(client, "XXXX [Ljava.lang.Object;");
		assertHas(client, "Application caught exception\njava.lang.ArithmeticException: / by zero");
		assertHas(server.output(), "Enter m()");
		// An HTTP GET of the server's root page on port 5001, whose listing must name
		// exceptionTest.
		assertHas(page(5001, "/"), "exceptionTest");
	}

	@Test
	public void example05CallsAStudentThroughTypesThatItDoesNotImplement() throws Exception {
		server("example05.Server");
		// One string across four lines, so all four values must come out in this order.
		assertHas(start("example05.Client").waitForExit(), "Bob\nBob\ntrue\n1234567\n");
	}

	@Test
	public void example06SharesPersonsByReferenceAndCopiesThemByValue() throws Exception {
		Program server = server("example06.Server");
		assertHas(start("example06.Client").waitForExit(), "p1 = He\np2 = She\np3 = Him\np4 = Her\n");
		// Waits for four "has a friend" lines, after which the counts below are exact: Carol twice
		// and no line at all for She.
		String house = server.waitFor("has a friend", 4);
		assertHas(house, "He has a friend called Him\n");
		assertEquals(2, count(house, "Carol has a friend called Erin\n"));
		assertEquals(0, count(house, "She has"));
	}

	@Test
	public void example07UsesPersonManagersPolicies() throws Exception {
		Program server = server("example07.Server");
		String client = start("example07.Client").waitFor("isFirstPersonOlder: ", 2);
		assertHas(client, "Instance of example07.Person\n");
		assertHas(client, "int dob = 19700101");
		assertHas(client, "getPersonFromRecords: Person is Alice born 19700101");
		assertHas(client, "getPersonFromRecords: Person is Dave born 19720514");
		assertHas(client, "getFirstInitial: A\nisFirstPersonOlder: true\n");
		// returnOlderPerson takes p1 by reference and gives back the client's own p1
		Matcher p1 = Pattern.compile("Person is Alice born 19700101 \\[\\d+\\]").matcher(client);
		// find() must succeed, or group() throws IllegalStateException and the test fails there.
		p1.find();
		// group() is the whole match, bracketed number included, so the older person printed must
		// carry the same number as the client's p1.
		assertHas(client, "isFirstPersonOlder: " + p1.group());
		assertHas(server.output(), "---- Received\n<?xml");
		assertHas(server.output(), "<dob xsi:type=\"xsd:int\">19700101</dob>");
		// The server prints each message it receives, so the XML types of the person's fields can
		// be checked in its output.
		assertHas(server.output(), "<cachedFieldNames xsi:type=\"soapenc:Array\" soapenc:arrayType=\"xsd:string[1]\"");
	}

	@Test
	public void example08RunsCachedMethodsInTheClient() throws Exception {
		Program server = server("example08.Server");
		String client = start("example08.Client").waitForExit();
		// Together with the next check, the calls are split between the two JVMs: m1 and m3 print
		// only in the client, m2 only in the server, and m4 once in each.
		assertEquals("In m1()\nIn m3()\nIn m1()\nIn m3()\nIn m4()\n", lines(client, "In m"));
		assertEquals("In m2()\nIn m4()\nIn m2()\n", lines(server.waitFor("In m", 3), "In m"));
	}

	@Test
	public void example09ReturnsInetSocketAddresses() throws Exception {
		server("example09.Server");
		String client = start("example09.Client").waitForExit();
		// The host part may be empty; the address must be dotted digits with port 1000.
		assertTrue(client, Pattern.compile("isa is \\S*/[\\d.]+:1000\n").matcher(client).find());
		assertHas(client, "isa is class java.net.InetSocketAddress\n");
		// An unresolved InetSocketAddress prints as host/<unresolved>:port, so the address came
		// back with its name and was not looked up.
		assertHas(client, "isa2 is other-host.example/<unresolved>:2000\nisa2 is class java.net.InetSocketAddress\n");
	}

	@Test
	public void example11CallsAnObjectDeployedAsObject() throws Exception {
		server("example11.Server");
		// The leading newline means the default toString, class name then @ and a hash, begins a
		// line.
		assertHas(start("example11.Client").waitForExit(), "\nexample11.Person@");
	}

	@Test
	public void toolsPrintTheirResults() throws Exception {
		String rrt = "uk.ac.calbevo.dcs.rafda.rrt.";
		// These tools run their own main methods: the proxy generator must print nothing, and
		// TwoKeyHashMap must print its keys from test4 down to test1.
		assertEquals("", start(rrt + "generative.ProxyClassGenerator").waitForExit());
		assertEquals("test4\ntest3\ntest2\ntest1\n", start(rrt + "util.TwoKeyHashMap").waitForExit());
		String parsed = start(rrt + "soap.parser.Parser").waitForExit();
		assertHas(parsed, "Parser\n*************************\n<soapenv:Envelope ");
		assertHas(parsed, "      <name xsi:type=\"xsd:string\">abby</name>\n");
		// The parsed sample holds the same long element eight times.
		assertEquals(8, count(parsed, "<lon xsi:type=\"xsd:long\">8926</lon>"));
		assertHas(parsed, "Node[] Time: ");
	}

}
