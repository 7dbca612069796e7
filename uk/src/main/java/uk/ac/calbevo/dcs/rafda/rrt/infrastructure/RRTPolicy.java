package uk.ac.calbevo.dcs.rafda.rrt.infrastructure;

/**
 * Switches that change what the run time prints and keeps.
 */
public class RRTPolicy {

	/** Print every message sent and received. */
	public static boolean SHOW_SOCKET_TRAFFIC = false;

	/** Keep the sources that the proxy generator compiles. */
	public static boolean KEEP_COMPILER_FILES = false;

	/** Trace GenericSerializer. */
	public static boolean GENERIC_SERIALIZER_DEBUG = false;

}
