/*
 * Holds an object reference as a host address and port on top of the state RafdaIOR already keeps.
 * A dump method prints every field to standard output for debugging.
 */
package uk.ac.calbevo.dcs.rafda.rrt.infrastructure;

import java.net.InetAddress;

public class RafdaIORSimple extends RafdaIOR{

	public InetAddress host;
	public int port;
	
	public InetAddress getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	/**
	 * Leaves host null and port 0; callers fill the public fields afterwards.
	 */
	public RafdaIORSimple () {}
	public RafdaIORSimple(InetAddress host, int port, String javaType) {
		super.initialise();
		this.host = host;
		this.port = port;
		this.javaType = javaType;
	}
	/**
	 * Builds a reference to a runtime itself rather than to an object: it is flagged as RRT, and
	 * both the Java type and the UUID are left null.
	 */
	public RafdaIORSimple(InetAddress host, int port) {
		this.host = host;
		this.port = port;
		this.isRRT = true;
		javaType = null;
		uuid = null;
	}
	

	public void dump(String message) {
		System.out.println("\n---------");
		System.out.println("RafdaIORSimple - " + message);
		System.out.println("---------");
		System.out.println("host      : "+ host);
		System.out.println("port      : "+ port);
		System.out.println("javaType  : "+ javaType);
		System.out.println("cachedFieldNames     : "+ this.cachedFieldNames);
		// A null array prints once as null and its element loop is skipped.
		if(this.cachedFieldNames != null){
			for(int i=0; i< this.cachedFieldNames.length; i++){
				System.out.println("           : "+ this.cachedFieldNames[i]);
			}
			
		}
		System.out.println("cachedFieldValues    : "+ this.cachedFieldValues);
		if(this.cachedFieldValues != null){
			for(int i=0; i< this.cachedFieldValues.length; i++){
				System.out.println("           : "+ this.cachedFieldValues[i]);
			}
			
		}
		System.out.println("isRRT     : "+ isRRT());
		System.out.println("UUID      : "+ getUUID());
		System.out.println("---------");

	}
	
}
