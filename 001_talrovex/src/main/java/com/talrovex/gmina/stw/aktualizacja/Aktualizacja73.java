/*
 * Rebuilds the system-constants table so that each constant's value sits in a column matching its
 * declared Java type. The method renames the table to its _OLD name and creates the new layout
 * with SQL Server or PostgreSQL DDL. It then reads the old name/value pairs, converts each value
 * by the type registered for that name in StaleSystemoweStw, and inserts one row per constant. DDL
 * runs with auto-commit on, while the copy runs in one transaction that is committed before the
 * old table is dropped.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;
import com.talrovex.common.share.AbstractStSys;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.system.StaleSystemoweStw;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Aktualizacja73 extends AktualizacjaStw {

	public Aktualizacja73() {
		super();
	}

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		dao.setAutoCommit(true);
		String ST_SYS = tableName("ST_SYS", server, rok);
		String ST_SYS_OLD = tableName("ST_SYS_OLD", server, rok);
		String ST_SPOZ = tableName("ST_SPOZ", server, rok);
		
		Map<String, AbstractStSys> mStalaKlasa = StaleSystemoweStw.getStale();
		// Maps each constant name to the simple name of its declared value class, so a BigDecimal
		// constant maps to "BigDecimal". Names absent from this map are reported below as unknown.
		Map<String, String> mStalaTyp = new HashMap<String, String>();
		for (String name : mStalaKlasa.keySet()) {
			AbstractStSys st = mStalaKlasa.get(name);
			mStalaTyp.put(name, st.getTyp().getSimpleName());
		}
		
		// Maps a type's simple name to its target column, and that simple name also becomes the
		// TYPE value of the inserted row. A type missing here gives a null column and a warning.
		Map<String, String> mTypColumnName = new HashMap<String, String>();
		mTypColumnName.put(BigDecimal.class.getSimpleName(), "BDVALUE");
		mTypColumnName.put(Boolean.class.getSimpleName(), "BOOLVALUE");
		mTypColumnName.put(Date.class.getSimpleName(), "DATEVALUE");
		mTypColumnName.put(Integer.class.getSimpleName(), "INTVALUE");
		mTypColumnName.put(StSPOZ.class.getSimpleName(), "SLOENT_ID");
		mTypColumnName.put(String.class.getSimpleName(), "STRVALUE");
		
		switch(server) {
			case MSSQL:
				dao.executeUpdate("sp_rename '" + ST_SYS + "','" + ST_SYS_OLD + "'");
				dao.executeUpdate("create table " + ST_SYS + "("
					+ "TYPE nvarchar(31) not null,"
					+ "ID numeric(19, 0) identity(1,1) not null,"
					+ "WPROWREK datetime null,"
					+ "STEMPELWPR nvarchar(255) null,"
					+ "ZRODLODANYCH nvarchar(255) null,"
					+ "OSTAKTUAL datetime null,"
					+ "STEMPELMOD nvarchar(255) null,"
					+ "NAZWA nvarchar(255) null,"
	
					+ "BOOLVALUE tinyint null,"
					+ "INTVALUE int null,"
					+ "BDVALUE numeric(19, 6) null,"
					+ "STRVALUE nvarchar(2000) null,"
					+ "DATEVALUE datetime null,"
					+ "SLOENT_ID numeric(8, 0) null,"
					+ "CONSTRAINT " + ST_SYS + "_PK primary key (ID))");
				// The foreign key to ST_SPOZ.NR_AKT is added only when isRokBiezacy(rok) holds;
				// otherwise SLOENT_ID stays an unconstrained number.
				if( isRokBiezacy(rok) )
					dao.executeUpdate("alter table " + ST_SYS + " add constraint " + ST_SYS + "_SLOENT_ID_FK foreign key (SLOENT_ID) "
						+ "references " + ST_SPOZ + " (NR_AKT) on update no action on delete no action;");
				break;
			case POSTGRESQL:
				dao.executeUpdate("alter table " + ST_SYS + " rename to " + ST_SYS_OLD);
				dao.executeUpdate("create table " + ST_SYS +
					"(TYPE character varying(31) not null," +
					"ID bigserial," +
					"WPROWREK timestamp without time zone," +
					"STEMPELWPR character varying(255)," +
					"ZRODLODANYCH character varying(255)," +
					"OSTAKTUAL timestamp without time zone," +
					"STEMPELMOD character varying(255)," +
					"NAZWA character varying(255)," +
					
					"BOOLVALUE boolean," +
					"INTVALUE integer," +
					"BDVALUE numeric(19,6)," +
					"STRVALUE character varying(2000)," +
					"DATEVALUE timestamp without time zone," +
					"SLOENT_ID numeric(8,0)," +
					
					"constraint " + ST_SYS + "_PK primary key (ID)" +
					")");
				if( isRokBiezacy(rok) )
					dao.executeUpdate("alter table " + ST_SYS + " add constraint " + ST_SYS + "_SLOENT_ID_FK foreign key (SLOENT_ID) "
						+ "references " + ST_SPOZ + " (NR_AKT) on update no action on delete no action");
				break;
		}
		
		dao.setAutoCommit(false);
		
		//uzyskaj zawartość starych stałych systemowych
		PreparedStatement statement = null;
		ResultSet result = null;
		// Keyed by name, so if the old table holds a name twice, only the last row read is kept.
		Map<String, String> mStala = new HashMap<String, String>();
		// A failed read is logged and rethrown, so the old table is not dropped below.
		try {
			statement = dao.prepareQuery("select nazwa,wartosc from " + ST_SYS_OLD);
			result = statement.executeQuery();
			while( result.next() )
				mStala.put(result.getString(1), result.getString(2));
		} catch( SQLException e ) {
			log.warn("Błąd uzyskania listy stałych systemowych: " + e.getMessage());
			throw e;
		} finally {
			DbDriverUtil.close(result);
			DbDriverUtil.close(statement);
		}
		
		// wypełnij stałe systemowe nowej tabeli
		for( String nazwa : mStala.keySet() ) {
			if( mStalaTyp.containsKey(nazwa) ) {
				String wartosc = mStala.get(nazwa);
				String typ = mStalaTyp.get(nazwa);
				String columnName = mTypColumnName.get(typ);
				if( columnName != null ) {
					Object value = null;

					try {
						switch(columnName) {
						case "BDVALUE":		value = new BigDecimal(wartosc); break;
						// Only the exact text "1" gives true; "0", "true", an empty string or null
						// all give false, so this case cannot fail conversion.
						case "BOOLVALUE":	value = "1".equals(wartosc) ? true : false; break;
						case "DATEVALUE":
						// This continue applies to the enclosing for loop, so date and dictionary
						// constants get no row in the new table.
						case "SLOENT_ID":	continue;			// daty i pozycje słownika nie są przenoszone
						case "INTVALUE":	value = Integer.valueOf(wartosc); break;
						case "STRVALUE":	value = wartosc; break;
						}
					} catch (Exception e) {
						// Reached for values such as "12,5" as a BigDecimal, "abc" as an Integer,
						// or null for either type. The constant is skipped and the rest are still
						// copied.
						log.warn("Błąd konwersji danej " + nazwa + " o wartości '" + wartosc + "' do typu " + typ + ": " + e.getMessage());
						continue;
					}
					
					// A String constant, for example, becomes a row with TYPE 'String', its NAZWA,
					// STRVALUE bound to the placeholder, and all other value columns null.
					dao.executeUpdate("insert into " + ST_SYS + " (TYPE,NAZWA," + columnName + ") values('" + typ + "','" + nazwa + "',?)", value);
				} else {
					log.warn("Nie ma kolumny w tabeli " + ST_SYS + " dla typu danej " + typ);
				}
			} else {
				log.warn("Nieznana stała w tabeli " + ST_SYS + ": " + nazwa);
			}
		}
		dao.commit();
		
		// The old table is dropped only after the copy is committed; an exception thrown during
		// the inserts leaves ST_SYS_OLD with the original values.
		dao.executeUpdate("drop table " + ST_SYS_OLD);
		dao.commit();
	}

}
