/*
 * Orders rows whose slot 0 holds an Integer record number and whose later slots hold field values,
 * comparing slot by slot. Nulls sort after values, strings compare upper-cased through the
 * default-locale Collator, and other types use their natural order.
 */
package com.talrovex.util.dbf;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.Comparator;
import java.util.Date;

public class DbfComparator implements Comparator<Object[]> {
  private static Collator plCollator = Collator.getInstance();

  public int compare(Object[] o1, Object[] o2) {
    // Starts at 1 to skip the record number, and each slot's type is picked from o2, so both rows
    // must match in length and types.
    for (int i = 1; i < o2.length; i++) {
      Object v1 = o1[i], v2 = o2[i];
      if (v1 == null) {
        if (v2 != null) {
          return 1;
        }
      } else {
        if (v2 == null) {
          return -1;
        }
        int res;
        if (v2 instanceof String) {
          res = plCollator.compare(((String)v1).toUpperCase(), ((String)v2).toUpperCase());
        } else if (v2 instanceof Date) {
          res = ((Date)v1).compareTo((Date)v2);
        } else if (v2 instanceof Integer) {
          res = ((Integer)v1).compareTo((Integer)v2);
        } else if (v2 instanceof BigDecimal) {
          res = ((BigDecimal)v1).compareTo((BigDecimal)v2);
        } else if (v2 instanceof Boolean) {
          res = ((Boolean)v1).compareTo((Boolean)v2);
        } else {
          throw new IllegalArgumentException("nieznana wartość");
        }
        if (res != 0) {
          return res;
        }
      }
    }
    // Ties fall back to record numbers, e.g. 3 before 7, keeping file order.
    return ((Integer)o1[0]).compareTo((Integer)o2[0]);
  }
}
