/*
 * Supplies the two columns of a table listing DzierzawaEgrunPrzedmiot rows. The first shows the
 * share built from its numerator and denominator, and the second shows how many objects the row
 * has. Column ids are the Col constants, and each lookup casts propId back to Col.
 */
package com.talrovex.common.vaadin.egrun.dzierzawa.przedmiotDzierzawy;

import com.talrovex.common.share.egrun.DzierzawaEgrunPrzedmiot;
import com.talrovex.common.share.util.EgrunUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelDzierzawaPrzedmiotEgrun extends AbstractBaseTableModel2<DzierzawaEgrunPrzedmiot> {

    private static final long serialVersionUID = 1L;

    /**
     * Declaration order fixes the column order returned by getColumnIds: share first, then object
     * count.
     */
    private enum Col {
        COLUMN_UDZIAL, COLUMN_LICZBA_OBIEKTOW
    }

    @Override
    public Object[] getColumnIds() {
        return Col.values();
    }

    @Override
    public Integer getColumnWidth(Object propId) {
        Col column = (Col) propId;
        switch (column) {
        case COLUMN_UDZIAL:
            return 380;
        case COLUMN_LICZBA_OBIEKTOW:
            // Only the share column is pinned to 380; the count column gets null, so no fixed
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
        case COLUMN_UDZIAL:
            columnName = "Wielkość udziału";
            break;
        case COLUMN_LICZBA_OBIEKTOW:
            columnName = "Liczba obiektów";
            break;
        default:
            throw new IllegalArgumentException("Błędna kolumna.");
        }
        return columnName;
    }

    @Override
    public Class<?> getColumnType(Object propId) {
        // Every column reports String, which matches getValue, because that method only ever
        // returns a String.
        return String.class;
    }

    @Override
    public Object getValue(DzierzawaEgrunPrzedmiot przedmiot, Object propId) {
        Col column = (Col) propId;
        String wartosc = "";
        switch (column) {
        case COLUMN_UDZIAL:
            // The numerator and denominator are passed together to EgrunUtil.createUlamekStr,
            // which builds a single fraction string for the cell.
            wartosc = EgrunUtil.createUlamekStr(przedmiot.getUdzialLicznik(), przedmiot.getUdzialMianownik());
            break;
        case COLUMN_LICZBA_OBIEKTOW:
            // The count is the size of getObiektyDzierzawy, which must be non-null; for example, a
            // list of three objects gives 3, which StrUtil.toString turns into text.
            wartosc = StrUtil.toString(przedmiot.getObiektyDzierzawy().size());
            break;
        default:
            throw new IllegalArgumentException("Błędna kolumna.");
        }
        return wartosc;
    }
}
