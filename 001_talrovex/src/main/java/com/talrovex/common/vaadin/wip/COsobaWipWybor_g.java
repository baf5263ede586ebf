/*
 * Controller of a window that lists persons found in the WIP+ base and hands the chosen one to a
 * WyborOsobyWipListener. The find action opens a VOsobaWip_f form, which calls back doSearch with
 * the criteria. doSearch stores them and loads the results through the system, which must
 * implement Wipable. Confirming a row closes the window first, and passes the person to the
 * listener only when the close reports "ZAMKNIĘTE". Refresh repeats the last stored criteria.
 */
package com.talrovex.common.vaadin.wip;

import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.Wipable;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.wip.OsobaWipSM;
import com.talrovex.common.share.wip.OsobaWipVM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;

/**
 * Wybór danych osoby z bazy WIP+.
 */
public class COsobaWipWybor_g extends CBase2_g<OsobaWipVM> implements SearchListener<OsobaWipSM> {
  private static final long serialVersionUID = 8702086960574698485L;

  public static interface WyborOsobyWipListener {
    void doWybor(OsobaWipVM osoba);
  }

  protected final WyborOsobyWipListener listener;
  /**
   * Null allows both kinds of person; a non-null value is passed to the form, which then locks the
   * kind.
   */
  private final Boolean osobaFizyczna;
  /**
   * Stays null until the first search, and while it is null doRefresh does nothing and returns
   * false.
   */
  private OsobaWipSM searchModel = null; // ostatnie kryterium wyszukiwania

  public COsobaWipWybor_g(CBase2 owner, Boolean osobaFizyczna, WyborOsobyWipListener listener) {
    super("Dane osoby z bazy WIP+", owner, new TableModelOsobaWip());

    windowWidth = 800;

    this.osobaFizyczna = osobaFizyczna;
    this.listener = listener;

    dodajAkcje(true, AkcjaV.akZNAJDZ);
    dodajAkcje(true, AkcjaV.akODSWIEZ);
  }

  @Override
  protected void onValueChange(OsobaWipVM t) {
    // Open is enabled only while a row is selected, and disabled again when the selection is
    // cleared.
    dodajAkcje(t != null, AkcjaV.akOTWORZ);
  }

  @Override
  public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {          
    if (akcja == AkcjaV.akOTWORZ || akcja == AkcjaV.akDOMYSLNA) {
      OsobaWipVM oso = getFirstSelectedItem();
      if (oso != null) {
        // oryginalne OK to zamknięcie okna - kontynuacja
        wykonajAkcje(AkcjaV.akZAMKNIJ, new AkcjaV.WynikListener() {
          @Override
          public void akcjaWykonana(String wartoscPowrotna) {
            if ("ZAMKNIĘTE".equalsIgnoreCase(wartoscPowrotna)) {
              listener.doWybor(oso);
            }
            // powrót do akcji głównej
            wynik(funkcjaPowrotna, wartoscPowrotna);
          }
        });
        // Akcja została wykonana. Modal (ew. asynchronicznie) zakończy tę akcję.
        wynik(funkcjaPowrotna, null);
      } else {
        // Akcja została wykonana.
        wynik(funkcjaPowrotna, null);
      }
    } else 
    if (akcja == AkcjaV.akZNAJDZ) {
      // The form is created on first use and the same instance is shown again on later searches.
      if (f == null) {
        f = new VOsobaWip_f("Szukaj osób w bazie WIP+", osobaFizyczna, this);
      }
      showModal(f);

      // Akcja została wykonana. Modal (ew. asynchronicznie) zakończy tę akcję.
      wynik(funkcjaPowrotna, null);

    } else {
      super.wykonajAkcje(akcja, funkcjaPowrotna);
    }
  }

  @Override
  public void doSearch(OsobaWipSM criteria) {
    searchModel = criteria;
    try {
      // getSystem must implement Wipable, otherwise this cast throws ClassCastException; the
      // number of results is capped by the configured maximum list size.
      setModel((((Wipable)getSystem()).findOsobaWipByCriteria(criteria,
          AbstractStaleSystemowe.getMaksRozmiarListy(this))));
    } catch (ServiceException e) {
      // The criteria are already stored, so a later refresh retries the same search after a
      // service error.
      callServiceError(e);
    }

  }

  /** Operacja odświeżenia danych
   * @return false - jeżeli nie udało się odświeżyć
   */
  @Override
  public boolean doRefresh() {
    if (searchModel != null) {
      doSearch(searchModel);
      return true;
    } else {
      return false;
    }
  }

}
