/*
 * Maps the reputation table: one row ties a required client and a required comment to a boolean
 * value. Comment reads these rows through its reputationCollection, which the comment field here
 * owns.
 */
package model;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * One point given to a comment: value true is +1, false is -1.
 */
@Entity
@Table(name = "reputation")
public class Reputation implements Serializable {
  private static final long serialVersionUID = 1L;
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Basic(optional = false)
  @Column(name = "id")
  private Integer id;
  /**
   * There is no setter: the no-argument constructor leaves this false, which counts as -1, so a +1
   * has to come through Reputation(id, true).
   */
  @Basic(optional = false)
  @Column(name = "value")
  private boolean value;
  @JoinColumn(name = "comment_con", referencedColumnName = "id")
  @ManyToOne(optional = false)
  private Comment comment;
  @JoinColumn(name = "client_con", referencedColumnName = "id")
  @ManyToOne(optional = false)
  private Client client;

  public Reputation() {
  }

  public Reputation(Integer id, boolean value) {
	this.id = id;
	this.value = value;
  }

  public boolean getValue() {
	return value;
  }

  public void setComment(Comment comment) {
	this.comment = comment;
  }

  public void setClient(Client client) {
	this.client = client;
  }
}
