package com.talrovex.common.share;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.spring.IRxDataLoginZad;
import com.talrovex.common.share.util.StrUtil;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.collections.map.MultiKeyMap;

/**
 * Stała systemowa, inicjowana i dostępna osobno dla każdego użytkownika i zadania DWR
 */
public class StSysUser extends AbstractStSys {
    /**
     * Per login and task pair, records whether a value has been set. It is kept apart from the
     * value maps so that an explicitly stored null still counts as set.
     */
    protected final MultiKeyMap inited = new MultiKeyMap();
    /**
     * Per login and task pair, records the read-only flag. A pair with no entry is writable.
     */
    protected final MultiKeyMap readOnly = new MultiKeyMap();

    // poniższe tylko jedno z nich wykorzystane
    protected final MultiKeyMap valueString = new MultiKeyMap();
    /**
     * Only the map matching typ is ever written, because every setter rejects any other type
     * before storing.
     */
    protected final MultiKeyMap valueInteger = new MultiKeyMap();
    protected final MultiKeyMap valueBigDecimal = new MultiKeyMap();
    protected final MultiKeyMap valueBoolean = new MultiKeyMap();
    protected final MultiKeyMap valueDate = new MultiKeyMap();
    protected final MultiKeyMap valueSlownik = new MultiKeyMap();
    protected final MultiKeyMap valueByte = new MultiKeyMap();

    /**
     * Lets subclasses fix the type without supplying a default value.
     */
    protected StSysUser(String nazwa, Class<?> typ) {
        super(nazwa, typ);
    }

    /**
     * Each public constructor fixes typ through the type of its default argument. That type then
     * decides which setter and getter pair may be used.
     */
    public StSysUser(String nazwa, String defaultValue) {
        super(nazwa, defaultValue);
    }

    public StSysUser(String nazwa, Integer defaultValue) {
        super(nazwa, defaultValue);
    }

    public StSysUser(String nazwa, BigDecimal defaultValue) {
        super(nazwa, defaultValue);
    }

    public StSysUser(String nazwa, Boolean defaultValue) {
        super(nazwa, defaultValue);
    }

    public StSysUser(String nazwa, Date defaultValue) {
        super(nazwa, defaultValue);
    }

    public StSysUser(String nazwa, ISlownikEntry defaultValue) {
        super(nazwa, defaultValue);
    }

    public StSysUser(String nazwa, byte[] defaultValue) {
        super(nazwa, defaultValue);
    }

    /**
     * Czy stała systemowa ma już przypisaną wartość
     * @param login Nazwa zalogowanego użytkownika
     * @param zad Nazwa zadania DWR
     * @return
     */
    public final synchronized boolean isInited(String login, String zad) {
        String key1 = getKey1(login);
        String key2 = getKey2(zad);
        // A missing entry means never set, and it is reported as false.
        Boolean tmp = (Boolean) inited.get(key1, key2);
        return (tmp == null) ? false : tmp.booleanValue();
    }

    /**
     * Ustawianie z jaką wartością stała systemowa ma wejść w tryb ReadOnly
     * @param login Nazwa zalogowanego użytkownika
     * @param zad Nazwa zadania DWR
     * @param readOnly
     */
    public final synchronized void setReadOnly(String login, String zad, boolean readOnly) {
        // Both parts of the key go through getKey1 and getKey2, so every method looks up the same
        // normalised key for the same login and task.
        String key1 = getKey1(login);
        String key2 = getKey2(zad);
        // The flag may be set before any value exists. A pair locked that way can never be
        // written, so its getters keep returning the default.
        this.readOnly.put(key1, key2, readOnly);
    }

    /**
     * @param login Nazwa zalogowanego użytkownika
     * @param zad Nazwa zadania DWR
     * @return Wartość znacznika odczytu
     */
    public final synchronized boolean getReadOnly(String login, String zad) {
        String key1 = getKey1(login);
        String key2 = getKey2(zad);
        // Pairs with no flag are writable by default.
        Boolean tmp = (Boolean) readOnly.get(key1, key2);
        return (tmp == null) ? false : tmp.booleanValue();
    }

