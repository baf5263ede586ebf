/*
 * Extends WykazLVM with thirteen BigDecimal amounts: pocza, umorze, netto and ten numbered values,
 * wart_1 to wart_10, which are reached by index through getWart and setWart. dodaj merges another
 * row of the same type by adding each amount to the matching one here.
 */
package com.talrovex.share.stw.viewModel.wykaz;

import java.math.BigDecimal;

public class WykazPlanAmoVM extends WykazLVM {
  /**
   * All amounts start at zero, so dodaj can add into a fresh row; storing null through a setter
   * would make the next add throw NullPointerException.
   */
  private BigDecimal pocza = BigDecimal.ZERO;
  private BigDecimal umorze = BigDecimal.ZERO;
  private BigDecimal netto = BigDecimal.ZERO;
  private BigDecimal wart_1 = BigDecimal.ZERO;
  private BigDecimal wart_2 = BigDecimal.ZERO;
  private BigDecimal wart_3 = BigDecimal.ZERO;
  private BigDecimal wart_4 = BigDecimal.ZERO;
  private BigDecimal wart_5 = BigDecimal.ZERO;
  private BigDecimal wart_6 = BigDecimal.ZERO;
  private BigDecimal wart_7 = BigDecimal.ZERO;
  private BigDecimal wart_8 = BigDecimal.ZERO;
  private BigDecimal wart_9 = BigDecimal.ZERO;
  private BigDecimal wart_10 = BigDecimal.ZERO;
    
  @Override
  public void dodaj(WykazLVM w) {
    // The cast throws ClassCastException if w is a different WykazLVM subclass.
    final WykazPlanAmoVM m = (WykazPlanAmoVM)w; 
    setPocza(getPocza().add(m.getPocza()));
    setUmorze(getUmorze().add(m.getUmorze()));
    setNetto(getNetto().add(m.getNetto()));
    // The range 1 to 10 matches the cases in getWart and setWart; wider bounds would read null and
    // fail on add.
    for (int i=1; i<=10; i++) {
      setWart(getWart(i).add(m.getWart(i)), i);
    }
  }

  public BigDecimal getPocza() {
    return pocza;
  }

  public void setPocza(BigDecimal pocza) {
    this.pocza = pocza;
  }

  public BigDecimal getUmorze() {
    return umorze;
  }

  public void setUmorze(BigDecimal umorze) {
    this.umorze = umorze;
  }

  public BigDecimal getNetto() {
    return netto;
  }

  public void setNetto(BigDecimal netto) {
    this.netto = netto;
  }

  public BigDecimal getWart(int i) {
    switch(i) {
      case 1:
        return wart_1;
      case 2:
        return wart_2;
      case 3:
        return wart_3;
      case 4:
        return wart_4;
      case 5:
        return wart_5;
      case 6:
        return wart_6;
      case 7:
        return wart_7;
      case 8:
        return wart_8;
      case 9:
        return wart_9;
      case 10:
        return wart_10;
    // Any index outside 1 to 10 returns null.
    default: 
      return null;
    }
  }

  public void setWart(BigDecimal wart, int i) {
    // An index outside 1 to 10 matches no case, and the value is dropped without error.
    switch(i) {
      case 1:
        wart_1 = wart;
        break;
        
      case 2:
        wart_2 = wart;
        break;
        
      case 3:
        wart_3 = wart;
        break;
        
      case 4:
        wart_4 = wart;
        break;
        
      case 5:
        wart_5 = wart;
        break;
        
      case 6:
        wart_6 = wart;
        break;
        
      case 7:
        wart_7 = wart;
        break;
        
      case 8:
        wart_8 = wart;
        break;
        
      case 9:
        wart_9 = wart;
        break;
        
      case 10:
        wart_10 = wart;
        break;
    }
  }
}
