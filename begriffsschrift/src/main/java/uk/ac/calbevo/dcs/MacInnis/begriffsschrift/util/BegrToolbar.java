package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Toolbar for choosing which line element a click adds next; it also edits the text of the formula
 * last clicked. Tool state is shared through static fields in LineElement and
 * QuantifierSelectorPanel.
 */
public class BegrToolbar extends JPanel implements ActionListener, KeyListener {
    
    protected JTextField textField;
 
    // Tool Buttons
    protected JButton negationButton;
    protected JButton quantifierButton;
    protected JButton dropLineButton;
    protected JButton lNegationButton; 
    
    protected Formula activeFormula;
    protected ProofRoot currentProofRoot;
    
    /**
     * Static, so every toolbar shares one quantifier mode; while it is on, typed keys pick a
     * quantifier instead of a tool.
     */
    protected static boolean quantifierMode = false;
    
    /**
     * One-letter tool code passed to LineElement.setNextElementType: 'n', 't', 'q', 'd' or 's'.
     */
    protected char currentTool = 'n'; 
    
    public BegrToolbar() {
        super(new FlowLayout());
        
        textField = new JTextField(20);
        
        // A command of its own, so a one-letter formula such as "q" is not taken for a tool.
        textField.setActionCommand("formula");
        textField.addActionListener(this);
        
        add(textField);

        //create the negation tool
        lNegationButton = new JButton("Negation");
        lNegationButton.addActionListener(this);
        lNegationButton.setActionCommand("t");
        
        //create the reverse negation tool
        negationButton = new JButton("Right Negation");
        negationButton.addActionListener(this);
        negationButton.setActionCommand("n");
        
        //create the quantifer tool
        quantifierButton = new JButton("Quantifier");
        quantifierButton.addActionListener(this);
        quantifierButton.setActionCommand("q");
        
        //create the drop line tool
        dropLineButton = new JButton("Conditional");
        dropLineButton.addActionListener(this);
        dropLineButton.setActionCommand("d");

        // Add negation and quantifier buttons
        add(lNegationButton);
        add(negationButton);
        add(quantifierButton);
        
        // Add the drop line tool
        add(dropLineButton);
        
        
        // add the key listener
        addKeyListener(this);

    }
    
    /**
     * Button commands are the single letters set above; any other command comes from the field,
     * submitted with Enter, whose text becomes the active formula's text (unused while no formula
     * has been clicked).
     */
    public void actionPerformed(ActionEvent evt) {
        
        System.out.println("ActionPerformed!" + evt.toString()); 
        
        String command = evt.getActionCommand();
        
        // Each tool branch clears all buttons and quantifier mode first, so only one tool shows as
        // selected at a time.
        if (command.equals("n")){
            turnAllOff();
            negationButton.setSelected(true);
            currentTool = 'n';
            
        } else if (command.equals("q")){
            turnAllOff();
            quantifierButton.setSelected(true);
            setQuantifierMode(true);
            currentTool = 'q';
            
        } else if (command.equals("d")){
            turnAllOff();
            dropLineButton.setSelected(true);
            currentTool = 'd';
            
        } else if (command.equals("s")){
            turnAllOff();
            
            //FIXME: There should be an editor of some sort!
            
            currentTool = 's';
        }

        else if (command.equals("t")) {
            turnAllOff();
            lNegationButton.setSelected(true);
            currentTool = 't';
            
        } else if (activeFormula != null) {
            // Set the formula via some means other than buttons    
            command = textField.getText();
            textField.setEditable(false);
            //Sometimes you want empty formula... it would be nice
            //not to pass this up.
            if ("".equals(command)){
                // An empty entry is stored as "[empty]" so the formula keeps a visible label.
                activeFormula.setFormula("[empty]");
            }else{
                // This needs setActiveFormula to have been called first; before any formula is
                // clicked activeFormula is null.
                activeFormula.setFormula(command);
            }
        }
        
        // Runs for formula text too, which re-sends the unchanged current tool.
        LineElement.setNextElementType(currentTool);
    }    

    private void turnAllOff() {
        negationButton.setSelected(false);
        quantifierButton.setSelected(false);
        dropLineButton.setSelected(false);
        lNegationButton.setSelected(false);
        setQuantifierMode(false);
    }
    
    /**
     * Before switching, the previous formula is deselected so that only one formula shows as being
     * edited.
     */
    public void setActiveFormula(Formula theFormula, String data){
        if (isEnabled() && activeFormula != null){
            activeFormula.setNoChange();
        }
        activeFormula = theFormula;
        textField.setText(data);
        textField.setEditable(true);
        textField.selectAll();
        textField.requestFocus();
    }
    
    public void setCurrentTool(char tool){
        currentTool = tool;
    }

    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
    }
    
    /**
     * Lower-case letters are tool shortcuts; 'c' and 'v' set copy and paste, 'a' and 'b' set
     * whether new elements go after or before.
     */
    public void keyTyped(KeyEvent event) {
        System.out.println("Toolbar: KeyPressed: " + event.getKeyChar());
        
        // Doesn't really make sense to use capitals ??
    
        char key = event.getKeyChar();
        // Adding 32 turns a capital into lower case, e.g. 'N' (78) becomes 'n' (110). Any
        // character below 'a' is shifted, digits included.
        if(key < ('A' + 32)){
            key += 32;
            System.out.println("\tChanged to: " + key);
        }
        if (quantifierMode){
            QuantifierSelectorPanel.setQuantifier(key);
        }else{    
            turnAllOff();
    
            // Unknown keys are still stored as the current tool but do not change LineElement's
            // next element type.
            setCurrentTool(key);
            switch(key){
                case 'n':
                    negationButton.setSelected(true);
                    LineElement.setNextElementType(key);
                    break;
                case 'q':
                    quantifierButton.setSelected(true);
                    LineElement.setNextElementType(key);
                    setQuantifierMode(true);
                    break;
                case 'd':
                    dropLineButton.setSelected(true);
                    LineElement.setNextElementType(key);
                    break;
                case 's':
                    //Only for adding at the moment!
                    LineElement.setNextElementType(key);
                    break;
                case 't':
                    lNegationButton.setSelected(true);
                    LineElement.setNextElementType(key);
                    break;
                case 'c':
                    LineElement.setCopying(true);
                    break;
                case 'v':
                    LineElement.setPasting(true);
                    break;
                case 'a':
                    LineElement.setAddBefore(false);
                    break;
                case 'b':
                    LineElement.setAddBefore(true);
                    break;
                default:
                    // Do Nothing!!
            }
        }
    }
    
    /**
     * Keeps the toolbar flag and the selector panel in step; set both only through this method.
     */
    public static void setQuantifierMode(boolean mode){
        quantifierMode = mode;
        QuantifierSelectorPanel.setQuantifierMode(mode);
    }
}
