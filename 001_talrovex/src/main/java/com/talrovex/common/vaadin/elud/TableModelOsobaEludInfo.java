/*
 * Supplies the columns of the mixed ELUD+/INFO+ search results: source, identifier, name and
 * address. The person kind is set in the constructor and can be changed through the setter. It
 * picks both the identifier header and which identifiers getValue joins, so header and content
 * change together.
 */
package com.talrovex.common.vaadin.elud;

import com.talrovex.common.share.Eludable2.RodzajOsoby;
import com.talrovex.common.share.elud.AktualizacjaEludInfo;
import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.vaadin.v7.ui.Table;

public class TableModelOsobaEludInfo extends AbstractBaseTableModel2<AktualizacjaEludInfo.OsobaElIn> {
  private static final long serialVersionUID = -3466578310870746445L;
  private RodzajOsoby rodzajOsoby;

  public TableModelOsobaEludInfo(RodzajOsoby rodzajOsoby) {
    this.rodzajOsoby = rodzajOsoby;
  }
  
  private enum Col { 
    COLUMN_BAZA,
    COLUMN_PESEL,
    COLUMN_NAZWISKO,
    COLUMN_ADRES
  };  

  @Override
  public String getColumnName(Object propId) {
    Col column = (Col) propId;
    switch (column) {
      case COLUMN_BAZA: 
        return "Baza";
      case COLUMN_PESEL:
        if (rodzajOsoby == RodzajOsoby.roFizyczna) {
          return "PESEL/Data ur.";
        } else if (rodzajOsoby == RodzajOsoby.roPrawna) {
          return "NIP/REGON";
        } else {
          return "PESEL/NIP/REGON";
        }
      case COLUMN_NAZWISKO:
        return "Nazwisko";
      case COLUMN_ADRES:
        return "Adres";
      default:
        throw new IllegalArgumentException("Nieprawidłowa kolumna.");
    }
  }

  @Override
  public Object[] getColumnIds() {
    return Col.values();
  }

  @Override
  public Table.Align getColumnAlignment(Object propId) {
    Col column = (Col) propId;
    switch (column) {
      case COLUMN_BAZA:
        return Table.Align.CENTER;
      case COLUMN_PESEL:
      case COLUMN_NAZWISKO:
      case COLUMN_ADRES:
        return Table.Align.LEFT;
      default:
        throw new IllegalArgumentException("Nieprawidłowa kolumna.");
    }
  }

  @Override
  public Object getValue(AktualizacjaEludInfo.OsobaElIn o, Object propId) {
    Col column = (Col) propId;
    String str = "";
    switch (column) {
      case COLUMN_BAZA:
        // A record tagged E shows its status as a suffix, such as E[z] for oeZmarla, or plain E
        // for any other status. Any other tag is shown as its single character.
        if (o.rodznr_akt == 'E') {
          switch (o.status) {
            case oeAktualna:  str = "E[a]"; break;
            case oeZmarla:    str = "E[z]"; break;
            case oeNieaktualna:     str = "E[n]"; break;
            default:   str = "E";
          }
        } else {
          str = String.valueOf(o.rodznr_akt);
        }
      break;
      case COLUMN_PESEL: 
        StringBuilder sb = new StringBuilder();
        // Joins the identifiers with slashes in the order PESEL, REGON, NIP, skipping empty ones;
        // for any kind but roPrawna, an empty PESEL is replaced by the birth date. Example: for a
        // kind that is neither, PESEL P, empty REGON and NIP N give "P/N". For roPrawna, REGON R
        // and NIP N give "R/N".
        if (rodzajOsoby != RodzajOsoby.roPrawna) {
          if (!StrUtil.isEmpty(o.pesel)) sb.append(o.pesel); else sb.append(DTUtil.toString(o.dataUr));
        }
        if (rodzajOsoby != RodzajOsoby.roFizyczna) {
          if (!StrUtil.isEmpty(o.regon)) {
            if (sb.length() > 0) sb.append('/');
            sb.append(o.regon);
          }
          if (!StrUtil.isEmpty(o.nip)) {
            if (sb.length() > 0) sb.append('/');
            sb.append(o.nip);
          }
        }
        str = sb.toString();
      break;
      case COLUMN_NAZWISKO:
        str = o.nazwiskoNazwa;
      break;
      case COLUMN_ADRES:
        // The address is built only from locality, street, house number and flat number, with the
        // last two arguments null.
        str = AdresFormat.adresFull(o.miejscowosc, o.ulica, o.nrDomu,  o.nrLokalu, null, null);
      break;
      default:
        throw new IllegalArgumentException("Nieprawidłowa kolumna.");         
    }
    return str;
  }

  /**
   * Changing the kind affects the header text and the identifier values computed after the change.
   */
  public void setRodzajOsoby(RodzajOsoby rodzajOsoby) {
    this.rodzajOsoby = rodzajOsoby;
  }
  
  public RodzajOsoby getRodzajOsoby() {
    return rodzajOsoby;
  }
}
