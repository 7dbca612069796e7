/*
 * Declares an empty class with no members and no entry point.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.transmission;

public class Main{
}
