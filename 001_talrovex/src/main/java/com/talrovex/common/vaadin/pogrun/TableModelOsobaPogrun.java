/*
 * Describes the person picker table: four columns for name, address, NIP and one identifier
 * column. For each column it supplies the header, the cell text and the width share, and name is
 * the default sort. The identifier column shows PESEL for natural persons and REGON otherwise,
 * matching its "PESEL / REGON" header. nazwiskoImie builds the name cell.
 */
package com.talrovex.common.vaadin.pogrun;

import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.share.pogrun.OsobaPogrun;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelOsobaPogrun extends AbstractBaseTableModel2<OsobaPogrun> {

    private static final long serialVersionUID = -75073852537051911L;

    /**
     * Enum order is the column order shown, since getColumnIds returns values().
     */
    private enum Col{COLUMN_NAZWISKO, COLUMN_ADRES, COLUMN_NIP, COLUMN_PESEL};

    @Override
    public Object[] getColumnIds() {
        return Col.values();
    }
    
    @Override
    public String getColumnName(Object propId) {
        // A column id that is not a Col fails on this cast.
        final Col column = (Col) propId;
        String columnName = "";
        switch (column) {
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

    @Override
    public Object getValue(OsobaPogrun item, Object propId) {
        final Col column = (Col) propId;
        switch (column) {
        case COLUMN_NAZWISKO:
            return nazwiskoImie(item.getNazwisko(), item.getImie());
        case COLUMN_ADRES:
            return AdresFormat.adresFull(item.getMiejscowosc(), item.getUlica(), item.getNumerDomu(), item.getNumerLokalu()
                                         ,item.getKodPocztowy(), "", "/", true);
        case COLUMN_NIP:
            return item.getNip();
        case COLUMN_PESEL:
            // Chooses per row, so a table of legal persons shows REGON numbers in this column.
            return item.isOsobaFizyczna() ? item.getPesel() : item.getRegon();
        default:
            throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }

    @Override
    public Object getDefaultSortColumn() {
        return Col.COLUMN_NAZWISKO;
    }
    
    @Override
    public Float getColumnExpandRatio(Object propId) {
        final Col column = (Col) propId;
        switch (column) {
        case COLUMN_NAZWISKO:
            // The four shares add up to 100: name 40, address 36, NIP and identifier 12 each.
            return 40F;
        case COLUMN_ADRES:
            return 36F;
        case COLUMN_NIP:
            return 12F;
        case COLUMN_PESEL:
            return 12F;
        default:
            throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }
    
    /**
     * Joins surname and first name with one space, skipping empty parts. "Brown" and "Jo" give
     * "Brown Jo". A missing first name gives "Brown " and then, after trim, "Brown". Both empty
     * gives "".
     */
    protected static String nazwiskoImie(final String nazwisko, final String imie) {
        String s = (StrUtil.isEmpty(nazwisko) ? "" : (nazwisko + " ")) + (StrUtil.isEmpty(imie) ? "" : imie);
        return s.trim();
    }
}
