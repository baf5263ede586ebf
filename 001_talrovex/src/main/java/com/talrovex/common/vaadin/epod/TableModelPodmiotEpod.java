/*
 * Describes the four-column table of EPOD business entities used by the entity picker. Column ids
 * are constants of the private Col enum, and each method casts the id back to Col and switches on
 * it. No column types are declared here, so the inherited getColumnType applies to every column.
 * Rows are sorted by name by default.
 */
package com.talrovex.common.vaadin.epod;

import com.talrovex.common.share.epod.PodmiotGospodarczyEpod;
import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelPodmiotEpod extends AbstractBaseTableModel2<PodmiotGospodarczyEpod> {

	private static final long serialVersionUID = 3571473245944765926L;

	/**
	 * Column order follows declaration order through values() in getColumnIds.
	 */
	private enum Col {
		COLUMN_NAZWA,
		COLUMN_ADRES,
		COLUMN_REGON,
		COLUMN_NIP
	}

	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	@Override
	public String getColumnName(final Object propId) {
		final Col column = (Col) propId;
		String columnName = "";
		switch (column) {
			case COLUMN_NAZWA:
				columnName = "Nazwa";
				break;
			case COLUMN_ADRES:
				columnName = "Adres";
				break;
			case COLUMN_REGON:
				columnName = "REGON";
				break;
			case COLUMN_NIP:
				columnName = "NIP";
				break;

			default:
				// Reached only by a Col constant that has no case here.
				throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
		return columnName;
	}

	@Override
	public Object getValue(PodmiotGospodarczyEpod item, Object propId) {
		final Col column = (Col) propId;
		switch (column) {
			case COLUMN_NAZWA:
				return item.getNazwa();
			case COLUMN_ADRES:
				// Builds the address with the same arguments as TableModelOsobaEpod.
				return AdresFormat.adresFull(
						item.getMiejscowosc(),
						item.getUlica(),
						item.getNumerDomu(),
						item.getNumerLokalu(),
						item.getKodPocztowy(),
						"", "/", true);
			case COLUMN_REGON:
				return item.getRegon();
			case COLUMN_NIP:
				return item.getNip();

			default:
				throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Object getDefaultSortColumn() {
		return Col.COLUMN_NAZWA;
	}

	@Override
	public Float getColumnExpandRatio(Object propId) {
		final Col column = (Col) propId;
		switch (column) {
			case COLUMN_NAZWA:
				// The ratios 40, 36, 12 and 12 add up to 100, so name and address together take 76
				// percent of the spare width.
				return 40f;
			case COLUMN_ADRES:
				return 36f;
			case COLUMN_REGON:
				return 12f;
			case COLUMN_NIP:
				return 12f;

			default:
				throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

}
