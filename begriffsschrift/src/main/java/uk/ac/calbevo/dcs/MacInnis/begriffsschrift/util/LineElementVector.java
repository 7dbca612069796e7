package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util;

import java.util.Vector;

/**
 * The idea about this class which acts as
 * an enhanced vector is that we define only certain
 * methods for adding and modifying and taking away PLines
 * thus node the same time we will assure that we validate
 * the component again and again!... in future!
 **/
public class LineElementVector extends Vector {
    
    
    public LineElement getLineElement(int location){
        return (LineElement)super.get(location);
    }
    
    public void addLineElement(LineElement lineElement){
        super.add(lineElement);
    }

    public void addLineElement(int position, LineElement lineElement){
        super.add(position, lineElement);
    }
    
}
