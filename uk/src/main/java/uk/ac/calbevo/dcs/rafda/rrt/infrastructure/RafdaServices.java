/*
 * Keeps a static registry of exported service objects, each wrapped in an RPC provider and
 * reachable by its OID and, optionally, by a name. deploy resolves a provider class (from a cache,
 * from the system class loader, or by having SkeletonGenerator build one), creates it, binds it to
 * the service object and registers it. undeploy removes registry keys again. The remaining methods
 * read the same maps to answer lookups, dump the registry to the console, or render it as HTML
 * pages.
 */
package uk.ac.calbevo.dcs.rafda.rrt.infrastructure;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;
import uk.ac.calbevo.dcs.rafda.rrt.generative.SkeletonGenerator;

/**
 * This class deploys and undeploys services.
 */
public class RafdaServices {

	/** Maps OIDs and names to the RPC providers of exported objects */
	private static HashMap exportedProviders = new HashMap();
	/**
	 * Maps each provider instance to the class name it was deployed with; the HTML pages use it to
	 * show and load the deployment interface.
	 */
	private static HashMap expProv2deployType = new HashMap();

	private static long nextOID = 7891;
	private static Object oidLock = new Object();
	/**
	 * Caches provider classes by their generated skeleton name, so each skeleton is loaded or
	 * generated at most once per name.
	 */
	private static HashMap skeletonClasses = new HashMap();

	/**
	 * Accepts either an OID or a deployment name, since both are keys of the same map; returns
	 * null when neither is registered.
	 */
	public static RafdaRPCProvider get(String oid) throws Exception {
		return (RafdaRPCProvider) exportedProviders.get(oid);
	}

	/**
	 * A proxy answers from its own GUID without consulting the registry. Any other object counts
	 * as deployed only if MAL knows an IOR for it and that IOR's UUID is still a registry key.
	 */
	public static RafdaIOR isDeployed(String interfaze, Object o) {
		if (o instanceof Proxy) {
			// a proxy carries its own IOR
			return ((Proxy) o).getRafdaGUID();
		} else {
			RafdaIOR rior = MAL.getObjectIOR(interfaze, o);
			if (rior!=null && exportedProviders.containsKey(rior.getUUID())) {
				return rior;
			}

		}
		return null;
	}
	
	/**
	 * Values in the registry are providers, not service objects, so this is true only when o is
	 * itself one of the registered provider instances.
	 */
	public static boolean isDeployed(Object o) {
		return exportedProviders.containsValue(o);
	}

	private static Class getProviderClass(String clsName, Object so)
			throws Exception {
		// For example, a service of class com.x.Foo deployed as Bar gives
		// rafda.com.x.Foo$Bar__O_SKELETON. If neither loading nor generation succeeds, the
		// exception propagates and nothing is cached.
		String providerName = "rafda." + so.getClass().getName() + "$" + clsName + "__O_SKELETON";
		Class providerClass = (Class) skeletonClasses.get(providerName);
		if (providerClass == null) {
			try {
				providerClass = Class.forName(providerName, true, 
						ClassLoader.getSystemClassLoader());
			} catch (ClassNotFoundException e) {
				providerClass = SkeletonGenerator.generateRPCProvider(clsName, so.getClass().getName());
			}
			skeletonClasses.put(providerName, providerClass);
		}
		return providerClass;
	}

	/** Returns a String representing an Interface class */
	public static String getInterfaceClassFromOID(String realpath)
			throws Exception {
		// Takes the first slash-separated token as the interface class. StringTokenizer skips
		// empty tokens, so both /Foo/7891 and Foo/7891 yield Foo; an empty path or one made only
		// of slashes throws.
		StringTokenizer st = new StringTokenizer(realpath, "/");
		if (!st.hasMoreTokens()) {
			throw new Exception(
					"Failed to get OID. No className or OID component in URI: "
							+ realpath);
		}
		return st.nextToken();
	}

