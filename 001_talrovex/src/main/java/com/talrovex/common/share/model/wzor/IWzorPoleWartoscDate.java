/*
 * Date value field that also carries a format string.
 */
package com.talrovex.common.share.model.wzor;

import java.util.Date;

public interface IWzorPoleWartoscDate extends IWzorPoleWartosc<Date> {
  public String getFormat();
  
  public void setFormat(String format);
}
