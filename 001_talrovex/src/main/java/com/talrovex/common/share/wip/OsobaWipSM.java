package com.talrovex.common.share.wip;

/**
 * Search criteria for WIP+ persons; a null or empty field means no filter on that value.
 */
public class OsobaWipSM {

    private String nazwisko;
    private String imie;
    /**
     * RODZ_OSOB of WP_DOSO, for example "F" for natural persons; null for any kind.
     */
    private String rodzajOsoby;
    /**
     * PESEL, NIP and REGON are held as text, so leading zeros survive; this class checks no
     * format.
     */
    private String pesel;
    private String nip;
    private String regon;
    private String miejscowosc;
    private String ulica;

    /**
     * Setters keep values exactly as given, without trimming or checks.
     */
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

    public String getRodzajOsoby() {
	return rodzajOsoby;
    }

    public void setRodzajOsoby(String rodzajOsoby) {
	this.rodzajOsoby = rodzajOsoby;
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
}
