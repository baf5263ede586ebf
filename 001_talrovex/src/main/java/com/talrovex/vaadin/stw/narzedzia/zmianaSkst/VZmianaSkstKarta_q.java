/*
 * Modal window that lists a set of cards in one full-size table. The cards are wrapped in list
 * view models, the first row is selected, and the page length is fitted to the number of cards.
 */
package com.talrovex.vaadin.stw.narzedzia.zmianaSkst;

import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.window.VBase_q;
import com.talrovex.share.stw.viewModel.KartaLVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.vaadin.stw.VHelperStw;
import com.talrovex.vaadin.stw.karta.KartaTM;

import java.util.ArrayList;
import java.util.List;

public class VZmianaSkstKarta_q extends VBase_q<List<KartaVM>> {
    private static final long serialVersionUID = -2448346616595570705L;
//region Zmienne
    private final Table2<KartaLVM> tbKarta = new Table2<>(new KartaTM(null, this));

//endregion
//region Konstruktor
    public VZmianaSkstKarta_q(String windowTitle, List<KartaVM> model, SelectListener<List<KartaVM>> listener) {
        // 800 is passed as the window width. Unlike the row window, no action controller is
        // passed.
        super(windowTitle, 800, model, listener);

        getFormatka().addComponent(tbKarta);
        getFormatka().setSizeFull();
        // The table takes all spare height.
        getFormatka().setExpandRatio(tbKarta, 1);

        tbKarta.setSizeFull();
    }

//endregion
//region view methods
    @SuppressWarnings("unchecked")
    @Override
    public void __setModel(List<KartaVM> model) {
        // The table works on KartaLVM rows, so each KartaVM is wrapped before being set.
        List<KartaLVM> list = new ArrayList<>();
        for (KartaVM k: model)
            list.add(new KartaLVM(k));

        tbKarta.setModel(list);
        tbKarta.select(tbKarta.firstItemId());
        // The visible row count follows the number of cards.
        VHelperStw.setPageLength(tbKarta, model.size());
    }

//endregion
}
