/*
 * Empty class; the server deploys an instance under type Object.
 */
package example11;

public class Person
{
}
