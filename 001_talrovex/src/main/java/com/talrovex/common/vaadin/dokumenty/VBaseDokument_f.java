/*
 * Abstract document search window that builds a fixed set of optional filter controls and lets
 * subclasses choose which ones appear. Each __addRow method puts its controls on a new row and
 * sets the matching is flag. __setSearchCriteria later copies values only from controls whose flag
 * is set, so a filter that was never added leaves its criteria field as it was. The constructor
 * fills both combos: document kinds from the system's list of printouts, and EOD options from
 * BaseDokumentSM.Eod with WSZYSTKIE preselected.
 */
package com.talrovex.common.vaadin.dokumenty;

import com.talrovex.common.gmina.reports.OpisDokumentu;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.viewModel.dokumenty.BaseDokumentSM;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;
import com.vaadin.v7.shared.ui.datefield.Resolution;

public abstract class VBaseDokument_f<S extends BaseDokumentSM> extends BaseWindowFind2 {
    private static final long serialVersionUID = -6531349518628959271L;

    /**
     * Each is flag stays false until its __addRow method runs, and it gates whether the matching
     * controls are read in __setSearchCriteria.
     */
    protected boolean isRodzajDokumentu = false;
    protected final ComboBox2 cbRodzajDokumentu = new ComboBox2<String>(this, "Rodzaj dokumentu", true);

    protected boolean isDataWydruku = false;
    /**
     * The print-date bounds carry minutes, while the send-date bounds below are set to whole days.
     */
    protected final PopupDateField2 edDataWydrukuOd = new PopupDateField2(this, "Data wydruku od");
    protected final PopupDateField2 edDataWydrukuDo = new PopupDateField2(this, "Data wydruku do");

    protected boolean isDataWyslania = false;
    protected final PopupDateField2 edDataWyslaniaOd = new PopupDateField2(this, "Data wysłania od");
    protected final PopupDateField2 edDataWyslaniaDo = new PopupDateField2(this, "Data wysłania do");

    protected boolean isEod = false;
    protected final ComboBox2 cbEod = new ComboBox2(this, "EOD");

    protected final SearchListener<S> searchListener;

    protected VBaseDokument_f(SearchListener<S> searchListener, int width) {
        super("Szukaj dokumentów", width);
        this.searchListener = searchListener;

        // Items are keyed by document code, with OpisDokumentu.toString as the caption, so the
        // combo's value is the code string that is later cast to String.
        for (OpisDokumentu o : AbstractStaleSystemowe.getListaWydrukow()) {
            cbRodzajDokumentu.addItem(o.getKod());
            cbRodzajDokumentu.setItemCaption(o.getKod(), o.toString());
        }

        edDataWydrukuOd.setDateFormat("yyyy.MM.dd HH:mm");
        edDataWydrukuOd.setResolution(Resolution.MINUTE);
        edDataWydrukuDo.setDateFormat("yyyy.MM.dd HH:mm");
        edDataWydrukuDo.setResolution(Resolution.MINUTE);

        edDataWyslaniaOd.setDateFormat("yyyy.MM.dd");
        edDataWyslaniaOd.setResolution(Resolution.DAY);
        edDataWyslaniaDo.setDateFormat("yyyy.MM.dd");
        edDataWyslaniaDo.setResolution(Resolution.DAY);

        for (BaseDokumentSM.Eod e : BaseDokumentSM.Eod.values()) {
            cbEod.addItem(e);
            cbEod.setItemCaption(e, e.opis);
        }
        // An added EOD row starts with WSZYSTKIE selected.
        cbEod.select(BaseDokumentSM.Eod.WSZYSTKIE);

    }

    /**
     * The __addRow methods lay out rows in the order in which a subclass calls them, each call
     * taking a new row.
     */
    protected void __addRowRodzajDokumentu() {
        BaseRow2 r = getNewRow();
        r.addComponent(cbRodzajDokumentu);
        isRodzajDokumentu = true;
    }

    protected void __addRowDatyWydruku() {
        BaseRow2 r = getNewRow();
        r.addComponent(edDataWydrukuOd);
        r.addComponent(edDataWydrukuDo);
        isDataWydruku = true;
    }

    protected void __addRowDatyWyslania() {
        BaseRow2 r = getNewRow();
        r.addComponent(edDataWyslaniaOd);
        r.addComponent(edDataWyslaniaDo);
        isDataWyslania = true;
    }

    protected void __addRowEod() {
        BaseRow2 r = getNewRow();
        r.addComponent(cbEod);
        isEod = true;
    }

    /**
     * Call this after the rows have been added, because the flags decide which fields are written.
     * Values are copied as they stand, so an empty selection passes through as whatever the
     * control returns.
     */
    protected void __setSearchCriteria(BaseDokumentSM criteria) {
        if (isRodzajDokumentu) {
            criteria.setKodDokumentu((String)cbRodzajDokumentu.getValue());
        }

        if (isDataWydruku) {
            criteria.setDataWydrukuOd(getDateTime(edDataWydrukuOd));
            criteria.setDataWydrukuDo(getDateTime(edDataWydrukuDo));
        }
        if (isDataWyslania) {
            criteria.setDataWysylkiOd(getDateTime(edDataWyslaniaOd));
            criteria.setDataWysylkiDo(getDateTime(edDataWyslaniaDo));
        }
        if (isEod) {
            // The cast holds because the constructor puts only Eod constants into cbEod.
            criteria.setEod((BaseDokumentSM.Eod)cbEod.getValue());
        }

    }

}
