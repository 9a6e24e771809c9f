/*
 * JPA entity for the last_entry table that records when a client and an art item were last linked.
 * Each row is identified by an embedded key made of the client and art ids. The Art and Client
 * associations read the same two columns but never write them, so the stored key comes only from
 * lastEntryPK. Every constructor except the one taking a Date sets created to the current time.
 * Equality and hashing depend on the key alone.
 */
package model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "last_entry")
@NamedQueries({
						// Each named query takes a parameter with the same name as the field it
						// filters on; the two id queries reach into the embedded key.
						@NamedQuery(name = "LastEntry.findAll", query = "SELECT l FROM LastEntry l"),
						@NamedQuery(name = "LastEntry.findByClientCon", query = "SELECT l FROM LastEntry l WHERE l.lastEntryPK.clientCon = :clientCon"),
						@NamedQuery(name = "LastEntry.findByArtCon", query = "SELECT l FROM LastEntry l WHERE l.lastEntryPK.artCon = :artCon"),
						@NamedQuery(name = "LastEntry.findByCreated", query = "SELECT l FROM LastEntry l WHERE l.created = :created")})
public class LastEntry implements Serializable {
  private static final long serialVersionUID = 1L;
  @EmbeddedId
  protected LastEntryPK lastEntryPK;
  @Basic(optional = false)
  @Column(name = "created")
  @Temporal(TemporalType.TIMESTAMP)
  private Date created;
  // Because this column is not insertable or updatable, calling setArt does not change the stored
  // art_con. The key must be set to match, or the association and the key will disagree.
  @JoinColumn(name = "art_con", referencedColumnName = "id", insertable = false, updatable = false)
  @ManyToOne(optional = false)
  private Art art;
  @JoinColumn(name = "client_con", referencedColumnName = "id", insertable = false, updatable = false)
  @ManyToOne(optional = false)
  private Client client;

  // JPA needs this no-arg constructor. lastEntryPK stays null until setLastEntryPK is called.
  public LastEntry() {
	this.created = new Date();
  }

  public LastEntry(LastEntryPK lastEntryPK) {
	this.lastEntryPK = lastEntryPK;
	this.created = new Date();
  }

  // The caller's Date is stored as given.
  public LastEntry(LastEntryPK lastEntryPK, Date created) {
	this.lastEntryPK = lastEntryPK;
	this.created = created;
  }

  public LastEntry(int clientCon, int artCon) {
	this.lastEntryPK = new LastEntryPK(clientCon, artCon);
	this.created = new Date();
  }

  public LastEntryPK getLastEntryPK() {
	return lastEntryPK;
  }

  public void setLastEntryPK(LastEntryPK lastEntryPK) {
	this.lastEntryPK = lastEntryPK;
  }

  public Date getCreated() {
	return created;
  }

  public void setCreated(Date created) {
	this.created = created;
  }

  public Art getArt() {
	return art;
  }

  public void setArt(Art art) {
	this.art = art;
  }

  public Client getClient() {
	return client;
  }

  public void setClient(Client client) {
	this.client = client;
  }

  @Override
  public int hashCode() {
	int hash = 0;
	// A null key hashes to 0.
	hash += (lastEntryPK != null ? lastEntryPK.hashCode() : 0);
	return hash;
  }

  @Override
  public boolean equals(Object object) {
	// TODO: Warning - this method won't work in the case the id fields are not set
	if (!(object instanceof LastEntry)) {
	  return false;
	}
	LastEntry other = (LastEntry) object;
	// Both null keys count as equal, and null against non-null does not. For example, LastEntry(1,
	// 2) equals another LastEntry(1, 2) even when their created times differ.
	if ((this.lastEntryPK == null && other.lastEntryPK != null) || (this.lastEntryPK != null && !this.lastEntryPK.equals(other.lastEntryPK))) {
	  return false;
	}
	return true;
  }

  @Override
  public String toString() {
	return "model.LastEntry[lastEntryPK=" + lastEntryPK + "]";
  }
}
