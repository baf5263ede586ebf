/*
 * Brings an archived PostgreSQL year up to date. aktualizacja passes only non-current PostgreSQL
 * years to aktualizacja55_68. That method probes the schema to recognise which archive version the
 * year already has, then replays the registered updates from 55 up to the one below that version.
 * Probes run in ascending order, and each runs only while wersjaArchiwum is still 0, so the first
 * match decides. The replay runs on the dao object cast to Aktualizacja and writes a BAZA-ARCHIWUM
 * progress row into ST_GLOB around each step.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.hibernate.RadixNamingStrategy;
import com.talrovex.common.gmina.service.impl.Aktualizacja;
import com.talrovex.common.gmina.service.impl.AktualizacjaModelu;
import com.talrovex.common.gmina.service.impl.IAktualizacja;
import com.talrovex.common.share.util.StrUtil;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Dla archiwalnych roczników PostgreSQL ustala wersję archiwum i wykonuje brakujące aktualizacje od 55.
 */
public class Aktualizacja70 extends AktualizacjaStw {

    @Override
    public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {

        boolean rokBiezacy = isRokBiezacy(rok);
        // MS SQL and the current year return without any change; the version returned by the call
        // below is not used here.
        if(server == IAktualizacja.Server.POSTGRESQL && !rokBiezacy) {
            /* Aktualizacja 55..68 */
            aktualizacja55_68(namingStrategy, server, rok, dao);
        }
    }

