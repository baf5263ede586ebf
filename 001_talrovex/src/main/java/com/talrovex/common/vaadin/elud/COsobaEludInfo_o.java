/*
 * Drives the modal search dialog that looks a person up in the ELUD+ register, the INFO+ register
 * or both, as chosen by bazaE and bazaI. The search action collects hits from each chosen source
 * into one list and puts it in the view's table. The open action takes the selected row when the
 * table has focus, closes the window and passes the row to the select listener, asking first for
 * records with status oeZmarla or oeNieaktualna. The listener and flags are fixed at construction,
 * and the model starts as null.
 */
package com.talrovex.common.vaadin.elud;

import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.Eludable2;
import com.talrovex.common.share.Eludable2.RodzajOsoby;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.elud.AktualizacjaEludInfo;
import com.talrovex.common.share.elud.OsobaElud;
import com.talrovex.common.share.elud.OsobaInfo;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.ButtonSelectCloseListener;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class COsobaEludInfo_o extends CBase2_o<AktualizacjaEludInfo.OsobaElIn> {
  private static final long serialVersionUID = -6960203806542335312L;

  private final ButtonSelectCloseListener<AktualizacjaEludInfo.OsobaElIn> listener;
  private VOsobaEludInfo_o view;
  private final boolean bazaE;
  private final boolean bazaI;
  private final RodzajOsoby rodzajOsoby;
  
  public COsobaEludInfo_o(CBase2 owner, ButtonSelectCloseListener<AktualizacjaEludInfo.OsobaElIn> listener
                        , RodzajOsoby rodzajOsoby, boolean bazaE, boolean bazaI, Eludable2 eludable) {
    super("ELUD+ / INFO+", owner);
    this.listener = listener;
    this.bazaE = bazaE;
    this.bazaI = bazaI;
    this.rodzajOsoby = rodzajOsoby;
    dodajAkcje(false, AkcjaV.akZAPISZ);
    dodajAkcje(true, AkcjaV.akOTWORZ);
    dodajAkcje(true, AkcjaV.akZNAJDZ);
    dodajAkcje(true, AkcjaV.akODSWIEZ);
    setModel(null);
  }
  
  @Override
  protected VOsobaEludInfo_o createView() {
    view = new VOsobaEludInfo_o(this, getWindowTitle(), rodzajOsoby, bazaE, bazaI, null);
    view.setModal(true);
    return view;
  }
  
  @Override
  public void saveModel() throws ServiceException { }

  @Override
  public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
    // The default action is turned into an open, so both reach the same selection path.
    if (akcja == AkcjaV.akDOMYSLNA) {
      wykonajAkcje(AkcjaV.akOTWORZ, funkcjaPowrotna);
    } else if (akcja == AkcjaV.akZNAJDZ) {
      doSearch();
    } else if (akcja == AkcjaV.akOTWORZ) {
      Component.Focusable tb = view.getFocusedComponent();
      // Opening acts only when focus is on the results table and both the selected id and its
      // record are non-null; otherwise the action does nothing.
      if (tb == view.tbOsoby) {
        if (view.__getIdOsobaElIn() != null) {
          final AktualizacjaEludInfo.OsobaElIn oso = view.__getOsobaElIn();
          if (oso != null) {
            String msgStatus = "";
            if (oso.status != null) {
              // Only oeZmarla and oeNieaktualna get a question. Any other status, or none, leaves
              // msgStatus empty and selects at once.
              switch (oso.status) {
                case oeZmarla:
                  msgStatus = "Osoba zmarła - kontynuować?";
                break;
                case oeNieaktualna:
                  msgStatus = "Status danych nieaktualne - kontynuować?";
                break;
              }
            }
            if (!StrUtil.isEmpty(msgStatus)) {
              MessageBoxV.showQuestion(application, msgStatus, new ButtonOkCancelListener() {
                private static final long serialVersionUID = -5004562041339731614L;
                @Override
                public void doClose() { }

                @Override
                public void doOk() {
                  // On confirmation, as in the branch below, the window is closed before doSelect
                  // runs. Cancelling keeps the dialog open with nothing selected.
                  closeWindow(w);
                  listener.doSelect(oso);
                } 
              });
            } else {
              closeWindow(w);
              listener.doSelect(oso);
            }
          }
        }
      }                        
    } else if (akcja == AkcjaV.akNOWY) {
      view.__setModel(null);
    } else {
      super.wykonajAkcje(akcja, funkcjaPowrotna);
    }
  }
  
  public void doSearch() {
    final List<AktualizacjaEludInfo.OsobaElIn> l = new ArrayList<>();
    // Each source adds to the same list and no duplicates are removed, so a person found in both
    // registers appears once per hit. A ServiceException in one source is only logged, and the
    // rows found elsewhere are still shown.
    if (bazaE) {
      //dane szukane w bazie ELUD
      OsobaElud exampleEl = new OsobaElud();
      view.__setOsobaElud(exampleEl);
      try {
        final IGminaSystem s = getSystem();
        // When the ELUD_TYLKO_AKTUALNE system constant is true, every record whose status is not
        // oeAktualna is skipped.
        final boolean elud_tylko_aktualne = AbstractStaleSystemowe.getStalaByNazwa("ELUD_TYLKO_AKTUALNE").asBoolean(s);
        for (OsobaElud oe : ((Eludable2)s).findOsobaElud(exampleEl, getAktData())) {
        	if(elud_tylko_aktualne) {
        		if(OsobaElud.StatusOsoby.oeAktualna != oe.getStatusOsoby()) continue;
        	}
          l.add(new AktualizacjaEludInfo.OsobaElIn(oe));
        }
      } catch (ServiceException e) {
        log.error("Błąd wyszukiwania osób w systemie ELUD+", e);
      }
    }
    //dane szukane w bazie INFO+ wg PESEL, REGON
    if (bazaI) {
      final OsobaInfo exampleIn = new OsobaInfo();
      exampleIn.setRodzajOsoby(rodzajOsoby);
      view.__setOsobaInfo(exampleIn);
      // With an empty PESEL field, a single query runs on the example as the view left it.
      // Otherwise the field value drives a PESEL query, a REGON query or both.
      if (StrUtil.isEmpty(view._getPesel())) {
        try {
          for (OsobaInfo oi : ((Eludable2)getSystem()).findOsobaInfo(exampleIn)) {
            l.add(new AktualizacjaEludInfo.OsobaElIn(oi));
          }
        } catch (ServiceException e) {
          log.error("Błąd wyszukiwania osób w systemie INFO+", e);
        }
      } else {
        // The PESEL field also serves as the REGON input. For a person who is neither only
        // physical nor only legal, both queries run on the same example, and the PESEL is cleared
        // before the REGON query.
        if (rodzajOsoby != RodzajOsoby.roPrawna) {
          exampleIn.setPesel(view._getPesel());
          try {
            for (OsobaInfo oi : ((Eludable2)getSystem()).findOsobaInfo(exampleIn)) {
              l.add(new AktualizacjaEludInfo.OsobaElIn(oi));
            }
          } catch (ServiceException e) {
            log.error("Błąd wyszukiwania osób wg PESEL w systemie INFO+", e);
          }
        }
        // Example: for roPrawna and a field value X, the PESEL query is skipped and only a query
        // with regon X and no PESEL runs.
        if (rodzajOsoby != RodzajOsoby.roFizyczna) {
          exampleIn.setPesel(null);
          exampleIn.setRegon(view._getPesel());
          try {
            for (OsobaInfo oi : ((Eludable2)getSystem()).findOsobaInfo(exampleIn)) {
              l.add(new AktualizacjaEludInfo.OsobaElIn(oi));
            }
          } catch (ServiceException e) {
            log.error("Błąd wyszukiwania osób wg REGON w systemie INFO+", e);
          }
        }
      }
    }
    // The table is replaced by the collected list even when the list is empty, which clears
    // earlier results.
    view.__setModelTable(l);
  }
}
