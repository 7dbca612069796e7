package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

// A line of the proof.  Contains different LineElements,
// e.g. Quantifier, Negation, DropLine.
public class PLine extends JPanel {
  /** Default constructor */
  public PLine() {
    lineElements = new LineElementVector();
    setBackground(Color.white);
    setLayout(null);
  } // end of PLine();

  /** Constructor setting formula and root */
  public PLine(Formula formula, ProofRoot proofRoot) {
    // Runs the default constructor first so lineElements exists and the null layout is set before
    // the formula is added.
    this();
    this.proofRoot = proofRoot;
    // proofRoot must be set before this call, since setLocations asks it for the widest formula.
    setFormula(formula);    
  } // end of PLine(Formula, ProofRoot)
  
  /** Constructor setting formula and lineElements */
  public PLine(Formula formula, LineElementVector lineElements) {
    this();
    // The line belongs to the current proof until it is given another one.
    this.proofRoot = ProofRoot.getCurrentProofRoot();
    // The given vector is kept, not copied; later edits to this line change it for the caller too.
    this.lineElements = lineElements;
    for (int i=0; i<lineElements.size(); i++)
      add(lineElements.getLineElement(i));
    setFormula(formula);
  }

  /** Sets the end formula for the line */
  public void setFormula(Formula formula) {
    this.formula = formula;
    // Formula is placed from the summed element widths, e.g. elements 18 and 30 wide put it at x =
    // 56.
    add(formula);
    formula.setLocation(getTotalWidth()+LINE_TO_FORMULA_GAP, 0);
    formula.setVisible(true);
    setLocations();
  } // end of setFormula(Formula)

  /** Removes all lineElements from this PLine */
  protected void removeAllLineElements() {
    // Order matters: children are emptied first, then this panel leaves its parent; getParent()
    // must be non-null here.
    remove(formula);
    while (!lineElements.isEmpty())  {
      // Always takes index 0 because each pass shrinks the vector; nested DropLines are cleared
      // before they go.
      LineElement temp = (LineElement)lineElements.elementAt(0);
      if (temp instanceof DropLine) {
        ((DropLine)temp).removeAllLineElements();
      }
      lineElements.remove(temp);
      remove(temp);      
    }
    // Now remove the PLine itself; there should be no
    // trace of this proof line anymore.
    getParent().remove(this);
  } // end of removeAllLineElements()
  
  /** Remove a single lineElement from this PLine */
  public void removeLineElement(LineElement element) {
    // The element leaves the vector before any relayout, so widths and subtree lengths no longer
    // count it.
    lineElements.removeElement(element);
    remove(element);
    if (element instanceof DropLine) {
      ((DropLine)element).removeAllLineElements();      
    }
    else if (element instanceof Quantifier) {
      // Only a Quantifier's letter is withdrawn from this line and from every subtree below it.
      this.removeQuantifier((char)((Quantifier)element).getQuantifier());
    }
    setLocations();
    // Heights are recomputed before lengths; the maximum length comes from the root so all lines
    // end up equal.
    proofRoot.getMaxHeight();
    int maxLength = this.getRoot().getMaxLength(); 
    proofRoot.resetLengths(maxLength);
    invalidate();
    validate();
    // Focus goes back to the ProofRoot so its key shortcuts keep working after the edit.
    getProofRoot().requestFocus();
  }// end of removeLineElement(LineElement)

  private void removeQuantifier(char c) {
      localQuantifiers.removeQuantifier(c);
      propogateQuantification(c, false);
      formula.refreshQuantification();
  }

  /** Adds LineElement to end of lineElements vector. */
  public void addLineElement(LineElement element) {
    lineElements.addLineElement(element);
    setElementProperties(element);
  }// end of addLineElement(LineElement)
  
  /** Adds LineElement to position indicated by pos */
  public void addLineElement(int pos, LineElement element) {
    lineElements.addLineElement(pos, element);
    setElementProperties(element);
  }// end of addLineElement(int, LineElement)

