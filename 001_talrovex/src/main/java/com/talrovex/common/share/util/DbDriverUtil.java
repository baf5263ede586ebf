/*
 * Translates between four database kinds and their JDBC driver classes, URL prefixes, Hibernate
 * dialects and display names, and opens connections from configuration. Lookups go through an int
 * code (5 PostgreSQL, 4 Microsoft SQL Server, 3 Oracle, 6 MySQL, 0 unknown): a driver class or URL
 * becomes a code, and the code yields the other property. The URL parsers split a JDBC URL into
 * address and database name, and getURLProperty rebuilds it from those parts.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.gmina.security.RadixSystemCheck;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public final class DbDriverUtil {

	public static final String POSTGRESQL_NAME = "PostgreSQL";
	public static final String POSTGRESQL_DRIVER = "org.postgresql.Driver";
	/**
	 * URL prefixes are matched with startsWith and include the trailing colon; the Oracle prefix
	 * covers only thin-driver URLs.
	 */
	public static final String POSTGRESQL_URL = "jdbc:postgresql:";
	public static final String POSTGRESQL_SSL = "ssl=true";
	public static final String POSTGRESQL_DIALECT = "org.hibernate.dialect.PostgreSQLDialect";

	public static final String MSSQLSERVER_NAME = "Microsoft SQL Server";
	public static final String MSSQLSERVER_DRIVER = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	public static final String MSSQLSERVER_URL = "jdbc:sqlserver:";
	public static final String MSSQLSERVER_SSL = "encrypt=true";
	public static final String MSSQLSERVER_SSL_TRUST = "trustServerCertificate=true";
	public static final String MSSQLSERVER_DIALECT = "org.hibernate.dialect.SQLServerDialect";
	public static final String MSSQLSERVER_UNICODE_DIALECT = "com.talrovex.common.gmina.hibernate.SQLServerUnicodeDialect";

	public static final String ORACLE_NAME = "Oracle";
	public static final String ORACLE_DRIVER = "oracle.jdbc.driver.OracleDriver";
	public static final String ORACLE_URL = "jdbc:oracle:thin:";
	public static final String ORACLE_DEFAULT_PORT = ":1521";
	public static final String ORACLE_DIALECT = "org.hibernate.dialect.Oracle9Dialect";

	public static final String MYSQL_NAME = "MySQL";
	public static final String MYSQL_DRIVER = "com.mysql.jdbc.Driver";
	public static final String MYSQL_URL = "jdbc:mysql:";
	public static final String MYSQL_DIALECT = "org.hibernate.dialect.MySqlDialect";

	// Rodzaje serwerów: 5 - PostgreSQL, 4 - Microsoft SQL Server, 3 - Oracle, 6 - MySQL, 0 - nieznany
	public static final int getServerTypeFromDriverProperty(@Nullable String propValue) {
		// An exact match on the full driver class name is required; null and any other name give
		// 0.
		if (propValue != null) {
			switch (propValue) {
			case POSTGRESQL_DRIVER:
				return 5;
			case MSSQLSERVER_DRIVER:
				return 4;
			case ORACLE_DRIVER:
				return 3;
			case MYSQL_DRIVER:
				return 6;
			}
		}
		return 0;
	}

	public static final int getServerTypeFromURLProperty(String propValue) {
		if (propValue.startsWith(POSTGRESQL_URL)) {
			return 5;
		} else if (propValue.startsWith(MSSQLSERVER_URL)) {
			return 4;
		} else if (propValue.startsWith(ORACLE_URL)) {
			return 3;
		} else if (propValue.startsWith(MYSQL_URL)) {
			return 6;
		} else {
			// Nieznany sterownik
			return 0;
		}
	}

	/**
	 * Any code other than the four known ones yields an empty string, which getConnection then
	 * rejects as a missing driver.
	 */
	public static final String getDriverPropertyFromServerType(int server) {
		if (server == 5) {
			return POSTGRESQL_DRIVER;
		} else if (server == 4) {
			return MSSQLSERVER_DRIVER;
		} else if (server == 3) {
			return ORACLE_DRIVER;
		} else if (server == 6) {
			return MYSQL_DRIVER;
		} else {
			return "";
		}
	}

	public static final String getAddressFromURLProperty(String value) {
		String propValue = value;
		if (propValue.startsWith(DbDriverUtil.POSTGRESQL_URL)) {
			propValue = propValue.substring(DbDriverUtil.POSTGRESQL_URL.length());
			if (propValue.startsWith("//")) {
				propValue = propValue.substring(2);
				int idx = propValue.indexOf("/");
				if (idx >= 0) {
					return propValue.substring(0, idx);
				} else {
					return propValue;
				}
			} else {
				// Nieznana konfiguracja
				return propValue;
			}
		} else if (propValue.startsWith(DbDriverUtil.MSSQLSERVER_URL)) {
			propValue = propValue.substring(DbDriverUtil.MSSQLSERVER_URL.length());
			if (propValue.startsWith("//")) {
				propValue = propValue.substring(2);
				int idx = propValue.indexOf(";DatabaseName=");
				if (idx >= 0) {
					return propValue.substring(0, idx);
				} else {
					return propValue;
				}
			} else {
				// Nieznana konfiguracja
				return propValue;
			}
		} else if (propValue.startsWith(DbDriverUtil.ORACLE_URL)) {
			propValue = propValue.substring(DbDriverUtil.ORACLE_URL.length());
			if (propValue.startsWith("@")) {
				propValue = propValue.substring(1);
				int idx = propValue.lastIndexOf(':');
				if (idx >= 0) {
					return propValue.substring(0, idx);
				} else {
					return propValue;
				}
			} else {
				// Nieznana konfiguracja
				return propValue;
			}
		} else if (propValue.startsWith(DbDriverUtil.MYSQL_URL)) {
			propValue = propValue.substring(DbDriverUtil.MYSQL_URL.length());
			if (propValue.startsWith("//")) {
				propValue = propValue.substring(2);
				int idx = propValue.indexOf("/");
				if (idx >= 0) {
					return propValue.substring(0, idx);
				} else {
					return propValue;
				}
			} else {
				// Nieznana konfiguracja
				return propValue;
			}
		} else {
			// Nieznana konfiguracja
			return propValue;
		}
	}

	public static final String getDatabaseNameFromURLProperty(String value) {
		String propValue = value;
		if (propValue.startsWith(DbDriverUtil.POSTGRESQL_URL)) {
			propValue = propValue.substring(DbDriverUtil.POSTGRESQL_URL.length());
			if (propValue.startsWith("//")) {
				propValue = propValue.substring(2);
				int idx = propValue.indexOf("/");
				if (idx >= 0) {
					propValue = propValue.substring(idx+1);
					int sep = propValue.indexOf("?");
					if (sep >= 0) {
						return propValue.substring(0, sep);
					} else {
						return propValue;
					}
				} else {
					// Nieznana konfiguracja
					return propValue;
				}
			} else {
				// Nieznana konfiguracja
				return propValue;
			}
		} else if (propValue.startsWith(DbDriverUtil.MSSQLSERVER_URL)) {
			propValue = propValue.substring(DbDriverUtil.MSSQLSERVER_URL.length());
			if (propValue.startsWith("//")) {
				propValue = propValue.substring(2);
				int idx = propValue.indexOf(";DatabaseName=");
				if (idx >= 0) {
					// 14 is the length of ;DatabaseName=, so for
					// //srv:1433;DatabaseName=app;encrypt=true the remainder app;encrypt=true is
					// cut at the next ; to give app.
					propValue = propValue.substring(idx+14);
					int sep = propValue.indexOf(";");
					if (sep >= 0) {
						return propValue.substring(0, sep);
					} else {
						return propValue;
					}
				} else {
					// Nieznana konfiguracja
					return propValue;
				}
			} else {
				// Nieznana konfiguracja
				return propValue;
			}
		} else if (propValue.startsWith(DbDriverUtil.ORACLE_URL)) {
			propValue = propValue.substring(DbDriverUtil.ORACLE_URL.length());
			if (propValue.startsWith("@")) {
				propValue = propValue.substring(1);
				int idx = propValue.lastIndexOf(':');
				if (idx >= 0) {
					return propValue.substring(idx + 1);
				} else {
					return propValue;
				}
			} else {
				// Nieznana konfiguracja
				return propValue;
			}
		} else if (propValue.startsWith(DbDriverUtil.MYSQL_URL)) {
			propValue = propValue.substring(DbDriverUtil.MYSQL_URL.length());
			if (propValue.startsWith("//")) {
				propValue = propValue.substring(2);
				int idx = propValue.indexOf("/");
				if (idx >= 0) {
					// Everything after the first slash is returned, so any ?parameters on a MySQL
					// URL stay in the name.
					return propValue.substring(idx + 1);
				} else {
					// Nieznana konfiguracja
					return propValue;
				}
			} else {
				// Nieznana konfiguracja
				return propValue;
			}
		} else {
			// Nieznana konfiguracja
			return propValue;
		}
	}

	/**
	 * Only PostgreSQL and SQL Server URLs are searched, for ssl=true or encrypt=true anywhere in
	 * the text. Oracle, MySQL and unknown URLs always give false.
	 */
	public static final boolean getSSLFromURLProperty(String propValue){
		if(propValue.startsWith(DbDriverUtil.POSTGRESQL_URL)){
			return propValue.contains(DbDriverUtil.POSTGRESQL_SSL);
		}
		else if(propValue.startsWith(DbDriverUtil.MSSQLSERVER_URL)){
			return propValue.contains(DbDriverUtil.MSSQLSERVER_SSL);
		}
		else if(propValue.startsWith(DbDriverUtil.ORACLE_URL)){
			return false;
		}
		else if(propValue.startsWith(DbDriverUtil.MYSQL_URL)){
			return false;
		}
		else{
			//Nieznana konfiguracja
			return false;
		}
	}

	public static final String getURLProperty(int server, String address, String dbName) {
		return getURLProperty(server, address, dbName, false);
	}

	public static final String getURLProperty(int server, String address, String dbName, boolean ssl) {
		if (server == 5) {
			return POSTGRESQL_URL + "//" + address + "/" + dbName + (ssl ? "?" + POSTGRESQL_SSL : "");
		} else if (server == 4) {
			return MSSQLSERVER_URL + "//" + address + ";DatabaseName=" + dbName + (ssl ? ";" + MSSQLSERVER_SSL : "");
		} else if (server == 3) {
			return ORACLE_URL + "@" + address + ":" + dbName;
		} else if (server == 6) {
			return MYSQL_URL + "//" + address + "/" + dbName;
		} else {
			return "";
		}
	}

	public static final String getHibernateDialectPropertyFromServerType(int server) {
		if (server == 5) {
			return POSTGRESQL_DIALECT;
		} else if (server == 4) {
			return MSSQLSERVER_DIALECT;
		} else if (server == 3) {
			return ORACLE_DIALECT;
		} else if (server == 6) {
			return MYSQL_DIALECT;
		} else {
			return "";
		}
	}

	/**
	 * Names come in a fixed order, and true leaves out MySQL. Each name is one that
	 * getServerByName recognises, so a chosen entry maps back to its code.
	 */
	public static final List<String> getServersNamesList(boolean tylkoSerweryRadix) {
		List<String> res = new ArrayList<>();
		res.add(MSSQLSERVER_NAME);
		if (!tylkoSerweryRadix) {
			res.add(MYSQL_NAME);
		}
		res.add(ORACLE_NAME);
		res.add(POSTGRESQL_NAME);
		return res;
	}

	/**
	 * Names are matched by prefix, so a product name with extra text after it still resolves.
	 * Unlike the other lookups, a null or unknown name throws instead of returning 0.
	 */
	public static final int getServerByName(@Nullable String name) {
		if (name == null) {
			throw new RuntimeException("Nieprawidłowa nazwa serwera");
		}
		if (name.startsWith(POSTGRESQL_NAME)) {
			return 5;
		} else if (name.startsWith(MSSQLSERVER_NAME)) {
			return 4;
		} else if (name.startsWith(ORACLE_NAME)) {
			return 3;
		} else if (name.startsWith(MYSQL_NAME)) {
			return 6;
		} else {
			throw new RuntimeException("Nieprawidłowa nazwa serwera '" + name + "'");
		}
	}

	/**
	 * Uses the product name reported by the connection's DatabaseMetaData; a null name becomes
	 * SQLException.
	 */
	public static final int getServer(Connection conn) throws SQLException {
		DatabaseMetaData metaData = conn.getMetaData();
		String serverName = metaData.getDatabaseProductName();
		if (serverName == null) {
			throw new SQLException("błąd odczytu rodzaju serwera bazy danych");
		}
		return getServerByName(serverName);
	}

	public static final String getNameByServer(int server) {
		if (server == 5) {
			return POSTGRESQL_NAME;
		} else if (server == 4) {
			return MSSQLSERVER_NAME;
		} else if (server == 3) {
			return ORACLE_NAME;
		} else if (server == 6) {
			return MYSQL_NAME;
		} else {
			return "";
		}
	}

	/**
	 * Reads the keys prefixed by sys, such as sys.jdbc.url. The driver class goes through its code
	 * and back, so an unrecognised class name becomes empty and is rejected below. The password
	 * comes from RadixSystemCheck.getPProperty with an empty default.
	 */
	public static Connection getConnection(String opis, Properties cfgProp, String sys) throws SQLException {
		String dbDriver = getDriverPropertyFromServerType(getServerTypeFromDriverProperty(cfgProp.getProperty(sys + ".jdbc.driver")));
		String dbUrl = cfgProp.getProperty(sys + ".jdbc.url");
		String dbUsername = cfgProp.getProperty(sys + ".jdbc.username");
		String dbPassword = RadixSystemCheck.getPProperty(cfgProp, sys + ".jdbc.password", "");
		String dbSchema = cfgProp.getProperty(sys  + ".jdbc.schema");
		return getConnection(opis, dbDriver, dbUrl, dbUsername, dbPassword, dbSchema);
	}

	/**
	 * Checks run in order: the driver, URL and username must be non-blank (the password is not
	 * checked), the driver class must load, the connection must open and the schema switch must
	 * succeed. Each failure becomes an SQLException whose message starts with Baza danych and
	 * opis.
	 */
	public static Connection getConnection(String opis, @Nullable String dbDriver, @Nullable String dbUrl, @Nullable String dbUsername, @Nullable String dbPassword, @Nullable String dbSchema) throws SQLException {
		final String exPrefix = "Baza danych " + opis + ": ";
		if (DbDriverUtil.isEmpty(dbDriver) || DbDriverUtil.isEmpty(dbUrl) || DbDriverUtil.isEmpty(dbUsername)) {
			throw new SQLException(exPrefix + "Brak parametrów połączenia do bazy danych. Prawdopodobnie nie skonfigurowano połączenia do bazy.");
		}
		try {
			Class.forName(dbDriver);
		} catch (ClassNotFoundException e) {
			throw new SQLException(exPrefix + "Brak biblioteki obsługującej bazę danych (" + dbDriver + ")", e);
		}
		Connection connection;
		try {
			connection = DriverManager.getConnection(dbUrl, dbUsername, dbPassword);
		} catch (SQLException e) {
			throw new SQLException(exPrefix + "Nie można nawiązać połączenia z bazą danych. Prawdopodobnie nie podano poprawnego adresu bazy danych lub podano nieprawidłowe login/hasło.", e);
		}
		try {
			setSchema(connection, dbSchema);
		} catch (SQLException e) {
			// The connection is closed here because the caller never receives it when the schema
			// switch fails.
			close(connection);
			throw new SQLException(exPrefix + "Błąd podczas zmiany schematu bazy danych.", e);
		}

		return connection;
	}

	/**
	 * A null or blank schema means no change. Otherwise the name is appended as given, and the
	 * statement is closed even when execution throws.
	 */
	public static void setSchema(Connection connection, @Nullable String schema) throws SQLException {
		if (!DbDriverUtil.isEmpty(schema)) {
			Statement statement = connection.createStatement();
			try {
				statement.execute("ALTER SESSION SET CURRENT_SCHEMA = " + schema);
			} finally {
				close(statement);
			}
		}
	}

	/**
	 * These close helpers accept null and swallow every Throwable, so error paths can call them
	 * without masking the original failure.
	 */
	public static void close(@Nullable Connection connection) {
		if (connection != null) {
			try {
				connection.close();
			} catch (Throwable t) {
				// nic tutaj nie zrobisz
			}
		}
	}

	public static void close(@Nullable Statement statement) {
		if (statement != null) {
			try {
				statement.close();
			} catch (Throwable t) {
				// nic tutaj nie zrobisz
			}
		}
	}

	public static void close(@Nullable ResultSet resultSet) {
		if (resultSet != null) {
			try {
				resultSet.close();
			} catch (Throwable t) {
				// nic tutaj nie zrobisz
			}
		}
	}

	public static final boolean isEmpty(@Nullable String text) {
		// Whitespace-only text counts as empty, as does null.
		return text == null || text.trim().length() == 0;
	}
}
