/*
 * Gives a sort order for items that carry a position number.
 */
package com.talrovex.common.share.model;

import com.talrovex.common.share.Ideable;

import java.util.Comparator;

public interface ISortable extends Ideable {

	Integer getNrPoz();

	void setNrPoz(Integer nrPoz);

	static <T extends ISortable> Comparator<T> getComparator() {
		// Sorts by position number, placing items whose number is null after all numbered items.
		return Comparator.comparing(ISortable::getNrPoz, Comparator.nullsLast(Comparator.naturalOrder()));
	}

	static <T extends ISortable> Comparator<T> getComparator(final Comparator<? super T> other) {
		// Ties on the position number are broken by the given comparator. Null items themselves
		// sort last.
		return Comparator.nullsLast(ISortable.<T>getComparator().thenComparing(other));
	}

}
