/*
 * Maps the comment table: a body written by a required client on a required art, with an optional
 * parent comment for replies, an edit time, a summary flag and a soft-delete flag. Points given to
 * the comment are read through reputationCollection, whose rows own the link through
 * Reputation.comment. The constructor stamps created with the current time.
 */
package model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "comment")
public class Comment implements Serializable {
  private static final long serialVersionUID = 1L;
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Basic(optional = false)
  @Column(name = "id")
  private Integer id;
  @Column(name = "body")
  private String body;
  @Basic(optional = false)
  @Column(name = "created")
  @Temporal(TemporalType.TIMESTAMP)
  private Date created;
  /**
   * Null until setEdited is called; created has no setter, so an edit never moves the original
   * time.
   */
  @Column(name = "edited")
  @Temporal(TemporalType.TIMESTAMP)
  private Date edited;
  /**
   * The admin test counts rows with is_summary = 1 per art to check that reviewer saves leave one
   * summary comment.
   */
  @Basic(optional = false)
  @Column(name = "is_summary")
  private boolean isSummary;
  @Basic(optional = false)
  @Column(name = "is_deleted")
  private boolean isDeleted;
  @JoinColumn(name = "art_con", referencedColumnName = "id")
  @ManyToOne(optional = false)
  private Art art;
  @JoinColumn(name = "client_con", referencedColumnName = "id")
  @ManyToOne(optional = false)
  private Client client;
  /**
   * Self-reference to comment.id, left null for a top-level comment.
   */
  @JoinColumn(name = "parent_con", referencedColumnName = "id")
  @ManyToOne
  private Comment parent;
  /**
   * Inverse side: a Reputation joins this list only through its own comment field.
   */
  @OneToMany(mappedBy = "comment")
  private List<Reputation> reputationCollection;

  public Comment() {
	this.created = new Date();
  }

  public Integer getId() {
	return id;
  }

  public String getBody() {
	return body;
  }

  public void setBody(String body) {
	this.body = body;
  }

  public Date getCreated() {
	return created;
  }

  public Date getEdited() {
	return edited;
  }

  public void setEdited(Date edited) {
	this.edited = edited;
  }

  public void setIsSummary(boolean isSummary) {
	this.isSummary = isSummary;
  }

  public void setIsDeleted(boolean isDeleted) {
	this.isDeleted = isDeleted;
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

  public void setParent(Comment parent) {
	this.parent = parent;
  }

  public List<Reputation> getReputationCollection() {
	return reputationCollection;
  }
}
