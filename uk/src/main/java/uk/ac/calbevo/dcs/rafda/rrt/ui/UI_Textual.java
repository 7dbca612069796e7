/*
 * Implements UI by printing each event to standard output with a "CLI UI **" prefix, and it keeps
 * no state of its own. The startup methods also read RafdaRunTime.rootRRTIsSet and say whether
 * this runtime is the root only when that flag is true.
 */
package uk.ac.calbevo.dcs.rafda.rrt.ui;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

public class UI_Textual implements UI {

	public UI_Textual() {
		super();
	}

	public void showObjectDeployment(String clsName, String oid, String name) {
		// A null name gets its own wording instead of printing the word null.
		if(name==null) {
		    System.out.println("CLI UI ** Deployed instance of (" + clsName + ") with no name. UUID = " + oid);			
		} else {
		    System.out.println("CLI UI ** Deployed instance of (" + clsName + ") with name (" + name + ")" + ". UUID = " + oid);
		}
	}

	public void hideObjectDeployment(String oid) {
		System.out.println("CLI UI ** Undeployed object with LON " + oid);

	}

	public void showStatusMessage(String message) {
	    System.out.println("CLI UI ** " + message);
	}

	public void startup(String hostname, int port, boolean isRoot) {
	    System.out.println("CLI UI ** RRT started on " + hostname + " at port " + port);

	    // When the flag is not set, isRoot is ignored and no root line is printed.
	    if (RafdaRunTime.rootRRTIsSet) {
			if(isRoot) {
			    System.out.println("CLI UI ** This RRT is the root RRT.");
			} else {
			    System.out.println("CLI UI ** This RRT is not the root RRT.");        
			}        
	    }

	}

	/**
	 * Prints the same as the three-argument form, plus the listener port when it is active and the
	 * system class loader.
	 */
	public void startup(String hostname, int port, boolean socketListenerActive, int socketListenerPort, boolean root) {
	    // The listener port is added only when socketListenerActive is true. Otherwise the first
	    // line matches the three-argument form.
	    System.out.println("CLI UI ** RRT started on " + hostname + " at port " + port + (socketListenerActive ? " [Socket Listener on port " + socketListenerPort + "]" : ""));
	    System.out.println("CLI UI ** The current class loader is " + ClassLoader.getSystemClassLoader());	    
            if (RafdaRunTime.rootRRTIsSet) {
		if(root) {
		    System.out.println("CLI UI ** This RRT is the root RRT.");
		} else {
		    System.out.println("CLI UI ** This RRT is not the root RRT.");        
		}        
	    }	
	}

	public void showIOR(String message) {
	    // The header and the message are printed on separate lines, so a multi-line message starts
	    // at the left margin.
	    System.out.println("CLI UI **");
	    System.out.println(message);
	}

	public void showRRT(String host, String port) {
	    System.out.println("CLI UI ** Adding RRT peer: " + host + " " + port);
	}

	public void hideRRT(String host, String port) {
	    System.out.println("CLI UI ** Removing RRT peer: " + host + " " + port);
	}

}
