/*
 * Single-column table model that shows each WyborVM's string under a caption given to the
 * constructor, sorted ascending by that column.
 */
package com.talrovex.common.vaadin.wybor;

import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelWybor extends AbstractBaseTableModel2<WyborVM>{

	private static final long serialVersionUID = -322794955877949955L;

    /**
     * The one column id; getColumnName and getValue ignore propId because there is no other
     * column.
     */
    private static final Integer COL_WARTOSC = 1024;

    private static final Integer[] SORT_COLUMNS = new Integer[] {COL_WARTOSC};
    /**
     * Parallel to SORT_COLUMNS: one ascending flag for the one sort column.
     */
    private static final boolean[] SORT_ASCENDING = new boolean[] {true};

    private String colName;

    public TableModelWybor(String colName) {
		super();
		this.colName = colName;
	}

    @Override
    public Object[] getColumnIds() {
        return new Object[] {COL_WARTOSC};
    }

    @Override
    public String getColumnName(Object propId) {
        return colName;
    }

    @Override
    public Object getValue(WyborVM item, Object propId) {
        return item.getString();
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
