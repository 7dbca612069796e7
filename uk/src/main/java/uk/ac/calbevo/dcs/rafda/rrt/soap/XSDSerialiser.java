/*
 * Turns any object into its toString text; a null argument throws NullPointerException.
 */
package uk.ac.calbevo.dcs.rafda.rrt.soap;

public class XSDSerialiser{
    public static String serisalise(Object o){
        return o.toString();
    }
}
