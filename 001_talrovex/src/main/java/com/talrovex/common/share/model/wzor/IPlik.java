/*
 * Getters and setters for a Long id and the String properties opis and dane.
 */
package com.talrovex.common.share.model.wzor;

public interface IPlik {
  public Long getId();
  
  public void setId(Long id);
  
  public String getOpis();
  
  public void setOpis(String opis);
  
  public String getDane();
  
  public void setDane(String dane);
}
