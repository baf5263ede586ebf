/*
 * Describes grid columns keyed by Long ids: fixed negative ids for numer, nazwa, document number
 * and date, zero for the total, and one column per StSPOZ entry keyed by its id. getColumnIds
 * picks the columns for the tab and nrDok flag. The other methods map each id to a heading, a
 * value from WykazZestPrzyVM, a type and a footer setting.
 */
package com.talrovex.vaadin.stw.wykazy.zestPrzy;

import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.util.StwMath;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestPrzyVM;
import com.talrovex.vaadin.stw.wykazy.WykazTM;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WykazZestPrzyTM extends WykazTM<WykazZestPrzyVM> {
	private static final long serialVersionUID = -5543551049160635864L;

	/**
	 * Every lookup tests the fixed ids before entry ids, so an entry whose id falls from -4 to 0
	 * resolves to the fixed column.
	 */
	private static final Long DOK_NUMER = -2L;
	private static final Long DOK_DATA = -1L;
	private static final Long OGOLEM = 0L;

	/**
	 * A copy, so changes to the caller's list after construction do not alter the columns.
	 */
	private final List<StSPOZ> slo = new ArrayList<StSPOZ>();
	/**
	 * Defaults to true, so document columns show on NUMERY unless setNrDok turns them off.
	 */
	private boolean nrDok = true;

	public WykazZestPrzyTM(WykazHelper.WykazZakladka zakladka, List<StSPOZ> slo) {
		// -4 and -3 become the base NUMER and NAZWA ids.
		super(zakladka, -4L, -3L);
		if (slo != null)
			this.slo.addAll(slo);
	}

	@Override
	public Object[] getColumnIds() {
		// Example: NUMERY with nrDok on and entries 7 and 9 gives -4, -3, -2, -1, 7, 9, 0; OSOBY
		// gives -3, 7, 9, 0.
		List<Long> values = new ArrayList<Long>();
		if (!WykazHelper.WykazZakladka.DZIALY.equals(zakladka) && !WykazHelper.WykazZakladka.OSOBY.equals(zakladka)
				&& !WykazHelper.WykazZakladka.MIEJSCA.equals(zakladka))
			values.add((Long) NUMER);
		values.add((Long) NAZWA);
		if (WykazHelper.WykazZakladka.NUMERY.equals(zakladka) && getNrDok()) {
			values.add(DOK_NUMER);
			values.add(DOK_DATA);
		}
		for (StSPOZ s : slo) {
			values.add(s.getId());
		}
		values.add(OGOLEM);
		return values.toArray();
	}

	@Override
	public String getColumnName(Object propId) {
		Long col = (Long) propId;
		if (NUMER.equals(col) || NAZWA.equals(col)) {
			return super.getColumnName(propId);
		} else if (DOK_NUMER.equals(col) && getNrDok()) {
			return "Numer dok.";
		} else if (DOK_DATA.equals(col) && getNrDok()) {
			return "Data dok.";
		} else if (OGOLEM.equals(col)) {
			return "Og\u00f3\u0142em";
		} else {
			for (StSPOZ s : slo) {
				if (col.equals(s.getId()))
					return s.getNazwa();
			}
		}
		throw new IllegalArgumentException("Nieprawid\u0142owa kolumna.");
	}

	@Override
	public Object getValue(WykazZestPrzyVM item, Object propId) {
		Long col = (Long) propId;
		if (NUMER.equals(col) || NAZWA.equals(col)) {
			return getWartosc(item, propId);
		} else if (DOK_NUMER.equals(col)) {
			return item.getNr_dok();
		} else if (DOK_DATA.equals(col)) {
			return item.getData_dok();
		} else if (OGOLEM.equals(col)) {
			return item.getOgolem();
		}
		// Any other id is an entry column: its value is looked up in the row's map by entry id and
		// passed through StwMath.toZero.
		return StwMath.toZero((BigDecimal) item.getMapSlo().get(col));
	}

	@Override
	public Class<?> getColumnType(Object propId) {
		Long col = (Long) propId;
		if (NUMER.equals(col) || NAZWA.equals(col)) {
			return super.getColumnType(propId);
		} else if (DOK_NUMER.equals(col)) {
			return String.class;
		} else if (DOK_DATA.equals(col)) {
			return Date.class;
		} else if (OGOLEM.equals(col)) {
			return BigDecimal.class;
		}
		return BigDecimal.class;
	}

	@Override
	public boolean isFooterVisible(Object propId) {
		Long col = (Long) propId;
		if (NUMER.equals(col) || NAZWA.equals(col)) {
			return super.isFooterVisible(propId);
		} else if (DOK_NUMER.equals(col)) {
			return false;
		} else if (DOK_DATA.equals(col)) {
			return false;
		} else if (OGOLEM.equals(col)) {
			return true;
		}
		return true;
	}

	public boolean getNrDok() {
		return nrDok;
	}

	public void setNrDok(Boolean nrDok) {
		this.nrDok = nrDok;
	}

	@Override
	public void setGridHeaderConfig() {
		super.setGridHeaderConfig();
		// Same condition as getColumnIds, so the Dokument join only spans columns that exist.
		if (WykazHelper.WykazZakladka.NUMERY.equals(zakladka) && getNrDok())
			addJoin("Dokument", DOK_NUMER, DOK_DATA);
		addJoinSlownik(slo, "Spos\u00f3b przyj\u0119cia");
	}

}
