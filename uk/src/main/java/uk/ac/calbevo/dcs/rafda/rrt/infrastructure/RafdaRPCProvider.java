package uk.ac.calbevo.dcs.rafda.rrt.infrastructure;

/**
 * This interface defines the behaviour that RafdaRPCProviders must provide.
 * RafdaRPCProviders are responsible for enabling the invocation of method calls on objects.
 * <p>
 * Method calls are specified by a call to the 
 * {@code invokeMethod} method.
 * <p>
 * The getReturnType method gives the name of the return type of a method.
 */
public interface RafdaRPCProvider{
	
	/**
	 * Initialise the RafdaRPCProvider
	 */
	void init(Object serviceobj)throws Exception;

	Object invokeMethod(String methodName, Object[] args) throws Exception;
	
	Object getServiceObject();

	public String getReturnType(String methodName) throws Exception;

};
