/*
 * Adds a string column MIEJSCA of length 2000 to the year's ST_DSPI table through the inherited
 * addColumnString, with autocommit on, unless isPgArchiwumNo55 stops the step.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;

import java.sql.SQLException;

public class Aktualizacja66 extends AktualizacjaStw{

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		
		if(isPgArchiwumNo55(server, rok, dao)){
			return;
		}
				
		dao.setAutoCommit(true);
		
		String ST_DSPI = tableName("ST_DSPI", server, rok);
		addColumnString(ST_DSPI, "MIEJSCA", 2000, server, dao);
	}

}
