/*
 * A mutable record with no logic beyond field access: an id, an area, three SlownikEgrun
 * references, two SWDE identifier strings, two dates and an int status. Its one link to the rest
 * of the program is the Ideable contract, which getListID meets by returning the same value as
 * getId.
 */
package com.talrovex.common.share.egrun;

import com.talrovex.common.share.Ideable;

import java.math.BigDecimal;
import java.util.Date;

public class UzytkiEgrun implements Ideable {
	
	private Long id;
	/**
	 * BigDecimal keeps the area exact, with no binary floating-point rounding.
	 */
	private BigDecimal powierzchniaEwidencyjna;
	private SlownikEgrun rodzajUzytku;
	private SlownikEgrun sposobZagospodarowania;
	private SlownikEgrun klasaBonitacyjna;
	private String identyfikatorObiektuSWDE;
	private String identyfikatorRekorduSWDE;
	/**
	 * Both Date getters return the stored object itself, and Date is mutable, so a caller that
	 * changes a returned date also changes this record.
	 */
	private Date dataWeryfikacjiDanych;
	private Date dataUtworzeniaObiektu;
	/**
	 * A primitive int, so status is 0 until setStatus is called and can never be null.
	 */
	private int status;

	/**
	 * Delegates to getId, so the list identifier is null until setId has been called.
	 */
	@Override
	public Long getListID() {
		return getId();
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public BigDecimal getPowierzchniaEwidencyjna() {
		return powierzchniaEwidencyjna;
	}
	public void setPowierzchniaEwidencyjna(BigDecimal powierzchniaEwidencyjna) {
		this.powierzchniaEwidencyjna = powierzchniaEwidencyjna;
	}
	public String getIdentyfikatorObiektuSWDE() {
		return identyfikatorObiektuSWDE;
	}
	public void setIdentyfikatorObiektuSWDE(String identyfikatorObiektuSWDE) {
		this.identyfikatorObiektuSWDE = identyfikatorObiektuSWDE;
	}
	public String getIdentyfikatorRekorduSWDE() {
		return identyfikatorRekorduSWDE;
	}
	public void setIdentyfikatorRekorduSWDE(String identyfikatorRekorduSWDE) {
		this.identyfikatorRekorduSWDE = identyfikatorRekorduSWDE;
	}
	public Date getDataWeryfikacjiDanych() {
		return dataWeryfikacjiDanych;
	}
	public void setDataWeryfikacjiDanych(Date dataWeryfikacjiDanych) {
		this.dataWeryfikacjiDanych = dataWeryfikacjiDanych;
	}
	public Date getDataUtworzeniaObiektu() {
		return dataUtworzeniaObiektu;
	}
	public void setDataUtworzeniaObiektu(Date dataUtworzeniaObiektu) {
		this.dataUtworzeniaObiektu = dataUtworzeniaObiektu;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public SlownikEgrun getRodzajUzytku() {
		return rodzajUzytku;
	}
	public void setRodzajUzytku(SlownikEgrun rodzajUzytku) {
		this.rodzajUzytku = rodzajUzytku;
	}
	public SlownikEgrun getSposobZagospodarowania() {
		return sposobZagospodarowania;
	}
	public void setSposobZagospodarowania(SlownikEgrun sposobZagospodarowania) {
		this.sposobZagospodarowania = sposobZagospodarowania;
	}
	public SlownikEgrun getKlasaBonitacyjna() {
		return klasaBonitacyjna;
	}
	public void setKlasaBonitacyjna(SlownikEgrun klasaBonitacyjna) {
		this.klasaBonitacyjna = klasaBonitacyjna;
	}
}
