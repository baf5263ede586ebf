/*
 * Carries a user's identity, a role set and an attached object of any type, and can swap the role
 * set for a substitute one for a while. setRolesZastepstwo saves the user's own roles in
 * rolesOryg, and restoreZastepstwo puts them back and drops loginZastepowanego. getRoles and
 * setRoles pass the live set with no copy, so the caller and this object share it.
 */
package com.talrovex.common.share.model.security;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class UserDetails implements Serializable {

	private static final long serialVersionUID = -7913644424507553157L;

	private Long id;
	private String login;
	private String loginZastepowanego;
	private String lastname;
	private String firstname;
	private Date modificationtime;
	
	private Set<String> roles = new HashSet<>();
	private Set<String> rolesOryg = new HashSet<>();
	private Object object = null;

	
	public UserDetails() {
		
	}
	
	/**
	 * Copies only the identity fields and the roles; loginZastepowanego, rolesOryg and object keep
	 * their defaults. A null user or a null role collection throws NullPointerException.
	 */
	public UserDetails(User user){
		setId(user.getId());
		setFirstname(user.getFirstname());
		setLastname(user.getLastname());
		setLogin(user.getLogin());
		setModificationtime(user.getModificationtime());
		roles.clear();
		
		for(String role : user.getRoles()) {
			roles.add(role);
		}
	}
	
	/**
	 * A null collection changes nothing. The snapshot is taken only while rolesOryg is empty, so a
	 * second substitution with no restore in between keeps the first saved roles.
	 */
	public void setRolesZastepstwo(Collection<String> rolesZastepstwo) {
		if(rolesZastepstwo == null) {
			return;
		}
		if(rolesOryg.isEmpty()) {
			rolesOryg = new HashSet<>(roles);
		}
		roles = new HashSet<>(rolesZastepstwo);
	}
	
	/**
	 * Empties the snapshot after copying it back, so the next setRolesZastepstwo takes a fresh
	 * one.
	 */
	public void restoreZastepstwo() {
		roles = new HashSet<>(rolesOryg);
		rolesOryg.clear();
		loginZastepowanego = null;
	}
	
	public void setLogin(String login) {
		this.login = login;
	}
	
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}
	
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public String getFirstname() {
		return firstname;
	}
	
	public Long getId() {
		return id;
	}
	
	public String getLastname() {
		return lastname;
	}
	
	public String getLogin() {
		return login;
	}
	
	public Date getModificationtime() {
		return modificationtime;
	}
	
	public void setModificationtime(Date modificationtime) {
		this.modificationtime = modificationtime;
	}
	
	public Set<String> getRoles(){
		return roles;
	}
	
	public void setRoles(Set<String> role) {
		this.roles = role;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
	
	/**
	 * Returns a copy, so the caller cannot alter the saved roles.
	 */
	public Set<String> readCopyOfRolesOryg() {
		return new HashSet<>(rolesOryg);
	}

	public String getLoginZastepowanego() {
		return loginZastepowanego;
	}

	public void setLoginZastepowanego(String loginZastepujacego) {
		this.loginZastepowanego = loginZastepujacego;
	}
}
