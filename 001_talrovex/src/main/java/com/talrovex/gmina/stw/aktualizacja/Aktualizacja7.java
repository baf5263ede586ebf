/*
 * The aktualizacja method always throws an SQLException with no message, so running this step
 * reports a failure to its caller and does no database work.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;

import java.sql.SQLException;

public class Aktualizacja7 extends AktualizacjaStw {

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		
		if(true)throw new SQLException();
	}

}
