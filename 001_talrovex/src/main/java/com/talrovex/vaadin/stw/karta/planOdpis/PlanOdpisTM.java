/*
 * Table model for the planned depreciation rows, where the Col enum fixes both which columns exist
 * and their order, since getColumnIds returns Col.values(). getColumnName, getValue and
 * getColumnType each switch on the same constants to give the header, the row's value and the
 * value class.
 */
package com.talrovex.vaadin.stw.karta.planOdpis;

import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.talrovex.share.stw.viewModel.PlanOdpisVM;

import java.math.BigDecimal;

//------------------------------------------------------------------------------
public class PlanOdpisTM extends AbstractBaseTableModel2<PlanOdpisVM> {

	private static final long serialVersionUID = -661106037530987505L;

    //-----------------------------------------------------
	// Kolumny.
	protected enum Col {
		ROK, 
		MIESIAC, 
		UMO_MIESIAC, 
		UMO_ROK, 
		UMO_NARASTAJACO, 
		WARTOSC_NETTO
	}

    //-----------------------------------------------------

	@Override
	public Object[] getColumnIds() {
	    // Cała lista kolumn modelu danych.
		return Col.values();
	}

    @Override
    public String getColumnName(Object propId) {
        // A propId that is not a Col fails at this cast with ClassCastException, and a null one
        // makes the switch throw NullPointerException.
        Col column = (Col)propId;
        switch(column) {
            case ROK:               return "Rok";
            case MIESIAC:           return "Miesiąc";
            case UMO_MIESIAC:       return "Umorzenie (w miesiącu)";
            case UMO_ROK:           return "Umorzenie (w roku)";
            case UMO_NARASTAJACO:   return "Umorzenie (narastająco)";
            case WARTOSC_NETTO:     return "Wartość netto";
            default: throw new IllegalArgumentException("Nieprawidłowa kolumna.");
        }
    }
	
	@Override
	public Object getValue(PlanOdpisVM item, Object propId) {
		Col column = (Col)propId;
		switch(column){
			case ROK:                   return item.getRok();
			case MIESIAC:               return item.getMiesiac();
			case UMO_MIESIAC:           return item.getUmoMiesiac();
			case UMO_ROK:               return item.getUmoRok();
			case UMO_NARASTAJACO:       return item.getUmoNarastajaco();
			case WARTOSC_NETTO:         return item.getWartoscNetto();
			default: throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	//-----------------------------------------------------

	@Override
	public Class<?> getColumnType(Object propId) {
		Col column = (Col)propId;
		switch(column){
            case ROK:               
            	return Integer.class;
            case MIESIAC:           
            	// The month is typed as String and the year as Integer, while the four amount
            	// columns share BigDecimal, the type the schedule builder passes to their setters.
            	return String.class;
            case UMO_MIESIAC:       
            case UMO_ROK:      
            case UMO_NARASTAJACO:   
            case WARTOSC_NETTO:     
                return BigDecimal.class;
            default: throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

}
