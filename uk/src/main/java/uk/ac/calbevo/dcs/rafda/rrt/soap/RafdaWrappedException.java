/*
 * Carries an exception name and a message as public strings; getMessage stays null.
 */
package uk.ac.calbevo.dcs.rafda.rrt.soap;

public class RafdaWrappedException extends Exception{
    public String exception = null;
    public String message = null;

    public RafdaWrappedException(String exception, String message){
        super();
        this.exception = exception;
        this.message = message;
    }
}
