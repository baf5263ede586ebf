package com.talrovex.share.global;

import java.io.Serializable;

/**
 * Rozszerzenie systemu z elementu ROZSZERZENIE licencji. Id jest jednym z kodow
 * Licencja.ROZSZERZENIE_*, a brakujacy lub nieprawidlowy atrybut ID daje 0.
 */
public final class LicencjaRozszerzenie implements Serializable {

	private static final long serialVersionUID = 4630137729851046217L;

	/**
	 * Stays 0 when never set, the same as a missing or invalid ID attribute.
	 */
	private int id;

	public int getId() {
		return id;
	}

	public void setId(final int id) {
		this.id = id;
	}
}
