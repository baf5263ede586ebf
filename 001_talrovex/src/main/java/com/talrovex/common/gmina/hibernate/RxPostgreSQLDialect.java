package com.talrovex.common.gmina.hibernate;

import java.sql.Types;

import org.hibernate.dialect.PostgreSQLDialect;

/**
 * Booleans are stored as numeric(1), and dates and times all use timestamp. Reading these JDBC
 * types goes through the local date and time types and the XML type.
 */
public class RxPostgreSQLDialect extends PostgreSQLDialect {
    public RxPostgreSQLDialect() {
        registerColumnType( Types.BOOLEAN, "numeric(1)" );
        registerColumnType( Types.BIT, "numeric(1)" );

        registerColumnType( Types.DATE, "timestamp" );

        registerHibernateType(Types.DATE, RxHibernateTypes.LOCALDATE.getName());

        registerColumnType( Types.TIME, "timestamp" );
        
        registerHibernateType(Types.TIME, RxHibernateTypes.LOCALTIME.getName());
        
        registerColumnType( Types.TIMESTAMP, "timestamp" );
        
        registerHibernateType(Types.TIMESTAMP, RxHibernateTypes.LOCALDATETIME.getName());
        
        registerColumnType( Types.SQLXML, "xml" );
        
        registerHibernateType(Types.SQLXML, RxHibernateTypes.XML_DOCUMENT.getName());
    }
}
