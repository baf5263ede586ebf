/*
 * Upgrades one year's set of ST_* tables, whose names come from tableName for the given server and
 * rok, on either SQL Server or PostgreSQL through the supplied DataSourceDao. aktualizacja runs a
 * fixed sequence of steps. It makes reference columns nullable and nulls references that point
 * nowhere, drops indexes, retypes text columns, gives duplicate ID_NUM and NR_INWEN values unique
 * replacements, recreates the indexes and trims text. It then creates and fills the
 * print-definition tables, creates four per-user tables through createTabeleUzytkownika, and folds
 * old description, time and KDOS data into new columns. Two static maps keep generated NR_INWEN
 * suffixes for the life of the class, so repeated calls in one JVM share them. When the year
 * counts as current it also moves ST_UPR permissions into user roles; otherwise it records the
 * year in ST_GLOB.
 */
package com.talrovex.gmina.stw.aktualizacja;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.service.impl.IAktualizacja;
import com.talrovex.common.share.model.security.User;
import com.talrovex.common.share.user.BaseManagement;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.StrUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.tuple.MutablePair;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Builds on AktualizacjaStw, whose inherited members are used unqualified here: tableName,
 * dropIndex, the add/rename/drop column helpers, the print helpers addWydruk, addWydrSzRtf and
 * addWydrSz, addStaSys, isRokBiezacy, log and baseManagement. Callers reach this class through
 * aktualizacja, which overrides the base step, and through the static createTabeleUzytkownika.
 */
public class Aktualizacja55 extends AktualizacjaStw {
	
	/**
	 * mapa z numerami unikalnymi NR_INWEN, count to numer sekwencji do zduplikowanych NR_INWEN
	 */
	private static Map<String,Integer> mUniqGenNrInwenCount = new HashMap<>();
	
	/**
	 * mapa z numerami unikalnymi wygenerowanymi, jako klucz podwójny - NR_INWEN i NR_AKT, 
	 * count to numer sekwencji do zduplikowanych NR_INWEN
	 */
	private static Map<Pair<String,Long>,Integer> mUniqGenNrInwen = new HashMap<>();
	
	/**
	 * Runs the whole upgrade in a fixed order because later steps depend on earlier ones. Columns
	 * must be nullable before orphans are nulled. Indexes must be gone before columns are retyped
	 * and duplicates rewritten. Duplicates must be resolved before the unique indexes come back.
	 * Most statements are not wrapped, so an SQLException thrown by one of them stops the method
	 * and leaves every earlier step applied. Only the index drops and the ID_NUM, NR_INWEN and
	 * permission steps catch and log their errors.
	 */
	@Override
	public void aktualizacja(IAktualizacja.Server server, Integer rok, DataSourceDao dao) throws SQLException {
		// Computed once and reused by every branch that touches the shared tables ST_USEL, ST_UPR
		// and ST_LOG. Those names are used without tableName, so they are changed only when this
		// flag is true. When it is false, the method instead ends by inserting an ARCHIWUM row
		// into ST_GLOB.
		boolean rokBiezacy = isRokBiezacy(rok);
		dao.setAutoCommit(true);
		// Each physical name is resolved once from the base name, server and rok and then reused
		// by every statement below, so all steps of one call address the same set of tables. The
		// names are concatenated straight into the SQL text.
		final String ST_DSPI = tableName("ST_DSPI", server, rok);
		final String ST_DSTW = tableName("ST_DSTW", server, rok);
		final String ST_KARK = tableName("ST_KARK", server, rok);
		final String ST_KDOK = tableName("ST_KDOK", server, rok);
		final String ST_KDOS = tableName("ST_KDOS", server, rok);
		final String ST_KOPE = tableName("ST_KOPE", server, rok);
		final String ST_SKST = tableName("ST_SKST", server, rok);
		final String ST_SPOZ = tableName("ST_SPOZ", server, rok);
		final String ST_SPZS = tableName("ST_SPZS", server, rok);
		final String ST_SYS = tableName("ST_SYS", server, rok);
		final String ST_SUMO = tableName("ST_SUMO", server, rok);
		final String ST_USKR = tableName("ST_USKR", server, rok);
		final String ST_USZU = tableName("ST_USZU", server, rok);
		final String ST_UTAB = tableName("ST_UTAB", server, rok);
		final String ST_UZYT = tableName("ST_UZYT", server, rok);
		final String ST_WYDR = tableName("ST_WYDR", server, rok);
		final String ST_WYSZ = tableName("ST_WYSZ", server, rok);
		
		// Drops the NOT NULL rule from every reference column that the cleanup below may set to
		// null. Without this step the cleanup updates would be rejected by the constraint. SQL
		// Server's alter column needs the full type, so the MSSQL branch restates numeric(8,0) and
		// sets that type as a side effect. PostgreSQL only drops the constraint and keeps the
		// existing type.
		switch (server) {
		case MSSQL:
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTDZ numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTPL numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOD numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTUZ numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOSO0 numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOSO1 numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOSO2 numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOSO3 numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOSO4 numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOSO5 numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOSO6 numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOSO7 numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOSO8 numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOSO9 numeric(8,0) null");
			
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTTER numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTRZE numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTDZ numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTJM numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTKA numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTOG numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTOD numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTPL numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTSP numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTUZ numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTDOST numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTKS numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTPKD numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column STATUS_K numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column STATUS_U numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column STATUS_Z numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column RODZAJ_A numeric(8,0) null");
			
			dao.executeUpdate("alter table "+ST_KARK+" alter column NR_AKTDSPI numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KARK+" alter column NR_AKTDSTW numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KARK+" alter column NR_AKTJM numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KARK+" alter column NR_AKTDZ_K numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KARK+" alter column NR_AKTUZ_K numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KARK+" alter column NR_AKTOD_K numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KARK+" alter column NR_AKTDZ_F numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KARK+" alter column NR_AKTUZ_F numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KARK+" alter column NR_AKTOD_F numeric(8,0) null");
			
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTDSTW numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTDZ numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTDZZM numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTJM numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTDOST numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTODBI numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTKOM1 numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTKOM2 numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTKOM3 numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTODP1 numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTODP2 numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTODP3 numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTPRZY numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTOUZY numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTPL numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTPLZM numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTUZ numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTUZZM numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTTER numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTRZE numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTKA numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTSP numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTKS numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTPKD numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column STATUS numeric(8,0) null");
			
			dao.executeUpdate("alter table "+ST_KOPE+" alter column NR_AKTDSTW numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KOPE+" alter column NR_AKTKDOK numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KOPE+" alter column TYTUL numeric(8,0) null");
			dao.executeUpdate("alter table "+ST_KOPE+" alter column OPERACJA numeric(8,0) null");
			
			// ST_USEL is not year-specific, so it is changed only for the current year. This keeps
			// an archival run from altering a table shared with the current data.
			if (rokBiezacy) {
				dao.executeUpdate("alter table ST_USEL alter column NR_AKTSLOW numeric(8,0) null");
			}
			break;
			
		// Covers the same tables and columns as the MSSQL branch, in PostgreSQL syntax. If a
		// column is added to one branch, it has to be added to the other as well, or the null
		// cleanup will fail on that server.
		case POSTGRESQL:
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTDZ drop not null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTPL drop not null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOD drop not null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTUZ drop not null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOSO0 drop not null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOSO1 drop not null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOSO2 drop not null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOSO3 drop not null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOSO4 drop not null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOSO5 drop not null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOSO6 drop not null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOSO7 drop not null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOSO8 drop not null");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_AKTOSO9 drop not null");
			
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTTER drop not null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTRZE drop not null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTDZ drop not null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTJM drop not null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTKA drop not null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTOG drop not null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTOD drop not null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTPL drop not null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTSP drop not null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTUZ drop not null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTDOST drop not null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTKS drop not null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_AKTPKD drop not null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column STATUS_K drop not null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column STATUS_U drop not null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column STATUS_Z drop not null");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column RODZAJ_A drop not null");
			
