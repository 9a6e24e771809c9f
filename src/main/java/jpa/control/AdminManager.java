/*
 * Administrative persistence over JPA. It reviews artworks and writes the reviewer's summary
 * comment, creates, edits and soft-deletes editorials and news items, lists them, keeps a ban
 * list, and sends one post to each non-deleted client or only to low-rank-value clients. Each
 * method gets its own EntityManager from the shared resource, makes its direct writes inside one
 * transaction, and closes the EntityManager before returning.
 */
package jpa.control;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import model.Actuality;
import model.Art;
import model.Ban;
import model.Client;
import model.Comment;
import model.Editorial;
import model.Post;

import utils.Tool;

public class AdminManager extends Base{

    /**
     * Set by saveArt when it builds a new summary comment, which must then be persisted rather
     * than updated in place.
     */
    boolean persistComment = false;

    /**
     * Loads the art through ArtManager and edits a managed copy in a fresh EntityManager. It
     * creates or updates the reviewer's summary comment and then sets the approval state, all in
     * one transaction. The rename and the comment lookups run through ArtManager in their own
     * EntityManagers.
     */
    public void saveArt(boolean approve, boolean delete, Client client, int id, String name, String description, boolean isTop, String commentText) {
        ArtManager am = new ArtManager();
        // An unknown id returns before any transaction is opened, so nothing changes.
        Art art = am.getArt(id);
        if (art == null) {
            return;
        }
        EntityManager em = jR.getEM();
        em.getTransaction().begin();
        // getArt's result comes from an EntityManager that is already closed. Calling find loads a
        // managed copy, so the setters below are written on commit.
        art = em.find(Art.class, art.getId());
        // The art is renamed only when no art already uses the rewritten name, because checkName
        // returns null in that case. Saving with the art's own current name finds the art itself,
        // so the name and nameRewrite stay unchanged.
        if (am.checkName(Tool.urlRewrite(name)) == null) {
            art.setName(name);
            art.setNameRewrite(Tool.urlRewrite(name));
        }
        art.setDescription(description);
        art.setIsTop(isTop);
        Comment comment = am.getReviewersComment(art, client);
        if (comment == null) {
            persistComment = true;
            comment = new Comment();
            comment.setClient(client);
        } else {
            // The existing comment is reloaded into this EntityManager so its new body commits
            // together with the art.
            comment = em.find(Comment.class, comment.getId());
        }
        comment.setArt(art);
        comment.setBody(commentText);
        comment.setIsSummary(true);

        if (persistComment) {
            em.persist(comment);
        }
        // approve takes precedence over delete. When both are false, any approval is cleared, and
        // ArtManager's queries then treat the art as pending because its approvedTime is null.
        if (approve) {
            art.setApprovedBy(client);
            art.setApprovedTime(new Date());
        } else if (delete) {
            art.setIsDeleted(true);
        } else {
            art.setApprovedBy(null);
            art.setApprovedTime(null);
        }
        em.getTransaction().commit();
        em.close();
    }

    public void saveEditorial(Editorial editorial) {
        EntityManager em = jR.getEM();
        em.getTransaction().begin();
        em.persist(editorial);
        em.getTransaction().commit();
        em.close();
    }

    public void editEditorial(Editorial editorial) {
        EntityManager em = jR.getEM();
        em.getTransaction().begin();
        Editorial editorialx = em.find(Editorial.class, editorial.getId());
        editorialx.setHeadline(editorial.getHeadline());
        editorialx.setBody(editorial.getBody());
        // An empty img keeps the stored image. img must not be null, because isEmpty is called on
        // it.
        if (!editorial.getImg().isEmpty()) {
            editorialx.setImg(editorial.getImg());
        }
        em.getTransaction().commit();
        em.close();
    }

    public void saveNews(Actuality act) {
        EntityManager em = jR.getEM();
        em.getTransaction().begin();
        em.persist(act);
        em.getTransaction().commit();
        em.close();
    }

    public void editNews(Actuality act) {
        EntityManager em = jR.getEM();
        em.getTransaction().begin();
        Actuality actx = em.find(Actuality.class, act.getId());
        actx.setHeadline(act.getHeadline());
        actx.setBody(act.getBody());
        // Follows the same rule as editEditorial: an empty img leaves the stored image in place.
        if (!act.getImg().isEmpty()) {
            actx.setImg(act.getImg());
        }
        em.getTransaction().commit();
        em.close();
    }

