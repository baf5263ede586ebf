/*
 * Accessors for id, rodzaj, opis, a root IWzorPoleObiekt pole and a set of IPlik; the IWzorPole
 * list from getPola has no setter.
 */
package com.talrovex.common.share.model.wzor;

import java.util.List;
import java.util.Set;

public interface IWzor {
  public Long getId();
  
  public void setId(Long k);
  
  public String getRodzaj();
  
  public void setRodzaj(String r);
  
  public String getOpis();
  
  public void setOpis(String opis);
  
  public IWzorPoleObiekt getPole();
  
  public void setPole(IWzorPoleObiekt pole);
  
  public List<IWzorPole> getPola();
  
  public Set<IPlik> getPliki();
  
  public void setPliki(Set<IPlik> pliki);
}
