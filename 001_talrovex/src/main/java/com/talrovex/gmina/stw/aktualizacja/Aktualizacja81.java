/*
 * Removes two String constants from the year's ST_SYS, points every set NR_AKTZR in ST_DSTW at the
 * MKO source system, then passes ST_DSTW and ST_SPZS to Aktualizacja72.splitDzialkiUzytki. Each of
 * the first two steps is committed separately.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;
import com.talrovex.share.stw.builder.Define;

import java.sql.SQLException;

public class Aktualizacja81 extends AktualizacjaStw {

	public Aktualizacja81() {
		super();
	}

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		dao.setAutoCommit(false);
		String ST_SYS = tableName("ST_SYS", server, rok);
		String ST_DSTW = tableName("ST_DSTW", server, rok);
		String ST_SPZS = tableName("ST_SPZS", server, rok);
		
		//AUTOINWCBIDKONW
		//AUTOINWWPRCBID
		dao.executeUpdate("delete from " + ST_SYS + " where NAZWA in ('AUTOINWCBIDKONW','AUTOINWWPRCBID') and TYPE = 'String'");
		dao.commit();
		
		//1)przestaw używane systemy źródłowe na MKO
		Long nr_aktzrMKO = getLong("select nr_akt from " + ST_SPZS + " where SLOWN = '" + 24 + "' and symbol = '" + Define.Def.SYZR_MKO.getKey() + "'", dao, "Błąd pobierania NR_AKT systemu źródłowego MKO");
		// If the lookup gives null, the repointing is skipped. Otherwise, with MKO = 5, values 3
		// and 5 both end as 5, and null stays null.
		if( nr_aktzrMKO != null ) {
			dao.executeUpdate("update " + ST_DSTW + " set NR_AKTZR = " + nr_aktzrMKO + " where NR_AKTZR is not null and NR_AKTZR <> " + nr_aktzrMKO);
			dao.commit();
		}
		
		//2)podział działek i użytków
		Aktualizacja72.splitDzialkiUzytki(dao, ST_DSTW, ST_SPZS);
	}

}
