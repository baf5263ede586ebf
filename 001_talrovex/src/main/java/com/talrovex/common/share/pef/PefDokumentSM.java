/*
 * Holds two Date bounds, dataWprowadzeniaOd and dataWprowadzeniaDo, with plain accessors; both
 * start null, and nothing here checks that one precedes the other.
 */
package com.talrovex.common.share.pef;

import java.util.Date;

public class PefDokumentSM {
  private Date dataWprowadzeniaOd;
  
  private Date dataWprowadzeniaDo;
  
  public Date getDataWprowadzeniaOd() {
    return dataWprowadzeniaOd;
  }
  
  public void setDataWprowadzeniaOd(Date dataWprowadzeniaOd) {
    this.dataWprowadzeniaOd = dataWprowadzeniaOd;
  }
  
  public Date getDataWprowadzeniaDo() {
    return dataWprowadzeniaDo;
  }
  
  public void setDataWprowadzeniaDo(Date dataWprowadzeniaDo) {
    this.dataWprowadzeniaDo = dataWprowadzeniaDo;
  }
}
