/*
 * Provides schema-update helpers that emit dialect-specific SQL for either SQL Server (MSSQL) or
 * PostgreSQL, chosen by a switch on the Server value. DDL helpers concatenate statement text and
 * pass it to DataSourceDao.executeUpdate, while query helpers prepare a statement, read its result
 * set and close both in finally blocks through DbDriverUtil. Printout registration is two-step:
 * addWydruk inserts a parent row keyed by KLUCZ, and addWydrSz then inserts file rows that take
 * the parent's NR_AKT through an insert-select. The MSSQL catalog readers (the find... methods and
 * getMaxColumnValue) feed repairMsArchPKIdentity, which rebuilds a key column as IDENTITY in
 * place. baseManagement is static state shared by every subclass and stays null until
 * setBaseManagement is called.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.hibernate.RadixNamingStrategy;
import com.talrovex.common.gmina.service.impl.Aktualizacja;
import com.talrovex.common.gmina.service.impl.AktualizacjaModelu;
import com.talrovex.common.gmina.service.impl.IAktualizacja;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.user.BaseManagement;
import com.talrovex.common.share.util.DbDriverUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AktualizacjaStw extends AktualizacjaModelu implements IAktualizacja {

	protected static final Log log = LogFactory.getLog(AktualizacjaStw.class);

	/**
	 * Single shared exception instance; its message asks for the database to be upgraded with the
	 * latest earlier desktop release first.
	 */
	public static SQLException exception = new SQLException("Proszę zaktualizować bazę najnowszą poprzednią wersją systemu (desktop).");
	/**
	 * Static, so one value serves all update classes in the JVM; null until setBaseManagement
	 * runs.
	 */
	protected static BaseManagement baseManagement = null;

	public static void setBaseManagement(BaseManagement basmenag) {
		baseManagement = basmenag;
	}

	/**
	 * Returns a pair {column-list prefix, select-list prefix} to splice into insert-select
	 * statements. For MSSQL both parts are empty, so no key column is written. For PostgreSQL the
	 * key comes from a sequence: NR_AKT from ST_KLUCZ when nr_akt is true, otherwise ID from
	 * hibernate_sequence. For any other server the result is null, and callers that index it would
	 * fail. Example: addWydruk on PostgreSQL builds "insert into T(NR_AKT, KLUCZ, OPIS) select
	 * nextval('ST_KLUCZ'), 'K', 'O'".
	 */
	protected static String[] sqlKlucz(Server server, boolean nr_akt) {
		switch (server) {
		case MSSQL:
			return new String[] { "", "" };
		case POSTGRESQL:
			if (nr_akt) {
				return new String[] { "NR_AKT, ", "nextval('ST_KLUCZ'), " };
			} else {
				return new String[] { "ID, ", "nextval('hibernate_sequence'), " };
			}
		default:
			return null;
		}
	}

	protected static String[] sqlNrAkt(Server server) {
		return sqlKlucz(server, true);
	}

	protected static String[] sqlId(Server server) {
		return sqlKlucz(server, false);
	}

	/**
	 * Renders a nullable Boolean as an SQL literal: null gives "null", true gives "1" on MSSQL and
	 * "true" on PostgreSQL. Any other server yields null.
	 */
	protected static String sqlStringBoolean(Boolean b, Server server) {
		switch (server) {
		case MSSQL:
			return b == null ? "null" : b.booleanValue() ? "1" : "0";
		case POSTGRESQL:
			return b == null ? "null" : b.booleanValue() ? "true" : "false";
		default:
			return null;
		}
	}

	/**
	 * Expression for the current date and time in each dialect, used for DATAMOD in addWydrSz.
	 */
	protected static String sqlStringDateNow(Server server) {
		switch (server) {
		case MSSQL:
			return "current_timestamp";
		case POSTGRESQL:
			return "localtimestamp";
		default:
			return null;
		}
	}

	/**
	 * Maps the server to the integer code that RadixNamingStrategy.tableName expects: 4 for MSSQL,
	 * 5 for PostgreSQL, null otherwise.
	 */
	protected static Integer serverToInt(Server server) {
		switch (server) {
		case MSSQL:
			return 4;
		case POSTGRESQL:
			return 5;
		default:
			return null;
		}
	}

	/**
	 * Builds the physical table name from a base name, the server code and a year, all resolved by
	 * RadixNamingStrategy.
	 */
	protected static String tableName(String tableNameBase, Server server, Integer rok) {
		return RadixNamingStrategy.tableName(tableNameBase, serverToInt(server), rok);
	}

	/**
	 * Same as the overload below with a fixed length of 255.
	 */
	protected static void addColumnString(String tableName, String columnName, Server server, DataSourceDao db) throws SQLException {
		addColumnString(tableName, columnName, 255, server, db);
	}

	/**
	 * MSSQL uses "add" with nvarchar, while PostgreSQL needs "add column" with character varying.
	 * As with every add helper here, a server outside the two cases runs no statement and raises
	 * no error.
	 */
	protected static void addColumnString(String tableName, String columnName, int length, Server server, DataSourceDao db) throws SQLException {
		switch (server) {
		case MSSQL:
			db.executeUpdate("alter table " + tableName + " add " + columnName + " nvarchar(" + length + ")");
			break;
		case POSTGRESQL:
			db.executeUpdate("alter table " + tableName + " add column " + columnName + " character varying(" + length + ")");
			break;
		}
	}

	/**
	 * Adds the columns one at a time, each as a 255-character string. If one fails, the columns
	 * added before it remain.
	 */
	protected static void addStringColumns(String tableName, Server server, DataSourceDao db, String... columnNames) throws SQLException {
		for (String columnName : columnNames) {
			addColumnString(tableName, columnName, 255, server, db);
		}
	}

	/**
	 * Single-character column: nchar(1) on MSSQL, character(1) on PostgreSQL.
	 */
	protected static void addColumnChar(String tableName, String columnName, Server server, DataSourceDao db) throws SQLException {
		switch (server) {
		case MSSQL:
			db.executeUpdate("alter table " + tableName + " add " + columnName + " nchar(1)");
			break;
		case POSTGRESQL:
			db.executeUpdate("alter table " + tableName + " add column " + columnName + " character(1)");
			break;
		}
	}

	/**
	 * Unbounded text column: nvarchar(max) on MSSQL, text on PostgreSQL.
	 */
	protected static void addColumnLob(String tableName, String columnName, Server server, DataSourceDao db) throws SQLException {
		switch (server) {
		case MSSQL:
			db.executeUpdate("alter table " + tableName + " add " + columnName + " nvarchar(max)");
			break;
		case POSTGRESQL:
			db.executeUpdate("alter table " + tableName + " add column " + columnName + " text");
			break;
		}
	}

	/**
	 * Timestamp column: datetime on MSSQL, timestamp on PostgreSQL.
	 */
	protected static void addColumnDate(String tableName, String columnName, Server server, DataSourceDao db) throws SQLException {
		switch (server) {
		case MSSQL:
			db.executeUpdate("alter table " + tableName + " add " + columnName + " datetime");
			break;
		case POSTGRESQL:
			db.executeUpdate("alter table " + tableName + " add column " + columnName + " timestamp");
			break;
		}
	}

	/**
	 * Four-byte integer column in each dialect.
	 */
	protected static void addColumnInt(String tableName, String columnName, Server server, DataSourceDao db) throws SQLException {
		switch (server) {
		case MSSQL:
			db.executeUpdate("alter table " + tableName + " add " + columnName + " int");
			break;
		case POSTGRESQL:
			db.executeUpdate("alter table " + tableName + " add column " + columnName + " integer");
			break;
		}
	}

	/**
	 * 64-bit value: MSSQL stores it as numeric(19,0), PostgreSQL as bigint.
	 */
	protected static void addColumnLong(String tableName, String columnName, Server server, DataSourceDao db) throws SQLException {
		switch (server) {
		case MSSQL:
			db.executeUpdate("alter table " + tableName + " add " + columnName + " numeric(19,0)");
			break;
		case POSTGRESQL:
			db.executeUpdate("alter table " + tableName + " add column " + columnName + " bigint");
			break;
		}
	}

	/**
	 * Decimal column with the default precision 19 and scale 2.
	 */
	protected static void addColumnBigDecimal(String tableName, String columnName, Server server, DataSourceDao db) throws SQLException {
		addColumnBigDecimal(tableName, columnName, 19, 2, server, db);
	}

	/**
	 * Both dialects accept the same numeric(p,s) type and differ only in "add" versus "add
	 * column".
	 */
	protected static void addColumnBigDecimal(String tableName, String columnName, int precision, int scale, Server server, DataSourceDao db)
			throws SQLException {
		switch (server) {
		case MSSQL:
			db.executeUpdate("alter table " + tableName + " add " + columnName + " numeric(" + precision + "," + scale + ")");
			break;
		case POSTGRESQL:
			db.executeUpdate("alter table " + tableName + " add column " + columnName + " numeric(" + precision + "," + scale + ")");
			break;
		}
	}

	/**
	 * Registers a printout row by KLUCZ and OPIS. The select has no from clause, so exactly one
	 * row is inserted, with its key taken from sqlNrAkt.
	 */
	protected static void addWydruk(String klucz, String opis, String tableName, Server server, DataSourceDao db) throws SQLException {
		String[] s = sqlNrAkt(server);
		db.executeUpdate("insert into " + tableName + "(" + s[0] + "KLUCZ, OPIS) select " + s[1] + "'" + klucz + "', '" + opis + "'");
	}

	/**
	 * Shortcut for addWydrSz with the file type fixed to "application/rtf".
	 */
	protected static void addWydrSzRtf(String klucz, int nr_pliku, String nazwa_pliku, String opis, Boolean enabled, Boolean domyslny,
			String tableNameWydruk, String tableNameWydrSz, Server server, DataSourceDao db) throws SQLException {
		addWydrSz(klucz, nr_pliku, nazwa_pliku, opis, enabled, domyslny, tableNameWydruk, tableNameWydrSz, server, db, "application/rtf");
	}

	/**
	 * Inserts one file row for each row of tableNameWydruk whose KLUCZ matches, copying that row's
	 * NR_AKT into WYDRUK_ID and nr_pliku into WYDRUK_POZ. addWydruk must already have run for the
	 * same klucz, otherwise the select finds nothing and no row is added. DATAMOD is set to now,
	 * RADIX to true, GENERATOR to 1, and X and Y to 0.
	 */
	protected static void addWydrSz(String klucz, int nr_pliku, String nazwa_pliku, String opis, Boolean enabled, Boolean domyslny,
			String tableNameWydruk, String tableNameWydrSz, Server server, DataSourceDao db, String typ) throws SQLException {
		String[] s = sqlNrAkt(server);
		db.executeUpdate(
				"insert into " + tableNameWydrSz + "(" + s[0] + "DATAMOD, ENABLED, DOMYSLNY, RADIX, PLIK, TYPPLIKU, GENERATOR, OPIS, X, Y, WYDRUK_ID, WYDRUK_POZ) "
						+ "select " + s[1] + sqlStringDateNow(server) + ", " + sqlStringBoolean(enabled, server) + ", "
						+ sqlStringBoolean(domyslny, server) + ", " + sqlStringBoolean(Boolean.TRUE, server) + ", '" + nazwa_pliku + "', '" + typ + "', 1, '"
						+ opis + "', 0, 0, NR_AKT, " + nr_pliku + " " + "from " + tableNameWydruk + " " + "where KLUCZ = '" + klucz + "'");
	}

	/**
	 * Updates PLIK and OPIS of the file at position nr_pliku under the printout found by KLUCZ.
	 * The scalar subquery must yield at most one NR_AKT for the update to run.
	 */
	protected static void changeWydrSz(String klucz, int nr_pliku, String nowa_nazwa_pliku, String opis, String tableNameWydruk, String tableNameWydrSz,
			DataSourceDao db) throws SQLException {
		db.executeUpdate("update " + tableNameWydrSz + " set PLIK='" + nowa_nazwa_pliku + "', OPIS='" + opis + "' WHERE WYDRUK_ID=(SELECT NR_AKT FROM "
				+ tableNameWydruk + " WHERE KLUCZ='" + klucz + "') AND WYDRUK_POZ=" + nr_pliku);
	}

	/**
	 * MSSQL renames through the sp_rename procedure with object type 'object'; PostgreSQL uses
	 * alter table ... rename to.
	 */
	protected static void renameTable(String oldName, String newName, Server server, DataSourceDao db) throws SQLException {
		switch (server) {
		case MSSQL:
			db.executeUpdate("execute sp_rename '" + oldName + "', '" + newName + "', 'object'");
			break;
		case POSTGRESQL:
			db.executeUpdate("alter table " + oldName + " rename to " + newName);
			break;
		}
	}

	/**
	 * On MSSQL sp_rename takes the column as "table.column" with type 'column'.
	 */
	protected static void renameColumn(String tableName, String oldName, String newName, Server server, DataSourceDao db) throws SQLException {
		switch (server) {
		case MSSQL:
			db.executeUpdate("execute sp_rename '" + tableName + "." + oldName + "', '" + newName + "', 'column'");
			break;
		case POSTGRESQL:
			db.executeUpdate("alter table " + tableName + " rename column " + oldName + " to " + newName);
			break;
		}
	}

	/**
	 * The same statement works on both servers, so no dialect switch is needed.
	 */
	protected static void dropColumn(String tableName, String columnName, DataSourceDao db) throws SQLException {
		db.executeUpdate("alter table " + tableName + " drop column " + columnName);
	}

	/**
	 * MSSQL needs the index qualified by its table, whereas PostgreSQL takes the index name alone.
	 */
	protected static void dropIndex(String tableName, String indexName, Server server, DataSourceDao db) throws SQLException {
		switch (server) {
		case MSSQL:
			db.executeUpdate("drop index " + tableName + "." + indexName);
			break;
		case POSTGRESQL:
			db.executeUpdate("drop index " + indexName);
			break;
		}
	}

	/**
	 * A null wartosc is written as SQL NULL rather than the quoted text 'null'.
	 */
	protected static void addStaSys(String nazwa, String wartosc, String tableName, DataSourceDao db) throws SQLException {
		if (wartosc == null) {
			db.executeUpdate("insert into " + tableName + " (NAZWA,WARTOSC) select '" + nazwa + "',null");
		} else {
			db.executeUpdate("insert into " + tableName + " (NAZWA,WARTOSC) select '" + nazwa + "','" + wartosc + "'");
		}
	}

	/**
	 * Treats both null and 0 as the current year, as opposed to a specific archive year.
	 */
	protected boolean isRokBiezacy(Integer rok) {
		if (rok == null || rok == 0)
			return true;
		return false;
	}

	/**
	 * Reads the ROKKST setting from ST_SYS. A null result set gives 0 and a missing row gives
	 * 2010; otherwise the value is trimmed and parsed, so " 2015 " becomes 2015. Text that is not
	 * a number is rethrown as SQLException. The result set is closed before the statement.
	 */
	public static int getROKKST(DataSourceDao db) throws ServiceException, SQLException {
		int rokKST = 0;
		PreparedStatement pst = db.prepareQuery("select wartosc from ST_SYS where nazwa='ROKKST'");
		try {
			ResultSet rs = pst.executeQuery();
			try {
				if (rs == null) {
					return rokKST;
				} else if (!rs.next()) {
					rokKST = 2010;
				} else {
					try {
						String sRokKST = rs.getString(1).trim();
						rokKST = Integer.valueOf(sRokKST);
					} catch (NumberFormatException e) {
						throw new SQLException("Nie można odczytać roku KŚT" + e);
					} catch (SQLException e) {
						throw new SQLException("Nie można odczytać roku KŚT" + e);
					}
				}
			} finally {
				DbDriverUtil.close(rs);
			}
		} finally {
			DbDriverUtil.close(pst);
		}
		return rokKST;
	}

	/**
	 * On MSSQL with a table name, wraps the statement as "SET IDENTITY_INSERT t ON;" + sql + ";SET
	 * IDENTITY_INSERT t OFF;" so explicit values can be written into an identity column. Other
	 * servers, or a null table name, run the SQL unchanged. args are passed through to
	 * executeUpdate, and a null sql returns -1 without touching the database.
	 */
	public int executeInsert(String sql, Server server, DataSourceDao db, String tableName, Object... args) throws SQLException {
		if (sql != null) {
			StringBuilder b = new StringBuilder();
			if (server == Server.MSSQL && tableName != null) {
				b.append("SET IDENTITY_INSERT " + tableName + " ON;");
			}
			b.append(sql);
			if (server == Server.MSSQL && tableName != null) {
				b.append(";SET IDENTITY_INSERT " + tableName + " OFF;");
			}
			return db.executeUpdate(b.toString(), args);
		}
		return -1;
	}

	/**
	 * Returns the first column of the first row, trimmed, or null when there is no row. Only
	 * SQLExceptions raised while reading rows are rewrapped with errorMessage; those from
	 * prepareQuery or executeQuery propagate unchanged.
	 */
	public static String getString(String sql, DataSourceDao db, String errorMessage) throws SQLException {
		String res = null;
		PreparedStatement pst = db.prepareQuery(sql);
		try {
			ResultSet rs = pst.executeQuery();
			try {
				try {
					if (rs.next()) {
						res = rs.getString(1);
						res = res.trim();
					}
				} catch (SQLException e) {
					throw new SQLException(errorMessage + ": " + e);
				}
			} finally {
				DbDriverUtil.close(rs);
			}
		} finally {
			DbDriverUtil.close(pst);
		}
		return res;
	}

	/**
	 * Parses the getString result, so "42" gives 42, no row gives null, and "4.2" becomes an
	 * SQLException carrying errorMessage.
	 */
	public static Long getLong(String sql, DataSourceDao db, String errorMessage) throws SQLException {
		Long res = null;
		String s = getString(sql, db, errorMessage);
		if (s != null) {
			try {
				res = Long.valueOf(s);
			} catch (NumberFormatException e) {
				throw new SQLException(errorMessage + ": " + e);
			}
		}
		return res;
	}

	/**
	 * True when the query returns at least one row. Only that first row is fetched.
	 */
	public static boolean isResult(String sql, DataSourceDao db, String errorMessage) throws SQLException {
		PreparedStatement pst = db.prepareQuery(sql);
		try {
			ResultSet rs = pst.executeQuery();
			try {
				return rs.next();
			} catch (SQLException e) {
				throw new SQLException(errorMessage + ": " + e);
			} finally {
				DbDriverUtil.close(rs);
			}
		} finally {
			DbDriverUtil.close(pst);
		}
	}

	/**
	 * True only on PostgreSQL for a non-current year that is missing from findArchiwumJava. For
	 * example, rok 2012 with the set {2013, 2014} gives true. db must really be an Aktualizacja,
	 * or the cast throws ClassCastException.
	 */
	public boolean isPgArchiwumNo55(Server server, Integer rok, DataSourceDao db) throws SQLException {
		if (server == Server.POSTGRESQL && !isRokBiezacy(rok)) {
			Aktualizacja akt = (Aktualizacja) db;
			SortedSet<Integer> sArchJava = akt.findArchiwumJava();
			if (!sArchJava.contains(rok)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks up the name of the default constraint on table.column in the MSSQL catalog views,
	 * because dropping a default there needs that name. Returns null on PostgreSQL or when the
	 * column has no default.
	 */
	public String getMsColumnDefaultName(Server server, DataSourceDao db, String table, String column) throws SQLException {
		if (server == Server.MSSQL) {
			StringBuilder sb = new StringBuilder("select cstr.name");
			sb.append(" FROM sys.tables AS tbl");
			sb.append(" INNER JOIN sys.all_columns AS clmns ON clmns.object_id=tbl.object_id");
			sb.append(" INNER JOIN sys.default_constraints AS cstr ON cstr.object_id=clmns.default_object_id");
			sb.append(" WHERE tbl.name = '" + table + "'");
			sb.append("  and clmns.name = '" + column + "'");
			PreparedStatement pst = null;
			ResultSet rs = null;
			try {
				pst = db.prepareQuery(sb.toString());
				rs = pst.executeQuery();
				if (rs.next()) {
					return rs.getString(1);
				}
			} catch (SQLException e) {
				throw new SQLException("Nie można odczytać default-a kolumny " + table + "." + column + ": " + e);
			} finally {
				DbDriverUtil.close(rs);
				DbDriverUtil.close(pst);
			}
		}
		return null;
	}

	/**
	 * On MSSQL, name is the default constraint's name (for example from getMsColumnDefaultName),
	 * while on PostgreSQL it is the column name.
	 */
	public void dropColumnDefault(Server server, DataSourceDao db, String table, String name) throws SQLException {
		switch (server) {
		case MSSQL:
			db.executeUpdate("alter table " + table + " drop " + name);
			break;
		case POSTGRESQL:
			db.executeUpdate("alter table " + table + " alter " + name + " drop default");
			break;
		}
	}

	/**
	 * MSSQL creates a new default constraint for the column, while PostgreSQL sets the column's
	 * default directly.
	 */
	public void addColumnDefault(Server server, DataSourceDao db, String table, String column, String definition) throws SQLException {
		switch (server) {
		case MSSQL:
			db.executeUpdate("alter table " + table + " add default " + definition + " for " + column);
			break;
		case POSTGRESQL:
			db.executeUpdate("alter table " + table + " alter " + column + " set default " + definition);
			break;
		}
	}

	/**
	 * Non-static inner class, so instances are created only inside instance methods of an
	 * AktualizacjaStw.
	 */
	public class MSPKWithoutIdentity {
		public String table;
		public String column;
	}

	/**
	 * Lists every column named nr_akt or id, in any table, that is not an identity column. Returns
	 * null for non-MSSQL servers and an empty list when nothing matches.
	 */
	public List<MSPKWithoutIdentity> findMsPKWithoutIdentity(Server server, DataSourceDao db) throws SQLException {
		if (server == Server.MSSQL) {
			StringBuilder sb = new StringBuilder("select table_name,column_name");
			sb.append(" from information_schema.columns");
			sb.append(" where columnproperty(object_id(table_name), column_name, 'IsIdentity') = 0");
			sb.append(" and column_name in ('nr_akt','id')");
			PreparedStatement pst = null;
			ResultSet rs = null;
			List<MSPKWithoutIdentity> list = new ArrayList<MSPKWithoutIdentity>();
			try {
				pst = db.prepareQuery(sb.toString());
				rs = pst.executeQuery();
				while (rs.next()) {
					MSPKWithoutIdentity w = new MSPKWithoutIdentity();
					w.table = rs.getString(1);
					w.column = rs.getString(2);
					list.add(w);
				}
				return list;
			} catch (SQLException e) {
				throw new SQLException("Nie można odczytać listy tabel i kluczy głównych, w których brakuje IDENTITY: " + e);
			} finally {
				DbDriverUtil.close(rs);
				DbDriverUtil.close(pst);
			}
		}
		return null;
	}

	/**
	 * One row of sp_fkeys output: the referencing table and column, the foreign key constraint,
	 * and the referenced primary key constraint.
	 */
	public class MSForeignKey {
		public String fkTable;
		public String fkColumn;
		public String fkConstraint;
		public String pkConstraint;
	}

	/**
	 * Calls sp_fkeys with table as the primary-key table, so the result lists the foreign keys in
	 * other tables that point at it.
	 */
	public List<MSForeignKey> findMSForeignKey(Server server, DataSourceDao db, String table) throws SQLException {
		if (server == Server.MSSQL) {
			String sql = "sp_fkeys '" + table + "'";
			PreparedStatement pst = null;
			ResultSet rs = null;
			List<MSForeignKey> list = new ArrayList<MSForeignKey>();
			try {
				pst = db.prepareQuery(sql);
				rs = pst.executeQuery();
				while (rs.next()) {
					MSForeignKey fk = new MSForeignKey();
					fk.fkTable = rs.getString("fktable_name");
					fk.fkColumn = rs.getString("fkcolumn_name");
					fk.fkConstraint = rs.getString("fk_name");
					fk.pkConstraint = rs.getString("pk_name");
					list.add(fk);
				}
				return list;
			} catch (SQLException e) {
				throw new SQLException("Nie można odczytać listy constraint-ów dla klucza głównego tabeli " + table + ": " + e);
			} finally {
				DbDriverUtil.close(rs);
				DbDriverUtil.close(pst);
			}
		}
		return null;
	}

	/**
	 * One row of sp_pkeys output; a composite key produces one row per column, all sharing the
	 * same constraint.
	 */
	public class MSPrimaryKey {
		public String table;
		public String column;
		public String constraint;
	}

	/**
	 * Returns null for non-MSSQL servers; an empty list means the table has no primary key.
	 */
	public List<MSPrimaryKey> findMSPrimaryKey(Server server, DataSourceDao db, String table) throws SQLException {
		if (server == Server.MSSQL) {
			String sql = "sp_pkeys '" + table + "'";
			PreparedStatement pst = null;
			ResultSet rs = null;
			List<MSPrimaryKey> list = new ArrayList<MSPrimaryKey>();
			try {
				pst = db.prepareQuery(sql);
				rs = pst.executeQuery();
				while (rs.next()) {
					MSPrimaryKey pk = new MSPrimaryKey();
					pk.table = rs.getString("table_name");
					pk.column = rs.getString("column_name");
					pk.constraint = rs.getString("pk_name");
					list.add(pk);
				}
				return list;
			} catch (SQLException e) {
				throw new SQLException("Nie można odczytać listy kolumn i constraint-a dla klucza głównego tabeli " + table + ": " + e);
			} finally {
				DbDriverUtil.close(rs);
				DbDriverUtil.close(pst);
			}
		}
		return null;
	}

	/**
	 * Column names of the table in the order sp_columns returns them; repairMsArchPKIdentity
	 * relies on this single list for both sides of its copy statement.
	 */
	public List<String> findMsTableColumn(Server server, DataSourceDao db, String table) throws SQLException {
		if (server == Server.MSSQL) {
			String sql = "sp_columns '" + table + "'";
			PreparedStatement pst = null;
			ResultSet rs = null;
			List<String> list = new ArrayList<String>();
			try {
				pst = db.prepareQuery(sql);
				rs = pst.executeQuery();
				while (rs.next()) {
					String column = rs.getString("column_name");
					list.add(column);
				}
				return list;
			} catch (SQLException e) {
				throw new SQLException("Nie można odczytać listy pól tabeli " + table + ": " + e);
			} finally {
				DbDriverUtil.close(rs);
				DbDriverUtil.close(pst);
			}
		}
		return null;
	}

	public class MSIndex {
		public String name;
		public boolean isPrimaryKey;
	}

	/**
	 * The join with index_columns leaves out entries that have no indexed columns, and distinct
	 * collapses the multiple column rows of each index into one.
	 */
	public List<MSIndex> findMsIndex(Server server, DataSourceDao db, String table) throws SQLException {
		if (server == Server.MSSQL) {
			StringBuilder sb = new StringBuilder("select distinct i.name,i.is_primary_key");
			sb.append(" from sys.indexes as i");
			sb.append(" inner join sys.index_columns as ic");
			sb.append("  on i.object_id = ic.object_id and i.index_id = ic.index_id");
			sb.append(" where i.object_id = object_id('" + table + "')");
			PreparedStatement pst = null;
			ResultSet rs = null;
			List<MSIndex> list = new ArrayList<MSIndex>();
			try {
				pst = db.prepareQuery(sb.toString());
				rs = pst.executeQuery();
				while (rs.next()) {
					MSIndex i = new MSIndex();
					i.name = rs.getString(1);
					i.isPrimaryKey = rs.getBoolean(2);
					list.add(i);
				}
				return list;
			} catch (SQLException e) {
				throw new SQLException("Nie można odczytać listy pól tabeli " + table + ": " + e);
			} finally {
				DbDriverUtil.close(rs);
				DbDriverUtil.close(pst);
			}
		}
		return null;
	}

	/**
	 * Since max() always returns one row, an empty table yields SQL NULL, which getLong reads as
	 * 0, so the result is 0 rather than null.
	 */
	public Long getMaxColumnValue(Server server, DataSourceDao db, String table, String column) throws SQLException {
		String sql = "select max(" + column + ") from " + table;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			pst = db.prepareQuery(sql);
			rs = pst.executeQuery();
			if (!rs.next()) {
				return null;
			}
			Long max = rs.getLong(1);
			return max;
		} catch (SQLException e) {
			throw new SQLException("Nie można odczytać wartości maksymalnej z kolumny " + column + " tabeli " + table + ": " + e);
		} finally {
			DbDriverUtil.close(rs);
			DbDriverUtil.close(pst);
		}
	}

	/**
	 * Rebuilds the key column as IDENTITY in MSSQL tables whose name yields a year. Autocommit is
	 * switched on for the rebuild so each statement commits on its own. Example: keys 1, 2 and 5
	 * give max 5. Adding the identity column numbers the existing rows 6, 7 and 8. The insert
	 * copies those rows back with keys 1, 2 and 5 and a null _VALUE. The delete then removes the
	 * rows numbered 6 to 8, and reseeding to 5 makes the next new row get 6.
	 */
	public void repairMsArchPKIdentity(Server server, DataSourceDao db) throws SQLException {
		if (server == Server.MSSQL) {
			List<MSPKWithoutIdentity> list = findMsPKWithoutIdentity(server, db);
			if (!list.isEmpty()) {
				boolean autoCommit = db.getAutoCommit();
				if (!autoCommit) {
					db.setAutoCommit(true);
				}
				for (MSPKWithoutIdentity w : list) {
					String table = w.table;
					String column = w.column;
					// Only tables whose name yields a year are rebuilt; the other tables in the
					// list are skipped.
					if (RadixNamingStrategy.yearFromTableName(table, false) != null) {
						List<MSForeignKey> lFk = findMSForeignKey(server, db, table);
						List<MSPrimaryKey> lPk = findMSPrimaryKey(server, db, table);
						List<MSIndex> lIndex = findMsIndex(server, db, table);
						List<String> lField = findMsTableColumn(server, db, table);
						StringBuilder fieldsTo = new StringBuilder();
						StringBuilder fieldsFrom = new StringBuilder();
						// Builds matching column lists in a single pass: the key column is copied
						// from its _VALUE backup, and every other column from itself. The list is
						// read before _VALUE is added, so the copies get a null _VALUE.
						for (String field : lField) {
							if (fieldsTo.length() > 0) {
								fieldsTo.append(",");
							}
							if (fieldsFrom.length() > 0) {
								fieldsFrom.append(",");
							}
							if (column.toUpperCase().equals(field.toUpperCase())) {
								fieldsTo.append(field);
								fieldsFrom.append(field + "_VALUE");
							} else {
								fieldsTo.append(field);
								fieldsFrom.append(field);
							}
						}
						Long max = getMaxColumnValue(server, db, table, column);
						try {
							// Foreign keys and the primary key must be dropped before the key
							// column itself can be dropped.
							for (MSForeignKey fk : lFk) {
								db.executeUpdate("alter table " + fk.fkTable + " drop " + fk.fkConstraint);
							}
							if (!lPk.isEmpty()) {
								db.executeUpdate("alter table " + table + " drop " + lPk.get(0).constraint);
							}
							for (MSIndex i : lIndex) {
								if (!i.isPrimaryKey) {
									db.executeUpdate("drop index " + i.name + " on " + table);
								}
							}
							db.executeUpdate("alter table " + table + " add " + column + "_VALUE numeric(8,0)");
							db.executeUpdate("update " + table + " set " + column + "_VALUE = " + column);
							db.executeUpdate("alter table " + table + " drop column " + column);
							// The new identity starts at max+1 so the numbers given to existing
							// rows cannot collide with the old key values being copied back.
							db.executeUpdate("alter table " + table + " add " + column + " numeric(8,0) identity (" + (max + 1) + ",1) not null primary key");
							executeInsert("insert into " + table + " (" + fieldsTo + ") select " + fieldsFrom + " from " + table, server, db, table);
							// Deletes the original rows, which are the only rows with _VALUE set,
							// leaving the copies that hold the old keys.
							db.executeUpdate("delete from " + table + " where " + column + "_VALUE is not null");
							db.executeUpdate("alter table " + table + " drop column " + column + "_VALUE");
							if (!lFk.isEmpty()) {
								for (MSForeignKey fk : lFk) {
									db.executeUpdate("alter table " + fk.fkTable + " add constraint " + fk.fkConstraint + " foreign key (" + fk.fkColumn
											+ ") references " + table + " (" + column + ") on update no action on delete no action");
								}
							}
							// Reseeds the identity to max so the next insert receives max+1.
							db.executeUpdate("dbcc checkident (" + table + ", reseed," + max + ")");
						} catch (SQLException e) {
							String s = "Dodawanie IDENTITY do kolumny " + column + " w tabeli " + table + ". ";
							s += e.getMessage();
							log.error(s, e);
							throw e;
						}
					}
				}
				if (!autoCommit) {
					db.setAutoCommit(false);
				}
			}
		}
	}

	/**
	 * Case-insensitive test for a column in a table. On PostgreSQL, dropped columns are excluded
	 * and the table is matched by name in any schema. Other servers return false.
	 */
	public static boolean isField(Server server, DataSourceDao db, String tableName, String fieldName, String errMsg) throws SQLException {
		String q = null;
		switch (server) {
		case MSSQL:
			q = "SELECT 1 FROM sys.columns WHERE upper(name) = '" + fieldName.toUpperCase() + "' AND Object_ID = Object_ID('" + tableName + "')";
			break;
		case POSTGRESQL:
			q = "SELECT 1 FROM pg_attribute a join pg_class t on t.oid = a.attrelid WHERE upper(t.relname) = '" + tableName.toUpperCase()
					+ "' AND upper(a.attname) = '" + fieldName.toUpperCase() + "' AND NOT attisdropped";
			break;
		}
		if (q != null) {
			String res = getString(q, db, errMsg);
			if (res != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * On PostgreSQL only ordinary tables (relkind 'r') count, so views and indexes of the same
	 * name do not match.
	 */
	public static boolean isTable(Server server, DataSourceDao db, String tableName, String errMsg) throws SQLException {
		String q = null;
		switch (server) {
		case MSSQL:
			q = "SELECT 1 FROM sys.tables WHERE upper(name) = '" + tableName.toUpperCase() + "'";
			break;
		case POSTGRESQL:
			q = "SELECT 1 FROM pg_catalog.pg_class WHERE relkind='r' and upper(relname) = '" + tableName.toUpperCase() + "'";
			break;
		}
		if (q != null) {
			String res = getString(q, db, errMsg);
			if (res != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * On PostgreSQL only tables in the public schema are listed. Names are upper-cased, so callers
	 * must compare against upper-case names.
	 */
	public static List<String> findTable(Server server, DataSourceDao db) throws SQLException {
		String q = null;
		switch (server) {
		case MSSQL:
			q = "SELECT name FROM sys.tables";
			break;
		case POSTGRESQL:
			q = "SELECT c.relname FROM pg_catalog.pg_class c JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace WHERE c.relkind = 'r' AND n.nspname = 'public'";
			break;
		}
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			pst = db.prepareQuery(q);
			rs = pst.executeQuery();
			List<String> list = new ArrayList<String>();
			while (rs.next()) {
				String table = rs.getString(1).toUpperCase();
				list.add(table);
			}
			return list;
		} catch (SQLException e) {
			throw new SQLException("Nie można odczytać listy tabel: " + e);
		} finally {
			DbDriverUtil.close(rs);
			DbDriverUtil.close(pst);
		}
	}
}
