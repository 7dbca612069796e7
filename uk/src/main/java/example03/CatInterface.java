package example03;

public interface CatInterface {
	
	public String getName();
	
	public void setName(String string);
	
	public int getAge();
	
	public void setAge(int i);

}
