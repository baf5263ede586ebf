/*
 * Table model for MKO buildings with three columns: building number, formatted address and number
 * of premises. getValue and getColumnType agree per column, so the number column holds NumerString
 * values and the count column holds Integer. Default sorting is by building number. formatValue
 * renders a building number with toString and leaves the other columns to the base class.
 */
package com.talrovex.common.vaadin.mko.budynek;

import com.talrovex.common.share.NumerString;
import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.share.mko.AdresMko;
import com.talrovex.common.share.mko.BudynekMko;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelBudynekMko extends AbstractBaseTableModel2<BudynekMko> {
	private static final long serialVersionUID = 845199627962894307L;

	private enum Col {
		COLUMN_NR_BUDYNKU, COLUMN_ADRES, COLUMN_LICZBA_LOKALI
	};

	@Override
	public Object getDefaultSortColumn() {
		return Col.COLUMN_NR_BUDYNKU;
	}

	@Override
	public String getColumnName(Object propId) {
		Col column = (Col) propId;
		String columnName;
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

	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	@Override
	public Object getValue(BudynekMko o, Object propId) {
		Col column = (Col) propId;
		// The address cell is empty text when the building has no address, rather than null.
		String adresText = "";
		switch (column) {
		case COLUMN_NR_BUDYNKU:
			// The number is wrapped in NumerString, the type getColumnType declares for this
			// column.
			return new NumerString(o.getNrBudynku());
		case COLUMN_ADRES:
			AdresMko adr = o.getAdres();
			if (adr != null)
				adresText = AdresFormat.adres(adr.getUlica(), adr.getNrDomu(), adr.getNrLokalu(), adr.getKodPocztowy(),
						adr.getPoczta(), adr.getMiejscowosc());
			return adresText;
		case COLUMN_LICZBA_LOKALI:
			// getLokale must return a non-null collection, since its size is read directly.
			return o.getLokale().size();
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
		}
	}

	@Override
	public Class<?> getColumnType(Object propId) {
		Col column = (Col) propId;
		switch (column) {
		case COLUMN_NR_BUDYNKU:
			return NumerString.class;
		case COLUMN_LICZBA_LOKALI:
			return Integer.class;
		// The address column lands here and is typed as String.
		default:
			return String.class;
		}
	}

	@Override
	public String formatValue(Object propId, Object value) {
		Col column = (Col) propId;
		switch (column) {
		case COLUMN_NR_BUDYNKU:
			// A null number stays null instead of becoming the text "null".
			return (value != null ? value.toString() : null);
		default:
			return super.formatValue(propId, value);
		}
	}

}
