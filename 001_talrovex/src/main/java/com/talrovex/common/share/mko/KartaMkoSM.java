/*
 * Carries the values typed into a card search form, grouped into person or institution data,
 * shares, ownership, plots, buildings and premises, and objects, all reachable through getters and
 * setters. The static odczytajTrybSzukania takes a filled instance and decides, from which field
 * groups hold values, which CriteriaMkoSearch mode the search should use. A text field counts as
 * filled when StrUtil.isEmpty reports it is not empty, while boxed and dictionary fields count
 * when they are non-null. Callers should therefore leave unused criteria null or empty, because
 * any other value pulls its group into the decision.
 */
package com.talrovex.common.share.mko;

import com.talrovex.common.share.util.StrUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Klasa do przekazywania danych z formularza wyszukiwania. Zawiera
 * parametry dotyczące wyszukiwania kart.
 */
public class KartaMkoSM {

	/**
	 * Search modes returned by odczytajTrybSzukania. There is one mode for each form group, three
	 * identifier modes, and WSZYSTKO, which is the fallback both for a form with nothing filled
	 * and for any mix of groups.
	 */
	public enum CriteriaMkoSearch {

		/**
		 * The IDENTYFIKATOR_* modes are chosen only when nrObrebu is filled together with the
		 * matching number: nrJednostki, nrRejestruBudynku or nrRejestruLokali.
		 */
		OSOBA, IDENTYFIKATOR_GRUNTU, IDENTYFIKATOR_BUDYNKU, IDENTYFIKATOR_LOKALU, DZIALKA, BUDYNEK, OBIEKT, WSZYSTKO

	}

	/**
	 * Not read by odczytajTrybSzukania, so a model with only id set is classified as WSZYSTKO.
	 */
	private Long id;

	// nr ewidencyjny karty
	private String nrEwidencyjny;

	// --------------------------------------------------------------------------------
	// DANE OSOBY/INSTYTUCJI
	private Long idOsoba;
	/**
	 * A non-empty surname, first name or nazwa each sets the person flag on its own.
	 */
	private String nazwiskoOsoba;
	private String imieOsoba;
	/**
	 * imie2Osoba, imieOjca, imieMatki and dataUrodzenia are carried with the search but play no
	 * part in choosing the mode.
	 */
	private String imie2Osoba;
	private String nazwa;
	private String imieOjca;
	private String imieMatki;
	private Date dataUrodzenia;

	// Rodzaj osoby
	private int rodzajOsoby = 0;

	/**
	 * Any one of pesel, regon or nip alone is enough to mark the person group as filled.
	 */
	private String pesel;
	private String regon;
	private String nip;
	/**
	 * These address fields also count toward the person group, so an address typed here selects
	 * OSOBA and not a plot or building mode.
	 */
	private String miejscowoscOso;
	private String ulicaOso;
	private String nrDomuOso;
	private String nrLokaluOso;
	/**
	 * Dictionary value that the mode classifier does not check.
	 */
	private SlownikMko statusOsobyPrawnej;

	// --------------------------------------------------------------------------------
	// UDZIAŁY

	// string dla udziału
	private String nrUdzialu;

	// grupa rejestrowa (udział)
	private SlownikMko grupaRejestrowa;

	// --------------------------------------------------------------------------------
	// DANE WŁAŚCICIELSKIE
	private SlownikMko charakterWladania;
	// Administrator > id
	private Long idAdministrator;

	// Wladajacy > id
	private Long idWladajacy;

	// identyfikatory podmiotow gminy
	private List<Long> idsPodmiotowGminy = new ArrayList<Long>();

	// --------------------------------------------------------------------------------
	// DANE DZIALEK

	// NrDzialki
	private String nrDzialki;

	// nr zbioru ksiąg wieczystych
	private String nrKsWieczystejDzialki;

	// numer arkusza mapy
	private String nrArkuszaMapyDzialki;

