/*
 * Exposes a file's content as IData without caching it, so every state, size or stream request
 * reads the file afresh.
 */
package prilaZa;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class FileData implements IData {
  
  private File theFile;

  public FileData(File f){
    theFile = f;
  }

  public byte[] getState(){
    // Array length comes from the file length at this moment, narrowed to int.
    byte[] data  = new byte[(int)getSize()];
    try(FileInputStream in = new FileInputStream(theFile)){
      in.read(data);
    } catch(FileNotFoundException fnfe){
      throw new IllegalStateException("Cannot find file: " + theFile.getName(), fnfe);
    } catch(IOException ioe){
      throw new IllegalStateException("IO error: " + theFile.getName(), ioe);
    }
    return data;
  }

  public long getSize(){
    return theFile.length();
  }

  /**
   * Each call opens a new stream that the caller must close.
   */
  public InputStream getInputStream() throws FileNotFoundException{
    return new FileInputStream(theFile);
  }

  public boolean equals(Object o){
    // Reads both whole contents into memory to compare them.
    if(o instanceof IData && Arrays.equals(getState(),((IData)o).getState())){
      return true;
    }
    return false;
  }



}
