/*
 * Integer codes for how values are transmitted, with a name lookup and a range check.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.transmission;

public class PolicyType{
  public static final int UNDEFINED    = 0;
  public static final int BY_REFERENCE = 1;
  public static final int BY_VALUE     = 2;

  public static String toString(int policy){
    if(policy==UNDEFINED)    return "Undefined";
    if(policy==BY_REFERENCE) return "By reference";
    if(policy==BY_VALUE)     return "By value";
    // Any other code, such as 3, falls through to this placeholder text.
    return "Unidentified PolicyType constant";
  }

  // Checks whether an integer lies within the accepted range of policy values (0 to 2)
  public static boolean isValid(int policy){
    if(policy < UNDEFINED || policy > BY_VALUE){
      return false;
    }
    return true;
  }
}
