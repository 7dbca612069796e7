/*
 * m2 and m3 each divide 1 by 0, so both throw ArithmeticException, while m1 returns at once.
 */
package example03;

import java.io.IOException;

public class ExceptionImpl implements ExceptionInterface {

	public void m2() {
		//forget to catch ArithmeticException
		System.out.println("Enter m()");
		int a = 1, b = 0;
		
		int c = a / b;

		while (c == 1);
		
		System.out.println("Leave m()");
	}

	public void m1() {
	}

	public void m3() throws IOException {
		int a = 1, b = 0;
		
		int c = a / b;

	}

}
