/*
 * Rebuilds ST_SYS on PostgreSQL only; for any other server the method does nothing. With
 * auto-commit on, it removes the old primary key and ID sequence, renames the table to its _OLD
 * name, and creates the typed-column layout again with a fresh bigserial ID. It then copies the
 * rows across and drops the old table.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;

import java.sql.SQLException;

public class Aktualizacja76 extends AktualizacjaStw {

	public Aktualizacja76() {
		super();
	}

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		if( server == IAktualizacja.Server.POSTGRESQL ) {
			dao.setAutoCommit(true);
			String ST_SYS = tableName("ST_SYS", server, rok);
			String ST_SYS_OLD = tableName("ST_SYS_OLD", server, rok);
			String ST_SPOZ = tableName("ST_SPOZ", server, rok);
			
			// After the rename the old table would still hold the constraint name ST_SYS_PK, which
			// the new table's primary key reuses. A failure here is only logged.
			try {
				dao.executeUpdate("alter table " + ST_SYS + " drop constraint " + ST_SYS + "_PK");
			} catch( SQLException e ) {
				log.warn("Błąd usuwania constraint-a " + ST_SYS + "_PK: ", e);
			}
			try {
				// With cascade, objects that depend on the sequence, such as a column default
				// using it, are dropped too. A failure is logged and ignored.
				dao.executeUpdate("drop sequence " + ST_SYS + "_id_seq cascade");
			} catch( SQLException e ) {
				log.warn("Błąd usuwania constraint-a " + ST_SYS + "_PK: ", e);
			}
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
			
			// ID is left out so that the new sequence numbers the rows afresh. SLOENT_ID is also
			// left out, so it is null in every copied row.
			dao.executeUpdate("insert into " + ST_SYS + " "
					+ "(type,wprowrek,stempelwpr,zrodlodanych,ostaktual,stempelmod,nazwa,boolvalue,intvalue,bdvalue,strvalue,"
					+ "datevalue) select "
					+ "type,wprowrek,stempelwpr,zrodlodanych,ostaktual,stempelmod,nazwa,boolvalue,intvalue,bdvalue,strvalue,"
					+ "datevalue from "
					+ ST_SYS_OLD);
			
			dao.executeUpdate("drop table " + ST_SYS_OLD);
		}
	}

}
