package com.talrovex.common.share.comparator;

import com.talrovex.common.share.util.CmpUtil;

import java.util.Comparator;

/**
 * Bazowy Comparator dla obsługi pola z większ liczbą kolumn. Np. adres czy nazwa/skrót itp.
 * <T> model
 */
public abstract class BaseComparator<T> implements Comparator<T> {

	/**
	 * Pole ktoe obowiązuje
	 */
	private int field;
	/**
	 * Czy sortowanie rosnące
	 */
	private boolean ascending;

	/**
	 * Konstruktor domyślny
	 */
	public BaseComparator() {
		this.field = getDefaultField();
		this.ascending = true;
	}

	/**
	 * Konstruktor
	 * @param field  		pole
	 * @param ascending		czy rosnąco
	 */
	public BaseComparator(int field, boolean ascending) {
		this.field = field;
		this.ascending = ascending;
	}

	/**
	 * Pole sortowania domyślnego
	 * @return
	 */
	protected abstract int getDefaultField();

	@Override
	public int compare(T o1, T o2) {
		try {
			// compareNulls yields -2 only when both objects are non-null; any other result is used
			// directly as the order of nulls.
			int res = CmpUtil.compareNulls(o1, o2);
			// -2: oba obiekty różne od null, porównujemy kolumny
			if (res == -2) {
				int[] columns = getCompareColumns(field);
				// Columns are compared in the order given by getCompareColumns, and the first
				// non-zero difference wins.
				for (int i : columns) {
					res = CmpUtil.compareObjectsCaseInsensitive(geColumnValue(o1, i), geColumnValue(o2, i));
					if (res != 0) {
						break;
					}
				}
			}
			// Descending order negates the whole result, including the ordering of nulls.
			if (!ascending) {
				res = -res;
			}
			return res;

		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Wartość kolummy
	 * @param o		obiekt
	 * @param column	kolumna
	 * @return
	 */
	protected abstract Object geColumnValue(T o, int column);

	/**
	 * Tablica pól sortowania pochdnego do wskazanej kolumny
	 * @param column
	 * @return
	 */
	protected abstract int[] getCompareColumns(int column);

	/**
	 * Czy rosnąco?
	 * @return
	 */
	protected boolean isAscending() {
		return ascending;
	}
}
