/*
 * Row that keeps, for each type name, an array of three BigDecimal sums in insertion order; dodaj
 * adds another row's arrays slot by slot, and getVal finds an array either by a StSUMO's getRodzaj
 * or by the key given.
 */
package com.talrovex.share.stw.viewModel.wykaz;

import com.talrovex.share.stw.model.slownik.umo.StSUMO;
import com.talrovex.share.stw.util.StwMath;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

public class WykazZestRumVM extends WykazLVM {

	private final Map<String, BigDecimal[]> mapSloRum = new LinkedHashMap<String, BigDecimal[]>();

	public WykazZestRumVM() {
		super();
	}

	@Override
	public void dodaj(WykazLVM w) {
		WykazZestRumVM m = (WykazZestRumVM) w;
		for (String rodz : m.getMapSloRum().keySet()) {
			BigDecimal[] bd = mapSloRum.get(rodz);
			// A type not yet present starts as an array of three nulls, so the first addition
			// passes StwMath.dodaj a null left operand.
			if (bd == null)
				bd = new BigDecimal[3];
			BigDecimal[] dodaj = m.getMapSloRum().get(rodz);
			bd[0] = StwMath.dodaj(bd[0], dodaj[0]);
			bd[1] = StwMath.dodaj(bd[1], dodaj[1]);
			bd[2] = StwMath.dodaj(bd[2], dodaj[2]);
			mapSloRum.put(rodz, bd);
		}
	}

	public Map<String, BigDecimal[]> getMapSloRum() {
		return mapSloRum;
	}

	public static final String bezRodzaju = "Bez rodzaju";

	/**
	 * Any argument that is not a StSUMO is used as the key itself, so only a String can match;
	 * anything else gives null.
	 */
	public BigDecimal[] getVal(Object o) {
		if (o instanceof StSUMO)
			return getMapSloRum().get(((StSUMO) o).getRodzaj());
		else
			return getMapSloRum().get(o);
	}

}
