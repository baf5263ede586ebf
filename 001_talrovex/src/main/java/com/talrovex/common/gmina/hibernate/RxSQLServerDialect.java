/*
 * Adjusts Hibernate's SQL Server dialect in its constructor. Booleans and bits map to numeric(1),
 * all date and time JDBC types to datetime, and character types to their Unicode n-forms. Date,
 * time and timestamp columns read back through the local date and time types, and SQLXML columns
 * through the XML document type.
 */
package com.talrovex.common.gmina.hibernate;

import java.sql.Types;

import org.hibernate.dialect.SQLServerDialect;

public class RxSQLServerDialect extends SQLServerDialect {
    public RxSQLServerDialect() {
        registerColumnType( Types.BOOLEAN, "numeric(1)" );
        registerColumnType( Types.BIT, "numeric(1)" );
        registerColumnType( Types.BIGINT, "bigint" );

        registerColumnType( Types.DATE, "datetime" );

        registerHibernateType(Types.DATE, RxHibernateTypes.LOCALDATE.getName());

        registerColumnType( Types.TIME, "datetime" );
        
        registerHibernateType(Types.TIME, RxHibernateTypes.LOCALTIME.getName());
        
        registerColumnType( Types.TIMESTAMP, "datetime" );
        
        registerHibernateType(Types.TIMESTAMP, RxHibernateTypes.LOCALDATETIME.getName());
        
        registerColumnType( Types.CHAR, "nchar(1)" );
        registerHibernateType(Types.NCHAR, RxHibernateTypes.CHARACTER.getName());

        // Hibernate replaces $l with the column length.
        registerColumnType( Types.VARCHAR, "nvarchar($l)" );

        registerHibernateType(Types.NVARCHAR, RxHibernateTypes.STRING.getName());

        registerHibernateType(Types.LONGVARCHAR, RxHibernateTypes.TEXT.getName());
        registerHibernateType(Types.LONGNVARCHAR, RxHibernateTypes.TEXT.getName());
        
        registerColumnType( Types.CLOB, "nvarchar(max)" );
        
        registerColumnType( Types.SQLXML, "xml" );
        
        registerHibernateType(Types.SQLXML, RxHibernateTypes.XML_DOCUMENT.getName());
    }
}
