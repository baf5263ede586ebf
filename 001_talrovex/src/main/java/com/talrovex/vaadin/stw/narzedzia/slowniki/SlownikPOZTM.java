/*
 * Table model for POZ dictionary rows whose columns are chosen by the constructor: only headers
 * given as non-null become columns. getValue reads the wrapped StSPOZ. When the rzym flag is true,
 * the symbol is wrapped in NrSortRzym, getColumnType reports that class, and formatValue shows its
 * getNumer text instead.
 */
package com.talrovex.vaadin.stw.narzedzia.slowniki;

import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.talrovex.common.vaadin.slowniki.SloSlownikEntry2;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.viewModel.NrSortRzym;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;

public class SlownikPOZTM extends AbstractBaseTableModel2<SloSlownikEntry2> {
	private static final long serialVersionUID = -2827668516406804096L;
	private static enum Col {
		SYMBOL,
		KOD,
		OPIS,
		SG01,
		OPIS_WYD
	}

	/**
	 * Insertion order decides column order: SYMBOL, KOD, OPIS, OPIS_WYD, then SG01, which differs
	 * from the enum's order. Example: headers ("Symbol", null, "Opis", null, null) give just
	 * SYMBOL and OPIS.
	 */
	private final Map<Col, String> colName = new LinkedHashMap<>();
	protected Boolean rzym;

	public SlownikPOZTM(String symbol, String kod, String opis, String opis_wyd, String sg01) {
		if(symbol != null) colName.put(Col.SYMBOL, symbol);
				if(kod != null) colName.put(Col.KOD, kod);
						if(opis != null) colName.put(Col.OPIS, opis);
								if(opis_wyd != null) colName.put(Col.OPIS_WYD, opis_wyd);
										if(sg01 != null) colName.put(Col.SG01, sg01);
	}

	@Override
	public Object[] getColumnIds() {
		return colName.keySet().toArray();
	}

	@Override
	public Object getDefaultSortColumn() {
		return Col.SYMBOL;
	}

	@Override
	public String getColumnName(Object propId) {
		Col column = (Col) propId;

		// Columns left out by the constructor have no header and are rejected here.
		if(colName.containsKey(column)) {
			return colName.get(column);
		} else {
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Object getValue(SloSlownikEntry2 o, Object propId) {
		Col column = (Col) propId;
		StSPOZ item = (StSPOZ) o.getEntry();

		switch (column) {
		case SYMBOL:
			// A null or false rzym gives the plain symbol string. This choice matches
			// getColumnType, so the value and the declared type agree.
			return BooleanUtils.isTrue(getRzym()) ? new NrSortRzym(item.getSymbol()) : item.getSymbol();
		case KOD:
			return item.getKod();
		case OPIS:
			return item.getOpis();
		case OPIS_WYD:
			return item.getOpis_wyd();			
		case SG01:
			return item.getSg01();		
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Class<?> getColumnType(Object propId) {
		Col column = (Col) propId;

		switch (column) {
		case SYMBOL:
			return BooleanUtils.isTrue(getRzym()) ? NrSortRzym.class : String.class;
		case KOD:
			return String.class;
		case OPIS:
			return String.class;
		case OPIS_WYD:
			return String.class;
		case SG01:
			return Long.class;
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public String formatValue(Object propId, Object value) {
		if(value instanceof NrSortRzym) {
			return ((NrSortRzym) value).getNumer();
		}

		return super.formatValue(propId, value);
	}

	private Boolean getRzym() {
		return rzym;
	}

	/**
	 * CSlownikComboStw_g.setSlo sets this from the SYMBOLKSIEGIRZYMSKI system setting. Changing it
	 * later changes both the values and the column type of SYMBOL.
	 */
	public void setRzym(Boolean rzym) {
		this.rzym = rzym;
	}
}
