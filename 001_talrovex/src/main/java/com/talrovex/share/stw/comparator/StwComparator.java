/*
 * Provides null-aware comparison helpers. A six-way relational test turns a compareTo-style int
 * into a boolean for decimals, for dates, and for a date with a number as tie-breaker. Shared
 * Comparator constants sort persisted objects, statuses, dictionary entries and export rows. Each
 * comparator first calls CmpUtil.compareNulls and compares real fields only when it returns -2.
 * Several of them fall back to ids when their main fields tie.
 */
package com.talrovex.share.stw.comparator;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.model.Persistable;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.viewModel.StatusVM;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.viewModel.EksportVM;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;

public class StwComparator {
    /**
     * Operator for porownaj. Each constant maps to one test on the sign of the compare result, and
     * ROZNY maps to != 0.
     */
    public static enum Znak {
        MNIEJSZY, MNIEJSZY_ROWNY, ROWNY, WIEKSZY_ROWNY, WIEKSZY, ROZNY
    };

    /**
     * Applies the chosen operator to a compare result. For example, compare = -1 gives true with
     * MNIEJSZY_ROWNY and false with WIEKSZY.
     */
    private static boolean porownaj(int compare, Znak znak) {
        switch (znak) {
            case MNIEJSZY:
                return compare < 0;
            case MNIEJSZY_ROWNY:
                return compare <= 0;
            case ROWNY:
                return compare == 0;
            case WIEKSZY_ROWNY:
                return compare >= 0;
            case WIEKSZY:
                return compare > 0;
            case ROZNY:
                return compare != 0;
        }
        return false;
    }

    /**
     * Null handling is left to MathUtil.compare. Only the sign of its result matters here.
     */
    public static boolean porownaj(BigDecimal val1, Znak znak, BigDecimal val2) {
        int compare = MathUtil.compare(val1, val2);
        return porownaj(compare, znak);
    }

    public static boolean porownaj(Date val1, Znak znak, Date val2) {
        // A missing date on either side makes every operator false, ROZNY included, so a null is
        // never reported as different from a date.
        if (val1 == null || val2 == null) {
            return false;
        }

        int compare = val1.compareTo(val2);
        return porownaj(compare, znak);
    }

