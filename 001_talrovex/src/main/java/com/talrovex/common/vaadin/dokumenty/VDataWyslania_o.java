/*
 * Dialog with a single date field for setting the send date on a list of documents. __setModel
 * fills the field and __updateModel copies it into every document, while __rollbackModel does
 * nothing.
 */
package com.talrovex.common.vaadin.dokumenty;

import com.talrovex.common.gmina.model.dokument.IDokument;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.ui.VerticalLayout;

import java.util.Date;
import java.util.List;

public class VDataWyslania_o extends BaseWindowDB2<List<IDokument>> {
    private static final long serialVersionUID = 1L;

    private final PopupDateField2 edDataWyslania = new PopupDateField2(this, "Data wysłania");

    public VDataWyslania_o(CBase2 akcje, String title) {
        super(akcje, title, 210);

        VerticalLayout vlDokument = new VerticalLayout();
        add(vlDokument);
        vlDokument.addComponent(edDataWyslania);

        // These initialisation calls run only once the date field is already in the layout.
        inicjuj();
        poInicjuj();
    }

    @Override
    public void __setModel(List<IDokument> model) {
        // Only a single document shows its own send date, with the controller's current date as
        // the fallback when it has none. For two or more documents, or an empty list, the current
        // date is always offered.
        if (model.size() == 1) {
            setDate(edDataWyslania, model.get(0).getDataWyslania() == null ? getAkcjeCtrl().getAktData() : model
                    .get(0).getDataWyslania());
        } else {
            setDate(edDataWyslania, getAkcjeCtrl().getAktData());
        }
    }

    @Override
    public void __updateModel(List<IDokument> model) {
        // The same date is set on every document in the list, replacing each earlier send date.
        Date data = getDate(edDataWyslania);
        for (IDokument m : model) {
            m.setDataWyslania(data);
        }
    }

    @Override
    public void __rollbackModel(List<IDokument> model) {
    }

}
