/*
 * Builds HQL condition text from strings and turns search patterns into conditions whose values go
 * into a caller-owned parameter map. The comparison and logic helpers only join the text they
 * receive, so operands must already be property paths, literals or placeholders from hqlParam. The
 * three pattern methods parse a pattern and call themselves on each side of a '+' split. For every
 * value they bind, they call hqlParam on the same map, so one map must collect all parameters of
 * one query and be passed to the query along with its text.
 */
package com.talrovex.common.share.util;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

public final class HqlUtils {

    /**
     * Zastąpienie parametru hql parametrem nazwanym i dodanie parametru do wskazanej mapy.
     *
     * @param param  zastępowany parametr
     * @param params mapa parametrów
     * @return reprezentacja parametru w hql
     */
    public static String hqlParam(Object param, Map<String, Object> params) {
        // The name comes from the map's current size, so successive calls on an empty map yield
        // ":param0", ":param1" and so on; a key of that form put into the map by other code would
        // be overwritten.
        String paramName = "param" + params.size();
        params.put(paramName, param);
        return ":" + paramName;
    }

    /**
     * Metoda dokleja do stringbuildera wyrażenie w klauzuli where.
     *
     * @param query  stringbuilder zapytania sql
     * @param hql warunek
     */
    public static void hqlWhere(StringBuilder query, String hql) {
        // The appended text starts with "and", so it forms valid HQL only after an existing
        // condition, for example after "where (1=1)".
        query.append(" and (" + hql + ")");
    }

    /**
     * Always-true and always-false conditions that the pattern methods return in place of a
     * filter: HQL_TRUE when a text pattern is empty, HQL_FALSE when a numeric pattern is empty or
     * does not convert.
     */
    public static final String HQL_TRUE = "(1=1)";
    public static final String HQL_FALSE = "(1=2)";

    public static String hqlNot(String hql) {
        return "not(" + hql + ")";
    }

    public static String hqlAnd(String... hql) {
        StringBuilder res = new StringBuilder();
        // Each operand gets its own parentheses, so ("a=1", "b=2 or c=3") gives "(a=1) and (b=2 or
        // c=3)"; an empty argument list fails with ArrayIndexOutOfBoundsException at hql[0].
        res.append("(").append(hql[0]);
        for (int i = 1; i < hql.length; ++i) {
            res.append(") and (").append(hql[i]);
        }
        res.append(")");
        return res.toString();
    }

    public static String hqlAnd(Iterable<String> hql) {
        StringBuilder res = new StringBuilder();
        Iterator<String> i = hql.iterator();
        // next() is called before any hasNext() check, so an empty Iterable ends in
        // NoSuchElementException, and a single element gives just "(x)".
        res.append("(").append(i.next());
        while (i.hasNext()) {
            res.append(") and (").append(i.next());
        }
        res.append(")");
        return res.toString();
    }

    public static String hqlOr(String... hql) {
        StringBuilder res = new StringBuilder();
        // Same parenthesised join as hqlAnd with "or" between operands; at least one operand is
        // required here too.
        res.append("(").append(hql[0]);
        for (int i = 1; i < hql.length; ++i) {
            res.append(") or (").append(hql[i]);
        }
        res.append(")");
        return res.toString();
    }

    public static String hqlOr(Iterable<String> hql) {
        StringBuilder res = new StringBuilder();
        Iterator<String> i = hql.iterator();
        res.append("(").append(i.next());
        while (i.hasNext()) {
            res.append(") or (").append(i.next());
        }
        res.append(")");
        return res.toString();
    }

    public static String hqlIsNull(String property) {
        return property + " is null";
    }

    public static String hqlIsNotNull(String property) {
        return property + " is not null";
    }

    public static String hqlEq(String property1, String property2) {
        return property1 + "=" + property2;
    }

    public static String hqlNe(String property1, String property2) {
        return property1 + "<>" + property2;
    }

    public static String hqlLt(String property1, String property2) {
        return property1 + "<" + property2;
    }

    public static String hqlLe(String property1, String property2) {
        return property1 + "<=" + property2;
    }

    public static String hqlGt(String property1, String property2) {
        return property1 + ">" + property2;
    }

    public static String hqlGe(String property1, String property2) {
        return property1 + ">=" + property2;
    }

    public static String hqlIn(String property1, String property2) {
        return property1 + " in (" + property2 + ")";
    }

    public static String hqlLike(String property1, String property2) {
        return property1 + " like " + property2;
    }

    public static String hqlIlike(String property1, String property2) {
        // Both sides are upper-cased, which makes the like match ignore letter case.
        return "upper(" + property1 + ") like upper(" + property2 + ")";
    }

    public static String hqlBetween(String property, String value1, String value2) {
        return property + " between " + value1 + " and " + value2;
    }

