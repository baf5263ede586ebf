/*
 * Supplies the columns and cell values for a table that lists registration units together with a
 * person tied to each: the person's name, the unit identifier and the precinct number, all as
 * text. Columns are keyed by the private enum returned from getColumnIds. Each switch throws
 * IllegalArgumentException for a constant it does not handle, and an id of another type fails on
 * the cast.
 */
package com.talrovex.common.vaadin.egrun.jednostka;

import com.talrovex.common.share.egrun.JednostkaRejestrowaEgrun;
import com.talrovex.common.share.egrun.OsobaEgrun;
import com.talrovex.common.share.format.JednostkaFormat;
import com.talrovex.common.share.util.EgrunUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelJednostkaOsobaEgrun extends AbstractBaseTableModel2<JednostkaRejestrowaEgrun> {

  private static final long serialVersionUID = 1456838501472751118L;

  /**
   * Display order, with the person column first.
   */
  private static enum Col {
    COLUMN_OSOBA, COLUMN_NR, COLUMN_OBREB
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
      case COLUMN_OSOBA:
        columnName = "Nazwisko i imię / Nazwa";
        break;
      case COLUMN_NR:
        columnName = "Numer";
        break;
      case COLUMN_OBREB:
        columnName = "Obręb";
        break;
      default:
        throw new IllegalArgumentException("Błędna kolumna.");
    }
    return columnName;
  }

  @Override
  public Class<?> getColumnType(Object propId) {
    return String.class;
  }

  @Override
  public Object getValue(JednostkaRejestrowaEgrun o, Object propId) {
    Col column = (Col) propId;
    Object val;
    switch (column) {
      case COLUMN_OSOBA:
        val = "";
        // EgrunUtil picks the person shown for the unit. When it returns null the cell stays an
        // empty string; otherwise it shows the person's toString.
        OsobaEgrun osobaPom = EgrunUtil.getUdzialowiec(o);
        if (osobaPom != null) {
          val = osobaPom.toString();
        }
        break;
      case COLUMN_NR:
        val = JednostkaFormat.getIdentyfikatorJednostki(o);
        break;
      case COLUMN_OBREB:
        val = o.getNrObrebu();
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
      case COLUMN_OSOBA:
        // The weights add up to 73 and act as proportions of that sum. The person column gets
        // 45/73, about 62% of the width shared out by ratio, the number gets 20/73, about 27%, and
        // the precinct gets 8/73, about 11%.
        expandRatio = 45f;
        break;
      case COLUMN_NR:
        expandRatio = 20f;
        break;
      case COLUMN_OBREB:
        expandRatio = 8f;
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
    // All three columns start visible.
    switch (column) {
      case COLUMN_OSOBA:
        collapsed = false;
        break;
      case COLUMN_NR:
        collapsed = false;
        break;
      case COLUMN_OBREB:
        collapsed = false;
        break;
      default:
        throw new IllegalArgumentException("Błędna kolumna.");
    }
    return collapsed;
  }

}
