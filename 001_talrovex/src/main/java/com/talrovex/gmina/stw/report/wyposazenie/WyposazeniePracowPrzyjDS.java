/*
 * Builds the equipment list grouped by receiving employee, using the PraPrzyj fields of the search
 * model. fillContent writes the person range, place, department, group count and date, then one
 * PRACOWNIK_PRZYJ node per map entry. Each such node names the person from its list's first row,
 * carries quantity and value totals over the list, one SKLADNIKI node per later row, and a TYPY
 * node for every selected card type. getHelpNode describes the same names and must be kept in step
 * with fillContent.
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
 * Klasa implementująca wydruk wykazu wyposazenia wg pracowników (przyjmujący
 * osobę odpowiedzialną).
 *
 */
public class WyposazeniePracowPrzyjDS extends WyposazenieDS {
    
    public WyposazeniePracowPrzyjDS() {
    	super();
    }
    
    public WyposazeniePracowPrzyjDS(IStwSystem system, Date aktData,
        WykazWyposazenieSM wykazSm, Map<Long, List<WykazWyposazenieVM>> map) {
        super(system, aktData, wykazSm, map);
    }

    @Override
    protected void fillContent(Element content) {
        addAttrib(content, "PRACOWNIK_PRZYJ_OD", wykazSm.getPraPrzyjOsobaOd());
        addAttrib(content, "PRACOWNIK_PRZYJ_DO", wykazSm.getPraPrzyjOsobaDo());
        addAttrib(content, "MIEJSCE", wykazSm.getPraPrzyjMiejsce());
        addAttrib(content, "DZIAL", wykazSm.getPraPrzyjDzial());
        // Counts every map key, including people whose list is empty and who get no node below.
        addAttrib(content, "LICZBA_P", model.size());
        
        // The as-of date from the search model is used when set; otherwise the inherited data
        // field is printed.
        if (wykazSm.getPraPrzyjDataNaDzien() != null) {
            addAttrib(content, "DATA", wykazSm.getPraPrzyjDataNaDzien());
        }
        else {
            addAttrib(content, "DATA", data);
        }
        // Nodes appear in the key order of the Map given to the constructor; empty lists come back
        // as null from createPracownikPrzyjNode.
        for (Long id : model.keySet()) {
            addNotNull(content, createPracownikPrzyjNode(model.get(id)));
        }

        addSystemAttribs(content);
    }

    @Override
    public Element getHelpNode() {
        Element grupa = createHelpNode();
        addPole(grupa, "PRACOWNIK_PRZYJ_OD", "Pracownik - osoba przyjmująca, od");
        addPole(grupa, "PRACOWNIK_PRZYJ_DO", "Pracownik - osoba przyjmująca, do");
        addPole(grupa, "MIEJSCE", "Miejsce użytkowania");
        addPole(grupa, "DZIAL", "Dział");
        addPole(grupa, "LICZBA_P", "Liczba pracowników w zestawieniu");
        addPole(grupa, "DATA", "Data sporządzenia wykazu");
        addPole(grupa, "SUMA_ILOSC", "Suma dla pozycji ilość");
        addPole(grupa, "SUMA_WARTOSC", "Suma wartości początkowych");

        addNotNull(grupa, createPracownikPrzyjHelpNode());
        addSystemPola(grupa);

        return grupa;
    }

    protected Element createPracownikPrzyjNode(List<WykazWyposazenieVM> list) {
        int size = list.size();
        // An empty list has no header row to name the person, so null is returned.
        if (size == 0) {
            return null;
        }
        Element node = DocumentHelper.createElement("PRACOWNIK_PRZYJ");
        // pierwszy element listy opisuje pracownika, kolejne to składniki
        addAttrib(node, "PRACOWNIK_PRZYJ", list.get(0).getNazwa());

        // The header row is summed along with the items; a header plus one item gives totals over
        // two rows and one SKLADNIKI node.
        BigDecimal[] sumaWartosc = getSumaIloscWartosc(list);

        addAttribDotNFC(node, "SUMA_ILOSC", MathUtil.toZeroIfNull(sumaWartosc[0]), 4);
        addAttribDotNFC(node, "SUMA_WARTOSC", MathUtil.toZeroIfNull(sumaWartosc[1]));

        if (size > 1) {
            for (int i = 1; i < list.size(); i++) {
                addNotNull(node, createSkladnikiNode(list.get(i)));
            }
        }

        // The selected card types are taken from the search model, so every receiving person gets
        // the same TYPY nodes.
        for (SlownikTypyKart s : wykazSm.getPraPrzyjStatus()) {
            addNotNull(node, createTypNode(s));
        }

        return node;
    }

    /** <p>Utworzenie nody xml.</p> */
    protected static Element createPracownikPrzyjHelpNode() {
        // The group name and the PRACOWNIK_PRZYJ attribute must match the names written by
        // createPracownikPrzyjNode.
        Element grupa = createGrupa("PRACOWNIK_PRZYJ", "Pracownik przyjmujący");
        addPole(grupa, "PRACOWNIK_PRZYJ", "Pracownik - osoba przyjmująca");
        addNotNull(grupa, createSkladnikiHelpNode());
        addNotNull(grupa, createTypHelpNode());
        return grupa;
    }
}
