/*
 * Pairs the getPolicy lookup with a shared DefaultPolicyManager constant, whose static methods
 * hold the actual policy.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.distribution;

// The PolicyManager has the function getPolicy(). Rather than passing the actual context object,
// we pass the classname, and the context will be created (if necessary) at the time when it's needed.
public interface PolicyManager{
  public static DefaultPolicyManager instance = new DefaultPolicyManager();

  Policy getPolicy(String className);

}
