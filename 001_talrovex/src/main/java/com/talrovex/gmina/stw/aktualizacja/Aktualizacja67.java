/*
 * On PostgreSQL, widens two columns of the year's ST_DSPI table: KST to 3000 characters and
 * STATUS_K to 50.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;

import java.sql.SQLException;

public class Aktualizacja67 extends AktualizacjaStw {

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		
		if(isPgArchiwumNo55(server, rok, dao)){
			return;
		}
				
		dao.setAutoCommit(true);
		
		String ST_DSPI = tableName("ST_DSPI", server, rok);
		
		// Only PostgreSQL has a case, so on SQL Server the step changes nothing beyond turning
		// autocommit on.
		switch(server){
			case POSTGRESQL:
				dao.executeUpdate("alter table "+ST_DSPI+" alter column KST type character varying(3000)");
				dao.executeUpdate("alter table "+ST_DSPI+" alter column STATUS_K type character varying(50)");
				break;
		}
	}

}
