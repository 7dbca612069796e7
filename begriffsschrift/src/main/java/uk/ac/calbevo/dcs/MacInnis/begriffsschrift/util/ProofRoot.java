package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;

// The panel for the actual proof tree.  Is the 'leg' of the 
// turnstile 
public class ProofRoot extends JPanel implements KeyListener  {

  /**
  * Default constructor.  Creates basic turnstile.
  */
  public ProofRoot() {
    setLayout(null);
    // Put a turnstile at top left corner
    Turnstile turnstile = new Turnstile();
    add(turnstile);
    turnstile.setLocation(BORDER_WIDTH, BORDER_HEIGHT);
    // Set static reference for other classes
    currentProofRoot = this;
  } // end of ProofRoot()

  /** Sets the toolbar that applies to this ProofRoot */
  public void setBegrToolbar(BegrToolbar toolbar) {
    this.toolbar = toolbar;
    addKeyListener(toolbar);
  } // end of setBegrToolbar(BegrToolbar)

  /**
  * Set the root PLine for this panel to point to
  */
  public void setRootPLine(PLine root) {
    this.root=root;
    root.setLocation(BORDER_WIDTH+5, BORDER_HEIGHT);
  } // end of setRootPLine(PLine)

  /** Retrieve root*/
  public PLine getRootPLine() {
    return this.root;
  } // end of getRootPLine()
  
  /** Returns the maximum formula width*/
  public int getMaxFormulaWidth() {
    return maxFormulaWidth;
  } // end of getMaxFormulaWidth()

  /** Calculates max height for this component, and returns it
    * Balance size param to allow for some room below
    */
  protected int getMaxHeight() {
    //calculate the max height of this root node.
    int maxHeight = root.getMaxHeight();
    // Leaves a border above and below the tree.
    setSize(getSize().width, maxHeight+BORDER_HEIGHT*2);
    setPreferredSize(getSize());
    getParent().invalidate();
    getParent().validate();
    return maxHeight;
  }// end of getMaxHeight()


  /**
    * Redoes the length of all lines to be equal to maxLength
    */
  protected void resetLengths(int maxLength) {
    // The widest formula is found first, since line widths in resetLengths depend on it.
    maxFormulaWidth = findMaxFormulaWidth();
    root.resetLengths(maxLength);
    // Width follows the root line plus a border on each side.
    setSize(root.getSize().width+BORDER_WIDTH*2, getSize().height);
    setPreferredSize(getSize());
    getParent().invalidate();
    getParent().validate();
  } // end of resetLengths()

  protected int findMaxFormulaWidth() {
    return root.findMaxFormulaWidth();
  }

  /**
   * One clipboard is shared by every ProofRoot.
   */
  public static void setClipboard(PLine copied) {
    clipboard = copied;
  }// end of setClipboard(PLine)

  public static PLine getClipboard() {
    return clipboard;
  } // end of getClipboard()

  @Override
  public void keyPressed(KeyEvent k) {
  }

  @Override
  public void keyReleased(KeyEvent k) {
  }

  @Override
  public void keyTyped(KeyEvent k) {
      System.out.println("ProofRoot: KeyPressed: "+k.getKeyChar());
      char c = k.getKeyChar();
    switch (c) {
    case 'b':
      // Sets whether new elements go before or after the clicked one.
      LineElement.setAddBefore(true);
      break;
    case 'a':
      LineElement.setAddBefore(false);
      break;
    case 'n':
      toolbar.setCurrentTool('n');
      break;
    case 'q':
      toolbar.setCurrentTool('q');
      break;
    case 'e':
      toolbar.setCurrentTool('e');
      break;
    case 't':
        toolbar.setCurrentTool('t');
      break;
    case 'd':
      toolbar.setCurrentTool('d');
      break;
    case 'c':
      LineElement.setCopying(true);
      break;
    case 'v':
      LineElement.setPasting(true);
        break;
    // For debugging purposes
    case 'h':
        System.out.println(root.toString());
        System.out.println(root.getParent().toString());
        break;
    }// end of switch()
      
      
    // Focus is taken back so the next key also reaches this panel.
    requestFocus();
  } // end of keyTyped(KeyEvent)

  /** Returns the current ProofRoot panel */
  public static ProofRoot getCurrentProofRoot() {
    return currentProofRoot;
  } // end of getCurrentProofRoot()
    
  private PLine root;
  private BegrToolbar toolbar;
  private int maxFormulaWidth = 0;
  private static PLine clipboard = null;
  private static int BORDER_HEIGHT = 10;
  private static int BORDER_WIDTH = 15;
  private static ProofRoot currentProofRoot;
} // end of ProofRoot
