/*
 * Mutable holder for one address as text. The readable names of the country, gmina, locality and
 * street sit beside separate code fields: krajGus, gminaTeryt, miejscowoscTeryt and ulicaTeryt.
 * Setters store values as given and getters return them, and nothing ties a name to its code. A
 * caller that changes one must change the other as well, or the two will disagree.
 */
package com.talrovex.common.share.mko;

/**
 * Address of a plot, building, premises or object read from the MKO register; the TERYT fields hold
 * the codes of the gmina, locality and street.
 */
public class AdresMko {

	private String kraj;
	/**
	 * Code-side counterpart of kraj, set independently of it.
	 */
	private String krajGus;
	private String wojewodztwo;
	private String powiat;
	private String gmina;
	/**
	 * Each Teryt field sits next to its name field (gmina, miejscowosc, ulica) and is stored on
	 * its own, so an address can carry a name without a code or a code without a name.
	 */
	private String gminaTeryt;
	private String kodPocztowy;
	private String poczta;
	private String miejscowosc;
	private String miejscowoscTeryt;
	private String ulica;
	private String ulicaTeryt;
	private String nrDomu;
	private String nrLokalu;
	/**
	 * Free text beside the structured fields; nothing here builds it from them or checks it
	 * against them.
	 */
	private String polozenie;

	public String getKraj() {
		return kraj;
	}

	public void setKraj(String kraj) {
		this.kraj = kraj;
	}

	public String getKrajGus() {
		return krajGus;
	}

	public void setKrajGus(String krajGus) {
		this.krajGus = krajGus;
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

	public String getGminaTeryt() {
		return gminaTeryt;
	}

	public void setGminaTeryt(String gminaTeryt) {
		this.gminaTeryt = gminaTeryt;
	}

	public String getKodPocztowy() {
		return kodPocztowy;
	}

	public void setKodPocztowy(String kodPocztowy) {
		this.kodPocztowy = kodPocztowy;
	}

	public String getPoczta() {
		return poczta;
	}

	public void setPoczta(String poczta) {
		this.poczta = poczta;
	}

	public String getMiejscowosc() {
		return miejscowosc;
	}

	public void setMiejscowosc(String miejscowosc) {
		this.miejscowosc = miejscowosc;
	}

	public String getMiejscowoscTeryt() {
		return miejscowoscTeryt;
	}

	public void setMiejscowoscTeryt(String miejscowoscTeryt) {
		this.miejscowoscTeryt = miejscowoscTeryt;
	}

	public String getUlica() {
		return ulica;
	}

	public void setUlica(String ulica) {
		this.ulica = ulica;
	}

	public String getUlicaTeryt() {
		return ulicaTeryt;
	}

	public void setUlicaTeryt(String ulicaTeryt) {
		this.ulicaTeryt = ulicaTeryt;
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

	public String getPolozenie() {
		return polozenie;
	}

	public void setPolozenie(String polozenie) {
		this.polozenie = polozenie;
	}
}
