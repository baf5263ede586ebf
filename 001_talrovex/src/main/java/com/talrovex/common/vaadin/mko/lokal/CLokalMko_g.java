/*
 * Shows a searchable list of premises and hands the chosen one to a caller-supplied listener. The
 * Find action opens a search window, which calls back doSearch with the criteria. doSearch
 * remembers those criteria, queries the system through Mkoable and loads the results into the
 * table, and doRefresh repeats the last query. The Open and default actions close the window and
 * pass the first selected item on.
 */
package com.talrovex.common.vaadin.mko.lokal;

import com.talrovex.common.share.Mkoable;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.mko.BudynekMkoSM;
import com.talrovex.common.share.mko.LokalMko;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.List;

/**
 * Kartoteka lokali z MKO+
 */
@Dfb.HelpContext(fn = "kart_lok_mko", opis = "Kartoteka lokali z MKO+")
public class CLokalMko_g extends CBase2_g<LokalMko> implements SearchListener<BudynekMkoSM> {

  private static final long serialVersionUID = 4078288078257729378L;

  public interface LokalMkoListener {
    void doLokal(LokalMko lokalMko);
  }

  /**
   * Called only when an item is actually selected, after this window has been told to close.
   */
  private final LokalMkoListener listener;
  /**
   * Null until the first search, which makes doRefresh return false.
   */
  private BudynekMkoSM searchModel = null;

  public CLokalMko_g(String title, SpringApplication application, LokalMkoListener lokalMkoListener) {
    super(title, application, new TableModelLokalMko());
    super.windowWidth = 800;

    // Listener dla wyboru lokalu
    this.listener = lokalMkoListener;

    this.dodajAkcje(true, AkcjaV.akZNAJDZ);
    this.dodajAkcje(true, AkcjaV.akOTWORZ);
  }

  @Override
  public void wykonajAkcje(AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna) {
    if (akcja == AkcjaV.akZNAJDZ) {
      // The search window is built once and reused, so its field values survive between openings;
      // a failure loading the precinct list is reported through callServiceError.
      if (f == null) {
        try {
          f = new VLokalMko_f(this, ((Mkoable) getSystem()).findObrebyMienia());
        } catch (ServiceException e) {
          callServiceError(e);
        }
      }
      showModal(f);
      // The callback completes at once with null; results arrive later through doSearch.
      wynik(funkcjaPowrotna, null);
      return;
    } else if (akcja == AkcjaV.akOTWORZ || akcja == AkcjaV.akDOMYSLNA) {
      // Wybór lokalu
      final LokalMko p = this.getFirstSelectedItem();
      if (p != null) {
        // With nothing selected the window stays open and the listener is not called.
        wykonajAkcje(AkcjaV.akZAMKNIJ);
        listener.doLokal(p);
      }
      wynik(funkcjaPowrotna, null);
    } else {
      super.wykonajAkcje(akcja, funkcjaPowrotna);
    }
  }

  // ///////////////////////////////////////////////////////////////////////////////////
  // SearchListener (Szukaj)

  @Override
  public void doSearch(BudynekMkoSM sm) {
    // zapamiętanie kryteriów dla doRefresh
    searchModel = sm;
    try {
      final List<LokalMko> listBud = ((Mkoable) getSystem()).findLokaleByCriteria(sm);
      setModel(listBud, null, true);
    } catch (ServiceException e) {
      callServiceError(e);
    }
  }

  @Override
  public boolean doRefresh() {
    if (searchModel != null) {
      doSearch(searchModel);
      return true;
    }
    return false;
  }
}
