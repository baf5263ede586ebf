/*
 * Read-only controller for a single share record. The constructor stores the record as the model
 * and takes its share number as the title text. createView builds and keeps the VUdzialEgrun_o
 * window. saveModel does nothing because no field is edited. wykonajAkcje maps the default action
 * to open, which ends by passing a null result to the callback; other actions go to the base
 * controller.
 */
package com.talrovex.common.vaadin.egrun.udzial;

import com.talrovex.common.share.egrun.UdzialyEgrun;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;
import com.vaadin.ui.Component;

public class CUdzialEgrun_o extends CBase2_o<UdzialyEgrun> {
    private static final long serialVersionUID = 181105086310699649L;

    private VUdzialEgrun_o view;

    //~ Constructors ................................................................................

    public CUdzialEgrun_o(CBase2 owner, UdzialyEgrun udzial) throws ServiceException {
        super("Udział", owner, udzial.getId());
        setModel(udzial);

        // Set after setModel so that model already holds the record passed in.
        titleMsg = model.getNumerUdzialu();

    }

    //~ Methods .....................................................................................

    @Override
    protected VUdzialEgrun_o createView() {
        // Kept in a field because wykonajAkcje reads the view's focused component and its
        // shareholder table.
        view = new VUdzialEgrun_o(this, getWindowTitle());
        return view;
    }

    @Override
    public void saveModel() throws ServiceException {
    // nie edytujemy żadnych pól w formatce więc nie ma potrzeby zapisywać modelu
    }

    @Override
    public void wykonajAkcje(final AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna) {
        if (akcja == AkcjaV.akDOMYSLNA) {
            // The default action is routed through open, so both end at the same callback.
            wykonajAkcje(AkcjaV.akOTWORZ, funkcjaPowrotna);
        } else if (akcja == AkcjaV.akOTWORZ) {
            //View Udziały
            Component.Focusable tb = view.getFocusedComponent();
            if (tb == view.tbUdzialowcy) {
            // nic nie robi
            }
            // The callback receives a null result whichever component has focus.
            wynik(funkcjaPowrotna, null);
        } else {
            super.wykonajAkcje(akcja, funkcjaPowrotna);
        }
    }
}
