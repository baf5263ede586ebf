/*
 * Holds a Polish address as ten String fields with plain getters and setters, all starting as
 * null. No method validates or fills in any value, so whoever builds the object sets every field,
 * including the country code.
 */
package com.talrovex.common.share.jpk.type;

/**
 * Polish address of the subject (Podmiot1). The fields are plain text, stored as given;
 * createAdresPolski in JpkUtil always sets the country code to PL.
 */
public class TAdresPolski {
	/**
	 * Country code, PL for this address.
	 */
	private String kodKraju;
	/**
	 * Region, county and commune are separate Strings, each null until set.
	 */
	private String wojewodztwo;
	private String powiat;
	private String gmina;
	private String ulica;
	private String nrDomu;
	private String nrLokalu;
	private String miejscowosc;
	/**
	 * Kept as a String, so leading zeros and a separating dash survive unchanged.
	 */
	private String kodPocztowy;
	private String poczta;

	/**
	 * Returns the country code as stored, null if nothing set it.
	 */
	public String getKodKraju() {
		return kodKraju;
	}

	/**
	 * Accepts any String, so this setter alone does not ensure the value is PL.
	 */
	public void setKodKraju(String kodKraju) {
		this.kodKraju = kodKraju;
	}

	public String getWojewodztwo() {
		return wojewodztwo;
	}

	public void setWojewodztwo(String wojewodztwo) {
		this.wojewodztwo = wojewodztwo;
	}

	public String getPowiat() {
		return powiat;
	}

	public void setPowiat(String powiat) {
		this.powiat = powiat;
	}

	public String getGmina() {
		return gmina;
	}

	public void setGmina(String gmina) {
		this.gmina = gmina;
	}

	public String getUlica() {
		return ulica;
	}

	public void setUlica(String ulica) {
		this.ulica = ulica;
	}

	public String getNrDomu() {
		return nrDomu;
	}

	public void setNrDomu(String nrDomu) {
		this.nrDomu = nrDomu;
	}

	public String getNrLokalu() {
		return nrLokalu;
	}

	public void setNrLokalu(String nrLokalu) {
		this.nrLokalu = nrLokalu;
	}

	public String getMiejscowosc() {
		return miejscowosc;
	}

	public void setMiejscowosc(String miejscowosc) {
		this.miejscowosc = miejscowosc;
	}

	public String getKodPocztowy() {
		return kodPocztowy;
	}

	public void setKodPocztowy(String kodPocztowy) {
		this.kodPocztowy = kodPocztowy;
	}

	public String getPoczta() {
		// Returns the post office name as given, or null.
		return poczta;
	}

	public void setPoczta(String poczta) {
		this.poczta = poczta;
	}

}
