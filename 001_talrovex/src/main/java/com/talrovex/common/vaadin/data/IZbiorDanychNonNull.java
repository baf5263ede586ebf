/*
 * Narrows IZbiorDanych2 so implementers handle only non-null items and String column ids. A null
 * item or column gives an empty cell value, and a null item gives a null key; any other key goes
 * through StrUtil.requireNotEmpty.
 */
package com.talrovex.common.vaadin.data;

import com.talrovex.common.share.util.StrUtil;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public interface IZbiorDanychNonNull<@NonNull T> extends IZbiorDanych2<T> {
	@Override
    default
    String getValue(@Nullable T na, @Nullable Object propId) {
        if (na == null) return "";
        if (propId == null) return "";
        // A non-String column id throws ClassCastException, and a null value from the implementer
        // throws NullPointerException.
        return Objects.requireNonNull(getValue(na, (String)propId));
    }

    String getValue(T t, String propId);

    @Override
    default
    @Nullable String getKlucz(@Nullable T na) {
        if (na == null) return null;
        return StrUtil.requireNotEmpty(nullSafeGetKlucz(na));
    }

    String nullSafeGetKlucz(T na);

}
