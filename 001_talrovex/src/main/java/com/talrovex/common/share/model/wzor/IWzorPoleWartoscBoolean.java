/*
 * Boolean value field that adds a settable default and two String sets, wartosciTak and
 * wartosciNie, with their accessors.
 */
package com.talrovex.common.share.model.wzor;

import java.util.Set;

public interface IWzorPoleWartoscBoolean extends IWzorPoleWartosc<Boolean> {
  public void setWartoscDomyslna(Boolean wartoscDomyslna);
  
  public Set<String> getWartosciTak();
  
  public void setWartosciTak(Set<String> wartosciTak);
  
  public Set<String> getWartosciNie();
  
  public void setWartosciNie(Set<String> wartosciNie);
}
