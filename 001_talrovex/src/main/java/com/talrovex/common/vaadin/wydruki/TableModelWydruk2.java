/*
 * Table model listing printouts by key and description. The key column starts collapsed and rows
 * start sorted by description.
 */
package com.talrovex.common.vaadin.wydruki;

import com.talrovex.common.share.viewModel.reports.BaseWydrukViewModel;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelWydruk2 extends AbstractBaseTableModel2<BaseWydrukViewModel>
{
	private static final long serialVersionUID = 2354791418003462125L;

	public enum Col
	{
		COLUMN_KLUCZ,
		COLUMN_OPIS
	}

	public TableModelWydruk2()
	{
		super(true);
	}

	@Override
	public Object[] getColumnIds()
	{
		return Col.values();
	}

	@Override
	public String getColumnName(Object propId)
	{
		// The column id must be a Col; any other object fails the cast.
		Col column = (Col) propId;

		switch (column)
		{
		case COLUMN_KLUCZ:
			return "Klucz";
		case COLUMN_OPIS:
			return "Opis";
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Object getValue(BaseWydrukViewModel item, Object propId)
	{
		Col column = (Col) propId;

		switch (column)
		{
		case COLUMN_KLUCZ:
			return item.getKlucz();
		case COLUMN_OPIS:
			return item.getOpis();
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	/**
	 * The key column starts hidden and the user can expand it; the description stays visible.
	 */
	@Override
	public boolean getColumnCollapsed(Object propId)
	{
		Col column = (Col) propId;

		switch (column)
		{
		case COLUMN_KLUCZ:
			return true;
		case COLUMN_OPIS:
			return false;
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Object getDefaultSortColumn()
	{
		// Rows are sorted by description, not by key, until the user picks a column.
		return Col.COLUMN_OPIS;
	}
}
