/*
 * Shows a DzierzawaEgrunPrzedmiot in a VDzierzawaPrzedmiotEgrun_o window and, on the akOTWORZ
 * action, opens a detail controller for the object row selected in that window's table. The
 * constructor sets the model and registers the action, and createView builds the window and keeps
 * it, so wykonajAkcje can read its focus and selection. The kind of the selected
 * DzierzawaEgrunObiekt picks the controller: JEDNOSTKA rows dispatch on the unit's rodzaj key,
 * while DZIALKA and BUDYNEK rows reuse a controller already open for the same id. Every other
 * action goes to CBase2_o.
 */
package com.talrovex.common.vaadin.egrun.dzierzawa.przedmiotDzierzawy;

import com.talrovex.common.share.egrun.DzierzawaEgrunObiekt;
import com.talrovex.common.share.egrun.DzierzawaEgrunPrzedmiot;
import com.talrovex.common.share.egrun.JednostkaRejestrowaEgrun;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;
import com.talrovex.common.vaadin.egrun.budynek.CBudynekEgrun_o;
import com.talrovex.common.vaadin.egrun.dzialka.CDzialkaEgrun_o;
import com.talrovex.common.vaadin.egrun.jednostka.CJednostkaBudEgrun_o;
import com.talrovex.common.vaadin.egrun.jednostka.CJednostkaGruEgrun_o;
import com.talrovex.common.vaadin.egrun.jednostka.CJednostkaLokEgrun_o;
import com.vaadin.ui.Component;

public class CDzierzawaPrzedmiotEgrun_o extends CBase2_o<DzierzawaEgrunPrzedmiot> {
    private static final long serialVersionUID = 5518115399597369753L;

    /**
     * Set by createView and read by wykonajAkcje for focus and selection, so the action relies on
     * the view having been created first.
     */
    private VDzierzawaPrzedmiotEgrun_o view;

    public CDzierzawaPrzedmiotEgrun_o(CBase2 owner, DzierzawaEgrunPrzedmiot przedmiot) throws ServiceException {
        // przedmiot must be non-null, because its id is read here before anything else and handed
        // to the base class with the title.
        super("Przedmiot dzierżawy", owner, przedmiot.getId());
        setModel(przedmiot);
        dodajAkcje(true, AkcjaV.akOTWORZ);
    }

    @Override
    protected VDzierzawaPrzedmiotEgrun_o createView() {
        // The same instance is returned to the base class and kept here, so the action handler
        // works on the window that is actually shown.
        view = new VDzierzawaPrzedmiotEgrun_o(this, getWindowTitle());
        return view;
    }

    @Override
    public void saveModel() throws ServiceException {
    }

    @Override
    public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
        if (akcja == AkcjaV.akOTWORZ) {
            // Opening happens only when the objects table holds focus; otherwise nothing opens,
            // but the callback below is still answered.
            Component.Focusable fokusowany = view.getFocusedComponent();
            if (fokusowany == view.tbObiekty) {
                // A null id means no row is selected, for example when the object list was empty,
                // so nothing opens.
                if (view.__getIdObiekt() != null) {
                    DzierzawaEgrunObiekt obiekt = view.__getObiektFromTabela();
                    if (obiekt.getObiekt() == DzierzawaEgrunObiekt.Obiekt.JEDNOSTKA) {
                        try {
                            JednostkaRejestrowaEgrun jednostka = obiekt.getJednostkaRejestrowa();
                            // A unit with no rodzaj, no key, or a key other than "1", "2" or "3"
                            // opens nothing. Each matching key builds a new controller; unlike the
                            // branches below, there is no lookup of one already open.
                            if (jednostka.getRodzajJednostki() != null && jednostka.getRodzajJednostki().getKlucz() != null) {
                                if ("1".equals(jednostka.getRodzajJednostki().getKlucz())) {
                                    CJednostkaGruEgrun_o ctrl = new CJednostkaGruEgrun_o(this, jednostka);
                                    ctrl.showView();
                                } else if ("2".equals(jednostka.getRodzajJednostki().getKlucz())) {
                                    CJednostkaBudEgrun_o ctrl = new CJednostkaBudEgrun_o(this, jednostka);
                                    ctrl.showView();
                                } else if ("3".equals(jednostka.getRodzajJednostki().getKlucz())) {
                                    CJednostkaLokEgrun_o ctrl = new CJednostkaLokEgrun_o(this, jednostka);
                                    ctrl.showView();
                                }
                            }
                        } catch (ServiceException e) {
                            callServiceError(e);
                        }
                    }  else if (obiekt.getObiekt() == DzierzawaEgrunObiekt.Obiekt.DZIALKA) {
                        // Reuses a CDzialkaEgrun_o already open for this dzialka id; only when the
                        // lookup returns null is a new one built.
                        CBase2 ctrl = unikalnyController(CDzialkaEgrun_o.class,
                                obiekt.getDzialka().getId());
                        if (ctrl == null) {
                            try {
                                ctrl = new CDzialkaEgrun_o(this, obiekt.getDzialka());
                            } catch (ServiceException e) {
                                callServiceError(e);
                            }
                        }
                        // ctrl is still null when the constructor threw, so showView is skipped
                        // after the error has been reported.
                        if (ctrl != null) {
                            ctrl.showView();
                        }
                    } else if (obiekt.getObiekt() == DzierzawaEgrunObiekt.Obiekt.BUDYNEK) {
                        // Same reuse-or-create pattern as the DZIALKA branch, keyed on the budynek
                        // id.
                        CBase2 ctrl = unikalnyController(CBudynekEgrun_o.class,
                                obiekt.getBudynek().getId());
                        if (ctrl == null) {
                            try {
                                ctrl = new CBudynekEgrun_o(this, obiekt.getBudynek());
                            } catch (ServiceException e) {
                                callServiceError(e);
                            }
                        }
                        if (ctrl != null) {
                            ctrl.showView();
                        }
                    } 
                }
            }
            // The callback gets a null result on every akOTWORZ path: when a window opened, when
            // nothing was selected and after an error.
            wynik(funkcjaPowrotna, null);
        } else {
            super.wykonajAkcje(akcja, funkcjaPowrotna);
        }
    }
}
