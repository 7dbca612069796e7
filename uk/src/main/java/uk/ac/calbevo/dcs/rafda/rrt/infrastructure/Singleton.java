/*
 * Lets a type expose one shared instance through getSingleton.
 */
package uk.ac.calbevo.dcs.rafda.rrt.infrastructure;

public interface Singleton {

	Object getSingleton();

}
