/*
 * Brings a year's tables to version 71. PostgreSQL archives that isPgArchiwumNo55 reports are
 * skipped. Otherwise it repairs MS SQL archive key identities, registers the LN liquidation print
 * with its RTF template, numbers ST_DSTW rows that lack ID_NUM, and on MS SQL widens the OPIS
 * columns.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;
import com.talrovex.common.share.util.DbDriverUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class Aktualizacja71 extends AktualizacjaStw {

    @Override
    public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {

        if(isPgArchiwumNo55(server, rok, dao)) { // pomiń dla nieskonwertowanej 55
            return;
        }

        String ST_WYDR = tableName("ST_WYDR", server, rok);
        String ST_WYSZ = tableName("ST_WYSZ", server, rok);
        String ST_DSTW = tableName("ST_DSTW", server, rok);
        String ST_KDOK = tableName("ST_KDOK", server, rok);

        /* naprawa IDENTITY kluczy tabel archiwum MS SQL */
        repairMsArchPKIdentity(server, dao);

        /* dodanie wydruku dokumentów likwidacji (LN) */
        addWydruk("dok_ln", "Dokumenty likwidacji przedmiotów nietrwałych (LN)", ST_WYDR, server, dao);
        addWydrSzRtf("dok_ln", 0, "LN.rtf", "Likwidacja", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);

        /* Uzupełnienie brakujących ID_NUM */
        PreparedStatement statement = null;
        ResultSet result = null;
        // The NR_AKT values are collected first, so the result set is closed before any update
        // runs; duplicate NR_AKT values collapse to one entry.
        Set<Long> setIdnumNrakt = new HashSet<Long>();
        try {
            statement = dao.prepareQuery("select nr_akt from " + ST_DSTW + " where id_num is null");
            result = statement.executeQuery();
            while (result.next()) {
                Long nr_akt = result.getLong(1);
                setIdnumNrakt.add(nr_akt);
            }
        } catch (SQLException e) {
            // A failed read is only logged; the set then stays empty and no numbering takes place.
            log.warn("Błąd uzyskania listy NR_AKT z ID_NUM = NULL: " + e.getMessage());
        } finally {
            DbDriverUtil.close(result);
            DbDriverUtil.close(statement);
        }

        if(!setIdnumNrakt.isEmpty()) {
            long max_id_num = 0;
            try {
                statement = dao.prepareQuery("select max(ID_NUM) from " + ST_DSTW);
                result = statement.executeQuery();
                if (result.next()) {
                    // JDBC getLong returns 0 for SQL NULL, so numbering starts at 1 when every
                    // ID_NUM is null, and also when this query fails.
                    max_id_num = result.getLong(1);
                }
            } catch (SQLException e) {
                log.warn("Błąd uzyskania max ID_NUM: " + e.getMessage());
            } finally {
                DbDriverUtil.close(result);
                DbDriverUtil.close(statement);
            }

            Long id_num = Long.valueOf(max_id_num + 1);
            // Numbers are handed out consecutively from max+1 in HashSet order, so max 120 and
            // three rows give 121, 122 and 123 with no fixed pairing.
            for(Long nr_akt: setIdnumNrakt) {
                dao.executeUpdate("update " + ST_DSTW + " set ID_NUM = " + id_num++ + " where NR_AKT = " + nr_akt);
            }
        }

        if(server == IAktualizacja.Server.MSSQL) {
            dao.executeUpdate("alter table "+ST_DSTW+" alter column OPIS nvarchar(max)");
            dao.executeUpdate("alter table "+ST_DSTW+" alter column OPIS_DOD nvarchar(max)");
            dao.executeUpdate("alter table "+ST_KDOK+" alter column OPIS nvarchar(max)");
        }
    }

}
