/*
 * Defines the two string columns of the objects table in VDzierzawaPrzedmiotEgrun_o: the kind of
 * each DzierzawaEgrunObiekt and its identifier. Both columns branch on the same three kinds,
 * JEDNOSTKA, DZIALKA and BUDYNEK, that the controller uses to choose a detail window. Column ids
 * are the Col constants, and each lookup casts propId back to Col.
 */
package com.talrovex.common.vaadin.egrun.dzierzawa.przedmiotDzierzawy.obiekt;

import com.talrovex.common.share.egrun.DzierzawaEgrunObiekt;
import com.talrovex.common.share.egrun.EgrunFormat;
import com.talrovex.common.share.format.JednostkaFormat;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelDzierzawaObiektEgrun extends AbstractBaseTableModel2<DzierzawaEgrunObiekt> {

    private static final long serialVersionUID = 1L;

    /**
     * Declaration order sets the column order: kind first, then number.
     */
    private enum Col {
        COLUMN_OBIEKT, COLUMN_NUMER
    }

    @Override
    public Object[] getColumnIds() {
        return Col.values();
    }

    @Override
    public Integer getColumnWidth(Object propId) {
        Col column = (Col) propId;
        switch (column) {
        case COLUMN_OBIEKT:
            return 380;
        case COLUMN_NUMER:
            // Only the kind column is pinned to 380; the number column returns null, so no fixed
            // width is given.
            return null;
        default:
            throw new IllegalArgumentException("Błędna kolumna.");
        }
    }

    @Override
    public String getColumnName(Object propId) {
        Col column = (Col) propId;
        String columnName = "";
        switch (column) {
        case COLUMN_OBIEKT:
            columnName = "Obiekt";
            break;
        case COLUMN_NUMER:
            columnName = "Numer";
            break;
        default:
            throw new IllegalArgumentException("Błędna kolumna.");
        }
        return columnName;
    }

    @Override
    public Class<?> getColumnType(Object propId) {
        return String.class;
    }

    @Override
    public Object getValue(DzierzawaEgrunObiekt obiekt, Object propId) {
        Col column = (Col) propId;
        String wartosc = "";
        switch (column) {
        case COLUMN_OBIEKT:
            // Each kind maps to a fixed Polish label. An object of any other kind, or with no kind
            // at all, fails every comparison and keeps the empty string.
            if (obiekt.getObiekt() == DzierzawaEgrunObiekt.Obiekt.JEDNOSTKA) {
                wartosc = "Jednostka rejestrowa";
            } else if (obiekt.getObiekt() == DzierzawaEgrunObiekt.Obiekt.DZIALKA) {
                wartosc = "Działka";
            } else if (obiekt.getObiekt() == DzierzawaEgrunObiekt.Obiekt.BUDYNEK) {
                wartosc = "Budynek";
            }
            break;
        case COLUMN_NUMER:
            // The identifier comes from the formatter that matches the kind: JednostkaFormat for
            // units, and EgrunFormat for dzialka and budynek. Each branch reads only the reference
            // for its own kind, and an unmatched kind leaves the cell empty.
            if (obiekt.getObiekt() == DzierzawaEgrunObiekt.Obiekt.JEDNOSTKA) {
                wartosc = JednostkaFormat.getIdentyfikatorJednostki(obiekt.getJednostkaRejestrowa());
            } else if (obiekt.getObiekt() == DzierzawaEgrunObiekt.Obiekt.DZIALKA) {
                wartosc = EgrunFormat.getIdentyfikatorDzialki(obiekt.getDzialka());
            } else if (obiekt.getObiekt() == DzierzawaEgrunObiekt.Obiekt.BUDYNEK) {
                wartosc = EgrunFormat.getIdentyfikatorBudynku(obiekt.getBudynek());
            }
            break;
        default:
            throw new IllegalArgumentException("Błędna kolumna.");
        }
        return wartosc;
    }
}
