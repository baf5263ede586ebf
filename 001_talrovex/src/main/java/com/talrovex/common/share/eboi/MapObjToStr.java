/*
 * Two-way lookup between objects and strings, held in two hash maps that add fills together;
 * either lookup returns null for an unknown key.
 */
package com.talrovex.common.share.eboi;

import java.util.HashMap;
import java.util.Map;

public class MapObjToStr<T> {

    private final Map<T, String> mapObjToStr = new HashMap<T, String>();
    private final Map<String, T> mapStrToObj = new HashMap<String, T>();

    public MapObjToStr() {
    }

    public void add(final T obj, final String str) {
        mapObjToStr.put(obj, str);
        mapStrToObj.put(str, obj);
    }

    public String getStr(final T obj) {
        return mapObjToStr.get(obj);
    }

    public T getObj(final String str) {
        return mapStrToObj.get(str);
    }
}
