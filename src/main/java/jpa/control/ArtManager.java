/*
 * JPA queries and updates for artworks. It saves new art in a default section, looks art up by id
 * or rewritten name, handles ratings and per-client visit entries, builds section paths, and
 * renders paged listings as JSON. Listing works in pairs: getItemCount counts and getJSONItems
 * fetches one page for the same mode, link and search. Mode 1 is art awaiting approval, mode 2 is
 * approved top art, and any other mode is approved art, optionally filtered by section and by a
 * LIKE search. insertEntry records when a client last opened an art, and getJSONItems counts the
 * comments posted after that time.
 */
package jpa.control;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import model.Art;
import model.Client;
import model.Comment;
import model.LastEntry;
import model.Link;
import model.Rank;
import model.Rating;

import org.json.simple.JSONObject;

import utils.Tool;

public class ArtManager extends Base {

    public void save(Art art) {
        EntityManager em = jR.getEM();
        List list = new ArrayList();
        // Each saved art starts in the single section Link(1). This replaces any link collection
        // the caller set before saving.
        list.add(new Link(1));
        art.setLinkCollection(list);
        em.getTransaction().begin();
        em.persist(art);
        em.getTransaction().commit();
        em.close();
    }

    /**
     * Returns null when no art has the id.
     */
    public Art getArt(Integer id) {
        Art art;
        EntityManager em = jR.getEM();
        try {
            art = (Art) em.createNamedQuery("Art.findById")
                    .setParameter("id", id)
                    .getSingleResult();
        } catch (NoResultException e) {
            art = null;
        }
        em.close();
        return art;
    }

    /**
     * Finds the summary comment a reviewer wrote on an art. AdminManager.saveArt treats null as
     * the signal to create one. If more than one summary matches, getSingleResult throws instead
     * of returning.
     */
    public Comment getReviewersComment(Art art, Client client) {
        Comment comment;
        EntityManager em = jR.getEM();
        String sqlQuery = "SELECT c FROM Comment c WHERE c.art = :art AND c.client = :client AND c.isSummary = true ";
        try {
            comment = (Comment) em.createQuery(sqlQuery).setParameter("art", art).setParameter("client", client).getSingleResult();
        } catch (NoResultException ex) {
            comment = null;
        }
        em.close();
        return comment;
    }

    public Art getArtByRewriteName(String name){
        Art art;
        EntityManager em = jR.getEM();
        try{
        art = (Art) em.createNamedQuery("Art.findByNameRewrite")
                                .setParameter("nameRewrite", name)
                                .getSingleResult();
        }catch (NoResultException e){
            art = null;
        }
        em.close();
        return art;
    }

    /**
     * Runs the same query as getArtByRewriteName but is used as an existence test, where null
     * means the rewritten name is free.
     */
    public Art checkName(String name){
        Art art;
        EntityManager em = jR.getEM();
        try{
        art = (Art) em.createNamedQuery("Art.findByNameRewrite")
                                .setParameter("nameRewrite", name)
                                .getSingleResult();
        }catch (NoResultException e){
            art = null;
        }
        em.close();
        return art;
    }

    /**
     * Returns all approved, non-deleted art, newest approval first, with no limit on the number of
     * rows.
     */
    public List getArtForSlider(){
        EntityManager em = jR.getEM();
        List list = em.createQuery("SELECT a FROM Art a WHERE a.approvedTime IS NOT NULL AND a.isDeleted = false ORDER BY a.approvedTime DESC").getResultList();
        em.close();
        return list;
    }

    public int getRating(Art art) {
        Number result;
        EntityManager em = jR.getEM();
        try {
            // This query only checks that at least one rating exists. With none, getSingleResult
            // throws NoResultException, and the result becomes 0 instead of an average over an
            // empty set.
            em.createQuery("SELECT r FROM Rating r WHERE r.art = :art")
                    .setParameter("art", art)
                    .setMaxResults(1)
                    .getSingleResult();
            result = (Number)em.createQuery("SELECT AVG(r.value) FROM Rating r WHERE r.art = :art")
                               .setParameter("art", art)
                               .getSingleResult();
        } catch (NoResultException e) {
            result = 0;
        }
        em.close();
        // Rounds to the nearest integer with halves going up. For example, ratings 3, 4 and 4
        // average 3.67 and give 4, and an average of 2.5 gives 3.
        return (int)Math.round(result.doubleValue());
    }

    /**
     * Returns null when the client has not rated the art. saveRating uses this to allow one rating
     * per client.
     */
    public Rating ratedByClient(Art art, Client client){
        Rating rating;
        EntityManager em = jR.getEM();
        try{
        rating = (Rating) em.createQuery("SELECT r FROM Rating r WHERE r.art = :art AND r.client = :client")
                            .setParameter("art", art)
                            .setParameter("client", client)
                            .getSingleResult();
        } catch (NoResultException ex){
            rating = null;
        }
        em.close();
        return rating;
    }

