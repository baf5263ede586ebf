/*
 * Table model for the rooms of a premises, with four columns: purpose, area, remarks and height.
 * Area and height are declared BigDecimal and the other two String. formatValue turns each value
 * into its toString form, and a null becomes an empty cell.
 */
package com.talrovex.common.vaadin.mko.lokal;

import com.talrovex.common.share.mko.PomieszczenieMko;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

import java.math.BigDecimal;

public class TableModelPomieszczenieMko extends AbstractBaseTableModel2<PomieszczenieMko> {

  private static final long serialVersionUID = -7999220954107163944L;

  /**
   * Constant order is the column order, because getColumnIds returns values().
   */
  private enum Col {
    COLUMN_PRZEZNACZENIE, COLUMN_POW, COLUMN_UWAGI, COLUMN_WYS;
  }

  @Override
  public String getColumnName(Object propId) {
    String columnName;
    Col kolumna = (Col) propId;
    switch (kolumna) {
    case COLUMN_PRZEZNACZENIE:
      columnName = "Przeznaczenie/Funkcja";
      break;
    case COLUMN_POW:
      columnName = "Powierzchnia (m²)";
      break;
    case COLUMN_UWAGI:
      columnName = "Uwagi";
      break;
    case COLUMN_WYS:
      columnName = "Wysokość";
      break;
    default:
      throw new IllegalArgumentException("Błędna kolumna.");
    }
    return columnName;
  }

  @Override
  public Object[] getColumnIds() {
    return Col.values();
  }

  @Override
  public Class<?> getColumnType(Object propId) {
    Col kolumna = (Col) propId;
    switch (kolumna) {
    case COLUMN_POW:
    case COLUMN_WYS:
      return java.math.BigDecimal.class;
    default:
      return String.class;
    }
  }

  @Override
  public String formatValue(Object propId, Object value) {
    Col kolumna = (Col) propId;
    switch (kolumna) {
    case COLUMN_PRZEZNACZENIE:
    case COLUMN_POW:
    case COLUMN_UWAGI:
    case COLUMN_WYS:
      // All four columns end here, so for any valid column the base formatting is bypassed and
      // numbers print in their raw toString form.
      return value != null ? value.toString() : "";
    default:
      return super.formatValue(propId, value);
    }
  }

  @Override
  public Object getValue(PomieszczenieMko o, Object propId) {
    Col kolumna = (Col) propId;
    switch (kolumna) {
    case COLUMN_PRZEZNACZENIE:
      // A room without a purpose shows an empty cell; the name comes from the purpose object.
      return o.getPrzeznaczeniePomieszczenia() != null ? o.getPrzeznaczeniePomieszczenia().getNazwa() : "";
    case COLUMN_POW:
      return o.getPowierzchnia();
    case COLUMN_UWAGI:
      // A null remark is shown empty by formatValue.
      return o.getUwaga();
    case COLUMN_WYS:
      return o.getWysokosc();
    default:
      throw new IllegalArgumentException("Błędna kolumna.");
    }
  }

}