	/** Deploys the service object under the given OID and, if not null, name. */
	public static void deploy(String clsName, Object serviceObject, String oid,
			String name) throws Exception {

		// A taken OID is accepted only when the same object, by identity, is redeployed under a
		// name that is still free. Any other case throws, including the same object with a null
		// name or an already used name.
		Object existingProvider = exportedProviders.get(oid);
		if (existingProvider != null) {
			// Only the object already deployed under this OID may take another name.
			if (name != null && ((RafdaRPCProvider) existingProvider).getServiceObject() == serviceObject) {
				existingProvider = exportedProviders.get(name);
			}
			if (existingProvider != null) {
				throw new Exception("OID " + oid
						+ " already in use by some other object");
			}
		}

		// When an existing OID passes the check above, a new provider is still built and replaces
		// the old one under that OID.
		Class providerClass = getProviderClass(clsName, serviceObject);
		

		RafdaRPCProvider rpc = null;
		try {
			rpc = (RafdaRPCProvider) providerClass.newInstance();
			rpc.init(serviceObject);
		} catch (Exception e) {
			throw new Exception(
					"Could not instantiate RPCProvider associated with objects of class "
							+ clsName + ": " + e);
		}

		// Registering the provider under both the OID and the name means either key later resolves
		// to the same provider instance.
		exportedProviders.put(oid, rpc);
		expProv2deployType.put(rpc, clsName);

		if (name != null) {
			exportedProviders.put(name, rpc);
		}
		
		if(RafdaRunTime.RRTui != null){
			RafdaRunTime.RRTui.showObjectDeployment(clsName, oid, name);
		}
	}

	/**
	 * Undeploys every OID whose RafdaRPCProvider serves the given object.
	 * 
	 * @param o		The object whose service is to be undeployed.
	 */
	public static void undeploy(Object o){
		// Matching keys are gathered first and removed in a second pass, because removing entries
		// while iterating the keySet would throw ConcurrentModificationException. Name keys match
		// too, since they map to the same provider.
		HashSet hs = new HashSet();
		Iterator i = exportedProviders.keySet().iterator();
		String oid;
		while(i.hasNext()){
			oid = (String)i.next();
			if(((RafdaRPCProvider)exportedProviders.get(oid)).getServiceObject() == o){
				hs.add(oid);
			}
		}
		//remove the mappings for the rpc
		i = hs.iterator();
		while(i.hasNext()){
			oid = (String)i.next();
			try{
				// A failure on one key is printed and the loop carries on with the rest.
				undeploy(oid);
				if(RafdaRunTime.RRTui != null){
					RafdaRunTime.RRTui.hideObjectDeployment(oid);
				}
			}
			catch(Exception e){
				System.out.println("ERROR: Unexpected error while undeploying service. " + e);
				e.printStackTrace();
			}
		}
		
		
	}
	
	/**
	 * Removes only this key, so a provider registered under both an OID and a name stays reachable
	 * through the other key.
	 */
	public static void undeploy(String oid) throws Exception {
		if (!exportedProviders.containsKey(oid)) {
			throw new Exception(
					"RafdaServices.undeploy: Failed to map the OID to a deployed object: "
							+ oid);
		}
		exportedProviders.remove(oid);
	}

	public static void dumpDeployedServiceInfo() {
		System.out.println("--------------------------");
		System.out.println("Deployed Services");
		System.out.println("--------------------------");
		// Lists every key, OID or name, with the service object behind it.
		Iterator i = exportedProviders.keySet().iterator();
		while (i.hasNext()) {
			String oid = (String) i.next();
			RafdaRPCProvider o = (RafdaRPCProvider) exportedProviders.get(oid);
			if (o == null) {
				System.out.println("WARNING: oid " + oid
						+ " does not map to an object.");
				continue;
			}
			System.out.println(oid + " -> " + o.getServiceObject());
		}
		System.out.println("--------------------------");
		System.out.println();
	}
	
