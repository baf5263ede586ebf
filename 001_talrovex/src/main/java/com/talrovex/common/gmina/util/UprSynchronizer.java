/*
 * Loads the substitutions (Zastepstwo) active now for a login. It returns an empty list when the
 * UP_GLOB schema version is below 7. On one connection it reads the LDAP domain setting, then the
 * substitutions, then role names for the substitutions that have selected roles, filling those
 * roles into the objects already in the result.
 */
package com.talrovex.common.gmina.util;

import com.talrovex.common.share.eod.Zastepstwo;
import com.talrovex.common.share.util.StrUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class UprSynchronizer extends BaseSynchronizer {

    private static final long serialVersionUID = 3373807214383567057L;

    @Override
    public int getWersjaBazy() throws SQLException {
        // The version is read for the UP_GLOB schema through BaseSynchronizer.
        return super.getWersjaBazy("UP_GLOB");
    }

    public List<Zastepstwo> findZastepstwo(String login) throws SQLException {
	List<Zastepstwo> model = new ArrayList<Zastepstwo>();
	if (getWersjaBazy() < 7) {
	    return model;
	}
	Map<Long, Zastepstwo> wybrane = new HashMap<Long, Zastepstwo>();
	
	Timestamp now = new Timestamp(System.currentTimeMillis());
	
	List<String> domeny = new ArrayList<String>();
	List<Object> params = new ArrayList<Object>();

	try (Connection c = getConnectionNew()) {
	    
	    find(c, "SELECT STRVALUE FROM UP_STASYS WHERE NAZWA = ?", Arrays.<Object>asList("DOMENA_LDAP"), r -> {
		domeny.add(r.getString("STRVALUE"));	    
	    });
	    
	    String domena = (domeny.size() == 1 && StrUtil.isNotEmpty(domeny.get(0))) ? domeny.get(0).endsWith("\\") ?  domeny.get(0) : domeny.get(0) + "\\" : null;
	
	    StringBuilder sql = new StringBuilder();
	    
	    sql.append("SELECT ZAS1.ID, UZY2.LOGIN, ZAS1.WYBRANE, UZY2.IMIE, UZY2.NAZWISKO");
	    sql.append(" FROM UP_ZAST ZAS1");
	    // ZAS1 is the row of the given login (UZY1), and ZAS2 is the row it points to; the
	    // returned login and names come from UZY2. A null DATAOD or DATADO leaves that end of the
	    // period open.
	    sql.append(" JOIN UP_ZAST ZAS2 ON ZAS2.ID = ZAS1.ZAS_ID");
	    sql.append(" JOIN UP_UZYT UZY1 ON UZY1.ID = ZAS1.UZYT_ID");
	    sql.append(" JOIN UP_UZYT UZY2 ON UZY2.ID = ZAS2.UZYT_ID");
	    sql.append(" WHERE");
	    sql.append(" (UZY1.LOGIN = ?");
	    if (domena != null) {
		sql.append(" OR UZY1.LOGIN = ?");
	    }
	    sql.append(")");
	    sql.append(" AND (ZAS2.DATAOD <= ? OR ZAS2.DATAOD IS NULL)");
	    sql.append(" AND (ZAS2.DATADO >= ? OR ZAS2.DATADO IS NULL)");
	    // Parameters must follow placeholder order: the login, the optional domain-prefixed login,
	    // then now twice.
	    params.add(login);
	    if (domena != null) {
		params.add(domena + login);
	    }
	    params.add(now);
	    params.add(now);

	    find(c, sql.toString(), params, r -> {
		boolean b = r.getBoolean("WYBRANE");
		Zastepstwo ud = new Zastepstwo();
		ud.setLogin(r.getString("LOGIN"));
		// The domain prefix is stripped case-insensitively, so logins come back without it.
		if (domena != null && StringUtils.startsWithIgnoreCase(ud.getLogin(), domena)) {
		    ud.setLogin(ud.getLogin().substring(domena.length()));
		}
		ud.setImie(r.getString("IMIE"));
		ud.setNazwisko(r.getString("NAZWISKO"));
		// When WYBRANE is false all roles apply; when it is true the roles are collected later,
		// keyed by ZAS1.ID.
		ud.setAllRoles(!b);
		
		if (b) {
		    wybrane.put(getLong(r, "ID"), ud);
		}
		model.add(ud);
	    });
	    
	    if (wybrane.size() > 0) {
	    
		sql = new StringBuilder();
		sql.append("SELECT ZAS_ID, NAZWA FROM UP_ROLA WHERE ZAS_ID IN (");
		// One placeholder per id, so three ids give IN (?, ?, ?), which matches the keySet added
		// as parameters.
		for (int i = 0; i < wybrane.size(); i++) {
		    if (i > 0) {
			sql.append(", ");
		    }
		    sql.append("?");
		}
		sql.append(")");
		
		params = new ArrayList<Object>();
		params.addAll(wybrane.keySet());
		
		find(c, sql.toString(), params, r -> {
		    // Role rows are attached to the Zastepstwo already in the result, so the later query
		    // changes objects in model.
		    Zastepstwo ud = wybrane.get(getLong(r, "ZAS_ID"));
		    if (ud != null) {
			ud.addSelectedRole(r.getString("NAZWA"));
		    }
		}); 
	    }
	}

	return model;
    }

}
