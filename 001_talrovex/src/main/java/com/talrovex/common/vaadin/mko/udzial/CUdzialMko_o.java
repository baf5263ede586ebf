/*
 * Controller of the detail window for one UdzialyMko. The constructor registers the share's id
 * with the base class and sets the model, and createView builds the matching VUdzialMko_o.
 */
package com.talrovex.common.vaadin.mko.udzial;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.mko.UdzialyMko;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;

/**
 * Okno szczegółów pojedynczego udziału MKO.
 */
public class CUdzialMko_o extends CBase2_o<UdzialyMko> {

  private static final long serialVersionUID = 3901128899295323500L;
  private VUdzialMko_o view;

  public CUdzialMko_o(CBase2 owner, UdzialyMko udzial) throws ServiceException {
    // udzial and its id must be non-null, since longValue() is called on the id before anything
    // else runs.
    super("Udział", owner, udzial.getId().longValue());
    setModel(udzial);
    // Relies on setModel having run on the previous line, because model is read here to put the
    // share number into the title.
    titleMsg = model.getNumerUdzialu();
  }
  
  @Override
  protected VUdzialMko_o createView() {
    // Keeps the created view in a field as well as returning it.
    view = new VUdzialMko_o(this, getWindowTitle());
    return view;
  }

  @Override
  public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
    super.wykonajAkcje(akcja, funkcjaPowrotna);
  }

  @Override
  public void saveModel() throws ServiceException {
    // TODO w idealnym przypadku powinno coś tutaj być	
  }

}
