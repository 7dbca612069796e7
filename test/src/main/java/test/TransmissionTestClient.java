/*
 * Looks up the object deployed as TestService on testhost.example port 5001, casts it to GetData
 * and calls getData once, ignoring the result.
 */
package test;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RRTPolicy;

public class TransmissionTestClient {
    public static void main(String[] args) {
        RRTPolicy.SHOW_SOCKET_TRAFFIC = true;

        GetData tt = null;

        try {
            tt = (GetData) RafdaRunTime.getObjectByName("testhost.example", 5001, "TestService");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // tt stays null when the lookup throws, so the call is skipped.
        if (tt != null) {
            tt.getData();
        }
    }
}
