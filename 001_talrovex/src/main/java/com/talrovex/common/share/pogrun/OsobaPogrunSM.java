package com.talrovex.common.share.pogrun;

import java.util.ArrayList;
import java.util.List;

/**
 * Search criteria for the holder of a plot; empty fields mean no filter. For persons other than
 * natural ones nazwisko and imie hold the name and the short name.
 */
public final class OsobaPogrunSM {

    /**
     * 0 both kinds of person, 1 natural persons, 2 other persons.
     */
    private int rodzajOsoby;
    private String nazwisko;
    private String imie;
    /**
     * NIP, PESEL and REGON criteria are text, so leading zeros are kept.
     */
    private String nip;
    private String pesel;
    private String regon;
    /**
     * Final and starts empty; callers add to the returned list instead of setting a new one.
     */
    private final List<RejonPogrun> rejon = new ArrayList<>();
    /**
     * Like the other text criteria, these start null on a new object.
     */
    private String kodPocztowy;
    private String miejscowosc;
    private String ulica;
    private String numerDomu;
    private String numerLokalu;

    /**
     * A new object starts at 0, which means both kinds of person.
     */
    public int getRodzajOsoby() {
        return rodzajOsoby;
    }

    public void setRodzajOsoby(final int rodzajOsoby) {
        this.rodzajOsoby = rodzajOsoby;
    }

    public String getNazwisko() {
        return nazwisko;
    }

    public void setNazwisko(final String nazwisko) {
        this.nazwisko = nazwisko;
    }

    public String getImie() {
        return imie;
    }

    public void setImie(final String imie) {
        this.imie = imie;
    }

    public String getNip() {
        return nip;
    }

    public void setNip(final String nip) {
        this.nip = nip;
    }

    public String getPesel() {
        return pesel;
    }

    public void setPesel(final String pesel) {
        this.pesel = pesel;
    }

    public String getRegon() {
        return regon;
    }

    public void setRegon(final String regon) {
        this.regon = regon;
    }

    /**
     * Returns the held list itself, not a copy. Changes made through it change these criteria, and
     * there is no setter to replace it.
     */
    public List<RejonPogrun> getRejon() {
        return rejon;
    }

    public String getKodPocztowy() {
        return kodPocztowy;
    }

    public void setKodPocztowy(final String kodPocztowy) {
        this.kodPocztowy = kodPocztowy;
    }

    public String getMiejscowosc() {
        return miejscowosc;
    }

    public void setMiejscowosc(final String miejscowosc) {
        this.miejscowosc = miejscowosc;
    }

    public String getUlica() {
        return ulica;
    }

    public void setUlica(final String ulica) {
        this.ulica = ulica;
    }

    public String getNumerDomu() {
        return numerDomu;
    }

    public void setNumerDomu(final String numerDomu) {
        this.numerDomu = numerDomu;
    }

    public String getNumerLokalu() {
        return numerLokalu;
    }

    public void setNumerLokalu(final String numerLokalu) {
        this.numerLokalu = numerLokalu;
    }
}
