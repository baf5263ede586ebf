/*
 * Grid model for ZEST_ODD. It extends the fixed NUMER and NAZWA columns with document number and
 * date (NUMERY tab only, when nrDok is set), one BigDecimal column per SlownikSposobyOddalenia
 * entry, and a final OGOLEM total. Every lookup method checks the fixed ids before searching slo.
 * Entry values are read from the row's getMapSlo by entry id, while the document and total columns
 * use dedicated getters on the row.
 */
package com.talrovex.vaadin.stw.wykazy.zestOdd;

import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyOddalenia;
import com.talrovex.share.stw.util.StwMath;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestOddVM;
import com.talrovex.vaadin.stw.wykazy.WykazTM;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WykazZestOddTM extends WykazTM<WykazZestOddVM> {

	private static final long serialVersionUID = 8717582151796150468L;

	/**
	 * These ids are checked before entry ids, so a SlownikSposobyOddalenia entry whose id equals
	 * one of them is shown as the fixed column instead.
	 */
	private static final Long DOK_NUMER = -2L;
	private static final Long DOK_DATA = -1L;
	private static final Long OGOLEM = 0L;

	private final List<SlownikSposobyOddalenia> slo = new ArrayList<SlownikSposobyOddalenia>();
	/**
	 * Defaults to true, so a model never given setNrDok shows the document columns on NUMERY.
	 */
	private boolean nrDok = true;

	public WykazZestOddTM(WykazHelper.WykazZakladka zakladka, List<SlownikSposobyOddalenia> slo) {
		super(zakladka, -4L, -3L);
		if (slo != null)
			this.slo.addAll(slo);
	}

	@Override
	public Object[] getColumnIds() {
		// Example: on NUMERY with nrDok true and entries with ids 5 and 7, the order is [NUMER,
		// NAZWA, -2, -1, 5, 7, 0]. On OSOBY it is [NAZWA, 5, 7, 0].
		final List<Long> values = new ArrayList<>();
		if (!WykazHelper.WykazZakladka.DZIALY.equals(zakladka) && !WykazHelper.WykazZakladka.OSOBY.equals(zakladka)
				&& !WykazHelper.WykazZakladka.MIEJSCA.equals(zakladka)) {
			values.add((Long) NUMER);
		}
		values.add((Long) NAZWA);
		if (WykazHelper.WykazZakladka.NUMERY.equals(zakladka) && getNrDok()) {
			values.add(DOK_NUMER);
			values.add(DOK_DATA);
		}
		for (final SlownikSposobyOddalenia s : slo) {
			values.add(s.getId());
		}
		values.add(OGOLEM);
		return values.toArray();
	}

	@Override
	public String getColumnName(Object propId) {
		Long col = (Long) propId;
		if (!NUMER.equals(col) && !NAZWA.equals(col)) {
			// The document headers are named only while nrDok is true. Otherwise those ids fall
			// through to the entry search and throw unless an entry shares the id.
			if (DOK_NUMER.equals(col) && getNrDok()) {
				return "Numer dok.";
			}
			if (DOK_DATA.equals(col) && getNrDok()) {
				return "Data dok.";
			}
			if (OGOLEM.equals(col)) {
				return "Ogółem";
			}
			for (SlownikSposobyOddalenia s : slo) {
				if (col.equals(s.getId())) {
					return s.getNazwa();
				}
			}
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		} else {
			return super.getColumnName(propId);
		}
	}

	@Override
	public Object getValue(WykazZestOddVM item, Object propId) {
		Long col = (Long) propId;
		if (NUMER.equals(col) || NAZWA.equals(col)) {
			return getWartosc(item, propId);
		}
		if (DOK_NUMER.equals(col)) {
			return item.getNr_dok();
		}
		if (DOK_DATA.equals(col)) {
			return item.getData_dok();
		}
		if (OGOLEM.equals(col)) {
			return item.getOgolem();
		}
		// Remaining ids are treated as entry columns, and the map value must be a BigDecimal or
		// the cast fails.
		return StwMath.toZero((BigDecimal) item.getMapSlo().get(col));
	}

	@Override
	public Class<?> getColumnType(Object propId) {
		Long col = (Long) propId;
		if (NUMER.equals(col) || NAZWA.equals(col)) {
			return super.getColumnType(propId);
		}
		if (DOK_NUMER.equals(col)) {
			return String.class;
		}
		if (DOK_DATA.equals(col)) {
			return Date.class;
		}
		if (OGOLEM.equals(col)) {
			return BigDecimal.class;
		}
		return BigDecimal.class;
	}

	@Override
	public boolean isFooterVisible(Object propId) {
		Long col = (Long) propId;
		if (NUMER.equals(col) || NAZWA.equals(col)) {
			return super.isFooterVisible(propId);
		}
		// The document number and date columns get no footer, while OGOLEM and every entry column
		// do.
		if (DOK_NUMER.equals(col)) {
			return false;
		}
		if (DOK_DATA.equals(col)) {
			return false;
		}
		if (OGOLEM.equals(col)) {
			return true;
		}
		return true;
	}

	public boolean getNrDok() {
		return nrDok;
	}

	/**
	 * The controller passes the result of BooleanUtils.isTrue, which is never null. A null
	 * argument would throw NullPointerException when unboxed.
	 */
	public void setNrDok(Boolean nrDok) {
		this.nrDok = nrDok;
	}

	@Override
	public void setGridHeaderConfig() {
		super.setGridHeaderConfig();
		// Uses the same condition as getColumnIds, so the Dokument header is added only when its
		// two columns exist.
		if (WykazHelper.WykazZakladka.NUMERY.equals(zakladka) && getNrDok()) {
			addJoin("Dokument", DOK_NUMER, DOK_DATA);
		}
		addJoinSlownik(slo, "Sposób oddalenia");
	}
}
