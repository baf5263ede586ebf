/*
 * Keeps a static registry of ISlo2 dictionaries, to which each Slo2 adds itself and receives its
 * list index as its number. reload walks the registry in registration order, and when a map is
 * given it stores each dictionary's fresh entries under that dictionary. getSloByClass returns the
 * first dictionary whose entry class is the identical Class object, or null.
 */
package com.talrovex.common.share;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.slowniki.SloSlownikEntry2;
import com.talrovex.common.vaadin.spring.SpringApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Klasa z listą unikalnych słowników
 */
public class Slowniki2 {
	public static final List<ISlo2> slowniki = new ArrayList<>();

	protected static void loadAll(final IGminaSystem system) throws ServiceException {
		reload(system, null, null);
	}

	/** Przeładowuje wszystkie znane słowniki */
	public static void reload(final IGminaSystem system, final SpringApplication application, final Map<ISlo2, List<SloSlownikEntry2>> pozycje) throws ServiceException {
		for(ISlo2 slownik: slowniki) {
			if(pozycje != null) {
				pozycje.put(slownik, slownik.reload(system, application));
			} else {
				slownik.reload(system, application);
			}
		}
	}

	/** Zwraca słownik o danym typie obiektów */
	public static ISlo2 getSloByClass(final Class<?> clazz) {
		for(final ISlo2 slownik: slowniki)  {
			if(slownik.getKlasa() == clazz) return slownik;
		}
		return null;
	}

	public static int addSlownik(final ISlo2 slownik) {
		slowniki.add(slownik);
		return slowniki.size()-1;
	}
}
