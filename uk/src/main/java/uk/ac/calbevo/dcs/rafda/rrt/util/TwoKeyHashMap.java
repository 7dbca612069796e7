/*
 * Maps a pair of keys to a value by nesting hash maps: the outer map holds, for each first key, an
 * inner map from second key to value. Inner maps are created on the first put for that key and are
 * never dropped, so size adds up the entries of every inner map.
 */
package uk.ac.calbevo.dcs.rafda.rrt.util;

import java.util.HashMap;
import java.util.Iterator;

public class TwoKeyHashMap {
  
  private HashMap hm;
  
  public TwoKeyHashMap() {
    hm = new HashMap();
  }
  
  public int size() {
    int count = 0;
    for ( Iterator i = hm.values().iterator(); i.hasNext() ; )
      count += ((HashMap)i.next()).size();
    return count;
  }
  
  public void put( Object key1, Object key2, Object value ) {
    HashMap hm2 = (HashMap)hm.get( key1 );
    if ( hm2 == null ) {
      hm2 = new HashMap();
      hm.put( key1, hm2 );
    }
    hm2.put( key2, value );
  }
  
  public Object get( Object key1, Object key2 ) {
    HashMap hm2 = (HashMap)hm.get( key1 );
    if ( hm2 == null )
      return null;
    else
      return hm2.get( key2 );
  }
  
  /**
   * Returns the stored inner map itself, so changes made through it show up in this map; returns
   * null when key1 was never put.
   */
  public HashMap get( Object key1 ) {
    return (HashMap)hm.get( key1 );
  }
  
  public void remove( Object key1, Object key2 ) {
    HashMap hm2 = (HashMap)hm.get( key1 );
    if ( hm2 == null )
      return;
    else
      hm2.remove( key2 );
  }
  
  /**
   * Prints test4, test3, test2, test1: each key pair keeps its own value.
   */
  public static void main( String[] args ) {
    TwoKeyHashMap tkhm = new TwoKeyHashMap();
    Object o = new Object();
    Object o2 = new Object();
    tkhm.put( "a", o, "test1" );
    tkhm.put( "a", o2, "test2" );
    tkhm.put( "b", o, "test3" );
    tkhm.put( "b", o2, "test4" );
    System.out.println( tkhm.get( "b", o2 ) );
    System.out.println( tkhm.get( "b", o ) );
    System.out.println( tkhm.get( "a", o2 ) );
    System.out.println( tkhm.get( "a", o ) );
  }
  
}
