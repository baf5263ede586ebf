/*
 * Builds the report of fixed assets that are out for repair by joining repair documents to asset
 * cards. fillContent adds one row for each document that has a matching card, in document order.
 * Unlike the off-balance report, it computes no totals. getHelpNode describes the row attributes,
 * and createKartaDokumentHelpNode must stay in step with createKartaDokumentNode. The no-argument
 * constructor leaves both lists null and suits only getHelpNode.
 */
package com.talrovex.gmina.stw.report;

import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.MainSM;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaRaportVM;

import java.util.Date;
import java.util.List;

import org.dom4j.Element;

public class ZestStNaprDS extends BaseStwDS {
    private final List<KartaRaportVM> karty;
    private final List<DokumentVM> dokumenty;


    public ZestStNaprDS() {
        super(new MainSM());
        karty = null;
        dokumenty = null;
    }


    public ZestStNaprDS(final IStwSystem system, final Date aktData, final MainSM sm, final List<KartaRaportVM> model,
            final List<DokumentVM> dokumenty) {
        super(system, aktData, "Zestawienie środków trwałych w naprawie", sm);
        karty = model;
        this.dokumenty = dokumenty;
    }


    @Override
    protected void fillContent(final Element content) {
        addSystemAttribs(content);

        // Each document is joined to the first card with an equal id, and the break stops the
        // search there. Documents without a match are skipped, and a card that several documents
        // refer to appears once for each of them. getId_karta must be non-null, because equals is
        // called on it.
        for (final DokumentVM d : dokumenty)
            for (final KartaRaportVM k : karty)
                if (d.getId_karta().equals(k.getId())) {
                    addNotNull(content, createKartaDokumentNode(k, d));
                    break;
                }
    }


    @Override
    public Element getHelpNode() {
        final Element grupa = createHelpNode();
        addNotNull(grupa, createKartaDokumentHelpNode());
        addSystemPola(grupa);
        return grupa;
    }


    protected static Element createKartaDokumentNode(final KartaRaportVM k, final DokumentVM dokument) {
        final Element node = createWierszNode();

        addAttrib(node, "NR_INWEN", k.getNr_inwen());
        addAttrib(node, "NAZWA", k.getNazwa());

        // The reason and the planned return date come from the document. The date handed over
        // comes from the card's data_zby.
        addAttrib(node, "POWOD", dokument.getNr_aktPrzy_l());
        addAttrib(node, "DATA_ODD", k.getData_zby());
        addAttrib(node, "DATA_POWR", dokument.getData_pz());
        return node;
    }


    protected static Element createKartaDokumentHelpNode() {
        final Element grupa = createWierszHelpNode();

        addPole(grupa, "NR_INWEN", "Numer inwentarzowy");
        addPole(grupa, "NAZWA", "Nazwa środka trwałego");
        addPole(grupa, "POWOD", "Powód oddania do naprawy");
        addPole(grupa, "DATA_ODD", "Data oddania do naprawy");
        addPole(grupa, "DATA_POWR", "Planowana data powrotu z naprawy");
        return grupa;
    }
}
