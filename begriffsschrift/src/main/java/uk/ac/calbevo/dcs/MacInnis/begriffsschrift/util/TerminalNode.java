/*
 * Declares a ProofRoot subtype with no members of its own, so it behaves exactly like ProofRoot.
 */
package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util;

public class TerminalNode extends ProofRoot {
}
