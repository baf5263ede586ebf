/*
 * Opens the two dialogs of the ELUD+/INFO+ data update: a search window whose row selection calls
 * Aktualizuj_1etap, and a comparison window whose OK calls Aktualizuj_3etap. Both methods only
 * wire listeners to controllers and show them, and the update work itself lives in
 * AktualizacjaEludInfo. In the comparison window, the difference list and a checkbox map are
 * shared by reference between this code, the controller and its view.
 */
package com.talrovex.common.vaadin.elud;

import com.talrovex.common.gmina.util.EludSynchronizer.EludField;
import com.talrovex.common.share.Eludable2;
import com.talrovex.common.share.Eludable2.RodzajOsoby;
import com.talrovex.common.share.elud.AktualizacjaEludInfo;
import com.talrovex.common.share.elud.OsobaElud;
import com.talrovex.common.share.elud.OsobaInfo;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.ButtonSelectCloseListener;
import com.talrovex.common.share.listener.ModelChangedListener;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.spring.SpringApplication;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Widoki dotyczące aktualizacji danych osoby z ELUD
 */
public final class AktualizacjaEludInfoV {
  private static final Log log = LogFactory.getLog(AktualizacjaEludInfo.class); 

  /** Okno wyszukiwania danych w bazach INFO i ELUD */
  public static final void showOknoWyszukiwaniaDanych(final CBase2 owner, final String title, final SpringApplication app
                                                    , final ModelChangedListener listener
                                                    , final AktualizacjaEludInfo.EludModel model
                                                    , final RodzajOsoby rodzajOsoby
                                                    , final boolean bazaE
                                                    , final boolean bazaI
                                                    , final AktualizacjaEludInfo.QrState qrState
                                                    , final EludField... def) {
    // The select callback passes the chosen record and this method's arguments to
    // Aktualizuj_1etap. It casts the system to Eludable2 at selection time, and the constructor
    // call casts it again now, so a system without that interface fails here.
    COsobaEludInfo_o ctrl = new COsobaEludInfo_o(owner, new ButtonSelectCloseListener<AktualizacjaEludInfo.OsobaElIn>() {
          private static final long serialVersionUID = 3310352098491791096L;
          @Override public void doClose() {}
          @Override public void doSelect(AktualizacjaEludInfo.OsobaElIn oei) { 
            AktualizacjaEludInfo.Aktualizuj_1etap(oei, listener, (Eludable2)app.getSystem(), app.getAktData(), model, rodzajOsoby, qrState, def);
          }
        }, rodzajOsoby, bazaE, bazaI, (Eludable2)app.getSystem());
    ctrl.showView();
  }   

  /** Okno aktualizacji danych (po porównaniu) */
  public static final void showOknoAktualizacjiDanych(final CBase2 owner, final String title, final SpringApplication app
                         , final ModelChangedListener listener, final OsobaElud osobaElud, final OsobaInfo osobaInfo, final AktualizacjaEludInfo.EludModel model
                         , final RodzajOsoby rodzajOsoby, Map<EludField, String> info, final List<EludField> sRoznice) {
    // Starts empty and is handed to the controller. doOk reads only the entries present when OK is
    // pressed, in EludField declaration order, which is the order EnumMap iterates in.
    final Map<EludField, CheckBox2> cbMap = new EnumMap<>(EludField.class);
    final ButtonOkCancelListener bOkCancelListener = new ButtonOkCancelListener() { 
        private static final long serialVersionUID = -3549345293528926857L;
    
        @Override
        public void doClose() { }
    
        @Override
        public void doOk() {
          // Filters sRoznice in place: a field whose checkbox reports false is dropped. For
          // example, differences [A, B] with A unticked leave [B]. A difference with no checkbox
          // in the map is kept.
          for (EludField ef : cbMap.keySet()) {
            if (!cbMap.get(ef).booleanValue()) sRoznice.remove(ef);
          } 
          // The listener hears of a change only when Aktualizuj_3etap returns true, so a run that
          // updates nothing triggers no refresh.
          final boolean somethingChanged = AktualizacjaEludInfo.Aktualizuj_3etap(osobaElud, osobaInfo, (Eludable2)app.getSystem(), model, rodzajOsoby, info, sRoznice);
          if(somethingChanged) {
            listener.modelChanged();
          }
        }
    };
    CAktualizacjaEludInfo_o ctrl = new CAktualizacjaEludInfo_o(owner, model, rodzajOsoby, info, sRoznice, cbMap, bOkCancelListener);
    ctrl.showView();
  }    
}
