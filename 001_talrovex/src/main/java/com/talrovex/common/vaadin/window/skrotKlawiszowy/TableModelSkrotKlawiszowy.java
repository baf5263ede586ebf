/*
 * Table model that lists the shortcut rows in three columns: the action caption, the shortcut text
 * and the top-level menu. The column ids are the Col constants themselves, so getColumnName and
 * getValue cast propId to Col and switch on it. Rows sort by name by default and show only an icon
 * as the row header.
 */
package com.talrovex.common.vaadin.window.skrotKlawiszowy;

import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.vaadin.v7.ui.Table;

public class TableModelSkrotKlawiszowy extends AbstractBaseTableModel2<SkrotKlawiszowyVM> {
    private static final long serialVersionUID = -9034085830570956706L;
    
    /**
     * getColumnIds returns values(), so the order of these constants is the order of the table
     * columns.
     */
    public static enum Col {
        NAZWA, SKROT, MENU
    };

    @Override
    public Object[] getColumnIds() {
        return Col.values();
    }

    @Override
    public String getColumnName(Object propId) {
        String columnName = "";
        // A propId that is not a Col fails here with ClassCastException; a Col constant without a
        // case below reaches default and throws.
        Col column = (Col)propId;
        switch (column) {
            case NAZWA:
                columnName = "Nazwa";
                break;
            case SKROT:
                columnName = "Skrót";
                break;            
            case MENU:
                columnName = "Menu";
                break;            
            default:
                throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
        return columnName;
    }

    @Override
    public Object getValue(SkrotKlawiszowyVM o, Object propId) {
        Col column = (Col)propId;
        switch (column) {
            case NAZWA:
                // The name column shows the wrapped action's caption.
                return o.getAkcja().getCaption();
            case SKROT:
                // Rows whose action has no shortcut show an empty string here.
                return o.getShortcut();
            case MENU:
                return o.getMenu();
            default:
                throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }

    @Override
    public Object getDefaultSortColumn() {
        return Col.NAZWA;
    }


    @Override
    public Table.RowHeaderMode getRowHeaderMode() {
        // The row header shows only each row's icon, with no caption text.
        return Table.RowHeaderMode.ICON_ONLY;
    }

}
