package uk.ac.calbevo.dcs.rafda.rrt.soap;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;
import uk.ac.calbevo.dcs.rafda.rrt.generic.GenericSerializer;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.NotDeployable;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.Proxy;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaRuntimeException;
import uk.ac.calbevo.dcs.rafda.rrt.policy.distribution.Context;
import uk.ac.calbevo.dcs.rafda.rrt.policy.distribution.Feedback;
import uk.ac.calbevo.dcs.rafda.rrt.policy.transmission.PolicyType;
import uk.ac.calbevo.dcs.rafda.rrt.policy.transmission.TransmissionPolicyManager;
import uk.ac.calbevo.dcs.rafda.rrt.soap.parser.Node;

/**
 * Writes and reads the SOAP envelopes of one message: a call, its return value or its failure.
 * Every value is a multiRef that the call's element refers to by href. How an object travels,
 * by reference (its IOR) or by value, is decided by the transmission policies of the called
 * class and method.
 */
public class RafdaSOAP {

	private static final String CUSTOM_SERIALISERS = "uk.ac.calbevo.dcs.rafda.rrt.soap.customserialisers.";
	private static final String ENVELOPE_START = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n"
			+ " <soapenv:Body>\n";
	private static final String ENVELOPE_END = " </soapenv:Body>\n</soapenv:Envelope>\n";

	/** The xsd types of the values that are written as text, and their classes. */
	private static final String[] XSD = {"string", "int", "boolean", "long", "char", "byte", "short", "float",
			"double", "integer", "decimal"};
	private static final Class[] XSD_CLASSES = {String.class, Integer.class, Boolean.class, Long.class,
			Character.class, Byte.class, Short.class, Float.class, Double.class, BigInteger.class, BigDecimal.class};
	/** The component classes of arrays of the first xsd types. */
	private static final Class[] COMPONENTS = {String.class, int.class, boolean.class, long.class, char.class, byte.class,
			short.class, float.class, double.class};

	/** class name -> CustomSerialiser, or null when the class has none */
	private static HashMap customSerialisers = new HashMap();

	private String className;
	private String methodName;
	private boolean returning;

	/** multiRef id -> Node, and id -> the object read from it */
	private HashMap multiRefs = new HashMap();
	private HashMap objects = new HashMap();

	/**
	 * @param className	the class whose method is called, for the transmission policies
	 * @param returning	whether this message carries a return value
	 */
	public RafdaSOAP(String className, String methodName, boolean returning) {
		this.className = className;
		this.methodName = methodName;
		this.returning = returning;
	}

	// Writing ..................................................................

