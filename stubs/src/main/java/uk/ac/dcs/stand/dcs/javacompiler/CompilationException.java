/*
 * Stand-in written for this project: the original uk.ac.dcs.stand.dcs.javacompiler library is
 * not served by any registry. This replacement works over the JDK's javax.tools compiler.
 */
package uk.ac.dcs.stand.dcs.javacompiler;

public class CompilationException extends Exception {

	public CompilationException(String message) {
		super(message);
	}
}
