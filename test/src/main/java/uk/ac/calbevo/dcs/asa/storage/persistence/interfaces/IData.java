/*
 * Contract for stored data: its raw bytes, their length, a stream over them, and content equality.
 */
package uk.ac.calbevo.dcs.asa.storage.persistence.interfaces;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface IData {
    
    public byte[] getState();

    public long getSize();

    public InputStream getInputStream() throws FileNotFoundException;

    public boolean equals(Object o);

}
