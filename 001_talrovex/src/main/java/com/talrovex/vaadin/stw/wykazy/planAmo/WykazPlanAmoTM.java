/*
 * Table model for the depreciation plan list. Each row has a number and name, initial value,
 * write-off, net value, rate and ten yearly amounts. The column set depends on the tab: NUMERY
 * shows all columns, OSOBY and MIEJSCA show the name plus the years, and the rest show number,
 * name and years. NUMER and NAZWA are delegated to WykazTM, and every other column is typed
 * BigDecimal, so WykazTM.formatValue prints them as amounts.
 */
package com.talrovex.vaadin.stw.wykazy.planAmo;

import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.viewModel.wykaz.WykazPlanAmoVM;
import com.talrovex.vaadin.stw.wykazy.WykazTM;

import java.math.BigDecimal;

public class WykazPlanAmoTM extends WykazTM<WykazPlanAmoVM> {
    private static final long serialVersionUID = 6468506930873935204L;

    /**
     * First year of the plan. With rok 0, as the controller's constructor passes it, the year
     * columns are headed 0 through 9.
     */
    private final int rok;

    public WykazPlanAmoTM(WykazHelper.WykazZakladka zakladka, int rok) {
        super(zakladka, Col.NUMER, Col.NAZWA);
        this.rok = rok;
    }

    /**
     * For NUMERY, values() is returned directly, so this declaration order is the column order.
     */
    private enum Col {
        NUMER, NAZWA, WARTOSC, UMORZENIE, NETTO, STAWKA, ROK_1, ROK_2, ROK_3, ROK_4, ROK_5, ROK_6, ROK_7, ROK_8, ROK_9,
        ROK_10
    }

    @Override
    public Object[] getColumnIds() {
        switch (zakladka) {
        case NUMERY:
            return Col.values();
        case OSOBY:
        case MIEJSCA:
            return new Object[] { Col.NAZWA, Col.ROK_1, Col.ROK_2, Col.ROK_3, Col.ROK_4, Col.ROK_5, Col.ROK_6, Col.ROK_7, Col.ROK_8,
                    Col.ROK_9, Col.ROK_10 };
        default:
            return new Object[] { Col.NUMER, Col.NAZWA, Col.ROK_1, Col.ROK_2, Col.ROK_3, Col.ROK_4, Col.ROK_5, Col.ROK_6, Col.ROK_7,
                    Col.ROK_8, Col.ROK_9, Col.ROK_10 };
        }
    }

    @Override
    public String getColumnName(Object propId) {
        // The cast expects a Col; any other id fails with ClassCastException before the default
        // branch is reached.
        Col column = (Col) propId;
        switch (column) {
        case NUMER:
        case NAZWA:
            return super.getColumnName(propId);
        case STAWKA:
            return "Stawka %";
        case WARTOSC:
            return "Wartość początkowa";
        case UMORZENIE:
            return "Umorzenie";
        case NETTO:
            return "Wartość netto";
        case ROK_1:
            return String.valueOf(rok);
        case ROK_2:
            return String.valueOf(rok + 1);
        case ROK_3:
            return String.valueOf(rok + 2);
        case ROK_4:
            return String.valueOf(rok + 3);
        case ROK_5:
            return String.valueOf(rok + 4);
        case ROK_6:
            return String.valueOf(rok + 5);
        case ROK_7:
            return String.valueOf(rok + 6);
        case ROK_8:
            return String.valueOf(rok + 7);
        case ROK_9:
            return String.valueOf(rok + 8);
        case ROK_10:
            return String.valueOf(rok + 9);
        default:
            throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }

    @Override
    public Object getValue(WykazPlanAmoVM item, Object propId) {
        Col column = (Col) propId;
        switch (column) {
        case NUMER:
        case NAZWA:
            // Routed through getWartosc so the number gets the NrSort or Roman wrapper that
            // getColumnType declares.
            return getWartosc(item, propId);
        case STAWKA:
            return item.getStawka();
        case WARTOSC:
            return item.getPocza();
        case UMORZENIE:
            return item.getUmorze();
        case NETTO:
            return item.getNetto();
        case ROK_1:
            // ROK_n reads item.getWart(n), counting from 1 up to 10.
            return item.getWart(1);
        case ROK_2:
            return item.getWart(2);
        case ROK_3:
            return item.getWart(3);
        case ROK_4:
            return item.getWart(4);
        case ROK_5:
            return item.getWart(5);
        case ROK_6:
            return item.getWart(6);
        case ROK_7:
            return item.getWart(7);
        case ROK_8:
            return item.getWart(8);
        case ROK_9:
            return item.getWart(9);
        case ROK_10:
            return item.getWart(10);
        default:
            throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }

    @Override
    public Class<?> getColumnType(Object propId) {
        Col column = (Col) propId;
        switch (column) {
        case NUMER:
        case NAZWA:
            return super.getColumnType(propId);
        default:
            // STAWKA and all amount and year columns are declared BigDecimal, which routes their
            // formatting to StwFormat.formatKwota.
            return BigDecimal.class;
        }
    }

    @Override
    public boolean isFooterVisible(Object propId) {
        // Footers are shown for the amounts and the ten years. They stay hidden for the rate, and
        // for NUMER and NAZWA the base returns false.
        Col column = (Col) propId;
        switch (column) {
        case NUMER:
        case NAZWA:
            return super.isFooterVisible(propId);
        case STAWKA:
            return false;
        case WARTOSC:
        case UMORZENIE:
        case NETTO:
        case ROK_1:
        case ROK_2:
        case ROK_3:
        case ROK_4:
        case ROK_5:
        case ROK_6:
        case ROK_7:
        case ROK_8:
        case ROK_9:
        case ROK_10:
            return true;
        default:
            throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }

    @Override
    public void setGridHeaderConfig() {
        // The base call must come first, since it creates the header row; the years join passes
        // testColumns on every tab, because each column set holds all ten year columns.
        super.setGridHeaderConfig();
        addJoin("Wartość umorzenia - amortyzacji w latach", Col.ROK_1, Col.ROK_2, Col.ROK_3, Col.ROK_4, Col.ROK_5, Col.ROK_6,
         Col.ROK_7, Col.ROK_8, Col.ROK_9, Col.ROK_10);
    }
}
