/*
 * Reads and writes named system variables of several kinds (string, BigDecimal, integer, date,
 * boolean, dictionary entry and byte array) by delegating to an injected IStalaSystemowaDao. Each
 * typed lookup has two overloads: one takes an IRxDataLoginZad context, and the other first asks
 * the DAO for its current context through getRxDataLoginZad. Value getters such as getString turn
 * a null lookup into UnknownSystemVariableException. The setters fetch through the DAO's Required
 * variants, change the value on that object and then pass it to updateStalaSystemowa.
 * setStalaSystemowaDao must run before any other method.
 */
package com.talrovex.common.gmina.service.impl;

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
import com.talrovex.common.gmina.service.IStalaSystemowaService;
import com.talrovex.common.gmina.spring.IRxDataLoginZad;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.exception.UnknownSystemVariableException;
import com.talrovex.common.share.util.DTUtil;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;

public class StalaSystemowaService implements IStalaSystemowaService {

    /**
     * The only collaborator: every method reads this field, and none checks it for null.
     */
    protected IStalaSystemowaDao stalaSystemowaDao;

    @Override
    public void setStalaSystemowaDao(IStalaSystemowaDao stalaSystemowaDao) {
        this.stalaSystemowaDao = stalaSystemowaDao;
    }

    @Override
    public void createStalaSystemowa(IStalaSystemowa stalaSystemowa) {
        stalaSystemowaDao.createStalaSystemowa(stalaSystemowa);
    }

    @Override
    public void removeStalaSystemowa(IStalaSystemowa stalaSystemowa) {
        stalaSystemowaDao.removeStalaSystemowa(stalaSystemowa);
    }

    @Override
    public void updateStalaSystemowa(IStalaSystemowa stalaSystemowa) {
        stalaSystemowaDao.updateStalaSystemowa(stalaSystemowa);
    }

    /**
     * The overloads without a zad argument resolve the context from the DAO at call time, so two
     * identical calls can see different variables if the DAO's context changes between them. They
     * declare ServiceException, which the overloads taking an explicit zad do not.
     */
    @Override
    public IStalaSystemowa getStalaSystemowaByNazwa(String nazwa) throws ServiceException {
        return stalaSystemowaDao.getStalaSystemowaByNazwa(nazwa, stalaSystemowaDao.getRxDataLoginZad());
    }

    @Override
    public IStalaSystemowa getStalaSystemowaByNazwa(String nazwa, IRxDataLoginZad zad) {
        return stalaSystemowaDao.getStalaSystemowaByNazwa(nazwa, zad);
    }

    @Override
    public IStalaSystemowaString getStalaSystemowaString(String nazwa) throws ServiceException {
        return stalaSystemowaDao.getStalaSystemowaString(nazwa, stalaSystemowaDao.getRxDataLoginZad());
    }

    @Override
    public IStalaSystemowaString getStalaSystemowaString(String nazwa, IRxDataLoginZad zad) {
        return stalaSystemowaDao.getStalaSystemowaString(nazwa, zad);
    }

    @Override
    public IStalaSystemowaBigDecimal getStalaSystemowaBigDecimal(String nazwa) throws ServiceException {
        return stalaSystemowaDao.getStalaSystemowaBigDecimal(nazwa, stalaSystemowaDao.getRxDataLoginZad());
    }

    @Override
    public IStalaSystemowaBigDecimal getStalaSystemowaBigDecimal(String nazwa, IRxDataLoginZad zad) {
        return stalaSystemowaDao.getStalaSystemowaBigDecimal(nazwa, zad);
    }

    @Override
    public IStalaSystemowaInteger getStalaSystemowaInteger(String nazwa) throws ServiceException {
        return stalaSystemowaDao.getStalaSystemowaInteger(nazwa, stalaSystemowaDao.getRxDataLoginZad());
    }

    @Override
    public IStalaSystemowaInteger getStalaSystemowaInteger(String nazwa, IRxDataLoginZad zad) {
        return stalaSystemowaDao.getStalaSystemowaInteger(nazwa, zad);
    }

    @Override
    public IStalaSystemowaDate getStalaSystemowaDate(String nazwa) throws ServiceException {
        return stalaSystemowaDao.getStalaSystemowaDate(nazwa, stalaSystemowaDao.getRxDataLoginZad());
    }

