/*
 * Table model that lists MKO persons in two columns, the display text and the address. Column ids
 * are the Col constants, and both header names and cell values switch on them.
 */
package com.talrovex.common.vaadin.mko.osoba;

import com.talrovex.common.share.mko.OsobaMko;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

/**
 * Model dla tabeli osoby MKO.
 */
public class TableModelOsobaMko extends AbstractBaseTableModel2<OsobaMko> {
  private static final long serialVersionUID = 3473129566299333607L;

  private static enum Col {
    COLUMN_OSOBA,
    COLUMN_ADRES;
  }

  public TableModelOsobaMko() {

  }

  @Override
  public String getColumnName(Object propId) {
    // propId must be a Col constant from getColumnIds; any other type fails the cast with
    // ClassCastException.
    Col column = (Col) propId;
    String columnName;
    switch (column) {
      case COLUMN_OSOBA:
        columnName = "Osoba / Podmiot";
        break;
      case COLUMN_ADRES:
        columnName = "Adres";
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
  public Object getValue(OsobaMko o, Object propId) {
    Col column = (Col) propId;
    String str = "";
    switch (column) {
      case COLUMN_OSOBA:
        str = o.toString();
        break;
      case COLUMN_ADRES:
        // getAdresOsoby() must not be null here, since its toString is called directly.
        str = o.getAdresOsoby().toString();
        break;
      default:
        throw new IllegalArgumentException("Błędna kolumna.");
    }
    return str;
  }
}
