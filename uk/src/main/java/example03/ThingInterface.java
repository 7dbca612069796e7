/*
 * Contract for a Thing that holds a partner and can return itself.
 */
package example03;

public interface ThingInterface {

    public ThingInterface getPartner();

    public void setPartner(ThingInterface partner);

    public ThingInterface getThis();

    public void sayHello();

}
