/*
 * Defines the columns of the object's plots table. The Col enum fixes the columns and their order
 * through values(). getColumnName gives each header, getValue each cell and getColumnType each
 * type. The value column holds BigDecimal; all the others hold String.
 */
package com.talrovex.common.vaadin.mko.obiekt;

import com.talrovex.common.share.mko.DzialkaObiektMko;
import com.talrovex.common.share.mko.MkoFormat;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

import java.math.BigDecimal;

public class TableModelObiektDzialkaMko extends AbstractBaseTableModel2<DzialkaObiektMko> {

	private static final long serialVersionUID = 1334069067545455099L;

	/**
	 * Zmienne implementujace poszczegolne kolumny tabeli.
	 */
	private enum Col {
		COLUMN_IDENTYFIKATOR_DZIALKI,
		COLUMN_NR_ARKUSZA_MAPY,
		COLUMN_NR_DZIALKI,
		COLUMN_WARTOSC
	}

	
	@Override
	public String getColumnName(Object propId) {
		// propId must be a Col; any other object fails on this cast.
		Col column = (Col) propId;
		String columnName;
		
		switch (column) {
		case COLUMN_IDENTYFIKATOR_DZIALKI:
			columnName = "Identyfikator działki";
			break;
		case COLUMN_NR_ARKUSZA_MAPY:
			columnName = "Numer arkusza mapy";
			break;
		case COLUMN_NR_DZIALKI:
			columnName = "Numer działki";
			break;
		case COLUMN_WARTOSC:
			columnName = "Wartość działki";
			break;
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
		}
		
		return columnName;
	}

	
	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	
	@Override
	public Object getValue(DzialkaObiektMko o, Object propId) {
		Col column = (Col) propId;
		// Every case either assigns str or returns, so this empty default is never returned.
		String str = "";
		
		switch (column) {
		case COLUMN_IDENTYFIKATOR_DZIALKI:
			str = MkoFormat.getIdentyfikatorDzialkiObiektu(o);
			break;
		case COLUMN_NR_ARKUSZA_MAPY:
			str = o.getNrArkuszaMapy();
			break;
		case COLUMN_NR_DZIALKI:
			str = o.getNrDzialki();
			break;
		case COLUMN_WARTOSC:
			// Returned as the raw BigDecimal, matching getColumnType, so the value is not turned
			// into text here.
			return o.getWartosc();			
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
		}
		
		return (Object) str;
	}
	
	@Override
	public Class<?> getColumnType(Object propId) {
		Col column = (Col) propId;
		switch (column) {			
			case COLUMN_WARTOSC :
				return BigDecimal.class;

			default :
				return String.class;
		}
	}

}
