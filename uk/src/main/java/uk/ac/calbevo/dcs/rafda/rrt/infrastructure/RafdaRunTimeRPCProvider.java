/*
 * Serves calls aimed at the runtime itself. invokeMethod matches the method name against a fixed
 * list and forwards the positional arguments to the matching static RafdaRunTime method.
 * getReturnType maps a method name to the fully qualified name of its return type. No service
 * object stands behind this provider, so init does nothing and getServiceObject returns null.
 */
package uk.ac.calbevo.dcs.rafda.rrt.infrastructure;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;
import uk.ac.calbevo.dcs.rafda.rrt.policy.distribution.Context;

public class RafdaRunTimeRPCProvider implements RafdaRPCProvider {

	public void init(Object serviceobj) throws Exception {
	
	}

	public Object getServiceObject() {
		
		return null;
	}

	/**
	 * Each branch casts args by position, so args must hold at least the needed count in the
	 * listed types. For example, createLocalObjectWithFactory needs a String, an Integer and a
	 * Context; a shorter array fails with ArrayIndexOutOfBoundsException and a wrong type fails
	 * with ClassCastException.
	 */
	public Object invokeMethod(String methodName, Object[] args)
			throws Exception {
	
		if (methodName.equals("createLocalObjectWithFactory")){	
			return RafdaRunTime.createLocalObjectWithFactory((String)(args[0]), (Integer)(args[1]), (Context)(args[2]));
		}
		else if (methodName.equals("createLocalObject")){	
			return RafdaRunTime.createLocalObject((String)(args[0]), (String)(args[1]));
		}
		else if (methodName.equals("getIORForName")){	
			return RafdaRunTime.getIORForName((String)(args[0]));
		}
		else if (methodName.equals("deployReturnIOR")){	
			return RafdaRunTime.deployReturnIOR((String)(args[0]), args[1], (String)(args[2]));
		}
		else{
			System.out.println("RRTRPCProvider cannot handle method: " + methodName);
			throw new NoSuchMethodException(methodName);
		}
	}
	
	/**
	 * Answers from the name alone, without looking at any arguments; an unmatched name throws
	 * NoSuchMethodException.
	 */
	public String getReturnType(String methodName) throws Exception {
		if (methodName.equals("createLocalObjectWithFactory")){	
			return "uk.ac.calbevo.dcs.rafda.rrt.policy.distribution.Feedback";
		}
		else if (methodName.equals("createLocalObject")){	
			return "uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR";
		}
		else if (methodName.equals("createLocalClass")){	
			return "uk.ac.calbevo.dcs.rafda.rrt.policy.distribution.Feedback";
		}
		else if (methodName.equals("getClassInstanceIOR")){	
			return "uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR";
		}
		else if (methodName.equals("getClassInstanceRRT")){	
			return "uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR";
		}
		else if (methodName.equals("getIORForName")){	
			return "uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR";
		}
		else if (methodName.equals("deployReturnIOR")){	
			return "uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR";
		}
		else{
			System.out.println("RRTRPCProvider cannot get return type for method: " + methodName);
			throw new NoSuchMethodException(methodName);
		}

	}

	
}
