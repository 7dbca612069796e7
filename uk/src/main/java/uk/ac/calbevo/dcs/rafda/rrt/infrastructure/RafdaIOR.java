package uk.ac.calbevo.dcs.rafda.rrt.infrastructure;

import java.util.UUID;

/**
 * Names a deployed object (uuid, javaType) or, when isRRT is set, a run time itself, together
 * with the values of the fields that its proxies cache.
 */
public abstract class RafdaIOR {

	public String uuid = null;
	public boolean isRRT = false;
	public String javaType = null;
	public String[] cachedFieldNames = null;
	public Object[] cachedFieldValues = null;

	/** Gives this IOR a new uuid. */
	public void initialise() {
		uuid = UUID.randomUUID().toString();
	}

	public boolean isRRT() {
		return isRRT;
	}

	public String getUUID() {
		return uuid;
	}

	/** Returns null when the field is not cached. */
	public Object getCachedFieldValue(String name) {
		for (int i = 0; cachedFieldNames != null && i < cachedFieldNames.length; i++) {
			if (name.equals(cachedFieldNames[i])) {
				return cachedFieldValues[i];
			}
		}
		return null;
	}

	public void setCachedFieldNames(String[] names) {
		cachedFieldNames = names;
	}

	public void setCachedFieldValues(Object[] values) {
		cachedFieldValues = values;
	}

	public abstract void dump(String message);

}
