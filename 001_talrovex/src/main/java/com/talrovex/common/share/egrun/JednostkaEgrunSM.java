/*
 * Holds the search criteria for register units: person data, a unit identifier, parcel data and
 * building data, each kept in a plain mutable field with a getter and setter. The static
 * odczytajTrybSzukania reads a filled criteria object and picks a search mode. It groups the
 * filled fields into six flags and returns the single matching mode when exactly one group is set.
 * It returns WSZYSTKO when no group is set or when several groups are mixed. Callers fill the
 * setters first and then ask for the mode.
 */
package com.talrovex.common.share.egrun;

import com.talrovex.common.share.format.JednostkaFormat;
import com.talrovex.common.share.util.StrUtil;

import java.util.Date;
import java.util.List;

/**
 * Every field starts as null except rodzajOsoby, which starts at 0, so an unset criterion reads as
 * empty in the classifier below.
 */
public class JednostkaEgrunSM {

	/**
	 * Results of odczytajTrybSzukania. Each mode except WSZYSTKO stands for exactly one filled
	 * group of criteria, and WSZYSTKO covers every other combination.
	 */
	public enum EgrunCriteriaSearch {
		OSOBA, IDENTYFIKATOR_GRUNTU,IDENTYFIKATOR_BUDYNKU,IDENTYFIKATOR_LOKALU, DZIALKA, BUDYNEK, WSZYSTKO
	}

	private Long id;
	/**
	 * Only its klucz is read by the classifier. "1", "2" or "3" decides whether a non-empty
	 * nrObrebu counts as a parcel, building or unit identifier. Any other key, or a null value,
	 * leaves all three identifier flags off.
	 */
	private SlownikEgrun rodzajJednostki;
	private String gminaTeryt;
	/**
	 * The only identifier field the classifier inspects. gminaTeryt and nrJednostki never switch
	 * on a search mode by themselves.
	 */
	private String nrObrebu;
	private String nrJednostki;
	private JednostkaFormat.TypJednostkiRej typJednostkiRej;
	/**
	 * Not read by odczytajTrybSzukania, so filling only this list still yields WSZYSTKO.
	 */
	private List<Long> idsOsob;
	
	// dla osoby fizycznej
	private Long idOsoba;
	private String nazwiskoOsoba;
	private String imieOsoba;
	/**
	 * imie2Osoba, imieOjca, imieMatki, dataUrodzenia, rodzajOsoby, statusOsobyPrawnej and
	 * nrUdzialu do not raise the person flag. A search with only these filled falls through to
	 * WSZYSTKO.
	 */
	private String imie2Osoba;
	private String nazwa; //dla osoby prawnej
	private String imieOjca;
	private String imieMatki;
	private Date dataUrodzenia;
	private int rodzajOsoby = 0;
	private String pesel;
	private String regon;
	private String nip;
	private SlownikEgrun statusOsobyPrawnej;
	private String miejscowosc;
	private String ulica;
	private String nrDomu;
	/**
	 * Part of the person's address. A value here raises the person flag, not IDENTYFIKATOR_LOKALU,
	 * which depends only on rodzajJednostki and nrObrebu.
	 */
	private String nrLokalu;
	private String nrUdzialu;
	
	// dla identyfikatora gruntu
	private SlownikEgrun grupaRejestrowa;
	private SlownikEgrun charakterWladania;
	/**
	 * grupaRejestrowa, charakterWladania and this list are not read by the classifier.
	 */
	private List<Long> idsCharWla;
	
	// DZALKI
	private String nrDzialki;
	/**
	 * Each of the five parcel fields, if non-empty, raises the parcel flag on its own.
	 */
	private String nrKsWieczystejDzialki;
	private String nrArkuszaMapyDzialki;
	private String miejscowoscDzialki;
	private String ulicaDzialki;
	
	// BUDYNEK
	private String miejscowoscBudynku;
	/**
	 * miejscowoscBudynku, ulicaBudynku and nrBudynku each raise the building flag when non-empty.
	 */
	private String ulicaBudynku;
	private String nrBudynku;
	
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public SlownikEgrun getRodzajJednostki() {
		return rodzajJednostki;
	}

	public void setRodzajJednostki(SlownikEgrun rodzajJednostki) {
		this.rodzajJednostki = rodzajJednostki;
	}

	public String getNrJednostki() {
		return nrJednostki;
	}

	public void setNrJednostki(String nrJednostki) {
		this.nrJednostki = nrJednostki;
	}

	public JednostkaFormat.TypJednostkiRej getTypJednostkiRej() {
		return typJednostkiRej;
	}

	public void setTypJednostkiRej(JednostkaFormat.TypJednostkiRej typJednostkiRej) {
		this.typJednostkiRej = typJednostkiRej;
	}

	public Long getIdOsoba() {
		return idOsoba;
	}

	public List<Long> getIdsOsob() {
		return idsOsob;
	}

	public void setIdsOsob(List<Long> idsOsob) {
		this.idsOsob = idsOsob;
	}

	public void setIdOsoba(Long idOsoba) {
		this.idOsoba = idOsoba;
	}

