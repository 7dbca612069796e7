/*
 * Serialises calls, return values and faults with RafdaSOAP, parses the text back with Parser, and
 * compares what is rebuilt with what went in. Each read first applies readBody to the parsed tree,
 * then readArgs, readReturn or readFault according to the message kind. roundTrip declares every
 * argument as java.lang.Object so the types must come from the message itself, and it keeps the
 * last message text for checks on its XML.
 */
package uk.ac.calbevo.dcs.rafda.rrt.soap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaRuntimeException;
import uk.ac.calbevo.dcs.rafda.rrt.policy.transmission.PolicyType;
import uk.ac.calbevo.dcs.rafda.rrt.policy.transmission.TransmissionPolicyManager;
import uk.ac.calbevo.dcs.rafda.rrt.soap.parser.Parser;

/** Values written into a message and read back from it. */
public class RafdaSOAPTest {

	/**
	 * One public field of each primitive type plus a String, a byte array and a HashMap; the
	 * static field must not be written into a message.
	 */
	public static class Values {
		public int i;
		public long l;
		public short s;
		public byte b;
		public char c;
		public boolean z;
		public float f;
		public double d;
		public String str;
		public byte[] bytes;
		public HashMap map;
		public static int shared = 5;
	}

	/**
	 * The text written by the last roundTrip, so tests can check its XML after reading it back.
	 */
	private static String message;

	private static Object[] roundTrip(Object[] args) throws Exception {
		String[] types = new String[args.length];
		java.util.Arrays.fill(types, "java.lang.Object");
		message = new RafdaSOAP("S", "m", false).serialiseCall(args, types);
		RafdaSOAP reader = new RafdaSOAP(null, null, false);
		return reader.readArgs(reader.readBody(new Parser(message).parse()));
	}

	@Test
	public void wrappersAndStringsRoundTripAsArguments() throws Exception {
		// Includes the XML characters <, & and a quote, a space char, an empty string and a null,
		// each of which must come back equal.
		Object[] args = {new Integer(1), new Long(2), new Short((short) 3), new Byte((byte) 4), new Character('<'), new Character(' '),
				Boolean.TRUE, new Float(1.5f), new Double(-2.5), "a <b> & 'c'", "", null};
		assertArrayEquals(args, roundTrip(args));
	}

	@Test
	public void objectsByValueKeepTheirFields() throws Exception {
		TransmissionPolicyManager.setClassPolicy(Values.class.getName(), PolicyType.BY_VALUE, true);
		Values v = new Values();
		// 1L << 40 is 1099511627776, and 300 does not fit in a byte, so the long and short must
		// keep their full width; the space char puts three spaces between -1 and true in the
		// expected string below.
		v.i = -7; v.l = 1L << 40; v.s = 300; v.b = -1; v.c = ' '; v.z = true; v.f = 0.25f; v.d = 1e-3;
		v.str = "x&y";
		v.bytes = new byte[] {0, -128, 127};
		v.map = new HashMap();
		v.map.put("k", new Integer(1));
		v.map.put(new Integer(2), "v");
		// top starts with the two entries of v.map and gets 300 more, 302 in all.
		HashMap top = new HashMap(v.map);
		for (int i = 0; i < 300; i++) {
			top.put("k" + i, "v" + i);
		}
		Object[] read = roundTrip(new Object[] {v, top});
		Values w = (Values) read[0];
		assertEquals("-7 1099511627776 300 -1   true 0.25 0.001 x&y", w.i + " " + w.l + " " + w.s + " " + w.b + " " + w.c
				+ " " + w.z + " " + w.f + " " + w.d + " " + w.str);
		assertArrayEquals(v.bytes, w.bytes);
		assertEquals(v.map, w.map);
		assertEquals(top, read[1]);
		assertTrue(message, message.contains("xsi:type=\"ns:java.util.HashMap\""));
		assertTrue(message, message.contains("<item xsi:type=\"xsd:byte\">-128</item>"));
		// The static field shared is not written, as the missing tag shows.
		assertTrue(message, !message.contains("<shared "));
	}

	@Test(expected = RafdaRuntimeException.class)
	public void aValueThatCannotBeWrittenFailsTheMessage() {
		HashMap map = new HashMap();
		map.put("list", new java.util.ArrayList());
		// The HashMap holds an ArrayList, and serialising the call then throws
		// RafdaRuntimeException.
		new RafdaSOAP("S", "m", false).serialiseCall(new Object[] {map}, new String[] {"java.util.HashMap"});
	}

	@Test
	public void theParserReadsNoFurtherThanContentLength() throws Exception {
		String call = new RafdaSOAP("S", "m", false).serialiseCall(new Object[] {"text"}, new String[] {"java.lang.String"}).trim();
		// The trimmed call is followed by more text on the same reader; with contentLength set to
		// the call's length in chars, parse stops there and the next char read is the 'n' of "next
		// message".
		java.io.BufferedReader in = new java.io.BufferedReader(new java.io.StringReader(call + "next message"));
		Parser parser = new Parser(in);
		parser.contentLength = call.length();
		assertEquals("m", new RafdaSOAP(null, null, false).readBody(parser.parse()).name);
		assertEquals('n', in.read());
	}

	@Test
	public void returnValuesRoundTrip() throws Exception {
		String reply = new RafdaSOAP("S", "m", true).serialiseReturn("double", new Double(0.5));
		RafdaSOAP reader = new RafdaSOAP(null, null, false);
		assertEquals(new Double(0.5), reader.readReturn(reader.readBody(new Parser(reply).parse()), true));
	}

	/**
	 * The only constructor takes an int, so the reader cannot rebuild this exception from its
	 * class name and message.
	 */
	static class Unmakeable extends Exception {
		Unmakeable(int x) {
			super("odd " + x);
		}
	}

	@Test
	public void faultsRebuildTheirExceptionWhereTheyCan() throws Exception {
		RafdaSOAP reader = new RafdaSOAP(null, null, false);
		// A fault for IllegalStateException comes back as that class with its message, while
		// Unmakeable comes back as a RafdaRuntimeException whose message holds the class name and
		// "odd 3".
		Throwable t = reader.readFault(reader.readBody(new Parser(RafdaSOAP.serialiseFault(new IllegalStateException("bad"))).parse()));
		assertEquals(IllegalStateException.class, t.getClass());
		assertEquals("bad", t.getMessage());
		reader = new RafdaSOAP(null, null, false);
		t = reader.readFault(reader.readBody(new Parser(RafdaSOAP.serialiseFault(new Unmakeable(3))).parse()));
		assertEquals(RafdaRuntimeException.class, t.getClass());
		assertTrue(t.getMessage(), t.getMessage().contains(Unmakeable.class.getName() + ": odd 3"));
	}

}
