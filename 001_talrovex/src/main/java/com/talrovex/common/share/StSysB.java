/*
 * Holds a system constant for batch programs in memory, with one field per supported value type;
 * the declared type comes from AbstractStSys. Every setter checks the read-only flag, then the
 * type, stores the value and marks the constant inited. Every reader checks the type and returns
 * the stored value once inited, otherwise the matching default. The overloads taking
 * IRxDataLoginZad ignore that argument and delegate to the plain methods.
 */
package com.talrovex.common.share;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.spring.IRxDataLoginZad;

import java.math.BigDecimal;
import java.util.Date;

/** Stała systemowa do użycia w programach batch */
public class StSysB extends AbstractStSys {
	/**
	 * Set by the first successful setValue and never cleared, so a stored null then hides the
	 * default.
	 */
	protected boolean inited = false;
	/**
	 * Checked only by the setters; reading is never blocked.
	 */
	protected boolean readOnly = false;

	protected String valueString;
	protected Integer valueInteger;
	protected BigDecimal valueBigDecimal;
	protected Boolean valueBoolean;
	protected Date valueDate;
	protected ISlownikEntry valueSlownik;
	protected byte[] valueByte;

	protected StSysB(String nazwa, Class<?> typ) {
		super(nazwa, typ);
	}
	/**
	 * The static type of the default picks the constructor; a bare null literal would be ambiguous
	 * between these overloads and fail to compile.
	 */
	public StSysB(String nazwa, String defaultValue) {
		super(nazwa, defaultValue);
	}
	public StSysB(String nazwa, Integer defaultValue) {
		super(nazwa, defaultValue);
	}
	public StSysB(String nazwa, BigDecimal defaultValue) {
		super(nazwa, defaultValue);
	}
	public StSysB(String nazwa, Boolean defaultValue) {
		super(nazwa, defaultValue);
	}
	public StSysB(String nazwa, Date defaultValue) {
		super(nazwa, defaultValue);
	}
	public StSysB(String nazwa, ISlownikEntry defaultValue) {
		super(nazwa, defaultValue);
	}
	public StSysB(String nazwa, byte[] defaultValue) {
		super(nazwa, defaultValue);
	}

	public final boolean isInited() {
		return inited;
	}

	/**
	 * Can be changed at any time; it blocks only later setValue calls and leaves any stored value
	 * in place.
	 */
	public final void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public final boolean getReadOnly() {
		return readOnly;
	}


	/**
	 * Read-only is checked before type, so a read-only constant of another type reports the
	 * read-only error. The type check compares Class objects by identity, so typ must be exactly
	 * String.class.
	 */
	public final void setValue(String value) {
		if (this.readOnly) {
			throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
		}
		if (this.typ != String.class) {
			throw new RuntimeException("Nieprawidłowy typ stałej");
		}
		this.valueString = value;
		this.inited = true;
	}

	/**
	 * Unlike the other setters, this one and asInteger are not final, so a subclass may override
	 * them and the IRxDataLoginZad overloads then reach the override.
	 */
	public void setValue(Integer value) {
		if (this.readOnly) {
			throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
		}
		if (this.typ != Integer.class) {
			throw new RuntimeException("Nieprawidłowy typ stałej");
		}
		this.valueInteger = value;
		this.inited = true;
	}

	public final void setValue(BigDecimal value) {
		if (this.readOnly) {
			throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
		}
		if (this.typ != BigDecimal.class) {
			throw new RuntimeException("Nieprawidłowy typ stałej");
		}
		this.valueBigDecimal = value;
		this.inited = true;
	}

	public final void setValue(Boolean value) {
		if (this.readOnly) {
			throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
		}
		if (this.typ != Boolean.class) {
			throw new RuntimeException("Nieprawidłowy typ stałej");
		}
		this.valueBoolean = value;
		this.inited = true;
	}

	public final void setValue(Date value) {
		if (this.readOnly) {
			throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
		}
		if (this.typ != Date.class) {
			throw new RuntimeException("Nieprawidłowy typ stałej");
		}
		this.valueDate = value;
		this.inited = true;
	}

