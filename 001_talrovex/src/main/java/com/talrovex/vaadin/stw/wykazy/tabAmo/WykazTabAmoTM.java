/*
 * Grid model for the depreciation listing. The Col enum fixes the column order, and getColumnIds
 * picks a subset of it for each tab. NUMER and NAZWA take their header, value, type and footer
 * from WykazTM. Every other column is a BigDecimal with a fixed header, and the twelve columns MI
 * to MXII read item.getM(1) to getM(12). setGridHeaderConfig then adds joined group headers over
 * the W and U columns.
 */
package com.talrovex.vaadin.stw.wykazy.tabAmo;

import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.viewModel.wykaz.WykazTabAmoVM;
import com.talrovex.vaadin.stw.wykazy.WykazTM;

import java.math.BigDecimal;

import org.apache.commons.lang.ArrayUtils;

/**
 * Table model for WykazTabAmo
 */
public class WykazTabAmoTM extends WykazTM<WykazTabAmoVM> {

	private static final long serialVersionUID = -3043727911345240251L;

	public WykazTabAmoTM(WykazHelper.WykazZakladka zakladka) {
		// NUMER and NAZWA are the two columns handed to WykazTM; every method below defers to
		// super for exactly these two.
		super(zakladka, Col.NUMER, Col.NAZWA);
	}

	/**
	 * Declaration order is the column order, because getColumnIds returns values() or a filtered
	 * copy of it; the enum has 26 constants in all.
	 */
	private enum Col {
		NUMER, NAZWA, WBO, WZW, WZM, WBZ, UBO, UZW, UZM, URO, UROZ, UBZ, WIPUBZ, STAWKA, MI, MII, MIII, MIV, MV, MVI, MVII, MVIII, MIX, MX, MXI, MXII;
	}

	@Override
	public Object[] getColumnIds() {
		switch (zakladka) {
		case NUMERY:
			// The NUMERY tab shows all 26 columns, and it is the only tab that shows STAWKA.
			return Col.values();
		case OSOBY:
		case MIEJSCA:
			// OSOBY and MIEJSCA drop both NUMER and STAWKA, leaving 24 columns;
			// ArrayUtils.removeElement returns a new array, so values() stays unchanged.
			return ArrayUtils.removeElement(ArrayUtils.removeElement(Col.values(), Col.NUMER), Col.STAWKA);
		default:
			// Any other tab keeps NUMER and drops only STAWKA, giving 25 columns.
			return ArrayUtils.removeElement(Col.values(), Col.STAWKA);
		}
	}

	@Override
	public String getColumnName(Object propId) {
		// propId must be a Col; any other object fails this cast with ClassCastException before
		// the switch is reached.
		Col column = (Col) propId;
		switch (column) {
		case NUMER:
		case NAZWA:
			return super.getColumnName(propId);
		case STAWKA:
			return "Stawka %";
		// The W and U columns repeat the same texts ("B.O.", "Zwiększenia" and so on); only the
		// joined group headers from setGridHeaderConfig tell the two sets apart.
		case WBO:
			return "B.O.";
		case WZW:
			return "Zwiększenia";
		case WZM:
			return "Zmniejszenia";
		case WBZ:
			return "B.Z.";
		case UBO:
			return "B.O.";
		case UZW:
			return "Zwiększenia";
		case UZM:
			return "Zmniejszenia";
		case URO:
			return "Wartość um. rocznego";
		case UROZ:
			return "Wartość um. rocznego zbytych";
		case UBZ:
			return "B.Z.";
		case WIPUBZ:
			return "Wartość inwentarzowa po um. B.Z.";
		case MI:
			return "I";
		case MII:
			return "II";
		case MIII:
			return "III";
		case MIV:
			return "IV";
		case MV:
			return "V";
		case MVI:
			return "VI";
		case MVII:
			return "VII";
		case MVIII:
			return "VIII";
		case MIX:
			return "IX";
		case MX:
			return "X";
		case MXI:
			return "XI";
		case MXII:
			return "XII";
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Object getValue(WykazTabAmoVM item, Object propId) {
		Col column = (Col) propId;
		switch (column) {
		case NUMER:
		case NAZWA:
			return getWartosc(item, propId);
		case STAWKA:
			return item.getStawka();
		case WBO:
			return item.getWbo();
		case WZW:
			return item.getWzw();
		case WZM:
			return item.getWzm();
		case WBZ:
			return item.getWbz();
		case UBO:
			return item.getUbo();
		case UZW:
			return item.getUzw();
		case UZM:
			return item.getUzm();
		case URO:
			return item.getUro();
		case UROZ:
			return item.getUroZ();
		case UBZ:
			return item.getUbz();
		case WIPUBZ:
			return item.getWipuBZ();
		// MI to MXII map in order to getM indexes 1 to 12, so MI reads getM(1) and MXII reads
		// getM(12).
		case MI:
			return item.getM(1);
		case MII:
			return item.getM(2);
		case MIII:
			return item.getM(3);
		case MIV:
			return item.getM(4);
		case MV:
			return item.getM(5);
		case MVI:
			return item.getM(6);
		case MVII:
			return item.getM(7);
		case MVIII:
			return item.getM(8);
		case MIX:
			return item.getM(9);
		case MX:
			return item.getM(10);
		case MXI:
			return item.getM(11);
		case MXII:
			return item.getM(12);
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Class<?> getColumnType(Object propId) {
		Col column = (Col) propId;
		switch (column) {
		case NUMER:
		case NAZWA:
			// Every column except NUMER and NAZWA is typed BigDecimal, STAWKA included.
			return super.getColumnType(propId);
		default:
			return BigDecimal.class;
		}
	}

	@Override
	public boolean isFooterVisible(Object propId) {
		Col column = (Col) propId;
		switch (column) {
		case NUMER:
		case NAZWA:
			return super.isFooterVisible(propId);
		// STAWKA has no footer; every amount column, including MI to MXII, shows one.
		case STAWKA:
			return false;
		case WBO:
		case WZW:
		case WZM:
		case WBZ:
		case UBO:
		case UZW:
		case UZM:
		case URO:
		case UROZ:
		case UBZ:
		case WIPUBZ:
		case MI:
		case MII:
		case MIII:
		case MIV:
		case MV:
		case MVI:
		case MVII:
		case MVIII:
		case MIX:
		case MX:
		case MXI:
		case MXII:
			return true;
		default:
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public void setGridHeaderConfig() {
		// The base header setup runs first, and the joins are then added on top of it.
		super.setGridHeaderConfig();
		if (zakladka == WykazHelper.WykazZakladka.NUMERY) {
			// Only the NUMERY tab labels the W group "Wartości"; the other tabs use "Wartość
			// inwentarzowa". WIPUBZ, STAWKA and MI to MXII are not in any join.
			addJoin("Wartości", Col.WBO, Col.WZW, Col.WZM, Col.WBZ);
		} else {
			addJoin("Wartość inwentarzowa", Col.WBO, Col.WZW, Col.WZM, Col.WBZ);
		}
		addJoin("Umorzenia", Col.UBO, Col.UZW, Col.UZM, Col.URO, Col.UROZ, Col.UBZ);
	}

}
