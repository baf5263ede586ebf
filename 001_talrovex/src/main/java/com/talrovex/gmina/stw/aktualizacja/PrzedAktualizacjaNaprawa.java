/*
 * Runs a one-off repair on the database, and the local Baza value picks which repair runs. The
 * first repair adds a column and drops a table. It then replays the registered update steps from
 * key 55 upward, writing a progress marker to ST_GLOB around each step. The second repair reads
 * listed table.field columns and looks for characters from source-encoding sets. It sorts each
 * suspect value into Latin2 or Mazovia, maps its characters by position onto the Windows-1250 set,
 * logs CSV reports and writes each converted value back row by row.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.Aktualizacja;
import com.talrovex.common.gmina.service.impl.AktualizacjaModelu;
import com.talrovex.common.gmina.service.impl.IAktualizacja;
import com.talrovex.common.share.util.CSVHelper;
import com.talrovex.common.share.util.DbDriverUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class PrzedAktualizacjaNaprawa extends AktualizacjaStw {

	/** Wybór naprawy bazy. */
	public enum Baza {LEBA_20200220, LUBASZ_20200429};

	public PrzedAktualizacjaNaprawa() {
		super();
	}

	/** Kodowanie polskie. */
	enum PlCode {UNKNOWN, LATIN2, MAZOVIA};

	/**
	 * Uaktualnienie bazy.
	 */
	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao)
			throws SQLException {
		log.warn("Aktualizacja naprawcza bazy - begin");
		// The cast throws ClassCastException if the dao is not an Aktualizacja. findAktualizacja
		// returns the update steps keyed by number.
		Aktualizacja akt = (Aktualizacja) dao;
		TreeMap<Integer, Object> mAkt  = akt.findAktualizacja();		
		// == decide what to fix:
		Baza baza = null;
		
		
		// The chosen branch depends only on the local baza value. When it matches neither
		// constant, only the begin and end messages are logged.
		if (baza == Baza.LEBA_20200220)
		{

			dao.executeUpdate("alter table ST_17_DSPI add NR_AKTUZ numeric(8,0) NOT NULL DEFAULT 0");
			dao.executeUpdate("drop table st_17_uskr");
			
			// jakie aktualizacje uruchamiamy
			rok = 2017;
			// tailMap(55) includes key 55 and every higher key in ascending order, so keys 54, 55
			// and 60 yield 55 and then 60.
			Iterator<Map.Entry<Integer, Object>> iter = mAkt.tailMap(55).entrySet().iterator();

			int nrAkt = 0;
			int lastNr = 78;

			try {
				while (iter.hasNext()) {
					Map.Entry<Integer, Object> entry = iter.next();
					nrAkt = entry.getKey();

					Object object = entry.getValue();
					String name = object.getClass().getName();
					// The inherited naming strategy is applied before the step runs, so model
					// steps name tables the same way as this updater.
					if (object instanceof AktualizacjaModelu)
					{ // ustaw naming strategy
						((AktualizacjaModelu) object).setNamingStrategy(this.namingStrategy);
					}					
					if (object instanceof IAktualizacja) {
						IAktualizacja aktualizacjaStep = (IAktualizacja)object;
						log.info("Aktualizacja naprawcza roku "+rok+""+nrAkt+"...");
						// Steps that are Hibernate DAOs get the session factory of akt, so their
						// sessions hit the same database.
						if (object instanceof HibernateDaoSupport)
						{
							HibernateDaoSupport hibernateDao = (HibernateDaoSupport)object; 
							hibernateDao.setSessionFactory(akt.getSessionFactory());
						}
						// The marker is written and committed while auto-commit is on. Auto-commit
						// is then turned off, so the step runs in one transaction, committed at 89
						// or rolled back at 98.
						akt.setAutoCommit(true);
						String wartAkt = String.format("", rok, nrAkt, lastNr);
						if (akt.executeUpdate("update ST_GLOB set wartosc='"+wartAkt+"' where nazwa='BAZA-ARCHIWUM-NAPRAWA'") == 0)
							dao.executeUpdate("insert into ST_GLOB (NAZWA,WARTOSC) values ('BAZA-ARCHIWUM-NAPRAWA','"+wartAkt+"')");
						akt.commit();
						akt.setAutoCommit(false);
						aktualizacjaStep.aktualizacja(server, rok, akt);
						akt.commit();
					}
						
					else log.warn("Klasa "+name+" nie jest klasą aktualizacyjną!");
					// The marker row is deleted after every entry, including entries whose class
					// is not an update step.
					akt.executeUpdate("delete from ST_GLOB where nazwa='BAZA-ARCHIWUM-NAPRAWA'");
					akt.commit();
				}
			} catch (SQLException e) {				
				log.error(e.getMessage(), e);
				akt.rollback();
				throw e;
			}			
		}
		
		// == popraw Latin2 na Win1250:
		else if (baza == Baza.LUBASZ_20200429) {
			
			String s = getString("select OPIS from ST_05_SPOZ where NR_AKT=1002", dao, "");
			int c = s.charAt(12);
			String opis = s;
			// == pola i tabele:
			String pola = "";
			// Each entry must have the form table.field. An entry without a dot makes parts[1]
			// throw ArrayIndexOutOfBoundsException.
			List<String> lPole = new ArrayList<>(Arrays.asList(pola.split(",")));
			
			// == polskie kodowania:
			String plLatin2    = "";
			String plMazovia   = "";
			String plWin1250Certain  = "";
			String plLatin2Certain   = "";
			String plMazoviaCertain  = "";
			String plCommmonLatMaz   = "";
			// znaki Windows ANSI odpowiadające pozycjom znaków kodowania źródłowego
			String plWindows1250 = "";
			
			// == find records to update
			List<LubaszUpdate> lUpdate = new ArrayList<>();
			StringBuilder sbNoUpdate = new StringBuilder();
			StringBuilder sbUpdate = new StringBuilder();
			StringBuilder sbUpdateUnknown = new StringBuilder();
			StringBuilder sbUpdateGo = new StringBuilder();
			Set<String> sUpdateValue = new TreeSet<>();
			CSVHelper.CsvWriter csv = new CSVHelper.CsvWriter(",", "\"", "\n", true);
			for (String pole : lPole)
			{
				log.debug(pole);
				String[] parts = pole.split("\\.");
				String table = parts[0];
				String field = parts[1];
				String sql = ""+field+" from "+table+" where "+field+" like '%["+plLatin2+""+
						field+" like '%["+plMazovia+"]%'";
				PreparedStatement statement = dao.prepareQuery(sql);
				try {
					ResultSet result = statement.executeQuery();
					try {
						while (result.next()) {
							// Column 1 is read as the row key and column 2 as the text value.
							String value = result.getString(2);
							// Each value is checked again in Java with a regex character class,
							// and only matching rows are queued.
							boolean suspected = value.matches(".*["+plLatin2+"].*") || value.matches(".*["+plMazovia+"].*");
							if (suspected) {
								LubaszUpdate update = new LubaszUpdate();
								update.table = table;
								update.field = field;
								update.nr_akt = result.getInt(1);
								// The stored value is trimmed, so the value written back later has
								// no surrounding spaces.
								update.valueOld = result.getString(2).trim();
								update.plCode = PlCode.UNKNOWN;
								update.go = false;
								lUpdate.add(update);
							}
						}
					} catch (SQLException e) {
						// The finally blocks close the result set and then the statement, even
						// when reading fails.
						throw new SQLException(e);
					} finally {
						DbDriverUtil.close(result);
					}
				} finally {
					DbDriverUtil.close(statement);
				}
			}

			// == process update values:
			for (LubaszUpdate update : lUpdate)
			{
				// A value holding any Win1250-certain character is skipped entirely. It keeps go
				// false and UNKNOWN, so it is neither reported nor updated.
				if (!update.valueOld.matches(".*["+plWin1250Certain+"].*"))
				{ // wartość może wymagać Win1250 > Latin2/Mazovia
					PlCode plCode = PlCode.UNKNOWN;
					// The checks run in order: Latin2-certain, then Mazovia-certain, then the
					// common set counted as Latin2. The first match wins, and the assignments
					// inside the conditions carry that result.
					boolean go = update.valueOld.matches(".*["+plLatin2Certain+"].*");
					if (go) plCode = PlCode.LATIN2;
					else {
						if (go = update.valueOld.matches(".*["+plMazoviaCertain+"].*")) plCode = PlCode.MAZOVIA;
						else {
							if (go=update.valueOld.matches(".*["+plCommmonLatMaz+"].*")) plCode = PlCode.LATIN2;
						}
					}
					// Without a set match, two fallback patterns are tried. A match marks the
					// value LATIN2; otherwise it goes to the no-update report.
					if (!go) { // są znaki Win1250, ale nie jest Latin2/Mazo 
						go=update.valueOld.matches("");
						if (!go) { // == Heurstyka:
							go=update.valueOld.matches("");
						}
						if (go) plCode = PlCode.LATIN2; // all certain are Latin2
						else sbNoUpdate.append(update.table+","+update.field+","+update.nr_akt+","+csv.toCsv(update.valueOld)+"\n");
					}
					if (go) {
						if (plCode != PlCode.UNKNOWN) sbUpdate.append(update.table+","+update.field+","+update.nr_akt+","+plCode+","+csv.toCsv(update.valueOld)+"\n");
						else sbUpdateUnknown.append(update.table+","+update.field+","+update.nr_akt+","+csv.toCsv(update.valueOld)+"\n");
					}
					update.plCode = plCode;
					update.go = go;
				}
			}
			
			// == view values to update
			log.debug(""+sbNoUpdate);
			log.debug("\nsbUpdate:\n"+sbUpdate);
			log.debug("\nsbUpdateUnknown:\n"+sbUpdateUnknown);
			
			// == prepare new values
			String plWindows = plWindows1250;
			// Conversion works by position: a character at index i of the source set becomes
			// plWindows.charAt(i). A character at position 3 becomes the fourth Windows character,
			// and characters not in the set stay unchanged.
			for (LubaszUpdate update : lUpdate)
			{
				if (update.go) {
					if (update.plCode != PlCode.UNKNOWN) {
						String pl = update.plCode==PlCode.LATIN2 ? plLatin2 : plMazovia;
						char[] ca = update.valueOld.toCharArray();
						for (int n=0; n<ca.length; n++)
						{
							int pos = pl.indexOf(ca[n]);
							if (pos > -1) ca[n] = plWindows.charAt(pos);
						}
						update.valueNew = new String(ca);
						sbUpdateGo.append(update.table+","+update.field+","+update.nr_akt+","+update.plCode+","+csv.toCsv(update.valueOld)+","+csv.toCsv(update.valueNew)+"\n");
						// The TreeSet removes duplicates and sorts its entries, so the log lists
						// each distinct old/new pair only once.
						sUpdateValue.add(update.plCode+","+csv.toCsv(update.valueOld)+","+csv.toCsv(update.valueNew)+"");
					} else log.error("go & unknown: "+update.valueOld);
				}
			}
			
			// == view new values:
			log.debug(""+sbUpdateGo);
			log.debug("\nsUpdateValue:\n"+String.join("\n", sUpdateValue));
			
			// == updates:
			int count = 0;
			for (LubaszUpdate update : lUpdate)
			{
				// Only values marked go with a known encoding are written. Each update should
				// change exactly one row, and any other count is logged as an error.
				if (update.go && update.plCode != PlCode.UNKNOWN) {
					String sql = "update "+update.table+" set "+update.field+" = '"+update.valueNew+""+update.nr_akt;
					int cnt = akt.executeUpdate(sql);
					if (cnt == 1) count ++;
					else log.error("update cnt: "+cnt+"  ("+update.table+"."+update.field+" : "+update.nr_akt+")");
				}
			}
			log.warn("update count: "+count);
		}
		log.warn("Aktualizacja naprawcza bazy - end");
	}

	/**
	 * Dane rekordu do aktualizacji.
	 */
	class LubaszUpdate {
		String table;
		String field;
		/**
		 * The row key read from column 1 of the scan, used to target the update.
		 */
		Integer nr_akt;
		String valueOld;
		PlCode plCode;
		String valueNew;
		/**
		 * Whether the value is converted and written back.
		 */
		boolean go;
	}
	
}
