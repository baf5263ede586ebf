/*
 * Defines the columns of the obreb list: code, number, name and area. Column ids are the Col
 * constants, and their declaration order is the display order. The name, type, value and
 * formatting methods each switch on the same constant. The area column alone is a BigDecimal, is
 * formatted to 4 places and has a visible footer.
 */
package com.talrovex.common.vaadin.egrun.obreb;

import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

import java.math.BigDecimal;

public final class TableModelObrebEgrun extends
		AbstractBaseTableModel2<ObrebEgrun> {

	private static final long serialVersionUID = -1814977307710697205L;

	/**
	 * Every method casts propId to Col, so any other id type throws a ClassCastException before
	 * the switch is reached.
	 */
	private static enum Col {
		COLUMN_KOD_TERYT, COLUMN_NR_OBREBU, COLUMN_NAZWA_OBREBU, COLUMN_POWIERZCHNIA;
	}

	@Override
	public String getColumnName(final Object propId) {
		final Col column = (Col) propId;
		final String columnName;
		switch (column) {
		case COLUMN_KOD_TERYT:
			columnName = "Kod terytorialny";
			break;
		case COLUMN_NR_OBREBU:
			columnName = "Nr obrębu";
			break;
		case COLUMN_NAZWA_OBREBU:
			columnName = "Nazwa obrębu";
			break;
		case COLUMN_POWIERZCHNIA:
			columnName = "Powierzchnia [ha]";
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
	public Class<?> getColumnType(final Object propId) {
		final Col column = (Col) propId;
		switch (column) {
		case COLUMN_POWIERZCHNIA:
			return BigDecimal.class;
		default:
			return String.class;
		}
	}

	@Override
	public Object getValue(final ObrebEgrun obreb, final Object propId) {
		final Col column = (Col) propId;
		// Each case overwrites this default, and the default branch throws, so "" is never
		// returned.
		Object result = "";
		switch (column) {
		case COLUMN_KOD_TERYT:
			result = obreb.getGminaTeryt();
			break;
		case COLUMN_NR_OBREBU:
			result = obreb.getNrObrebu();
			break;
		case COLUMN_NAZWA_OBREBU:
			result = obreb.getNazwaObrebu();
			break;
		case COLUMN_POWIERZCHNIA:
			// Returned as a BigDecimal to match getColumnType, which lets formatValue cast it
			// safely.
			result =  obreb.getPowierzchniaEwidencyjna();
			break;
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
		}
		return result;
	}

	@Override
	public String formatValue(final Object propId, final Object value) {
		final Col column = (Col) propId;
		switch (column) {
		case COLUMN_POWIERZCHNIA:
			// Uses 4 decimal places, the same scale the detail window uses for this field.
			return CnvUtil.kwotaToString((BigDecimal) value, 4);
		default:
			return super.formatValue(propId, value);
		}
	}

	@Override
	public boolean isFooterVisible(final Object propId) {
		final Col column = (Col) propId;
		switch (column) {
			case COLUMN_POWIERZCHNIA:
				return true;
			default:
				return false;
		}
	}
}
