/*
 * Holds a byte array as IData. Size, stream, string form and equality all read that one array,
 * which is stored and returned as given.
 */
package uk.ac.calbevo.dcs.asa.storage.store.impl.localfilebased;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

import uk.ac.calbevo.dcs.asa.storage.persistence.interfaces.IData;

public class ByteData implements IData {
    private byte [] state;

    public ByteData(byte [] state) {
        // The array is kept by reference, so later changes by the caller show here.
        this.state = state;
    }

    public byte[] getState() {
        return state;
    }

    public long getSize() {
        // A null array makes this throw NullPointerException.
        return state.length;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(state);
    }

    /**
     * Any IData with matching bytes counts as equal, not only ByteData; two null arrays also
     * match.
     */
    public boolean equals(Object o) {
        if(!(o instanceof IData)) {
            return false;
        }
        else if(!Arrays.equals(getState(), ((IData) o).getState())) {
            return false;
        }

        return true;
    }

    public String toString() {
        // Bytes are decoded with the platform's default charset.
        return new String(state);
    }
}
