/*
 * Table model listing OsobaEgrun rows as shareholders, with columns for name, PESEL or REGON, NIP
 * and address. Column ids are the enum constants. Fixed widths, headers and cell text are chosen
 * by switching on them. Every column is typed as String, and every value returned is a String.
 * VUdzialEgrun_o uses this model for its shareholder table.
 */
package com.talrovex.common.vaadin.egrun.udzial;

import com.talrovex.common.share.egrun.OsobaEgrun;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelUdzialowiecEgrun extends AbstractBaseTableModel2<OsobaEgrun> {
    private static final long serialVersionUID = 1L;

    private enum Col {
        COLUMN_NAZWISKO_IMIE,
        COLUMN_PESEL_REGON,
        COLUMN_NIP,
        COLUMN_ADRES
    }

    //~ Methods .....................................................................................

    @Override
    public Object[] getColumnIds() {
        return Col.values();
    }

    @Override
    public Integer getColumnWidth(Object propId) {
        // propId must be a Col constant; any other object fails this cast with ClassCastException.
        Col column = (Col) propId;

        switch (column) {
            case COLUMN_NAZWISKO_IMIE:
                // The name and address columns get fixed widths of 300 and 250. The two identifier
                // columns return null, so they get no fixed width.
                return 300;
            case COLUMN_PESEL_REGON:
                return null;
            case COLUMN_NIP:
                return null;
            case COLUMN_ADRES:
                return 250;
            default:
                throw new IllegalArgumentException("Błędna kolumna.");
        }
    }

    @Override
    public String getColumnName(Object propId) {
        String columnName;
        Col column = (Col) propId;

        switch (column) {
            case COLUMN_NAZWISKO_IMIE:
                columnName = "Nazwisko i imię / Nazwa";
                break;
            case COLUMN_PESEL_REGON:
                columnName = "PESEL / Regon";
                break;
            case COLUMN_NIP:
                columnName = "NIP";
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
    public Class<?> getColumnType(Object propertyId) {
        // Every column is declared as String, which matches getValue returning only strings.
        return String.class;
    }

    @Override
    public Object getValue(OsobaEgrun o, Object propId) {
        String str = "";
        Col column = (Col) propId;

        switch (column) {
            case COLUMN_NAZWISKO_IMIE:
                str = o.toString();
                break;
            case COLUMN_PESEL_REGON:
                // One column serves both kinds of owner. A natural person shows the PESEL, and any
                // other entity shows the REGON.
                if (o.isOsobaFizyczna()) {
                    str = o.getPesel();
                } else {
                    str = o.getRegon();
                }
                break;
            case COLUMN_NIP:
                str = o.getNip();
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
