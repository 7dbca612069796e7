/*
 * Remote contract for passing a person array in and getting an array back.
 */
package example03;

public interface ArrayInterface {

	public void takeArray(PersonInterface[] persons);

	public Object[] getArray();

}
