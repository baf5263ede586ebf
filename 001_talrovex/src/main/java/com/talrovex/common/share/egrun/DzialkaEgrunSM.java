/*
 * Holds a set of nullable values for parcels as a mutable bean: strings, a dictionary entry, two
 * BigDecimal values, a date, a year and a list of strings. One constructor fills the identifying
 * and address values from a JednostkaEgrunSM, the same source BudynekEgrunSM reads; everything
 * else is set through setters.
 */
package com.talrovex.common.share.egrun;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DzialkaEgrunSM {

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
	
	private BigDecimal powierzchniaOd;
	private BigDecimal powierzchniaDo;
	
	private Date dataWaznosciUmowa;
	
	/**
	 * Initialised at declaration, before either constructor body runs, so it is an empty, non-null
	 * list even when the constructor returns early on a null source.
	 */
	private List<String> typyPrzedmiotowDzierzaw = new ArrayList<String>();
	
	/**
	 * Copies eight values from the source, using the Dzialki-suffixed getters such as
	 * getNrArkuszaMapyDzialki and getUlicaDzialki where they exist. id, rokArchiwum,
	 * przeznaczenieDzialki, powierzchniaOd, powierzchniaDo and dataWaznosciUmowa stay null.
	 */
	public DzialkaEgrunSM(JednostkaEgrunSM sm) {
		// A null source leaves the object as the no-argument constructor would, instead of
		// throwing.
		if (sm == null) {
			return;
		}
		
		nrDzialki = sm.getNrDzialki();
		nrArkuszaMapy = sm.getNrArkuszaMapyDzialki();
		nrKsiegiWieczystej = sm.getNrKsWieczystejDzialki();
		miejscowosc = sm.getMiejscowoscDzialki();
		ulica = sm.getUlicaDzialki();
		// nrDomu comes from the source's getNrDomu, whereas BudynekEgrunSM fills its nrDomu from
		// getNrBudynku.
		nrDomu = sm.getNrDomu();
		gminaTeryt = sm.getGminaTeryt();
		nrObrebu = sm.getNrObrebu();
	}
	
	public DzialkaEgrunSM() {
	}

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

	/**
	 * Returns the live list, so additions made by the caller change this object;
	 * setTypyPrzedmiotowDzierzaw swaps the reference and may leave it null.
	 */
	public List<String> getTypyPrzedmiotowDzierzaw() {
		return typyPrzedmiotowDzierzaw;
	}

	public void setTypyPrzedmiotowDzierzaw(List<String> typyPrzedmiotowDzierzaw) {
		this.typyPrzedmiotowDzierzaw = typyPrzedmiotowDzierzaw;
	}

}
