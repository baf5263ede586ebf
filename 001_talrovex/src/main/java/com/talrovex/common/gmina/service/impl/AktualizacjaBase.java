/*
 * Supplies the building blocks that concrete update classes use to change a database schema and
 * seed reference rows on MSSQL, PostgreSQL or Oracle. Each helper picks SQL syntax by switching on
 * Server, resolves the physical table name through tableName (RadixNamingStrategy plus the server
 * code from serverToInt and rok) and runs the statement through the given DataSourceDao. Inserts
 * share the three fragments from sqlS, so the ID column is filled from hibernate_sequence where
 * the server needs it, and literal values are rendered by the sqlString helpers. Template rows
 * copy their parent print row's ID, so addWydruk must run before addWydrSz for the same klucz.
 */
package com.talrovex.common.gmina.service.impl;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.hibernate.RadixNamingStrategy;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.PathUtil;
import com.talrovex.common.share.util.StrUtil;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Klasa bazowa do aktualizacji modeli
 * 
 */
abstract public class AktualizacjaBase extends AktualizacjaModelu implements IAktualizacja {

	/**
	 * Used only by the tolerant drop helpers, which log a warning instead of propagating a
	 * SQLException.
	 */
	private static final Log log = LogFactory.getLog(AktualizacjaBase.class);

	/**
	 * Renders dates as eight digits, year then month then day, with no separators; sqlStringDate
	 * wraps that text in quotes or in an Oracle to_timestamp call with the matching mask. Being
	 * static, one formatter is shared by all instances.
	 */
	private static final DateFormat sqlFormatDate = new SimpleDateFormat(
			"yyyyMMdd");

	/**
	 * Pairs a template's MIME type with the number stored in the GENERATOR column; RTF and TXT
	 * share 1, and ODS and XLSX share 2. The file extension is not stored but derived from the
	 * MIME type on each call.
	 */
	protected enum TypSzablonu {
		JRXML("application/jrxml", 0),
		RTF("application/rtf", 1),
		TXT("text/plain", 1),
		ODS("application/vnd.oasis.opendocument.spreadsheet", 2), 
		XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", 2);
		private final String typPliku;
		private final int generator;

		/**
		 * Compares the extension of plik, ignoring case, against each constant's derived extension
		 * in declaration order and returns the first match.
		 */
		public static TypSzablonu getByExt(String plik) {
			String ext = PathUtil.fileExt(plik);
			for (TypSzablonu typ : TypSzablonu.values()) {
				if (ext.equalsIgnoreCase(typ.getRozszezenie())) {
					return typ;
				}
			}
			// Callers that read the result without a check, such as addWydrSz, need plik to carry
			// a known extension.
			return null;
		}

		TypSzablonu(String typPliku, int generator) {
			this.typPliku = typPliku;
			this.generator = generator;
		}

		public String getTypPliku() {
			return typPliku;
		}

		public int getGenerator() {
			return generator;
		}

		public String getRozszezenie() {
			return PathUtil.fileExtByMimeType(typPliku);
		}
	}

	/**
	 * Translates the server into the integer code that RadixNamingStrategy.tableName takes; any
	 * server outside the three cases gives null.
	 */
	protected Integer serverToInt(Server server) {
		switch (server) {
		case MSSQL:
			return 4;
		case POSTGRESQL:
			return 5;
		case ORACLE:
			return 3;
		default:
			return null;
		}
	}

	/**
	 * Every known server gets the same plain digits, since toPlainString avoids exponent notation
	 * (1E+3 becomes 1000), and a null value becomes the SQL keyword null; an unknown server yields
	 * Java null.
	 */
	protected String sqlStringBigDecimal(BigDecimal bigDecimal, Server server) {
		switch (server) {
		case MSSQL:
			return bigDecimal == null ? "null" : bigDecimal.toPlainString();
		case POSTGRESQL:
			return bigDecimal == null ? "null" : bigDecimal.toPlainString();
		case ORACLE:
			return bigDecimal == null ? "null" : bigDecimal.toPlainString();
		default:
			return null;
		}
	}

