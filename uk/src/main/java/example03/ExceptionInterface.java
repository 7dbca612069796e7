/*
 * Declares three no-argument methods; m2 may throw any Exception and m3 an IOException.
 */
package example03;

import java.io.IOException;

public interface ExceptionInterface {
	
	public void m1();

    public void m2()  throws Exception;
    
	public void m3() throws IOException;

}
