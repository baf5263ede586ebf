/*
 * Describes a named system setting with a value type and an optional default, and leaves storage
 * of its per-context value to subclasses. Each constructor fills nazwa, typ and at most one
 * default field, then passes the new instance to AbstractStaleSystemowe.register, so every
 * instance created is registered. Reading and writing the actual value go through the abstract
 * setValue and asX overloads and isInited, each taking an IRxDataLoginZad context. The getDefault
 * methods only return what the constructor stored.
 */
package com.talrovex.common.share;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.spring.IRxDataLoginZad;

import java.math.BigDecimal;
import java.util.Date;

public abstract class AbstractStSys {
    /**
     * Only the default field that matches the chosen constructor is set; all the others stay null,
     * and the protected constructor leaves every one of them null.
     */
    protected final String nazwa;
    protected final Class<?> typ;
    protected final String defaultValueString;
    protected Integer defaultValueInteger;
    protected final BigDecimal defaultValueBigDecimal;
    protected final Boolean defaultValueBoolean;
    protected final Date defaultValueDate;
    protected final ISlownikEntry defaultValueSlownik;
    protected final byte[] defaultValueByte;

    /**
     * Lets a subclass give any type with no default, so each getDefault method returns null for
     * such a setting.
     */
    protected AbstractStSys(final String nazwa, final Class<?> typ) {
        this.nazwa = nazwa;
        this.typ = typ;
        this.defaultValueString = null;
        this.defaultValueInteger = null;
        this.defaultValueBigDecimal = null;
        this.defaultValueBoolean = null;
        this.defaultValueDate = null;
        this.defaultValueSlownik = null;
        this.defaultValueByte = null;
        // Registration happens inside the base constructor, before any subclass constructor body
        // runs, so the registry receives the object while the subclass's own fields are still
        // unset.
        AbstractStaleSystemowe.register(this);
    }

    /**
     * Passing a bare null as defaultV doesn't compile, because it matches several of these
     * overloads; a cast such as (String) null picks one and so sets typ accordingly.
     */
    public AbstractStSys(final String nazwa, final String defaultV) {
        this.nazwa = nazwa;
        this.typ = String.class;
        this.defaultValueString = defaultV;
        this.defaultValueInteger = null;
        this.defaultValueBigDecimal = null;
        this.defaultValueBoolean = null;
        this.defaultValueDate = null;
        this.defaultValueSlownik = null;
        this.defaultValueByte = null;
        AbstractStaleSystemowe.register(this);
    }

    public AbstractStSys(final String nazwa, final Integer defaultV) {
        this.nazwa = nazwa;
        this.typ = Integer.class;
        this.defaultValueString = null;
        this.defaultValueInteger = defaultV;
        this.defaultValueBigDecimal = null;
        this.defaultValueBoolean = null;
        this.defaultValueDate = null;
        this.defaultValueSlownik = null;
        this.defaultValueByte = null;
        AbstractStaleSystemowe.register(this);
    }

    public AbstractStSys(final String nazwa, final BigDecimal defaultV) {
        this.nazwa = nazwa;
        this.typ = BigDecimal.class;
        this.defaultValueString = null;
        this.defaultValueInteger = null;
        this.defaultValueBigDecimal = defaultV;
        this.defaultValueBoolean = null;
        this.defaultValueDate = null;
        this.defaultValueSlownik = null;
        this.defaultValueByte = null;
        AbstractStaleSystemowe.register(this);
    }

    public AbstractStSys(final String nazwa, final Boolean defaultV) {
        this.nazwa = nazwa;
        this.typ = Boolean.class;
        this.defaultValueString = null;
        this.defaultValueInteger = null;
        this.defaultValueBigDecimal = null;
        this.defaultValueBoolean = defaultV;
        this.defaultValueDate = null;
        this.defaultValueSlownik = null;
        this.defaultValueByte = null;
        AbstractStaleSystemowe.register(this);
    }

