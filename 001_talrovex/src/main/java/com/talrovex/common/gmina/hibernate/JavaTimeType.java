package com.talrovex.common.gmina.hibernate;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jdt.annotation.Nullable;
import org.hibernate.HibernateException;
import org.hibernate.usertype.EnhancedUserType;

/**
 * Baza typów użytkownika Hibernate dla niezmiennych typów java.time: równość i skrót wg wartości,
 * kopia i zapis w pamięci podręcznej to sama wartość.
 *
 * @param <T> mapowany typ java.time
 */
public abstract class JavaTimeType<T extends Serializable> implements EnhancedUserType {

    protected final Log log = LogFactory.getLog(getClass());

    @Override
    public abstract Class<T> returnedClass();

    @Override
    public boolean equals(@Nullable Object x, @Nullable Object y) throws HibernateException {
        // Accepts null on either side; two nulls are equal.
        return Objects.equals(x, y);
    }

    @Override
    public int hashCode(Object x) throws HibernateException {
        // Unlike equals, there is no null check here: a null x throws NullPointerException.
        return x.hashCode();
    }

    /** Wartości java.time są niezmienne, więc kopią jest ta sama wartość. */
    @Override
    public @Nullable Object deepCopy(@Nullable Object value) throws HibernateException {
        return value;
    }

    @Override
    public boolean isMutable() {
        return false;
    }

    @Override
    public @Nullable Serializable disassemble(@Nullable Object value) throws HibernateException {
        // The cached form is the value itself. The cast holds for values of T, which extends
        // Serializable, and null passes through.
        return (Serializable) value;
    }

    @Override
    public @Nullable Object assemble(@Nullable Serializable cached, @Nullable Object owner) throws HibernateException {
        return cached;
    }

    @Override
    public @Nullable Object replace(@Nullable Object original, @Nullable Object target, @Nullable Object owner) throws HibernateException {
        // The value is immutable, so the original is returned as is and target is never changed.
        return original;
    }
}
