package com.talrovex.common.gmina.dao.impl;

import com.talrovex.common.gmina.util.BaseSynchronizer;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.StrUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds one lazily opened connection per instance; all methods share it, so an instance must not
 * be used by several threads at once.
 */
public class DataSourceDao {

    private static final Log log = LogFactory.getLog(DataSourceDao.class);
    protected DataSource dataSource;
    private String schema = null;
    private Connection connection;

    public final void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public final void setSchema(String schema) {
        this.schema = schema;
    }

    protected final Connection getConnection() throws SQLException {
        // A closed or never-opened connection is replaced with a fresh one from the data source,
        // and the schema is reapplied each time.
        if (connection == null || connection.isClosed()) {
            connection = dataSource.getConnection();
            try {
                DbDriverUtil.setSchema(connection, schema);
            } catch (SQLException e) {
                DbDriverUtil.close(connection);
                connection = null;
                throw e;
            }
        }
        return connection;
    }

    public final void closeConnection() throws SQLException {
        if (connection != null) {
            if (!connection.isClosed()) {
                DbDriverUtil.close(connection);
            }
            // The field is cleared even when the connection was already closed, so getConnection
            // always fetches a new one afterwards.
            connection = null;
        }
    }

    /**
     * Ustawia tryb zatwierdzania zmian w danych
     *
     * @param autoCommit true ustawia tryb automatyczng (domyślnie), false
     * przejście na manualne zatwierdzanie zmian
     * @throws SQLException
     */
    public final void setAutoCommit(boolean autoCommit) throws SQLException {
        // Opens a connection if none is held; the mode lasts only until commit or rollback closes
        // it, after which the next connection starts with the data source default.
        getConnection().setAutoCommit(autoCommit);
    }

    public final boolean getAutoCommit() throws SQLException {
        return getConnection().getAutoCommit();
    }

    /**
     * Zatwierdza wszystko zmiany wykonane na połączeniu. Metoda nie powoduje
     * żadnych zmian, jeśli połączenie jest w trybie automatycznego zatwierdzani
     * zmian
     *
     * @see #setAutoCommit(boolean)
     * @throws SQLException
     */
    public final void commit() throws SQLException {
        Connection c = getConnection();
        // In auto-commit mode this does nothing and keeps the connection open; in manual mode the
        // connection is closed after commit, ending the transaction scope.
        if (!c.getAutoCommit()) {
            log.debug("commit");
            c.commit();
            closeConnection();
        }
    }

    /**
     * Usuwa wszystko zmiany wykonane na połączeniu. Metoda nie powoduje żadnych
     * zmian, jeśli połączenie jest w trybie automatycznego zatwierdzani zmian
     *
     * @see #setAutoCommit(boolean)
     * @throws SQLException
     */
    public final void rollback() throws SQLException {
        Connection c = getConnection();
        // Same as commit: the connection is closed only after an actual rollback.
        if (!c.getAutoCommit()) {
            log.debug("rollback");
            c.rollback();
            closeConnection();
        }
    }

    /**
     * @deprecated Zastąpione executeQuery.
     *
     * Metoda uruchamiająca zapytanie SELECT na bazie danych
     *
     * @param sql zapytanie SQL
     * @return otwarty ResultSet
     * @throws SQLException
     */
    @Deprecated
    public ResultSet executeQuery2(String sql) throws SQLException {
        try {
            return executeQuery(sql);
        } catch (SQLException e) {
            log.warn("Błąd SQL. Ponowna próba wykonania zapytania.", e);
            closeConnection();
            return executeQuery(sql);
        }
    }

    /**
     * Wykonuje zapytanie testowe SELECT na bazie danych. Zapytanie jest
     * natychmiast zamykane po wykonaniu
     *
     * @param sql zapytanie SQL
     * @throws SQLException
     */
    public void testQuery(String sql) throws SQLException {
        log.debug(sql);
        PreparedStatement st = getConnection().prepareStatement(sql);
        try {
            ResultSet rs = st.executeQuery();
            DbDriverUtil.close(rs);
        } finally {
            DbDriverUtil.close(st);
        }
    }

    /**
     * @deprecated Metoda została zastąpiona przez {@link #prepareQuery(java.lang.String)
     * }.
     *
     * Metoda uruchamiająca zapytanie SELECT na bazie danych
     *
     * @param sql zapytanie SQL
     * @return otwarty ResultSet
     * @throws SQLException
     */
    @Deprecated
    public ResultSet executeQuery(String sql) throws SQLException {
        log.debug(sql);
        // The statement is never closed here; it stays open until the caller closes it through the
        // result set's statement or the connection closes.
        PreparedStatement st = getConnection().prepareStatement(sql);
        return st.executeQuery();
    }

