/*
 * Turns one fixed-asset card and its planned write-offs into report XML. fillContent writes the
 * card's name, inventory number, opening value, write-down and rate onto the content element, then
 * appends a row node for each PlanOdpisVM. The latami flag, fixed at construction, shapes both
 * createPlanOdpisNode and createPlanOdpisHelpNode, so the two methods must change together. The
 * one-argument constructor leaves the card and model null, so fillContent passes null for each
 * card value and adds no rows.
 */
package com.talrovex.gmina.stw.report.planOd;

import com.talrovex.gmina.stw.report.BaseStwDS;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.share.stw.viewModel.PlanOdpisVM;

import java.util.Date;
import java.util.List;

import org.dom4j.Element;

/**
 * Planowane odpisy.
 */
public abstract class PlanOdpisDS extends BaseStwDS {

    /**
     * True gives one row per year; false adds the month number and monthly write-down to each row.
     */
    private final boolean latami;
    private final KartaVM karta;
    private final List<PlanOdpisVM> model;

    /**
     * Sets only the layout flag, with the card and model null; fillContent tolerates both.
     */
    public PlanOdpisDS(boolean latami) {
        super(null);
        this.latami = latami;
        this.karta = null;
        this.model = null;
    }

    public PlanOdpisDS(IStwSystem stwSystem, Date dataAkt, KartaVM karta, 
            List<PlanOdpisVM> model, boolean latami) {        
        // The report title follows the flag: "Planowane odpisy latami" when true, "Planowane
        // odpisy miesiącami" otherwise.
        super(stwSystem, dataAkt, 
                latami ? "Planowane odpisy latami" : "Planowane odpisy miesiącami", 
                null);
        this.latami = latami;
        this.karta = karta;
        this.model = model;
    }

    @Override
    public Element getHelpNode() {
        Element grupa = createHelpNode();
        addPole(grupa, "NAZWA", "Nazwa środka trwałego");
        addPole(grupa, "NR_INWEN", "Numer inwentarzowy środka trwałego");
        addPole(grupa, "WART_POCZ", "Wartość początkowa");
        addPole(grupa, "UMORZENIE", "Wartość umorzenia");
        addPole(grupa, "STAWKA", "Stawka amortyzacji");
        addNotNull(grupa, createPlanOdpisHelpNode());
        addSystemPola(grupa);
        return grupa;
    }
        
    @Override
    protected void fillContent(Element content) {
        addSystemAttribs(content);
        // Each card value is guarded separately, so a null card still produces all five attribute
        // calls, each given null.
        addAttrib(content, "NAZWA", karta == null ? null : karta.getNazwa());
        addAttrib(content, "NR_INWEN", karta == null ? null : karta.getNr_inwen());
        addAttribDotNFC(content, "WART_POCZ", karta == null ? null : karta.getK_wp());
        addAttribDotNFC(content, "UMORZENIE", karta == null ? null : karta.getK_um());
        addAttribDotNFC(content, "STAWKA", karta == null ? null : karta.getStawka_a());
        // A null model, as left by the one-argument constructor, skips the rows instead of
        // failing; an empty list also gives no rows.
        if (model != null) {
            for (PlanOdpisVM vm : model) {
                addNotNull(content, createPlanOdpisNode(vm));
            }
        }
    }
    
    /**
     * Always writes ROK, UM_ROK, UM_ROSNA and NETTO; a monthly plan adds MIES and UM_MIES, making
     * six values per row instead of four.
     */
    protected Element createPlanOdpisNode(PlanOdpisVM vm) {
        Element node = createWierszNode();
        addAttrib(node, "ROK", vm.getRok());
        if (!latami) {
            addAttrib(node, "MIES", vm.getMiesiac());
            addAttribDotNFC(node, "UM_MIES", vm.getUmoMiesiac());
        }
        addAttribDotNFC(node, "UM_ROK", vm.getUmoRok());
        addAttribDotNFC(node, "UM_ROSNA", vm.getUmoNarastajaco());
        addAttribDotNFC(node, "NETTO", vm.getWartoscNetto());
        return node;
    }
    
    /**
     * Lists the same keys under the same latami condition as createPlanOdpisNode, so any field
     * added there needs a matching entry here.
     */
    protected Element createPlanOdpisHelpNode() {
        Element grupa = createWierszHelpNode();
        addPole(grupa, "ROK", "Rok amortyzacji");
        if (!latami) {
            addPole(grupa, "MIES", "Miesiąc amortyzacji");
            addPole(grupa, "UM_MIES", "Wartość umorzenia w miesiącu");
        }
        addPole(grupa, "UM_ROK", "Wartość umorzenia w roku");
        addPole(grupa, "UM_ROSNA", "Wartość umorzenia rosnąco");
        addPole(grupa, "NETTO", "Wartość netto");
        return grupa;
    }

}
