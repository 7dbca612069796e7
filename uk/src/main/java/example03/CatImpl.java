/*
 * A cat with public name and age fields that start as Tiddles and 5; the setters overwrite them
 * without checks.
 */
package example03;

public class CatImpl implements CatInterface{
	
	public String name = "Tiddles";
	
	public int age = 5;
	
	public CatImpl(){
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		System.out.println("Cat.getName()");
		this.name = name;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

}
