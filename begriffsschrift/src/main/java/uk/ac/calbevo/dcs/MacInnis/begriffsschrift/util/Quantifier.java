package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Line element drawing a quantifier: a concavity in the line
 * with the quantified letter written in it.
 */
public class Quantifier extends LineElement {
    private int width = DEFAULT_QUANTIFIER_WIDTH;
    private int height = DEFAULT_QUANTIFIER_HEIGHT;

    protected char quantifier;

    /**
       * Constructor for Quantifier. 
       */
    public Quantifier(char quantifier) {
        super();
        setQuantifier(quantifier);
        setLineWidth(DEFAULT_QUANTIFIER_WIDTH);
        setSize(DEFAULT_QUANTIFIER_WIDTH, DEFAULT_QUANTIFIER_HEIGHT);
        setVisible(true);
    } 
            
    public void setQuantifier(char q) {
        quantifier = q;        
    }

    public int getQuantifier() {
        return quantifier;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Falls back to a default font if this font is missing.
        g.setFont(new Font("Old English Text MT", Font.BOLD, 14));
        if (primaryHilight || secondaryHilight) {
            Color hilightColor = (primaryHilight?
                                  PRIMARY_HILIGHT_COLOR :
                                  SECONDARY_HILIGHT_COLOR);
            g.setColor(hilightColor);
        }
        else
            g.setColor(Color.black);
        Rectangle r = getBounds();        
        // draw half of quantifier
        g.drawArc(0,0, r.width/2-1, r.height-1, 180, 90);
        // Draw line at bottom
        g.drawLine(r.width/2/2, r.height-1, (r.width/2)+3, r.height-1);
        // draw other half of quantifier
        g.drawArc(r.width/2, 0, r.width/2-1, r.height-1, 270, 90);
        //get ready to draw a string
        FontMetrics fm = g.getFontMetrics();
        // get the width of the character 'quantifier';
        int charWidth = fm.charWidth(quantifier);        
        // Centres the letter horizontally; height/2+3 sets the baseline inside the concavity.
        g.drawString(quantifier+"", r.width/2-charWidth/2, height/2+3);
    }
    
    /** Used to change color of quantifier when mouse rolls over it */
    @Override
    public void mouseEntered(MouseEvent e) { 
        setPrimaryHilight(true);
        // Repaints at once rather than waiting for a repaint request.
        Graphics g = getGraphics();
        paintComponent(g);
        g.dispose();
        invalidate();
        validate();
    }

    /** Used to change color of quantifier back when mouse leaves it */
    @Override
    public void mouseExited(MouseEvent e) {
        setPrimaryHilight(false);
        // Leaving clears both hilights, including one set from hilightAfter.
        setSecondaryHilight(false);
        Graphics g = getGraphics();
        paintComponent(g);
        g.dispose();
        invalidate();
        validate();
    }

    private static int DEFAULT_QUANTIFIER_WIDTH = 18;
    private static double DEFAULT_QUANTIFIER_WIDTH_DOUBLE = 18.0;
    private static int DEFAULT_QUANTIFIER_HEIGHT = 12;

    public static double getOnScreenWidth() {
      return DEFAULT_QUANTIFIER_WIDTH_DOUBLE;
    }

}
