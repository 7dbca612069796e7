/*
 * Serves one file's bytes as GetData, deployed under "TestService", which the prilaZa client looks
 * up by that name.
 */
package prilaZa;

import java.io.File;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;
import uk.ac.calbevo.dcs.rafda.rrt.policy.transmission.PolicyType;
import uk.ac.calbevo.dcs.rafda.rrt.policy.transmission.TransmissionPolicyManager;

public class Server implements GetData{
  
  private ByteData data;

  static {
    // Runs when the class loads, so ByteData's BY_VALUE policy is set before main deploys
    // anything.
    TransmissionPolicyManager.setClassPolicy(ByteData.class.getName(),PolicyType.BY_VALUE,true);
  }

  /**
   * Leaves data null, so getData returns null until putData is called.
   */
  public Server(){
    
  }

  public Server(String filename){
    FileData f = new FileData(new File(filename));
    // The file is read once, here; later changes to it are not seen.
    data = new ByteData(f.getState());
  }

  public ByteData getData(){
    return data;
  }

  public void putData(ByteData data){
    int count = 0;
    for(byte b : data.getState()){
      count++;
    }
    // Compares the incoming bytes with the data currently held; against a null holding this prints
    // false.
    System.out.println("putData: " + count + " bytes, equal to the data held: " + data.equals(this.data));
    // The incoming object replaces the held data.
    this.data = data;
  }

  public static void main(String[] args){
    GetData tt = new Server("a.jpg");
    try{
      // Deploys this instance under the name the client looks up.
      RafdaRunTime.deploy(Server.class,tt,"TestService");
    }catch(Exception e){
      e.printStackTrace();
    }
  }
}
