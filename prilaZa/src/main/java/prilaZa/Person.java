/*
 * Holds a name; accessors print a trace line before acting, showing which process ran the call.
 */
package prilaZa;

public class Person {

  public String name = null;

  public Person(String name){
    this.name = name;
  }

  /**
   * Leaves name null.
   */
  public Person(){
    
  }
  
  public String getName(){
    System.out.println("Call to getName()");
    return name;
  }

  public void setName(String name){
    System.out.println("Call to setName()");
    this.name = name;
  }

}
