/*
 * Holds one WIP+ person record (WP_DOSO) as plain mutable properties: names and parents' names,
 * birth date, PESEL, NIP and REGON, a registered address, a parallel set of Kor address fields,
 * phone, remarks and two boolean flags. Every getter returns the field as stored, and every setter
 * assigns without checking or converting, so any String field may be null or empty. Through
 * Ideable, the record number also serves as the list id.
 */
package com.talrovex.common.share.wip;

import com.talrovex.common.share.Ideable;

import java.util.Date;

/**
 * Person of WIP+ (WP_DOSO) with its address and correspondence address (the Kor fields).
 */
public class OsobaWipVM implements Ideable {

    /**
     * getListID and getNr_Akt both read this one field, so setNr_Akt also changes the list id.
     */
    private Long nr_Akt;
    /**
     * Primitive, so it is false until set, and it is not derived from pesel or nip.
     */
    private boolean osobaFizyczna;
    private String nazwisko;
    private String imie;
    private String imieOjca;
    private String imieMatki;
    /**
     * The setter keeps the Date reference it is given and the getter returns that same object. A
     * caller that mutates the Date therefore changes this record too.
     */
    private Date dataUrodzenia;
    private String pesel;
    private String nip;
    private String regon;
    /**
     * Administrative units are stored as strings next to the postal address fields that follow.
     */
    private String wojewodztwo;
    private String powiat;
    private String gmina;
    private String kodPocztowy;
    private String miejscowosc;
    private String ulica;
    private String nrDomu;
    private String nrLokalu;
    private String poczta;
    /**
     * The Kor fields mirror kodPocztowy through poczta one for one. They are set independently of
     * the main address, so filling them with the same values is left to the caller.
     */
    private String kodPocztowyKor;
    private String miejscowoscKor;
    private String ulicaKor;
    private String nrDomuKor;
    private String nrLokaluKor;
    private String pocztaKor;
    /**
     * Phone and remarks are unstructured strings, and no format is enforced here.
     */
    private String telefon;
    private String uwagi;
    /**
     * Primitive, so false until set.
     */
    private boolean zarejestrowanyZgon;

    /**
     * The list id is the record number, so it is null until setNr_Akt is called.
     */
    @Override
    public Long getListID() {
	return nr_Akt;
    }

    public Long getNr_Akt() {
	return nr_Akt;
    }

    public void setNr_Akt(Long nr_Akt) {
	this.nr_Akt = nr_Akt;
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

    public void setImie(String imie) {
	this.imie = imie;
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

    public String getKodPocztowy() {
	return kodPocztowy;
    }

    public void setKodPocztowy(String kodPocztowy) {
	this.kodPocztowy = kodPocztowy;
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

    public String getPoczta() {
	return poczta;
    }

    public void setPoczta(String poczta) {
	this.poczta = poczta;
    }

    public String getKodPocztowyKor() {
	return kodPocztowyKor;
    }

    public void setKodPocztowyKor(String kodPocztowyKor) {
	this.kodPocztowyKor = kodPocztowyKor;
    }

    public String getMiejscowoscKor() {
	return miejscowoscKor;
    }

    public void setMiejscowoscKor(String miejscowoscKor) {
	this.miejscowoscKor = miejscowoscKor;
    }

    public String getUlicaKor() {
	return ulicaKor;
    }

    public void setUlicaKor(String ulicaKor) {
	this.ulicaKor = ulicaKor;
    }

    public String getNrDomuKor() {
	return nrDomuKor;
    }

    public void setNrDomuKor(String nrDomuKor) {
	this.nrDomuKor = nrDomuKor;
    }

    public String getNrLokaluKor() {
	return nrLokaluKor;
    }

    public void setNrLokaluKor(String nrLokaluKor) {
	this.nrLokaluKor = nrLokaluKor;
    }

    public String getPocztaKor() {
	return pocztaKor;
    }

    public void setPocztaKor(String pocztaKor) {
	this.pocztaKor = pocztaKor;
    }

    public String getTelefon() {
	return telefon;
    }

    public void setTelefon(String telefon) {
	this.telefon = telefon;
    }

    public String getUwagi() {
	return uwagi;
    }

    public void setUwagi(String uwagi) {
	this.uwagi = uwagi;
    }

    public boolean isZarejestrowanyZgon() {
	return zarejestrowanyZgon;
    }

    public void setZarejestrowanyZgon(boolean zarejestrowanyZgon) {
	this.zarejestrowanyZgon = zarejestrowanyZgon;
    }
}
