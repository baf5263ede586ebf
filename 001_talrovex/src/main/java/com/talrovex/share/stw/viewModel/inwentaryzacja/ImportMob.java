/*
 * Carries one batch of imported records: a header made of a text field, an int, a long id and a
 * second text field, plus a list of nested ImportMobKarta entries. Each entry has a text
 * identifier, three long codes, a name and a BigDecimal quantity. There is no logic here: values
 * go in and out through plain getters and setters. The fields are package-private, so code in the
 * same package can also reach them directly.
 */
package com.talrovex.share.stw.viewModel.inwentaryzacja;

import java.math.BigDecimal;
import java.util.List;

public class ImportMob {
  String term; 
  int wersja;
  long id;
  String ciag100;
  
  /**
   * Stays null until setKarty is called; no empty list is created by default.
   */
  List<ImportMobKarta> karty; 
  
  public static class ImportMobKarta {
    String nr_inwen; 
    long dzial;
    long miejsce_uzyt;
    long osoba_odpow;
    String nazwa; 
    /**
     * Null until setIlosc is called, unlike the long codes, which default to zero.
     */
    BigDecimal ilosc;
    
    public String getNr_inwen() {
      return nr_inwen;
    }
    public long getDzial() {
      return dzial;
    }
    public long getMiejsce_uzyt() {
      return miejsce_uzyt;
    }
    public long getOsoba_odpow() {
      return osoba_odpow;
    }
    public String getNazwa() {
      return nazwa;
    }
    public BigDecimal getIlosc() {
      return ilosc;
    }
    public void setNr_inwen(String nr_inwen) {
      this.nr_inwen = nr_inwen;
    }
    public void setDzial(long dzial) {
      this.dzial = dzial;
    }
    public void setMiejsce_uzyt(long miejsce_uzyt) {
      this.miejsce_uzyt = miejsce_uzyt;
    }
    public void setOsoba_odpow(long osoba_odpow) {
      this.osoba_odpow = osoba_odpow;
    }
    public void setNazwa(String nazwa) {
      this.nazwa = nazwa;
    }
    public void setIlosc(BigDecimal ilosc) {
      this.ilosc = ilosc;
    }
  }
  
  public String getTerm() {
    return term;
  }
  public int getWersja() {
    return wersja;
  }
  public long getId() {
    return id;
  }
  public String getCiag100() {
    return ciag100;
  }
  /**
   * Returns the stored list itself, so changes a caller makes to it show up in this object.
   */
  public List<ImportMobKarta> getKarty() {
    return karty;
  }
  public void setTerm(String term) {
    this.term = term;
  }
  public void setWersja(int wersja) {
    this.wersja = wersja;
  }
  public void setId(long id) {
    this.id = id;
  }
  public void setCiag100(String ciag100) {
    this.ciag100 = ciag100;
  }
  public void setKarty(List<ImportMobKarta> karty) {
    this.karty = karty;
  }
}
