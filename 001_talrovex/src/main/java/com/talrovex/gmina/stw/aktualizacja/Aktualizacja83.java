/*
 * Adds BYTEVALUE and LOGIN columns to the yearly ST_SYS table, creates the ST_UROZ and ST_UPOL
 * tables keyed by NR_AKTUZYT and FORMATKA, and then rewrites user roles. Auto-commit is switched
 * on before any statement runs. The table DDL is written separately for MSSQL and PostgreSQL. When
 * baseManagement is set, each user returned by findUser has every role starting with stw:start
 * renamed to start with stw:adm. Only the difference between the old and new role sets is saved
 * and deleted.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.security.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class Aktualizacja83 extends AktualizacjaStw {

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		dao.setAutoCommit(true);

		String ST_SYS = tableName("ST_SYS", server, rok);
		String ST_UROZ = tableName("ST_UROZ", server, rok);
		String ST_UPOL = tableName("ST_UPOL", server, rok);
		
		addColumnLob(ST_SYS, "BYTEVALUE", server, dao);
		addColumnString(ST_SYS, "LOGIN", server, dao);

		// There is no default branch, so on any other server neither new table is created.
		switch(server) {
		case MSSQL:
			// Both key columns are not null, so every row needs NR_AKTUZYT and FORMATKA, while
			// ROZMIAR may be null.
			dao.executeUpdate("create table " + ST_UROZ + " (NR_AKTUZYT numeric(19,0) not null,ROZMIAR nvarchar(255) null,FORMATKA nvarchar(255) not null,primary key (NR_AKTUZYT, FORMATKA))");
			break;
		case POSTGRESQL:
			dao.executeUpdate("create table " + ST_UROZ + " (NR_AKTUZYT bigint not null,ROZMIAR character varying(255),FORMATKA character varying(255) not null,primary key (NR_AKTUZYT, FORMATKA))");
			break;
		}

		switch(server) {
		case MSSQL:
			dao.executeUpdate("create table " + ST_UPOL + " (NR_AKTUZYT numeric(19,0) not null,POLOZENIE nvarchar(255) null,FORMATKA nvarchar(255) not null,primary key (NR_AKTUZYT, FORMATKA))");
			break;
		case POSTGRESQL:
			dao.executeUpdate("create table " + ST_UPOL + " (NR_AKTUZYT bigint not null,POLOZENIE character varying(255),FORMATKA character varying(255) not null,primary key (NR_AKTUZYT, FORMATKA))");
			break;
		}

		if(baseManagement != null) {
			try {
				// ============= naprawa ról użytkowników ========================
				List<User> lUser = baseManagement.findUser("");
				for(User user: lUser) {
					// The roles are copied into a new list so they can be rewritten in place
					// without changing the user's own collection.
					List<String> lRole = new ArrayList<>(user.getRoles());
					
					ListIterator<String> li = lRole.listIterator();
					while(li.hasNext()) {
						String role = li.next();
						if(role.startsWith("stw:start")) {
							// Only the prefix changes, so stw:startX becomes stw:admX.
							role = role.replaceFirst("stw:start", "stw:adm");
							li.set(role);
						}
					}
					// The set drops duplicates, so a user holding both stw:start and stw:adm ends
					// up with a single stw:adm.
					Set<String> sRole = new HashSet<>(lRole);
					// Missing roles are saved before the replaced ones are deleted, so a failure
					// never leaves the user without roles; the remaining users are still repaired.
					Set<String> sNowe = new HashSet<>(sRole);
					sNowe.removeAll(user.getRoles());
					// For a user holding stw:start and stw:adm, sNowe is empty and lStare is
					// [stw:start]; a user without any stw:start role gets two calls with empty
					// inputs.
					List<String> lStare = new ArrayList<>(user.getRoles());
					lStare.removeAll(sRole);
					try {
						baseManagement.saveRole(user, sNowe, new HashMap<String, String>());
						baseManagement.deleteRole(user, lStare);
					} catch (ServiceException e) {
						log.error("Błąd naprawy ról użytkownika " + user.getLogin(), e);
					}
				}
			} catch (ServiceException e) {
				// Reading the users failed, so no role was changed; the schema changes above stay
				// in place.
				log.error("Błąd naprawy ról użytkowników.", e);
			}
		}
	}

}
