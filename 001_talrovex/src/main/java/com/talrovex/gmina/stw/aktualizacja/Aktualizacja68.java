/*
 * Moves each ST_DSPI row's NR_AKTUZ value into that row's MIEJSCA id list, then drops the NR_AKTUZ
 * column. Step 1 reads every row with a non-null NR_AKTUZ into a map keyed by NR_AKT. For each
 * entry, MIEJSCA is parsed with WyborHelper.fromIds, NR_AKTUZ is appended if absent, and the list
 * is written back with WyborHelper.toIds. Step 2 drops the column; on SQL Server, its default
 * constraint and foreign key are found through catalog queries and dropped first. The statement
 * and result variables are reused across all queries.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.vaadin.wybor.WyborHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Aktualizacja68 extends AktualizacjaStw{

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		
		if(isPgArchiwumNo55(server, rok, dao)){
			return;
		}
				
		dao.setAutoCommit(true);
		
		String ST_DSPI = tableName("ST_DSPI", server, rok);
		
		PreparedStatement statement = null;
		ResultSet result = null;
		
		//1. Przeniesienie NR_AKTUZ do pola MIEJSCA.
		Map<Long, Miejsca> mMiejsca = new HashMap<Long, Miejsca>();

		try{
			// The null filter means getLong below always reads a real NR_AKTUZ. The map is keyed
			// by NR_AKT, the same key the UPDATE uses.
			statement = dao.prepareQuery("select nr_akt,nr_aktuz,miejsca from "+ST_DSPI+" where nr_aktuz is not null");
			result = statement.executeQuery();
			while(result.next()){
				Miejsca miejsca = new Miejsca();
				Long nr_akt = result.getLong(1);
				miejsca.nr_aktuz = result.getLong(2);
				miejsca.miejsca = result.getString(3);
				mMiejsca.put(nr_akt, miejsca);
			}

		} catch (SQLException e) {
			log.warn("Błąd uzyskania listy NR_AKTUZ do przerzucenia do MIEJSCA: " + e.getMessage());
			// Rethrowing stops the step before step 2, which would otherwise drop NR_AKTUZ with
			// its values not yet copied.
			throw e;
		} finally {
			DbDriverUtil.close(result);
			DbDriverUtil.close(statement);
		}

		for (Map.Entry<Long, Miejsca> rec : mMiejsca.entrySet()) {
			// Rows with empty MIEJSCA start from an empty list, so their NR_AKTUZ is kept when the
			// column is dropped in step 2.
			if (rec.getValue().nr_aktuz != null) {
				//Uzyskać listę
				List<Long> list = rec.getValue().miejsca != null ? WyborHelper.fromIds(rec.getValue().miejsca) : new ArrayList<Long>();
				
				//Jeżeli nie zawiera NR_AKTUZ to dodać i uaktualnić
				if (!list.contains(rec.getValue().nr_aktuz)) {
					list.add(rec.getValue().nr_aktuz);
					
					String miejsca = WyborHelper.toIds(list);
					// Only changed rows are written. Example: if MIEJSCA lists 3 and 7 and
					// NR_AKTUZ is 7, the row is left alone; if NR_AKTUZ is 9, the list becomes 3,
					// 7, 9.
					dao.executeUpdate("update "+ST_DSPI+" set MIEJSCA = '"+miejsca+"' where NR_AKT = " + rec.getKey());
				}
			}
		}
		
		//2. Usunąć pole NR_AKTUZ
		switch(server){
			case MSSQL:
				//Usunąć CONSTRAINT
				//Usunąć FOREIGN KEY
				//Usunąć POLE
				
				String constraintDefault = null;
				// SQL Server will not drop a column that still has a default constraint or belongs
				// to a foreign key, so their names are looked up and dropped first.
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
					// A failed lookup is only logged; the name stays null and that drop is
					// skipped.
					log.warn("Błąd uzyskania nazwy constraint default dla pola NR_AKTUZ: " + e.getMessage());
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
				// PostgreSQL drops the column together with its default and the table's own
				// constraints on it, so no lookup is needed.
				dao.executeUpdate("alter table "+ST_DSPI+" drop NR_AKTUZ");
				break;
		}

	}

	/**
	 * Holds one row's NR_AKTUZ and MIEJSCA values between the read in step 1 and the update loop.
	 */
	class Miejsca{
		public Long nr_aktuz;
		public String miejsca;
	}

}
