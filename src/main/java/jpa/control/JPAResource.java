/*
 * Lazily creates one shared holder of the EntityManagerFactory for the ObrazarnaPU persistence
 * unit and hands out a new EntityManager on each getEM call, which the caller must close.
 */
package jpa.control;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

public class JPAResource {
    
    private EntityManagerFactory emf = Persistence.createEntityManagerFactory ("ObrazarnaPU");
    private static volatile JPAResource instance = null;

    public static synchronized JPAResource getInstance() {
        if (instance == null) {
            instance = new JPAResource();
        }
        return instance;
    }

    private JPAResource() {}

    public EntityManager getEM() {
        return emf.createEntityManager();
    }

}
