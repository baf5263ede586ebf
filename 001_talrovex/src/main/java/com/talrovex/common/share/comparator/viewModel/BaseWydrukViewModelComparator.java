/*
 * Sort-key definition for print view models that gives BaseComparator two columns: key
 * (COLUMN_KLUCZ, 1) and description (COLUMN_OPIS, 2), with description as the default.
 * geColumnValue maps each column number to its model getter and throws IllegalArgumentException
 * for any other number.
 */
package com.talrovex.common.share.comparator.viewModel;

import com.talrovex.common.share.comparator.BaseComparator;
import com.talrovex.common.share.viewModel.reports.BaseWydrukViewModel;

public class BaseWydrukViewModelComparator extends BaseComparator<BaseWydrukViewModel> {

  public static final int              COLUMN_KLUCZ                             = 1;

  public static final int              COLUMN_OPIS                              =  2;

	public BaseWydrukViewModelComparator() {
		super();
	}

	public BaseWydrukViewModelComparator(final int field, final boolean ascending) {
		super(field, ascending);
	}

	@Override
	protected int getDefaultField() {
		return COLUMN_OPIS;
	}

	@Override
	protected Object geColumnValue(final BaseWydrukViewModel model, final int column) {
		switch (column) {
			case COLUMN_KLUCZ:
				return model.getKlucz();
			case COLUMN_OPIS:
				return model.getOpis();
		}
		throw new IllegalArgumentException("Nieznana kolumna " + column);
	}

	@Override
	protected int[] getCompareColumns(final int column) {
		// The chosen column comes first and the other one second, so sorting by key yields KLUCZ
		// then OPIS, and sorting by description yields OPIS then KLUCZ.
		switch (column) {
			case COLUMN_KLUCZ:
				return new int[] {
					COLUMN_KLUCZ, COLUMN_OPIS
				};
			case COLUMN_OPIS:
				return new int[] {
				  COLUMN_OPIS, COLUMN_KLUCZ
				};
		}
		throw new IllegalArgumentException("Nieznana kolumna " + column);
	}

}
