/*
 * Embeddable composite key for LastEntry, made of the client_con and art_con column values. Two
 * keys are equal when both ints match.
 */
package model;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class LastEntryPK implements Serializable {
  @Basic(optional = false)
  @Column(name = "client_con")
  private int clientCon;
  @Basic(optional = false)
  @Column(name = "art_con")
  private int artCon;

  /**
   * JPA needs this constructor; both ids start at 0.
   */
  public LastEntryPK() {
  }

  public LastEntryPK(int clientCon, int artCon) {
	this.clientCon = clientCon;
	this.artCon = artCon;
  }

  public int getClientCon() {
	return clientCon;
  }

  public void setClientCon(int clientCon) {
	this.clientCon = clientCon;
  }

  public int getArtCon() {
	return artCon;
  }

  public void setArtCon(int artCon) {
	this.artCon = artCon;
  }

  @Override
  public int hashCode() {
	int hash = 0;
	// The hash is the sum of the two ids, so (1, 2) and (2, 1) both hash to 3, while equals still
	// tells them apart.
	hash += clientCon;
	hash += artCon;
	return hash;
  }

  @Override
  public boolean equals(Object object) {
	// TODO: Warning - this method won't work in the case the id fields are not set
	if (!(object instanceof LastEntryPK)) {
	  return false;
	}
	LastEntryPK other = (LastEntryPK) object;
	if (this.clientCon != other.clientCon) {
	  return false;
	}
	if (this.artCon != other.artCon) {
	  return false;
	}
	return true;
  }

  @Override
  public String toString() {
	return "model.LastEntryPK[clientCon=" + clientCon + ", artCon=" + artCon + "]";
  }
}
