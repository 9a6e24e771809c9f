/*
 * Gives each manager subclass the shared JPAResource instance that supplies EntityManagers.
 */
package jpa.control;

public class Base {

    protected JPAResource jR;

    protected Base() {
        this.jR = JPAResource.getInstance();
    }
}
