/*
 * Identifies dictionary entries by their numeric ID written as text, and finds an entry by parsing
 * that text back.
 */
package com.talrovex.common.vaadin.data;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.util.StrUtil;

/**
 * Zbiór danych ze słownikami, używający ID do jednoznacznej identyfikacji.
 */
public class ZbiorDanychSlownikId2 extends ZbiorDanychSlownik2 {

	private static final long serialVersionUID = 1995037998545618632L;


	/**
	 * @return ID
	 */
	@Override
	public String getKlucz(ISlownikEntry item) {
		if (item != null) {
			return String.valueOf(item.getId());
		}
		return null;
	}

	@Override
	public ISlownikEntry szukajKlucza(String klucz) {
		if (StrUtil.isEmpty(klucz)) {
			return null;
		}
		// Text that is not a number, such as 4x2, ends in null through the caught exception; 42
		// returns the first entry in lm whose ID is 42.
		try {
			Long id = Long.parseLong(klucz);
			for (ISlownikEntry t : lm) {
				if (id.equals(t.getId())) {
					return t;
				}
			}
		} catch(NumberFormatException e) {
			// ignore
		}
		return null;
	}

}
