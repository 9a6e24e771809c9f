/*
 * Maps the rating table: one short value given by a required client to a required art. Art reads
 * these rows through its ratingCollection, which the art field here owns.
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

@Entity
@Table(name = "rating")
public class Rating implements Serializable {
  private static final long serialVersionUID = 1L;
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Basic(optional = false)
  @Column(name = "id")
  private Integer id;
  /**
   * A short with no range check; only the two-argument constructor sets it, otherwise it stays 0.
   */
  @Basic(optional = false)
  @Column(name = "value")
  private short value;
  @JoinColumn(name = "art_con", referencedColumnName = "id")
  @ManyToOne(optional = false)
  private Art art;
  @JoinColumn(name = "client_con", referencedColumnName = "id")
  @ManyToOne(optional = false)
  private Client client;

  public Rating() {
  }

  public Rating(Integer id, short value) {
	this.id = id;
	this.value = value;
  }

  public short getValue() {
	return value;
  }

  public void setArt(Art art) {
	this.art = art;
  }

  public void setClient(Client client) {
	this.client = client;
  }
}