  /** Adds LineElement before indicated 'before' element. */
  public void addLineElementBefore(LineElement before, LineElement element) {
    // If before is absent, indexOf gives -1 and the insert fails; the caller must pass an element
    // of this line.
    int position = lineElements.indexOf(before);
    lineElements.addLineElement(position, element);
    setElementProperties(element);
  } // end of addLineElementBefore(before, element)

  /** Adds LineElement after indicated 'after' element. */
  public void addLineElementAfter(LineElement after, LineElement element) {
    // Insert goes just past after; if after is absent this gives 0 and inserts at the front.
    int position = lineElements.indexOf(after)+1;
    lineElements.addLineElement(position, element);
    setElementProperties(element);
  } // end of addLineElementAfter(after, element)

  /**
   * @param element: The new proof line element (i.e., proof line/quantifier).
   */
  private void setElementProperties(LineElement element) {
    // Element is placed before the quantifier and length passes, because those passes read element
    // widths.
    add(element);
    element.setVisible(true);
    element.setSize(element.getLineWidth(), element.getHeight());
    setLocations();
    // A new DropLine's subtree inherits this line's local and inherited quantifiers as they stand
    // now.
    if (element instanceof DropLine) {
        ((DropLine)element).getNextProofLine().setInheritedQuantifiers(getQuantifiers());
        ((DropLine)element).setProofLineProperties();
    }
    else if (element instanceof Quantifier) {
        // add quantifier to local node
        localQuantifiers.addQuantifier((char)((Quantifier)element).getQuantifier());
        // propogate quantification to all lines affected
        propogateQuantificationAfter(((Quantifier)element), true);            
    }
    // Same resize order as removeLineElement: heights first, then lengths fitted to the root's
    // maximum.
    proofRoot.getMaxHeight();
    int maxLength = this.getRoot().getMaxLength(); 
    proofRoot.resetLengths(maxLength);
    invalidate();
    validate();
    getProofRoot().requestFocus();    
  } // end of setElementProperties(LineElement);

  /**
   * Only DropLines at or after the quantifier get its letter; subtrees branching before it stay
   * unaffected.
   */
  private void propogateQuantificationAfter(Quantifier quantifier,
                                            boolean insert) {
      // now propogate this quantifier to all subsequent proof lines
      int position = lineElements.indexOf(quantifier);
      // from position onwards
      int size = lineElements.size();
      for (int i=position; i<size; i++) {
          LineElement temp = lineElements.getLineElement(i);
          if (temp instanceof DropLine) {
              PLine next = ((DropLine)temp).getNextProofLine();
              next.addQuantifier((char)quantifier.getQuantifier(),
                                 insert);
          }
      }
      // The formula redraws its quantifiers even when no subtree was touched.
      formula.refreshQuantification();
      
  } // end of propogateQuantificationAfter()
      
    public QVector getQuantifiers() {
        QVector quantifiers = new QVector();        
        // Local letters come first, then inherited; duplicates are kept.
        quantifiers.addAll(localQuantifiers);
        quantifiers.addAll(inheritedQuantifiers);
        System.out.println("Local: "+localQuantifiers);
        System.out.println("Inherit: "+inheritedQuantifiers);
        System.out.println("Both: "+quantifiers);
        return quantifiers;
    } // end of getQuantifiers()

    // propogating a quantifier usually has to do with 
    // inserting a Quantifier.
    // However, it is also used to remove quantifiers when a 
    // Quantifier is removed on the previous proof line.
    private void addQuantifier(char c, boolean insert) {
        // Inherited letters are stored per occurrence; removal drops only the first match, so a
        // letter added twice stays once.
        if (insert)
            inheritedQuantifiers.addQuantifier(c);
        else
            inheritedQuantifiers.removeQuantifier(c);
      // Recurses down every DropLine, so the letter reaches all lines of the subtree.
      propogateQuantification(c, insert);
      formula.refreshQuantification();
  } // end of addQuantifier(char, boolean)

