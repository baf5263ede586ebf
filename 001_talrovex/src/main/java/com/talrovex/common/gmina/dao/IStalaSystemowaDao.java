/*
 * Declares typed access to named system parameters, with one getter per value kind: date,
 * BigDecimal, String, Boolean, dictionary, Byte and Integer. Each getter looks a value up by name
 * together with an IRxDataLoginZad context. The plain getters are @Nullable, so callers must
 * handle null. The Required variants carry no @Nullable, so under the interface's
 * @NonNullByDefault their return types are non-null. getGLOB takes a name and a second String,
 * domyslna, with no context object. getRxDataLoginZad is the only method here that declares
 * ServiceException.
 */
package com.talrovex.common.gmina.dao;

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

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

/**
 * IStalaSystemowa służy do przechowywania informacji o parametrach w
 * systemie, np ustawienia dla czegoś tam albo przechowywania globalnych
 * ostatnich wartości dla jakiś danych
 */

@NonNullByDefault
public interface IStalaSystemowaDao {

	/**
	 * Deprecated together with the remove and update methods below. All three take the untyped
	 * IStalaSystemowa.
	 */
	@Deprecated
	public void createStalaSystemowa(IStalaSystemowa s);

	@Deprecated
	public void removeStalaSystemowa(IStalaSystemowa s);

	@Deprecated
	public void updateStalaSystemowa(IStalaSystemowa s);

	/**
	 * The untyped lookup. The getters below narrow the return type to a specific IStalaSystemowa
	 * subtype.
	 */
	public @Nullable IStalaSystemowa getStalaSystemowaByNazwa(String nazwa, IRxDataLoginZad dataLoginZad);

	public @Nullable IStalaSystemowaDate getStalaSystemowaDate(String nazwa, IRxDataLoginZad dataLoginZad);

	public @Nullable IStalaSystemowaBigDecimal getStalaSystemowaBigDecimal(String nazwa, IRxDataLoginZad dataLoginZad);

	public @Nullable IStalaSystemowaString getStalaSystemowaString(String nazwa, IRxDataLoginZad dataLoginZad);

	public @Nullable IStalaSystemowaBoolean getStalaSystemowaBoolean(String nazwa, IRxDataLoginZad dataLoginZad);

	public @Nullable IStalaSystemowaSlownik getStalaSystemowaSlownik(String nazwa, IRxDataLoginZad dataLoginZad);

	public @Nullable IStalaSystemowaByte getStalaSystemowaByte(String nazwa, IRxDataLoginZad dataLoginZad);

	public @Nullable IStalaSystemowaInteger getStalaSystemowaInteger(String nazwa, IRxDataLoginZad dataLoginZad);

	public List<? extends IStalaSystemowa> findStaleSystemoweAll();

	/**
	 * Each Required getter mirrors the nullable getter of the same kind above. Its signature
	 * promises a non-null result instead.
	 */
	public IStalaSystemowaBigDecimal getStalaSystemowaBigDecimalRequired(String nazwa, IRxDataLoginZad dataLoginZad);

	public IStalaSystemowaDate getStalaSystemowaDateRequired(String nazwa, IRxDataLoginZad dataLoginZad);

	public IStalaSystemowaString getStalaSystemowaStringRequired(String nazwa, IRxDataLoginZad dataLoginZad);

	public IStalaSystemowaInteger getStalaSystemowaIntegerRequired(String nazwa, IRxDataLoginZad dataLoginZad);

	public IStalaSystemowaBoolean getStalaSystemowaBooleanRequired(String nazwa, IRxDataLoginZad dataLoginZad);

	public IStalaSystemowaSlownik getStalaSystemowaSlownikRequired(String nazwa, IRxDataLoginZad dataLoginZad);

	public IStalaSystemowaByte getStalaSystemowaByteRequired(String nazwa, IRxDataLoginZad dataLoginZad);

	public String getGLOB(String nazwa, String domyslna);

	/**
	 * Supplies the context object that every typed getter takes as its second argument.
	 */
	public IRxDataLoginZad getRxDataLoginZad() throws ServiceException;
}
