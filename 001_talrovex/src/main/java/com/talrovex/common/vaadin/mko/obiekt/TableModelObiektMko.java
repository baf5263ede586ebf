/*
 * Defines the columns of the property-object search list, in the order of the Col enum. Name and
 * address are returned as NumerString, and formatValue shows them through toString. The value is
 * returned as BigDecimal and object kind as a String key, and getColumnType reports the matching
 * class for each column.
 */
package com.talrovex.common.vaadin.mko.obiekt;

import com.talrovex.common.share.NumerString;
import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.share.mko.ObiektMko;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

import java.math.BigDecimal;

/**
 * Model tabeli listy <code>ObiektMko</code>.
 * Dziedziczy po klasie <code>AbstractBaseTableModel2</code>.
 */
public class TableModelObiektMko extends AbstractBaseTableModel2<ObiektMko> {

	private static final long serialVersionUID = -4303673388886420007L;
		
	/**
	 * Zmienne implementujace poszczegolne kolumny tabeli.
	 */
	private enum Col {
		COLUMN_NAZWA,
		COLUMN_RODZAJ_OBIEKTU,
		COLUMN_ADRES,
		COLUMN_WARTOSC,		
		COLUMN_LICZBA_DZIALEK
	}
	

	 @Override
	public Object[] getColumnIds() {
		return Col.values();
	}	

	 
	/**
	 * Metoda zwraca tytul danej kolumny.
	 * 
	 * @param propId
	 *            nastawa kolumny
	 * @return nazwa kolumny
	 */
	@Override
	public String getColumnName(Object propId) {
		Col column = (Col) propId;
		String columnName;
		
		switch (column) {
		case COLUMN_NAZWA:
			columnName = "Nazwa";
			break;
		case COLUMN_RODZAJ_OBIEKTU:
			columnName = "Rodzaj obiektu";
			break;
		case COLUMN_ADRES:
			columnName = "Adres";
			break;
		case COLUMN_WARTOSC:
			columnName = "Wartość";
			break;
		case COLUMN_LICZBA_DZIALEK:
			columnName = "Liczba działek";
			break;
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
		}
		
		return columnName;
	}
	
	
	/**
	 * Metoda zwraca wartosc komorki tabeli znajdujacej sie na przecieciu wiersza
	 * i kolumny (propId).
	 * 
	 * @param o
	 *            obiekt wiersza
	 * @param propId
	 *            nazwa kolumny
	 * @return wartosc komorki
	 */
	
	@Override
	public Object getValue(ObiektMko o, Object propId) {
		Col column = (Col) propId;
		String str = "";
		
		switch (column) {
		case COLUMN_RODZAJ_OBIEKTU:
			// A missing object kind shows as an empty string; otherwise the kind's key is shown.
			str = o.getRodzajObiektu() != null ? o.getRodzajObiektu().getKlucz() : "";
			break;
		case COLUMN_NAZWA:
			// Wrapping in NumerString matches the NumerString type that getColumnType reports for
			// this column.
			return new NumerString(o.getNazwa());
		case COLUMN_ADRES:
			// Only town and street go into the address; the other four parts are passed as null.
			return new NumerString(AdresFormat.adresFull(o.getMiejscowosc(), o.getUlica(), null, null, null, null));
		case COLUMN_WARTOSC:
			return o.getWartosc();
		case COLUMN_LICZBA_DZIALEK :
			break;
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
				
		}
		return (Object) str;
	}
	
	
	@Override
	public String formatValue(Object propId, Object value){
		// Name and address are displayed via toString, with null shown as ""; every other column
		// uses the base class formatting.
		Col column = (Col) propId;
		switch(column){
			case COLUMN_NAZWA:
			case COLUMN_ADRES:
				return value != null ? value.toString() : "";
		}
		return super.formatValue(propId, value);
	}

	
	@Override
	public Class<?> getColumnType(Object propId) {
		// Must agree with what getValue returns for each column: NumerString, BigDecimal, or
		// String otherwise.
		Col column = (Col) propId;
		switch (column) {
		case COLUMN_NAZWA:
		case COLUMN_ADRES:
			return NumerString.class;
		case COLUMN_WARTOSC:
			return BigDecimal.class;
		default:
			return String.class;
		}
	}
}
