/*
 * Sets SG01 on dictionary 9 entries in the year's ST_SPOZ: the ZANO and PRIN keys get 7, ZAUZ gets
 * 8 and PRNO gets 2, with symbols taken from Define keys.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;
import com.talrovex.share.stw.builder.Define;

import java.sql.SQLException;

public class Aktualizacja78 extends AktualizacjaStw {

    public Aktualizacja78() {
        super();
    }

    @Override
    public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
        // No auto-commit setting or commit happens here, so whether these updates persist depends
        // on the DAO's current state and on the caller.
        String ST_SPOZ = tableName("ST_SPOZ", server, rok);

        //ZANO
        dao.executeUpdate("update " + ST_SPOZ + " set sg01 = 7 where symbol in ('" + Define.Def.SPPR_ZANO.getKey() + "','" + Define.Def.SPPR_PRIN.getKey() + "') and slown=" + 9);

        //ZAUZ
        dao.executeUpdate("update " + ST_SPOZ + " set sg01 = 8 where symbol = '" + Define.Def.SPPR_ZAUZ.getKey() + "' and slown=" + 9);

        //PRNO
        dao.executeUpdate("update " + ST_SPOZ + " set SG01 = 2 where symbol = '" + Define.Def.SPPR_PRNO.getKey() + "' and slown=" + 9);
    }

}
