/*
 * Data of one building in the land register: location identifiers, register numbers, value and
 * areas, dictionary-coded construction and installation types, plus its premises and address. Each
 * scalar field has a getter and setter that store whatever is passed, null included, without
 * checks. The premises list and the address are created with the object and reached only through
 * getters, so callers fill them in place. getListID exposes the database id through the Ideable
 * contract.
 */
package com.talrovex.common.share.egrun;

import com.talrovex.common.share.Ideable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * There is no equals or hashCode override, so two instances with the same id are still different
 * keys in hash-based collections.
 */
public class BudynekEgrun implements Ideable {
	
	/** identyfikator w bazie danych */
	private Long id;
	/** Symbol TERYT gminy, w granicach której znajduje się nieruchomość. */
	private String gminaTeryt;
	/** Numer obrębu, w którym znajduje się nieruchomość. */
	private String nrObrebu;
	/** Numer działki, na której znajduje się nieruchomość. */
	private String nrDzialki;
	/** Numer arkusza mapy. */
	private String nrArkuszaMapy;
	/** Numer budynku znajdującego się na działce. */
	private String nrBudynku;
	
	/** Numer ksiegi wieczystej nieruhomości */
	private String nrKsiegiWieczystej;
	/** Lokale znajdujące się w budynku */
	private final List<LokalEgrun> lokale = new ArrayList<LokalEgrun>();
	
	/** Adres budynku */
	private final AdresEgrun adres = new AdresEgrun();
	

	/** Flaga oznaczająca budynek będący odrębną nieruchomością
	 * <br> true - budynek jest odrębną nieruchomością
	 * <br> false - budynek jest elementem nieruchomości 
	 */
	private boolean odrebnaNieruchomosc;
	/** Numer wpisu budynku do rejestru budynków */
	private String nrRejestruBudynkow;
	/** Numer rejestru zabytków */
	private String nrRejestruZabytkow;
	/** Numer wpisu budynku do rejestru zabytków */
	private String nrWpisuDoRejestruZabytkow;
	/** Funkcja budynku, ze standardowego słownika */
	private SlownikEgrun funkcjaBudynku;
	
	
	/** Wartosc budynku */
	private BigDecimal wartosc;
	/** Data wyceny budynku */
	private Date dataWyceny;
	/** Rok budowy/modernizacji budynku */
	private Integer rokBudowyModernizacji;
	/** Powierzchnia zabudowy budynku */
	private BigDecimal powierzchniaZabudowy;
	/** Liczba kondygnacji nadziemnych */
	private BigDecimal liczbaKondygnacjiNadziemnych;
	/** Liczba kondygnacji podziemnych */
	private BigDecimal liczbaKondygnacjiPodziemnych;
	/** Liczba lokali odrębnych nieruchomości w budynku; */
	private BigDecimal liczbaLokaliOdrebnychNieruchomosci;
	/** Liczba lokali innych niż lokale odrębne nieruchomości; */
	private BigDecimal liczbaLokaliInnych;
	/** Powierzchnia użytkowa lokali; */
	private BigDecimal powierzchniaUzytkowaLokali;
	/** Powierzchnia użytkowa pozostałych pomieszczeń; */
	private BigDecimal powierzchniaUzytkowaPomieszczen;
	/** Liczba lokali mieszkalnych w budynku; */
	private Integer liczbaLokaliMieszkalnych;
	/** Liczba garaży w budynku. */
	private Integer liczbaGarazy;

	/** Material ścian zewnętrznych */
	private SlownikEgrun materialScianZewnetrznych;
	/** Konstrukcja nosna */
	private SlownikEgrun konstrukcjaNosna;
	/** Konstrukcja stropy */
	private SlownikEgrun konstrukcjaStropy;
	/** Konstrukcja dach */
	private SlownikEgrun konstrukcjaDach;
	
	/** Instalacja wodociagowa */
	private SlownikEgrun instalacjaWodociagowa;
	/** Instalacja kanalizacyjna */
	private SlownikEgrun instalacjaKanalizacyjna;
	/** Instalacja centralne ogrzewanie */
	private SlownikEgrun instalacjaCentralneOgrzewanie;
	/** Instalacja cieplaWoda */
	private SlownikEgrun instalacjaCieplaWoda;
	/** Instalacja gazSieciowy */
	private SlownikEgrun instalacjaGazSieciowy;
	/** Instalacja elektryczna */
	private SlownikEgrun instalacjaElektryczna;
	/** Instalacja dzwigowa */
	private SlownikEgrun instalacjaDzwigowa;
	
