/*
 * Holds one list row: an ID fixed at construction, plus mutable fields lp and nazwa, two
 * BigDecimal amounts, several strings and a Long slownik value.
 */
package com.talrovex.share.stw.viewModel.wykaz;

import com.talrovex.common.share.Ideable;

import java.math.BigDecimal;

public class WykazWyposazenieVM implements Ideable {
	
	/**
	 * Final and set only from the constructor's int, so every ID fits the int range.
	 */
	private final Long id;
	/**
	 * lp is independent of id; until set, lp is 0 and the other fields are null.
	 */
	private int lp;
	private String nazwa;
	private BigDecimal wartosc_pocz;
	private BigDecimal ilosc;
	private String jm;
	private String nr_inwen;
	private String nr_fabry;
	private Long slownik;
	private String opis;
	
	/**
	 * Widens the int to long before boxing, so new WykazWyposazenieVM(7) reports list ID 7L.
	 */
	public WykazWyposazenieVM(int id){
		this.id = (long) id;
	}

	public int getLp() {
		return lp;
	}

	public void setLp(int lp) {
		this.lp = lp;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	public BigDecimal getWartosc_pocz() {
		return wartosc_pocz;
	}

	public void setWartosc_pocz(BigDecimal wartosc_pocz) {
		this.wartosc_pocz = wartosc_pocz;
	}

	public BigDecimal getIlosc() {
		return ilosc;
	}

	public void setIlosc(BigDecimal ilosc) {
		this.ilosc = ilosc;
	}

	public String getJm() {
		return jm;
	}

	public void setJm(String jm) {
		this.jm = jm;
	}

	public String getNr_inwen() {
		return nr_inwen;
	}

	public void setNr_inwen(String nr_inwen) {
		this.nr_inwen = nr_inwen;
	}

	public String getNr_fabry() {
		return nr_fabry;
	}

	public void setNr_fabry(String nr_fabry) {
		this.nr_fabry = nr_fabry;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public Long getSlownik() {
		return slownik;
	}

	public void setSlownik(Long slownik) {
		this.slownik = slownik;
	}

	@Override
	public Long getListID() {
		return id;
	}
}
