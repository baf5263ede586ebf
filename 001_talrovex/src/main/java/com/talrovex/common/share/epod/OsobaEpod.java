/*
 * Bean for one person row, holding names, identifiers, a birth date and a flat address as plain
 * values. Every field starts as null and each setter stores its argument unchanged, so empty
 * strings and nulls pass through as given.
 */
package com.talrovex.common.share.epod;

import com.talrovex.common.share.Ideable;

import java.util.Date;

/**
 * Person from the EPOD business register (EP_Osoba with its address EP_Adres).
 */
public class OsobaEpod implements Ideable {

	/**
	 * Position in the found list, set by the reader; the EPOD record id is not read.
	 */
	private Long listID;
	/**
	 * imie and imie2 are stored apart and never joined here.
	 */
	private String nazwisko;
	private String imie;
	private String imie2;
	private String nip;
	private String pesel;
	/**
	 * Date is mutable and shared with callers through the getter and setter, so editing a returned
	 * date changes this object.
	 */
	private Date dataUrodzenia;
	private String kodPocztowy;
	private String miejscowosc;
	private String ulica;
	private String numerDomu;
	private String numerLokalu;

	@Override
	public Long getListID() {
		// Returns null until setListID is called; it is the only value this class exposes through
		// Ideable.
		return listID;
	}

	public void setListID(Long listID) {
		this.listID = listID;
	}

	public String getNazwisko() {
		return nazwisko;
	}

	public void setNazwisko(String nazwisko) {
		this.nazwisko = nazwisko;
	}

	public String getImie() {
		return imie;
	}

	public void setImie(String imie) {
		this.imie = imie;
	}

	public String getImie2() {
		return imie2;
	}

	public void setImie2(String imie2) {
		this.imie2 = imie2;
	}

	public String getNip() {
		return nip;
	}

	public void setNip(String nip) {
		this.nip = nip;
	}

	public String getPesel() {
		return pesel;
	}

	public void setPesel(String pesel) {
		this.pesel = pesel;
	}

	public Date getDataUrodzenia() {
		return dataUrodzenia;
	}

	public void setDataUrodzenia(Date dataUrodzenia) {
		this.dataUrodzenia = dataUrodzenia;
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
