/*
 * Holds one chosen policy code, which is -1 until assigned.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.transmission;

public class TransmissionPolicy{

  public int chosenPolicy = -1;

}
