/*
 * Defines three text columns, one proposed update per row: the field description, the entity's
 * current value and the value from BIR. Every method switches on the Col enum, so a new constant
 * needs cases in getColumnName, getValue and getColumnType, or they throw
 * IllegalArgumentException.
 */
package com.talrovex.common.vaadin.regon.aktualizacja;

import com.talrovex.common.share.bir.BirAktualizacjaVM;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

/**
 * Columnes of a table with data updates taken from BIR.
 *
 */
public class TableModelBirAktualizacja extends AbstractBaseTableModel2<BirAktualizacjaVM> {

    private static final long serialVersionUID = -7657964534629264419L;

    private static enum Col {

        OPIS,
        WARTOSC,
        WARTOSC_BIR;
    }

    @Override
    public Object[] getColumnIds() {
        return Col.values();
    }

    @Override
    public String getColumnName(Object propId) {
        switch ((Col) propId) {
            case OPIS:
                return "Opis";
            case WARTOSC:
                return "Wartość";
            case WARTOSC_BIR:
                return "Wartość BIR";
            default:
                throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }

    @Override
    public Object getValue(BirAktualizacjaVM item, Object propId) {
        switch ((Col) propId) {
            case OPIS:
                return item.getField().getOpis();
            case WARTOSC:
                // The current value comes from the entity, which renders the field as text, while
                // WARTOSC_BIR asks the field to read its value out of the BIR record, so the user
                // can compare the two side by side.
                return item.getEntity().bir_getFieldAsString(item.getField());
            case WARTOSC_BIR:
                return item.getField().getBir(item.getBir());
            default:
                throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }

    @Override
    public Class<?> getColumnType(Object propId) {
        switch ((Col) propId) {
            case OPIS:
                return String.class;
            case WARTOSC:
                return String.class;
            case WARTOSC_BIR:
                return String.class;
            default:
                throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }

}