    @Override
    public IStalaSystemowaDate getStalaSystemowaDate(String nazwa, IRxDataLoginZad zad) {
        return stalaSystemowaDao.getStalaSystemowaDate(nazwa, zad);
    }

    @Override
    public IStalaSystemowaBoolean getStalaSystemowaBoolean(String nazwa) throws ServiceException {
        return stalaSystemowaDao.getStalaSystemowaBoolean(nazwa, stalaSystemowaDao.getRxDataLoginZad());
    }

    @Override
    public IStalaSystemowaBoolean getStalaSystemowaBoolean(String nazwa, IRxDataLoginZad zad) {
        return stalaSystemowaDao.getStalaSystemowaBoolean(nazwa, zad);
    }

    @Override
    public IStalaSystemowaSlownik getStalaSystemowaSlownik(String nazwa) throws ServiceException {
        return stalaSystemowaDao.getStalaSystemowaSlownik(nazwa, stalaSystemowaDao.getRxDataLoginZad());
    }

    @Override
    public IStalaSystemowaSlownik getStalaSystemowaSlownik(String nazwa, IRxDataLoginZad zad) {
        return stalaSystemowaDao.getStalaSystemowaSlownik(nazwa, zad);
    }

    @Override
    public IStalaSystemowaByte getStalaSystemowaByte(String nazwa) throws ServiceException {
        return stalaSystemowaDao.getStalaSystemowaByte(nazwa, stalaSystemowaDao.getRxDataLoginZad());
    }

    @Override
    public IStalaSystemowaByte getStalaSystemowaByte(String nazwa, IRxDataLoginZad zad) {
        return stalaSystemowaDao.getStalaSystemowaByte(nazwa, zad);
    }

    /**
     * A null lookup result means the DAO found no string variable of that name for zad. It is
     * reported with the name attached: getString("X", zad) with no match throws "Unknown String
     * variable: X". A variable that exists but holds a null strValue is returned as null, not
     * treated as missing.
     */
    @Override
    public String getString(String nazwa, IRxDataLoginZad zad) throws UnknownSystemVariableException {
        IStalaSystemowaString s = getStalaSystemowaString(nazwa, zad);
        if (s == null) {
            throw new UnknownSystemVariableException("Unknown String variable: " + nazwa);
        }
        return s.getStrValue();
    }

    @Override
    public Date getDate(String nazwa, IRxDataLoginZad zad) throws UnknownSystemVariableException {
        IStalaSystemowaDate s = getStalaSystemowaDate(nazwa, zad);
        if (s == null) {
            throw new UnknownSystemVariableException("Unknown Date variable: " + nazwa);
        }
        return s.getDateValue();
    }

    @Override
    public BigDecimal getBigDecimal(String nazwa, IRxDataLoginZad zad) throws UnknownSystemVariableException {
        IStalaSystemowaBigDecimal s = getStalaSystemowaBigDecimal(nazwa, zad);
        if (s == null) {
            throw new UnknownSystemVariableException("Unknown BigDecimal variable: " + nazwa);
        }
        return s.getBdValue();
    }

    /**
     * Unlike getString, this goes through the Required lookup, so a missing variable is handled
     * however the DAO's Required method handles it, and the result is dereferenced with no null
     * check here.
     */
    @Override
    public ISlownikEntry getSlownik(String nazwa, IRxDataLoginZad zad) {
        return getStalaSystemowaSlownikRequired(nazwa, zad).getSlownikEntry();
    }

    /**
     * Same pattern as getSlownik: the value comes from the Required byte lookup, read back through
     * getByte, while setByte stores through setByteValue.
     */
    @Override
    public byte[] getByte(String nazwa, IRxDataLoginZad zad) {
        return getStalaSystemowaByteRequired(nazwa, zad).getByte();
    }

    /**
     * The Required value getters add no null check of their own and rely entirely on the DAO's
     * Required variant to deal with a missing name.
     */
    @Override
    public String getStringRequired(String nazwa, IRxDataLoginZad zad) {
        IStalaSystemowaString s = getStalaSystemowaStringRequired(nazwa, zad);
        return s.getStrValue();
    }

    @Override
    public Date getDateRequired(String nazwa, IRxDataLoginZad zad) {
        IStalaSystemowaDate s = getStalaSystemowaDateRequired(nazwa, zad);
        return s.getDateValue();
    }

