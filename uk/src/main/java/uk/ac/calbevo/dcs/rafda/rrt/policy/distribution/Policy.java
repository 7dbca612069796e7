/*
 * Contract a distribution policy fulfils: pick one address space for a class, list the acceptable
 * ones, judge whether local instantiation is acceptable, and take Feedback. Each query receives
 * the class name, an array dimension and a Context.
 */
package uk.ac.calbevo.dcs.rafda.rrt.policy.distribution;

import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR;

public interface Policy{
  //
  // Interrogation
  //
  // Given a class and a context object, where should we place our instance ?
  RafdaIOR getBestAddressSpace(String classname, int arrayDimension, Context context);
  // Given a class and a context object, where are the acceptable places to store instances ?
  // Returned object is an Iterator whose elements are RafdaIORs.
  java.util.Iterator getAllAddressSpaces(String classname, int arrayDimension, Context context);
  // Given a class and a context object, is it ok to instantiate here ?
  Feedback isLocalAddressSpaceAcceptable(String classname, int arrayDimension, Context context);
  //
  // Feedback
  //
  void putFeedback(Feedback feedback);
};
