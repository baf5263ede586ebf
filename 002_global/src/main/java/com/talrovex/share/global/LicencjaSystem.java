/*
 * Holds one licensed system as read by RxJava.getLicencja from a SYSTEM element: its numeric
 * attributes, an expiry date, a list of extensions and an optional list of units. Every field is a
 * plain value with a getter and setter, so the parser fills it field by field and callers read it
 * back afterwards.
 */
package com.talrovex.share.global;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class LicencjaSystem implements Serializable {

	private static final long serialVersionUID = 7356688534033915258L;

	/**
	 * Starts at -1, but RxJava.getLicencja always overwrites it through getInt, which yields 0
	 * when the ID attribute is missing or not a number.
	 */
	private int id = -1;
	private int serwer;
	private int numer;
	private int stanowiska;
	private int zadania;
	private Date dataWaznosci;
	private int wersja;
	private int instancja;
	private int x;
	private String nazwaNaWydruku;
	private int oplaty;

	/**
	 * Starts as an empty list so the parser can add to it directly through getRozszerzenia().add.
	 * setRozszerzenia stores the given reference as is, which may be null.
	 */
	private List<LicencjaRozszerzenie> rozszerzenia = new ArrayList<LicencjaRozszerzenie>();
	/**
	 * Stays null unless the SYSTEM element has a JEDNOSTKI child. Callers must therefore tell null
	 * (no element) from an empty list (element present but no unit ID matched).
	 */
	private List<LicencjaPodmiot> jednostki;

	public int getId() {
		return id;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public int getSerwer() {
		return serwer;
	}

	public void setSerwer(final int serwer) {
		this.serwer = serwer;
	}

	public int getNumer() {
		return numer;
	}

	public void setNumer(final int numer) {
		this.numer = numer;
	}

	public int getStanowiska() {
		return stanowiska;
	}

	public void setStanowiska(final int stanowiska) {
		this.stanowiska = stanowiska;
	}

	public int getZadania() {
		return zadania;
	}

	public void setZadania(final int zadania) {
		this.zadania = zadania;
	}

	public Date getDataWaznosci() {
		return dataWaznosci;
	}

	public void setDataWaznosci(final Date dataWaznosci) {
		this.dataWaznosci = dataWaznosci;
	}

	public int getWersja() {
		return wersja;
	}

	public void setWersja(final int wersja) {
		this.wersja = wersja;
	}

	public int getInstancja() {
		return instancja;
	}

	public void setInstancja(final int instancja) {
		this.instancja = instancja;
	}

	public int getX() {
		return x;
	}

	public void setX(final int x) {
		this.x = x;
	}

	public String getNazwaNaWydruku() {
        return nazwaNaWydruku;
    }

    public void setNazwaNaWydruku(final String nazwaNaWydruku) {
        this.nazwaNaWydruku = nazwaNaWydruku;
    }
	
	public int getOplaty() {
		return oplaty;
	}

	public void setOplaty(final int oplaty) {
		this.oplaty = oplaty;
	}

	public List<LicencjaRozszerzenie> getRozszerzenia() {
		return rozszerzenia;
	}

	public void setRozszerzenia(final List<LicencjaRozszerzenie> rozszerzenia) {
		this.rozszerzenia = rozszerzenia;
	}

	public List<LicencjaPodmiot> getJednostki() {
		return jednostki;
	}

	public void setJednostki(final List<LicencjaPodmiot> jednostki) {
		this.jednostki = jednostki;
	}
}