    /**
     * Upserts the client's visit marker for an art. The first visit creates a LastEntry, and later
     * visits move its created time to now.
     */
    public void insertEntry(Art art, Client client){
        LastEntry entry;
        EntityManager em = jR.getEM();
        try{
            entry = (LastEntry) em.createQuery("SELECT e FROM LastEntry e WHERE e.art = :art AND e.client = :client")
                                      .setParameter("art", art)
                                      .setParameter("client", client)
                                      .getSingleResult();
        } catch (NoResultException e){
            entry = null;
        }
        if(entry == null){
            em.getTransaction().begin();
            entry = new LastEntry(client.getId(), art.getId());
            em.persist(entry);
            em.getTransaction().commit();
        } else {
            // The entry found above is managed by this EntityManager, so setting created inside
            // the transaction is enough for the commit to update it.
            em.getTransaction().begin();
            entry.setCreated(new Date());
            em.getTransaction().commit();
        }
        em.close();
    }

    /**
     * Returns null when the client has no LastEntry for the art.
     */
    public Date getLastEntry(Art art, Client client){
        Date date;
        EntityManager em = jR.getEM();
        try{
            date = (Date) em.createQuery("SELECT e.created FROM LastEntry e WHERE e.art = :art AND e.client = :client")
                            .setParameter("art", art)
                            .setParameter("client", client)
                            .getSingleResult();
        } catch (NoResultException e){
            date = null;
        }
        em.close();
        return date;
    }

    /**
     * Stores a rating only for an existing, non-deleted art that the client has not rated yet, and
     * otherwise does nothing. value is cast to short, so numbers outside the short range wrap.
     */
    public void saveRating(int artId, int value, Client client){
        EntityManager em = jR.getEM();
        Art art;
        try{
            art = (Art) em.createNamedQuery("Art.findById")
                                          .setParameter("id", artId)
                                          .getSingleResult();
        }catch (NoResultException e){
            art = null;
        }
        // ratedByClient opens its own EntityManager, so this check runs outside the transaction
        // begun below.
        if(art != null && !art.getIsDeleted() && ratedByClient(art, client) == null){
            em.getTransaction().begin();
            Rating rating = new Rating(0, (short)value);
            rating.setArt(art);
            rating.setClient(client);
            em.persist(rating);
            em.getTransaction().commit();
        }
        em.close();
    }

    /**
     * Walks from the link up through its parents and puts each rewritten name in front. A link b
     * whose parent is a yields "a/b/" with a trailing slash, and a null link yields an empty
     * string.
     */
    public String getSectionUrl(Link link){
        String str = "";
        Link xLink = link;
        while(xLink != null) {
            str = xLink.getNameRewrite() +"/"+ str;
            xLink = xLink.getParent();
        }
        return str;
    }

    /**
     * Counts rows for the same filters that getJSONItems pages through. Modes 1 and 2 ignore link
     * and search, while other modes add the search clause only when search is non-null and the
     * section test only when link is non-null.
     */
    public int getItemCount(Link link, int mode, String search){
        Number result = null;
        EntityManager em = jR.getEM();
        String sql;
        if(search == null){
            sql = "";
        } else {
            // Matches either the art's rewritten name or its author's rewritten user name. Its
            // parameter is bound below only when this fragment was added.
            sql = " AND (a.nameRewrite LIKE :search OR a.client.userNameRewrite LIKE :search)";
        }
        Query query;
        switch (mode) {
            case 1:
                result = (Number) em.createQuery("SELECT COUNT(a) FROM Art a WHERE a.approvedTime IS NULL AND a.isDeleted = false")
                                    .getSingleResult();
                break;
            case 2:
                result = (Number) em.createQuery("SELECT COUNT(a) FROM Art a WHERE a.approvedTime IS NOT NULL AND a.isDeleted = false AND a.isTop = true")
                                    .getSingleResult();
                break;
            default:
                if(link == null){
                query = em.createQuery("SELECT COUNT(a) FROM Art a WHERE a.approvedTime IS NOT NULL AND a.isDeleted = false"+ sql);
                } else {
                query = em.createQuery("SELECT COUNT(a) FROM Art a WHERE a.approvedTime IS NOT NULL AND a.isDeleted = false"+ sql +" AND :link MEMBER OF a.linkCollection")
                          .setParameter("link", link);
                }
                if(search != null){
                    // The % on each side matches the text anywhere, so "cat" becomes "%cat%". Any
                    // % or _ inside search also acts as a LIKE wildcard.
                    query.setParameter("search", "%"+ search +"%");
                }
                result = (Number) query.getSingleResult();
        }
        em.close();
        return result.intValue();
    }

