/*
 * Serves as the abstract base for one row of a list report, holding its descriptive fields, dates,
 * reference numbers and a per-key map of amounts. getKlucz turns the row into a grouping key for a
 * chosen WykazHelper.WykazZakladka tab. getOgolem totals the map. Subclasses define dodaj so that
 * rows sharing a key can be merged into one. getListID exposes the same id as getId for Ideable.
 */
package com.talrovex.share.stw.viewModel.wykaz;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.util.StwMath;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class WykazLVM implements Ideable {
  private Long id;
  private String numer;
  private String nazwa;
  private BigDecimal stawka; 
  private String rodzaj;
  /**
   * These reference numbers feed getKlucz: nr_aktka for KATEGORIE, nr_aktdz for DZIALY, nr_aktod
   * for OSOBY and nr_aktks for KSIEGI; nr_aktpl and nr_aktuz below serve PLATNICY and MIEJSCA.
   */
  private Long nr_aktka;
  private Long nr_aktdz;
  private Long nr_aktod;
  private Long nr_aktks;
  private Long status_k;
  private String nr_sort;
  private String nr_dok;
  private Date data_dok;
  private Long nr_aktpl;
  private Long nr_aktuz;
  private Date data_nab;
  private Date data_wuz;
  private String dokument;
  private String odbiorca;
  private String odbiorcaWyd;
  /**
   * Keeps keys in insertion order. The map is created once and never replaced, and getMapSlo hands
   * out this live instance, so callers fill it directly.
   */
  private final Map<Long, BigDecimal> mapSlo = new LinkedHashMap<>();
  
  /**
   * Merges the values of w into this row, which is changed in place.
   */
  public abstract void dodaj(WykazLVM w);
  
  /**
   * Builds the key for tab wz either from the matching reference number or, for the three group
   * tabs, from rodzaj; a missing value or an unhandled tab yields "-1".
   */
  public String getKlucz(WykazHelper.WykazZakladka wz) {
    String klucz = null;
    switch (wz) {
      case KATEGORIE: 
        if (nr_aktka != null) {
          klucz = String.valueOf(nr_aktka);
        }
        break;
      
      case DZIALY: 
        if (nr_aktdz != null) {
          klucz = String.valueOf(nr_aktdz);
        }
        break;
        
      case OSOBY: 
        if (nr_aktod != null) {
          klucz = String.valueOf(nr_aktod);
        }
        break;

      case PLATNICY:
        if (nr_aktpl != null) {
          klucz = String.valueOf(nr_aktpl);
        }
        break;
  
      case MIEJSCA:
        if (nr_aktuz != null) {
          klucz = String.valueOf(nr_aktuz);
        }
        break;
        
      case KSIEGI:
        if (nr_aktks != null) {
          klucz = String.valueOf(nr_aktks);
        }
        break;
              
      case GRUPY:
      case PODGRUPY:
      case RODZAJE:
        if (StrUtil.isNotEmpty(rodzaj)) {
          // Rows whose status_k is TK_WNIPR keep their full rodzaj as the key instead of a
          // shortened one.
          if (!Builder.in(status_k, new Define.Def[]{Define.Def.TK_WNIPR})) {
            // Takes one leading character for GRUPY, two for PODGRUPY and three for RODZAJE.
            final int length = 
                WykazHelper.WykazZakladka.GRUPY.equals(wz) ? 1 :
                WykazHelper.WykazZakladka.PODGRUPY.equals(wz) ? 2 : 3;
            // Accepts three digits, optionally followed by a dash and at most one digit, such as
            // "123", "123-" or "123-4"; for "123-4" under PODGRUPY the key is "12". Anything else,
            // such as "12A", falls back to the same number of nines, here "99".
            if (rodzaj.matches("^\\d{3}(-(\\d)?)?$")) {
              klucz = rodzaj.substring(0, length);
            } else {
              klucz = "999".substring(0, length);
            }
          } else {
            klucz = rodzaj;
          }
        }
        break;
        
      default:
        break;
    }

    // Covers a null reference number, an empty rodzaj and tabs without a case, so callers always
    // get a non-null key.
    if (klucz == null) {
      return "-1";
    }
    return klucz;    
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getNumer() {
    return numer;
  }

  public void setNumer(String numer) {
    this.numer = numer;
  }

  public String getNazwa() {
    return nazwa;
  }

  public void setNazwa(String nazwa) {
    this.nazwa = nazwa;
  }

  public BigDecimal getStawka() {
    return stawka;
  }

  public void setStawka(BigDecimal stawka) {
    this.stawka = stawka;
  }

  public String getRodzaj() {
    return rodzaj;
  }

  public void setRodzaj(String rodzaj) {
    this.rodzaj = rodzaj;
  }

  public Long getNr_aktka() {
    return nr_aktka;
  }

  public void setNr_aktka(Long nr_aktka) {
    this.nr_aktka = nr_aktka;
  }

  public Long getNr_aktdz() {
    return nr_aktdz;
  }

  public void setNr_aktdz(Long nr_aktdz) {
    this.nr_aktdz = nr_aktdz;
  }

  public Long getNr_aktod() {
    return nr_aktod;
  }

  public void setNr_aktod(Long nr_aktod) {
    this.nr_aktod = nr_aktod;
  }

  public void setNr_aktks(Long nr_aktks) {
    this.nr_aktks = nr_aktks;
  }

  public Long getStatus_k() {
    return status_k;
  }

  public void setStatus_k(Long status_k) {
    this.status_k = status_k;
  }

  public String getNr_sort() {
    return nr_sort;
  }

  public void setNr_sort(String nr_sort) {
    this.nr_sort = nr_sort;
  }

  public String getNr_dok() {
    return nr_dok;
  }

  public void setNr_dok(String nr_dok) {
    this.nr_dok = nr_dok;
  }

  public Date getData_dok() {
    return data_dok;
  }

  public void setData_dok(Date data_dok) {
    this.data_dok = data_dok;
  }

  public Map<Long, BigDecimal> getMapSlo() {
    return mapSlo;
  }
  
  /**
   * Zwraca ogólem z mapy. 
   * @return Ogólem. 
   */
  public BigDecimal getOgolem() {
    // Starts from zero, so an empty map gives zero; values are added in the map's insertion order
    // through StwMath.dodaj.
    BigDecimal ogolem = BigDecimal.ZERO; 
    for (BigDecimal bd : getMapSlo().values()) {
      ogolem = StwMath.dodaj(ogolem, bd);
    }
    return ogolem;
  }

  @Override
  public Long getListID() {
    // Same value as getId, so the row's list identity follows setId.
    return id;
  }

  public Long getNr_aktpl() {
    return nr_aktpl;
  }

  public void setNr_aktpl(Long nr_aktpl) {
    this.nr_aktpl = nr_aktpl;
  }

  public Long getNr_aktuz() {
    return nr_aktuz;
  }

  public void setNr_aktuz(Long nr_aktuz) {
    this.nr_aktuz = nr_aktuz;
  }


  public Date getData_nab() {
    return data_nab;
  }

  public void setData_nab(Date data_nab) {
    this.data_nab = data_nab;
  }

  public Date getData_wuz() {
    return data_wuz;
  }

  public void setData_wuz(Date data_wuz) {
    this.data_wuz = data_wuz;
  }

  public String getDokument() {
    return dokument;
  }

  public void setDokument(String dokument) {
    this.dokument = dokument;
  }

  public String getOdbiorca() {
    return odbiorca;
  }

  public void setOdbiorca(String odbiorca) {
    this.odbiorca = odbiorca;
  }

  public String getOdbiorcaWyd() {
    return odbiorcaWyd;
  }

  public void setOdbiorcaWyd(String odbiorcaWyd) {
    this.odbiorcaWyd = odbiorcaWyd;
  }
}
