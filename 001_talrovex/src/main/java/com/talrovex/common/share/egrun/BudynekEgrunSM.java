/*
 * Holds a flat set of nullable String and Long values, each exposed through a plain getter and
 * setter, with no validation or derived state. The only logic is the constructor that seeds four
 * values from a JednostkaEgrunSM, which is the same source DzialkaEgrunSM reads from. Every other
 * field starts null and stays null until a setter is called, so readers must expect null anywhere.
 */
package com.talrovex.common.share.egrun;

public class BudynekEgrunSM {
	private Long id;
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
	private Long idJednostkaEg;

	public Long getIdJednostkaEg() {
		return idJednostkaEg;
	}

	public void setIdJednostkaEg(Long idJednostkaEg) {
		this.idJednostkaEg = idJednostkaEg;
	}
	
	/**
	 * Leaves every field null; callers fill in the values they need through the setters.
	 */
	public BudynekEgrunSM() {
	}

	/**
	 * Copies gminaTeryt, nrObrebu, a house number and a street from the given object; id,
	 * idJednostkaEg, nrJednostki, nrBudynku, nrLokalu and the remaining fields stay null.
	 */
	public BudynekEgrunSM(JednostkaEgrunSM sm) {
		// A null source yields the same empty object as the no-argument constructor instead of
		// throwing.
		if (sm == null) {
			return;
		}
		gminaTeryt = sm.getGminaTeryt();
		nrObrebu = sm.getNrObrebu();
		// nrDomu here is taken from the source's getNrBudynku, and this class's own nrBudynku
		// field is not set; DzialkaEgrunSM instead reads getNrDomu for its nrDomu.
		nrDomu = sm.getNrBudynku();
		ulica = sm.getUlicaBudynku();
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

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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
