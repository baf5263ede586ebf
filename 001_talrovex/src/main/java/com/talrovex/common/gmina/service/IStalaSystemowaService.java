/*
 * Declares reading and writing of named system constants. A DAO is injected through a setter.
 * Getters come in pairs: one takes only the name, the other also takes an IRxDataLoginZad. Each
 * value type (string, decimal, integer, date, boolean, dictionary entry, bytes) has a
 * wrapper-object getter, a plain-value getter, a Required variant and a setter. The interface
 * contains no implementation, so lookup, caching and validation depend entirely on the
 * implementing class.
 */
package com.talrovex.common.gmina.service;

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
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.exception.UnknownSystemVariableException;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;

/** Obsługa stałych systemowych. */
public interface IStalaSystemowaService {
    /**
     * Setter injection, so the implementation has no DAO until this is called; any lookup made
     * before then has nothing to read from.
     */
    void setStalaSystemowaDao(IStalaSystemowaDao stalaSystemowaDao);

    void createStalaSystemowa(IStalaSystemowa stalaSystemowa);

    void removeStalaSystemowa(IStalaSystemowa stalaSystemowa);

    void updateStalaSystemowa(IStalaSystemowa stalaSystemowa);

    /**
     * The name-only overload declares the checked ServiceException, while the overload taking
     * IRxDataLoginZad declares none, so any failure there can only surface as an unchecked
     * exception.
     */
    IStalaSystemowa getStalaSystemowaByNazwa(String nazwa) throws ServiceException;

    IStalaSystemowa getStalaSystemowaByNazwa(String nazwa, IRxDataLoginZad rxDataLoginZad);

    /**
     * The typed lookups follow the same pattern as getStalaSystemowaByNazwa: the name-only form
     * declares ServiceException and the context form declares no checked exception.
     */
    IStalaSystemowaString getStalaSystemowaString(String nazwa) throws ServiceException;

    IStalaSystemowaString getStalaSystemowaString(String nazwa, IRxDataLoginZad rxDataLoginZad);

    IStalaSystemowaBigDecimal getStalaSystemowaBigDecimal(String nazwa) throws ServiceException;

    IStalaSystemowaBigDecimal getStalaSystemowaBigDecimal(String nazwa, IRxDataLoginZad rxDataLoginZad);

    IStalaSystemowaInteger getStalaSystemowaInteger(String nazwa) throws ServiceException;

    IStalaSystemowaInteger getStalaSystemowaInteger(String nazwa, IRxDataLoginZad rxDataLoginZad);

    IStalaSystemowaDate getStalaSystemowaDate(String nazwa) throws ServiceException;

    IStalaSystemowaDate getStalaSystemowaDate(String nazwa, IRxDataLoginZad rxDataLoginZad);

    IStalaSystemowaBoolean getStalaSystemowaBoolean(String nazwa) throws ServiceException;

    IStalaSystemowaBoolean getStalaSystemowaBoolean(String nazwa, IRxDataLoginZad rxDataLoginZad);

    IStalaSystemowaSlownik getStalaSystemowaSlownik(String nazwa) throws ServiceException;

    IStalaSystemowaSlownik getStalaSystemowaSlownik(String nazwa, IRxDataLoginZad rxDataLoginZad);

    IStalaSystemowaByte getStalaSystemowaByte(String nazwa) throws ServiceException;

    IStalaSystemowaByte getStalaSystemowaByte(String nazwa, IRxDataLoginZad rxDataLoginZad);

    /**
     * The plain-value getters return the value itself rather than a wrapper. Only the string,
     * date, decimal, integer, LocalDate and boolean getters declare
     * UnknownSystemVariableException; the dictionary and byte getters declare no checked
     * exception.
     */
    String getString(String nazwa, IRxDataLoginZad rxDataLoginZad) throws UnknownSystemVariableException;

    Date getDate(String nazwa, IRxDataLoginZad rxDataLoginZad) throws UnknownSystemVariableException;

    BigDecimal getBigDecimal(String nazwa, IRxDataLoginZad rxDataLoginZad) throws UnknownSystemVariableException;

