/*
 * Maps a SQL TIMESTAMP column to LocalDateTime through java.sql.Timestamp. Reads turn NULL into
 * null, writes turn null into SQL NULL, and read errors are logged and rethrown. The text form
 * uses second precision, so fractional seconds are dropped when a value goes through toXMLString
 * and back.
 */
package com.talrovex.common.gmina.hibernate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.eclipse.jdt.annotation.NonNull;
import org.hibernate.HibernateException;

public class LocalDateTimeType extends JavaTimeType<LocalDateTime> {
    private static final DateTimeFormatter HIBERNATE_DATETIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public Class<@NonNull LocalDateTime> returnedClass() {
        return LocalDateTime.class;
    }

    @Override
    public LocalDateTime nullSafeGet(ResultSet rs, String[] names, Object owner)
            throws HibernateException, SQLException {
        try {
            final Timestamp timestamp = rs.getTimestamp(names[0]);
            // wasNull is checked as well, since some drivers report NULL that way instead of
            // returning null.
            if (timestamp == null || rs.wasNull()) return null;
            return timestamp.toLocalDateTime();
        } catch (RuntimeException | SQLException e) {
            log.info("could not read column value from result set: " + names[0] + "; " + e.getMessage());
            throw e;
        }
    }

    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException {
        if (value == null) {
            st.setNull(index, Types.TIMESTAMP);
        } else {
            // Timestamp.valueOf keeps the wall-clock fields as given, interpreted in the JVM
            // default time zone.
            st.setTimestamp(index, Timestamp.valueOf((LocalDateTime) value));
        }
    }

    @Override
    public int[] sqlTypes() {
        return new int[] { Types.TIMESTAMP };
    }

    @Override
    public String toXMLString(Object value) {
        return HIBERNATE_DATETIME_FORMAT.format((LocalDateTime) value);
    }

    @Override
    public String objectToSQLString(Object value) {
        final LocalDateTime localDateTime = (LocalDateTime) value;
        // Timestamp.toString always adds a fractional part, so a whole-second value is quoted with
        // a trailing ".0".
        return '\'' + Timestamp.valueOf(localDateTime).toString() + '\'';
    }

    @Override
    public LocalDateTime fromXMLString(String xmlValue) {
        // Accepts ISO form with a "T" as well as the space-separated form toXMLString writes.
        return LocalDateTime.parse(xmlValue.replace(' ', 'T'));
    }
}
