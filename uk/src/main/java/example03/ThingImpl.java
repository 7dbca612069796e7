/*
 * A node that may point to one partner Thing; sayHello prints itself and then calls sayHello on
 * its partner.
 */
package example03;

public class ThingImpl implements ThingInterface {

    ThingInterface partner = null;
    
    public ThingImpl() {}

    public ThingInterface getPartner() {
        return partner;
    }

    public void setPartner(ThingInterface partner) {
        this.partner = partner;
    }

    public ThingInterface getThis() {
        return this;
    }

    /**
     * Each call recurses down the partner chain, so it returns only once a Thing with a null
     * partner is reached.
     */
    public void sayHello() {
        System.out.println("*********");
        System.out.println("I am " + this);
        if (partner == null)
            System.out.println("Partner is null");
        else {
            System.out.println("Partner is " + partner);
            partner.sayHello();
        }
        System.out.println("*********");
    }
}
