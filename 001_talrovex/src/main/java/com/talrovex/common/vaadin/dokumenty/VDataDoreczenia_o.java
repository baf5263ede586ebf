/*
 * Dialog with a single date field for setting the delivery date on a list of documents. __setModel
 * fills the field and __updateModel copies it into every document, and __rollbackModel does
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

public class VDataDoreczenia_o extends BaseWindowDB2<List<IDokument>> {
    private static final long serialVersionUID = 1L;

    private final PopupDateField2 edDataDoreczenia = new PopupDateField2(this, "Data doręczenia");

    public VDataDoreczenia_o(CBase2 akcje, String title) {
        super(akcje, title, 220);

        VerticalLayout vlDokument = new VerticalLayout();
        add(vlDokument);
        vlDokument.addComponent(edDataDoreczenia);

        // These initialisation calls run only after the date field has been placed in the layout.
        inicjuj();
        poInicjuj();
    }

    @Override
    public void __setModel(List<IDokument> model) {
        // With exactly one document the field shows its delivery date, or the controller's current
        // date when it has none. With several documents, or none, the current date is offered
        // instead, so no existing date is shown.
        if (model.size() == 1) {
            setDate(edDataDoreczenia, model.get(0).getDataDoreczenia() == null ? getAkcjeCtrl().getAktData() : model
                    .get(0).getDataDoreczenia());
        } else {
            setDate(edDataDoreczenia, getAkcjeCtrl().getAktData());
        }
    }

    @Override
    public void __updateModel(List<IDokument> model) {
        // The one date read here is written to every document, replacing each earlier delivery
        // date.
        Date data = getDate(edDataDoreczenia);
        for (IDokument m : model) {
            m.setDataDoreczenia(data);
        }
    }

    @Override
    public void __rollbackModel(List<IDokument> model) {
    }

}
