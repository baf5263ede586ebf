/*
 * Controller for a dialog that sets one send date on a list of documents: the view it creates
 * writes the date into every entry, and saveModel hands each entry to the system.
 */
package com.talrovex.common.vaadin.dokumenty;

import com.talrovex.common.gmina.model.dokument.IDokument;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;

import java.util.List;

public class CDataWyslania_o extends CBase2_o<List<IDokument>> {
    private static final long serialVersionUID = -6041489244735438972L;

    public CDataWyslania_o(CBase2 owner, List<IDokument> model) {
        super("Rejestracja daty wysłania", owner);
        setModel(model);
    }

    @Override
    protected VDataWyslania_o createView() {
        return new VDataWyslania_o(this, getWindowTitle());
    }

    @Override
    public void saveModel() throws ServiceException {
        // Saves one document per call, and the first ServiceException stops the loop, so the
        // remaining documents are not passed on.
        for (IDokument m : model) {
            getSystem().saveDataWyslaniaDokumentu(m);
        }
    }

}
