package com.talrovex.vaadin.stw.narzedzia.slowniki;

import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.talrovex.common.vaadin.slowniki.SloSlownikEntry2;
import com.talrovex.share.stw.model.slownik.pzs.StSPZS;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Model tabeli SlownikPZS.
 */
public class SlownikPZSTM extends AbstractBaseTableModel2<SloSlownikEntry2> {
	private static final long serialVersionUID = -6972880241880699178L;

    /**
     * Column ids are the enum constants themselves; getColumnName and getValue cast the id back to
     * Col, so ids of any other type fail with ClassCastException.
     */
    private enum Col {
        SYMBOL,
        OPIS,
        OPIS_2,
        OPIS_3
    }

    /**
     * Insertion order of this map is the column order: constructor order SYMBOL, OPIS, OPIS_2,
     * OPIS_3, skipping any whose name was null.
     */
    private final Map<Col, String> colName = new LinkedHashMap<>();
    
    /** 
     * Konstruktor.
     * 
     * @param symbol nazwa kolumny {@code symbol} (gdy null - brak kolumny)
     * @param opis nazwa kolumny {@code opis} (gdy null - brak kolumny)
     * @param opis_2 nazwa kolumny {@code opis_2} (gdy null - brak kolumny)
     * @param opis_3 nazwa kolumny {@code opis_3} (gdy null - brak kolumny)
     */
    public SlownikPZSTM(String symbol, String opis, String opis_2, String opis_3) {
        if (symbol != null) { colName.put(Col.SYMBOL, symbol); }
        if (opis != null) { colName.put(Col.OPIS, opis); }
        if (opis_2 != null) { colName.put(Col.OPIS_2, opis_2); }
        if (opis_3 != null) { colName.put(Col.OPIS_3, opis_3); }
    }
    
    @Override
    public Object[] getColumnIds() {
        // Only columns given a non-null name in the constructor are returned, so passing null for
        // a name drops that column from the table.
        return colName.keySet().toArray();
    }
    
    @Override
    public String getColumnName(Object pid) {
        Col column = (Col)pid;        
        // A Col that was left out in the constructor is rejected here even though getValue would
        // still read it.
        if (colName.containsKey(column)) { return colName.get(column); }
        throw new IllegalArgumentException("Nieprawidłowa kolumna.");
    }

    @Override
    public Object getValue(SloSlownikEntry2 modelObject, Object cid) {
        Col column = (Col)cid;
        // Assumes every entry wraps an StSPZS; any other entry type fails with ClassCastException.
        StSPZS item = (StSPZS)modelObject.getEntry();
        switch (column) {
            case SYMBOL: return item.getSymbol();
            case OPIS: return item.getOpis();
            case OPIS_2: return item.getOpis_2();
            case OPIS_3: return item.getOpis_3();
            default: throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }
}
