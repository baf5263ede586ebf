/*
 * Table model for KST dictionary rows: the Col enum fixes the four columns and their order. Each
 * method switches on it to give the header, the cell value read from the wrapped StSKST, and the
 * column type.
 */
package com.talrovex.vaadin.stw.narzedzia.slowniki;

import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.talrovex.common.vaadin.slowniki.SloSlownikEntry2;
import com.talrovex.share.stw.model.slownik.kst.StSKST;

import java.math.BigDecimal;

public class SlownikKSTTM extends AbstractBaseTableModel2<SloSlownikEntry2> {
	private static final long serialVersionUID = -6972880241880699178L;

	private static enum Col {
		RODZAJ,
		OPIS,
		STAWKA,
		USTAWA
	}

	/**
	 * Header text for the first column, supplied by the caller rather than fixed like the other
	 * three.
	 */
	private final String rodzaj;

	public SlownikKSTTM(String rodzaj) {
		this.rodzaj = rodzaj;
	}

	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	@Override
	public String getColumnName(Object propId) {
		// A propId that is not a Col fails at this cast, so the default branch is never reached
		// for a real Col value.
		Col column = (Col) propId;

		switch (column) {
		case RODZAJ:
			return rodzaj;
		case OPIS:
			return "Opis";
		case STAWKA:
			return "Stawka %";
		case USTAWA:
			return "Ustawa";
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Object getValue(SloSlownikEntry2 o, Object propId) {
		Col column = (Col) propId;
		// Every row's entry must be a StSKST; any other type fails here with ClassCastException
		// before the column switch.
		StSKST item = (StSKST) o.getEntry();

		switch (column) {
		case RODZAJ:
			return item.getRodzaj();
		case OPIS:
			return item.getOpis();
		case STAWKA:
			return item.getStawka();
		case USTAWA:
			return item.getUstawa();
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Class<?> getColumnType(Object propId) {
		Col column = (Col) propId;

		switch (column) {
		case RODZAJ:
			return String.class;
		case OPIS:
			return String.class;
		case STAWKA:
			return BigDecimal.class;
		case USTAWA:
			return String.class;
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}
}
