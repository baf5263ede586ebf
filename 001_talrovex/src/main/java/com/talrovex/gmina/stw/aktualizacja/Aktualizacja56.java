/*
 * Update step that relaxes four NR_AKT* reference columns to allow nulls, then nulls every
 * reference that no longer points to an existing dictionary row. After that it registers a set of
 * amortisation-table, amortisation-plan and summary reports with their RTF template variants.
 * Order matters: the columns must accept nulls before the cleanup updates run. With auto-commit
 * on, each statement is committed by itself, so a failure partway leaves the earlier changes
 * applied.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;

import java.sql.SQLException;

public class Aktualizacja56 extends AktualizacjaStw {

	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		// When isPgArchiwumNo55 returns true the step returns before any change.
		if (isPgArchiwumNo55(server, rok, dao)) return;
		dao.setAutoCommit(true);
		// Each physical table name is resolved once by tableName for this server and year, then
		// reused in every statement below.
		String ST_DSTW = tableName("ST_DSTW", server, rok);
		String ST_SPZS = tableName("ST_SPZS", server, rok);
		String ST_SPOZ = tableName("ST_SPOZ", server, rok);
		String ST_WYDR = tableName("ST_WYDR", server, rok);
		String ST_WYSZ = tableName("ST_WYSZ", server, rok);
		String ST_KDOK = tableName("ST_KDOK", server, rok);
		// The two dialects need different syntax to make a column nullable: MSSQL restates the
		// full type with null, while PostgreSQL drops the constraint. This must run before the
		// updates at the end of the method, or setting a still NOT NULL column to null would fail.
		switch (server) {
		case MSSQL:
			dao.executeUpdate("alter table " + ST_DSTW + " alter column NR_AKTZR numeric(8,0) null");
			dao.executeUpdate("alter table " + ST_DSTW + " alter column NR_AKTKS numeric(8,0) null");
			dao.executeUpdate("alter table " + ST_DSTW + " alter column NR_AKTPKD numeric(8,0) null");
			dao.executeUpdate("alter table " + ST_DSTW + " alter column NR_AKTDOST numeric(8,0) null");
			
			dao.executeUpdate("alter table " + ST_KDOK + " alter column NR_AKTPKD numeric(8,0) null");
			break;
		case POSTGRESQL:
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTZR drop not null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTKS drop not null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTPKD drop not null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTDOST drop not null");
			
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTPKD drop not null");
			break;
		// Other servers skip the schema change, but the cleanup updates below still run against
		// them.
		default:
			
			break;
		
		}
		// NR_AKTZR is checked against every NR_AKT in ST_SPZS with no dictionary filter. Under
		// standard SQL, NOT IN never matches when the subquery returns a null NR_AKT, and rows
		// already holding null are not matched either.
		dao.executeUpdate("update " + ST_DSTW + " set NR_AKTZR = null where NR_AKTZR not in (select NR_AKT from "+ ST_SPZS+")");
		// The remaining references are checked against ST_SPOZ, restricted by SLOWN to one
		// dictionary: 23 for NR_AKTKS, 25 for NR_AKTPKD and 18 for NR_AKTDOST. Each column is
		// cleaned in both ST_DSTW and ST_KDOK. Example: an ST_DSTW row with NR_AKTPKD 7, where
		// ST_SPOZ has no row with NR_AKT 7 and SLOWN 25, ends with NR_AKTPKD null.
		dao.executeUpdate("update " + ST_DSTW + " set NR_AKTKS = null where NR_AKTKS not in (select NR_AKT from " + ST_SPOZ + " where SLOWN = ?)",
				23);
		dao.executeUpdate("update " + ST_KDOK + " set NR_AKTKS = null where NR_AKTKS not in (select NR_AKT from " + ST_SPOZ + " where SLOWN = ?)",
				23);
		dao.executeUpdate("update " + ST_DSTW + " set NR_AKTPKD = null where NR_AKTPKD not in (select NR_AKT from " + ST_SPOZ + " where SLOWN = ?)",
				25);
		dao.executeUpdate("update " + ST_KDOK + " set NR_AKTPKD = null where NR_AKTPKD not in (select NR_AKT from " + ST_SPOZ + " where SLOWN = ?)",
				25);
		dao.executeUpdate("update " + ST_DSTW + " set NR_AKTDOST = null where NR_AKTDOST not in (select NR_AKT from " + ST_SPOZ + " where SLOWN = ?)",
				18);
		dao.executeUpdate("update " + ST_KDOK + " set NR_AKTDOST = null where NR_AKTDOST not in (select NR_AKT from " + ST_SPOZ + " where SLOWN = ?)",
				18);
		
		// Called after the data cleanup and before report registration.
		repairMsArchPKIdentity(server, dao);
		
		// Each addWydruk call registers a report key and its description in ST_WYDR. The
		// addWydrSzRtf calls that follow attach RTF templates to that key by index (0, then 1),
		// each with a description and two flags; the second variant differs only in passing FALSE
		// as the last flag.
		addWydruk("tabam_oso", "Tabela amortyzacyjna osobami", ST_WYDR, server, dao);
		addWydrSzRtf("tabam_oso", 0, "tabam_oso_inwent.rtf", "Wartości inwentarzowe i umorzenia",
				Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("tabam_oso", 1, "tabam_oso_mies.rtf", "Wartości miesięcznego umorzenia",
				Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
		
		addWydruk("tabam_ksi", "Tabela amortyzacyjna ksiegami", ST_WYDR, server, dao);
		addWydrSzRtf("tabam_ksi", 0, "tabam_ksi_inwent.rtf", "Wartości inwentarzowe i umorzenia",
				Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("tabam_ksi", 1, "tabam_ksi_mies.rtf", "Wartości miesięcznego umorzenia",
				Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
		
		// Plan and summary reports come in pairs with the same template layout: the _oso variant
		// by responsible person and the _ksi variant by book. Each has a single template at index
		// 0.
		addWydruk("planam_oso", "Plan amortyzacja", ST_WYDR, server, dao);
		addWydrSzRtf("planam_oso", 0, "planam_oso.rtf", "Wartość umorzenia – amortyzacji w latach",
				Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);

		addWydruk("planam_ksi", "Plan amortyzacji", ST_WYDR, server, dao);
		addWydrSzRtf("planam_ksi", 0, "planam_ksi.rtf", "Wartość umorzenia – amortyzacji w latach",
				Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		
		addWydruk("zest_ilo_oso", "Zestawienie ilościowe", ST_WYDR, server, dao);
		addWydrSzRtf("zest_ilo_oso", 0, "zest_ilo_oso.rtf", "Określenie osoby odpowiedzialnej",
				Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		
		addWydruk("zest_ilo_ksi", "Zestawienie ilościowe", ST_WYDR, server, dao);
		addWydrSzRtf("zest_ilo_ksi", 0, "zest_ilo_ksi.rtf", "Określenie księgi",
				Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);

		addWydruk("zest_przy_oso", "Zestawienie wg sposobu przyjęcia", ST_WYDR, server, dao);
		addWydrSzRtf("zest_przy_oso", 0, "zest_przy_oso.rtf", "Określenie osoby odpowiedzialnej",
				Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);

		addWydruk("zest_przy_ksi", "Zestawienie wg sposobu przyjęcia", ST_WYDR, server, dao);
		addWydrSzRtf("zest_przy_ksi", 0, "zest_przy_ksi.rtf", "Określenie księgi",
				Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);

		addWydruk("zest_zby_oso", "Zestawienie wg sposobu przyjęcia", ST_WYDR, server, dao);
		addWydrSzRtf("zest_zby_oso", 0, "zest_zby_oso.rtf", "Określenie osoby odpowiedzialnej",
				Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);

		addWydruk("zest_zby_ksi", "Zestawienie wg sposobu przyjęcia", ST_WYDR, server, dao);
		addWydrSzRtf("zest_zby_ksi", 0, "zest_zby_ksi.rtf", "Określenie księgi",
				Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);


		addWydruk("zest_odd_oso", "Zestawienie wg sposobu oddalenia", ST_WYDR, server, dao);
		addWydrSzRtf("zest_odd_oso", 0, "zest_odd_oso.rtf", "Określenie osoby odpowiedzialnej",
				Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);

		addWydruk("zest_odd_ksi", "Zestawienie wg sposobu oddalenia", ST_WYDR, server, dao);
		addWydrSzRtf("zest_odd_ksi", 0, "zest_odd_ksi.rtf", "Określenie księgi",
				Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);

		addWydruk("zest_rum_oso", "Zestawienie wg sposobu oddalenia", ST_WYDR, server, dao);
		addWydrSzRtf("zest_rum_oso", 0, "zest_rum_oso.rtf", "Określenie osoby odpowiedzialnej",
				Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);

		addWydruk("zest_rum_ksi", "Zestawienie wg sposobu oddalenia", ST_WYDR, server, dao);
		addWydrSzRtf("zest_rum_ksi", 0, "zest_rum_ksi.rtf", "Określenie księgi",
				Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		
		// Adds a template at index 2 to the existing key "dane"; no addWydruk call for "dane" is
		// made in this method.
		addWydrSzRtf("dane", 2, "etykieta_cbid_arkusz_5x50x33mm.rtf", "Etykieta (arkusz 5x50x33mm)",
				Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
	}

}
