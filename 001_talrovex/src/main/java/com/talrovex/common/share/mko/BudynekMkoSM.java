/*
 * Holds plain, mutable string fields that identify a building and its surroundings. Each field is
 * read and written through its own getter and setter with no validation, so any field may be null
 * or empty. An instance can start empty or be pre-filled from a KartaMkoSM, which copies only four
 * values and leaves the rest for callers to set.
 */
package com.talrovex.common.share.mko;

public class BudynekMkoSM {

	private String gminaTeryt;
	private String nrObrebu;
	private String nrJednostki;
	private String nrBudynku;
	private String nrDomu;
	private String nrLokalu;
	private String nrRejLokalu;
	private String nrJednostkiRejBudynku;
	private String nrDzialki;
	private String nrArkuszaMapy;
	private String nrKsiegiWieczystej;
	private String ulica;
	private String miejscowosc;
	
	public BudynekMkoSM() {}
	
	/**
	 * A null card returns early, leaving every field null exactly as the no-argument constructor
	 * does. The card's getNrBudynku value is stored in nrDomu, not nrBudynku, so getNrBudynku
	 * still returns null after this constructor. The street comes from getUlicaBudynku, and
	 * nrJednostki, the register numbers, nrDzialki, nrArkuszaMapy, nrKsiegiWieczystej and
	 * miejscowosc all stay null.
	 */
	public BudynekMkoSM(KartaMkoSM mkoSM) {
		if (mkoSM == null)
			return;
		this.gminaTeryt = mkoSM.getGminaTeryt();
		this.nrObrebu = mkoSM.getNrObrebu();
		this.nrDomu = mkoSM.getNrBudynku();
		this.ulica = mkoSM.getUlicaBudynku();
	}

	public String getGminaTeryt() {
		return gminaTeryt;
	}

	public void setGminaTeryt(String gminaTeryt) {
		this.gminaTeryt = gminaTeryt;
	}

	public String getNrObrebu() {
		return nrObrebu;
	}

	public void setNrObrebu(String nrObrebu) {
		this.nrObrebu = nrObrebu;
	}

	public String getNrJednostki() {
		return nrJednostki;
	}

	public void setNrJednostki(String nrJednostki) {
		this.nrJednostki = nrJednostki;
	}

	public String getNrBudynku() {
		return nrBudynku;
	}

	public void setNrBudynku(String nrBudynku) {
		this.nrBudynku = nrBudynku;
	}

	public String getNrJednostkiRejBudynku() {
		return nrJednostkiRejBudynku;
	}

	public void setNrJednostkiRejBudynku(String nrJednostkiRejBudynku) {
		this.nrJednostkiRejBudynku = nrJednostkiRejBudynku;
	}

	public String getNrDzialki() {
		return nrDzialki;
	}

	public void setNrDzialki(String nrDzialki) {
		this.nrDzialki = nrDzialki;
	}

	public String getNrArkuszaMapy() {
		return nrArkuszaMapy;
	}

	public void setNrArkuszaMapy(String nrArkuszaMapy) {
		this.nrArkuszaMapy = nrArkuszaMapy;
	}

	public String getNrKsiegiWieczystej() {
		return nrKsiegiWieczystej;
	}

	public void setNrKsiegiWieczystej(String nrKsiegiWieczystej) {
		this.nrKsiegiWieczystej = nrKsiegiWieczystej;
	}

	public String getUlica() {
		return ulica;
	}

	public void setUlica(String ulica) {
		this.ulica = ulica;
	}

	public String getMiejscowosc() {
		return miejscowosc;
	}

	public void setMiejscowosc(String miejscowosc) {
		this.miejscowosc = miejscowosc;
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

	public String getNrRejLokalu() {
		return nrRejLokalu;
	}

	public void setNrRejLokalu(String nrRejLokalu) {
		this.nrRejLokalu = nrRejLokalu;
	}
	
	
}
