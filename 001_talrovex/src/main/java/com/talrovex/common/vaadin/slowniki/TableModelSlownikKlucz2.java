/*
 * Single-column table model that shows only the key of each wrapped dictionary entry, with a
 * configurable header, and makes that column the default sort.
 */
package com.talrovex.common.vaadin.slowniki;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelSlownikKlucz2 extends AbstractBaseTableModel2<SloSlownikEntry2> {
	private static final long serialVersionUID = 2280690277125441129L;
	
	/**
	 * Private, so callers reach the id only through getColumnIds and getDefaultSortColumn.
	 */
	private enum Col {
		COLUMN_SYMBOL
	}
	
	private final String columnNameSymbol;
	

	public TableModelSlownikKlucz2(String columnNameSymbol) {
		super(true);
		this.columnNameSymbol = columnNameSymbol;
	}
	
	/**
	 * Uses Nazwa as the header text, while the cell still shows the entry's key.
	 */
	public TableModelSlownikKlucz2() {
		this("Nazwa");
	}
	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	@Override
	public String getColumnName(Object propId) {
		Col column = (Col) propId;
		switch (column) {
		case COLUMN_SYMBOL:
			return columnNameSymbol;
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Class<?> getColumnType(Object propId) {
		// Returns String for any id without casting, since the only column holds the key text.
		return String.class;
	}

	@Override
	public Object getValue(SloSlownikEntry2 o, Object propId) {
		Col column = (Col) propId;
		switch (column) {
		case COLUMN_SYMBOL:
			return ((ISlownikEntry) o.getEntry()).getKlucz();
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}	
	}
	@Override
	public Object getDefaultSortColumn() {
		return Col.COLUMN_SYMBOL;
	}
}
