package com.talrovex.common.vaadin.data;

import com.talrovex.common.share.Ideable;

/**
 *  This interface allows to select TableModel records that should be excluded
 *  from adding to sum.
 */
public interface ITableModelSelectiveSum<T extends Ideable> {
    /**
     * Returns true when the item must be left out of footer sums.
     */
    boolean skipInFooterSum(T item);
}
