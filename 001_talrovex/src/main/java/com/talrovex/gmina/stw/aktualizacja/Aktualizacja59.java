/*
 * Update step that, unless isPgArchiwumNo55 returns true, adds a nullable NUMERIC(5,0) column SG01
 * to the year's ST_SUMO table on MSSQL and PostgreSQL.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;

import java.sql.SQLException;

public class Aktualizacja59 extends AktualizacjaStw {

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		if (isPgArchiwumNo55(server, rok, dao)) return;
		dao.setAutoCommit(true);
		String ST_SUMO = tableName("ST_SUMO", server, rok);
        // Both dialects accept the same ALTER syntax, so MSSQL falls through to the shared
        // statement; other servers change nothing.
        switch (server) {
        case MSSQL:
	        case POSTGRESQL:
	            dao.executeUpdate("ALTER TABLE "+ST_SUMO+" ADD SG01 NUMERIC(5,0) NULL");
	            break;
	        default:
	            break;
        }
	}

}
