/*
 * Lays out the shared rows and field help for list reports, one list type per tab. Subclasses pass
 * the rows in through the four-argument constructor and build one row per item with
 * createWykazNode. createWykazHelpNode describes those rows, and its field set depends on the
 * zakladka given at construction. The one-argument constructor leaves model and wykazSm null and
 * sets only zakladka, which is all that createWykazHelpNode reads.
 */
package com.talrovex.gmina.stw.report;

import com.talrovex.common.share.util.StrUtil;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.MainSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazLVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazSM;

import java.util.Date;
import java.util.List;

import org.dom4j.Element;

public abstract class WykazDS<T extends WykazLVM> extends BaseStwDS {
    protected final List<T> model;
    protected final WykazHelper.WykazZakladka zakladka;
    protected final WykazSM wykazSm;


    public WykazDS(final WykazHelper.WykazZakladka z) {
        super(new MainSM());
        this.zakladka = z;
        this.model = null;
        this.wykazSm = null;
    }


    public WykazDS(final IStwSystem system, final Date aktData, final WykazSM sm, final List<T> model) {
        // The report title is the list title, a space and the tab's list title, all taken from sm,
        // so sm and both of its getters must be non-null here. sm.getSm() is passed on as the base
        // state object.
        super(system, aktData, StrUtil.concat(sm.getWykaz().getTytul(), " ", sm.getZakladka().getTytulWykazu()), sm.getSm());

        this.model = model;
        this.zakladka = sm.getZakladka();
        this.wykazSm = sm;
    }


    /**
     * lp is zero-based and is written one-based, so the first item (lp 0) gets LP "1".
     */
    protected Element createWykazNode(final T t, final int lp) {
        final Element node = createWierszNode();
        addAttrib(node, "LP", Integer.valueOf(lp + 1));
        addAttrib(node, "NUMER", t.getNumer());
        addAttrib(node, "NAZWA", t.getNazwa());
        return node;
    }


    protected Element createWykazHelpNode() {
        final Element grupa = createWierszHelpNode();
        addPole(grupa, "LP", "Liczba porządkowa");
        // Both NUMER and NAZWA are described for the tabs that have a number or symbol. DZIALY,
        // OSOBY and MIEJSCA describe only NAZWA, and any other tab describes only LP. When a new
        // tab is added, a case must be added here to match the attributes its rows carry.
        switch (zakladka) {
        case NUMERY:
            addPole(grupa, "NUMER", "Numer inwentarzowy");
            addPole(grupa, "NAZWA", "Nazwa środka trwałego");
            break;
        case GRUPY:
            addPole(grupa, "NUMER", "Numer grupy");
            addPole(grupa, "NAZWA", "Nazwa grupy");
            break;
        case PODGRUPY:
            addPole(grupa, "NUMER", "Numer podgrupy");
            addPole(grupa, "NAZWA", "Nazwa podgrupy");
            break;
        case RODZAJE:
            addPole(grupa, "NUMER", "Numer rodzaju");
            addPole(grupa, "NAZWA", "Nazwa rodzaju");
            break;
        case KATEGORIE:
            addPole(grupa, "NUMER", "Symbol kategorii");
            addPole(grupa, "NAZWA", "Nazwa kategorii");
            break;
        case DZIALY:
            addPole(grupa, "NAZWA", "Nazwa działu");
            break;
        case OSOBY:
            addPole(grupa, "NAZWA", "Nazwisko osoby");
            break;
        case MIEJSCA:
            addPole(grupa, "NAZWA", "Miejsce użytkowania");
            break;
        case KSIEGI:
            addPole(grupa, "NUMER", "Symbol Księgi");
            addPole(grupa, "NAZWA", "Id Księgi");
            break;
        default:
            break;
        }
        return grupa;
    }
}
