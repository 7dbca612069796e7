/*
 * An AWT button subclass that declares no members.
 */
package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util;

import java.awt.Button;

public class ImageButton extends Button {
    
}
