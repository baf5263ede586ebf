/*
 * Mutable user account holder with a login, names, an encrypted password, creation and
 * modification times, a disabled flag and a list of role names. ToString returns the login alone,
 * so a user appears by login wherever it is shown as text.
 */
package com.talrovex.common.share.model.security;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Użytkownik z bazy uprawnień (rxuser) lub z katalogu LDAP, z listą ról.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String login;
	private String firstname;
	private String lastname;
	/** Hasło w postaci zaszyfrowanej (skrót MD5). */
	private String userPassword;
	private Date creationtime;
	private Date modificationtime;
	/**
	 * Primitive boolean, so a newly created User is enabled (false) until setDisabled(true) is
	 * called.
	 */
	private boolean disabled;
	/**
	 * Starts as an empty ArrayList, so getRoles does not return null for a new User. After
	 * setRoles(null) it does return null.
	 */
	private List<String> roles = new ArrayList<>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public Date getCreationtime() {
		return creationtime;
	}

	public void setCreationtime(Date creationtime) {
		this.creationtime = creationtime;
	}

	public Date getModificationtime() {
		return modificationtime;
	}

	public void setModificationtime(Date modificationtime) {
		this.modificationtime = modificationtime;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/** Lista ról; zmiany listy zmieniają role użytkownika. */
	public List<String> getRoles() {
		return roles;
	}

	/**
	 * Stores the given list reference itself, so later changes to the caller's list show up in
	 * this user's roles.
	 */
	public void setRoles(List<String> roles) {
		this.roles = roles;
	}

	@Override
	public String toString() {
		return login;
	}
}
