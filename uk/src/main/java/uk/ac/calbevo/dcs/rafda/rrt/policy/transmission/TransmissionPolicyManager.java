/*
 * Keeps process-wide tables of transmission policies at class, method, parameter and return-value
 * level, and works out which integer policy applies to one call argument or return value. The
 * setters check the policy with PolicyType.isValid and store it in static maps keyed by dotted
 * strings. The getters read those maps, and the two resolve methods combine them in a fixed order
 * of precedence. A separate caching part records field and method names per class, and
 * addCachedStateToProxy copies the recorded public field values into a RafdaIOR. All state is
 * static and shared by every caller, so a policy must be set before the resolve methods can see
 * it.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.transmission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.MAL;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR;

public class TransmissionPolicyManager {
    /**
     * Constant false, so none of the trace prints below ever run.
     */
    private static final boolean VERBOSE = false;
    
    /**
     * Returned when no stored policy is non-zero; 0 is kept for null values and for entries that
     * are unset.
     */
    private static final int DEFAULT_POLICY = PolicyType.BY_REFERENCE;

    /**
     * Keyed by the fully qualified name from Class.getName. Method entries use "Class.method" and
     * parameter entries use "Class.method.n", so parameter 2 of com.a.B.f is stored under
     * "com.a.B.f.2" and all overloads of one name share an entry.
     */
    private static HashMap classPolicies = new HashMap();
    private static HashMap methodPolicies = new HashMap();
    private static HashMap paramPolicies = new HashMap();

    /**
     * Maps a class name to the HashSet of method names recorded by cacheMethodInProxy.
     */
    private static HashMap cachedMethods = new HashMap();
    
    // Non-overrideable return value and class policies win first, then the
    // overrideable ones in the same order, falling back to DEFAULT_POLICY.
    public static int getReturnTransmissionPolicy(String
        className, String methodName, Object returnValue, int depth) {
        // A null return value gets 0 before any table is consulted.
        if (returnValue == null) return PolicyType.UNDEFINED;
        
        int    policy = DEFAULT_POLICY;
        
        // Null here also covers a method entry whose depth limit is below the given depth, so that
        // entry takes no part in the checks below.
        MethodPolicy mp = getMethodPolicy(className, methodName, depth);
        if (mp != null && mp.returnPolicy != PolicyType.UNDEFINED && !mp.isReturnPolicyOverrideable) {
            
            
            policy = mp.returnPolicy;
            if (VERBOSE) System.out.println( "Call return value policy1 : " +
	                          PolicyType.toString(policy)+" for "+className+"."+methodName);
            return policy;
        }
        
        // Looked up by the runtime class of the returned value, not by className, which names the
        // class of the called method.
        ClassPolicy cp = getClassPolicy(returnValue.getClass().getName());
        
        if (cp != null && !cp.isOverrideable && cp.classPolicy != PolicyType.UNDEFINED) {
            policy = cp.classPolicy;
            if (VERBOSE) System.out.println( "Return value policy3 : " +
	                          PolicyType.toString(policy)+" for "+className+"."+methodName);
            return policy;
        } else
	    if (mp != null && mp.returnPolicy != PolicyType.UNDEFINED) {
                policy = mp.returnPolicy;
                if (VERBOSE) System.out.println( "Return value policy4 : " +
	                          PolicyType.toString(policy)+" for "+className+"."+methodName);
            } else
		if (cp != null  && cp.classPolicy != PolicyType.UNDEFINED) {
                    policy = cp.classPolicy;
                    if (VERBOSE) System.out.println( "Return value policy6 : " +
	                          PolicyType.toString(policy)+" for "+className+"."+methodName);
                }
                if (VERBOSE) System.out.println( "Return value policy7 : " +
	                          PolicyType.toString(policy)+" for "+className+"."+methodName);
                return policy;
                
    }
    
    // Non-overrideable parameter, method and class policies win first, then the
    // overrideable ones in the same order, falling back to DEFAULT_POLICY.
    public static int getTransmissionPolicy(String
        className, String methodName,
        int paramNumber, Object param, int depth) {
        // A null argument gets 0, because it has no class to look up.
        if (param == null) return PolicyType.UNDEFINED;
        int    policy = DEFAULT_POLICY;
        
        ParamPolicy pp = getParamPolicy(className, methodName, paramNumber,  depth);

        if (pp != null && !pp.isOverrideable && pp.paramPolicy != PolicyType.UNDEFINED) {
            policy = pp.paramPolicy;
            if (VERBOSE) System.out.println("Parameter policy2 : " +
	               +paramNumber+"," + PolicyType.toString(policy)+" for "+className+"."+methodName);
            return policy;
        }
        
        MethodPolicy mp = getMethodPolicy(className, methodName, depth);
        
        if (mp != null && mp.methodPolicy != PolicyType.UNDEFINED && !mp.isOverrideable) {
            policy = mp.methodPolicy;
            if (VERBOSE)  System.out.println( "Method policy4 : " +
	               +paramNumber+"," + PolicyType.toString(policy)+" for "+className+"."+methodName);
            return policy;
        };

        // Uses the argument's runtime class, so a subclass instance does not pick up its
        // superclass's entry.
        ClassPolicy cp = getClassPolicy(param.getClass().getName());
        
        if (cp != null && !cp.isOverrideable && cp.classPolicy != PolicyType.UNDEFINED) {
            policy = cp.classPolicy;
            
            if (VERBOSE) System.out.println( "Class policy6 : " +
	               +paramNumber+"," + PolicyType.toString(policy)+" for "+className+"."+methodName);
	    
            return policy;
        } else
	    if (pp != null && pp.paramPolicy != PolicyType.UNDEFINED) {
                policy = pp.paramPolicy;
                if (VERBOSE) System.out.println( "Parameter policy7 : " +
	               +paramNumber+"," + PolicyType.toString(policy)+" for "+className+"."+methodName);
            } else
		if (mp != null && mp.methodPolicy != PolicyType.UNDEFINED) {
                    policy = mp.methodPolicy;
                    if (VERBOSE) System.out.println( "method policy9 : " +
	               +paramNumber+"," + PolicyType.toString(policy)+" for "+className+"."+methodName);
                } else
		    if (cp != null && cp.classPolicy != PolicyType.UNDEFINED) {
                        policy = cp.classPolicy;
                        if (VERBOSE) System.out.println( "Class policy10 : " +
	               +paramNumber+"," + PolicyType.toString(policy)+" for "+className+"."+methodName);
                    }
		
                    return policy;
    }
    

    public static ClassPolicy getClassPolicy(String className) {
        // Null when the class has no entry; callers treat that the same as a zero policy.
        return (ClassPolicy)classPolicies.get(className);
    }
    
    public static MethodPolicy getMethodPolicy(String className,
        String methodName,
        int depth) {
        MethodPolicy mp = (MethodPolicy)methodPolicies.get(
            className + "." + methodName);
        // Example: an entry set with depth 3 is returned for depth 0 to 3 and gives null at depth
        // 4. An entry set with depth -1 was stored as Integer.MAX_VALUE, so it matches every
        // depth.
        if (mp != null && depth <= mp.depth)
            return mp;
        else
            return null;
    }
    
    public static ParamPolicy getParamPolicy(String className,
        String methodName,
        int paramNumber,
        int depth) {
        ParamPolicy pp;
        pp = (ParamPolicy)paramPolicies.get(
            className + "." + methodName + "." + paramNumber);
        // Same depth check as for method entries.
        if (pp != null && depth <= pp.depth)
            return pp;
        else
            return null;
    }
    
    
    public static void setClassPolicy(String className,
        int policy,
        boolean isOverrideable) {
        // An invalid policy is only reported, and the map is left unchanged.
        if (!PolicyType.isValid(policy)) {
            System.out.println("setClassPolicy : PolicyType " +
                PolicyType.toString(policy) + " is invalid");
            return;
        }
        // An existing ClassPolicy is reused so that any other state it holds, such as cached
        // fields, survives a change of policy.
        ClassPolicy cp = (ClassPolicy)classPolicies.get(className);
        if (cp == null)
            cp = new ClassPolicy();
        cp.classPolicy = policy;
        cp.isOverrideable = isOverrideable;
        classPolicies.put(className, cp);
	if (VERBOSE) System.out.println("Final map contains "+classPolicies.toString());
    }
    
    
    public static void setMethodPolicy(String className,
        String methodName,
        int policy,
        int depth,
        boolean isOverrideable) {
        if (!PolicyType.isValid(policy)) {
            System.out.println("setMethodPolicy: ERROR PolicyType " +
                PolicyType.toString(policy) + " is invalid");
            return;
        }
        MethodPolicy mp = (MethodPolicy)methodPolicies.get(
            className + "." + methodName);
        
        // Reusing the existing entry keeps any return policy that setReturnValuePolicy stored on
        // it.
        if (mp == null) mp = new MethodPolicy();
        mp.methodPolicy = policy;
        mp.isOverrideable = isOverrideable;
        // -1 stands for no depth limit. It is turned into Integer.MAX_VALUE so that
        // getMethodPolicy's depth check always passes.
        mp.depth = (depth == -1) ? Integer.MAX_VALUE : depth;
        methodPolicies.put(className + "." + methodName, mp);
    }
    
    
    public static void setParamPolicy(String className,
        String methodName,
        int paramNumber,
        int policy,
        int depth,
        boolean isOverrideable) {
        if (!PolicyType.isValid(policy)) {
            System.out.println("setParamPolicy : ERROR PolicyType " +
                PolicyType.toString(policy) + " is invalid");
            return;
        }
        ParamPolicy pp = (ParamPolicy)paramPolicies.get(
            className + "." + methodName + "." + paramNumber);
        if (pp == null) pp = new ParamPolicy();
        pp.paramPolicy = policy;
        pp.isOverrideable = isOverrideable;
        // Same -1 to Integer.MAX_VALUE mapping as for method entries.
        pp.depth = (depth == -1) ? Integer.MAX_VALUE : depth;
        paramPolicies.put(className + "." + methodName + "." + paramNumber,pp);
    }
    
    
    public static void setReturnValuePolicy(String className,
        String methodName,
        int policy,
        boolean isOverrideable) {
        if (!PolicyType.isValid(policy)) {
            System.out.println("setReturnValuePolicy : ERROR PolicyType " +
                PolicyType.toString(policy) + " is invalid");
            return;
        }
        MethodPolicy mp = (MethodPolicy)methodPolicies.get(
            className + "." + methodName);
        if (mp == null) mp = new MethodPolicy();
        // Only the return-value fields are written, so methodPolicy and depth stay as set by
        // setMethodPolicy.
        mp.returnPolicy = policy;
        mp.isReturnPolicyOverrideable = isOverrideable;
        methodPolicies.put(className + "." + methodName, mp);
    }
    
    
    public static void removeClassPolicy(String className) {
        // Removing a class with no entry does nothing.
        classPolicies.remove(className);

    }
    
    public static void removeMethodPolicy(String className,String methodName) {
        // An absent entry returns early, so removing an unknown method has no effect.
        MethodPolicy mp =     (MethodPolicy)methodPolicies.get(
            className + "." + methodName);
        if (mp == null)
		    return; 
        methodPolicies.remove(className + "." + methodName);

    }


    public static void removeParamPolicy(String className,
                                         String methodName,
                                         int paramNumber) {
        ParamPolicy pp = (ParamPolicy)paramPolicies.get(
            className + "." + methodName + "." + paramNumber);
        if (pp == null)
		return;
        paramPolicies.remove(className + "." +methodName + "." + paramNumber);
    }


    /**
     * Prints all three tables through each policy object's toString; entries come out in HashMap
     * order, which is unspecified.
     */
    public static void dumpDB() {
        Object key = null;
        
        System.out.println("\n********** DB dump **********");

	Iterator classIterator = classPolicies.keySet().iterator();

        while(classIterator.hasNext()) {
                key = classIterator.next();
                System.out.println("Class: " + key
                                   + " => "
                                   + classPolicies.get(key));
	}
	
        MethodPolicy mp = null;
	Iterator methodIterator = methodPolicies.keySet().iterator();

        while(methodIterator.hasNext()) {
                key = methodIterator.next();
                mp = (MethodPolicy)
                methodPolicies.get(key);
                System.out.println("Method: " + key
                                   + " => "
                                   + mp);
        }
        
        ParamPolicy pp = null;
	Iterator paramIterator = paramPolicies.keySet().iterator();

        while(paramIterator.hasNext()) {
                key = paramIterator.next();
                pp = (ParamPolicy)paramPolicies.get(key);
                System.out.println("Param: " + key
                                   + " => "
                                   + pp);
        }

	System.out.println("******** End DB dump ********");

    }


    //CACHING:
    
    
     public static void setFieldToCache(Class clazz,
                                        String field,
                                        String getMethod,
                                        String setMethod)
    {
        // Registers the field under the class name and records both accessor names as cached
        // methods of that class.
        String name=clazz.getName();

	setFieldToBeCached (name, field);
        cacheMethodInProxy (name, getMethod);  
        cacheMethodInProxy (name, setMethod);
    }

	public static void setMehtodToCache(Class clazz,
                                        String method)
    {
        String name=clazz.getName();

        // Only records the method; no ClassPolicy is created or changed.
        cacheMethodInProxy (name, method);
    }

    public static void setFieldToBeCached (String className, String field)
     { 
	// Creates the ClassPolicy if it is absent, so caching can be set up for a class that has no
	// transmission policy.
	ClassPolicy cp = (ClassPolicy)classPolicies.get(className);
	if (cp == null) cp = new ClassPolicy();
	cp.cacheFieldInProxy (field);
	classPolicies.put(className, cp);
 
     }
    
    public static void addCachedStateToProxy (RafdaIOR paramIOR,Object param)
    {
                // Looks up the runtime class of the object being sent.
                String proxyClassName = param.getClass().getName();
		ClassPolicy cp = getClassPolicy(proxyClassName);
                
		// With no policy or no cached fields, the IOR is left untouched.
		if ((cp == null) || (cp.cachedFields.size() == 0)) return;
                    
		String[] fnames = new String[cp.cachedFields.size()];
		Object[] objs = new Object[cp.cachedFields.size()];

		//Iterate through the list of fields to cache and get their values
		int x = 0;
		// Both arrays are filled in iteration order, so fnames[i] pairs with objs[i].
		// Class.getField finds only public fields, including inherited ones; on a failure that
		// slot stays null and the loop goes on.
		Iterator iterator = cp.cachedFields.iterator ();
		while (iterator.hasNext())
		{
                    fnames[x] = (String) iterator.next();
		    try
		    {
		    objs[x] = param.getClass().getField(fnames[x]).get(param);
		    }
		    catch(Exception e)
		    {
			System.out.println("Could not obtain find a field called "+fnames[x]+" in "+param+". Maybe it is non-public?");e.printStackTrace();

		    }
                    x++;
		}
		//Add them to the ior
		paramIOR.setCachedFieldNames (fnames);
		paramIOR.setCachedFieldValues (objs);
    }

    public static void cacheMethodInProxy (String className, String methodName)
     {
	 HashSet methodSet=(HashSet) cachedMethods.get(className);
	 // The set for a class is created lazily the first time a method is added.
	 if (methodSet == null)
	 {
	     methodSet=new HashSet();
	     cachedMethods.put(className,methodSet);
	 }
	 methodSet.add(methodName);
	 // After each addition, MAL.removeFromIORCache is called with the class name.
	 MAL.removeFromIORCache(className);
     }

    /**
     * Null when no method of the class has been recorded.
     */
    public static HashSet getCachedMethodSet (String className)
     {return (HashSet)cachedMethods.get(className);}
}
