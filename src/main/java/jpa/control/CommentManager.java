/*
 * Stores, edits, soft-deletes, counts, pages and rates comments on an art item. Each method opens
 * its own EntityManager and closes it before returning. Posting a comment and reading a page both
 * go through ArtManager.insertEntry; reading first fetches the client's last entry so that each
 * comment can be marked against it. Edit and delete rights go to the comment's author or to any
 * client whose rank value is below 3. Deletion only sets a flag, and the count and page queries
 * skip flagged comments and summary comments.
 */
package jpa.control;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;

import model.Art;
import model.Client;
import model.Comment;
import model.Rank;
import model.Reputation;

import org.json.simple.JSONObject;

import utils.Tool;

public class CommentManager extends Base { 

	public void save(Comment comment) {
				
		EntityManager em = jR.getEM();

		em.getTransaction().begin();
		em.persist(comment);
		em.getTransaction().commit();
		em.close();	

	}
	
	//zde aktualizuji i ArtManager.insertEntry
	//           vkladam i novy komentar
	public void saveComment(int artId, String text, int commentId, Client client) {
		
		EntityManager em = jR.getEM();
		Art art = em.find(Art.class, artId);
       	Comment comParent  = em.find(Comment.class, commentId);
        Comment com;
        
		// Nothing is written when the art id matches no row. An unknown commentId leaves the
		// parent unset, so the comment becomes a top-level one.
		if (art != null) {
			com = new Comment();
			com.setBody(text);
			com.setArt(art);
			com.setClient(client);
			if (comParent != null) {
				com.setParent(comParent);
			}
			ArtManager am = new ArtManager();
			am.insertEntry(art, client);
			em.getTransaction().begin();
			em.persist(com);
			em.getTransaction().commit();
		}
		em.close();
		
	}

	public void editComment(int artId, String text, int commentId, Client client) {
		
		EntityManager em = jR.getEM();
		Art art = em.find(Art.class, artId);
        Comment com  = em.find(Comment.class, commentId);
		
		if (art != null && com != null) {
			Date now = new Date();
			// Only the author or a client with a rank value below 3 may edit; anyone else leaves
			// the comment untouched, with no error.
			if (com.getClient().equals(client) || client.getRank().getRank() < 3) {
				em.getTransaction().begin();
				//Pri editaci vice nez 1 hodinu po ulozeni se zaznamena cas editace
				if (com.getCreated().getTime() + 3600000 < now.getTime()) {
					// 3600000 ms is one hour. A comment created at 10:00 and edited at 10:30 gets
					// no edit stamp, while an edit at 11:05 gets one.
					com.setEdited(now);
				}
				com.setBody(text);
				em.getTransaction().commit();
			}
		}
		em.close();
		
	}

	//Zjistovat zdali je to autor nebo admin navic
	public void deleteComment(int commentId, Client client) {
		
		EntityManager em = jR.getEM();
        Comment com  = em.find(Comment.class, commentId);

		if (com != null) {
			if (com.getClient().equals(client) || client.getRank().getRank() < 3) {
				em.getTransaction().begin();
				// The row stays in place, and getItemCount and getJSONItems filter it out through
				// isDeleted.
				com.setIsDeleted(true);
				em.getTransaction().commit();
			}
		}
		em.close();
				
	}

	public int getItemCount(int artId) {

		EntityManager em = jR.getEM();
		Number result = null;
		Art art = em.find(Art.class, artId);
		// An unknown art counts as zero without running the query.
		if (art == null) {
			em.close();
			return 0;
		}
		// COUNT comes back as a Number whose concrete type is left to the provider, so it is read
		// through intValue.
		result = (Number) em.createQuery(
				"SELECT COUNT(c) FROM Comment c WHERE c.art = :art AND c.isSummary = false AND c.isDeleted = false")
				.setParameter("art", art).getSingleResult();

		em.close();
		return result.intValue();
	}

