/*
 * Serves an array of five persons and prints the names in any array passed in. The constructor
 * deploys each PersonImpl before storing it, so getArray always returns the same five deployed
 * objects.
 */
package example03;

import java.util.ArrayList;

import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;

public class ArrayImpl implements ArrayInterface {

	/**
	 * Holds the persons that the constructor sets up.
	 */
	private Object[] personArray = new ArrayList().toArray();
	
	public ArrayImpl(){
		//set up persons to return	
		PersonImpl p1 = new PersonImpl("PersonA");		
		PersonImpl p2 = new PersonImpl("PersonB");
		PersonImpl p3 = new PersonImpl("PersonC");	
		PersonImpl p4 = new PersonImpl("PersonD");
		PersonImpl p5 = new PersonImpl("PersonE");

        
        //deploy persons		
		RafdaRunTime.deployNoException(PersonInterface.class, p1);
		RafdaRunTime.deployNoException(PersonInterface.class, p2);
		RafdaRunTime.deployNoException(PersonInterface.class, p3);
		RafdaRunTime.deployNoException(PersonInterface.class, p4);
		RafdaRunTime.deployNoException(PersonInterface.class, p5);
		// Replaces the empty initial array; the order p1 to p5 is the order getArray returns.
		personArray = new Object[] { p1, p2, p3, p4, p5 };
		
	}

	/**
	 * Calls getName on each element in index order; a null array or a null element throws
	 * NullPointerException.
	 */
	public void takeArray(PersonInterface[] people) {
		for (int x=0;x<people.length;x++)
			System.out.println("name "+x+" is "+people[x].getName());
	}
	
	public Object[] getArray() {
		System.out.println("array " + personArray);
		return personArray;
	}

}
