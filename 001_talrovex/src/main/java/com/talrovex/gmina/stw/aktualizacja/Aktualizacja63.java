/*
 * For the current year on SQL Server only, this step rebuilds the user tables ST_USKR, ST_USZU,
 * ST_UTAB and ST_UZYT. It does so through Aktualizacja55.createTabeleUzytkownika when ST_UZYT has
 * no identity seed.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;
import com.talrovex.common.share.util.DbDriverUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Aktualizacja63 extends AktualizacjaStw {

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {

		if (isPgArchiwumNo55(server, rok, dao)) {
			return;
		}

		boolean rokBiezacy = isRokBiezacy(rok);

		// ST_UZYT - dodanie autoinkrementacji ID.
		if (server == IAktualizacja.Server.MSSQL && rokBiezacy) {
			boolean isIdentity = true;
			PreparedStatement statement = null;
			ResultSet result = null;

			try {
				// IDENT_SEED yields NULL for a table without an identity column, and getLong turns
				// NULL into 0, so 0 marks a missing identity. If no row comes back, isIdentity
				// stays true.
				statement = dao.prepareQuery("select ident_seed ('ST_UZYT')");
				result = statement.executeQuery();
				if (result.next()) {
					Long ident = result.getLong(1);
					if (ident == 0) {
						isIdentity = false;
					}
				}

			} catch (SQLException e) {
				log.warn("Błąd uzyskania info o IDENTITY z tabeli ST_UZYT: " + e.getMessage());
				throw e;
			} finally {
				DbDriverUtil.close(result);
				DbDriverUtil.close(statement);
			}

			if (!isIdentity) {
				// The names are used unprefixed here rather than through tableName. Dropping the
				// tables loses any rows they held.
				dao.executeUpdate("drop table ST_USKR");
				dao.executeUpdate("drop table ST_USZU");
				dao.executeUpdate("drop table ST_UTAB");
				dao.executeUpdate("drop table ST_UZYT");

				Aktualizacja55.createTabeleUzytkownika(server, dao, "ST_USKR", "ST_USZU", "ST_UTAB", "ST_UZYT");
			}
		}
	}

}
