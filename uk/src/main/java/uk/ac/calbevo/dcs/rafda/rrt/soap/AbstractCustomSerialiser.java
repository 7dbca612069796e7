/*
 * Base for custom serialisers. A subclass only turns an object into an ordered value array and
 * back. serialise packs those values into a CustomSerializedObjectWrapper and hands it to
 * GenericSerializer together with the object's class, and init passes the values straight to the
 * subclass.
 */
package uk.ac.calbevo.dcs.rafda.rrt.soap;

import uk.ac.calbevo.dcs.rafda.rrt.generic.GenericSerializer;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaRuntimeException;

public abstract class AbstractCustomSerialiser implements CustomSerialiser{
    
    /**
     * Returns an array of values in the order in which they should be used by the deserialisation
     * mechanism in the reverse method. 
     */
    abstract public Object[] convertObjectToArrayOfValues(Object o);
    
    /**
     * This method should take the reference of the object and sequence of values and use them to 
     * initialise the state of the object.
     */
    abstract public void initializeObjectUsingArrayOfValues(Object o, Object[] args);


    public int serialise(Object o, int paramNumber, int depth, SerialisedArg sa, RafdaSOAP r){
        Object[] values = convertObjectToArrayOfValues(o);
        CustomSerializedObjectWrapper cw = null;
        // The wrapper has only ten slots, so more than ten values cannot be written.
        if (values.length <= 10){
            cw = new CustomSerializedObjectWrapper(values);
        }
        else throw new RafdaRuntimeException(new Exception(getClass().getName() + " gave " + values.length + " values, more than ten"));
        try{
            return GenericSerializer.serialise(o.getClass(), cw, paramNumber, depth, sa , r);
        }
        catch(Exception e){
            // Reached only when GenericSerializer throws; the failure goes on to the caller.
            System.out.println("ERROR: AbstractCustomSerialiser failed to serialize");
            throw new RafdaRuntimeException(e);
        }
    }
    
    public void init(Object o, Object[] args){
        initializeObjectUsingArrayOfValues(o, args);
    }

}
