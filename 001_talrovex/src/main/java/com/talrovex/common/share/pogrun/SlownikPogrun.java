/*
 * Mutable dictionary entry; concatSlowniki and the sort in getSposobyWladaniaXML use its mnemon,
 * and toString leaves out str1.
 */
package com.talrovex.common.share.pogrun;

/**
 * Parametry typu słownik
 */
public final class SlownikPogrun {

  private String mnemon;
  private String nazwa;
  private String str1;

  @Override
  public String toString() {
    return "mnemon=" + mnemon + ";nazwa=" + nazwa;
  }

  public String getMnemon() {
    return mnemon;
  }

  public void setMnemon(final String mnemon) {
    this.mnemon = mnemon;
  }

  public String getNazwa() {
    return nazwa;
  }

  public void setNazwa(final String nazwa) {
    this.nazwa = nazwa;
  }

  public String getStr1() {
    return str1;
  }

  public void setStr1(final String str1) {
    this.str1 = str1;
  }
}
