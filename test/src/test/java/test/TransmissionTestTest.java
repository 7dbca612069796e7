/*
 * Starts the test.TransmissionTest server in a folder holding a.jpg, then runs its client. From
 * the SOAP traffic and the client's output, it checks that the server deploys a ByteData with no
 * name and that getDataResponse names ByteData as its javaType.
 */
package test;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.calbevo.dcs.rafda.rrt.Programs;

public class TransmissionTestTest extends Programs {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void getDataReturnsTheByteDataByReference() throws Exception {
		Files.write(new File(folder.getRoot(), "a.jpg").toPath(), "some bytes".getBytes("UTF-8"));
		Program server = server(folder.getRoot(), "test.TransmissionTest");
		String client = start("test.TransmissionTestClient").waitForExit();
		String byteData = "uk.ac.calbevo.dcs.asa.storage.store.impl.localfilebased.ByteData";
		assertHas(server.output(), "Deployed instance of (" + byteData + ") with no name");
		assertHas(server.output(), "---- Received\n<?xml");
		assertHas(client, "<getDataResponse>");
		assertHas(client, "<javaType xsi:type=\"xsd:string\">" + byteData + "</javaType>");
		// The client's output must not mention any exception, even one caught and printed.
		assertTrue(client, !client.contains("Exception"));
	}

}
