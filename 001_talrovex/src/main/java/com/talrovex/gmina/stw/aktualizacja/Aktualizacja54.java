/*
 * Update step whose aktualizacja always throws a message-less SQLException, so it never touches
 * the database.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;

import java.sql.SQLException;

public class Aktualizacja54 extends AktualizacjaStw {

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		throw new SQLException();
	}

}