	// miejscowość (string miejscowosc)
	private String miejscowoscDzialki;

	// ulica (string ulica)
	private String ulicaDzialki;

	// SPOSOB NABYCIA
	private SlownikMko sposobNabycia;

	// status dzialki
	private Integer statusDzialki;

	// nr gminy TERYT
	private String gminaTerytDzialki;

	// nr obrebu / identyfikator obrebu
	private String nrObrebuDzialki;

	// RODZAJE UZYTKOW
	private SlownikMko rodzajUzytku;

	// --------------------------------------------------------------------------------
	// DANE BUDYNKOW
	// Status Budynku
	private Integer statusBudynku;

	// ulica (string ulica)
	private String ulicaBudynku;

	// nr. domu budynku
	private String nrBudynku;

	// nr lokalu
	private String nrLokalu;

	// Status lokalu
	private Integer statusLokalu;

	// nr gminy TERYT
	private String gminaTeryt;

	// nr obrebu / identyfikator obrebu
	private String nrObrebu;

	// nr jednostki
	private String nrJednostki;

	// nr rejestru budynków
	private String nrRejestruBudynku;

	// nr rejestru lokali
	private String nrRejestruLokali;

	// --------------------------------------------------------------------------------
	// DANE OBIEKTÓW

	// miejscowość (string miejscowosc)
	private String miejscowoscObiektu;

	// ulica (string ulica)
	private String ulicaObiektu;

	// nazwa
	private String nazwaObiektu;

	// RODZAJE OBIEKTOW
	private SlownikMko rodzajObiektu;

	// czy udzial gminy bez uzytkowania wieczystego
	private boolean udzialGminyBezUzytWieczystego;

	// czy zerowy udzial gminy
	private boolean zerowyUdzialGminy;

	/**
	 * The card number is not consulted when picking the mode, so entering only this field yields
	 * WSZYSTKO.
	 */
	public String getNrEwidencyjny() {
		return nrEwidencyjny;
	}

	public void setNrEwidencyjny(String nrEwidencyjny) {
		this.nrEwidencyjny = nrEwidencyjny;
	}

	/**
	 * Not read by the classifier; the identifier checks use nrObrebu, not the TERYT code.
	 */
	public String getGminaTeryt() {
		return gminaTeryt;
	}

	public void setGminaTeryt(String gminaTeryt) {
		this.gminaTeryt = gminaTeryt;
	}

	/**
	 * Shared by all three identifier checks. While it is empty, none of the IDENTYFIKATOR modes
	 * can be chosen, whatever the other numbers hold.
	 */
	public String getNrObrebu() {
		return nrObrebu;
	}

	public void setNrObrebu(String nrObrebu) {
		this.nrObrebu = nrObrebu;
	}

	/**
	 * Counts only when paired with nrObrebu; it then sets the land identifier flag.
	 */
	public String getNrJednostki() {
		return nrJednostki;
	}

