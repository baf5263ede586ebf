/*
 * Brings a year's tables to version 72. It adds the SRC_TYP column to ST_DSTW, splits the source
 * identifiers of MKO+ records into plot and land-use kinds, and narrows several flag columns to a
 * one-character type on MS SQL or PostgreSQL. The column is added and committed before
 * splitDzialkiUzytki runs, because the split writes into it. Other servers get the column and the
 * split, but the switch makes no type changes for them.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.share.stw.builder.Define;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class Aktualizacja72 extends AktualizacjaStw {

    @Override
    public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {

        String ST_DSPI = tableName("ST_DSPI", server, rok);
        String ST_DSTW = tableName("ST_DSTW", server, rok);
        String ST_KDOK = tableName("ST_KDOK", server, rok);
        String ST_SKST = tableName("ST_SKST", server, rok);
        String ST_SPZS = tableName("ST_SPZS", server, rok);

        /* dodanie kolumny SRC_TYP */
        addColumnChar(ST_DSTW, "SRC_TYP", server, dao); // = null
        dao.commit();

        /* z uwzględnieniem kolumny SRC_TYP (by mogła być ustawiona) */
        splitDzialkiUzytki(dao, ST_DSTW, ST_SPZS);

        /* zmiana typów kolumn na character(1) */
        switch(server){
            case MSSQL:
                dao.executeUpdate("alter table "+ST_SKST+" alter column ZNACZENIE nchar(1)");
                dao.executeUpdate("alter table "+ST_SKST+" alter column USTAWA nchar(1)");
                dao.executeUpdate("alter table "+ST_DSPI+" alter column STATUS nchar(1)");

                // drop DEFAULT PROD_KRAJ
                String defname = getMsColumnDefaultName(server, dao, ST_DSTW, "PROD_KRAJ");
                if(StrUtil.isNotEmpty(defname)) {
                    dropColumnDefault(server, dao, ST_DSTW, defname);
                }
                defname = getMsColumnDefaultName(server, dao, ST_KDOK, "PROD_KRAJ");
                if(StrUtil.isNotEmpty(defname)) {
                    dropColumnDefault(server, dao, ST_KDOK, defname);
                }

                // go
                dao.executeUpdate("alter table "+ST_DSTW+" alter column PROD_KRAJ nchar(1)");
                dao.executeUpdate("alter table "+ST_KDOK+" alter column PROD_KRAJ nchar(1)");

                // add DEFAULT PROD_KRAJ
                addColumnDefault(server, dao, ST_DSTW, "PROD_KRAJ", "'T'");
                addColumnDefault(server, dao, ST_KDOK, "PROD_KRAJ", "'T'");
            break;
            case POSTGRESQL:
                dao.executeUpdate("alter table "+ST_SKST+" alter column ZNACZENIE type character(1)");
                dao.executeUpdate("alter table "+ST_SKST+" alter column USTAWA type character(1)");
                dao.executeUpdate("alter table "+ST_DSPI+" alter column STATUS type character(1)");
                dao.executeUpdate("alter table "+ST_DSTW+" alter column PROD_KRAJ type character(1)");
                dao.executeUpdate("alter table "+ST_KDOK+" alter column PROD_KRAJ type character(1)");

            break;
        }
        dao.commit();
    }

    /**
     * The split reads all affected rows into a map before updating them and commits once at the
     * end; it only selects rows whose NR_AKTZR points at the MKO+ system.
     */
    public static void splitDzialkiUzytki(DataSourceDao dao, String ST_DSTW, String ST_SPZS) throws SQLException {

        PreparedStatement statement = null;
        ResultSet result = null;

        Long mkoNrAktZr = null;

        // uzyskaj system MKO+
        try {
            // The MKO+ system is the dictionary 24 entry in ST_SPZS whose symbol is the SYZR_MKO
            // key; if none is found or the read fails, mkoNrAktZr stays null.
            statement = dao.prepareQuery("select nr_akt from " + ST_SPZS + " where SLOWN = '" + 24 + "' and symbol = '" + Define.Def.SYZR_MKO.getKey() + "'");
            result = statement.executeQuery();
            if (result.next()) {
                mkoNrAktZr = result.getLong(1);
            }
        } catch (SQLException e) {
            log.warn("Błąd uzyskania identyfikatora systemu współpracującego MKO+: " + e.getMessage());
        } finally {
            DbDriverUtil.close(result);
            DbDriverUtil.close(statement);
        }

        // przygotuj rozdzielenie działek / użytków
        Map<Long, Long> mNrAktSrcId = new HashMap<Long, Long>();
        try {
            // With mkoNrAktZr null the condition becomes nr_aktzr = null, which SQL never treats
            // as true, so no row is selected and nothing is split.
            statement = dao.prepareQuery("select nr_akt,src_id from " + ST_DSTW + " where src_id is not null and nr_aktzr = " + mkoNrAktZr);
            result = statement.executeQuery();
            while (result.next()) {
                Long nr_akt = result.getLong(1);
                Long src_id = result.getLong(2);
                mNrAktSrcId.put(nr_akt, src_id);
            }
        } catch (SQLException e) {
            log.warn("Błąd uzyskania mapy NR_AKT->SRC_ID: " + e.getMessage());
        } finally {
            DbDriverUtil.close(result);
            DbDriverUtil.close(statement);
        }

        // wykonaj rozdzielenie
        if(!mNrAktSrcId.isEmpty()) {
            for(Map.Entry<Long, Long> rec : mNrAktSrcId.entrySet()) {
                Long nr_akt = rec.getKey();
                Long src_id = rec.getValue();
                Character src_typ = null;
                // Identifiers strictly above SRC_ID_UZYTKI_OFFSET are land uses and are stored
                // with the offset subtracted, so OFFSET+7 becomes 7 with SRC_TYP_UZYTEK; a value
                // equal to or below the offset stays a plot.
                if(Define.SRC_ID_UZYTKI_OFFSET.compareTo(src_id) < 0) {
                    src_typ = Define.SRC_TYP_UZYTEK;
                    src_id = src_id - Define.SRC_ID_UZYTKI_OFFSET;
                } else {
                    src_typ = Define.SRC_TYP_DZIALKA;
                }
                // One statement writes both the type letter and the possibly reduced identifier,
                // keyed by NR_AKT.
                dao.executeUpdate("update " + ST_DSTW + " set SRC_TYP = '" + src_typ + "', SRC_ID = " + src_id + " where NR_AKT = " + nr_akt);
            }
            dao.commit();
        }
    }
}
