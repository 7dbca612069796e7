package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/** 
 * This class is the formula...
 **/
public class Formula extends LineElement {
    
    private String data; 
    private String quantifiers = new String("");
    /**
     * Static, so it must be set through setBegrToolbar before any formula is clicked.
     */
    private static BegrToolbar myToolbar; 
    private ProofRoot proofRoot;
    private boolean selected = false;
    
    protected static Color DEFAULT_FONT_COLOR = Color.black;
    protected static Color SELECTED_FONT_COLOR = Color.red;
    
    private static final int DEFAULT_FORMULA_HEIGHT = 16;
    private static final int DEFAULT_FORMULA_WIDTH = 150; 
    
    public Formula(String data){

        this.data = data;
        setSize(
            DEFAULT_FORMULA_WIDTH, 
            DEFAULT_FORMULA_HEIGHT);
        
        setLineWidth(DEFAULT_FORMULA_WIDTH);
        
        addMouseListener(this);
        setOpaque(false);
    }

    public static void setBegrToolbar(BegrToolbar myToolbar){
        Formula.myToolbar = myToolbar;
    }
    
    public String getFormula(){
        return data;
    }
    
    public void setNoChange(){
        setSelected(false);
        invalidate();
        validate();
        //Why do I have to do this?
        this.getProofRoot().requestFocus();
    }
    
    /**
     * This is a bit ugly, and a major source of weirdness
     * because of the nature of FontMetrics.stringWidth();
     * A more elegant way would be nice!
     */
    public void setFormula(String data){ 
        updateQuantifiers();
        // This must come after the update of quantifiers
        this.data = data;
        //indicate in the bar at the top that we're doing no more!
        setSelected(false);
        
        //HERE WE CALCULATE THE HEIGHT AND THE WIDTH!
        FontMetrics fm = getFontMetrics(DEFAULT_FONT);
        int width = fm.stringWidth(this.data);
        int height = fm.getHeight();
        System.out.println("Height: " + height);
        
        setSize(width, height);
        setLineWidth(width);
        
        int maxHeight = getProofRoot().getMaxHeight();
        int maxLength = getProofRoot().getRootPLine().getMaxLength();
        
        getProofRoot().resetLengths(maxLength);
        
        invalidate();
        validate();
        
        //Why do I have to do this?
        this.getProofRoot().requestFocus();
    }

    /**
     * Rebuilds the " Q: ..." label from the quantifiers of the parent PLine.
     */
    public void updateQuantifiers(){
        //The true quantification is greater than the parent's!!!
        //as the effect of the quantification only comes into action
        //with the next pLine!!
        PLine pLine = (PLine)(this.getParent());
        QVector qV = pLine.getQuantifiers();
        
        this.quantifiers = " Q: ";
        for (int i = 0; i < qV.size(); i++){
            this.quantifiers += (" " + qV.getQuantifierAt(i));
            
        }
    }
    
    //The idea is that(aesthetically!!) something can be done to instantly
        //indicate that quantification has changed.
    public void refreshQuantification(){
        setFormula(data);
    }
    
    private ProofRoot getProofRoot(){
        PLine parent = (PLine)(this.getParent());
        return parent.getProofRoot();
    }
    
    /**
     * A selected formula is disabled; BegrToolbar.setActiveFormula relies on this to decide
     * whether to deselect the previous one.
     */
    protected void setSelected(boolean isSelected){
        this.selected = isSelected;
        setEnabled(!isSelected);
        
    }

    public int getFormulaHeight(){
        return getLineHeight();
    }
    
    public void mouseClicked(MouseEvent e){
        myToolbar.setActiveFormula(this, data);
        setSelected(true);
        invalidate();
        validate();
    }
    
    protected void paintComponent(Graphics g){
        super.paintComponent(g);
        // A copy, so the font, colour and dispose below leave Swing's graphics as they were.
        g = g.create();
        g.setFont(DEFAULT_FONT);
        if (selected){
            g.setColor(SELECTED_FONT_COLOR);
        } else {
            g.setColor(DEFAULT_FONT_COLOR);
        }
        
        // The baseline is fixed at y = 9, whatever the formula's height.
        g.drawString(this.data, 0, 9);
        g.dispose();
    }

    public String toXML(){
        String xml = this.data.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
        
        return xml;
    }

    public String getQuantifiers(){
        return this.quantifiers;
    }
}
