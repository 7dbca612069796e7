/*
 * Gives each object a sequential id, starting at 0, for one serialisation; mrs grows to hold them.
 */
package uk.ac.calbevo.dcs.rafda.rrt.soap;

import java.util.HashMap;

public class SerialisedArg{ 
    public static String tag = "tag";
    public int nextMrid = 0;
    public String ser = null;
    public String[] mrs = new String[400];
    private HashMap assignedIDs = new HashMap();

    /**
     * Returns -1 for an object that has no id yet. Lookup uses equals and hashCode, so equal
     * objects share an id.
     */
    public int getMRid(Object o){
        Object id = assignedIDs.get(o);
        if(id != null) return ((IntHolder)id).value;
        return -1;
    }
    
    /**
     * Example: the first call returns 0 and leaves nextMrid at 1. Calling it again for the same
     * object replaces its id.
     */
    public int generateMRid(Object o){
        if(nextMrid == mrs.length) mrs = java.util.Arrays.copyOf(mrs, mrs.length * 2);
        assignedIDs.put(o, new IntHolder(nextMrid));
        return nextMrid++;
    }
}
