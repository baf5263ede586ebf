/*
 * Describes how BIR records wrapped in BirVM appear in a table. There are seventeen columns in
 * enum order, each with a Polish header and a cell value read from the wrapped record, and nine of
 * them start visible. The default sort is by deletion date, then REGON, then kind of activity, all
 * ascending. A cell style generator strikes through every cell of a row whose record has a date of
 * removal from REGON.
 */
package com.talrovex.common.vaadin.regon;

import com.talrovex.common.gmina.model.bir.IBIRDaty;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.vaadin.v7.ui.Table;

import java.util.Arrays;
import java.util.List;

/**
 * Kolejne kolumny tabeli z danymi z bazy BIR.
 */
public class TableModelBir extends AbstractBaseTableModel2<BirVM> {

    private static final long serialVersionUID = -322794955877949955L;

    /**
     * Declaration order is the column order returned by getColumnIds. getColumnName and getValue
     * switch on these constants, so a new constant needs a case in both, or they throw
     * IllegalArgumentException.
     */
    private static enum Col {
        RODZAJ,
        REGON,
        NIP,
        NAZWA,
        ULICA,
        NRDOM,
        NRLOK,
        KOD_POCZTOWY,
        MIEJSCOWOSC,
        WOJEW,
        POWIAT,
        GMINA,
        TYP,
        SILOS_ID,
        KRAJ,
        POCZTA,
        SKRESLENIE;
    }

    /**
     * Only these nine columns are visible at first. WOJEW, POWIAT, GMINA, TYP, SILOS_ID, KRAJ,
     * POCZTA and SKRESLENIE start collapsed.
     */
    private static final List<Col> NOT_COLLAPSED = Arrays.asList(new Col[]{
        Col.RODZAJ,
        Col.REGON,
        Col.NIP,
        Col.NAZWA,
        Col.ULICA,
        Col.NRDOM,
        Col.NRLOK,
        Col.KOD_POCZTOWY,
        Col.MIEJSCOWOSC
    });

    private static final Col[] SORT_COLUMNS = new Col[]{
        Col.SKRESLENIE,
        Col.REGON,
        Col.RODZAJ
    };
    /**
     * Runs parallel to SORT_COLUMNS: entry i gives the direction for column i, so both arrays must
     * keep the same length.
     */
    private static final boolean[] SORT_ASCENDING = new boolean[]{
        true,
        true,
        true
    };

    @Override
    public Object[] getColumnIds() {
        return Col.values();
    }

    @Override
    public String getColumnName(Object propId) {
        Col c = (Col) propId;

        switch (c) {
            case GMINA:
                return "Gmina";
            case KOD_POCZTOWY:
                return "Kod pocztowy";
            case KRAJ:
                return "Kraj";
            case MIEJSCOWOSC:
                return "Miejscowość";
            case NAZWA:
                return "Nazwa";
            case NIP:
                return "NIP";
            case NRDOM:
                return "Nr domu";
            case NRLOK:
                return "Nr lokalu";
            case POCZTA:
                return "Poczta";
            case POWIAT:
                return "Powiat";
            case REGON:
                return "Regon";
            case RODZAJ:
                return "Rodzaj";
            case SILOS_ID:
                return "Silos";
            case TYP:
                return "Typ";
            case ULICA:
                return "Ulica";
            case WOJEW:
                return "Województwo";
            case SKRESLENIE:
                return "Data skreślenia z REGON";
            default:
                throw new IllegalArgumentException("Błędna kolumna.");
        }
    }

    @Override
    public Object getValue(BirVM item, Object propId) {
        Col c = (Col) propId;

        switch (c) {
            case GMINA:
                return item.getModel().getGmina();
            case KOD_POCZTOWY:
                return item.getModel().getKodPocztowy();
            case KRAJ:
                return item.getModel().getKraj();
            case MIEJSCOWOSC:
                return item.getModel().getMiejscowosc();
            case NAZWA:
                return item.getModel().getNazwa();
            case NIP:
                return item.getModel().getNip();
            case NRDOM:
                return item.getModel().getNumerDomu();
            case NRLOK:
                return item.getModel().getNumerLokalu();
            case POCZTA:
                return item.getModel().getPoczta();
            case POWIAT:
                return item.getModel().getPowiat();
            case REGON:
                return item.getModel().getRegon();
            case RODZAJ:
                return item.getModel().getRodzajDzialalnosci();
            case SILOS_ID:
                return item.getModel().getSilosID();
            case TYP:
                return item.getModel().getTyp();
            case ULICA:
                return item.getModel().getUlica();
            case WOJEW:
                return item.getModel().getWojewodztwo();
            case SKRESLENIE: {
                // The date is shown as its toString text. A record with no dates object, or with
                // no deletion date, gives null and so an empty cell.
                final IBIRDaty daty = item.getModel().getDaty();
                return daty != null && daty.getDataSkresleniaZRegon() != null ? daty.getDataSkresleniaZRegon().toString() : null;
            }
            default:
                throw new IllegalArgumentException("Błędna kolumna.");
        }
    }

    @Override
    public boolean getColumnCollapsed(Object propId) {
        // A column is collapsed when it is missing from NOT_COLLAPSED: NIP is listed and shows,
        // while POWIAT is not listed and starts hidden.
        return !NOT_COLLAPSED.contains(propId);
    }

    @Override
    public Object[] getDefaultSortColumns() {
        // Returns the shared static array itself, so a caller that changes it changes the default
        // sort for every table.
        return SORT_COLUMNS;
    }

    @Override
    public boolean[] areAscending() {
        return SORT_ASCENDING;
    }

    @Override
    public Table.CellStyleGenerator getCellStyleGenerator() {
        return new Table.CellStyleGenerator() {

            private static final long serialVersionUID = 7244427040910188698L;

            @Override
            public String getStyle(Table source, Object itemId, Object propertyId) {
                // A null property means Vaadin is asking for the style of the whole row, and rows
                // get no style here.
                if (propertyId == null) {
                    return null;
                } else {
                    // Przekreślenie wierszy skreślonych z REGON.
                    try {
                        // Reads the BirVM from the item's CID_TABLE_DANE property. Any failure,
                        // such as a missing property or a record with no dates object, is caught
                        // and gives no style.
                        final BirVM item = (BirVM) source.getItem(itemId).getItemProperty("CID_TABLE_DANE").getValue();
                        // line_trough is the style name put on every cell of a record removed from
                        // REGON, which gives the strike-through.
                        return item.getModel().getDaty().getDataSkresleniaZRegon() != null ? "line_trough" : null;
                    } catch (Exception e) {
                    }
                    return null;
                }
            }
        };
    }

}
