/*
 * Runs the Swing proof editor end to end through its own components. start() calls
 * InitialAssembly.main once for the whole class and finds the window titled "Frege Logic Editor",
 * and every test then drives that one shared frame. Every component access, click and key press
 * goes through edt, so it runs on the Swing event thread while the test thread waits for the
 * result. Most tests begin with freshProof, which presses Clear so earlier tests leave no trace.
 * Converted output goes through the converter toolbar to a file in a temporary folder, and the
 * test reads it back from there.
 */
package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.assembly;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.BegrToolbar;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.Formula;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.FormulaEditor;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.PLine;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.Quantifier;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.Turnstile;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.ProofRoot;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.XMLtoLaTeXConverter;

/** Starts the editor as its main does and drives it through its own components. */
public class InitialAssemblyTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Static so that all tests share the one editor window opened in start(); it is set once and
	 * never replaced.
	 */
	private static Frame frame;

	@BeforeClass
	public static void start() throws Exception {
		// invokeAndWait makes main finish building its windows before the search below looks for
		// the frame.
		SwingUtilities.invokeAndWait(() -> InitialAssembly.main(new String[0]));
		frame = edt(() -> {
			for (Frame f : Frame.getFrames())
				if ("Frege Logic Editor".equals(f.getTitle()))
					return f;
			// Returning null here makes the assertNotNull below fail the whole class with "no
			// editor window".
			return null;
		});
		assertNotNull("no editor window", frame);
	}

	@Test
	public void windowShowsTheSampleProof() throws Exception {
		assertTrue(edt(() -> frame.isShowing()));
		ProofRoot proof = edt(() -> find(frame, ProofRoot.class).get(0));
		// The ProofRoot found in the component tree must be the very object that the static
		// getCurrentProofRoot returns, not an equal copy.
		assertSame(ProofRoot.getCurrentProofRoot(), proof);
		assertTrue(edt(() -> proof.isShowing()));
		assertEquals("Formula 1", edt(() -> proof.getRootPLine().getFormula().getFormula()));
		// The TreeSet sorts the names and drops duplicates, so the order of the component tree
		// does not matter to the comparison.
		TreeSet<String> formulas = edt(() -> {
			TreeSet<String> names = new TreeSet<String>();
			for (Formula f : find(proof, Formula.class))
				names.add(f.getFormula());
			return names;
		});
		assertEquals("[Formula 1, Formula 2, Formula 3, Formula 4]", formulas.toString());
	}

	@Test
	public void convertWritesXmlThenLatex() throws Exception {
		freshProof();
		// Both conversions run on the same cleared proof, so each must match its constant exactly,
		// first XML and then LaTeX.
		assertEquals(XML, convert(false));
		assertEquals(LATEX, convert(true));
	}

	@Test
	public void copyThenPasteAddsABranch() throws Exception {
		ProofRoot proof = freshProof();
		Quantifier e = edt(() -> {
			for (Quantifier q : find(proof, Quantifier.class))
				if (q.getQuantifier() == 'e')
					return q;
			return null;
		});
		// The sample proof has six quantifiers, a to f. The expected count of 7 therefore means
		// the key and click sequence added exactly one, and dropLines rising from 2 to 3 shows a
		// new level of branching.
		type(proof, 'c');
		clickOn(e);
		type(proof, 'v');
		clickOn(edt(() -> find(proof, Turnstile.class).get(0)));
		assertEquals(7, (int) edt(() -> find(proof, Quantifier.class).size()));
		String xml = convert(false);
		assertTrue(xml, xml.contains(" dropLines=\"3\" "));
		assertTrue(xml, xml.contains("\"><conditional><bottom><quantifier>e</quantifier><text quants=\"ab\">Formula 3 Q:  a b</text></bottom><top><quantifier>a</quantifier>"));
		assertTrue(xml, xml.contains("<quantifier>d</quantifier><quantifier>e</quantifier><text quants=\"decab\">Formula 3"));
		String latex = convert(true);
		assertTrue(latex, latex.contains("\\GGjudge\\GGconditional{\\GGquant{\\mathfrak{e}}\\GGterm{Formul\\mathfrak{a}  3 }}{\\GGquant{\\mathfrak{a}}"));
	}

	@Test
	public void formulaTextWithMarkupConverts() throws Exception {
		ProofRoot proof = freshProof();
		// Clicking the root formula is what lets the toolbar's text field reach it. setText
		// followed by postActionEvent then commits the text as if Enter were pressed.
		clickOn(edt(() -> proof.getRootPLine().getFormula()));
		edt(() -> {
			JTextField field = find(find(frame, BegrToolbar.class).get(0), JTextField.class).get(0);
			field.setText("P(x) & Q < R > S");
			field.postActionEvent();
			return null;
		});
		String xml = convert(false);
		// In the XML, & < > become entities, while the LaTeX at 116 keeps them raw.
		assertTrue(xml, xml.contains("<text quants=\"ab\">P(x) &amp; Q &lt; R &gt; S Q:  a b</text>"));
		String latex = convert(true);
		assertTrue(latex, latex.contains("{\\GGterm{P(x) & Q < R > S }}}"));
	}

	@Test
	public void enterWithNoFormulaOpenIsIgnored() throws Exception {
		ProofRoot proof = freshProof();
		Formula f = edt(() -> proof.getRootPLine().getFormula());
		edt(() -> {
			// A BegrToolbar that is not in the window, and a FormulaEditor with no callback yet,
			// both get actions first. Those must change nothing. Only after setCallback(f) does
			// the text "Q" reach f, and posting the action a second time still leaves "Q".
			JTextField field = find(new BegrToolbar(), JTextField.class).get(0);
			field.setText("P");
			field.postActionEvent();
			FormulaEditor editor = new FormulaEditor();
			editor.postActionEvent();
			editor.setCallback(f);
			editor.setText("Q");
			editor.postActionEvent();
			editor.postActionEvent();
			return null;
		});
		assertEquals("Q", edt(() -> f.getFormula()));
	}

	@Test
	public void oneLetterFormulaIsTextAsWideAsItIsBold() throws Exception {
		ProofRoot proof = freshProof();
		Formula f = edt(() -> proof.getRootPLine().getFormula());
		clickOn(f);
		edt(() -> {
			JTextField field = find(find(frame, BegrToolbar.class).get(0), JTextField.class).get(0);
			field.setText("q");
			field.postActionEvent();
			return null;
		});
		assertEquals("q", edt(() -> f.getFormula()));
		// The formula's width must equal the pixel width of "q" in bold 12-point Arial.
		assertEquals(edt(() -> f.getFontMetrics(new Font("Arial", Font.BOLD, 12)).stringWidth("q")),
				edt(() -> f.getWidth()));
	}

	@Test
	public void newBranchConvertsAndBrokenXmlGivesNull() throws Exception {
		ProofRoot proof = freshProof();
		// Key 'd' followed by a click on the turnstile adds a branch whose text is "[new]".
		type(proof, 'd');
		clickOn(edt(() -> find(proof, Turnstile.class).get(0)));
		String latex = convert(true);
		assertTrue(latex, latex.contains("\\GGjudge\\GGconditional{\\GGterm{[new]}}"));
		// An unclosed "<root>" makes the converter return null instead of throwing.
		assertNull(new XMLtoLaTeXConverter().convert("<root>"));
	}

	private ProofRoot freshProof() throws Exception {
		click(frame, "Clear");
		return edt(() -> ProofRoot.getCurrentProofRoot());
	}

	/**
	 * Any older output file is deleted first. If Convert writes nothing, read then throws instead
	 * of returning a stale result.
	 */
	private String convert(boolean latex) throws Exception {
		XMLConverterToolbar bar = edt(() -> find(frame, XMLConverterToolbar.class).get(0));
		File out = new File(tmp.getRoot(), "proof.out");
		out.delete();
		edt(() -> {
			find(bar, JTextField.class).get(0).setText(out.getPath());
			return null;
		});
		click(bar, latex ? "LaTeX" : "XML");
		click(bar, "Convert");
		return read(out);
	}

	private static void type(Component c, char key) throws Exception {
		edt(() -> {
			// AWT requires KEY_UNDEFINED as the key code of a KEY_TYPED event. dispatchEvent
			// delivers the event straight to the component's listeners, whether or not it has
			// focus.
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key));
			return null;
		});
	}

	private static void clickOn(Component c) throws Exception {
		edt(() -> {
			// A single click at (1, 1), with no modifiers and no popup trigger.
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
			return null;
		});
	}

	/** What the sample proof converts to. */
	private static final String XML = "<?xml version=\"1.0\" ?><root negations=\"1\" negationsL=\"0\" quantifiers=\"2\" dropLines=\"2\" lineSpacerWidth=\"56\" maxWidth=\"67.6\"><quantifier>a</quantifier><quantifier>b</quantifier>"
			+ "<conditional><bottom><quantifier>c</quantifier>"
			+ "<conditional><bottom><quantifier>d</quantifier><quantifier>e</quantifier><text quants=\"decab\">Formula 3 Q:  d e c a b</text></bottom><top><text quants=\"cab\">Formula 2 Q:  c a b</text></top></conditional></bottom><top><negation/>"
			+ "<conditional><bottom><negation/><quantifier>f</quantifier><text quants=\"fab\">Formula 4 Q:  f a b</text></bottom><top><text quants=\"ab\">Formula 1 Q:  a b</text></top></conditional></top></conditional></root>";
	/** "Formula" holds the letter a, which the converter marks as the bound variable a. */
	private static final String LATEX = "\\setlength{\\GGlinewidth}{67.6pt}\\GGjudge\\GGquant{\\mathfrak{a}}\\GGquant{\\mathfrak{b}}"
			+ "\\GGconditional{\\GGquant{\\mathfrak{c}}"
			+ "\\GGconditional{\\GGquant{\\mathfrak{d}}\\GGquant{\\mathfrak{e}}\\GGterm{Formul\\mathfrak{a}  3 }}{\\GGterm{Formul\\mathfrak{a}  2 }}}{\\GGnot "
			+ "\\GGconditional{\\GGnot \\GGquant{\\mathfrak{f}}\\GGterm{Formul\\mathfrak{a}  4 }}{\\GGterm{Formul\\mathfrak{a}  1 }}}";

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	/**
	 * Presses the first button, in tree order, whose text equals label. The AssertionError thrown
	 * on the event thread reaches the caller wrapped in an ExecutionException by edt.
	 */
	private static void click(Container in, String label) throws Exception {
		edt(() -> {
			for (AbstractButton b : find(in, AbstractButton.class))
				if (label.equals(b.getText())) {
					b.doClick();
					return null;
				}
			throw new AssertionError("no button " + label);
		});
	}

	/**
	 * Depth-first and pre-order, with c itself included. get(0) is therefore the first match in
	 * component tree order.
	 */
	private static <T> List<T> find(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				found.addAll(find(child, type));
		return found;
	}

	/**
	 * Posts the task with invokeLater and blocks in get until it has run. An exception from the
	 * task comes back wrapped in an ExecutionException. Calling this from the event thread itself
	 * would wait forever.
	 */
	private static <T> T edt(Callable<T> task) throws Exception {
		FutureTask<T> t = new FutureTask<T>(task);
		SwingUtilities.invokeLater(t);
		return t.get();
	}
}
