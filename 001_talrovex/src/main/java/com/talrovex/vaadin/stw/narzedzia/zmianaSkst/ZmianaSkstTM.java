/*
 * Table model for the kind-change window with three columns: the card count, the old kind text and
 * a combo box for the new kind. Each combo box writes the picked dictionary entry back into its
 * row. The controller reads that value when it applies the changes.
 */
package com.talrovex.vaadin.stw.narzedzia.zmianaSkst;

import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.kst.StSKST;
import com.vaadin.v7.data.Property;

public class ZmianaSkstTM extends AbstractBaseTableModel2<ZmianaSkstVM> {
    private static final long serialVersionUID = -4603259655980537967L;

    public ZmianaSkstTM(BaseWindow2 w) {
        super(w, true);
    }

    /**
     * Column ids; the order of values() is the order of the table columns.
     */
    private static enum Col {
        LICZBA,
        STARY,
        NOWY
    }

    @Override
    public Object[] getColumnIds() {
        return Col.values();
    }

    @Override
    public String getColumnName(Object propId) {
        Col column = (Col) propId;
        switch (column) {
            case LICZBA: return "Liczba";
            case STARY: return "Dotychczasowy rodzaj KŚT";
            case NOWY: return "Nowy rodzaj KŚT";
            // Reached only for a Col value that has no case here.
            default: throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }

    @Override
    public Object getValue(final ZmianaSkstVM item, Object propId) {
        Col column = (Col) propId;
        switch (column) {
            // The count shown is the number of card ids in the row.
            case LICZBA: return item.getIds().size();
            case STARY: return item.getRodzajStary();
            case NOWY:
                // A new combo box is built each time this cell value is requested, filled from the
                // KŚT kinds dictionary.
                ComboBox2<StSKST> cb = new ComboBox2<>(w, null, true);
                cb.setImmediate(true);
                cb.setZbiorDanychId(Define.SlownikStw.RODZAJE_KST.zd());
                cb.addValueChangeListener(new Property.ValueChangeListener() { private static final long serialVersionUID = -7752410901331934854L;
                    @Override public void valueChange(Property.ValueChangeEvent event) {
                        // The pick is stored straight into the row, so doSelect sees it without
                        // reading the combo box back. Clearing the combo box stores null, and the
                        // row then counts as not replaced.
                        item.setRodzajNowy((StSKST) event.getProperty().getValue());
                    }
                });
                return cb;
            default:
                throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }

    @Override
    public Class<?> getColumnType(Object propId) {
        Col column = (Col) propId;
        switch (column) {
            case LICZBA: return Integer.class;
            case STARY: return String.class;
            case NOWY: return ComboBox2.class;
            default: throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }

    @Override
    public Float getColumnExpandRatio(Object propId) {
        Col column = (Col) propId;
        switch (column) {
            // Widths are shared 1:2:3, so the combo column gets half the table width.
            case LICZBA: return 1f;
            case STARY: return 2f;
            case NOWY: return 3f;
            default:  throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }
}
