/*
 * Describes the parcel picker table: three columns for address, survey number and validity period.
 * It gives each column's header, cell value and width share, and the address column is the default
 * sort. Every method casts the column id to the private Col enum, so ids not taken from
 * getColumnIds fail.
 */
package com.talrovex.common.vaadin.pogrun;

import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.share.pogrun.AdresPogrun;
import com.talrovex.common.share.pogrun.DzialkaPogrun;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelDzialkaPogrun extends AbstractBaseTableModel2<DzialkaPogrun> {

    private static final long serialVersionUID = 1046105800896427299L;
    
    /**
     * Declaration order sets column order, since getColumnIds returns values().
     */
    private enum Col{COLUMN_ADRES, COLUMN_NUMER_GEODEZYJNY, COLUMN_OKRES};

    @Override
    public Object[] getColumnIds() {
        return Col.values();
    }
    
    @Override
    public String getColumnName(Object propId) {
        // A foreign id fails here with ClassCastException before the switch; the default branch
        // only guards enum constants added later.
        final Col column = (Col) propId;
        String columnName = "";
        switch (column) {
        case COLUMN_ADRES:
            columnName = "Adres";
            break;
        case COLUMN_NUMER_GEODEZYJNY:
            columnName = "Nr geodezyjny";
            break;
        case COLUMN_OKRES:
            columnName = "Okres obowiązywania";
            break;    
        default:
            throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
        return columnName;
    }

    @Override
    public Object getValue(DzialkaPogrun item, Object propId) {
        final Col column = (Col) propId;
        // Read before the switch for every column, so a null item fails even for columns that
        // don't use the address.
        AdresPogrun adr = item.getAdres();
        switch (column) {
        case COLUMN_ADRES:
            // A parcel without an address shows an empty cell instead of failing.
            if (adr != null) {
                return AdresFormat.adresFull(adr.getMiejscowosc(), adr.getUlica(), adr.getNumerDomu(), adr.getNumerLokalu()
                                            ,adr.getKodPocztowy(), "", "/", true);
            }
            else {
                return "";
            }
        case COLUMN_NUMER_GEODEZYJNY:
            return item.getNumerGeodezyjny();
        case COLUMN_OKRES:
            // Joins start and end dates with a "÷" sign, e.g. "dateFrom ÷ dateTo"; missing dates
            // are rendered however DTUtil.toString renders them.
            return DTUtil.toString(item.getDataOd()) + " ÷ " + DTUtil.toString(item.getDataDo());
        default:
            throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }

    @Override
    public Object getDefaultSortColumn() {
        return Col.COLUMN_ADRES;
    }
    
    @Override
    public Float getColumnExpandRatio(Object propId) {
        final Col column = (Col) propId;
        switch (column) {
        case COLUMN_ADRES:
            // The ratios add up to 100, so the address gets half of the width shared out by ratio
            // and the other two columns a quarter each.
            return 50F;
        case COLUMN_NUMER_GEODEZYJNY:
            return 25F;
        case COLUMN_OKRES:
            return 25F;
        default:
            throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }
}
