/*
 * Runs a window for picking one record from a list of BIR records the caller already holds. The
 * constructor wraps each record in a BirVM with its own ID. showView fills the table through the
 * find action, and the default or open action closes the window and hands the chosen record to the
 * listener. No search runs: find only shows again the list given at construction.
 */
package com.talrovex.common.vaadin.regon;

import com.talrovex.common.gmina.model.bir.IBIRModel;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.data.IBaseTableModel2;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller widoku wyboru adresu z bazy BIR.
 * 
 */
public class CBaseBirWybor_g extends CBase2_g<BirVM> {

    private static final long serialVersionUID = 1L;

    private final List<BirVM> existingModel;
    private final SelectListener<IBIRModel> listener;


    public CBaseBirWybor_g(String title, CBase2 owner, SelectListener<IBIRModel> listener, IBaseTableModel2<BirVM> tableModel, List<? extends IBIRModel> existingModel) {
        super(title, owner, tableModel);
        this.listener = listener;
        this.existingModel = new ArrayList<>(existingModel.size());
        // The pre-increment makes IDs start at 1, so three records get 1, 2 and 3, unique within
        // this list.
        long listIdGenerator = 0;
        for (IBIRModel birModel : existingModel) {
            this.existingModel.add(new BirVM(++listIdGenerator, birModel));
        }
        // Zapisanie akcji.
        dodajAkcje(false, AkcjaV.akZNAJDZ);
        dodajAkcje(true, AkcjaV.akDOMYSLNA);
        dodajAkcje(true, AkcjaV.akOTWORZ);
    }

    @Override
    public void showView() {
        super.showView();
        // Loads the rows as soon as the view is shown, so the user sees every record without
        // pressing find.
        wykonajAkcje(AkcjaV.akZNAJDZ, null);
    }

    @Override
    public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
        if (akcja == AkcjaV.akOTWORZ || akcja == AkcjaV.akDOMYSLNA) {
            wybierz(getFirstSelectedItem());
            wynik(funkcjaPowrotna, null);
        } else if (akcja == AkcjaV.akZNAJDZ) {
            setModel(existingModel);
        } else {
            super.wykonajAkcje(akcja, funkcjaPowrotna);
        }
    }

    void wybierz(final BirVM birVM) {
        wykonajAkcje(AkcjaV.akZAMKNIJ, new AkcjaV.WynikListener() {
            @Override
            public void akcjaWykonana(String wartoscPowrotna) {
                // The listener is called only when the close action reports the window as closed,
                // and it gets null if no row was selected.
                if ("ZAMKNI\u0118TE".equals(wartoscPowrotna)) {
                    listener.doSelect(birVM == null ? null : birVM.getModel());
                }
            }
        });
    }

}
