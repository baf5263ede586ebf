/*
 * Supplies the columns and cell values for a table of registration units, with three text columns:
 * the unit identifier, the precinct number and the name of the unit kind. Each column method casts
 * the column id to the private enum, so only the ids returned by getColumnIds are valid. An id of
 * another type fails on the cast.
 */
package com.talrovex.common.vaadin.egrun.jednostka;

import com.talrovex.common.share.egrun.JednostkaRejestrowaEgrun;
import com.talrovex.common.share.format.JednostkaFormat;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelJednostkaEgrun extends AbstractBaseTableModel2<JednostkaRejestrowaEgrun> {

  private static final long serialVersionUID = 1L;

  /**
   * Column ids in display order. getColumnIds hands out these constants and every switch below
   * keys on them, so a new constant needs a case in each switch or that column throws
   * IllegalArgumentException.
   */
  private static enum Col {
    COLUMN_NR, COLUMN_OBREB, COLUMN_RODZAJ
  }

  @Override
  public Object[] getColumnIds() {
    return Col.values();
  }

  @Override
  public String getColumnName(Object propId) {
    Col column = (Col) propId;
    String columnName;
    switch (column) {
      case COLUMN_NR:
        columnName = "Numer";
        break;
      case COLUMN_OBREB:
        columnName = "Obręb";
        break;
      case COLUMN_RODZAJ:
        columnName = "Rodzaj";
        break;
      default:
        throw new IllegalArgumentException("Błędna kolumna.");
    }
    return columnName;
  }

  @Override
  public Class<?> getColumnType(Object propId) {
    // Every column, the precinct number included, is declared as String whatever the id.
    return String.class;
  }

  @Override
  public Object getValue(JednostkaRejestrowaEgrun o, Object propId) {
    Col column = (Col) propId;
    Object val;
    switch (column) {
      case COLUMN_NR:
        // The identifier is composed by JednostkaFormat from the unit rather than read from one
        // getter.
        val = JednostkaFormat.getIdentyfikatorJednostki(o);
        break;
      case COLUMN_OBREB:
        val = o.getNrObrebu();
        break;
      case COLUMN_RODZAJ:
        // A unit without a kind shows an empty string instead of failing on the null kind.
        val = o.getRodzajJednostki() != null ? o.getRodzajJednostki().getNazwa() : "";
        break;
      default:
        throw new IllegalArgumentException("Błędna kolumna.");
    }
    return val;
  }

  @Override
  public Float getColumnExpandRatio(Object propId) {
    Col column = (Col) propId;
    float expandRatio;
    switch (column) {
      case COLUMN_NR:
        // The ratios are relative weights. 60, 20 and 20 add up to 100, so the number column takes
        // 60% of the width shared out by ratio and the other two take 20% each.
        expandRatio = 60f;
        break;
      case COLUMN_OBREB:
        expandRatio = 20f;
        break;
      case COLUMN_RODZAJ:
        expandRatio = 20f;
        break;
      default:
        throw new IllegalArgumentException("Błędna kolumna.");
    }
    return expandRatio;
  }

  @Override
  public boolean getColumnCollapsed(Object propId) {
    Col column = (Col) propId;
    boolean collapsed;
    // Every column starts visible; none is collapsed.
    switch (column) {
      case COLUMN_NR:
        collapsed = false;
        break;
      case COLUMN_OBREB:
        collapsed = false;
        break;
      case COLUMN_RODZAJ:
        collapsed = false;
        break;
      default:
        throw new IllegalArgumentException("Błędna kolumna.");
    }
    return collapsed;
  }
  
}
