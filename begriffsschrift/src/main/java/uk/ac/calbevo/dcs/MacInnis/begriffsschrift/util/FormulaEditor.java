package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * EXPERIMENTAL!!
 * A simple editor for formulae.
 */
public class FormulaEditor extends JTextField implements ActionListener{
    
    private Formula callback;
    private String data;
    
    public FormulaEditor(int width){
        super(width);
        setEditable(false);
        addActionListener(this);
    }
    
    public FormulaEditor(){
        this(20);
    }
    
    public void setCallback(Formula theCallback){
        this.callback = theCallback;
        setAvailable(true);
    }
    
    public void setData(String theData){
        this.data = theData;
        setText(data);  
    }
    
    /**
     * Does nothing unless a callback has been set and not yet used. Afterwards the field is no
     * longer editable.
     */
    public void doCallback(String data){
        if (!isEditable())
            return;
        callback.setFormula(data);
        //Prevent illegal access
        setText("[no formula]");
        setAvailable(false);
    }
    
    private void setAvailable(boolean b){
        setEditable(b);
    }

    public void actionPerformed(ActionEvent evt){
        this.doCallback(this.getText());
    }
}
