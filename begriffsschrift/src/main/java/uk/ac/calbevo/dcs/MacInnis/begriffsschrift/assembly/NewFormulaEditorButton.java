/*
 * An empty panel that can serve as an action listener but reacts to no event.
 */
package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.assembly;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class NewFormulaEditorButton extends JPanel implements ActionListener {
	
	public NewFormulaEditorButton(){
		super();
	}

	
	/**
	 * Any control registered with this listener has no effect when fired.
	 */
	public void actionPerformed(ActionEvent e){
	}

}
