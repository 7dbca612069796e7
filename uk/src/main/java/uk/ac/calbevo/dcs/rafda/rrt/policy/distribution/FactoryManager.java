/*
 * Declares an empty interface with no methods.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.distribution;

public interface FactoryManager{
}
