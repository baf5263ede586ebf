/*
 * Searchable list model: returns items for an optional filter string and maps items to and from
 * string keys.
 */
package com.talrovex.common.vaadin.data;

import java.util.List;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault({
    DefaultLocation.PARAMETER,
    DefaultLocation.RETURN_TYPE,
})
public interface IZbiorDanych2<T> extends IBaseListModel<T> {

    List<T> getListModel(@Nullable String filter);

    // Same as passing a null filter.
    default
    List<T> getListModel() { return getListModel(null); }

    @Nullable T szukajKlucza(@Nullable String klucz);

    @Nullable String getKlucz(@Nullable T t);

    @Nullable
    T findString(String nazwaSzukajOd);

}