    /**
     * Przygotowuje zapytanie SELECT na bazie danych. Zwrócony PreparedStatement
     * nie jest zamykany
     *
     * @param sql zapytanie SQL
     * @return PreparedStatement
     * @throws SQLException
     */
    public PreparedStatement prepareQuery(String sql) throws SQLException {
        log.debug(sql);
        PreparedStatement st = getConnection().prepareStatement(sql);
        return st;
    }

    /**
     * @deprecated Metoda została zastąpiona przez {@link #prepareQuery(java.lang.String, java.lang.Object)
     * }.
     *
     * Metoda uruchamiająca zapytanie SELECT na bazie danych
     *
     * @param sql zapytanie SQL
     * @return otwarty ResultSet
     * @throws SQLException
     */
    @Deprecated
    public ResultSet executeQuery(String sql, Object param) throws SQLException {
        log.debug(sql);
        PreparedStatement st = getConnection().prepareStatement(sql);
        // Only the first placeholder is bound; any further placeholders in sql stay unset.
        st.setObject(1, param);
        return st.executeQuery();
    }

    /**
     * Metoda przygotowuje zapytanie SELECT na bazie danych z jediny parametrem
     * dowolnego obsługiwanego typu
     *
     * @param sql zapytanie SQL
     * @param param parametr typu zgodnego z kolumną docelową
     * @return PreparedStatement zwrócony obiekt nie jest zamykany
     * @throws SQLException
     */
    public PreparedStatement prepareQuery(String sql, Object param) throws SQLException {
        log.debug(sql);
        PreparedStatement st = getConnection().prepareStatement(sql);
        // If binding fails the statement is closed before rethrowing, so only a successfully
        // prepared statement escapes to the caller.
        try {
            st.setObject(1, param);
            return st;
        } catch (SQLException e) {
            DbDriverUtil.close(st);
            throw e;
        }
    }

    /**
     * @deprecated Metoda została zastąpiona przez {@link #prepareQuery(java.lang.String, java.lang.Object[])
     * }.
     *
     * Metoda uruchamiająca zapytanie SELECT na bazie danych
     *
     * @param sql zapytanie SQL
     * @return otwarty ResultSet
     * @throws SQLException
     */
    @Deprecated
    public ResultSet executeQuery(String sql, Object[] params) throws SQLException {
        log.debug(sql);
        PreparedStatement st = getConnection().prepareStatement(sql);
        // Parameters bind to placeholders 1..n in array order; a null array throws
        // NullPointerException.
        for (int i = 0; i < params.length; i++) {
            st.setObject(i + 1, params[i]);
        }
        return st.executeQuery();
    }

    /**
     * Metoda przygotowuje zapytanie SELECT na bazie danych
     *
     * @param sql zapytanie SQL
     * @return PreparedStatement zwrócony obiekt nie jest zamykany
     * @throws SQLException
     */
    public PreparedStatement prepareQuery(String sql, Object[] params) throws SQLException {
        log.debug(sql);
        PreparedStatement st = getConnection().prepareStatement(sql);
        try {
            for (int i = 0; i < params.length; i++) {
                st.setObject(i + 1, params[i]);
            }
            return st;
        } catch (SQLException e) {
            DbDriverUtil.close(st);
            throw e;
        }
    }

    public void find(String sql, BaseSynchronizer.ResultSetListener listener, Object... params) throws SQLException {
        // An empty vararg list is passed on as null rather than an empty list.
        BaseSynchronizer.find(getConnection(), sql, params.length == 0 ? null : Arrays.asList(params), listener);
    }

    public int executeUpdate(String sql, Object... params) throws SQLException {
        log.debug(sql);
        PreparedStatement st = getConnection().prepareStatement(sql);
        try {
            if (params.length > 0) {
                // The guard avoids building format strings when debug logging is off.
                if (log.isDebugEnabled()) {
                    log.debug(String.format("%s [%d]:", "parameters", params.length));
                }
                for (int i = 0; i < params.length; i++) {
                    st.setObject(i + 1, params[i]);
                    if (log.isDebugEnabled()) {
                        // Parameter metadata is queried only when debug logging is on, so drivers
                        // that do not support it fail only with debug enabled.
                        log.debug(String.format("  %s: %s", st.getParameterMetaData().getParameterTypeName(i + 1), StrUtil.toString(params[i])));
                    }
                }
            }
            return st.executeUpdate();
        } finally {
            // The statement is always closed, so only the update count is returned; the connection
            // stays open.
            DbDriverUtil.close(st);
        }
    }

}
