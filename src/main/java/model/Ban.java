/*
 * Maps the ban table: a row names a required client, an optional reason and the creation time,
 * which the constructor stamps with the current time.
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

@Entity
@Table(name = "ban")
public class Ban implements Serializable {
  private static final long serialVersionUID = 1L;
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Basic(optional = false)
  @Column(name = "id")
  private Integer id;
  @Column(name = "reason")
  private String reason;
  @Basic(optional = false)
  @Column(name = "created")
  @Temporal(TemporalType.TIMESTAMP)
  private Date created;
  /**
   * This is a required join to client.id and the row's only link to the member, so lifting a ban
   * removes the row itself, as the admin test checks by counting rows.
   */
  @JoinColumn(name = "client_con", referencedColumnName = "id")
  @ManyToOne(optional = false)
  private Client client;

  public Ban() {
	this.created = new Date();
  }

  public Integer getId() {
	return id;
  }

  public String getReason() {
	return reason;
  }

  public void setReason(String reason) {
	this.reason = reason;
  }

  public Client getClient() {
	return client;
  }

  public void setClient(Client client) {
	this.client = client;
  }
}
