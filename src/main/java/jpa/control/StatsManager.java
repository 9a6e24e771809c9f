/*
 * Returns up to rowCount clients not flagged deleted, newest first, through a fresh EntityManager
 * that is closed before returning.
 */
package jpa.control;

import java.util.List;

import javax.persistence.EntityManager;

public class StatsManager extends Base {

	public List getNewestClients(int rowCount) {

		EntityManager em = jR.getEM();
		List list = em.createQuery(
				"SELECT c FROM Client c WHERE c.isDeleted = false ORDER BY c.created DESC")
				.setMaxResults(rowCount).getResultList();

		em.close();
		return list;

	}

}
