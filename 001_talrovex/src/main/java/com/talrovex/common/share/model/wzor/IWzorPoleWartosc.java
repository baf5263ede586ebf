/*
 * A field with a typed value, a default, and convert from String, which may throw
 * IllegalArgumentException.
 */
package com.talrovex.common.share.model.wzor;

public interface IWzorPoleWartosc<T> extends IWzorPole {
  public T convert(String s) throws IllegalArgumentException;
  
  public T getWartoscDomyslna();
  
  public T getWartosc();
  
  public void setWartosc(T wartosc);
}
