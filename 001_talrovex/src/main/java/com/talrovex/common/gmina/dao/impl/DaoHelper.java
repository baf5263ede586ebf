package com.talrovex.common.gmina.dao.impl;

import com.talrovex.common.share.util.SqlUtil;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class DaoHelper {

    /**
     * Null array elements are skipped, so the criterion factories below, which return null for
     * absent input, can be passed straight in as optional filters.
     */
    public static void addCriterions(Criteria criteria, Criterion... criterions) {
        if (criterions == null) {
            return;
        }
        for (Criterion criterion : criterions) {
            if (criterion != null) {
                criteria.add(criterion);
            }
        }
    }

    public static void projectionField(Criteria criteria, String field) {
        // A null or whitespace-only field leaves any existing projection untouched instead of
        // clearing it.
        if ((field == null) || (field.trim().length() == 0)) {
            return;
        }

        criteria.setProjection(Projections.property(field));
    }

    /**
     * Blank names are skipped; if all are blank an empty projection list is still set, replacing
     * any earlier projection.
     */
    public static void projectionFields(Criteria criteria, String... fields) {
        if (fields == null) {
            return;
        }

        ProjectionList projectionList = Projections.projectionList();

        for (String field : fields) {
            if (field != null && field.trim().length() > 0) {
                projectionList.add(Projections.property(field));
            }
        }

        criteria.setProjection(projectionList);
    }

    /**
     * Wyszukiwanie jednej właściwości (parametr field).
     *
     * @param criteria
     * @param field
     * @return
     */
    public static Criteria searchFieldAll(Criteria criteria, String field) {
        // Returns the same criteria instance so calls can be chained.
        projectionField(criteria, field);

        return criteria;
    }

    /**
     * Wyszukiwanie wielu właściwości z projekcją.
     *
     * Przypadek zastosowania podobny do wykorzystania selecta. Skrócony wynik
     * zapytania ograniczonego do wybranych pól.
     *
     *
     * @param criteria
     * @param fields
     * @return
     */
    public static Criteria searchFieldsAll(Criteria criteria, String[] fields) {
        projectionFields(criteria, fields);

        return criteria;
    }

    /**
     * Wyszukiwanie wartości field dla spełniającego Criterion.
     *
     * @param criteria
     * @param field
     * @param criterions
     * @return
     */
    public static Criteria searchFieldByCriterions(Criteria criteria, String field, Criterion... criterions) {
        // Projection is set before restrictions; the order does not affect the query, both only
        // modify the passed criteria.
        projectionField(criteria, field);
        addCriterions(criteria, criterions);

        return criteria;
    }

    /**
     * Wyszukiwanie wartości dla spełniającego Criterion.
     *
     * @param criteria
     * @param fields
     * @param criterions
     * @return
     */
    public static Criteria searchFieldsByCriterions(Criteria criteria, String[] fields, Criterion... criterions) {
        projectionFields(criteria, fields);
        addCriterions(criteria, criterions);

        return criteria;
    }

    /**
     * Pole niewypełnione daną wartością lub NULL
     *
     * @param field
     * @return
     */
    public static Criterion isBlankString(String field) {
        // Matches both SQL NULL and the empty string, since the two are distinct in most
        // databases.
        return Restrictions.or(Restrictions.isNull(field),
                Restrictions.eq(field, ""));
    }

    public static Criterion isNotBlankString(String field) {
        return Restrictions.and(
                Restrictions.isNotNull(field),
                Restrictions.ne(field, ""));
    }

    public static Criterion likeString(String field, String prefix) {
        // Default form: value starts with the pattern, i.e. wildcard after it but not before.
        return likeString(field, prefix, false, true);
    }

    public static Criterion likeString(
            String field, String pattern, boolean prefix, boolean sufix) {

        // A blank pattern means "no filter": null is returned, which addCriterions ignores.
        if ((pattern == null) || (pattern.trim().length() == 0)) {
            return null;
        }

        return SqlUtil.likeStringCriterion(field, pattern, prefix, sufix);
    }

    /**
     * Wyszukuje wartości pola zaczynające się od pattern. like pattern%
     *
     * @param field
     * @param pattern
     * @return
     */
    public static Criterion likeInt(String field, String pattern) {

        // A blank pattern yields no criterion; the conversion of the pattern is left to SqlUtil.
        if ((pattern == null) || (pattern.trim().length() == 0)) {
            return null;
        }

        return SqlUtil.likeIntCriterion(field, pattern);
    }

    public static Criterion eq(String field, Object value) {
        // A null value yields no criterion rather than an IS NULL test; use isBlankString or
        // Restrictions.isNull for that.
        if (value == null) {
            return null;
        }
        return Restrictions.eq(field, value);
    }

    /**
     * Dla wartości równej null kryterium nie działa.
     *
     * @param field pole do wyszukania
     * @param valueMax maksymalna dozwolona wartość
     * @return null jeśli valueMax jest nullem. Kryterium dla field <=
     * valueMax.
     * @see Criterion
     */
    public static Criterion le(String field, Object valueMax) {
        if (valueMax == null) {
            return null;
        }
        return Restrictions.le(field, valueMax);
    }

    /**
     * Dla wartości równej null kryterium nie działa.
     *
     * @param field
     * @param valueMax
     * @return null gdy valueMax==null. Kryterium --> field is null lub field <=
     * valueMax.
     */
    public static Criterion leOrNull(String field, Object valueMax) {
        if (valueMax == null) {
            return null;
        }
        // Rows with a null field pass as well as those within the bound.
        return Restrictions.or(Restrictions.isNull(field),Restrictions.le(field, valueMax));
    }

    /**
     * Dla wartości równej null kryterium nie działa.
     *
     * @param field pole do wyszukania
     * @param valueMin minimalna dozwolona wartość
     * @return null jeśli valueMin jest nullem. Kryterium dla field >=
     * valueMin.
     */
    public static Criterion ge(String field, Object valueMin) {
        if (valueMin == null) {
            return null;
        }
        return Restrictions.ge(field, valueMin);
    }

    /**
     * 1. valueMin != null i valueMax != null --> between 2. valueMin != null -->
     * >= valueMin 3. valueMax != null --> null lub <= valueMax 4. wpp --> null
     *
     * @param field
     * @param valueMin
     * @param valueMax
     * @return
     */
    public static Criterion between(String field, Object valueMin, Object valueMax) {
        // Unlike a plain ge, a max-only range also matches nulls, while a min-only range does not;
        // when both bounds are null no criterion is returned.
        if ((valueMin != null) && (valueMax != null)) {
            return Restrictions.between(field, valueMin, valueMax);

        } else if (valueMin != null) {
            return Restrictions.ge(field, valueMin);

        } else if (valueMax != null) {
            return Restrictions.or(Restrictions.isNull(field), Restrictions.le(field, valueMax));
        }
        return null;
    }

    /**
     * Dla BigDecimal.(valueMin.signumm() <= 0) --> or(isNulll(),ge(valueMin))
     *
     * @param field
     * @param valueMin
     * @return
     */
    public static Criterion geBigDecimal(String field, BigDecimal valueMin) {
        if (valueMin == null) {
            return null;
        }

        // A strictly positive lower bound excludes rows with a null field; zero or a negative
        // bound also lets nulls through, treating a missing value as zero. Example: valueMin 5
        // gives field >= 5, while valueMin 0 gives field is null or field >= 0.
        if (valueMin.signum() > 0) {
            return Restrictions.ge(field, valueMin);
        }

        return Restrictions.or(Restrictions.isNull(field), Restrictions.ge(field, valueMin));
    }

    /**
     * Dla BigDecimal.(valueMax.signumm() >= 0) --> or(isNulll(),le(valueMax))
     *
     * @param field
     * @param valueMax
     * @return
     */
    public static Criterion leBigDecimal(String field, BigDecimal valueMax) {
        if (valueMax == null) {
            return null;
        }

        // A strictly negative upper bound excludes nulls; zero or a positive bound also matches
        // nulls. Example: valueMax -3 gives field <= -3, while valueMax 10 gives field is null or
        // field <= 10.
        if (valueMax.signum() < 0) {
            return Restrictions.le(field, valueMax);
        }

        return Restrictions.or(Restrictions.isNull(field), Restrictions.le(field, valueMax));
    }

    /**
     * Dla BigInteger.(valueMin.signumm() <= 0) --> or(isNulll(),ge(valueMin))
     *
     * @param field
     * @param valueMin
     * @return
     */
    public static Criterion geBigInteger(String field, BigInteger valueMin) {
        if (valueMin == null) {
            return null;
        }

        // Same rule as geBigDecimal: only a positive bound drops null rows.
        if (valueMin.signum() > 0) {
            return Restrictions.ge(field, valueMin);
        }

        return Restrictions.or(Restrictions.isNull(field), Restrictions.ge(field, valueMin));
    }

    /**
     * Dla BigInteger.(valueMax.signumm() >= 0) --> or(isNulll(),le(valueMax))
     *
     * @param field
     * @param valueMax
     * @return
     */
    public static Criterion leBigInteger(String field, BigInteger valueMax) {
        if (valueMax == null) {
            return null;
        }

        // Same rule as leBigDecimal: only a negative bound drops null rows.
        if (valueMax.signum() < 0) {
            return Restrictions.le(field, valueMax);
        }

        return Restrictions.or(Restrictions.isNull(field), Restrictions.le(field, valueMax));
    }

    /**
     * Dla Long.signumm() <= 0) --> or(isNulll(),ge(valueMin))
     *
     * @param field
     * @param valueMin
     * @return
     */
    public static Criterion geLong(String field, Long valueMin) {
        if (valueMin == null) {
            return null;
        }

        // Same rule as geBigDecimal, applied to a Long bound.
        if (Long.signum(valueMin) > 0) {
            return Restrictions.ge(field, valueMin);
        }

        return Restrictions.or(Restrictions.isNull(field), Restrictions.ge(field, valueMin));
    }

    /**
     * Dla Long.signumm() >= 0) --> or(isNulll(),le(valueMax))
     *
     * @param field
     * @param valueMax
     * @return
     */
    public static Criterion leLong(String field, Long valueMax) {
        if (valueMax == null) {
            return null;
        }

        // Same rule as leBigDecimal, applied to a Long bound.
        if (Long.signum(valueMax) < 0) {
            return Restrictions.le(field, valueMax);
        }

        return Restrictions.or(Restrictions.isNull(field), Restrictions.le(field, valueMax));
    }

    /**
     * Dla Integer.signumm() <= 0) --> or(isNulll(),ge(valueMin))
     *
     * @param field
     * @param valueMin
     * @return
     */
    public static Criterion geInteger(String field, Integer valueMin) {
        if (valueMin == null) {
            return null;
        }

        // Same rule as geBigDecimal, applied to an Integer bound.
        if (Integer.signum(valueMin) > 0) {
            return Restrictions.ge(field, valueMin);
        }

        return Restrictions.or(Restrictions.isNull(field), Restrictions.ge(field, valueMin));
    }

    /**
     * Dla Integer.signumm() >= 0) --> or(isNulll(),le(valueMax))
     *
     * @param field
     * @param valueMax
     * @return
     */
    public static Criterion leInteger(String field, Integer valueMax) {
        if (valueMax == null) {
            return null;
        }

        // Same rule as leBigDecimal, applied to an Integer bound.
        if (Integer.signum(valueMax) < 0) {
            return Restrictions.le(field, valueMax);
        }

        return Restrictions.or(Restrictions.isNull(field), Restrictions.le(field, valueMax));
    }
}
