/*
 * Table model for the parcel grid. The Col enum fixes the six columns and their order. Each method
 * switches on the Col passed as property id to give the header, cell value, value type and display
 * text. Text columns wrap values in NumerString. The area column is a BigDecimal computed over the
 * parcel, and the last column counts its użytki list.
 */
package com.talrovex.common.vaadin.egrun.dzialka;

import com.talrovex.common.share.NumerString;
import com.talrovex.common.share.egrun.DzialkaEgrun;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.EgrunUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

import java.math.BigDecimal;

public class TableModelDzialkaEgrun extends AbstractBaseTableModel2<DzialkaEgrun> {

	private static final long serialVersionUID = 3264177297061008878L;

	private enum Col {
		COLUMN_NR_DZIALKI, COLUMN_NR_ARKUSZA_MAPY, COLUMN_NR_KSIEGI_WIECZYSTEJ, COLUMN_ADRES, COLUMN_POWIERZCHNIA,
		COLUMN_LICZBA_UZYTKOW
	};

	@Override
	public String getColumnName(Object propertyId) {
		String columnName = "";
		// Any property id that is not a Col fails with ClassCastException, and a null id fails
		// with NullPointerException at the switch.
		Col column = (Col) propertyId;
		switch (column) {
		case COLUMN_NR_DZIALKI:
			columnName = "Numer działki";
			break;
		case COLUMN_NR_ARKUSZA_MAPY:
			columnName = "Numer arkusza mapy";
			break;
		case COLUMN_NR_KSIEGI_WIECZYSTEJ:
			columnName = "Numer księgi wieczystej";
			break;
		case COLUMN_ADRES:
			columnName = "Adres";
			break;
		case COLUMN_POWIERZCHNIA:
			columnName = "Powierzchnia działki [ha]";
			break;
		case COLUMN_LICZBA_UZYTKOW:
			columnName = "Liczba użytków";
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

	private Col columnDefaultSort;

	@Override
	public Object getValue(DzialkaEgrun o, Object propertyId) {
		Col column = (Col) propertyId;
		switch (column) {
		case COLUMN_NR_DZIALKI:
			return new NumerString(o.getNrDzialki());
		case COLUMN_NR_ARKUSZA_MAPY:
			return new NumerString(o.getNrArkuszaMapy());
		case COLUMN_NR_KSIEGI_WIECZYSTEJ:
			return new NumerString(o.getNrKsiegiWieczystej());
		case COLUMN_ADRES:
			// Needs a non-null address, because its toString result is what gets wrapped.
			return new NumerString(o.getAdres().toString());
		case COLUMN_POWIERZCHNIA:
			// The area is computed by EgrunUtil from the whole parcel rather than read from one
			// field, and formatValue casts it to BigDecimal.
			return EgrunUtil.obliczSumePowierzchniEG(o);
		case COLUMN_LICZBA_UZYTKOW:
			return o.getUzytki().size();
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
		}
	}

	@Override
	public String formatValue(Object propertyId, Object value) {
		String strValue = null;
		Col column = (Col) propertyId;
		switch (column) {
		case COLUMN_NR_DZIALKI:
		case COLUMN_NR_ARKUSZA_MAPY:
		case COLUMN_NR_KSIEGI_WIECZYSTEJ:
		case COLUMN_ADRES:
			// Null values show as an empty string.
			strValue = value != null ? value.toString() : "";
			break;
		case COLUMN_POWIERZCHNIA:
			// Passes 4 as the second argument to CnvUtil.kwotaToString; the użytki count has no
			// case here and falls through to the base formatting.
			strValue = CnvUtil.kwotaToString((BigDecimal) value, 4);
			break;
		default:
			strValue = super.formatValue(propertyId, value);
		}
		return strValue;
	}

	@Override
	public Class<?> getColumnType(Object propertyId) {
		Class<?> clazz = null;
		Col column = (Col) propertyId;
		switch (column) {
		case COLUMN_NR_DZIALKI:
		case COLUMN_NR_ARKUSZA_MAPY:
		case COLUMN_NR_KSIEGI_WIECZYSTEJ:
		case COLUMN_ADRES:
			clazz = NumerString.class;
			break;
		case COLUMN_POWIERZCHNIA:
			clazz = BigDecimal.class;
			break;
		case COLUMN_LICZBA_UZYTKOW:
			clazz = Integer.class;
			break;
		default:
			clazz = String.class;
		}
		return clazz;
	}

	@Override
	public boolean isFooterVisible(Object propertyId) {
		// Every column shows a footer.
		return true;
	}

	@Override
	public Object getDefaultSortColumn() {
		return columnDefaultSort;
	}
}