	public String getNazwiskoOsoba() {
		return nazwiskoOsoba;
	}

	public void setNazwiskoOsoba(String nazwiskoOsoba) {
		this.nazwiskoOsoba = nazwiskoOsoba;
	}

	public String getImieOsoba() {
		return imieOsoba;
	}

	public void setImieOsoba(String imieOsoba) {
		this.imieOsoba = imieOsoba;
	}

	public String getImie2Osoba() {
		return imie2Osoba;
	}

	public void setImie2Osoba(String imie2Osoba) {
		this.imie2Osoba = imie2Osoba;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	public String getImieOjca() {
		return imieOjca;
	}

	public void setImieOjca(String imieOjca) {
		this.imieOjca = imieOjca;
	}

	public String getImieMatki() {
		return imieMatki;
	}

	public void setImieMatki(String imieMatki) {
		this.imieMatki = imieMatki;
	}

	public Date getDataUrodzenia() {
		return dataUrodzenia;
	}

	public void setDataUrodzenia(Date dataUrodzenia) {
		this.dataUrodzenia = dataUrodzenia;
	}

	public int getRodzajOsoby() {
		return rodzajOsoby;
	}

	public void setRodzajOsoby(int rodzajOsoby) {
		this.rodzajOsoby = rodzajOsoby;
	}

	public String getPesel() {
		return pesel;
	}

	public void setPesel(String pesel) {
		this.pesel = pesel;
	}

	public String getRegon() {
		return regon;
	}

	public void setRegon(String regon) {
		this.regon = regon;
	}

	public String getNip() {
		return nip;
	}

	public void setNip(String nip) {
		this.nip = nip;
	}

	public SlownikEgrun getStatusOsobyPrawnej() {
		return statusOsobyPrawnej;
	}

	public void setStatusOsobyPrawnej(SlownikEgrun statusOsobyPrawnej) {
		this.statusOsobyPrawnej = statusOsobyPrawnej;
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

	public String getNrDomu() {
		return nrDomu;
	}

	public void setNrDomu(String nrDomu) {
		this.nrDomu = nrDomu;
	}

	public String getNrLokalu() {
		return nrLokalu;
	}

	public void setNrLokalu(String nrLokalu) {
		this.nrLokalu = nrLokalu;
	}

	public String getNrUdzialu() {
		return nrUdzialu;
	}

	public void setNrUdzialu(String nrUdzialu) {
		this.nrUdzialu = nrUdzialu;
	}

	public SlownikEgrun getGrupaRejestrowa() {
		return grupaRejestrowa;
	}

	public void setGrupaRejestrowa(SlownikEgrun grupaRejestrowa) {
		this.grupaRejestrowa = grupaRejestrowa;
	}

	public SlownikEgrun getCharakterWladania() {
		return charakterWladania;
	}

	public void setCharakterWladania(SlownikEgrun charakterWladania) {
		this.charakterWladania = charakterWladania;
	}

	public List<Long> getIdsCharWla() {
		return idsCharWla;
	}

	public void setIdsCharWla(List<Long> idsCharWla) {
		this.idsCharWla = idsCharWla;
	}

	public String getNrDzialki() {
		return nrDzialki;
	}

	public void setNrDzialki(String nrDzialki) {
		this.nrDzialki = nrDzialki;
	}

	public String getNrKsWieczystejDzialki() {
		return nrKsWieczystejDzialki;
	}

	public void setNrKsWieczystejDzialki(String nrKsWieczystejDzialki) {
		this.nrKsWieczystejDzialki = nrKsWieczystejDzialki;
	}
	public String getNrArkuszaMapyDzialki() {
		return nrArkuszaMapyDzialki;
	}

	public void setNrArkuszaMapyDzialki(String nrArkuszaMapyDzialki) {
		this.nrArkuszaMapyDzialki = nrArkuszaMapyDzialki;
	}

	public String getMiejscowoscDzialki() {
		return miejscowoscDzialki;
	}

	public void setMiejscowoscDzialki(String miejscowoscDzialki) {
		this.miejscowoscDzialki = miejscowoscDzialki;
	}

	public String getUlicaDzialki() {
		return ulicaDzialki;
	}

	public void setUlicaDzialki(String ulicaDzialki) {
		this.ulicaDzialki = ulicaDzialki;
	}

	public String getUlicaBudynku() {
		return ulicaBudynku;
	}

	public void setUlicaBudynku(String ulicaBudynku) {
		this.ulicaBudynku = ulicaBudynku;
	}

	public String getNrBudynku() {
		return nrBudynku;
	}

	public void setNrBudynku(String nrBudynku) {
		this.nrBudynku = nrBudynku;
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

	public String getMiejscowoscBudynku() {
		return miejscowoscBudynku;
	}

	public void setMiejscowoscBudynku(String miejscowoscBudynku) {
		this.miejscowoscBudynku = miejscowoscBudynku;
	}

	/**
	 * Ustala tryb szukania na podstawie wypełnionych kryteriów.
	 * 
	 * @param sm kryteria szukania
	 * @return tryb szukania albo null
	 */
	public static EgrunCriteriaSearch odczytajTrybSzukania(JednostkaEgrunSM sm) {
		// A null criteria object gives null, not WSZYSTKO, so callers must handle both results.
		if (sm==null) return null;
		// One flag per criteria group. A flag turns on as soon as any one of its fields is
		// non-empty according to StrUtil.isEmpty. Checks are independent, so their order does not
		// matter.
		boolean osoba=false, ident_Gruntu=false, ident_Budynku=false,ident_Lokalu=false, dzialka=false, budynek=false;
		// Ten person and address fields feed the same flag. For example, only pesel filled gives
		// osoba=true and, with nothing else set, OSOBA.
		if (!StrUtil.isEmpty(sm.getImieOsoba())) osoba = true;
		if (!StrUtil.isEmpty(sm.getNazwiskoOsoba())) osoba = true;
		if (!StrUtil.isEmpty(sm.getNazwa())) osoba = true;
		if (!StrUtil.isEmpty(sm.getPesel())) osoba = true;
		if (!StrUtil.isEmpty(sm.getRegon())) osoba = true;
		if (!StrUtil.isEmpty(sm.getNip())) osoba = true;
		if (!StrUtil.isEmpty(sm.getMiejscowosc())) osoba = true;
		if (!StrUtil.isEmpty(sm.getUlica())) osoba = true;
		if (!StrUtil.isEmpty(sm.getNrDomu())) osoba = true;
		if (!StrUtil.isEmpty(sm.getNrLokalu())) osoba = true;
		// The key is a single value, so at most one of the three identifier flags can be set. All
		// three also need nrObrebu, so an identifier type with an empty nrObrebu raises nothing.
		if (sm.getRodzajJednostki()!=null) {
			if ("1".equals(sm.getRodzajJednostki().getKlucz())) { if (!StrUtil.isEmpty(sm.getNrObrebu())) { ident_Gruntu=true; } }
			if ("2".equals(sm.getRodzajJednostki().getKlucz())) { if (!StrUtil.isEmpty(sm.getNrObrebu())) { ident_Budynku=true; } }					
			if ("3".equals(sm.getRodzajJednostki().getKlucz())) { if (!StrUtil.isEmpty(sm.getNrObrebu())) { ident_Lokalu=true; } }					
		}
		// The parcel flag is independent of rodzajJednostki. Filling nrDzialki together with
		// rodzajJednostki "1" and nrObrebu sets two groups and so gives WSZYSTKO, not DZIALKA.
		if (!StrUtil.isEmpty(sm.getNrDzialki())) dzialka=true;
		if (!StrUtil.isEmpty(sm.getNrKsWieczystejDzialki())) dzialka=true;
		if (!StrUtil.isEmpty(sm.getNrArkuszaMapyDzialki())) dzialka=true;
		if (!StrUtil.isEmpty(sm.getMiejscowoscDzialki())) dzialka=true;
		if (!StrUtil.isEmpty(sm.getUlicaDzialki())) dzialka=true;
		// After these checks each specific mode needs its own flag on and the other five off. For
		// example, nazwiskoOsoba plus nrBudynku sets osoba and budynek and falls through to
		// WSZYSTKO. No field filled also ends in WSZYSTKO.
		if (!StrUtil.isEmpty(sm.getMiejscowoscBudynku())) budynek=true;
		if (!StrUtil.isEmpty(sm.getUlicaBudynku())) budynek=true;
		if (!StrUtil.isEmpty(sm.getNrBudynku())) budynek=true;

		// rozpatrzenie w przypadku osoby
		if (osoba && !ident_Gruntu && !ident_Budynku && !ident_Lokalu && !dzialka && !budynek) return EgrunCriteriaSearch.OSOBA;

		// rozpatrzenie w przypadku działek
		if (!osoba && !ident_Gruntu && !ident_Budynku && !ident_Lokalu && dzialka && !budynek) return EgrunCriteriaSearch.DZIALKA;

		// rozpatrzenie w przypadku budynków
		if (!osoba && !ident_Gruntu && !ident_Budynku && !ident_Lokalu && !dzialka && budynek) return EgrunCriteriaSearch.BUDYNEK;

		// w przypadku identyfikatora gruntu
		if (!osoba && ident_Gruntu && !ident_Budynku && !ident_Lokalu && !dzialka && !budynek) return EgrunCriteriaSearch.IDENTYFIKATOR_GRUNTU;

		// w przypadku identyfikatora budynku
		if (!osoba && !ident_Gruntu && ident_Budynku && !ident_Lokalu && !dzialka && !budynek) return EgrunCriteriaSearch.IDENTYFIKATOR_BUDYNKU;
		
		// w przypadku identyfikatora lokalu
		if (!osoba && !ident_Gruntu && !ident_Budynku && ident_Lokalu && !dzialka && !budynek) return EgrunCriteriaSearch.IDENTYFIKATOR_LOKALU;
		
		// wypełnione wszystkie kryteria poza budynkiem
		if (osoba && ident_Gruntu && ident_Budynku && ident_Lokalu && dzialka && !budynek) return null;

		//w innym przypadku wszystko
		return EgrunCriteriaSearch.WSZYSTKO;
	}
	
}
