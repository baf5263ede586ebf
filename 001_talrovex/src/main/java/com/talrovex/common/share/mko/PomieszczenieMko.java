/*
 * Describes one room: a SlownikMko entry for przeznaczeniePomieszczenia, a free-text uwaga, and
 * wysokosc and powierzchnia as BigDecimal values. It implements Ideable so that lists can key it
 * by id.
 */
package com.talrovex.common.share.mko;

import com.talrovex.common.share.Ideable;

import java.math.BigDecimal;

public class PomieszczenieMko implements Ideable{

	private Long id;
	
	private SlownikMko przeznaczeniePomieszczenia;
	private String uwaga;
	/**
	 * Stored as given, including null; no scale, sign or unit is enforced here for wysokosc or
	 * powierzchnia.
	 */
	private BigDecimal wysokosc;
	private BigDecimal powierzchnia;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	public SlownikMko getPrzeznaczeniePomieszczenia() {
		return przeznaczeniePomieszczenia;
	}
	public void setPrzeznaczeniePomieszczenia(SlownikMko przeznaczeniePomieszczenia) {
		this.przeznaczeniePomieszczenia = przeznaczeniePomieszczenia;
	}
	public String getUwaga() {
		return uwaga;
	}
	public void setUwaga(String uwaga) {
		this.uwaga = uwaga;
	}
	public BigDecimal getWysokosc() {
		return wysokosc;
	}
	public void setWysokosc(BigDecimal wysokosc) {
		this.wysokosc = wysokosc;
	}
	public BigDecimal getPowierzchnia() {
		return powierzchnia;
	}
	public void setPowierzchnia(BigDecimal powierzchnia) {
		this.powierzchnia = powierzchnia;
	}
	/**
	 * Returns the same value as getId.
	 */
	@Override
	public Long getListID() {
		return this.getId();
	}
	
	
}
