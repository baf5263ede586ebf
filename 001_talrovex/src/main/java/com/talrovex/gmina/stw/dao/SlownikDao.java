/*
 * Reads and writes dictionary entities through the Hibernate template inherited from BaseDao, with
 * the entity class chosen by the caller in most methods. Lookups by symbol, by name or by a chosen
 * field build HQL from the class name and bind the value as a positional parameter. Single-entry
 * lookups return the first match or null.
 */
package com.talrovex.gmina.stw.dao;

import com.talrovex.common.gmina.dao.ISlownikDao;
import com.talrovex.common.gmina.dao.impl.BaseDao;
import com.talrovex.common.gmina.model.slownik.ISlownik;
import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.viewModel.Pole;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.transform.DistinctRootEntityResultTransformer;

/**
 * Dao obsługujące wszystkie klasy słownikowe
 */
public class SlownikDao extends BaseDao implements ISlownikDao {

	/**
	 * Zwraca listę słowników (klas słownikowych)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<ISlownik> findSlownikList() {
		// Loads every StSPOZ row and returns it through a raw cast, so the elements are never
		// checked against ISlownik.
		return (List) getHibernateTemplate().loadAll(StSPOZ.class);
	}

	/**
	 * Zwraca słownik (nie wpływa na jego zawartość)
	 */
	@Override
	public ISlownik getSlownik(Class<? extends ISlownikEntry> slownikClass) {
		// The first loaded row is the dictionary; an empty table falls through to a fresh instance
		// that is not saved.
		List<ISlownik> l = (List) getHibernateTemplate().loadAll(slownikClass);
		if (l.size() > 0) return l.get(0);
		try {
			// Needs a public no-argument constructor; if reflection cannot create the instance,
			// null is returned instead of an exception.
			return (ISlownik)slownikClass.newInstance();
		} catch (InstantiationException e) {
			return null;
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	/**
	 * Czyta słownik z bazy danych (dobrze ograniczać użycie tej metody !)
	 */
	@Override
	public <T extends ISlownikEntry> List<T> findSlownik(Class<T> slownikClass) {
		List list = getHibernateTemplate().loadAll(slownikClass);
		DistinctRootEntityResultTransformer transformer = new DistinctRootEntityResultTransformer();
		// Drops repeated references to the same entity object that loadAll can return, keeping the
		// order of first occurrence.
		List<T> uniqList = (java.util.List<T>) transformer.transformList(list);
		return uniqList;
	}
	
	/**
	 * Czyta pozycję słownika o zadanym symbolu
	 */
	@Override
	public <T extends ISlownikEntry> T getSlownikEntry(Class<T> slownikClass, String symbol) {
		// A null symbol returns null without running a query.
		if (symbol == null) return null;
		String query = "from " + slownikClass.getName() +" where SYMBOL=?";
		List<T> l = getHibernateTemplate().find(query,symbol);
		// No match gives null; several matches give only the first in query order.
		if (l.size()==0) return null;
		return l.get(0);
	}

	/**
	 * Czyta pozycję słownika o zadanej nazwie
	 */
	@Override
	public <T extends ISlownikEntry> T getSlownikEntryByName(Class<T> slownikClass, String nazwa) {
		if (nazwa == null) return null;
		String query = "from " + slownikClass.getName() +" where OPIS=?";
		List<T> l = getHibernateTemplate().find(query,nazwa);
		if (l.size()==0) return null;
		return l.get(0);
	}
	
	/**
	 * Zapisuje pozycję słownika
	 */
	@Override
	public void saveSlownikEntry(ISlownikEntry s ) {
		getHibernateTemplate().saveOrUpdate(s);
	}

	/**
	 * Kasuje pozycję słownika
	 */
	@Override
	public void deleteSlownikEntry(ISlownikEntry s ) {
		getHibernateTemplate().delete(s);
	}

	@SuppressWarnings("unchecked")
	public <T extends ISlownikEntry> List<T> findSlownik(Class<T> slownikClass, Pole pole, Object wartosc){
		// Any null argument returns an empty mutable list instead of running the query.
		if (slownikClass==null || pole==null || wartosc==null) return new ArrayList<T>(); 
		// The compared property is the string form of pole, written into the HQL; only the value
		// is bound.
		return getHibernateTemplate().find(
				"from " +slownikClass.getName() + " where " + pole + "=?",
				wartosc);
	}
	
}
