/*
 * Describes the grid columns, one per Col constant in declaration order. Each per-column method
 * switches on the Col id: NUMER and NAZWA defer to the WykazTM base, and the rest read fixed
 * fields of WykazZestPrzemVM. The po and przed columns take their headings from the range given at
 * construction. For that reason getColumnIds leaves them out when the range is null.
 */
package com.talrovex.vaadin.stw.wykazy.zestPrzem;

import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.viewModel.wykaz.WykazSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestPrzemVM;
import com.talrovex.vaadin.stw.wykazy.WykazTM;

import java.math.BigDecimal;

import org.apache.commons.lang.ArrayUtils;

public class WykazZestPrzemTM extends WykazTM<WykazZestPrzemVM> {
	private static final long serialVersionUID = 680229971088989402L;

	/**
	 * May be null; only getColumnIds and the PO and PRZED heading cases read it.
	 */
	private final WykazSM.Pomiedzy pomiedzy;

	private enum Col {
		NUMER, NAZWA, WARTOSC, ILOSC, JM, UMO, PO, PRZED;
	}

	public WykazZestPrzemTM(WykazHelper.WykazZakladka zakladka, WykazSM.Pomiedzy pomiedzy) {
		// NUMER and NAZWA go to the base class, which the NUMER and NAZWA cases below defer to.
		super(zakladka, Col.NUMER, Col.NAZWA);
		this.pomiedzy = pomiedzy;
	}

	@Override
	public Object[] getColumnIds() {
		// Example: with no range on the OSOBY tab, the eight constants shrink to NAZWA, WARTOSC,
		// ILOSC, JM, UMO.
		Object[] values = Col.values();
		// Without a range, getColumnName for PO and PRZED would dereference null, so those columns
		// are dropped.
		if (pomiedzy == null)
			values = ArrayUtils.removeElement(ArrayUtils.removeElement(values, Col.PO), Col.PRZED);
		// The people and places tabs have no numer column.
		if (zakladka == WykazHelper.WykazZakladka.OSOBY || zakladka == WykazHelper.WykazZakladka.MIEJSCA)
			return ArrayUtils.removeElement(values, Col.NUMER);
		return values;
	}

	@Override
	public String getColumnName(Object propId) {
		// Ids must be Col values: any other object fails the cast, and a null id fails the switch
		// with a NullPointerException.
		Col column = (Col) propId;
		switch (column) {
		case NUMER:
		case NAZWA:
			return super.getColumnName(propId);
		case WARTOSC:
			return "Warto\u015b\u0107 pocz\u0105tkowa";
		case ILOSC:
			return "Ilo\u015b\u0107";
		case JM:
			return "J.m.";
		case UMO:
			return "Warto\u015b\u0107 umorzenia";
		case PO:
			return pomiedzy.getNaglowekTabeliPo();
		case PRZED:
			return pomiedzy.getNaglowekTabeliPrzed();
		default:
			throw new IllegalArgumentException("Nieprawid\u0142owa kolumna.");
		}
	}

	@Override
	public Object getValue(WykazZestPrzemVM item, Object propId) {
		Col column = (Col) propId;
		switch (column) {
		case NUMER:
		case NAZWA:
			return getWartosc(item, propId);
		case WARTOSC:
			// WARTOSC reads getK_wp and UMO reads getK_um; both are typed BigDecimal below.
			return item.getK_wp();
		case ILOSC:
			return item.getIlosc();
		case JM:
			return item.getJm();
		case UMO:
			return item.getK_um();
		case PO:
			return item.getPo();
		case PRZED:
			return item.getPrzed();
		default:
			throw new IllegalArgumentException("Nieprawid\u0142owa kolumna.");
		}
	}

	@Override
	public Class<?> getColumnType(Object propId) {
		Col column = (Col) propId;
		switch (column) {
		case NUMER:
		case NAZWA:
			return super.getColumnType(propId);
		case WARTOSC:
			return BigDecimal.class;
		case ILOSC:
			return BigDecimal.class;
		case JM:
			return String.class;
		case UMO:
			return BigDecimal.class;
		case PO:
			return String.class;
		case PRZED:
			return String.class;
		default:
			throw new IllegalArgumentException("Nieprawid\u0142owa kolumna.");
		}
	}

	@Override
	public boolean isFooterVisible(Object propId) {
		Col column = (Col) propId;
		switch (column) {
		case NUMER:
		case NAZWA:
			return super.isFooterVisible(propId);
		case WARTOSC:
			// Footers are shown only for the three BigDecimal columns; the text columns JM, PO and
			// PRZED have none.
			return true;
		case ILOSC:
			return true;
		case JM:
			return false;
		case UMO:
			return true;
		case PO:
			return false;
		case PRZED:
			return false;
		default:
			throw new IllegalArgumentException("Nieprawid\u0142owa kolumna.");
		}
	}

	@Override
	public String formatValue(Object propId, Object value) {
		Col column = (Col) propId;
		switch (column) {
		// Only ILOSC gets the quantity formatting of StwFormat; every other column, numeric ones
		// included, uses the base formatting.
		case ILOSC:
			return StwFormat.formatIlosc(value);
		default:
			return super.formatValue(propId, value);
		}
	}

}
