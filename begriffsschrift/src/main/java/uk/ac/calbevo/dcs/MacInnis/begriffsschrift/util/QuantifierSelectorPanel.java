package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel of buttons for selecting the current quantifier.
 */
public class QuantifierSelectorPanel extends JPanel 
                                     implements ActionListener {
  
  public QuantifierSelectorPanel() {
    super(new FlowLayout());
    JButton temp = null;
    // Get all basic alphabet quantifiers
    for (int i = 97; i < 123; i++) {
      temp = new JButton((char)i+"");
      temp.setRolloverEnabled(true);
      temp.addActionListener(this);
      add(temp);
    }
    // Provide some nice formatting
    JLabel jlabel = new JLabel("                   ");
    add(jlabel);
      
    // Get all special quantifiers
    // F = for all
    // R = Reductio ad Absurdum
    // A = Assumption Fence
    temp = new JButton("F");
    temp.setRolloverEnabled(true);
    temp.addActionListener(this);
    add(temp);
    temp = new JButton("R");
    temp.setRolloverEnabled(true);
    temp.addActionListener(this);
    add(temp);
    temp = new JButton("A");
    temp.setRolloverEnabled(true);
    temp.addActionListener(this);
    add(temp);
  } // end of QuantifierSelectorPanel()
  
  public static char getQuantifier() {
    return quantifier;
  } // end of getQuantifier()
 
  @Override
  public void actionPerformed(ActionEvent e) {
    // The button label's first character becomes the shared quantifier.
    quantifier = e.getActionCommand().charAt(0);
    BegrToolbar.setQuantifierMode(false);
  }// end of actionPerformed(ActionEvent)

  public static void setQuantifier(char q) {
    // upper case letters other than the special quantifiers become lower case
    if (q < 97 && !(q == 'F' || q == 'R' || q == 'A'))
      q += 32;
    quantifier = q;
    BegrToolbar.setQuantifierMode(false);
  } // end of setQuantifier(char)
  
  public static void setQuantifierMode(boolean b) {
    quantifierMode = b;
  } // end of setQuantifierMode(boolean);
     
  private static final char DEFAULT_QUANTIFIER = 'c';
  
  private static char quantifier = DEFAULT_QUANTIFIER;
  private static boolean quantifierMode;
}
