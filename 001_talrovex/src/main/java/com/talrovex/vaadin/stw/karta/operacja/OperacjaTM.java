/*
 * Grid model that lists a card's operations, one OperacjaVM per row, with columns in the order of
 * the Col enum. Four switch methods map each column to its header text, cell value, Java type and
 * display format. setGridHeaderConfig adds a header row that groups the before, after and change
 * triples, which share the same three labels.
 */
package com.talrovex.vaadin.stw.karta.operacja;

import com.talrovex.common.share.format.SlownikFormat;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.vaadin.data.AbstractBaseGridModel2;
import com.talrovex.share.stw.viewModel.OperacjaVM;

import java.math.BigDecimal;
import java.util.Date;

public class OperacjaTM extends AbstractBaseGridModel2<OperacjaVM> {

    private static final long serialVersionUID = 399959163614792770L;

    /**
     * The declaration order is the grid's column order, since getColumnIds returns values(); a new
     * constant needs a case in getColumnName, getValue and getColumnType, or they throw
     * IllegalArgumentException.
     */
    private enum Col {
        DATA_OPE,
        OPERACJA,
	    TYTUL,
        K_WP_1,
        K_UM_1,
        ILOSC_1,
        K_WP_2,
        K_UM_2,
        ILOSC_2,
        K_WP_ZMIANA,
        K_UM_ZMIANA,
        ILOSC_ZMIANA,
        OPIS
    }

    @Override
    public Object[] getColumnIds() {
        return Col.values();
    }

    /**
     * Each triple repeats "W. początkowa", "Umorzenie" and "Ilość"; only the group header row
     * tells them apart.
     */
    @Override
    public String getColumnName(Object propId) {
        final Col column = (Col) propId;
        switch (column) {
            case DATA_OPE:
                return "Data";
            case OPERACJA:
                return "Operacja";
	        case TYTUL:
		        return "Tytuł";
            case K_WP_1:
                return "W. początkowa";
            case K_UM_1:
                return "Umorzenie";
            case ILOSC_1:
                return "Ilość";
            case K_WP_2:
                return "W. początkowa";
            case K_UM_2:
                return "Umorzenie";
            case ILOSC_2:
                return "Ilość";
            case K_WP_ZMIANA:
                return "W. początkowa";
            case K_UM_ZMIANA:
                return "Umorzenie";
            case ILOSC_ZMIANA:
                return "Ilość";
            case OPIS:
                return "Opis operacji";
            default:
                throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }

    @Override
    public Object getValue(OperacjaVM item, Object propId) {
        final Col column = (Col) propId;
        switch (column) {
            case DATA_OPE:
                return item.getData_ope();
            case OPERACJA:
                // Dictionary entries are displayed by name through SlownikFormat, which is why
                // these columns are typed as String.
                return SlownikFormat.getNazwa(item.getOperacja());
	        case TYTUL:
		        return SlownikFormat.getNazwa(item.getTytul());
            case K_WP_1:
                return item.getK_wp_1();
            case K_UM_1:
                return item.getK_um_1();
            case ILOSC_1:
                return item.getIlosc_1();
            case K_WP_2:
                return item.getK_wp_2();
            case K_UM_2:
                return item.getK_um_2();
            case ILOSC_2:
                return item.getIlosc_2();
            // The change amounts come ready from the view model's getZmiana_* getters and are not
            // computed from the before and after columns here.
            case K_WP_ZMIANA:
                return item.getZmiana_wp();
            case K_UM_ZMIANA:
                return item.getZmiana_um();
            case ILOSC_ZMIANA:
                return item.getZmiana_ilosc();
            case OPIS:
                return item.getOpis();
            default:
                throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }

    /**
     * Each type has to match what getValue returns for the same column, for example Date for
     * DATA_OPE and BigDecimal for the nine amount columns.
     */
    @Override
    public Class<?> getColumnType(Object propId) {
        final Col column = (Col) propId;
        switch (column) {
            case DATA_OPE:
                return Date.class;
            case OPERACJA:
                return String.class;
	        case TYTUL:
		        return String.class;
            case K_WP_1:
                return BigDecimal.class;
            case K_UM_1:
                return BigDecimal.class;
            case ILOSC_1:
                return BigDecimal.class;
            case K_WP_2:
                return BigDecimal.class;
            case K_UM_2:
                return BigDecimal.class;
            case ILOSC_2:
                return BigDecimal.class;
            case K_WP_ZMIANA:
                return BigDecimal.class;
            case K_UM_ZMIANA:
                return BigDecimal.class;
            case ILOSC_ZMIANA:
                return BigDecimal.class;
            case OPIS:
                return String.class;
            default:
                throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }

    @Override
    public String formatValue(Object propId, Object value) {
        final Col column = (Col) propId;
        switch (column) {
            // The three quantity columns use four decimal places through kwotaToString; the cast
            // means a value of any other type fails with a ClassCastException.
            case ILOSC_1:
            case ILOSC_2:
            case ILOSC_ZMIANA:
                return CnvUtil.kwotaToString((BigDecimal) value, 4);
            // Dates, names, descriptions and the value and depreciation amounts keep the base
            // class formatting.
            default:
                return super.formatValue(propId, value);
        }
    }

    /**
     * Only the nine amount columns get a group cell: "Przed operacją" for _1, "Po operacji" for _2
     * and "Zmiana" for the change.
     */
    @Override
    public void setGridHeaderConfig() {
        addRow(
                join("Przed operacją", Col.K_WP_1, Col.K_UM_1, Col.ILOSC_1),
                join("Po operacji", Col.K_WP_2, Col.K_UM_2, Col.ILOSC_2),
                join("Zmiana", Col.K_WP_ZMIANA, Col.K_UM_ZMIANA,Col.ILOSC_ZMIANA)
        );
    }

}
