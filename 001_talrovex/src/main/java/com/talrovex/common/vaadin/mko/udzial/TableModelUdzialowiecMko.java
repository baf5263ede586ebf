/*
 * Table model listing the holders of an MKO share in four string columns: name, PESEL or REGON,
 * NIP and address. The Col constants are the column ids, and widths, headers and cell values all
 * switch on them.
 */
package com.talrovex.common.vaadin.mko.udzial;

import com.talrovex.common.share.mko.OsobaMko;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

/**
 * Implementacja modelu tabeli udziałowców MKO.
 */
public class TableModelUdzialowiecMko extends AbstractBaseTableModel2<OsobaMko> {
  private static final long serialVersionUID = -516279500098815458L;

  private static enum Col {
    COLUMN_NAZWISKO_IMIE,
    COLUMN_PESEL_REGON,
    COLUMN_NIP,
    COLUMN_ADRES;
  }

  @Override
  public Object[] getColumnIds() {
    return Col.values();
  }

  @Override
  public Integer getColumnWidth(Object propId) {
    Col column = (Col)propId;
    switch (column) {
      case COLUMN_NAZWISKO_IMIE:
        return 300;
      case COLUMN_PESEL_REGON:
        return null;
      case COLUMN_NIP:
        return null;
      case COLUMN_ADRES:
        return 250;
      default:
        throw new IllegalArgumentException("Błędna kolumna.");
    }
  }
  
  @Override
  public String getColumnName(Object propId) {
    Col column = (Col) propId;
    String columnName;
    switch (column) {
      case COLUMN_NAZWISKO_IMIE:
        columnName = "Nazwisko i imię / Nazwa";
        break;
      case COLUMN_PESEL_REGON:
        columnName = "PESEL / Regon";
        break;
      case COLUMN_NIP:
        columnName = "NIP";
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
  public Class<?> getColumnType(Object propId) {
    return String.class;
  }

  @Override
  public Object getValue(OsobaMko o, Object propId) {
    Col column = (Col) propId;
    String str = "";
    switch (column) {
      case COLUMN_NAZWISKO_IMIE:
        str = o.toString();
        break;
      case COLUMN_PESEL_REGON:
        // Natural persons show their PESEL and all other persons their REGON, in the same column.
        if (o.isOsobaFizyczna())
          str = o.getPesel();
        else
          str = o.getRegon();
          // This break belongs to the case, not to the else branch, so both branches end the case
          // here.
          break;
      case COLUMN_NIP:
        str = o.getNip();
        break;
      case COLUMN_ADRES:
        // getAdresOsoby() must be non-null because its toString is called directly.
        str = o.getAdresOsoby().toString();
        break;
    default:
      throw new IllegalArgumentException("Błędna kolumna.");
    }
    return str;
  }
}
