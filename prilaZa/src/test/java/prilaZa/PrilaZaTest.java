/*
 * Starts the sample programs as separate processes through Programs and checks what they print. It
 * covers the example01 client renaming a person, a 2500-byte a.jpg travelling to the client and
 * back, and a server started in a folder without a.jpg.
 */
package prilaZa;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.calbevo.dcs.rafda.rrt.Programs;

public class PrilaZaTest extends Programs {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void example01ClientRenamesTheServersPerson() throws Exception {
		server("example01.Server");
		String client = start("example01.Client").waitForExit();
		assertTrue(client, client.endsWith("p1 name is Ada\np1 name is Alex\n"));
	}

	@Test
	public void fileDataTravelsByValueBothWays() throws Exception {
		byte[] data = new byte[2500];
		// The fixed seed 7 gives the same bytes on every run, and the 2500 must match the count
		// that the client prints.
		new Random(7).nextBytes(data);
		Files.write(new File(folder.getRoot(), "a.jpg").toPath(), data);
		Program server = server(folder.getRoot(), "prilaZa.Server");
		assertHas(start("prilaZa.Client").waitForExit(), "Received 2500 bytes\n");
		assertHas(server.waitFor("putData"), "putData: 2500 bytes, equal to the data held: true\n");
	}

	@Test
	public void withoutTheFileTheServerStopsAndDeploysNothing() throws Exception {
		String server = start(folder.getRoot(), "prilaZa.Server").waitForExit();
		assertHas(server, "java.lang.IllegalStateException: Cannot find file: a.jpg\n");
		assertTrue(server, !server.contains("Deployed instance"));
	}

}
