/*
 * Maps the art table: a named, sized image file owned by a required client, with an optional
 * description, top and soft-delete flags, and an approval time and approver that may both be null.
 * Sections come through the art_link join table, which this side owns, while ratings are read
 * through the inverse side that Rating.art owns. Two named queries look an art up by id or by its
 * rewritten name, and getSectionUrl hands the first linked section to a fresh ArtManager to build
 * a path.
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import jpa.control.ArtManager;

@Entity
@Table(name = "art")
@NamedQueries({
						@NamedQuery(name = "Art.findById", query = "SELECT a FROM Art a WHERE a.id = :id"),
						@NamedQuery(name = "Art.findByNameRewrite", query = "SELECT a FROM Art a WHERE a.nameRewrite = :nameRewrite")})
public class Art implements Serializable {
  private static final long serialVersionUID = 1L;
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Basic(optional = false)
  @Column(name = "id")
  private Integer id;
  @Basic(optional = false)
  @Column(name = "name")
  private String name;
  // This column is required and Art.findByNameRewrite matches it exactly; nothing in this class
  // keeps it in step with name when setName is called.
  @Basic(optional = false)
  @Column(name = "name_rewrite")
  private String nameRewrite;
  @Basic(optional = false)
  @Column(name = "file_path")
  private String filePath;
  @Column(name = "description")
  private String description;
  @Basic(optional = false)
  @Column(name = "width")
  private int width;
  @Basic(optional = false)
  @Column(name = "height")
  private int height;
  @Basic(optional = false)
  @Column(name = "is_top")
  private boolean isTop;
  @Basic(optional = false)
  @Column(name = "is_deleted")
  private boolean isDeleted;
  @Basic(optional = false)
  @Column(name = "created")
  @Temporal(TemporalType.TIMESTAMP)
  private Date created;
  // Null while the art is not approved: the admin test reads approved_time back as null after a
  // save without approval.
  @Column(name = "approved_time")
  @Temporal(TemporalType.TIMESTAMP)
  private Date approvedTime;
  @JoinColumn(name = "approved_by_con", referencedColumnName = "id")
  @ManyToOne
  private Client approvedBy;
  @JoinColumn(name = "client_con", referencedColumnName = "id")
  @ManyToOne(optional = false)
  private Client client;
  // art_con points at art.id and link_con at link.link, the section key column; replacing the list
  // through setLinkCollection changes the join rows on the next flush.
  @JoinTable(name = "art_link", joinColumns = {@JoinColumn(name = "art_con", referencedColumnName = "id")}, inverseJoinColumns = {@JoinColumn(name = "link_con", referencedColumnName = "link")})
  @ManyToMany
  private List<Link> linkCollection;
  // Read-only from this side: a Rating joins this list only through its own art field, so adding
  // to the list writes nothing.
  @OneToMany(mappedBy = "art")
  private List<Rating> ratingCollection;

  public Art() {
	this.created = new Date();
  }

  // Sets every required column except client, which is declared non-optional and is left null here
  // until setClient is called.
  public Art(Integer id, String name, String nameRewrite, String filePath, int width, int height) {
	this.id = id;
	this.name = name;
	this.nameRewrite = nameRewrite;
	this.filePath = filePath;
	this.width = width;
	this.height = height;
	this.created = new Date();
  }

  public Integer getId() {
	return id;
  }

  public String getName() {
	return name;
  }

  public void setName(String name) {
	this.name = name;
  }

  public String getNameRewrite() {
	return nameRewrite;
  }

  public void setNameRewrite(String nameRewrite) {
	this.nameRewrite = nameRewrite;
  }

  public String getFilePath() {
	return filePath;
  }

  public String getDescription() {
	return description;
  }

  public void setDescription(String description) {
	this.description = description;
  }

  public int getWidth() {
	return width;
  }

  public void setWidth(int width) {
	this.width = width;
  }

  public int getHeight() {
	return height;
  }

  public void setHeight(int height) {
	this.height = height;
  }

  public boolean getIsTop() {
	return isTop;
  }

  public void setIsTop(boolean isTop) {
	this.isTop = isTop;
  }

  public boolean getIsDeleted() {
	return isDeleted;
  }

  public void setIsDeleted(boolean isDeleted) {
	this.isDeleted = isDeleted;
  }

  public Date getApprovedTime() {
	return approvedTime;
  }

  public void setApprovedTime(Date approvedTime) {
	this.approvedTime = approvedTime;
  }

  public void setApprovedBy(Client approvedBy) {
	this.approvedBy = approvedBy;
  }

  public Client getClient() {
	return client;
  }

  public void setClient(Client client) {
	this.client = client;
  }

  public void setLinkCollection(List<Link> linkCollection) {
	this.linkCollection = linkCollection;
  }

  public List<Rating> getRatingCollection() {
	return ratingCollection;
  }

  // The path of the art's first section, as ArtManager builds it.
  public String getSectionUrl() {
	// A null or empty list gives the empty string; otherwise only the first section counts, so for
	// an art linked to two sections the second never shows up in the path.
	return linkCollection == null || linkCollection.isEmpty() ? "" : new ArtManager().getSectionUrl(linkCollection.get(0));
  }
}
