/*
 * Hands all work to the inherited repairMsArchPKIdentity, passing the server and DAO but not the
 * year, and does no transaction handling of its own.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;

import java.sql.SQLException;

public class Aktualizacja77 extends AktualizacjaStw {

	public Aktualizacja77() {
		super();
	}

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		// naprawa kolumn identyfikatorów (IDENTITY) w archiwum MS SQL
		repairMsArchPKIdentity(server, dao);
	}

}
