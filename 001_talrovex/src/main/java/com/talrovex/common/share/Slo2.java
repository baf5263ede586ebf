/*
 * Describes one dictionary of entries of type T for the editing screens: its entry class, the
 * table model and controller window that edit it, and how entries become text. The constructor
 * registers the instance in Slowniki2 and keeps the returned index as its number. reload fetches
 * the dictionary metadata and entries from IGminaSystem and wraps each entry in SloSlownikEntry2;
 * until it runs, getNazwa and isDodawanie fall back to defaults. Controllers are created by
 * reflection from constructors of the window class.
 */
package com.talrovex.common.share;

import com.talrovex.common.gmina.model.slownik.ISlownik;
import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.format.SlownikFormat;
import com.talrovex.common.share.listener.OnSaveListener;
import com.talrovex.common.share.model.Persistable;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.IBaseTableModel2;
import com.talrovex.common.vaadin.slowniki.CSlownik2_o;
import com.talrovex.common.vaadin.slowniki.CSlownikCombo2_g;
import com.talrovex.common.vaadin.slowniki.SloSlownikEntry2;
import com.talrovex.common.vaadin.slowniki.TableModelSlownikEntry2;
import com.talrovex.common.vaadin.spring.SpringApplication;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang.reflect.ConstructorUtils;

/**
 * Obsługa słownika (uogólnione)
 */
public class Slo2<T extends ISlownikEntry> implements ISlo2 {
	protected final Class<T> klasa;
	protected ISlownik slownik;
	/**
	 * Null when no data set ids were given; reload then skips reloading data sets.
	 */
	protected final Collection<Integer> zbioryDanych;
	private final Class<? extends CBase2> okno;
	private final IBaseTableModel2<SloSlownikEntry2> tabela;
	private final int nrSlownika;
	/**
	 * Defaults to SlownikFormat::getNazwaLubKlucz and can be replaced through formatter(), which
	 * returns this for chaining.
	 */
	private Function<? super T, String> formatter = SlownikFormat::getNazwaLubKlucz;

	/**
	 * A null window or table falls back to CSlownik2_o and a fresh TableModelSlownikEntry2; the id
	 * array is wrapped by Arrays.asList, so it stays backed by the caller's array.
	 */
	public Slo2(Class<T> klasa, Integer[] zbioryDanych, Class<? extends CBase2> okno, IBaseTableModel2<SloSlownikEntry2> tabela) {
		super();
		this.klasa = klasa;
		this.slownik = null;
		this.zbioryDanych = zbioryDanych != null ? Arrays.asList(zbioryDanych) : null;
		this.okno = okno != null ? okno : CSlownik2_o.class;
		this.tabela = tabela != null ? tabela : new TableModelSlownikEntry2();
		// Registration happens inside the constructor, so the number is the list index at that
		// moment; for example the third dictionary created gets 2.
		this.nrSlownika = Slowniki2.addSlownik(this);
	}

	public Slo2(Class<T> klasa, Integer[] zbioryDanych, IBaseTableModel2<SloSlownikEntry2> tabela) {
		this(klasa, zbioryDanych, null, tabela);
	}

	public Slo2(Class<T> klasa, Integer[] zbioryDanych) {
		this(klasa, zbioryDanych, null, null);
	}

	public Slo2(Class<T> klasa) {
		this(klasa, null, null, null);
	}

	@Override
	public List<SloSlownikEntry2> reload(IGminaSystem system, SpringApplication application) throws ServiceException {
		// The metadata is replaced before the entries are read. Data sets are reloaded only after
		// the entries are wrapped, and only when ids exist and an application is given.
		this.slownik = system.getSlownik(klasa);
		final List<SloSlownikEntry2> pozycje = new ArrayList<>();
		for(T entry: system.findSlownik(klasa)) pozycje.add(new SloSlownikEntry2(this, entry));
		if(zbioryDanych != null && zbioryDanych.size() > 0 && application != null) application.reloadZbiorDanych(zbioryDanych);
		return pozycje;
	}

	@Override
	public final Class<T> getKlasa() {
		return klasa;
	}

	@Override
	public final IBaseTableModel2<SloSlownikEntry2> getTabela() {
		return tabela;
	}

	@Override
	public boolean isDodawanie() {
		return slownik != null ? slownik.isDodawanie() : false;
	}

	@Override
	public final String getNazwa() {
		return slownik != null ? slownik.getNazwa() : "Słownik";
	}

	@Override
	public final int getNrSlownika() {
		return nrSlownika;
	}

	@Override
	public final Class<? extends CBase2> getKlasaKontrolera() {
		return okno;
	}

	@Override
	public final CBase2 getKontroler(final CSlownikCombo2_g owner, Persistable entry) throws Exception {
		CBase2 ctrl;
		if(entry == null) {
			try {
				ctrl = okno.getConstructor(CBase2.class, Slo2.class).newInstance(owner, this);
			} catch(Exception e) {
				ctrl = null;
			}
			if(ctrl == null) {
				@SuppressWarnings("unchecked")
				final Constructor<CBase2> constructor = (Constructor<CBase2>)ConstructorUtils.getMatchingAccessibleConstructor(okno, new Class<?>[] { CBase2.class, Slo2.class });
				if(constructor != null) ctrl = constructor.newInstance(owner, this);
			}
		} else {
			try {
				ctrl = okno.getConstructor(CBase2.class, Slo2.class, ISlownikEntry.class).newInstance(owner, this, entry);
			} catch(Exception e) {
				ctrl = null;
			}
			if(ctrl == null) {
				@SuppressWarnings("unchecked")
				final Constructor<CBase2> constructor = (Constructor<CBase2>)ConstructorUtils.getMatchingAccessibleConstructor(okno, new Class<?>[] { CBase2.class, Slo2.class, ISlownikEntry.class });
				if(constructor != null) ctrl = constructor.newInstance(owner, this, entry);
			}
		}
		return ctrl;
	}

	@Override
	public final CBase2 getKontroler(CBase2 owner, Persistable entry, OnSaveListener onSaveListener) throws Exception {
		CBase2 ctrl = null;
		@SuppressWarnings("unchecked")
		final Constructor<CBase2> constructor = (Constructor<CBase2>)ConstructorUtils.getMatchingAccessibleConstructor(okno, new Class<?>[] { CBase2.class, klasa, OnSaveListener.class });
		if(constructor != null) ctrl = constructor.newInstance(owner, entry, onSaveListener);
		return ctrl;
	}

	@Override
	public ISlownikEntry nowaPozycja() throws Exception {
		// Requires a public no-argument constructor on the entry class; reflection failures reach
		// the caller.
		return klasa.getConstructor().newInstance();
	}

	@Override
	public void deleteEntry(final IGminaSystem system, Persistable entry) {
		system.deleteSlownikEntry((ISlownikEntry) entry);
	}

	@Override
	public boolean isWymagany(final IGminaSystem system, Persistable entry) {
		return ((ISlownikEntry) entry).isWymagany();
	}
	
	public Slo2<T> formatter(Function<? super T, String> formatter) {
		this.formatter = formatter;
		return this;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Function<ISlownikEntry, String> getFormatter() {
		// The cast is unchecked, so an entry of another class is not rejected here.
		return t -> this.formatter.apply((T)t);
	}
}