	private static final String HTML_HEADER  = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
			"<!DOCTYPE html \n" +
			"     PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\"\n" +
			"    \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">\n" +
			"<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\" lang=\"en\">\n" +
			"\n" +
			"<head>\n" +
			"\t<title>RAFDA RunTime</title> \n" +
			"\t<style type=\"text/css\">\n" +
			"\t\t@import url(rafda.css);\n" +
			"\t</style>\t\n" +
			"</head>\n" +
			"<body>\n" +
			"\n" +
			"\n" +
			"<table class=\"sectionheading\">\n" +
			"<tr>\n" +
			"    <td>\n" +
			"    <table class=\"heading\">\n" +
			"    \t<colgroup>\n" +
			"    \t\t<col />\n" +
			"    \t\t<col width=\"50\" />\n" +
			"    \t</colgroup>\n" +
			"    \t<tr>\n" +
			"    \t    <td><h1>RAFDA RunTime</h1></td>\n" +
			"    \t</tr>\n" +
			"    </table>\n" +
			"    <table class=\"heading\">\n" +
			"        <tr>\n" +
			"            <td><strong><span class=\"affiliation\"><a href=\"http://www.dept.example/\">Department of Informatics</a>, \n" +
			"            \t\t<a href=\"http://www.institute.example\">Example Institute</a></span></strong>\n" +
			"            </td>\n" +
			"        </tr>\n" +
			"    </table>\n" +
			"    </td>\n" +
			"</tr>\n" +
			"</table>";
	private static final String HTML_FOOTER1 = "\n" +
			"<p/>\n" +
			"<table class=\"sectionheading\"><tr><td><strong>Last Updated: ";
	private static final String HTML_FOOTER2 = "</strong></td></tr></table>\n" +
			"</body>\n" +
			"</html>\n";
	public static final String HTML_CSS = "body\n" +
			"{\n" +
			"\tmargin: 5;\n" +
			"\tbackground: lightYellow;\n" +
			"\tcolor: black;\n" +
			"\tfont-family: verdana, arial, sans-serif;\n" +
			"\tfont-size: 11px;\n" +
			"}\n" +
			"\n" +
			"p.Code{\n" +
			"\tcolor: red;\n" +
			"\tfont-family: monospace;\n" +
			"\tfont-size: 9px;\n" +
			"}\n" +
			"\n" +
			"\n" +
			"\n" +
			"h1 { font-size: x-large; }\n" +
			"\n" +
			".affiliation\n" +
			"{\n" +
			"\tfont-size: small;\n" +
			"\tfont-style: italic;\n" +
			"\tcolor: black;\n" +
			"}\n" +
			"\n" +
			"a:link\n" +
			"{\n" +
			"\tcolor: maroon;\n" +
			"\tbackground: transparent;\n" +
			"}\n" +
			"\n" +
			"a:visited\n" +
			"{\n" +
			"\tcolor: #666666;\n" +
			"\tbackground: transparent;\n" +
			"}\n" +
			"\n" +
			"a:active\n" +
			"{\n" +
			"\tcolor: #3448a1;\n" +
			"\tbackground: transparent;\n" +
			"}\n" +
			"\n" +
			"a:hover\n" +
			"{\n" +
			"\tcolor: red;\n" +
			"\tbackground: transparent;\n" +
			"}\n" +
			"\n" +
			"table.heading\n" +
			"{\n" +
			"\tpadding: 3;\n" +
			"\tmargin: 0;\n" +
			"\twidth: 100%;\n" +
			"\tbackground-color: orange;\n" +
			"\tborder-width: 0;\n" +
			"}\n" +
			"\n" +
			"table.sectionheading\n" +
			"{\n" +
			"\tborder-color: #333;\n" +
			"\tborder-width: 1px;\n" +
			"\tborder-style: solid;\n" +
			"\tpadding: 3;\n" +
			"\tmargin: 0;\n" +
			"\twidth: 100%;\n" +
			"\tbackground-color: orange;\n" +
			"}\n" +
			"\n" +
			"address\n" +
			"{\n" +
			"\tfont-size: small;\n" +
			"}\n";
	/**
	 * Builds one table row per registry key, so a service deployed with a name appears twice. The
	 * OID link is relative, the wsdl link has the form /<service class>/<oid>?wsdl, and the footer
	 * carries the time of the call.
	 */
	public static StringBuffer getAllDeployedServiceInfoInHTML() {
		
		StringBuffer sb = new StringBuffer();
		sb.append(HTML_HEADER);
		sb.append("<h2>Welcome to the RAFDA RunTime on " + RafdaRunTime.getHost().getHostName()+ ":"+RafdaRunTime.getPort() +
				"</h2>" +
				"\n<h3>Deployed Services</h3>" +
				"<table border=\"1\">\n" +
				"<tr>\n" +
				"    <td><b>Deployment Interface</b></td>\n" +
				"    <td><b>URL</b></td>\n" +
				"    <td><b>Deployed Class</b></td>\n" +
				"    <td><b>Deployed Object</b></td>\n" +
				"    <td><b>wsdl</b></td>\n" +
				"</tr>");
		if (exportedProviders.size() != 0) {
			Iterator i = exportedProviders.keySet().iterator();
			while (i.hasNext()) {
				String oid = (String) i.next();
				RafdaRunTime.getNameForOID(oid);
				RafdaRPCProvider o = (RafdaRPCProvider) exportedProviders.get(oid);
				sb.append(" <tr>");
				if (o == null) {
					sb.append("<td><i>WARNING: oid " + oid
							+ " does not map to an object.</i></td></tr>\n");
					continue;
				}
				
				// Shows the class name recorded at deploy time, which can differ from the runtime
				// class of the service object shown two cells later.
				sb.append("    <td>" + expProv2deployType.get(o) +"</td>");
				sb.append("    <td><a href =\"" + oid  +"\">" + oid + "</a></td>");
				sb.append("    <td>" + o.getServiceObject().getClass().getName() + "</td>");
				sb.append("    <td>" + o.getServiceObject() + "</td>");
				sb.append("    <td><a href =\"/");
				sb.append(o.getServiceObject().getClass().getName());
				sb.append("/");
				sb.append(oid);
				sb.append("?wsdl\">wsdl</a></td>");
				sb.append("</tr>");
			}
		}
		else{
			sb.append("<h3>There are currently no deployed services</h3>\n");
		}
		sb.append("\n</table>" + HTML_FOOTER1 + new Date() + HTML_FOOTER2);
		return sb;
	}
	
