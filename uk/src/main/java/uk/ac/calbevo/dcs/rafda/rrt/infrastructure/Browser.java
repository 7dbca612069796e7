/*
 * Renders objects and classes as readable text through reflection. Fields come from fields(),
 * which collects non-static fields from the class and, when asked, every superclass up to Object,
 * subclass first; value() reads each one and turns a failed read into text rather than an
 * exception. The HTML forms escape field values with html() before placing them in table cells.
 */
package uk.ac.calbevo.dcs.rafda.rrt.infrastructure;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Shows the fields of an object, or the methods of a type, as text or as an HTML table. With
 * inherited set, those of the superclasses are shown too.
 */
public class Browser {

	public static String browse(Object o, boolean inherited) {
		StringBuffer sb = new StringBuffer("Instance of " + o.getClass().getName() + "\n");
		Field[] fs = fields(o.getClass(), inherited);
		for (int i = 0; i < fs.length; i++) {
			sb.append("    " + fs[i].getType().getName() + " " + fs[i].getName() + " = " + value(fs[i], o) + "\n");
		}
		return sb.toString();
	}

	public static String browseAsHTML(Class c, boolean inherited) {
		StringBuffer sb = new StringBuffer("<table border=\"1\">\n<tr><td><b>Returns</b></td><td><b>Method</b></td></tr>\n");
		// The two branches differ: getMethods gives only public methods, inherited ones included,
		// while getDeclaredMethods gives this class's methods of every access level.
		Method[] ms = inherited ? c.getMethods() : c.getDeclaredMethods();
		for (int i = 0; i < ms.length; i++) {
			StringBuffer params = new StringBuffer();
			Class[] ps = ms[i].getParameterTypes();
			for (int x = 0; x < ps.length; x++) {
				// Parameters are joined with commas, for example "int, java.lang.String".
				params.append((x == 0 ? "" : ", ") + ps[x].getName());
			}
			sb.append("<tr><td>" + ms[i].getReturnType().getName() + "</td><td>" + ms[i].getName() + "(" + params + ")</td></tr>\n");
		}
		return sb.append("</table>\n").toString();
	}

	public static String browseAsHTML(Object o, boolean inherited) {
		StringBuffer sb = new StringBuffer("<table border=\"1\">\n<tr><td><b>Type</b></td><td><b>Field</b></td><td><b>Value</b></td></tr>\n");
		Field[] fs = fields(o.getClass(), inherited);
		for (int i = 0; i < fs.length; i++) {
			sb.append("<tr><td>" + fs[i].getType().getName() + "</td><td>" + fs[i].getName() + "</td><td>"
					+ html(value(fs[i], o)) + "</td></tr>\n");
		}
		return sb.append("</table>\n").toString();
	}

	private static Field[] fields(Class c, boolean inherited) {
		ArrayList list = new ArrayList();
		// With inherited false, the step sets c to null, so only the given class is read.
		for (; c != null; c = inherited ? c.getSuperclass() : null) {
			Field[] fs = c.getDeclaredFields();
			for (int i = 0; i < fs.length; i++) {
				if (!Modifier.isStatic(fs[i].getModifiers())) {
					list.add(fs[i]);
				}
			}
		}
		return (Field[]) list.toArray(new Field[list.size()]);
	}

	private static String value(Field f, Object o) {
		try {
			// Opens private fields; if access or the read fails, the value shows as a message
			// rather than aborting the whole listing.
			f.setAccessible(true);
			return String.valueOf(f.get(o));
		} catch (Exception e) {
			return "(not readable: " + e + ")";
		}
	}

	private static String html(String s) {
		// The ampersand is replaced first, so the entities added next are not escaped twice.
		return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
	}

}
