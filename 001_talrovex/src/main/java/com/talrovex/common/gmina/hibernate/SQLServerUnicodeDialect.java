/*
 * Makes Hibernate's SQL Server dialect store character and large text columns in Unicode n-types,
 * and read long varchar columns as text.
 */
package com.talrovex.common.gmina.hibernate;

import java.sql.Types;

import org.hibernate.Hibernate;
import org.hibernate.dialect.SQLServerDialect;

public class SQLServerUnicodeDialect extends SQLServerDialect {
    public SQLServerUnicodeDialect() {
        registerColumnType(Types.CHAR, "nchar(1)");
        registerColumnType(Types.VARCHAR, "nvarchar($l)");
        registerColumnType(Types.CLOB, "nvarchar(max)");
        registerHibernateType(Types.LONGVARCHAR, Hibernate.TEXT.getName());
    }
}
