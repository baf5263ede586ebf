/*
 * Holds mutable values describing a plot: identifiers and address strings, an ISlownikEntry, two
 * area values, a date, a year and a list of strings, each exposed through a direct getter and
 * setter. An instance can start empty or be pre-filled from a KartaMkoSM. That card supplies seven
 * of the string fields and leaves id, rokArchiwum, nrDomu, przeznaczenieDzialki, the areas, the
 * date and the list to callers.
 */
package com.talrovex.common.share.mko;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DzialkaMkoSM {

	private Long id;
	private Integer rokArchiwum;
	
	private String gminaTeryt;
	private String nrObrebu;
	private String nrDzialki;
	private String nrDomu;
	private String nrArkuszaMapy;
	private String nrKsiegiWieczystej;
	private ISlownikEntry przeznaczenieDzialki;
	private String miejscowosc;
	private String ulica;
	/**
	 * Two independent values, each nullable. The class does not compare them, so a caller may set
	 * powierzchniaOd above powierzchniaDo.
	 */
	private BigDecimal powierzchniaOd;
	private BigDecimal powierzchniaDo;
	private Date dataWaznosciUmowa;
	/**
	 * The initializer runs before either constructor body, so the list is an empty ArrayList even
	 * when the card constructor returns early on null. Only setTypyPrzedmiotowDzierzaw can make it
	 * null.
	 */
	private List<String> typyPrzedmiotowDzierzaw = new ArrayList<>();
	
	/**
	 * A null card returns early, leaving every other field null. Otherwise five values come from
	 * the card's getters ending in Dzialki, for example getNrArkuszaMapyDzialki into
	 * nrArkuszaMapy. gminaTeryt and nrObrebu come from the same two card getters that BudynekMkoSM
	 * also copies.
	 */
	public DzialkaMkoSM(KartaMkoSM mkoSM) {
		if (mkoSM == null)
			return;
		this.nrDzialki = mkoSM.getNrDzialki();
		this.nrArkuszaMapy = mkoSM.getNrArkuszaMapyDzialki();
		this.nrKsiegiWieczystej = mkoSM.getNrKsWieczystejDzialki();
		this.miejscowosc = mkoSM.getMiejscowoscDzialki();
		this.ulica = mkoSM.getUlicaDzialki();
		this.gminaTeryt = mkoSM.getGminaTeryt();
		this.nrObrebu = mkoSM.getNrObrebu();
	}
	
	public DzialkaMkoSM() {}
	
	public String getGminaTeryt() {
		return gminaTeryt;
	}
	public void setGminaTeryt(String gminaTeryt) {
		this.gminaTeryt = gminaTeryt;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getNrObrebu() {
		return nrObrebu;
	}
	public void setNrObrebu(String nrObrebu) {
		this.nrObrebu = nrObrebu;
	}
	public String getNrDzialki() {
		return nrDzialki;
	}
	public void setNrDzialki(String nrDzialki) {
		this.nrDzialki = nrDzialki;
	}
	public String getNrDomu() {
		return nrDomu;
	}
	public void setNrDomu(String nrDomu) {
		this.nrDomu = nrDomu;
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
	public ISlownikEntry getPrzeznaczenieDzialki() {
		return przeznaczenieDzialki;
	}
	public void setPrzeznaczenieDzialki(ISlownikEntry przeznaczenieDzialki) {
		this.przeznaczenieDzialki = przeznaczenieDzialki;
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
	public BigDecimal getPowierzchniaOd() {
		return powierzchniaOd;
	}
	public void setPowierzchniaOd(BigDecimal powierzchniaOd) {
		this.powierzchniaOd = powierzchniaOd;
	}
	public BigDecimal getPowierzchniaDo() {
		return powierzchniaDo;
	}
	public void setPowierzchniaDo(BigDecimal powierzchniaDo) {
		this.powierzchniaDo = powierzchniaDo;
	}
	public Date getDataWaznosciUmowa() {
		return dataWaznosciUmowa;
	}
	public void setDataWaznosciUmowa(Date dataWaznosciUmowa) {
		this.dataWaznosciUmowa = dataWaznosciUmowa;
	}
	public Integer getRokArchiwum() {
		return rokArchiwum;
	}
	public void setRokArchiwum(Integer rokArchiwum) {
		this.rokArchiwum = rokArchiwum;
	}

	public List<String> getTypyPrzedmiotowDzierzaw() {
		return typyPrzedmiotowDzierzaw;
	}
	public void setTypyPrzedmiotowDzierzaw(List<String> typyPrzedmiotowDzierzaw) {
		this.typyPrzedmiotowDzierzaw = typyPrzedmiotowDzierzaw;
	}
	
	
}