	/**
	 * Accepts values only when typ is exactly ISlownikEntry.class, not a concrete entry class.
	 */
	public final void setValue(ISlownikEntry value) {
		if (this.readOnly) {
			throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
		}
		if (this.typ != ISlownikEntry.class) {
			throw new RuntimeException("Nieprawidłowy typ stałej");
		}
		this.valueSlownik = value;
		this.inited = true;
	}

	public final void setValue(byte[] value) {
		if (this.readOnly) {
			throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
		}
		if (this.typ != byte.class) {
			throw new RuntimeException("Nieprawidłowy typ stałej");
		}
		this.valueByte = value;
		this.inited = true;
	}


	/**
	 * Example: with default "abc" and no setValue, this returns "abc"; after setValue("x") it
	 * returns "x"; after setValue((String) null) it returns null.
	 */
	public final String asString() {
		if (this.typ != String.class) {
			throw new RuntimeException("Nieprawidłowy typ stałej");
		}
		return this.inited ? this.valueString : this.defaultValueString;
	}

	public Integer asInteger() {
		if (this.typ != Integer.class) {
			throw new RuntimeException("Nieprawidłowy typ stałej");
		}
		return this.inited ? this.valueInteger : this.defaultValueInteger;
	}

	public final BigDecimal asBigDecimal() {
		if (this.typ != BigDecimal.class) {
			throw new RuntimeException("Nieprawidłowy typ stałej");
		}
		return this.inited ? this.valueBigDecimal : this.defaultValueBigDecimal;
	}

	public final Boolean asBoolean() {
		if (this.typ != Boolean.class) {
			throw new RuntimeException("Nieprawidłowy typ stałej");
		}
		return this.inited ? this.valueBoolean : this.defaultValueBoolean;
	}

	/**
	 * A null Boolean, stored or default, counts as false; a constant of another type still throws.
	 */
	public boolean isTrue() {
		return Boolean.TRUE.equals(this.asBoolean());
	}

	public final Date asDate() {
		if (this.typ != Date.class) {
			throw new RuntimeException("Nieprawidłowy typ stałej");
		}
		return this.inited ? this.valueDate : this.defaultValueDate;
	}

	public final ISlownikEntry asSlownik() {
		if (this.typ != ISlownikEntry.class) {
			throw new RuntimeException("Nieprawidłowy typ stałej");
		}
		return this.inited ? this.valueSlownik : this.defaultValueSlownik;
	}

	public final byte[] asByte() {
		if (this.typ != byte.class) {
			throw new RuntimeException("Nieprawidłowy typ stałej");
		}
		return this.inited ? this.valueByte : this.defaultValueByte;
	}


	@Override
	public final String asString(IRxDataLoginZad system) {
		return asString();
	}

	@Override
	public final Integer asInteger(IRxDataLoginZad system) {
		return asInteger();
	}

	@Override
	public final BigDecimal asBigDecimal(IRxDataLoginZad system) {
		return asBigDecimal();
	}

	@Override
	public final Boolean asBoolean(IRxDataLoginZad system) {
		return asBoolean();
	}

	@Override
	public final Date asDate(IRxDataLoginZad system) {
		return asDate();
	}

	@Override
	public final ISlownikEntry asSlownik(IRxDataLoginZad system) {
		return asSlownik();
	}

	@Override
	public final byte[] asByte(IRxDataLoginZad system) {
		return asByte();
	}

	/**
	 * Reports whether a value was set, not whether it is non-null.
	 */
	@Override
	public final boolean isInited(IRxDataLoginZad system) {
		return isInited();
	}


	/**
	 * Same checks and exceptions as the plain setter, including the read-only error.
	 */
	@Override
	public final void setValue(IRxDataLoginZad system, String value) {
		setValue(value);
	}

	@Override
	public final void setValue(IRxDataLoginZad system, Integer value) {
		setValue(value);
	}

	@Override
	public final void setValue(IRxDataLoginZad system, BigDecimal value) {
		setValue(value);
	}

	@Override
	public final void setValue(IRxDataLoginZad system, Boolean value) {
		setValue(value);
	}

	@Override
	public final void setValue(IRxDataLoginZad system, Date value) {
		setValue(value);
	}

	@Override
	public final void setValue(IRxDataLoginZad system, ISlownikEntry value) {
		setValue(value);
	}

	@Override
	public final void setValue(IRxDataLoginZad system, byte[] value) {
		setValue(value);
	}
}
