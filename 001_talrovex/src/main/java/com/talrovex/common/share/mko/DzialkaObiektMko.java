/*
 * Small bean tying a plot's identifying strings to one BigDecimal value. It has direct getters and
 * setters and no validation, so any field may be null.
 */
package com.talrovex.common.share.mko;

import com.talrovex.common.share.Ideable;

import java.math.BigDecimal;

public class DzialkaObiektMko implements Ideable {

	private Long id;
	private String gminaTeryt;
	private String nrObrebu;
	private String nrDzialki;
	private String nrArkuszaMapy;
	/**
	 * Null until set, and its scale is kept as given.
	 */
	private BigDecimal wartosc;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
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
	public BigDecimal getWartosc() {
		return wartosc;
	}
	public void setWartosc(BigDecimal wartosc) {
		this.wartosc = wartosc;
	}
	/**
	 * Reports id as the Ideable list id, returning null until setId receives a value.
	 */
	@Override
	public Long getListID() {
		return getId();
	}
	
	
}
