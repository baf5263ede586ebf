/*
 * Table model listing the templates of one printout, with three columns: description, a short
 * label for the file kind, and a blocked marker. Each method casts the column id to Col, so ids of
 * any other type fail with a ClassCastException.
 */
package com.talrovex.common.vaadin.wydruki;

import com.talrovex.common.share.viewModel.reports.BaseSzablonWydrukuViewModel;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.vaadin.v7.ui.Table;

public class TableModelSzablonWydruku2 extends AbstractBaseTableModel2<BaseSzablonWydrukuViewModel>
{
	private static final long serialVersionUID = 9043537514785468228L;

	/**
	 * The column order is the declaration order, since getColumnIds returns values().
	 */
	public enum Col
	{
		COLUMN_OPIS,
		COLUMN_RODZAJ,
		COLUMN_ZABLOKOWANY
	}

	@Override
	public Object[] getColumnIds()
	{
		return Col.values();
	}

	@Override
	public String getColumnName(Object propId)
	{
		Col column = (Col) propId;

		switch (column)
		{
		case COLUMN_OPIS:
			return "Opis";
		case COLUMN_RODZAJ:
			return "Rodzaj";
		case COLUMN_ZABLOKOWANY:
			return "Zablokowany";
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Table.Align getColumnAlignment(Object propId)
	{
		Col column = (Col) propId;

		switch (column)
		{
		case COLUMN_OPIS:
			return Table.Align.LEFT;
		case COLUMN_RODZAJ:
			return Table.Align.CENTER;
		case COLUMN_ZABLOKOWANY:
			return Table.Align.CENTER;
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Object getValue(BaseSzablonWydrukuViewModel item, Object propId)
	{
		Col column = (Col) propId;

		switch (column)
		{
		case COLUMN_OPIS:
			return item.getOpis();
		// Converts the stored MIME type to a short label that depends on the generator; a template
		// with no generator shows the raw type.
		case COLUMN_RODZAJ:
			if (item.getGenerator() == null)
				return item.getTypPliku();
			switch (item.getGenerator())
			{
			// Every JASPER template shows "pdf", whatever its stored type.
			case JASPER:
				return "pdf";
			case RXW001:
				// The "application/" prefix is stripped, so "application/rtf" shows "rtf";
				// "text/plain" shows "txt", while "text/csv" stays in full.
				if (item.getTypPliku() != null)
				{
					String mimeStart = "application/";

					if (item.getTypPliku().startsWith(mimeStart))
						return item.getTypPliku().substring(mimeStart.length());
					else if ("text/plain".equals(item.getTypPliku()))
					{
						return "txt";
					}
					else
					{
						return item.getTypPliku();
					}
				}
				else
					return item.getTypPliku();
			case RXW002:
				if (item.getTypPliku() != null)
				{
					// Only the two spreadsheet types are shortened, to "ods" and "xlsx"; any other
					// value is shown unchanged.
					if ("application/vnd.oasis.opendocument.spreadsheet".equals(item.getTypPliku()))
						return "ods";
					else if ("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(item.getTypPliku()))
						return "xlsx";
					else
						return item.getTypPliku();
				}
				else
					return item.getTypPliku();
			default:
				return item.getTypPliku();
			}
		case COLUMN_ZABLOKOWANY:
			// Shows "tak" only for disabled templates and an empty cell otherwise.
			return (item.isEnabled()) ? "" : "tak";
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}
}
