/*
 * Supplies a table of AutoInwVM rows with three columns: status, number and counterpart. While it
 * reads a row's status cell, it records the row's list id whenever the status is not ok. Its cell
 * style generator then gives "red_cell" to any row whose item id is among those recorded ids. A
 * row is therefore only highlighted after its status value has been read at least once.
 */
package com.talrovex.vaadin.stw.spis.arkusz.autoInw;

import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.talrovex.share.stw.viewModel.AutoInwVM;
import com.vaadin.v7.ui.Table;

import java.util.HashSet;
import java.util.Set;

public class AutoInwTM extends AbstractBaseTableModel2<AutoInwVM> {

	/**
	 * The declaration order of these constants becomes the table's column order, because
	 * getColumnIds returns Col.values().
	 */
	private enum Col {
		STATUS, NUMER, ODPOWIEDNIK
	}

	private static final long serialVersionUID = 1702663559816304917L;

	/* (non-Javadoc)
	 * @see com.talrovex.common.vaadin.data.AbstractBaseTableModel2#getColumnIds()
	 */
	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	/* (non-Javadoc)
	 * @see com.talrovex.common.vaadin.data.AbstractBaseTableModel2#getColumnName(java.lang.Object)
	 */
	@Override
	public String getColumnName(final Object propId) {
		// A property id that is not a Col fails this cast, and a null id makes the switch throw
		// NullPointerException.
		final Col column = (Col) propId;
		switch (column) {
		case STATUS:
			return "Status";
		case NUMER:
			return "CBID/nr inw.";
		case ODPOWIEDNIK:
			return "Odpowiednik";
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Object getValue(final AutoInwVM item, final Object propId) {
		final Col column = (Col) propId;
		switch (column) {
		case STATUS:
			// Reading the status has a side effect: it feeds the id set that the style generator
			// checks.
			if (!item.getStatus().isOk())
				ids.add(item.getListID());
			return item.getStatus().getStatus();
		case NUMER:
			return item.getNumer();
		case ODPOWIEDNIK:
			return item.getOdpowiednik();
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	/**
	 * This set is shared between getValue and the style generator, and nothing shown here ever
	 * removes an entry.
	 */
	private Set<Long> ids = new HashSet<Long>();

	@Override
	public Table.CellStyleGenerator getCellStyleGenerator() {
        return new Table.CellStyleGenerator() {
			private static final long serialVersionUID = 5762181485507276958L;

			public String getStyle(final Table source, final Object itemId, final Object propertyId) {
            	// A null item id, or an id that was never recorded, returns null, which leaves the
            	// cell without a custom style.
            	if(itemId != null && ids.contains(itemId))
            		return "red_cell";
            	return null;
            }
        };
	}

}
