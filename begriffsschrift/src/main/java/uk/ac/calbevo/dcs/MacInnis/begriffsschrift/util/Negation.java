/*
 * The negation sign: a two-pixel horizontal stroke, with a short double tick hanging from its
 * middle when negated. The element is a fixed 8 by 10. Drawing uses the static sizes rather than
 * the component's, and hovering colours it and the elements after it in its line.
 */
package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * This class is the negation sign.
 */

public class Negation extends LineElement {
    
    /**
     * Drawing sizes; height 11 puts the strokes one pixel lower than height 10 would.
     */
    private static int width = 8;
    private static int height = 11; //1 pixel lower to center the sign
    
    private boolean negated = false;
    
    private static final int DEFAULT_NEGATION_HEIGHT = 10;
    private static final int DEFAULT_NEGATION_WIDTH = 8;
    
    // Needed for On-Screen Width
    private static final double DEFAULT_NEGATION_WIDTH_DOUBLE = 8;
    
    public Negation(boolean negated){
        this.negated = negated;
        
        setLineWidth(DEFAULT_NEGATION_WIDTH); // - for constancy of units.
        setSize(DEFAULT_NEGATION_WIDTH, DEFAULT_NEGATION_HEIGHT);
        setVisible(true);
    }
    
    public void setNegated(boolean negated){
        this.negated = negated;
    }
    
    public boolean isNegated(){
        return negated;
    }
    
    protected void paintComponent(Graphics g){
	super.paintComponent(g);
	if (primaryHilight || secondaryHilight){
	    Color hilightColor = primaryHilight ? 
	    				PRIMARY_HILIGHT_COLOR :
	    				SECONDARY_HILIGHT_COLOR;
	    g.setColor(hilightColor);
	}else{
	    g.setColor(Color.black);
	}
        
	// With height 11 the strokes lie at y 4 and 5 across x 0 to 8.
	g.drawLine(0, height/2 - 1, width, height/2 - 1);
	g.drawLine(0, height/2, width, height/2);
        
        // The tick runs at x 4 and 3 from y 5 to 8, and only when negated.
        if (negated){
	    g.drawLine(width/2, height/2, width/2, height - 3);
	    g.drawLine(width/2 - 1, height/2, width/2 - 1, height - 3);
        } 
    }
    
    /**
     * Through LineElement, the primary highlight also passes to the later elements in the parent
     * line.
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
    
    /**
     * Narrows the inherited clone to this type.
     */
    public LineElement mutableClone() throws CloneNotSupportedException{
	return (Negation) this.clone();
    }
    
    /**
     * Static 8.0, so callers can read the width as a double without an instance.
     */
    public static double getOnScreenWidth(){
        
        return DEFAULT_NEGATION_WIDTH_DOUBLE;
    }
}
