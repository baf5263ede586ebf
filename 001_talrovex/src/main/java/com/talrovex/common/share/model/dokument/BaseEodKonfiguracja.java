/*
 * JPA mapped superclass for one login configuration record: a generated id, the EOD, system and
 * login columns, and a free-text configuration stored as a large object. Entity subclasses inherit
 * these column mappings into their own tables. getId and setId override the accessors declared by
 * BaseStatus2, so code that works through that base type reads and writes this id.
 */
package com.talrovex.common.share.model.dokument;

import com.talrovex.common.share.audit.BaseStatus2;
import com.talrovex.defbaz.annotation.Dfb;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

/**
 * Bazowy obiekt ze skonfigurowanymi loginami do serwisow EOD.
 */
@MappedSuperclass
public abstract class BaseEodKonfiguracja extends BaseStatus2 {

	@Transient
	private static final long serialVersionUID = -1943889081326286890L;

	/**
	 * AUTO leaves the choice of id generation strategy to the JPA provider, so the id stays null
	 * on a new object until the provider assigns it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "ID")
	@Dfb.Pole(definicja = "Identyfikator", opis = "Identyfikator rekordu")
	private Long id;
	
	/**
	 * nullable = false constrains the column only; the setters accept null, so the rule is
	 * enforced by persistence, not by this class.
	 */
	@Column(name = "EOD", nullable = false)
	@Dfb.Pole(definicja = "EOD", opis = "EOD")
	private String eod; 
	
	@Column(name = "SYS", nullable = false)
	@Dfb.Pole(definicja = "System", opis = "System")
	private String sys; 
	
	@Column(name = "LOGIN", nullable = false)
	@Dfb.Pole(definicja = "Login", opis = "Login")
	private String login;
	
	@Lob @Column(name = "KONF")
	@Dfb.Pole(definicja = "Konfiguracja", opis = "Konfiguracja")
	private String konfiguracja;
	
	@Override
    public Long getId() {
    	return id;
    }
	
	@Override
    public void setId(Long id) {
    	this.id = id;
    }
	
	public String getEod() {
		return eod;
	} 
	
	public void setEod(String eod) {
		this.eod = eod;
	}
	
	public String getSys() {
		return sys;
	}
	
	public void setSys(String sys) {
		this.sys = sys;
	}
	
	public String getLogin() {
		return login;
	}
	
	public void setLogin(String login) {
		this.login = login;
	}
	
	public String getKonfiguracja() {
		return konfiguracja;
	}
	
	public void setKonfiguracja(String konfiguracja) {
		this.konfiguracja = konfiguracja;
	}
	
}
