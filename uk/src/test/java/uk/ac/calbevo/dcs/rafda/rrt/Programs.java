package uk.ac.calbevo.dcs.rafda.rrt;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.After;

/**
 * Starts programs as a user does, each in its own JVM on this test's class path, and reads what
 * they print. Every program still running is stopped after each test.
 */
public abstract class Programs {

	private List<Program> started = new ArrayList<Program>();

	protected Program start(File dir, String main) throws Exception {
		Program p = new Program(dir, main);
		started.add(p);
		return p;
	}

	protected Program start(String main) throws Exception {
		return start(new File("target"), main);
	}

	/** Starts a server and waits until it has deployed. */
	protected Program server(File dir, String main) throws Exception {
		Program p = start(dir, main);
		p.waitFor("Deployed instance");
		return p;
	}

	protected Program server(String main) throws Exception {
		return server(new File("target"), main);
	}

	@After
	public void stopAll() throws Exception {
		for (Program p : started) {
			p.process.destroy();
			p.process.waitFor();
		}
	}

	public static void assertHas(String output, String text) {
		assertTrue("No \"" + text + "\" in:\n" + output, output.contains(text));
	}

	/** An HTTP GET of a run time's page. */
	public static String page(int port, String path) throws Exception {
		Scanner s = new Scanner(new URL("http://localhost:" + port + path).openStream(), "UTF-8").useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	public static int count(String s, String text) {
		return s.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	/** The lines that start with the prefix, each ended by a newline. */
	public static String lines(String s, String prefix) {
		StringBuffer sb = new StringBuffer();
		for (String line : s.split("\n")) {
			if (line.startsWith(prefix)) {
				sb.append(line).append('\n');
			}
		}
		return sb.toString();
	}

	public static class Program {
		final Process process;
		private final StringBuffer output = new StringBuffer();

		Program(File dir, String main) throws Exception {
			process = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), main).directory(dir)
					.redirectErrorStream(true).start();
			new Thread() {
				public void run() {
					try {
						BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
						for (String line; (line = in.readLine()) != null;) {
							output.append(line).append('\n');
						}
					} catch (Exception e) {
					}
				}
			}.start();
		}

		public synchronized String output() {
			return output.toString();
		}

		public String waitFor(String text) throws Exception {
			return waitFor(text, 1);
		}

		/** Waits until the program has printed the text so often and returns all that it printed. */
		public String waitFor(String text, int times) throws Exception {
			for (int i = 0; i < 600 && count(output(), text) < times; i++) {
				Thread.sleep(100);
			}
			if (count(output(), text) < times) {
				fail("Not " + times + " times \"" + text + "\" in:\n" + output());
			}
			return output();
		}

		/** Waits until the program ends and returns all that it printed. */
		public String waitForExit() throws Exception {
			if (!process.waitFor(60, TimeUnit.SECONDS)) {
				fail("Still running:\n" + output());
			}
			Thread.sleep(200);
			return output();
		}
	}
}
