/*
 * Holds one process-wide Policy, either set directly or created lazily from a configured class.
 * setPolicyClass or setPolicyObject must run before the first getPolicy. Once an instance exists,
 * changing the class has no further effect.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.distribution;

public class DefaultPolicyManager {
  private static Policy instance = null;
  private static Class policyClass = null;

  public static void setPolicyClass(Class c){policyClass = c;}

  public static void setPolicyObject(Policy p){
    instance = p;
  }

  /**
   * className is not consulted, so every caller gets the same shared instance. With no class
   * configured it prints an error and returns null. If instantiation fails it prints the trace and
   * returns null, and the next call tries again because instance is still null.
   */
  public static Policy getPolicy(String className){
    if (DefaultPolicyManager.instance == null){
      if (policyClass == null){
        System.out.println("DefaultPolicyManager - ERROR No policy class has been specified (RafdaRunTime.setDistributionPolicyClass())");
        return null;
      }
      try{
        instance = (Policy) policyClass.newInstance();
      }
      catch(InstantiationException e){
        System.out.println("DefaultPolicyManager - ERROR Could not instantiate policy class " + policyClass.getName());
        e.printStackTrace();
      }
      catch(IllegalAccessException e){
        System.out.println("DefaultPolicyManager - ERROR Could not instantiate policy class " + policyClass.getName());
        e.printStackTrace();
      }
    }
    return instance;
  }

}
