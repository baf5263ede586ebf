/*
 * Holds one record as a mutable bean whose fields pass through plain accessors, plus a toString
 * that picks its text from the osobaFizyczna flag. Two AdresEgrun objects start as fresh empty
 * instances and can be replaced through setters. The status is kept twice, as a Long id and as a
 * SlownikEgrun object, and the class never keeps the two in step. getListID exposes id through
 * Ideable.
 */
package com.talrovex.common.share.egrun;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.util.StrUtil;

import java.util.Date;

public class OsobaEgrun implements Ideable {
	private Long id;
	private Long nr_aktobcy;
	private Character rodznr_akt;
	/**
	 * Primitive boolean defaulting to false, so a new instance takes the nazwaPelna branch of
	 * toString until this is set to true.
	 */
	private boolean osobaFizyczna;
	private String nazwisko;
	private String imie;
	private String imie2;
	private Date dataUrodzenia;
	private String imieOjca;
	private String imieMatki;
	private String pesel;
	private String nip;
	private String regon;
	private String nazwaPelna;
	private String nazwaSkrocona;

	/**
	 * Initialised at declaration so both address getters return a non-null object on a new
	 * instance; the setters below can still replace either with any value, null included.
	 */
	private AdresEgrun adresOsoby = new AdresEgrun();
	private AdresEgrun adresDoKorespondencji = new AdresEgrun();
	private String uwagi;
	private Long stanowiskoSluzboweId;
	/**
	 * Set independently of statusOsobyPrawnej: changing one leaves the other as it was, so code
	 * that reads both must set both.
	 */
	private Long statusOsobyPrawnejId;
	private SlownikEgrun statusOsobyPrawnej;
	private Long plecId;
	private String nazwaRejestruOsobPrawnych;
	private String numerRejestruOsobPrawnych;
	private String nazwaSaduRejestrowego;

	private String nrDokumentuTozsamosci;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNrDokumentuTozsamosci() {
		return nrDokumentuTozsamosci;
	}

	public void setNrDokumentuTozsamosci(String nrDokumentuTozsamosci) {
		this.nrDokumentuTozsamosci = nrDokumentuTozsamosci;
	}

	public boolean isOsobaFizyczna() {
		return this.osobaFizyczna;
	}

	public void setOsobaFizyczna(boolean pOsobaFizyczna) {
		this.osobaFizyczna = pOsobaFizyczna;
	}

	public String getNazwisko() {
		return this.nazwisko;
	}

	public void setNazwisko(String pNazwisko) {
		this.nazwisko = pNazwisko;
	}

	public String getImie() {
		return this.imie;
	}

	public void setImie(String pImie) {
		this.imie = pImie;
	}

	public String getImieOjca() {
		return this.imieOjca;
	}

	public void setImieOjca(String pImieOjca) {
		this.imieOjca = pImieOjca;
	}

	public String getImieMatki() {
		return this.imieMatki;
	}

	public void setImieMatki(String pImieMatki) {
		this.imieMatki = pImieMatki;
	}

	public String getPesel() {
		return this.pesel;
	}

	public void setPesel(String pPesel) {
		this.pesel = pPesel;
	}

	public String getNip() {
		return this.nip;
	}

	public void setNip(String pNip) {
		this.nip = pNip;
	}

	public String getRegon() {
		return this.regon;
	}

	public void setRegon(String pRegon) {
		this.regon = pRegon;
	}

	public Date getDataUrodzenia() {
		return this.dataUrodzenia;
	}

	public void setDataUrodzenia(Date pDataUrodzenia) {
		this.dataUrodzenia = pDataUrodzenia;
	}

	public String getUwagi() {
		return uwagi;
	}


	public AdresEgrun getAdresOsoby() {
		return adresOsoby;
	}

	public void setUwagi(String uwagi) {
		this.uwagi = uwagi;
	}

	public String getImie2() {
		return imie2;
	}

