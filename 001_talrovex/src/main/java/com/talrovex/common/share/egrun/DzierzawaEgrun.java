/*
 * Holds one lease record as plain mutable state: identifiers, dates, a land area, a dictionary
 * value and three child lists for leased subjects, shares and documents. Each accessor reads or
 * writes its field directly, with no checks and no copying, so callers share the very list objects
 * they get or set. Its list identity comes from the id field alone, which stays null until
 * something assigns it.
 */
package com.talrovex.common.share.egrun;

import com.talrovex.common.share.Ideable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DzierzawaEgrun implements Ideable {

	private Long id;

	private String identyfikatorDzierzawy;

	private String numerIacs;

	private String regon;

	private SlownikEgrun rodzajGospodarstwa;

	private String opisPrawa;

	private Date dataUplywuPrawa;

	private Date dataOd;

	/**
	 * Kept as BigDecimal so an area such as 1.2345 keeps its exact decimal digits; it is null
	 * until set.
	 */
	private BigDecimal powGruntow;

	/**
	 * Each child list starts as an empty ArrayList, so a fresh object returns an empty, non-null
	 * list until a setter replaces it, possibly with null.
	 */
	private List<DzierzawaEgrunPrzedmiot> przedmiotDzierzawy = new ArrayList<>();

	private List<DzierzawaEgrunUdzialy> udzialy = new ArrayList<>();

	private String identyfikatorObiektuSWDE;

	private String identyfikatorRekorduSWDE;

	private Date dataWeryfikacjiDanych;

	private Date dataUtworzeniaObiektu;

	/**
	 * A primitive int, so an unset status reads as 0 rather than null.
	 */
	private int status;

	private List<DokumentEgrun> dokumenty = new ArrayList<>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getIdentyfikatorDzierzawy() {
		return identyfikatorDzierzawy;
	}

	public void setIdentyfikatorDzierzawy(String identyfikatorDzierzawy) {
		this.identyfikatorDzierzawy = identyfikatorDzierzawy;
	}

	public String getNumerIacs() {
		return numerIacs;
	}

	public void setNumerIacs(String numerIacs) {
		this.numerIacs = numerIacs;
	}

	public String getRegon() {
		return regon;
	}

	public void setRegon(String regon) {
		this.regon = regon;
	}

	public SlownikEgrun getRodzajGospodarstwa() {
		return rodzajGospodarstwa;
	}

	public void setRodzajGospodarstwa(SlownikEgrun rodzajGospodarstwa) {
		this.rodzajGospodarstwa = rodzajGospodarstwa;
	}

	public String getOpisPrawa() {
		return opisPrawa;
	}

	public void setOpisPrawa(String opisPrawa) {
		this.opisPrawa = opisPrawa;
	}

	public Date getDataUplywuPrawa() {
		return dataUplywuPrawa;
	}

	public void setDataUplywuPrawa(Date dataUplywuPrawa) {
		this.dataUplywuPrawa = dataUplywuPrawa;
	}

	public List<DzierzawaEgrunPrzedmiot> getPrzedmiotDzierzawy() {
		return przedmiotDzierzawy;
	}

	/**
	 * Stores the caller's list reference itself, so later changes the caller makes to that list
	 * are seen here, and the reverse.
	 */
	public void setPrzedmiotDzierzawy(List<DzierzawaEgrunPrzedmiot> przedmiotDzierzawy) {
		this.przedmiotDzierzawy = przedmiotDzierzawy;
	}

	public List<DzierzawaEgrunUdzialy> getUdzialy() {
		return udzialy;
	}

	public void setUdzialy(List<DzierzawaEgrunUdzialy> udzialy) {
		this.udzialy = udzialy;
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

	public List<DokumentEgrun> getDokumenty() {
		return dokumenty;
	}

	public void setDokumenty(List<DokumentEgrun> dokumenty) {
		this.dokumenty = dokumenty;
	}

	public BigDecimal getPowGruntow() {
		return powGruntow;
	}

	public void setPowGruntow(BigDecimal powGruntow) {
		this.powGruntow = powGruntow;
	}

	public Date getDataOd() {
		return dataOd;
	}

	public void setDataOd(Date dataOd) {
		this.dataOd = dataOd;
	}

	/**
	 * Delegates to getId, so the list ID is null for a record that has not been given an id yet.
	 */
	@Override
	public Long getListID() {
		return getId();
	}

}
