/*
 * Builds the amortisation-plan listing as dom4j elements. fillContent walks the model once,
 * emitting a node per row through createWykazNode while summing every row into a running total.
 * The total is then written as R-prefixed attributes next to the day, its year and ten year-number
 * columns. getHelpNode and createWykazHelpNode describe the same names with their labels: the ten
 * yearly columns always appear, but the opening value, write-down, net value and rate fields only
 * appear for the NUMERY tab. The one-argument constructor fixes the tab; the four-argument one
 * carries the data to fill.
 */
package com.talrovex.gmina.stw.report.planAmo;

import com.talrovex.common.share.util.DTUtil;
import com.talrovex.gmina.stw.report.WykazDS;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.wykaz.WykazPlanAmoVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazSM;

import java.util.Date;
import java.util.List;

import org.dom4j.Element;

/**
 * Wykaz - plan amortyzacji - w podziale wg podanych kryteriów.
 */
public class PlanAmoDS extends WykazDS<WykazPlanAmoVM> {

    public PlanAmoDS(WykazHelper.WykazZakladka zakladka) {
        super(zakladka);
    }
    
    public PlanAmoDS(IStwSystem stwSystem, Date dataAkt, WykazSM wykazSm, List<WykazPlanAmoVM> model) {
        super(stwSystem, dataAkt, wykazSm, model);
    }

    @Override
    protected void fillContent(Element content) {
        // Accumulates every row through dodaj, so the R-prefixed attributes are totals over the
        // whole model; with an empty model they come from a freshly built WykazPlanAmoVM.
        WykazPlanAmoVM razem = new WykazPlanAmoVM();
        for (int i = 0; i < model.size(); i++) {
            razem.dodaj(model.get(i));
            // The zero-based list index is passed as lp, so the first row gets 0.
            addNotNull(content, createWykazNode(model.get(i), i));
        }
        addAttrib(content, "ROK", DTUtil.getYear(wykazSm.getDzien()));
        addAttrib(content, "DZIEN", wykazSm.getDzien());
        // ROK_1 to ROK_10 hold the numbers 1 to 10 themselves, not calendar years; the bound 11 is
        // exclusive, giving ten columns to match getWart(1..10).
        for (int i = 1; i < 11; i++) {
            addAttrib(content, "ROK_" + i, i);
        }
        addAttribDotNFC(content, "RPOCZA", razem.getPocza());
        addAttribDotNFC(content, "RUMORZE", razem.getUmorze());
        addAttribDotNFC(content, "RNETTO", razem.getNetto());
        for (int i = 1; i < 11; i++) {
            addAttribDotNFC(content, "RWART_" + i, razem.getWart(i));
        }
        addSystemAttribs(content);
    }

    @Override
    public Element getHelpNode() {
        Element content = createHelpNode();
        addPole(content, "ROK", "Rok");
        addPole(content, "DZIEN", "Stan na dzień");
        for (int i = 1; i < 11; i++) {
            addPole(content, "ROK_" + i, "Rok " + i);
        }
        // The totals are written by fillContent for every tab, but they are only described in help
        // when the tab is NUMERY.
        if (WykazHelper.WykazZakladka.NUMERY.equals(zakladka)) {
            addPole(content, "RPOCZA", "Wartość początkowa razem");
            addPole(content, "RUMORZE", "Wartość umorzenia razem");
            addPole(content, "RNETTO", "Wartość netto razem");
        }
        for (int i = 1; i < 11; i++) {
            addPole(content, "RWART_" + i, "Wartość umorzenia w roku " + i + " razem");
        }
        addSystemPola(content);
        addNotNull(content, createWykazHelpNode());
        return content;
    }
                 
    /**
     * Extends the base row node with the row's values and its ten yearly write-downs, WART_1 to
     * WART_10, using the same 1..10 indexing as the totals.
     */
    @Override
    protected Element createWykazNode(WykazPlanAmoVM t, int lp) {
        Element node = super.createWykazNode(t, lp);
        addAttribDotNFC(node, "POCZA", t.getPocza());
        addAttribDotNFC(node, "UMORZE", t.getUmorze());
        addAttribDotNFC(node, "NETTO", t.getNetto());
        addAttribDotNFC(node, "STAWKA", t.getStawka());
        for (int i = 1; i < 11; i++) {
            addAttribDotNFC(node, "WART_" + i, t.getWart(i));
        }
        return node;
    }
    
    @Override
    protected Element createWykazHelpNode() {
        Element grupa = super.createWykazHelpNode();
        // Keep this condition in step with the one in getHelpNode so row and total help stay
        // consistent.
        if (WykazHelper.WykazZakladka.NUMERY.equals(zakladka)) {
            addPole(grupa, "POCZA", "Wartość początkowa");
            addPole(grupa, "UMORZE", "Wartość umorzenia");
            addPole(grupa, "NETTO", "Wartość netto");
            addPole(grupa, "STAWKA", "Stawka amortyzacji");
        }
        for (int i = 1; i < 11; i++) {
            addPole(grupa, "WART_" + i, "Wartość umorzenia w roku " + i + " razem");
        }
        return grupa;
    }

}
