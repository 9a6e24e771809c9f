/*
 * Maps the editorial table: a required headline, an optional body and image file name, a creation
 * time, a soft-delete flag and an optional author client. The three-argument constructor sets the
 * body as well as the headline, and both constructors stamp created with the current time. The
 * single named query fetches an editorial by id.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "editorial")
@NamedQueries({
						@NamedQuery(name = "Editorial.findById", query = "SELECT e FROM Editorial e WHERE e.id = :id")})
public class Editorial implements Serializable {
  private static final long serialVersionUID = 1L;
  // Null on a new object until the insert assigns it from the identity column.
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Basic(optional = false)
  @Column(name = "id")
  private Integer id;
  @Basic(optional = false)
  @Column(name = "headline")
  private String headline;
  @Column(name = "body")
  private String body;
  @Column(name = "img")
  private String img;
  @Basic(optional = false)
  @Column(name = "created")
  @Temporal(TemporalType.TIMESTAMP)
  private Date created;
  // Primitive, so it starts false; setIsDeleted is the only way to change it, and no getter reads
  // it back.
  @Basic(optional = false)
  @Column(name = "is_deleted")
  private boolean isDeleted;
  // Nullable join to client.id, so an editorial may have no author.
  @JoinColumn(name = "client_con", referencedColumnName = "id")
  @ManyToOne
  private Client client;

  public Editorial() {
	this.created = new Date();
  }

  public Editorial(Integer id, String headline, String body) {
	this.id = id;
	this.headline = headline;
	this.body = body;
	this.created = new Date();
  }

  public Integer getId() {
	return id;
  }

  public void setId(Integer id) {
	this.id = id;
  }

  public String getHeadline() {
	return headline;
  }

  public void setHeadline(String headline) {
	this.headline = headline;
  }

  public String getBody() {
	return body;
  }

  public void setBody(String body) {
	this.body = body;
  }

  public String getImg() {
	return img;
  }

  public void setImg(String img) {
	this.img = img;
  }

  public void setIsDeleted(boolean isDeleted) {
	this.isDeleted = isDeleted;
  }

  public void setClient(Client client) {
	this.client = client;
  }
}
