/*
 * Identifies dictionary entries by their own string key; its constructors only pass their boolean
 * flags on to the parent class.
 */
package com.talrovex.common.vaadin.data;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;

/**
 * Zbiór danych ze słownikami, używający klucza (String) do jednoznacznej identyfikacji.
 */
public class ZbiorDanychSlownikKlucz2 extends ZbiorDanychSlownik2 {

	private static final long serialVersionUID = 8915778347653792135L;

	/**
	 * Domyślna metoda konstruktora.
	 */
	public ZbiorDanychSlownikKlucz2() {}


	public ZbiorDanychSlownikKlucz2(boolean czyPokazywacKlucz) {
		super(czyPokazywacKlucz);
	}


	public ZbiorDanychSlownikKlucz2(boolean czyPokazywacKlucz, boolean czyPokazywacNazwe) {
		super(czyPokazywacKlucz, czyPokazywacNazwe);
	}


	@Override
	public String getKlucz(ISlownikEntry item) {
		// A null entry has no key and gives null rather than an exception.
		if (item != null) {
			return item.getKlucz();
		}
		return null;
	}


}
