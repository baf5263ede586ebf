/*
 * Makes ROK_PROD nullable in the yearly ST_DSTW and ST_KDOK tables, using separate ALTER syntax
 * for MSSQL and PostgreSQL.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;

import java.sql.SQLException;

public class Aktualizacja84 extends AktualizacjaStw {

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		dao.setAutoCommit(true);

		String ST_DSTW = tableName("ST_DSTW", server, rok);
		String ST_KDOK = tableName("ST_KDOK", server, rok);
		
		
		// Any other server matches no case, so nothing is altered.
		switch(server) {
		case MSSQL:
			// MSSQL ALTER COLUMN must restate the type, so numeric(5,0) is given again, while
			// PostgreSQL drops only the constraint.
			dao.executeUpdate("alter table " + ST_DSTW + " alter column ROK_PROD numeric(5,0) null");
			dao.executeUpdate("alter table " + ST_KDOK + " alter column ROK_PROD numeric(5,0) null");
			break;
		case POSTGRESQL:
			dao.executeUpdate("alter table " + ST_DSTW + " alter column ROK_PROD drop not null");
			dao.executeUpdate("alter table " + ST_KDOK + " alter column ROK_PROD drop not null");
			break;
		}
		
	}

}
