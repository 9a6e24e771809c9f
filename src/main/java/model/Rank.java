package model;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.eclipse.persistence.annotations.ExistenceChecking;
import org.eclipse.persistence.annotations.ExistenceType;

/**
 * rank 1 is the head reviewer, 2 an admin, 3 a member. ClientManager gives a new member a bare
 * new Rank(1), so existence is checked in the database.
 */
@Entity
@Table(name = "rank")
@ExistenceChecking(ExistenceType.CHECK_DATABASE)
public class Rank implements Serializable {
  private static final long serialVersionUID = 1L;
  @Id
  @Basic(optional = false)
  @Column(name = "id")
  private Integer id;
  @Basic(optional = false)
  @Column(name = "rank")
  private int rank;

  public Rank() {
  }

  public Rank(Integer id) {
	this.id = id;
  }

  public int getRank() {
	return rank;
  }
}
