package com.talrovex.share.stw.builder;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.share.stw.builder.Define.Def;

import java.util.Date;

/**
 * Static helpers for membership tests, range tests and lenient number and text conversion.
 */
public class Builder
{
    /**
     * Compares by intValue, so a Long outside the int range is truncated before the comparison.
     */
    public static final boolean in(Long val, int ... values) 
    {
        if(val == null) {
            return false;
        }
        for(int v : values) {
            if(v == val.intValue()) return true;
        }
        return false;
    }
    public static final boolean in(int val, int ... values) 
    {
        for(int v : values) {
            if(v == val) return true;
        }
        return false;
    }
    public static final boolean in(Long val, Def ... values) 
    {
        if(val == null) {
            return false;
        }
        for(Def v : values) {
            if(v.idToInt() == val.intValue()) return true;
        }
        return false;
    }
    public static final boolean in(int val, Def ... values) 
    {
        for(Def v : values) {
            if(v.idToInt() == val) return true;
        }
        return false;
    }
    /**
     * Both bounds are inclusive.
     */
    public static final boolean inRange(int val, int min, int max) 
    {
        if(val >= min && val <= max) return true;
        return false;
    }
    /**
     * Both bounds are exclusive, e.g. inSide(5, 5, 9) is false.
     */
    public static final boolean inSide(int val, int min, int max) 
    {
        if(val > min && val < max) return true;
        return false;
    }
    public static final boolean in(ISlownikEntry val, Def ... values) 
    {
        if(val == null) return false;
        // Dictionary entries are matched by their id; a null entry is never a member.
        return in(val.getId(),values);
    }
    /**
     * Zwraca liczbę całkowity uzyskaną z podanego obiektu lub wartość domyślną
     * 
     * @param obj obiekt zamieniany na liczbę
     * @param def wartość domyślna (bez autoboxingu)
     * @return liczba całkowita
     */
    public static final int toIntDef(Object obj, int def)
    {
        if(obj==null) return def;
        // Long and dictionary ids are narrowed with intValue and can overflow silently; other
        // objects are parsed from their text, and unparsable text gives the default.
        if(obj instanceof Integer) return (Integer)obj;
        if(obj instanceof Long) return ((Long)obj).intValue();
        // A dictionary entry with a null id throws NullPointerException here instead of returning
        // the default.
        if(obj instanceof ISlownikEntry) return ((ISlownikEntry)obj).getId().intValue();
        Integer res;
        try {
            res = Integer.valueOf(StrUtil.toStr(obj));
            return res;
        } catch(NumberFormatException e) { 
            return def;
        }        
    }
     
    public static final Integer toIntegerDef(Object obj, Integer def)
    {
        if(obj==null) return def;
        if(obj instanceof Integer) return (Integer)obj;
        if(obj instanceof Long) return ((Long)obj).intValue();
        if(obj instanceof ISlownikEntry) return ((ISlownikEntry)obj).getId().intValue();
        Integer res;
        try {
            res = Integer.valueOf(StrUtil.toStr(obj));
            return res;
        } catch(NumberFormatException e) { 
            return def;
        }        
    }
    /**
     * Zwraca liczbę całkowity uzyskaną z podanego obiektu lub null
     * 
     * @param obj obiekt zamieniany na liczbę
     * @return obiekt Integer
     */
    public static final Integer toInteger(Object obj)
    {
        return toIntegerDef(obj, null);
    }
    /**
     * Zwraca liczbę całkowitą uzyskaną z podanego obiektu lub wartość domyślną
     * 
     * @param obj obiekt zamieniany na liczbę
     * @param def wartość domyślna (bez autoboxingu)
     * @return liczba całkowita
     */
    public static final long toLongDef(Object obj, long def)
    {
        if(obj==null) return def;
        if(obj instanceof Integer) return (Integer)obj;
        if(obj instanceof Long) return (Long)obj;
        if(obj instanceof ISlownikEntry) return ((ISlownikEntry)obj).getId().longValue();
        Long res;
        try {
            res = Long.valueOf(StrUtil.toStr(obj));
            return res;
        } catch(NumberFormatException e) { 
            return def;
        }        
    }
    /**
     * Zwraca napis uzyskany z podanego obiektu lub wartość domyślną, gdy napis jest pusty.
     * 
     * @param obj obiekt zamieniany na napis
     * @param def wartość domyślna
     * @return napis lub wartość domyślna
     */
    public static final String toStrDef(Object obj, String def)
    {
        String str = StrUtil.toStr(obj);
        if(StrUtil.isEmpty(str)) return def;
        return str;
    }
    /**
     * Returns {year, month 1-12, day}; a null date gives {0,0,0}.
     */
    public static final int[] decodeDate(Date date)
    {
        if(date==null) {
            return new int[] {0,0,0};
        } else {
            // One is added to the month because getMonth is zero-based here.
            return new int[] {DTUtil.getYear(date), DTUtil.getMonth(date)+1,DTUtil.getDayOfTheMonth(date)};
        }
    }
}
