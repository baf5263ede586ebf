/*
 * Calls the inherited changeWydrSz on the year's ST_WYDR and ST_WYSZ tables. It passes the same
 * "dane", 5 and etykieta_nr_inwen_qrcode_tasma_50x30mm.rtf that Aktualizacja62 passed to
 * addWydrSzRtf, now with the title "Etykieta (kod QR)".
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;

import java.sql.SQLException;

public class Aktualizacja65 extends AktualizacjaStw {

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {

		if (isPgArchiwumNo55(server, rok, dao)) {
			return;
		}

		String ST_WYDR = tableName("ST_WYDR", server, rok);
		String ST_WYSZ = tableName("ST_WYSZ", server, rok);

		changeWydrSz(
				"dane",
				5,
				"etykieta_nr_inwen_qrcode_tasma_50x30mm.rtf",
				"Etykieta (kod QR)",
				ST_WYDR, ST_WYSZ, dao);
	}

}
