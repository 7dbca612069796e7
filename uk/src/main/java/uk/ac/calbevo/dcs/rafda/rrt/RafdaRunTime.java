/*
 * All state is static, so one JVM holds one run time. Deploying starts the connection listener on
 * first use, and the IORs it makes carry the listener's host and port. An outgoing call is
 * serialised by RafdaSOAP, posted by send as one HTTP/1.0 request on a fresh socket, and its reply
 * is read back as a value or a thrown exception. On the receiving side, serve reads the request
 * line and headers, hands POSTs to serveCall, which picks a provider by path and invokes the
 * method, and answers with status 200.
 */
package uk.ac.calbevo.dcs.rafda.rrt;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.HashSet;

import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.MAL;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RRTPolicy;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIORSimple;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaRPCProvider;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaRunTimeRPCProvider;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaRuntimeException;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaServices;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaSocketFactory;
import uk.ac.calbevo.dcs.rafda.rrt.policy.distribution.Context;
import uk.ac.calbevo.dcs.rafda.rrt.policy.distribution.DefaultPolicyManager;
import uk.ac.calbevo.dcs.rafda.rrt.policy.distribution.Feedback;
import uk.ac.calbevo.dcs.rafda.rrt.policy.transmission.TransmissionPolicyManager;
import uk.ac.calbevo.dcs.rafda.rrt.soap.RafdaSOAP;
import uk.ac.calbevo.dcs.rafda.rrt.soap.parser.Node;
import uk.ac.calbevo.dcs.rafda.rrt.soap.parser.Parser;
import uk.ac.calbevo.dcs.rafda.rrt.ui.UI;
import uk.ac.calbevo.dcs.rafda.rrt.ui.UI_Textual;

/**
 * The run time of one JVM. It deploys objects under a type and a name, looks up the objects of
 * other run times by host, port and name, and carries the calls of proxies to them as SOAP
 * messages over HTTP. Its connection listener answers calls and the RafdaServices pages.
 */
public class RafdaRunTime {

	/**
	 * Receives the status messages, peer appearances and IOR lookups of this run time.
	 */
	public static UI RRTui = new UI_Textual();

	/**
	 * Set by setRootRRT. isRoot compares it with this run time's listener.
	 */
	public static RafdaIOR rootRRT = null;
	public static boolean rootRRTIsSet = false;

	/** Whether the connection listener is running. */
	public static boolean SOCKET_LISTENER = false;

	/**
	 * 5001 is only the starting point. When it is taken and setPort was not called,
	 * startConnectionListener moves up one port at a time, so with 5001 and 5002 busy it binds
	 * 5003.
	 */
	private static int port = 5001;
	private static boolean portIsSet = false;
	/**
	 * Passed to Socket.setSoTimeout for each outgoing call, where 0 means no limit.
	 */
	private static int socketTimeout = 0;
	private static InetAddress host = null;
	private static ServerSocket serverSocket = null;

	/** name -> RafdaIOR, uuid -> name, and the peers already shown */
	private static HashMap namedIORs = new HashMap();
	/**
	 * The reverse of namedIORs, filled at the same time in deployReturnIOR.
	 */
	private static HashMap oidNames = new HashMap();
	/**
	 * Holds "host:port" strings. add returns true only the first time, so showRRT runs once per
	 * peer, and a failed call removes the peer so that a later success shows it again.
	 */
	private static HashSet peers = new HashSet();
	/**
	 * Answers the calls posted to path "/", such as getIORForName.
	 */
	private static RafdaRunTimeRPCProvider rrtProvider = new RafdaRunTimeRPCProvider();

	// Settings .................................................................

	/** Fixes the listener's port; otherwise it takes the first free one from 5001. */
	public static void setPort(int p) {
		port = p;
		portIsSet = true;
	}

	public static int getPort() {
		return port;
	}

	public static synchronized InetAddress getHost() {
		// Resolved once and cached. When the local host name cannot be resolved, the loopback
		// address is used instead.
		if (host == null) {
			try {
				host = InetAddress.getLocalHost();
			} catch (IOException e) {
				host = InetAddress.getLoopbackAddress();
			}
		}
		return host;
	}

