/*
 * Update step that widens ST_KOPE.OPIS and adds three nullable numeric columns to ST_KDOK. It then
 * turns the free-text values in SPOSOB_L and PRZYCZ_L into new ST_SPOZ dictionary entries and
 * links ST_KDOK rows to them through the new columns. New dictionary numbers continue from the
 * highest NR_AKT already in use. One counter numbers both dictionaries, and the two static maps
 * carry text-to-number assignments that later steps read. Finally it registers two reports with
 * their RTF templates.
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

public class Aktualizacja57 extends AktualizacjaStw {
	/**
	 * Maps each distinct SPOSOB_L text to its assigned NR_AKT. The map is static, and nothing in
	 * this class clears it, so entries from earlier runs in the same JVM stay, take part in the
	 * max search and are inserted again.
	 */
	private static Map<String,Long> mSposobLNrAkt = new HashMap<String,Long>();
	/**
	 * Same as mSposobLNrAkt, for PRZYCZ_L texts; both maps draw numbers from one shared counter.
	 */
	private static Map<String,Long> mPrzyczLNrAkt = new HashMap<String,Long>();

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		if (isPgArchiwumNo55(server, rok, dao)) return;
		dao.setAutoCommit(true);
		String ST_KDOK = tableName("ST_KDOK", server, rok);
		String ST_SPOZ = tableName("ST_SPOZ", server, rok);
		String ST_KOPE = tableName("ST_KOPE", server, rok);
		String ST_WYDR = tableName("ST_WYDR", server, rok);
		String ST_WYSZ = tableName("ST_WYSZ", server, rok);
		switch (server) {
		case MSSQL:
			dao.executeUpdate("ALTER TABLE "+ST_KOPE+" ALTER COLUMN OPIS NVARCHAR(1000)");
			dao.executeUpdate("ALTER TABLE "+ST_KDOK+" ADD NR_AKTKOM4 NUMERIC(8,0) NULL");
			dao.executeUpdate("ALTER TABLE "+ST_KDOK+" ADD NR_AKTSPOS_L NUMERIC(8,0) NULL");
			dao.executeUpdate("ALTER TABLE "+ST_KDOK+" ADD NR_AKTPRZY_L NUMERIC(8,0) NULL");
			break;
		case POSTGRESQL:
			dao.executeUpdate("ALTER TABLE "+ST_KOPE+" ALTER COLUMN OPIS TYPE CHARACTER VARYING(1000)");
			dao.executeUpdate("ALTER TABLE "+ST_KDOK+" ADD NR_AKTKOM4 NUMERIC(8,0) NULL");
			dao.executeUpdate("ALTER TABLE "+ST_KDOK+" ADD NR_AKTSPOS_L NUMERIC(8,0) NULL");
			dao.executeUpdate("ALTER TABLE "+ST_KDOK+" ADD NR_AKTPRZY_L NUMERIC(8,0) NULL");
			break;
		default:
			break;
		}
		//uzyskanie max NR_AKT dla sposobów i przyczyn likwidacji
		long spozNrAkt = 0;
		// The starting maximum covers numbers already held in either map, so a repeated run does
		// not reuse them.
		for(Long nr_akt:mSposobLNrAkt.values()) {
			if(nr_akt>spozNrAkt) spozNrAkt = nr_akt;
		}
		for(Long nr_akt:mPrzyczLNrAkt.values()) {
			if(nr_akt>spozNrAkt) spozNrAkt = nr_akt;
		}
		PreparedStatement statement=null;
		ResultSet result=null;
		try {
			// On an empty ST_SPOZ, max returns SQL null, which getLong reads as 0 and so leaves
			// spozNrAkt unchanged. A failed query is only logged, and numbering then continues
			// from the map maximum alone.
			statement = dao.prepareQuery("select max(nr_akt) from " + ST_SPOZ);
			result = statement.executeQuery();
			if(result.next()) {
				if(result.getLong(1)>spozNrAkt) spozNrAkt=result.getLong(1);
			}
		} catch(SQLException e) {
			log.warn("Błąd uzyskania max NR_AKT z " + ST_SPOZ + ": "+e.getMessage());
		} finally {
			DbDriverUtil.close(result);
			DbDriverUtil.close(statement);
		}
		// Example: with a table maximum of 120 and empty maps, the first new code is 121.
		spozNrAkt=spozNrAkt+1;
		//uzyskanie listy rozdzielnych wartości sposobów i przyczyn likwidacji
		try {
			StringBuilder sb = new StringBuilder("SELECT SPOSOB_L,PRZYCZ_L");
			sb.append(" FROM "+ST_KDOK);
			// The parentheses make STATUS=23 apply to both OR branches, because AND binds tighter
			// than OR. A row may carry only one of the two texts, which is why each is rechecked
			// below.
			sb.append(" WHERE (SPOSOB_L IS NOT NULL AND SPOSOB_L!=''");
			sb.append("  OR PRZYCZ_L IS NOT NULL AND PRZYCZ_L!='')");
			sb.append(" AND STATUS=23");
			statement = dao.prepareQuery(sb.toString());
			result = statement.executeQuery();
			while(result.next()) {
				String sposob_l = result.getString(1);
				String przycz_l = result.getString(2);
				// Each unseen text takes the next number, and spozNrAkt++ hands out the current
				// value before advancing. Example: from 121, the rows ("A","X") and ("A","Y") give
				// A=121, X=122 and Y=123. A repeated text keeps its first number.
				if(StrUtil.isNotEmpty(sposob_l) && !mSposobLNrAkt.containsKey(sposob_l))
					mSposobLNrAkt.put(sposob_l, spozNrAkt++);
				if(StrUtil.isNotEmpty(przycz_l) && !mPrzyczLNrAkt.containsKey(przycz_l))
					mPrzyczLNrAkt.put(przycz_l, spozNrAkt++);
			}
		} catch(SQLException e) {
			log.warn("Błąd uzyskania listy SPOSOB_L/PRZYCZ_L z " + ST_KDOK + ": "+e.getMessage());
		} finally {
			DbDriverUtil.close(result);
			DbDriverUtil.close(statement);
		}
		// On MSSQL insert and update run with auto-commit off, so each pair waits for the final
		// setAutoCommit(true) to be committed; on PostgreSQL each statement commits on its own,
		// since one failed statement would abort the whole transaction there.
		dao.setAutoCommit(server != IAktualizacja.Server.POSTGRESQL);
		//rozszerzenie słownika sposobów likwidacji
		if(!mSposobLNrAkt.isEmpty()) {
			// Inserts the text as a SLOWN 26 entry, using it for both OPIS and OPIS_WYD with
			// single quotes doubled to stay a valid SQL literal. It then links every ST_KDOK row
			// with that SPOSOB_L, of any STATUS. A failure is logged and the loop moves on to the
			// next text.
			mSposobLNrAkt.forEach((sposob_l,nr_akt) -> {
				try {
					executeInsert(
						"INSERT INTO "+ST_SPOZ+" (NR_AKT,SLOWN,OPIS,OPIS_WYD) VALUES ("
							+nr_akt
							+","+26
							+",'"+sposob_l.replace("'", "''")+"'"
							+",'"+sposob_l.replace("'", "''")+"')"
						, server, dao, ST_SPOZ
					);
					dao.executeUpdate("UPDATE "+ST_KDOK+" SET NR_AKTSPOS_L="+nr_akt+" WHERE SPOSOB_L=?", sposob_l);
				} catch(SQLException e) {
					log.warn("Błąd dodania sposobu likwidacji w "+ST_KDOK+": "+e.getMessage());
				}
			});
		}
		//rozszerzenie słownika przyczyn likwidacji
		if(!mPrzyczLNrAkt.isEmpty()) {
			// Same pattern for PRZYCZ_L, using dictionary SLOWN 27 and column NR_AKTPRZY_L.
			mPrzyczLNrAkt.forEach((przycz_l,nr_akt) -> {
				try {
					executeInsert(
						"INSERT INTO "+ST_SPOZ+" (NR_AKT,SLOWN,OPIS,OPIS_WYD) VALUES ("
							+nr_akt
							+","+27
							+",'"+przycz_l.replace("'", "''")+"'"
							+",'"+przycz_l.replace("'", "''")+"')"
						, server, dao, ST_SPOZ
					);
					dao.executeUpdate("UPDATE "+ST_KDOK+" SET NR_AKTPRZY_L="+nr_akt+" WHERE PRZYCZ_L=?", przycz_l);
				} catch(SQLException e) {
					log.warn("Błąd dodania przyczyny likwidacji w "+ST_KDOK+": "+e.getMessage());
				}
			});
		}
		// Restores auto-commit for the PK repair and report registration that follow.
		dao.setAutoCommit(true);
		repairMsArchPKIdentity(server, dao);
		
		// Adds the amortisation table by payer with two templates. The index 1 template passes
		// FALSE as the last flag.
		addWydruk("tabam_pla", "Tabela amortyzacyjna płatnikami", ST_WYDR, server, dao);
		addWydrSzRtf("tabam_pla", 0, "tabam_pla_inwent.rtf", "Wartości inwentarzowe i umorzenia",
				Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("tabam_pla", 1, "tabam_pla_mies.rtf", "Wartości miesięcznego umorzenia",
				Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);

		// Adds the employee equipment report with a base template and a value variant at index 1.
		addWydruk("wyp_pracow_przyj", "Wyposażenie pracowników przyjmujących", ST_WYDR, server, dao);
		addWydrSzRtf("wyp_pracow_przyj", 0, "wyp_pracow_przyj.rtf", "Wyposażenie pracowników przyjmujących",
				Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("wyp_pracow_przyj", 1, "wyp_pracow_przyj_wart.rtf", "Wyposażenie pracowników przyjmujących (wartość)",
				Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
	}

}
