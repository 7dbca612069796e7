/*
 * A plain dog bean with a name, an age and a cat, held in public fields and reached through
 * getters and setters.
 */
package example03;

public class DogImpl implements DogInterface {

	public String name = null;

	public int age = 0;

	public CatInterface cat = null;

	public DogImpl() {
	}

	public CatInterface getCat() {
		return cat;
	}

	public void setCat(CatInterface cat) {
		this.cat = cat;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

}
