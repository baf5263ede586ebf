/*
 * Holds one building record as plain properties. Every setter stores its argument as given and
 * every getter returns the stored value, with no validation, conversion or derived value. Keeping
 * related fields in agreement is left to the callers that fill the object. Reference fields start
 * null, the boolean flags start false and the premises list starts empty. getListID exposes the id
 * for the Ideable contract.
 */
package com.talrovex.common.share.ebud;

import com.talrovex.common.share.Ideable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Building of the EBUD+ register (EB_BUDYNE) with its premises; dictionary references are resolved
 * SlownikEbud entries and may be null.
 */
public class BudynekEbud implements Ideable {

	/**
	 * This is a wrapped Long, so it stays null until set; getId, setId and getListID all go
	 * through this one field.
	 */
	private Long id;
	/**
	 * The building and premise numbers are held as text, so a value such as "12a" or "007" is kept
	 * exactly as given rather than parsed as a number.
	 */
	private String nrEwidencyjnyBudynku;
	private String nrBudynku;
	private String nrLokalu;
	/**
	 * kraj and krajGus are set independently, and nothing here keeps one in step with the other.
	 */
	private String kraj;
	private String krajGus;
	private String wojewodztwo;
	private String powiat;
	private String gmina;
	/**
	 * Each Teryt field sits beside its name field (gmina, miejscowosc, ulica), but neither setter
	 * touches the other. A changed name therefore leaves the old code in place until the code is
	 * set too.
	 */
	private String gminaTeryt;
	private String kodPocztowy;
	private String poczta;
	private String miejscowosc;
	private String miejscowoscTeryt;
	private String ulica;
	private String ulicaTeryt;
	/**
	 * This is a primitive boolean, so a new object reads false and cannot record an unknown value,
	 * unlike the Integer and BigDecimal fields, which can be null.
	 */
	private boolean odrebnaNieruchomosc;
	private String nrRejestruZabytkow;
	private String nrWpisuDoRejestruZabytkow;
	/**
	 * The setter stores the given SlownikEbud object itself, so the building shares that entry
	 * with every other holder of the same reference.
	 */
	private SlownikEbud funkcjaBudynku;
	private SlownikEbud rejon;
	private SlownikEbud stanBudynku;
	private SlownikEbud konstrukcjaBudynku;
	/**
	 * BigDecimal keeps the exact decimal value. Compare values with compareTo, because equals also
	 * compares scale: 2.0 and 2.00 are not equal under equals.
	 */
	private BigDecimal wartosc;
	/**
	 * java.util.Date is mutable, and the getter and setter hand over the same object. Calling
	 * setTime on the Date obtained from getDataWyceny therefore changes this building's valuation
	 * date.
	 */
	private Date dataWyceny;
	/**
	 * Null means no year was set. Unboxing it, as in int rok = getRokBudowyModernizacji(), throws
	 * NullPointerException when it is null.
	 */
	private Integer rokBudowyModernizacji;
	private BigDecimal powierzchniaZabudowy;
	private BigDecimal kubaturaBudynku;
	/**
	 * These storey and premises counts are BigDecimal, while the counts from
	 * liczbaLokaliMieszkalnych down are Integer. Sums across the two groups need a conversion such
	 * as BigDecimal.valueOf(int).
	 */
	private BigDecimal liczbaKondygnacjiNadziemnych;
	private BigDecimal liczbaKondygnacjiPodziemnych;
	private BigDecimal liczbaLokaliOdrebnychNieruchomosci;
	private BigDecimal liczbaLokaliInnych;
	/**
	 * The three usable areas are stored separately, and the total is not derived from the other
	 * two. For example, 60.5 residential and 20 non-residential with a total of 90 are accepted as
	 * they are.
	 */
	private BigDecimal powierzchniaUzytkowaLokali;
	private BigDecimal powierzchniaUzytkowaLokaliMieszk;
	private BigDecimal powierzchniaUzytkowaLokaliNieMieszk;
	/**
	 * The counts of dwellings by number of rooms are independent of liczbaLokaliMieszkalnych;
	 * nothing checks that the seven buckets add up to it.
	 */
	private Integer liczbaLokaliMieszkalnych;
	private Integer liczbaLokali1Izbowych;
	private Integer liczbaLokali2Izbowych;
	private Integer liczbaLokali3Izbowych;
	private Integer liczbaLokali4Izbowych;
	private Integer liczbaLokali5Izbowych;
	private Integer liczbaLokali6Izbowych;
	private Integer liczbaLokaliPow6Izbowych;
	private Integer liczbaGarazy;
	/**
	 * The material and installation references follow the same rule as the dictionary fields
	 * above: each is stored and returned as the same object.
	 */
	private SlownikEbud materialScian;
	private SlownikEbud materialStropu;
	private SlownikEbud pokrycieDachu;
	private SlownikEbud sposobPodpiwniczenia;
	private SlownikEbud instalacjaWodociagowa;
	private SlownikEbud instalacjaKanalizacyjna;
	private SlownikEbud instalacjaCentralneOgrzewanie;
	private SlownikEbud instalacjaPralnia;
	private SlownikEbud instalacjaSuszarnia;
	private SlownikEbud instalacjaDzwigowa;
	/**
	 * Gas and electricity are plain flags, whereas the other installations are dictionary entries;
	 * both flags read false until set.
	 */
	private boolean instalacjaGazSieciowy;
	private boolean instalacjaElektryczna;
	/**
	 * These are counts of dwellings with each facility; each stays null until set and is not
	 * checked against liczbaLokaliMieszkalnych.
	 */
	private Integer liczbaMieszkanWodociag;
	private Integer liczbaMieszkanUstep;
	private Integer liczbaMieszkanLazienka;
	private Integer liczbaMieszkanCentralneOgrzewanie;
	private Integer liczbaMieszkanCieplaWoda;
	private Integer liczbaMieszkanGaz;
	/**
	 * No range is enforced, so any BigDecimal, including a negative value or one above 100, is
	 * stored as given.
	 */
	private BigDecimal procentUdzialuGminy;
	/**
	 * The Date object passed in is the one kept, as with dataWyceny. This date and
	 * przyczynaWykreslenia are set separately, so one can be present without the other.
	 */
	private Date dataWykreslenia;
	private String przyczynaWykreslenia;

