/*
 * Carries one register unit together with its shares, parcels and buildings, plus the buildings
 * and premises listed separately under the Odr lists. Scalar data such as location, REGON,
 * dictionary types, record identifiers, dates and status sit in settable fields. The collections
 * are created with the object and exposed only through getters, so callers fill them in place.
 * getListID makes the unit usable wherever an Ideable is expected, keyed by id.
 */
package com.talrovex.common.share.egrun;

import com.talrovex.common.share.Ideable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JednostkaRejestrowaEgrun implements Ideable {

	private Long id;
	private String gminaTeryt;
	private String nrObrebu;
	private String nrJednostki;
	/**
	 * The five lists are final and have no setters. Each getter hands out the same live list, so
	 * adding to or clearing it changes this object directly, and a getter never returns null.
	 */
	private final List<UdzialyEgrun> udzialy = new ArrayList<UdzialyEgrun>();
	private final List<DzialkaEgrun> dzialki = new ArrayList<DzialkaEgrun>();
	private final List<BudynekEgrun> budynki = new ArrayList<BudynekEgrun>();
	/**
	 * Kept apart from budynki. Code that needs every building of the unit must read both lists.
	 */
	private final List<BudynekEgrun> budynkiOdr = new ArrayList<BudynekEgrun>();
	private final List<LokalEgrun> lokaleOdr = new ArrayList<LokalEgrun>();
	private String regon;
	private SlownikEgrun rodzajGospodarstwa;
	private SlownikEgrun rodzajJednostki;
	private String identyfikatorObiektuSWDE;
	private String identyfikatorRekorduSWDE;
	private Date dataWeryfikacjiDanych;
	private Date dataUtworzeniaObiektu;
	/**
	 * A primitive int, so an unset status reads as 0.
	 */
	private int status;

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

	public String getNrJednostki() {
		return nrJednostki;
	}

	public void setNrJednostki(String nrJednostki) {
		this.nrJednostki = nrJednostki;
	}

	public List<UdzialyEgrun> getUdzialy() {
		return udzialy;
	}

	public List<DzialkaEgrun> getDzialki() {
		return dzialki;
	}

	public List<BudynekEgrun> getBudynki() {
		return budynki;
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

	public SlownikEgrun getRodzajJednostki() {
		return rodzajJednostki;
	}

	public void setRodzajJednostki(SlownikEgrun rodzajJednostki) {
		this.rodzajJednostki = rodzajJednostki;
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

	public List<BudynekEgrun> getBudynkiOdr() {
		return budynkiOdr;
	}

	public List<LokalEgrun> getLokaleOdr() {
		return lokaleOdr;
	}

	/**
	 * Returns the same value as getId, so an unsaved unit with a null id also yields null here.
	 */
	@Override
	public Long getListID() {
		return getId();
	}
}
