/*
 * Maps the friend table: each row joins two required clients in one direction, with an accepted
 * flag, a creation time and an optional comment. The constructor stamps created, and setCreated
 * can replace that value before saving.
 */
package model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One direction of a friendship: a request writes offerFrom to offerTo accepted and the reverse
 * row waiting.
 */
@Entity
@Table(name = "friend")
public class Friend implements Serializable {
  private static final long serialVersionUID = 1L;
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Basic(optional = false)
  @Column(name = "id")
  private Integer id;
  /**
   * Both ends join client.id and are declared non-optional, so a row names who made the offer and
   * who received it.
   */
  @JoinColumn(name = "offer_from_con", referencedColumnName = "id")
  @ManyToOne(optional = false)
  private Client offerFrom;
  @JoinColumn(name = "offer_to_con", referencedColumnName = "id")
  @ManyToOne(optional = false)
  private Client offerTo;
  /**
   * Primitive, so a new row starts unaccepted until setIsAccepted(true) is called.
   */
  @Basic(optional = false)
  @Column(name = "is_accepted")
  private boolean isAccepted;
  @Basic(optional = false)
  @Column(name = "created")
  @Temporal(TemporalType.TIMESTAMP)
  private Date created;
  @Column(name = "comment")
  private String comment;

  public Friend() {
	this.created = new Date();
  }

  public Integer getId() {
	return id;
  }

  public void setId(Integer id) {
	this.id = id;
  }

  public Client getOfferFrom() {
	return offerFrom;
  }

  public void setOfferFrom(Client offerFrom) {
	this.offerFrom = offerFrom;
  }

  public Client getOfferTo() {
	return offerTo;
  }

  public void setOfferTo(Client offerTo) {
	this.offerTo = offerTo;
  }

  public void setIsAccepted(boolean isAccepted) {
	this.isAccepted = isAccepted;
  }

  /**
   * Overwrites the time the constructor stamped, so two rows given the same Date share an exact
   * creation time.
   */
  public void setCreated(Date created) {
	this.created = created;
  }

  public void setComment(String comment) {
	this.comment = comment;
  }
}
