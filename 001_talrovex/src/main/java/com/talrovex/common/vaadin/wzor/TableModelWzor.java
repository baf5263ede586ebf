/*
 * Table model for the template list, with two columns, kind and description. The kind column shows
 * a readable description when the stored kind maps to a known class, and the raw value otherwise.
 * The list sorts by kind, then by description, both ascending.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.util.WzorUtil;
import com.talrovex.common.share.viewModel.wzor.WzorLVM;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelWzor extends AbstractBaseTableModel2<WzorLVM> {

	private static final long serialVersionUID = -322794955877949955L;

	/**
	 * The enum constants serve as the column ids, so getColumnNames and getValue cast the property
	 * id back to Col.
	 */
	private enum Col {
		RODZAJ, OPIS;
	}

	/**
	 * Parallel to SORT_ASCENDING: each position pairs a column with its direction.
	 */
	private static final Col[] SORT_COLUMNS = new Col[] { Col.RODZAJ, Col.OPIS };
	private static final boolean[] SORT_ASCENDING = new boolean[] { true, true };

	public TableModelWzor() {
		super(true);
	}

	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	@Override
	public String getColumnName(Object propId) {
		Col column = (Col)propId;
		switch (column) {
			case RODZAJ:
				return "Rodzaj";
			case OPIS:
				return "Opis";
			default:
				throw new IllegalArgumentException("Błędna kolumna.");
		}
	}

	@Override
	public Object getValue(WzorLVM item, Object propId) {
		Col column = (Col)propId;
		switch (column) {
			case RODZAJ: {
				// An unknown kind yields a null class, and the stored string is then shown
				// unchanged.
				Class<?> klasa = WzorUtil.getKlasa(item.getRodzaj());
				return klasa == null ? item.getRodzaj() : WzorUtil.getOpis(klasa);
			}
			case OPIS:
				return item.getOpis();
			default:
				throw new IllegalArgumentException("Błędna kolumna.");
		}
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
