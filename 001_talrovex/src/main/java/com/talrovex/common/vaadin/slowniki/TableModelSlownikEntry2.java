/*
 * Describes the columns of a dictionary entry table: symbol and name, plus a print name when a
 * header for it is given. getColumnIds picks the two or three columns, and getColumnName and
 * getValue map each Col to a header or to a field of the entry.
 */
package com.talrovex.common.vaadin.slowniki;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelSlownikEntry2 extends AbstractBaseTableModel2<SloSlownikEntry2> {

	private static final long serialVersionUID = -4806780136030301243L;

	public enum Col { COLUMN_SYMBOL, COLUMN_NAZWA, COLUMN_NAZWA_DRUK }

	private final String columnNameSymbol;
	private final String columnNameNazwa;
	private final String columnNameNazwaDruk;

	public TableModelSlownikEntry2(String columnNameSymbol, String columnNameNazwa) {
		this.columnNameSymbol = columnNameSymbol;
		this.columnNameNazwa = columnNameNazwa;
		columnNameNazwaDruk = null;
	}
	public TableModelSlownikEntry2(String columnNameSymbol, String columnNameNazwa, String columnNameNazwaDruk) {
		this.columnNameSymbol = columnNameSymbol;
		this.columnNameNazwa = columnNameNazwa;
		this.columnNameNazwaDruk = columnNameNazwaDruk;
	}
	public TableModelSlownikEntry2() { this("Symbol", "Nazwa"); }

	//wariant z kolumną nazwy na wydruku, rodzaj musi być true
	public TableModelSlownikEntry2(boolean rodzaj) {
		this("Symbol", "Nazwa", "Nazwa na wydruku");
		if (!rodzaj) throw new RuntimeException("Błąd konstruktora słownika");
	}

	@Override
	public Object[] getColumnIds() {
		// For example, the no-argument constructor leaves the print header null and gives
		// [COLUMN_SYMBOL, COLUMN_NAZWA], while the boolean constructor gives all three columns.
		return columnNameNazwaDruk == null ? new Col[]{Col.COLUMN_SYMBOL, Col.COLUMN_NAZWA} :
			Col.values();
	}

	@Override
	public String getColumnName(Object propId) {
		// Column ids must be Col values; any other id throws a ClassCastException here.
		Col column = (Col)propId;
		switch (column) {
		case COLUMN_SYMBOL: return columnNameSymbol;
		case COLUMN_NAZWA: return columnNameNazwa;
		case COLUMN_NAZWA_DRUK: return columnNameNazwaDruk;
		default: throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Object getValue(SloSlownikEntry2 o, Object propId) {
		Col column = (Col)propId;
		switch (column) {
		// Each row's entry must implement ISlownikEntry, or the cast throws.
		case COLUMN_SYMBOL: return ((ISlownikEntry)o.getEntry()).getKlucz();
		case COLUMN_NAZWA: return ((ISlownikEntry)o.getEntry()).getNazwa();
		case COLUMN_NAZWA_DRUK: return ((ISlownikEntry)o.getEntry()).getNazwaDruk();
		default: throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}
}
