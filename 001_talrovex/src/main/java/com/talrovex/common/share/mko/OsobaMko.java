/*
 * Carries the data of one person, natural or legal as chosen by the osobaFizyczna flag. The field
 * comments mark which fields belong to which kind, but no code clears or checks the fields of the
 * other kind. toString reads the flag to build a display label, and getListID hands id to the
 * Ideable interface. stanowiskoSluzbowe and statusOsobyPrawnej each pair a raw id with its
 * SlownikMko entry, and nothing here keeps the two halves in step. Both addresses start as empty
 * AdresEgrun objects.
 */
package com.talrovex.common.share.mko;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.egrun.AdresEgrun;
import com.talrovex.common.share.util.StrUtil;

import java.util.Date;

/**
 * Osoba fizyczna lub prawna.
 */
public class OsobaMko implements Ideable {

	/**
	 * getListID also returns this, so code that works through Ideable sees the same value as
	 * getId.
	 */
	private Long id;
	private Long nr_aktobcy;
	private Character rodznr_akt;

	/**
	 * A primitive, so a new instance reads false. Until setOsobaFizyczna(true) is called, toString
	 * treats the person as legal and returns nazwaPelna.
	 */
	private boolean osobaFizyczna;

	private String nazwisko; // fizyczna
	private String imie; // fizyczna
	private String imie2; // fizyczna

	private Date dataUrodzenia; // fizyczna

	private String imieOjca; // fizyczna
	private String imieMatki; // fizyczna

	private String pesel; // fizyczna
	
	private String nip; 

	private String regon; // prawna
	private String nazwaPelna; // prawna
	private String nazwaSkrocona; // prawna

	/**
	 * Created eagerly, so getAdresOsoby and getAdresDoKorespondencji return an object that callers
	 * can fill in place. They become null only if null is passed to their setters.
	 */
	private AdresEgrun adresOsoby = new AdresEgrun(); // both
	private AdresEgrun adresDoKorespondencji = new AdresEgrun(); // both 

	private String uwagi; // both

	/**
	 * The id and the SlownikMko entry are independent fields: setting stanowiskoSluzbowe does not
	 * update stanowiskoSluzboweId, nor the reverse.
	 */
	private Long stanowiskoSluzboweId;
	private SlownikMko stanowiskoSluzbowe;
	
	private Long statusOsobyPrawnejId;
	private SlownikMko statusOsobyPrawnej; // prawna, pochodzi ze słownika

	/**
	 * Only an id is held for plecId, with no matching SlownikMko field.
	 */
	private Long plecId;
	
	private String nazwaRejestruOsobPrawnych; // prawna
	private String numerRejestruOsobPrawnych; // prawna
	
	private String nazwaSaduRejestrowego;
	
	//Nr dowodu osobistego 
	private String nrDokumentuTozsamosci; // fizyczna
	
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
		return osobaFizyczna;
	}

	public void setOsobaFizyczna(boolean osobaFizyczna) {
		this.osobaFizyczna = osobaFizyczna;
	}

	public String getNazwisko() {
		return nazwisko;
	}

	public void setNazwisko(String nazwisko) {
		this.nazwisko = nazwisko;
	}

	public String getImie() {
		return imie;
	}

	/**
	 * The parameter is named pierwszeImie, but the value goes into imie, which getImie returns.
	 */
	public void setImie(String pierwszeImie) {
		this.imie = pierwszeImie;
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

	public String getPesel() {
		return pesel;
	}

	public void setPesel(String pesel) {
		this.pesel = pesel;
	}

	public String getNip() {
		return nip;
	}

	public void setNip(String nip) {
		this.nip = nip;
	}

	public String getRegon() {
		return regon;
	}

	public void setRegon(String regon) {
		this.regon = regon;
	}

	public Date getDataUrodzenia() {
		return dataUrodzenia;
	}

	public void setDataUrodzenia(Date dataUrodzenia) {
		this.dataUrodzenia = dataUrodzenia;
	}

	public String getUwagi() {
		return uwagi;
	}

	/**
	 * Returns the held object itself, so changes made through it change this person's address.
	 */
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
		return nazwaSkrocona;
	}

	public void setNazwaSkrocona(String nazwaSkrocona) {
		this.nazwaSkrocona = nazwaSkrocona;
	}

	public AdresEgrun getAdresDoKorespondencji() {
		return adresDoKorespondencji;
	}

	/**
	 * These accessors for nr_aktobcy and rodznr_akt are final, so subclasses cannot override them.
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

	public void setAdresOsoby(AdresEgrun adresOsoby) {
		this.adresOsoby = adresOsoby;
	}

	public void setAdresDoKorespondencji(AdresEgrun adresDoKorespondencji) {
		this.adresDoKorespondencji = adresDoKorespondencji;
	}

	public void setNazwaSaduRejestrowego(String nazwaSaduRejestrowego) 	{
		this.nazwaSaduRejestrowego = nazwaSaduRejestrowego;
	}

	public SlownikMko getStanowiskoSluzbowe() {
		return stanowiskoSluzbowe;
	}

	public void setStanowiskoSluzbowe(SlownikMko stanowiskoSluzbowe) {
		this.stanowiskoSluzbowe = stanowiskoSluzbowe;
	}

	public SlownikMko getStatusOsobyPrawnej() {
		return statusOsobyPrawnej;
	}

	public void setStatusOsobyPrawnej(SlownikMko statusOsobyPrawnej) {
		this.statusOsobyPrawnej = statusOsobyPrawnej;
	}
	
	/**
	 * For a natural person the label comes from two StrUtil.concat calls. The inner call takes
	 * imie, a space and imie2, and the outer call places nazwisko and a space before that result;
	 * how null parts come out depends on StrUtil.concat. For a legal person the label is
	 * nazwaPelna alone, so it is null while nazwaPelna is unset, and nazwaSkrocona is never used.
	 */
	@Override
	public String toString() {
		if (isOsobaFizyczna())
			return StrUtil.concat(getNazwisko(), " ", StrUtil.concat(getImie(), " ", getImie2()));
		else
			return getNazwaPelna();
	}

	/**
	 * Returns the same value as getId.
	 */
	@Override
	public Long getListID() {
		return getId();
	}

}
