/*
 * Table model for the share records of a premises, one row per UdzialyLokalMko. It shows the first
 * shareholder, the kind of possession, the share as a fraction and the number of shareholders.
 * Every cell value is a String. getColumnType and formatValue are not overridden, so they come
 * from AbstractBaseTableModel2.
 */
package com.talrovex.common.vaadin.mko.lokal;

import com.talrovex.common.share.mko.OsobaMko;
import com.talrovex.common.share.mko.OsobaUdzialLokalMko;
import com.talrovex.common.share.mko.UdzialyLokalMko;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelLokalUdzialMko extends AbstractBaseTableModel2<UdzialyLokalMko> {

  private static final long serialVersionUID = -2325852594729043639L;

  /**
   * Constant order is the column order, because getColumnIds returns values().
   */
  private enum Col {
    COLUMN_OSOBA, COLUMN_CHARAKTER_WLADANIA, COLUMN_UDZIAL, COLUMN_LICZBA_UDZIALOWCOW;
  }

  public TableModelLokalUdzialMko() {
    super();
  }

  @Override
  public String getColumnName(Object propId) {
    String columnName;
    Col column = (Col) propId;
    switch (column) {
    case COLUMN_OSOBA:
      columnName = "Osoba / Podmiot";
      break;
    case COLUMN_CHARAKTER_WLADANIA:
      columnName = "Charakter władania";
      break;
    case COLUMN_UDZIAL:
      columnName = "Udział";
      break;
    case COLUMN_LICZBA_UDZIALOWCOW:
      columnName = "Liczba udziałowców";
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
  public Object getValue(UdzialyLokalMko o, Object propId) {
    Col column = (Col) propId;
    String result = "";
    switch (column) {
    case COLUMN_OSOBA: {
      // Only the first shareholder is shown, cast to OsobaUdzialLokalMko; an empty list or a
      // missing person gives an empty cell.
      if (!o.getUdzialowcy().isEmpty()) {
        OsobaMko os = ((OsobaUdzialLokalMko) o.getUdzialowcy().get(0)).getOsoba();
        if (os != null) {
          result = os.toString();
        }
      }
      return result;
    }
    case COLUMN_CHARAKTER_WLADANIA: {
      // A missing kind of possession gives an empty cell instead of a NullPointerException.
      result = o.getCharakterWladaniaLokalem() != null ? o.getCharakterWladaniaLokalem().getNazwa() : "";
      break;
    }
    case COLUMN_UDZIAL: {
      result = wielkoscUdzialu(o);
      break;
    }
    case COLUMN_LICZBA_UDZIALOWCOW: {
      // Shows how many shareholders stand behind the single name in the first column; for example,
      // three give "3".
      result = StrUtil.toString(o.getUdzialowcy().size());
      break;
    }
    default:
      throw new IllegalArgumentException("Błędna kolumna.");
    }
    return result;
  }

  /**
   * Joins numerator and denominator with a spaced slash; for example, 1 and 4 give "1 / 4".
   */
  private String wielkoscUdzialu(UdzialyLokalMko lokal) {
    StringBuilder text = new StringBuilder();
    text.append(lokal.getUdzialLicznik());
    text.append(" / ");
    text.append(lokal.getUdzialMianownik());
    return StrUtil.toString(text);
  }

}
