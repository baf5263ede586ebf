/*
 * Contract for one update step, given the database server kind, a version number and a
 * DataSourceDao.
 */
package com.talrovex.common.gmina.service.impl;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;

import java.sql.SQLException;

public interface IAktualizacja {
	
	public enum Server {
		MSSQL, POSTGRESQL, ORACLE
	}

	void aktualizacja(Server server, Integer wersja, DataSourceDao dao) throws SQLException;
}
