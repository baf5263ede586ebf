/*
 * Builds the XML content of a report listing fixed assets on loan by pairing each document with
 * the card whose id equals the document's card id. fillContent writes the system attributes, then
 * walks the documents in order and emits one row per document from its first matching card.
 * Documents with no matching card produce no row. getHelpNode describes the same six row
 * attributes plus the system fields. fillContent needs both lists, so it must run on an instance
 * made with the list-taking constructor; the no-argument one leaves them null.
 */
package com.talrovex.gmina.stw.report;

import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.MainSM;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaRaportVM;

import java.util.Date;
import java.util.List;

import org.dom4j.Element;

public class ZestStUzyczDS extends BaseStwDS {

    private final List<KartaRaportVM> karty;
    private final List<DokumentVM> dokumenty;

    public ZestStUzyczDS() {
        super(new MainSM());
        karty = null;
        dokumenty = null;
    }

    public ZestStUzyczDS(IStwSystem system, Date aktData, MainSM mainSM, final List<KartaRaportVM> model, List<DokumentVM> dokumenty) {
        super(system, aktData, "Zestawienie środków trwałych w użyczeniu", mainSM);
        this.karty = model;
        this.dokumenty=dokumenty;
    }

    @Override
    protected void fillContent(Element content) {
        addSystemAttribs(content);
        // Rows follow document order, and each document scans the whole card list, so the work
        // grows as documents times cards.
        for (DokumentVM d:dokumenty){
            for (KartaRaportVM k:karty){
                if (d.getId_karta().equals(k.getId())){
                    addNotNull(content, createKartaDokumentNode(k,d));
                    // Only the first card with a matching id is used, so duplicate card ids never
                    // yield more than one row per document.
                    break;
                }
            }
        }
    }

    @Override
    public Element getHelpNode() {
        final Element grupa = createHelpNode();
        addNotNull(grupa, createKartaDokumentHelpNode());
        addSystemPola(grupa);
        return grupa;
    }

    /**
     * Inventory number, name and loan date come from the card, while department, reason and
     * planned return date come from the document. For example, DATA_ODD is the card's getData_zby
     * value.
     */
    protected static Element createKartaDokumentNode(final KartaRaportVM k, DokumentVM dokument) {
        final Element node = createWierszNode();
        addAttrib(node, "NR_INWEN", k.getNr_inwen());
        addAttrib(node, "NAZWA", k.getNazwa());
        addAttrib(node, "DZIAL_UZ", dokument.getNr_aktdz());
        addAttrib(node, "POWOD", dokument.getNr_aktPrzy_l());
        addAttrib(node, "DATA_ODD", k.getData_zby());
        addAttrib(node, "DATA_POWR", dokument.getData_pz());
        return node;
    }

    /**
     * The keys here must stay in step with those written by createKartaDokumentNode, since this
     * node tells report templates which row attributes exist.
     */
    protected static Element createKartaDokumentHelpNode() {
        final Element grupa = createWierszHelpNode();
        addPole(grupa, "NR_INWEN", "Numer inwentarzowy");
        addPole(grupa, "NAZWA", "Nazwa środka trwałego");
        addPole(grupa, "DZIAL_UZ", "Dział użyczenia");
        addPole(grupa, "POWOD", "Powód użyczenia");
        addPole(grupa, "DATA_ODD", "Data użyczenia");
        addPole(grupa, "DATA_POWR", "Planowana data powrotu z użyczenia");
        return grupa;
    }


}
