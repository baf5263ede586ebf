/*
 * Drops the NR_AKTUZ column from the year's ST_DSPI table if it is still there, without touching
 * MIEJSCA. A catalog query chosen per server checks whether the column exists. On SQL Server, the
 * column's default constraint and foreign key are then found and dropped before the column itself;
 * PostgreSQL drops it directly. Every catalog lookup failure is logged and rethrown, so the step
 * stops instead of attempting a drop.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;
import com.talrovex.common.share.util.DbDriverUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Aktualizacja69 extends AktualizacjaStw{

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		
		if(isPgArchiwumNo55(server, rok, dao)){
			return;
		}
				
		dao.setAutoCommit(true);
		
		String ST_DSPI = tableName("ST_DSPI", server, rok);
		
		boolean isNr_aktuz = false;
		PreparedStatement statement = null;
		ResultSet result = null;
		
		// 1. Sprawdzić czy jest pole NR_AKTUZ
		String sql = null;
		switch(server){
		case MSSQL:
			// OBJECT_ID resolves the table name to the id that sys.columns stores for each column,
			// so any returned row means the column exists.
			sql = "SELECT 1 FROM sys.columns WHERE name = 'NR_AKTUZ' AND Object_ID = Object_ID('"+ST_DSPI+"')";
			break;
		case POSTGRESQL:
			// Both catalog names are upper-cased and compared with ST_DSPI as resolved, so a match
			// needs that name to be in upper case. NOT attisdropped skips columns that PostgreSQL
			// keeps in pg_attribute after an earlier drop.
			sql = "SELECT 1 FROM pg_attribute a join pg_class t on t.oid = a.attrelid"+
			" WHERE upper(t.relname) = '"+ST_DSPI+"' AND upper(a.attname) = 'NR_AKTUZ' AND NOT attisdropped";
			break;
		}
		
		try {
			statement = dao.prepareQuery(sql);
			result = statement.executeQuery();

			// When no row comes back, step 2 is skipped, so running the step again once the column
			// is gone changes nothing.
			if (result.next()) {
				isNr_aktuz = true;
			}

		} catch (SQLException e) {
			log.warn("Błąd sprawdzenia istnienia pola NR_AKTUZ: " + e.getMessage());
			throw e;
		} finally {
			DbDriverUtil.close(result);
			DbDriverUtil.close(statement);
		}
		
		// 2. Usunąć pole NR_AKTUZ
		if(isNr_aktuz){
			
			switch(server){
				case MSSQL:
				//Usunąć CONSTRAINT
				//Usunąć FOREIGN KEY
				//Usunąć POLE
				
				String constraintDefault = null;
				// SQL Server refuses to drop a column that has a default constraint or belongs to
				// a foreign key, so both names are looked up and dropped first.
				try{
					StringBuilder sb = new StringBuilder("select cstr.name");
					sb.append(" FROM sys.tables AS tbl");
					sb.append(" INNER JOIN sys.all_columns AS clmns ON clmns.object_id=tbl.object_id");
					sb.append(" INNER JOIN sys.default_constraints AS cstr ON cstr.object_id=clmns.default_object_id");
					sb.append(" WHERE (tbl.name='"+ST_DSPI+"' and clmns.name='NR_AKTUZ')");
					statement = dao.prepareQuery(sb.toString());
					result = statement.executeQuery();
					if (result.next()) {
						constraintDefault = result.getString(1);
					}
	
				} catch (SQLException e) {
					log.warn("Błąd uzyskania nazwy constraint default dla pola NR_AKTUZ: " + e.getMessage());
					// Unlike the matching catch blocks in Aktualizacja68, this one rethrows, so no
					// drop is tried after a failed lookup.
					throw e;
				} finally {
					DbDriverUtil.close(result);
					DbDriverUtil.close(statement);
				}

				if(constraintDefault!=null){
					dao.executeUpdate("alter table "+ST_DSPI+" drop constraint "+constraintDefault);
				}
				
				String foreignKey = null;
				try{
					StringBuilder sb = new StringBuilder("SELECT ccu.constraint_name");
					sb.append(" FROM INFORMATION_SCHEMA.CONSTRAINT_COLUMN_USAGE ccu");
					sb.append(" INNER JOIN INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS rc ON ccu.CONSTRAINT_NAME = rc.CONSTRAINT_NAME");
					sb.append(" INNER JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE kcu ON kcu.CONSTRAINT_NAME = rc.UNIQUE_CONSTRAINT_NAME");
					sb.append(" WHERE (ccu.table_name='"+ST_DSPI+"' and ccu.column_name='NR_AKTUZ')");
					statement = dao.prepareQuery(sb.toString());
					result = statement.executeQuery();
					if (result.next()) {
						foreignKey = result.getString(1);
					}
	
				} catch (SQLException e) {
					log.warn("Błąd uzyskania nazwy constraint foreign key dla pola NR_AKTUZ: " + e.getMessage());
					throw e;
				} finally {
					DbDriverUtil.close(result);
					DbDriverUtil.close(statement);
				}

				if(foreignKey!=null){
					dao.executeUpdate("alter table "+ST_DSPI+" drop constraint "+foreignKey);
				}

				dao.executeUpdate("alter table "+ST_DSPI+" drop column NR_AKTUZ");
				
				break;
				
				case POSTGRESQL:
					// PostgreSQL removes the column's default and the table's own constraints on
					// it along with the column.
					dao.executeUpdate("alter table "+ST_DSPI+" drop NR_AKTUZ");
					break;
			}
		}

	}

	class Miejsca{
		public Long nr_aktuz;
		public String miejsca;
	}

}
