/*
 * Mutable bean describing a region. concatRejony joins its kod values, and toString shows only kod
 * and nazwa, so the other fields never appear in log or debug text. Each setter stores the
 * reference it is given, and no field has a default, so each getter returns null until the
 * matching setter has been called.
 */
package com.talrovex.common.share.pogrun;

public final class RejonPogrun {

  private Long nrAkt;
  private String kod;
  private String nazwa;
  private String nazwaDruk;
  private String charakterSolectwa;
  private String kodEgrun;

  @Override
  public String toString() {
    return "kod=" + kod + ";nazwa=" + nazwa;
  }

  public Long getNrAkt() {
    return nrAkt;
  }

  public void setNrAkt(final Long nrAkt) {
    this.nrAkt = nrAkt;
  }

  public String getKod() {
    return kod;
  }

  public void setKod(final String kod) {
    this.kod = kod;
  }

  public String getNazwa() {
    return nazwa;
  }

  public void setNazwa(final String nazwa) {
    this.nazwa = nazwa;
  }

  public String getNazwaDruk() {
    return nazwaDruk;
  }

  public void setNazwaDruk(final String nazwaDruk) {
    this.nazwaDruk = nazwaDruk;
  }

  public String getCharakterSolectwa() {
    return charakterSolectwa;
  }

  public void setCharakterSolectwa(final String charakterSolectwa) {
    this.charakterSolectwa = charakterSolectwa;
  }

  public String getKodEgrun() {
    return kodEgrun;
  }

  public void setKodEgrun(final String kodEgrun) {
    this.kodEgrun = kodEgrun;
  }
}
