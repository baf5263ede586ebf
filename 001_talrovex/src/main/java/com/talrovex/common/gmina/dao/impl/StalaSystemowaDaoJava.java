/*
 * Hibernate DAO for named entries kept as entities of eight value-typed classes, whose Class
 * objects the constructor receives. Each typed getter hands its class to one private lookup that
 * queries by "nazwa". When AbstractStaleSystemowe registers the name as a StSysUser, the lookup
 * accepts only a row whose login equals the caller's login; otherwise it takes the row with a null
 * login. The Required getters run the same lookup. When it finds nothing, they build, fill and
 * save a new entity, so they need a current Hibernate session that can write.
 */
package com.talrovex.common.gmina.dao.impl;

import com.talrovex.common.gmina.dao.IStalaSystemowaDao;
import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowa;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaBigDecimal;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaBoolean;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaByte;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaDate;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaInteger;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaSlownik;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaString;
import com.talrovex.common.gmina.spring.IRxDataLoginZad;
import com.talrovex.common.share.AbstractStSys;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.StSysUser;
import com.talrovex.common.share.util.CmpUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class StalaSystemowaDaoJava<St extends IStalaSystemowa, StBD extends IStalaSystemowaBigDecimal, StBool extends IStalaSystemowaBoolean, StDate extends IStalaSystemowaDate,
StInt extends IStalaSystemowaInteger, StSlo extends IStalaSystemowaSlownik, StStr extends IStalaSystemowaString, StByte extends IStalaSystemowaByte> extends BaseDao implements IStalaSystemowaDao {
	
	/**
	 * Entity class for untyped lookups and for findStaleSystemoweAll; each of the next seven
	 * fields is the class that one typed getter pair queries and instantiates.
	 */
	private Class<St> klasa;
	private Class<StBD> klasaBD;
	private Class<StBool> klasaBool;
	private Class<StDate> klasaDate;
	private Class<StInt> klasaInt;
	private Class<StSlo> klasaSlo;
	private Class<StStr> klasaStr;
	private Class<StByte> klasaByte;

	public StalaSystemowaDaoJava(Class<St> klasa, Class<StBD> klasaBD, Class<StBool> klasaBool,
			Class<StDate> klasaDate, Class<StInt> klasaInt, Class<StSlo> klasaSlo, Class<StStr> klasaStr, Class<StByte> klasaByte) {
		this.klasa = klasa;
		this.klasaBD = klasaBD;
		this.klasaBool = klasaBool;
		this.klasaDate = klasaDate;
		this.klasaInt = klasaInt;
		this.klasaSlo = klasaSlo;
		this.klasaStr = klasaStr;
		this.klasaByte = klasaByte;
	}

	/**
	 * Uses saveOrUpdate, so passing an already persistent entity updates it instead of failing.
	 */
	@Override
	public void createStalaSystemowa(IStalaSystemowa stalaSystemowa) {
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

	private <T extends IStalaSystemowa> @Nullable T getStalaSystemowaByNazwa(@NonNull String nazwa, IRxDataLoginZad zad, Class<T> klasa) {
		// Decides the matching rule up front: per-login for names the registry marks as StSysUser,
		// shared (null login) for every other name.
		boolean stSysUser = AbstractStaleSystemowe.getStalaByNazwa(nazwa) instanceof StSysUser;
		// Requires a session bound to the current context; the query runs against the concrete
		// class passed in, so the same name under another value class is not found.
		Criteria crit = getHibernateTemplate().getSessionFactory().getCurrentSession().createCriteria(klasa);
		crit.add(Restrictions.eq("nazwa", nazwa));
		List<T> list = crit.list();
		switch (list.size()) {
		case 0:
			return null;
		// A single row for a shared name is returned whatever its login; a single row for a
		// per-user name counts only if its login matches.
		case 1:
			if (stSysUser)
				return CmpUtil.equals(list.get(0).getLogin(), zad.fileGetLogin()) ? list.get(0) : null;
			else
				return list.get(0);
		// With several rows, the first one in list order that fits the rule wins; if none fits,
		// the method falls through and returns null.
		default:
			for (T t: list) {
				if (stSysUser) {
					if (CmpUtil.equals(t.getLogin(), zad.fileGetLogin()))
						return t;
				} else {
					if (t.getLogin()==null)
						return t;
				}
			}
		}
		return null;
	}

	private <T extends IStalaSystemowa> @NonNull T getStalaSystemowaByNazwaRequired(@NonNull String nazwa, IRxDataLoginZad zad, Class<T> klasa) {
		@Nullable T s = getStalaSystemowaByNazwa(nazwa, zad, klasa);
		if (s!=null)
			return s;
		try {
			// Needs an accessible no-argument constructor; any reflection failure is rethrown
			// unchecked at the catch below.
			@NonNull T s2 = klasa.newInstance();
			s2.setNazwa(nazwa);
			// For a name that is not a StSysUser, the new entity gets only its name and no login
			// or value.
			AbstractStSys sts = AbstractStaleSystemowe.getStalaByNazwa(nazwa);
			if (sts instanceof StSysUser) {
				s2.setLogin(zad.fileGetLogin());
				// The default value is derived from the login stored in the string entry
				// LOGIN_DOMYSLNE_USTAWIENIA and from the caller's task, not from the caller's own
				// login.
				String loginDefault = AbstractStaleSystemowe.getStrValue(zad, "LOGIN_DOMYSLNE_USTAWIENIA");
				// Picks the setter from the type the registry declares for the name. The cast
				// assumes the class passed in implements the matching interface, or a
				// ClassCastException follows. If no branch matches, no value is set.
				if (sts.getTyp() == String.class)
					((IStalaSystemowaString)s2).setStrValue((String)((StSysUser)sts).getDefaultValue(loginDefault, zad.fileGetZadanie()));
				else
				if (sts.getTyp() == Integer.class)
					((IStalaSystemowaInteger)s2).setIntValue((Integer)((StSysUser)sts).getDefaultValue(loginDefault, zad.fileGetZadanie()));
				else
				if (sts.getTyp() == BigDecimal.class)
					((IStalaSystemowaBigDecimal)s2).setBdValue((BigDecimal)((StSysUser)sts).getDefaultValue(
						loginDefault, zad.fileGetZadanie()));
				else
				if (sts.getTyp() == Boolean.class)
					((IStalaSystemowaBoolean)s2).setBoolValue((Boolean)((StSysUser)sts).getDefaultValue(
						loginDefault, zad.fileGetZadanie()));
				else
				if (sts.getTyp() == Date.class)
					((IStalaSystemowaDate)s2).setDateValue((Date)((StSysUser)sts).getDefaultValue(
						loginDefault, zad.fileGetZadanie()));
				else
				if (sts.getTyp() == ISlownikEntry.class)
					((IStalaSystemowaSlownik)s2).setSlownikEntry((ISlownikEntry)((StSysUser)sts).getDefaultValue(
						loginDefault, zad.fileGetZadanie()));
				else
				if (sts.getTyp() == byte.class)
					((IStalaSystemowaByte)s2).setByteValue((byte[])((StSysUser)sts).getDefaultValue(loginDefault, zad.fileGetZadanie()));
			}
			// Saved before returning, so the next lookup for the same name and login finds this
			// row instead of creating another.
			createStalaSystemowa(s2);
			return s2;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @see com.talrovex.common.gmina.dao.IStalaSystemowaDao#getStalaSystemowaByNazwa(java.lang.String, com.talrovex.common.gmina.spring.IRxDataLoginZad)
	 */
	@Override
	public St getStalaSystemowaByNazwa(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwa(nazwa, zad, klasa);
	}

	@Override
	public StBD getStalaSystemowaBigDecimal(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwa(nazwa, zad, klasaBD);
	}

	@Override
	public StBool getStalaSystemowaBoolean(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwa(nazwa, zad, klasaBool);
	}

	@Override
	public StDate getStalaSystemowaDate(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwa(nazwa, zad, klasaDate);
	}

	@Override
	public IStalaSystemowaInteger getStalaSystemowaInteger(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwa(nazwa, zad, klasaInt);
	}

	@Override
	public StSlo getStalaSystemowaSlownik(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwa(nazwa, zad, klasaSlo);
	}
	
	@Override
	public StStr getStalaSystemowaString(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwa(nazwa, zad, klasaStr);
	}	

	@Override
	public StByte getStalaSystemowaByte(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwa(nazwa, zad, klasaByte);
	}	

	/**
	 * Loads only rows of the base entity class given first to the constructor.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<? extends IStalaSystemowa> findStaleSystemoweAll() {
		return getHibernateTemplate().loadAll(klasa);
	}

	@Override
	public @NonNull StBD getStalaSystemowaBigDecimalRequired(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwaRequired(nazwa, zad, klasaBD);
	}

	@Override
	public @NonNull StBool getStalaSystemowaBooleanRequired(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwaRequired(nazwa, zad, klasaBool);
	}

	@Override
	public @NonNull StDate getStalaSystemowaDateRequired(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwaRequired(nazwa, zad, klasaDate);
	}

	@Override
	public @NonNull StInt getStalaSystemowaIntegerRequired(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwaRequired(nazwa, zad, klasaInt);
	}

	@Override
	public @NonNull StSlo getStalaSystemowaSlownikRequired(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwaRequired(nazwa, zad, klasaSlo);
	}
	
	@Override
	public @NonNull StStr getStalaSystemowaStringRequired(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwaRequired(nazwa, zad, klasaStr);
	}	

	@Override
	public @NonNull StByte getStalaSystemowaByteRequired(String nazwa, IRxDataLoginZad zad) {
		return getStalaSystemowaByNazwaRequired(nazwa, zad, klasaByte);
	}	

}
