/*
 * Moves the ROKKST constant from BDVALUE to INTVALUE in the year's ST_SYS and clears BDVALUE, all
 * within one transaction.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;
import com.talrovex.common.share.util.DbDriverUtil;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Przeniesienie wartości stałej ROKKST z pola BDVALUE do pola INTVALUE.
 */
public class Aktualizacja75 extends AktualizacjaStw {

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		dao.setAutoCommit(false);
		String ST_SYS = tableName("ST_SYS", server, rok);
		
		BigDecimal rokkst = null;
		PreparedStatement statement = null;
		ResultSet result = null;
		try {
			statement = dao.prepareQuery("select BDVALUE from " + ST_SYS + " where NAZWA = 'ROKKST' and BDVALUE is not null");
			result = statement.executeQuery();
			// Only the first matching row is read. If no row matches or the read fails and is
			// logged, rokkst stays null and nothing is updated, though commit still runs.
			if( result.next() )
				rokkst = result.getBigDecimal(1);
		} catch( SQLException e ) {
			log.warn("Błąd uzyskania zawartości stałej ROKKST: " + e.getMessage());
		} finally {
			DbDriverUtil.close(result);
			DbDriverUtil.close(statement);
		}
		
		if( rokkst != null ) {
			// intValue drops any fraction, so 2015.000000 becomes 2015 and 2015.7 also becomes
			// 2015.
			Integer value = rokkst.intValue();
			dao.executeUpdate("update " + ST_SYS + " set INTVALUE = " + value + ", BDVALUE = null where NAZWA = 'ROKKST'");
		}
		
		dao.commit();
	}

}
