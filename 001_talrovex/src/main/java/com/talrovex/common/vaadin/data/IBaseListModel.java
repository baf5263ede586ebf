/*
 * Column-based item model: non-null column ids, a non-null type per column, and a cell value
 * lookup for one item (possibly null) and one column.
 */
package com.talrovex.common.vaadin.data;

import java.io.Serializable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public interface IBaseListModel<T> extends Serializable {

    @NonNull Object @NonNull [] getColumnIds();

    @NonNull Class<?> getColumnType(Object propId);

    Object getValue(@Nullable T item, Object propId);

}
