/*
 * Converts a HashMap to and from a pair of parallel arrays, with keys at index 0 and values at
 * index 1, and each key at the same position as its value.
 */
package uk.ac.calbevo.dcs.rafda.rrt.soap.customserialisers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import uk.ac.calbevo.dcs.rafda.rrt.soap.AbstractCustomSerialiser;

public class java_util_HashMap extends AbstractCustomSerialiser {
	public  Object[] convertObjectToArrayOfValues(Object o) {
	    HashMap hm = (HashMap) o;
		int s = hm.entrySet().size();
		
		Object[] keys = new Object[s];
		Object[] values = new Object[s];

		Iterator i = hm.entrySet().iterator();
		while(i.hasNext()) {
		    Map.Entry m = (Map.Entry) i.next();
			// The arrays fill from the end, e.g. three entries go to indices 2, 1 then 0.
			s--;
			keys[s]= m.getKey();
			values[s] = m.getValue();
		}
			
		return new Object[] { keys, values };
	}

    public  void initializeObjectUsingArrayOfValues(Object o, Object[] os) {
	    HashMap hm = (HashMap) o;

		Object[] keys = (Object[]) os[0];
		Object[] values = (Object[]) os[1];

		for(int i =0; i< keys.length;i++) {
			hm.put(keys[i], values[i]);
		}
	}
}
