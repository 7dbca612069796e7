package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util;

/**
 * Just another Formula Extension idea
 **/

public class FormulaExtension extends Formula {
    
    public FormulaExtension(String data){
        super(data);
    }
   
}
