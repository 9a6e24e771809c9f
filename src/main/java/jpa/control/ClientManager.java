/*
 * JPA operations on client accounts: registration, profile edits, name lookup, login checks, paged
 * JSON and full listings, and the activity timestamps. lastAction is set at login and on every
 * request through the interceptor, and cleared at logout, which also stamps lastEntry. These
 * timestamps are written with bulk UPDATE queries that change the row without loading the entity.
 * Each method opens its own EntityManager and closes it before returning.
 */
package jpa.control;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import model.Client;
import model.Rank;
import model.Style;

import org.json.simple.JSONObject;

import utils.Tool;

public class ClientManager extends Base {

    /**
     * Each new client gets the Rank and Style with id 1. After the commit, the client is queried
     * back by rewritten user name, so the caller receives the stored row, or null if that lookup
     * finds nothing.
     */
    public Client save(Client client) {
        EntityManager em = jR.getEM();
        client.setRank(new Rank(1));
        client.setStyle(new Style(1));
        em.getTransaction().begin();
        em.persist(client);
        em.getTransaction().commit();
        try {
            client = (Client) em.createNamedQuery("Client.findByUserNameRewrite")
                    .setParameter("userNameRewrite", client.getUserNameRewrite())
                    .getSingleResult();
        } catch (NoResultException e) {
            client = null;
        }
        em.close();
        return client;
    }

    /**
     * Edit user account and merge changes to the database
     */
    public void edit(Client client) throws Exception {
        EntityManager em = jR.getEM();
        em.getTransaction().begin();
        // find the client entity in the database for column update
        Client clientx = em.find(Client.class, client.getId());
        // Copies only profile fields, so user name, rank, style and the activity timestamps keep
        // their stored values. verifyLogin compares against Tool.md5 of the typed password, so pwd
        // must arrive here already in that hashed form.
        clientx.setPwd(client.getPwd());
        clientx.setMail(client.getMail());
        clientx.setFirstName(client.getFirstName());
        clientx.setSurname(client.getSurname());
        clientx.setIcq(client.getIcq());
        clientx.setAbout(client.getAbout());
        clientx.setJabber(client.getJabber());
        clientx.setAvatarPath(client.getAvatarPath());
        em.getTransaction().commit(); // commit all necessary changes
        em.close();
    }

    /**
     * Looks up a client by rewritten user name. AdminManager.saveBan uses it to resolve a name,
     * where null means no such client exists.
     */
    public Client checkName(String name) {
        Client client;
        EntityManager em = jR.getEM();
        try {
            client = (Client) em.createNamedQuery("Client.findByUserNameRewrite")
                    .setParameter("userNameRewrite", name)
                    .getSingleResult();
        } catch (NoResultException e) {
            client = null;
        }
        em.close();
        return client;
    }

    public int getItemCount(){
        Number result = null;
        EntityManager em = jR.getEM();
        result = (Number) em.createQuery("SELECT COUNT(c) FROM Client c WHERE c.isDeleted = false")
                                .getSingleResult();
        em.close();
        return result.intValue();
    }

    /**
     * pos is 1-based, as in ArtManager, so pos 2 with limit 5 skips 5 rows. Clients are ordered by
     * lastAction, newest first, and only each user name is emitted.
     */
    public String getJSONItems(int pos, int limit){
        EntityManager em = jR.getEM();
        List list;
        list = em.createQuery("SELECT c FROM Client c WHERE c.isDeleted = false ORDER BY c.lastAction DESC")
                               .setFirstResult((pos - 1) * limit)
                               .setMaxResults(limit)
                               .getResultList();
        JSONObject json = new JSONObject();
        ArrayList al = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Client client = (Client) it.next();
            JSONObject obj = new JSONObject();
            obj.put("name", client.getUserName());
            al.add(obj);
        }
        json.put("item", al);
        em.close();
        return json.toJSONString();
    }

    public List getItems(){
        EntityManager em = jR.getEM();
        List items;
        // Selects every client whose rank value is above 0. This query has no isDeleted filter.
        String sqlQuery = "SELECT c FROM Client c WHERE c.rank.rank > 0";
        try{
            items = em.createQuery(sqlQuery).getResultList();
        } catch(NoResultException e){
            items = null;
        }
        em.close();
        return items;
    }

    /**
     * Matches the rewritten user name and the MD5 of the entered password. A match also refreshes
     * lastAction through renewLastAction, which uses a separate EntityManager and transaction.
     */
    public Client verifyLogin(String name, String pwd) throws Exception {
        Client client;
        EntityManager em = jR.getEM();
        String sqlQuery = "SELECT c FROM Client c WHERE c.userNameRewrite = :userName AND c.pwd = :pwd";
        try {
            client = (Client) em.createQuery(sqlQuery)
                    .setParameter("userName", name)
                    .setParameter("pwd", Tool.md5(pwd)) // check password entered in form with md5 hash
                    .getSingleResult();
            renewLastAction(client, new Date());
        } catch (NoResultException e) {
            client = null;
        }
        em.close();
        return client;
    }

    /**
     * Clears lastAction and then records the logout time in lastEntry, and each step commits on
     * its own.
     */
    public void logout(Client client){
        eraseLastAction(client);
        renewLastEntry(client, new Date());
    }

    /**
     * A bulk JPQL update by id bypasses the persistence context, so the Client object passed in
     * keeps its old lastAction value.
     */
    public void renewLastAction(Client client, Date date){
        EntityManager em = jR.getEM();
        em.getTransaction().begin();
        em.createQuery("UPDATE Client c SET c.lastAction = :date WHERE c.id = :id")
          .setParameter("date", date)
          .setParameter("id", client.getId())
          .executeUpdate();
        em.getTransaction().commit();
        em.close();
    }

    public void eraseLastAction(Client client){
        EntityManager em = jR.getEM();
        em.getTransaction().begin();
        // Writing NULL marks the client as having no current activity time, using the same
        // bulk-update pattern as renewLastAction.
        em.createQuery("UPDATE Client c SET c.lastAction = NULL WHERE c.id = :id")
          .setParameter("id", client.getId())
          .executeUpdate();
        em.getTransaction().commit();
        em.close();
    }

    public void renewLastEntry(Client client, Date date){
        EntityManager em = jR.getEM();
        em.getTransaction().begin();
        // Stores the given date in lastEntry by id. logout passes the moment of logout.
        em.createQuery("UPDATE Client c SET c.lastEntry = :date WHERE c.id = :id")
          .setParameter("date", date)
          .setParameter("id", client.getId())
          .executeUpdate();
        em.getTransaction().commit();
        em.close();
    }
}
