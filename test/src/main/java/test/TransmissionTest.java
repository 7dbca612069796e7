/*
 * Reads a file's bytes once, when constructed, into a ByteData that getData returns. The main
 * method builds an instance over a.jpg and deploys it through RafdaRunTime under the name
 * TestService, so remote callers reach it by that name.
 */
package test;

import java.io.File;

import uk.ac.calbevo.dcs.asa.storage.store.impl.localfilebased.ByteData;
import prilaZa.FileData;
import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RRTPolicy;

public class TransmissionTest implements GetData {
    private ByteData data;

    public TransmissionTest(String filename) {
        // A relative name such as a.jpg resolves against the process's working directory.
        FileData f = new FileData(new File(filename));
        data = new ByteData(f.getState());
    }

    public ByteData getData() {
        return data;
    }

    public static void main(String [] args) {
        GetData tt = new TransmissionTest("a.jpg");

        RRTPolicy.SHOW_SOCKET_TRAFFIC = true;

        try {
            // Any deployment failure is only printed, after which main returns.
            RafdaRunTime.deploy(TransmissionTest.class, tt, "TestService");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
