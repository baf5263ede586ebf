/*
 * Unless isPgArchiwumNo55 stops the step, it adds an RTF printout entry to the year's ST_WYDR and
 * ST_WYSZ tables through the inherited addWydrSzRtf: file zest_st_wmod.rtf titled "Zestawienie
 * środków trwałych (WMOD)", with arguments "zest_st" and 8.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;

import java.sql.SQLException;

public class Aktualizacja61 extends AktualizacjaStw {

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {

		if (isPgArchiwumNo55(server, rok, dao)) {
			return;
		}

		String ST_WYDR = tableName("ST_WYDR", server, rok);
		String ST_WYSZ = tableName("ST_WYSZ", server, rok);

		addWydrSzRtf(
				"zest_st",
				8,
				"zest_st_wmod.rtf",
				"Zestawienie środków trwałych (WMOD)",
				true,
				false,
				ST_WYDR, ST_WYSZ, server, dao);
	}

}
