/*
 * Table model that lists premises in three columns: number, address and usable area. Every method
 * casts propId to Col, so an id from another enum throws ClassCastException. Number and address
 * are wrapped in NumerString and formatted by their toString. The area value is returned unchanged
 * and left to the base formatting.
 */
package com.talrovex.common.vaadin.mko.lokal;

import com.talrovex.common.share.NumerString;
import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.share.mko.AdresMko;
import com.talrovex.common.share.mko.LokalMko;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

import java.math.BigDecimal;

public class TableModelLokalMko extends AbstractBaseTableModel2<LokalMko> {

  private static final long serialVersionUID = 2338287567155124652L;

  public TableModelLokalMko() {
    super();
  }

  /**
   * Constant order is the column order, because getColumnIds returns values().
   */
  private enum Col {
    COLUMN_NR_LOKALU, COLUMN_ADRES, COLUMN_POWIERZCHNIA_UZYTKOWA;
  }

  @Override
  public String getColumnName(Object propId) {
    String columnName;
    Col column = (Col) propId;
    switch (column) {
    case COLUMN_NR_LOKALU:
      columnName = "Nr";
      break;
    case COLUMN_ADRES:
      columnName = "Adres";
      break;
    case COLUMN_POWIERZCHNIA_UZYTKOWA:
      columnName = "Pow. użytkowa (m²)";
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
  public Object getValue(LokalMko o, Object propId) {
    Col column = (Col) propId;
    String result = "";
    switch (column) {
    case COLUMN_NR_LOKALU: {
      return new NumerString(o.getNrLokaluRej());
    }
    case COLUMN_ADRES: {
      AdresMko adr = o.getAdres();
      // With no address the cell gets a plain empty String rather than a NumerString.
      if (adr != null) {
        // Street, house number, flat number, postcode, post office and town are passed to
        // AdresFormat in this order.
        result = AdresFormat.adres(adr.getUlica(), adr.getNrDomu(), adr.getNrLokalu(), adr.getKodPocztowy(), adr.getPoczta(), adr.getMiejscowosc());
        return new NumerString(result);
      }
      return result;
    }
    case COLUMN_POWIERZCHNIA_UZYTKOWA: {
      return o.getPowierzchniaUzytkowa();
    }
    default:
      throw new IllegalArgumentException("Błędna kolumna.");
    }

  }

  @Override
  public Class<?> getColumnType(Object propId) {
    Col column = (Col) propId;
    switch (column) {
    case COLUMN_NR_LOKALU:
    case COLUMN_ADRES:
      return NumerString.class;
    case COLUMN_POWIERZCHNIA_UZYTKOWA:
      // Declared as BigDecimal, so the base class formats it through the default branch of
      // formatValue.
      return java.math.BigDecimal.class;
    default:
      return String.class;
    }
  }

  @Override
  public String formatValue(Object propId, Object value) {
    Col column = (Col) propId;
    switch (column) {
    case COLUMN_NR_LOKALU:
    case COLUMN_ADRES:
      // A null value stays null here rather than becoming an empty string.
      return value != null ? value.toString() : null;
    default:
      return super.formatValue(propId, value);
    }
  }
}
