/*
 * Counting semaphore: get waits for a positive count and takes one; signal adds one.
 */
package uk.ac.calbevo.dcs.rafda.rrt.util;

public class Semaphore {
  
  private int counter;
  
  public Semaphore() { this ( 0 ); }
  
  public Semaphore( int value ) {
    if ( value < 0 )
      throw new IllegalArgumentException( value + " < 0" );
    counter = value;
  }
  
  public synchronized void signal() {
    notify();
    counter ++;
  }
  
  public synchronized void get() throws InterruptedException  {
    // The loop rechecks after waking, since another getter may take the count first.
    while ( counter == 0 )
      wait();
    counter --;
  }
  
}