	/**
	 * PostgreSQL gets true or false while MSSQL and Oracle get 1 or 0, matching the tinyint and
	 * number(1,0) columns created by addColumnBoolean.
	 */
	protected String sqlStringBoolean(Boolean bool, Server server) {
		switch (server) {
		case MSSQL:
			return bool == null ? "null" : bool ? "1" : "0";
		case POSTGRESQL:
			return bool == null ? "null" : bool ? "true" : "false";
		case ORACLE:
			return bool == null ? "null" : bool ? "1" : "0";
		default:
			return null;
		}
	}

	protected String sqlStringDate(Date date, Server server) {
		switch (server) {
		case MSSQL:
			return date == null ? "null" : "'" + sqlFormatDate.format(date)
					+ "'";
		case POSTGRESQL:
			return date == null ? "null" : "'" + sqlFormatDate.format(date)
					+ "'";
		case ORACLE:
			// Oracle needs an explicit conversion with the YYYYMMDD mask, whereas MSSQL and
			// PostgreSQL take the quoted eight-digit literal directly.
			return date == null ? "null" : "to_timestamp('"
					+ sqlFormatDate.format(date) + "','YYYYMMDD')";
		default:
			return null;
		}
	}

	/**
	 * Returns a server-side expression rather than a literal, so the stored time is the database's
	 * clock when the statement runs.
	 */
	protected String sqlStringDateNow(Server server) {
		switch (server) {
		case MSSQL:
			return "current_timestamp";
		case POSTGRESQL:
			return "localtimestamp";
		case ORACLE:
			return "localtimestamp";
		default:
			return null;
		}
	}

	/**
	 * Returns three fragments spliced into insert ... select statements: the ID column name for
	 * the column list, the ID value expression, and a trailing clause. On PostgreSQL addWydruk
	 * produces insert into T(ID, KLUCZ, OPIS) select nextval('hibernate_sequence'), 'k', 'o'. On
	 * Oracle the same select ends with from dual, because an Oracle select needs a from clause,
	 * and on MSSQL no ID column is named. An unknown server gets null, so indexing the result
	 * fails.
	 */
	protected String[] sqlS(Server server) {
		switch (server) {
		case MSSQL:
			return new String[] { "", "", "" };
		case POSTGRESQL:
			return new String[] { "ID, ", "nextval('hibernate_sequence'), ", "" };
		case ORACLE:
			return new String[] { "ID, ", "hibernate_sequence.nextval, ",
					" from dual" };
		default:
			return null;
		}
	}

	/**
	 * All helpers below route names through here, so a logical name plus rok becomes the name
	 * actually used on the server.
	 */
	protected String tableName(String tableName, Server server, Integer rok) {
		return RadixNamingStrategy.tableName(tableName, serverToInt(server), rok);
	}

	/**
	 * Defaults the string length to 255.
	 */
	protected void addColumnString(String table, String column, Server server,
			Integer rok, DataSourceDao dao) throws SQLException {
		addColumnString(table, column, 255, server, rok, dao);
	}

	/**
	 * Uses Unicode nvarchar on MSSQL, varchar on PostgreSQL, and on Oracle varchar2 measured in
	 * characters rather than bytes. For a server outside the three cases nothing is executed, as
	 * in the other add helpers.
	 */
	protected void addColumnString(String table, String column, int length,
			Server server, Integer rok, DataSourceDao dao) throws SQLException {
		switch (server) {
		case MSSQL:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add " + column + " nvarchar(" + length + ")");
			return;
		case POSTGRESQL:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add column " + column + " varchar(" + length + ")");
			return;
		case ORACLE:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add " + column + " varchar2(" + length + " char)");
			return;
		}
	}

	/**
	 * Adds an unbounded text column: nvarchar(max), text or clob depending on the server.
	 */
	protected void addColumnLob(String table, String column, Server server, Integer rok, 
			DataSourceDao dao) throws SQLException {
		switch (server) {
		case MSSQL:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add " + column + " nvarchar(max)");
			return;
		case POSTGRESQL:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add column " + column + " text");
			return;
		case ORACLE:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add " + column + " clob");
			return;
		}
	}

	/**
	 * Adds a single-character column, measured in characters rather than bytes on Oracle.
	 */
	protected void addColumnChar(String table, String column, Server server,
			Integer rok, DataSourceDao dao) throws SQLException {
		switch (server) {
		case MSSQL:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add " + column + " nchar(1)");
			return;
		case POSTGRESQL:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add column " + column + " char(1)");
			break;
		case ORACLE:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add " + column + " char(1 char)");
			break;
		}
	}

