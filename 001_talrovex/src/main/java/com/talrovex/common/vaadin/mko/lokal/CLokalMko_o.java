/*
 * Read-only detail controller for one premises. The constructor gives the base class the premises
 * id, stores the object as the model and builds the title from its identifier. createView keeps a
 * reference to the view it creates, saving does nothing, and every action goes to the base class.
 */
package com.talrovex.common.vaadin.mko.lokal;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.mko.LokalMko;
import com.talrovex.common.share.mko.MkoFormat;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;

public class CLokalMko_o extends CBase2_o<LokalMko> {

  private static final long serialVersionUID = 5620270092998922743L;
  private VLokalMko_o view;

  public CLokalMko_o(CBase2 owner, LokalMko lokal) throws ServiceException {
    // A null lokal or id throws NullPointerException here, before the model is set.
    super("Lokal", owner, lokal.getId().longValue());
    setModel(lokal);
    titleMsg = MkoFormat.getIdentyfikatorLokalu(this.model);
  }

  @Override
  protected VLokalMko_o createView() {
    this.view = new VLokalMko_o(this, getWindowTitle());
    return this.view;
  }

  @Override
  public void saveModel() throws ServiceException {
    // TODO: nie bedzie zapisywanie. Tylko odczyt.
  }

  @Override
  public void wykonajAkcje(AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna) {
    super.wykonajAkcje(akcja, funkcjaPowrotna);
  }

}
