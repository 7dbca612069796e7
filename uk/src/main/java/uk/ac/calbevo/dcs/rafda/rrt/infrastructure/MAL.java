package uk.ac.calbevo.dcs.rafda.rrt.infrastructure;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import uk.ac.calbevo.dcs.rafda.rrt.generative.ProxyClassGenerator;
import uk.ac.calbevo.dcs.rafda.rrt.policy.transmission.TransmissionPolicyManager;
import uk.ac.calbevo.dcs.rafda.rrt.util.TwoKeyHashMap;

/**
 * Maps local objects to their IORs, one for each type that an object is deployed under, and IORs
 * of remote objects to their proxies, one for each uuid.
 */
public class MAL {

	/** type name, object -> RafdaIOR */
	private static TwoKeyHashMap objectIORs = new TwoKeyHashMap();
	/** java type, cached field names -> proxy class */
	private static TwoKeyHashMap proxyClasses = new TwoKeyHashMap();
	/** uuid -> proxy */
	private static HashMap proxies = new HashMap();
	private static int classTail = 0;

	/** Returns null when the object has no IOR for that type. */
	public static synchronized RafdaIOR getObjectIOR(String type, Object o) {
		return (RafdaIOR) objectIORs.get(type, o);
	}

	/** Finds or makes the IOR of an object of this run time for the given type. */
	public static synchronized RafdaIOR createObjectIOR(String type, Object o, RafdaIOR newIOR) {
		RafdaIOR rior = getObjectIOR(type, o);
		if (rior == null) {
			rior = newIOR;
			objectIORs.put(type, o, rior);
		}
		return rior;
	}

	/** Returns the proxy of a remote object, building its class when none fits. */
	public static synchronized Object getProxy(RafdaIOR rior) throws Exception {
		Object proxy = proxies.get(rior.getUUID());
		if (proxy == null) {
			String fields = rior.cachedFieldNames == null ? "" : Arrays.asList(rior.cachedFieldNames).toString();
			Class proxyClass = (Class) proxyClasses.get(rior.javaType, fields);
			if (proxyClass == null) {
				proxyClass = ProxyClassGenerator.convertClass(rior.javaType, rior.cachedFieldNames,
						TransmissionPolicyManager.getCachedMethodSet(rior.javaType), "_" + classTail++);
				if (proxyClass == null) {
					throw new Exception("Could not make a proxy for class " + rior.javaType);
				}
				proxyClasses.put(rior.javaType, fields, proxyClass);
			}
			proxy = allocate(proxyClass);
			((Proxy) proxy).setRafdaGUID(rior);
			((Proxy) proxy).initialiseCachedFields(rior);
			proxies.put(rior.getUUID(), proxy);
		}
		return proxy;
	}

	/**
	 * Makes an instance without running the constructors of the proxied class: they belong to
	 * the object that lives elsewhere and may need real arguments.
	 */
	private static Object allocate(Class proxyClass) throws Exception {
		Object factory = Class.forName("sun.reflect.ReflectionFactory").getMethod("getReflectionFactory").invoke(null);
		Constructor c = (Constructor) factory.getClass().getMethod("newConstructorForSerialization",
				new Class[] {Class.class, Constructor.class}).invoke(factory, new Object[] {proxyClass, Object.class.getConstructor()});
		return c.newInstance();
	}

	/** Drops the proxies and proxy classes of a class, so that its next proxy is built anew. */
	public static synchronized void removeFromIORCache(String className) {
		HashMap classes = proxyClasses.get(className);
		if (classes != null) {
			classes.clear();
		}
		for (Iterator i = proxies.values().iterator(); i.hasNext();) {
			if (className.equals(((Proxy) i.next()).getRafdaGUID().javaType)) {
				i.remove();
			}
		}
	}

}
