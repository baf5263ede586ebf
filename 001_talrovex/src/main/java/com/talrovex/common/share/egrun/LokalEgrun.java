/*
 * Holds one record as a mutable bean: each private field is reached only through a plain getter
 * and setter that store or return the value unchanged, with no validation or derived values. Three
 * fields hold SlownikEgrun entries, so an id, klucz and nazwa travel together with the record. The
 * adres object is the exception: it is created once in the constructor and has no setter, so
 * callers fill it in place through getAdres. getListID exposes id through the Ideable interface.
 */
package com.talrovex.common.share.egrun;

import com.talrovex.common.share.Ideable;

import java.math.BigDecimal;
import java.util.Date;

public class LokalEgrun implements Ideable {
	/**
	 * Null until setId is called, and getListID returns it, so a new instance reports a null list
	 * id.
	 */
	private Long id;
	private String nrDzialki;
	private String nrArkuszaMapy;
	private String nrBudynku;
	private String gminaTerytBud;
	private String nrObrebuBud;
	private String nrLokaluRej;
	private SlownikEgrun rodzajLokalu;
	/**
	 * Primitive boolean, so it reads false until set; unlike the boxed Integer and BigDecimal
	 * fields it can never be null.
	 */
	private boolean odrebnaNieruchomosc;
	private String nrRejestruLokalu;
	private SlownikEgrun charakterWladaniaLokalem;
	private SlownikEgrun funkcjaLokalu;
	private SlownikEgrun typLokalu;
	private Integer liczbaIzb;
	private Integer liczbaPomieszczenPrzynaleznych;
	private BigDecimal powierzchniaUzytkowa;
	private BigDecimal powierzchniaPomieszczen;
	private BigDecimal wartosc;
	/**
	 * The Date setters keep the caller's object itself, so changing that Date later also changes
	 * what these getters return.
	 */
	private Date dataWyceny;
	private String kWLokalowe;
	private Date dataSprzedazy;
	private String nrDokumentu;
	private BigDecimal cena;

	/**
	 * Final and assigned only in the constructor, so getAdres never returns null and returns the
	 * same instance for the life of this record.
	 */
	private final AdresEgrun adres;
	private String identyfikatorObiektuSWDE;
	private String identyfikatorRekorduSWDE;
	private Date dataWeryfikacjiDanych;
	private Date dataUtworzeniaObiektu;
	/**
	 * Plain int defaulting to 0; no constant or check in this class limits which values it may
	 * take.
	 */
	private int status;