    /**
     * Orders by date first, then by act number as a tie-breaker. With the same date, NR_AKT1 = 5
     * and NR_AKT2 = 7 under MNIEJSZY give true.
     */
    public static boolean porownajKWP2(Date val1, Long NR_AKT1, Znak znak, Date val2, Long NR_AKT2) {
        if (val1 == null || val2 == null) {
            return false;
        }

        int c = CmpUtil.compare(val1, val2);
        if (c == 0) {
            // The numbers are read only when the dates tie, so a null number yields false only
            // when the dates are equal.
            if (NR_AKT1 == null || NR_AKT2 == null) {
                return false;
            }
            c = CmpUtil.compare(NR_AKT1, NR_AKT2);
        }
        return porownaj(c, znak);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static int compareObject(Comparable o1, Comparable o2) {
        // -2 from compareNulls: both values are present, compare them directly
        int result = CmpUtil.compareNulls(o1, o2);
        if (result == -2) {
            result = o1.compareTo(o2);
        }
        return result;
    }

    /**
     * True exactly when compareObject returns 0, so it shares that method's handling of nulls.
     */
    public static boolean equalsObject(Comparable<?> o1, Comparable<?> o2) {
        return compareObject(o1, o2) == 0;
    }

    /**
     * Two distinct instances with equal ids compare as 0 here, so identity is decided by id, not
     * by reference.
     */
    private static int compare(Persistable o1, Persistable o2) {
        int nulls = CmpUtil.compareNulls(o1, o2);
        if (nulls != -2) {
            return nulls;
        }

        return compareObject(o1.getId(), o2.getId());
    }

    public static boolean equals(Persistable o1, Persistable o2) {
        return compare(o1, o2) == 0;
    }

    public static Comparator<Persistable> CMP_PERSISTABLE = new Comparator<Persistable>() {
        @Override
        public int compare(Persistable o1, Persistable o2) {
            return StwComparator.compare(o1, o2);
        }
    };

    /**
     * Uses the same null-first pattern as CMP_PERSISTABLE but keys on the status id.
     */
    public static Comparator<StatusVM> CMP_STATUS = new Comparator<StatusVM>() {
        @Override
        public int compare(StatusVM o1, StatusVM o2) {
            int result = CmpUtil.compareNulls(o1, o2);
            if (result == -2) {
                result = compareObject(o1.getId(), o2.getId());
            }
            return result;
        }
    };

    /**
     * Sorts by key ignoring letter case, so keys that differ only in case compare as equal.
     */
    public static Comparator<ISlownikEntry> CMP_SLOWNIK_ENTRY_KLUCZ = new Comparator<ISlownikEntry>() {
        @Override
        public int compare(ISlownikEntry o1, ISlownikEntry o2) {
            int result = CmpUtil.compareNulls(o1, o2);
            if (result == -2) {
                result = CmpUtil.compareCaseInsensitive(o1.getKlucz(), o2.getKlucz());
            }
            return result;
        }
    };

    /**
     * Sorts by name ignoring letter case, with the same null handling as the key comparator.
     */
    public static Comparator<ISlownikEntry> CMP_SLOWNIK_ENTRY_NAZWA = new Comparator<ISlownikEntry>() {
        @Override
        public int compare(ISlownikEntry o1, ISlownikEntry o2) {
            int result = CmpUtil.compareNulls(o1, o2);
            if (result == -2) {
                result = CmpUtil.compareCaseInsensitive(o1.getNazwa(), o2.getNazwa());
            }
            return result;
        }
    };

    /**
     * Groups by getSlown first and breaks ties inside a group by id.
     */
    public static Comparator<StSPOZ> CMP_ST_SPOZ_SLOWN_ID = new Comparator<StSPOZ>() {
        @Override
        public int compare(StSPOZ o1, StSPOZ o2) {
            int result = CmpUtil.compareNulls(o1, o2);
            if (result == -2) {
                result = compareObject(o1.getSlown(), o2.getSlown());
                if (result == 0) {
                    result = compareObject(o1.getId(), o2.getId());
                }
            }
            return result;
        }
    };

    /**
     * Compares three linked entries in fixed priority order (getNr_aktdz, then getNr_aktuz, then
     * getNr_aktod) by their descriptions, ignoring case. The first position that differs decides
     * the result. Only when all three match does the row id decide.
     */
    public static Comparator<EksportVM> CMP_EKSPORT_SLOWNIKI = new Comparator<EksportVM>() {
        @Override
        public int compare(EksportVM o1, EksportVM o2) {
            int n = CmpUtil.compareNulls(o1, o2);
            if (n != -2) {
                return n;
            }

            StSPOZ[] slo1 = { o1.getNr_aktdz(), o1.getNr_aktuz(), o1.getNr_aktod() };
            StSPOZ[] slo2 = { o2.getNr_aktdz(), o2.getNr_aktuz(), o2.getNr_aktod() };

            for (int i = 0; i < Math.min(slo1.length, slo2.length); i++) {
                // The reference check skips positions that hold the same instance or two nulls.
                // When exactly one side is null, compareNulls settles the result, so getOpis is
                // called only when both entries are present.
                if (slo1[i] != slo2[i]) {
                    n = CmpUtil.compareNulls(slo1[i], slo2[i]);
                    if (n != -2) {
                        return n;
                    }

                    n = CmpUtil.compareCaseInsensitive(slo1[i].getOpis(), slo2[i].getOpis());
                    if (n != 0) {
                        return n;
                    }
                }
            }

            return StwComparator.compareObject(o1.getId(), o2.getId());
        }
    };
}
