/*
 * Carries the same five fields as ObrebEgrun in a mutable bean, each read and written by a plain
 * getter and setter with no checks. It does not implement Ideable, so it has no getListID and
 * callers read getId directly.
 */
package com.talrovex.common.share.egrun;

import java.math.BigDecimal;

public class ObrebSM {

	private Long id;
	private String gminaTeryt;
	private String nrObrebu;
	private String nazwaObrebu;
	/**
	 * Stored and returned as given, with its scale unchanged.
	 */
	private BigDecimal powierzchniaEwidencyjna;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNazwaObrebu() {
		return nazwaObrebu;
	}

	public void setNazwaObrebu(String nazwaObrebu) {
		this.nazwaObrebu = nazwaObrebu;
	}

	public BigDecimal getPowierzchniaEwidencyjna() {
		return powierzchniaEwidencyjna;
	}

	public void setPowierzchniaEwidencyjna(BigDecimal powierzchniaEwidencyjna) {
		this.powierzchniaEwidencyjna = powierzchniaEwidencyjna;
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
}
