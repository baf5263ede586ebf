/*
 * Table model for the PEF document list. It defines four columns and returns both dates as text
 * formatted through DTUtil. By default it sorts by the entry date in descending order.
 */
package com.talrovex.common.vaadin.pef;

import com.talrovex.common.share.pef.PefDokumentLVM;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelPefDokument extends AbstractBaseTableModel2<PefDokumentLVM> {

	private static final long serialVersionUID = -322794955877949955L;

	private enum Col {
		DATA_WPR, DATA_DOK, NR_DOK, NIP
	}

	/**
	 * SORT_COLUMNS and SORT_ASCENDING are parallel arrays: the entry at index i in SORT_ASCENDING
	 * gives the direction for the column at index i, so both must keep the same length.
	 */
	private static final Col[] SORT_COLUMNS = new Col[] { Col.DATA_WPR };
	private static final boolean[] SORT_ASCENDING = new boolean[] { false };

	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	@Override
	public String getColumnName(Object propId) {
		final Col column = (Col) propId;
		switch (column) {
		case NIP:
			return "NIP";
		case DATA_DOK:
			return "Data dokumentu";
		case DATA_WPR:
			return "Data pobrania";
		case NR_DOK:
			return "Numer dokumentu";
		}
		throw new IllegalArgumentException("Błędna kolumna.");
	}

	@Override
	public Object getValue(PefDokumentLVM item, Object propId) {
		final Col column = (Col) propId;
		switch (column) {
		case NIP:
			return item.getNip();
		case DATA_DOK:
			// The document date is formatted without time, while the entry date includes the time.
			return DTUtil.formatDate(item.getDataDokumentu());
		case DATA_WPR:
			return DTUtil.formatDateTime(item.getDataWprowadzenia());
		case NR_DOK:
			return item.getNumerDokumentu();
		}
		throw new IllegalArgumentException("Błędna kolumna.");
	}

	@Override
	public Object[] getDefaultSortColumns() {
		return SORT_COLUMNS;
	}

	@Override
	public boolean[] areAscending() {
		return SORT_ASCENDING;
	}
}
