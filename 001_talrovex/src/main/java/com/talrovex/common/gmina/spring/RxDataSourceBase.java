/*
 * Holds the settings of one JDBC data source and maps them to and from a Properties object. The
 * settings are identity (id, appSystem, system, optional task number), connection parts (server
 * type, address, catalog, schema, SSL) and an enabled flag. The URL is never stored whole: setUrl
 * splits it into parts with DbDriverUtil, and getUrl rebuilds it from them. Property keys and JMX
 * names are both derived from id, task number and appSystem, so setId (and setZadanie, if used)
 * must come before loading, saving or naming. The driver name goes through the abstract
 * doSetDriverClassName. Username, password and connections are read through getDriverClassName,
 * getUsername, getPassword and getConnection.
 */
package com.talrovex.common.gmina.spring;

import com.talrovex.common.gmina.security.RadixSystemCheck;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.DbDriverUtil;

import java.lang.management.ManagementFactory;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.function.Function;

import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;

import org.apache.tomcat.dbcp.dbcp2.BasicDataSource;
import org.apache.tomcat.dbcp.dbcp2.BasicDataSourceMXBean;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public abstract class RxDataSourceBase implements IRxDataSource {
	/**
	 * Each JDBC_* key is a suffix: the full property name is getPropertyPrefix() + "." + key, e.g.
	 * radix.userdb.05.jdbc.url for id radix.userdb and task 5.
	 */
	public static final String JDBC_ENABLED = "jdbc.enabled";
	/**
	 * klucz w radixProperties na nazwę zadania
	 */
	public static final String JDBC_NAME = "jdbc.name";
	/**
	 * klucz w radixProperties na hasło
	 */
	public static final String JDBC_PASSWORD = "jdbc.password";
	/**
	 * klucz w radixProperties na nazwę użytkownika
	 */
	public static final String JDBC_USERNAME = "jdbc.username";
	/**
	 * klucz w radixProperties na nazwę schematu
	 */
	public static final String JDBC_SCHEMA = "jdbc.schema";
	/**
	 * klucz w radixProperties na url jdbc
	 */
	public static final String JDBC_URL = "jdbc.url";
	/**
	 * klucz w radixProperties na nazwę sterownika jdbc
	 */
	public static final String JDBC_DRIVER = "jdbc.driver";
	/**
	 * Identyfikator menadżera Rx
	 */
	public static final String RADIX_MANAGER_APP_NAME = "RxAdmin";
	/**
	 * Identyfikator źródła danych userdb.
	 */
	public static final String RADIX_USERDB_ID = "radix.userdb";
	/**
	 * findWersjaBazyDanych reads te_glob for this id when the system name is unknown to
	 * RadixSystemCheck.
	 */
	public static final String RADIX_TERYT_ID = "radix.teryt";
	/**
	 * Setters trim these and reject blank input, so once set they are never blank; the getters
	 * throw NullPointerException with a message while unset.
	 */
	private String id;
	private String appSystem, system;
	/**
	 * Null means no task: the task part is then left out of the property prefix and the JMX names.
	 */
	private Integer zadanie;
	private String nazwaZadania;
	/**
	 * Appended to the JMX name with ':' turned into '_', because an unquoted ObjectName value may
	 * not contain a colon.
	 */
	private String beanName;
	private boolean enabled;
	private Properties props;
	
	/**
	 * Zwraca {@code null} jeśli podane wejście składa się z białych znaków
	 * (wg. {@link String#trim()}) lub jest nullem.
	 */
	protected static String nullIfEmpty(String text){
		// Example: "  ab " gives "ab"; "   " gives null.
		if (text != null) {
			final String trimmed = text.trim();
			return trimmed.isEmpty() ? null : trimmed;
		}
		else {
			return null;
		}
	}
	
	/**
	 * Used when writing properties, because Properties, being a Hashtable, throws on a null value.
	 */
	protected static @NonNull String emptyIfNull(String text){
		return text != null ? text.trim() : "";
	}
	
	/**
	 * Each ObjectName becomes a typed proxy; calls on it are forwarded to the MBean server.
	 */
	static private @NonNull Function<ObjectName, BasicDataSourceMXBean> objectNameToProxy(MBeanServer mbeanServer){
		return objectName -> JMX.newMXBeanProxy(mbeanServer, objectName, BasicDataSourceMXBean.class);
	}
	
	/**
	 * 0 means unset; isValid rejects 0 and getUrl needs a positive value.
	 */
	private int serverType = 0;
	private String serverAddress;
	private String catalog;
	private String schema;
	private boolean ssl;
	
	@Override
	public final String getId() {
		return Objects.requireNonNull(this.id, "B\u0142\u0105d wewn\u0119trzny: brak property 'id'.");
	}
	
	@Override
	public void setId(String id) {
		// A null or blank id fails here at once, so getId never sees a blank value.
		this.id = Objects.requireNonNull(nullIfEmpty(id));
	}
	
	@Override
	public final boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Checks only what a connection needs; schema and password are optional here.
	 */
	public final boolean isValid() {
		final String username = nullIfEmpty(getUsername());
		return getDriverClassName() != null
				&& getServerType() != 0
				&& getServerAddress() != null
				&& getCatalog() != null
				&& username != null;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	@Override
	public final @NonNull String getAppSystem() {
		return Objects.requireNonNull(this.appSystem, "B\u0142\u0105d wewn\u0119trzny: brak property 'appSystem'.");
	}
	
	@Override
	public void setAppSystem(@NonNull String appSystem) {
		this.appSystem = Objects.requireNonNull(nullIfEmpty(appSystem));
	}
	
	@Override
	public final @NonNull String getSystem() {
		return Objects.requireNonNull(this.system, "B\u0142\u0105d wewn\u0119trzny: brak property 'system'.");
	}
	
	@Override
	public void setSystem(@NonNull String system) {
		this.system = Objects.requireNonNull(nullIfEmpty(system));
	}
	
	@Override
	public final Integer getZadanie() {
		return zadanie;
	}
	
	@Override
	public final String getZadanieString() {
		final Integer zadanie = getZadanie();
		if (zadanie != null){
			// Pads to two digits: 5 gives "05", 12 gives "12".
			return zadanie.intValue() < 10 ? ("0" + zadanie) : zadanie.toString();
		}
		else {
			return null;
		}
	}
	
	@Override
	public final void setZadanie(Integer zadanie) {
		this.zadanie = zadanie;
	}
	
	@Override
	public final String getNazwaZadania() {
		return this.nazwaZadania;
	}
	
	@Override
	public final void setNazwaZadania(String nazwaZadania) {
		this.nazwaZadania = nullIfEmpty(nazwaZadania);
	}
	
	@Override
	public final String getParentJmxName() {
		// Example: appSystem X, id radix.userdb, task 5 gives
		// Radix:system=X,type=DataSource,bazaDanych=radix.userdb,zadanie=05. The system number
		// serves only to reject systems RadixSystemCheck does not know.
		StringBuilder beanName = new StringBuilder("Radix:");
		final String appSystem = getAppSystem();
		int appSystemId = RadixSystemCheck.rxSystemNumber(appSystem);
		if (appSystemId < 0) {
			throw new RuntimeException("B\u0142\u0105d wewn\u0119trzny. Nieznany system " + appSystem + " wg. RadixSystemCheck.");
		}
		final String bazaDanychId = getId();
		beanName
				.append("system=")
				.append(appSystem)
				.append(",type=DataSource")
				.append(",bazaDanych=")
				.append(bazaDanychId);
		if (zadanie != null) {
			beanName
					.append(",zadanie=")
					.append(getZadanieString());
		}
		return beanName.toString();
	}
	
	@Override
	public final String getJmxName() {
		final StringBuilder beanName = new StringBuilder(getParentJmxName());
		// Without a bean name the result equals getParentJmxName.
		if (this.beanName != null) {
			beanName.append(",bean=");
			beanName.append(this.beanName.replace(':', '_'));
		}
		return beanName.toString();
	}
	
	protected final Set<BasicDataSourceMXBean> getAllMxBeans() {
		// The ",*" turns the name into a property-list pattern that matches any name with these
		// keys plus any others. With no task set, beans of every task of this id therefore match
		// too.
		StringBuilder pattern = new StringBuilder(getParentJmxName());
		final Set<BasicDataSourceMXBean> wynik = new HashSet<>();
		pattern.append(",*");
		try {
			MBeanServer mbeanServer = ManagementFactory.getPlatformMBeanServer();
			mbeanServer
					.queryMBeans(new ObjectName(pattern.toString()), null).stream()
					.filter(oi -> BasicDataSource.class.getName().equals(oi.getClassName()))
					.map(ObjectInstance::getObjectName)
					.map(objectNameToProxy(mbeanServer))
					.forEach(wynik::add);
		} catch (IllegalArgumentException | MalformedObjectNameException e) {
			// The error is printed and whatever was gathered so far is returned, so the caller
			// gets a set, possibly empty, never an exception.
			e.printStackTrace();
		}
		return wynik;
	}
	
	@Override
	public final void setDriverClassName(String driverClassName) {
		// A null or blank name is ignored, so an earlier driver stays in place.
		final String className = nullIfEmpty(driverClassName);
		if (className != null) {
			doSetDriverClassName(className);
		}
	}
	
	protected abstract void doSetDriverClassName(String driverClassName);

	@Override
	public final String getUrl() {
		// Rebuilt on every call; null unless type, address and catalog are all set.
		if (this.serverType > 0
				&& this.serverAddress != null
				&& this.catalog != null) {
			return DbDriverUtil.getURLProperty(this.serverType, this.serverAddress, this.catalog, this.ssl);
		}
		else {
			return null;
		}
	}
	
	@Override
	public void setUrl(String url) {
		// A null URL clears all four parts; the schema and driver are left alone.
		this.serverType = url != null ? DbDriverUtil.getServerTypeFromURLProperty(url) : 0;
		this.serverAddress = url != null ? nullIfEmpty(DbDriverUtil.getAddressFromURLProperty(url)) : null;
		this.catalog = url != null ? nullIfEmpty(DbDriverUtil.getDatabaseNameFromURLProperty(url)) : null;
		this.ssl = url != null ? DbDriverUtil.getSSLFromURLProperty(url) : false;
	}
	
	@Override
	public final int getServerType() {
		return this.serverType;
	}
	
	@Override
	public final void setServerType(int serverType) {
		// Derives the driver from the type only when none is set, so changing the type keeps an
		// existing driver. doSetDriverClassName may get null when DbDriverUtil gives a blank name.
		this.serverType = serverType;
		final String className = nullIfEmpty(getDriverClassName());
		if (className == null) {
			doSetDriverClassName(nullIfEmpty(DbDriverUtil.getDriverPropertyFromServerType(serverType)));
		}
	}
	
	@Override
	public final String getServerAddress() {
		return this.serverAddress;
	}
	
	@Override
	public final void setServerAddress(String serverAddress) {
		this.serverAddress = nullIfEmpty(serverAddress);
	}
	
	@Override
	public final String getCatalog() {
		return this.catalog;
	}
	
	@Override
	public final void setCatalog(String catalog) {
		this.catalog = nullIfEmpty(catalog);
	}
	
	@Override
	public final String getSchema() {
		return this.schema;
	}
	
	@Override
	public final void setSchema(String schema) {
		this.schema = nullIfEmpty(schema);
	}
	
	@Override
	public final boolean isSsl() {
		return this.ssl;
	}
	
	@Override
	public final void setSsl(boolean ssl) {
		this.ssl = ssl;
	}

	public Properties getProperties() {
		return props;
	}
	
	public void setProperties(Properties props) {
		this.props = props;
	}
	
	/**
	 * Zwraca wersję bazy danych &mdash; wartość INT z tabeli &lt;prefiks&gt;_GLOB w polu WARTOSC z wiersza o nazwie NAZWA &quot;BAZA&quot;. Dla systemu wybory -&quot;BAZAWYB&quot;.
	 */
	@Override
	public int findWersjaBazyDanych() throws ServiceException {
		int wersja;
		// A negative number means RadixSystemCheck does not know the system. Then only the teryt
		// id has a table; any other id returns version 0 without querying.
		final int bazaDanychSystem = RadixSystemCheck.rxSystemNumber(getSystem());
		final String glob;
		if (bazaDanychSystem < 0) {
			final String bazaDanychId = getId();
			if (RADIX_TERYT_ID.equals(bazaDanychId))
			{
				glob = "te_glob";
			}
			else {
				return 0;
			}
		}
		else {
			glob = RadixSystemCheck.rxSystemPrefix(bazaDanychSystem) + "_GLOB";
		}
		final String nazwa;
		if (bazaDanychSystem == 13) {
			nazwa = "BAZAWYB";
		}
		else {
			nazwa = "BAZA";
		}
		// Example: for the teryt id the query is SELECT wartosc FROM te_glob WHERE nazwa='BAZA';
		final String query = "SELECT wartosc FROM " + glob + " WHERE nazwa='" + nazwa + "';";
		try {
			try (Connection connection = getConnection()) {
				try (Statement stmt = connection.createStatement()) {
					try (ResultSet rs = stmt.executeQuery(query)) {
						if (rs.next()) {
							wersja = rs.getInt(1);
						}
						else {
							// No row also gives 0, the same value returned when there is no table
							// to ask.
							wersja = 0;
						}
					}
				}
			}
		} catch (SQLException sqlError) {
			// Failures while closing the result set, statement or connection land here too.
			throw new ServiceException("B\u0142\u0105d po\u0142\u0105czenia z baz\u0105 danych systemu" + getSystem() + '.', sqlError);
		}
		return wersja;
	}
	
	public final void setBeanName(String beanName) {
		this.beanName = beanName;
	}
	
	@Override
	public void test() throws ServiceException {
		// Fails on incomplete settings before any connection is opened.
		if (!isValid()) {
			throw new ServiceException("B\u0142\u0105d konfiguracji \u017ar\u00f3d\u0142a danych.");
		}
		try {
			try (Connection conn = getConnection()) {
				try (Statement stmt = conn.createStatement()) {
					// Only proves that a query makes the round trip; the value read is discarded.
					try (ResultSet rs = stmt.executeQuery("SELECT 467055")) {
						if (rs.next()) {
							rs.getInt(1);
						}
					}
				}
			}
		} catch (SQLException e) {
			throw new ServiceException("B\u0142\u0105d po\u0142aczenia z baz\u0105 danych.", e);
		}
	}
	
	@Override
	public @NonNull String getPropertyPrefix() {
		// Example: id radix.userdb with task 5 gives radix.userdb.05; without a task, just
		// radix.userdb.
		final String id = getId();
		final String zadanie = getZadanieString();
		return zadanie != null ? (id + "." + zadanie) : id;
	}
	
	protected String getNullIfEmptyProperty(@NonNull Properties props, String suffix) {
		return nullIfEmpty(props.getProperty(getPropertyPrefix() + "." + suffix));
	}
	
	protected @NonNull String getPropertyOrDefault(@NonNull Properties props, String suffix, @NonNull String defaultValue) {
		final String prop = getNullIfEmptyProperty(props, suffix);
		return prop != null ? prop : defaultValue;
	}
	
	protected void setNonNullProperty(@NonNull Properties props, String suffix, @Nullable String value) {
		// Null is written as "", and getNullIfEmptyProperty turns "" back into null, so a missing
		// value survives a save and load.
		props.setProperty(getPropertyPrefix() + "." + suffix, emptyIfNull(value));
	}
	
	@Override
	public void loadFromProperties(@NonNull Properties props) {
		// The id is required because every key is built from it; set the task first too, or keys
		// without the task part are read.
		Objects.requireNonNull(this.id);
		Objects.requireNonNull(props);
		setDriverClassName(getNullIfEmptyProperty(props, JDBC_DRIVER));
		setUrl(getNullIfEmptyProperty(props, JDBC_URL));
		setSchema(getNullIfEmptyProperty(props, JDBC_SCHEMA));
		setUsername(getNullIfEmptyProperty(props, JDBC_USERNAME));
		// The password is not read through getNullIfEmptyProperty; the full key goes to
		// RadixSystemCheck.getPProperty.
		setPassword(RadixSystemCheck.getPProperty(props, getPropertyPrefix() + "." + JDBC_PASSWORD));
		setNazwaZadania(getNullIfEmptyProperty(props, JDBC_NAME));
		String enabled = getNullIfEmptyProperty(props, JDBC_ENABLED);
		enabled = enabled != null ? enabled.toLowerCase() : null;
		// Accepts "1", "t" or "true" in any case; anything else, or no value, disables. The field
		// is set directly, so an overriding setEnabled is not called.
		this.enabled = "1".equals(enabled) || "t".equals(enabled) || "true".equals(enabled);
	}
	
	@Override
	public void saveToProperties(@NonNull Properties props, boolean zaszyfrowaneHasla) {
		Objects.requireNonNull(this.id);
		Objects.requireNonNull(props);
		final String appSystem = this.getAppSystem();
		// The global hibernate.dialect key, which has no prefix, is written only when the source's
		// system is the application's own and the application is not RxAdmin.
		if (appSystem.equals(getSystem())
				&& !appSystem.equals(RADIX_MANAGER_APP_NAME)) {
			props.setProperty("hibernate.dialect", DbDriverUtil.getHibernateDialectPropertyFromServerType(getServerType()));
		}
		setNonNullProperty(props, JDBC_DRIVER, getDriverClassName());
		setNonNullProperty(props, JDBC_URL, getUrl());
		final String schema = getSchema();
		final String schemaProperty = getPropertyPrefix() + "." + JDBC_SCHEMA;
		// A blank schema removes the key, so no empty schema entry is kept.
		if (schema != null && !schema.trim().isEmpty()) {
			props.setProperty(schemaProperty, schema);
		}
		else {
			props.remove(schemaProperty);
		}
		setNonNullProperty(props, JDBC_USERNAME, getUsername());
		final String password = getPassword();
		// With encryption requested and a password present, the password is encoded by
		// RadixSystemCheck.setA under jdbc.password2 and the plain key is removed. Otherwise the
		// plain key is written and password2 is removed, so only one of the two keys remains.
		if (password != null && zaszyfrowaneHasla) {
			setNonNullProperty(props, JDBC_PASSWORD + "2", RadixSystemCheck.setA(password));
			props.remove(getPropertyPrefix() + "." + JDBC_PASSWORD);
		}
		else {
			setNonNullProperty(props, JDBC_PASSWORD, password);
			props.remove(getPropertyPrefix() + "." + JDBC_PASSWORD + "2");
		}
		setNonNullProperty(props, JDBC_NAME, getNazwaZadania());
		// Written as "1"/"0", which loadFromProperties reads back.
		setNonNullProperty(props, JDBC_ENABLED, isEnabled() ? "1" : "0");
	}
	
	@Override
	public <@NonNull T> T unwrap(Class<T> iface) throws SQLException {
		// Unwraps only to types this object itself implements; there is no inner object to
		// delegate to.
		if (iface.isInstance(this)) {
			@SuppressWarnings("null")
			T res = iface.cast(this);
			return res;
		}
		throw new SQLException(getClass().getSimpleName() +  " is not a wrapper for " + iface.getSimpleName() + '.');
	}
	
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		if (iface.isInstance(this)) {
			return true;
		}
		return false;
	}
}
