/*
 * Per-method transmission settings, with separate argument and return policies, each with its own
 * override flag.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.transmission;

public class MethodPolicy{
  public boolean isOverrideable = true;

  public int methodPolicy = PolicyType.UNDEFINED;

  public int depth = -1;

  public boolean isReturnPolicyOverrideable = true;

  public int returnPolicy = PolicyType.UNDEFINED;


  public String toString(){

    StringBuffer result = new StringBuffer();

    result.append("Arguments: "+PolicyType.toString(methodPolicy)+(isOverrideable?" [Overrideable]":" [Not Overrideable]"));

    // With the defaults this prints "Arguments: Undefined [Overrideable]  Return: Undefined
    // [Overrideable]".
    result.append("  Return: "+PolicyType.toString(returnPolicy)+(isReturnPolicyOverrideable?" [Overrideable]":" [Not Overrideable]"));

    return result.toString();
  }
}
