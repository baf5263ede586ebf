/*
 * Supplies the grid columns for LokalEgrun rows. The Col enum defines the columns, and the order
 * of Col.values() is the column order. The header text, the cell value and the column class are
 * each chosen by a switch over the same enum.
 */
package com.talrovex.common.vaadin.egrun.budynek.lokal;

import com.talrovex.common.share.NumerString;
import com.talrovex.common.share.egrun.AdresEgrun;
import com.talrovex.common.share.egrun.LokalEgrun;
import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

import java.math.BigDecimal;

public class TableModelLokalEgrun extends AbstractBaseTableModel2<LokalEgrun> {

	private static final long serialVersionUID = 2338287567155124652L;

	/**
	 * A new constant needs a case in all three switches. Otherwise getColumnName and getValue
	 * throw IllegalArgumentException, while getColumnType falls back to String.
	 */
	private enum Col {
		COLUMN_NR_LOKALU,
		COLUMN_ADRES,
		COLUMN_POWIERZCHNIA_UZYTKOWA
	}

	@Override
	public String getColumnName(Object propId) {
		// propId must be a Col value; any other object fails this cast with ClassCastException.
		Col column = (Col) propId;
		String columnName;
		switch (column) {
			case COLUMN_NR_LOKALU: columnName = "Nr"; break;
			case COLUMN_ADRES: columnName = "Adres"; break;
			case COLUMN_POWIERZCHNIA_UZYTKOWA: columnName = "Pow. użytkowa (m²)"; break;

			default: throw new IllegalArgumentException("Błędna kolumna.");
		}
		return columnName;
	}

	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	@Override
	public Object getValue(LokalEgrun o, Object propId) {
		Col column = (Col) propId;
		String str = "";
		switch (column) {
			// The number is wrapped in NumerString to match the NumerString class that
			// getColumnType reports for this column.
			case COLUMN_NR_LOKALU: return new NumerString(o.getNrLokaluRej());
			case COLUMN_ADRES: 
				AdresEgrun adr = o.getAdres();
				// The address parts go to AdresFormat.adres in the order street, house number,
				// flat number, postcode, post office, locality. A missing address gives a plain
				// empty string.
				if(adr != null) {
					str = AdresFormat.adres(adr.getUlica(), adr.getNrDomu(), adr.getNrLokalu(),
							adr.getKodPocztowy(), adr.getPoczta(), adr.getMiejscowosc());
					return new NumerString(str);
				} else {
					return str;
				}
			case COLUMN_POWIERZCHNIA_UZYTKOWA: return o.getPowierzchniaUzytkowa();

			default: throw new IllegalArgumentException("Błędna kolumna.");
		}
	}

	@Override
	public Class<?> getColumnType(Object propId) {
		Col column = (Col) propId;
		switch (column) {
			case COLUMN_NR_LOKALU:
			case COLUMN_ADRES: return NumerString.class;
			case COLUMN_POWIERZCHNIA_UZYTKOWA: return BigDecimal.class;
			default: return String.class;
		}
	}
}
