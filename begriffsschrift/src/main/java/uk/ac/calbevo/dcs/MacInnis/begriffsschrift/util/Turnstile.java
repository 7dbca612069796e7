/*
 * Draws a small turnstile glyph at the head of a proof line. A click inserts a new element at
 * index 0 of the root line found through the parent ProofRoot. In paste mode that element is a
 * drop line holding the clipboard line; otherwise the current tool chooses it.
 */
package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class Turnstile extends LineElement
{
	
	public Turnstile()
	{
		this.setSize(5,10);
		this.setVisible(true);
	}
	
	
	/**
	 * Shift takes priority over paste mode, and paste mode is cleared even when the clipboard is
	 * empty.
	 */
	public void mouseClicked(MouseEvent e)
	{
		System.out.println("Clicked! "+this.toString());
		ProofRoot pRoot = (ProofRoot)this.getParent();
		PLine p = pRoot.getRootPLine();
		if(e.isShiftDown())
		{
			System.out.println("\tSHIFT! At turnstile - not removing!...");
		}
		else if(isPasting())
		{
			PLine pasted = ProofRoot.getClipboard();
			System.out.println("Pasting: "+pasted);
			if(pasted!=null)
			{
				pasted.setProofRoot(p.getProofRoot());
				DropLine dl = new DropLine(p,pasted);
				p.addLineElement(0,dl);
				// The pasted formula shows the quantifiers of its new place.
				pasted.getFormula().refreshQuantification();
			}
			setPasting(false);
			this.invalidate();
			this.validate();
		}
		else
		{
			LineElement nextLineElement = null;
			// 'n' gives a negation, 'd' a drop line to a fresh "[new]" formula, and 'q' the
			// quantifier chosen in the selector panel.
			switch(currentTool)
			{
				case 'n':
					nextLineElement = new Negation(true);
					break;
				case 'd':
					PLine temp = new PLine(new Formula("[new]"), p.getProofRoot());
					nextLineElement = new DropLine(p, temp);
					break;
				case 'q':
					nextLineElement = new Quantifier(QuantifierSelectorPanel.getQuantifier());
					break;
				default:
					break;
			}
			p.addLineElement(0,nextLineElement);
		}
	}
	
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		g.setColor(Color.black);
		// The two-pixel bar and stroke fill the 5x10 size set in the constructor.
		g.drawLine(0,0,0,10);
		g.drawLine(1,0,1,10);
		g.drawLine(2,5,5,5);
		g.drawLine(2,4,5,4);
	}
}
