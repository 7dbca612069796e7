/*
 * Remote contract for a person: name access, a read-only people array, a text echo and dog access.
 */
package example03;

public interface PersonInterface {
	
	public String getName();

	public void setName(String name);

	public PersonInterface[] getPeople();

	public String passText(String input);

	public DogImpl getDog();

	public void showDog();
	
	public void setDog(DogImpl d);
}
