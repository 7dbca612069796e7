/*
 * Declares the one call clients make to fetch byte data remotely.
 */
package test;

import uk.ac.calbevo.dcs.asa.storage.store.impl.localfilebased.ByteData;

public interface GetData {
    ByteData getData();
}
