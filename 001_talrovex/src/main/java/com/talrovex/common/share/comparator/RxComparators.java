/*
 * Shared comparators: Ideable items are ordered by list position, and dictionary entries by name
 * then key, or key then name, each ending on ID. The generic getters pass these through
 * ISortable.getComparator for types that are both entries and sortable.
 */
package com.talrovex.common.share.comparator;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.model.ISortable;
import com.talrovex.common.share.model.Persistable;
import com.talrovex.common.share.util.CmpUtil;

import java.util.Comparator;

/**
 * Zestaw komparatorów
 */
public class RxComparators {

	/**
	 * Comparatory porównujący Ideable
	 */
	public static final Comparator<Ideable> IDEABLE_COMPARATOR = new Comparator<Ideable>() {

		@Override
		public int compare(Ideable o1, Ideable o2) {
			// Identical references, two nulls included, return 0 at once without calling CmpUtil.
			if (o1 == o2) {
				return 0;
			}
			int nulls = CmpUtil.compareNulls(o1, o2);
			// -2: oba obiekty różne od null
			if (nulls != -2) {
				// Any value other than -2 means at least one side is null, and compareNulls has
				// already decided the order.
				return nulls;
			}
			return CmpUtil.compare(o1.getListID(), o2.getListID());
		}
	};

	public static final Comparator<ISlownikEntry> SLOWNIK_NAZWA
			= Comparator.comparing(ISlownikEntry::getNazwa, StringPlCaseInsensitiveComparator.STRING_COMPARATOR)
			.thenComparing(ISlownikEntry::getKlucz, StringPlCaseInsensitiveComparator.STRING_COMPARATOR)
			.thenComparing(Persistable::getId);
	public static final Comparator<ISlownikEntry> SLOWNIK_KLUCZ 
		= Comparator.comparing(ISlownikEntry::getKlucz, StringPlCaseInsensitiveComparator.STRING_COMPARATOR)
		.thenComparing(ISlownikEntry::getNazwa, StringPlCaseInsensitiveComparator.STRING_COMPARATOR)
		.thenComparing(Persistable::getId);

	public static <T extends ISlownikEntry & ISortable> Comparator<T> getSlownikSortableNazwa() {
		return ISortable.getComparator(SLOWNIK_NAZWA);
	}

	public static <T extends ISlownikEntry & ISortable> Comparator<T> getSlownikSortableKlucz() {
		return ISortable.getComparator(SLOWNIK_KLUCZ);
	}

}