	/** Rodzaj KST */
	private SlownikEgrun rodzajKST;
	
	/** Identyfikator budynku w systemie SWDE wykorzystywanym w egib */
	private String identyfikatorObiektuSWDE;
	/** Identyfikator rekordu budynku w systemie SWDE wykorzystywanym w egib */
	private String identyfikatorRekorduSWDE;
	
	/**
	 * Like the other dates here, this is a mutable Date that the setter keeps by reference and the
	 * getter hands back unchanged.
	 */
	private Date dataWeryfikacjiDanych;
	
	/** data utworzenia obiektu */
	private Date dataUtworzeniaObiektu;
	
	/** status budynku */
	private int status;

	
	/**
	 * Returns the same value as getId, so it is null until setId has been called.
	 */
	@Override
	public Long getListID() {
		return getId();
	}
	
	/**
	 * Stays null until setId is called; nothing in the class assigns it.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The TERYT code is kept as a String, so leading zeros survive, and no length or format check
	 * is made.
	 */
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

	/**
	 * Plot, sheet and building numbers are text, so any sorting or comparison of them is by
	 * string, not by number.
	 */
	public String getNrDzialki() {
		return nrDzialki;
	}

	public void setNrDzialki(String nrDzialki) {
		this.nrDzialki = nrDzialki;
	}

	public String getNrArkuszaMapy() {
		return nrArkuszaMapy;
	}

	public void setNrArkuszaMapy(String nrArkuszaMapy) {
		this.nrArkuszaMapy = nrArkuszaMapy;
	}

	public String getNrBudynku() {
		return nrBudynku;
	}

	public void setNrBudynku(String nrBudynku) {
		this.nrBudynku = nrBudynku;
	}

	/**
	 * The land register number is stored exactly as given, with no check of its format.
	 */
	public String getNrKsiegiWieczystej() {
		return nrKsiegiWieczystej;
	}

	public void setNrKsiegiWieczystej(String nrKsiegiWieczystej) {
		this.nrKsiegiWieczystej = nrKsiegiWieczystej;
	}

	/**
	 * Returns the owned list itself, not a copy, so adding or removing through it changes this
	 * building; it is never null and starts empty.
	 */
	public List<LokalEgrun> getLokale() {
		return lokale;
	}

	/**
	 * Returns the single address object created with the building; with no setter, callers change
	 * its fields in place and the reference itself never changes.
	 */
	public AdresEgrun getAdres() {
		return adres;
	}

	/**
	 * Primitive flag, so a new building reads false until setOdrebnaNieruchomosc(true) is called.
	 */
	public boolean isOdrebnaNieruchomosc() {
		return odrebnaNieruchomosc;
	}

	public void setOdrebnaNieruchomosc(boolean odrebnaNieruchomosc) {
		this.odrebnaNieruchomosc = odrebnaNieruchomosc;
	}

	public String getNrRejestruBudynkow() {
		return nrRejestruBudynkow;
	}

	public void setNrRejestruBudynkow(String nrRejestruBudynkow) {
		this.nrRejestruBudynkow = nrRejestruBudynkow;
	}

	public String getNrRejestruZabytkow() {
		return nrRejestruZabytkow;
	}

	public void setNrRejestruZabytkow(String nrRejestruZabytkow) {
		this.nrRejestruZabytkow = nrRejestruZabytkow;
	}

	public String getNrWpisuDoRejestruZabytkow() {
		return nrWpisuDoRejestruZabytkow;
	}

	public void setNrWpisuDoRejestruZabytkow(String nrWpisuDoRejestruZabytkow) {
		this.nrWpisuDoRejestruZabytkow = nrWpisuDoRejestruZabytkow;
	}

	/**
	 * The amount keeps whatever scale the caller gave; no rounding is applied here.
	 */
	public BigDecimal getWartosc() {
		return wartosc;
	}

	public void setWartosc(BigDecimal wartosc) {
		this.wartosc = wartosc;
	}

	/**
	 * Returns the stored Date itself, so changing it through the returned reference also changes
	 * this building's value.
	 */
	public Date getDataWyceny() {
		return dataWyceny;
	}

	public void setDataWyceny(Date dataWyceny) {
		this.dataWyceny = dataWyceny;
	}