    public void setInheritedQuantifiers(QVector inherit) {
        // The vector is shared, not copied, with whoever passed it in.
        inheritedQuantifiers = inherit;
    }

  // Pass along the newly inherited quantifier to any subsequent subtrees
  private void propogateQuantification(char quantifier, boolean insert) {
    // check all line elements of this PLine
      // to see if any are DropLines, i.e. have subtrees following
    int size = lineElements.size();
    for (int i=0; i<size; i++) {
      LineElement temp = lineElements.getLineElement(i);
      if (temp instanceof DropLine) {
        // if so then add quantifier to it's subtree
          PLine next = ((DropLine)temp).getNextProofLine();
          next.addQuantifier(quantifier, insert);
      }
    }
      
  } // end of propogateQuantification(char, boolean)
    
  /** Version of setElementProperties that does not perform the
    * quantifier propagation and proof resizing calls.
    */
  private void setElementPropertiesNoCalls(LineElement element) {
    add(element);
    element.setVisible(true);
    element.setSize(element.getLineWidth(), element.getHeight());
    setLocations();
    invalidate();
    validate();
  } // end of setElementPropertiesNoCalls(LineElement)
  
  /** Returns the maximum width of this node, i.e. the max width
    * of the left side of the formula.
    */
  public int getMaxLength() {
    // Use this opportunity to clean out all extra spaces
    stripSpaces();
    // Spacers are stripped first so the width counts only real elements.
    int totalLength = getTotalWidth();
    int count = 0;
    int maxLength = totalLength;

    // Check against any length of tail
    int size = lineElements.size();
    for (int i=0; i<size; i++) {
      // cycle through each lineElement, add up length
      LineElement temp = lineElements.getLineElement(i);
      // count is the x offset where the subtree hanging from this DropLine starts.
      count += temp.getWidth();
      // if it's a DropLine, compare to length of subtree
      if (temp instanceof DropLine) {
        int subTreeMax = ((DropLine)temp).getMaxLength();
        // E.g. count 40 plus subtree 100 beats a line of 90, giving 140.
        if (count + subTreeMax > maxLength)
          maxLength = count + subTreeMax;
      }
    }// end of for (i<size)
    return maxLength;
  } // end of getMaxLength()

  public double getMaxLengthForOutput() {
    double count = 0;
    double maxLength = 0;

    double size = lineElements.size();
    for (int i=0; i<size; i++) {
      // cycle through each lineElement, add up length
      LineElement temp = lineElements.getLineElement(i);
      
      // widths are summed in tenths to keep one decimal place
      if (temp instanceof Quantifier){
      
      // Widths are summed in tenths, e.g. 1.2 + 0.3 becomes (12+3)/10 = 1.5.
      int counti =  (int)(count*10);
      int qwidthi = (int)(XMLtoLaTeXConverter.QUANTIFIER_WIDTH*10);
      count = (qwidthi+counti)/10.0;
      }
      
      else if (temp instanceof Negation){
      
      int counti =  (int)(count*10);
      int negwidthi = (int)(XMLtoLaTeXConverter.NEGATION_WIDTH*10); 
      count = (negwidthi+counti)/10.0;
      }
      
      else if (temp instanceof NegationL){
      
      int counti =  (int)(count*10);
      int negwidthi = (int)(XMLtoLaTeXConverter.NEGATION_WIDTH*10); 
      count = (negwidthi+counti)/10.0;
      }

      else if (temp instanceof DropLine){
      
      int counti =  (int)(count*10);
      int dlwidthi = (int)(XMLtoLaTeXConverter.DROPLINE_WIDTH*10); 
      count = (dlwidthi+counti)/10.0;
      }
      
      // if it's a DropLine, compare to length of subtree
      if (temp instanceof DropLine) {
        // Subtree width is measured from where this DropLine ends.
        double  subTreeMax = ((DropLine)temp).getMaxLengthForOutput();
        System.out.print(subTreeMax+"\t"+count+"\t"+maxLength+"\t");
        if (count + subTreeMax > maxLength)
          maxLength = count + subTreeMax;
      }
      
      if (count > maxLength)
          maxLength = count;
          
	System.out.println(i+") MaxLength: "+maxLength+"\tCount: "+count);
    }// end of for (i<size)
    return maxLength;
  } // end of getMaxLengthForOutput()


