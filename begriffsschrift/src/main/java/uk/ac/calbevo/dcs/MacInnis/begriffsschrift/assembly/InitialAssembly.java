package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.assembly;

/**
 * The initial assembly class creates the GUI, which adds some dummy Formulas into the
 * ProofRoot and then shows it on the Frame.
 */
public class InitialAssembly{

	/**
	 * Arguments are ignored; the GUI constructor builds and shows everything.
	 */
	public static void main(String args[]){
		
		new GUI();

	}


}
