/*
 * Creates client sockets and lets chosen host and port pairs use a custom Socket subclass.
 * associateIpAddressWithSocketClass loads that class through the system class loader and stores it
 * under a host:port key. createSocket with an InetAddress looks the pair up and builds the custom
 * socket reflectively; if no class is registered or construction fails, it falls back to a plain
 * Socket. The other three overloads throw IOException. All callers share one instance through
 * getSingleton.
 */
package uk.ac.calbevo.dcs.rafda.rrt.infrastructure;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;

import javax.net.SocketFactory;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

public class RafdaSocketFactory extends SocketFactory {
	
	private static RafdaSocketFactory singleton = new RafdaSocketFactory();
	private HashMap socketClasses = new HashMap();
	/**
	 * Stays false until the first registration, so the map lookup is skipped while no custom class
	 * has been set.
	 */
	private boolean usingCustomSockets = false;

	private RafdaSocketFactory() {
	}
	
	public static RafdaSocketFactory getSingleton(){		
		return singleton;
	}
	
	public void associateIpAddressWithSocketClass(String host, int port, String sn) throws Exception{
		Class sc = Class
			.forName(sn, true, ClassLoader.getSystemClassLoader());
		// The host string must match what getHostName later returns. For example, a class
		// registered for localhost and port 8080 is used only if the InetAddress passed in reports
		// localhost as its host name.
		socketClasses.put(host + ":" + port, sc);
		usingCustomSockets = true;
	}	

	/** Unimplemented */
	public Socket createSocket(String host, int port) throws IOException,
			UnknownHostException {
				throw new IOException(
				"public Socket createSocket(String host, int port) - Not implemented");
	}

	private static final Class[] IA_INT_TYPES =
		new Class[] {InetAddress.class, int.class};
	
	public Socket createSocket(InetAddress host, int port) throws IOException {
		if(usingCustomSockets){
			Class sc = (Class)socketClasses.get(host.getHostName() + ":" + port);
			if(sc != null){
				Constructor cons = null;
				try {
					// The registered class must declare a public constructor taking an InetAddress
					// and an int.
					cons = sc.getConstructor(IA_INT_TYPES);
				}
				catch(Exception e){
					if (RafdaRunTime.RRTui != null) {
					RafdaRunTime.RRTui.showStatusMessage(
							"Could not find Socket(String, int) constructor in " + sc.getName()
							);
					}
					e.printStackTrace();
				}
				if(cons != null){
					try{
						return (Socket)cons.newInstance(new Object[] {host, new Integer(port)});
						 
					}catch(Exception e){
						if (RafdaRunTime.RRTui != null) {
							RafdaRunTime.RRTui.showStatusMessage(
								"Call to Socket(String, int) constructor in " + sc.getName() + " failed"
						);
						}
						e.printStackTrace();
					}
				}
			}
		}
		// Reached when no custom class applies or when building one failed.
		return new Socket(host, port);
	}

	/** Unimplemented */
	public Socket createSocket(String host, int port, InetAddress localAddr,
			int localPort) throws IOException, UnknownHostException {
		throw new IOException("public Socket createSocket(String host, int port, InetAddress arg2, int arg3) - Not implemented");
	}

	/** Unimplemented */
	public Socket createSocket(InetAddress host, int port,
			InetAddress localAddr, int localPort) throws IOException {
		throw new IOException("public Socket createSocket(InetAddress host, int port, InetAddress arg2, int arg3) - Not implemented");
	}

}