	/** The IOR of this run time itself. */
	public static RafdaIOR getIOR() {
		return new RafdaIORSimple(getHost(), getPort());
	}

	/** Milliseconds that a call waits for its answer; 0 waits for ever. */
	public static void setSocketTimeout(int ms) {
		socketTimeout = ms;
	}

	public static void setRootRRT(String rootHost, int rootPort) {
		try {
			// The host is resolved when this is called. A failure surfaces as an unchecked
			// RafdaRuntimeException.
			rootRRT = new RafdaIORSimple(InetAddress.getByName(rootHost), rootPort);
			rootRRTIsSet = true;
		} catch (IOException e) {
			throw new RafdaRuntimeException(e);
		}
	}

	public static void setDistributionPolicyClass(Class c) {
		DefaultPolicyManager.setPolicyClass(c);
	}

	// Deployment ...............................................................

	public static void deploy(Class type, Object o) throws Exception {
		deploy(type, o, null);
	}

	public static void deploy(Class type, Object o, String name) throws Exception {
		deployReturnIOR(type.getName(), o, name);
	}

	public static void deployNoException(Class type, Object o) {
		// A failure is only reported through RRTui and is not thrown.
		try {
			deploy(type, o);
		} catch (Exception e) {
			RRTui.showStatusMessage("Could not deploy " + o + " as " + type.getName() + ": " + e.getMessage());
		}
	}

	/** Deploys an object under a type and, when it is not null, a name; returns its IOR. */
	public static RafdaIOR deployReturnIOR(String type, Object o, String name) throws Exception {
		// The listener starts first so that getPort already holds the bound port when the IOR is
		// built below.
		startConnectionListener();
		RafdaIOR rior = MAL.getObjectIOR(type, o);
		// An existing IOR is reused only when the object has one, no name is given, and
		// RafdaServices still holds a provider for its UUID. In every other case the object is
		// deployed again under a fresh IOR, so naming an object that is already deployed gives it
		// a second UUID.
		if (rior == null || name != null || RafdaServices.get(rior.getUUID()) == null) {
			rior = MAL.createObjectIOR(type, o, new RafdaIORSimple(getHost(), getPort(), type));
			RafdaServices.deploy(type, o, rior.getUUID(), name);
		}
		// Reusing a name replaces its entry in namedIORs, while the older UUID's entry in oidNames
		// stays.
		if (name != null) {
			namedIORs.put(name, rior);
			oidNames.put(rior.getUUID(), name);
		}
		return rior;
	}

	public static String getNameForOID(String oid) {
		return (String) oidNames.get(oid);
	}

	public static RafdaIOR getIORForName(String name) throws Exception {
		RafdaIOR rior = (RafdaIOR) namedIORs.get(name);
		// A checked exception naming this host and port. When getIORForName is called remotely,
		// serveCall turns it into a fault that callWithException rethrows at the caller.
		if (rior == null) {
			throw new Exception("No object is deployed under the name " + name + " at " + getHost().getHostName() + ":"
					+ getPort());
		}
		return rior;
	}

	/** The IOR that an object passed by reference travels as, deployed under the type when needed. */
	public static RafdaIOR getIORForObject(String type, Object o) throws Exception {
		RafdaIOR rior = RafdaServices.isDeployed(type, o);
		if (rior == null) {
			rior = deployReturnIOR(type, o, null);
		}
		// Runs whether the object was already deployed or has just been deployed here.
		TransmissionPolicyManager.addCachedStateToProxy(rior, o);
		return rior;
	}

	/** An IOR of this run time gives back the object itself, any other a proxy. */
	public static Object getObjectForIOR(RafdaIOR rior) throws Exception {
		// An IOR without a UUID is never treated as local and always becomes a proxy.
		RafdaRPCProvider rpc = rior.getUUID() == null ? null : RafdaServices.get(rior.getUUID());
		if (rpc != null) {
			return rpc.getServiceObject();
		}
		return MAL.getProxy(rior);
	}

