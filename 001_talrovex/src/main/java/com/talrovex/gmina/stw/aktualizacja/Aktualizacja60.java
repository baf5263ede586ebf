/*
 * Removes duplicate KŚT entries from the year's ST_SKST table, keeping one row per RODZAJ. A query
 * first lists every row whose RODZAJ occurs more than once, and a single pass picks the NR_AKT to
 * keep for each RODZAJ. Then one DELETE per RODZAJ removes that group's other rows, each committed
 * on its own because autocommit is on.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;
import com.talrovex.common.share.util.DbDriverUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class Aktualizacja60 extends AktualizacjaStw {

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {

		if (isPgArchiwumNo55(server, rok, dao)) {
			return;
		}

		dao.setAutoCommit(true);

		String ST_SKST = tableName("ST_SKST", server, rok);

		PreparedStatement statement = null;
		ResultSet result = null;

		// 1. Uzyskanie listy powtórzonych rodzajów ze wskazaniem numeru w którym jest ustawa.
		Map<String, Long> mRodzajNrakt = new HashMap<>();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select s.nr_akt,s.rodzaj,s.ustawa");
			sb.append(" from " + ST_SKST + " s");
			sb.append(" join (select rodzaj from " + ST_SKST + " group by rodzaj having count(*)>1)t on t.rodzaj=s.rodzaj");
			// Sorting by RODZAJ keeps each group's rows together, which the loop below relies on
			// to notice a new group when RODZAJ changes.
			sb.append(" order by rodzaj");
			statement = dao.prepareQuery(sb.toString());
			result = statement.executeQuery();

			String grupaRodzaj = "";
			boolean isUstawa = false;
			// Within a group, NR_AKT is overwritten until a row with USTAWA 'U' is read; that
			// row's NR_AKT then sticks, otherwise the last row read wins. Example: rows
			// (1,N),(2,U),(3,N) keep 2.
			while (result.next()) {
				Long nr_akt = result.getLong(1);
				String rodzaj = result.getString(2);
				String ustawa = result.getString(3);

				if (!rodzaj.equals(grupaRodzaj)) {
					isUstawa = false;
					grupaRodzaj = rodzaj;
				}

				if (!isUstawa) {
					mRodzajNrakt.put(rodzaj, nr_akt);
				}

				if ("U".equals(ustawa)) {
					isUstawa = true;
				}
			}

		} catch (SQLException e) {
			// The error is only logged, so deletion still runs for whatever groups were read
			// before it.
			log.warn("Błąd uzyskania listy powtórzonych rodzajów KŚT: " + e.getMessage());
		} finally {
			DbDriverUtil.close(result);
			DbDriverUtil.close(statement);
		}

		// 2. Skasowanie powtórzonych rekordów.
		if (!mRodzajNrakt.isEmpty()) {

			for (String rodzaj : mRodzajNrakt.keySet()) {
				StringBuilder sb = new StringBuilder();
				sb.append("delete from " + ST_SKST);
				sb.append(" where rodzaj = '" + StringUtils.trimToEmpty(rodzaj) + "'");
				sb.append("  and nr_akt != " + mRodzajNrakt.get(rodzaj));
				dao.executeUpdate(sb.toString());
			}
		}
	}

}
