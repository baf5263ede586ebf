/*
 * Looks up system constants by exact name in the one entity class given to the constructor. Every
 * typed getter, plain or Required, runs the same name query on that class and ignores the zad
 * argument, so the requested type does not change which row is found. Plain getters return the
 * first match or null. Required getters, when nothing matches, create an instance of that class
 * with only its name set and persist it. Dictionary and byte lookups always throw.
 */
package com.talrovex.common.gmina.dao.impl;

import com.talrovex.common.gmina.dao.IStalaSystemowaDao;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowa;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaAll;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaByte;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaSlownik;
import com.talrovex.common.gmina.spring.IRxDataLoginZad;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * Akcesor bazy dla modeli stałej systemowej.
 *
 * 
 * @param <StAll> Klasa stałej (wszystkie typy razem lub dokładnie wybrany)
 */
public class StalaSystemowaDaoBuilder<StAll extends IStalaSystemowaAll> extends BaseDao implements IStalaSystemowaDao {

	/**
	 * Entity class behind every query, every create-on-miss and the full listing; it is set at
	 * construction and never reassigned.
	 */
	private Class<StAll> klasaStr;
	

	/**
	 * @param klasaStr Tu musi być klasa IStalaSystemowaAll (czyli klasa obsługująca wszystkie typy)
	 */
	public StalaSystemowaDaoBuilder(Class<StAll> klasaStr) {
		this.klasaStr = klasaStr;
	}	

	@Override
	public void createStalaSystemowa(IStalaSystemowa stalaSystemowa) {
		// saveOrUpdate inserts a transient object and updates a persistent one, which lets the
		// Required path hand it a freshly built instance.
		getHibernateTemplate().saveOrUpdate(stalaSystemowa);
	}

	@Override
	public void removeStalaSystemowa(IStalaSystemowa stalaSystemowa) {
		getHibernateTemplate().delete(stalaSystemowa);
	}

	@Override
	public void updateStalaSystemowa(IStalaSystemowa stalaSystemowa) {
		getHibernateTemplate().update(stalaSystemowa);
	}

	/**
	 * Returns the first element, or null for an empty list; when several rows share a name, the
	 * criteria sets no ordering, so the database decides which one comes back.
	 */
	private static <T extends IStalaSystemowa> @Nullable T getOneFromCrit(List<T> list) {
		@Nullable T result;
		if (list.size() == 0) {
			result = null;  
		} else {
			result = list.get(0);
		}
		return result;
	}
	
	private <T extends IStalaSystemowa> @Nullable T getStalaSystemowaByNazwa(@NonNull String nazwa, Class<T> klasa) {
		Criteria crit = getHibernateTemplate().getSessionFactory().getCurrentSession().createCriteria(klasa);
		crit.add(Restrictions.eq("nazwa", nazwa));	
		List<T> list = crit.list();
		@Nullable T result;
		result = getOneFromCrit(list);
		return result;
	}

	/** Pobiera stałą o podanej nazwie; jeśli jej brak, tworzy i zapisuje nową. */
	private <T extends IStalaSystemowa> @NonNull T getStalaSystemowaByNazwaRequired(@NonNull String nazwa, Class<T> klasa) {
		// The lookup runs first, so an existing constant is returned unchanged and a new one is
		// created only on a miss.
		@Nullable T s = getStalaSystemowaByNazwa(nazwa, klasa);
		if (s != null) {
			return s;

		}
		try {
			// Needs an accessible no-argument constructor; reflective failures are rethrown
			// unchecked, and the new object gets only its name before being saved.
			@NonNull T s2 = klasa.newInstance();
			s2.setNazwa(nazwa);
			createStalaSystemowa(s2);
			return s2;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public StAll getStalaSystemowaByNazwa(String nazwa, IRxDataLoginZad zad) {
		// Same query as all the typed getters; zad is not used.
		return getStalaSystemowaByNazwa(nazwa, klasaStr);
	}

	@Override
	public StAll getStalaSystemowaBigDecimal(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwa(nazwa, klasaStr);
	}	

	@Override
	public StAll getStalaSystemowaBoolean(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwa(nazwa, klasaStr);
	}

	@Override
	public StAll getStalaSystemowaDate(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwa(nazwa, klasaStr);
	}
	
	@Override
	public StAll getStalaSystemowaInteger(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwa(nazwa, klasaStr);
	}
	
	@Override
	public IStalaSystemowaSlownik getStalaSystemowaSlownik(String nazwa, IRxDataLoginZad zad) {
		// Unconditional throw: this builder does not serve dictionary constants, and the byte and
		// Required variants do the same.
		throw new RuntimeException("Błąd wewnętrzny 0x1fe387e2");
	}
	
	@Override
	public @Nullable IStalaSystemowaByte getStalaSystemowaByte(String nazwa, IRxDataLoginZad zad) {
		throw new RuntimeException("Błąd wewnętrzny 0x1fe387e2");
	}	

	@Override
	public StAll getStalaSystemowaString(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwa(nazwa, klasaStr);
	}

	@Override
	public List<? extends IStalaSystemowa> findStaleSystemoweAll() {
		// Returns every row of the configured class, without filtering or ordering.
		List<StAll> staleSystemowe = getHibernateTemplate().loadAll(klasaStr);		
	    return staleSystemowe;
	}

	// ---- Wymagane ----

	@Override
	public @NonNull StAll getStalaSystemowaBigDecimalRequired(String nazwa, IRxDataLoginZad zad) {
		// Creates and persists the constant when it is absent, so null is never returned.
		return getStalaSystemowaByNazwaRequired(nazwa, klasaStr);
	}

	@Override
	public @NonNull StAll getStalaSystemowaBooleanRequired(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwaRequired(nazwa, klasaStr);
	}

	@Override
	public @NonNull StAll getStalaSystemowaDateRequired(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwaRequired(nazwa, klasaStr);
	}

	@Override
	public @NonNull StAll getStalaSystemowaIntegerRequired(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwaRequired(nazwa, klasaStr);
	}

	@Override
	public @NonNull IStalaSystemowaSlownik getStalaSystemowaSlownikRequired(String nazwa, IRxDataLoginZad zad) {
		throw new RuntimeException("Błąd wewnętrzny 0x1fe387e2");
	}

	@Override
	public IStalaSystemowaByte getStalaSystemowaByteRequired(String nazwa, IRxDataLoginZad zad) {
		throw new RuntimeException("Błąd wewnętrzny 0x1fe387e2");
	}

	@Override
	public @NonNull StAll getStalaSystemowaStringRequired(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwaRequired(nazwa, klasaStr);
	}

}
