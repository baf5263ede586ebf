package com.talrovex.common.share;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.spring.IRxDataLoginZad;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stała systemowa, inicjowana i dostępna osobno dla kolejnych zadań DWR
 */
public class StSysZad extends AbstractStSys {
    /**
     * This map is keyed by task name only, so all users share one value per task. A null task is
     * stored under the empty string.
     */
    protected final Map<String, Boolean> inited = new HashMap<>();
    /**
     * A task with no entry here is writable.
     */
    protected final Map<String, Boolean> readOnly = new HashMap<>();

    // poniższe tylko jedno z nich wykorzystane
    protected final Map<String, String> valueString = new HashMap<>();
    /**
     * Only the map matching typ is ever written, because the setters reject any other type.
     */
    protected final Map<String, Integer> valueInteger = new HashMap<>();
    protected final Map<String, BigDecimal> valueBigDecimal = new HashMap<>();
    protected final Map<String, Boolean> valueBoolean = new HashMap<>();
    protected final Map<String, Date> valueDate = new HashMap<>();
    protected final Map<String, ISlownikEntry> valueSlownik = new HashMap<>();
    protected final Map<String, byte[]> valueByte = new HashMap<>();


    /**
     * Lets subclasses fix the type without supplying a default value.
     */
    protected StSysZad(String nazwa, Class<?> typ) {
        super(nazwa, typ);
    }

    /**
     * The type of the default argument fixes typ, and typ decides which accessors may be used.
     */
    public StSysZad(String nazwa, String defaultValue) {
        super(nazwa, defaultValue);
    }

    public StSysZad(String nazwa, Integer defaultValue) {
        super(nazwa, defaultValue);
    }

    public StSysZad(String nazwa, BigDecimal defaultValue) {
        super(nazwa, defaultValue);
    }

    public StSysZad(String nazwa, Boolean defaultValue) {
        super(nazwa, defaultValue);
    }

    public StSysZad(String nazwa, Date defaultValue) {
        super(nazwa, defaultValue);
    }

    public StSysZad(String nazwa, ISlownikEntry defaultValue) {
        super(nazwa, defaultValue);
    }

    public StSysZad(String nazwa, byte[] defaultValue) {
        super(nazwa, defaultValue);
    }

    /**
     * Czy stała systemowa ma już przypisaną wartość
     * @param zad Nazwa zadania DWR
     * @return
     */
    public final synchronized boolean isInited(String zad) {
        // A null task is folded to the empty string, so null and the empty string share one slot.
        // This must match the folding done in every other method.
        if (zad == null) zad = "";
        Boolean tmp = inited.get(zad);
        return (tmp == null) ? false : tmp.booleanValue();
    }

    /**
     * Ustawianie z jaką wartością stała systemowa ma wejść w tryb ReadOnly
     * @param zad Nazwa zadania DWR
     * @param readOnly
     */
    public final synchronized void setReadOnly(String zad, boolean readOnly) {
        if (zad == null) zad = "";
        // The flag may be set before any value exists. Such a task can then never be written, and
        // its getters keep returning the default.
        this.readOnly.put(zad, readOnly);
    }

    /**
     * @param zad Nazwa zadania DWR
     * @return Wartość znacznika odczytu
     */
    public final synchronized boolean getReadOnly(String zad) {
        if (zad == null) zad = "";
        Boolean tmp = readOnly.get(zad);
        return (tmp == null) ? false : tmp.booleanValue();
    }

    /**
     * Ustawia wartość stałej systemowej
     * @param zad Nazwa zadania DWR
     * @param value Wartość
     */
    public final synchronized void setValue(String zad, String value) {
        if (zad == null) zad = "";
        // The read-only check comes first, so on a locked task it wins over a type mismatch.
        if (getReadOnly(zad)) {
            throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
        }
        if (typ != String.class) throw new RuntimeException("Nieprawidłowy typ stałej");
        // The value is stored before inited is marked. A stored null counts as set and is later
        // returned instead of the default.
        valueString.put(zad, value);
        inited.put(zad, true);
    }

