/*
 * Defines the table columns for EGRUN+ buildings: building number, address and number of units. A
 * private enum Col supplies the column ids, and each method switches on them. The address comes
 * from the building's nested AdresEgrun, and the building-number column has its own text
 * formatting. An id that is not a Col fails the cast with ClassCastException.
 */
package com.talrovex.common.vaadin.egrun.budynek;

import com.talrovex.common.share.NumerString;
import com.talrovex.common.share.egrun.AdresEgrun;
import com.talrovex.common.share.egrun.BudynekEgrun;
import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelBudynekEgrun extends AbstractBaseTableModel2<BudynekEgrun> {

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
	public Object getValue(BudynekEgrun o, Object propId) {
		final Col column = (Col) propId;
		// Stays empty when the building has no address, so such rows show a blank address cell
		// instead of failing.
		String adresText = "";
		
		switch (column) {
		case COLUMN_NR_BUDYNKU:
			return new NumerString(o.getNrBudynku());
		case COLUMN_ADRES:
			final AdresEgrun adr = o.getAdres();
			if (adr != null) {
				// The house number comes from the address record (getNrDomu), not from the
				// building's getNrBudynku.
				adresText = AdresFormat.adres(adr.getUlica(), adr.getNrDomu(), adr.getNrLokalu(), adr.getKodPocztowy(),
						adr.getPoczta(), adr.getMiejscowosc());
			}
			return adresText;
		case COLUMN_LICZBA_LOKALI:
			// The cell is the size of the units list, boxed as Integer to match getColumnType.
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
		default:
			return String.class;
		}
	}

	@Override
	public String formatValue(Object propId, Object value) {
		final Col column = (Col) propId;
		switch (column) {
		case COLUMN_NR_BUDYNKU:
			// The building number is shown through the NumerString's toString, and a null value
			// stays null; every other column uses the base formatting.
			return value != null ? value.toString() : null;
		default:
			return super.formatValue(propId, value);
		}
	}
}
