/*
 * Callbacks through which the runtime reports object deployments, status text, startup details,
 * peer runtimes added or removed, and IOR text to a user interface.
 */
package uk.ac.calbevo.dcs.rafda.rrt.ui;

public interface UI {
	
	public void showObjectDeployment(String clsName, String oid, String name);
	public void hideObjectDeployment(String oid);

	public void showStatusMessage(String message);

	public void startup(String hostname, int port, boolean isRoot);
	public void startup(String hostname, int port, boolean socketListenerActive, int socketListenerPort, boolean isRoot);

	public void showRRT(String host, String port);
	public void hideRRT(String host, String port);

	public void showIOR(String message);

}