    /**
     * Ustawia wartość stałej systemowej
     * @param zad Nazwa zadania DWR
     * @param value Wartość
     */
    public synchronized void setValue(String zad, Integer value) {
        if (zad == null) zad = "";
        if (getReadOnly(zad)) {
            throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
        }
        if (typ != Integer.class) throw new RuntimeException("Nieprawidłowy typ stałej");
        valueInteger.put(zad, value);
        inited.put(zad, true);
    }

    /**
     * Ustawia wartość stałej systemowej
     * @param zad Nazwa zadania DWR
     * @param value Wartość
     */
    public final synchronized void setValue(String zad, BigDecimal value) {
        if (zad == null) zad = "";
        if (getReadOnly(zad)) {
            throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
        }
        if (typ != BigDecimal.class) throw new RuntimeException("Nieprawidłowy typ stałej");
        valueBigDecimal.put(zad, value);
        inited.put(zad, true);
    }

    /**
     * Ustawia wartość stałej systemowej
     * @param zad Nazwa zadania DWR
     * @param value Wartość
     */
    public final synchronized void setValue(String zad, Boolean value) {
        if (zad == null) zad = "";
        if (getReadOnly(zad)) {
            throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
        }
        if (typ != Boolean.class) throw new RuntimeException("Nieprawidłowy typ stałej");
        valueBoolean.put(zad, value);
        inited.put(zad, true);
    }

    /**
     * Ustawia wartość stałej systemowej
     * @param zad Nazwa zadania DWR
     * @param value Wartość
     */
    public final synchronized void setValue(String zad, Date value) {
        if (zad == null) zad = "";
        if (getReadOnly(zad)) {
            throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
        }
        if (typ != Date.class) throw new RuntimeException("Nieprawidłowy typ stałej");
        valueDate.put(zad, value);
        inited.put(zad, true);
    }

    /**
     * Ustawia wartość stałej systemowej
     * @param zad Nazwa zadania DWR
     * @param value Wartość
     */
    public final synchronized void setValue(String zad, ISlownikEntry value) {
        if (zad == null) zad = "";
        if (getReadOnly(zad)) {
            throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
        }
        if (typ != ISlownikEntry.class)
            throw new RuntimeException("Nieprawidłowy typ stałej");
        valueSlownik.put(zad, value);
        inited.put(zad, true);
    }

    /**
     * Ustawia wartość stałej systemowej
     * @param zad Nazwa zadania DWR
     * @param value Wartość
     */
    public final synchronized void setValue(String zad, byte[] value) {
        if (zad == null) zad = "";
        if (getReadOnly(zad)) {
            throw new RuntimeException("Próba ustawienia wartości stałej przeznaczonej tylko do odczytu");
        }
        // This setter compares typ with byte.class, which matches the check in asByte.
        if (typ != byte.class)
            throw new RuntimeException("Nieprawidłowy typ stałej");
        valueByte.put(zad, value);
        inited.put(zad, true);
    }

    /**
     * Zwraca wartość stałej systemowej
     * @param zad Nazwa zadania DWR
     * @return Wartość
     */
    public final synchronized String asString(String zad) {
        if (zad == null) zad = "";
        // The type is checked before inited, so the wrong getter throws even when the task has no
        // value yet.
        if (typ != String.class)
            throw new RuntimeException("Nieprawidłowy typ stałej");
        // The default applies only until the first setValue for this task. After that, the stored
        // value is returned, even when it is null.
        if (isInited(zad)) {
            return valueString.get(zad);
        }
        return defaultValueString;
    }

    /**
     * Zwraca wartość stałej systemowej
     * @param zad Nazwa zadania DWR
     * @return Wartość
     */
    public synchronized Integer asInteger(String zad) {
        if (zad == null) zad = "";
        if (typ != Integer.class)
            throw new RuntimeException("Nieprawidłowy typ stałej");
        if (isInited(zad)) {
            return valueInteger.get(zad);
        }
        return defaultValueInteger;
    }

    /**
     * Zwraca wartość stałej systemowej
     * @param zad Nazwa zadania DWR
     * @return Wartość
     */
    public final synchronized BigDecimal asBigDecimal(String zad) {
        if (zad == null) zad = "";
        if (typ != BigDecimal.class)
            throw new RuntimeException("Nieprawidłowy typ stałej");
        if (isInited(zad)) {
            return valueBigDecimal.get(zad);
        }
        return defaultValueBigDecimal;
    }