    public AbstractStSys(final String nazwa, final Date defaultV) {
        this.nazwa = nazwa;
        this.typ = Date.class;
        this.defaultValueString = null;
        this.defaultValueInteger = null;
        this.defaultValueBigDecimal = null;
        this.defaultValueBoolean = null;
        this.defaultValueDate = defaultV;
        this.defaultValueSlownik = null;
        this.defaultValueByte = null;
        AbstractStaleSystemowe.register(this);
    }

    public AbstractStSys(final String nazwa, final ISlownikEntry defaultV) {
        this.nazwa = nazwa;
        this.typ = ISlownikEntry.class;
        this.defaultValueString = null;
        this.defaultValueInteger = null;
        this.defaultValueBigDecimal = null;
        this.defaultValueBoolean = null;
        this.defaultValueDate = null;
        this.defaultValueSlownik = defaultV;
        this.defaultValueByte = null;
        AbstractStaleSystemowe.register(this);
    }

    public AbstractStSys(final String nazwa, final byte[] defaultV) {
        this.nazwa = nazwa;
        // The type is recorded as the primitive byte.class rather than the array class, so getTyp
        // returns byte.class and toString prints typ=byte for these settings.
        this.typ = byte.class;
        this.defaultValueString = null;
        this.defaultValueInteger = null;
        this.defaultValueBigDecimal = null;
        this.defaultValueBoolean = null;
        this.defaultValueDate = null;
        this.defaultValueSlownik = null;
        this.defaultValueByte = defaultV;
        AbstractStaleSystemowe.register(this);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getName());
        sb.append("[nazwa=");
        sb.append(nazwa);
        sb.append(";typ=");
        sb.append(typ.getName());
        sb.append(']');
        return sb.toString();
    }

    /**
     * The getters are final, so subclasses can't override how the name, type and defaults are
     * reported.
     */
    public final String getNazwa() {
        return nazwa;
    }

    public final Class<?> getTyp() {
        return typ;
    }

    public final String getDefaultString() {
        return defaultValueString;
    }

    public final Integer getDefaultInteger() {
        return defaultValueInteger;
    }

    public final BigDecimal getDefaultBigDecimal() {
        return defaultValueBigDecimal;
    }

    public final Boolean getDefaultBoolean() {
        return defaultValueBoolean;
    }

    public final Date getDefaultDate() {
        return defaultValueDate;
    }

    public final ISlownikEntry getDefaultSlownik() {
        return defaultValueSlownik;
    }

    /**
     * Returns the same array reference the constructor received, so changing its contents changes
     * the default that every caller sees.
     */
    public final byte[] getDefaultByte() {
        return defaultValueByte;
    }

    /**
     * Subclasses decide how each overload stores v for the context dd; nothing here checks that
     * the overload used matches typ.
     */
    public abstract void setValue(IRxDataLoginZad dd, String v);

    public abstract void setValue(IRxDataLoginZad dd, Integer v);

    public abstract void setValue(IRxDataLoginZad dd, BigDecimal v);

    public abstract void setValue(IRxDataLoginZad dd, Boolean v);

    public abstract void setValue(IRxDataLoginZad dd, Date v);

    public abstract void setValue(IRxDataLoginZad dd, ISlownikEntry v);

    public abstract void setValue(IRxDataLoginZad dd, byte[] v);

    /**
     * Counterparts of setValue that read the value held for dd; as with setValue, matching against
     * typ is left to the subclass.
     */
    public abstract String asString(IRxDataLoginZad dd);

    public abstract Integer asInteger(IRxDataLoginZad dd);

    public abstract BigDecimal asBigDecimal(IRxDataLoginZad dd);

    public abstract Boolean asBoolean(IRxDataLoginZad dd);

    public abstract Date asDate(IRxDataLoginZad dd);

    public abstract ISlownikEntry asSlownik(IRxDataLoginZad dd);

    public abstract byte[] asByte(IRxDataLoginZad dd);

    public abstract boolean isInited(IRxDataLoginZad dd);
}