  /** For resetLengths */
  private void addLineElementSpacer(LineElement element) {
    lineElements.addLineElement(element);
    setSpacerProperties(element);
  } // end of addLineElementSpacer(LineElement)

  /** For resetLengths */
  private void addLineElementSpacer(int position, LineElement element) {
    lineElements.addLineElement(position, element);
    setSpacerProperties(element);
  } // end of addLineElementSpacer(int, LineElement)
  
  /** For resetLengths */
  private void setSpacerProperties(LineElement element) {
    add(element);
    element.setVisible(true);
    setLocations();
    invalidate();
    validate();
  } // end of setSpacerProperties(LineElement)

  /** Called with the overall maximum length; checks through
    * subtrees as well until maxLength is reached
    */
  public void resetLengths(int maxLength) {
    // First strip all spaces
    stripSpaces();

    // count tracks the x offset, so each subtree gets only the length left after it.
    int count = 0;
    int totalLength = getTotalWidth();

    // Check against any length of tail
    int size = lineElements.size();
    for (int i=0; i<size; i++) {
      // cycle through each lineElement, add up length
      LineElement temp = lineElements.getLineElement(i);
      count += temp.getWidth();
      // if it's a DropLine, compare to length of subtree
      if (temp instanceof DropLine) {
        ((DropLine)temp).resetLengths(maxLength - count);
      }
    }// end of for (i<size)
    int maxFormulaWidth = proofRoot.getMaxFormulaWidth();
    // Width is the shared line length, the gap and the widest formula in the proof.
    this.setSize(new Dimension(maxLength+LINE_TO_FORMULA_GAP+maxFormulaWidth, getHeight()));
    // Now, we need to add in line with length such that 
    // Total Length of Formula + Space = Max Length
    // Here, add 10 pt extra
    LineSpacer tempSpacer = new LineSpacer(maxLength-totalLength+RIGHT_SPACE);
    // Index of the last element; -1 when the line is empty, handled below.
    int spaceLocation = size-1;
    // Now, check to see what type of element was last for placement
    if (size == 0)
      addLineElementSpacer(tempSpacer);
    else {
      // A trailing Negation stays last; the spacer goes before it
      if (lineElements.getLineElement(spaceLocation) 
          instanceof Negation) {
        if (spaceLocation > 0 && 
            lineElements.getLineElement(spaceLocation-1) 
            instanceof LineSpacer) {
          // An existing spacer just before the negation is resized instead of adding a second one.
          tempSpacer = (LineSpacer)lineElements.getLineElement(spaceLocation-1);
          tempSpacer.setLineWidth(maxLength-totalLength+RIGHT_SPACE);
        }
        else {
          // Inserting at the Negation's index shifts it right, so it stays last.
          addLineElementSpacer(spaceLocation, tempSpacer);
        }
      }// end of if (negation)
      else if (lineElements.getLineElement(spaceLocation) instanceof LineSpacer) {
        tempSpacer = (LineSpacer)lineElements.getLineElement(spaceLocation);
        tempSpacer.setLineWidth(maxLength-totalLength+RIGHT_SPACE);
      }
      else {
        // With no trailing Negation, the spacer is simply appended.
        addLineElementSpacer(tempSpacer);
      }
    }// end of if-then-else
    setLocations();
    invalidate();
    validate();
  }// end of resetLengths(int)

