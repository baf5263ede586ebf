/*
 * Table model that shows KalendarzVM months as rows and weekday slots as columns, with the month
 * name in column 0 and day numbers in the other columns. Cell styles mark the selected dates, so
 * the view refreshes its row cache after each change to the selected set.
 */
package com.talrovex.common.vaadin.window.kalendarz;

import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.vaadin.v7.ui.Table;

import java.util.Date;

public class TableModelKalendarz extends AbstractBaseTableModel2<KalendarzVM.MiesiacLVM> {

	private static final long serialVersionUID = -7848933941254606909L;

	protected KalendarzVM kalendarz;

	public TableModelKalendarz() {
	}
	
	public TableModelKalendarz(KalendarzVM kalendarz) {
		this.kalendarz = kalendarz;		
	}
	
	@Override
	public Object[] getColumnIds() {
		// Without a calendar there is only the month-name column. Otherwise columns run from 0 to
		// getMax() - 1.
		Object[] colIds = new Object[(kalendarz == null) ? 1 : kalendarz.getMax()]; 
		for (int i = 0; i < colIds.length; i++) {
			colIds[i] = i;
		}		
		return colIds;
	}

	@Override
	public String getColumnName(Object propId) {
		int col = (Integer) propId;
		if (col == 0) {
			return "";
		}
		// Column 1 is the first Monday slot, so col % 7 repeats the week with 0 falling on Sunday,
		// for example columns 7 and 14.
		switch (col % 7) {
			case 0:
				return "N";
			case 1:
				return "P";
			case 2:
				return "W";
			case 3:
				return "Ś";
			case 4:
				return "C";
			case 5:
				return "P";
			default:
				return "S";
		}
	}

	@Override
	public Object getValue(KalendarzVM.MiesiacLVM item, Object propId) {
		int col = (Integer) propId;
		if (col == 0) {
			return item.getNazwa();
		}
		// Same range test as KalendarzVM.getData: column begin + d shows d.
		if (col > item.getBegin() && col < item.getEnd()) {
			return String.valueOf(col - item.getBegin()); 
		}
		return null;
	}

	@Override
	public Table.Align getColumnAlignment(Object propId) {
		switch ((Integer) propId) {
			case 0:
				return Table.Align.LEFT;
			default:
				return Table.Align.CENTER;
		}
	}

	@Override
	public Float getColumnExpandRatio(Object propId) {
		switch ((Integer) propId) {
			case 0:
				return 5f;
			default:
				return 1f;
		}
	}
	
	@Override
	public Table.ColumnHeaderMode getColumnHeaderMode() {
		return Table.ColumnHeaderMode.HIDDEN;
	}
	
	@Override
	public Table.CellStyleGenerator getCellStyleGenerator() {
		if (kalendarz == null) {
			return super.getCellStyleGenerator();
		}
		return new Table.CellStyleGenerator() {
			private static final long serialVersionUID = 3028816602393160001L;
			public String getStyle(Table t, Object itemId, Object propertyId) {
				// Selected dates get "holiday" and other real days get "day". The month column and
				// empty cells get "white".
				Date data = kalendarz.getData(itemId, propertyId);
				if (data != null) {
					if (kalendarz.getDaty().contains(data)) {
						return "holiday";
					}
					return "day";
				}
				return "white";
			}
		};
	}

}
