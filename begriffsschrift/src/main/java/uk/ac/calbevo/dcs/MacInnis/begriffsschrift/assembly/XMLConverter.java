package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.assembly;

import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.DropLine;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.LineElement;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.LineElementVector;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.LineSpacer;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.Negation;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.NegationL;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.PLine;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.ProofRoot;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.QVector;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.Quantifier;

/**
 * This class takes a ProofRoot and runs through it to 
 * create an XML equivalent.
 */

public class XMLConverter {

	/**
	 * This is the main method of the parse process. It takes a ProofRoot and
	 * runs through it producing XML as a result.
	 */
	public String convert(ProofRoot root){
		// Conversion starts only from the root line; lines reached through no DropLine are not
		// output.
		PLine start = root.getRootPLine();
		//get info about how many of each type of symbol there is:
		String widthInfo = getWidthInfo(start);
		// Counts go on the root element as attributes, e.g. root negations="1" quantifiers="2".
		String xml = "<?xml version=\"1.0\" ?><root" + widthInfo + ">";
		System.out.println("WidthInfo:\n" + widthInfo);

		xml += step(start);

		xml +=  "</root>";
		
		return xml;
	}


	/**
	 * Counts only the elements of the given line, not of lines below it.
	 */
	private String getWidthInfo(PLine start) {
		String widthInfo = new String();
		int quantifiers = 0;
		int dropLines = 0;
		int negations = 0;
		int negationsL = 0;
		int lineSpacerWidth = 0;

		LineElementVector elements = start.getLineElementVector();
		LineElement temp = null;
		//go through the vector and see what the contents are
		for (int i = 0; i < elements.size(); i++){
			temp = elements.getLineElement(i);
			if (temp instanceof Negation)
				negations += 1;
			// This is a new if, not else-if, so a Negation still goes on to the
			// Quantifier/DropLine checks.
			if (temp instanceof NegationL)
				negationsL += 1;
			else if (temp instanceof Quantifier)
				quantifiers += 1;
			else if (temp instanceof DropLine)
				dropLines += 1;
			else if (temp instanceof LineSpacer)//should be only one
				lineSpacerWidth = temp.getLineWidth();
		}

		widthInfo = (" negations=\"" + negations + "\" negationsL=\"" + negationsL +
				"\" quantifiers=\"" + quantifiers + "\" dropLines=\"" + dropLines +
				"\" lineSpacerWidth=\"" + lineSpacerWidth + "\" maxWidth=\"" + start.getMaxLengthForOutput() + "\"");

		System.out.println("*** MaxWidthForOutput: " + start.getMaxLengthForOutput());

		return widthInfo;

	}

	/**
	 * A single recursive step. Looks at the vector elements in the LineElementVector
	 * and calls itself on the PLines lower down in the tree. It returns the XML for
	 * this line and everything below it.
	 *
	 * Elements in the vector add their XML in order; each DropLine opens a conditional
	 * whose closing tags are collected in a tail. The text is added, and then the tail.
	 */
	public String step(PLine line){
		String xml = "";
		String tail = "";

		LineElementVector elements = line.getLineElementVector();
		int size = elements.size();

		for (int i=0; i < size; i++){
			LineElement temp = elements.getLineElement(i);
			if (temp instanceof DropLine){
				// The lower line is converted first and placed inside bottom; recursion ends on
				// lines with no DropLine.
				String bottom = step(((DropLine)temp).getNextProofLine());
				xml += "<conditional><bottom>" + bottom + "</bottom><top>";
				// Prepended, so closings nest in reverse of openings: two DropLines give two top
				// closings, innermost first.
				tail = "</top></conditional>" + tail;
			}else if (temp instanceof Negation){
				xml += "<negation/>";
			}else if (temp instanceof NegationL){
				xml += "<lnegation/>";
			}else if (temp instanceof Quantifier){
				char character = (char) ((Quantifier)temp).getQuantifier();
				xml += "<quantifier>" + character + "</quantifier>";
			}
			
		}//end for


		QVector quants = line.getQuantifiers();
		String qs = "";
		for (int i=0; i < quants.size(); i++){
			qs += quants.getQuantifierAt(i);
		}

		// The text element follows every element of the line, so it sits inside the deepest open
		// top.
		xml += ("<text quants=\"" + qs + "\">" + line.getFormula().toXML());
		xml += line.getQuantifiersString();
		xml += "</text>";

		// The tail closes every conditional opened on this line after the text.
		return xml + tail;
	}





}
