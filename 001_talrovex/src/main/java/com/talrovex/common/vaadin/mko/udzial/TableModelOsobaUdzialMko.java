/*
 * Table model whose rows are person-to-share links (OsobaUdzialMko). Each row shows the linked
 * person together with the share's number, fraction, type of holding and register group. Column
 * ids are the Col constants; width ratios, headers and cell text all switch on them, and the
 * default branch throws IllegalArgumentException.
 */
package com.talrovex.common.vaadin.mko.udzial;

import com.talrovex.common.share.mko.OsobaMko;
import com.talrovex.common.share.mko.OsobaUdzialMko;
import com.talrovex.common.share.mko.UdzialyMko;
import com.talrovex.common.share.util.EgrunUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelOsobaUdzialMko extends AbstractBaseTableModel2<OsobaUdzialMko> {
  private static final long serialVersionUID = -3874229943751658686L;

  private static enum Col {
    COLUMN_OSOBA,
    COLUMN_NR_UDZIALU,
    COLUMN_UDZIAL,
    COLUMN_CHARAKTER_WLADANIA,
    COLUMN_GRUPA_REJESTROWA;
  }

  @Override
  public Float getColumnExpandRatio(Object propId) {
    // The ratios add up to 100, so they read as shares of the table width: the person column takes
    // half, for example 500 of 1000 pixels, and each share column takes 10 or 15.
    Col column = (Col)propId;
    switch (column) {
      case COLUMN_OSOBA:
        return 50f;
      case COLUMN_NR_UDZIALU:
        return 10f;
      case COLUMN_UDZIAL:
        return 10f;
      case COLUMN_CHARAKTER_WLADANIA:
        return 15f;
      case COLUMN_GRUPA_REJESTROWA:
        return 15f;
    default:
      throw new IllegalArgumentException("Błędna kolumna.");
    }
  }
  
  @Override
  public String getColumnName(Object propId) {
    Col column = (Col) propId;
    String columnName;
    switch (column) {
      case COLUMN_OSOBA:
        columnName = "Osoba / Podmiot";
        break;
      case COLUMN_NR_UDZIALU:
        columnName = "Numer udziału"; 
        break;
      case COLUMN_UDZIAL:
        columnName = "Udział";
        break;
      case COLUMN_CHARAKTER_WLADANIA:
        columnName = "Charakter władania";
        break;
      case COLUMN_GRUPA_REJESTROWA:
        columnName = "Grupa rejestrowa";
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
  public Object getValue(OsobaUdzialMko o, Object propId) {
    Col column = (Col) propId;
    String str = "";
    // Fetched before the switch. Every column except COLUMN_OSOBA dereferences it, so a link
    // without a share fails in those columns with NullPointerException.
    UdzialyMko udz = o.getUdzial();
    switch (column) {
      case COLUMN_OSOBA:
        OsobaMko os = o.getOsoba();
        // A link without a person shows an empty cell instead of failing.
        if (os != null)
          str = os.toString();
        break;
      case COLUMN_NR_UDZIALU:
        str = udz.getNumerUdzialu();
        break;
      case COLUMN_UDZIAL:
        // EgrunUtil builds the fraction text from the numerator and the denominator, which are
        // passed as separate values.
        str = EgrunUtil.createUlamekStr(udz.getUdzialLicznik(), udz.getUdzialMianownik());
        break;
      case COLUMN_CHARAKTER_WLADANIA:
        // A missing dictionary entry for the type of holding or the register group shows as empty
        // text.
        str = (udz.getCharakterWladania() != null) ? udz.getCharakterWladania().getNazwa() : "";
        break;
      case COLUMN_GRUPA_REJESTROWA:
        str = (udz.getGrupaRejestrowa() != null) ? udz.getGrupaRejestrowa().getNazwa() : "";
        break;
    default:
      throw new IllegalArgumentException("Błędna kolumna.");
    }
    return str;
  }
}
