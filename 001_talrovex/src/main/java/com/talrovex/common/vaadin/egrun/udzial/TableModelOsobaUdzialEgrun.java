/*
 * Table model for OsobaUdzialEgrun rows, each pairing a person with a share. Five columns show the
 * person, share number, share fraction, possession type name and register group name. Column ids
 * are the enum constants. Width ratios, headers and cell text are each looked up by switching on
 * them, and every cell value is a String.
 */
package com.talrovex.common.vaadin.egrun.udzial;

import com.talrovex.common.share.egrun.OsobaEgrun;
import com.talrovex.common.share.egrun.OsobaUdzialEgrun;
import com.talrovex.common.share.egrun.UdzialyEgrun;
import com.talrovex.common.share.util.EgrunUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelOsobaUdzialEgrun extends AbstractBaseTableModel2<OsobaUdzialEgrun> {
    private static final long serialVersionUID = -3874229943751658686L;

    /**
     * The constant order is the displayed column order, returned by getColumnIds.
     */
    private enum Col {
        COLUMN_OSOBA, COLUMN_NR_UDZIALU, COLUMN_UDZIAL, COLUMN_CHARAKTER_WLADANIA, COLUMN_GRUPA_REJESTROWA
    }

    //~ Methods .....................................................................................

    @Override
    public Float getColumnExpandRatio(Object propId) {
        // The ratios add up to 100 (50 + 10 + 10 + 15 + 15), so the person column gets half of the
        // width shared out by ratio. The two share columns get 10% each and the two name columns
        // 15% each.
        Col column = (Col)propId;
        switch (column) {
            case COLUMN_OSOBA:
                return 50F;

            case COLUMN_NR_UDZIALU:
                return 10F;

            case COLUMN_UDZIAL:
                return 10F;

            case COLUMN_CHARAKTER_WLADANIA:
                return 15F;

            case COLUMN_GRUPA_REJESTROWA:
                return 15F;

            default:
                throw new IllegalArgumentException("Błędna kolumna.");
        }

    }

    @Override
    public String getColumnName(Object propId) {
        String columnName;
        // propId must be a Col constant; any other object fails this cast.
        Col column = (Col)propId;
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
    public Object getValue(OsobaUdzialEgrun o, Object propId) {
        String str = "";
        Col column = (Col)propId;

        // Fetched before the switch, but only the share columns dereference it, so a row without a
        // share can still render its person cell.
        UdzialyEgrun udz = o.getUdzial();
        switch (column) {
            case COLUMN_OSOBA:
                OsobaEgrun os = o.getOsoba();
                // A missing person leaves the cell empty rather than failing.
                if (os != null) {
                    str = os.toString();
                }
                break;

            case COLUMN_NR_UDZIALU:
                str = udz.getNumerUdzialu();
                break;

            case COLUMN_UDZIAL:
                // Numerator and denominator are combined into one fraction string by
                // EgrunUtil.createUlamekStr.
                str = EgrunUtil.createUlamekStr(udz.getUdzialLicznik(), udz.getUdzialMianownik());
                break;

            case COLUMN_CHARAKTER_WLADANIA:
                // A null dictionary entry gives an empty cell instead of a NullPointerException;
                // the group column below follows the same rule.
                str = udz.getCharakterWladania() != null ? udz.getCharakterWladania().getNazwa() : "";
                break;

            case COLUMN_GRUPA_REJESTROWA:
                str = udz.getGrupaRejestrowa() != null ? udz.getGrupaRejestrowa().getNazwa() : "";
            break;
            default:
                throw new IllegalArgumentException("Błędna kolumna.");
        }
        return str;
    }
}