	private static void dumpIterator(Iterator i) {
		System.out.println("----------------------------");
		while (i.hasNext()) {
			System.out.println(i.next());
		}
		System.out.println("----------------------------");
	}
	
	/**
	 * Returns a short heading instead of a page when the lookup throws or finds nothing; otherwise
	 * it describes both the deployment interface and the service object through Browser.
	 */
	public static String getDeployedServiceInfoInHTML(String oid) {
		RafdaRPCProvider rpcp = null;
		try {
			rpcp = get(oid);
		} catch (Exception e) {
			e.printStackTrace();
			return "<h3>Could not obtain service info at this URL.</h3>";
		}
		if (rpcp == null) {
			return "<h3>No service is deployed at this URL.</h3>";
		}

		String name = RafdaRunTime.getNameForOID(oid);
		if (name == null) {
			name = "This service is not associated with any name.";
		}

		Class c = null;
		try {
			// If the recorded class cannot be loaded, the stack trace is printed and c stays null.
			c = Class.forName((String)expProv2deployType.get(rpcp));
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		StringBuffer sb = new StringBuffer();

		sb.append(HTML_HEADER);
		
		sb.append("<p/><table class=\"sectionheading\"><tr><td><strong>Deployment Interface:  "+ c
				+ "</strong></td></tr></table><p/>");
		sb.append(Browser.browseAsHTML(c, true));


		Object so = rpcp.getServiceObject();
		sb.append("<p/><table class=\"sectionheading\"><tr><td><strong>Service Object:  Instance of "
						+ so.getClass() + "</strong></td></tr></table><p/>");
		sb.append(Browser.browseAsHTML(so, true));
		sb.append("<p/>");
		sb.append(HTML_FOOTER1 + new Date() + HTML_FOOTER2);
		return sb.toString();
	}
	
	public static String getDeployedServiceWSDL(String lon) {
		// Returns the same message whatever the argument.
		return "<h2>Sorry - this build does not generate WSDL</h2>";
	}

}
