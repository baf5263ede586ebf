/*
 * Turns a list of WykazZestRumVM rows into a dom4j report element. Each row gets one numbered
 * group of ILOSC, WP and UM attributes per entry of slo, and the header gets totals for the same
 * entries. fillContent drives the work: it adds each row into a fresh razem while emitting that
 * row's node through createWykazNode, so the totals cover exactly the rows written. getHelpNode
 * and createWykazHelpNode list the same attribute names, with N standing for the 1-based position
 * in slo.
 */
package com.talrovex.gmina.stw.report.zestRum;

import com.talrovex.gmina.stw.report.WykazDS;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.slownik.umo.StSUMO;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.wykaz.WykazSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestRumVM;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dom4j.Element;

public class ZestRumDS extends WykazDS<WykazZestRumVM> {

    /**
     * The list order fixes the 1-based suffixes. fillContent and createWykazNode both walk it by
     * index, so header totals and row columns line up.
     */
    private final List<Object> slo;

    /**
     * Leaves slo empty, so no numbered attributes are written and LICZBA_RUM is 0.
     */
    public ZestRumDS(WykazHelper.WykazZakladka zakladka) {
        super(zakladka);
        slo = new ArrayList<>();
    }

    public ZestRumDS(IStwSystem system, Date aktData, WykazSM sm, List<WykazZestRumVM> model, List<Object> slo) {
        super(system, aktData, sm, model);
        this.slo = slo;
    }

    @Override
    protected void fillContent(Element content) {
        WykazZestRumVM razem = new WykazZestRumVM();
        for (int i = 0; i < model.size(); i++) {
            razem.dodaj(model.get(i));
            addNotNull(content, createWykazNode(model.get(i), i));
        }

        addAttrib(content, "DZIEN", wykazSm.getDzien());
        // Gives the count of numbered suffixes that follow. With two entries, RUMK_, RUMN_,
        // RILOSC_, RWP_ and RUM_ run _1 and _2.
        addAttrib(content, "LICZBA_RUM", Integer.valueOf(slo.size()));

        for (int i = 0; i < slo.size(); i++) {
            Object obj = slo.get(i);
            // A null result sends null for all three attributes. Positions 0, 1 and 2 feed the
            // ILOSC, WP and UM values, the same mapping createWykazNode uses.
            BigDecimal[] val = razem.getVal(obj);
            // Entries that are not StSUMO get the fixed strings Bez and rodzaju in place of
            // getRodzaj and getNazwa.
            addAttrib(content, "RUMK_" + (i + 1), obj instanceof StSUMO ? ((StSUMO) obj).getRodzaj() : "Bez");
            addAttrib(content, "RUMN_" + (i + 1), obj instanceof StSUMO ? ((StSUMO) obj).getNazwa() : "rodzaju");
            addAttribDotNFC(content, "RILOSC_" + (i + 1), val == null ? null : val[0], 4);
            addAttribDotNFC(content, "RWP_" + (i + 1), val == null ? null : val[1]);
            addAttribDotNFC(content, "RUM_" + (i + 1), val == null ? null : val[2]);
        }

        addSystemAttribs(content);

    }

    @Override
    public Element getHelpNode() {
        Element content = createHelpNode();

        addPole(content, "DZIEN", "Stan na dzień");
        addPole(content, "LICZBA_RUM", "Liczba rodzajów umorzenia");
        addPole(content, "RUMK_N", "Kod n-tego rodzaju umorzenia (n = 1,2,3...)");
        addPole(content, "RUMN_N", "Nazwa n-tego rodzaju umorzenia (n = 1,2,3...)");
        addPole(content, "RILOSC_N", "Ilość razem n-tego rodzaju umorzenia (n = 1,2,3...)");
        addPole(content, "RWP_N", "Wartość początkowa razem n-tego rodzaju umorzenia (n = 1,2,3...)");
        addPole(content, "RUM_N","Wartość umorzenia n-tego sposobu zwiększenia (n = 1,2,3...)");

        addSystemPola(content);

        addNotNull(content, createWykazHelpNode());

        return content;
    }

    @Override
    protected Element createWykazNode(WykazZestRumVM t, int lp) {
        Element node = super.createWykazNode(t, lp);

        // Uses the same slo order and array positions as the header loop in fillContent. For
        // example, with two entries the node gets ILOSC_1, WP_1, UM_1, ILOSC_2, WP_2 and UM_2.
        for (int i = 0; i < slo.size(); i++) {
            BigDecimal[] val = t.getVal(slo.get(i));
            addAttribDotNFC(node, "ILOSC_" + (i + 1), val == null ? null : val[0], 4);
            addAttribDotNFC(node, "WP_" + (i + 1), val == null ? null : val[1]);
            addAttribDotNFC(node, "UM_" + (i + 1), val == null ? null : val[2]);
        }
        return node;
    }

    @Override
    protected Element createWykazHelpNode() {
        Element grupa = super.createWykazHelpNode();
        addPole(grupa, "ILOSC_N", "Ilość n-tego rodzaju umorzenia (n = 1,2,3...)");
        addPole(grupa, "WP_N", "Wartość początkowa n-tego rodzaju umorzenia (n = 1,2,3...)");
        addPole(grupa, "UM_N", "Wartość umorzenia n-tego rodzaju umorzenia (n = 1,2,3...)");
        return grupa;
    }

}
