package com.talrovex.common.share.comparator;

import com.talrovex.common.share.model.Persistable;
import com.talrovex.common.share.util.CmpUtil;

/**
 * Bazowy Comparator dla obsługi klas persistable
 *
 */
public abstract class BasePersistableComparator<T extends Persistable> extends BaseComparator<T> {

	/**
	 * Konstruktor domyślny
	 */
	public BasePersistableComparator() {
	}

	/**
	 * Konstruktor
	 * @param field  		pole
	 * @param ascending		czy rosnąco
	 */
	public BasePersistableComparator(int field, boolean ascending) {
		super(field, ascending);
	}

	@Override
	public int compare(T o1, T o2) {
		int res = super.compare(o1, o2);
		// przy równych kolumnach rozstrzyga ID
		if (res == 0) {
			// The ID tie-break keeps distinct entries with equal columns from counting as
			// duplicates in sorted sets; it is negated separately because super.compare already
			// negated only its own result.
			res = CmpUtil.compare(o1.getId(), o2.getId());
			if (!isAscending()) {
				res = -res;
			}
		}
		return res;
	}
}
