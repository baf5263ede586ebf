/*
 * Grid model whose column ids are all Longs. NUMER and NAZWA are handled by WykazTM, and every
 * other id must equal the id of a SlownikJednostkiMiary entry in the private copy of slo. Values
 * for those entry columns are read from each row's getMapSlo under the same id as BigDecimal,
 * shown with a footer, and formatted by StwFormat.formatIlosc. setGridHeaderConfig groups those
 * columns under one joint header.
 */
package com.talrovex.vaadin.stw.wykazy.zestIlo;

import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.util.StwMath;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestIloVM;
import com.talrovex.vaadin.stw.wykazy.WykazTM;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WykazZestIloTM extends WykazTM<WykazZestIloVM> {

	private static final long serialVersionUID = -972401913346945645L;

	/**
	 * Copied in the constructor, so later changes to the caller's list do not alter the columns.
	 */
	private final List<SlownikJednostkiMiary> slo = new ArrayList<>();

	public WykazZestIloTM(WykazHelper.WykazZakladka zakladka, List<SlownikJednostkiMiary> slo) {
		super(zakladka, -1L, 0L);
		if (slo != null)
			this.slo.addAll(slo);
	}

	@Override
	public Object[] getColumnIds() {
		final List<Long> values = new ArrayList<>();
		// NUMER is dropped on the DZIALY, OSOBY and MIEJSCA tabs, and NAZWA is always present.
		// Example: on DZIALY with entries whose ids are 5 and 7, the ids are [NAZWA, 5, 7].
		if (!WykazHelper.WykazZakladka.in(zakladka, WykazHelper.WykazZakladka.DZIALY, WykazHelper.WykazZakladka.OSOBY,
				WykazHelper.WykazZakladka.MIEJSCA)) {
			values.add((Long) NUMER);
		}
		values.add((Long) NAZWA);
		for (final SlownikJednostkiMiary s : slo) {
			values.add(s.getId());
		}
		return values.toArray();
	}

	@Override
	public String getColumnName(Object propId) {
		Long col = (Long) propId;
		// NUMER and NAZWA are tested first, so an entry whose id equals either of them is named by
		// the superclass. Any id that matches no entry throws IllegalArgumentException.
		if (!NUMER.equals(col) && !NAZWA.equals(col)) {
			for (SlownikJednostkiMiary s : slo) {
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
	public Object getValue(WykazZestIloVM item, Object propId) {
		Long col = (Long) propId;
		if (NUMER.equals(col) || NAZWA.equals(col)) {
			return getWartosc(item, propId);
		} else {
			// The cast needs getMapSlo to hold BigDecimal values under the column id; any other
			// type throws ClassCastException.
			return StwMath.toZero((BigDecimal) item.getMapSlo().get(col));
		}
	}

	@Override
	public Class<?> getColumnType(Object propId) {
		Long col = (Long) propId;
		if (NUMER.equals(col) || NAZWA.equals(col)) {
			return super.getColumnType(propId);
		} else {
			return BigDecimal.class;
		}
	}

	@Override
	public boolean isFooterVisible(Object propId) {
		Long col = (Long) propId;
		if (NUMER.equals(col) || NAZWA.equals(col)) {
			return super.isFooterVisible(propId);
		} else {
			return true;
		}
	}

	@Override
	public String formatValue(Object propId, Object value) {
		Long col = (Long) propId;
		if (NUMER.equals(col) || NAZWA.equals(col)) {
			return super.formatValue(propId, value);
		} else {
			return StwFormat.formatIlosc(value);
		}
	}

	@Override
	public void setGridHeaderConfig() {
		// The superclass header is set up first, then the entry columns are joined under one
		// heading.
		super.setGridHeaderConfig();
		addJoinSlownik(slo, "Jednostki miary");
	}
}
