/*
 * Public-field record passed to and from Policy methods. The policies in this package set only
 * percentage, always to 100.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.distribution;

import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.NotDeployable;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR;

public class Feedback implements NotDeployable{
  public RafdaIOR instantiatedComponent;
  public RafdaIOR preferredAddressSpace, fromAddressSpace;
  public Integer percentage;
}
