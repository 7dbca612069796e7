/*
 * Stand-in written for this project: the original uk.ac.dcs.stand.dcs.javacompiler library is
 * not served by any registry. This replacement works over the JDK's javax.tools compiler: it
 * compiles one source text into a working folder and loads the class from there.
 */
package uk.ac.dcs.stand.dcs.javacompiler;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class DynamicCompiler {

	private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE);
	private static final Pattern CLASS = Pattern.compile("public\\s+(?:(?:abstract|final)\\s+)*class\\s+(\\w+)");

	private final Properties properties = new Properties();
	private File workDir;

	public DynamicCompiler() {
		properties.setProperty("javaClassPath", System.getProperty("java.class.path"));
	}

	public String getProperty(String name) {
		return properties.getProperty(name);
	}

	public void setProperty(String name, String value) {
		properties.setProperty(name, value);
	}

	public Class compileClass(String source) throws CompilationException {
		Matcher pm = PACKAGE.matcher(source);
		Matcher cm = CLASS.matcher(source);
		if (!cm.find())
			throw new CompilationException("no public class in source");
		String pkg = pm.find() ? pm.group(1) : "";
		String name = pkg.isEmpty() ? cm.group(1) : pkg + "." + cm.group(1);
		try {
			if (workDir == null)
				workDir = Files.createTempDirectory("dyncomp").toFile();
			File src = new File(workDir, name.replace('.', File.separatorChar) + ".java");
			src.getParentFile().mkdirs();
			Files.write(src.toPath(), source.getBytes(StandardCharsets.UTF_8));

			JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
			if (compiler == null)
				throw new CompilationException("no system Java compiler (a JRE without javac?)");
			DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
			StandardJavaFileManager files = compiler.getStandardFileManager(diagnostics, null, StandardCharsets.UTF_8);
			List<String> options = Arrays.asList("-classpath", getProperty("javaClassPath"),
					"-d", workDir.getPath(), "-nowarn");
			boolean ok = compiler.getTask(null, files, diagnostics, options, null,
					files.getJavaFileObjects(src)).call();
			files.close();
			if (!ok) {
				StringBuilder message = new StringBuilder("compiling " + name + " failed:");
				for (Diagnostic<? extends JavaFileObject> d : diagnostics.getDiagnostics())
					message.append('\n').append(d.getLineNumber()).append(": ").append(d.getMessage(null));
				throw new CompilationException(message.toString());
			}
			URLClassLoader loader = new URLClassLoader(new URL[] { workDir.toURI().toURL() },
					ClassLoader.getSystemClassLoader());
			return loader.loadClass(name);
		} catch (IOException e) {
			throw new CompilationException(e.toString());
		} catch (ClassNotFoundException e) {
			throw new CompilationException(e.toString());
		}
	}

	/** Deletes the sources and class files written so far; classes already loaded stay usable. */
	public void clean() {
		if (workDir == null)
			return;
		List<Path> paths = new ArrayList<Path>();
		try (Stream<Path> walk = Files.walk(workDir.toPath())) {
			walk.forEach(paths::add);
			for (int i = paths.size() - 1; i > 0; i--) // deepest first; the folder itself stays
				Files.deleteIfExists(paths.get(i));
		} catch (IOException e) {
			// what could not be deleted stays
		}
	}
}
