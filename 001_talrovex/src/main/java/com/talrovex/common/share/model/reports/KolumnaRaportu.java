/*
 * Mutable holder for one report column: a key name, a name for display and an integer width, which
 * stays 0 until setSzerokosc is called.
 */
package com.talrovex.common.share.model.reports;

public class KolumnaRaportu {
    private String nazwa;
    private String nazwaWyswietlana;
    private int szerokosc;

    public String getNazwa() {
        return nazwa;
    }

    public void setNazwa(String nazwa) {
        this.nazwa = nazwa;
    }

    public String getNazwaWyswietlana() {
        return nazwaWyswietlana;
    }

    public void setNazwaWyswietlana(String nazwaWyswietlana) {
        this.nazwaWyswietlana = nazwaWyswietlana;
    }

    public int getSzerokosc() {
        return szerokosc;
    }

    public void setSzerokosc(int szerokosc) {
        this.szerokosc = szerokosc;
    }
}