  /** Remove all extra spaces on line; called by resetLengths
    */
  public void stripSpaces() {
    for (int i=0; i<lineElements.size(); i++) {
      if (lineElements.getLineElement(i) instanceof LineSpacer) {
        remove(lineElements.getLineElement(i));
        lineElements.remove(i);
        // Steps back because remove(i) shifts the next element into slot i.
        i--;
      }
    }// end of for 
  } // end of stripSpaces()

  public int getTotalWidthNoSpaces() {
    int total = 0;
    int size = lineElements.size();
    for (int i=0; i<size; i++) {
      LineElement temp = lineElements.getLineElement(i);
      if (!(temp instanceof LineSpacer))
        total += lineElements.getLineElement(i).getWidth();
    }
    return total;
  }// end of getTotalWidthNoSpaces

  /** Returns summed width of lineElements */
  public int getTotalWidth() {
    int total = 0;
    int size = lineElements.size();
    for (int i=0; i<size; i++)
      total += lineElements.getLineElement(i).getWidth();
    return total;
  } // end of getTotalWidth

  /** Returns height of this PLine, including any subtrees */
  public int getMaxHeight() {
    int size = lineElements.size();
    int formulaHeight = this.formula.getHeight();
    int tempHeight = 0;
    
    // Walks from the last DropLine back, each subtree placed below the height stacked so far.
    for (int i=size-1; i >= 0; i--) 
    {
      LineElement temp = lineElements.getLineElement(i);  
      if (temp instanceof DropLine) 
        tempHeight += ((DropLine)temp).getSubtreeHeight(formulaHeight+tempHeight);        
    }// end of for (i<size)
    // The formula's own height is added last, on top of all subtree heights.
    tempHeight += formulaHeight;
    setSize(new Dimension(getWidth(), tempHeight));
    return tempHeight;
  } // end of getMaxHeight()

  
  /** Sets location of each lineElement of this PLine */
  private void setLocations() {
    int size = lineElements.size();
    int curWidth = 0;
    // Row height starts at the formula height and grows with any taller element.
    int maxHeight = this.formula.getHeight();
    for (int i=0; i<size; i++) {
      LineElement temp = lineElements.getLineElement(i);
      temp.setLocation(curWidth, 0);
      curWidth += temp.getWidth();
      maxHeight = (temp.getHeight() > maxHeight ? temp.getHeight() : maxHeight);
    }
    formula.setLocation(curWidth+LINE_TO_FORMULA_GAP, 0);
    // Height is kept; only width follows the elements and the widest formula.
    setSize(new Dimension(curWidth+LINE_TO_FORMULA_GAP+proofRoot.getMaxFormulaWidth(), getHeight()));
    invalidate();
    validate();
  } // end of setLocations()

  /** Returns location of LineElement in lineElements vector */
  public int getLineElementPosition(LineElement lineElement) {
    return lineElements.indexOf(lineElement);
  } // end of getLineElementPosition(LineElement)

  /** Returns root PLine for this ProofRoot */
  public PLine getRoot() {
    return proofRoot.getRootPLine();
  } // end of getRoot()

  /** Returns proofRoot for this PLine */
  public ProofRoot getProofRoot() {
    return proofRoot;
  } // end of getProofRoot()
  
  /** Sets proofRoot for this PLine; this will
    * recursively go through to the end of the line
    * and set the proofRoot. */
  public void setProofRoot(ProofRoot proofRoot) {
    this.proofRoot = proofRoot;
    int size = lineElements.size();
    for (int i=0; i<size; i++) {
      if (lineElements.getLineElement(i) instanceof DropLine) {
        ((DropLine)lineElements.getLineElement(i)).
          getNextProofLine().setProofRoot(proofRoot);
      }
    }
  } // setProofRoot(ProofRoot)
    
