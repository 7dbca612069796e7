package prilaZa;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Byte content readable as an array, a length or a stream.
 */
public interface IData {
  
  public byte[] getState();

  public long getSize();

  public InputStream getInputStream() throws FileNotFoundException ;

  public boolean equals(Object o);

}
