/*
 * Contract for a field node in a tree, linked through rodzic and dzieci, carrying klucz, nazwa and
 * an xpath, with Persistable and Ideable on top. setXpath has a second form taking a boolean
 * doRodzica, and setDocument takes a dom4j Node.
 */
package com.talrovex.common.share.model.wzor;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.model.Persistable;

import java.util.List;

import org.dom4j.Node;

public interface IWzorPole extends Persistable, Ideable {
  public IWzorPole getRodzic();
  
  public void setRodzic(IWzorPole rodzic);
  
  public String getKlucz();
  
  public void setKlucz(String klucz);
  
  public String getNazwa();
  
  public void setNazwa(String nazwa);
  
  public String getXpath();
  
  public void setXpath(String xpath);
  
  public List<IWzorPole> getDzieci();
  
  public void setDzieci(List<IWzorPole> dzieci);
  
  public void setXpath(String path, boolean doRodzica);
  
  public String getXPathRodzic();
  
  public void setDocument(Node doc);
}