    /**
     * Ustawia wartość stałej systemowej
     * @param login Nazwa zalogowanego użytkownika
     * @param zad Nazwa zadania DWR
     * @param value Wartość
     */
    public final synchronized void setValue(String login, String zad, String value) {
        String key1 = getKey1(login);
        String key2 = getKey2(zad);
        // The read-only check runs before the type check, so a locked pair reports the read-only
        // error even when the type is also wrong. The keys are already normalised and are
        // normalised again inside getReadOnly, so the lookup uses the same key.
        if (getReadOnly(key1, key2)) {
            throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
        }
        if (typ != String.class) throw new RuntimeException("Nieprawidłowy typ stałej");
        // The value is stored before inited is marked. A null value is stored as is and is later
        // returned instead of the default.
        valueString.put(key1, key2, value);
        inited.put(key1, key2, Boolean.TRUE);
    }

    /**
     * Ustawia wartość stałej systemowej
     * @param login Nazwa zalogowanego użytkownika
     * @param zad Nazwa zadania DWR
     * @param value Wartość
     */
    public synchronized void setValue(String login, String zad, Integer value) {
        // This overload and the byte[] overload are not final, so subclasses may replace them.
        String key1 = getKey1(login);
        String key2 = getKey2(zad);
        if (getReadOnly(key1, key2)) {
            throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
        }
        if (typ != Integer.class) throw new RuntimeException("Nieprawidłowy typ stałej");
        valueInteger.put(key1, key2, value);
        inited.put(key1, key2, Boolean.TRUE);
    }

    /**
     * Ustawia wartość stałej systemowej
     * @param login Nazwa zalogowanego użytkownika
     * @param zad Nazwa zadania DWR
     * @param value Wartość
     */
    public final synchronized void setValue(String login, String zad, BigDecimal value) {
        String key1 = getKey1(login);
        String key2 = getKey2(zad);
        if (getReadOnly(key1, key2)) {
            throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
        }
        if (typ != BigDecimal.class) throw new RuntimeException("Nieprawidłowy typ stałej");
        valueBigDecimal.put(key1, key2, value);
        inited.put(key1, key2, Boolean.TRUE);
    }

    /**
     * Ustawia wartość stałej systemowej
     * @param login Nazwa zalogowanego użytkownika
     * @param zad Nazwa zadania DWR
     * @param value Wartość
     */
    public final synchronized void setValue(String login, String zad, Boolean value) {
        String key1 = getKey1(login);
        String key2 = getKey2(zad);
        if (getReadOnly(key1, key2)) {
            throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
        }
        if (typ != Boolean.class) throw new RuntimeException("Nieprawidłowy typ stałej");
        valueBoolean.put(key1, key2, value);
        inited.put(key1, key2, Boolean.TRUE);
    }

    /**
     * Ustawia wartość stałej systemowej
     * @param login Nazwa zalogowanego użytkownika
     * @param zad Nazwa zadania DWR
     * @param value Wartość
     */
    public final synchronized void setValue(String login, String zad, Date value) {
        String key1 = getKey1(login);
        String key2 = getKey2(zad);
        if (getReadOnly(key1, key2)) {
            throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
        }
        if (typ != Date.class) throw new RuntimeException("Nieprawidłowy typ stałej");
        valueDate.put(key1, key2, value);
        inited.put(key1, key2, Boolean.TRUE);
    }

    /**
     * Ustawia wartość stałej systemowej
     * @param login Nazwa zalogowanego użytkownika
     * @param zad Nazwa zadania DWR
     * @param value Wartość
     */
    public final synchronized void setValue(String login, String zad, ISlownikEntry value) {
        String key1 = getKey1(login);
        String key2 = getKey2(zad);
        if (getReadOnly(key1, key2)) {
            throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
        }
        if (typ != ISlownikEntry.class)
            throw new RuntimeException("Nieprawidłowy typ stałej");
        valueSlownik.put(key1, key2, value);
        inited.put(key1, key2, Boolean.TRUE);
    }

    /**
     * Ustawia wartość stałej systemowej
     * @param login Nazwa zalogowanego użytkownika
     * @param zad Nazwa zadania DWR
     * @param value Wartość
     */
    public synchronized void setValue(String login, String zad, byte[] value) {
        String key1 = getKey1(login);
        String key2 = getKey2(zad);
        if (getReadOnly(key1, key2)) {
            throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
        }
        // This setter compares typ with byte.class, and asByte uses the same comparison, so the
        // two always accept the same constants.
        if (typ != byte.class)
            throw new RuntimeException("Nieprawidłowy typ stałej");
        valueByte.put(key1, key2, value);
        inited.put(key1, key2, Boolean.TRUE);
    }

