/*
 * Controls the comparison dialog: it keeps the person kind, the field values, the shared
 * difference list and the checkbox map, and hands all of them to the view when it is created.
 * Saving does nothing. The default action delegates to the OK listener and then closes the window,
 * while any other action goes to the base controller.
 */
package com.talrovex.common.vaadin.elud;

import com.talrovex.common.gmina.util.EludSynchronizer.EludField;
import com.talrovex.common.share.Eludable2.RodzajOsoby;
import com.talrovex.common.share.elud.AktualizacjaEludInfo;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;

import java.util.List;
import java.util.Map;

public class CAktualizacjaEludInfo_o extends CBase2_o<AktualizacjaEludInfo.EludModel> {
	private static final long serialVersionUID = -908874910692622719L;

	private final Map<EludField, CheckBox2> cbMap;
	private final ButtonOkCancelListener listener;
	private VAktualizacjaOsobaEludInfo_o view;
	private final Map<EludField, String> info;
	private final List<EludField> sRoznice;
	private final RodzajOsoby rodzajOsoby;

	public CAktualizacjaEludInfo_o(CBase2 owner, AktualizacjaEludInfo.EludModel model
	                             , RodzajOsoby rodzajOsoby, Map<EludField, String> info
	                             , List<EludField> sRoznice, Map<EludField, CheckBox2> cbMap
	                             , ButtonOkCancelListener listener) {
    super("Aktualizacja danych z ELUD+ / INFO+", owner);
    this.rodzajOsoby = rodzajOsoby;
    this.info = info;
    this.sRoznice = sRoznice;
    this.cbMap = cbMap;
    this.listener = listener;
    setModel(model);
	}
	
  @Override
  protected VAktualizacjaOsobaEludInfo_o createView() {
    // The view gets the same map and list objects the caller holds, so any change it makes to them
    // is visible to the OK listener.
    view = new VAktualizacjaOsobaEludInfo_o(this, getWindowTitle(), rodzajOsoby, model, info, sRoznice, cbMap);
    return view;
  }
  
  @Override
  public void saveModel() throws ServiceException { }

  @Override
  public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
    // doOk runs before closeWindow, so if doOk throws, the window stays open.
    if (akcja == AkcjaV.akDOMYSLNA) {
      listener.doOk();
      closeWindow(w);
    } else {
      super.wykonajAkcje(akcja, funkcjaPowrotna);
    }
  }
}