	/**
	 * Final and created with the object, so getLokale never returns null; premises are added to the
	 * returned list.
	 */
	private final List<LokalEbud> lokale = new ArrayList<LokalEbud>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNrEwidencyjnyBudynku() {
		return nrEwidencyjnyBudynku;
	}

	public void setNrEwidencyjnyBudynku(String nrEwidencyjnyBudynku) {
		this.nrEwidencyjnyBudynku = nrEwidencyjnyBudynku;
	}

	public String getNrBudynku() {
		return nrBudynku;
	}

	public void setNrBudynku(String nrBudynku) {
		this.nrBudynku = nrBudynku;
	}

	public String getNrLokalu() {
		return nrLokalu;
	}

	public void setNrLokalu(String nrLokalu) {
		this.nrLokalu = nrLokalu;
	}

	public String getKraj() {
		return kraj;
	}

	public void setKraj(String kraj) {
		this.kraj = kraj;
	}

	public String getKrajGus() {
		return krajGus;
	}

	public void setKrajGus(String krajGus) {
		this.krajGus = krajGus;
	}

	public String getWojewodztwo() {
		return wojewodztwo;
	}

	public void setWojewodztwo(String wojewodztwo) {
		this.wojewodztwo = wojewodztwo;
	}

	public String getPowiat() {
		return powiat;
	}

	public void setPowiat(String powiat) {
		this.powiat = powiat;
	}

	public String getGmina() {
		return gmina;
	}

	public void setGmina(String gmina) {
		this.gmina = gmina;
	}

	public String getGminaTeryt() {
		return gminaTeryt;
	}

	public void setGminaTeryt(String gminaTeryt) {
		this.gminaTeryt = gminaTeryt;
	}

	public String getKodPocztowy() {
		return kodPocztowy;
	}

	public void setKodPocztowy(String kodPocztowy) {
		this.kodPocztowy = kodPocztowy;
	}

	public String getPoczta() {
		return poczta;
	}

	public void setPoczta(String poczta) {
		this.poczta = poczta;
	}

	public String getMiejscowosc() {
		return miejscowosc;
	}

	public void setMiejscowosc(String miejscowosc) {
		this.miejscowosc = miejscowosc;
	}

	public String getMiejscowoscTeryt() {
		return miejscowoscTeryt;
	}

	public void setMiejscowoscTeryt(String miejscowoscTeryt) {
		this.miejscowoscTeryt = miejscowoscTeryt;
	}

	public String getUlica() {
		return ulica;
	}

	public void setUlica(String ulica) {
		this.ulica = ulica;
	}

	public String getUlicaTeryt() {
		return ulicaTeryt;
	}

