/*
 * Maps a FlagArray to one VARCHAR column for Hibernate, storing each flag in ascending order
 * followed by a semicolon, so flags {1,3} are written as "1;3;". Reading splits that text back
 * into flags. Snapshots and cached copies are rebuilt flag by flag through deepCopy, so they share
 * no set with the entity.
 */
package com.talrovex.common.share.persistence;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * <p>
 * Niestandardowy typ bazodanowy w Hibernate operujący na obiekcie {@code FlagArray}.
 * </p>
 */
public class FlagArrayUserType implements UserType, Serializable {

	private static final long serialVersionUID = -3359272341242227258L;

	private static final int[] SQL_TYPES = {
		Types.VARCHAR
	};

	public int[] sqlTypes() {
		return SQL_TYPES;
	}

	public Class<?> returnedClass() {
		return FlagArray.class;
	}

	/**
	 * Being mutable, the value is snapshotted with deepCopy, and Hibernate compares the snapshot
	 * with the current value to detect changes.
	 */
	public boolean isMutable() {
		return true;
	}

	public Object deepCopy(Object value) {
		FlagArray src = (FlagArray) value;
		FlagArray dst = null;
		if (src != null) {
			dst = new FlagArray();
			dst.setAllFlags(src.allFlags());
		}
		return dst;
	}

	public boolean equals(Object x, Object y) {
		if (x == y) return true;
		if (x != null && y != null) {
			return x.equals(y);
		}
		return false;
	}
	
	public Object nullSafeGet(ResultSet resultSet,
	                            String[] names,
	                            Object owner)
	            throws HibernateException, SQLException {
		
	    // A NULL column yields an empty FlagArray, not null, so a null written by nullSafeSet
	    // reads back as an empty array.
	    FlagArray f = new FlagArray();
        String strValue = resultSet.getString(names[0]);
        if (strValue != null) {
            String[] values = strValue.trim().split(";");

            for (String v : values) {
                // Skips empty pieces, such as the single piece from blank text; a piece that is
                // not an integer makes Integer.parseInt throw NumberFormatException.
                if (v.length() > 0) {
                    f.setFlag(Integer.parseInt(v));
                }
            }
        }
        return f;
	}

	public void nullSafeSet(PreparedStatement statement,
	                            Object value,
	                            int index)
	            throws HibernateException, SQLException {
	    if (value == null) {
	        statement.setNull(index, Types.VARCHAR);
	    }
	    else {
	        FlagArray f = (FlagArray)value;
	        StringBuffer buff = new StringBuffer();
	        for (int i : f.allFlags()) {
	        	buff.append(i);
	        	buff.append(";");
	        }
	        statement.setString(index, buff.toString());
	    }
	}
	
	/**
	 * Returns a separate copy for the cache, so later changes to the entity do not alter it.
	 */
	public Serializable disassemble(Object value) throws HibernateException {
		return (Serializable)deepCopy(value);
	}

	public Object assemble(Serializable cached, Object owner)
			throws HibernateException {
		return deepCopy(cached);
	}

	public Object replace(Object original, Object target, Object owner)
			throws HibernateException {
		// Hands back the original instance itself rather than a copy.
		return original;
	}

	public int hashCode(Object value) throws HibernateException {
		// Delegates to the value's own hashCode, so a null value throws NullPointerException.
		return value.hashCode();
	}

}
