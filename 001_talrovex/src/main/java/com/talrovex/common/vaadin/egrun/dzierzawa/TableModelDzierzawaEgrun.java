/*
 * Supplies the two text columns of the lease list: the holder shown for a lease and its
 * identifier. Column ids are the Col constants, whose declaration order gives the column order.
 * getColumnName and getValue switch on the same constants.
 */
package com.talrovex.common.vaadin.egrun.dzierzawa;

import com.talrovex.common.share.egrun.DzierzawaEgrun;
import com.talrovex.common.share.egrun.DzierzawaEgrunOsobaUdzial;
import com.talrovex.common.share.egrun.DzierzawaEgrunUdzialy;
import com.talrovex.common.share.egrun.OsobaEgrun;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelDzierzawaEgrun extends AbstractBaseTableModel2<DzierzawaEgrun> {
    private static final long serialVersionUID = 1L;

    private static enum Col {
        COLUMN_PODMIOT, COLUMN_IDENTYFIKATOR_DZIERZAWY,

    }

    @Override
    public Object[] getColumnIds() {
        return Col.values();
    }

    @Override
    public String getColumnName(Object propId) {
        // propId must be a Col, since any other object fails this cast with ClassCastException
        // before the switch.
        Col column = (Col) propId;
        String columnName = "";
        switch (column) {
        case COLUMN_PODMIOT:
            columnName = "Podmiot";
            break;
        case COLUMN_IDENTYFIKATOR_DZIERZAWY:
            columnName = "Identyfikator dzierżawy";
            break;
        // Both constants have a case, so this fires only if a constant is added to Col without a
        // name here.
        default:
            throw new IllegalArgumentException("Błędna kolumna.");
        }
        return columnName;
    }

    @Override
    public Class<?> getColumnType(Object propId) {
        // Every column is text, including the holder, which getValue renders with toString.
        return String.class;
    }

    @Override
    public Object getValue(DzierzawaEgrun o, Object propId) {
        Col column = (Col) propId;
        // Starts empty, so the holder cell stays blank when there are no shares, the first share
        // has no holders, or its first holder has no person.
        String result = "";
        switch (column) {
        case COLUMN_PODMIOT:
            // the first holder of the first share represents the lease
            if (o.getUdzialy().size() > 0
                    && ((DzierzawaEgrunUdzialy) o.getUdzialy().get(0)).getUdzialowcy().size() > 0
                    && ((DzierzawaEgrunOsobaUdzial) ((DzierzawaEgrunUdzialy) o.getUdzialy().get(0)).getUdzialowcy()
                            .get(0)).getOsoba() != null) {
                // For shares [S1, S2] where S1 has holders [H1, H2], the cell shows H1's person as
                // its toString renders it. S2 and H2 are never read.
                OsobaEgrun oso = ((DzierzawaEgrunOsobaUdzial) ((DzierzawaEgrunUdzialy) o.getUdzialy().get(0))
                        .getUdzialowcy().get(0)).getOsoba();
                result = oso.toString();
            }

            break;
        case COLUMN_IDENTYFIKATOR_DZIERZAWY:
            // Returned as stored, without the empty-string default the holder cell gets.
            result = o.getIdentyfikatorDzierzawy();
            break;

        default:
            throw new IllegalArgumentException("Błędna kolumna.");
        }
        return result;
    }
}
