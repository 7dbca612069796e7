/*
 * A line element that draws the conditional stroke and carries a second proof line hanging from
 * it. It owns that nested line, keeps it placed just to its right at a height of 4 plus the extra
 * height, and hands length, reset and removal requests to it. getSubtreeHeight stretches the
 * element downward and moves the nested line to the new depth. The nested line must be set before
 * setLocation or any length method runs, since all of them use it directly.
 */
package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * This class is the dropline- consisting of
 * two parallel horizontal lines with a vertical one at one end.
 */

public class DropLine extends LineElement implements XMLBegriffable{
    
    /**
     * Tags handed back by open() and close().
     */
    static private String open = "<DropLine>";
    static private String close = "</DropLine>";

    private static final int DEFAULT_DROPLINE_HEIGHT = 10;
    private static final int DEFAULT_DROPLINE_WIDTH = 10;
    
    // Needed for On-Screen Width
    private static final double DEFAULT_DROPLINE_WIDTH_DOUBLE = 10;
    /**
     * Font height used in the layout sums below: the starting height is twice it (20), and half of
     * it (5) is the y of the top stroke.
     */
    private static final int GLOBAL_FONT_HEIGHT_TEMP = 10;
	
    
    /**
     * Static, so every drop line shares one drawing width of 10.
     */
    private static int width = DEFAULT_DROPLINE_WIDTH;
    private int extraHeight = DEFAULT_DROPLINE_HEIGHT;
    private PLine nextProofLine;
    private PLine parentProofLine;
    
    /**
     * Only sizes are set here, and setLocation is not called, so the nested line is not moved
     * until this element is placed.
     */
    public DropLine(PLine theParentProofLine, PLine theNextProofLine){
        
        nextProofLine = theNextProofLine;
        parentProofLine = theParentProofLine;
        
        setLineWidth(width); // - for constancy of units.
        setLineHeight(2*GLOBAL_FONT_HEIGHT_TEMP);
        
        setSize(width, 2*GLOBAL_FONT_HEIGHT_TEMP);
        setVisible(true);
    } 

    public void setParentProofLine(PLine theParentProofLine){
        parentProofLine = theParentProofLine;
    }
    /**
     * 
     * @param theExtraHeight - Extra height 
     * @return the overall height - which may be used error checking if necessary
     **/
    public int getSubtreeHeight(int theExtraHeight){
        
        setExtraHeight(theExtraHeight);
        
        // Only y changes here. For example, theExtraHeight 30 makes this element 40 high and puts
        // the nested line at y 34; the result is the nested line's own height plus 5.
        nextProofLine.setLocation(nextProofLine.getLocation().x, 4 + theExtraHeight);
        
        int newHeight = nextProofLine.getMaxHeight();
        
        return newHeight + GLOBAL_FONT_HEIGHT_TEMP/2;
                
    }
    
    private void setExtraHeight(int theExtraHeight){
        this.extraHeight = theExtraHeight; 
        setSize(getWidth(), theExtraHeight + GLOBAL_FONT_HEIGHT_TEMP);
        
    }
    
    /**
     * Adds the nested line to the parent line as a child component, then places it at this
     * element's x plus width, 4 below the extra height.
     */
    public void setProofLineProperties(){
        
        //Vital!!!
        parentProofLine.add(nextProofLine);
        int locationX = getLocation().x;
        int tempWidth = getWidth();
        
        nextProofLine.setLocation(getLocation().x + getWidth(), 4 + extraHeight);
    }
    
    public void setNextProofLine(PLine nextProofLine){
        this.nextProofLine = nextProofLine;
    }
    
    
    /**
     * Overridden so the nested line moves with this element; with width 10, x 50 puts it at x 60.
     */
    public void setLocation(int theX, int theY){
        super.setLocation(theX, theY);
        nextProofLine.setLocation(getLocation().x + getWidth(), 4 + extraHeight);
    }
    
    public PLine getNextProofLine(){
        return nextProofLine;
    }
    
    protected void removeAllLineElements(){
        nextProofLine.removeAllLineElements();
    }
    
    public int getMaxLength(){
        return nextProofLine.getMaxLength();
    }
    
    public double getMaxLengthForOutput(){
        return nextProofLine.getMaxLengthForOutput();
    }
    
    protected void paintComponent(Graphics g){
	super.paintComponent(g);
	int height = getHeight();
	
	if (primaryHilight || secondaryHilight){
	    Color hilightColor = primaryHilight ? 
	    				PRIMARY_HILIGHT_COLOR :
	    				SECONDARY_HILIGHT_COLOR;
	    g.setColor(hilightColor);
	}else{
	    g.setColor(Color.black);
	}
        
	// Top double stroke across the shared width, at y 5 and 4.
	g.drawLine(0, GLOBAL_FONT_HEIGHT_TEMP/2, this.width, GLOBAL_FONT_HEIGHT_TEMP/2);
	g.drawLine(0, GLOBAL_FONT_HEIGHT_TEMP/2 - 1, this.width, GLOBAL_FONT_HEIGHT_TEMP/2 - 1);
	
	// Vertical double stroke at x 5 and 4, from the top stroke to the bottom, so it lengthens as
	// the extra height grows.
	g.drawLine(this.width/2, GLOBAL_FONT_HEIGHT_TEMP/2, this.width/2, height);
	g.drawLine(this.width/2 - 1, GLOBAL_FONT_HEIGHT_TEMP/2, this.width/2 -1, height);
	
	// Bottom double stroke from the middle to the right edge, where the nested line begins.
	g.drawLine(this.width/2, height - 1, this.width, height -1);
	g.drawLine(this.width/2, height - 2, this.width, height-2);
    }

    public void resetLengths(int theMaxLength){
        nextProofLine.resetLengths(theMaxLength);     
    }
    
    /**
     * Through LineElement, the primary highlight also passes to the elements after this one in the
     * parent line.
     */
    public void mouseEntered(MouseEvent e){
	setPrimaryHilight(true);
	paintComponent(getGraphics());
	invalidate();
	validate();
    }
    public void mouseExited(MouseEvent e){
	setPrimaryHilight(false);
	setSecondaryHilight(false);
	paintComponent(getGraphics());
	invalidate();
	validate();
    }
 
    public String open(){
        return open;
    }
    
    public String close(){
        return close;
    }
    
    /**
     * Static 10.0, so callers can read the width as a double without an instance.
     */
    public static double getOnScreenWidth(){
        
        return DEFAULT_DROPLINE_WIDTH_DOUBLE;
    }
}
