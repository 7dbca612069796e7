/*
 * A line element that draws a two-pixel horizontal stroke along its full width at mid-height,
 * black or in a highlight colour; the caller chooses the width and the height stays at the default
 * line height.
 */
package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * This class is to mediate between the negation sign and the overline
 * which has been drawn.
 */

public class LineSpacer extends LineElement{
    
    private static final int DEFAULT_HEIGHT = LineElement.DEFAULT_LINE_HEIGHT;
    private static final int DEFAULT_WIDTH = 10;
    
    /**
     * LineSpacer(12) gives a 12 by 10 element.
     */
    public LineSpacer(int theSize){
        //for the width
        setLineWidth(theSize);
        //for the height
        setLineHeight(DEFAULT_LINE_HEIGHT);
        
        setSize(theSize, DEFAULT_LINE_HEIGHT);
        setVisible(true);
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
        
	// Unlike the negation signs, this uses the component's real size, so at height 10 the strokes
	// fall at y 5 and 4.
	g.drawLine(0, this.getHeight()/2, this.getWidth(), this.getHeight()/2);
	g.drawLine(0, this.getHeight()/2 - 1, this.getWidth(), this.getHeight()/2 - 1);
    }

    public void mouseEntered(MouseEvent e){
	setPrimaryHilight(true);
	paintComponent(getGraphics());
	invalidate();
	validate();
    }
    /**
     * Clears both highlights, so a secondary mark does not outlast the hover.
     */
    public void mouseExited(MouseEvent e){
	setPrimaryHilight(false);
	setSecondaryHilight(false);
	paintComponent(getGraphics());
	invalidate();
	validate();
    }
}
