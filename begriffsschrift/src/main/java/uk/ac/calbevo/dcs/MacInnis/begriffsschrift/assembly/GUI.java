package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.assembly;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.BegrToolbar;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.DropLine;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.Formula;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.Negation;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.PLine;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.ProofRoot;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.Quantifier;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.QuantifierSelectorPanel;

/**
 * The GUI class is the main container that makes the Begriffsschrift GUI function.
 */
public class GUI implements ActionListener{

	private JFrame mainFrame = null;
	private BegrToolbar toolbar = null;
    private JDesktopPane desktop = null;
    private JInternalFrame formulaEditor = null;

	/**
	 * The frame is shown before the desktop is added, so the final validate is what lays out the
	 * later content.
	 */
	public GUI(){
        //Make the main frame with the JDesktopPane.
		mainFrame = new JFrame("Frege Logic Editor");
		mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		mainFrame.setSize(new Dimension(800,600)); //fixed size for now.
		mainFrame.setLocation(100,100);//mock standard location
		mainFrame.setVisible(true);

		toolbar = new BegrToolbar();//hook up the toolbar.

        JInternalFrame toolbarFrame = new JInternalFrame("Toolbar", false, //not resizable
                false, //not closable
                false, //not maximizable
                false);//not iconifiable
        toolbarFrame.getContentPane().add(toolbar);
        toolbarFrame.setPreferredSize(new Dimension(650,90));
        toolbarFrame.pack();
        toolbarFrame.setVisible(true);

        //setup the XML converter
        JInternalFrame XMLFrame = new JInternalFrame("XML/LaTeX Converter",
                false,
                false,
                false,
                false);
        XMLFrame.getContentPane().add(new XMLConverterToolbar());
        XMLFrame.pack();
        XMLFrame.setVisible(true);

        //setup the new formula editor thing
        JInternalFrame newFormulaFrame = new JInternalFrame("",
                false,
                false,
                false,
                false);
        // The action command, not the label, is what actionPerformed matches on, so "Clear" can be
        // renamed freely.
        JButton clearButton = new JButton("Clear");
        clearButton.addActionListener(this);
        clearButton.setActionCommand("NewEditor");
        newFormulaFrame.getContentPane().add(clearButton);
        newFormulaFrame.pack();
        newFormulaFrame.setVisible(true);

        //add the quantifier selector panel.
        QuantifierSelectorPanel qsp = new QuantifierSelectorPanel();
        JInternalFrame selectorFrame = new JInternalFrame("Quantifier Selector Panel",
                false,
                false,
                false,
                false);
        selectorFrame.getContentPane().add(qsp);
        selectorFrame.setPreferredSize(new Dimension(460,255));
        selectorFrame.pack();
        selectorFrame.setVisible(true);


        // Set before makeNewEditor runs so every Formula built there already sees this toolbar.
        Formula.setBegrToolbar(toolbar);//give all of the formulas the toolbars.

        desktop = new JDesktopPane();
        desktop.add(toolbarFrame);
        desktop.add(selectorFrame);
        desktop.add(XMLFrame);
        desktop.add(newFormulaFrame);
        toolbarFrame.setLocation(0,500);
        selectorFrame.setLocation(0,260);
        XMLFrame.setLocation(400,0);
        newFormulaFrame.setLocation(400,70);
		// The desktop must exist before makeNewEditor, which adds the editor frame to it.
		mainFrame.getContentPane().add(desktop);

        // Leaves formulaEditor non-null; the repaint below depends on that.
        makeNewEditor();//also sets local formulaEditor
        
        formulaEditor.repaint();
        mainFrame.repaint();
        desktop.repaint();
		// Content was added after setVisible, so the hierarchy is invalidated and revalidated to
		// lay it out.
		mainFrame.invalidate();
		mainFrame.validate();
	} // end constructor


    /* builds a resizable, closable, maximisable editor frame with sample formulas */
    private void makeNewEditor() {
        // Each call builds a fresh ProofRoot with its own sample tree; nothing is carried over
        // from a previous editor.
        ProofRoot pr = new ProofRoot();
        pr.setPreferredSize(new Dimension(375,210));
        pr.setVisible(true);
        pr.setBackground(Color.white);
        pr.setBegrToolbar(toolbar);
        JScrollPane sp = new JScrollPane(pr);
        sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        JInternalFrame iFrame = new JInternalFrame("Formula Editor",
                true,//resizable
                true,//closable
                true,//maximisable
                true);//iconifiable
        iFrame.getContentPane().add(sp);
        iFrame.pack();
        iFrame.setVisible(true);

        // Kept so newFormulaEditor can later remove exactly this frame.
        formulaEditor = iFrame;//update local var
        desktop.add(iFrame);

        //add some Formulas so we have something to test.
        Formula formula = new Formula("Formula 1");
        // pline is the root line; every DropLine below hangs off it or off a line reached from it.
        PLine pline = new PLine(formula, pr);
        pline.setVisible(true);
        pr.setRootPLine(pline);
        pr.add(pline);
        Quantifier quant1 = new Quantifier('a');
        Quantifier quant2 = new Quantifier('b');
        Quantifier quant3 = new Quantifier('c');
        pline.addLineElement(quant1);
        pline.addLineElement(quant2);

        //Make a second level and add some Quantifiers
        PLine pline2 = new PLine(new Formula("Formula 2"), pr);
        // Links pline to pline2 as a lower branch; pline2 is reachable only through this DropLine.
        DropLine dl = new DropLine(pline, pline2);
        pline.addLineElement(dl);
        pline.addLineElement(new Negation(true));
        pline2.addLineElement(quant3);

        //Now make a third and a fourth
        PLine pline3 = new PLine(new Formula("Formula 3"), pr);
        PLine pline4 = new PLine(new Formula("Formula 4"), pr);
        Quantifier quant4 = new Quantifier('d');
        Quantifier quant5 = new Quantifier('e');
        Quantifier quant6 = new Quantifier('f');
        DropLine dl2 = new DropLine(pline2, pline3);
        pline2.addLineElement(dl2);
        Negation neg1 = new Negation(true);
        // A second DropLine on the root gives it two branches, so conversion nests two
        // conditionals at that level.
        DropLine dl3 = new DropLine(pline, pline4);
        pline.addLineElement(dl3);
        pline4.addLineElement(neg1);
        pline4.addLineElement(quant6);
        pline3.addLineElement(quant4);
        pline3.addLineElement(quant5);

        System.out.println("hi.");
        pr.requestFocus();
    }/*makeNewEditor*/


    /* removes the existing formulaEditor frame and makes a fresh one */
    public void newFormulaEditor() {
        // Assumes formulaEditor was set by the constructor; the old frame is removed before its
        // replacement is made.
        desktop.remove(formulaEditor);
        makeNewEditor();//sets the local var as well
    }


    /* the implementation of the ActionListener interface */
    public void actionPerformed(ActionEvent e) {
        // Only "NewEditor" is handled; any other command is just logged.
        if (e.getActionCommand().equals("NewEditor"))
            newFormulaEditor();
        else
            System.out.println("UNKNOWN ACTION COMMAND: " + e.getActionCommand());
    }


}