    public static String hqlLikeString(String property, String pattern, boolean left, boolean right, Map<String, Object> params) {
        // An empty pattern adds no parameter and returns HQL_TRUE, so an unfilled search field
        // does not narrow the query.
        if (StrUtil.isEmpty(pattern)) {
            return HqlUtils.HQL_TRUE;
        } else {
            int ppp;
            // The '+' splits only with text on both sides: "ab+cd" becomes ("ab" match) or ("cd"
            // match), while "+ab" or "ab+" fall through and keep the '+' inside the like pattern.
            // Spaces around the '+' are trimmed later, in each recursive call.
            if ((ppp = pattern.indexOf("+")) > 0 && ppp < pattern.length() - 1) {
                return HqlUtils.hqlOr(HqlUtils.hqlLikeString(property, pattern.substring(0, ppp), left, right, params),
                                      HqlUtils.hqlLikeString(property, pattern.substring(ppp + 1), left, right, params));
            } else if ((ppp = pattern.indexOf("--")) > 0 && ppp < pattern.length() - 2) {
                // A "--" with text on both sides makes a range: "Kowal--Nowak" binds "Kowal" and
                // "Nowakżż". The suffix lifts the upper bound above longer values that begin with
                // "Nowak" when the collation sorts "ż" after their following letters.
                return HqlUtils.hqlBetween(property, HqlUtils.hqlParam(pattern.substring(0, ppp), params),
                                           HqlUtils.hqlParam(pattern.substring(ppp + 2) + "żż", params)
                );
            } else {
                // The user wildcards '*' and '?' become the HQL like wildcards '%' and '_'.
                pattern = pattern.trim().replace('*', '%').replace('?', '_');
                if ("<".equals(pattern)) {
                    // A lone "<" selects empty values, meaning either null or the empty string.
                    return HqlUtils.hqlOr(HqlUtils.hqlIsNull(property), HqlUtils.hqlEq(property, "''"));
                } else {
                    // The wildcard checks run after the replacement, so "*abc" does not get a
                    // second '%'.
                    if (left && !pattern.startsWith("%")) {
                        pattern = '%' + pattern;
                    }
                    // A trailing "<" anchors the end: with right true, "Kow" becomes "Kow%" but
                    // "Kow<" becomes "Kow", so only a full case-insensitive match counts at that
                    // end.
                    if (pattern.endsWith("<")) {
                        pattern = pattern.substring(0, pattern.length() - 1);
                    } else if (right && !pattern.endsWith("%")) {
                        pattern = pattern + '%';
                    }
                    return HqlUtils.hqlIlike(property, HqlUtils.hqlParam(pattern, params));
                }
            }
        }
    }

    public static String hqlLikeFloat(String property, String pattern, Map<String, Object> params) {
        if (StrUtil.isEmpty(pattern)) {
            return HqlUtils.HQL_FALSE;
        } else {
            // Unlike the text variant, an empty pattern gives HQL_FALSE; all spaces are removed,
            // so "> 10" is read as ">10".
            pattern = pattern.replace(" ", "");
            int ppp;
            // The split takes the first '+' at any position, so "+5" sends an empty left side
            // through the empty check and yields "(1=2) or (property=:paramN)".
            if ((ppp = pattern.indexOf("+")) >= 0) {
                return HqlUtils.hqlOr(HqlUtils.hqlLikeFloat(property, pattern.substring(0, ppp), params),
                                      HqlUtils.hqlLikeFloat(property, pattern.substring(ppp + 1), params)
                );
            } else if ((ppp = pattern.indexOf("--")) > 0) {
                // "10--20" gives a between of 10 and 20, with both bounds bound as parameters; if
                // either side does not convert, the result is HQL_FALSE and nothing is added to
                // the map.
                BigDecimal ddd1 = getKwota(pattern.substring(0, ppp));
                BigDecimal ddd2 = getKwota(pattern.substring(ppp + 2));
                return (ddd1 != null && ddd2 != null)
                        ? HqlUtils.hqlBetween(property, HqlUtils.hqlParam(ddd1, params), HqlUtils.hqlParam(ddd2, params)) : HqlUtils.HQL_FALSE;
            } else if ("<".equals(pattern)) {
                // "<" alone matches missing values, while "*" or ">" alone match any present
                // value.
                return HqlUtils.hqlIsNull(property);
            } else if ("*".equals(pattern) || ">".equals(pattern)) {
                return HqlUtils.hqlIsNotNull(property);
            } else if (!pattern.startsWith("<=") && !pattern.startsWith("=<")) {
                if (!pattern.startsWith("=>") && !pattern.startsWith(">=")) {
                    BigDecimal ddd;
                    if (pattern.startsWith("<")) {
                        ddd = getKwota(pattern.substring(1));
                        return ddd == null ? HqlUtils.HQL_FALSE : HqlUtils.hqlLt(property, HqlUtils.hqlParam(ddd, params));
                    } else if (pattern.startsWith(">")) {
                        ddd = getKwota(pattern.substring(1));
                        return ddd == null ? HqlUtils.HQL_FALSE : HqlUtils.hqlGt(property, HqlUtils.hqlParam(ddd, params));
                    } else if (pattern.startsWith("=")) {
                        ddd = getKwota(pattern.substring(1));
                        return ddd == null ? HqlUtils.HQL_FALSE : HqlUtils.hqlEq(property, HqlUtils.hqlParam(ddd, params));
                    } else {
                        // A pattern with no operator is an equality test, so "15" becomes
                        // property=:paramN.
                        ddd = getKwota(pattern);
                        return ddd == null ? HqlUtils.HQL_FALSE : HqlUtils.hqlEq(property, HqlUtils.hqlParam(ddd, params));
                    }
                } else {
                    BigDecimal ddd = getKwota(pattern.substring(2));
                    return ddd == null ? HqlUtils.HQL_FALSE : HqlUtils.hqlGe(property, HqlUtils.hqlParam(ddd, params));
                }
            } else {
                BigDecimal ddd = getKwota(pattern.substring(2));
                return ddd == null ? HqlUtils.HQL_FALSE : HqlUtils.hqlLe(property, HqlUtils.hqlParam(ddd, params));
            }
        }
    }

