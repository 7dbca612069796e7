package uk.ac.calbevo.dcs.rafda.rrt.infrastructure;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;
import uk.ac.calbevo.dcs.rafda.rrt.policy.distribution.Context;

public class RafdaRunTimeRPCProvider implements RafdaRPCProvider {

	public void init(Object serviceobj) throws Exception {
	
	}

	public Object getServiceObject() {
		
		return null;
	}

	public Object invokeMethod(String methodread, Object[] args)
			throws Exception {
	
		if (methodread.equals("createLocalObjectWithFactory")){	
			return RafdaRunTime.createLocalObjectWithFactory((String)(args[0]), (Integer)(args[1]), (Context)(args[2]));
		}
		else if (methodread.equals("createLocalObject")){	
			return RafdaRunTime.createLocalObject((String)(args[0]), (String)(args[1]));
		}
		else if (methodread.equals("getIORForName")){	
			return RafdaRunTime.getIORForName((String)(args[0]));
		}
		else if (methodread.equals("deployReturnIOR")){	
			return RafdaRunTime.deployReturnIOR((String)(args[0]), args[1], (String)(args[2]));
		}
		else{
			System.out.println("RRTRPCProvider cannot handle method: " + methodread);
			throw new NoSuchMethodException(methodread);
		}
	}
	
	public String getReturnType(String methodread) throws Exception {
		if (methodread.equals("createLocalObjectWithFactory")){	
			return "uk.ac.calbevo.dcs.rafda.rrt.policy.distribution.Feedback";
		}
		else if (methodread.equals("createLocalObject")){	
			return "uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR";
		}
		else if (methodread.equals("createLocalClass")){	
			return "uk.ac.calbevo.dcs.rafda.rrt.policy.distribution.Feedback";
		}
		else if (methodread.equals("getClassInstanceIOR")){	
			return "uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR";
		}
		else if (methodread.equals("getClassInstanceRRT")){	
			return "uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR";
		}
		else if (methodread.equals("getIORForName")){	
			return "uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR";
		}
		else if (methodread.equals("deployReturnIOR")){	
			return "uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR";
		}
		else{
			System.out.println("RRTRPCProvider cannot get return type for method: " + methodread);
			throw new NoSuchMethodException(methodread);
		}

	}

	
}
