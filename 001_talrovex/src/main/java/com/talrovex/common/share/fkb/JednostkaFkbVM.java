/*
 * Serializable holder of a unit number and name whose text form joins the two with a space,
 * skipping whichever part is null.
 */
package com.talrovex.common.share.fkb;

import java.io.Serializable;

public class JednostkaFkbVM implements Serializable {

	private static final long serialVersionUID = 3725380382385307707L;

	private Integer zadanie;
	private String nazwa;

	public JednostkaFkbVM() {
		super();
	}

	public JednostkaFkbVM(Integer zadanie) {
		super();
		this.zadanie = zadanie;
	}

	public Integer getZadanie() {
		return zadanie;
	}

	public void setZadanie(Integer zadanie) {
		this.zadanie = zadanie;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}
	
	/**
	 * Same result as toString: zadanie 12 and nazwa "Szkoła" give "12 Szkoła", zadanie 5 alone
	 * gives "5" after trim, and both null give an empty string.
	 */
	public String toNrNazwa() {
		return ((zadanie != null ? zadanie + " " : "") + (nazwa != null ? nazwa : "")).trim();
	}
	
	@Override
	public String toString() {
		return ((zadanie != null ? zadanie + " " : "") + (nazwa != null ? nazwa : "")).trim();
	}

}
