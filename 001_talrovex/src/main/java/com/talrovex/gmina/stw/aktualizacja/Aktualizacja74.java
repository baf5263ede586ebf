/*
 * Rewrites each non-empty OPIS_DOD in the year's ST_DSTW, turning the markers &13;, &10;, &32; and
 * &09; into CR, LF, space and tab. Values are read into a map keyed by NR_AKT, converted, and
 * written back with one UPDATE each inside a single transaction.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.StrUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Zamiana znaczników znaków specjalnych &13;&10;&32;&09; w polu OPIS_DOD
 * na odpowiadające im znaki.
 */
public class Aktualizacja74 extends AktualizacjaStw {

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		dao.setAutoCommit(false);
		String ST_DSTW = tableName("ST_DSTW", server, rok);
		
		Map<Integer, String> mOpis_dod = new HashMap<Integer, String>();
		PreparedStatement statement = null;
		ResultSet result = null;
		try {
			statement = dao.prepareQuery("select nr_akt,opis_dod from " + ST_DSTW + " where opis_dod is not null");
			result = statement.executeQuery();
			while( result.next() ) {
				String s = result.getString(2);
				if( StrUtil.isNotEmpty(s) )
					mOpis_dod.put(result.getInt(1), s);
			}
		} catch( SQLException e ) {
			// A read failure is only logged, and any rows read before it are still rewritten and
			// committed.
			log.warn("Błąd uzyskania zawartości pola OPIS_DOD: " + e.getMessage());
		} finally {
			DbDriverUtil.close(result);
			DbDriverUtil.close(statement);
		}
		
		for( Integer nr_akt : mOpis_dod.keySet() ) {
			String value = mOpis_dod.get(nr_akt);
			//zamiana znaczników na znaki specjalne
			value = StringUtils.trimToEmpty(value);
			value = value.replaceAll("&13;", "\r").replaceAll("&10;", "\n").replaceAll("&32;", " ").replaceAll("&09;", "\t");
			//przygotowanie wartości do zapytania SQL
			value = StringUtils.trimToEmpty(value).replaceAll("\'", "\'\'");
			dao.executeUpdate("update " + ST_DSTW + " set OPIS_DOD = '" + value + "' where NR_AKT = " + nr_akt);
		}
		dao.commit();
	}

}