	/**
	 * Adds an integer column; Oracle gets number(10,0), up to ten digits.
	 */
	protected void addColumnInt(String table, String column, Server server,
			Integer rok, DataSourceDao dao) throws SQLException {
		switch (server) {
		case MSSQL:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add " + column + " int");
			return;
		case POSTGRESQL:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add column " + column + " integer");
			return;
		case ORACLE:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add " + column + " number(10,0)");
			return;
		}
	}

	/**
	 * Adds a wide integer column: bigint on PostgreSQL, a nineteen-digit numeric or number
	 * elsewhere.
	 */
	protected void addColumnLong(String table, String column, Server server,
			Integer rok, DataSourceDao dao) throws SQLException {
		switch (server) {
		case MSSQL:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add " + column + " numeric(19,0)");
			return;
		case POSTGRESQL:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add column " + column + " bigint");
			return;
		case ORACLE:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add " + column + " number(19,0)");
			return;
		}
	}

	/**
	 * Defaults to precision 19 and scale 2, leaving up to 17 digits before the decimal point.
	 */
	protected void addColumnBigDecimal(String table, String column,
			Server server, Integer rok, DataSourceDao dao) throws SQLException {
		addColumnBigDecimal(table, column, 19, 2, server, rok, dao);
	}

	protected void addColumnBigDecimal(String table, String column,
			int precision, int scale, Server server, Integer rok,
			DataSourceDao dao) throws SQLException {
		switch (server) {
		case MSSQL:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add " + column + " numeric(" + precision + "," + scale
					+ ")");
			return;
		case POSTGRESQL:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add column " + column + " numeric(" + precision + ","
					+ scale + ")");
			return;
		case ORACLE:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add " + column + " number(" + precision + "," + scale
					+ ")");
			return;
		}
	}

	/**
	 * The column types match the literals sqlStringBoolean writes for each server.
	 */
	protected void addColumnBoolean(String table, String column, Server server,
			Integer rok, DataSourceDao dao) throws SQLException {
		switch (server) {
		case MSSQL:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add " + column + " tinyint");
			return;
		case POSTGRESQL:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add column " + column + " boolean");
			return;
		case ORACLE:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add " + column + " number(1,0)");
			return;
		}
	}