	public static Object getObjectByName(String objectHost, int objectPort, String name) throws Exception {
		// The lookup itself is a remote call to the other run time's own host:port IOR, with one
		// String argument.
		RafdaIOR rior = (RafdaIOR) callWithException(new RafdaIORSimple(InetAddress.getByName(objectHost), objectPort),
				"getIORForName", new Object[] {name}, new String[] {"java.lang.String"});
		RRTui.showIOR("IOR of " + name + ": " + rior.javaType + " " + rior.getUUID() + " at " + objectHost + ":" + objectPort);
		return getObjectForIOR(rior);
	}

	// Services of the run time (RafdaRunTimeRPCProvider) .......................

	public static RafdaIOR createLocalObject(String className, String typeName) throws Exception {
		// Class.forName followed by newInstance needs an accessible no-argument constructor.
		return deployReturnIOR(typeName, Class.forName(className).newInstance(), null);
	}

	/**
	 * Asks the distribution policy whether this address space is acceptable for an instance of
	 * the class, and creates and deploys one here when it is.
	 */
	public static Feedback createLocalObjectWithFactory(String className, Integer arrayDimension, Context context)
			throws Exception {
		Feedback fb = DefaultPolicyManager.getPolicy(className).isLocalAddressSpaceAcceptable(className,
				arrayDimension.intValue(), context);
		// An instance is created only for a positive percentage. With null or 0, the Feedback goes
		// back unchanged.
		if (fb.percentage != null && fb.percentage.intValue() > 0) {
			fb.instantiatedComponent = createLocalObject(className, className);
			fb.fromAddressSpace = getIOR();
		}
		return fb;
	}

	// Calls ....................................................................

	public static Object call(RafdaIOR rior, String methodName, Object[] args, String[] argTypes) {
		try {
			// A RuntimeException passes through unchanged, while a checked one is wrapped so that
			// callers declaring no checked exceptions can still throw it.
			return callWithException(rior, methodName, args, argTypes);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RafdaRuntimeException(e);
		}
	}

	/** Throws the exception that the called method threw, where its class can be made. */
	public static Object callWithException(RafdaIOR rior, String methodName, Object[] args, String[] argTypes)
			throws Exception {
		String request = new RafdaSOAP(rior.javaType, methodName, false).serialiseCall(args, argTypes);
		String reply = send((RafdaIORSimple) rior, request);
		RafdaSOAP soap = new RafdaSOAP(null, null, false);
		Node answer = soap.readBody(parse(reply, reply.length()));
		// A body element whose name ends in "Fault" becomes a thrown Throwable, rethrown as an
		// Error when it is one and otherwise as an Exception.
		if (answer.name.endsWith("Fault")) {
			Throwable t = soap.readFault(answer);
			if (t instanceof Error) {
				throw (Error) t;
			}
			throw (Exception) t;
		}
		return soap.readReturn(answer, !rior.isRRT());
	}

	private static String send(RafdaIORSimple to, String request) {
		String peer = to.host.getHostName() + ":" + to.port;
		// One socket per call, closed in the finally block. HTTP/1.0 keeps nothing alive between
		// calls.
		Socket s = null;
		try {
			s = RafdaSocketFactory.getSingleton().createSocket(to.host, to.port);
			// Limits each read of the reply. A SocketTimeoutException is an IOException, so it
			// ends in the catch below like a refused connection.
			s.setSoTimeout(socketTimeout);
			if (peers.add(peer)) {
				RRTui.showRRT(to.host.getHostName(), String.valueOf(to.port));
			}
			show("Sending to " + peer, request);
			byte[] body = request.getBytes("UTF-8");
			OutputStream out = s.getOutputStream();
			// The path is "/" followed by the UUID, or just "/" when the UUID is null, which
			// serveCall sends to rrtProvider. Content-Length counts UTF-8 bytes, not characters,
			// so "é" counts 2.
			out.write(("POST /" + (to.uuid == null ? "" : to.uuid) + " HTTP/1.0\r\nHost: " + peer
					+ "\r\nContent-Type: text/xml; charset=utf-8\r\nContent-Length: " + body.length + "\r\n\r\n")
					.getBytes("UTF-8"));
			out.write(body);
			out.flush();
			InputStream in = new BufferedInputStream(s.getInputStream());
			// The status line is read but its code is never checked. Only a connection closed
			// before any byte arrives fails here.
			if (readLine(in) == null) {
				throw new IOException("the connection was closed");
			}
			// Reads exactly Content-Length bytes, or up to the end of the stream when the reply
			// sends no length.
			String reply = readBody(in, readHeaders(in));
			show("Received from " + peer, reply);
			return reply;
		} catch (IOException e) {
			// The peer is hidden only when it had been shown. The cause is then rethrown
			// unchecked, as "Call to host:port failed: ...".
			if (peers.remove(peer)) {
				RRTui.hideRRT(to.host.getHostName(), String.valueOf(to.port));
			}
			throw new RafdaRuntimeException(new IOException("Call to " + peer + " failed: " + e.getMessage(), e));
		} finally {
			close(s);
		}
	}

