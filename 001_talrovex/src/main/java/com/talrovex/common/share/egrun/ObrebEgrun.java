/*
 * Holds one record of five fields as a mutable bean with plain pass-through getters and setters,
 * and implements Ideable by returning id from getListID. ObrebSM carries the same five fields
 * without Ideable; neither class converts to the other.
 */
package com.talrovex.common.share.egrun;

import com.talrovex.common.share.Ideable;

import java.math.BigDecimal;

public class ObrebEgrun implements Ideable {

	private Long id;
	private String gminaTeryt;
	private String nrObrebu;
	private String nazwaObrebu;
	private BigDecimal powierzchniaEwidencyjna;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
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
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Long getListID() {
		// Returns the same Long as getId, so it is null until setId has been called.
		return getId();
	}
}
