/*
 * Describes table columns for basic documents: code, print, send and delivery dates, an optional
 * EOD marker and a description. The column list is fixed once in the constructor. getColumnName,
 * getValue and getColumnExpandRatio each cast the column id to BaseDokCol and switch on it, for
 * the header, the cell text and the width share.
 */
package com.talrovex.common.vaadin.dokumenty;

import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.viewModel.dokumenty.BaseDokumentLVM;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

import org.apache.commons.lang.ArrayUtils;

/**
 * Model tabeli dla dokumentów podstawowych.
 * Klasa ogólna dla wszystkich typów dokumentów podstawowych.
 *
 * @param <T> konkretna wartość wewnątrz
 */
public class BaseTableModelDokument<T extends BaseDokumentLVM> extends AbstractBaseTableModel2<T> {

	private static final long serialVersionUID = -979960104509845566L;

	// KONSTRUKTORY //

	protected enum BaseDokCol {
		COLUMN_KOD,
		COLUMN_DATA_WYDRUKU,
		COLUMN_DATA_WYSLANIA,
		COLUMN_DATA_DORECZENIA,
		COLUMN_EOD,
		COLUMN_OPIS;
	}

	/**
	 * Czy kolumny będa uwzględniać EOD.
	 */
	private final boolean eod;

	/**
	 * Enum constants in declaration order, with COLUMN_EOD left out when eod is false.
	 */
	private final Object[] columnIds;

	/**
	 * Konstruktor modelu <b>bez</b> uwzględnienia informacji dot. EOD.
	 */
	public BaseTableModelDokument() {
		this(false);
	}

	/**
	 * Konstruktor pozwala określić, czy będa uwzględniać EOD.
	 *
	 * @param uwzgledniajEod <code>true</code>, jeżeli ma uwzględniać EOD.
	 */
	public BaseTableModelDokument(boolean uwzgledniajEod) {
		this.eod = uwzgledniajEod;
		if (eod) {
			this.columnIds = BaseDokCol.values();
		} else {
			// removeElement returns a new array without the EOD column, so the remaining five keep
			// their order.
			this.columnIds = ArrayUtils.removeElement(BaseDokCol.values(), BaseDokCol.COLUMN_EOD);
		}
	}


	public boolean isEod() {
		return eod;
	}

	// IMPLEMENTACJA //

	@Override
	public Object[] getColumnIds() {
		return columnIds;
	}


	@Override
	public String getColumnName(Object propId) {
		// An id that is not a BaseDokCol fails with ClassCastException here, before the switch.
		BaseDokCol column = (BaseDokCol)propId;
		switch (column) {
		case COLUMN_KOD:
			return "Kod";
		case COLUMN_DATA_WYDRUKU:
			return "Data wydruku";
		case COLUMN_DATA_WYSLANIA:
			return "Data wysłania";
		case COLUMN_DATA_DORECZENIA:
			return "Data doręczenia";
		case COLUMN_EOD:
			return "EOD";
		case COLUMN_OPIS:
			return "Opis";
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}


	@Override
	public Object getValue(T item, Object propId) {
		BaseDokCol column = (BaseDokCol)propId;
		switch (column) {
		case COLUMN_KOD:
			return item.getKod();
		case COLUMN_DATA_WYDRUKU:
			return DTUtil.toDateWithTime2(item.getDataWydruku());
		case COLUMN_DATA_WYSLANIA:
			return DTUtil.toString(item.getDataWyslania());
		case COLUMN_DATA_DORECZENIA:
			return DTUtil.toString(item.getDataDoreczenia());
		case COLUMN_EOD:
			// The EOD flag is shown as + or - rather than as a boolean.
			return item.isEod() ? "+" : "-";
		case COLUMN_OPIS:
			return item.getOpis();
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Float getColumnExpandRatio(Object propId) {
		BaseDokCol column = (BaseDokCol)propId;
		switch (column) {
		case COLUMN_KOD:
			return 10F;
		case COLUMN_DATA_WYDRUKU:
			return 20F;
		case COLUMN_DATA_WYSLANIA:
			return 15F;
		case COLUMN_DATA_DORECZENIA:
			return 15F;
		case COLUMN_EOD:
			return 5F;
		case COLUMN_OPIS:
			// Description takes the EOD column's 5, so the ratios add up to 100 either way:
			// 10+20+15+15+5+35 with EOD, 10+20+15+15+40 without.
			return eod ? 35F : 40F;
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	};

}
