/*
 * Describes the equipment listing table: seven columns of WykazWyposazenieVM with their captions,
 * types, initial collapse state and value formatting. Rows whose item has a dictionary entry show
 * the name wrapped in dashes and, through the style generator, are drawn grey. The two share
 * state: getValue records those rows' list IDs in slownikIds while producing the NAZWA cell, and
 * getStyle matches item IDs against that list, so a row turns grey only once its name cell has
 * been read.
 */
package com.talrovex.vaadin.stw.wykazy.wyposazenie;

import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.talrovex.share.stw.viewModel.wykaz.WykazWyposazenieVM;
import com.vaadin.v7.ui.Table;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WykazWyposazenieTM extends AbstractBaseTableModel2<WykazWyposazenieVM> {
	private static final long serialVersionUID = 7528040145213878498L;
	
	/**
	 * Filled by getValue for NAZWA; each read of a dictionary row adds its ID again, so the list
	 * can hold the same ID more than once.
	 */
	private final List<Long> slownikIds = new ArrayList<>();
	private final int width;

	public WykazWyposazenieTM(int size) {
		super();
		// Digit count of size, used for the LP width; for example size 1500 gives 4, so LP becomes
		// 4 * 7 = 28 wide.
		width = String.valueOf(size).length();
	}
	
	private enum Col {
		LP,		
		NAZWA, 
		WARTOSC_POCZ,
		ILOSC,
		JM,
		NR_INWEN,
		NR_FABR;
	}

	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	@Override
	public String getColumnName(Object propId) {
		Col column = ((Col) propId);
		switch (column) {
		case LP:
			// The ordinal column carries no caption.
			return "";
		case NAZWA: 
			return "Nazwa składnika";
		case WARTOSC_POCZ: 
			return "Wartość pocz.";
		case ILOSC: 
			return "Ilość";
		case JM: 
			return "J.m.";
		case NR_INWEN: 
			return "Nr inwentarzowy";
		case NR_FABR: 
			return "Nr fabryczny";
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}
	
	@Override
	public Object getValue(WykazWyposazenieVM item, Object propId) {
		
		Col column = (Col) propId;
		switch (column) {
		case LP:
			return item.getLp();
		case NAZWA:
			// Rows without a dictionary show the plain name; rows with one are recorded for
			// styling and show the name converted by StrUtil.toString between two dashes on each
			// side.
			if(item.getSlownik() == null) {
				return item.getNazwa();
			}
			else {
				slownikIds.add(item.getListID());
				return "-- " + StrUtil.toString(item.getNazwa()) + " --";
			}
		case WARTOSC_POCZ:
			return item.getWartosc_pocz();
		case ILOSC:
			return item.getIlosc();
		case JM:
			return item.getJm();
		case NR_INWEN:
			return item.getNr_inwen();
		case NR_FABR:
			return item.getNr_fabry();
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}
	
	@Override
	public Class<?> getColumnType(Object propId) {

		Col column = (Col) propId;
		switch (column) {
		case LP:
			return Integer.class;
		case NAZWA:
			return String.class;
		case WARTOSC_POCZ:
			return BigDecimal.class;
		case ILOSC:
			return BigDecimal.class;
		case JM:
			return String.class;
		case NR_INWEN:
			return String.class;
		case NR_FABR:
			return String.class;
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}
	
	@Override
	public boolean getColumnCollapsed(Object propId) {

		Col column = (Col) propId;
		switch (column) {
		case LP:
			return false;
		case NAZWA:
			return false;
		case WARTOSC_POCZ:
			// Only the initial value column starts collapsed.
			return true;
		case ILOSC:
			return false;
		case JM:
			return false;
		case NR_INWEN:
			return false;
		case NR_FABR:
			return false;
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public String formatValue(Object propId, Object value) {
		Col column = (Col) propId;
		switch (column) {
		case ILOSC:
			// A missing quantity shows as blank; otherwise it goes to CnvUtil.kwotaToString with 4
			// as second argument, and every other column uses the superclass formatting.
			if(value == null) {
				return "";
			}
			return CnvUtil.kwotaToString((BigDecimal)value, 4);
		default:
			return super.formatValue(propId, value);
		}	
	}
	
	@Override
	public Table.RowHeaderMode getRowHeaderMode() {
		return Table.RowHeaderMode.HIDDEN;
	}
	
	@Override
	public Integer getColumnWidth(Object propId) {
		Col column = (Col) propId;
		switch (column) {
		case LP:
			return width * 7;
		default:
			return super.getColumnWidth(propId);
		}
	}
	
	 @Override
	public Table.CellStyleGenerator getCellStyleGenerator() {
		
		return new Table.CellStyleGenerator() {
			private static final long serialVersionUID = 305334755412273015L;

			@Override
			public String getStyle(Table source, Object itemId, Object propertyId) {
				// List.contains uses equals, so this matches only when the table's item ID is a
				// Long equal to a recorded getListID value.
				if(slownikIds.contains(itemId)) {
					return "grey";
				}
				return null;
			}
		};
	 }
}
