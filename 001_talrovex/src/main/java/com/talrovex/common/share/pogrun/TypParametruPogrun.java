/*
 * Mutable bean for a parameter type linked to its RodzajParametruPogrun. concatTypy uses nrAkt
 * when building an SQL list and the kind's name plus nazwa when building display text, so rodzaj
 * must be set before display formatting.
 */
package com.talrovex.common.share.pogrun;

public final class TypParametruPogrun {

  private Integer nrAkt;
  private RodzajParametruPogrun rodzaj;
  private String mnemon;
  private String nazwa;
  private String nazwaDruk;

  /**
   * Returns nazwa alone, which may be null.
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

  public RodzajParametruPogrun getRodzaj() {
    return rodzaj;
  }

  public void setRodzaj(final RodzajParametruPogrun rodzaj) {
    this.rodzaj = rodzaj;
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
