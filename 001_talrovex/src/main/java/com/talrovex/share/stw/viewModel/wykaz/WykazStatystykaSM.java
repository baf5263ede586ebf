/*
 * Holds the options for a yearly statistics report. The constructor fixes pdr and odr to the first
 * and last day of the year containing aktData. The remaining filters (payer, department, precision
 * and four flags) are set afterwards through setters.
 */
package com.talrovex.share.stw.viewModel.wykaz;

import com.talrovex.common.share.util.DTUtil;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;

import java.util.Date;

public class WykazStatystykaSM {
  /**
   * Final and computed once, so the covered year cannot change after construction.
   */
  private final Date pdr, odr;
  /**
   * Optional filters: platnik, dzial and dokladnosc stay null until set.
   */
  private SlownikPlatnicy platnik; 
  private SlownikDzialy dzial;
  private Define.WykStatDokl dokladnosc; 
  /**
   * All four flags start false until their setters are called.
   */
  private boolean warBezWypos, odpZbyte, odpBezWypos, zalacznikiPKD;
  
  public WykazStatystykaSM(Date aktData) {
    this.pdr = DTUtil.firstDayOfCurrentYear(aktData);
    this.odr = DTUtil.lastDayOfCurrentYear(aktData);
  }
  
  public Date getPdr() {
    return pdr;
  }

  public Date getOdr() {
    return odr;
  }

  public SlownikPlatnicy getPlatnik() {
    return platnik;
  }

  public void setPlatnik(SlownikPlatnicy platnik) {
    this.platnik = platnik;
  }

  public SlownikDzialy getDzial() {
    return dzial;
  }

  public void setDzial(SlownikDzialy dzial) {
    this.dzial = dzial;
  }

  public Define.WykStatDokl getDokladnosc() {
    return dokladnosc;
  }

  /**
   * Stores the given precision as dokladnosc, and null is accepted as it stands.
   */
  public void setDokladnosc(Define.WykStatDokl wykStatDokl) {
    this.dokladnosc = wykStatDokl;
  }

  public boolean isOdpZbyte() {
    return odpZbyte;
  }

  public void setOdpZbyte(boolean odpZbyte) {
    this.odpZbyte = odpZbyte;
  }

  public boolean isOdpBezWypos() {
    return odpBezWypos;
  }

  public void setOdpBezWypos(boolean bezWypos) {
    this.odpBezWypos = bezWypos;
  }
  
  public boolean isWarBezWypos() {
    return warBezWypos;
  }
  
  public void setWarBezWypos(boolean bool) {
    this.warBezWypos = bool;
  }

  public boolean isZalacznikiPKD() {
    return zalacznikiPKD;
  }

  public void setZalacznikiPKD(boolean zalacznikiPKD) {
    this.zalacznikiPKD = zalacznikiPKD;
  }
}
