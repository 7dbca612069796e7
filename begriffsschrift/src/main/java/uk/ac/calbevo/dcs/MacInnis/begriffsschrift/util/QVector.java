package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util;

import java.util.Vector;

public class QVector extends Vector {

    /**
     * Adds Quantifier to end of list.
     */
    public void addQuantifier(char c) {
        // Letters are stored as one-character Strings, so removal matches by equals.
        add(new String(c+""));
    } // end of addQuantifier(char)

    /**
     * Removes the first occurrence of the Quantifier from the list.
     */
    public void removeQuantifier(char c) {
        // Only the first equal String goes; others remain.
        this.remove(new String(c+""));
    } // end of removeQuantifier(char)

    /**
     * Returns Quantifier at location specified.
     */
    public char getQuantifierAt(int location) {
        System.out.println(this);
        System.out.println(this.elementAt(location));
        // Throws for a bad index; only the first char of each entry is used.
        return ((String)this.elementAt(location)).charAt(0);
    }
}
