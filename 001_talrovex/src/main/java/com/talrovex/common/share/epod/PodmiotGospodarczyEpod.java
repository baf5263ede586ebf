/*
 * Bean for one business row: name, NIP, REGON, phone and a flat seat address, all as plain
 * strings. Each setter stores its argument unchanged and every field starts as null.
 */
package com.talrovex.common.share.epod;

import com.talrovex.common.share.Ideable;

/**
 * Business from the EPOD business register (EP_PodmiotGospodarczy with its seat address).
 */
public class PodmiotGospodarczyEpod implements Ideable {

	/**
	 * Position in the found list, set by the reader; the EPOD record id is not read.
	 */
	private Long listID;
	private String nazwa;
	private String nip;
	private String regon;
	/**
	 * Stored as one string with no format or check applied.
	 */
	private String telefon;
	/**
	 * The address parts use the same names as in OsobaEpod, numerDomu and numerLokalu included, so
	 * both kinds can be read field by field in the same way.
	 */
	private String kodPocztowy;
	private String miejscowosc;
	private String ulica;
	private String numerDomu;
	private String numerLokalu;

	@Override
	public Long getListID() {
		// Null until setListID is called.
		return listID;
	}

	public void setListID(Long listID) {
		this.listID = listID;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	public String getNip() {
		return nip;
	}

	public void setNip(String nip) {
		this.nip = nip;
	}

	public String getRegon() {
		return regon;
	}

	public void setRegon(String regon) {
		this.regon = regon;
	}

	public String getTelefon() {
		return telefon;
	}

	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}

	public String getKodPocztowy() {
		return kodPocztowy;
	}

	public void setKodPocztowy(String kodPocztowy) {
		this.kodPocztowy = kodPocztowy;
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

	public String getNumerDomu() {
		return numerDomu;
	}

	public void setNumerDomu(String numerDomu) {
		this.numerDomu = numerDomu;
	}

	public String getNumerLokalu() {
		return numerLokalu;
	}

	public void setNumerLokalu(String numerLokalu) {
		this.numerLokalu = numerLokalu;
	}
}
