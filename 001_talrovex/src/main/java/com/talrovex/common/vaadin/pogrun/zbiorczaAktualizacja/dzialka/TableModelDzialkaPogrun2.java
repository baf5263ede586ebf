/*
 * Table model that shows each parcel update record as four text columns: the address, the list of
 * differences, the data from the named local system, and the data from POGRUN+. Column ids are the
 * Col constants. For each cell, getValue first has
 * AktualizacjaZbiorczaDzialkaPogrun.setDaneDzialkaPogrun fill all three comparison texts, then
 * returns the one the column asks for.
 */
package com.talrovex.common.vaadin.pogrun.zbiorczaAktualizacja.dzialka;

import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.share.pogrun.AdresPogrun;
import com.talrovex.common.share.pogrun.AktualizacjaDzialkaPogrunVM;
import com.talrovex.common.share.pogrun.AktualizacjaZbiorczaDzialkaPogrun;
import com.talrovex.common.share.pogrun.DzialkaPogrun;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.vaadin.v7.ui.Table;

public final class TableModelDzialkaPogrun2 extends AbstractBaseTableModel2<AktualizacjaDzialkaPogrunVM> {
    private static final long serialVersionUID = -5341403055739530569L;
    /**
     * The system name is used only in the third column's header.
     */
    private final String sys;

    /**
     * Declaration order is the column order, because getColumnIds returns values().
     */
    private enum Col {
        COLUMN_DZIALKA,
        COLUMN_ROZNICE,
        COLUMN_DZIALKA_SYSTEM,
        COLUMN_DZIALKA_POGRUN
    }

    public TableModelDzialkaPogrun2(String sys) {
        this.sys = sys;
    }

    @Override
    public String getColumnName(Object propId) {
        // propId must be a Col; any other type fails with ClassCastException before the default
        // branch is reached.
        final Col column = (Col) propId;
        String columnName;

        switch (column) {
            case COLUMN_DZIALKA:
                columnName = "Dane działki";
                break;
            case COLUMN_ROZNICE:
                columnName = "Lista różnic";
                break;
            case COLUMN_DZIALKA_SYSTEM:
                // For example, sys "X" gives the header "Dane działki z X".
                columnName = "Dane działki z " + sys;
                break;
            case COLUMN_DZIALKA_POGRUN:
                columnName = "Dane działki z POGRUN+";
                break;
            default:
                throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }

        return columnName;
    }

    @Override
    public Object[] getColumnIds() {
        return Col.values();
    }

    @Override
    public Table.Align getColumnAlignment(Object propId) {
        final Col column = (Col) propId;
        Table.Align columnAlignment;

        switch (column) {
            case COLUMN_DZIALKA:
            case COLUMN_ROZNICE:
            case COLUMN_DZIALKA_SYSTEM:
            case COLUMN_DZIALKA_POGRUN:
                // Every column is left-aligned, so the default branch is reached only for a null
                // Col.
                columnAlignment = Table.Align.LEFT;
                break;
            default:
                throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }

        return columnAlignment;
    }

    @Override
    public Class<?> getColumnType(Object propId) {
        // Every column holds a String, which matches what getValue returns.
        return String.class;
    }

    @Override
    public Object getValue(AktualizacjaDzialkaPogrunVM o, Object propId) {
        final Col column = (Col) propId;
        String str = "";
        StringBuilder listaRoznic = new StringBuilder();
        StringBuilder daneSystem = new StringBuilder();
        StringBuilder danePogrun = new StringBuilder();

        DzialkaPogrun dziaOrg = o.getModelOrg();
        // All three builders are filled on every call, so showing one row repeats the comparison
        // four times, once per column.
        AktualizacjaZbiorczaDzialkaPogrun.setDaneDzialkaPogrun(o, listaRoznic, daneSystem, danePogrun);

        switch (column) {
            case COLUMN_DZIALKA:
                AdresPogrun adres = dziaOrg.getAdres();
                // The address comes from the original model's AdresPogrun and passes empty strings
                // for the last two parameters; a null address throws NullPointerException here.
                String adr = AdresFormat.adresFull(adres.getMiejscowosc(), adres.getUlica(), adres.getNumerDomu(), adres.getNumerLokalu(), adres.getKodPocztowy(), "", "");

                // str starts empty, so a non-empty address gets one leading space, e.g. "Warszawa"
                // becomes " Warszawa"; an empty address yields "".
                str = str + (!StrUtil.isEmpty(adr) ? " " + adr : "");
                break;
            case COLUMN_ROZNICE:
                str = listaRoznic.toString();
                break;
            case COLUMN_DZIALKA_SYSTEM:
                str = daneSystem.toString();
                break;
            case COLUMN_DZIALKA_POGRUN:
                str = danePogrun.toString();
                break;

            default:
                throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }

        return str;
    }

}
