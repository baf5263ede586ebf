/*
 * Shows UMO dictionary rows as a fixed four-column table. getColumnIds hands out every Col value
 * in declaration order, and the grid passes each id back to getColumnName, getColumnType and
 * getValue. getValue unwraps each row's entry as StSUMO, so rows must carry that type.
 */
package com.talrovex.vaadin.stw.narzedzia.slowniki;

import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.talrovex.common.vaadin.slowniki.SloSlownikEntry2;
import com.talrovex.share.stw.model.slownik.umo.StSUMO;

import java.math.BigDecimal;

/**
 * Model tabeli SlownikUMO.
 */
public class SlownikUMOTM extends AbstractBaseTableModel2<SloSlownikEntry2> {
	private static final long serialVersionUID = 4682765800056846348L;

    /**
     * Declaration order sets the column order on screen, because getColumnIds returns values()
     * directly.
     */
    private enum Col {
        RODZAJ,
        OPIS,
        STAWKA,
        SG01
    }

    @Override
    public Object[] getColumnIds() {
        return Col.values();
    }

    @Override
    public String getColumnName(Object pid) {
        // Any id that is not a Col fails this cast before the switch runs.
        Col column = (Col)pid;
        switch (column) {
            case RODZAJ: return "Rodzaj";
            case OPIS: return "Opis";
            case STAWKA: return "Stawka";
            case SG01: return "Wiersz w SG-01";
            default: throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }

    @Override
    public Object getValue(SloSlownikEntry2 modelObject, Object cid) {
        Col column = (Col)cid;
        StSUMO item = (StSUMO)modelObject.getEntry();
        switch (column) {
            case RODZAJ: return item.getRodzaj();
            case OPIS: return item.getOpis();
            case STAWKA: return item.getStawka();
            case SG01: return item.getSg01();
            default: throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }

    @Override
    public Class<?> getColumnType(Object pid) {
        // STAWKA is declared BigDecimal and SG01 Long, in line with what getValue returns for
        // those columns.
        Col column = (Col) pid;
        switch (column) {
            case RODZAJ: return String.class;
            case OPIS: return String.class;
            case STAWKA: return BigDecimal.class;
            case SG01: return Long.class;
            default: throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }
}