    /**
     * Zwraca wartość stałej systemowej
     * @param login Nazwa zalogowanego użytkownika
     * @param zad Nazwa zadania DWR
     * @return Wartość
     */
    public final synchronized String asString(String login, String zad) {
        String key1 = getKey1(login);
        String key2 = getKey2(zad);
        // The type is checked before the inited lookup, so a mismatched getter throws even for a
        // pair that was never set.
        if (typ != String.class)
            throw new RuntimeException("Nieprawidłowy typ stałej");
        // The default is returned only while the pair has never been set. Once a value is stored,
        // even null, the default is no longer used for that pair.
        if (isInited(key1, key2)) {
            return (String) valueString.get(key1, key2);
        }
        return defaultValueString;
    }

    /**
     * Zwraca wartość stałej systemowej
     * @param login Nazwa zalogowanego użytkownika
     * @param zad Nazwa zadania DWR
     * @return Wartość
     */
    public synchronized Integer asInteger(String login, String zad) {
        String key1 = getKey1(login);
        String key2 = getKey2(zad);
        if (typ != Integer.class)
            throw new RuntimeException("Nieprawidłowy typ stałej");
        if (isInited(key1, key2)) {
            return (Integer) valueInteger.get(key1, key2);
        }
        return defaultValueInteger;
    }

    /**
     * Zwraca wartość stałej systemowej
     * @param login Nazwa zalogowanego użytkownika
     * @param zad Nazwa zadania DWR
     * @return Wartość
     */
    public final synchronized BigDecimal asBigDecimal(String login, String zad) {
        String key1 = getKey1(login);
        String key2 = getKey2(zad);
        if (typ != BigDecimal.class)
            throw new RuntimeException("Nieprawidłowy typ stałej");
        if (isInited(key1, key2)) {
            return (BigDecimal) valueBigDecimal.get(key1, key2);
        }
        return defaultValueBigDecimal;
    }

    /**
     * Zwraca wartość stałej systemowej
     * @param login Nazwa zalogowanego użytkownika
     * @param zad Nazwa zadania DWR
     * @return Wartość
     */
    public final synchronized Boolean asBoolean(String login, String zad) {
        String key1 = getKey1(login);
        String key2 = getKey2(zad);
        if (typ != Boolean.class)
            throw new RuntimeException("Nieprawidłowy typ stałej");
        if (isInited(key1, key2)) {
            return (Boolean) valueBoolean.get(key1, key2);
        }
        return defaultValueBoolean;
    }

    /**
     * Zwraca wartość stałej systemowej
     * @param login Nazwa zalogowanego użytkownika
     * @param zad Nazwa zadania DWR
     * @return Wartość
     */
    public final synchronized Date asDate(String login, String zad) {
        String key1 = getKey1(login);
        String key2 = getKey2(zad);
        if (typ != Date.class)
            throw new RuntimeException("Nieprawidłowy typ stałej");
        if (isInited(key1, key2)) {
            return (Date) valueDate.get(key1, key2);
        }
        return defaultValueDate;
    }

    /**
     * Zwraca wartość stałej systemowej
     * @param login Nazwa zalogowanego użytkownika
     * @param zad Nazwa zadania DWR
     * @return Wartość
     */
    public final synchronized ISlownikEntry asSlownik(String login, String zad) {
        String key1 = getKey1(login);
        String key2 = getKey2(zad);
        if (typ != ISlownikEntry.class)
            throw new RuntimeException("Nieprawidłowy typ stałej");
        if (isInited(key1, key2)) {
            return (ISlownikEntry) valueSlownik.get(key1, key2);
        }
        return defaultValueSlownik;
    }

    /**
     * Zwraca wartość stałej systemowej
     * @param login Nazwa zalogowanego użytkownika
     * @param zad Nazwa zadania DWR
     * @return Wartość
     */
    public final synchronized byte[] asByte(String login, String zad) {
        String key1 = getKey1(login);
        String key2 = getKey2(zad);
        if (typ != byte.class)
            throw new RuntimeException("Nieprawidłowy typ stałej");
        if (isInited(key1, key2)) {
            return (byte[]) valueByte.get(key1, key2);
        }
        return defaultValueByte;
    }

