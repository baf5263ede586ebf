/*
 * A field that also holds a list of dom4j Nodes and reports its size.
 */
package com.talrovex.common.share.model.wzor;

import java.util.List;

import org.dom4j.Node;

public interface IWzorPoleKolekcja extends IWzorPole {
  public int getKolekcjaSize();
  
  public List<Node> getKolekcja();
  
  public void setKolekcja(List<Node> kolekcja);
}
