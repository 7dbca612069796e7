/*
 * Declares a single operation that returns a message string.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.distribution;

public interface Reason{
  public String getMessage();
}