    /**
     * Integer counterpart of hqlLikeFloat with the same pattern grammar, converting each value
     * with Integer.valueOf instead.
     */
    public static String hqlLikeInt(String property, String pattern, Map<String, Object> params) {
        if (StrUtil.isEmpty(pattern)) {
            return HqlUtils.HQL_FALSE;
        } else {
            pattern = pattern.replace(" ", "");
            int ppp;
            if ((ppp = pattern.indexOf("+")) >= 0) {
                return HqlUtils.hqlOr(HqlUtils.hqlLikeInt(property, pattern.substring(0, ppp), params),
                                      HqlUtils.hqlLikeInt(property, pattern.substring(ppp + 1), params)
                );
            } else if ((ppp = pattern.indexOf("--")) > 0) {
                Integer ddd1 = getInt(pattern.substring(0, ppp));
                Integer ddd2 = getInt(pattern.substring(ppp + 2));
                // "3--7" becomes a between of 3 and 7, while a bound such as "7.5" does not parse
                // and makes the whole condition HQL_FALSE.
                return (ddd1 != null && ddd2 != null)
                        ? HqlUtils.hqlBetween(property, HqlUtils.hqlParam(ddd1, params), HqlUtils.hqlParam(ddd2, params)) : HqlUtils.HQL_FALSE;
            } else if ("<".equals(pattern)) {
                return HqlUtils.hqlIsNull(property);
            } else if ("*".equals(pattern) || ">".equals(pattern)) {
                return HqlUtils.hqlIsNotNull(property);
            } else if (!pattern.startsWith("<=") && !pattern.startsWith("=<")) {
                if (!pattern.startsWith("=>") && !pattern.startsWith(">=")) {
                    Integer ddd;
                    if (pattern.startsWith("<")) {
                        ddd = getInt(pattern.substring(1));
                        return ddd == null ? HqlUtils.HQL_FALSE : HqlUtils.hqlLt(property, HqlUtils.hqlParam(ddd, params));
                    } else if (pattern.startsWith(">")) {
                        ddd = getInt(pattern.substring(1));
                        return ddd == null ? HqlUtils.HQL_FALSE : HqlUtils.hqlGt(property, HqlUtils.hqlParam(ddd, params));
                    } else if (pattern.startsWith("=")) {
                        ddd = getInt(pattern.substring(1));
                        return ddd == null ? HqlUtils.HQL_FALSE : HqlUtils.hqlEq(property, HqlUtils.hqlParam(ddd, params));
                    } else {
                        ddd = getInt(pattern);
                        return ddd == null ? HqlUtils.HQL_FALSE : HqlUtils.hqlEq(property, HqlUtils.hqlParam(ddd, params));
                    }
                } else {
                    Integer ddd = getInt(pattern.substring(2));
                    return ddd == null ? HqlUtils.HQL_FALSE : HqlUtils.hqlGe(property, HqlUtils.hqlParam(ddd, params));
                }
            } else {
                Integer ddd = getInt(pattern.substring(2));
                return ddd == null ? HqlUtils.HQL_FALSE : HqlUtils.hqlLe(property, HqlUtils.hqlParam(ddd, params));
            }
        }
    }

    private static BigDecimal getKwota(String pattern) {
        try {
            // Only NumberFormatException is turned into null, which callers map to HQL_FALSE;
            // other exceptions from the conversion propagate.
            return CnvUtil.stringToKwota(pattern);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private static Integer getInt(String pattern) {
        try {
            // Decimal input such as "2.5" and values outside the int range such as "3000000000"
            // throw NumberFormatException and yield null.
            return Integer.valueOf(pattern);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

}
