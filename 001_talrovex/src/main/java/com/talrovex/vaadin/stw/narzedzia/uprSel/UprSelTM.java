/*
 * Table model for one user's permission rows in one dictionary, with three columns: the entry, its
 * stored permission and an editable current permission. The first two columns read the stored
 * record. The third builds a combo box whose selection is written straight back into the row, and
 * that is how edits reach the controller's save.
 */
package com.talrovex.vaadin.stw.narzedzia.uprSel;

import com.talrovex.common.share.format.SlownikFormat;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.share.stw.viewModel.UprSelLVM;
import com.vaadin.v7.data.Property;

public class UprSelTM extends AbstractBaseTableModel2<UprSelLVM> {
    
    private static final long    serialVersionUID = -3602337622348010214L;
    
    /**
     * Column ids returned by getColumnIds; their order sets the column order, and each switch
     * below throws for any other id.
     */
    private enum Col {
        SLOWNIK,
        UPR_POPRZEDNIE,
        UPR_OBECNE,
    }

    public UprSelTM(BaseWindow2 w) {
        super(w, true);
    }

    @Override
    public Object[] getColumnIds() {
        return Col.values();
    }

    @Override
    public String getColumnName(Object propId) {
        Col col = (Col) propId;
        switch (col) {
        case SLOWNIK:             return "Pozycja s\u0142ownika";
        case UPR_POPRZEDNIE:      return "Uprawnienie poprzednie";
        case UPR_OBECNE:          return "Uprawnienie obecne";
        }
        throw new IllegalArgumentException("Nieprawid\u0142owa kolumna.");
    }

    @Override
    public Object getValue(final UprSelLVM item, Object propId) {
        Col col = (Col) propId;
        switch (col) {
        case SLOWNIK: 
            return SlownikFormat.getKluczNazwa(item.getSlownik(), " \u2022 ");
        case UPR_POPRZEDNIE: 
            // An empty stored permission, as on a newly created record, is shown as brak.
            if(StrUtil.isEmpty(item.getVm().getUpr())) {
                return "brak";
            }
            return item.getVm().getUpr();
        case UPR_OBECNE:{
            // A new combo is built on every call and is bound to this row through the listener
            // below.
            final ComboBox2 cb = new ComboBox2<>(w, null);
            cb.setImmediate(true);
            cb.setZbiorDanychId(58);
            cb.addValueChangeListener(new Property.ValueChangeListener() {

                private static final long serialVersionUID = 2233229042620825861L;

                @Override
                public void valueChange(Property.ValueChangeEvent event) {
                    // Writes the chosen key into the row, not into the stored record, so
                    // __getModel can compare the two values.
                    item.setUpr(cb.getKlucz());
                }
                
            });
            // A row without a current value shows the combo's first item.
            if(StrUtil.isEmpty(item.getUpr())) {
                cb.selectFirst();
            }
            else {
                cb.selectKlucz(item.getUpr());
            }
            return cb;
        }
        }
        throw new IllegalArgumentException("Nieprawid\u0142owa kolumna.");
    }
    
    @Override
    public Class<?> getColumnType(Object propId) {
        Col col = (Col) propId;
        switch (col) {
        case SLOWNIK:             return String.class;
        case UPR_POPRZEDNIE:      return String.class;
        case UPR_OBECNE:          return ComboBox2.class;
        }
        throw new IllegalArgumentException("Nieprawid\u0142owa kolumna.");
    }

}
