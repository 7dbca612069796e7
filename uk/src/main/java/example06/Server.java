package example06;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

public class Server
{
  public static void main( String args[] )
    throws Exception
  {
    /*
     * Deploy House with all-default transmission policies
     */

    RafdaRunTime.deploy( House.class, new House(), "house" );
  }
}
