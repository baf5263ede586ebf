/*
 * Extends SlownikFormat with two null-safe helpers that turn dictionary entries into display
 * names. One handles a single entry and the other the entries selected by an id string.
 */
package com.talrovex.share.stw.format;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.format.SlownikFormat;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.wybor.WyborHelper;

import java.util.List;

public class StwSlownikFormat extends SlownikFormat {

    public static String getNazwa(ISlownikEntry slownikEntry) {
        if (slownikEntry == null) {
            return "";
        } else {
            return StrUtil.toString(slownikEntry.getNazwa());
        }
    }

    /**
     * Walks the whole dictionary and keeps entries whose id is in the parsed list. Names therefore
     * follow dictionary order, duplicate ids add nothing, and null ids give an empty string.
     */
    public static String getNazwy(Class<? extends ISlownikEntry> slownikClass, IGminaSystem system, String ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            List<Long> list = WyborHelper.fromIds(ids);
            for (ISlownikEntry slownikEntry : system.findSlownik(slownikClass)) {
                if (list.contains(slownikEntry.getId())) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(slownikEntry.getNazwa());
                }
            }
        }
        return sb.toString();
    }
}