	/**
	 * Wrapper type, so null means the year was not given, unlike a primitive that would default to
	 * 0.
	 */
	public Integer getRokBudowyModernizacji() {
		return rokBudowyModernizacji;
	}

	public void setRokBudowyModernizacji(Integer rokBudowyModernizacji) {
		this.rokBudowyModernizacji = rokBudowyModernizacji;
	}

	/**
	 * Areas are BigDecimal and accept any value, including null, zero or negative; the unit is not
	 * fixed by this class.
	 */
	public BigDecimal getPowierzchniaZabudowy() {
		return powierzchniaZabudowy;
	}

	public void setPowierzchniaZabudowy(BigDecimal powierzchniaZabudowy) {
		this.powierzchniaZabudowy = powierzchniaZabudowy;
	}

	/**
	 * Floor counts are BigDecimal rather than integers, so nothing here stops a fractional or
	 * negative value.
	 */
	public BigDecimal getLiczbaKondygnacjiNadziemnych() {
		return liczbaKondygnacjiNadziemnych;
	}

	public void setLiczbaKondygnacjiNadziemnych(BigDecimal liczbaKondygnacjiNadziemnych) {
		this.liczbaKondygnacjiNadziemnych = liczbaKondygnacjiNadziemnych;
	}

	public BigDecimal getLiczbaKondygnacjiPodziemnych() {
		return liczbaKondygnacjiPodziemnych;
	}

	public void setLiczbaKondygnacjiPodziemnych(BigDecimal liczbaKondygnacjiPodziemnych) {
		this.liczbaKondygnacjiPodziemnych = liczbaKondygnacjiPodziemnych;
	}

	/**
	 * The counts of separate and other premises are BigDecimal, while the counts of flats and
	 * garages below are Integer.
	 */
	public BigDecimal getLiczbaLokaliOdrebnychNieruchomosci() {
		return liczbaLokaliOdrebnychNieruchomosci;
	}

	public void setLiczbaLokaliOdrebnychNieruchomosci(BigDecimal liczbaLokaliOdrebnychNieruchomosci) {
		this.liczbaLokaliOdrebnychNieruchomosci = liczbaLokaliOdrebnychNieruchomosci;
	}

	public BigDecimal getLiczbaLokaliInnych() {
		return liczbaLokaliInnych;
	}

	public void setLiczbaLokaliInnych(BigDecimal liczbaLokaliInnych) {
		this.liczbaLokaliInnych = liczbaLokaliInnych;
	}

	public BigDecimal getPowierzchniaUzytkowaLokali() {
		return powierzchniaUzytkowaLokali;
	}

	public void setPowierzchniaUzytkowaLokali(BigDecimal powierzchniaUzytkowaLokali) {
		this.powierzchniaUzytkowaLokali = powierzchniaUzytkowaLokali;
	}

	public BigDecimal getPowierzchniaUzytkowaPomieszczen() {
		return powierzchniaUzytkowaPomieszczen;
	}

	public void setPowierzchniaUzytkowaPomieszczen(BigDecimal powierzchniaUzytkowaPomieszczen) {
		this.powierzchniaUzytkowaPomieszczen = powierzchniaUzytkowaPomieszczen;
	}

	/**
	 * May return null; unboxing that result straight into an int throws NullPointerException.
	 */
	public Integer getLiczbaLokaliMieszkalnych() {
		return liczbaLokaliMieszkalnych;
	}

	public void setLiczbaLokaliMieszkalnych(Integer liczbaLokaliMieszkalnych) {
		this.liczbaLokaliMieszkalnych = liczbaLokaliMieszkalnych;
	}

	public Integer getLiczbaGarazy() {
		return liczbaGarazy;
	}

	public void setLiczbaGarazy(Integer liczbaGarazy) {
		this.liczbaGarazy = liczbaGarazy;
	}

	/**
	 * Dictionary-coded values are SlownikEgrun references, null until set; the object passed in is
	 * kept, not copied.
	 */
	public SlownikEgrun getFunkcjaBudynku() {
		return funkcjaBudynku;
	}

	public void setFunkcjaBudynku(SlownikEgrun funkcjaBudynku) {
		this.funkcjaBudynku = funkcjaBudynku;
	}

	public SlownikEgrun getMaterialScianZewnetrznych() {
		return materialScianZewnetrznych;
	}

