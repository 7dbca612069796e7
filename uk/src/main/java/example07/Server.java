package example07;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RRTPolicy;

public class Server
{
  public static void main( String args[] )
    throws Exception
  {
    /*
     * Verbose mode
     */

    RRTPolicy.SHOW_SOCKET_TRAFFIC = true;

    /*
     * Deploy a PersonManager to be accessible via Networked Method Invocations.
     */

    PersonManager pm = new PersonManager();

    RafdaRunTime.deploy( PersonManager.class, pm, "personManager" );
  }
}
