/*
 * Maps the style table by id alone; with database existence checking, a bare new Style(id) set on
 * a client refers to a stored row.
 */
package model;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.eclipse.persistence.annotations.ExistenceChecking;
import org.eclipse.persistence.annotations.ExistenceType;

@Entity
@Table(name = "style")
@ExistenceChecking(ExistenceType.CHECK_DATABASE)
public class Style implements Serializable {
  private static final long serialVersionUID = 1L;
  @Id
  @Basic(optional = false)
  @Column(name = "id")
  private Integer id;

  public Style() {
  }

  public Style(Integer id) {
	this.id = id;
  }
}
