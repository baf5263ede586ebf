/*
 * Two-column table model showing each marker node's name and its text.
 */
package com.talrovex.common.vaadin.wydruki;

import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

public class TableModelZnaczniki extends AbstractBaseTableModel2<WydrukZnacznikNode>
{
	private static final long serialVersionUID = 6916457290038338659L;

	/**
	 * The constant names serve as both the column ids and their order.
	 */
	enum Col
	{
		Znacznik,
		Opis
	}

	@Override
	public Object[] getColumnIds()
	{
		return Col.values();
	}

	@Override
	public String getColumnName(Object propId)
	{
		Col col = (Col) propId;
		switch (col)
		{
		case Znacznik:
			return "Znacznik";

		case Opis:
			return "Opis";
		}
		// Unreachable for the two Col constants, which both return above.
		return null;
	}

	@Override
	public Object getValue(WydrukZnacznikNode item, Object propId)
	{
		Col col = (Col) propId;
		switch (col)
		{
		case Znacznik:
			return item.getName();

		case Opis:
			return item.getText();
		}
		return null;
	}
}
