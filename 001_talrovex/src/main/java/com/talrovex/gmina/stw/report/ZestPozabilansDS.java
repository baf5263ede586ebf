/*
 * Builds the report of assets held off the balance sheet by joining documents to asset cards and
 * summing the cards' initial values. fillContent drives the output: for each document it finds the
 * matching card and adds a row and that card's value to the total. getHelpNode describes the same
 * attributes, and the row help must stay in step with createKartaDokumentNode. The no-argument
 * constructor leaves both lists null, so it is fit only for getHelpNode.
 */
package com.talrovex.gmina.stw.report;

import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.MainSM;
import com.talrovex.share.stw.util.StwMath;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaRaportVM;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.dom4j.Element;

public class ZestPozabilansDS extends BaseStwDS {
    private final List<KartaRaportVM> karty;
    private final List<DokumentVM> dokumenty;

    public ZestPozabilansDS() {
        super(new MainSM());
        karty = null;
        dokumenty = null;
    }


    public ZestPozabilansDS(final IStwSystem system, final Date aktData, final MainSM sm,
            final List<KartaRaportVM> model, final List<DokumentVM> dokumenty) {
        super(system, aktData, "Zestawienie środków w ewidencji pozabilansowej", sm);
        karty = model;
        this.dokumenty = dokumenty;
    }


    @Override
    protected void fillContent(final Element content) {
        addSystemAttribs(content);

        // Running total of k_wp for the matched cards only, written once after all rows have been
        // added.
        BigDecimal wp = BigDecimal.ZERO;
        // Rows follow document order. Each document is joined to the first card whose id equals
        // its id_karta, and the break stops the search there. A document with no matching card
        // adds nothing. A card that two documents refer to appears twice and is counted twice in
        // the total. getId_karta must be non-null, because equals is called on it.
        for (final DokumentVM d : dokumenty)
            for (final KartaRaportVM k : karty)
                if (d.getId_karta().equals(k.getId())) {
                    addNotNull(content, createKartaDokumentNode(k, d));
                    wp = StwMath.dodaj(wp, k.getK_wp());
                    break;
                }
        addAttribDotNFC(content, "WARTOSC_RAZEM", wp);
    }


    @Override
    public Element getHelpNode() {
        final Element grupa = createHelpNode();
        addNotNull(grupa, createKartaDokumentHelpNode());
        addPole(grupa, "WARTOSC_RAZEM", "Wartość początkowa - razem");
        addSystemPola(grupa);
        return grupa;
    }


    protected static Element createKartaDokumentNode(final KartaRaportVM k, final DokumentVM dokument) {
        final Element node = createWierszNode();

        addAttrib(node, "NR_INWEN", k.getNr_inwen());
        addAttrib(node, "NAZWA", k.getNazwa());
        addAttrib(node, "MIARA", k.getNr_aktjm());
        // The quantity is formatted with 4 decimal places. The value uses the default precision of
        // addAttribDotNFC.
        addAttribDotNFC(node, "ILOSC", k.getIlosc(), 4);
        addAttribDotNFC(node, "WARTOSC", k.getK_wp());

        // The supplier comes from the document, not from the card.
        addAttrib(node, "DOSTAWCA", (dokument).getNr_aktdost());
        return node;
    }


    protected static Element createKartaDokumentHelpNode() {
        final Element grupa = createWierszHelpNode();

        addPole(grupa, "NR_INWEN", "Numer inwentarzowy");
        addPole(grupa, "NAZWA", "Nazwa środka trwałego");
        addPole(grupa, "MIARA", "Jednostka miary");
        addPole(grupa, "ILOSC", "Ilość składnika majątkowego");
        addPole(grupa, "WARTOSC", "Wartość początkowa");
        addPole(grupa, "DOSTAWCA", "Dostawca");
        return grupa;
    }
}