	public void setUlicaTeryt(String ulicaTeryt) {
		this.ulicaTeryt = ulicaTeryt;
	}

	/**
	 * Returns the primitive directly, so no null check is needed here, unlike with the Integer
	 * getters.
	 */
	public boolean isOdrebnaNieruchomosc() {
		return odrebnaNieruchomosc;
	}

	public void setOdrebnaNieruchomosc(boolean odrebnaNieruchomosc) {
		this.odrebnaNieruchomosc = odrebnaNieruchomosc;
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

	public SlownikEbud getFunkcjaBudynku() {
		return funkcjaBudynku;
	}

	public void setFunkcjaBudynku(SlownikEbud funkcjaBudynku) {
		this.funkcjaBudynku = funkcjaBudynku;
	}

	public SlownikEbud getRejon() {
		return rejon;
	}

	public void setRejon(SlownikEbud rejon) {
		this.rejon = rejon;
	}

	public SlownikEbud getStanBudynku() {
		return stanBudynku;
	}

	public void setStanBudynku(SlownikEbud stanBudynku) {
		this.stanBudynku = stanBudynku;
	}

	public SlownikEbud getKonstrukcjaBudynku() {
		return konstrukcjaBudynku;
	}

	public void setKonstrukcjaBudynku(SlownikEbud konstrukcjaBudynku) {
		this.konstrukcjaBudynku = konstrukcjaBudynku;
	}

	/**
	 * Returns the stored reference; BigDecimal is immutable, so a caller cannot alter this
	 * building's value through it.
	 */
	public BigDecimal getWartosc() {
		return wartosc;
	}

	public void setWartosc(BigDecimal wartosc) {
		this.wartosc = wartosc;
	}

	/**
	 * The caller receives this building's own Date object, not a copy, so copy it before changing
	 * it.
	 */
	public Date getDataWyceny() {
		return dataWyceny;
	}

	/**
	 * Keeps the caller's Date object, so later changes the caller makes to it show up in this
	 * building.
	 */
	public void setDataWyceny(Date dataWyceny) {
		this.dataWyceny = dataWyceny;
	}

	/**
	 * May return null, so callers doing arithmetic must check before unboxing.
	 */
	public Integer getRokBudowyModernizacji() {
		return rokBudowyModernizacji;
	}

	public void setRokBudowyModernizacji(Integer rokBudowyModernizacji) {
		this.rokBudowyModernizacji = rokBudowyModernizacji;
	}

	public BigDecimal getPowierzchniaZabudowy() {
		return powierzchniaZabudowy;
	}

	public void setPowierzchniaZabudowy(BigDecimal powierzchniaZabudowy) {
		this.powierzchniaZabudowy = powierzchniaZabudowy;
	}

	public BigDecimal getKubaturaBudynku() {
		return kubaturaBudynku;
	}

	public void setKubaturaBudynku(BigDecimal kubaturaBudynku) {
		this.kubaturaBudynku = kubaturaBudynku;
	}

	/**
	 * Returns a BigDecimal even though storeys are whole counts; intValue() truncates any
	 * fractional part, so 2.5 gives 2.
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

	/**
	 * Does not recompute or check the residential and non-residential areas; each of the three
	 * setters is independent.
	 */
	public void setPowierzchniaUzytkowaLokali(BigDecimal powierzchniaUzytkowaLokali) {
		this.powierzchniaUzytkowaLokali = powierzchniaUzytkowaLokali;
	}

	public BigDecimal getPowierzchniaUzytkowaLokaliMieszk() {
		return powierzchniaUzytkowaLokaliMieszk;
	}

	public void setPowierzchniaUzytkowaLokaliMieszk(BigDecimal powierzchniaUzytkowaLokaliMieszk) {
		this.powierzchniaUzytkowaLokaliMieszk = powierzchniaUzytkowaLokaliMieszk;
	}

	public BigDecimal getPowierzchniaUzytkowaLokaliNieMieszk() {
		return powierzchniaUzytkowaLokaliNieMieszk;
	}

	public void setPowierzchniaUzytkowaLokaliNieMieszk(BigDecimal powierzchniaUzytkowaLokaliNieMieszk) {
		this.powierzchniaUzytkowaLokaliNieMieszk = powierzchniaUzytkowaLokaliNieMieszk;
	}

	public Integer getLiczbaLokaliMieszkalnych() {
		return liczbaLokaliMieszkalnych;
	}

	/**
	 * Stores the count without comparing it to the room buckets or to the facility counts.
	 */
	public void setLiczbaLokaliMieszkalnych(Integer liczbaLokaliMieszkalnych) {
		this.liczbaLokaliMieszkalnych = liczbaLokaliMieszkalnych;
	}

	public Integer getLiczbaLokali1Izbowych() {
		return liczbaLokali1Izbowych;
	}

	public void setLiczbaLokali1Izbowych(Integer liczbaLokali1Izbowych) {
		this.liczbaLokali1Izbowych = liczbaLokali1Izbowych;
	}

	public Integer getLiczbaLokali2Izbowych() {
		return liczbaLokali2Izbowych;
	}

	public void setLiczbaLokali2Izbowych(Integer liczbaLokali2Izbowych) {
		this.liczbaLokali2Izbowych = liczbaLokali2Izbowych;
	}

	public Integer getLiczbaLokali3Izbowych() {
		return liczbaLokali3Izbowych;
	}

	public void setLiczbaLokali3Izbowych(Integer liczbaLokali3Izbowych) {
		this.liczbaLokali3Izbowych = liczbaLokali3Izbowych;
	}

	public Integer getLiczbaLokali4Izbowych() {
		return liczbaLokali4Izbowych;
	}

	public void setLiczbaLokali4Izbowych(Integer liczbaLokali4Izbowych) {
		this.liczbaLokali4Izbowych = liczbaLokali4Izbowych;
	}

	public Integer getLiczbaLokali5Izbowych() {
		return liczbaLokali5Izbowych;
	}

	public void setLiczbaLokali5Izbowych(Integer liczbaLokali5Izbowych) {
		this.liczbaLokali5Izbowych = liczbaLokali5Izbowych;
	}

	public Integer getLiczbaLokali6Izbowych() {
		return liczbaLokali6Izbowych;
	}

	public void setLiczbaLokali6Izbowych(Integer liczbaLokali6Izbowych) {
		this.liczbaLokali6Izbowych = liczbaLokali6Izbowych;
	}

	public Integer getLiczbaLokaliPow6Izbowych() {
		return liczbaLokaliPow6Izbowych;
	}

	public void setLiczbaLokaliPow6Izbowych(Integer liczbaLokaliPow6Izbowych) {
		this.liczbaLokaliPow6Izbowych = liczbaLokaliPow6Izbowych;
	}

	/**
	 * Null until set, and null is a different value from an explicit zero here.
	 */
	public Integer getLiczbaGarazy() {
		return liczbaGarazy;
	}

	public void setLiczbaGarazy(Integer liczbaGarazy) {
		this.liczbaGarazy = liczbaGarazy;
	}

	public SlownikEbud getMaterialScian() {
		return materialScian;
	}

	public void setMaterialScian(SlownikEbud materialScian) {
		this.materialScian = materialScian;
	}

	public SlownikEbud getMaterialStropu() {
		return materialStropu;
	}

	public void setMaterialStropu(SlownikEbud materialStropu) {
		this.materialStropu = materialStropu;
	}

	public SlownikEbud getPokrycieDachu() {
		return pokrycieDachu;
	}

	public void setPokrycieDachu(SlownikEbud pokrycieDachu) {
		this.pokrycieDachu = pokrycieDachu;
	}

	public SlownikEbud getSposobPodpiwniczenia() {
		return sposobPodpiwniczenia;
	}

	public void setSposobPodpiwniczenia(SlownikEbud sposobPodpiwniczenia) {
		this.sposobPodpiwniczenia = sposobPodpiwniczenia;
	}

	public SlownikEbud getInstalacjaWodociagowa() {
		return instalacjaWodociagowa;
	}

	public void setInstalacjaWodociagowa(SlownikEbud instalacjaWodociagowa) {
		this.instalacjaWodociagowa = instalacjaWodociagowa;
	}

	public SlownikEbud getInstalacjaKanalizacyjna() {
		return instalacjaKanalizacyjna;
	}

	public void setInstalacjaKanalizacyjna(SlownikEbud instalacjaKanalizacyjna) {
		this.instalacjaKanalizacyjna = instalacjaKanalizacyjna;
	}

	public SlownikEbud getInstalacjaCentralneOgrzewanie() {
		return instalacjaCentralneOgrzewanie;
	}

	public void setInstalacjaCentralneOgrzewanie(SlownikEbud instalacjaCentralneOgrzewanie) {
		this.instalacjaCentralneOgrzewanie = instalacjaCentralneOgrzewanie;
	}

	public SlownikEbud getInstalacjaPralnia() {
		return instalacjaPralnia;
	}

	public void setInstalacjaPralnia(SlownikEbud instalacjaPralnia) {
		this.instalacjaPralnia = instalacjaPralnia;
	}

	public SlownikEbud getInstalacjaSuszarnia() {
		return instalacjaSuszarnia;
	}

	public void setInstalacjaSuszarnia(SlownikEbud instalacjaSuszarnia) {
		this.instalacjaSuszarnia = instalacjaSuszarnia;
	}

	public SlownikEbud getInstalacjaDzwigowa() {
		return instalacjaDzwigowa;
	}

	public void setInstalacjaDzwigowa(SlownikEbud instalacjaDzwigowa) {
		this.instalacjaDzwigowa = instalacjaDzwigowa;
	}

	public boolean isInstalacjaGazSieciowy() {
		return instalacjaGazSieciowy;
	}

	public void setInstalacjaGazSieciowy(boolean instalacjaGazSieciowy) {
		this.instalacjaGazSieciowy = instalacjaGazSieciowy;
	}

	public boolean isInstalacjaElektryczna() {
		return instalacjaElektryczna;
	}

	public void setInstalacjaElektryczna(boolean instalacjaElektryczna) {
		this.instalacjaElektryczna = instalacjaElektryczna;
	}

	public Integer getLiczbaMieszkanWodociag() {
		return liczbaMieszkanWodociag;
	}

	public void setLiczbaMieszkanWodociag(Integer liczbaMieszkanWodociag) {
		this.liczbaMieszkanWodociag = liczbaMieszkanWodociag;
	}

	public Integer getLiczbaMieszkanUstep() {
		return liczbaMieszkanUstep;
	}

	public void setLiczbaMieszkanUstep(Integer liczbaMieszkanUstep) {
		this.liczbaMieszkanUstep = liczbaMieszkanUstep;
	}

	public Integer getLiczbaMieszkanLazienka() {
		return liczbaMieszkanLazienka;
	}

	public void setLiczbaMieszkanLazienka(Integer liczbaMieszkanLazienka) {
		this.liczbaMieszkanLazienka = liczbaMieszkanLazienka;
	}

	public Integer getLiczbaMieszkanCentralneOgrzewanie() {
		return liczbaMieszkanCentralneOgrzewanie;
	}

	public void setLiczbaMieszkanCentralneOgrzewanie(Integer liczbaMieszkanCentralneOgrzewanie) {
		this.liczbaMieszkanCentralneOgrzewanie = liczbaMieszkanCentralneOgrzewanie;
	}

	public Integer getLiczbaMieszkanCieplaWoda() {
		return liczbaMieszkanCieplaWoda;
	}

	public void setLiczbaMieszkanCieplaWoda(Integer liczbaMieszkanCieplaWoda) {
		this.liczbaMieszkanCieplaWoda = liczbaMieszkanCieplaWoda;
	}

	public Integer getLiczbaMieszkanGaz() {
		return liczbaMieszkanGaz;
	}

	public void setLiczbaMieszkanGaz(Integer liczbaMieszkanGaz) {
		this.liczbaMieszkanGaz = liczbaMieszkanGaz;
	}

	public BigDecimal getProcentUdzialuGminy() {
		return procentUdzialuGminy;
	}

	/**
	 * Stores any value, such as 150 or -5, without rounding or checking it.
	 */
	public void setProcentUdzialuGminy(BigDecimal procentUdzialuGminy) {
		this.procentUdzialuGminy = procentUdzialuGminy;
	}

	public Date getDataWykreslenia() {
		return dataWykreslenia;
	}

	/**
	 * Setting a date neither requires nor sets a reason, and setting null does not clear
	 * przyczynaWykreslenia.
	 */
	public void setDataWykreslenia(Date dataWykreslenia) {
		this.dataWykreslenia = dataWykreslenia;
	}

	public String getPrzyczynaWykreslenia() {
		return przyczynaWykreslenia;
	}

	public void setPrzyczynaWykreslenia(String przyczynaWykreslenia) {
		this.przyczynaWykreslenia = przyczynaWykreslenia;
	}

	/**
	 * Returns the live list itself, so add, remove and clear on it change the building. With no
	 * setter, this is the only way to change the premises. ArrayList is not synchronized, so
	 * concurrent changes need outside locking.
	 */
	public List<LokalEbud> getLokale() {
		return lokale;
	}

	/**
	 * Null until the building has been given an id.
	 */
	@Override
	public Long getListID() {
		// Goes through getId rather than the field, so a subclass that overrides getId also
		// changes what getListID reports.
		return getId();
	}
}