    /**
     * Zwraca wartość stałej systemowej
     * @param zad Nazwa zadania DWR
     * @return Wartość
     */
    public final synchronized Boolean asBoolean(String zad) {
        if (zad == null) zad = "";
        if (typ != Boolean.class)
            throw new RuntimeException("Nieprawidłowy typ stałej");
        if (isInited(zad)) {
            return valueBoolean.get(zad);
        }
        return defaultValueBoolean;
    }

    /**
     * Zwraca wartość stałej systemowej
     * @param zad Nazwa zadania DWR
     * @return Wartość
     */
    public final synchronized Date asDate(String zad) {
        if (zad == null) zad = "";
        if (typ != Date.class)
            throw new RuntimeException("Nieprawidłowy typ stałej");
        if (isInited(zad)) {
            return valueDate.get(zad);
        }
        return defaultValueDate;
    }

    /**
     * Zwraca wartość stałej systemowej
     * @param zad Nazwa zadania DWR
     * @return Wartość
     */
    public final synchronized ISlownikEntry asSlownik(String zad) {
        if (zad == null) zad = "";
        if (typ != ISlownikEntry.class)
            throw new RuntimeException("Nieprawidłowy typ stałej");
        if (isInited(zad)) {
            return valueSlownik.get(zad);
        }
        return defaultValueSlownik;
    }

    /**
     * Zwraca wartość stałej systemowej
     * @param zad Nazwa zadania DWR
     * @return Wartość
     */
    public final synchronized byte[] asByte(String zad) {
        if (zad == null) zad = "";
        if (typ != byte.class)
            throw new RuntimeException("Nieprawidłowy typ stałej");
        if (isInited(zad)) {
            return valueByte.get(zad);
        }
        return defaultValueByte;
    }


    /**
     * These overloads use only the task from the context and ignore the login, so every user
     * shares the per-task value.
     */
    @Override
    public final String asString(IRxDataLoginZad system) {
        return asString(system.fileGetZadanie());
    }

    @Override
    public final Integer asInteger(IRxDataLoginZad system) {
        return asInteger(system.fileGetZadanie());
    }

    @Override
    public final BigDecimal asBigDecimal(IRxDataLoginZad system) {
        return asBigDecimal(system.fileGetZadanie());
    }

    @Override
    public final Boolean asBoolean(IRxDataLoginZad system) {
        return asBoolean(system.fileGetZadanie());
    }

    @Override
    public final Date asDate(IRxDataLoginZad system) {
        return asDate(system.fileGetZadanie());
    }

    @Override
    public final ISlownikEntry asSlownik(IRxDataLoginZad system) {
        return asSlownik(system.fileGetZadanie());
    }

    @Override
    public byte[] asByte(IRxDataLoginZad system) {
        return asByte(system.fileGetZadanie());
    }

    @Override
    public final boolean isInited(IRxDataLoginZad system) {
        return isInited(system.fileGetZadanie());
    }

    @Override
    public final void setValue(IRxDataLoginZad system, String value) {
        setValue(system.fileGetZadanie(), value);
    }

    @Override
    public final void setValue(IRxDataLoginZad system, Integer value) {
        setValue(system.fileGetZadanie(), value);
    }

    @Override
    public final void setValue(IRxDataLoginZad system, BigDecimal value) {
        setValue(system.fileGetZadanie(), value);
    }

    @Override
    public final void setValue(IRxDataLoginZad system, Boolean value) {
        setValue(system.fileGetZadanie(), value);
    }

    @Override
    public final void setValue(IRxDataLoginZad system, Date value) {
        setValue(system.fileGetZadanie(), value);
    }

    @Override
    public final void setValue(IRxDataLoginZad system, ISlownikEntry value) {
        setValue(system.fileGetZadanie(), value);
    }

    @Override
    public void setValue(IRxDataLoginZad system, byte[] value) {
        setValue(system.fileGetZadanie(), value);
    }
}
