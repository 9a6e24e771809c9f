/*
 * Maps the client table: a login name and its rewritten form, a password, optional contact and
 * profile fields, a reputation pool, creation and activity times, a soft-delete flag and required
 * rank and style rows. Lookups by the rewritten name go through the single named query. Identity
 * in collections and comparisons rests on the database id alone, so two separately loaded copies
 * of one member count as equal.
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

import org.eclipse.persistence.annotations.ExistenceChecking;
import org.eclipse.persistence.annotations.ExistenceType;

/**
 * A member. The managers hand detached clients (the one in the session) to new rows, so their
 * existence is checked in the database.
 */
@Entity
@Table(name = "client")
@ExistenceChecking(ExistenceType.CHECK_DATABASE)
@NamedQueries({
						// The query finds a member by the stored rewritten name; the plain
						// userName column takes no part in it.
						@NamedQuery(name = "Client.findByUserNameRewrite", query = "SELECT c FROM Client c WHERE c.userNameRewrite = :userNameRewrite")})
public class Client implements Serializable {
  private static final long serialVersionUID = 1L;
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Basic(optional = false)
  @Column(name = "id")
  private Integer id;
  @Basic(optional = false)
  @Column(name = "user_name")
  private String userName;
  @Basic(optional = false)
  @Column(name = "user_name_rewrite")
  private String userNameRewrite;
  // Required; the setter stores whatever string it gets, and nothing in this class transforms it.
  @Basic(optional = false)
  @Column(name = "pwd")
  private String pwd;
  @Column(name = "mail")
  private String mail;
  @Column(name = "first_name")
  private String firstName;
  @Column(name = "surname")
  private String surname;
  @Column(name = "icq")
  private String icq;
  @Column(name = "jabber")
  private String jabber;
  @Column(name = "about")
  private String about;
  @Column(name = "signature")
  private String signature;
  @Column(name = "avatar_path")
  private String avatarPath;
  // No bounds are checked here: setReputationPool takes any int, negative values included.
  @Basic(optional = false)
  @Column(name = "reputation_pool")
  private int reputationPool;
  @Basic(optional = false)
  @Column(name = "created")
  @Temporal(TemporalType.TIMESTAMP)
  private Date created;
  // Both activity times are nullable; only lastAction can be read through this class, and neither
  // has a setter.
  @Column(name = "last_action")
  @Temporal(TemporalType.TIMESTAMP)
  private Date lastAction;
  @Column(name = "last_entry")
  @Temporal(TemporalType.TIMESTAMP)
  private Date lastEntry;
  @Basic(optional = false)
  @Column(name = "is_deleted")
  private boolean isDeleted;
  // Rank and style are both declared as non-optional joins, on rank.id and style.id; style can be
  // written but never read back through this class.
  @JoinColumn(name = "rank_con", referencedColumnName = "id")
  @ManyToOne(optional = false)
  private Rank rank;
  @JoinColumn(name = "style_con", referencedColumnName = "id")
  @ManyToOne(optional = false)
  private Style style;

  // A new member starts with 10 reputation points to give.
  public Client() {
	this.reputationPool = 10;
	// When the provider loads a row, it overwrites both defaults with the stored values.
	this.created = new Date();
  }

  public Integer getId() {
	return id;
  }

  public String getUserName() {
	return userName;
  }

  public void setUserName(String userName) {
	this.userName = userName;
  }

  public String getUserNameRewrite() {
	return userNameRewrite;
  }

  public void setUserNameRewrite(String userNameRewrite) {
	this.userNameRewrite = userNameRewrite;
  }

  public String getPwd() {
	return pwd;
  }

  public void setPwd(String pwd) {
	this.pwd = pwd;
  }

  public String getMail() {
	return mail;
  }

  public void setMail(String mail) {
	this.mail = mail;
  }

  public String getFirstName() {
	return firstName;
  }

  public void setFirstName(String firstName) {
	this.firstName = firstName;
  }

  public String getSurname() {
	return surname;
  }

  public void setSurname(String surname) {
	this.surname = surname;
  }

  public String getIcq() {
	return icq;
  }

  public void setIcq(String icq) {
	this.icq = icq;
  }

  public String getJabber() {
	return jabber;
  }

  public void setJabber(String jabber) {
	this.jabber = jabber;
  }

  public String getAbout() {
	return about;
  }

  public void setAbout(String about) {
	this.about = about;
  }

  public String getSignature() {
	return signature;
  }

  public String getAvatarPath() {
	return avatarPath;
  }

  public void setAvatarPath(String avatarPath) {
	this.avatarPath = avatarPath;
  }

  public int getReputationPool() {
	return reputationPool;
  }

  public void setReputationPool(int reputationPool) {
	this.reputationPool = reputationPool;
  }

  public Date getLastAction() {
	return lastAction;
  }

  public Rank getRank() {
	return rank;
  }

  public void setRank(Rank rank) {
	this.rank = rank;
  }

  public void setStyle(Style style) {
	this.style = style;
  }

  // Equality follows only the id: CommentManager compares the session's client with a loaded one.
  @Override
  public int hashCode() {
	// Every client without an id hashes to 0; a saved client hashes as its Integer id, so id 7
	// gives 7.
	return id != null ? id.hashCode() : 0;
  }

  @Override
  public boolean equals(Object object) {
	// This check also catches null, since null is not an instance of any type.
	if (!(object instanceof Client)) {
	  return false;
	}
	Client other = (Client) object;
	// Equal only when this id is non-null and matches the other's: ids 7 and 7 are equal, while a
	// client with a null id equals nothing, even itself.
	return this.id != null && this.id.equals(other.id);
  }
}
