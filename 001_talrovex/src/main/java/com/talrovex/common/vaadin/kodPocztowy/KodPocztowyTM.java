/*
 * Table model that shows each postal-code row, a KodPocztowy wrapped in IdeableVM, as seven
 * columns keyed by the Col enum. Column ids, headers and cell values are all chosen by switching
 * on that same enum. Default sorting runs through all seven columns in ascending order.
 */
package com.talrovex.common.vaadin.kodPocztowy;

import com.talrovex.common.share.model.pna.KodPocztowy;
import com.talrovex.common.share.viewModel.IdeableVM;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class KodPocztowyTM extends AbstractBaseTableModel2<IdeableVM<KodPocztowy>> {

	private static final long serialVersionUID = 4284544466813380542L;

	/**
	 * getColumnIds returns values() unchanged, so this declaration order is the column order the
	 * table receives.
	 */
	private static enum Col {
		KOD, MIEJSCOWOSC, ULICA, NUMERY, GMINA, POWIAT, WOJEWODZTWO
	};
	/**
	 * Sort keys are listed in priority order, place first and code last. SORT_ASCENDING needs one
	 * entry per key, matched by index.
	 */
	private final static Col[] SORT_COLUMNS = { Col.MIEJSCOWOSC, Col.WOJEWODZTWO, Col.POWIAT, Col.GMINA, Col.ULICA, Col.NUMERY,
			Col.KOD };
	private final static boolean[] SORT_ASCENDING = { true, true, true, true, true, true, true };

	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	@Override
	public String getColumnName(Object propId) {
		// The cast throws ClassCastException for any id that is not a Col value.
		Col column = (Col) propId;
		switch (column) {
		case KOD:
			return "Kod";
		case MIEJSCOWOSC:
			return "Miejscowość";
		case ULICA:
			return "Ulica";
		case NUMERY:
			return "Numery";
		case GMINA:
			return "Gmina";
		case POWIAT:
			return "Powiat";
		case WOJEWODZTWO:
			return "Województwo";
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
		}
	}

	@Override
	public Object getValue(IdeableVM<KodPocztowy> item, Object propId) {
		Col column = (Col) propId;
		switch (column) {
		case KOD:
			return item.getModel().getKod();
		case MIEJSCOWOSC:
			return item.getModel().getMiejscowosc();
		case ULICA:
			return item.getModel().getUlica();
		case NUMERY:
			return item.getModel().getNumery();
		case GMINA:
			return item.getModel().getGmina();
		case POWIAT:
			return item.getModel().getPowiat();
		case WOJEWODZTWO:
			return item.getModel().getWojewodztwo();
		default:
			throw new IllegalArgumentException("Błędna kolumna.");
		}
	}

	@Override
	public Object[] getDefaultSortColumns() {
		return SORT_COLUMNS;
	}

	@Override
	public boolean[] areAscending() {
		return SORT_ASCENDING;
	}
}
