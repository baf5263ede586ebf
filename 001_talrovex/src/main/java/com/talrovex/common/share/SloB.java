/*
 * Loads one dictionary for batch programs: the constructor fetches its metadata and entries from
 * the application's system, indexes the entries by key, and registers itself in Slowniki so that
 * Slowniki.reload refreshes it. reload refills the same list and map in place, so lists already
 * returned by getPozycje show the new entries. The metadata read at construction is kept.
 */
package com.talrovex.common.share;

import com.talrovex.common.gmina.model.slownik.ISlownik;
import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.spring.IRxSpringApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Słowniki do użycia w programach batch */
public class SloB<T extends ISlownikEntry> {
	private final IRxSpringApplication app;
	private final Class<T> klasa;
	private final ISlownik slownik;
	private final List<T> pozycje;
	private final Map<String,T> pozycjeByKlucz;

	public SloB(IRxSpringApplication app, Class<T> klasa) {
		this.app = app;
		this.klasa = klasa;
		this.slownik = app.getSystem().getSlownik(klasa);
		this.pozycje = app.getSystem().findSlownik(klasa);
		this.pozycjeByKlucz = new HashMap<>();
		for(T p : this.pozycje) {
			// With duplicate keys the later entry in list order wins.
			this.pozycjeByKlucz.put(p.getKlucz(), p);
		}
		Slowniki.slowniki.add(this);
	}

	public void reload() {
		//nie tworzymy nowego obiektu, żeby nie przepisywać wszędzie, gdzie używamy tego pola, więc czyścimy stary obiekt
		this.pozycje.clear();
		this.pozycje.addAll(app.getSystem().findSlownik(klasa));
		this.pozycjeByKlucz.clear();
		for(T p : this.pozycje) {
			this.pozycjeByKlucz.put(p.getKlucz(), p);
		}
	}

	public Class<T> getKlasa() {
		return klasa;
	}

	public ISlownik getSlownik() {
		return slownik;
	}

	public List<T> getPozycje() {
		return pozycje;
	}

	public T getPozycjaByKlucz(String klucz) {
		return pozycjeByKlucz.get(klucz);
	}
}
