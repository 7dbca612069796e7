/*
 * Per-parameter transmission code and override flag. toString gives, for example, "By value [Not
 * Overrideable]".
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.transmission;

public class ParamPolicy{

  public boolean isOverrideable = true;

  public int paramPolicy = PolicyType.UNDEFINED;

  public int depth = -1;

  public String toString(){

    StringBuffer result = new StringBuffer();

    result.append(PolicyType.toString(paramPolicy)+(isOverrideable?" [Overrideable]":" [Not Overrideable]"));

    return result.toString();
  }
}
