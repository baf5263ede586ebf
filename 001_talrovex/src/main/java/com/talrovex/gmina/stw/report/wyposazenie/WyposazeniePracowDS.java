/*
 * Builds the equipment list grouped by responsible employee. fillContent writes the person range,
 * place and department filters, the group count and the report date, then one PRACOWNIK node per
 * map entry. Each PRACOWNIK node takes the employee name from the first row of its list, carries
 * the quantity and value totals, one SKLADNIKI node per later row and a TYPY node for each
 * selected card type. getHelpNode documents the same attribute names, so the two methods must stay
 * in step.
 */
package com.talrovex.gmina.stw.report.wyposazenie;

import com.talrovex.common.share.util.MathUtil;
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
 * Klasa implementująca wydruk wykazu wyposazenia wg pracowników.
 *
 */
public class WyposazeniePracowDS extends WyposazenieDS {
    
    public WyposazeniePracowDS() {
    	super();
    }

    public WyposazeniePracowDS(IStwSystem system, Date aktData,
        WykazWyposazenieSM wykazSm,
        Map<Long, List<WykazWyposazenieVM>> map) {
        super(system, aktData, wykazSm, map);
    }

    @Override
    protected void fillContent(Element content) {
        addAttrib(content, "PRACOWNIK_OD", wykazSm.getPraOsobaOd());
        addAttrib(content, "PRACOWNIK_DO", wykazSm.getPraOsobaDo());
        
        addAttrib(content, "MIEJSCE", wykazSm.getPraMiejsce());
        addAttrib(content, "DZIAL", wykazSm.getPraDzial());
        // The number of map keys, which includes employees whose list is empty and who therefore
        // get no PRACOWNIK node.
        addAttrib(content, "LICZBA_P", model.size());
        
        // The as-of date chosen in the search model takes precedence over the inherited data
        // field.
        if (wykazSm.getPraDataNaDzien() != null) {
            addAttrib(content, "DATA", wykazSm.getPraDataNaDzien());
        }
        else {
            addAttrib(content, "DATA", data);
        }
        // Output order is the key order of the supplied Map; createPracownikNode returns null for
        // an empty list.
        for (Long id : model.keySet()) {
            addNotNull(content, createPracownikNode(model.get(id)));
        }

        addSystemAttribs(content);
    }

    @Override
    public Element getHelpNode() {
        Element grupa = createHelpNode();
        addPole(grupa, "PRACOWNIK_OD", "Pracownik - osoba odpowiedzialna, od");
        addPole(grupa, "PRACOWNIK_DO", "Pracownik - osoba odpowiedzialna, do");
        addPole(grupa, "MIEJSCE", "Miejsce użytkowania");
        addPole(grupa, "DZIAL", "Dział");
        addPole(grupa, "LICZBA_P", "Liczba pracowników w zestawieniu");
        addPole(grupa, "DATA", "Data sporządzenia wykazu");
        addPole(grupa, "SUMA_ILOSC", "Suma dla pozycji ilość");
        addPole(grupa, "SUMA_WARTOSC", "Suma wartości początkowych");

        addNotNull(grupa, createPracownikHelpNode());
        addSystemPola(grupa);

        return grupa;
    }

    protected Element createPracownikNode(List<WykazWyposazenieVM> list) {
        int size = list.size();
        // Without a header row there is no employee name to print, so no node is built.
        if (size == 0) {
            return null;
        }
        Element node = DocumentHelper.createElement("PRACOWNIK");
        // pierwszy element listy opisuje pracownika, kolejne to składniki
        addAttrib(node, "PRACOWNIK", list.get(0).getNazwa());

        // Summed over all rows including the header; with one header and three items, four rows
        // enter the totals and three SKLADNIKI nodes are written.
        BigDecimal[] sumaWartosc = getSumaIloscWartosc(list);

        addAttribDotNFC(node, "SUMA_ILOSC", MathUtil.toZeroIfNull(sumaWartosc[0]), 4);
        addAttribDotNFC(node, "SUMA_WARTOSC", MathUtil.toZeroIfNull(sumaWartosc[1]));

        if (size > 1) {
            for (int i = 1; i < list.size(); i++) {
                addNotNull(node, createSkladnikiNode(list.get(i)));
            }
        }

        // Card types come from the search model, not from the employee's rows, so each PRACOWNIK
        // node gets an identical TYPY list.
        for (SlownikTypyKart s : wykazSm.getPraStatus()) {
            addNotNull(node, createTypNode(s));
        }

        return node;
    }

    /** <p>Utworzenie nody xml.</p> */
    protected static Element createPracownikHelpNode() {
        // Mirrors createPracownikNode: the group name and the PRACOWNIK attribute must match what
        // that method writes.
        Element grupa = createGrupa("PRACOWNIK", "Pracownik");
        addPole(grupa, "PRACOWNIK", "Pracownik - osoba odpowiedzialna");
        addNotNull(grupa, createSkladnikiHelpNode());
        addNotNull(grupa, createTypHelpNode());
        return grupa;
    }
}
