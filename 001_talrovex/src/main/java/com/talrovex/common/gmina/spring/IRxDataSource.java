/*
 * Extends DataSource with mutable connection settings: driver, server type and address, catalog,
 * schema, SSL, URL, credentials and an enabled flag. It also holds an identity made of id,
 * application system and system, plus an optional task number and name. Settings can be loaded
 * from Properties and saved back to them, with a flag deciding whether the password is written.
 * Only types in this package can see the interface.
 */
package com.talrovex.common.gmina.spring;

import com.talrovex.common.share.exception.ServiceException;

import java.util.Properties;

import javax.sql.DataSource;

import org.eclipse.jdt.annotation.NonNull;

interface IRxDataSource extends DataSource {
	String getDriverClassName();

	void setDriverClassName(String driverClassName);

	int getServerType();

	void setServerType(int serverType);

	String getServerAddress();

	void setServerAddress(String serverAddress);

	String getCatalog();

	void setCatalog(String catalog);

	String getSchema();

	void setSchema(String schema);

	boolean isSsl();

	void setSsl(boolean ssl);

	String getUrl();

	void setUrl(String url);

	String getUsername();

	void setUsername(String username);

	String getPassword();

	void setPassword(String password);

	boolean isEnabled();

	void setEnabled(boolean enabled);

	@NonNull
	String getId();

	void setId(@NonNull String id);

	@NonNull
	String getAppSystem();

	void setAppSystem(@NonNull String appSystem);

	@NonNull
	String getSystem();

	void setSystem(@NonNull String system);

	Integer getZadanie();

	void setZadanie(Integer zadanie);

	String getZadanieString();

	String getNazwaZadania();

	void setNazwaZadania(String nazwaZadania);

	@NonNull
	String getPropertyPrefix();

	void loadFromProperties(@NonNull Properties props);

	void saveToProperties(@NonNull Properties props, boolean and_password);

	/**
	 * Both the version lookup and the connection test report failure as ServiceException.
	 */
	int findWersjaBazyDanych() throws ServiceException;

	void test() throws ServiceException;

	String getParentJmxName();

	String getJmxName();

}