	// The connection listener ..................................................

	public static synchronized void startConnectionListener() {
		// Synchronized, so deploys from several threads bind one socket between them. Later calls
		// return at once.
		if (serverSocket != null) {
			return;
		}
		// A BindException moves to the next port only when setPort was not called. With a fixed
		// port, or any other IOException, it throws instead.
		while (serverSocket == null) {
			try {
				serverSocket = new ServerSocket(port);
			} catch (BindException e) {
				if (portIsSet) {
					throw new RafdaRuntimeException(e);
				}
				port++;
			} catch (IOException e) {
				throw new RafdaRuntimeException(e);
			}
		}
		SOCKET_LISTENER = true;
		// The listener thread is not made a daemon. It inherits the daemon status of the calling
		// thread, so when started from main it keeps the JVM running after main returns until
		// System.exit is called.
		new Thread("RRT connection listener") {
			public void run() {
				while (true) {
					try {
						// Each connection is served on its own thread, so a slow call never holds
						// up accept. A failed accept is reported and the loop goes on.
						final Socket s = serverSocket.accept();
						new Thread("RRT connection") {
							public void run() {
								serve(s);
							}
						}.start();
					} catch (IOException e) {
						RRTui.showStatusMessage("Connection listener: " + e);
					}
				}
			}
		}.start();
		RRTui.startup(getHost().getHostName(), port, true, port, isRoot());
	}

	private static boolean isRoot() {
		try {
			RafdaIORSimple root = (RafdaIORSimple) rootRRT;
			// rootRRTIsSet is tested first, so a root that was never set is never cast or
			// dereferenced. The root must have this listener's port and a loopback or local
			// interface address.
			return rootRRTIsSet && root.port == port
					&& (root.host.isLoopbackAddress() || NetworkInterface.getByInetAddress(root.host) != null);
		} catch (IOException e) {
			return false;
		}
	}