  /** Creates a duplicate lineElementsVector of clones of all
    * elements from 'spot' onwards.
    */
  public LineElementVector getAllElementsAfter(int spot) {
    // The elements are cloned rather than transferred, so that
    // the originals keep this PLine as their parent.
    LineElementVector lev = new LineElementVector();
    try {
      for (int i=spot; i<lineElements.size(); i++) {
        // Each element is cloned so the originals stay on this line.
        lev.addLineElement(lineElements.getLineElement(i).mutableClone());
      }//end of for (i=spot)    
      return lev;
    }catch (CloneNotSupportedException cnse) {
      // On failure the elements cloned so far are still returned.
      System.out.println("Error::Pline:getAllElementsAfter: "+cnse.toString());
      cnse.printStackTrace();
    }
    return lev;
  } // end of getAllElementsAfter(int);

  /** Find the maximum formula width at end of this subtree */
  public int findMaxFormulaWidth() {
    int maxBelow = 0;
    int tempBelow = 0;
    int size = lineElements.size();
    for (int i=0; i<size; i++) {
      if (lineElements.getLineElement(i) instanceof DropLine) {
        tempBelow = ((DropLine)lineElements.getLineElement(i)).getNextProofLine().
          findMaxFormulaWidth();
      }
      // tempBelow keeps the last subtree's value, so the maximum stays correct.
      maxBelow = Math.max(maxBelow, tempBelow);
    }
    return Math.max(this.formula.getWidth(),maxBelow);
  } // end of findMaxFormulaWidth()

  /** Hilights all LineElements after element sent in 
    * @param         e: All line elements after this one
    * @param         turnOn: Whether to turn the hilight on or off.
    */
  public void hilightAfter(LineElement e, boolean turnOn) {
    boolean go = false;
    int size = lineElements.size();
    int i = 0;
    
    // Advance to the hilight element
    while (i < size && !go) {
      // Compares by identity; i ends one past the matching element.
      if (lineElements.getLineElement(i) == e) 
        go = true;
      i++;
    }
    
    // Check first if should be left side of line to next PLine
    if (lineElements.getLineElement(i-1) instanceof DropLine) {
      ((DropLine)lineElements.getLineElement(i-1)).
        getNextProofLine().hilightAll(turnOn);
    }
    
    // Hilight the remaining elements of this line
    for (; i < size; i++) {
      // Only elements after e get the secondary hilight, not e itself.
      lineElements.getLineElement(i).setSecondaryHilight(turnOn);
      // If this is a DropLine, follow it down
      if (lineElements.getLineElement(i) instanceof DropLine) {
        ((DropLine)lineElements.getLineElement(i)).
          getNextProofLine().hilightAll(turnOn);
      }
    }      
    invalidate();
    validate();
  } // end of hilightAfter(LineElement)
  
  /** Hilights all elements on this line and in any subtrees */
  public void hilightAll(boolean turnOn) {
    int size = lineElements.size();
    for (int i=0; i<size; i++) {
      lineElements.getLineElement(i).setSecondaryHilight(turnOn);
      // If this is a DropLine, follow it down
      if (lineElements.getLineElement(i) instanceof DropLine) {
        ((DropLine)lineElements.getLineElement(i)).getNextProofLine().hilightAll(turnOn);
      }
    }
  } // end of hilightAll(boolean)
  
  public LineElementVector getLineElementVector() {
    // Returns the live vector; changes made to it skip relayout.
    return this.lineElements;
  }
      
    public Formula getFormula() {
        return formula;
    }

    public String getQuantifiersString() {
        return formula.getQuantifiers();
    }// end of getQuantifiersString


    private ProofRoot proofRoot;
    private LineElementVector lineElements;
    private Formula formula;
    private QVector localQuantifiers = new QVector();
    private QVector inheritedQuantifiers = new QVector();

    private static final int RIGHT_SPACE = 10;
    private static final int FONT_HEIGHT = 10;
    private static final int LINE_TO_FORMULA_GAP = 8;
    private static final int TOP_TO_LINE_GAP = 0;

} // end of PLine
