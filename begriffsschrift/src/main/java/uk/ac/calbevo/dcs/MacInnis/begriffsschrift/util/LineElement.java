package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

/**
 * This class is the base class for all elements of a proof line.
 */

public class LineElement extends JComponent implements MouseListener, Cloneable{
    
    // Primary Highlight Color - when actually hovering over
    protected static final Color PRIMARY_HILIGHT_COLOR = Color.red;
    // Secondary Highlight Color - when marked as to be removed
    protected static final Color SECONDARY_HILIGHT_COLOR = Color.orange;
    // Primary Highlight - when actually hovering over
    protected boolean primaryHilight = false;
    // Secondary Highlight - when marked as to be removed
    protected boolean secondaryHilight = false;
    
    /**
     * Holds its own copy of the tool code, apart from BegrToolbar.currentTool, and is set only by
     * setNextElementType.
     */
    protected static char currentTool = 'n';
    
    public static final int DEFAULT_LINE_HEIGHT = 10;
    
    protected static final Font DEFAULT_FONT = new Font("Arial", Font.BOLD, 12);
    
    public LineElement(){
        addMouseListener(this);
        setOpaque(true);
    }

    public void setLineLocationX(int x){
        this.setLocation(x, this.getLocation().y);
    }
    public void setLineLocationY(int y){
        this.setLocation(this.getLocation().x, y);
    }
    
    /**
     * The width of the line element, 
     * regardless of what is the actual width for purposes of constancy
     * in converting from pixels to twips(proof2disk) and vice versa(disk2proof)
     **/
    private int width = 0;
    
    public int getLineWidth(){
        return width;
    }
    
    public void setLineWidth(int w){
        this.width = w;
        setSize(w, getHeight());
        
    }
	
    /**
     * The height of the line element, 
     * regardless of what is the actual height for purposes of constancy
     * in converting from pixels to twips(proof2disk) and vice versa(disk2proof)
     **/
    private int height = LineElement.DEFAULT_LINE_HEIGHT;
    
    public int getLineHeight(){
        return height;
    }
    
    public void setLineHeight(int h){
        this.height = h;
        setSize(getWidth(), h);
    }
    
    /**
     * Set the type of the next element
     * as a static variable
     **/    
    public static void setNextElementType(char type){
        currentTool = type;
    }
    
    private static boolean addBefore = true;
    private static boolean pasting = false;
    private static boolean copying = false;
    
    public void mouseClicked(MouseEvent e){
	System.out.println("Clicked! " + 
	    this.toString() );
        
       LineElement nextLineElement = null;
      
       PLine parent = (PLine)(this.getParent());
       
       
       if (e.isShiftDown()){
           System.out.println("\tSHIFT! Removing...");
           
           parent.removeLineElement(this);
           
       } else if (copying){
           // The clipboard gets copies of this element and those after it, ending in a new
           // formula with the line's text; the line itself stays as it is.
           LineElementVector copies = parent.getAllElementsAfter(parent.getLineElementPosition(this));
           ProofRoot.setClipboard(new PLine(new Formula(parent.getFormula().getFormula()), copies));
           setCopying(false);
       } else {          
           
           // The 'd' tool builds a new PLine and wraps it in a DropLine. For any other tool code
           // nextLineElement stays null, and null is still passed to the add below.
           switch(currentTool){
               case 'n':
                   nextLineElement = new Negation(true);
                   break;
               case 't':
                   nextLineElement = new NegationL(true);
                   break;
               case 'q':
                   nextLineElement = new Quantifier(QuantifierSelectorPanel.getQuantifier());
                   break;
               case 'd':
                   PLine temp = new PLine(new Formula("[new]"), parent.getProofRoot());
                   nextLineElement = new DropLine(parent, temp);
                   break;
               case 's':
                   nextLineElement = new Formula("new");
                   break;
           }
           if (addBefore){
               parent.addLineElementBefore(this, nextLineElement);
           } else{
               parent.addLineElementAfter(this, nextLineElement);
           }    

       }
    }

    public void mouseEntered(MouseEvent e){
    }
    public void mouseExited(MouseEvent e){
    }
    
    public void mousePressed(MouseEvent e){
    }
    public void mouseReleased(MouseEvent e){
    }
    
    /*
     * Highlight the line element
     */
    protected void setPrimaryHilight(boolean hilight){
        primaryHilight = hilight;
        // Needs a PLine parent. Highlighting also extends to the elements after this one.
        PLine parent = (PLine)getParent();
        parent.hilightAfter(this, hilight);
        Graphics g = getGraphics();
        paintComponent(g);
        g.dispose();
        invalidate();
        validate();
    }
    protected void setSecondaryHilight(boolean hilight){
        secondaryHilight = hilight;
        Graphics g = getGraphics();
        paintComponent(g);
        g.dispose();
        invalidate();
        validate();
    }
    
    public static boolean isAddBefore(){
        return addBefore;
    }
    
    public static void setAddBefore(boolean theAddBefore){
        addBefore = theAddBefore;
    }
    
    /**
     * Copying and pasting exclude each other: setting either one clears the other.
     */
    public static void setCopying(boolean theCopying){
        pasting = false;
        copying = theCopying;
    }
    public static void setPasting(boolean thePasting){
        copying = false;
        pasting = thePasting;
    }
    
    public static boolean isPasting(){
        return pasting;
    }
    
    /**
     * A shallow Object.clone; the copy shares its referenced fields with the original.
     */
    public LineElement mutableClone() throws CloneNotSupportedException{
        return (LineElement) this.clone();
    }
}
