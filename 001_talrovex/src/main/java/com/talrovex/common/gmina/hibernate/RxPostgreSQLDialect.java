package com.talrovex.common.gmina.hibernate;

import java.sql.Types;

import org.hibernate.dialect.PostgreSQLDialect;

/**
 * Booleans keep PostgreSQL's boolean (as the updates create them), and dates and times all use
 * timestamp. Reading these JDBC types goes through the local date and time types and the XML type.
 */
public class RxPostgreSQLDialect extends PostgreSQLDialect {
    public RxPostgreSQLDialect() {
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