    @Override
    public BigDecimal getBigDecimalRequired(String nazwa, IRxDataLoginZad zad) {
        IStalaSystemowaBigDecimal s = getStalaSystemowaBigDecimalRequired(nazwa, zad);
        return s.getBdValue();
    }

    /**
     * Read-modify-write: the variable is fetched through the Required lookup, its value is
     * replaced, and the same object is then handed to updateStalaSystemowa. A null value is passed
     * through unchanged. If the name is unknown, the Required lookup decides the outcome before
     * any update is attempted.
     */
    @Override
    public void setString(String nazwa, String value, IRxDataLoginZad zad) {
        IStalaSystemowaString s = getStalaSystemowaStringRequired(nazwa, zad);
        s.setStrValue(value);
        updateStalaSystemowa(s);
    }

    /**
     * There is an integer setter here, but no getIntegerRequired, so integer reads that need a
     * value go through getInteger and its UnknownSystemVariableException.
     */
    @Override
    public void setInteger(String nazwa, Integer value, IRxDataLoginZad zad) {
        IStalaSystemowaInteger s = getStalaSystemowaIntegerRequired(nazwa, zad);
        s.setIntValue(value);
        updateStalaSystemowa(s);
    }

    @Override
    public void setBigDecimal(String nazwa, BigDecimal value, IRxDataLoginZad zad) {
        IStalaSystemowaBigDecimal s = getStalaSystemowaBigDecimalRequired(nazwa, zad);
        s.setBdValue(value);
        updateStalaSystemowa(s);
    }

    @Override
    public void setDate(String nazwa, Date value, IRxDataLoginZad zad) {
        IStalaSystemowaDate s = getStalaSystemowaDateRequired(nazwa, zad);
        s.setDateValue(value);
        updateStalaSystemowa(s);
    }

    /**
     * The Boolean wrapper lets callers store null, which getBoolean later returns as null rather
     * than as false.
     */
    @Override
    public void setBoolean(String nazwa, Boolean value, IRxDataLoginZad zad) {
        IStalaSystemowaBoolean s = getStalaSystemowaBooleanRequired(nazwa, zad);
        s.setBoolValue(value);
        updateStalaSystemowa(s);
    }

    /**
     * Stores a reference to the given dictionary entry object; the entry itself is not saved by
     * this method.
     */
    @Override
    public void setSlownik(String nazwa, ISlownikEntry slownik, IRxDataLoginZad zad) {
        IStalaSystemowaSlownik s = getStalaSystemowaSlownikRequired(nazwa, zad);
        s.setSlownikEntry(slownik);
        updateStalaSystemowa(s);
    }

    @Override
    public void setByte(String nazwa, byte[] value, IRxDataLoginZad zad) {
        IStalaSystemowaByte s = getStalaSystemowaByteRequired(nazwa, zad);
        s.setByteValue(value);
        updateStalaSystemowa(s);
    }

    /**
     * The Required overloads mirror the plain lookups. Those without zad take their context from
     * the DAO first and then call the same DAO method as the two-argument form.
     */
    @Override
    public IStalaSystemowaBigDecimal getStalaSystemowaBigDecimalRequired(String nazwa)
            throws ServiceException {
        return stalaSystemowaDao.getStalaSystemowaBigDecimalRequired(nazwa, stalaSystemowaDao.getRxDataLoginZad());
    }

    @Override
    public IStalaSystemowaBigDecimal getStalaSystemowaBigDecimalRequired(String nazwa, IRxDataLoginZad zad) {
        return stalaSystemowaDao.getStalaSystemowaBigDecimalRequired(nazwa, zad);
    }

    @Override
    public IStalaSystemowaDate getStalaSystemowaDateRequired(String nazwa)
            throws ServiceException {
        return stalaSystemowaDao.getStalaSystemowaDateRequired(nazwa, stalaSystemowaDao.getRxDataLoginZad());
    }

    @Override
    public IStalaSystemowaDate getStalaSystemowaDateRequired(String nazwa, IRxDataLoginZad zad) {
        return stalaSystemowaDao.getStalaSystemowaDateRequired(nazwa, zad);
    }

    @Override
    public IStalaSystemowaString getStalaSystemowaStringRequired(String nazwa)
            throws ServiceException {
        return stalaSystemowaDao.getStalaSystemowaStringRequired(nazwa, stalaSystemowaDao.getRxDataLoginZad());
    }

