package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;

import java.sql.SQLException;

/**
 * Always throws the inherited exception, so this step never changes the database.
 */
public class Aktualizacja2 extends AktualizacjaStw {

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		// A base this old is updated by the earlier (desktop) version of the system only.
		throw exception;
	}
}
