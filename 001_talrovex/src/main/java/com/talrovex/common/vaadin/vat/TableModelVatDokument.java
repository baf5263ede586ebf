/*
 * Table model that maps each VatDokumentVM row to twelve display columns. The Col enum fixes the
 * column ids and their order. Three switch methods give each column its header, its cell value and
 * its share of spare width. Dates, the bank account and the enum fields are turned into display
 * text here, and the default sort is descending on the operation date column.
 */
package com.talrovex.common.vaadin.vat;

import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.vat.VatDokumentVM;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelVatDokument extends AbstractBaseTableModel2<VatDokumentVM> {

    /**
     * Declaration order is the displayed column order, because getColumnIds returns values(). A
     * new constant needs a case in getColumnName and in getValue, or both throw
     * IllegalArgumentException for it.
     */
    private enum Col {
        WPROWREK, DATA_SPR, RODZAJ_SPR,

        NIP, REGON, BANK_ACCOUNT, VAT_STATUS, ACCOUNT_ASSIGNED, REQUEST_ID, ERROR_CODE, ERROR_MSG, PP_OPIS
    }

    private static final long serialVersionUID = -5670512277141451378L;
    /**
     * Parallel to SORT_ASCENDING: entry i of both arrays describes one sort key, so the two arrays
     * must keep the same length. Here there is a single key, WPROWREK, and false means descending.
     */
    private static final Col[] SORT_COLUMNS = new Col[]{Col.WPROWREK};
    private static final boolean[] SORT_ASCENDING = new boolean[]{false};

    @Override
    public Object[] getColumnIds() {
        return Col.values();
    }

    @Override
    public String getColumnName(Object propId) {
        // The cast throws ClassCastException for any id that is not a Col, so only ids from
        // getColumnIds may be passed in.
        Col column = (Col) propId;
        switch (column) {
            case NIP:
                return "NIP";
            case REGON:
                return "REGON";
            case DATA_SPR:
                return "Na dzie\u0144";
            case BANK_ACCOUNT:
                return "Numer rachunku";
            case VAT_STATUS:
                return "Status VAT";
            case ACCOUNT_ASSIGNED:
                return "Rachunek w wykazie";
            case REQUEST_ID:
                return "Identyfikator zapytania";
            case ERROR_CODE:
                return "Kod b\u0142\u0119du";
            case ERROR_MSG:
                return "Opis b\u0142\u0119du";
            case RODZAJ_SPR:
                return "Rodzaj weryfikacji";
            case WPROWREK:
                return "Data oper.";
            case PP_OPIS:
                return "Opis";
            default:
                throw new IllegalArgumentException("B\u0142\u0119dna kolumna.");
        }
    }

    @Override
    public Object getValue(VatDokumentVM item, Object propId) {
        Col column = (Col) propId;
        switch (column) {
            case NIP:
                return item.getNip();
            case REGON:
                return item.getRegon();
            // Dates come back already formatted as text, DATA_SPR as a date and WPROWREK as date
            // and time, not as date objects.
            case DATA_SPR:
                return DTUtil.formatDate(item.getDataSprawdzenia());
            case BANK_ACCOUNT:
                return StrUtil.formatNumerRachunkuBankowego(item.getBankAccount());
            case VAT_STATUS:
                // Enum fields go through StrUtil.toString, so the cell holds text rather than the
                // enum constant.
                return StrUtil.toString(item.getStatusVat());
            case ACCOUNT_ASSIGNED:
                return item.getAccountAssigned();
            case REQUEST_ID:
                return item.getRequestID();
            case ERROR_CODE:
                return item.getErrorCode();
            case ERROR_MSG:
                return item.getErrorMessage();
            case RODZAJ_SPR:
                return StrUtil.toString(item.getRodzajSprawdzenia());
            case WPROWREK:
                return DTUtil.formatDateTime(item.getDataWprowadzenia());
            case PP_OPIS:
                return item.getPlikPlaskiOpisWyniku();
            default:
                throw new IllegalArgumentException("B\u0142\u0119dna kolumna.");
        }
    }

    /**
     * These values are relative shares of spare width. ERROR_MSG at 32 gets four times the share
     * of ERROR_CODE at 8. A Col without a case falls back to 10 instead of throwing.
     */
    @Override
    public Float getColumnExpandRatio(Object propId) {
        Col column = (Col) propId;
        switch (column) {
            case NIP:
                return 10F;
            case REGON:
                return 14F;
            case DATA_SPR:
                return 12F;
            case BANK_ACCOUNT:
                return 26F;
            case VAT_STATUS:
                return 12F;
            case ACCOUNT_ASSIGNED:
                return 16F;
            case REQUEST_ID:
                return 20F;
            case ERROR_CODE:
                return 8F;
            case ERROR_MSG:
            case PP_OPIS:
                return 32F;
            case RODZAJ_SPR:
                return 14F;
            case WPROWREK:
                return 16F;
            default:
                return 10F;
        }
    }

    @Override
    public Object[] getDefaultSortColumns() {
        return SORT_COLUMNS;
    }

    @Override
    public boolean[] areAscending() {
        return SORT_ASCENDING;
    }

}