	public String serialiseCall(Object[] args, String[] argTypes) {
		SerialisedArg sa = new SerialisedArg();
		StringBuffer sb = new StringBuffer("  <" + methodName
				+ " soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">\n");
		for (int i = 0; args != null && i < args.length; i++) {
			sb.append(element("arg" + i, argTypes[i], args[i], i, sa));
		}
		sb.append("  </" + methodName + ">\n");
		return envelope(sb, sa);
	}

	public String serialiseReturn(String returnType, Object value) {
		SerialisedArg sa = new SerialisedArg();
		StringBuffer sb = new StringBuffer("  <" + methodName + "Response>\n");
		sb.append(element("return", returnType, value, 0, sa));
		sb.append("  </" + methodName + "Response>\n");
		return envelope(sb, sa);
	}

	public static String serialiseFault(Throwable t) {
		return ENVELOPE_START + "  <soapenv:Fault>\n   " + text("faultcode", t.getClass().getName()) + "   "
				+ text("faultstring", t.getMessage()) + "  </soapenv:Fault>\n" + ENVELOPE_END;
	}

	private String element(String name, String declaredType, Object o, int paramNumber, SerialisedArg sa) {
		if (o == null) {
			return "   <" + name + " xsi:nil=\"true\"/>\n";
		}
		return "   <" + name + " href=\"#id" + serialiseObjectType(paramNumber, declaredType, o, 0, sa) + "\"/>\n";
	}

	private String envelope(StringBuffer sb, SerialisedArg sa) {
		for (int i = 0; i < sa.nextMrid; i++) {
			sb.append(sa.mrs[i]);
		}
		return ENVELOPE_START + sb + ENVELOPE_END;
	}

	/**
	 * Writes an object as its transmission policy says: by value, or by reference as the IOR of
	 * the object, which is deployed under the declared type when it is not yet. Values that
	 * cannot be deployed always go by value, and a proxy always sends its own IOR.
	 */
	public int serialiseObjectType(int paramNumber, String declaredType, Object o, int depth, SerialisedArg sa) {
		if (o instanceof Proxy) {
			return customSerialiseObjectByValue(((Proxy) o).getRafdaGUID(), sa, paramNumber, depth);
		}
		int policy = PolicyType.BY_VALUE;
		if (!(o instanceof NotDeployable || xsdIndex(o.getClass()) >= 0 || customSerialiser(o.getClass()) != null)) {
			policy = returning ? TransmissionPolicyManager.getReturnTransmissionPolicy(className, methodName, o, depth)
					: TransmissionPolicyManager.getTransmissionPolicy(className, methodName, paramNumber, o, depth);
		}
		if (policy == PolicyType.BY_VALUE) {
			return customSerialiseObjectByValue(o, sa, paramNumber, depth);
		}
		if (o.getClass().isArray()) {
			return serialiseArray(o, declaredType.startsWith("[") ? o.getClass().getComponentType().getName()
					: declaredType, sa, paramNumber, depth);
		}
		try {
			return customSerialiseObjectByValue(RafdaRunTime.getIORForObject(declaredType, o), sa, paramNumber, depth);
		} catch (Exception e) {
			throw new RafdaRuntimeException(e);
		}
	}

	/**
	 * Writes a copy of an object with the custom serialiser named after its class or a
	 * superclass, or else with GenericSerializer.
	 */
	public int customSerialiseObjectByValue(Object o, SerialisedArg sa, int paramNumber, int depth) {
		if (o.getClass().isArray()) {
			return serialiseArray(o, null, sa, paramNumber, depth);
		}
		int mrid = sa.getMRid(o);
		if (o instanceof Context && mrid == -1) {
			sa.generateMRid(o);
			return ((Context) o).serialise(sa);
		}
		CustomSerialiser cs = customSerialiser(o.getClass());
		if (cs != null) {
			return cs.serialise(o, paramNumber, depth, sa, this);
		}
		if (xsdIndex(o.getClass()) >= 0) {
			if (mrid == -1) {
				mrid = sa.generateMRid(o);
				sa.mrs[mrid] = "\t<multiRef id=\"id" + mrid + "\" soapenc:root=\"0\" xsi:type=\"ns:" + o.getClass().getName()
						+ "\" xmlns:ns=\"http://xml.apache.org/axis/java\">\n\t\t" + text("value", o) + "\t</multiRef>\n";
			}
			return mrid;
		}
		try {
			return GenericSerializer.serialise(null, o, paramNumber, depth, sa, this);
		} catch (Exception e) {
			throw new RafdaRuntimeException(e);
		}
	}

	/**
	 * Writes an array as a multiRef of items. With componentType null the items go by value,
	 * else each as serialiseObjectType decides for that declared type.
	 */
	private int serialiseArray(Object array, String componentType, SerialisedArg sa, int paramNumber, int depth) {
		int mrid = sa.getMRid(array);
		if (mrid != -1) {
			return mrid;
		}
		mrid = sa.generateMRid(array);
		int length = Array.getLength(array);
		Class ct = array.getClass().getComponentType();
		StringBuffer mr = new StringBuffer("\t<multiRef id=\"id" + mrid + "\" soapenc:root=\"0\" xsi:type=\"soapenc:Array\""
				+ " soapenc:arrayType=\"xsd:" + ct.getName() + "[" + length + "]\""
				+ " xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\">\n");
		for (int i = 0; i < length; i++) {
			Object item = Array.get(array, i);
			if (item == null) {
				mr.append("\t\t<item xsi:nil=\"true\"/>\n");
			} else if (ct.isPrimitive()) {
				mr.append("\t\t" + text("item", item));
			} else {
				mr.append("\t\t<item href=\"#id" + (componentType == null
						? customSerialiseObjectByValue(item, sa, paramNumber, depth + 1)
						: serialiseObjectType(paramNumber, componentType, item, depth + 1, sa)) + "\"/>\n");
			}
		}
		sa.mrs[mrid] = mr.append("\t</multiRef>\n").toString();
		return mrid;
	}

	/** An element holding a String or a primitive wrapper as typed text. */
	private static String text(String name, Object value) {
		if (value == null) {
			return "<" + name + " xsi:type=\"xsd:string\" xsi:nil=\"true\"/>\n";
		}
		String s = String.valueOf(value).replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
		return "<" + name + " xsi:type=\"xsd:" + XSD[xsdIndex(value.getClass())] + "\">" + s + "</" + name + ">\n";
	}

	private static int xsdIndex(Class c) {
		for (int i = 0; i < XSD_CLASSES.length; i++) {
			if (XSD_CLASSES[i] == c) {
				return i;
			}
		}
		return -1;
	}

	private static synchronized CustomSerialiser customSerialiser(Class c) {
		for (; c != null; c = c.getSuperclass()) {
			if (!customSerialisers.containsKey(c.getName())) {
				CustomSerialiser cs = null;
				try {
					cs = (CustomSerialiser) Class.forName(CUSTOM_SERIALISERS + c.getName().replace('.', '_')).newInstance();
				} catch (Exception e) {
				}
				customSerialisers.put(c.getName(), cs);
			}
			if (customSerialisers.get(c.getName()) != null) {
				return (CustomSerialiser) customSerialisers.get(c.getName());
			}
		}
		return null;
	}

	// Reading ..................................................................

	/**
	 * Reads the envelope of a message and returns the first element of its body: the call, the
	 * response or the fault.
	 */
	public Node readBody(Node envelope) {
		Node body = envelope.children[0];
		for (int i = 1; i < body.children.length && body.children[i] != null; i++) {
			multiRefs.put(body.children[i].getArgValue("id"), body.children[i]);
		}
		return body.children[0];
	}

	public Object[] readArgs(Node call) throws Exception {
		int n = 0;
		while (call.children != null && n < call.children.length && call.children[n] != null) {
			n++;
		}
		Object[] args = new Object[n];
		for (int i = 0; i < n; i++) {
			args[i] = read(call.children[i], true);
		}
		return args;
	}

	/** With convert false, an IOR that is returned stays an IOR. */
	public Object readReturn(Node response, boolean convert) throws Exception {
		return read(response.children[0], convert);
	}

	/** Rebuilds the exception of a fault, or a RafdaRuntimeException when its class cannot be made. */
	public Throwable readFault(Node fault) throws Exception {
		String name = (String) read(fault.children[0], false);
		String message = (String) read(fault.children[1], false);
		try {
			Class c = Class.forName(name);
			try {
				return (Throwable) c.getConstructor(new Class[] {String.class}).newInstance(new Object[] {message});
			} catch (NoSuchMethodException e) {
				return (Throwable) c.newInstance();
			}
		} catch (Exception e) {
			return new RafdaRuntimeException(new Exception(name + ": " + message));
		}
	}

	/** Reads an element: nil, a reference to a multiRef, an array or typed text. */
	private Object read(Node n, boolean convert) throws Exception {
		if ("true".equals(n.getArgValue("xsi:nil"))) {
			return null;
		}
		String href = n.getArgValue("href");
		if (href != null) {
			String id = href.substring(1);
			Object o = objects.containsKey(id) ? objects.get(id) : readMultiRef(id);
			return convert && o instanceof RafdaIOR ? RafdaRunTime.getObjectForIOR((RafdaIOR) o) : o;
		}
		String type = n.getArgValue("xsi:type");
		if (n.getArgValue("soapenc:arrayType") != null) {
			return readArray(n, null, convert);
		}
		String value = n.value == null ? "" : n.value.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
				.replaceAll("&quot;", "\"").replaceAll("&apos;", "'").replaceAll("&amp;", "&");
		int x = type == null ? 0 : indexOf(XSD, type.substring(type.indexOf(':') + 1));
		if (x == 0) {
			return value;
		} else if (XSD_CLASSES[x] == Character.class) {
			return new Character(value.charAt(0));
		}
		return XSD_CLASSES[x].getConstructor(new Class[] {String.class}).newInstance(new Object[] {value.trim()});
	}

	private Object readMultiRef(String id) throws Exception {
		Node mr = (Node) multiRefs.get(id);
		if (mr.getArgValue("soapenc:arrayType") != null) {
			return readArray(mr, id, true);
		}
		String type = mr.getArgValue("xsi:type");
		Class c = Class.forName(type.substring(type.indexOf(':') + 1));
		if (xsdIndex(c) >= 0) {
			return read(mr.children[0], false);
		}
		if (c == InetAddress.class) {
			return inetAddress((String) read(mr.children[0], false));
		}
		if (c == InetSocketAddress.class) {
			String addr = (String) read(mr.children[0], false);
			String hostname = (String) read(mr.children[1], false);
			int port = ((Integer) read(mr.children[2], false)).intValue();
			return addr == null ? InetSocketAddress.createUnresolved(hostname, port)
					: new InetSocketAddress(inetAddress(addr), port);
		}
		Object o = newInstance(c);
		objects.put(id, o);
		Object[] values = new Object[mr.children == null ? 0 : mr.children.length];
		for (int i = 0; i < values.length && mr.children[i] != null; i++) {
			// the fields of an IOR or a Feedback are IORs, not the objects that they name
			values[i] = read(mr.children[i], !(o instanceof RafdaIOR || o instanceof Feedback));
		}
		CustomSerialiser cs = customSerialiser(c);
		if (o instanceof Context) {
			((Context) o).init(values);
		} else if (cs != null) {
			cs.init(o, values);
		} else {
			GenericSerializer.init(o, values);
		}
		return o;
	}

	private Object readArray(Node n, String id, boolean convert) throws Exception {
		String type = n.getArgValue("soapenc:arrayType");
		String component = type.substring(type.indexOf(':') + 1, type.lastIndexOf('['));
		int length = Integer.parseInt(type.substring(type.lastIndexOf('[') + 1, type.length() - 1));
		int x = indexOf(XSD, component);
		Class ct = x >= 0 ? (x < COMPONENTS.length ? COMPONENTS[x] : XSD_CLASSES[x]) : null;
		Object array = Array.newInstance(ct != null ? ct : Class.forName(component), length);
		if (id != null) {
			objects.put(id, array);
		}
		for (int i = 0; i < length; i++) {
			Array.set(array, i, read(n.children[i], convert));
		}
		return array;
	}

	/** Parses the text of InetAddress.toString(), "name/address". */
	private static InetAddress inetAddress(String s) throws Exception {
		String name = s.substring(0, s.indexOf('/'));
		return InetAddress.getByAddress(name.length() == 0 ? null : name,
				InetAddress.getByName(s.substring(s.indexOf('/') + 1)).getAddress());
	}

	/** With no constructor that takes no arguments, calls the one with fewest, with default values. */
	private static Object newInstance(Class c) throws Exception {
		Constructor[] cs = c.getDeclaredConstructors();
		Constructor best = cs[0];
		for (int i = 1; i < cs.length; i++) {
			if (cs[i].getParameterTypes().length < best.getParameterTypes().length) {
				best = cs[i];
			}
		}
		Class[] ps = best.getParameterTypes();
		Object[] args = new Object[ps.length];
		for (int i = 0; i < ps.length; i++) {
			args[i] = ps[i].isPrimitive() ? Array.get(Array.newInstance(ps[i], 1), 0) : null;
		}
		best.setAccessible(true);
		return best.newInstance(args);
	}

	private static int indexOf(String[] a, String s) {
		for (int i = 0; i < a.length; i++) {
			if (a[i].equals(s)) {
				return i;
			}
		}
		return -1;
	}

}