	/**
	 * Adds a date-time column: datetime on MSSQL, timestamp on PostgreSQL and Oracle.
	 */
	protected void addColumnDate(String table, String column, Server server,
			Integer rok, DataSourceDao dao) throws SQLException {
		switch (server) {
		case MSSQL:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add " + column + " datetime");
			return;
		case POSTGRESQL:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add column " + column + " timestamp");
			return;
		case ORACLE:
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " add " + column + " timestamp");
			return;
		}
	}

	/**
	 * Both names go through tableName with the same rok before renaming. MSSQL uses the sp_rename
	 * procedure with type object, while PostgreSQL and Oracle use alter table ... rename to.
	 */
	protected void renameTable(String tableNameOld, String tableNameNew,
			Server server, Integer rok, DataSourceDao dao) throws SQLException {
		String tableNameOldRNS = tableName(tableNameOld, server, rok);
		String tableNameNewRNS = tableName(tableNameNew, server, rok);
		switch (server) {
		case MSSQL:
			dao.executeUpdate("execute sp_rename '" + tableNameOldRNS + "', '"
					+ tableNameNewRNS + "', 'object'");
			return;
		case POSTGRESQL:
			dao.executeUpdate("alter table " + tableNameOldRNS
					+ " rename to " + tableNameNewRNS);
			return;
		case ORACLE:
			dao.executeUpdate("alter table " + tableNameOldRNS
					+ " rename to " + tableNameNewRNS);
			return;
		}
	}

	/**
	 * Only the table name is resolved through tableName; column names are used as given. For
	 * sp_rename on MSSQL the old column is addressed as table.column.
	 */
	protected void renameColumn(String tableName, String columnNameOld,
			String columnNameNew, Server server, Integer rok, DataSourceDao dao) throws SQLException {
		String tableNameRNS = tableName(tableName, server, rok);
		switch (server) {
		case MSSQL:
			dao.executeUpdate("execute sp_rename '" + tableNameRNS + "."
					+ columnNameOld + "', '" + columnNameNew + "', 'column'");
			return;
		case POSTGRESQL:
			dao.executeUpdate("alter table " + tableNameRNS
					+ " rename column " + columnNameOld + " to "
					+ columnNameNew);
			return;
		case ORACLE:
			dao.executeUpdate("alter table " + tableNameRNS
					+ " rename column " + columnNameOld + " to "
					+ columnNameNew);
			return;
		}
	}

	/**
	 * Uses the same syntax for every server, so unlike the add helpers it also runs for servers
	 * outside the three cases.
	 */
	protected void dropColumn(String table, String column, Server server,
			Integer rok, DataSourceDao dao) throws SQLException {
		dao.executeUpdate("alter table " + tableName(table, server, rok)
				+ " drop column " + column);

	}

	/**
	 * Drops the foreign key whose name fk derives from table, column and the referenced class. A
	 * SQLException, for example when no such constraint exists, is logged as a warning and not
	 * rethrown, so the update carries on.
	 */
	protected void dropConstraint(String table, String column,
			Class<?> referencedEntity, Server server, Integer rok,
			DataSourceDao dao) {
		try {
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " drop constraint "
					+ fk(table, column, referencedEntity, server, rok));
		} catch (SQLException e) {
			log.warn("Błąd usuwania ograniczenia z pola " + table + "."
					+ column + ": " + e.getMessage());
		}
	}

	/**
	 * Same as the Class variant but takes the referenced class by name, so a class that is no
	 * longer loadable can still be addressed; an empty or null className adds nothing to the hash.
	 */
	protected void dropConstraint(String table, String column, String className,
			Server server, Integer rok, DataSourceDao dao) {
		try {
			dao.executeUpdate("alter table " + tableName(table, server, rok)
					+ " drop constraint "
					+ fk(table, column, className, server, rok));
		} catch (SQLException e) {
			log.warn("Błąd usuwania ograniczenia z pola " + table + "."
					+ column + ": " + e.getMessage());
		}
	}

	/**
	 * The index name also goes through tableName, so it gets the same transformation as a table
	 * name. MSSQL addresses the index as table.index, while PostgreSQL and Oracle need only the
	 * index name.
	 */
	protected void dropIndex(String tableName, String indexName, Server server,
			Integer rok, DataSourceDao dao) throws SQLException {
		String tableNameRNS = tableName(tableName, server, rok);
		String indexNameRNS = tableName(indexName, server, rok);
		switch (server) {
		case MSSQL:
			dao.executeUpdate("drop index " + tableNameRNS
					+"."+ indexNameRNS);
			return;
		case POSTGRESQL:
			dao.executeUpdate("drop index " + indexNameRNS);
			return;
		case ORACLE:
			dao.executeUpdate("drop index " + indexNameRNS);
			return;
		}
	}

	/**
	 * Wraps dropIndex and logs a SQLException as a warning instead of throwing it.
	 */
	protected void dropIndex2(String tableName, String indexName,
			Server server, Integer rok, DataSourceDao dao) {
		try {
			dropIndex(tableName, indexName, server, rok, dao);
		} catch (SQLException e) {
			log.warn("Błąd usuwania indeksu " + indexName + ": "
					+ e.getMessage());
		}
	}

	/**
	 * Builds a foreign-key name: FK, then the hex of the resolved table name's hash followed by
	 * the hex of a second hash, all uppercased. The second hash adds the referenced class's
	 * full-name hash to the column's hash. Int addition wraps on overflow, and a negative value
	 * prints as eight hex digits in two's complement. The result must equal the name the
	 * constraint was created under, or dropConstraint will not find it.
	 */
	protected String fk(String table, String column, Class<?> referencedEntity,
			Server server, Integer rok) {
		int result = 0;		
		if(referencedEntity!=null) {
			result+=referencedEntity.getName().hashCode();
		}
		// A column written in backticks has the backticks stripped and keeps its case, while any
		// other column is lowercased first: `Kod` hashes as Kod, KOD hashes as kod.
		result+=column.startsWith("`") ?
				column.substring(1,column.length()-1).hashCode() :
				column.toLowerCase().hashCode();
		return "FK"+(Integer.toHexString(tableName(table, server, rok).hashCode())+Integer.toHexString(result)).toUpperCase();
	}

	/**
	 * Same as the Class variant, except that the class name is hashed only when it is not empty.
	 */
	protected String fk(String table, String column, String className,
			Server server, Integer rok) {
		int result = 0;
		if(!StrUtil.isEmpty(className)){
			result+=className.hashCode();
		}
		result+=column.startsWith("`") ?
				column.substring(1,column.length()-1).hashCode() :
				column.toLowerCase().hashCode();
		return "FK"+(Integer.toHexString(tableName(table, server, rok).hashCode())+Integer.toHexString(result)).toUpperCase();
	}

	/**
	 * Computes the next WYDRUK_POZ among templates of the print row with key klucz by taking the
	 * current maximum and adding one.
	 */
	protected int getNextSzablonPoz(String klucz, String tabelaWydruk,
			String tabelaSzablon, Server server, Integer rok, DataSourceDao dao)
			throws SQLException {
		PreparedStatement statement = dao.prepareQuery("select max(sz.WYDRUK_POZ) from "
				+ tableName(tabelaSzablon, server, rok)
				+ " sz join "
				+ tableName(tabelaWydruk, server, rok)
				+ " w on sz.WYDRUK_ID = w.ID where w.KLUCZ = ?", klucz);
		try {
			ResultSet result = statement.executeQuery();
			try {
				// An aggregate yields one row even when no templates exist; its SQL NULL reads as
				// 0 through getInt, so the first template gets position 1.
				if (result.isBeforeFirst() && result.next()) {
					return result.getInt(1) + 1;
				}
			} finally {
				DbDriverUtil.close(result);
			}
		} finally {
			DbDriverUtil.close(statement);
		}
		// Reached only when the driver reports no rows at all.
		return 0;
	}

	/**
	 * Inserts a print row with key klucz and description opis, taking the ID fragments from sqlS.
	 */
	protected void addWydruk(String klucz, String opis, String tabelaWydruk,
			Server server, Integer rok, DataSourceDao dao) throws SQLException {
		String[] s = sqlS(server);
		dao.executeUpdate("insert into " + tableName(tabelaWydruk, server, rok)
				+ "(" + s[0] + "KLUCZ, OPIS) select " + s[1] + "'" + klucz
				+ "', '" + opis + "'" + s[2]);
	}

	/**
	 * Appends a template after the existing ones by computing poz with getNextSzablonPoz before
	 * inserting.
	 */
	protected void addWydrSz(String klucz, String plik, String opis,
			Boolean enabled, Boolean domyslny, String tabelaWydruk,
			String tabelaSzablon, Server server, Integer rok, DataSourceDao dao)
			throws SQLException {
		addWydrSz(klucz,
				getNextSzablonPoz(klucz, tabelaWydruk, tabelaSzablon, server,
						rok, dao), plik, opis, enabled, domyslny, tabelaWydruk,
				tabelaSzablon, server, rok, dao);
	}

	/**
	 * Inserts a template row whose WYDRUK_ID is copied from the print row with key klucz via
	 * insert ... select. No row is added when that key is absent, and one per match if it repeats.
	 * s[2] is not appended because this select already has its own from clause.
	 */
	protected void addWydrSz(String klucz, int poz, String plik, String opis,
			Boolean enabled, Boolean domyslny, String tabelaWydruk,
			String tabelaSzablon, Server server, Integer rok, DataSourceDao dao)
			throws SQLException {
		String[] s = sqlS(server);
		// An unrecognised extension gives null here, which fails when typSz is read below.
		TypSzablonu typSz = TypSzablonu.getByExt(plik);
		// DATAMOD is set to the database's current time, RADIX always to true, X and Y to 0, and
		// TYPPLIKU and GENERATOR from the template type.
		dao.executeUpdate("insert into "
				+ tableName(tabelaSzablon, server, rok)
				+ "("
				+ s[0]
				+ "DATAMOD, ENABLED, DOMYSLNY, RADIX, PLIK, TYPPLIKU, GENERATOR, OPIS, X, Y, WYDRUK_ID, WYDRUK_POZ) select "
				+ s[1] + sqlStringDateNow(server) + ", "
				+ sqlStringBoolean(enabled, server) + ", "
				+ sqlStringBoolean(domyslny, server) + ", "
				+ sqlStringBoolean(true, server) + ", '" + plik + "', '"
				+ typSz.getTypPliku() + "', " + typSz.getGenerator() + ", '"
				+ opis + "', 0, 0, ID, " + poz + " from "
				+ tableName(tabelaWydruk, server, rok) + " where KLUCZ = '"
				+ klucz + "'");
	}

	/**
	 * Inserts a dictionary row that records the class's full name in KLASSLO together with the
	 * DODAWANIE and EDYTOWALNY flags.
	 */
	protected void addSlo(String nazwa, Class<?> klasa, Boolean dodawanie,
			Boolean edytowalny, String tabelaSlo, Server server, Integer rok,
			DataSourceDao dao) throws SQLException {
		String[] s = sqlS(server);
		dao.executeUpdate("insert into " + tableName(tabelaSlo, server, rok)
				+ " (" + s[0]
				+ "NAZWA,KLASSLO,DODAWANIE,EDYTOWALNY) select " + s[1] + "'"
				+ nazwa + "','" + klasa.getName() + "',"
				+ sqlStringBoolean(dodawanie, server) + " ,"
				+ sqlStringBoolean(edytowalny, server) + s[2]);
	}

	/**
	 * Same as above without EDYTOWALNY, so that column gets whatever its definition supplies when
	 * omitted.
	 */
	protected void addSlo(String nazwa, Class<?> klasa, Boolean dodawanie,
			String tabelaSlo, Server server, Integer rok, DataSourceDao dao)
			throws SQLException {
		String[] s = sqlS(server);
		dao.executeUpdate("insert into " + tableName(tabelaSlo, server, rok)
				+ " (" + s[0] + "NAZWA,KLASSLO,DODAWANIE) select " + s[1]
				+ "'" + nazwa + "','" + klasa.getName() + "',"
				+ sqlStringBoolean(dodawanie, server) + s[2]);
	}

	/**
	 * Takes the class name as a string, so entries can be written for classes that are not
	 * loadable.
	 */
	protected void addSloOld(String nazwa, String klasa, Boolean dodawanie,
			String tabelaSlo, Server server, Integer rok, DataSourceDao dao)
			throws SQLException {
		String[] s = sqlS(server);
		dao.executeUpdate("insert into " + tableName(tabelaSlo, server, rok)
				+ " (" + s[0] + "NAZWA,KLASSLO,DODAWANIE) select " + s[1]
				+ "'" + nazwa + "','" + klasa + "',"
				+ sqlStringBoolean(dodawanie, server) + s[2]);
	}

	/**
	 * Stores nazwaDruk in full as NAZWADRUK. When it is longer than 255 characters, NAZWA gets its
	 * first 252 characters plus three dots, 255 in total; a 300-character text thus keeps its
	 * first 252.
	 */
	protected void addSloPoz(String typ, String klucz, String nazwaDruk,
			Boolean wymagany, String tabelaSloPoz, Server server, Integer rok, DataSourceDao dao)
			throws SQLException {
		addSloPoz(typ, klucz,
				nazwaDruk.length() > 255 ? nazwaDruk.substring(0, 252) + "..."
						: nazwaDruk, nazwaDruk, wymagany, tabelaSloPoz, server, rok, dao);
	}

	/**
	 * Before inserting, frees the TYPE and KLUCZ pair: if a row already uses it, that row's key
	 * becomes klucz followed by the first unused number from 1 to 999, and the new row then takes
	 * klucz.
	 */
	protected void addSloPoz(String typ, String klucz, String nazwa,
			String nazwaDruk, Boolean wymagany, String tabelaSloPoz, Server server, Integer rok, DataSourceDao dao)
			throws SQLException {
		String[] s = sqlS(server);

		PreparedStatement ps = dao.prepareQuery("select ID from " + tableName(tabelaSloPoz, server, rok) + " where TYPE = ? and KLUCZ = ?", new Object[] { typ, klucz });
		try {
			ResultSet rs = ps.executeQuery();
			try {
				// Only the first matching row is moved; its ID is kept to target the update.
				if (rs.isBeforeFirst() && rs.next()) {
					Long id = rs.getLong(1);
					// With klucz A, A1 taken and A2 free, the old row becomes A2. If all 999
					// suffixes are taken, the old row keeps its key and the insert below still
					// runs.
					for (int i = 1; i < 1000; i++) {
						String kluczN = klucz + i;

						PreparedStatement psN = dao.prepareQuery("select ID from " + tableName(tabelaSloPoz, server, rok) + " where TYPE = ? and KLUCZ = ?", new Object[] { typ, kluczN });
						try {
							ResultSet rsN = psN.executeQuery();
							try {
								boolean existN = rsN.isBeforeFirst();
								if (!existN) {
									dao.executeUpdate("update " + tableName(tabelaSloPoz, server, rok) + " set KLUCZ = ? where ID = ?", kluczN, id);
									break;
								}
							} finally {
								DbDriverUtil.close(rsN);
							}
						} finally {
							DbDriverUtil.close(psN);
						}
					}
				}
			} finally {
				DbDriverUtil.close(rs);
			}
		} finally {
			DbDriverUtil.close(ps);
		}

		dao.executeUpdate("insert into " + tableName(tabelaSloPoz, server, rok)
				+ " (" + s[0] + "TYPE,KLUCZ,NAZWA,NAZWADRUK,WYMAGANY) select "
				+ s[1] + "'" + typ + "','" + klucz + "','" + nazwa + "','"
				+ nazwaDruk + "'," + sqlStringBoolean(wymagany, server) + s[2]);
	}

	/**
	 * Inserts a system constant of type String; a null value is written as SQL null rather than as
	 * quoted text.
	 */
	protected void addStaSys(String nazwa, String strValue, String tabelaStaSys,
			Server server, Integer rok, DataSourceDao dao) throws SQLException {
		String[] s = sqlS(server);
		if (strValue == null) {
			dao.executeUpdate("insert into " + tableName(tabelaStaSys, server, rok)
					+ " (" + s[0] + "TYPE,NAZWA,STRVALUE) select " + s[1]
					+ "'String','" + nazwa + "',null" + s[2]);
		} else {
			dao.executeUpdate("insert into " + tableName(tabelaStaSys, server, rok)
					+ " (" + s[0] + "TYPE,NAZWA,STRVALUE) select " + s[1]
					+ "'String','" + nazwa + "','" + strValue + "'" + s[2]);
		}
	}

	/**
	 * Integer constant; the number is written inside quotes, so the database converts that text to
	 * the INTVALUE column's type.
	 */
	protected void addStaSys(String nazwa, Integer intValue, String tabelaStaSys,
			Server server, Integer rok, DataSourceDao dao) throws SQLException {
		String[] s = sqlS(server);
		if (intValue == null) {
			dao.executeUpdate("insert into " + tableName(tabelaStaSys, server, rok)
					+ " (" + s[0] + "TYPE,NAZWA,INTVALUE) select " + s[1]
					+ "'Integer','" + nazwa + "',null" + s[2]);
		} else {
			dao.executeUpdate("insert into " + tableName(tabelaStaSys, server, rok)
					+ " (" + s[0] + "TYPE,NAZWA,INTVALUE) select " + s[1]
					+ "'Integer','" + nazwa + "','" + intValue + "'" + s[2]);
		}
	}

	/**
	 * BigDecimal constant; sqlStringBigDecimal already turns null into SQL null, so no separate
	 * branch is needed.
	 */
	protected void addStaSys(String nazwa, BigDecimal bdValue,
			String tabelaStaSys, Server server, Integer rok, DataSourceDao dao)
			throws SQLException {
		String[] s = sqlS(server);
		dao.executeUpdate("insert into " + tableName(tabelaStaSys, server, rok)
				+ " (" + s[0] + "TYPE,NAZWA,BDVALUE) select " + s[1]
				+ "'BigDecimal','" + nazwa + "',"
				+ sqlStringBigDecimal(bdValue, server) + s[2]);
	}

	/**
	 * Boolean constant; as with BigDecimal, the formatter handles null itself.
	 */
	protected void addStaSys(String nazwa, Boolean boolValue,
			String tabelaStaSys, Server server, Integer rok, DataSourceDao dao)
			throws SQLException {
		String[] s = sqlS(server);
		dao.executeUpdate("insert into " + tableName(tabelaStaSys, server, rok)
				+ " (" + s[0] + "TYPE,NAZWA,BOOLVALUE) select " + s[1]
				+ "'Boolean','" + nazwa + "',"
				+ sqlStringBoolean(boolValue, server) + s[2]);
	}

	/**
	 * Date constant rendered through sqlStringDate, so only year, month and day are kept.
	 */
	protected void addStaSys(String nazwa, Date dateValue, String tabelaStaSys,
			Server server, Integer rok, DataSourceDao dao) throws SQLException {
		String[] s = sqlS(server);
		if (dateValue == null) {
			dao.executeUpdate("insert into " + tableName(tabelaStaSys, server, rok)
					+ " (" + s[0] + "TYPE,NAZWA,DATEVALUE) select " + s[1]
					+ "'Date','" + nazwa + "',null" + s[2]);
		} else {
			dao.executeUpdate("insert into " + tableName(tabelaStaSys, server, rok)
					+ " (" + s[0] + "TYPE,NAZWA,DATEVALUE) select " + s[1]
					+ "'Date','" + nazwa + "',"
					+ sqlStringDate(dateValue, server) + s[2]);
		}
	}

	/**
	 * Constant of type Slownik that refers to a dictionary entry by its ID in SLOENT_ID.
	 */
	protected void addStaSys(String nazwa, Long sloent_id, String tabelaStaSys,
			Server server, Integer rok, DataSourceDao dao) throws SQLException {
		String[] s = sqlS(server);
		if (sloent_id == null) {
			dao.executeUpdate("insert into " + tableName(tabelaStaSys, server, rok)
					+ " (" + s[0] + "TYPE,NAZWA,SLOENT_ID) select " + s[1]
					+ "'Slownik','" + nazwa + "',null" + s[2]);
		} else {
			dao.executeUpdate("insert into " + tableName(tabelaStaSys, server, rok)
					+ " (" + s[0] + "TYPE,NAZWA,SLOENT_ID) select " + s[1]
					+ "'Slownik','" + nazwa + "'," + sloent_id + s[2]);
		}
	}

	/**
	 * Removes all rows for this FORMATKA, binding the value as a parameter.
	 */
	protected void deleteFind(String formatka, String tabelaDaneUzSzu,
			Server server, Integer rok, DataSourceDao dao) throws SQLException {
		dao.executeUpdate("delete from " + tableName(tabelaDaneUzSzu, server, rok)
				+ " where FORMATKA = ?", formatka);
	}

	/**
	 * Removes all rows whose TABELA equals tabela, bound as a parameter.
	 */
	protected void deleteTabele(String tabela, String tabelaDaneUzTab,
			Server server, Integer rok, DataSourceDao dao) throws SQLException {
		dao.executeUpdate("delete from " + tableName(tabelaDaneUzTab, server, rok)
				+ " where TABELA = ?", tabela);
	}

	/**
	 * Builds but does not run a statement that changes a column's length; table and col are used
	 * exactly as given, without tableName. MSSQL switches the column to nvarchar and PostgreSQL to
	 * character varying.
	 */
	public static String formatSqlChangeVarcharLength(Server server,
			String table, String col, int length) {
		switch (server) {
		case MSSQL:
			return "ALTER TABLE " + table + " ALTER COLUMN " + col
					+ " NVARCHAR(" + length + ")";
		case POSTGRESQL:
			return "ALTER TABLE " + table + " ALTER COLUMN " + col
					+ " TYPE CHARACTER VARYING" + "(" + length + ")";
		// Oracle and any other server get an empty string.
		case ORACLE:
		default:
			return "";
		}
	}

	/**
	 * Same as above but to an unbounded type: nvarchar(max) on MSSQL, text on PostgreSQL.
	 */
	public static String formatSqlChangeVarcharLengthToUnlimited(Server server,
			String table, String col) {
		switch (server) {
		case MSSQL:
			return "ALTER TABLE " + table + " ALTER COLUMN " + col
					+ " NVARCHAR(max)";
		case POSTGRESQL:
			return "ALTER TABLE " + table + " ALTER COLUMN " + col
					+ " TYPE text";
		case ORACLE:
		default:
			return "";
		}
	}

}
