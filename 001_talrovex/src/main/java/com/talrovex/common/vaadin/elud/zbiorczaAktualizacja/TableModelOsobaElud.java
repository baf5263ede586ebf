/*
 * Table model for the bulk ELUD+ update list, with four text columns and one row per
 * AktualizacjaOsobaEludVM. For each cell it rebuilds the difference list and both personal-data
 * descriptions through AktualizacjaZbiorczaOsobaElud.setDaneOsobaElud. It returns the part that
 * the column asks for, and builds the first column here from the name and address.
 */
package com.talrovex.common.vaadin.elud.zbiorczaAktualizacja;

import com.talrovex.common.share.elud.AktualizacjaOsobaEludVM;
import com.talrovex.common.share.elud.AktualizacjaZbiorczaOsobaElud;
import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.osoba.IOsobaLVM;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.vaadin.v7.ui.Table;

public final class TableModelOsobaElud extends AbstractBaseTableModel2<AktualizacjaOsobaEludVM> {

    private static final long serialVersionUID = 6642698389303065615L;

    /**
     * System name shown in the heading of the local-data column.
     */
    private final String sys;

    /**
     * The declaration order is the column order, since getColumnIds returns Col.values().
     */
    private enum Col {
        COLUMN_OSOBA,
        COLUMN_ROZNICE,
        COLUMN_OSOBA_SYSTEM,
        COLUMN_OSOBA_ELUD,
    }

    public TableModelOsobaElud(String sys) {
        this.sys = sys;
    }

    @Override
    public String getColumnName(Object propId) {
        // Column ids are expected to be Col constants; an id of another type fails at this cast
        // before it reaches the default branch.
        final Col col = (Col) propId;
        final String columnName;
        switch (col) {
            case COLUMN_OSOBA:
                columnName = "Nazwisko imię (adres)";
                break;
            case COLUMN_ROZNICE:
                columnName = "Lista różnic";
                break;
            case COLUMN_OSOBA_SYSTEM:
                columnName = "Dane osobowe z " + sys;
                break;
            case COLUMN_OSOBA_ELUD:
                columnName = "Dane osobowe z ELUD+";
                break;
            default: throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
        return columnName;
    }

    @Override
    public Object[] getColumnIds() {
        return Col.values();
    }

    @Override
    public Table.Align getColumnAlignment(Object propId) {
        // Every column is left-aligned.
        final Col col = (Col) propId;
        final Table.Align align;
        switch (col) {
            case COLUMN_OSOBA:
                align = Table.Align.LEFT;
                break;
            case COLUMN_ROZNICE:
                align = Table.Align.LEFT;
                break;
            case COLUMN_OSOBA_SYSTEM:
                align = Table.Align.LEFT;
                break;
            case COLUMN_OSOBA_ELUD:
                align = Table.Align.LEFT;
                break;
            default: throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
        return align;
    }

    @Override
    public Class<?> getColumnType(Object propId) {
        // Every cell is a plain string, including the multi-part descriptions.
        return String.class;
    }

    @Override
    public Object getValue(AktualizacjaOsobaEludVM o, Object propId) {
        final Col col = (Col) propId;
        String str = "";

        final StringBuilder listaRoznic = new StringBuilder();
        final StringBuilder daneSystem = new StringBuilder();
        final StringBuilder daneElud = new StringBuilder();
        // All three builders are filled for every cell, even for the name column, which uses none
        // of them, so this work is repeated once per column of a row.
        AktualizacjaZbiorczaOsobaElud.setDaneOsobaElud(o, listaRoznic, daneSystem, daneElud);

        switch (col) {
            case COLUMN_OSOBA:
                // Name as built by nazwiskoImie2, then the full address after one space if the
                // address is not empty; name "A B" and address "X" give "A B X". The address step
                // reads the person directly, so the row's person must be set.
                str = nazwiskoImie2(o.getOsoba());
                final IOsobaLVM osobaLVM = o.getOsoba();
                final String adr =
                        AdresFormat.adresFull(
                                osobaLVM.getMiejscowosc(), osobaLVM.getUlica(), osobaLVM.getNumerDomu(), osobaLVM.getNumerLokalu(),
                                osobaLVM.getKodPocztowy(), osobaLVM.getPoczta(), ""
                        );
                if (!StrUtil.isEmpty(adr)) { str += " " + adr; }
                break;
            case COLUMN_ROZNICE:
                str = listaRoznic.toString();
                break;
            case COLUMN_OSOBA_SYSTEM:
                str = daneSystem.toString();
                break;
            case COLUMN_OSOBA_ELUD:
                str = daneElud.toString();
                break;
            default: throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
        return str;
    }

    /**
     * Same naming rule as the helpers in COsobaElud_g: physical persons as surname, first and
     * second name, others by their name; a null person gives "".
     */
    private static String nazwiskoImie2(IOsobaLVM osobaLVM) {
        String os = nazwiskoImie(osobaLVM);
        if (!StrUtil.isEmpty(os) && osobaLVM.isOsobaFizyczna()) {
            os = StrUtil.isEmpty(osobaLVM.getImie2()) ? os : os + " " + osobaLVM.getImie2();
        }
        return os;
    }

    private static String nazwiskoImie(final IOsobaLVM osobaVM) {
        if (osobaVM == null) return "";
        if (osobaVM.isOsobaFizyczna()) {
            return nazwiskoImie(osobaVM.getNazwisko(), osobaVM.getImie());
        } else {
            return osobaVM.getNazwa();
        }
    }

    /**
     * Empty parts are skipped and trim removes the leftover space.
     */
    private static String nazwiskoImie(String nazwisko, String imie) {
        String s = (StrUtil.isEmpty(nazwisko) ? "" : nazwisko + ' ') + (StrUtil.isEmpty(imie) ? "" : imie);
        return s.trim();
    }
}