    Integer getInteger(String nazwa, IRxDataLoginZad rxDataLoginZad) throws UnknownSystemVariableException;

    LocalDate getLocalDate(String nazwa, IRxDataLoginZad rxDataLoginZad) throws UnknownSystemVariableException;

    Boolean getBoolean(String nazwa, IRxDataLoginZad rxDataLoginZad) throws UnknownSystemVariableException;

    ISlownikEntry getSlownik(String nazwa, IRxDataLoginZad rxDataLoginZad);

    byte[] getByte(String nazwa, IRxDataLoginZad rxDataLoginZad);

    /**
     * The Required plain getters exist only for string, date and decimal. They declare no checked
     * exception, so callers cannot use a checked exception to tell these apart from the plain
     * getters.
     */
    String getStringRequired(String nazwa, IRxDataLoginZad rxDataLoginZad);

    Date getDateRequired(String nazwa, IRxDataLoginZad rxDataLoginZad);

    BigDecimal getBigDecimalRequired(String nazwa, IRxDataLoginZad rxDataLoginZad);

    /**
     * Every setter takes the IRxDataLoginZad context, and there is no name-only setter overload.
     */
    void setString(String nazwa, String wartosc, IRxDataLoginZad rxDataLoginZad);

    void setInteger(String nazwa, Integer wartosc, IRxDataLoginZad rxDataLoginZad);

    void setBigDecimal(String nazwa, BigDecimal wartosc, IRxDataLoginZad rxDataLoginZad);

    void setDate(String nazwa, Date wartosc, IRxDataLoginZad rxDataLoginZad);

    void setBoolean(String nazwa, Boolean wartosc, IRxDataLoginZad rxDataLoginZad);

    void setSlownik(String nazwa, ISlownikEntry wartosc, IRxDataLoginZad rxDataLoginZad);

    void setByte(String nazwa, byte[] wartosc, IRxDataLoginZad rxDataLoginZad);

    /**
     * The Required wrapper getters again come in pairs: the name-only form declares
     * ServiceException and the context form declares nothing.
     */
    IStalaSystemowaBigDecimal getStalaSystemowaBigDecimalRequired(String nazwa) throws ServiceException;

    IStalaSystemowaBigDecimal getStalaSystemowaBigDecimalRequired(String nazwa, IRxDataLoginZad rxDataLoginZad);

    IStalaSystemowaDate getStalaSystemowaDateRequired(String nazwa) throws ServiceException;

    IStalaSystemowaDate getStalaSystemowaDateRequired(String nazwa, IRxDataLoginZad rxDataLoginZad);

    IStalaSystemowaString getStalaSystemowaStringRequired(String nazwa) throws ServiceException;

    IStalaSystemowaString getStalaSystemowaStringRequired(String nazwa, IRxDataLoginZad rxDataLoginZad);

    IStalaSystemowaInteger getStalaSystemowaIntegerRequired(String nazwa) throws ServiceException;

    IStalaSystemowaInteger getStalaSystemowaIntegerRequired(String nazwa, IRxDataLoginZad rxDataLoginZad);

    IStalaSystemowaBoolean getStalaSystemowaBooleanRequired(String nazwa) throws ServiceException;

    IStalaSystemowaBoolean getStalaSystemowaBooleanRequired(String nazwa, IRxDataLoginZad rxDataLoginZad);

    IStalaSystemowaSlownik getStalaSystemowaSlownikRequired(String nazwa) throws ServiceException;

    IStalaSystemowaSlownik getStalaSystemowaSlownikRequired(String nazwa, IRxDataLoginZad rxDataLoginZad);

    IStalaSystemowaByte getStalaSystemowaByteRequired(String nazwa) throws ServiceException;

    IStalaSystemowaByte getStalaSystemowaByteRequired(String nazwa, IRxDataLoginZad rxDataLoginZad);

    /**
     * Returns the whole set of constants with no name filter and no context argument.
     */
    List<? extends IStalaSystemowa> findStaleSystemoweAll();

    /**
     * The only lookup that takes a fallback value as a parameter; it takes no IRxDataLoginZad.
     */
    String getGLOB(String nazwa, String domyslna);
}
