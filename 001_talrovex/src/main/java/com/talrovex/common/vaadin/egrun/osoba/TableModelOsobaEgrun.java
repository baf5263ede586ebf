/*
 * Table model for OsobaEgrun rows with two columns, the person's text form and the address text.
 * Column ids are the enum constants, and both header and cell lookups switch on them.
 */
package com.talrovex.common.vaadin.egrun.osoba;

import com.talrovex.common.share.egrun.OsobaEgrun;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelOsobaEgrun extends AbstractBaseTableModel2<OsobaEgrun> {
    private static final long serialVersionUID = -3874229943751658686L;

    /**
     * The constant order is the column order, because getColumnIds returns values().
     */
    private enum Col {
        COLUMN_OSOBA, COLUMN_ADRES
    }

    //~ Methods .....................................................................................

    @Override
    public String getColumnName(Object propId) {
        String columnName;
        // propId must be a Col constant; any other object fails this cast with ClassCastException.
        Col column = (Col)propId;
        switch (column) {
            case COLUMN_OSOBA:
                columnName = "Osoba / Podmiot";
                break;
            case COLUMN_ADRES:
                columnName = "Adres";
                break;
            default:
                throw new IllegalArgumentException("Błędna kolumna.");
        }
        return columnName;
    }

    @Override
    public Object[] getColumnIds() {
        return Col.values();
    }

    @Override
    public Object getValue(OsobaEgrun o, Object propId) {
        String str = "";
        Col column = (Col)propId;
        switch (column) {
            case COLUMN_OSOBA:
                str = o.toString();
                break;

            case COLUMN_ADRES:
                // Expects getAdresOsoby to return a non-null address, whose toString becomes the
                // cell text.
                str = o.getAdresOsoby().toString();
                break;
            default:
                throw new IllegalArgumentException("Błędna kolumna.");
        }
        return str;
    }
}
