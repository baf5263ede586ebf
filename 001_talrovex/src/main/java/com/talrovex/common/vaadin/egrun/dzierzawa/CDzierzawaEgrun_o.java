/*
 * Shows one lease with tables of its shares, leased items and documents, and opens the row picked
 * in whichever of those tables has focus. Setting the model also sets the title text from the
 * lease identifier when one is present. createView keeps the view so wykonajAkcje can ask it for
 * the focused table and the selected row. The default action is routed to the open action. Each
 * kind of row opens through a controller that is reused per class and id when one is already
 * showing.
 */
package com.talrovex.common.vaadin.egrun.dzierzawa;

import com.talrovex.common.share.egrun.DzierzawaEgrun;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;
import com.talrovex.common.vaadin.egrun.dzierzawa.dokument.CDokumentEgrun_o;
import com.talrovex.common.vaadin.egrun.dzierzawa.przedmiotDzierzawy.CDzierzawaPrzedmiotEgrun_o;
import com.talrovex.common.vaadin.egrun.dzierzawa.udzial.CDzierzawaUdzialEgrun_o;
import com.talrovex.defbaz.annotation.Dfb;
import com.vaadin.ui.Component;

@Dfb.HelpContext(fn = "dzierz_wniosek", opis = "Dzierżawy na wniosek")
public class CDzierzawaEgrun_o extends CBase2_o<DzierzawaEgrun> {
    private static final long serialVersionUID = -5082358200699443351L;

    /**
     * Assigned only by createView. The open action reads it, so that action needs the view to
     * exist first.
     */
    private VDzierzawaEgrun_o view;

    public CDzierzawaEgrun_o(CBase2 owner, DzierzawaEgrun dzierzawa) throws ServiceException {
        super("Dzierżawa na wniosek", owner, dzierzawa.getId());

        setModel(dzierzawa);

        dodajAkcje(true, AkcjaV.akOTWORZ);
    }

    @Override
    protected void setModel(DzierzawaEgrun model) {
        // The model is dereferenced right after this, so it must be non-null. With a null
        // identifier, titleMsg keeps its earlier value.
        super.setModel(model);

        if (model.getIdentyfikatorDzierzawy() != null)
            titleMsg = model.getIdentyfikatorDzierzawy();
    }

    @Override
    protected VDzierzawaEgrun_o createView() {
        return view = new VDzierzawaEgrun_o(this, getWindowTitle());
    }

    @Override
    public void saveModel() throws ServiceException {
    }

    @Override
    public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {

        if (akcja == AkcjaV.akDOMYSLNA) {
            wykonajAkcje(AkcjaV.akOTWORZ, funkcjaPowrotna);
        } else if (akcja == AkcjaV.akOTWORZ) {
            // opens the row selected in whichever table currently has focus
            Component.Focusable tb = view.getFocusedComponent();
            // A table counts only when it has focus and a selected row id. When none matches,
            // nothing opens but wynik is still called.
            if (tb == view.tbUdzialy && view.__getIdUdzial() != null) {
                try {
                    // The share controller's constructor can throw, so lookup, construction and
                    // showView all sit in one try.
                    CBase2 ctrl = unikalnyController(CDzierzawaUdzialEgrun_o.class, view.__getIdUdzial());
                    if (ctrl == null)
                        ctrl = new CDzierzawaUdzialEgrun_o(this, view.__getUdzialFromTabela());
                    ctrl.showView();
                } catch (ServiceException e) {
                    callServiceError(e);
                }
            } else if (tb == view.tbPrzedmioty && view.__getIdPrzedmiot() != null) {
                CBase2 ctrl = unikalnyController(CDzierzawaPrzedmiotEgrun_o.class, view.__getIdPrzedmiot());
                // If construction fails, ctrl stays null after the error is reported, and the null
                // check below skips showView.
                if (ctrl == null) {
                    try {
                        ctrl = new CDzierzawaPrzedmiotEgrun_o(this, view.__getPrzedmiotFromTabela());
                    } catch (ServiceException e) {
                        callServiceError(e);
                    }
                }
                if (ctrl != null)
                    ctrl.showView();

            } else if (tb == view.tbDokumenty && view.__getIdDokument() != null) {
                CBase2 ctrl = unikalnyController(CDokumentEgrun_o.class, view.__getIdDokument());
                // The document controller takes both the id and the selected row.
                if (ctrl == null)
                    ctrl = new CDokumentEgrun_o(this, view.__getIdDokument(), view.__getDokumentFromTabela());
                ctrl.showView();
            }
            wynik(funkcjaPowrotna, null);
        } else
            super.wykonajAkcje(akcja, funkcjaPowrotna);

    }

}
