/*
 * Fetches ByteData from the service deployed as "TestService", counts its bytes, then sends the
 * same data back through putData.
 */
package prilaZa;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

public class Client {

  private static final String HOSTNAME = "rafda-host.example";

  public static void main(String[] args) {
    try{
      GetData gd = (GetData)RafdaRunTime.getObjectByName(HOSTNAME,5001,"TestService");
      ByteData data = gd.getData();
      int count = 0;
      for(byte b : data.getState()){
        count++;
      }
      System.out.println("Received " + count + " bytes");
      gd.putData(data);
    }catch(Exception e){
      e.printStackTrace();
    }
  }
}