    /* Aktualizacja 55..68 */
    public static int aktualizacja55_68(RadixNamingStrategy namingStrategy, IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {

        // ST_GLOB below is used as given, without tableName, so its rows are told apart by the
        // nazwa and wartosc columns rather than by the table.
        String ST_DSPI = tableName("ST_DSPI", server, rok); /* _ROK */
        String ST_GLOB = "ST_GLOB";
        String ST_DSTW = tableName("ST_DSTW", server, rok);
        String ST_KDOK = tableName("ST_KDOK", server, rok);
        String ST_SUMO = tableName("ST_SUMO", server, rok);

        // A value of 0 means no version has been recognised yet; each probe below runs only while
        // it stays 0, so the first matching probe fixes the result.
        int wersjaArchiwum = 0; // bez konieczności aktualizacji
        String wartosc = null;

        /* WERSJA 55 (= jest informacja w ST_GLOB) */
        StringBuilder sql = new StringBuilder("select distinct wartosc");
        sql.append(" from " + ST_GLOB);
        sql.append(" where nazwa='ARCHIWUM' and wartosc='"+rok+"'");
        // A row with nazwa ARCHIWUM whose wartosc equals the year marks version 55, and the method
        // then returns without replaying anything.
        if(isResult(sql.toString(), dao, "Błąd odczytu wartości dla ARCHIWUM = "+rok+" z tabeli ST_GLOB")) {
            wersjaArchiwum = 55; // z aktualizacja
            log.warn("Aktualizowany rok "+rok+" jest w ST_GLOB więc rok ten jest w wersji "+wersjaArchiwum);
        } else {
            log.warn("Aktualizowanego roku "+rok+" nie ma jeszcze w ST_GLOB, rok ten nie jest w wersji 55");
        }

        /* WERSJA 56 (= kolumna NR_AKTZR dopuszcza NULL) */
        if(wersjaArchiwum == 0) {
            // One builder is cleared and reused for each probe; INFORMATION_SCHEMA reports
            // is_nullable as YES or NO, so YES on NR_AKTZR marks version 56.
            sql.replace(0, sql.length(), "SELECT is_nullable");
            sql.append(" FROM INFORMATION_SCHEMA.COLUMNS");
            sql.append(" where upper(table_name) = '"+ST_DSTW+"'");
            sql.append("  and upper(column_name) = 'NR_AKTZR'");
            wartosc = getString(sql.toString(), dao, "Błąd odczytu constraint-u IS_NULLABLE dla "+ST_DSTW+".NR_AKTZR");
            if(StrUtil.toString(wartosc).toUpperCase().equals("YES")) {
                wersjaArchiwum = 56; // z aktualizacja
                log.warn("Aktualizowany rok "+rok+" ma IS_NULLABLE dla "+ST_DSTW+".NR_AKTZR więc rok ten jest w wersji "+wersjaArchiwum);
            } else {
                log.warn("Aktualizowany rok "+rok+" nie ma jeszcze IS_NULLABLE dla "+ST_DSTW+".NR_AKTZR, rok ten nie jest w wersji 56");
            }
        }

        /* WERSJA 57 */
        if(wersjaArchiwum == 0) {
            // The probes for 57, 59 and 66 select the constant 1 only when the column exists, so a
            // missing column leaves wartosc without "1" and the probe fails.
            sql.replace(0, sql.length(), "SELECT 1");
            sql.append(" FROM information_schema.columns");
            sql.append(" WHERE upper(table_name) = '"+ST_KDOK+"'");
            sql.append("  and upper(column_name) = 'NR_AKTSPOS_L'");
            wartosc = getString(sql.toString(), dao, "Błąd sprawdzania czy jest kolumna "+ST_KDOK+".NR_AKTSPOS_L");
            if(StrUtil.toString(wartosc).equals("1")) {
                wersjaArchiwum = 57; // z aktualizacja
                log.warn("Aktualizowany rok "+rok+" ma kolumnę "+ST_KDOK+".NR_AKTSPOS_L więc rok ten jest w wersji "+wersjaArchiwum);
            } else {
                log.warn("Aktualizowany rok "+rok+" nie ma jeszcze kolumny "+ST_KDOK+".NR_AKTSPOS_L, rok ten nie jest w wersji 57");
            }
        }

        /* WERSJA 58 */
        if(wersjaArchiwum == 0) {
            // Versions 58, 60, 61, 62, 63 and 65 have no probe and only log, so a year is never
            // recognised as one of them and detection falls through to the next probe.
            log.warn("Aktualizowany rok "+rok+" nie jest w wersji 58"); //(bo nie ma możliwości sprawdzenia)
        }

        /* WERSJA 59 */
        if(wersjaArchiwum == 0) {
            sql.replace(0, sql.length(), "SELECT 1");
            sql.append(" FROM information_schema.columns");
            sql.append(" WHERE upper(table_name) = '"+ST_SUMO+"'");
            sql.append("  and upper(column_name) = 'SG01'");
            wartosc = getString(sql.toString(), dao, "Błąd sprawdzania czy jest kolumna "+ST_SUMO+".SG01");
            if(StrUtil.toString(wartosc).equals("1")) {
                wersjaArchiwum = 59; // z aktualizacja
                log.warn("Aktualizowany rok "+rok+" ma kolumnę "+ST_SUMO+".SG01 więc rok ten jest w wersji "+wersjaArchiwum);
            } else {
                log.warn("Aktualizowany rok "+rok+" nie ma jeszcze kolumny "+ST_SUMO+".SG01, rok ten nie jest w wersji 59");
            }
        }

        /* WERSJA 60 */
        if(wersjaArchiwum == 0) {
            log.warn("Aktualizowany rok "+rok+" nie jest w wersji 60"); //(bo nie ma możliwości sprawdzenia)
        }

        /* WERSJA 61 */
        if(wersjaArchiwum == 0) {
            log.warn("Aktualizowany rok "+rok+" nie jest w wersji 61"); //(bo nie ma możliwości sprawdzenia)
        }

        /* WERSJA 62 */
        if(wersjaArchiwum == 0) {
            log.warn("Aktualizowany rok "+rok+" nie jest w wersji 62"); //(bo nie ma możliwości sprawdzenia)
        }

        /* WERSJA 63 */
        if(wersjaArchiwum == 0) {
            log.warn("Aktualizowany rok "+rok+" nie jest w wersji 63"); //(bo nie ma możliwości sprawdzenia)
        }

        /* WERSJA 64 */
        if(wersjaArchiwum == 0) {
            // character_maximum_length is compared as text, so NR_SORT must be exactly 300
            // characters long; any other length fails the probe.
            sql.replace(0, sql.length(), "select character_maximum_length");
            sql.append(" from information_schema.columns");
            sql.append(" WHERE upper(table_name) = '"+ST_DSTW+"'");
            sql.append("  and upper(column_name) = 'NR_SORT'");
            wartosc = getString(sql.toString(), dao, "Błąd sprawdzania rozmiaru kolumny "+ST_DSTW+".NR_SORT");
            if(StrUtil.toString(wartosc).equals("300")) {
                wersjaArchiwum = 64; // z aktualizacja
                log.warn("Aktualizowany rok "+rok+" ma kolumnę "+ST_DSTW+".NR_SORT w rozmiarze 300 więc rok ten jest w wersji "+wersjaArchiwum);
            } else {
                log.warn("Aktualizowany rok "+rok+" ma kolumnę "+ST_DSTW+".NR_SORT w rozmiarze "+wartosc+" (zamiast 300), rok ten nie jest w wersji 64");
            }
        }

        /* WERSJA 65 */
        if(wersjaArchiwum == 0) {
            log.warn("Aktualizowany rok "+rok+" nie jest w wersji 65"); //(bo nie ma możliwości sprawdzenia)
        }

        /* WERSJA 66 (= istnieje kolumna MIEJSCA) */
        boolean takzeAkt68 = false;
        // When MIEJSCA is absent, takzeAkt68 is set and NR_AKTUZ is added, so the replay later
        // skips 67 and ends with 68.
        if(wersjaArchiwum == 0) {
            sql.replace(0, sql.length(), "SELECT 1");
            sql.append(" FROM information_schema.columns");
            sql.append(" WHERE upper(table_name) = '"+ST_DSPI+"'");
            sql.append("  and upper(column_name) = 'MIEJSCA'");
            wartosc = getString(sql.toString(), dao, "Błąd sprawdzania czy jest kolumna "+ST_DSPI+".MIEJSCA");
            if(StrUtil.toString(wartosc).equals("1")) {
                wersjaArchiwum = 66; // z aktualizacja
                log.warn("Aktualizowany rok "+rok+" ma kolumnę "+ST_DSPI+".MIEJSCA więc rok ten jest w wersji "+wersjaArchiwum);
            } else {
                /* brak kolumny MIEJSCA - dodatkowo aktualizacja 68 */
                log.warn("Aktualizowany rok "+rok+" nie ma jeszcze kolumny "+ST_DSPI+".MIEJSCA, rok ten nie jest w wersji 66");
                takzeAkt68 = true;

                // dodanie NR_AKTUZ jeśli brak
                sql.replace(0, sql.length(), "SELECT 1");
                sql.append(" FROM information_schema.columns");
                sql.append(" WHERE upper(table_name) = '"+ST_DSPI+"'");
                sql.append("  and upper(column_name) = 'NR_AKTUZ'");
                wartosc = getString(sql.toString(), dao, "Błąd sprawdzania czy jest kolumna "+ST_DSPI+".NR_AKT");
                // The column is added only when the probe did not return 1, so a rerun does not
                // add it twice; NOT NULL DEFAULT 0 gives existing rows the value 0.
                if(!StrUtil.toString(wartosc).equals("1")) {
                    dao.executeUpdate("alter table "+ST_DSPI+" add NR_AKTUZ numeric(8,0) NOT NULL DEFAULT 0");
                }
            }
        }
        if(wersjaArchiwum == 0) {
            // Every year still unrecognised, including each one that set takzeAkt68, is treated as
            // 67, so the replay covers 55..66, plus 68 when flagged.
            wersjaArchiwum = 67;
            log.warn("Aktualizowany rok "+rok+" jest w wersji 69 (z wykonanymi aktualizacjami 67..69)");
        }

        // Because 0 was replaced by 67 just above, this returns early only for a detected 55,
        // whose range 55..54 is empty.
        if(wersjaArchiwum == 0 || wersjaArchiwum <= 55) {
            return wersjaArchiwum;
        }
        log.warn("Aktualizowany rok "+rok+" będzie dodatkowo zaktualizowany w przedziale 55.."+(wersjaArchiwum-1)+(takzeAkt68?" i 68":""));

        /* wykonanie dostępnych aktualizacji od 55 */
        Aktualizacja akt = (Aktualizacja) dao;
        // findAktualizacja yields the updates keyed by version number in a TreeMap, so tailMap(55)
        // walks them from 55 inclusive in ascending order.
        TreeMap<Integer, Object> mAkt = akt.findAktualizacja();
        Iterator<Map.Entry<Integer, Object>> iter = mAkt.tailMap(55).entrySet().iterator();

        int wersja = 0;
        try {
            while(iter.hasNext()) {
                Map.Entry<Integer, Object> entry = iter.next();
                wersja = entry.getKey(); // AKT_x
                // With takzeAkt68 the run covers 55..66, skips 67 and finishes with 68; otherwise
                // a detected 59, for example, runs 55, 56, 57 and 58.
                if(takzeAkt68 && wersja == 67) { // pominięcie 67
                    continue;
                }
                Object object = entry.getValue();
                String name = object.getClass().getName();
                // Each update object receives the caller's naming strategy and, if it is a
                // Hibernate DAO, this connection's session factory before it runs.
                if(object instanceof AktualizacjaModelu) {
                    ((AktualizacjaModelu) object).setNamingStrategy(namingStrategy);
                }
                if(object instanceof IAktualizacja) {
                    IAktualizacja aktWersji = (IAktualizacja) object;
                    log.info("Aktualizacja roku "+rok+" do wersji "+wersja+"...");
                    if(object instanceof HibernateDaoSupport) {
                        HibernateDaoSupport hibernateDao = (HibernateDaoSupport) object;
                        hibernateDao.setSessionFactory(akt.getSessionFactory());
                    }
                    // The progress row is committed before the update runs, so an exception in the
                    // update skips the delete at the end of the step and the row stays in ST_GLOB
                    // naming the failed step.
                    akt.setAutoCommit(true);
                    // For a detected 59 in year R the text reads "R - aktualizacja do wersji
                    // 56/58", that is, the step being run and the last planned step.
                    String wartAkt = String.format("%d - aktualizacja do wersji %d/%d", rok, wersja, wersjaArchiwum-1);
                    // An update that touches no row means no BAZA-ARCHIWUM row exists yet, so one
                    // is inserted instead.
                    if(akt.executeUpdate("update "+ST_GLOB+" set wartosc='"+wartAkt+"' where nazwa='BAZA-ARCHIWUM'") == 0) {
                        dao.executeUpdate("insert into "+ST_GLOB+"(NAZWA,WARTOSC) values ('BAZA-ARCHIWUM','"+wartAkt+"')");
                    }
                    akt.commit();
                    akt.setAutoCommit(false);
                    aktWersji.aktualizacja(server, rok, akt);
                    akt.commit();
                } else {
                    log.warn("Klasa "+name+" nie jest klasą aktualizacyjną!");
                }
                // The progress row is removed after every step, including a step whose class was
                // only logged as not being an update class.
                akt.executeUpdate("delete from "+ST_GLOB+" where nazwa='BAZA-ARCHIWUM'");
                akt.commit();

                // The stop key is 68 when flagged and otherwise one below the detected version; if
                // the map lacks that key, the loop continues to the map's last entry.
                if(takzeAkt68?wersja==68:wersja==(wersjaArchiwum-1)) { // last
                    break;
                }
            }
        } catch(SQLException e) {
            // A failing step is logged, its uncommitted work is rolled back and the exception is
            // passed on, so no later step runs.
            log.error(e.getMessage(), e);
            akt.rollback();
            throw e;
        }

        return wersjaArchiwum;
    }

    @SuppressWarnings("unused")
    class Miejsca {
        public Long nr_aktuz;
        public String miejsca;
    }
}
