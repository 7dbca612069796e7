package uk.ac.calbevo.dcs.rafda.rrt.infrastructure;

/**
 * Implemented by every proxy that ProxyClassGenerator writes.
 */
public interface Proxy {

	RafdaIOR getRafdaGUID();

	void setRafdaGUID(RafdaIOR rior);

	/** Copies the cached field values that the IOR carries into the proxy. */
	void initialiseCachedFields(RafdaIOR rior);

}
