/*
 * Contract for per-type serialisers: serialise writes an object through RafdaSOAP into a
 * SerialisedArg and returns an int, and init later rebuilds an object from the value array.
 */
package uk.ac.calbevo.dcs.rafda.rrt.soap;

public interface CustomSerialiser {

    /**
     * Will perform serialisation. Firstly it 
     * should convert the object into an ordered array of values. 
     * It should then call GenericSerializer.serialise.
     */
    public int serialise(Object o, 
	int paramNumber, 
	int depth, 
	SerialisedArg sa, 
	RafdaSOAP r);
	
	    
    /**
     * This method should take the reference of the object and sequence of values and use them to 
     * initialise the state of the object.
     */
    public void init(Object o, Object[] args);
    
    
}
