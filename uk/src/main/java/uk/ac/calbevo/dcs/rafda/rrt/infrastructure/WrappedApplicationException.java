package uk.ac.calbevo.dcs.rafda.rrt.infrastructure;

/**
 * Wraps an application exception by its class.
 */
public class WrappedApplicationException extends Exception{
	
	/** The class of the wrapped exception. */
	public Class cause = null;
	
	public WrappedApplicationException(Class cause){
		this.cause = cause;
	}
}
