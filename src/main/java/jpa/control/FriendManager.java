/*
 * Manages friendship rows, each pointing one way from offerFrom to offerTo and carrying an
 * acceptance flag. Requests are saved, accepted or deleted. The queries test a single direction,
 * list a client's unaccepted rows, or list accepted rows whose reverse row is accepted too. Each
 * method uses its own EntityManager and closes it.
 */
package jpa.control;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import model.Client;
import model.Friend;

public class FriendManager extends Base { 

	public void save(Friend friend) {

		EntityManager em = jR.getEM();
		em.getTransaction().begin();
		em.persist(friend);
		em.getTransaction().commit();
		em.close();

	}

	public void deny(Client client, int friendId) {

		EntityManager em = jR.getEM();
		// The transaction opens before the lookup because the bulk DELETE below must run inside
		// one.
		em.getTransaction().begin();

		//jedno ze 2 je client!
		Friend friend = em.find(Friend.class, friendId);

		// Removes the pair in both directions, but only when client is one of its two parties.
		// With rows A to B and B to A, a call by A deletes both rows, while a call by C deletes
		// neither. An unknown friendId deletes nothing.
		if (friend != null) em.createQuery(
				"DELETE FROM Friend f WHERE ((f.offerFrom = :from AND f.offerTo = :to) OR (f.offerFrom = :to AND f.offerTo = :from)) AND (f.offerFrom = :client OR f.offerTo = :client) ")
				.setParameter("from", friend.getOfferFrom())
				.setParameter("to", friend.getOfferTo())
				.setParameter("client", client)
				.executeUpdate();

		em.getTransaction().commit();
		em.close();
	}

	public void accept(Client client, int friendId) {

		EntityManager em = jR.getEM();
		em.getTransaction().begin();
		// prijmout muze jen ten, komu zadost prisla
		Friend friend = em.find(Friend.class, friendId);
		// Only the row's offerFrom client can set it accepted; other callers and unknown ids
		// change nothing.
		if (friend != null && friend.getOfferFrom().equals(client)) friend.setIsAccepted(true);
		em.getTransaction().commit();
		em.close();
	}

	public boolean hasFriend(Client client, Client friend) {

		boolean hasFriend = false;
		EntityManager em = jR.getEM();

		try {
			// Only the client-to-friend direction is checked, accepted or not. When no row exists
			// getSingleResult throws, and that is read as false.
			em.createQuery(
					"SELECT f FROM Friend f WHERE f.offerFrom = :client AND f.offerTo = :friend").
					setParameter("client", client)
					.setParameter("friend", friend)
					.getSingleResult();
			hasFriend = true;

		} catch (NoResultException e) {

		}
		em.close();
		return hasFriend;
	}
	
	public List getFriendsWaiting(Client client) {
		
		EntityManager em = jR.getEM();
		String sqlQuery = "SELECT f FROM Friend f" + " WHERE f.offerFrom = :client" + " AND f.isAccepted = false";
		
		List items = em
				.createQuery(sqlQuery)
				.setParameter("client", client)
				.getResultList();
		em.close();
		return items;
	}
	
	public List getFriends (Client client) {

		EntityManager em = jR.getEM();
		// A row from another client to this one is returned only when it is accepted and the row
		// back from this client to that one is accepted too.
		String sqlQuery = "SELECT f FROM Friend f "
				+ "WHERE (EXISTS (SELECT f2 FROM Friend f2 WHERE f2.offerFrom = :client AND f2.offerTo = f.offerFrom AND f2.isAccepted = true)) "
				+ "AND f.offerTo = :client " + "AND f.isAccepted = true "
				+ "ORDER BY f.offerTo.userNameRewrite";

		List items = em
				.createQuery(sqlQuery)
				.setParameter("client", client)
				.getResultList();
		em.close();
		return items;
	}



}
