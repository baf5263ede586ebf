/*
 * Defines the table columns for EBUD+ buildings: building number, formatted address and number of
 * units. The private enum Col supplies the column ids, and each method switches on them for the
 * header, the cell value and the type. Building number is the default sort column. An id that is
 * not a Col fails the cast with ClassCastException.
 */
package com.talrovex.common.vaadin.ebud;

import com.talrovex.common.share.NumerString;
import com.talrovex.common.share.ebud.BudynekEbud;
import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelBudynekEbud extends AbstractBaseTableModel2<BudynekEbud> {
	private static final long serialVersionUID = 845199627962894307L;

	@Override
	public Object getDefaultSortColumn() {
		return Col.COLUMN_NR_BUDYNKU;
	}

	@Override
	public String getColumnName(Object propId) {
		final Col column = (Col) propId;
		final String columnName;
		switch (column) {
		case COLUMN_NR_BUDYNKU:
			columnName = "Nr budynku";
			break;
		case COLUMN_ADRES:
			columnName = "Adres";
			break;
		case COLUMN_LICZBA_LOKALI:
			columnName = "Liczba lokali";
			break;
		default:
			// All three Col values are handled above, so this branch is reached by no Col value.
			throw new IllegalArgumentException("Błędna kolumna.");
		}
		return columnName;
	}

	private static enum Col {
		COLUMN_NR_BUDYNKU, COLUMN_ADRES, COLUMN_LICZBA_LOKALI
	}

	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	@Override
	public Object getValue(BudynekEbud o, Object propId) {
		final Col column = (Col) propId;
		String adresText = "";
		switch (column) {
		case COLUMN_NR_BUDYNKU:
			// Wrapped in NumerString, matching the type that getColumnType reports for this
			// column.
			return new NumerString(o.getNrBudynku());
		case COLUMN_ADRES:
			// The address is assembled from the building's own fields, with the building number
			// passed in the house-number position.
			adresText = AdresFormat.adres(o.getUlica(), o.getNrBudynku(), o.getNrLokalu(), o.getKodPocztowy(),
					o.getPoczta(), o.getMiejscowosc());
			return adresText;
		case COLUMN_LICZBA_LOKALI:
			// The cell holds the size of the units list, for example 4 for a building with four
			// units, boxed as Integer to match getColumnType.
			return o.getLokale().size();
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
		}
	}

	@Override
	public Class<?> getColumnType(Object propId) {
		final Col column = (Col) propId;
		switch (column) {
		case COLUMN_NR_BUDYNKU:
			return NumerString.class;
		case COLUMN_LICZBA_LOKALI:
			return Integer.class;
		// The address column falls through to this default and is typed as String.
		default:
			return String.class;
		}
	}
}
