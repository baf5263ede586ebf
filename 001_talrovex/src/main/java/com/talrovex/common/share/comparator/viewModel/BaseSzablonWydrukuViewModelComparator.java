/*
 * Sort-key definition for print-template view models that gives BaseComparator one column, the
 * description (COLUMN_OPIS, 2), which is also the default. geColumnValue reads that column from a
 * model and getCompareColumns lists it as the only column to compare. Both throw
 * IllegalArgumentException for any other column number.
 */
package com.talrovex.common.share.comparator.viewModel;

import com.talrovex.common.share.comparator.BaseComparator;
import com.talrovex.common.share.viewModel.reports.BaseSzablonWydrukuViewModel;

public class BaseSzablonWydrukuViewModelComparator extends BaseComparator<BaseSzablonWydrukuViewModel> {

  public static final int              COLUMN_OPIS                             =  2;

	public BaseSzablonWydrukuViewModelComparator() {
		super();
	}

	public BaseSzablonWydrukuViewModelComparator(final int field, final boolean ascending) {
		super(field, ascending);
	}

	@Override
	protected int getDefaultField() {
		return COLUMN_OPIS;
	}

	@Override
	protected Object geColumnValue(final BaseSzablonWydrukuViewModel model, final int column) {
		switch (column) {
			case COLUMN_OPIS:
				return model.getOpis();
		}
		throw new IllegalArgumentException("Nieznana kolumna " + column);
	}

	@Override
	protected int[] getCompareColumns(final int column) {
		switch (column) {
			case COLUMN_OPIS:
				return new int[] {
					COLUMN_OPIS
				};
		}
		throw new IllegalArgumentException("Nieznana kolumna " + column);
	}

}
