/*
 * Per-class transmission settings: a PolicyType code, whether it may be overridden, and field
 * names to cache in proxies.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.transmission;

import java.util.HashSet;

public class ClassPolicy{

  public boolean isOverrideable = true;

  public int classPolicy = PolicyType.UNDEFINED;

  // Lists of names of fields to be cached in proxy objects for this class
  public HashSet cachedFields = new HashSet();

  public String toString(){
    return PolicyType.toString(classPolicy)+(isOverrideable?" [Overrideable]":" [Not Overrideable]");
  }

  public void cacheFieldInProxy(String fname){
    // Because the store is a HashSet, adding the same name twice records it once.
    cachedFields.add(fname);
  }
}
