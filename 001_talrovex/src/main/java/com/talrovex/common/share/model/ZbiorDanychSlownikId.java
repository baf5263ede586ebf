package com.talrovex.common.share.model;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.util.StrUtil;

/**
 * Uses a dictionary entry's numeric id, written as text, as its key.
 */
public class ZbiorDanychSlownikId extends ZbiorDanychSlownik {

	@Override
	public String getKlucz(final ISlownikEntry item) {
		if (item != null) {
			return String.valueOf(item.getId());
		} else {
			return null;
		}
	}

	@Override
	public ISlownikEntry szukajKlucza(final String klucz) {
		// Parses the key as a long and returns the first entry in l whose id equals it. An empty
		// key, a null l, a non-numeric key or no match all return null.
		if (!StrUtil.isEmpty(klucz) && this.l != null) {
			try {
				final Long id = Long.parseLong(klucz);
				for (ISlownikEntry t: this.l) {
					if (id.equals(t.getId())) {
						return t;
					}
				}
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}


}
