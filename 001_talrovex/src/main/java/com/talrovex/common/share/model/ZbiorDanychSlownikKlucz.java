/*
 * Uses a dictionary entry's own key as its key, and null for a null entry.
 */
package com.talrovex.common.share.model;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;

public class ZbiorDanychSlownikKlucz extends ZbiorDanychSlownik {

	@Override
	public String getKlucz(final ISlownikEntry item) {
		if (item == null) {
			return null;
		}
		final ISlownikEntry se = item;
		return se.getKlucz();
	}

}