	public void setImie2(String imie2) {
		this.imie2 = imie2;
	}

	public String getNazwaPelna() {
		return nazwaPelna;
	}

	public void setNazwaPelna(String nazwaPelna) {
		this.nazwaPelna = nazwaPelna;
	}

	public String getNazwaSkrocona() {
		return this.nazwaSkrocona;
	}

	public void setNazwaSkrocona(String pNazwaSkrocona) {
		this.nazwaSkrocona = pNazwaSkrocona;
	}

	public AdresEgrun getAdresDoKorespondencji() {
		return adresDoKorespondencji;
	}

	/**
	 * Declared final, so subclasses cannot override these accessors, unlike the other getters and
	 * setters here.
	 */
	public final Long getNr_aktobcy() {
		return nr_aktobcy;
	}

	public final void setNr_aktobcy(Long nr_aktobcy) {
		this.nr_aktobcy = nr_aktobcy;
	}

	public final Character getRodznr_akt() {
		return rodznr_akt;
	}

	public final void setRodznr_akt(Character rodznr_akt) {
		this.rodznr_akt = rodznr_akt;
	}

	public Long getStanowiskoSluzboweId() {
		return stanowiskoSluzboweId;
	}

	public void setStanowiskoSluzboweId(Long stanowiskoSluzboweId) {
		this.stanowiskoSluzboweId = stanowiskoSluzboweId;
	}

	public Long getStatusOsobyPrawnejId() {
		return statusOsobyPrawnejId;
	}

	public void setStatusOsobyPrawnejId(Long statusOsobyPrawnejId) {
		this.statusOsobyPrawnejId = statusOsobyPrawnejId;
	}

	public Long getPlecId() {
		return plecId;
	}

	public void setPlecId(Long plecId) {
		this.plecId = plecId;
	}

	public String getNazwaRejestruOsobPrawnych() {
		return nazwaRejestruOsobPrawnych;
	}

	public void setNazwaRejestruOsobPrawnych(String nazwaRejestruOsobPrawnych) {
		this.nazwaRejestruOsobPrawnych = nazwaRejestruOsobPrawnych;
	}

	public String getNumerRejestruOsobPrawnych() {
		return numerRejestruOsobPrawnych;
	}

	public void setNumerRejestruOsobPrawnych(String numerRejestruOsobPrawnych) {
		this.numerRejestruOsobPrawnych = numerRejestruOsobPrawnych;
	}

	public String getNazwaSaduRejestrowego() {
		return nazwaSaduRejestrowego;
	}

	/**
	 * Replaces the whole object, so an AdresEgrun reference taken earlier from getAdresOsoby no
	 * longer belongs to this record.
	 */
	public void setAdresOsoby(AdresEgrun adresOsoby) {
		this.adresOsoby = adresOsoby;
	}

	public void setAdresDoKorespondencji(AdresEgrun adresDoKorespondencji) {
		this.adresDoKorespondencji = adresDoKorespondencji;
	}

	public void setNazwaSaduRejestrowego(String nazwaSaduRejestrowego) {
		this.nazwaSaduRejestrowego = nazwaSaduRejestrowego;
	}

	public SlownikEgrun getStatusOsobyPrawnej() {
		return statusOsobyPrawnej;
	}

	public void setStatusOsobyPrawnej(SlownikEgrun statusOsobyPrawnej) {
		this.statusOsobyPrawnej = statusOsobyPrawnej;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// When osobaFizyczna is true the text comes from two StrUtil.concat calls: the inner one
		// takes imie, " " and imie2, and the outer one takes nazwisko, " " and the inner result;
		// otherwise nazwaPelna is returned unchanged, so a new instance with nothing set returns
		// null.
		return isOsobaFizyczna() ? StrUtil.concat(getNazwisko(), " ", StrUtil.concat(getImie(), " ", getImie2())) : getNazwaPelna();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Long getListID() {
		// Returns id through getId, so it is null until setId is called.
		return getId();
	}
}