			dao.executeUpdate("alter table "+ST_KARK+" alter column NR_AKTDSPI drop not null");
			dao.executeUpdate("alter table "+ST_KARK+" alter column NR_AKTDSTW drop not null");
			dao.executeUpdate("alter table "+ST_KARK+" alter column NR_AKTJM drop not null");
			dao.executeUpdate("alter table "+ST_KARK+" alter column NR_AKTDZ_K drop not null");
			dao.executeUpdate("alter table "+ST_KARK+" alter column NR_AKTUZ_K drop not null");
			dao.executeUpdate("alter table "+ST_KARK+" alter column NR_AKTOD_K drop not null");
			dao.executeUpdate("alter table "+ST_KARK+" alter column NR_AKTDZ_F drop not null");
			dao.executeUpdate("alter table "+ST_KARK+" alter column NR_AKTUZ_F drop not null");
			dao.executeUpdate("alter table "+ST_KARK+" alter column NR_AKTOD_F drop not null");
			
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTDSTW drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTDZ drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTDZZM drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTJM drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTDOST drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTODBI drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTKOM1 drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTKOM2 drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTKOM3 drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTODP1 drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTODP2 drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTODP3 drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTPRZY drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTOUZY drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTPL drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTPLZM drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTUZ drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTUZZM drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTTER drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTRZE drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTKA drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTSP drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTKS drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_AKTPKD drop not null");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column STATUS drop not null");
			
			dao.executeUpdate("alter table "+ST_KOPE+" alter column NR_AKTDSTW drop not null");
			dao.executeUpdate("alter table "+ST_KOPE+" alter column NR_AKTKDOK drop not null");
			dao.executeUpdate("alter table "+ST_KOPE+" alter column TYTUL drop not null");
			dao.executeUpdate("alter table "+ST_KOPE+" alter column OPERACJA drop not null");
			
			if (rokBiezacy) {
				dao.executeUpdate("alter table ST_USEL alter column NR_AKTSLOW drop not null");
			}
			break;
		}
		
		// Each statement nulls a reference whose value is missing from the allowed NR_AKT values
		// of a dictionary table, filtered by a SLOWN code bound as the single parameter. For
		// example, NR_AKTDZ = 57 with no ST_SPOZ row having NR_AKT 57 and SLOWN 1 becomes null.
		// Rows whose reference is already null do not match, because NOT IN on a null value is not
		// true.
		dao.executeUpdate("update "+ST_DSPI+" set NR_AKTDZ = null where NR_AKTDZ not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 1);
		dao.executeUpdate("update "+ST_DSPI+" set NR_AKTPL = null where NR_AKTPL not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 6);
		dao.executeUpdate("update "+ST_DSPI+" set NR_AKTOD = null where NR_AKTOD not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 4);
		dao.executeUpdate("update "+ST_DSPI+" set NR_AKTUZ = null where NR_AKTUZ not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 13);
		dao.executeUpdate("update "+ST_DSPI+" set NR_AKTOSO0 = null where NR_AKTOSO0 not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 4);
		dao.executeUpdate("update "+ST_DSPI+" set NR_AKTOSO1 = null where NR_AKTOSO1 not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 4);
		dao.executeUpdate("update "+ST_DSPI+" set NR_AKTOSO2 = null where NR_AKTOSO2 not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 4);
		dao.executeUpdate("update "+ST_DSPI+" set NR_AKTOSO3 = null where NR_AKTOSO3 not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 4);
		dao.executeUpdate("update "+ST_DSPI+" set NR_AKTOSO4 = null where NR_AKTOSO4 not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 4);
		dao.executeUpdate("update "+ST_DSPI+" set NR_AKTOSO5 = null where NR_AKTOSO5 not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 4);
		dao.executeUpdate("update "+ST_DSPI+" set NR_AKTOSO6 = null where NR_AKTOSO6 not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 4);
		dao.executeUpdate("update "+ST_DSPI+" set NR_AKTOSO7 = null where NR_AKTOSO7 not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 4);
		dao.executeUpdate("update "+ST_DSPI+" set NR_AKTOSO8 = null where NR_AKTOSO8 not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 4);
		dao.executeUpdate("update "+ST_DSPI+" set NR_AKTOSO9 = null where NR_AKTOSO9 not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 4);
		dao.executeUpdate("update "+ST_DSTW+" set NR_AKTTER = null where NR_AKTTER not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 14);
		dao.executeUpdate("update "+ST_DSTW+" set NR_AKTRZE = null where NR_AKTRZE not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 15);
		dao.executeUpdate("update "+ST_DSTW+" set NR_AKTDZ = null where NR_AKTDZ not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 1);
		dao.executeUpdate("update "+ST_DSTW+" set NR_AKTJM = null where NR_AKTJM not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 2);
		dao.executeUpdate("update "+ST_DSTW+" set NR_AKTKA = null where NR_AKTKA not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 3);
		dao.executeUpdate("update "+ST_DSTW+" set NR_AKTOG = null where NR_AKTOG not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 16);
		dao.executeUpdate("update "+ST_DSTW+" set NR_AKTOD = null where NR_AKTOD not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 4);
		dao.executeUpdate("update "+ST_DSTW+" set NR_AKTPL = null where NR_AKTPL not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 6);
		// Where more than one SLOWN code is allowed, the codes are written inline as an IN list
		// and no parameter is bound. A value is kept if it appears under either code.
		dao.executeUpdate("update "+ST_DSTW+" set NR_AKTSP = null where NR_AKTSP not in (select NR_AKT from "+ST_SPOZ+" where SLOWN in (9,19))");
		dao.executeUpdate("update "+ST_DSTW+" set NR_AKTUZ = null where NR_AKTUZ not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 13);
		// STATUS_K, STATUS_U and RODZAJ_A are checked against ST_SPZS, not ST_SPOZ. The same
		// NR_AKT number can therefore be valid here and orphaned in a column that checks ST_SPOZ,
		// or the other way round.
		dao.executeUpdate("update "+ST_DSTW+" set STATUS_K = null where STATUS_K not in (select NR_AKT from "+ST_SPZS+" where SLOWN = ?)", 12);
		dao.executeUpdate("update "+ST_DSTW+" set STATUS_U = null where STATUS_U not in (select NR_AKT from "+ST_SPZS+" where SLOWN = ?)", 10);
		dao.executeUpdate("update "+ST_DSTW+" set STATUS_Z = null where STATUS_Z not in (select NR_AKT from "+ST_SPOZ+" where SLOWN in(11,20))");
		dao.executeUpdate("update "+ST_DSTW+" set RODZAJ_A = null where RODZAJ_A not in (select NR_AKT from "+ST_SPZS+" where SLOWN = ?)", 7);

		// References to whole tables (ST_DSPI, ST_DSTW) are checked against every NR_AKT in that
		// table, with no SLOWN filter.
		dao.executeUpdate("update "+ST_KARK+" set NR_AKTDSPI = null where NR_AKTDSPI not in (select NR_AKT from "+ST_DSPI+")");
		dao.executeUpdate("update "+ST_KARK+" set NR_AKTDSTW = null where NR_AKTDSTW not in (select NR_AKT from "+ST_DSTW+")");
		dao.executeUpdate("update "+ST_KARK+" set NR_AKTJM = null where NR_AKTJM not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 2);
		dao.executeUpdate("update "+ST_KARK+" set NR_AKTDZ_K = null where NR_AKTDZ_K not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 1);
		dao.executeUpdate("update "+ST_KARK+" set NR_AKTUZ_K = null where NR_AKTUZ_K not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 13);
		dao.executeUpdate("update "+ST_KARK+" set NR_AKTOD_K = null where NR_AKTOD_K not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 4);
		dao.executeUpdate("update "+ST_KARK+" set NR_AKTDZ_F = null where NR_AKTDZ_F not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 1);
		dao.executeUpdate("update "+ST_KARK+" set NR_AKTUZ_F = null where NR_AKTUZ_F not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 13);
		dao.executeUpdate("update "+ST_KARK+" set NR_AKTOD_F = null where NR_AKTOD_F not in (select NR_AKT from "+ST_SPOZ+" where SLOWN in(17,4))");

		// Checks every KDOK reference column against its table and SLOWN code or codes, following
		// the same pattern as above. The ST_DSTW check uses the DSTW rows as they stand after the
		// DSTW references above were cleaned; only DSTW's NR_AKT values are compared, so that
		// cleanup does not change the result.
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTDSTW = null where NR_AKTDSTW not in (select NR_AKT from "+ST_DSTW+")");
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTDZ = null where NR_AKTDZ not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 1);
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTDZZM = null where NR_AKTDZZM not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 1);
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTJM = null where NR_AKTJM not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 2);
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTDOST = null where NR_AKTDOST not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 18);
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTODBI = null where NR_AKTODBI not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 18);
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTKOM1 = null where NR_AKTKOM1 not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 4);
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTKOM2 = null where NR_AKTKOM2 not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 4);
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTKOM3 = null where NR_AKTKOM3 not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 4);
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTODP1 = null where NR_AKTODP1 not in (select NR_AKT from "+ST_SPOZ+" where SLOWN in(4,16))");
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTODP2 = null where NR_AKTODP2 not in (select NR_AKT from "+ST_SPOZ+" where SLOWN in(4,16))");
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTODP3 = null where NR_AKTODP3 not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 4);
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTPRZY = null where NR_AKTPRZY not in (select NR_AKT from "+ST_SPOZ+" where SLOWN in(4,16))");
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTOUZY = null where NR_AKTOUZY not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 4);
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTPL = null where NR_AKTPL not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 6);
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTPLZM = null where NR_AKTPLZM not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 6);
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTUZ = null where NR_AKTUZ not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 13);
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTUZZM = null where NR_AKTUZZM not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 13);
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTTER = null where NR_AKTTER not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 14);
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTRZE = null where NR_AKTRZE not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 15);
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTKA = null where NR_AKTKA not in (select NR_AKT from "+ST_SPOZ+" where SLOWN = ?)", 3);
		dao.executeUpdate("update "+ST_KDOK+" set NR_AKTSP = null where NR_AKTSP not in (select NR_AKT from "+ST_SPOZ+" where SLOWN in(9,19))");
		dao.executeUpdate("update "+ST_KDOK+" set STATUS = null where STATUS not in (select NR_AKT from "+ST_SPZS+" where SLOWN = ?)", 8);

		// NR_AKTKDOK is compared only with ST_KDOK.NR_AKT, which the earlier KDOK updates never
		// change, so the order of these table groups does not affect which rows are nulled.
		dao.executeUpdate("update "+ST_KOPE+" set NR_AKTDSTW = null where NR_AKTDSTW not in (select NR_AKT from "+ST_DSTW+")");
		dao.executeUpdate("update "+ST_KOPE+" set NR_AKTKDOK = null where NR_AKTKDOK not in (select NR_AKT from "+ST_KDOK+")");
		dao.executeUpdate("update "+ST_KOPE+" set TYTUL = null where TYTUL not in (select NR_AKT from "+ST_SPOZ+" where SLOWN in(21,22))");
		dao.executeUpdate("update "+ST_KOPE+" set OPERACJA = null where OPERACJA not in (select NR_AKT from "+ST_SPZS+" where SLOWN = ?)", 5);
		
		if (rokBiezacy) {
			// ST_USEL uses another rule: a stored 0 means "no entry" and is turned into null. Any
			// other value is left as it is, whether or not it matches a dictionary row.
			dao.executeUpdate("update ST_USEL set NR_AKTSLOW = null where NR_AKTSLOW = 0");
		}
		
		// Builds the suffixes for the index names. For rok 2019 the suffixes are "19" and "2019",
		// giving DSTWINWEK19 and DSTWINWEK2019. For rok 0 both are empty, so each pair below names
		// the same index twice. rok has to be 0 or have at least two digits, because substring(2)
		// of a one-digit text throws.
		String rokI = rok == 0 ? "" : String.valueOf(rok).substring(2);
		String rokFull = rok == 0 ? "" : String.valueOf(rok);
		// Each index has a two-digit and a four-digit spelling, and both are dropped. Only the
		// two-digit names (index...) are recreated further down; the names with a 4 are used only
		// for dropping.
		String indexDstwinwek = "DSTWINWEK" + rokI;
		String indexDstwinwek4 = "DSTWINWEK" + rokFull;
		String indexKdoknrdo = "KDOKNRDO" + rokI;
		String indexIdnum = "IDNUM" + rokI;
		String indexKarkdstw = "KARKDSTW" + rokI;
		String indexKdokdstw = "KDOKDSTW" + rokI;
		String indexKopedstw = "KOPEDSTW" + rokI;
		String indexDstwinwe2 = "DSTWINWE" + rokI;
		String indexDstwinwe4 = "DSTWINWE" + rokFull;
		String indexKdoknrdo4 = "KDOKNRDO" + rokFull;
		String indexIdnum4 = "IDNUM" + rokFull;
		String indexKarkdstw4 = "KARKDSTW" + rokFull;
		String indexKdokdstw4 = "KDOKDSTW" + rokFull;
		String indexKopedstw4 = "KOPEDSTW" + rokFull;
		

		/***** usuniecie indexow *****/
		try {
			// Each drop has its own try, so an index that does not exist, or any other
			// SQLException from dropIndex, only logs a warning and the remaining drops still run.
			// The indexes have to be gone before the columns are retyped and before duplicates are
			// rewritten, because the unique ones would block that work.
			dropIndex(ST_DSTW, indexDstwinwek, server, dao);
		} catch (SQLException e) {
			log.warn("Błąd usuwania indeksu " + indexDstwinwek + ": " + e.getMessage());
		}
		try {
			dropIndex(ST_DSTW, indexDstwinwek4, server, dao);
		} catch (SQLException e) {
			log.warn("Błąd usuwania indeksu " + indexDstwinwek4 + ": " + e.getMessage());
		}

		try {
			dropIndex(ST_DSTW, indexDstwinwe2, server, dao);
		} catch (SQLException e) {
			log.warn("Błąd usuwania indeksu " + indexDstwinwe2 + ": " + e.getMessage());
		}
		try {
			dropIndex(ST_DSTW, indexDstwinwe4, server, dao);
		} catch (SQLException e) {
			log.warn("Błąd usuwania indeksu " + indexDstwinwe4 + ": " + e.getMessage());
		}
		try {
			dropIndex(ST_KDOK, indexKdoknrdo, server, dao);
		} catch (SQLException e) {
			log.warn("Błąd usuwania indeksu " + indexKdoknrdo + ": " + e.getMessage());
		}
		try {
			dropIndex(ST_KDOK, indexKdoknrdo4, server, dao);
		} catch (SQLException e) {
			log.warn("Błąd usuwania indeksu " + indexKdoknrdo4 + ": " + e.getMessage());
		}
		try {
			dropIndex(ST_DSTW, indexIdnum, server, dao);
		} catch (SQLException e) {
			log.warn("Błąd usuwania indeksu " + indexIdnum + ": " + e.getMessage());
		}
		try {
			dropIndex(ST_DSTW, indexIdnum4, server, dao);
		} catch (SQLException e) {
			log.warn("Błąd usuwania indeksu " + indexIdnum4 + ": " + e.getMessage());
		}
		try {
			dropIndex(ST_KARK, indexKarkdstw, server, dao);
		} catch (SQLException e) {
			log.warn("Błąd usuwania indeksu " + indexKarkdstw + ": " + e.getMessage());
		}
		try {
			dropIndex(ST_KARK, indexKarkdstw4, server, dao);
		} catch (SQLException e) {
			log.warn("Błąd usuwania indeksu " + indexKarkdstw4 + ": " + e.getMessage());
		}
		try {
			dropIndex(ST_KDOK, indexKdokdstw, server, dao);
		} catch (SQLException e) {
			log.warn("Błąd usuwania indeksu " + indexKdokdstw + ": " + e.getMessage());
		}
		try {
			dropIndex(ST_KDOK, indexKdokdstw4, server, dao);
		} catch (SQLException e) {
			log.warn("Błąd usuwania indeksu " + indexKdokdstw4 + ": " + e.getMessage());
		}
		try {
			dropIndex(ST_KOPE, indexKopedstw, server, dao);
		} catch (SQLException e) {
			log.warn("Błąd usuwania indeksu " + indexKopedstw + ": " + e.getMessage());
		}
		try {
			dropIndex(ST_KOPE, indexKopedstw4, server, dao);
		} catch (SQLException e) {
			log.warn("Błąd usuwania indeksu " + indexKopedstw4 + ": " + e.getMessage());
		}
		
		/***** zmiana dlugosci pol tekstowych *****/
		switch (server) {
		// Sets the final type and length of the text columns: nvarchar on SQL Server, character
		// varying on PostgreSQL. The DSTW NR_INWEN limit of 30 matters later, because the "|nnn"
		// suffix adds four characters.
		case MSSQL:
			dao.executeUpdate("alter table "+ST_DSPI+" alter column KST nvarchar(3000)");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_INWEN nvarchar(100)");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NAZWA nvarchar(200)");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column RODZAJ nvarchar(50)");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column SPOSOB nvarchar(50)");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NUMER nvarchar(20)");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column CIAG100 nvarchar(100)");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column TERMINAL nvarchar(10)");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column STATUS_K nvarchar(50)");
			
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_INWEN nvarchar(30)");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_SORT nvarchar(247)");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_FABRY nvarchar(20)");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column DOKUMENT nvarchar(50)");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column DZIALKA nvarchar(30)");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column KS_WIECZ nvarchar(30)");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column POZ_PLAN nvarchar(30)");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NAZWA nvarchar(100)");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column KONTO_WP nvarchar(30)");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column KONTO_UM nvarchar(30)");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column RODZAJ nvarchar(15)");
			
			dao.executeUpdate("alter table "+ST_KARK+" alter column NAZWA nvarchar(100)");
			dao.executeUpdate("alter table "+ST_KARK+" alter column NR_INWENT nvarchar(30)");
			dao.executeUpdate("alter table "+ST_KARK+" alter column UWAGI nvarchar(50)");
			
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_DOK nvarchar(35)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column DOKUMENT nvarchar(50)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column DZIALKA nvarchar(30)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column KS_WIECZ nvarchar(30)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column POZ_PLAN nvarchar(30)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NAZWA nvarchar(100)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_INWEN nvarchar(30)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_FABRY nvarchar(20)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column RODZAJ nvarchar(15)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column WNIOSEK_L nvarchar(150)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column SPOSOB_L nvarchar(150)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column PRZYCZ_L nvarchar(150)");
			
			dao.executeUpdate("alter table "+ST_KOPE+" alter column OPIS nvarchar(250)");
			
			dao.executeUpdate("alter table "+ST_SYS+" alter column NAZWA nvarchar(30)");
			dao.executeUpdate("alter table "+ST_SYS+" alter column WARTOSC nvarchar(250)");
			dao.executeUpdate("alter table "+ST_SYS+" alter column KONTROLA nvarchar(8)");
			
			dao.executeUpdate("alter table "+ST_SKST+" alter column ZNACZENIE nvarchar(1)");
			dao.executeUpdate("alter table "+ST_SKST+" alter column OPIS nvarchar(250)");
			dao.executeUpdate("alter table "+ST_SKST+" alter column RODZAJ nvarchar(15)");
			dao.executeUpdate("alter table "+ST_SKST+" alter column USTAWA nvarchar(1)");
			
			dao.executeUpdate("alter table "+ST_SPOZ+" alter column OPIS nvarchar(150)");
			dao.executeUpdate("alter table "+ST_SPOZ+" alter column OPIS_WYD nvarchar(150)");
			dao.executeUpdate("alter table "+ST_SPOZ+" alter column SYMBOL nvarchar(10)");
			dao.executeUpdate("alter table "+ST_SPOZ+" alter column KOD nvarchar(2)");
			
			dao.executeUpdate("alter table "+ST_SPZS+" alter column OPIS nvarchar(80)");
			dao.executeUpdate("alter table "+ST_SPZS+" alter column OPIS_2 nvarchar(80)");
			dao.executeUpdate("alter table "+ST_SPZS+" alter column OPIS_3 nvarchar(80)");
			dao.executeUpdate("alter table "+ST_SPZS+" alter column SYMBOL nvarchar(10)");
			
			dao.executeUpdate("alter table "+ST_SUMO+" alter column RODZAJ nvarchar(4)");
			dao.executeUpdate("alter table "+ST_SUMO+" alter column OPIS nvarchar(100)");
			// The shared user and permission tables are retyped only for the current year, for the
			// same reason ST_USEL was guarded above.
			if (rokBiezacy) {
				dao.executeUpdate("alter table ST_USEL alter column USERNAME nvarchar(32)");
				dao.executeUpdate("alter table ST_USEL alter column UPR nvarchar(3)");
				dao.executeUpdate("alter table ST_UPR alter column LOGIN nvarchar(32)");
				dao.executeUpdate("alter table ST_UPR alter column FUNKCJA nvarchar(5)");
			}
			break;
		// Uses the same column list and lengths as the MSSQL branch, in PostgreSQL syntax.
		// Changing a length here without changing it there would leave the two servers with
		// different schemas.
		case POSTGRESQL:
			dao.executeUpdate("alter table "+ST_DSPI+" alter column KST type character varying(3000)");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NR_INWEN type character varying(100)");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NAZWA type character varying(200)");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column RODZAJ type character varying(50)");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column SPOSOB type character varying(50)");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column NUMER type character varying(20)");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column CIAG100 type character varying(100)");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column TERMINAL type character varying(10)");
			dao.executeUpdate("alter table "+ST_DSPI+" alter column STATUS_K type character varying(50)");
			
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_INWEN type character varying(30)");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_SORT type character varying(247)");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NR_FABRY type character varying(20)");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column DOKUMENT type character varying(50)");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column DZIALKA type character varying(30)");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column KS_WIECZ type character varying(30)");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column POZ_PLAN type character varying(30)");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column NAZWA type character varying(100)");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column KONTO_WP type character varying(30)");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column KONTO_UM type character varying(30)");
			dao.executeUpdate("alter table "+ST_DSTW+" alter column RODZAJ type character varying(15)");
			
			dao.executeUpdate("alter table "+ST_KARK+" alter column NAZWA type character varying(100)");
			dao.executeUpdate("alter table "+ST_KARK+" alter column NR_INWENT type character varying(30)");
			dao.executeUpdate("alter table "+ST_KARK+" alter column UWAGI type character varying(50)");
			
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_DOK type character varying(35)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column DOKUMENT type character varying(50)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column DZIALKA type character varying(30)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column KS_WIECZ type character varying(30)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column POZ_PLAN type character varying(30)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NAZWA type character varying(100)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_INWEN type character varying(30)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column NR_FABRY type character varying(20)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column RODZAJ type character varying(15)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column WNIOSEK_L type character varying(150)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column SPOSOB_L type character varying(150)");
			dao.executeUpdate("alter table "+ST_KDOK+" alter column PRZYCZ_L type character varying(150)");
			
			dao.executeUpdate("alter table "+ST_KOPE+" alter column OPIS type character varying(250)");
			
			dao.executeUpdate("alter table "+ST_SYS+" alter column NAZWA type character varying(30)");
			dao.executeUpdate("alter table "+ST_SYS+" alter column WARTOSC type character varying(250)");
			dao.executeUpdate("alter table "+ST_SYS+" alter column KONTROLA type character varying(8)");
			
			dao.executeUpdate("alter table "+ST_SKST+" alter column ZNACZENIE type character varying(1)");
			dao.executeUpdate("alter table "+ST_SKST+" alter column OPIS type character varying(250)");
			dao.executeUpdate("alter table "+ST_SKST+" alter column RODZAJ type character varying(15)");
			dao.executeUpdate("alter table "+ST_SKST+" alter column USTAWA type character varying(1)");
			
			dao.executeUpdate("alter table "+ST_SPOZ+" alter column OPIS type character varying(150)");
			dao.executeUpdate("alter table "+ST_SPOZ+" alter column OPIS_WYD type character varying(150)");
			dao.executeUpdate("alter table "+ST_SPOZ+" alter column SYMBOL type character varying(10)");
			dao.executeUpdate("alter table "+ST_SPOZ+" alter column KOD type character varying(2)");
			
			dao.executeUpdate("alter table "+ST_SPZS+" alter column OPIS type character varying(80)");
			dao.executeUpdate("alter table "+ST_SPZS+" alter column OPIS_2 type character varying(80)");
			dao.executeUpdate("alter table "+ST_SPZS+" alter column OPIS_3 type character varying(80)");
			dao.executeUpdate("alter table "+ST_SPZS+" alter column SYMBOL type character varying(10)");
			
			dao.executeUpdate("alter table "+ST_SUMO+" alter column RODZAJ type character varying(4)");
			dao.executeUpdate("alter table "+ST_SUMO+" alter column OPIS type character varying(100)");
			if (rokBiezacy) {
				dao.executeUpdate("alter table ST_USEL alter column USERNAME type character varying(32)");
				dao.executeUpdate("alter table ST_USEL alter column UPR type character varying(3)");
				dao.executeUpdate("alter table ST_UPR alter column LOGIN type character varying(32)");
				dao.executeUpdate("alter table ST_UPR alter column FUNKCJA type character varying(5)");
			}
			
			break;
		}
		
		// statement and result are reused by several query blocks that follow. Each block closes
		// both in its own finally, so the next block can assign them again.
		PreparedStatement statement = null;
		ResultSet result = null;
		
		/* rekordy DSTW z nieunikalnym ID_NUM */
		Set<Long> setIdnumNrakt = new HashSet<Long>();
		// Collects the NR_AKT of every DSTW row whose ID_NUM is shared, including the first row of
		// each group. All of these rows therefore get new numbers below. If the query fails, the
		// error is logged, the set stays empty or partly filled, and only the rows that were
		// collected are renumbered.
		try {
			statement = dao.prepareQuery("select nr_akt from "+  ST_DSTW +" where id_num in (select id_num from "+ ST_DSTW +" group by id_num having count(*)>1)");
			result = statement.executeQuery();
			
			while (result.next()) {
				// getLong returns 0 for an SQL NULL, so a null NR_AKT would be stored as 0.
				Long nr_akt = result.getLong(1);
				setIdnumNrakt.add(nr_akt);
			}
			
		} catch (SQLException e) {
			log.warn("Błąd uzyskania listy NR_AKT nieunikalnych ID_NUM: " + e.getMessage());
		} finally {
			DbDriverUtil.close(result);
			DbDriverUtil.close(statement);
		}
		
		// Skips the max query and the renumbering when no ID_NUM is shared.
		if ( !setIdnumNrakt.isEmpty() ) {
			
			/* tworzenie pierwszego wolnego ID_NUM */
			Long max_id_num = null;
			try {
				// Reads the highest ID_NUM so that new numbers start above every existing one and
				// cannot collide with a value still in use.
				statement = dao.prepareQuery("select max(ID_NUM) from "+ST_DSTW);
				result = statement.executeQuery();
				if (result.next()){
					max_id_num = result.getLong(1);
				}
			} catch (SQLException e) {
				log.warn("Błąd uzyskania max ID_NUM: "+e.getMessage());
			} finally {
				DbDriverUtil.close(result);
				DbDriverUtil.close(statement);
			}
			
			// max_id_num stays null only when the query failed or returned no row. In that case
			// the duplicates are left unchanged.
			if( max_id_num!=null ) {
				// Example: if the highest ID_NUM is 100 and three rows share ID_NUM 7, those three
				// rows get 101, 102 and 103.
				Long id_num = max_id_num+1;
				
				/* nadanie nowych ID_NUM rekordom z nieunikalnym ID_NUM */
				for (Long nr_akt : setIdnumNrakt) {
					// The set is a HashSet, so the order in which rows receive the new numbers is
					// unspecified. Each update is a separate statement, with ID_NUM and NR_AKT
					// inlined as numbers.
					dao.executeUpdate("update "+ST_DSTW+" set ID_NUM = "+id_num++ + " where NR_AKT = "+nr_akt);
				}
			}
		}
		
		/***** tworze nowy KDOK.NR_DOK_CZ *****/
		dao.executeUpdate("update "+ST_KDOK+" set NR_DOK_CZ = NR_AKT");
		
		/***** wygeneruje unikalne wartosci NR_INWEN w ST_DSTW *****/	
		/*
		 * Rekordy ST_DSTW z nieunikalnym NR_INWEN dostaja
		 * NR_INWEN + '|' + numer sekwencji (001, 002, ...)
		 */
		
		Map<Pair<String,Long>,Pair<String,Integer>> mUpdateNrInwen = new HashMap<Pair<String,Long>,Pair<String,Integer>>();

		// Just before this, every KDOK row had NR_DOK_CZ set to its own NR_AKT, so the (NR_DOK,
		// NR_DOK_CZ) unique index created later has a second part that differs wherever NR_AKT
		// does. This query lists every DSTW row whose NR_INWEN occurs more than once, sorted by
		// NR_INWEN and then NR_AKT. Within one number, sequence counts therefore grow with NR_AKT.
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select t.NR_INWEN,t.NR_AKT");
			sb.append(" from " + ST_DSTW + " t");
			sb.append(" join (select NR_INWEN");
			sb.append("  from " + ST_DSTW);
			sb.append("  group by NR_INWEN");
			sb.append("  having count(*)>1)c on c.NR_INWEN=t.NR_INWEN");
			sb.append(" order by 1,2");

			statement = dao.prepareQuery(sb.toString());
			result = statement.executeQuery();

			// For each row, a count is chosen as follows. A known (upper-cased NR_INWEN, NR_AKT)
			// pair reuses its stored count. An unknown pair takes the last count for that NR_INWEN
			// plus one, or 1 if there is none. Example: rows ("AB",5) and ("ab",9) share the key
			// text "AB", so they get 1 and 2.
			while (result.next()) {
				String nr_inwen = StrUtil.toString(result.getString(1));
				Long nr_akt = result.getLong(2);
				Integer count = null;
				// The key is the upper-cased number together with NR_AKT. Commons-lang3 pairs
				// compare and hash by both elements, which lets a MutablePair serve as a map key
				// as long as it is not changed after it is stored.
				MutablePair<String, Long> pair = new MutablePair<String, Long>(nr_inwen.toUpperCase(), nr_akt);
				// Both maps are static, so their contents remain from earlier calls in the same
				// JVM. A pair seen before keeps its old count, and a new pair continues that
				// number's earlier sequence. If a previous call ended at 2 for "AB", a new row for
				// "AB" gets 3.
				if(!mUniqGenNrInwen.containsKey(pair)) {
					if(!mUniqGenNrInwenCount.containsKey(nr_inwen.toUpperCase())) {
						count=1;
					} else {
						count = mUniqGenNrInwenCount.get(nr_inwen.toUpperCase())+1;
					}
					mUniqGenNrInwenCount.put(nr_inwen.toUpperCase(), count);
					mUniqGenNrInwen.put(pair,count);
				} else {
					count = mUniqGenNrInwen.get(pair);
				}
				// Stores the original spelling, not the upper-cased key, so the suffix is added to
				// the text as it is stored. Each key appears once, so a repeated row would
				// overwrite its own entry.
				mUpdateNrInwen.put(pair,new MutablePair<String, Integer>(nr_inwen,count));
			}

		} catch (SQLException e) {
			// Any SQLException while reading is logged with the ID_NUM message text. Rows that
			// were read before the failure are still updated below.
			log.warn("Błąd uzyskania max ID_NUM: " + e.getMessage());
		} finally {
			DbDriverUtil.close(result);
			DbDriverUtil.close(statement);
		}
		
		// Writes the NR_INWEN + "|" + count, padded to three digits, back to each row. Example:
		// "AB" with count 1 becomes "AB|001", and count 1000 becomes "AB|1000". Each update
		// catches its own SQLException and only logs it. A value longer than the 30-character
		// column, for instance, leaves that row unchanged while the others continue.
		if(!mUpdateNrInwen.isEmpty()) {
			mUpdateNrInwen.forEach((key,value) -> {
				Long nr_akt = key.getValue();
				String nr_inwen = value.getKey();
				Integer count = value.getValue();
				nr_inwen=nr_inwen+'|'+String.format("%03d", count);
				try {
					dao.executeUpdate("update "+ST_DSTW+" set NR_INWEN = ? where NR_AKT = ?", nr_inwen, nr_akt);
				} catch (SQLException e) {
					log.warn("Błąd wpisania unikalnego NR_INWEN: " + e.getMessage());
				}
			});
		}
		
		/*** tworze indeksy ***/
		dao.executeUpdate("create unique index " + indexDstwinwek + " on " + ST_DSTW + " (NR_INWEN, STATUS_K)");
		// Recreates the indexes with the two-digit names, together with DSTWINWEK on the line
		// above. The unique ones work only because ID_NUM and NR_INWEN were made distinct and
		// NR_DOK_CZ was filled first. A failure here is not caught, so it stops the rest of the
		// upgrade.
		dao.executeUpdate("create unique index " + indexKdoknrdo + " on " + ST_KDOK + " (NR_DOK,NR_DOK_CZ)");
		dao.executeUpdate("create unique index " + indexIdnum + " on " + ST_DSTW + " (ID_NUM)");
		dao.executeUpdate("create index " + indexKarkdstw + " on " + ST_KARK + " (NR_AKTDSTW)");
		dao.executeUpdate("create index " + indexKdokdstw + " on " + ST_KDOK + " (NR_AKTDSTW)");
		dao.executeUpdate("create index " + indexKopedstw + " on " + ST_KOPE + " (NR_AKTDSTW)");
		
		// Strips padding from text columns. MSSQL rtrim removes trailing spaces only, while
		// PostgreSQL trim removes spaces at both ends, so leading blanks survive on SQL Server.
		// This runs after the columns were retyped.
		switch (server) {
		case MSSQL:
			dao.executeUpdate("update "+ST_DSPI+" set KST = rtrim(KST)");
			dao.executeUpdate("update "+ST_DSPI+" set NR_INWEN = rtrim(NR_INWEN)");
			dao.executeUpdate("update "+ST_DSPI+" set NAZWA = rtrim(NAZWA)");
			dao.executeUpdate("update "+ST_DSPI+" set RODZAJ = rtrim(RODZAJ)");
			dao.executeUpdate("update "+ST_DSPI+" set SPOSOB = rtrim(SPOSOB)");
			dao.executeUpdate("update "+ST_DSPI+" set NUMER = rtrim(NUMER)");
			dao.executeUpdate("update "+ST_DSPI+" set CIAG100 = rtrim(CIAG100)");
			dao.executeUpdate("update "+ST_DSPI+" set TERMINAL = rtrim(TERMINAL)");
			
			dao.executeUpdate("update "+ST_DSTW+" set NR_INWEN = rtrim(NR_INWEN)");
			dao.executeUpdate("update "+ST_DSTW+" set NR_SORT = rtrim(NR_SORT)");
			dao.executeUpdate("update "+ST_DSTW+" set NR_FABRY = rtrim(NR_FABRY)");
			dao.executeUpdate("update "+ST_DSTW+" set DOKUMENT = rtrim(DOKUMENT)");
			dao.executeUpdate("update "+ST_DSTW+" set DZIALKA = rtrim(DZIALKA)");
			dao.executeUpdate("update "+ST_DSTW+" set KS_WIECZ = rtrim(KS_WIECZ)");
			dao.executeUpdate("update "+ST_DSTW+" set POZ_PLAN = rtrim(POZ_PLAN)");
			dao.executeUpdate("update "+ST_DSTW+" set NAZWA = rtrim(NAZWA)");
			dao.executeUpdate("update "+ST_DSTW+" set KONTO_WP = rtrim(KONTO_WP)");
			dao.executeUpdate("update "+ST_DSTW+" set KONTO_UM = rtrim(KONTO_UM)");
			dao.executeUpdate("update "+ST_DSTW+" set RODZAJ = rtrim(RODZAJ)");
			
			dao.executeUpdate("update "+ST_KARK+" set NAZWA = rtrim(NAZWA)");
			dao.executeUpdate("update "+ST_KARK+" set NR_INWENT = rtrim(NR_INWENT)");
			dao.executeUpdate("update "+ST_KARK+" set UWAGI = rtrim(UWAGI)");
			
			dao.executeUpdate("update "+ST_KDOK+" set DOKUMENT = rtrim(DOKUMENT)");
			dao.executeUpdate("update "+ST_KDOK+" set DZIALKA = rtrim(DZIALKA)");
			dao.executeUpdate("update "+ST_KDOK+" set KS_WIECZ = rtrim(KS_WIECZ)");
			dao.executeUpdate("update "+ST_KDOK+" set POZ_PLAN = rtrim(POZ_PLAN)");
			dao.executeUpdate("update "+ST_KDOK+" set NAZWA = rtrim(NAZWA)");
			dao.executeUpdate("update "+ST_KDOK+" set NR_INWEN = rtrim(NR_INWEN)");
			// NR_DOK_CZ is set to NR_AKT again inside the trim block. Its values are the same as
			// before, so the unique (NR_DOK, NR_DOK_CZ) index still holds.
			dao.executeUpdate("update "+ST_KDOK+" set NR_DOK_CZ = NR_AKT");
			dao.executeUpdate("update "+ST_KDOK+" set NR_DOK = rtrim(NR_DOK)");
			dao.executeUpdate("update "+ST_KDOK+" set NR_FABRY = rtrim(NR_FABRY)");
			dao.executeUpdate("update "+ST_KDOK+" set RODZAJ = rtrim(RODZAJ)");
			dao.executeUpdate("update "+ST_KDOK+" set WNIOSEK_L = rtrim(WNIOSEK_L)");
			dao.executeUpdate("update "+ST_KDOK+" set SPOSOB_L = rtrim(SPOSOB_L)");
			dao.executeUpdate("update "+ST_KDOK+" set PRZYCZ_L = rtrim(PRZYCZ_L)");
			
			dao.executeUpdate("update "+ST_KOPE+" set OPIS = rtrim(OPIS)");
			
			dao.executeUpdate("update "+ST_SYS+" set NAZWA = rtrim(NAZWA)");
			dao.executeUpdate("update "+ST_SYS+" set WARTOSC = rtrim(WARTOSC)");
			dao.executeUpdate("update "+ST_SYS+" set KONTROLA = rtrim(KONTROLA)");
			
			dao.executeUpdate("update "+ST_SKST+" set ZNACZENIE = rtrim(ZNACZENIE)");
			dao.executeUpdate("update "+ST_SKST+" set OPIS = rtrim(OPIS)");
			dao.executeUpdate("update "+ST_SKST+" set RODZAJ = rtrim(RODZAJ)");
			dao.executeUpdate("update "+ST_SKST+" set USTAWA = rtrim(USTAWA)");
			
			dao.executeUpdate("update "+ST_SPOZ+" set OPIS = rtrim(OPIS)");
			dao.executeUpdate("update "+ST_SPOZ+" set OPIS_WYD = rtrim(OPIS_WYD)");
			dao.executeUpdate("update "+ST_SPOZ+" set SYMBOL = rtrim(SYMBOL)");
			dao.executeUpdate("update "+ST_SPOZ+" set KOD = rtrim(KOD)");
			
			dao.executeUpdate("update "+ST_SPZS+" set OPIS = rtrim(OPIS)");
			dao.executeUpdate("update "+ST_SPZS+" set OPIS_2 = rtrim(OPIS_2)");
			dao.executeUpdate("update "+ST_SPZS+" set OPIS_3 = rtrim(OPIS_3)");
			dao.executeUpdate("update "+ST_SPZS+" set SYMBOL = rtrim(SYMBOL)");
			
			dao.executeUpdate("update "+ST_SUMO+" set RODZAJ = rtrim(RODZAJ)");
			dao.executeUpdate("update "+ST_SUMO+" set OPIS = rtrim(OPIS)");
			// The shared user tables are trimmed only for the current year, matching the guards on
			// their retyping above.
			if (rokBiezacy) {
				dao.executeUpdate("update ST_USEL set USERNAME = rtrim(USERNAME)");
				dao.executeUpdate("update ST_USEL set UPR = rtrim(UPR)");
				dao.executeUpdate("update ST_UPR set LOGIN = rtrim(LOGIN)");
				dao.executeUpdate("update ST_UPR set FUNKCJA = rtrim(FUNKCJA)");
			}
			break;
		// Trims the same columns as the MSSQL branch, using PostgreSQL trim, which also removes
		// leading spaces.
		case POSTGRESQL:
			dao.executeUpdate("update "+ST_DSPI+" set KST = trim(KST)");
			dao.executeUpdate("update "+ST_DSPI+" set NR_INWEN = trim(NR_INWEN)");
			dao.executeUpdate("update "+ST_DSPI+" set NAZWA = trim(NAZWA)");
			dao.executeUpdate("update "+ST_DSPI+" set RODZAJ = trim(RODZAJ)");
			dao.executeUpdate("update "+ST_DSPI+" set SPOSOB = trim(SPOSOB)");
			dao.executeUpdate("update "+ST_DSPI+" set NUMER = trim(NUMER)");
			dao.executeUpdate("update "+ST_DSPI+" set CIAG100 = trim(CIAG100)");
			dao.executeUpdate("update "+ST_DSPI+" set TERMINAL = trim(TERMINAL)");
			
			dao.executeUpdate("update "+ST_KDOK+" set NAZWA = trim(NAZWA)");
			
			dao.executeUpdate("update "+ST_DSTW+" set NR_INWEN = trim(NR_INWEN)");
			dao.executeUpdate("update "+ST_DSTW+" set NR_SORT = trim(NR_SORT)");
			dao.executeUpdate("update "+ST_DSTW+" set NR_FABRY = trim(NR_FABRY)");
			dao.executeUpdate("update "+ST_DSTW+" set DOKUMENT = trim(DOKUMENT)");
			dao.executeUpdate("update "+ST_DSTW+" set DZIALKA = trim(DZIALKA)");
			dao.executeUpdate("update "+ST_DSTW+" set KS_WIECZ = trim(KS_WIECZ)");
			dao.executeUpdate("update "+ST_DSTW+" set POZ_PLAN = trim(POZ_PLAN)");
			dao.executeUpdate("update "+ST_DSTW+" set NAZWA = trim(NAZWA)");
			dao.executeUpdate("update "+ST_DSTW+" set KONTO_WP = trim(KONTO_WP)");
			dao.executeUpdate("update "+ST_DSTW+" set KONTO_UM = trim(KONTO_UM)");
			dao.executeUpdate("update "+ST_DSTW+" set RODZAJ = trim(RODZAJ)");
			
			dao.executeUpdate("update "+ST_KARK+" set NAZWA = trim(NAZWA)");
			dao.executeUpdate("update "+ST_KARK+" set NR_INWENT = trim(NR_INWENT)");
			dao.executeUpdate("update "+ST_KARK+" set UWAGI = trim(UWAGI)");
			
			dao.executeUpdate("update "+ST_KDOK+" set DOKUMENT = trim(DOKUMENT)");
			dao.executeUpdate("update "+ST_KDOK+" set DZIALKA = trim(DZIALKA)");
			dao.executeUpdate("update "+ST_KDOK+" set KS_WIECZ = trim(KS_WIECZ)");
			dao.executeUpdate("update "+ST_KDOK+" set POZ_PLAN = trim(POZ_PLAN)");
			dao.executeUpdate("update "+ST_KDOK+" set NAZWA = trim(NAZWA)");
			dao.executeUpdate("update "+ST_KDOK+" set NR_INWEN = trim(NR_INWEN)");
			dao.executeUpdate("update "+ST_KDOK+" set NR_DOK_CZ = NR_AKT");
			dao.executeUpdate("update "+ST_KDOK+" set NR_DOK = trim(NR_DOK)");
			dao.executeUpdate("update "+ST_KDOK+" set NR_FABRY = trim(NR_FABRY)");
			dao.executeUpdate("update "+ST_KDOK+" set RODZAJ = trim(RODZAJ)");
			dao.executeUpdate("update "+ST_KDOK+" set WNIOSEK_L = trim(WNIOSEK_L)");
			dao.executeUpdate("update "+ST_KDOK+" set SPOSOB_L = trim(SPOSOB_L)");
			dao.executeUpdate("update "+ST_KDOK+" set PRZYCZ_L = trim(PRZYCZ_L)");
			
			dao.executeUpdate("update "+ST_KOPE+" set OPIS = trim(OPIS)");
			
			dao.executeUpdate("update "+ST_SYS+" set NAZWA = trim(NAZWA)");
			dao.executeUpdate("update "+ST_SYS+" set WARTOSC = trim(WARTOSC)");
			dao.executeUpdate("update "+ST_SYS+" set KONTROLA = trim(KONTROLA)");
			
			dao.executeUpdate("update "+ST_SKST+" set ZNACZENIE = trim(ZNACZENIE)");
			dao.executeUpdate("update "+ST_SKST+" set OPIS = trim(OPIS)");
			dao.executeUpdate("update "+ST_SKST+" set RODZAJ = trim(RODZAJ)");
			dao.executeUpdate("update "+ST_SKST+" set USTAWA = trim(USTAWA)");
			
			dao.executeUpdate("update "+ST_SPOZ+" set OPIS = trim(OPIS)");
			dao.executeUpdate("update "+ST_SPOZ+" set OPIS_WYD = trim(OPIS_WYD)");
			dao.executeUpdate("update "+ST_SPOZ+" set SYMBOL = trim(SYMBOL)");
			dao.executeUpdate("update "+ST_SPOZ+" set KOD = trim(KOD)");
			
			dao.executeUpdate("update "+ST_SPZS+" set OPIS = trim(OPIS)");
			dao.executeUpdate("update "+ST_SPZS+" set OPIS_2 = trim(OPIS_2)");
			dao.executeUpdate("update "+ST_SPZS+" set OPIS_3 = trim(OPIS_3)");
			dao.executeUpdate("update "+ST_SPZS+" set SYMBOL = trim(SYMBOL)");
			
			dao.executeUpdate("update "+ST_SUMO+" set RODZAJ = trim(RODZAJ)");
			dao.executeUpdate("update "+ST_SUMO+" set OPIS = trim(OPIS)");
			if (rokBiezacy) {
				dao.executeUpdate("update ST_USEL set USERNAME = trim(USERNAME)");
				dao.executeUpdate("update ST_USEL set UPR = trim(UPR)");
				dao.executeUpdate("update ST_UPR set LOGIN = trim(LOGIN)");
				dao.executeUpdate("update ST_UPR set FUNKCJA = trim(FUNKCJA)");
			}
			break;
		}

		
		/*** dodaj tabele wydruk, wydruk_format ***/
		switch (server) {
		// Creates the print-definition tables. On SQL Server, NR_AKT is an identity column that
		// the database fills. On PostgreSQL it is a plain bigint with no default, so whatever
		// inserts into it has to supply the key.
		case MSSQL:
			dao.executeUpdate("create table " + ST_WYDR + " (NR_AKT numeric(19,0) identity not null, KLUCZ nvarchar(255) null, OPIS nvarchar(255) null, primary key (NR_AKT))");
			// ST_WYSZ holds one row per template, with WYDRUK_ID and WYDRUK_POZ as plain columns
			// and no foreign key declared. Flags are tinyint on SQL Server and boolean on
			// PostgreSQL.
			dao.executeUpdate("create table " + ST_WYSZ + " (NR_AKT numeric(19,0) identity not null, DATAMOD datetime null, ENABLED tinyint null, DOMYSLNY tinyint null, RADIX tinyint null, PLIK nvarchar(255) null, TYPPLIKU nvarchar(255) null, GENERATOR int null, OPIS nvarchar(255) null, X int null, Y int null, WYDRUK_ID numeric(19,0) null, WYDRUK_POZ int null, primary key (NR_AKT))");
			break;
		case POSTGRESQL:
			dao.executeUpdate("create table " + ST_WYDR + " (NR_AKT bigint not null, KLUCZ character varying(255), OPIS character varying(255), primary key (NR_AKT))");
			dao.executeUpdate("create table " + ST_WYSZ + " (NR_AKT bigint not null, DATAMOD timestamp, ENABLED boolean, DOMYSLNY boolean, RADIX boolean, PLIK character varying(255), TYPPLIKU character varying(255), GENERATOR int4, OPIS character varying(255), X int4, Y int4, WYDRUK_ID bigint, WYDRUK_POZ int4, primary key (NR_AKT))");
			break;
		}
		
		/* DZIAŁY */
		addWydruk("tabam_dzi", "Tabela amortyzacyjna działami", ST_WYDR, server, dao);
		// Each report is registered with addWydruk under a key, and each of its templates with
		// addWydrSzRtf under the same key, a position, a file name, a label and two Boolean flags.
		// In every group, position 0 passes TRUE, TRUE and later positions pass TRUE, FALSE. Both
		// ST_WYDR and ST_WYSZ are passed so the helper can reach both tables.
		addWydrSzRtf("tabam_dzi", 0, "tabam_dzi_inwent.rtf", "Wartości inwentarzowe i umorzenia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("tabam_dzi", 1, "tabam_dzi_mies.rtf", "Wartości miesięcznego umorzenia", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);

		/* GRUPY */
		addWydruk("tabam_grp", "Tabela amortyzacyjna grupami", ST_WYDR, server, dao);
		// Follows the same two-template layout as the department group: position 0 is the
		// inventory-value file and position 1 is the monthly one, with only position 0 carrying
		// the second flag as TRUE.
		addWydrSzRtf("tabam_grp", 0, "tabam_grp_inwent.rtf", "Wartości inwentarzowe i umorzenia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("tabam_grp", 1, "tabam_grp_mies.rtf", "Wartości miesięcznego umorzenia", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
	
		/* KATEGORIE */
		addWydruk("tabam_kat", "Tabela amortyzacyjna kategoriami", ST_WYDR, server, dao);
		addWydrSzRtf("tabam_kat", 0, "tabam_kat_inwent.rtf", "Wartości inwentarzowe i umorzenia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("tabam_kat", 1, "tabam_kat_mies.rtf", "Wartości miesięcznego umorzenia", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
	
		/* NUMERY */
		addWydruk("tabam_num", "Tabela amortyzacyjna numerami", ST_WYDR, server, dao);
		addWydrSzRtf("tabam_num", 0, "tabam_num_inwent.rtf", "Wartości inwentarzowe i umorzenia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("tabam_num", 1, "tabam_num_mies.rtf", "Wartości miesięcznego umorzenia", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);

		/* PODGRUPY */
		addWydruk("tabam_pgr", "Tabela amortyzacyjna podgrupami", ST_WYDR, server, dao);
		addWydrSzRtf("tabam_pgr", 0, "tabam_pgr_inwent.rtf", "Wartości inwentarzowe i umorzenia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("tabam_pgr", 1, "tabam_pgr_mies.rtf", "Wartości miesięcznego umorzenia", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
	
		/* RODZAJE */
		addWydruk("tabam_rod", "Tabela amortyzacyjna rodzajami", ST_WYDR, server, dao);
		addWydrSzRtf("tabam_rod", 0, "tabam_rod_inwent.rtf", "Wartości inwentarzowe i umorzenia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("tabam_rod", 1, "tabam_rod_mies.rtf", "Wartości miesięcznego umorzenia", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
	
		/* DZIALY */
		addWydruk("planam_dzi", "Plan amortyzacji działami", ST_WYDR, server, dao);
		// Each plan-of-depreciation report has exactly one template, at position 0 with both flags
		// TRUE.
		addWydrSzRtf("planam_dzi", 0, "planam_dzi.rtf", "Plan amortyzacji", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		
		/* GRUPY */
		addWydruk("planam_grp", "Plan amortyzacji grupami", ST_WYDR, server, dao);
		addWydrSzRtf("planam_grp", 0, "planam_grp.rtf", "Plan amortyzacji", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		
		/* KATEGORIE */
		addWydruk("planam_kat", "Plan amortyzacji kategoriami", ST_WYDR, server, dao);
		addWydrSzRtf("planam_kat", 0, "planam_kat.rtf", "Plan amortyzacji", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);

		/* NUMERY */
		addWydruk("planam_num", "Plan amortyzacji numerami", ST_WYDR, server, dao);
		addWydrSzRtf("planam_num", 0, "planam_num.rtf", "Plan amortyzacji", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		
		/* PODGRUPY */
		addWydruk("planam_pgr", "Plan amortyzacji podgrupami", ST_WYDR, server, dao);
		addWydrSzRtf("planam_pgr", 0, "planam_pgr.rtf", "Plan amortyzacji", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);

		/* RODZAJE */
		addWydruk("planam_rod", "Plan amortyzacji rodzajami", ST_WYDR, server, dao);
		addWydrSzRtf("planam_rod", 0, "planam_rod.rtf", "Plan amortyzacji", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);

		/* DZIALY */
		addWydruk("zest_ilo_dzi", "Zestawienie ilościowe działami", ST_WYDR, server, dao);
		// The quantity statements also have one template each at position 0. Their key and file
		// name follow the pattern zest_ilo_<grouping>.
		addWydrSzRtf("zest_ilo_dzi", 0, "zest_ilo_dzi.rtf", "Zestawienie ilościowe", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
	
		/* GRUPY */
		addWydruk("zest_ilo_grp", "Zestawienie ilościowe grupami", ST_WYDR, server, dao);
		addWydrSzRtf("zest_ilo_grp", 0, "zest_ilo_grp.rtf", "Zestawienie ilościowe", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);

		/* KATEGORIE */
		addWydruk("zest_ilo_kat", "Zestawienie ilościowe kategoriami", ST_WYDR, server, dao);
		addWydrSzRtf("zest_ilo_kat", 0, "zest_ilo_kat.rtf", "Zestawienie ilościowe", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);

		/* NUMERY */
		addWydruk("zest_ilo_num", "Zestawienie ilościowe numerami", ST_WYDR, server, dao);
		addWydrSzRtf("zest_ilo_num", 0, "zest_ilo_num.rtf", "Zestawienie ilościowe", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);

		/* PODGRUPY */
		addWydruk("zest_ilo_pgr", "Zestawienie ilościowe podgrupami", ST_WYDR, server, dao);
		addWydrSzRtf("zest_ilo_pgr", 0, "zest_ilo_pgr.rtf", "Zestawienie ilościowe", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);

		/* RODZAJE */
		addWydruk("zest_ilo_rod", "Zestawienie ilościowe rodzajami", ST_WYDR, server, dao);
		addWydrSzRtf("zest_ilo_rod", 0, "zest_ilo_rod.rtf", "Zestawienie ilościowe", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
	
		/* DZIALY */
		addWydruk("zest_przy_dzi", "Zestawienie wg sposobu przyjęcia działami", ST_WYDR, server, dao);
		
		/* GRUPY */
		addWydruk("zest_przy_grp", "Zestawienie wg sposobu przyjęcia grupami", ST_WYDR, server, dao);
		// zest_przy_dzi, registered just above, gets no template rows. Here, position 1 adds a
		// second layout (the "2w" file) with the second flag FALSE.
		addWydrSzRtf("zest_przy_grp", 0, "zest_przy_grp.rtf", "Zestawienie wg sposobu przyjęcia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("zest_przy_grp", 1, "zest_przy_2w_grp.rtf", "Zestawienie wg sposobu przyjęcia (2)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);

		/* KATEGORIE */
		addWydruk("zest_przy_kat", "Zestawienie wg sposobu przyjęcia kategoriami", ST_WYDR, server, dao);
	
		/* NUMERY */
		addWydruk("zest_przy_num", "Zestawienie wg sposobu przyjęcia numerami", ST_WYDR, server, dao);
		addWydrSzRtf("zest_przy_num", 0, "zest_przy_num.rtf", "Zestawienie wg sposobu przyjęcia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("zest_przy_num", 1, "zest_przy_2w_num.rtf", "Zestawienie wg sposobu przyjęcia (2)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
		// Positions 2 and 3 add document variants only for the numbers grouping. Other groupings
		// stop at position 1.
		addWydrSzRtf("zest_przy_num", 2, "zest_przy_num_dokum.rtf", "Zestawienie wg sposobu przyjęcia - dokument", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("zest_przy_num", 3, "zest_przy_2w_num_dokum.rtf", "Zestawienie wg sposobu przyjęcia - dokument (2)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);

		/* PODGRUPY */
		addWydruk("zest_przy_pgr", "Zestawienie wg sposobu przyjęcia podgrupami", ST_WYDR, server, dao);
		addWydrSzRtf("zest_przy_pgr", 0, "zest_przy_pgr.rtf", "Zestawienie wg sposobu przyjęcia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("zest_przy_pgr", 1, "zest_przy_2w_pgr.rtf", "Zestawienie wg sposobu przyjęcia (2)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);

		/* RODZAJE */
		addWydruk("zest_przy_rod", "Zestawienie wg sposobu przyjęcia rodzajami", ST_WYDR, server, dao);
		addWydrSzRtf("zest_przy_rod", 0, "zest_przy_rod.rtf", "Zestawienie wg sposobu przyjęcia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("zest_przy_rod", 1, "zest_przy_2w_rod.rtf", "Zestawienie wg sposobu przyjęcia (2)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
		
		/* DZIALY */
		addWydruk("zest_zby_dzi", "Zestawienie wg sposobu zbycia działami", ST_WYDR, server, dao);
		
		/* GRUPY */
		addWydruk("zest_zby_grp", "Zestawienie wg sposobu zbycia grupami", ST_WYDR, server, dao);
		// zest_zby_dzi and zest_zby_kat are registered without templates, while the group, number,
		// subgroup and kind groupings each get at least one.
		addWydrSzRtf("zest_zby_grp", 0, "zest_zby_grp.rtf", "Zestawienie wg sposobu zbycia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		
		/* KATEGORIE */
		addWydruk("zest_zby_kat", "Zestawienie wg sposobu zbycia kategoriami", ST_WYDR, server, dao);
		
		/* NUMERY */
		addWydruk("zest_zby_num", "Zestawienie wg sposobu zbycia numerami", ST_WYDR, server, dao);
		addWydrSzRtf("zest_zby_num", 0, "zest_zby_num.rtf", "Zestawienie wg sposobu zbycia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("zest_zby_num", 1, "zest_zby_num_dokum.rtf", "Zestawienie wg sposobu zbycia - dokument", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
	
		/* PODGRUPY */
		addWydruk("zest_zby_pgr", "Zestawienie wg sposobu zbycia podgrupami", ST_WYDR, server, dao);
		addWydrSzRtf("zest_zby_pgr", 0, "zest_zby_pgr.rtf", "Zestawienie wg sposobu zbycia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);

		/* RODZAJE */
		addWydruk("zest_zby_rod", "Zestawienie wg sposobu zbycia rodzajami", ST_WYDR, server, dao);
		addWydrSzRtf("zest_zby_rod", 0, "zest_zby_rod.rtf", "Zestawienie wg sposobu zbycia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
	
		/* DZIALY */
		addWydruk("zest_odd_dzi", "Zestawienie wg sposobu oddalenia działami", ST_WYDR, server, dao);
		
		/* GRUPY */
		addWydruk("zest_odd_grp", "Zestawienie wg sposobu oddalenia grupami", ST_WYDR, server, dao);
		// The same pattern holds for the zest_odd reports: the department and category reports
		// have no template rows.
		addWydrSzRtf("zest_odd_grp", 0, "zest_odd_grp.rtf", "Zestawienie wg sposobu oddalenia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		
		/* KATEGORIE */
		addWydruk("zest_odd_kat", "Zestawienie wg sposobu oddalenia kategoriami", ST_WYDR, server, dao);
		
		/* NUMERY */
		addWydruk("zest_odd_num", "Zestawienie wg sposobu oddalenia numerami", ST_WYDR, server, dao);
		addWydrSzRtf("zest_odd_num", 0, "zest_odd_num.rtf", "Zestawienie wg sposobu oddalenia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("zest_odd_num", 1, "zest_odd_num_dokum.rtf", "Zestawienie wg sposobu oddalenia - dokument", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
		
		/* PODGRUPY */
		addWydruk("zest_odd_pgr", "Zestawienie wg sposobu oddalenia podgrupami", ST_WYDR, server, dao);
		addWydrSzRtf("zest_odd_pgr", 0, "zest_odd_pgr.rtf", "Zestawienie wg sposobu oddalenia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		
		/* RODZAJE */
		addWydruk("zest_odd_rod", "Zestawienie wg sposobu oddalenia rodzajami", ST_WYDR, server, dao);
		addWydrSzRtf("zest_odd_rod", 0, "zest_odd_rod.rtf", "Zestawienie wg sposobu oddalenia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
	
		/* DZIALY */
		addWydruk("zest_rum_dzi", "Zestawienie wg rodzaju umorzenia działami", ST_WYDR, server, dao);
		// zest_rum is registered only for departments, categories and numbers, each with a single
		// template at position 0.
		addWydrSzRtf("zest_rum_dzi", 0, "zest_rum_dzi.rtf", "Zestawienie wg rodzaju umorzenia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		
		/* KATEGORIE */
		addWydruk("zest_rum_kat", "Zestawienie wg rodzaju umorzenia kategoriami", ST_WYDR, server, dao);
		addWydrSzRtf("zest_rum_kat", 0, "zest_rum_kat.rtf", "Zestawienie wg rodzaju umorzenia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		
		/* NUMERY */
		addWydruk("zest_rum_num", "Zestawienie wg rodzaju umorzenia numerami", ST_WYDR, server, dao);
		addWydrSzRtf("zest_rum_num", 0, "zest_rum_num.rtf", "Zestawienie wg rodzaju umorzenia", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
	
		// zest_przem has two templates. Position 0 is an RTF file, and position 1 goes through
		// addWydrSz with an explicit "text/csv" type instead of the RTF helper.
		addWydruk("zest_przem", "Zestawienie składników przemieszczonych", ST_WYDR, server, dao);
		addWydrSzRtf("zest_przem", 0, "zest_przem.rtf", "Zestawienie składników przemieszczonych", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSz("zest_przem", 1, "zest_przem.csv", "Zestawienie składników przemieszczonych", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao, "text/csv");
	
		addWydruk("statystyka", "Statystyka gminy", ST_WYDR, server, dao);
		addWydrSzRtf("statystyka", 0, "statystyka_gminy.rtf", "Statystyka gminy", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("wyp_miejsc", "Wyposażenie miejsc", ST_WYDR, server, dao);
		addWydrSzRtf("wyp_miejsc", 0, "wyp_miejsc.rtf", "Wyposażenie miejsc", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("wyp_miejsc", 1, "wyp_miejsc_wart.rtf", "Wyposażenie miejsc (wartość)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("wyp_pracow", "Wyposażenie pracowników", ST_WYDR, server, dao);
		addWydrSzRtf("wyp_pracow", 0, "wyp_pracow.rtf", "Wyposażenie pracowników", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("wyp_pracow", 1, "wyp_pracow_wart.rtf", "Wyposażenie pracowników (wartość)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("dane", "Karty środków trwałych", ST_WYDR, server, dao);
		addWydrSzRtf("dane", 0, "dane_karty.rtf", "Dane karty", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		// The card-data report uses positions 0, 1, 3 and 4. Position 2 is not assigned here.
		addWydrSzRtf("dane", 1, "etykieta_cbid_arkusz_5x50x30mm.rtf", "Etykieta (arkusz 5x50x30mm)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("dane", 3, "etykieta_cbid_tasma_40x20mm.rtf", "Etykieta (taśma)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("dane", 4, "etykieta.rtf", "Etykieta", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("dok_lt", "Dokumenty likwidacji środków trwałych (LT)", ST_WYDR, server, dao);
		addWydrSzRtf("dok_lt", 0, "LT.rtf", "Likwidacja", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("dok_nt", "Dokumenty oddania do naprawy środków trwałych (NT)", ST_WYDR, server, dao);
		addWydrSzRtf("dok_nt", 0, "NT.rtf", "Oddanie do naprawy", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("dok_pt", "Dokumenty przekazań środków trwałych (PT)", ST_WYDR, server, dao);
		addWydrSzRtf("dok_pt", 0, "PT.rtf", "Przekazanie", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("dok_pt", 1, "PT_w2.rtf", "Przekazanie (w2)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("dok_ot", "Dokumenty przyjęć środków trwałych (OT)", ST_WYDR, server, dao);
		addWydrSzRtf("dok_ot", 0, "OT.rtf", "Przyjęcie", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("dok_st", "Dokumenty sprzedaży środków trwałych (ST)", ST_WYDR, server, dao);
		addWydrSzRtf("dok_st", 0, "ST.rtf", "Sprzedaż", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("dok_st", 1, "ST_w2.rtf", "Sprzedaż (w2)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("dok_ut", "Dokumenty użyczeń środków trwałych (UT)", ST_WYDR, server, dao);
		addWydrSzRtf("dok_ut", 0, "UT.rtf", "Użyczenie", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("dok_bt", "Dokumenty użyczeń z zewnątrz środków trwałych (BT)", ST_WYDR, server, dao);
		addWydrSzRtf("dok_bt", 0, "BT.rtf", "Użyczenie z zewnątrz (pozabilansowe)", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("dok_wt", "Dokumenty wydań środków trwałych (WT)", ST_WYDR, server, dao);
		addWydrSzRtf("dok_wt", 0, "WT.rtf", "Wydanie", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("dok_mn", "Dokumenty zmian miejsc użytkow. przedmiotów nietrwałych (MN)", ST_WYDR, server, dao);
		addWydrSzRtf("dok_mn", 0, "MN.rtf", "Zmiana", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("dok_mt", "Dokumenty zmian miejsc użytkow. środków trwałych (MT)", ST_WYDR, server, dao);
		addWydrSzRtf("dok_mt", 0, "MT.rtf", "Zmiana", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("dok_mo", "Dokumenty zmiany osób odpowiedzialnych (MO)", ST_WYDR, server, dao);
		addWydrSzRtf("dok_mo", 0, "MO.rtf", "Zmiana", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("operacje", "Operacje", ST_WYDR, server, dao);
		addWydrSzRtf("operacje", 0, "wyk_op.rtf", "Operacje wykonane na wyposażeniu", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("operacje", 1, "wyk_op_opis.rtf", "Operacje wykonane na wyposażeniu (opis)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("operacje", 2, "wyk_op_zm.rtf", "Operacje wykonane na wyposażeniu (opis, zmiana)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("planod_lata", "Planowane odpisy latami", ST_WYDR, server, dao);
		addWydrSzRtf("planod_lata", 0, "planod_lata.rtf", "Planowane odpisy latami", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("planod_mies", "Planowane odpisy miesiącami", ST_WYDR, server, dao);
		addWydrSzRtf("planod_mies", 0, "planod_mies.rtf", "Planowane odpisy miesiącami", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("zest_st", "Zestawienie środków trwałych", ST_WYDR, server, dao);
		addWydrSzRtf("zest_st", 0, "zest_st.rtf", "Zestawienie środków trwałych", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("zest_st", 1, "zest_st_muz.rtf", "Zestawienie środków trwałych (M)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("zest_st", 2, "zest_st_wart.rtf", "Zestawienie środków trwałych (W)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("zest_st", 3, "zest_st_wartil.rtf", "Zestawienie środków trwałych (WI)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("zest_st", 4, "zest_st_wart_muz.rtf", "Zestawienie środków trwałych (WM)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
		// Positions 0 to 7 of zest_st each point to a different RTF variant. Only position 0 has
		// the second flag TRUE.
		addWydrSzRtf("zest_st", 5, "zest_st_wmfc.rtf", "Zestawienie środków trwałych (WMFC)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("zest_st", 6, "zest_st_wmfrc.rtf", "Zestawienie środków trwałych (WMFRC)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("zest_st", 7, "zest_st_wmo.rtf", "Zestawienie środków trwałych (WMO)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("zest_st_uzycz", "Środki trwałe będące w użyczeniu", ST_WYDR, server, dao);
		addWydrSzRtf("zest_st_uzycz", 0, "zest_st_uzycz.rtf", "Środki trwałe będące w użyczeniu", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("zest_st_uzycz", 1, "zest_st_uzycz_p.rtf", "Środki trwałe będące w użyczeniu (P)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("zest_st_napr", "Środki trwałe będące w naprawie", ST_WYDR, server, dao);
		addWydrSzRtf("zest_st_napr", 0, "zest_st_napr.rtf", "Środki trwałe będące w naprawie", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("zest_st_napr", 1, "zest_st_napr_p.rtf", "Środki trwałe będące w naprawie (P)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("zest_pozabilans", "Zestawienie środków w ewidencji pozabilansowej", ST_WYDR, server, dao);
		addWydrSzRtf("zest_pozabilans", 0, "zest_pozabilans.rtf", "Zestawienie środków w ewidencji pozabilansowej", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
	
		addWydruk("ark_spis", "Arkusze spisu z natury", ST_WYDR, server, dao);
		addWydrSzRtf("ark_spis", 0, "ark_spis.rtf", "Arkusze spisu z natury", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		// ark_spis registers seven templates, at positions 0 to 6. As in the other groups, only
		// the first has the second flag TRUE.
		addWydrSzRtf("ark_spis", 1, "ark_spisa.rtf", "Arkusze spisu z natury (A)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("ark_spis", 2, "ark_spis_cz.rtf", "Arkusze spisu z natury (CZ)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("ark_spis", 3, "ark_spis_2.rtf", "Arkusze spisu z natury (2)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("ark_spis", 4, "ark_spis_2a.rtf", "Arkusze spisu z natury (2A)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("ark_spis", 5, "ark_spis_2_cz.rtf", "Arkusze spisu z natury (2CZ)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("ark_spis", 6, "ark_spis_2a_przen.rtf", "Arkusze spisu z natury (2A PRZEN.)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);

		addWydruk("zest_rozn", "Zestawienie różnic inwentaryzacyjnych", ST_WYDR, server, dao);
		addWydrSzRtf("zest_rozn", 0, "zest_rozn.rtf", "Zestawienie różnic", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		addWydrSzRtf("zest_rozn", 1, "zest_rozn_miejsca.rtf", "Zestawienie różnic (miejsca)", Boolean.TRUE, Boolean.FALSE, ST_WYDR, ST_WYSZ, server, dao);
	
		// The archive report is the last print definition and has a single template at position 0.
		addWydruk("wyk_arch", "Archiwum", ST_WYDR, server, dao);
		addWydrSzRtf("wyk_arch", 0, "wyk_arch.rtf", "Archiwum", Boolean.TRUE, Boolean.TRUE, ST_WYDR, ST_WYSZ, server, dao);
		
		// Creates the four per-user tables under the names resolved for this year.
		createTabeleUzytkownika(server, dao, ST_USKR, ST_USZU, ST_UTAB, ST_UZYT);

		// Adds three settings to ST_SYS. KATALOGWYMIANY is given a null value, and the two
		// counting switches are given "1".
		addStaSys("KATALOGWYMIANY", null, ST_SYS, dao);
		addStaSys("ZLICZANIE", "1", ST_SYS, dao);
		addStaSys("ZLICZANIEPOZYCJIWYKAZOW", "1", ST_SYS, dao);

		// dodanie kolumn ZRODLODANYCH i STEMPELMOD, zmiana nazw kolumn stempli i dat
		for (String tabela : new String[]{ST_DSPI,ST_DSTW,ST_KARK,ST_KDOK,ST_KOPE,ST_SKST,ST_SPOZ,ST_SPZS,ST_SUMO}) {
			// For each of the nine tables, two text columns are added and three columns renamed.
			// STEMPELWPR is then retyped by its new name, so the rename from STEMPEL has to happen
			// before the switch below.
			addColumnString(tabela, "ZRODLODANYCH", server, dao);
			addColumnString(tabela, "STEMPELMOD", server, dao);
			renameColumn(tabela, "DATA_WPR", "WPROWREK", server, dao);
			renameColumn(tabela, "STEMPEL", "STEMPELWPR", server, dao);
			renameColumn(tabela, "DATA_MOD", "OSTAKTUAL", server, dao);
			
			switch (server) {
			case MSSQL:
				dao.executeUpdate("alter table " + tabela + " alter column STEMPELWPR nvarchar(255)");
				break;
			case POSTGRESQL:				
				dao.executeUpdate("alter table " + tabela + " alter column STEMPELWPR type character varying(255)");
				break;
			}
		}
		// Sets fixed symbols on ST_SPOZ rows chosen by NR_AKT. If no row has that NR_AKT, the
		// update changes nothing. SYMBOL was retyped to 10 characters above, which is enough for
		// each of these values.
		dao.executeUpdate("update "+ST_SPOZ+" set SYMBOL = 'MKW' where NR_AKT = 1");
		dao.executeUpdate("update "+ST_SPOZ+" set SYMBOL = 'MSZ' where NR_AKT = 2");
		dao.executeUpdate("update "+ST_SPOZ+" set SYMBOL = 'HEK' where NR_AKT = 3");
		dao.executeUpdate("update "+ST_SPOZ+" set SYMBOL = 'SZT' where NR_AKT = 4");
		dao.executeUpdate("update "+ST_SPOZ+" set SYMBOL = 'ZANO' where NR_AKT = 10");
		dao.executeUpdate("update "+ST_SPOZ+" set SYMBOL = 'ZAUZ' where NR_AKT = 11");
		dao.executeUpdate("update "+ST_SPOZ+" set SYMBOL = 'PRIN' where NR_AKT = 12");
		dao.executeUpdate("update "+ST_SPOZ+" set SYMBOL = 'PRNO' where NR_AKT = 13");
		dao.executeUpdate("update "+ST_SPOZ+" set SYMBOL = 'L' where NR_AKT = 18");
		dao.executeUpdate("update "+ST_SPOZ+" set SYMBOL = 'P' where NR_AKT = 19");
		dao.executeUpdate("update "+ST_SPOZ+" set SYMBOL = 'S' where NR_AKT = 20");
		
		/*** przeniesienie opisow dodatkowych z KDOS do DSTW.OPIS_DOD ***/
		addColumnLob(ST_DSTW,"OPIS_DOD",server,dao);
 
		// OPIS_DOD was added just above as a LOB column. This query reads the KDOS description
		// lines. Grouping by NR_AKTDSTW, OPIS and NUMER merges rows that are identical in all
		// three, and the ORDER BY keeps each owner's lines together in NUMER order.
		statement = dao.prepareQuery("select NR_AKTDSTW, OPIS from " + ST_KDOS + " group by NR_AKTDSTW, OPIS, NUMER order by NR_AKTDSTW, NUMER"); 
		result = statement.executeQuery();
		
		Map<Long,StringBuilder> mapKdos = new HashMap<Long,StringBuilder>();
		
		StringBuilder txtDos = new StringBuilder();
		
		try {
			while (result.next()) {
				Long nr_aktdstw = result.getLong(1);
				String opis = result.getString(2);
				// A new builder is created the first time an owner is seen. Later lines are
				// appended to txtDos, which is still that owner's builder only because the ORDER
				// BY keeps one owner's rows next to each other.
				if(mapKdos.get(nr_aktdstw)==null) {
					txtDos = new StringBuilder();
					mapKdos.put(nr_aktdstw, txtDos);
				}
				// trimToEmpty turns null into "" and removes the padding of each line before the
				// lines are joined with nothing between them.
				txtDos.append(StringUtils.trimToEmpty(opis));
			}
	
		} finally {
			DbDriverUtil.close(result);
		}
		DbDriverUtil.close(statement);
		
		for (Long nr_aktdstw : mapKdos.keySet()) {

			// Replaces the encoded control characters in the joined text. Example:
			// "Line&13;&10;two" becomes "Line" followed by CR and LF, then "two". After that, the
			// whole text is trimmed again.
			String opis_dod = StringUtils.trimToEmpty(mapKdos.get(nr_aktdstw).toString());
			opis_dod = opis_dod.replaceAll("&13;", "\r");
			opis_dod = opis_dod.replaceAll("&10;", "\n");
			opis_dod = opis_dod.replaceAll("&32;", " ");
			opis_dod = opis_dod.replaceAll("&09;", "\t");
			// Single quotes are doubled because the text is embedded in a quoted SQL literal
			// below. For example, O'K becomes O''K in the statement.
			opis_dod = StringUtils.trimToEmpty(opis_dod).replaceAll("'", "''");

			// An SQLException here is not caught. It stops the method before KDOS is dropped, so
			// the source data is kept.
			dao.executeUpdate("update " + ST_DSTW + " set OPIS_DOD ='" + opis_dod
					+ "' where NR_AKT = " + nr_aktdstw);
			
		}
		// KDOS is dropped only after every owner's text has been written to OPIS_DOD.
		dao.executeUpdate("drop table "+ST_KDOS);
		
		String opisy = null;
		
		// Builds the SQL expression that joins the six old description columns. On SQL Server,
		// each part is null-replaced and right-trimmed. On PostgreSQL, parts are only
		// null-replaced, so "abc  " followed by null gives "abc" on SQL Server but "abc  " on
		// PostgreSQL. For any other server, opisy stays null and the text "null" ends up in the
		// update.
		switch (server) {
		case MSSQL:
			opisy = "rtrim(isnull(OPIS_01,'')) + rtrim(isnull(OPIS_02,'')) + rtrim(isnull(OPIS_03,'')) + rtrim(isnull(OPIS_04,'')) + rtrim(isnull(OPIS_05,'')) + rtrim(isnull(OPIS_06,''))";
			break;
		case POSTGRESQL:
			opisy = "coalesce(OPIS_01,'') || coalesce(OPIS_02,'') || coalesce(OPIS_03,'') || coalesce(OPIS_04,'') || coalesce(OPIS_05,'') || coalesce(OPIS_06,'')";
			break;
		}
		
		// Adds OPIS as a LOB, copies the joined text into it and only then drops OPIS_01 to
		// OPIS_06. Reversing these steps would lose the data.
		addColumnLob(ST_DSTW,"OPIS",server,dao);
		
		dao.executeUpdate("update " + ST_DSTW + " set OPIS = " + opisy);
		
		dropColumn(ST_DSTW,"OPIS_01",dao);
		dropColumn(ST_DSTW,"OPIS_02",dao);
		dropColumn(ST_DSTW,"OPIS_03",dao);
		dropColumn(ST_DSTW,"OPIS_04",dao);
		dropColumn(ST_DSTW,"OPIS_05",dao);
		dropColumn(ST_DSTW,"OPIS_06",dao);
		
		// Uses the same expression for KDOK, whose six description columns are merged and dropped
		// in the same order as DSTW's.
		addColumnLob(ST_KDOK,"OPIS",server,dao);
		
		dao.executeUpdate("update " + ST_KDOK + " set OPIS = " + opisy);
		
		dropColumn(ST_KDOK,"OPIS_01",dao);
		dropColumn(ST_KDOK,"OPIS_02",dao);
		dropColumn(ST_KDOK,"OPIS_03",dao);
		dropColumn(ST_KDOK,"OPIS_04",dao);
		dropColumn(ST_KDOK,"OPIS_05",dao);
		dropColumn(ST_KDOK,"OPIS_06",dao);
		
		/*** Czasy rozpoczecia/zakonczenia ***/
		addColumnInt(ST_DSPI, "GODZ_ROZ2", server, dao);
		// GODZ_ROZ2 (added just above) and these three columns receive the split start and end
		// times before the old text columns are removed.
		addColumnInt(ST_DSPI, "MIN_ROZ", server, dao);
		addColumnInt(ST_DSPI, "GODZ_ZAK2", server, dao);
		addColumnInt(ST_DSPI, "MIN_ZAK", server, dao);
		
		// Reads the old "hours:minutes" text of every DSPI row and splits it into the new integer
		// columns.
		statement = dao.prepareQuery("select NR_AKT, GODZ_ROZ, GODZ_ZAK from " + ST_DSPI);
		ResultSet rDspi = statement.executeQuery();
		try {
			while (rDspi.next()) {
				long nr_akt = rDspi.getLong(1);
				// StringUtils.split returns null for a null input and drops empty parts. For
				// example, "08:30" gives ["08","30"], while "8:" gives ["8"] and is skipped by the
				// length check.
				String[] roz = StringUtils.split(rDspi.getString(2), ':');
				String[] zak = StringUtils.split(rDspi.getString(3), ':');
				String godz_roz = null, min_roz = null, godz_zak = null, min_zak = null;
				// A part is kept only if it contains digits and spaces only and is not blank. For
				// example, "08:xx" keeps hour 08 and leaves the minutes null.
				if (roz != null && roz.length == 2) {
					if (StringUtils.isNumericSpace(roz[0]) && StringUtils.isNotBlank(roz[0]))
						godz_roz = roz[0];
					if (StringUtils.isNumericSpace(roz[1]) && StringUtils.isNotBlank(roz[1]))
						min_roz = roz[1];
				}
				if (zak != null && zak.length == 2) {
					if (StringUtils.isNumericSpace(zak[0]) && StringUtils.isNotBlank(zak[0]))
						godz_zak = zak[0];
					if (StringUtils.isNumericSpace(zak[1]) && StringUtils.isNotBlank(zak[1]))
						min_zak = zak[1];
				}
				// Rows where all four values are missing are not updated and keep null in the new
				// columns. The kept parts are inlined as numbers and missing ones become the
				// literal null, as in GODZ_ROZ2 = 08, MIN_ROZ = null.
				if (godz_roz != null || min_roz != null || godz_zak != null || min_zak != null) {
					dao.executeUpdate(
							"update " + ST_DSPI + " set GODZ_ROZ2 = " + godz_roz + ", MIN_ROZ = "
									+ min_roz + ", GODZ_ZAK2 = " + godz_zak + ", MIN_ZAK = "
									+ min_zak + " where NR_AKT = " + nr_akt);
				}
			}
		} finally {
			DbDriverUtil.close(rDspi);
		}
		DbDriverUtil.close(statement);
		
		// The old text columns are dropped first so that the new ones can be renamed to GODZ_ROZ
		// and GODZ_ZAK without a name clash.
		dropColumn(ST_DSPI, "GODZ_ROZ", dao);
		dropColumn(ST_DSPI, "GODZ_ZAK", dao);
		renameColumn(ST_DSPI, "GODZ_ROZ2", "GODZ_ROZ", server, dao);
		renameColumn(ST_DSPI, "GODZ_ZAK2", "GODZ_ZAK", server, dao);
		// Everything up to the drop of ST_UPR applies only to the current year. For any other
		// year, the else branch only records rok as an ARCHIWUM value in ST_GLOB.
		if (rokBiezacy) {
			// Removes STEMPEL_WPR from the shared ST_LOG table, which is not year-specific.
			dropColumn("ST_LOG", "STEMPEL_WPR", dao);
			// When baseManagement is null, the permission transfer is skipped, but ST_UPR is still
			// dropped below.
			if (baseManagement != null) {
				Map<String, Set<String>> upr = new HashMap<>();
				// Groups the FUNKCJA values by LOGIN into role names with a "stw:" prefix. For
				// example, rows (user1,ADM) and (user1,RAP) give user1 the roles {stw:ADM,
				// stw:RAP}. A repeated pair adds nothing, because the roles are kept in a set.
				statement = dao.prepareQuery("select LOGIN,FUNKCJA from ST_UPR");
				ResultSet rUpr = statement.executeQuery();
				try {
					while (rUpr.next()) {
						String login = rUpr.getString(1), funkcja = rUpr.getString(2);
						// Rows where StrUtil.isEmpty rejects the login or the function are
						// ignored.
						if (!StrUtil.isEmpty(login) && !StrUtil.isEmpty(funkcja)) {
							Set<String> set = upr.get(login);
							if (set == null) {
								set = new HashSet<>();
								upr.put(login, set);
							}
							set.add("stw:" + funkcja);
						}
					}
				} finally {
					DbDriverUtil.close(rUpr);
				}
				DbDriverUtil.close(statement);
				if (upr.size() > 0) {
					// Each login is handled in its own try, so a failure for one user is logged
					// and the remaining users are still processed.
					for (String login : upr.keySet()) {
						try {
							Set<String> roles = upr.get(login);
							User u = baseManagement.getByLogin(login);
							// A login with no existing user gets a new one, whose password is set
							// to BaseManagement.md5 of the login, and which is saved before any
							// roles are added.
							if (u == null) {
								u = new User();
								u.setLogin(login);
								u.setUserPassword(BaseManagement.md5(login));
								baseManagement.saveUser(u);
							}
							Set<String> toSave = new HashSet<>();
							// Only roles the user does not already hold are saved, and nothing is
							// saved when all of them are present. saveRole is given an empty map
							// as its third argument.
							for (String r : roles) {
								if (!u.getRoles().contains(r))
									toSave.add(r);
							}
							if (toSave.size() > 0) {
								baseManagement.saveRole(u, toSave, new HashMap<>());
							}
						} catch (Exception e) {
							log.error("Błąd podczas zapisu uprawnień.", e);
						}
					}
				}
			}
			// ST_UPR is dropped after the transfer, whether or not any user was processed and even
			// if some of them failed.
			dao.executeUpdate("drop table ST_UPR");
			
			switch (server) {
			case MSSQL:
				// Existing LOG values are cut to 4000 characters before the column is narrowed to
				// nvarchar(4000), so that every stored value fits the new type.
				dao.executeUpdate("update ST_LOG set LOG=substring(LOG,1,4000)");
				dao.executeUpdate("alter table ST_LOG alter column LOG nvarchar(4000)");
				dao.executeUpdate("alter table ST_LOG alter column WERSJA_EXE nvarchar(50)");
				dao.executeUpdate("alter table ST_LOG alter column USER_LOGIN nvarchar(50)");
				break;
			}
		} else
			dao.executeUpdate("insert into ST_GLOB(NAZWA,WARTOSC) values ('ARCHIWUM','"+rok+"')");
	}

	/**
	 * Creates the four per-user tables under the given names. ST_UZYT holds one row per LOGIN,
	 * keyed by NR_AKT. The other three are keyed by NR_AKTUZYT together with TABELA, AKCJA or
	 * FORMATKA, so each user can have one row per table, action or form. No foreign key links them
	 * to ST_UZYT.
	 */
	public static void createTabeleUzytkownika(IAktualizacja.Server server, DataSourceDao dao, final String ST_USKR, final String ST_USZU, final String ST_UTAB, final String ST_UZYT)
			throws SQLException {
		switch (server) {
		case MSSQL:
			// On SQL Server, ST_UZYT.NR_AKT is an identity column, and the other tables store the
			// referring value in NR_AKTUZYT.
			dao.executeUpdate("create table " + ST_UZYT+" (NR_AKT numeric(19,0) identity not null,WPROWREK datetime null,STEMPELWPR nvarchar(255) null,ZRODLODANYCH nvarchar(255) null,OSTAKTUAL datetime null,STEMPELMOD nvarchar(255) null,LOGIN nvarchar(255) not null,primary key (NR_AKT))");
			dao.executeUpdate("create table " + ST_UTAB + "(NR_AKTUZYT numeric(19,0) not null,KOLUMNY nvarchar(1000) null,TABELA nvarchar(255) not null,primary key (NR_AKTUZYT, TABELA))");
			dao.executeUpdate("create table " + ST_USKR + " (NR_AKTUZYT numeric(19,0) not null,SKROT nvarchar(255) null,AKCJA nvarchar(255) not null,primary key (NR_AKTUZYT, AKCJA))");
			dao.executeUpdate("create table " + ST_USZU + " (NR_AKTUZYT numeric(19,0) not null,FILTR nvarchar(2000) null,FORMATKA nvarchar(255) not null,primary key (NR_AKTUZYT, FORMATKA))");
			break;
		case POSTGRESQL:
			// The PostgreSQL tables use bigint keys with no default, so NR_AKT of ST_UZYT has to
			// be supplied by whatever inserts the row.
			dao.executeUpdate("create table " + ST_UZYT+" (NR_AKT bigint not null,WPROWREK timestamp,STEMPELWPR character varying(255),ZRODLODANYCH character varying(255),OSTAKTUAL timestamp,STEMPELMOD character varying(255),LOGIN character varying(255) not null,primary key (NR_AKT))");
			dao.executeUpdate("create table " + ST_UTAB + " (NR_AKTUZYT bigint not null,KOLUMNY character varying(1000),TABELA character varying(255) not null,primary key (NR_AKTUZYT, TABELA))");
			dao.executeUpdate("create table " + ST_USKR + " (NR_AKTUZYT bigint not null,SKROT character varying(255),AKCJA character varying(255) not null,primary key (NR_AKTUZYT, AKCJA))");
			dao.executeUpdate("create table " + ST_USZU + " (NR_AKTUZYT bigint not null,FILTR character varying(2000),FORMATKA character varying(255) not null,primary key (NR_AKTUZYT, FORMATKA))");
			break;
		}
	}

}
