/*
 * Reads site-wide data: the count of recently active clients, the newest editorial, the three
 * newest news items, the gallery link tree as JSON, and approved art names for autocompletion.
 * Every method opens its own EntityManager and closes it before returning. Each query skips rows
 * flagged deleted.
 */
package jpa.control;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import model.Editorial;
import model.Link;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import utils.C;

public class WebManager extends Base {

	public int getOnlineCount() {
		EntityManager em = jR.getEM();
		Number result = null;
		Date date = new Date();

		//aktivni za posledni hodinu
		date.setTime(date.getTime() - C.TIMEOUT);
		
		// A client counts as online when lastAction is later than now minus C.TIMEOUT.
		result = (Number) em.createQuery(
				"SELECT COUNT(c) FROM Client c WHERE c.isDeleted = false AND c.lastAction > :date")
				.setParameter("date", date).getSingleResult();

		em.close();
		return result.intValue();
	}

	public Editorial getEditorial() {
		Editorial editorial;
		EntityManager em = jR.getEM();

		try {
			// Only the newest editorial is fetched. When there is none, getSingleResult throws and
			// the method returns null.
			editorial = (Editorial) em.createQuery(
					"SELECT e FROM Editorial e WHERE e.isDeleted = false ORDER BY e.created DESC")
					.setMaxResults(1).getSingleResult();
		} catch (NoResultException e) {
			editorial = null;
		}
		em.close();
		return editorial;
	}

	public List getNews() {
		EntityManager em = jR.getEM();
		List list = em.createQuery(
				"SELECT a FROM Actuality a WHERE a.isDeleted = false ORDER BY a.created DESC")
				.setMaxResults(3).getResultList();

		em.close();
		return list;
	}

	public String getJSONGalleryMenu() {

		EntityManager em = jR.getEM();
		String url = "";
		// Ordering by level, then by nameRewrite, keeps the links of one level together in
		// alphabetical order.
		List list = em.createQuery(
				"SELECT l FROM Link l WHERE l.isDeleted = false ORDER BY l.level, l.nameRewrite")
				.getResultList();

		JSONObject json = new JSONObject();

		ArrayList al = new ArrayList();

		Iterator it = list.iterator();
		while (it.hasNext()) {
			Link link = (Link) it.next();

			JSONObject obj = new JSONObject();
			obj.put("id", link.getLink());
			obj.put("name", link.getName());
			obj.put("level", link.getLevel());

			if (link.getParent() != null) {
				obj.put("parent", link.getParent().getLink());

				//url se sklada od polozky az po koren
				url = link.getNameRewrite();
				// Walking up the parents prefixes each ancestor's name, so oil under painting
				// under art becomes art/painting/oil/ with a trailing slash. A top-level link gets
				// its bare name and parent 0 instead.
				url += "/";
				link = link.getParent();
				while (link != null) {
					url = link.getNameRewrite() + "/" + url;
					link = link.getParent();
				}

				obj.put("url", url);

			} else {
				obj.put("url", link.getNameRewrite());
				obj.put("parent", 0);
			}

			url = "";

			al.add(obj);
		}

		json.put("item", al);

		em.close();

		return json.toJSONString();
	}

	public String getAutocompleterTokens() {

		EntityManager em = jR.getEM();
		// Only the names of approved, undeleted art are returned, as a sorted JSON array of
		// strings.
		List art = em
				.createQuery("SELECT a.name FROM Art a WHERE a.isDeleted = false AND a.approvedTime IS NOT NULL ORDER BY a.name")
				.getResultList();

		em.close();
		return JSONValue.toJSONString(art);
	}


}
