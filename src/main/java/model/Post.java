/*
 * Maps the post table: a message with an optional subject and body, a creation time stamped by the
 * constructor, a read flag, a soft-delete flag and three required clients: sender, recipient and
 * owner. Read state and deletion belong to a single row, so each copy of a message keeps its own.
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
 * A message. Each message is stored twice: the sender's copy and the recipient's, told apart by
 * owner.
 */
@Entity
@Table(name = "post")
public class Post implements Serializable {
  private static final long serialVersionUID = 1L;
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Basic(optional = false)
  @Column(name = "id")
  private Integer id;
  /**
   * Subject and body are both nullable; the admin test's circulars are stored with an empty
   * subject.
   */
  @Column(name = "subject")
  private String subject;
  @Column(name = "body")
  private String body;
  @Basic(optional = false)
  @Column(name = "created")
  @Temporal(TemporalType.TIMESTAMP)
  private Date created;
  @Basic(optional = false)
  @Column(name = "is_read")
  private boolean isRead;
  @Basic(optional = false)
  @Column(name = "is_deleted")
  private boolean isDeleted;
  /**
   * Sender and recipient join client.id, and both are declared non-optional, as owner is.
   */
  @JoinColumn(name = "sender_con", referencedColumnName = "id")
  @ManyToOne(optional = false)
  private Client sender;
  @JoinColumn(name = "recipient_con", referencedColumnName = "id")
  @ManyToOne(optional = false)
  private Client recipient;
  /**
   * The admin test finds a recipient's copy by owner_con = recipient_con; the sender's copy
   * carries the sender as owner.
   */
  @JoinColumn(name = "owner_con", referencedColumnName = "id")
  @ManyToOne(optional = false)
  private Client owner;

  /**
   * A new message carries the time its object was built, which may come before the insert; there
   * is no setter to change it.
   */
  public Post() {
	this.created = new Date();
  }

  public Integer getId() {
	return id;
  }

  public String getSubject() {
	return subject;
  }

  public void setSubject(String subject) {
	this.subject = subject;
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

  public boolean getIsRead() {
	return isRead;
  }

  public void setIsRead(boolean isRead) {
	this.isRead = isRead;
  }

  public void setIsDeleted(boolean isDeleted) {
	this.isDeleted = isDeleted;
  }

  public Client getSender() {
	return sender;
  }

  public void setSender(Client sender) {
	this.sender = sender;
  }

  public Client getRecipient() {
	return recipient;
  }

  public void setRecipient(Client recipient) {
	this.recipient = recipient;
  }

  public Client getOwner() {
	return owner;
  }

  public void setOwner(Client owner) {
	this.owner = owner;
  }
}
