/*
 * Controller for the properties window of one document. CBaseDokument_g builds it with a loaded
 * DokumentVM, the window title comes from the printout title, and the owning register supplies the
 * view. saveModel is empty, so nothing is ever saved from this window.
 */
package com.talrovex.common.vaadin.dokumenty;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.viewModel.dokumenty.DokumentVM;
import com.talrovex.common.vaadin.controller.CBase2_o;

/**
 * Kontroler do obsługi Właściwosci dokumentu.
 */
public class CBaseDokument_o extends CBase2_o<DokumentVM> {

    private static final long serialVersionUID = 4756822320687214010L;

    //--------------------------------------------------------------------------
    
    private final CBaseDokument_g<?, ?> owner;

    //--------------------------------------------------------------------------
    /**
     * Konstruktor.
     *
     * @param owner kontroler kartoteki dokumentów.
     *
     * @param model wydruk.
     */
    public CBaseDokument_o(CBaseDokument_g<?, ?> owner, DokumentVM model) {
        // The document id goes to the superclass, and the register queries unikalnyController and
        // sprawdzOkno with this class and a row id.
        super("Wydruk: " + model.getDok().getTytulWydruku(), owner, model.getDok().getId());
        this.owner = owner;
        setModel(model);
    }

    @Override
    protected VBaseDokument_o createView() {
        // View creation is delegated to the owner's abstract factory, so each register subclass
        // decides which properties view is shown.
        return owner.newVDokument_o(this, getWindowTitle());
    }
    //--------------------------------------------------------------------------
    /**
     * {@inheritDoc}.
     * <p>
     * Nie zapisuje niczego.
     *
     * @throws com.talrovex.common.share.exception.ServiceException
     */
    @Override
    public void saveModel() throws ServiceException {
    }
}
