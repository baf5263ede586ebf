/*
 * Carries one taxpayer read from the XML file: personal data for a natural person, or a name and
 * short name for a legal one, plus the kinds of holding and an address. osobaFizyczna says which
 * group of fields applies, though nothing here enforces it. The holding list and the address are
 * created with the object and are final, so callers fill them through getRodzajWladania and
 * getAdres instead of replacing them.
 */
package com.talrovex.common.share.pogrun.xml;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Plik XML: podatnik (władający albo współwłaściciel nieruchomości).
 * 
 */
public final class PodatnikPogrunXML {

  /**
   * Czy osoba fizyczna.
   */
  private boolean osobaFizyczna;

  /**
   * Nazwisko.
   */
  private String nazwisko;

  /**
   * Imię.
   */
  private String imie;

  /**
   * Drugie imię.
   */
  private String drugieImie;

  /**
   * Imię ojca.
   */
  private String imieOjca;

  /**
   * Imię matki.
   */
  private String imieMatki;

  /**
   * Data urodzenia.
   */
  private Date dataUrodzenia;

  /**
   * PESEL.
   */
  private String pesel;

  /**
   * NIP.
   */
  private String nip;

  /**
   * REGON.
   */
  private String regon;

  /**
   * Nazwa osoby prawnej.
   */
  private String nazwa;

  /**
   * Nazwa skrócona osoby prawnej.
   */
  private String nazwaSkroc;

  /**
   * Rodzaje władania (rodzaje podmiotu w pliku GUS).
   */
  private final List<String> rodzajWladania = new ArrayList<>();

  /**
   * Adres podatnika.
   */
  private final AdresPogrunXML adres = new AdresPogrunXML();

  /**
   * A primitive boolean defaults to false, so a taxpayer whose flag was never set counts as not
   * being a natural person.
   */
  public boolean isOsobaFizyczna() {
    return this.osobaFizyczna;
  }

  public void setOsobaFizyczna(final boolean osobaFizyczna) {
    this.osobaFizyczna = osobaFizyczna;
  }

  public String getNazwisko() {
    return this.nazwisko;
  }

  public void setNazwisko(final String nazwisko) {
    this.nazwisko = nazwisko;
  }

  public String getImie() {
    return this.imie;
  }

  public void setImie(final String imie) {
    this.imie = imie;
  }

  public String getDrugieImie() {
    return this.drugieImie;
  }

  public void setDrugieImie(final String drugieImie) {
    this.drugieImie = drugieImie;
  }

  public String getImieOjca() {
    return this.imieOjca;
  }

  public void setImieOjca(final String imieOjca) {
    this.imieOjca = imieOjca;
  }

  public String getImieMatki() {
    return this.imieMatki;
  }

  public void setImieMatki(final String imieMatki) {
    this.imieMatki = imieMatki;
  }

  /**
   * The setter stores and the getter returns the same Date reference, so changing that Date
   * outside this object also changes this field.
   */
  public Date getDataUrodzenia() {
    return this.dataUrodzenia;
  }

  public void setDataUrodzenia(final Date dataUrodzenia) {
    this.dataUrodzenia = dataUrodzenia;
  }

  public String getPesel() {
    return this.pesel;
  }

  public void setPesel(final String pesel) {
    this.pesel = pesel;
  }

  public String getNip() {
    return this.nip;
  }

  public void setNip(final String nip) {
    this.nip = nip;
  }

  public String getRegon() {
    return this.regon;
  }

  public void setRegon(final String regon) {
    this.regon = regon;
  }

  public String getNazwa() {
    return this.nazwa;
  }

  public void setNazwa(final String nazwa) {
    this.nazwa = nazwa;
  }

  public String getNazwaSkroc() {
    return this.nazwaSkroc;
  }

  public void setNazwaSkroc(final String nazwaSkroc) {
    this.nazwaSkroc = nazwaSkroc;
  }

  /**
   * Returns the live list rather than a copy; it starts empty, is never null, and adding to it
   * changes this taxpayer.
   */
  public List<String> getRodzajWladania() {
    return this.rodzajWladania;
  }

  /**
   * Returns the owned address object, which is never null; its fields stay null until they are set
   * on it.
   */
  public AdresPogrunXML getAdres() {
    return this.adres;
  }

}