    /**
     * The overloads that take IRxDataLoginZad only pull the login and task from the context. All
     * rules live in the overloads that take a login and a task.
     */
    @Override
    public final String asString(IRxDataLoginZad system) {
        return asString(system.fileGetLogin(), system.fileGetZadanie());
    }

    @Override
    public final Integer asInteger(IRxDataLoginZad system) {
        return asInteger(system.fileGetLogin(), system.fileGetZadanie());
    }

    @Override
    public final BigDecimal asBigDecimal(IRxDataLoginZad system) {
        return asBigDecimal(system.fileGetLogin(), system.fileGetZadanie());
    }

    @Override
    public final Boolean asBoolean(IRxDataLoginZad system) {
        return asBoolean(system.fileGetLogin(), system.fileGetZadanie());
    }

    @Override
    public final Date asDate(IRxDataLoginZad system) {
        return asDate(system.fileGetLogin(), system.fileGetZadanie());
    }

    @Override
    public final ISlownikEntry asSlownik(IRxDataLoginZad system) {
        return asSlownik(system.fileGetLogin(), system.fileGetZadanie());
    }

    @Override
    public byte[] asByte(IRxDataLoginZad system) {
        return asByte(system.fileGetLogin(), system.fileGetZadanie());
    }

    @Override
    public final boolean isInited(IRxDataLoginZad system) {
        return isInited(system.fileGetLogin(), system.fileGetZadanie());
    }

    @Override
    public final void setValue(IRxDataLoginZad system, String value) {
        setValue(system.fileGetLogin(), system.fileGetZadanie(), value);
    }

    @Override
    public final void setValue(IRxDataLoginZad system, Integer value) {
        setValue(system.fileGetLogin(), system.fileGetZadanie(), value);
    }

    @Override
    public final void setValue(IRxDataLoginZad system, BigDecimal value) {
        setValue(system.fileGetLogin(), system.fileGetZadanie(), value);
    }

    @Override
    public final void setValue(IRxDataLoginZad system, Boolean value) {
        setValue(system.fileGetLogin(), system.fileGetZadanie(), value);
    }

    @Override
    public final void setValue(IRxDataLoginZad system, Date value) {
        setValue(system.fileGetLogin(), system.fileGetZadanie(), value);
    }

    @Override
    public final void setValue(IRxDataLoginZad system, ISlownikEntry value) {
        setValue(system.fileGetLogin(), system.fileGetZadanie(), value);
    }

    @Override
    public void setValue(IRxDataLoginZad system, byte[] value) {
        setValue(system.fileGetLogin(), system.fileGetZadanie(), value);
    }

    /**
     * Every key passes through StrUtil.toString, so all lookups use the same form for a given
     * login.
     */
    private static String getKey1(String login) {
        return StrUtil.toString(login);
    }

    private static String getKey2(String zadanie) {
        return StrUtil.toString(zadanie);
    }

    /**
     * Zwraca wartość stałej systemowej ustawioną dla użytkownika i zadania,
     * a gdy jej brak - wartość domyślną (początkową)
     *
     * @return wartość
     */
    public Object getDefaultValue(String login, String zadanie) {
        // An empty login skips the per-user lookup entirely and always yields the default, even if
        // a value was stored under that login.
        if (StrUtil.isNotEmpty(login) && isInited(login, zadanie)) {
            // The byte type has no branch here, so such constants fall through and yield null.
            if (typ == String.class)
                return asString(login, zadanie);
            else if (typ == Integer.class)
                return asInteger(login, zadanie);
            else if (typ == BigDecimal.class)
                return asBigDecimal(login, zadanie);
            else if (typ == Boolean.class)
                return asBoolean(login, zadanie);
            else if (typ == Date.class)
                return asDate(login, zadanie);
            else if (typ == ISlownikEntry .class)
                return asSlownik(login, zadanie);
        } else {
            // These getters return the initial default regardless of any per-user value.
            if (typ == String.class) {
                return getDefaultString();
            } else if (typ == Integer.class) {
                return getDefaultInteger();
            } else if (typ == BigDecimal.class) {
                return getDefaultBigDecimal();
            } else if (typ == Boolean.class) {
                return getDefaultBoolean();
            } else if (typ == Date.class) {
                return getDefaultDate();
            } else if (typ == ISlownikEntry.class) {
                return getDefaultSlownik();
            }
        }
        // This is reached for any typ not listed above, in both the set and the unset case.
        return null;
    }
}
