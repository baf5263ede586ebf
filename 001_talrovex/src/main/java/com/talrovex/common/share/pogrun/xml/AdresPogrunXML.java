/*
 * Carries one address taken from or meant for the XML file, for a taxpayer or a property, Polish
 * or foreign, as plain string fields with getters and setters. Every value, codes and numbers
 * included, is kept as text, so no format, length or range is checked here. PodatnikPogrunXML owns
 * one instance as its taxpayer address and hands it out through getAdres.
 */
package com.talrovex.common.share.pogrun.xml;

/**
 * Plik XML: adres podatnika lub nieruchomości (polski albo zagraniczny).
 * 
 */
public final class AdresPogrunXML {

  /**
   * Kraj (adres zagraniczny).
   */
  private String kraj;

  /**
   * Województwo.
   */
  private String wojewodztwo;

  /**
   * Powiat.
   */
  private String powiat;

  /**
   * Gmina.
   */
  private String gmina;

  /**
   * Identyfikator TERYT gminy.
   */
  private String teryt;

  /**
   * Miejscowość.
   */
  private String miejscowosc;

  /**
   * Identyfikator miejscowości.
   */
  private String idMiejsc;

  /**
   * Ulica.
   */
  private String ulica;

  /**
   * Typ ulicy.
   */
  private String typUlicy;

  /**
   * Numer domu.
   */
  private String nrDomu;

  /**
   * Numer lokalu.
   */
  private String nrLokalu;

  /**
   * Poczta.
   */
  private String poczta;

  /**
   * Kod pocztowy.
   */
  private String kodPocztowy;

  public String getKraj() {
    return this.kraj;
  }

  public void setKraj(final String kraj) {
    this.kraj = kraj;
  }

  public String getWojewodztwo() {
    return this.wojewodztwo;
  }

  public void setWojewodztwo(final String wojewodztwo) {
    this.wojewodztwo = wojewodztwo;
  }

  public String getPowiat() {
    return this.powiat;
  }

  public void setPowiat(final String powiat) {
    this.powiat = powiat;
  }

  public String getGmina() {
    return this.gmina;
  }

  public void setGmina(final String gmina) {
    this.gmina = gmina;
  }

  /**
   * Kept as a String rather than a number, so any leading zeros in the identifier stay exactly as
   * given.
   */
  public String getTeryt() {
    return this.teryt;
  }

  public void setTeryt(final String teryt) {
    this.teryt = teryt;
  }

  public String getMiejscowosc() {
    return this.miejscowosc;
  }

  public void setMiejscowosc(final String miejscowosc) {
    this.miejscowosc = miejscowosc;
  }

  public String getIdMiejsc() {
    return this.idMiejsc;
  }

  public void setIdMiejsc(final String idMiejsc) {
    this.idMiejsc = idMiejsc;
  }

  public String getUlica() {
    return this.ulica;
  }

  public void setUlica(final String ulica) {
    this.ulica = ulica;
  }

  public String getTypUlicy() {
    return this.typUlicy;
  }

  public void setTypUlicy(final String typUlicy) {
    this.typUlicy = typUlicy;
  }

  /**
   * A String, so house numbers that contain letters or slashes are stored unchanged.
   */
  public String getNrDomu() {
    return this.nrDomu;
  }

  public void setNrDomu(final String nrDomu) {
    this.nrDomu = nrDomu;
  }

  public String getNrLokalu() {
    return this.nrLokalu;
  }

  public void setNrLokalu(final String nrLokalu) {
    this.nrLokalu = nrLokalu;
  }

  /**
   * Poczta and kodPocztowy are independent fields; setting one never fills in or checks the other.
   */
  public String getPoczta() {
    return this.poczta;
  }

  public void setPoczta(final String poczta) {
    this.poczta = poczta;
  }

  public String getKodPocztowy() {
    return this.kodPocztowy;
  }

  public void setKodPocztowy(final String kodPocztowy) {
    this.kodPocztowy = kodPocztowy;
  }

}
