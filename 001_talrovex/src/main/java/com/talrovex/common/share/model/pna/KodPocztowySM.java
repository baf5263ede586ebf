/*
 * Search criteria for postal codes, made of six optional text fields that match the code,
 * locality, street, gmina, powiat and wojewodztwo of a code entry. The class only carries values.
 * It neither trims nor validates them, so null and an empty string are passed on exactly as set.
 */
package com.talrovex.common.share.model.pna;

import java.io.Serializable;

/**
 * Kryteria wyszukiwania kodów pocztowych; puste pola nie ograniczają wyniku.
 */
public class KodPocztowySM implements Serializable {

	private static final long serialVersionUID = 1L;

	private String kod;
	private String miejscowosc;
	private String ulica;
	private String gmina;
	private String powiat;
	private String wojewodztwo;

	public String getKod() {
		return kod;
	}

	public void setKod(String kod) {
		this.kod = kod;
	}

	public String getMiejscowosc() {
		return miejscowosc;
	}

	public void setMiejscowosc(String miejscowosc) {
		this.miejscowosc = miejscowosc;
	}

	public String getUlica() {
		return ulica;
	}

	public void setUlica(String ulica) {
		this.ulica = ulica;
	}

	public String getGmina() {
		return gmina;
	}

	public void setGmina(String gmina) {
		this.gmina = gmina;
	}

	public String getPowiat() {
		return powiat;
	}

	public void setPowiat(String powiat) {
		this.powiat = powiat;
	}

	public String getWojewodztwo() {
		return wojewodztwo;
	}

	public void setWojewodztwo(String wojewodztwo) {
		this.wojewodztwo = wojewodztwo;
	}
}
