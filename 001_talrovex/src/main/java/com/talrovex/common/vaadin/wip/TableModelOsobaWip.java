/*
 * Table model for WIP+ person rows with four columns: full name, formatted address, NIP, and PESEL
 * or REGON. Column ids are the private Col constants. getColumnName and getValue cast propId to
 * Col and switch on it. Rows sort by the name column by default.
 */
package com.talrovex.common.vaadin.wip;

import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.wip.OsobaWipVM;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelOsobaWip extends AbstractBaseTableModel2<OsobaWipVM>
{
  private static final long serialVersionUID = -5506862245982819490L;

  private enum Col
  {
    /**
     * getColumnIds returns values(), so this order is the column order in the table.
     */
    COLUMN_NAZWISKO, COLUMN_ADRES, COLUMN_NIP, COLUMN_PESEL
  }

  /* (non-Javadoc)
   * @see com.talrovex.common.vaadin.data.AbstractBaseTableModel2#getColumnIds()
   */
  @Override
  public Object[] getColumnIds()
  {
    return Col.values();
  }

  /* (non-Javadoc)
   * @see com.talrovex.common.vaadin.data.AbstractBaseTableModel2#getColumnName(java.lang.Object)
   */
  @Override
  public String getColumnName(Object propId)
  {
    // A propId that is not a Col throws ClassCastException; a constant without a case throws
    // IllegalArgumentException from default.
    Col column = (Col) propId;
    String columnName = "";
    switch (column)
    {
      case COLUMN_NAZWISKO:
        columnName = "Nazwisko i imię";
        break;
      case COLUMN_ADRES:
        columnName = "Adres";
        break;
      case COLUMN_NIP:
        columnName = "NIP";
        break;
      case COLUMN_PESEL:
        columnName = "PESEL / REGON";
        break;
      default:
        throw new IllegalArgumentException("Nieprawidłowa kolumna.");
    }
    return columnName;
  }

  /* (non-Javadoc)
   * @see com.talrovex.common.vaadin.data.AbstractBaseTableModel2#getValue(com.talrovex.common.share.Ideable, java.lang.Object)
   */
  @Override
  public Object getValue(final OsobaWipVM item, Object propId)
  {
    Col column = (Col) propId;
    switch (column)
    {
      case COLUMN_NAZWISKO:
        // Shows surname first: surname, a space, then first name, joined by StrUtil.concat.
        return StrUtil.concat(item.getNazwisko(), " ", item.getImie());
      case COLUMN_ADRES:
        // Built from town, street, house number, flat number and postal code. The trailing
        // arguments are fixed for every row.
        return AdresFormat.adresFull(item.getMiejscowosc(), item.getUlica(),
            item.getNrDomu(), item.getNrLokalu(), item.getKodPocztowy(), "", "/", true);
      case COLUMN_NIP:
        return item.getNip();
      case COLUMN_PESEL:
        // One column serves both kinds of person: natural persons show PESEL and all others show
        // REGON, matching the header "PESEL / REGON".
        return item.isOsobaFizyczna() ? item.getPesel(): item.getRegon();
      default:
        throw new IllegalArgumentException("Nieprawidłowa kolumna.");
    }
  }

  /* (non-Javadoc)
   * @see com.talrovex.common.vaadin.data.AbstractBaseTableModel2#getDefaultSortColumn()
   */
  @Override
  public Object getDefaultSortColumn() {
    return Col.COLUMN_NAZWISKO;
  }
}
