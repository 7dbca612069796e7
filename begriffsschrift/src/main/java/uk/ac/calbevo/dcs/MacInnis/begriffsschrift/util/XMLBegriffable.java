/*
 * Declares paired open and close methods, each returning a String.
 */
package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util;

public interface XMLBegriffable
{
	public String open();
	public String close();
}
