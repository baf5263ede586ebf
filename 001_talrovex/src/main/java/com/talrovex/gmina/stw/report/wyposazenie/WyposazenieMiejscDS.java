/*
 * Builds the equipment list grouped by place of use. fillContent writes the filter values and the
 * report date, then one MIEJSCE node for each map entry. Each MIEJSCE node holds the place name
 * from the list's first row, the quantity and value totals, one SKLADNIKI node per remaining row,
 * and a TYPY node for every card type selected in the search model. getHelpNode lists the same
 * attribute names and must change together with fillContent.
 */
package com.talrovex.gmina.stw.report.wyposazenie;

import com.talrovex.common.share.util.MathUtil;
import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.wykaz.WykazWyposazenieSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazWyposazenieVM;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Klasa implementująca wydruk wykazu wyposazenia wg miejsc.
 *
 */
public class WyposazenieMiejscDS extends WyposazenieDS {

    public WyposazenieMiejscDS() {
    	super();
    }
    
    public WyposazenieMiejscDS(IStwSystem system, Date aktData,
        WykazWyposazenieSM wykazSm,
        Map<Long, List<WykazWyposazenieVM>> map) {
        super(system, aktData, wykazSm, map);
    }

    @Override
    protected void fillContent(Element content) {
        addAttrib(content, "MIEJSCE_OD", wykazSm.getMieMiejsceOd());
        addAttrib(content, "MIEJSCE_DO", wykazSm.getMieMiejsceDo());
        addAttrib(content, "PLATNIK", wykazSm.getMiePlatnik());
        // The same payer value is written raw as PLATNIK and, through StwFormat.symbol, as PL_S.
        addAttrib(content, "PL_S", StwFormat.symbol(wykazSm.getMiePlatnik()));
        addAttrib(content, "DZIAL", wykazSm.getMieDzial());
        // Counts map keys, so a place whose list is empty is counted here even though no MIEJSCE
        // node is written for it.
        addAttrib(content, "LICZBA_M", model.size());
        
        // The as-of date from the search model wins; only when it is unset does the inherited data
        // field fill DATA.
        if (wykazSm.getMieDataNaDzien() != null) {
            addAttrib(content, "DATA", wykazSm.getMieDataNaDzien());
        }
        else {
            addAttrib(content, "DATA", data);
        }
        // Node order follows the key order of whatever Map was passed in; empty lists come back as
        // null from createMiejsceNode.
        for (Long id : model.keySet()) {
            addNotNull(content, createMiejsceNode(model.get(id)));
        }

        addSystemAttribs(content);
    }

    @Override
    public Element getHelpNode() {
        Element grupa = createHelpNode();
        addPole(grupa, "MIEJSCE_OD", "Miejsce użytkowania, od");
        addPole(grupa, "MIEJSCE_DO", "Miejsce użytkowania, do");
        addPole(grupa, "PLATNIK", "Płatnik");
        addPole(grupa, "PL_S", "Symbol płatnika");
        addPole(grupa, "DZIAL", "Dział");
        addPole(grupa, "LICZBA_M", "Liczba miejsc użytkowania w zestawieniu");
        addPole(grupa, "DATA", "Data sporządzenia wykazu");
        addPole(grupa, "SUMA_ILOSC", "Suma dla pozycji ilość");
        addPole(grupa, "SUMA_WARTOSC", "Suma wartości początkowych");

        addNotNull(grupa, createMiejsceHelpNode());
        addSystemPola(grupa);

        return grupa;
    }

    protected Element createMiejsceNode(List<WykazWyposazenieVM> list) {
        int size = list.size();
        // A group without even a header row yields no node.
        if (size == 0) {
            return null;
        }
        Element node = DocumentHelper.createElement("MIEJSCE");
        // pierwszy element listy opisuje miejsce, kolejne to składniki
        addAttrib(node, "MIEJSCE", list.get(0).getNazwa());

        // Totals cover the whole list, header included: for a header and two items, three rows are
        // summed but only two SKLADNIKI nodes follow.
        BigDecimal[] sumaWartosc = getSumaIloscWartosc(list);

        addAttribDotNFC(node, "SUMA_ILOSC", MathUtil.toZeroIfNull(sumaWartosc[0]), 4);
        addAttribDotNFC(node, "SUMA_WARTOSC", MathUtil.toZeroIfNull(sumaWartosc[1]));

        if (size > 1) {
            for (int i = 1; i < list.size(); i++) {
                addNotNull(node, createSkladnikiNode(list.get(i)));
            }
        }

        // The same selected card types are repeated under every place, whatever items that place
        // holds.
        for (SlownikTypyKart s : wykazSm.getMieStatus()) {
            addNotNull(node, createTypNode(s));
        }

        return node;
    }

    /** <p>Utworzenie nody xml.</p> */
    protected static Element createMiejsceHelpNode() {
        Element grupa = createGrupa("MIEJSCE", "Miejsce");
        addPole(grupa, "MIEJSCE", "Miejsce użytkowania");
        addNotNull(grupa, createSkladnikiHelpNode());
        addNotNull(grupa, createTypHelpNode());
        return grupa;
    }
}
