/*
 * Maps the link table as a tree of sections: each row has a caller-assigned key, a name and its
 * rewritten form, a depth level, a soft-delete flag and an optional parent row. The class exposes
 * only getters, so rows are read through it but not edited.
 */
package model;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.eclipse.persistence.annotations.ExistenceChecking;
import org.eclipse.persistence.annotations.ExistenceType;

/**
 * A gallery section. The root has level 0 and no parent. ArtManager links new arts to a bare
 * new Link(1), so existence is checked in the database.
 */
@Entity
@Table(name = "link")
@ExistenceChecking(ExistenceType.CHECK_DATABASE)
public class Link implements Serializable {
  private static final long serialVersionUID = 1L;
  /**
   * There is no generated value, so the key has to be supplied, as Link(Integer) does.
   */
  @Id
  @Basic(optional = false)
  @Column(name = "link")
  private Integer link;
  @Basic(optional = false)
  @Column(name = "name")
  private String name;
  @Basic(optional = false)
  @Column(name = "name_rewrite")
  private String nameRewrite;
  @Basic(optional = false)
  @Column(name = "level")
  private int level;
  @Basic(optional = false)
  @Column(name = "is_deleted")
  private boolean isDeleted;
  /**
   * Self-reference on link.link; following getParent until it returns null reaches the root.
   */
  @JoinColumn(name = "parent_con", referencedColumnName = "link")
  @ManyToOne
  private Link parent;

  public Link() {
  }

  public Link(Integer link) {
	this.link = link;
  }

  public Integer getLink() {
	return link;
  }

  public String getName() {
	return name;
  }

  public String getNameRewrite() {
	return nameRewrite;
  }

  public int getLevel() {
	return level;
  }

  public Link getParent() {
	return parent;
  }
}
