/*
 * Maps a SQL DATE column to LocalDate through java.sql.Date. Reads turn NULL into null, writes
 * turn null into SQL NULL, and read errors are logged and rethrown. The text form is a two-digit
 * day, the full month name and the year. The month name follows the JVM default locale, so text
 * written under one locale may fail to parse under another.
 */
package com.talrovex.common.gmina.hibernate;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.hibernate.HibernateException;

public class LocalDateType extends JavaTimeType<LocalDate> {
    /**
     * The pattern is built without an explicit locale, so MMMM writes and expects month names in
     * the default locale's language.
     */
    private static final DateTimeFormatter HIBERNATE_DATE_FORMAT = DateTimeFormatter.ofPattern("dd MMMM yyyy");

    @Override
    public Class<@NonNull LocalDate> returnedClass() {
        return LocalDate.class;
    }

    @Override
    public @Nullable LocalDate nullSafeGet(ResultSet rs, String[] names, Object owner)
            throws HibernateException, SQLException {
        try {
            final Date date = rs.getDate(names[0]);
            // Also checks wasNull in case the driver reports NULL without returning null.
            if (date == null || rs.wasNull()) return null;
            return date.toLocalDate();
        } catch (RuntimeException | SQLException e) {
            log.info("could not read column value from result set: " + names[0] + "; " + e.getMessage());
            throw e;
        }
    }

    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException {
        if (value == null) {
            st.setNull(index, Types.DATE);
        } else {
            st.setDate(index, Date.valueOf((LocalDate) value));
        }
    }

    @Override
    public int[] sqlTypes() {
        return new int[] { Types.DATE };
    }

    @Override
    public String toXMLString(Object value) {
        return HIBERNATE_DATE_FORMAT.format((LocalDate) value);
    }

    @Override
    public String objectToSQLString(Object value) {
        final LocalDate localDate = (LocalDate) value;
        // Date.toString yields the yyyy-mm-dd form, and the quotes make it a SQL string literal.
        return '\'' + Date.valueOf(localDate).toString() + '\'';
    }

    @Override
    public LocalDate fromXMLString(String xmlValue) {
        try {
            // A text that does not match the day, month-name and year pattern is rethrown as a
            // HibernateException that keeps the parse error as its cause.
            return LocalDate.parse(xmlValue, HIBERNATE_DATE_FORMAT);
        } catch (final DateTimeParseException pe) {
            throw new HibernateException("could not parse XML", pe);
        }
    }
}