    /**
     * Returns one page as a JSON object whose "item" array holds one object per art. pos is
     * 1-based: pos 3 with limit 10 skips 20 rows and returns at most 10. pos 0 gives a negative
     * first result.
     */
    public String getJSONItems(int pos, int limit, Client reader, Link link, int mode, String search){
        EntityManager em = jR.getEM();
        List list;
        String sql;
        if(search == null){
            sql = "";
        } else {
            sql = " AND (a.nameRewrite LIKE :search OR a.client.userNameRewrite LIKE :search)";
        }
        Query query;
        switch (mode) {
            case 1:
                list = em.createQuery("SELECT a FROM Art a WHERE a.approvedTime IS NULL AND a.isDeleted = false ORDER BY a.created DESC")
                         .setFirstResult((pos - 1) * limit)
                         .setMaxResults(limit)
                         .setHint("toplink.refresh", "true")
                         .getResultList();
                break;
            case 2:
                list = em.createQuery("SELECT a FROM Art a WHERE a.approvedTime IS NOT NULL AND a.isDeleted = false AND a.isTop = true ORDER BY a.approvedTime DESC")
                         .setFirstResult((pos - 1) * limit)
                         .setMaxResults(limit)
                         .getResultList();
                break;
            default:
                if(link == null){
                query = em.createQuery("SELECT a FROM Art a WHERE a.approvedTime IS NOT NULL AND a.isDeleted = false"+ sql +" ORDER BY a.approvedTime DESC");
                } else {
                query = em.createQuery("SELECT a FROM Art a WHERE a.approvedTime IS NOT NULL AND a.isDeleted = false"+ sql +" AND (:link MEMBER OF a.linkCollection) ORDER BY a.approvedTime DESC")
                          .setParameter("link", link);
                }
                if(search != null){
                    query.setParameter("search", "%"+ search +"%");
                }
                list = query.setFirstResult((pos - 1) * limit)
                            .setMaxResults(limit)
                            .setHint("toplink.refresh", "true")
                            .getResultList();
        }
        JSONObject json = new JSONObject();
        ArrayList al = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Art art = (Art) it.next();
            Client client = art.getClient();
            Rank rank = client.getRank();
            List rating = art.getRatingCollection();
            // The average is computed in memory from the art's rating collection, not through
            // getRating. No ratings give 0, and ratings 5 and 2 give 3.5.
            double avg = 0;
            if(rating.size() > 0){
                Iterator avgIt = rating.iterator();
                while(avgIt.hasNext()){
                    Rating avgItem = (Rating) avgIt.next();
                    avg += avgItem.getValue();
                }
                avg = avg/rating.size();
            } else {
                avg = 0;
            }
            Number com;
            if(reader != null){
                // Counts non-summary, non-deleted comments created after the reader's LastEntry
                // for this art. A reader without a LastEntry for the art matches no join rows and
                // gets 0, the same as an anonymous reader.
                com = (Number)em.createQuery("SELECT COUNT(c) FROM Comment c, LastEntry le WHERE c.art = le.art AND le.art = :art AND le.client = :client AND c.created > le.created AND c.isSummary = false AND c.isDeleted = false")
                                .setParameter("art", art)
                                .setParameter("client", reader)
                                .setHint("toplink.refresh", "true")
                                .getSingleResult();
            } else {
                com = 0;
            }
            JSONObject obj = new JSONObject();
            obj.put("id", art.getId());
            obj.put("author", client.getUserName());
            obj.put("authorRewrite", client.getUserNameRewrite());
            obj.put("name", art.getName());
            obj.put("nameRewrite", art.getNameRewrite());
            obj.put("img", art.getFilePath());
            obj.put("isTop", art.getIsTop());
            obj.put("rank", rank.getRank());
            // Only modes below 1 get the formatted approval date. Modes 1 and 2, and approved
            // listings requested with a mode above 2, send an empty string.
            obj.put("date", mode < 1 ? Tool.formatDate(art.getApprovedTime()): "");
            obj.put("description", art.getDescription());
            // Math.round on a double returns a long, so 3.5 is stored as 4.
            obj.put("rating", Math.round(avg));
            obj.put("com", com.intValue());
            obj.put("url", art.getSectionUrl());
            al.add(obj);
        }
        json.put("item", al);
        // The EntityManager stays open until here because the loop reads each art's client, rank
        // and ratings and runs one comment-count query per art.
        em.close();
        return json.toJSONString();
    }

    /**
     * Finds a non-deleted section by its rewritten name and returns null when none matches.
     */
    public Link checkSectionName(String name){
        Link link;
        EntityManager em = jR.getEM();
        String sqlQuery = "SELECT l FROM Link l WHERE l.nameRewrite = :name AND l.isDeleted = false";
        try{
        link = (Link) em.createQuery(sqlQuery)
                          .setParameter("name", name)
                          .getSingleResult();
        } catch (NoResultException e){
            link = null;
        }
        em.close();
        return link;
    }
    
}
