/*
 * Mutable int box, so an int can be stored as a HashMap value.
 */
package uk.ac.calbevo.dcs.rafda.rrt.soap;

/**
 * A class used to hold an int value such as an 'mrid'.
 */
public class IntHolder{ 
    public int value = 0;   

    public IntHolder(int x){
	value = x;
    }
}
