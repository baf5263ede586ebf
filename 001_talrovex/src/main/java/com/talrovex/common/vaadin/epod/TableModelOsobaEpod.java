/*
 * Describes the five-column table of EPOD persons used by the person picker. Each column id is a
 * constant of the private Col enum. Every method casts the id it receives back to Col and switches
 * on it to return the header, the declared type, the cell value or the width share. A propId that
 * is not a Col fails the cast with ClassCastException, and a null one makes the switch throw
 * NullPointerException. The table is sorted by the name column unless the user changes it.
 */
package com.talrovex.common.vaadin.epod;

import com.talrovex.common.share.epod.OsobaEpod;
import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

import java.util.Date;

public class TableModelOsobaEpod extends AbstractBaseTableModel2<OsobaEpod> {

	private static final long serialVersionUID = 2247665488407089635L;

	/**
	 * Declaration order is the column order, because getColumnIds returns values().
	 */
	private enum Col {
		COLUMN_NAZWISKO,
		COLUMN_ADRES,
		COLUMN_PESEL,
		COLUMN_NIP,
		COLUMN_DATA_URODZENIA
	}

	@Override
	public Object[] getColumnIds() {
		// Returns a new array on each call, so callers cannot reorder the enum.
		return Col.values();
	}

	@Override
	public String getColumnName(final Object propId) {
		final Col column = (Col) propId;
		String columnName = "";
		switch (column) {
			case COLUMN_NAZWISKO:
				columnName = "Nazwisko i imię";
				break;
			case COLUMN_ADRES:
				columnName = "Adres";
				break;
			case COLUMN_PESEL:
				columnName = "PESEL";
				break;
			case COLUMN_NIP:
				columnName = "NIP";
				break;
			case COLUMN_DATA_URODZENIA:
				columnName = "Data urodzenia";
				break;

			default:
				// Cannot be reached while every Col constant has a case; it guards against a
				// constant added without a header.
				throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
		return columnName;
	}

	@Override
	public Class<?> getColumnType(final Object propId) {
		final Col column = (Col) propId;
		switch (column) {
			case COLUMN_NAZWISKO:
				return String.class;
			case COLUMN_ADRES:
				return String.class;
			case COLUMN_PESEL:
				return String.class;
			case COLUMN_NIP:
				return String.class;
			case COLUMN_DATA_URODZENIA:
				// Birth date is the only column that is not declared as String.
				return Date.class;

			default:
				throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Object getValue(final OsobaEpod item, final Object propId) {
		final Col column = (Col) propId;
		switch (column) {
			case COLUMN_NAZWISKO:
				// Joins surname, first name and second first name with single spaces. For example,
				// surname A with first names B and C gives "A B C".
				return StrUtil.concat(item.getNazwisko(), " ",
						StrUtil.concat(item.getImie(), " ", item.getImie2()));
			case COLUMN_ADRES:
				// Uses the same formatting arguments as the address column in
				// TableModelPodmiotEpod, so the two pickers show addresses alike.
				return AdresFormat.adresFull(
						item.getMiejscowosc(),
						item.getUlica(),
						item.getNumerDomu(),
						item.getNumerLokalu(),
						item.getKodPocztowy(),
						"", "/", true);
			case COLUMN_PESEL:
				return item.getPesel();
			case COLUMN_NIP:
				return item.getNip();
			case COLUMN_DATA_URODZENIA:
				return item.getDataUrodzenia();

			default:
				throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Object getDefaultSortColumn() {
		return Col.COLUMN_NAZWISKO;
	}


	@Override
	public Float getColumnExpandRatio(Object propId) {
		final Col column = (Col) propId;
		switch (column) {
			case COLUMN_NAZWISKO:
				// The five ratios add up to 100 (36+26+12+12+14), so each one reads as a
				// percentage of the spare width; the name column gets 36 of every 100 pixels
				// shared out.
				return 36f;
			case COLUMN_ADRES:
				return 26f;
			case COLUMN_PESEL:
				return 12f;
			case COLUMN_NIP:
				return 12f;
			case COLUMN_DATA_URODZENIA:
				return 14f;

			default:
				throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

}
