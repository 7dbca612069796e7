/*
 * Wraps an in-memory byte array as IData; equality compares contents with any IData, whatever its
 * kind.
 */
package prilaZa;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

public class ByteData implements IData{

  private byte[] state;

  public ByteData(byte[] state){
    this.state = state;
  }

  /**
   * Returns the held array itself, so changes by callers show in this object.
   */
  public byte[] getState(){
    return this.state;
  }

  public long getSize(){
    return state.length;
  }

  public InputStream getInputStream(){
    return new ByteArrayInputStream(state);
  }

  public boolean equals(Object o){
    if(o instanceof IData && Arrays.equals(getState(),((IData)o).getState())){
      return true;
    }
    return false;
  }

  public String toString(){
    // Decodes the bytes with the platform default charset.
    return new String(state);
  }

}