	public void setMaterialScianZewnetrznych(SlownikEgrun materialScianZewnetrznych) {
		this.materialScianZewnetrznych = materialScianZewnetrznych;
	}

	public SlownikEgrun getKonstrukcjaNosna() {
		return konstrukcjaNosna;
	}

	public void setKonstrukcjaNosna(SlownikEgrun konstrukcjaNosna) {
		this.konstrukcjaNosna = konstrukcjaNosna;
	}

	public SlownikEgrun getKonstrukcjaStropy() {
		return konstrukcjaStropy;
	}

	public void setKonstrukcjaStropy(SlownikEgrun konstrukcjaStropy) {
		this.konstrukcjaStropy = konstrukcjaStropy;
	}

	public SlownikEgrun getKonstrukcjaDach() {
		return konstrukcjaDach;
	}

	public void setKonstrukcjaDach(SlownikEgrun konstrukcjaDach) {
		this.konstrukcjaDach = konstrukcjaDach;
	}

	/**
	 * The installation accessors all behave the same way: each stores its own dictionary
	 * reference, independent of the others.
	 */
	public SlownikEgrun getInstalacjaWodociagowa() {
		return instalacjaWodociagowa;
	}

	public void setInstalacjaWodociagowa(SlownikEgrun instalacjaWodociagowa) {
		this.instalacjaWodociagowa = instalacjaWodociagowa;
	}

	public SlownikEgrun getInstalacjaKanalizacyjna() {
		return instalacjaKanalizacyjna;
	}

	public void setInstalacjaKanalizacyjna(SlownikEgrun instalacjaKanalizacyjna) {
		this.instalacjaKanalizacyjna = instalacjaKanalizacyjna;
	}

	public SlownikEgrun getInstalacjaCentralneOgrzewanie() {
		return instalacjaCentralneOgrzewanie;
	}

	public void setInstalacjaCentralneOgrzewanie(SlownikEgrun instalacjaCentralneOgrzewanie) {
		this.instalacjaCentralneOgrzewanie = instalacjaCentralneOgrzewanie;
	}

	public SlownikEgrun getInstalacjaCieplaWoda() {
		return instalacjaCieplaWoda;
	}

	public void setInstalacjaCieplaWoda(SlownikEgrun instalacjaCieplaWoda) {
		this.instalacjaCieplaWoda = instalacjaCieplaWoda;
	}

	public SlownikEgrun getInstalacjaGazSieciowy() {
		return instalacjaGazSieciowy;
	}

	public void setInstalacjaGazSieciowy(SlownikEgrun instalacjaGazSieciowy) {
		this.instalacjaGazSieciowy = instalacjaGazSieciowy;
	}

	public SlownikEgrun getInstalacjaElektryczna() {
		return instalacjaElektryczna;
	}

	public void setInstalacjaElektryczna(SlownikEgrun instalacjaElektryczna) {
		this.instalacjaElektryczna = instalacjaElektryczna;
	}

	public SlownikEgrun getInstalacjaDzwigowa() {
		return instalacjaDzwigowa;
	}

	public void setInstalacjaDzwigowa(SlownikEgrun instalacjaDzwigowa) {
		this.instalacjaDzwigowa = instalacjaDzwigowa;
	}

	/**
	 * The two SWDE identifiers are separate strings; setting one leaves the other unchanged.
	 */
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

	/**
	 * Keeps the passed Date by reference, so later changes made by the caller show here too.
	 */
	public void setDataWeryfikacjiDanych(Date dataWeryfikacjiDanych) {
		this.dataWeryfikacjiDanych = dataWeryfikacjiDanych;
	}

	/**
	 * The class never fills this in itself; it stays null until setDataUtworzeniaObiektu is
	 * called.
	 */
	public Date getDataUtworzeniaObiektu() {
		return dataUtworzeniaObiektu;
	}

	public void setDataUtworzeniaObiektu(Date dataUtworzeniaObiektu) {
		this.dataUtworzeniaObiektu = dataUtworzeniaObiektu;
	}

	/**
	 * Primitive int, so an unset status reads 0.
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Accepts any int; no set of allowed status values is checked here.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Held like the construction and installation codes: null until set, and kept by reference.
	 */
	public SlownikEgrun getRodzajKST() {
		return rodzajKST;
	}

	public void setRodzajKST(SlownikEgrun rodzajKST) {
		this.rodzajKST = rodzajKST;
	}

}