	public String getJSONItems(int artId, int pageNumber, int perPage, Client client) {
		
		Date lastEntryDate;

		EntityManager em = jR.getEM();
		Art art = em.find(Art.class, artId);

		// An unknown art yields an empty string rather than a JSON object.
		if (art == null) {
			em.close();
			return "";
		}
		
		ArtManager am = new ArtManager();

		// Anonymous readers have no last-entry date, so every comment is reported to them with
		// isRead -1.
		if (client != null) {			
			lastEntryDate = am.getLastEntry(art, client);
		} else {
			lastEntryDate = null;
		}
		// Pages count from 1: page 3 with perPage 10 skips 20 rows and returns up to 10, newest
		// first. The refresh hint asks the provider to reload the rows rather than reuse cached
		// state.
		List list = em
				.createQuery(
						"SELECT c FROM Comment c WHERE c.art = :art AND c.isSummary = false AND c.isDeleted = false ORDER BY c.created DESC")
				.setHint("toplink.refresh", "true")
				.setParameter("art", art)
				.setFirstResult((pageNumber - 1) * perPage).setMaxResults(perPage).getResultList();

		JSONObject json = new JSONObject();

		ArrayList al = new ArrayList();
		Iterator it = list.iterator();
		
		while (it.hasNext()) {

			Comment comment = (Comment) it.next();
			Client commentAuthor = comment.getClient();
			Rank r = commentAuthor.getRank();

			List reputations = comment.getReputationCollection();
			Iterator rit = reputations.iterator();
			// Each positive vote adds one and each negative vote subtracts one, so three up votes
			// and one down vote give 2.
			int reputation = 0;
			while (rit.hasNext()) {
				Reputation rt = (Reputation) rit.next();
				if (rt.getValue()) {
					reputation++;
				} else {
					reputation--;
				}
			}
			
			int repPool = 0;
			int canModify = 0;
			if (client != null) {

				//Autor nemuze hodnotit vlastni komentar
				if (client.equals(comment.getClient())) {
					// repPool is the number of votes the reader may still cast. It stays 0 for
					// anonymous readers and for the comment's own author.
					repPool = 0;
				} else {
					repPool = client.getReputationPool();
				}
				
				// Follows the same rule that editComment and deleteComment check before changing
				// anything.
				if (client.getRank().getRank() < 3 || client.equals(commentAuthor)) {
					canModify = 1;
				}
			}

			String edited = "";
			// The HTML edit note appears only after editComment has stamped an edit time.
			if (comment.getEdited() != null) {
				edited = "<br /><br /><i>Naposledy editoval(a) "
						+ commentAuthor.getUserName() + " "
						+ Tool.formatDate(comment.getEdited()) + "</i>";
			}
			JSONObject obj = new JSONObject();

			obj.put("id", comment.getId());
			obj.put("name", commentAuthor.getUserName());
			obj.put("nameRewrite", commentAuthor.getUserNameRewrite());
			obj.put("ico", commentAuthor.getAvatarPath());
			// online is 1 whenever the author has any lastAction recorded, whatever its age.
			obj.put("online", (commentAuthor.getLastAction() != null ? "1" : "0"));
			obj.put("rank", r.getRank());
			obj.put("signature", (commentAuthor.getSignature() != null ? commentAuthor.getSignature() : ""));
			obj.put("date", Tool.formatDate(comment.getCreated()));
			obj.put("text", comment.getBody());
			obj.put("edited", edited);
			obj.put("reputation", reputation);
			obj.put("repPool", repPool);
			obj.put("canModify", canModify);
			if (lastEntryDate == null) {
				obj.put("isRead", -1);
			} else {
				// isRead is Date.compareTo of the comment's creation against the last entry:
				// negative for comments older than it, positive for newer ones.
				obj.put("isRead", comment.getCreated().compareTo(lastEntryDate));
			}
			al.add(obj);
		}

		json.put("item", al);

		em.close();
		
		if (client != null) {			
			// The entry is recorded only after the page is built, so this page was compared
			// against the date from before this call.
			am.insertEntry(art, client);
		}

		return json.toJSONString();
		
	}

	public boolean insertReputation(int commentId, boolean value, Client client) {

		EntityManager em = jR.getEM();
		Client update = em.find(Client.class, client.getId());

		Comment comment = em.find(Comment.class, commentId);

		// A missing comment or client, or an empty pool, refuses the vote and returns false.
		if (comment == null || update == null || update.getReputationPool() <= 0) {
			em.close();
			return false;
		}

		Reputation rep = new Reputation(0, value);
		rep.setClient(client);
		rep.setComment(comment);

		// Each vote costs one point, so a pool of 5 becomes 4. The new Reputation and the lowered
		// pool commit together in one transaction.
		int score = update.getReputationPool();
		score--;

		em.getTransaction().begin();
		em.persist(rep);
		update.setReputationPool(score);
		em.getTransaction().commit();

		em.close();

		return true;
	}

}
