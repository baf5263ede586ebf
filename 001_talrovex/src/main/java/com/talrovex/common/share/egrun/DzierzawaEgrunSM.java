/*
 * A mutable search model that carries free-text criteria about a person, a registration unit, a
 * plot and a building, plus lists of plot and building ids, all exposed through plain getters and
 * setters. The static odczytajTrybSzukania reads a filled model and reduces it to one
 * CriteriaDzierzawaSearch value. Each criteria group sets a boolean when any of its fields is
 * non-empty, and the combination of booleans picks the mode. Only some fields feed that decision;
 * the rest are carried for callers but never inspected here.
 */
package com.talrovex.common.share.egrun;

import com.talrovex.common.share.format.JednostkaFormat;
import com.talrovex.common.share.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class DzierzawaEgrunSM {

	private Long idOsoba;

	private String nazwiskoOsoba;

	private String imieOsoba;

	private String nazwa;

	/**
	 * Starts at 0 and is not consulted when the search mode is chosen.
	 */
	private int rodzajOsoby = 0;

	private String pesel;

	private String regonOsoby;
	
	private String nip;

	private SlownikEgrun statusOsobyPrawnej;

	private String miejscowosc;

	private String ulica;

	private String nrDomu;

	private String nrLokalu;

	private String identyfikatorDzierzawy;
	
	private String numerIacs;

	private String regonDzierz;

	private SlownikEgrun rodzajGospodarstwa;

	private String gminaTeryt;

	private String nrObrebu;

	private String nrJednostki;

	/**
	 * Decides how nrObrebu is counted in odczytajTrybSzukania. With Gruntowa it sets ident_Gruntu
	 * and with Budynkowa it sets ident_Budynku; when the type is null or any other value, nrObrebu
	 * affects no flag.
	 */
	private JednostkaFormat.TypJednostkiRej typJednostkiRej;
	
	/**
	 * Starts as an empty list so a fresh model can be filled through the getter. setIdsDzialka
	 * swaps the reference and may leave it null. Neither id list is read by the mode detection.
	 */
	private List<Long> idsDzialka = new ArrayList<Long>();

	private String gminaTerytDzialki;

	private String nrObrebuDzialki;

	private String nrDzialki;

	private String nrKsWieczystejDzialki;

	private String nrArkuszaMapyDzialki;

	private String miejscowoscDzialki;

	private String ulicaDzialki;
	
	private List<Long> idsBudynek = new ArrayList<Long>();

	private String gminaTerytBudynku;

	private String nrObrebuBudynku;

	private String nrDzialkiBudynku;
	
	private String ulicaBudynku; // title

	private String miejscowoscBudynku; // title
	
	private String nrBudynku;

	private String nrRejestruBudynku;

	private String budynekNumer;

	private SlownikEgrun rodzajJednostki;	

	/**
	 * Each of the first five modes is returned only when its own criteria group is the single one
	 * filled. WSZYSTKO is the fallback for a model with no group filled or with several.
	 */
	public enum CriteriaDzierzawaSearch {
		OSOBA, IDENTYFIKATOR_GRUNTU, IDENTYFIKATOR_BUDYNKU, DZIALKA, BUDYNEK, WSZYSTKO
	};

	/**
	 * Ustala tryb szukania na podstawie wypelnionych pol modelu.
	 */
	public static CriteriaDzierzawaSearch odczytajTrybSzukania(DzierzawaEgrunSM model) {

		// A null model yields null rather than a mode, so callers must handle null as well as the
		// enum values.
		if (model == null) {
			return null;
		}

		// Each flag only ever goes from false to true, so the checks within a group can run in any
		// order and one non-empty field is enough. Emptiness is judged by StrUtil.isEmpty for
		// every field. Fields such as gminaTeryt, nrJednostki, identyfikatorDzierzawy, numerIacs,
		// regonDzierz and the SlownikEgrun fields never set a flag.
		boolean osoba = false;
		boolean ident_Gruntu = false;
		boolean ident_Budynku = false;
		boolean dzialka = false;
		boolean budynek = false;
		
		// osoba
		
		if (!StrUtil.isEmpty(model.getImieOsoba())) {
			// The person group is set by imieOsoba, nazwiskoOsoba, nazwa, pesel, regonOsoby, nip
			// and the four address fields miejscowosc, ulica, nrDomu and nrLokalu.
			osoba = true;
		}
		
		if (!StrUtil.isEmpty(model.getNazwiskoOsoba())) {
			osoba = true;
		}
		
		if (!StrUtil.isEmpty(model.getNazwa())) {
			osoba = true;
		}
		
		if (!StrUtil.isEmpty(model.getPesel())) {
			osoba = true;
		}
		
		if (!StrUtil.isEmpty(model.getRegonOsoby())) {
			osoba = true;
		}
		
		if (!StrUtil.isEmpty(model.getNip())) {
			osoba = true;
		}		
		
		if (!StrUtil.isEmpty(model.getMiejscowosc())) {
			osoba = true;
		}
		
		if (!StrUtil.isEmpty(model.getUlica())) {
			osoba = true;
		}

		if (!StrUtil.isEmpty(model.getNrDomu())) {
			osoba = true;
		}

		if (!StrUtil.isEmpty(model.getNrLokalu())) {
			osoba = true;
		}
		
		// ident_Grutu
		if (JednostkaFormat.TypJednostkiRej.Gruntowa == model.getTypJednostkiRej()) {

			// Only nrObrebu decides this flag. gminaTeryt and nrJednostki are not checked, so a
			// Gruntowa type with only nrJednostki filled leaves ident_Gruntu false.
			if (!StrUtil.isEmpty(model.getNrObrebu())) {
				ident_Gruntu = true;
			}
		}
		
		// ident_Budynku
		if (JednostkaFormat.TypJednostkiRej.Budynkowa == model.getTypJednostkiRej()) {
			// The same nrObrebu is tested again here. The type is a single enum value compared by
			// identity, so at most one of ident_Gruntu and ident_Budynku can become true.
			if (!StrUtil.isEmpty(model.getNrObrebu())) {
				ident_Budynku = true;
			}
		}
		
		// dzialki
		
		if (!StrUtil.isEmpty(model.getNrDzialki())) {
			// The plot group is set by nrDzialki, nrKsWieczystejDzialki, nrArkuszaMapyDzialki,
			// miejscowoscDzialki or ulicaDzialki. gminaTerytDzialki and nrObrebuDzialki do not
			// count, so filling only those leaves dzialka false.
			dzialka = true;
		}
		
		if (!StrUtil.isEmpty(model.getNrKsWieczystejDzialki())) {
			dzialka = true;
		}
		
		if (!StrUtil.isEmpty(model.getNrArkuszaMapyDzialki())) {
			dzialka = true;
		}
		
		if (!StrUtil.isEmpty(model.getMiejscowoscDzialki())) {
			dzialka = true;
		}
		
		if (!StrUtil.isEmpty(model.getUlicaDzialki())) {
			dzialka = true;
		}
		
		// tytul budnyku
		
		if (!StrUtil.isEmpty(model.getMiejscowoscBudynku())) {
			// The building group is set only by miejscowoscBudynku, ulicaBudynku or nrBudynku.
			// gminaTerytBudynku, nrObrebuBudynku, nrDzialkiBudynku, nrRejestruBudynku and
			// budynekNumer are ignored.
			budynek = true;
		}
		
		if (!StrUtil.isEmpty(model.getUlicaBudynku())) {
			budynek = true;
		}		
		
		if (!StrUtil.isEmpty(model.getNrBudynku())) {
			budynek = true;
		}		
		
		// Each of the five single-group tests requires its own flag true and the other four false.
		// Example: a model with only pesel set makes osoba true and returns OSOBA. With pesel plus
		// nrDzialki, osoba and dzialka are both true, so no single-group test matches and the
		// method falls through to WSZYSTKO.
		if (osoba && !ident_Gruntu && !ident_Budynku && !dzialka && !budynek) {
			return CriteriaDzierzawaSearch.OSOBA;
		}

		if (!osoba && !ident_Gruntu && !ident_Budynku && dzialka && !budynek) {
			return CriteriaDzierzawaSearch.DZIALKA;
		}

		if (!osoba && !ident_Gruntu && !ident_Budynku && !dzialka && budynek) {
			return CriteriaDzierzawaSearch.BUDYNEK;
		}

		if (!osoba && ident_Gruntu && !ident_Budynku && !dzialka && !budynek) {
			return CriteriaDzierzawaSearch.IDENTYFIKATOR_GRUNTU;
		}

		if (!osoba && !ident_Gruntu && ident_Budynku && !dzialka && !budynek) {
			return CriteriaDzierzawaSearch.IDENTYFIKATOR_BUDYNKU;
		}

		if (osoba && ident_Gruntu && ident_Budynku && dzialka && !budynek) {
			return null;
		}

		// Reached when no flag is set, as for a freshly constructed model, or when two or more
		// flags are set.
		return CriteriaDzierzawaSearch.WSZYSTKO;
	}

	public Long getIdOsoba() {
		return idOsoba;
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

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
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

	public String getRegonOsoby() {
		return regonOsoby;
	}

	public void setRegonOsoby(String regonOsoby) {
		this.regonOsoby = regonOsoby;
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

	public String getRegonDzierz() {
		return regonDzierz;
	}

	public void setRegonDzierz(String regonDzierz) {
		this.regonDzierz = regonDzierz;
	}

	public SlownikEgrun getRodzajGospodarstwa() {
		return rodzajGospodarstwa;
	}

	public void setRodzajGospodarstwa(SlownikEgrun rodzajGospodarstwa) {
		this.rodzajGospodarstwa = rodzajGospodarstwa;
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

	public JednostkaFormat.TypJednostkiRej getTypJednostkiRej() {
		return typJednostkiRej;
	}

	public void setTypJednostkiRej(JednostkaFormat.TypJednostkiRej typJednostkiRej) {
		this.typJednostkiRej = typJednostkiRej;
	}

	public String getGminaTerytDzialki() {
		return gminaTerytDzialki;
	}

	public void setGminaTerytDzialki(String gminaTerytDzialki) {
		this.gminaTerytDzialki = gminaTerytDzialki;
	}

	public String getNrObrebuDzialki() {
		return nrObrebuDzialki;
	}

	public void setNrObrebuDzialki(String nrObrebuDzialki) {
		this.nrObrebuDzialki = nrObrebuDzialki;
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

	public String getNrRejestruBudynku() {
		return nrRejestruBudynku;
	}

	public void setNrRejestruBudynku(String nrRejestruBudynku) {
		this.nrRejestruBudynku = nrRejestruBudynku;
	}

	public String getGminaTerytBudynku() {
		return gminaTerytBudynku;
	}

	public void setGminaTerytBudynku(String gminaTerytBudynku) {
		this.gminaTerytBudynku = gminaTerytBudynku;
	}

	public String getNrObrebuBudynku() {
		return nrObrebuBudynku;
	}

	public void setNrObrebuBudynku(String nrObrebuBudynku) {
		this.nrObrebuBudynku = nrObrebuBudynku;
	}

	public String getNrDzialkiBudynku() {
		return nrDzialkiBudynku;
	}

	public void setNrDzialkiBudynku(String nrDzialkiBudynku) {
		this.nrDzialkiBudynku = nrDzialkiBudynku;
	}

	public String getBudynekNumer() {
		return budynekNumer;
	}
	
	public void setBudynekNumer(String budynekNumer) {
		this.budynekNumer = budynekNumer;
	}

	public SlownikEgrun getRodzajJednostki() {
		return rodzajJednostki;
	}

	public void setRodzajJednostki(SlownikEgrun rodzajJednostki) {
		this.rodzajJednostki = rodzajJednostki;
	}

	/**
	 * Returns the stored list itself, so adding ids through it changes this model directly.
	 */
	public List<Long> getIdsDzialka() {
		return idsDzialka;
	}

	public void setIdsDzialka(List<Long> idsDzialka) {
		this.idsDzialka = idsDzialka;
	}

	public List<Long> getIdsBudynek() {
		return idsBudynek;
	}

	public String getMiejscowoscBudynku() {
		return miejscowoscBudynku;
	}

	public void setMiejscowoscBudynku(String miejscowoscBudynku) {
		this.miejscowoscBudynku = miejscowoscBudynku;
	}

	/**
	 * Replaces the list reference that getIdsBudynek hands out; any list obtained earlier no
	 * longer belongs to the model.
	 */
	public void setIdsBudynek(List<Long> idsBudynek) {
		this.idsBudynek = idsBudynek;
	}
	
}
