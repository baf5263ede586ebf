/*
 * Table model for attachment relations with four columns: file type, kind, size and MIME type. The
 * kind is not stored but derived from the MIME type.
 */
package com.talrovex.common.vaadin.zalaczniki;

import com.talrovex.common.share.util.PathUtil;
import com.talrovex.common.share.viewModel.zalacznik.BaseZalacznikRelationVM;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelZalacznik<ZRVM extends BaseZalacznikRelationVM<?>> extends AbstractBaseTableModel2<ZRVM>
{
	private static final long serialVersionUID = -2015911249415702834L;

	protected enum Col
	{
		COLUMN_RODZAJ,
		COLUMN_TYP,
		COLUMN_ROZMIAR,
		COLUMN_MIME;
	}

	public TableModelZalacznik()
	{
		super(true);
	}

	@Override
	public Object[] getColumnIds()
	{
		// The order of this array sets the column order, which differs from the order the enum
		// declares.
		return new Object[] { Col.COLUMN_RODZAJ, Col.COLUMN_TYP, Col.COLUMN_ROZMIAR, Col.COLUMN_MIME };
	}

	/**
	 * A propId that is not a Col fails at the cast with ClassCastException, and a null one fails
	 * at the switch; the default branches here and below cannot be reached by valid Col values.
	 */
	@Override
	public String getColumnName(Object propId)
	{
		Col column = (Col) propId;
		switch (column)
		{
			case COLUMN_TYP:
				return "Typ pliku";
			case COLUMN_RODZAJ:
				return "Rodzaj";
			case COLUMN_ROZMIAR:
				return "Rozmiar";
			case COLUMN_MIME:
				return "Typ MIME";
			default:
				throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Class<?> getColumnType(Object propId)
	{
		Col column = (Col) propId;
		switch (column)
		{
			case COLUMN_TYP:
			case COLUMN_RODZAJ:
			case COLUMN_MIME:
				return String.class;
			case COLUMN_ROZMIAR:
				return Long.class;
			default:
				throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Object getValue(ZRVM item, Object propId)
	{
		Col column = (Col) propId;
		switch (column)
		{
			case COLUMN_TYP:
				return item.getTyp();
			case COLUMN_RODZAJ:
				// Recomputed through PathUtil on every read, so it follows the current MIME value
				// of the item.
				return PathUtil.rodzajPlikuByMimeType(item.getMime());
			case COLUMN_ROZMIAR:
				return item.getRozmiar();
			case COLUMN_MIME:
				return item.getMime();
			default:
				throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	/**
	 * Size and MIME start hidden, while type and kind are visible.
	 */
	@Override
	public boolean getColumnCollapsed(Object propId)
	{
		Col column = (Col) propId;
		switch (column)
		{
			case COLUMN_TYP:
				return false;
			case COLUMN_RODZAJ:
				return false;
			case COLUMN_ROZMIAR:
				return true;
			case COLUMN_MIME:
				return true;
			default:
				throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}
}
