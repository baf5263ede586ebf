package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.Aktualizacja;
import com.talrovex.common.gmina.service.impl.AktualizacjaModelu;
import com.talrovex.common.gmina.service.impl.IAktualizacja;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * <p>Wykrywanie wersji i automatyczne uruchamianie aktualizacji dla roku archiwalnego (PostgreSQL).
 * 
 * <p>Na podstawie struktury i zawartości bazy roku ustalana jest wersja archiwum, po czym wykonywane są
 * aktualizacje od wersji 69 do wersji archiwum - 1, z pominięciem aktualizacji wykluczonych.
 * Podczas każdej aktualizacji w tabeli ST_GLOB zapisywany jest wpis BAZA-ARCHIWUM z jej postępem.
 */
public class Aktualizacja80 extends AktualizacjaStw {

	public Aktualizacja80() {
		super();
	}

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		boolean rokBiezacy = isRokBiezacy(rok);
		
		if( server == IAktualizacja.Server.POSTGRESQL && !rokBiezacy ) {
			// Versions up to 55 are handled inside aktualizacja55_68; only a later archive is
			// detected here.
			int wersjaArchiwum = Aktualizacja70.aktualizacja55_68(namingStrategy, server, rok, dao);
			if( wersjaArchiwum > 55 ) {
				// ustalenie wersji archiwum na podstawie struktury bazy
				wersjaArchiwum = 0;
				String ST_DSPI = tableName("ST_DSPI", server, rok);
				String ST_WYDR = tableName("ST_WYDR", server, rok);
				String ST_DSTW = tableName("ST_DSTW", server, rok);
				String ST_SYS = tableName("ST_SYS", server, rok);
				String ST_SPOZ = tableName("ST_SPOZ", server, rok);
				//tabela ST_GLOB nie zależy od roku
				String ST_GLOB = "ST_GLOB";
				Set<Integer> sWyklucz = new HashSet<Integer>();
				// 70 and 77 are never replayed on a PostgreSQL archive.
				sWyklucz.add(70);
				sWyklucz.add(77);
				if( wersjaArchiwum == 0 ) {
					String s = getString("select 1 from " + ST_WYDR + " where upper(klucz)='DOK_LN'", dao, "Błąd sprawdzania czy istnieje wydruk DOK_LN");
					if( s != null ) wersjaArchiwum = 71;
				}
				if( wersjaArchiwum == 0 && isField(server, dao, ST_DSTW, "SRC_TYP", "Błąd sprawdzania czy istnieje pole " + ST_DSTW + ".SRC_TYP") ) {
					wersjaArchiwum = 72;
				}
				if( wersjaArchiwum == 0 && isField(server, dao, ST_SYS, "TYPE", "Błąd sprawdzania czy istnieje pole " + ST_SYS + ".TYPE") ) {
					wersjaArchiwum = 73;
				}
				if( wersjaArchiwum == 0 ) {
					// A sequence named ST_SYS_ID_SEQ exists only after update 76 rebuilt the
					// table.
					String s = getString("select 1 from pg_statio_user_sequences where upper(relname)='" + ST_SYS + "_ID_SEQ'", dao, "Błąd sprawdzania czy istnieje sekwencja " + ST_SYS + "_ID_SEQ");
					if( s != null ) wersjaArchiwum = 76;
				} else {
					//wykryto wersję 71..73 - pomiń aktualizacje 74 i 75
					sWyklucz.add(74);
					sWyklucz.add(75);
				}
				if( wersjaArchiwum == 0 ) {
					String s = getString("select 1 from " + ST_SPOZ + " where sg01 = 7 and symbol = 'ZANO' and slown=" + 9, dao, "Błąd sprawdzania czy pole " + ST_SPOZ + ".SG01 ma wartość 7");
					if( s != null ) wersjaArchiwum = 78;
				}
				// A missing NR_AKTUZ column marks version 79.
				if( wersjaArchiwum == 0 && !isField(server, dao, ST_DSPI, "NR_AKTUZ", "Błąd sprawdzania czy istnieje pole " + ST_DSPI + ".NR_AKTUZ") ) {
					wersjaArchiwum = 79;
				}
				if( wersjaArchiwum == 0 ) {
					wersjaArchiwum = 80;
				}

				// Example: detected 76 runs updates 69 through 75, except 70; the loop stops after
				// key 75.
				if( wersjaArchiwum >= 71 ) {
					log.warn("Aktualizowany rok " + rok + " będzie dodatkowo zaktualizowany w przedziale 71.." + (wersjaArchiwum - 1));
					Aktualizacja akt = (Aktualizacja)dao;
					TreeMap<Integer, Object> mAkt = akt.findAktualizacja();
					// Keys not present in the map are simply not run.
					Iterator<Map.Entry<Integer, Object>> iter = mAkt.tailMap(Integer.valueOf(69)).entrySet().iterator();		// aktualizacje od wersji 69
					int w = 0;
					try {
						while( iter.hasNext() ) {
							Map.Entry<Integer, Object> entry = iter.next();
							w = entry.getKey();
							if( w > wersjaArchiwum - 1 )
								break;
							if( sWyklucz.contains(w) )
								continue;			 // pomiń aktualizacje wykluczone
							Object object = entry.getValue();
							String name = object.getClass().getName();
							if( object instanceof AktualizacjaModelu ) {
								//aktualizacja modelu wymaga strategii nazewnictwa
								AktualizacjaModelu am = (AktualizacjaModelu)object;
								am.setNamingStrategy(namingStrategy);
							}

							if( object instanceof IAktualizacja ) {
								IAktualizacja a = (IAktualizacja)object;
								log.info("Aktualizacja roku " + rok + " do wersji " + w + "...");

								if( object instanceof HibernateDaoSupport )
									((HibernateDaoSupport)object).setSessionFactory(akt.getSessionFactory());

								// The progress row is committed on its own, so it remains visible
								// if the update itself fails.
								akt.setAutoCommit(true);
								String wartAkt = String.format("%d - aktualizacja do wersji %d/%d", rok, w, wersjaArchiwum - 1);
								// An update count of 0 means the BAZA-ARCHIWUM row does not exist
								// yet, so it is inserted.
								if( akt.executeUpdate("update " + ST_GLOB + " set wartosc='" + wartAkt + "' where nazwa='BAZA-ARCHIWUM'") == 0 )
									dao.executeUpdate("insert into " + ST_GLOB + "(NAZWA,WARTOSC) values ('BAZA-ARCHIWUM','" + wartAkt + "')");
								akt.commit();

								akt.setAutoCommit(false);
								a.aktualizacja(server, rok, akt);
								akt.commit();
							} else {
								log.warn("Klasa " + name + " nie jest klasą aktualizacyjną!");
							}
							//usuń wpis o postępie po każdej aktualizacji
							akt.executeUpdate("delete from " + ST_GLOB + " where nazwa='BAZA-ARCHIWUM'");
							akt.commit();

							// The stop test runs only for keys that are not skipped; keys beyond
							// wersjaArchiwum - 1 are stopped at the start of the loop.
							if( w == wersjaArchiwum - 1 )
								//przetworzono wszystkie aktualizacje
								break;
						}
					} catch (SQLException e) {
						log.error(e.getMessage(), e);
						akt.rollback();
						throw e;
					}
				}
			}
		}
	}
	
	class Miejsca {
		Miejsca() {
			super();
		}
		public Long nr_aktuz;
		public String miejsca;
	}
	
}
