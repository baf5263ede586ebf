/*
 * Mutable bean describing a kind of parameter, tied to a card type through rodzajKar.
 * TypParametruPogrun points to it, and concatTypy prints its nazwa before each type's own name in
 * display mode.
 */
package com.talrovex.common.share.pogrun;

/**
 * Rodzaj parametru pogrunu.
 */
public final class RodzajParametruPogrun {

  private Integer nrAkt;
  /**
   * rodzaj karty
   */
  private DzialkaPogrun.Rodzaj rodzajKar;
  /**
   * mnemon parametru
   */
  private String mnemon;
  /**
   * nazwa parametru
   */
  private String nazwa;
  /**
   * nazwa do druku
   */
  private String nazwaDruk;

  /**
   * Returns nazwa alone, which may be null, so a list or combo box showing these objects displays
   * only the parameter name.
   */
  @Override
  public String toString() {
    return nazwa;
  }

  public Integer getNrAkt() {
    return nrAkt;
  }

  public void setNrAkt(final Integer nrAkt) {
    this.nrAkt = nrAkt;
  }

  public DzialkaPogrun.Rodzaj getRodzajKar() {
    return rodzajKar;
  }

  public void setRodzajKar(final DzialkaPogrun.Rodzaj rodzajKar) {
    this.rodzajKar = rodzajKar;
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

  public String getNazwaDruk() {
    return nazwaDruk;
  }

  public void setNazwaDruk(final String nazwaDruk) {
    this.nazwaDruk = nazwaDruk;
  }

}
