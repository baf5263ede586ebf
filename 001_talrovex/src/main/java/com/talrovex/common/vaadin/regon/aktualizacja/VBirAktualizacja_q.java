/*
 * Shows the proposed BIR updates for one entity in a table and preselects the first row. When the
 * base view asks for the model to be updated, it passes the rows the user selected to
 * BirAktualizacja.uaktualnijEntity. The table height is fixed on attach.
 */
package com.talrovex.common.vaadin.regon.aktualizacja;

import com.talrovex.common.share.bir.BirAktualizacja;
import com.talrovex.common.share.bir.BirAktualizacjaVM;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.TableModelSelectable;
import com.talrovex.common.vaadin.window.VBase_q;

import java.util.List;

/**
 * Widok do akceptowania zmian powodowanych przez aktualizację na podstawie
 * danych z BIR.
 */
public class VBirAktualizacja_q extends VBase_q<BirAktualizacja.BirEntity> {

    private static final long serialVersionUID = -6263172503495207716L;

    private final Table2<BirAktualizacjaVM> tbBir;
    private final int pageLength;

    public VBirAktualizacja_q(CBase2 akcje, String title, Table2<BirAktualizacjaVM> tbBir, BirAktualizacja.BirEntity model, List<BirAktualizacjaVM> list, SelectListener<BirAktualizacja.BirEntity> listener) {
        super(akcje, title, 800, model, listener);
        this.tbBir = tbBir;
        // Keeps the visible rows between 5 and 15: 3 updates give 5 rows, 9 give 9, and 40 give
        // 15.
        this.pageLength = list.size() < 5 ? 5 : list.size() > 15 ? 15 : list.size();
        addTable(tbBir);
        tbBir.setSizeFull();
        getFormatka().setExpandRatio(tbBir, 1.0F);
        tbBir.setModel(list);
        tbBir.select(tbBir.firstItemId());
    }

    @Override
    public void attach() {
        // Set on every attach, before the base class attaches the window.
        tbBir.setPageLength(pageLength);
        super.attach();
    }

    @Override
    public void __updateModel(BirAktualizacja.BirEntity model) {
        // Zapisanie do pamięci.
        BirAktualizacja.uaktualnijEntity(((TableModelSelectable) tbBir.getTableModel()).getSelectedModel(tbBir.getModel()));
    }

}
