/*
 * Hibernate id generator that leaves the id to the database at insert time. generate only returns
 * the post-insert marker, and getInsertGeneratedIdentifierDelegate decides how the id is read
 * back. configure must run first, because it sets the sequence name and the helper generator that
 * the DDL methods cast and use. On SQL Server, ids come from an identity column and no sequence
 * DDL is produced. On other dialects, RxDelegate writes the sequence's next value into the id
 * column and then selects the sequence's current value to learn the id.
 */
package com.talrovex.common.gmina.hibernate;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.Oracle9Dialect;
import org.hibernate.dialect.SQLServerDialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.Configurable;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.id.IdentifierGeneratorFactory;
import org.hibernate.id.IdentityGenerator;
import org.hibernate.id.PersistentIdentifierGenerator;
import org.hibernate.id.PostInsertIdentityPersister;
import org.hibernate.id.SequenceGenerator;
import org.hibernate.id.insert.AbstractSelectingDelegate;
import org.hibernate.id.insert.IdentifierGeneratingInsert;
import org.hibernate.id.insert.InsertGeneratedIdentifierDelegate;
import org.hibernate.type.Type;

public final class CppIdentifierGenerator
        extends IdentityGenerator
        implements PersistentIdentifierGenerator, Configurable {
    
    /**
     * Used only to produce the sequence create and drop DDL; holds an IdentityGenerator on SQL
     * Server and a configured SequenceGenerator on every other dialect.
     */
    private IdentifierGenerator generator = null;
    private String seqName = null;
    
    @Override
    public Serializable generate(SessionImplementor session, Object object) throws HibernateException {
        // The marker tells Hibernate to run the insert first and get the id from the insert
        // delegate.
        return IdentifierGeneratorFactory.POST_INSERT_INDICATOR;
    }    
        
    @Override
    public void configure(Type type, Properties params, Dialect dialect) throws MappingException {
        // A missing "sequence" parameter fails the mapping at configuration time rather than at
        // the first insert.
        if (params.containsKey("sequence")) {
            seqName = params.getProperty("sequence");
            if (dialect instanceof SQLServerDialect) {
                generator = new IdentityGenerator();
            } else {
                // Gets the same parameters, so it reads the same sequence name that seqName holds.
                SequenceGenerator seqGenerator = new SequenceGenerator();
                seqGenerator.configure(type, params, dialect);
                generator = seqGenerator;
            }
        } else {
            throw new MappingException("CppIdentifierGenerator requires 'sequence' argument");
        }
    }
    
    public static class SqlServerDelegate extends IdentityGenerator.InsertSelectDelegate {
        public SqlServerDelegate(PostInsertIdentityPersister persister, Dialect dialect) {
            super(persister, dialect);
        }
        
        @Override
        protected PreparedStatement prepare(String insertSQL, SessionImplementor session) throws SQLException {
            return super.prepare(insertSQL, session);
        }
    }
    
    /**
     * Needs the insert and the follow-up select on the same connection, since currval returns the
     * value that the session itself drew.
     */
    public static class RxDelegate extends AbstractSelectingDelegate implements InsertGeneratedIdentifierDelegate {
        private final PostInsertIdentityPersister persister;
        private final Dialect dialect;
        private final String sequenceNextValFragment;
        private final String selectSql;
        private final String[] keyColumns;

        public RxDelegate(PostInsertIdentityPersister persister, Dialect dialect, String sequenceName) {
            super(persister);
            this.persister = persister;
            this.dialect = dialect;
            sequenceNextValFragment = dialect.getSelectSequenceNextValString(sequenceName);
            // Oracle needs the currval pseudo-column selected from dual; every other dialect gets
            // the currval('name') function-call form.
            if (dialect instanceof Oracle9Dialect) { // zagmatwane to trochę ale cóż...
                selectSql = "select " + sequenceName + ".currval from dual";
            } else {
                selectSql = "select currval('" + sequenceName + "')"; 
            }
            // Only single-column keys are accepted, because the sequence value goes into exactly
            // one column.
            this.keyColumns = this.persister.getRootTableKeyColumnNames();
            if ( keyColumns.length > 1 ) throw new HibernateException( "sequence-identity generator cannot be used with with multi-column keys");
            if ( keyColumns.length < 1 ) throw new HibernateException( "sequence-identity generator cannot be used with without column keys");
        }

        @Override
        public IdentifierGeneratingInsert prepareIdentifierGeneratingInsert() {
            IdentifierGeneratingInsert insert = new IdentifierGeneratingInsert( dialect );
            // Marks the key column as the generated one and then gives it the nextval expression,
            // so the INSERT itself draws the id from the sequence.
            insert.addIdentityColumn(persister.getRootTableKeyColumnNames()[0]);
            insert.addColumn(persister.getRootTableKeyColumnNames()[0], sequenceNextValFragment);
            return insert;
        }

        @Override
        protected String getSelectSQL() {
            return selectSql;
        }

        @Override
        protected Serializable getResult(SessionImplementor session, ResultSet rs, Object object) throws SQLException {
            // Converts the first column of the currval result into the entity's identifier type.
            return IdentifierGeneratorFactory.getGeneratedIdentity( rs, persister.getIdentifierType() );
        }
    }

    @Override
    public String[] sqlCreateStrings(Dialect dialect) throws HibernateException {
        // The cast holds only because configure built a SequenceGenerator for any non-SQL Server
        // dialect; calling this with another dialect than configure saw can fail.
        if (dialect instanceof SQLServerDialect) return new String[0];
        return ((SequenceGenerator)generator).sqlCreateStrings(dialect);
    }

    @Override
    public String[] sqlDropStrings(Dialect dialect) throws HibernateException {
        if (dialect instanceof SQLServerDialect) return new String[0];
        return ((SequenceGenerator)generator).sqlDropStrings(dialect);
    }

    @Override
    public Object generatorKey() {
        // Generators that share a sequence name return the same key, so Hibernate emits that
        // sequence's DDL only once.
        return seqName;
    }

    @Override
    public InsertGeneratedIdentifierDelegate getInsertGeneratedIdentifierDelegate(
            PostInsertIdentityPersister persister, Dialect dialect, boolean isGetGeneratedKeysEnabled)
            throws HibernateException {
        // Must agree with configure's dialect choice: SQL Server uses an identity select, every
        // other dialect uses the sequence.
        if (dialect instanceof SQLServerDialect) {
            return new SqlServerDelegate(persister, dialect);
        } else {
            return new RxDelegate(persister, dialect, seqName);
        }
    }
}
