/*
 * Provides a base for database readers that pick a data source, open connections configured with a
 * read-only flag, autocommit and a schema, and run prepared queries that hand each row to a
 * ResultSetListener. An empty task code selects the default source; any other code is matched
 * against the enabled entries of a per-task list. The find overloads chain from connection to
 * statement to result set, and each level closes what it opened. Static helpers bind parameters,
 * build LIKE filters, read nullable numeric columns and assemble small SQL fragments. The
 * deprecated getConnection keeps one connection per thread and probes it with a test query after a
 * minute without use.
 */
package com.talrovex.common.gmina.util;

import com.talrovex.common.gmina.spring.RxDataSource;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.SqlUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.StreamUtil;
import com.talrovex.common.share.util.WydUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public abstract class BaseSynchronizer implements Serializable {
	private static final long serialVersionUID = 7629189262300291679L;
	
	protected static final Log log = LogFactory.getLog(BaseSynchronizer.class);
	
	protected static final String SELECT   = "SELECT ";
	protected static final String FROM     = " FROM ";
	protected static final String WHERE    = " WHERE ";
	protected static final String AND      = " AND ";
	protected static final String OR       = " OR ";
	protected static final String ORDER_BY = " ORDER BY ";
	protected static final String LEFT_JOIN = " LEFT JOIN ";
	protected static final String ON        = " ON ";
	protected static final String MAX      = " MAX";
	
	protected static final char PYTAJNIK     = '?';
	protected static final char SPACJA       = ' ';
	protected static final char PODKRESLENIE = '_';
	protected static final char ROWNE        = '=';
	protected static final char MNIEJSZE     = '<';
	protected static final char WIEKSZE      = '>';
	protected static final char KROPKA       = '.';
	protected static final char PRZECINEK    = ',';
	protected static final char APOSTROF     = '\'';
	protected static final char NAWIAS_LEWY  = '(';
	protected static final char NAWIAS_PRAWY = ')';
	
	/**
	 * Default source, used whenever the task code is empty; setDataSource also copies its server
	 * type into serverType.
	 */
	private RxDataSource dataSource;
	/**
	 * Per-task sources, searched in list order; null means none are configured, which is what
	 * hasZadania reports.
	 */
	@SuppressWarnings("serial")
	private List<RxDataSource> dataSourceZadania;
	private Integer serverType;
	/**
	 * Never null, because setSchema maps null to an empty string; getConnection uses it, and
	 * getConnectionNew falls back to it when the source does not wrap an RxDataSource.
	 */
	private String schema = "";
	private final boolean readOnly;
	
	/**
	 * Each calling thread gets its own ConnLastGet, so the cached connection from getConnection is
	 * never shared between threads.
	 */
	private final ThreadLocal<ConnLastGet> connLocal = new ThreadLocal<>();
	
	/**
	 * Holds the cached connection and the time in milliseconds at which getConnection last
	 * returned it.
	 */
	private static class ConnLastGet {
		protected Connection conn = null;
		protected Long lastGet = null;  
	}

	/**
	 * Called once per row while the cursor is on that row; find advances the cursor itself.
	 */
	public interface ResultSetListener {
		public void next(ResultSet resultSet) throws SQLException;
	}

	protected BaseSynchronizer() {
		readOnly = true;
		serverType = null;
	}
	
	/**
	 * serverType stays null here until setDataSource is called.
	 */
	protected BaseSynchronizer(boolean readOnly) {
		this.readOnly = readOnly;
	}
	
	public void setDataSource(RxDataSource dataSource) {
		this.dataSource = dataSource;
		this.serverType = dataSource != null ? dataSource.getServerType() : null;
	}

	public void setDataSourceZadania(List<RxDataSource> dataSourceZadania) {
		this.dataSourceZadania = dataSourceZadania;
	}

	public void setSchema(String schema) {
		this.schema = schema == null ? "" : schema;
	}
	
	public final Integer getServerType() {
		return serverType;
	}
	
	/**
	 * An empty code gives the default source's type; otherwise the matching task source's type is
	 * returned, or null when no enabled source matches.
	 */
	public final @Nullable Integer getServerType(@Nullable String zadanie) {
		if (StrUtil.isEmpty(zadanie)) {
			return getServerType();
		} else {
			RxDataSource ds = getDataSource(zadanie);
			if (ds != null)
				return ds.getServerType();
			else
				return null;
		}
	}
	
	protected @Nullable RxDataSource getDataSource(@Nullable String zadanie) {
		if (StrUtil.isEmpty(zadanie)) {
			return dataSource;
		}
		if (dataSourceZadania == null) {
			return null;
		}

		// Disabled entries are skipped and the first enabled match wins, so duplicate codes
		// resolve to the earlier entry.
		for (RxDataSource source : dataSourceZadania) {
			if (source.isEnabled()) {
				Integer zInt = source.getZadanie();
				// Task numbers below 10 get a leading zero before comparison: 5 becomes "05" and
				// 12 stays "12", so the argument "5" would not match task 5.
				String zStr = zInt != null ? (zInt.intValue() < 10 ? "0" + zInt : zInt.toString()) : null;

				if (CmpUtil.equalsCaseInsensitive(zStr, zadanie)) {
					return source;
				}
			}
		}

		return null;
	}
	
	protected boolean hasZadania() {
		return dataSourceZadania != null;
	}
	
	/**
	 * An empty code returns false even though getDataSource would resolve it to the default
	 * source.
	 */
	public boolean isZadanieEnabled(String zadanie) {
		if (StrUtil.isEmpty(zadanie)) {
			return false;
		}
		
		return getDataSource(zadanie) != null;
	}

	public abstract int getWersjaBazy() throws SQLException;
	
	
	/**
	 * Returns -1 unless a subclass overrides it.
	 */
	public int getWersjaBazyZadanie(String zadanie) throws SQLException {
		return -1;
	}
	
	protected int getWersjaBazy(String glob) throws SQLException {
		return getWersjaBazy(glob, null);
	}
	
	protected int getWersjaBazy(String glob, String zadanie) throws SQLException {
		int w = __getWersjaBazy(glob, zadanie);
		
		if (log.isDebugEnabled()) {
			log.debug("Wersja bazy na podstawie " + glob + ": " + w);
		}
		return w;
	}

	/**
	 * Opens a separate connection for each call and closes it in finally, even when the version
	 * read throws.
	 */
	private final int __getWersjaBazy(String glob, String zadanie) throws SQLException {
		Connection con = getConnectionNew(zadanie);
		try {
			return SqlUtil.getWersjaBazy(con, glob);
		} finally {
			DbDriverUtil.close(con);
		}
	}
	
	/**
	 * Reuses the calling thread's connection; if it was last handed out more than 60000 ms ago, it
	 * is probed with SELECT 1 under a 3-second timeout, and a failed probe closes and drops it so
	 * it is reopened from the default source.
	 */
	@Deprecated
	protected synchronized @NonNull Connection getConnection() throws SQLException {
		ConnLastGet connLast = connLocal.get();
		if (connLast == null) {
			connLast = new ConnLastGet();
			connLocal.set(connLast);
		}
		long now = System.currentTimeMillis();
		if (connLast.conn != null && !connLast.conn.isClosed() && connLast.lastGet != null && (now - connLast.lastGet) > (60*1000)) {
			// Sprawdź połączenie
			try {
				Statement st = connLast.conn.createStatement();
				st.setQueryTimeout(3);
				st.executeQuery("SELECT 1");
				st.close();
			} catch (Exception e) {
				DbDriverUtil.close(connLast.conn);
				connLast.conn = null;
			}
		}
		// A closed connection is replaced here; when configuring the new one fails, it is closed
		// and the exception is rethrown, so the next call sees it closed and opens another.
		if (connLast.conn == null || connLast.conn.isClosed()) {
			connLast.conn = dataSource.getConnection();
			
			try {
				connLast.conn.setReadOnly(readOnly);
				connLast.conn.setAutoCommit(true);
				DbDriverUtil.setSchema(connLast.conn, schema);
			} catch (SQLException ex) {
				DbDriverUtil.close(connLast.conn);
				throw ex;
			}
		}
		// Refreshed on every call, so the probe runs only after a full minute with no
		// getConnection call from this thread.
		connLast.lastGet = now;
		
		return connLast.conn;
	}
	
	/**
	 * Affects only the connection cached for the thread that calls it; SQLException from the
	 * closed check is ignored.
	 */
	private synchronized void closeConnection() {
		ConnLastGet connLast = connLocal.get();
		try	{
			if (connLast != null && connLast.conn != null && !connLast.conn.isClosed()) {
				DbDriverUtil.close(connLast.conn);
				connLast.conn = null;
			}
		} catch (SQLException ex) {}
	}
	
	@Override
	protected void finalize() throws Throwable {
		closeConnection();
		super.finalize();
	}
	
	/**
	 * Opens a new connection on every call, and the caller must close it; an unmatched or
	 * unconfigured task code raises SQLException before any connection is opened.
	 */
	protected synchronized @NonNull Connection getConnectionNew(String zadanie) throws SQLException {
		DataSource ds = getDataSource(zadanie);
		if (ds == null) {
			throw new SQLException("Brak parametrów połączenia z bazą danych.");
		}
		Connection connection = ds.getConnection();
		
		try {
			connection.setReadOnly(readOnly);
			connection.setAutoCommit(true);
			
			// A source that wraps an RxDataSource supplies its own schema; otherwise the schema
			// field is used.
			if (ds.isWrapperFor(RxDataSource.class)) {
				DbDriverUtil.setSchema(connection, ds.unwrap(RxDataSource.class).getSchema());
			} else {
				DbDriverUtil.setSchema(connection, schema);
			}
			
			return connection;
		} catch (SQLException ex) {
			DbDriverUtil.close(connection);
			throw ex;
		}
	}
	
	protected synchronized Connection getConnectionNew() throws SQLException {
		return getConnectionNew(null);
	}
	
    /**
     * Builds one group such as (upper(a) like ? or upper(b) like ?) and appends it once per
     * parameter, each time prefixed with " and ": two params and two fields give two groups with
     * four placeholders. Field names are pasted into the text; only values are bound.
     */
    protected static void setWhere(StringBuilder sql, String[] params, String[] fields) {
    	if (params != null && params.length > 0 && fields != null && fields.length > 0) {
    		StringBuilder where = new StringBuilder();
    		
    		for (String field : fields) {
    			if (where.length() != 0) {
    				where.append(" or ");
    			}
		    	where.append("upper(" + field + ") like ?");
    		}
    		where.insert(0, "(").append(")");
    		
	    	for (int i = 0; i < params.length; i++) {
	    		sql.append(" and ").append(where);
	    	}
    	}
    }
    
    /**
     * Matches setWhere, binding each param once per field in the same order; with 2 params and 2
     * fields it fills indices 1 to 4 and returns 5, the next free index. With nothing to bind it
     * returns 1.
     */
    protected static int setParams(PreparedStatement statement, String[] params, String[] fields) throws SQLException {
    	int i = 1;
    	
    	if (params != null && params.length > 0 && fields != null && fields.length > 0) {
	    	for (String param : params) {
	    		for (int j = 0; j < fields.length; j++) {
	    			statement.setString(i++, param);
	    		}
	    	}
    	}
    	return i;
    }

    /**
     * Binds list entries to 1-based positions by runtime type; nulls go through setObject.
     */
    protected static void setParams(PreparedStatement statement, List<Object> params) throws SQLException {
    	for (int i = 0; i < params.size(); i++) {
    		Object param = params.get(i);
    		if (param == null) {
        		statement.setObject(i +1, param);
    		} else if (String.class.isAssignableFrom(param.getClass())) {
        		statement.setString(i +1, (String) param);
    		} else if (Timestamp.class.isAssignableFrom(param.getClass())) {
    			statement.setTimestamp(i +1, (Timestamp) param);
        	} else if (Date.class.isAssignableFrom(param.getClass())) {
    			statement.setDate(i +1, new java.sql.Date(((Date) param).getTime()));
        	} else if (Long.class.isAssignableFrom(param.getClass())) {
    			statement.setLong(i +1, ((Long) param).longValue());
        	} else if (Integer.class.isAssignableFrom(param.getClass())) {
    			statement.setInt(i +1, ((Integer) param).intValue());
    		} else if (BigDecimal.class.isAssignableFrom(param.getClass())) {
    			statement.setBigDecimal(i +1, (BigDecimal) param);
    		} else if (Boolean.class.isAssignableFrom(param.getClass())) {
    			statement.setBoolean(i +1, (Boolean) param);
    		} else {
        		// Unrecognised types are still bound through setObject and are only logged at
        		// debug level.
        		statement.setObject(i +1, param);
    			log.debug(String.format("Nieznany typ parametru (%s).", param.getClass().getSimpleName()));
    		}
    	}
    }
    
    /**
     * Opens a new connection for the task, runs the query through the connection overload and
     * closes the connection in finally.
     */
    protected void find(String zadanie, String sql, List<Object> params, ResultSetListener listener) throws SQLException {
		Connection c = getConnectionNew(zadanie);
		try {
			find(c, sql, params, listener);
		} finally {
			DbDriverUtil.close(c);
		}
	}

	public static void find(Connection c, String sql, List<Object> params, ResultSetListener listener) throws SQLException {
		PreparedStatement p = c.prepareStatement(sql);
		try {
			find(p, params, listener);
		} finally {
			DbDriverUtil.close(p);
		}
	}

	public static void find(PreparedStatement p, List<Object> params, ResultSetListener listener) throws SQLException {
		// A null list skips binding, so the SQL must then have no placeholders.
		if (params != null) {
			setParams(p, params);
		}
		ResultSet r = p.executeQuery();
		try {
			find(r, listener);
		} finally {
			DbDriverUtil.close(r);
		}
	}

	public static void find(ResultSet r, ResultSetListener listener) throws SQLException {
		while (r.next()) {
			listener.next(r);
		}
	}
	
	/**
	 * Truncates to len characters and logs a warning, for example "abcdef" with 3 gives "abc"; a
	 * negative len gives "", and null or short strings are returned unchanged.
	 */
	public static String toStrLen(String str, int len) {
		if (str != null && str.length() > len) {
			String s = len < 0 ? "" : str.substring(0, len);
			log.warn("Tekst \"" + str + "\" został skrócony do \"" + s + "\"");
			return s;
		}
		return str;
	}
	
	public static Timestamp toTimestamp(Date date) {
		return date == null ? null : new Timestamp(date.getTime());
	}

	/**
	 * A value of 0 maps to null; any other number is boxed.
	 */
	protected static Long getNrAktObcy(long nrAkt) {
		if (nrAkt == 0) {
			return null;
		} else {
			return Long.valueOf(nrAkt);
		}
	}
	
	/**
	 * wasNull tells an SQL NULL apart from a real 0, which getLong alone would return for both.
	 */
	public static Long getLong(ResultSet resultSet, final String column) throws SQLException {
		final long val = resultSet.getLong(column);
		if (resultSet.wasNull()) {
			return null;
		} else {
			return Long.valueOf(val);
		}
	}

	public static Integer getInt(ResultSet resultSet, final String column) throws SQLException {
		final int val = resultSet.getInt(column);
		if (resultSet.wasNull()) {
			return null;
		} else {
			return Integer.valueOf(val);
		}
	}
	
	/**
	 * Reads the CLOB column as an ASCII stream, decodes it through WydUtil with compression kind B
	 * and copies the result into a byte array.
	 */
	public static byte[] getBytesZakodowane(ResultSet resultSet, String column) throws SQLException, IOException {
		InputStream is = WydUtil.odkodujWydruk(0L, WydUtil.RODZAJ_KOMPRESJI_B, resultSet.getClob(column).getAsciiStream());
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		
		StreamUtil.readInputStreamIntoOutputStream(is, os);
		return os.toByteArray();
	}
	
	protected String createSqlTableWithAlias(String table, String alias) {
		StringBuilder sql = new StringBuilder();
		
		sql.append(table).append(SPACJA).append(alias);
		return sql.toString();
	}
	
	/**
	 * For alias t and fields id and nazwa this gives "t.id t_id,t.nazwa t_nazwa"; substring(1)
	 * removes the leading comma, so at least one field is required or it throws
	 * StringIndexOutOfBoundsException.
	 */
	protected String createSqlFields(String alias, String... fields) {
		StringBuilder sql = new StringBuilder();
		
		for (String field : fields) {
			sql.append(PRZECINEK).append(createSqlFieldWithAlias(alias, field));
		}
		return sql.substring(1);
	}
	
	protected String createSqlFieldWithAlias(String alias, String field) {
		StringBuilder sql = new StringBuilder();
		
		sql.append(createSqlField(alias, field)).append(SPACJA).append(createSqlFieldAlias(alias, field));
		return sql.toString();
	}
	
	protected String createSqlField(String alias, String field) {
		StringBuilder sql = new StringBuilder();
		
		sql.append(alias).append(KROPKA).append(field);
		return sql.toString();
	}
	
	protected String createSqlFieldAlias(String alias, String field) {
		StringBuilder sql = new StringBuilder();
		
		sql.append(alias).append(PODKRESLENIE).append(field);
		return sql.toString();
	}
	
	/**
	 * MAX starts with a space, so "kol" gives " MAX(kol)".
	 */
	protected String createSqlMax(String field) {
		StringBuilder sql = new StringBuilder();
		
		sql.append(MAX).append(NAWIAS_LEWY).append(field).append(NAWIAS_PRAWY);
		return sql.toString();
	}
	
	/**
	 * Wraps the text in apostrophes as given, for example abc gives 'abc'.
	 */
	protected String createSqlApostrof(String string) {
		StringBuilder sql = new StringBuilder();
		
		sql.append(APOSTROF).append(string).append(APOSTROF);
		return sql.toString();
	}
	
	/**
	 * Arguments a, x, b, y, z give " LEFT JOIN b y ON a.x=y.z".
	 */
	protected String createSqlLeftJoin(String tableAlias, String tableField, String joinTable, String joinAlias, String joinField) {
		StringBuilder sql = new StringBuilder();
		
		sql.append(LEFT_JOIN).append(createSqlTableWithAlias(joinTable, joinAlias)).append(ON).append(createSqlField(tableAlias, tableField)).append(ROWNE).append(createSqlField(joinAlias, joinField));
		return sql.toString();
	}
	
	protected String createSqlRowne(Object left, Object right) {
		return createSqlOperator(left, right, ROWNE);
	}
	
	/**
	 * The operator characters are joined in order between single spaces: left a, right b with '<'
	 * and '=' give "a <= b".
	 */
	protected String createSqlOperator(Object left, Object right, char... operator) {
		StringBuilder sql = new StringBuilder();
		
		sql.append(left).append(SPACJA);
		for (char c : operator) {
			sql.append(c);
		}
		sql.append(SPACJA).append(right);
		return sql.toString();
	}
}