	public void setNrJednostki(String nrJednostki) {
		this.nrJednostki = nrJednostki;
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

	/**
	 * A primitive int that starts at 0, so it can never be unset; the classifier ignores it.
	 */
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

	public String getNrUdzialu() {
		return nrUdzialu;
	}

	public void setNrUdzialu(String nrUdzialu) {
		this.nrUdzialu = nrUdzialu;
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

	public String getNrRejestruLokali() {
		return nrRejestruLokali;
	}

	public void setNrRejestruLokali(String nrRejestruLokali) {
		this.nrRejestruLokali = nrRejestruLokali;
	}

	public String getMiejscowoscObiektu() {
		return miejscowoscObiektu;
	}

	public void setMiejscowoscObiektu(String miejscowoscObiektu) {
		this.miejscowoscObiektu = miejscowoscObiektu;
	}

	public String getUlicaObiektu() {
		return ulicaObiektu;
	}

	public void setUlicaObiektu(String ulicaObiektu) {
		this.ulicaObiektu = ulicaObiektu;
	}

	public String getNazwaObiektu() {
		return nazwaObiektu;
	}

	public void setNazwaObiektu(String nazwaObiektu) {
		this.nazwaObiektu = nazwaObiektu;
	}

	public Long getIdAdministrator() {
		return idAdministrator;
	}

	public void setIdAdministrator(Long idAdministrator) {
		this.idAdministrator = idAdministrator;
	}

	public Long getIdWladajacy() {
		return idWladajacy;
	}

	public void setIdWladajacy(Long idWladajacy) {
		this.idWladajacy = idWladajacy;
	}

	/**
	 * Returns the held list itself, so a caller adding ids changes this object. It starts as an
	 * empty ArrayList, but the setter may replace it with null.
	 */
	public List<Long> getIdsPodmiotowGminy() {
		return idsPodmiotowGminy;
	}

	public void setIdsPodmiotowGminy(List<Long> idsPodmiotowGminy) {
		this.idsPodmiotowGminy = idsPodmiotowGminy;
	}

	/**
	 * A primitive flag defaulting to false, ignored by odczytajTrybSzukania.
	 */
	public boolean isUdzialGminyBezUzytWieczystego() {
		return udzialGminyBezUzytWieczystego;
	}

	public void setUdzialGminyBezUzytWieczystego(boolean udzialGminyBezUzytWieczystego) {
		this.udzialGminyBezUzytWieczystego = udzialGminyBezUzytWieczystego;
	}

	public boolean isZerowyUdzialGminy() {
		return zerowyUdzialGminy;
	}

	public void setZerowyUdzialGminy(boolean zerowyUdzialGminy) {
		this.zerowyUdzialGminy = zerowyUdzialGminy;
	}

	/**
	 * An Integer, so null means no plot status was chosen; any non-null value, including 0, marks
	 * the plot group as filled.
	 */
	public Integer getStatusDzialki() {
		return statusDzialki;
	}

	public void setStatusDzialki(Integer statusDzialki) {
		this.statusDzialki = statusDzialki;
	}

	/**
	 * As with statusDzialki, only null leaves the building group untouched by this field.
	 */
	public Integer getStatusBudynku() {
		return statusBudynku;
	}

	public void setStatusBudynku(Integer statusBudynku) {
		this.statusBudynku = statusBudynku;
	}

	public String getMiejscowoscOso() {
		return miejscowoscOso;
	}

	public void setMiejscowoscOso(String miejscowoscOso) {
		this.miejscowoscOso = miejscowoscOso;
	}

	public String getUlicaOso() {
		return ulicaOso;
	}

	public void setUlicaOso(String ulicaOso) {
		this.ulicaOso = ulicaOso;
	}

	public String getNrDomuOso() {
		return nrDomuOso;
	}

	public void setNrDomuOso(String nrDomuOso) {
		this.nrDomuOso = nrDomuOso;
	}

	public String getNrLokaluOso() {
		return nrLokaluOso;
	}

	public void setNrLokaluOso(String nrLokaluOso) {
		this.nrLokaluOso = nrLokaluOso;
	}

	/**
	 * nrLokalu and statusLokalu are not checked by the classifier, so premises fields alone give
	 * WSZYSTKO unless nrRejestruLokali and nrObrebu are both set.
	 */
	public String getNrLokalu() {
		return nrLokalu;
	}

	public void setNrLokalu(String nrLokalu) {
		this.nrLokalu = nrLokalu;
	}

	public Integer getStatusLokalu() {
		return statusLokalu;
	}

	public void setStatusLokalu(Integer statusLokalu) {
		this.statusLokalu = statusLokalu;
	}

	/**
	 * Kept apart from gminaTeryt. Neither this field nor nrObrebuDzialki sets the plot flag or
	 * feeds the identifier checks.
	 */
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

	public SlownikMko getStatusOsobyPrawnej() {
		return statusOsobyPrawnej;
	}

	public void setStatusOsobyPrawnej(SlownikMko statusOsobyPrawnej) {
		this.statusOsobyPrawnej = statusOsobyPrawnej;
	}

	public SlownikMko getGrupaRejestrowa() {
		return grupaRejestrowa;
	}

	public void setGrupaRejestrowa(SlownikMko grupaRejestrowa) {
		this.grupaRejestrowa = grupaRejestrowa;
	}

	public SlownikMko getCharakterWladania() {
		return charakterWladania;
	}

	public void setCharakterWladania(SlownikMko charakterWladania) {
		this.charakterWladania = charakterWladania;
	}

	public SlownikMko getSposobNabycia() {
		return sposobNabycia;
	}

	public void setSposobNabycia(SlownikMko sposobNabycia) {
		this.sposobNabycia = sposobNabycia;
	}

	public SlownikMko getRodzajUzytku() {
		return rodzajUzytku;
	}

	public void setRodzajUzytku(SlownikMko rodzajUzytku) {
		this.rodzajUzytku = rodzajUzytku;
	}

	/**
	 * Any non-null dictionary entry marks the object group as filled.
	 */
	public SlownikMko getRodzajObiektu() {
		return rodzajObiektu;
	}

	public void setRodzajObiektu(SlownikMko rodzajObiektu) {
		this.rodzajObiektu = rodzajObiektu;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * 
	 * metoda rozpoznajaca jaki warunek wyszukiwania zostal podany
	 * 
	 * @param model
	 * 
	 * @return zwraca wartosc CriteriaMkoSearch
	 */
	public static CriteriaMkoSearch odczytajTrybSzukania(KartaMkoSM model) {

		// Stays null only for a null model or for the branch that returns null; every other path
		// assigns a mode.
		CriteriaMkoSearch result = null;

		// A null model returns null rather than WSZYSTKO, so callers must handle null separately
		// from the fallback mode.
		if (model == null) {
			return null;
		}

		// flagi: ktore grupy pol formularza zostaly wypelnione
		boolean osoba = false;
		// The three identifier flags are separate from dzialka and budynek because each needs two
		// fields filled together.
		boolean ident_Gruntu = false;
		boolean ident_Budynku = false;
		boolean ident_Lokalu = false;
		boolean dzialka = false;
		boolean budynek = false;
		boolean obiekt = false;

		// SPRAWDZANIE WARUNKOW
		if (!StrUtil.isEmpty(model.getImieOsoba())) {
			// Checks only ever set flags to true and never reset them, so their order does not
			// matter and one filled field per group is enough.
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
		if (!StrUtil.isEmpty(model.getRegon())) {
			osoba = true;
		}
		if (!StrUtil.isEmpty(model.getNip())) {
			osoba = true;
		}
		if (!StrUtil.isEmpty(model.getMiejscowoscOso())) {
			osoba = true;
		}
		if (!StrUtil.isEmpty(model.getUlicaOso())) {
			osoba = true;
		}
		if (!StrUtil.isEmpty(model.getNrDomuOso())) {
			osoba = true;
		}
		if (!StrUtil.isEmpty(model.getNrLokaluOso())) {
			osoba = true;
		}

		// Both parts are required. With nrJednostki filled but nrObrebu empty, every flag stays
		// false and the result is WSZYSTKO.
		if (!StrUtil.isEmpty(model.getNrJednostki()) && !StrUtil.isEmpty(model.getNrObrebu())) {
			ident_Gruntu = true;
		}
		// nrObrebu is reused here. If nrObrebu, nrJednostki and nrRejestruBudynku are all filled,
		// two identifier flags become true, no single-mode branch matches, and the result falls to
		// WSZYSTKO.
		if (!StrUtil.isEmpty(model.getNrRejestruBudynku()) && !StrUtil.isEmpty(model.getNrObrebu())) {
			ident_Budynku = true;
		}
		if (!StrUtil.isEmpty(model.getNrRejestruLokali()) && !StrUtil.isEmpty(model.getNrObrebu())) {
			ident_Lokalu = true;
		}

		// Plot group: the plot number, land register number, map sheet, town or street each set
		// the flag alone.
		if (!StrUtil.isEmpty(model.getNrDzialki())) {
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
		// This is a null test instead of StrUtil.isEmpty, because the status is a boxed Integer.
		if (model.getStatusDzialki() != null) {
			dzialka = true;
		}
		// sprawdzenie zakladki budynki
		if (!StrUtil.isEmpty(model.getUlicaBudynku())) {
			budynek = true;
		}
		if (!StrUtil.isEmpty(model.getNrBudynku())) {
			budynek = true;
		}
		if (model.getStatusBudynku() != null) {
			budynek = true;
		}

		if (!StrUtil.isEmpty(model.getNazwaObiektu())) {
			obiekt = true;
		}
		if (!StrUtil.isEmpty(model.getUlicaObiektu())) {
			obiekt = true;
		}
		if (!StrUtil.isEmpty(model.getMiejscowoscObiektu())) {
			obiekt = true;
		}
		// The object kind is a dictionary reference, so only its presence is tested.
		if (model.getRodzajObiektu() != null) {
			obiekt = true;
		}

		// PRZYPISYWANIE WARUNKOW;

		if (osoba == true && ident_Gruntu == false && ident_Budynku == false && ident_Lokalu == false && dzialka == false && budynek == false
				&& obiekt == false) {
			// Each single-mode branch needs exactly one flag true and the other six false. For
			// example, a surname plus nrDzialki sets both osoba and dzialka, skips every
			// single-mode branch, and ends in WSZYSTKO.
			result = CriteriaMkoSearch.OSOBA;
		} else if (osoba == false && ident_Gruntu == false && ident_Budynku == false && ident_Lokalu == false && dzialka == true && budynek == false
				&& obiekt == false) {
			result = CriteriaMkoSearch.DZIALKA;
		} else if (osoba == false && ident_Gruntu == false && ident_Budynku == false && ident_Lokalu == false && dzialka == false && budynek == true
				&& obiekt == false) {
			result = CriteriaMkoSearch.BUDYNEK;
		} else if (osoba == false && ident_Gruntu == false && ident_Budynku == false && ident_Lokalu == false && dzialka == false && budynek == false
				&& obiekt == true) {
			result = CriteriaMkoSearch.OBIEKT;
		} else if (osoba == false && ident_Gruntu == true && ident_Budynku == false && ident_Lokalu == false && dzialka == false && budynek == false
				&& obiekt == false) {
			result = CriteriaMkoSearch.IDENTYFIKATOR_GRUNTU;
		} else if (osoba == false && ident_Gruntu == false && ident_Budynku == true && ident_Lokalu == false && dzialka == false && budynek == false
				&& obiekt == false) {
			result = CriteriaMkoSearch.IDENTYFIKATOR_BUDYNKU;
		} else if (osoba == false && ident_Gruntu == false && ident_Budynku == false && ident_Lokalu == true && dzialka == false && budynek == false
				&& obiekt == false) {
			result = CriteriaMkoSearch.IDENTYFIKATOR_LOKALU;
		} else if (osoba == true && ident_Gruntu == true && ident_Budynku == true && ident_Lokalu == true && dzialka == true && budynek == true

				&& obiekt == false) {
			// Reached only when all six flags other than obiekt are true and obiekt is false. That
			// needs nrObrebu, nrJednostki, nrRejestruBudynku, nrRejestruLokali and at least one
			// person, plot and building field. It returns null, just as a null model does.
			result = null; // TODO: wrzucic wszystko - do wymyslenia
		} else {
			// Covers a form with nothing filled and any mix of two or more groups that the branch
			// above does not catch.
			result = CriteriaMkoSearch.WSZYSTKO;
		}
		// Returns the chosen mode, or null for the two cases described above.
		return result;
	}

}
