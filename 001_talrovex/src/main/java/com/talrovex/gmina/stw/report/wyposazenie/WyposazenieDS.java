/*
 * Shared base for the equipment-list printouts. It holds the search model and a map from a group
 * id to that group's rows, and offers static builders for the XML nodes that every variant uses.
 * Subclasses group the map by place or by person, and each group list carries its header row first
 * with the equipment items after it. The TYPY and SKLADNIKI builders produce data nodes, and their
 * Help counterparts describe the same attribute names, so the two must change together. Both
 * summing methods return a two-element array with quantity at index 0 and initial value at index
 * 1.
 */
package com.talrovex.gmina.stw.report.wyposazenie;

import com.talrovex.common.share.util.MathUtil;
import com.talrovex.gmina.stw.report.BaseStwDS;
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
 * Klasa bazowa dla implementacji wydruku wykazu wyposazenia
 *
 */
public abstract class WyposazenieDS extends BaseStwDS {

    /** se model wykazu */
    protected final WykazWyposazenieSM wykazSm;

    /** model widoku */
    protected final Map<Long, List<WykazWyposazenieVM>> model;

    /** <p>Konstruktor domyślny.</p> */
    public WyposazenieDS() {
        // Leaves both fields null, so an instance built this way cannot run a subclass
        // fillContent, which reads wykazSm and model without checks.
        super(null);
        wykazSm = null;
        model = null;
    }

    /**
     * <p>Konstruktor.</p>
     *
     * @param system IStwSystem
     * @param aktData Date
     * @param wykazSm WykazWyposazenieSM
     * @param map Model
     */
    public WyposazenieDS(IStwSystem system, Date aktData,
        WykazWyposazenieSM wykazSm, Map<Long, List<WykazWyposazenieVM>> map) {
        // The table description of the search model's tab goes to the base class; a null wykazSm
        // fails here with a NullPointerException before either field is set.
        super(system, aktData, wykazSm.getZakladka().getOpisTabeli(), null);

        this.wykazSm = wykazSm;
        this.model = map;
    }

    /** <p>Utworzenie nody xml.</p> */
    protected static Element createTypNode(SlownikTypyKart s) {
        Element node = DocumentHelper.createElement("TYPY");
        addAttrib(node, "TYP", s.getNazwa());
        return node;
    }

    /** <p>Utworzenie nody xml.</p> */
    protected static Element createTypHelpNode() {
        Element grupa = createGrupa("TYPY", "Typy");
        addPole(grupa, "TYP", "Typ składnika majątkowego");
        return grupa;
    }

    /** <p>Utworzenie nody xml.</p> */
    protected static Element createSkladnikiNode(WykazWyposazenieVM w) {
        Element node = DocumentHelper.createElement("SKLADNIKI");
        addAttrib(node, "LP", w.getLp());
        addAttrib(node, "NAZWA", w.getNazwa());
        // Value is written with the default formatting, while quantity on the next line passes 4
        // as the extra argument, as the SUMA_ILOSC totals do.
        addAttribDotNFC(node, "WARTOSC", w.getWartosc_pocz());
        addAttribDotNFC(node, "ILOSC", w.getIlosc(), 4);
        addAttrib(node, "JEDN", w.getJm());
        addAttrib(node, "NR_INWEN", w.getNr_inwen());
        addAttrib(node, "NR_FABRY", w.getNr_fabry());
        return node;
    }

    /** <p>Utworzenie nody xml.</p> */
    protected static Element createSkladnikiHelpNode() {
        Element grupa = createGrupa("SKLADNIKI", "Składniki");
        addPole(grupa, "LP", "Liczba porządkowa");
        addPole(grupa, "NAZWA", "Nazwa składnika majątkowego");
        addPole(grupa, "WARTOSC", "Wartość początkowa");
        addPole(grupa, "ILOSC", "Ilość składnika majątkowego");
        addPole(grupa, "JEDN", "Jednostka miary");
        addPole(grupa, "NR_INWEN", "Nr inwentarzowy");
        addPole(grupa, "NR_FABRY", "Nr seryjny/fabryczny");
        return grupa;
    }

    /** <p>Pobierz sumę ilości i wartości we wszystkich elementach modelu.</p> */
    protected BigDecimal[] getSumaIloscWartosc(Map<Long, List<WykazWyposazenieVM>> model) {
        // Entries start as null and each group's partial sums are merged index by index, so both
        // overloads must keep the quantity-then-value order.
        BigDecimal[] suma = new BigDecimal[2];
        for (List<WykazWyposazenieVM> list : model.values()) {
            BigDecimal[] sumaCzastkowa = getSumaIloscWartosc(list);
            for (int i = 0; i < suma.length; i++) {
                suma[i] = MathUtil.add(suma[i], sumaCzastkowa[i]);
            }
        }
        return suma;
    }

    /** <p>Pobierz sumę ilości i wartości.</p> */
    protected BigDecimal[] getSumaIloscWartosc(List<WykazWyposazenieVM> list) {
        BigDecimal[] suma = new BigDecimal[2];
        for (WykazWyposazenieVM wykazWyposazenieVM : list) {
            // Every row is added, the first one included, so subclasses that treat index 0 as a
            // group header still get that row's quantity and value in the totals.
            suma[0] = MathUtil.add(suma[0], wykazWyposazenieVM.getIlosc());
            suma[1] = MathUtil.add(suma[1], wykazWyposazenieVM.getWartosc_pocz());
        }
        return suma;
    }
}
