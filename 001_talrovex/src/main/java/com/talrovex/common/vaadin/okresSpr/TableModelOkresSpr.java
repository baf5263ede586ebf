/*
 * Table model for the reporting period list. It defines three columns in the order of the Col enum
 * and supplies their headers, types, cell values, alignment and default sort. The period is shown
 * through formatOkres, and the close date and login come straight from the entity.
 */
package com.talrovex.common.vaadin.okresSpr;

import com.talrovex.common.share.model.BaseOkresSpr;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.vaadin.v7.ui.Table;

import java.util.Date;

public class TableModelOkresSpr extends AbstractBaseTableModel2<BaseOkresSpr> {

	private static final long serialVersionUID = 5647770567200671760L;

	/**
	 * The order of the constants is the column order that getColumnIds returns.
	 */
	public static enum Col {
		OKRES, DATA, LOGIN
	}

	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	@Override
	public String getColumnName(Object propId) {
		final Col column = (Col) propId;
		switch (column) {
		case OKRES:
			return "Okres";
		case DATA:
			return "Data zamknięcia";
		case LOGIN:
			return "Użytkownik";
		}
		// Reached only if a new Col constant has no case. A null propId throws
		// NullPointerException at the switch, and a non-Col one throws ClassCastException at the
		// cast.
		throw new IllegalArgumentException("Błędna kolumna.");
	}

	@Override
	public Class<?> getColumnType(Object propId) {
		final Col column = (Col) propId;
		switch (column) {
		case OKRES:
		case LOGIN:
			return String.class;
		case DATA:
			return Date.class;
		}
		throw new IllegalArgumentException("Błędna kolumna.");
	}

	@Override
	public Object getValue(BaseOkresSpr item, Object propId) {
		final Col column = (Col) propId;
		switch (column) {
		case OKRES:
			// The date and login cells are null for a period that was reopened, because reopening
			// clears both fields.
			return item.formatOkres();
		case DATA:
			return item.getData();
		case LOGIN:
			return item.getLogin();
		}
		throw new IllegalArgumentException("Błędna kolumna.");
	}

	@Override
	public Table.Align getColumnAlignment(Object propId) {
		final Col column = (Col) propId;
		switch (column) {
		// Only the period column is centred, and the others keep the base alignment.
		case OKRES:
			return Table.Align.CENTER;
		}
		return super.getColumnAlignment(propId);
	}

	@Override
	public Object getDefaultSortColumn() {
		return Col.OKRES;
	}
}
