/*
 * Adds ST_ZAS_WPR and ST_ZAS_MOD string columns to each yearly table of a Hibernate entity that
 * extends BaseStatus2. It then copies OPIS into OPIS_WYD in ST_SPOZ for rows where SLOWN is 17 and
 * calls repairMsArchPKIdentity. The whole update is skipped when isPgArchiwumNo55 holds.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.Aktualizacja;
import com.talrovex.common.gmina.service.impl.IAktualizacja;
import com.talrovex.common.share.audit.BaseStatus2;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Table;

import org.hibernate.metadata.ClassMetadata;

public class Aktualizacja85 extends AktualizacjaStw {
	/**
	 * The mapped tables, the same for every run in the JVM, are read only on the first call.
	 */
	private static Set<String> sBS2Table = new HashSet<>();

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		if(isPgArchiwumNo55(server, rok, dao)) return;

		// If no entity qualifies, the set stays empty and the scan runs again on the next call.
		if(sBS2Table.isEmpty()) {
			// The dao must be an Aktualizacja, or this cast throws ClassCastException.
			Aktualizacja akt = (Aktualizacja)dao;
			Map<String, ClassMetadata> allClass = akt.getSessionFactory().getAllClassMetadata();
			for(String name: allClass.keySet()) {
				try {
					Class<?> cls = Class.forName(name);
					if(BaseStatus2.class.isAssignableFrom(cls)) {
						// The walk stops at the nearest @Table, so a subclass's own table wins
						// over an inherited one; an entity with no @Table below BaseStatus2 adds
						// nothing.
						while(!cls.equals(BaseStatus2.class)) {
							Table annotation = cls.getAnnotation(Table.class);
							if(annotation!=null) {
								sBS2Table.add(annotation.name().toUpperCase());
								break;
							}
							cls = cls.getSuperclass();
						}
					}
				} catch (Exception e) {
					// Any failure to load a class aborts the whole update as an SQLException that
					// names the class.
					throw new SQLException("Błąd odczytywania klasy " + name, e);
				}
			}
		}
		// The tables of the database being updated, read on each run.
		final List<String> dbTable = findTable(server, dao);
		for(String table: sBS2Table) {
			table = tableName(table, server, rok);
			// Only tables that exist in this database get the columns.
			if(dbTable.contains(table)) {
				addStringColumns(table, server, dao, "ST_ZAS_WPR", "ST_ZAS_MOD");
			}
		}
		
		String ST_SPOZ = tableName("ST_SPOZ", server, rok);
		dao.executeUpdate("update " + ST_SPOZ + " set OPIS_WYD = OPIS where SLOWN = ?", 17);
		

		repairMsArchPKIdentity(server, dao);
		
	}

}
