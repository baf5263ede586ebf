/*
 * Maps a SQL TIME column to LocalTime through java.sql.Time. Reads turn NULL into null, writes
 * turn null into SQL NULL, and read errors are logged and rethrown. Both the text form and the
 * JDBC conversion keep whole seconds only, so sub-second parts are lost when a value is stored or
 * written as text.
 */
package com.talrovex.common.gmina.hibernate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.hibernate.HibernateException;

public class LocalTimeType extends JavaTimeType<LocalTime> {
    /**
     * Hours run 00 to 23, and the text has no fractional seconds.
     */
    private static final DateTimeFormatter HIBERNATE_DATE_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");

    @Override
    public Class<@NonNull LocalTime> returnedClass() {
        return LocalTime.class;
    }

    @Override
    public @Nullable LocalTime nullSafeGet(ResultSet rs, String[] names, Object owner)
            throws HibernateException, SQLException {
        try {
            final Time time = rs.getTime(names[0]);
            // Also checks wasNull in case the driver reports NULL without returning null.
            if (time == null || rs.wasNull()) return null;
            return time.toLocalTime();
        } catch (RuntimeException | SQLException e) {
            log.info("could not read column value from result set: " + names[0] + "; " + e.getMessage());
            throw e;
        }
    }

    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException {
        if (value == null) {
            st.setNull(index, Types.TIME);
        } else {
            // Time.valueOf drops the nanoseconds, so 10:15:30.5 is stored as 10:15:30.
            st.setTime(index, Time.valueOf((LocalTime) value));
        }
    }

    @Override
    public int[] sqlTypes() {
        return new int[] { Types.TIME };
    }

    @Override
    public String toXMLString(Object value) {
        return HIBERNATE_DATE_FORMAT.format((LocalTime) value);
    }

    @Override
    public String objectToSQLString(Object value) {
        final LocalTime localTime = (LocalTime) value;
        // Quoted hh:mm:ss literal, again without fractional seconds.
        return '\'' + Time.valueOf(localTime).toString() + '\'';
    }

    @Override
    public LocalTime fromXMLString(String xmlValue) {
        try {
            // Parsing needs exactly two-digit hours, minutes and seconds; a malformed text becomes
            // a HibernateException that keeps the parse error as its cause.
            return LocalTime.parse(xmlValue, HIBERNATE_DATE_FORMAT);
        } catch (final DateTimeParseException pe) {
            throw new HibernateException("could not parse XML", pe);
        }
    }
}
