/*
 * Defines the seven-column grid model for yearly archive rows. getValue reads each ArchiwumVM
 * column by column, and getColumnType makes the grid treat ROK as Integer and the other six
 * columns as BigDecimal. Column order comes straight from the Col enum. The short BO/BZ captions
 * only become distinct through the grouped header row that setGridHeaderConfig adds above them.
 */
package com.talrovex.vaadin.stw.karta.archiwum;

import com.talrovex.common.vaadin.data.AbstractBaseGridModel2;
import com.talrovex.share.stw.viewModel.ArchiwumVM;

import java.math.BigDecimal;

public class ArchiwumTM extends AbstractBaseGridModel2<ArchiwumVM> {

    private static final long serialVersionUID = -661106037530987505L;

    /**
     * Declaration order is the display order, since getColumnIds returns values() directly. Each
     * constant must also be handled in the three switches below, or it falls into their
     * IllegalArgumentException branch.
     */
    protected static enum Col {

        ROK,

        K_UM_BO,

        K_UM_BZ,

        K_WP_BO,

        K_WP_BZ,

        ILOSC_BO,

        ILOSC_BZ
    }

    @Override
    public Object[] getColumnIds() {
        return Col.values();
    }

    @Override
    public String getColumnName(Object propId) {
        // propId must be a Col: any other object fails this cast with ClassCastException, and a
        // null makes the switch throw NullPointerException.
        Col column = (Col) propId;
        switch (column) {
            case ROK:
                return "Rok";
            // Three column pairs share the captions BO and BZ, so these labels alone cannot tell
            // the pairs apart.
            case K_UM_BO:
                return "BO";
            case K_UM_BZ:
                return "BZ";
            case K_WP_BO:
                return "BO";
            case K_WP_BZ:
                return "BZ";
            case ILOSC_BO:
                return "BO";
            case ILOSC_BZ:
                return "BZ";
            default:
                throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }

    @Override
    public Object getValue(ArchiwumVM item, Object propId) {
        Col column = (Col) propId;
        switch (column) {
            case ROK:
                return item.getRok();
            case K_UM_BO:
                return item.getK_um_bo();
            case K_UM_BZ:
                return item.getK_um_bz();
            case K_WP_BO:
                return item.getK_wp_bo();
            case K_WP_BZ:
                return item.getK_wp_bz();
            case ILOSC_BO:
                return item.getIlosc_bo();
            case ILOSC_BZ:
                return item.getIlosc_bz();
            default:
                throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }

    @Override
    public Class<?> getColumnType(Object propId) {
        Col column = (Col) propId;
        switch (column) {
            case ROK:
                return Integer.class;
            case K_UM_BO:
                return BigDecimal.class;
            case K_UM_BZ:
                return BigDecimal.class;
            case K_WP_BO:
                return BigDecimal.class;
            case K_WP_BZ:
                return BigDecimal.class;
            case ILOSC_BO:
                return BigDecimal.class;
            case ILOSC_BZ:
                return BigDecimal.class;
            default:
                throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }

    @Override
    public void setGridHeaderConfig() {
        // Adds a header row that joins each BO/BZ pair under one group label, which gives the
        // repeated captions from getColumnName their context.
        addRow(
                join("Umorzenie", Col.K_UM_BO, Col.K_UM_BZ),
                join("Wartość początkowa", Col.K_WP_BO, Col.K_WP_BZ),
                join("Ilość", Col.ILOSC_BO, Col.ILOSC_BZ));
    }

}
