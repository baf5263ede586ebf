/*
 * Wraps a Tomcat DBCP2 BasicDataSource created with fixed pool limits. Driver, credential, URL,
 * validation and logging settings are forwarded to that pool, while id, system and appSystem go to
 * the base class. Spring sets the required properties, then afterPropertiesSet may load overrides
 * from getProperties and disable the source. Both getConnection overloads refuse to run while the
 * source is disabled and apply the base schema to each borrowed connection. close shuts the pool.
 */
package com.talrovex.common.gmina.spring;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.tomcat.dbcp.dbcp2.BasicDataSource;
import org.eclipse.jdt.annotation.NonNull;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;

/**
 * Adapter dla {@link BasicDataSource}, który pozwala, w razie potrzeby,
 * przełączyć parametry bazy danych.
 */
public class RxDataSource extends RxDataSourceBase implements InitializingBean, BeanNameAware, AutoCloseable {
	private static final Log log = LogFactory.getLog(RxDataSource.class);

	private static final String APPLICATION_NAME = "ApplicationName";
	private final BasicDataSource dataSource;

	public RxDataSource() {
		BasicDataSource dataSource = new BasicDataSource();
		// The pool size is at least 5; for example, 2 processors give 5 and 8 give 8.
		dataSource.setMaxTotal(Math.max(Runtime.getRuntime().availableProcessors(), 5));
		// The evictor runs every minute. Idle connections above the minimum idle count are evicted
		// after 5 minutes, and any idle connection after 30 minutes; a borrower waits at most 10
		// seconds.
		dataSource.setTimeBetweenEvictionRunsMillis(1 * 60 * 1000);
		dataSource.setSoftMinEvictableIdleTimeMillis(5 * 60 * 1000);
		dataSource.setMinEvictableIdleTimeMillis(30 * 60 * 1000);
		dataSource.setMaxWaitMillis(10 * 1000);
		// Abandoned-connection tracking is enabled only if debug logging was on when this object
		// was constructed.
		if(log.isDebugEnabled()) {
			dataSource.setAbandonedUsageTracking(true);
			dataSource.setRemoveAbandonedOnMaintenance(true);
			dataSource.setLogAbandoned(true);
		}
		this.dataSource = dataSource;
	}

	@Override
	@Required
	public void setId(@NonNull String id) {
		super.setId(id);
	}

	@Override
	@Required
	public void setAppSystem(@NonNull String appSystem) {
		// appSystem is sent to the driver as the ApplicationName connection property on every
		// pooled connection.
		dataSource.addConnectionProperty(APPLICATION_NAME, appSystem);
		super.setAppSystem(appSystem);
	}

	@Override
	@Required
	public void setSystem(@NonNull String system) {
		super.setSystem(system);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Callers must hold this object's monitor, for example inside synchronized(this);
		// otherwise the call throws before any state changes.
		if(!Thread.holdsLock(this)) {
			throw new RuntimeException("Błąd wewnętrzny (cf. Javadoc)");
		}
		super.setEnabled(enabled);
	}

	@Override
	public Connection getConnection() throws SQLException {
		if(!isEnabled()) {
			throw new SQLException("Źródło danych nie zostało poprawnie skonfigurowane.");
		}
		// The pool gets its JMX name from the base class once, the first time it is used through
		// this method or the log writer methods.
		if(dataSource.getJmxName() == null) {
			dataSource.setJmxName(getJmxName());
		}
		Connection connection = dataSource.getConnection();
		String schema = getSchema();
		if(schema != null) {
			// The schema is set on each borrowed connection rather than once when the pool is set
			// up.
			connection.setSchema(schema);
		}
		return connection;
	}

	@Override
	public Connection getConnection(String user, String pass) throws SQLException {
		if(!isEnabled()) {
			throw new SQLException("Źródło danych nie zostało poprawnie skonfigurowane.");
		}
		Connection connection = dataSource.getConnection(user, pass);
		String schema = getSchema();
		if(schema != null) {
			connection.setSchema(schema);
		}
		return connection;
	}

	@Override
	public String getDriverClassName() {
		return dataSource.getDriverClassName();
	}

	@Override
	public void doSetDriverClassName(String driverClassName) {
		dataSource.setDriverClassName(driverClassName);
	}

	@Override
	public String getUsername() {
		return dataSource.getUsername();
	}

	@Override
	public void setUsername(String userName) {
		// The value passes through nullIfEmpty before reaching the pool, as it does for the
		// password below.
		dataSource.setUsername(nullIfEmpty(userName));
	}

	@Override
	public void setPassword(String password) {
		dataSource.setPassword(nullIfEmpty(password));
	}

	@Override
	public String getPassword() {
		return dataSource.getPassword();
	}

	public boolean getTestOnBorrow() {
		return dataSource.getTestOnBorrow();
	}

	public void setTestOnBorrow(boolean testOnBorrow) {
		dataSource.setTestOnBorrow(testOnBorrow);
	}

	public String getValidationQuery() {
		return dataSource.getValidationQuery();
	}

	public void setValidationQuery(String validationQuery) {
		dataSource.setValidationQuery(validationQuery);
	}

	@Override
	public void setUrl(String url) {
		super.setUrl(url);
		// The base class stores the URL first, and the pool then receives the value read back from
		// getUrl.
		dataSource.setUrl(super.getUrl());
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// When properties are supplied, they are loaded, and the source is disabled if appSystem
		// equals system. super.setEnabled is called directly, so the lock check in setEnabled does
		// not apply here.
		Properties props = getProperties();
		if(props != null) {
			loadFromProperties(props);
			if(getAppSystem().equals(getSystem())) {
				super.setEnabled(false);
			}
		}
		// odczyt wymaganych wlasciwosci beana
		getId();
		getAppSystem();
		getSystem();
	}

	@Override
	public <@NonNull T> T unwrap(Class<T> iface) throws SQLException {
		// The base class's own interfaces are checked first; everything else is delegated to the
		// pool.
		if(super.isWrapperFor(iface)) {
			return super.unwrap(iface);
		}
		return dataSource.unwrap(iface);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		if(super.isWrapperFor(iface)) {
			return true;
		}
		return dataSource.isWrapperFor(iface);
	}

	@Override
	public PrintWriter getLogWriter() throws SQLException {
		if(dataSource.getJmxName() == null) {
			dataSource.setJmxName(getJmxName());
		}
		return dataSource.getLogWriter();
	}

	@Override
	public void setLogWriter(PrintWriter out) throws SQLException {
		if(dataSource.getJmxName() == null) {
			dataSource.setJmxName(getJmxName());
		}
		dataSource.setLogWriter(out);
	}

	@Override
	public void setLoginTimeout(int seconds) throws SQLException {
		dataSource.setLoginTimeout(seconds);
	}

	@Override
	public int getLoginTimeout() throws SQLException {
		return dataSource.getLoginTimeout();
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return dataSource.getParentLogger();
	}

	@Override
	public void close() throws Exception {
		dataSource.close();
	}

	public BasicDataSource getDataSource() {
		return dataSource;
	}
}
