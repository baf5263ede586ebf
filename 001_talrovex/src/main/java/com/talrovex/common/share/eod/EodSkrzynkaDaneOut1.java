/*
 * JAXB root element with the outbound message-box payload, one string and one date, serialized
 * through EodSkrzynkaDane using an element name derived from the class name.
 */
package com.talrovex.common.share.eod;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class EodSkrzynkaDaneOut1 extends EodSkrzynkaDane {

  private String znakSpr;
  private Date dataDor;

  public String getZnakSpr() {
    return znakSpr;
  }

  public void setZnakSpr(String znakSpr) {
    this.znakSpr = znakSpr;
  }

  public Date getDataDor() {
    return dataDor;
  }

  public void setDataDor(Date dataDor) {
    this.dataDor = dataDor;
  } 
}
