/*
 * Sorts dictionary entries through BasePersistableComparator: the chosen column selects a list of
 * columns compared in turn, and entries equal on all of them are ordered by ID. Column values are
 * compared case-insensitively by the base class.
 */
package com.talrovex.common.share.comparator;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;

import java.io.Serializable;

/**
 * Klasa do porównywania elementów słownika
 *
 */
public class ISlownikEntryComparator extends BasePersistableComparator<ISlownikEntry> implements Serializable {

	private static final long serialVersionUID = -6670991838927114459L;

	public static final int COLUMN_KLUCZ = 1;
	public static final int COLUMN_NAZWA = 2;
	public static final int COLUMN_KOD = 3;

	/**
	 * Konstruktor
	 */
	public ISlownikEntryComparator() {
	}

	/**
	 * Konstruktor
	 * @param field  		pole
	 * @param ascending		czy rosnąco
	 */
	public ISlownikEntryComparator(int field, boolean ascending) {
		super(field, ascending);
	}

	@Override
	protected int getDefaultField() {
		// The no-argument constructor therefore sorts by key, ascending.
		return COLUMN_KLUCZ;
	}

	@Override
	protected Object geColumnValue(ISlownikEntry c, int column) {
		switch (column) {
			case COLUMN_NAZWA:
				return c.getNazwa();
			case COLUMN_KLUCZ:
				return c.getKlucz();
			default:
				// Any other column number throws; BaseComparator.compare catches the exception and
				// returns 0, after which the ID decides.
				throw new IllegalArgumentException("Nieznana kolumna " + column);
		}
	}

	@Override
	protected int[] getCompareColumns(int column) {
		switch (column) {
			case COLUMN_NAZWA:
				// Sorting by name: two entries whose names match apart from case are ordered by
				// key next.
				return new int[]{COLUMN_NAZWA, COLUMN_KLUCZ, COLUMN_KOD};
			case COLUMN_KLUCZ:
				return new int[]{COLUMN_KLUCZ, COLUMN_NAZWA, COLUMN_KOD};
			default:
				throw new IllegalArgumentException("Nieznana kolumna " + column);
		}
	}
}
