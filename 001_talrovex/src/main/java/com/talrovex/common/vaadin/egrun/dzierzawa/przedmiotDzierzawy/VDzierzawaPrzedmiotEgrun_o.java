/*
 * Window for one DzierzawaEgrunPrzedmiot. Two text fields show the share numerator and
 * denominator, and a table backed by TableModelDzierzawaObiektEgrun lists its objects. __setModel
 * fills both and preselects the first row. The controller then reads the selection through
 * __getIdObiekt and __getObiektFromTabela. The table field is package-visible so the controller
 * can compare it with the focused component.
 */
package com.talrovex.common.vaadin.egrun.dzierzawa.przedmiotDzierzawy;

import com.talrovex.common.share.egrun.DzierzawaEgrunObiekt;
import com.talrovex.common.share.egrun.DzierzawaEgrunPrzedmiot;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.egrun.dzierzawa.przedmiotDzierzawy.obiekt.TableModelDzierzawaObiektEgrun;
import com.talrovex.common.vaadin.window.BaseWindowDB2;

import java.util.ArrayList;
import java.util.List;

public class VDzierzawaPrzedmiotEgrun_o extends BaseWindowDB2<DzierzawaEgrunPrzedmiot> {
    private static final long serialVersionUID = -9069731248255312420L;

    private final TextField2 edUdzialLicznik = new TextField2(this, "Udział licznik", true);
    private final TextField2 edUdzialMianownik = new TextField2(this, "Udział mianownik", true);
    private List<DzierzawaEgrunObiekt> obiekty = new ArrayList<DzierzawaEgrunObiekt>();

    final Table2<DzierzawaEgrunObiekt> tbObiekty = new Table2<DzierzawaEgrunObiekt>(new TableModelDzierzawaObiektEgrun());

    public VDzierzawaPrzedmiotEgrun_o(CBase2 akcje, String title) {
        super(akcje, title, 800);
        getFormatka().setSizeFull();
        addRow();
        addField(edUdzialLicznik);
        addField(edUdzialMianownik);
        addTable(tbObiekty, 3);
        // Table settings are stored under a key made of this class's name plus "#obiety", so
        // renaming the class changes the key.
        addTableSettings(tbObiekty, getClass().getName() + "#obiety");
    }

    @Override
    public void __setModel(DzierzawaEgrunPrzedmiot model) {
        setInt(edUdzialLicznik, model.getUdzialLicznik());
        setInt(edUdzialMianownik, model.getUdzialMianownik());
        // obiekty now refers to the model's own list, which also becomes the table's data.
        obiekty = model.getObiektyDzierzawy();
        tbObiekty.setModel(obiekty);
        // On an empty list nothing is selected, so __getIdObiekt returns null and the controller's
        // open action does nothing.
        if (obiekty.size() > 0) {
            // Rows are selected by listID, and __getIdObiekt later casts the table value back to
            // Long.
            tbObiekty.select(obiekty.get(0).getListID());
        }
    }

    @Override
    public void __updateModel(DzierzawaEgrunPrzedmiot model) {
    }

    @Override
    public void __rollbackModel(DzierzawaEgrunPrzedmiot model) {
    }

    public Long __getIdObiekt() {
        return (Long) tbObiekty.getValue();
    }

    protected void __replaceObiektTableItem(DzierzawaEgrunObiekt obiekt) {
        tbObiekty.replaceTableItem(obiekt);
    }

    protected void __removeObiektTableItem(DzierzawaEgrunObiekt obiekt) {
        tbObiekty.removeTableItem(obiekt);
    }

    /**
     * Returns the selected object itself; the controller calls this only after __getIdObiekt has
     * returned a non-null id.
     */
    public DzierzawaEgrunObiekt __getObiektFromTabela() {
        return tbObiekty.getFirstSelectedItem();
    }
    
}
