/*
 * Base entity for system constants that all share the single table ST_SYS. Each subclass adds one
 * typed value column and writes its own discriminator value to the TYPE column, and Hibernate uses
 * that value to pick the subclass when it loads a row. The shared columns are the generated id,
 * the name and the user login. Each subclass implements getValue to return its typed value as an
 * Object.
 */
package com.talrovex.share.stw.model.stala;

import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowa;
import com.talrovex.common.share.audit.BaseStatus2;
import com.talrovex.common.share.audit.ShortInfo;
import com.talrovex.defbaz.annotation.Dfb;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

/**
 * Stała systemowa
 */
@Entity
@Table(name = "ST_SYS")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "TYPE", discriminatorType = DiscriminatorType.STRING)
@ShortInfo(fieldNames = {"id", "nazwa"})
@Dfb.Tabela(definicja = "Stałe systemowe", poziom = 0)
public abstract class StSYS extends BaseStatus2 implements IStalaSystemowa {
  private static final long serialVersionUID = -8246094096060993853L;
  // Assigned by the database identity column on insert, so it stays null on a new instance until
  // it is persisted.
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "ID")
  
  @Dfb.Pole(definicja = "Identyfikator", opis = "Identyfikator rekordu")
  private Long id;

  @Column(name = "NAZWA")
  @Dfb.Pole(definicja = "Nazwa", opis = "Nazwa")
  private String nazwa;

  @Column(name = "LOGIN")
  @Dfb.Pole(definicja = "Login użytkownika", opis = "Login użytkownika")
  private String login;

  public StSYS() {
    super();
  }

  @Override
  public Long getId() {
    return id;
  }

  @Override
  public void setId(Long id) {
    this.id = id;
  }

  @Override
  public String getNazwa() {
    return nazwa;
  }

  @Override
  public void setNazwa(String nazwa) {
    this.nazwa = nazwa;
  }

  @Override
  public String getLogin() {
    return login;
  }

  @Override
  public void setLogin(String login) {
    this.login = login;
  }

  // Each subclass returns its own typed field, which may be null.
  @Override
  public abstract Object getValue();
}
