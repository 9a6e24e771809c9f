/*
 * Stores and reads private messages. The read methods filter by an attribute name chosen by the
 * caller and pasted into the query text, so getItemCount and getJSONItems first check that name
 * against an identifier pattern. Only posts owned by the client and not flagged deleted are
 * counted or paged. Marking a post read or deleted changes it only for its owner. Each method
 * opens and closes its own EntityManager.
 */
package jpa.control;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import model.Client;
import model.Post;

import org.json.simple.JSONObject;

import utils.Tool;

public class PostManager extends Base {

	public void save(Post post) {

		EntityManager em = jR.getEM();
		// Every stored post starts unread, whatever the caller set.
		post.setIsRead(false);
		em.getTransaction().begin();
		em.persist(post);
		em.getTransaction().commit();
		em.close();
	}

	public List getItems(Client client) {

		List items = null;
		EntityManager em = jR.getEM();
		String sqlQuery = "SELECT p FROM Post p WHERE p.recipient = :client";

		try {
			items = em.createQuery(sqlQuery) 
			  .setParameter("client", client)
			  .getResultList();
		} catch (NoResultException e) {

		}

		em.close();
		return items;
	}

	//type se vklada primo do dotazu, musi byt nazev atributu
	private static boolean isValidType(String type) {
		// Allows letters, digits and underscores, not starting with a digit. For example, sender
		// passes, while any value with a dot or a space fails.
		return type != null && type.matches("[A-Za-z_][A-Za-z0-9_]*");
	}

	public int getItemCount(Client client, String type) {

		// An invalid type returns 0 without touching the database.
		if (!isValidType(type)) {
			return 0;
		}

		EntityManager em = jR.getEM();
		Number result = null;
		try {
			// With type recipient the filter reads p.recipient = :client, so the same client must
			// fill both that attribute and owner.
			result = (Number) em.createQuery(
					"SELECT COUNT(p) FROM Post p WHERE p." + type + " = :client AND p.owner = :client AND p.isDeleted = false")
					.setParameter("client", client).getSingleResult();
		} catch (NoResultException e) {
			result = 0;
		}
		em.close();
		return result.intValue();
	}

	public String getJSONItems(Client client, int pageNumber, int perPage, String type) {

		// An invalid type yields an empty string instead of JSON.
		if (!isValidType(type)) {
			return "";
		}

		EntityManager em = jR.getEM();
		List list;
		try {

			// Pages count from 1: page 2 with perPage 15 skips 15 rows, and results come newest
			// first.
			list = em.createQuery(
					"SELECT p FROM Post p WHERE p." + type
							+ " = :client AND p.owner = :client AND p.isDeleted = false ORDER BY p.created DESC") 
					.setParameter("client", client)
					.setFirstResult((pageNumber - 1) * perPage)
					.setMaxResults(perPage).getResultList();

		} catch (NoResultException e) {
			em.close();
			return "";
		}

		JSONObject json = new JSONObject();

		ArrayList al = new ArrayList();
		Iterator it = list.iterator();

		while (it.hasNext()) {

			Post post = (Post) it.next();
			Client sender = post.getSender();
			Client recipient = post.getRecipient();

			JSONObject obj = new JSONObject();

			obj.put("id", post.getId());
			obj.put("senderName", sender.getUserName());
			obj.put("senderNnameRewrite", sender.getUserNameRewrite());
			obj.put("recipientName", recipient.getUserName());
			obj.put("recipientNnameRewrite", recipient.getUserNameRewrite());

			obj.put("recipientIco", recipient.getAvatarPath());
			// The online flags are 1 whenever any lastAction is recorded.
			obj.put("recipientOnline", (recipient.getLastAction() != null ? "1" : "0"));
			obj.put("recipientSignature", (recipient.getSignature() != null ? recipient.getSignature() : ""));
			obj.put("senderIco", sender.getAvatarPath());
			obj.put("senderOnline", (sender.getLastAction() != null ? "1" : "0"));
			obj.put("senderSignature", (sender.getSignature() != null ? sender.getSignature() : ""));

			obj.put("date", Tool.formatDate(post.getCreated()));
			obj.put("subject", post.getSubject());
			obj.put("isRead", post.getIsRead());
			obj.put("body", post.getBody());
			
			al.add(obj);

		}

		json.put("item", al);

		em.close();
		return json.toJSONString();
		
	}

	public List getSenderItems(Client client) {

		List items = null;
		EntityManager em = jR.getEM();
		String sqlQuery = "SELECT p FROM Post p WHERE p.sender = :client";

		try {
			items = em.createQuery(sqlQuery)
					.setParameter("client", client)
					.getResultList();
		} catch (NoResultException e) {

		}

		em.close();
		return items;
	}

	public boolean setIsRead(Integer postId, Client client) {

		EntityManager em = jR.getEM();
		try {
			em.getTransaction().begin();
			Post post = em.find(Post.class, postId);
			// Only the owner's post changes. A call by another client still commits and returns
			// true with nothing changed, and an unknown id throws inside the try and returns
			// false.
			if (post.getOwner().equals(client)) post.setIsRead(true);
			em.getTransaction().commit();
		} catch (Throwable e) {
			em.close();
			return false;
		}
		em.close();
		return true;
	}

	public boolean deleteMsg(Integer postId, Client client) {

		EntityManager em = jR.getEM();
		try {
			em.getTransaction().begin();
			Post post = em.find(Post.class, postId);
			// Uses the same owner rule as setIsRead. The post is only flagged, and the queries
			// above then skip it.
			if (post.getOwner().equals(client)) post.setIsDeleted(true);
			em.getTransaction().commit();
		} catch (Throwable e) {
			em.close();
			return false;
		}
		em.close();
		return true;

	}

}
