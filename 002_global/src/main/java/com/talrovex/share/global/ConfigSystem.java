package com.talrovex.share.global;

import java.io.Serializable;

/**
 * Opis systemu z konfiguracji RADIX.SYS, czytany przez RxJava z elementow SYSTEM. Brakujace
 * atrybuty daja null, a brakujacy lub nieprawidlowy ID daje 0.
 */
public final class ConfigSystem implements Serializable {

	private static final long serialVersionUID = -2871416939306582742L;

	/**
	 * A new instance also holds 0, so an id never read looks the same as a missing one.
	 */
	private int id;
	/**
	 * Krotka nazwa systemu z atrybutu SYSTEM, np. w tytule aplikacji.
	 */
	private String system;
	private String opis;
	/**
	 * Rozszerzona nazwa systemu z atrybutu NAZWA_SYS.
	 */
	private String nazwa;
	/**
	 * Prefiks systemu dla stalych systemowych i opisow zmian.
	 */
	private String prefiks;
	private String typ;

	public int getId() {
		return id;
	}

	/**
	 * No range check: any int, 0 and negatives included, is stored as given.
	 */
	public void setId(final int id) {
		this.id = id;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(final String system) {
		this.system = system;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(final String opis) {
		this.opis = opis;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(final String nazwa) {
		this.nazwa = nazwa;
	}

	public String getPrefiks() {
		return prefiks;
	}

	public void setPrefiks(final String prefiks) {
		this.prefiks = prefiks;
	}

	public void setTyp(final String typ) {
		this.typ = typ;
	}
}
