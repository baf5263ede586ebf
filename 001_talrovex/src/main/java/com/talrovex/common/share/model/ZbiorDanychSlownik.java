package com.talrovex.common.share.model;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;

/**
 * Shows a dictionary entry as its key, a space, then its name. An absent entry shows as an empty
 * string.
 */
public abstract class ZbiorDanychSlownik extends AbstractZbiorDanych<ISlownikEntry> {

	@Override
	public String getText(final ISlownikEntry item) {
		if (item == null) {
			return "";
		}
		final ISlownikEntry se = item;
		return se.getKlucz() + " " + se.getNazwa();
	}

}
