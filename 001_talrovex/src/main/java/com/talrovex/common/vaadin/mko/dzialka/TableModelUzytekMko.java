/*
 * Column model for the land-use rows of a parcel. Dictionary columns show the dictionary key, and
 * the KŚT column shows the key and name joined as "key - name". Area and value are returned as
 * BigDecimal. Only the area gets its own formatting, through CnvUtil with 4 as the precision
 * argument.
 */
package com.talrovex.common.vaadin.mko.dzialka;

import com.talrovex.common.share.mko.UzytekMko;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

import java.math.BigDecimal;

public class TableModelUzytekMko extends AbstractBaseTableModel2<UzytekMko> {
	private static final long serialVersionUID = -2108341999974807084L;

	/**
	 * The enum order sets the column order, because getColumnIds returns values().
	 */
	private enum Col {
		COLUMN_RODZAJ_UZYTKU,
		COLUMN_KLASA,
		COLUMN_POWIERZCHNIA,
		COLUMN_WARTOSC,
		COLUMN_RODZAJ_KST
	};

	@Override
	public String getColumnName(final Object propId) {
		Col column = (Col) propId;
		String columnName;
		switch (column) {
		case COLUMN_RODZAJ_UZYTKU:
			columnName = "Użytek";
			break;
		case COLUMN_KLASA:
			columnName = "Klasa bonitacyjna";
			break;
		case COLUMN_POWIERZCHNIA:
			columnName = "Powierzchnia użytku (ha)";
			break;
		case COLUMN_WARTOSC:
			columnName = "Wartość";
			break;
		case COLUMN_RODZAJ_KST:
			columnName = "KŚT";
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
	public Object getValue(final UzytekMko o, final Object propId) {
		Col column = (Col) propId;
		// Because str starts empty, a missing dictionary entry gives an empty cell rather than
		// null.
		String str = "";
		switch (column) {
		case COLUMN_RODZAJ_UZYTKU:
			// Only the dictionary key is shown, not its name.
			str = (o.getUzytekSlo() != null) ? (str = o.getUzytekSlo().getKlucz()) : ("");
			break;
		case COLUMN_KLASA:
			str = (o.getKlasaBonitacyjnaSlo() != null) ? (str = o.getKlasaBonitacyjnaSlo().getKlucz()) : ("");
			break;
		case COLUMN_POWIERZCHNIA:
			// Number columns return early and skip the string path.
			return o.getPowierzchniaEwidencyjna();
		case COLUMN_WARTOSC:
			return o.getWartosc();
		case COLUMN_RODZAJ_KST:
			// A KŚT entry with key A and name B shows as "A - B".
			str = (o.getRodzajKSTSlo() != null)
					? (str = o.getRodzajKSTSlo().getKlucz() + " - " + o.getRodzajKSTSlo().getNazwa()) : ("");
			break;
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
		}
		return str;
	}

	@Override
	public Class<?> getColumnType(final Object propId) {
		Col column = (Col) propId;
		switch (column) {
		case COLUMN_POWIERZCHNIA:
		case COLUMN_WARTOSC:
			return BigDecimal.class;
		default:
			// All dictionary columns are plain strings.
			return String.class;
		}
	}

	@Override
	public String formatValue(final Object propId, final Object value) {
		Col column = (Col) propId;
		switch (column) {
		case COLUMN_POWIERZCHNIA:
			return CnvUtil.kwotaToString((BigDecimal) value, 4);
		// The value column, like the text columns, uses the base formatting.
		default:
			return super.formatValue(propId, value);
		}
	}
}
