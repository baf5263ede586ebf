/*
 * Looks up elements in the list l set by setData, which keeps the caller's reference. findString
 * compares against getText (toString by default), and szukajKlucza compares against the subclass's
 * getKlucz. Both scan in order, return the first equal element, or null when no list is set or
 * nothing matches.
 */
package com.talrovex.common.share.model;

import com.talrovex.common.share.util.StrUtil;

import java.util.List;

public abstract class AbstractZbiorDanych<T> implements IZbiorDanych<T> {
    protected List<T> l = null;

    @Override
    public abstract String getKlucz(T t);

    @Override
    public T findString(String getKey) {
        if (l == null || getKey == null) {
            return null;
        }
        for (T t : l) {
            String zc = getText(t);
            if (getKey.equals(zc)) {
                return t;
            }
        }
        return null;
    }

    @Override
    public String getText(T t) {
        // A null element yields an empty string, so findString with an empty key can match a null
        // element.
        if (t == null) {
            return "";
        }
        return t.toString();
    }

    public void setData(List<T> d) {
        l = d;
    }

    @Override
    public T szukajKlucza(String key) {
        if (StrUtil.isEmpty(key) || l == null) {
            return null;
        }
        for (T t : l) {
            String klucz = getKlucz(t);
            if (key.equals(klucz)) {
                return t;
            }
        }
        return null;
    }
}
