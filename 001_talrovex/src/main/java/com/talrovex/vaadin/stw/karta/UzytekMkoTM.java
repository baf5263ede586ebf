/*
 * Table model for land-use entries (UzytekMko). All five Col constants become columns in
 * declaration order, and each one maps to a caption, a getter and a column type. Area is printed
 * with four decimal places, and every other column is formatted by the superclass.
 */
package com.talrovex.vaadin.stw.karta;

import com.talrovex.common.share.mko.UzytekMko;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;

import java.math.BigDecimal;

public class UzytekMkoTM extends AbstractBaseTableModel2<UzytekMko> {
	private static final long serialVersionUID = -8765191921642918874L;

	private enum Col {
		OZN, KLS, POW, WRT, KST,
	}

	@Override
	public Object[] getColumnIds() {
		// The declaration order of Col sets the column order.
		return Col.values();
	}

	@Override
	public String getColumnName(Object propId) {
		Col column = (Col)propId;
		switch (column) {
		case OZN:
			return "Oznaczenie U\u017cytku";
		case KLS:
			return "Klasa Bonitacyjna";
		case POW:
			return "Powierzchnia wg udzia\u0142u mienia (ha)";
		case WRT:
			return "Warto\u015b\u0107 wg udzia\u0142u mienia";
		case KST:
			return "Rodzaj K\u015aT";
		}

		return null;
	}

	@Override
	public Object getValue(UzytekMko item, Object propId) {
		Col column = (Col)propId;
		switch (column) {
		case OZN:
			return item.getUzytekRolnyDRZ();
		case KLS:
			return item.getKlasaBonitacyjna();
		case POW:
			return item.getPowierzchniaUdzialuMienia();
		case WRT:
			return item.getWartoscUdzialuMienia();
		case KST:
			return item.getRodzajKST();
		}
		
		return null;
	}

	@Override
	public Class<?> getColumnType(Object propId) {
		Col column = (Col)propId;
		switch (column) {
		case OZN:
		// OZN falls through to KLS, so both are String.
		case KLS:
			return String.class;
		case POW:
			return BigDecimal.class;
		case WRT:
			return BigDecimal.class;
		case KST:
			return String.class;
		}

		return null;
	}
	
	@Override
	public String formatValue(Object propId, Object value) {
		Col column = (Col)propId;
		switch (column) {
		case POW:
			// The cast expects a BigDecimal, matching the type declared for POW; kwotaToString is
			// given 4 decimal places for the area in hectares.
			return CnvUtil.kwotaToString((BigDecimal)value, 4);
		}
		return super.formatValue(propId, value);
	}
}
