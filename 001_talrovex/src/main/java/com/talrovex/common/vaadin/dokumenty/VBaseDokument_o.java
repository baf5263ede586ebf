/*
 * Window that shows one document. Subclasses call the __add methods to build the tabs and rows.
 * __setModel copies the document's kind, its three dates and its description into fields, and
 * loads its EOD entries into a table. __updateModel and __rollbackModel are empty, so edits in
 * these fields are never written back to the DokumentVM.
 */
package com.talrovex.common.vaadin.dokumenty;

import com.talrovex.common.gmina.model.dokument.IDokument;
import com.talrovex.common.share.viewModel.dokumenty.Dokument2LVM;
import com.talrovex.common.share.viewModel.dokumenty.DokumentVM;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;

public class VBaseDokument_o extends BaseWindowDB2<DokumentVM> {
    private static final long serialVersionUID = 5868882742934959921L;

    protected final TextField2 edRodzaj = new TextField2(this, "Rodzaj");

    protected final PopupDateField2 edDataWydruku = new PopupDateField2(this, "Data wydruku");
    protected final PopupDateField2 edDataWyslania = new PopupDateField2(this, "Data wysłania");
    protected final PopupDateField2 edDataDoreczenia = new PopupDateField2(this, "Data doręczenia");

    protected final TextField2 edOpis = new TextField2(this, "Opis");
    /**
     * The columns, captions and alignment of this table come from TableModelDokument2.
     */
    protected final Table2<Dokument2LVM> tbEod = new Table2<Dokument2LVM>(new TableModelDokument2());

    public VBaseDokument_o(CBase2 akcje, String title, int width) {
        super(akcje, title, width);
        // The EOD table shows five rows at a time.
        tbEod.setPageLength(5);
    }

    protected void __addTabs() {
        add(getZakladki());
    }

    protected void __addTabDaneDokumentu() {
        addTab("Dane dokumentu");
        getTabFormatka().setHeightUndefined();
    }

    protected void __addRowRodzajIDaty() {
        addRow(edRodzaj, edDataWydruku, edDataWyslania, edDataDoreczenia);
    }

    protected void __addRowOpis() {
        addRow(edOpis);
    }

    protected void __addTabEOD() {
        addTab("EOD");
        // The id string is built from the runtime class name, so each subclass gets its own value.
        addTable(tbEod, 0, getClass().getName() + "#eod");
    }

    @Override
    public void __setModel(DokumentVM model) {
        // The fields are filled from getDok(), which must not be null, while the EOD table is
        // loaded from the separate getDok2() list.
        IDokument m = model.getDok();
        setText(edRodzaj, m.getKod());
        setDate(edDataWydruku, m.getDataWydruku());
        setDate(edDataWyslania, m.getDataWyslania());
        setDate(edDataDoreczenia, m.getDataDoreczenia());
        setText(edOpis, m.getOpis());
        tbEod.setModel(model.getDok2());
    }

    @Override
    public void __updateModel(DokumentVM model) {
    }

    @Override
    public void __rollbackModel(DokumentVM model) {
    }

}
