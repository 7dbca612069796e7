/*
 * An unchecked wrapper that carries another throwable as its cause.
 */
package uk.ac.calbevo.dcs.rafda.rrt.infrastructure;

public class RafdaRuntimeException extends RuntimeException {

	public RafdaRuntimeException(Throwable original){
		super(original);
	}
	
}
