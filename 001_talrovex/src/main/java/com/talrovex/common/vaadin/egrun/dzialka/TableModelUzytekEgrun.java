/*
 * Table model for the użytki rows of one parcel. The Col enum fixes four columns and their order,
 * and each method switches on the Col given as property id. Dictionary-backed columns show the
 * entry's key, or an empty string when the entry is absent. The area column returns the raw
 * BigDecimal, is right-aligned and is formatted with CnvUtil.kwotaToString.
 */
package com.talrovex.common.vaadin.egrun.dzialka;

import com.talrovex.common.share.egrun.UzytkiEgrun;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.vaadin.v7.ui.Table;

import java.math.BigDecimal;

public class TableModelUzytekEgrun extends AbstractBaseTableModel2<UzytkiEgrun> {

	private static final long serialVersionUID = -2108341999974807084L;

	private enum Col {
		COLUMN_RODZAJ_UZYTKU, COLUMN_SPOSOB_ZAGOSPODAROWANIA, COLUMN_POWIERZCHNIA, COLUMN_KLASA
	};

	@Override
	public String getColumnName(Object propertyId) {
		String columnName = "";
		Col column = (Col) propertyId;
		switch (column) {
		case COLUMN_RODZAJ_UZYTKU:
			columnName = "Rodzaj użytku";
			break;
		case COLUMN_SPOSOB_ZAGOSPODAROWANIA:
			columnName = "Zagospodarowanie użytku";
			break;
		case COLUMN_POWIERZCHNIA:
			columnName = "Powierzchnia użytku [ha]";
			break;
		case COLUMN_KLASA:
			columnName = "Klasa bonitacyjna";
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
	public Table.Align getColumnAlignment(Object propertyId) {
		// Only the area column is right-aligned; the three text columns align left.
		Col column = (Col) propertyId;
		Table.Align align = null;
		switch (column) {
		case COLUMN_RODZAJ_UZYTKU:
			align = Table.Align.LEFT;
			break;
		case COLUMN_SPOSOB_ZAGOSPODAROWANIA:
			align = Table.Align.LEFT;
			break;
		case COLUMN_POWIERZCHNIA:
			align = Table.Align.RIGHT;
			break;
		case COLUMN_KLASA:
			align = Table.Align.LEFT;
			break;
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
		}
		return align;
	}

	@Override
	public Object getValue(UzytkiEgrun o, Object propertyId) {
		Col column = (Col) propertyId;
		// Text columns leave the switch through result, while the area case returns its BigDecimal
		// directly.
		String result = "";
		switch (column) {
		case COLUMN_RODZAJ_UZYTKU:
			// A missing dictionary entry yields an empty string instead of a NullPointerException.
			result = (o.getRodzajUzytku() != null ? o.getRodzajUzytku().getKlucz() : "");
			break;
		case COLUMN_SPOSOB_ZAGOSPODAROWANIA:
			result = (o.getSposobZagospodarowania() != null ? o.getSposobZagospodarowania().getKlucz() : "");
			break;
		case COLUMN_POWIERZCHNIA:
			return o.getPowierzchniaEwidencyjna();
		case COLUMN_KLASA:
			result = (o.getKlasaBonitacyjna() != null ? o.getKlasaBonitacyjna().getKlucz() : "");
			break;
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
		}
		return result;
	}

	@Override
	public Class<?> getColumnType(Object propertyId) {
		Col column = (Col) propertyId;
		// Every column but the area is typed String, matching the keys getValue returns.
		Class<?> result = String.class;
		switch (column) {
		case COLUMN_POWIERZCHNIA:
			result = BigDecimal.class;
			break;
		}
		return result;
	}

	@Override
	public String formatValue(Object propertyId, Object value) {
		Col column = (Col) propertyId;
		String result = null;
		switch (column) {
		case COLUMN_POWIERZCHNIA:
			// The value is cast to BigDecimal, which is what getValue returns for this column, and
			// 4 is passed as the second argument.
			result = CnvUtil.kwotaToString((BigDecimal) value, 4);
			break;
		default:
			result = super.formatValue(propertyId, value);
		}
		return result;
	}
}
