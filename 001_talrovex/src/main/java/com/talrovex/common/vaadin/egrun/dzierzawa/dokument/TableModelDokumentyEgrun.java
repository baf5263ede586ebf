/*
 * Defines the document table's columns and cell values: six columns taken from an enum, each with
 * a Polish header and a value read from a DokumentEgrun. Every cell is returned as a String, with
 * dates formatted through DTUtil.
 */
package com.talrovex.common.vaadin.egrun.dzierzawa.dokument;

import com.talrovex.common.share.egrun.DokumentEgrun;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelDokumentyEgrun extends AbstractBaseTableModel2<DokumentEgrun> {

	private static final long serialVersionUID = 1L;

	/**
	 * getColumnIds returns values(), so the declaration order here is the column order in the
	 * table.
	 */
	private enum Col {
		COLUMN_OZNACZENIE,
		COLUMN_RODZAJ,
		COLUMN_DATA_DOKUMENTU,
		COLUMN_DATA_PRZYJECIA,
		COLUMN_SYGNATURA,
		COLUMN_NAZWA
	}

	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}
	public String getColumnName(Object propId) {
		Col column = (Col) propId;
		final String columnName;
		switch (column) {
		case COLUMN_OZNACZENIE: {
			columnName = "Oznaczenie dokumentu";
			break;
		}
		case COLUMN_RODZAJ: {
			columnName = "Rodzaj";
			break;
		}
		case COLUMN_DATA_DOKUMENTU: {
			columnName = "Data dokumentu";
			break;
		}
		case COLUMN_DATA_PRZYJECIA: {
			columnName = "Data przyjęcia";
			break;
		}
		case COLUMN_SYGNATURA: {
			columnName = "Sygnatura";
			break;
		}
		case COLUMN_NAZWA: {
			columnName = "Nazwa sądu";
			break;
		}
		// Unreachable for Col values; a propId that is not a Col already fails at the cast above
		// with ClassCastException.
		default: {
			throw (new IllegalArgumentException("Błędna kolumna."));
		}
		}
		return columnName;
	}
	/**
	 * Every column reports String, including the two dates, because getValue formats them to text.
	 */
	public Class<?> getColumnType(Object propertyId) {
		return String.class;
	}
	public Object getValue(final DokumentEgrun o, final Object propId) {
		Col column = (Col) propId;
		String value = "";
		switch (column) {
		case COLUMN_OZNACZENIE: {
			value = o.getOznaczenieDokumentu();
			break;
		}
		case COLUMN_RODZAJ: {
			// A missing document type gives an empty cell instead of failing on getNazwa.
			value = o.getRodzajDokumentu() != null ? o.getRodzajDokumentu().getNazwa() : "";
			break;
		}
		case COLUMN_DATA_DOKUMENTU: {
			value = DTUtil.toString(o.getDataDokumentu());
			break;
		}
		case COLUMN_DATA_PRZYJECIA: {
			value = DTUtil.toString(o.getDataPrzyjeciaDoZasobu());
			break;
		}
		case COLUMN_SYGNATURA: {
			value = o.getSygnatura();
			break;
		}
		case COLUMN_NAZWA: {
			value = o.getNazwaSaduRejonowego();
			break;
		}	
		
		default: {
			throw (new IllegalArgumentException("Błędna kolumna."));
		}
		}
		return value;
	}
}
