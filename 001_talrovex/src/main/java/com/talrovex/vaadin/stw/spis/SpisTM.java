/*
 * Table model for the stocktake grid: the Col enum fixes the six columns and their order.
 * getColumnName, getValue and getColumnType each switch on the same constant to give a header, a
 * cell value taken from SpisVM, or a column type.
 */
package com.talrovex.vaadin.stw.spis;

import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.viewModel.SpisVM;

import java.util.Date;

public class SpisTM extends AbstractBaseTableModel2<SpisVM> {

	private static final long serialVersionUID = 8414642024046014010L;

	/**
	 * Declaration order is the display order that getColumnIds returns.
	 */
	private enum Col {DATA_ROZ, DATA_ZAK, NUMER, RODZAJ, SPOSOB, STATUS}

	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	@Override
	public String getColumnName(Object propId) {
		// propId must be a Col: anything else fails the cast with ClassCastException, and null
		// fails at the switch with NullPointerException before the default branch is reached.
		Col column = (Col)propId;
		switch (column) {
			case DATA_ROZ:
				return "Data rozpoczęcia";
			case DATA_ZAK:
				return "Data zakończenia";
			case RODZAJ:
				return "Rodzaj inwentaryzacji";
			case SPOSOB:
				return "Sposób prowadzenia";
			case NUMER:
				return "Numer";
			case STATUS:
				return "Status";
			default:
				throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Object getValue(SpisVM item, Object propId) {
		Col column = (Col)propId;
		switch (column) {
			case DATA_ROZ:
				return item.getData_roz();
			case DATA_ZAK:
				return item.getData_zak();
			case RODZAJ:
				return item.getRodzaj();
			case SPOSOB:
				return item.getSposob();
			case NUMER:
				return item.getNumer();
			case STATUS:
				// The raw status is turned into display text by StwFormat.nazwaStatusuSpisu, which
				// is why the STATUS column is typed as String.
				return StwFormat.nazwaStatusuSpisu(item.getStatus());
			default:
				throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Class<?> getColumnType(Object propId) {
		Col column = (Col)propId;
		switch (column) {
			case DATA_ROZ:
				// Only the two date columns are typed Date, and each type here has to match what
				// getValue returns for that column.
				return Date.class;
			case DATA_ZAK:
				return Date.class;
			case RODZAJ:
				return String.class;
			case SPOSOB:
				return String.class;
			case NUMER:
				return String.class;
			case STATUS:
				return String.class;
			default:
				throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}
}