	/** Answers one request: a call (POST) or a page (GET). */
	private static void serve(Socket s) {
		try {
			InputStream in = new BufferedInputStream(s.getInputStream());
			// "POST /uuid HTTP/1.0" splits into method "POST" and path "/uuid". A connection that
			// closes at once yields null here, and the resulting exception is reported below.
			String[] request = readLine(in).split(" ");
			int length = readHeaders(in);
			String path = request[1];
			String type = "text/html";
			String reply;
			// Only POST is a call. Any other method is answered with a page chosen by path.
			if (request[0].equals("POST")) {
				type = "text/xml";
				reply = serveCall(path, readBody(in, length), length);
			} else if (path.equals("/")) {
				reply = RafdaServices.getAllDeployedServiceInfoInHTML().toString();
			} else if (path.equals("/rafda.css")) {
				type = "text/css";
				reply = RafdaServices.HTML_CSS;
			} else if (path.endsWith("?wsdl")) {
				reply = RafdaServices.getDeployedServiceWSDL(path);
			} else {
				// Any other path is taken as an OID and gets that service's info page.
				reply = RafdaServices.getDeployedServiceInfoInHTML(RafdaServices.getInterfaceClassFromOID(path));
			}
			byte[] body = reply.getBytes("UTF-8");
			OutputStream out = s.getOutputStream();
			// The status is 200 even when the body is a SOAP fault. Callers tell the two apart by
			// the body alone.
			out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + type + "; charset=utf-8\r\nContent-Length: " + body.length
					+ "\r\n\r\n").getBytes("UTF-8"));
			out.write(body);
			out.flush();
		} catch (Exception e) {
			RRTui.showStatusMessage("Could not answer a request: " + e);
		} finally {
			close(s);
		}
	}

	/** Calls to "/" go to the run time itself, calls to "/OID" to the object deployed there. */
	private static String serveCall(String path, String request, int length) {
		show("Received", request);
		String reply;
		try {
			// "/" selects the run time's own provider. Any other path must map through
			// getInterfaceClassFromOID to a deployed provider, or the call gets a fault.
			RafdaRPCProvider rpc = path.equals("/") ? rrtProvider
					: RafdaServices.get(RafdaServices.getInterfaceClassFromOID(path));
			if (rpc == null) {
				throw new Exception("No object is deployed at " + path);
			}
			RafdaSOAP soap = new RafdaSOAP(null, null, false);
			Node call = soap.readBody(parse(request, length));
			Object result = rpc.invokeMethod(call.name, soap.readArgs(call));
			// A provider without a service object, which is the case for the run time's own, is
			// named after RafdaRunTime in the reply.
			String className = rpc.getServiceObject() == null ? RafdaRunTime.class.getName()
					: rpc.getServiceObject().getClass().getName();
			reply = new RafdaSOAP(className, call.name, true).serialiseReturn(rpc.getReturnType(call.name), result);
		} catch (Throwable t) {
			reply = RafdaSOAP.serialiseFault(t);
		}
		show("Sending", reply);
		return reply;
	}

	// HTTP and SOAP helpers ....................................................

	private static Node parse(String message, int length) {
		Parser parser = new Parser(message);
		// The Parser is given the length as it arrived: the header value on the serving side, and
		// the reply's character count on the calling side.
		parser.contentLength = length;
		return parser.parse();
	}

	private static void show(String what, String message) {
		// Traces appear only with SHOW_SOCKET_TRAFFIC on, and then with a "---- " heading line,
		// such as "---- Received".
		if (RRTPolicy.SHOW_SOCKET_TRAFFIC) {
			System.out.println("---- " + what + "\n" + message);
		}
	}

	/**
	 * Reads byte by byte up to '\n' and drops every '\r', so "Host: x\r\n" gives "Host: x". Each
	 * byte becomes one char, with no UTF-8 decoding.
	 */
	private static String readLine(InputStream in) throws IOException {
		StringBuffer sb = new StringBuffer();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		// null only when the stream ended before any character. An empty line gives "", which ends
		// the headers.
		return c == -1 && sb.length() == 0 ? null : sb.toString();
	}

	/** Reads the headers and returns the Content-Length, or -1. */
	private static int readHeaders(InputStream in) throws IOException {
		int length = -1;
		String line;
		while ((line = readLine(in)) != null && line.length() > 0) {
			if (line.toLowerCase().startsWith("content-length:")) {
				// The name is matched in any case. substring(15) skips the 15 characters of
				// "content-length:".
				length = Integer.parseInt(line.substring(15).trim());
			}
		}
		return length;
	}

	/** Reads length bytes, or up to the end of the stream when length is -1. */
	private static String readBody(InputStream in, int length) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		int c;
		// With length -1, reading goes on until the peer closes, which an HTTP/1.0 peer does after
		// its reply.
		while ((length < 0 || body.size() < length) && (c = in.read()) != -1) {
			body.write(c);
		}
		// A body shorter than its Content-Length counts as a closed connection. A length of 0
		// gives an empty string.
		if (length > 0 && body.size() < length) {
			throw new IOException("the connection was closed");
		}
		return body.toString("UTF-8");
	}

	private static void close(Socket s) {
		try {
			// Accepts null, for a socket never opened, and ignores any error while closing.
			if (s != null) {
				s.close();
			}
		} catch (IOException e) {
		}
	}

}
