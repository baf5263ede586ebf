/*
 * Never changes the database; each call ends by throwing the inherited exception field, so this
 * update fails whenever it is run.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;

import java.sql.SQLException;

public class Aktualizacja8 extends AktualizacjaStw {

	public Aktualizacja8() {
		super();
	}

	@Override
	public void aktualizacja( IAktualizacja.Server server, Integer rok, DataSourceDao dao ) throws SQLException {
		throw exception;
	}

}
