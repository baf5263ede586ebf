/*
 * Widens the NR_SORT column of the year's ST_DSTW table to 300 characters, using the ALTER syntax
 * of SQL Server or PostgreSQL.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;

import java.sql.SQLException;

public class Aktualizacja64 extends AktualizacjaStw {
	
	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {

		if (isPgArchiwumNo55(server, rok, dao)) {
			return;
		}

		dao.setAutoCommit(true);

		String ST_DSTW = tableName("ST_DSTW", server, rok);

		// Any other server value matches no case, so nothing is changed for it.
		switch (server) {
			case MSSQL:
				dao.executeUpdate("ALTER TABLE " + ST_DSTW + " ALTER COLUMN NR_SORT NVARCHAR(300)");
				break;
			case POSTGRESQL:
				dao.executeUpdate("ALTER TABLE " + ST_DSTW + " ALTER COLUMN NR_SORT TYPE CHARACTER VARYING(300)");
				break;
		}
	}
}