    @Override
    public IStalaSystemowaString getStalaSystemowaStringRequired(String nazwa, IRxDataLoginZad zad) {
        return stalaSystemowaDao.getStalaSystemowaStringRequired(nazwa, zad);
    }

    @Override
    public IStalaSystemowaInteger getStalaSystemowaIntegerRequired(String nazwa)
            throws ServiceException {
        return stalaSystemowaDao.getStalaSystemowaIntegerRequired(nazwa, stalaSystemowaDao.getRxDataLoginZad());
    }

    @Override
    public IStalaSystemowaInteger getStalaSystemowaIntegerRequired(String nazwa, IRxDataLoginZad zad) {
        return stalaSystemowaDao.getStalaSystemowaIntegerRequired(nazwa, zad);
    }

    @Override
    public IStalaSystemowaBoolean getStalaSystemowaBooleanRequired(String nazwa)
            throws ServiceException {
        return stalaSystemowaDao.getStalaSystemowaBooleanRequired(nazwa, stalaSystemowaDao.getRxDataLoginZad());
    }

    @Override
    public IStalaSystemowaBoolean getStalaSystemowaBooleanRequired(String nazwa, IRxDataLoginZad zad) {
        return stalaSystemowaDao.getStalaSystemowaBooleanRequired(nazwa, zad);
    }

    @Override
    public IStalaSystemowaSlownik getStalaSystemowaSlownikRequired(String nazwa)
            throws ServiceException {
        return stalaSystemowaDao.getStalaSystemowaSlownikRequired(nazwa, stalaSystemowaDao.getRxDataLoginZad());
    }

    @Override
    public IStalaSystemowaSlownik getStalaSystemowaSlownikRequired(String nazwa, IRxDataLoginZad zad) {
        return stalaSystemowaDao.getStalaSystemowaSlownikRequired(nazwa, zad);
    }

    @Override
    public IStalaSystemowaByte getStalaSystemowaByteRequired(String nazwa)
            throws ServiceException {
        return stalaSystemowaDao.getStalaSystemowaByteRequired(nazwa, stalaSystemowaDao.getRxDataLoginZad());
    }

    @Override
    public IStalaSystemowaByte getStalaSystemowaByteRequired(String nazwa, IRxDataLoginZad zad) {
        return stalaSystemowaDao.getStalaSystemowaByteRequired(nazwa, zad);
    }

    /**
     * Lists every variable with no context argument, so the result does not depend on an
     * IRxDataLoginZad the way the named lookups do.
     */
    @Override
    public List<? extends IStalaSystemowa> findStaleSystemoweAll() {
        return stalaSystemowaDao.findStaleSystemoweAll();
    }

    /**
     * Takes a prefix instead of a context, and the whole result is computed by the DAO.
     */
    @Override
    public String getGLOB(String nazwa, String prefix) {
        return stalaSystemowaDao.getGLOB(nazwa, prefix);
    }

	/**
	 * Same null-to-exception rule as getString. For example, getInteger("N", zad) with no integer
	 * variable named N throws "Unknown Integer variable: N", and an existing variable returns its
	 * intValue, which may itself be null.
	 */
	@Override
	public Integer getInteger(String nazwa, IRxDataLoginZad zad) throws UnknownSystemVariableException {
        IStalaSystemowaInteger s = getStalaSystemowaInteger(nazwa, zad);
        if (s == null) {
            throw new UnknownSystemVariableException("Unknown Integer variable: " + nazwa);
        }
        return s.getIntValue();
	}

	/**
	 * Reuses getDate, so a missing variable fails with the "Unknown Date variable" message before
	 * any conversion. Turning a stored null date into a LocalDate is left entirely to
	 * DTUtil.toLocalDate.
	 */
	@Override
	public LocalDate getLocalDate(String nazwa, IRxDataLoginZad zad) throws UnknownSystemVariableException {
		return DTUtil.toLocalDate(getDate(nazwa, zad));
	}

	/**
	 * Follows the getString pattern. Only a missing variable throws, while a stored null value is
	 * returned as a null Boolean.
	 */
	@Override
	public Boolean getBoolean(String nazwa, IRxDataLoginZad zad) throws UnknownSystemVariableException {
        IStalaSystemowaBoolean s = getStalaSystemowaBoolean(nazwa, zad);
        if (s == null) {
            throw new UnknownSystemVariableException("Unknown Boolean variable: " + nazwa);
        }
        return s.getBoolValue();		
	}

}