	/**
	 * Assigns the final adres field, which Java requires before the constructor ends, so every
	 * instance starts with an empty AdresEgrun already attached.
	 */
	public LokalEgrun() {
		adres = new AdresEgrun();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Long getListID() {
		// Delegates to getId rather than reading the field, so a subclass overriding getId changes
		// the list id too.
		return getId();
	}


	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNrDzialki() {
		return this.nrDzialki;
	}

	public void setNrDzialki(String pNumerDzialki) {
		this.nrDzialki = pNumerDzialki;
	}

	public String getNrArkuszaMapy() {
		return this.nrArkuszaMapy;
	}

	public String getGminaTerytBud() {
		return gminaTerytBud;
	}

	public void setGminaTerytBud(String gminaTerytBud) {
		this.gminaTerytBud = gminaTerytBud;
	}

	public String getNrObrebuBud() {
		return nrObrebuBud;
	}

	public void setNrObrebuBud(String nrObrebuBud) {
		this.nrObrebuBud = nrObrebuBud;
	}

	public void setNrArkuszaMapy(String numerArkuszaMapy) {
		this.nrArkuszaMapy = numerArkuszaMapy;
	}

	public String getNrBudynku() {
		return this.nrBudynku;
	}

	public void setNrBudynku(String pNumerBudynku) {
		this.nrBudynku = pNumerBudynku;
	}

	public String getNrLokaluRej() {
		return this.nrLokaluRej;
	}

	public void setNrLokaluRej(String pNumerLokaluRej) {
		this.nrLokaluRej = pNumerLokaluRej;
	}

	public SlownikEgrun getRodzajLokalu() {
		return rodzajLokalu;
	}

	public void setRodzajLokalu(SlownikEgrun rodzajLokalu) {
		this.rodzajLokalu = rodzajLokalu;
	}

	public boolean isOdrebnaNieruchomosc() {
		return this.odrebnaNieruchomosc;
	}

	public void setOdrebnaNieruchomosc(boolean pOdrebnaNieruchomosc) {
		this.odrebnaNieruchomosc = pOdrebnaNieruchomosc;
	}

	public String getNrRejestruLokalu() {
		return this.nrRejestruLokalu;
	}

	public void setNrRejestruLokalu(String pNumerRejestruLokalu) {
		this.nrRejestruLokalu = pNumerRejestruLokalu;
	}

	public Integer getLiczbaIzb() {
		return liczbaIzb;
	}

	public void setLiczbaIzb(Integer liczbaIzb) {
		this.liczbaIzb = liczbaIzb;
	}

	public SlownikEgrun getCharakterWladaniaLokalem() {
		return charakterWladaniaLokalem;
	}

	public void setCharakterWladaniaLokalem(SlownikEgrun charakterWladaniaLokalem) {
		this.charakterWladaniaLokalem = charakterWladaniaLokalem;
	}

	public SlownikEgrun getFunkcjaLokalu() {
		return funkcjaLokalu;
	}

	public void setFunkcjaLokalu(SlownikEgrun funkcjaLokalu) {
		this.funkcjaLokalu = funkcjaLokalu;
	}

	public SlownikEgrun getTypLokalu() {
		return typLokalu;
	}

	public void setTypLokalu(SlownikEgrun typLokalu) {
		this.typLokalu = typLokalu;
	}

	public Integer getLiczbaPomieszczenPrzynaleznych() {
		return liczbaPomieszczenPrzynaleznych;
	}

	public void setLiczbaPomieszczenPrzynaleznych(Integer liczbaPomieszczenPrzynaleznych) {
		this.liczbaPomieszczenPrzynaleznych = liczbaPomieszczenPrzynaleznych;
	}

	public BigDecimal getPowierzchniaUzytkowa() {
		return powierzchniaUzytkowa;
	}

	public void setPowierzchniaUzytkowa(BigDecimal powierzchniaUzytkowa) {
		this.powierzchniaUzytkowa = powierzchniaUzytkowa;
	}

	public BigDecimal getPowierzchniaPomieszczen() {
		return powierzchniaPomieszczen;
	}

	public void setPowierzchniaPomieszczen(BigDecimal powierzchniaPomieszczen) {
		this.powierzchniaPomieszczen = powierzchniaPomieszczen;
	}

	public BigDecimal getWartosc() {
		return wartosc;
	}

	public void setWartosc(BigDecimal wartosc) {
		this.wartosc = wartosc;
	}

	public Date getDataWyceny() {
		return dataWyceny;
	}

	public void setDataWyceny(Date dataWyceny) {
		this.dataWyceny = dataWyceny;
	}

	/**
	 * JavaBeans introspection derives the property name kWLokalowe from these accessor names,
	 * which matches the field; renaming the methods changes the property name that such code sees.
	 */
	public String getkWLokalowe() {
		return kWLokalowe;
	}

	public void setkWLokalowe(String kWLokalowe) {
		this.kWLokalowe = kWLokalowe;
	}

	public Date getDataSprzedazy() {
		return dataSprzedazy;
	}

	public void setDataSprzedazy(Date dataSprzedazy) {
		this.dataSprzedazy = dataSprzedazy;
	}

	public String getNrDokumentu() {
		return nrDokumentu;
	}

	public void setNrDokumentu(String nrDokumentu) {
		this.nrDokumentu = nrDokumentu;
	}

	public BigDecimal getCena() {
		return cena;
	}

	public void setCena(BigDecimal cena) {
		this.cena = cena;
	}

	/**
	 * Returns the live object, not a copy: edits made through it change this record's address
	 * directly.
	 */
	public AdresEgrun getAdres() {
		return adres;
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
}
