/*
 * Update step that, unless isPgArchiwumNo55 returns true, turns on auto-commit and calls
 * dodajIndeks_ib for STKARKDSPI, STKOPEKDOK and STSYS, in that order.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;

import java.sql.SQLException;

public class Aktualizacja58 extends AktualizacjaStw {

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		if (isPgArchiwumNo55(server, rok, dao)) return;
		dao.setAutoCommit(true);
		dodajIndeks_ib("STKARKDSPI", server, rok, dao);
		dodajIndeks_ib("STKOPEKDOK", server, rok, dao);
		dodajIndeks_ib("STSYS", server, rok, dao);
	}

}
