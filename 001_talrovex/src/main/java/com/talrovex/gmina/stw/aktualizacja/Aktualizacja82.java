/*
 * Unless isPgArchiwumNo55 holds, calls repairMsArchPKIdentity and then hands two RTF templates to
 * addWydrSzRtf together with the yearly ST_WYDR and ST_WYSZ table names.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;

import java.sql.SQLException;

public class Aktualizacja82 extends AktualizacjaStw {

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		// When this check holds, the method returns before any table name is resolved or any
		// change is made.
		if(isPgArchiwumNo55(server, rok, dao)) return;
		
		String ST_WYDR = tableName("ST_WYDR", server, rok);
		String ST_WYSZ = tableName("ST_WYSZ", server, rok);


		repairMsArchPKIdentity(server, dao);
		
		// The two calls differ only in key, number, template file and title; both pass TRUE for
		// the two flags.
		addWydrSzRtf("ark_spis", 7, "ark_spisa_przen.rtf", "Arkusze spisu z natury (A PRZEN.)", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);

		addWydrSzRtf("zest_st", 9, "zest_st_wmpd.rtf", "Zestawienie środków trwałych (WMPD)", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);


	}

}
