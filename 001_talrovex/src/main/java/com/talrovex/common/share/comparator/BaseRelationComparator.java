/*
 * Orders relations by their getDataWpisu value, with null relations placed before non-null ones in
 * ascending order.
 */
package com.talrovex.common.share.comparator;

import com.talrovex.common.share.model.BaseRelation;
import com.talrovex.common.share.util.CmpUtil;

import java.util.Comparator;

/**
 * Porównanie relacji (uniwersalne)
 *
 */
public class BaseRelationComparator<T extends BaseRelation> implements Comparator<T> {

	/**
	 * Parametr rosnący
	 */
	private boolean ascending;

	public BaseRelationComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(T o1, T o2) {
		int result = 0;
		if (o1 == null) {
			if (o2 == null) {
				result = 0;
			} else {
				result = -1;
			}
		} else if (o2 == null) {
			result = 1;
		} else {
			result = CmpUtil.compare(o1.getDataWpisu(), o2.getDataWpisu());
		}
		// Negation reverses the whole result, nulls included, so with ascending false a null
		// relation sorts last: -1 becomes 1.
		return ascending ? result : -result;
	}
}
