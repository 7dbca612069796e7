package uk.ac.calbevo.dcs.rafda.rrt.infrastructure;

/**
 * Marks classes whose instances are never deployed: they always travel by value.
 */
public interface NotDeployable {
}