    public void deleteNews(int id) {
        EntityManager em = jR.getEM();
        // Deletion is soft: the row stays and its isDeleted flag makes getNews() skip it. An
        // unknown id commits nothing.
        Actuality item = em.find(Actuality.class, id);
        if (item != null) {
            em.getTransaction().begin();
            item.setIsDeleted(true);
            em.getTransaction().commit();
        }
        em.close();
    }

    public void deleteEditorial(int id) {
        EntityManager em = jR.getEM();
        // Soft delete, as in deleteNews. getEditorial() filters on isDeleted.
        Editorial item = em.find(Editorial.class, id);
        if (item != null) {
            em.getTransaction().begin();
            item.setIsDeleted(true);
            em.getTransaction().commit();
        }
        em.close();
    }

    public List getNews() {
        EntityManager em = jR.getEM();
        List list = em.createQuery("SELECT a FROM Actuality a WHERE a.isDeleted = false ORDER BY a.created DESC").getResultList();
        em.close();
        return list;
    }

    /**
     * Returns null instead of throwing when the named query finds no row.
     */
    public Actuality getNews(int id) {
        Actuality act;
        EntityManager em = jR.getEM();
        try {
            act = (Actuality) em.createNamedQuery("Actuality.findById")
                    .setParameter("id", id)
                    .getSingleResult();
        } catch (NoResultException e) {
            act = null;
        }
        em.close();
        return act;
    }
    
    
    public Editorial getEditorial(int id) {
        Editorial editorial;
        EntityManager em = jR.getEM();
        try {
            editorial = (Editorial) em.createNamedQuery("Editorial.findById")
                    .setParameter("id", id)
                    .getSingleResult();
        } catch (NoResultException e) {
            editorial = null;
        }
        em.close();
        return editorial;
    }

    public List getEditorial() {
        EntityManager em = jR.getEM();
        List list = em.createQuery("SELECT e FROM Editorial e WHERE e.isDeleted = false ORDER BY e.created DESC").getResultList();
        em.close();
        return list;
    }

    public List getBan() {
        EntityManager em = jR.getEM();
        List list = em.createQuery("SELECT b FROM Ban b ORDER BY b.created DESC").getResultList();
        em.close();
        return list;
    }

    /**
     * Bans the client whose rewritten user name equals name. An unknown name, or a client who
     * already has a Ban row, leaves the table unchanged, so this path creates at most one ban per
     * client.
     */
    public void saveBan(String name, String reason) {
        EntityManager em = jR.getEM();
        ClientManager cm = new ClientManager();
        Client client = cm.checkName(name);
        if (client != null){
            // COUNT yields a Number whose concrete type depends on the provider, hence the cast to
            // Number and the call to intValue.
            Number n = (Number) em.createQuery("SELECT COUNT(b) FROM Ban b WHERE b.client = :client")
                                  .setParameter("client", client)
                                  .getSingleResult();
            if (n.intValue() < 1) {
                Ban ban = new Ban();
                ban.setClient(client);
                ban.setReason(reason);
                em.getTransaction().begin();
                em.persist(ban);
                em.getTransaction().commit();
            }
        }
        em.close();
    }

    public void deleteBan(int id) {
        EntityManager em = jR.getEM();
        // Unlike news and editorials, bans are removed outright rather than flagged.
        Ban ban = em.find(Ban.class, id);
        if (ban != null) {
           em.getTransaction().begin();
           em.remove(ban);
           em.getTransaction().commit();
        }
        em.close();
    }

    /**
     * Loads all non-deleted clients, closes the EntityManager, and then saves one post per chosen
     * recipient through PostManager.
     */
    public void sendPost(String text, boolean adminsOnly, Client sender) {
        EntityManager em = jR.getEM();
        List clients = em.createQuery("SELECT c FROM Client c WHERE c.isDeleted = false").getResultList();
        em.close();
        PostManager pm = new PostManager();
        for (Iterator it = clients.iterator(); it.hasNext();) {
            Client client = (Client) it.next();
            // With adminsOnly set, only clients whose rank value is 2 or lower are chosen, so a
            // rank of 3 is skipped. Otherwise every loaded client gets a copy.
            if (!adminsOnly || client.getRank().getRank() <= 2) {
                Post post = new Post();
                post.setSubject("");
                post.setBody(text);
                post.setRecipient(client);
                post.setSender(sender);
                // The recipient is also set as the owner, so each copy belongs to the client who
                // receives it.
                post.setOwner(client);
                pm.save(post);
            }
        }
    }
}
