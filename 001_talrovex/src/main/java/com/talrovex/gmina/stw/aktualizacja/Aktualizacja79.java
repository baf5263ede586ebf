/*
 * Re-runs update 69 by creating a new Aktualizacja69 and passing it the same server, year and DAO,
 * leaving transaction handling to that update.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;

import java.sql.SQLException;

public class Aktualizacja79 extends AktualizacjaStw {

	public Aktualizacja79() {
		super();
	}

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		//ponowne wykonanie aktualizacji 69
		Aktualizacja69 akt69 = new Aktualizacja69();
		akt69.aktualizacja(server, rok, dao);
	}
}
