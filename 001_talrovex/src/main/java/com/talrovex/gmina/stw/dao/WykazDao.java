/*
 * Builds HQL queries over StDSTW records, their StKOPE operations and StKDOK documents for
 * listings, depreciation tables and statistics, runs each through the inherited findObj with an
 * error message, and returns the raw Object[] rows. Each method starts with its own params list
 * and StringBuilder and appends clauses in text order, passing params to helpers such as qStr, in,
 * sql_in_zbyte and addSqlWhere, so values must be added in the same order as the placeholders they
 * fill. Many listings narrow to a single document number when parametr is DOK_OT, and every method
 * taking a WykazSM adds the shared filters of addSqlWhere. Three of the statistics queries return
 * a Result that pairs the rows with a named column list, so callers can read each Object[] by
 * name.
 */
package com.talrovex.gmina.stw.dao;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.StDSTW;
import com.talrovex.share.stw.model.StKDOK;
import com.talrovex.share.stw.model.StKOPE;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.viewModel.wykaz.WykazSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazStatystykaSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazWyposazenieSM;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;

public class WykazDao extends StwDao {

	/**
	 * Returns one row per StKOPE operation dated on or before sm.getDzien() whose StDSTW has
	 * DATA_WUZ on or before that day. Rows are grouped by NR_AKTDSTW and, within a group, put
	 * newest DATA_OPE first, with the higher NR_AKT breaking ties, so the first row met for each
	 * NR_AKTDSTW carries its latest K_WP_2 and K_UM_2 as of the day.
	 */
	public List<Object[]> findWykazTabAmo1(WykazSM sm) throws ServiceException {
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT T2.NR_AKT AS NR_AKT,T2.NR_AKTDSTW AS NR_AKTDSTW,T2.DATA_OPE AS DATA_OPE,");
		sql.append(" T2.K_WP_2,T2.K_UM_2");
		sql.append(" FROM " + StKOPE.class.getName() + " T2");
		sql.append(" JOIN T2.NR_AKTDSTW T1");
		sql.append(" WHERE T1.DATA_WUZ<=" + qStr(params, sm.getDzien()));
		sql.append(" AND T2.DATA_OPE<=" + qStr(params, sm.getDzien()));
		// A null NR_AKTSP passes; only records whose NR_AKTSP key equals SPPR_UZYPB are dropped.
		sql.append(" AND (T1.NR_AKTSP IS NULL OR T1.NR_AKTSP.NR_AKT!= " + qStr(params, Define.Def.SPPR_UZYPB) + ")");

		// addSqlWhere adds the shared filters from sm.getSm(). It is called after the fixed
		// conditions and before ORDER BY, so its clauses stay inside WHERE and its params follow
		// the ones already added.
		addSqlWhere(sm.getSm(), sql, params);

		sql.append(" ORDER BY NR_AKTDSTW,DATA_OPE DESC,T2.NR_AKT DESC");

		return findObj(sql, params, "Błąd podczas pobierania danych tabeli amortyzacyjnej (1).");
	}

	/**
	 * Returns one row per StDSTW record, with the four operation amounts summed over operations up
	 * to sm.getDzien(), followed by the record's own columns.
	 */
	public List<Object[]> findWykazTabAmo2(WykazSM sm) throws ServiceException {
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT SUM(T2.K_WP_ZW)AS SUMK_WP_ZW,SUM(T2.K_WP_ZM)AS SUMK_WP_ZM,");
		sql.append("SUM(T2.K_UM_ZW)AS SUMK_UM_ZW,SUM(T2.K_UM_ZM)AS SUMK_UM_ZM,");
		sql.append("T1.DATA_WUZ,T1.DATA_ZBY,T1.K_UM,");
		sql.append("T1.K_UM_01,T1.K_UM_02,T1.K_UM_03,T1.K_UM_04,T1.K_UM_05,T1.K_UM_06,");
		sql.append("T1.K_UM_07,T1.K_UM_08,T1.K_UM_09,T1.K_UM_10,T1.K_UM_11,T1.K_UM_12,");
		sql.append("T1.K_UM_BO,T1.K_WP,T1.K_WP_BO,");
		sql.append("T1.NAZWA,T1.NR_AKT,T1.NR_AKTKA.NR_AKT,T1.NR_INWEN,T1.NR_SORT,");
		sql.append("T1.RODZAJ,T1.STAWKA_A,T1.STATUS_K.NR_AKT,T1.UMO_ILO,T1.STATUS_Z.NR_AKT,");
		sql.append("T1.NR_AKTDZ.NR_AKT,T1.NR_AKTOD.NR_AKT,T1.NR_AKTKS.NR_AKT,T1.NR_AKTPL.NR_AKT,T1.NR_AKTUZ.NR_AKT,");
		sql.append("T1.DOKUMENT");
		sql.append(" FROM " + StDSTW.class.getName() + " T1");
		// The date test sits in the WITH clause of the LEFT JOIN rather than in WHERE. A record
		// with no operations up to the day therefore still yields a row with null sums instead of
		// being filtered out.
		sql.append(" LEFT JOIN T1.OPERACJE T2 WITH T2.DATA_OPE<=" + qStr(params, sm.getDzien()));
		// With parametr DOK_OT the records are also joined to DOKUMENTY and limited to those with
		// a document whose NR_DOK equals getNr_Dok_OT(). The explicit ? and params.add put that
		// value after the two date params already added, matching the text order.
		if(Define.Parametr.DOK_OT.name().equals(sm.getParametr())) {
			sql.append(" LEFT JOIN T1.DOKUMENTY NR_OT");
			sql.append(" WHERE T1.DATA_WUZ<=" + qStr(params, sm.getDzien()));
			sql.append(" AND NR_OT.NR_DOK =?");
			params.add(sm.getSm().getNr_Dok_OT());
		} else {
			sql.append(" WHERE T1.DATA_WUZ<=" + qStr(params, sm.getDzien()));
		}
		sql.append(" AND (T1.NR_AKTSP IS NULL OR T1.NR_AKTSP.NR_AKT!= " + qStr(params, Define.Def.SPPR_UZYPB) + ")");

		addSqlWhere(sm.getSm(), sql, params);

		// Every non-aggregated column of the SELECT is repeated here. A column added to the select
		// list must also be added to this GROUP BY, or the query becomes invalid.
		sql.append(" GROUP BY T1.DATA_WUZ,T1.DATA_ZBY,T1.K_UM,");
		sql.append("T1.K_UM_01,T1.K_UM_02,T1.K_UM_03,T1.K_UM_04,T1.K_UM_05,T1.K_UM_06,");
		sql.append("T1.K_UM_07,T1.K_UM_08,T1.K_UM_09,T1.K_UM_10,T1.K_UM_11,T1.K_UM_12,");
		sql.append("T1.K_UM_BO,T1.K_WP,T1.K_WP_BO,");
		sql.append("T1.NAZWA,T1.NR_AKT,T1.NR_AKTKA.NR_AKT,T1.NR_INWEN,T1.NR_SORT,");
		sql.append("T1.RODZAJ,T1.STAWKA_A,T1.STATUS_K.NR_AKT,T1.UMO_ILO,T1.STATUS_Z.NR_AKT,");
		sql.append("T1.NR_AKTDZ.NR_AKT,T1.NR_AKTOD.NR_AKT,T1.NR_AKTKS.NR_AKT,T1.NR_AKTPL.NR_AKT,T1.NR_AKTUZ.NR_AKT,");
		sql.append("T1.DOKUMENT");

		return findObj(sql, params, "Błąd podczas pobierania danych tabeli amortyzacyjnej (2).");
	}

	/**
	 * Returns StDSTW records for the depreciation plan together with the date of their latest
	 * operation. That date is a MAX over all operations with no day limit, and through the LEFT
	 * JOIN it is null when a record has none.
	 */
	public List<Object[]> findWykazPlanAmo(WykazSM sm) throws ServiceException {
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT T1.NR_AKT,T1.NR_INWEN,T1.NR_SORT,T1.NAZWA,T1.K_WP,T1.K_UM,T1.STATUS_U.NR_AKT,");
		sql.append("T1.STAWKA_A,T1.WSPOLC_A,T1.DATA_WUZ,T1.DATA_WLA,");
		sql.append("T1.RODZAJ,T1.STATUS_K.NR_AKT,T1.UMO_ILO,T1.NR_AKTKA.NR_AKT,T1.NR_AKTDZ.NR_AKT, T1.NR_AKTOD.NR_AKT, T1.NR_AKTKS.NR_AKT,");
		sql.append("MAX(T2.DATA_OPE)AS MAXDATAOPE");
		sql.append(" FROM " + StDSTW.class.getName() + " T1");
		sql.append(" LEFT JOIN T1.OPERACJE T2");

		if(Define.Parametr.DOK_OT.name().equals(sm.getParametr())) {
			sql.append(" LEFT JOIN T1.DOKUMENTY NR_OT");
			sql.append(" WHERE T1.STATUS_U.NR_AKT!= " + qStr(params, Define.Def.STUM_ZK));
			sql.append(" AND NR_OT.NR_DOK =?");
			params.add(sm.getSm().getNr_Dok_OT());
		} else {
			sql.append(" WHERE T1.STATUS_U.NR_AKT!= " + qStr(params, Define.Def.STUM_ZK));
		}

		// Records whose STATUS_U is STUM_ZK or STUM_NU are excluded. The first of these two tests
		// is written inside the branch above because it opens the WHERE clause.
		sql.append(" AND T1.STATUS_U.NR_AKT!= " + qStr(params, Define.Def.STUM_NU));
		sql.append(" AND T1.DATA_WUZ<=" + qStr(params, sm.getDzien()));
		sql.append(" AND (T1.NR_AKTSP IS NULL OR T1.NR_AKTSP.NR_AKT!= " + qStr(params, Define.Def.SPPR_UZYPB) + ")");
		// A null STATUS_Z keeps the record; otherwise its key must be outside the set built by
		// sql_in_zbyte.
		sql.append(" AND (T1.STATUS_Z IS NULL OR NOT T1.STATUS_Z.NR_AKT " + sql_in_zbyte(params) + ")");
		// DATA_WYL and DATA_WLA must be either both empty or both set; a record with only one of
		// them filled is left out.
		sql.append(" AND ((T1.DATA_WYL IS NULL AND T1.DATA_WLA IS NULL)");
		sql.append(" OR (T1.DATA_WYL IS NOT NULL AND T1.DATA_WLA IS NOT NULL))");

		addSqlWhere(sm.getSm(), sql, params);

		sql.append(" GROUP BY T1.NR_AKT,T1.NR_INWEN,T1.NR_SORT,T1.NAZWA,T1.K_WP,T1.K_UM,T1.STATUS_U.NR_AKT,");
		sql.append("T1.STAWKA_A,T1.WSPOLC_A,T1.DATA_WUZ,T1.DATA_WLA,");
		sql.append("T1.RODZAJ,T1.STATUS_K.NR_AKT,T1.UMO_ILO,T1.NR_AKTKA.NR_AKT,T1.NR_AKTDZ.NR_AKT, T1.NR_AKTOD.NR_AKT, T1.NR_AKTKS.NR_AKT");

		return findObj(sql, params, "Błąd podczas pobierania danych planu amortyzacji.");
	}

	/**
	 * Lists StDSTW records that have NR_AKTJM set and DATA_WUZ on or before sm.getDzien(), with
	 * their current ILOSC; no ordering is applied.
	 */
	public List<Object[]> findWykazZestIlo1(WykazSM sm) throws ServiceException {
		List<Object> params = new ArrayList<Object>();

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT T1.NR_AKT, T1.NR_INWEN, T1.NR_SORT, T1.NAZWA, T1.STATUS_K.NR_AKT, T1.RODZAJ, T1.NR_AKTJM.NR_AKT, T1.ILOSC,");
		sql.append("T1.NR_AKTKA.NR_AKT, T1.NR_AKTDZ.NR_AKT, T1.NR_AKTOD.NR_AKT, T1.NR_AKTKS.NR_AKT,");
		sql.append("T1.NR_AKTPL.NR_AKT, T1.NR_AKTUZ.NR_AKT");
		sql.append(" FROM " + StDSTW.class.getName() + " T1");

		if(Define.Parametr.DOK_OT.name().equals(sm.getParametr())) {
			sql.append(" LEFT JOIN T1.DOKUMENTY NR_OT");
			sql.append(" WHERE T1.NR_AKTJM IS NOT NULL");
			sql.append(" AND NR_OT.NR_DOK =?");
			params.add(sm.getSm().getNr_Dok_OT());
		} else {
			sql.append(" WHERE T1.NR_AKTJM IS NOT NULL");
		}

		sql.append(" AND T1.DATA_WUZ<=" + qStr(params, sm.getDzien()));

		// Unless parametr is DATAZBY, a record is kept only if DATA_ZBY is empty, falls on or
		// after the day, or its STATUS_Z key is outside the sql_in_zbyte set. The three
		// alternatives are bracketed into one AND term. With DATAZBY, records are listed whatever
		// their DATA_ZBY.
		if(!Define.Parametr.DATAZBY.name().equals(sm.getParametr())) {
			sql.append(" AND (T1.DATA_ZBY IS NULL OR T1.DATA_ZBY>=" + qStr(params, sm.getDzien()));
			sql.append(" OR NOT T1.STATUS_Z.NR_AKT " + sql_in_zbyte(params) + ")");
		}

		addSqlWhere(sm.getSm(), sql, params);

		return findObj(sql, params, "Błąd podczas pobierania danych zestawienia ilościowego (1).");
	}

	/**
	 * Returns ILOSC_1 of operations dated strictly after sm.getDzien() for records passing the
	 * same conditions as findWykazZestIlo1, except its DOK_OT filter. Rows are ordered by record
	 * and then by date ascending, so each record's later operations come in time order.
	 */
	public List<Object[]> findWykazZestIlo2(WykazSM sm) throws ServiceException {
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT T2.NR_AKTDSTW,T2.DATA_OPE,T2.ILOSC_1");
		sql.append(" FROM " + StKOPE.class.getName() + " T2");
		sql.append(" JOIN T2.NR_AKTDSTW T1");

		sql.append(" WHERE T1.NR_AKTJM IS NOT NULL");
		sql.append(" AND T1.DATA_WUZ<=" + qStr(params, sm.getDzien()));

		if( !Define.Parametr.DATAZBY.name().equals(sm.getParametr())) {
			sql.append(" AND (T1.DATA_ZBY IS NULL OR T1.DATA_ZBY>=" + qStr(params, sm.getDzien()));
			sql.append(" OR NOT T1.STATUS_Z.NR_AKT " + sql_in_zbyte(params) + ")");
		}

		sql.append(" AND T2.DATA_OPE>" + qStr(params, sm.getDzien()));
		addSqlWhere(sm.getSm(), sql, params);

		sql.append(" ORDER BY T2.NR_AKTDSTW,T2.DATA_OPE");

		return findObj(sql, params, "Błąd podczas pobierania danych zestawienia ilościowego (2).");
	}

	/**
	 * Returns NR_AKT and NR_SORT for every StDSTW record with no filter; null params are passed
	 * because the query has no placeholders.
	 */
	public List<Object[]> findWykazZestSort() throws ServiceException {
		StringBuilder sql = new StringBuilder("SELECT T1.NR_AKT,T1.NR_SORT FROM " + StDSTW.class.getName() + " T1");
		return findObj(sql, null, "Błąd podczas pobierania danych numerów sortowanych.");
	}

	/**
	 * Returns every StKDOK whose STATUS key is DOK_OT or DOK_BT, one row per linked operation. The
	 * LEFT JOIN gives a single row with a null NR_AKTKOPE for a document with no operations. No
	 * ordering is applied.
	 */
	public List<Object[]> findWykazZestPrzyDok() throws ServiceException {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		sql.append("SELECT D.NR_AKTDSTW,D.NR_DOK,D.DATA_DOK,O.NR_AKT AS NR_AKTKOPE");
		sql.append(" FROM " + StKDOK.class.getName() + " D");
		sql.append(" LEFT JOIN D.OPERACJE O");
		sql.append(" WHERE D.STATUS.NR_AKT " + in(params, new Define.Def[] {Define.Def.DOK_OT, Define.Def.DOK_BT}));
		return findObj(sql, params, "Błąd podczas pobierania danych zestawienia wg sposobu przyjęcia (DOK).");
	}

	/**
	 * Produces TYP 0 rows for records accepted within [getDataOd(), getDataDo()] by DATA_WUZ, both
	 * ends inclusive, with K_WP_BO as the amount and NR_AKTSP as the method. The column order
	 * matches findWykazZestPrzyZwi, whose rows are TYP 1, so both lists share one layout.
	 * NR_AKTKOPE is the constant 0 here because the row comes from the record itself, not from an
	 * operation.
	 */
	public List<Object[]> findWykazZestPrzyPrz(WykazSM sm) throws ServiceException {
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT 0 AS TYP,T1.NR_INWEN,T1.NR_AKTSP.NR_AKT AS SPOSOB,T1.K_WP_BO AS K_WP,");
		sql.append("T1.NAZWA,T1.NR_AKT AS NR_AKT,T1.STATUS_K.NR_AKT,T1.NR_AKTKA.NR_AKT,T1.NR_AKTDZ.NR_AKT, T1.NR_AKTOD.NR_AKT, T1.NR_AKTKS.NR_AKT,");
		sql.append("T1.NR_AKTPL.NR_AKT, T1.NR_AKTUZ.NR_AKT, T1.RODZAJ, 0 AS NR_AKTKOPE");
		sql.append(" FROM " + StDSTW.class.getName() + " T1");
		if(Define.Parametr.DOK_OT.name().equals(sm.getParametr())) {
			sql.append(" LEFT JOIN T1.DOKUMENTY NR_OT");
			sql.append(" WHERE T1.DATA_WUZ>=" + qStr(params, sm.getDataOd()) + " AND T1.DATA_WUZ<=" + qStr(params, sm.getDataDo()));
			sql.append(" AND NR_OT.NR_DOK =?");
			params.add(sm.getSm().getNr_Dok_OT());
		} else {
			sql.append(" WHERE T1.DATA_WUZ>=" + qStr(params, sm.getDataOd()) + " AND T1.DATA_WUZ<=" + qStr(params, sm.getDataDo()));
		}
		// COALESCE turns a missing NR_AKTSP into 0, so records without an acceptance method are
		// dropped.
		sql.append(" AND COALESCE(T1.NR_AKTSP,0) <> 0");
		addSqlWhere(sm.getSm(), sql, params);
		sql.append(" ORDER BY T1.NR_AKT");
		return findObj(sql, params, "Błąd podczas pobierania danych zestawienia wg sposobu przyjęcia (PRZ).");
	}

	/**
	 * Returns OPER_ZW operations dated within the period, each joined to its StDSTW record, with
	 * the operation's TYTUL as the method and K_WP_ZW as the amount.
	 */
	public List<Object[]> findWykazZestPrzyZwi(WykazSM sm) throws ServiceException {
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT 1 AS TYP,T1.NR_INWEN,T0.TYTUL.NR_AKT AS SPOSOB,T0.K_WP_ZW AS K_WP,");
		sql.append("T1.NAZWA,T1.NR_AKT AS NR_AKT,T1.STATUS_K.NR_AKT,T1.NR_AKTKA.NR_AKT,T1.NR_AKTDZ.NR_AKT, T1.NR_AKTOD.NR_AKT, T1.NR_AKTKS.NR_AKT,");
		sql.append("T1.NR_AKTPL.NR_AKT, T1.NR_AKTUZ.NR_AKT, T1.RODZAJ, T0.NR_AKT AS NR_AKTKOPE");
		sql.append(" FROM " + StKOPE.class.getName() + " T0");
		sql.append(" JOIN T0.NR_AKTDSTW T1");
		// An inner JOIN keeps only operations whose record has at least one document. The NR_DOK
		// condition is appended after the date conditions, so its value enters params after
		// theirs.
		if(Define.Parametr.DOK_OT.name().equals(sm.getParametr())) {
			sql.append(" JOIN T1.DOKUMENTY AS NR_OT ");
		}
		sql.append(" WHERE T0.OPERACJA.NR_AKT=" + qStr(params, Define.Def.OPER_ZW));
		sql.append(" AND T0.DATA_OPE>=" + qStr(params, sm.getDataOd()) + " AND T0.DATA_OPE<=" + qStr(params, sm.getDataDo()));
		// Operations without a TYTUL become 0 and are left out.
		sql.append(" AND COALESCE(T0.TYTUL,0) <> 0");
		if(Define.Parametr.DOK_OT.name().equals(sm.getParametr())) {
			sql.append(" AND NR_OT.NR_DOK =" + qStr(params, sm.getSm().getNr_Dok_OT()));
		}
		addSqlWhere(sm.getSm(), sql, params);
		sql.append(" ORDER BY T1.NR_AKT");
		return findObj(sql, params, "Błąd podczas pobierania danych zestawienia wg sposobu przyjęcia (ZWI).");
	}

	/**
	 * Returns StKDOK rows whose STATUS key is in the set from sql_in_zbyte(params, false), one per
	 * linked operation. The NR_AKTODBI entity is the last element, null when the document has
	 * none.
	 */
	public List<Object[]> findWykazZestZbyDok() throws ServiceException {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		sql.append("SELECT D.NR_AKTDSTW, D.NR_DOK, D.DATA_DOK, O.NR_AKT AS NR_AKTKOPE, B");
		sql.append(" FROM " + StKDOK.class.getName() + " D");
		sql.append(" LEFT JOIN D.OPERACJE O");
		sql.append(" LEFT JOIN D.NR_AKTODBI B");
		sql.append(" WHERE D.STATUS.NR_AKT " + sql_in_zbyte(params, false));
		return findObj(sql, params, "Błąd podczas pobierania danych zestawienia wg sposobu zbycia (DOK).");
	}

	/**
	 * Produces TYP 0 rows for records disposed within the period by DATA_ZBY, with STATUS_Z as the
	 * method and K_WP as the amount. It shares its layout with findWykazZestZbyZmi, whose rows are
	 * TYP 1.
	 */
	public List<Object[]> findWykazZestZbyZby(WykazSM sm) throws ServiceException {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		sql.append("SELECT 0 AS TYP,T1.NR_INWEN,T1.STATUS_Z.NR_AKT AS SPOSOB,T1.K_WP AS K_WP,");
		sql.append("T1.NAZWA,T1.NR_AKT AS NR_AKT,T1.STATUS_K.NR_AKT,T1.NR_AKTKA.NR_AKT,T1.NR_AKTDZ.NR_AKT, T1.NR_AKTOD.NR_AKT, T1.NR_AKTKS.NR_AKT,");
		sql.append("T1.NR_AKTPL.NR_AKT, T1.NR_AKTUZ.NR_AKT, T1.RODZAJ, 0 AS NR_AKTKOPE");
		sql.append(" FROM " + StDSTW.class.getName() + " T1");
		if(Define.Parametr.DOK_OT.name().equals(sm.getParametr())) {
			sql.append(" LEFT JOIN T1.DOKUMENTY NR_OT");
			sql.append(" WHERE T1.DATA_ZBY>=" + qStr(params, sm.getDataOd()) + " AND T1.DATA_ZBY<=" + qStr(params, sm.getDataDo()));
			sql.append(" AND NR_OT.NR_DOK =?");
			params.add(sm.getSm().getNr_Dok_OT());
		} else {
			sql.append(" WHERE T1.DATA_ZBY>=" + qStr(params, sm.getDataOd()) + " AND T1.DATA_ZBY<=" + qStr(params, sm.getDataDo()));
		}
		// STATUS_Z must also fall in the sql_in_zbyte set, so a DATA_ZBY within the period is not
		// enough on its own.
		sql.append(" AND T1.STATUS_Z.NR_AKT " + sql_in_zbyte(params));
		addSqlWhere(sm.getSm(), sql, params);
		sql.append(" ORDER BY T1.NR_AKT");
		return findObj(sql, params, "Błąd podczas pobierania danych zestawienia wg sposobu zbycia (PRZ).");
	}

	/**
	 * Returns OPER_ZM operations dated within the period, with TYTUL as the method and K_WP_ZM as
	 * the amount. There is no DOK_OT branch, so getParametr() does not narrow this list.
	 */
	public List<Object[]> findWykazZestZbyZmi(WykazSM sm) throws ServiceException {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		sql.append("SELECT 1 AS TYP, T1.NR_INWEN, T0.TYTUL.NR_AKT AS SPOSOB, T0.K_WP_ZM AS K_WP,");
		sql.append("T1.NAZWA, T1.NR_AKT AS NR_AKT, T1.STATUS_K.NR_AKT, T1.NR_AKTKA.NR_AKT, T1.NR_AKTDZ.NR_AKT, T1.NR_AKTOD.NR_AKT, T1.NR_AKTKS.NR_AKT,");
		sql.append("T1.NR_AKTPL.NR_AKT, T1.NR_AKTUZ.NR_AKT, T1.RODZAJ, T0.NR_AKT AS NR_AKTKOPE");
		sql.append(" FROM " + StKOPE.class.getName() + " T0");
		sql.append(" JOIN T0.NR_AKTDSTW T1");
		sql.append(" WHERE T0.OPERACJA.NR_AKT=" + qStr(params, Define.Def.OPER_ZM));
		sql.append(" AND T0.DATA_OPE>=" + qStr(params, sm.getDataOd()) + " AND T0.DATA_OPE<=" + qStr(params, sm.getDataDo()));
		sql.append(" AND COALESCE(T0.TYTUL,0) <> 0");
		addSqlWhere(sm.getSm(), sql, params);
		sql.append(" ORDER BY T1.NR_AKT");
		return findObj(sql, params, "Błąd podczas pobierania danych zestawienia wg sposobu zbycia (ZWI).");
	}

	/**
	 * Returns every StKDOK whose STATUS key falls in the sql_in_oddalone(params, false) set, one
	 * row per document, with no ordering.
	 */
	public List<Object[]> findWykazZestOddDok() throws ServiceException {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		sql.append("SELECT D.NR_AKT,D.NR_AKTDSTW,D.NR_DOK,D.DATA_DOK");
		sql.append(" FROM " + StKDOK.class.getName() + " D");
		sql.append(" WHERE D.STATUS.NR_AKT " + sql_in_oddalone(params, false));
		return findObj(sql, params, "Błąd podczas pobierania danych zestawienia wg sposobu oddalenia (DOK).");
	}

	/**
	 * Lists records with DATA_ZBY within the period and a STATUS_Z in the sql_in_oddalone set. The
	 * rows have no TYP or NR_AKTKOPE column, so they do not share the layout of the acceptance and
	 * disposal lists.
	 */
	public List<Object[]> findWykazZestOddPrz(WykazSM sm) throws ServiceException {
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT T1.NR_INWEN,T1.STATUS_Z.NR_AKT AS SPOSOB,T1.K_WP AS K_WP,");
		sql.append("T1.NAZWA,T1.NR_AKT AS NR_AKT,T1.STATUS_K.NR_AKT,T1.NR_AKTKA.NR_AKT,T1.NR_AKTDZ.NR_AKT, T1.NR_AKTOD.NR_AKT, T1.NR_AKTKS.NR_AKT,");
		sql.append("T1.NR_AKTPL.NR_AKT, T1.NR_AKTUZ.NR_AKT, T1.RODZAJ");
		sql.append(" FROM " + StDSTW.class.getName() + " T1");
		if(Define.Parametr.DOK_OT.name().equals(sm.getParametr())) {
			sql.append(" LEFT JOIN T1.DOKUMENTY NR_OT");
			sql.append(" WHERE T1.DATA_ZBY>=" + qStr(params, sm.getDataOd()) + " AND T1.DATA_ZBY<=" + qStr(params, sm.getDataDo()));
			sql.append(" AND NR_OT.NR_DOK =?");
			params.add(sm.getSm().getNr_Dok_OT());
		} else {
			sql.append(" WHERE T1.DATA_ZBY>=" + qStr(params, sm.getDataOd()) + " AND T1.DATA_ZBY<=" + qStr(params, sm.getDataDo()));
		}
		sql.append(" AND T1.STATUS_Z IS NOT NULL");
		sql.append(" AND T1.STATUS_Z.NR_AKT " + sql_in_oddalone(params));
		addSqlWhere(sm.getSm(), sql, params);
		sql.append(" ORDER BY T1.NR_AKT");
		return findObj(sql, params, "Błąd podczas pobierania danych zestawienia wg sposobu oddalenia (PRZ).");
	}

	/**
	 * Selects TK_WNIPR records in use on sm.getDzien() whose RODZAJ is null or appears among the
	 * RODZAJ values that a subquery finds under the same filters. Results are ordered by RODZAJ.
	 */
	public List<Object[]> findWykazZestRum(WykazSM sm) throws ServiceException {
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT T1.NR_AKT,T1.NR_INWEN,T1.NR_SORT,T1.NAZWA,T1.NR_AKTKA.NR_AKT,T1.NR_AKTDZ.NR_AKT, T1.NR_AKTOD.NR_AKT, T1.NR_AKTKS.NR_AKT, T1.STATUS_K.NR_AKT, T1.RODZAJ, T1.ILOSC, T1.K_WP,T1.K_UM");
		sql.append(" FROM " + StDSTW.class.getName() + " T1 WHERE");
		sql.append(" (T1.RODZAJ IS NULL OR T1.RODZAJ IN");
		sql.append(" (SELECT DISTINCT T1.RODZAJ");
		sql.append(" FROM " + StDSTW.class.getName() + " T1");
		if(Define.Parametr.DOK_OT.name().equals(sm.getParametr())) {
			sql.append(" LEFT JOIN T1.DOKUMENTY NR_OT");
			sql.append(" WHERE T1.STATUS_K.NR_AKT=" + qStr(params, Define.Def.TK_WNIPR));
			sql.append(" AND NR_OT.NR_DOK =?");
			params.add(sm.getSm().getNr_Dok_OT());
		} else {
			sql.append(" WHERE T1.STATUS_K.NR_AKT=" + qStr(params, Define.Def.TK_WNIPR));
		}
		sql.append(" AND T1.DATA_WUZ<=" + qStr(params, sm.getDzien()));
		sql.append(" AND (T1.DATA_ZBY IS NULL OR T1.DATA_ZBY>=" + qStr(params, sm.getDzien()));
		sql.append(" OR NOT T1.STATUS_Z.NR_AKT " + sql_in_zbyte(params) + ")");
		// addSqlWhere runs once inside the subquery and again for the outer query below. The
		// shared filter values therefore enter params twice, each time at the point where its text
		// is appended.
		addSqlWhere(sm.getSm(), sql, params);
		// The first bracket closes the IN subquery and the second closes the RODZAJ IS NULL OR
		// group opened above.
		sql.append("))");
		sql.append(" AND T1.STATUS_K.NR_AKT=" + qStr(params, Define.Def.TK_WNIPR));
		addSqlWhere(sm.getSm(), sql, params);
		sql.append(" AND T1.DATA_WUZ<=" + qStr(params, sm.getDzien()));
		sql.append(" AND (T1.DATA_ZBY IS NULL OR T1.DATA_ZBY>=" + qStr(params, sm.getDzien()));
		sql.append(" OR NOT T1.STATUS_Z.NR_AKT " + sql_in_zbyte(params) + ") ");
		sql.append(" ORDER BY T1.RODZAJ");

		return findObj(sql, params, "Błąd podczas pobierania danych zestawienia wg rodzaju umorzenia.");
	}

	/**
	 * Lists StKDOK documents of the chosen kind, dated by DATA_ZBY within the period, in which the
	 * association named by the Pomiedzy constant changed. The before and after keys are returned
	 * as the last two columns, PRZED and PO.
	 */
	public List<Object[]> findWykazZestPrzem(WykazSM sm) throws ServiceException {
		List<Object> params = new ArrayList<Object>();
		// The column names come from the WykazSM.Pomiedzy constant and are pasted into the query
		// text. Each is an association property of StKDOK that has an NR_AKT.
		String sloPrzed = "T2." + sm.getPomiedzy().getKolumnaPrzed();
		String sloPo    = "T2." + sm.getPomiedzy().getKolumnaPo();
		String przed    = sloPrzed + ".NR_AKT";
		String po       = sloPo    + ".NR_AKT";
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT T1.NR_AKT AS NR_AKTDSTW, T1.NR_INWEN, T1.NR_SORT, T1.NAZWA, T1.NR_AKTKA.NR_AKT, T1.NR_AKTOD.NR_AKT, T1.NR_AKTKS.NR_AKT, T1.STATUS_K.NR_AKT,");
		sql.append("T2.K_WP,T2.ILOSC,T2.NR_AKTJM.OPIS,T2.K_UM,T2.NR_AKT AS NR_AKTKDOK, T1.RODZAJ, T2.DATA_ZBY AS DATA_ZBY,");
		sql.append(przed + " AS PRZED," + po + " AS PO");
		sql.append(" FROM " + StKDOK.class.getName() + " T2");
		sql.append(" JOIN T2.NR_AKTDSTW T1");

		// getWykaz() picks the document kinds: M, D or P select DOK_MT and DOK_MN, and O selects
		// DOK_MO.
		String dokument = sm.getPomiedzy().getWykaz();

		if    (dokument.equals("M") || dokument.equals("D") || dokument.equals("P")) {
			if(Define.Parametr.DOK_OT.name().equals(sm.getParametr())) {
				sql.append(" LEFT JOIN T1.DOKUMENTY NR_OT");
			}
			sql.append(" WHERE T2.STATUS.NR_AKT " + in(params, new Define.Def[] {Define.Def.DOK_MT, Define.Def.DOK_MN}));
		} else if(dokument.equals("O")) {
			if(Define.Parametr.DOK_OT.name().equals(sm.getParametr())) {
				sql.append(" LEFT JOIN T1.DOKUMENTY NR_OT");
			}
			sql.append(" WHERE T2.STATUS.NR_AKT " + in(params, new Define.Def[] {Define.Def.DOK_MO}));
		}

		// The NR_DOK placeholder follows the STATUS list in the text, so its value is added after
		// the values from in().
		if (Define.Parametr.DOK_OT.name().equals(sm.getParametr())) {
			sql.append(" AND NR_OT.NR_DOK =?");
			params.add(sm.getSm().getNr_Dok_OT());
		}

		sql.append(" AND T2.DATA_ZBY>=" + qStr(params, sm.getDataOd()));
		sql.append(" AND T2.DATA_ZBY<=" + qStr(params, sm.getDataDo()));
		// A row is kept when the before side is empty and the after side is set, or when the two
		// keys differ. With przed null and po 5 it passes the first test, and with przed 3 and po
		// 5 the second. With przed 5 and po 5 it fails both. With przed 3 and po null, the
		// comparison with null is unknown in SQL, so it fails too.
		sql.append(" AND ((" + sloPrzed + " IS NULL AND " + sloPo + " IS NOT NULL) OR " + przed + "<>" + po + ")");

		addSqlWhere(sm.getSm(), sql, params);

		// Within each record, the newest DATA_ZBY comes first, then the highest document NR_AKT,
		// so the first row per NR_AKTDSTW is its latest change.
		sql.append(" ORDER BY T1.NR_AKT,T2.DATA_ZBY DESC,T2.NR_AKT DESC");

		return findObj(sql, params, "Błąd podczas pobierania danych zestawienia składników przemieszczonych.");
	}

	/**
	 * Returns operations dated on or before sm.getOdr() whose record's DATA_WUZ is also on or
	 * before it, with TYTUL and the K_WP_ZM and K_WP_ZW amounts. Rows are ordered per record,
	 * newest operation first.
	 */
	public List<Object[]> findWykazStatystyka(WykazStatystykaSM sm) throws ServiceException {
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT T2.NR_AKTDSTW.NR_AKT AS NRAKTDSTW,T2.TYTUL.NR_AKT AS TYTUL,");
		sql.append("T2.K_WP_ZM,T2.K_WP_ZW");
		sql.append(" FROM " + StKOPE.class.getName() + " T2");
		sql.append(" JOIN T2.NR_AKTDSTW T1");
		sql.append(" WHERE T1.DATA_WUZ<=" + qStr(params, sm.getOdr()));
		sql.append(" AND T2.DATA_OPE<=" + qStr(params, sm.getOdr()));

		// Besides the date, the payer and department passed to andKeySQL are the only filters
		// taken from sm.
		andKeySQL(params, sql, sm.getPlatnik(), "T1.NR_AKTPL.NR_AKT");

		andKeySQL(params, sql, sm.getDzial(),   "T1.NR_AKTDZ.NR_AKT");

		sql.append(" ORDER BY T1.NR_AKT,T2.DATA_OPE DESC");

		return findObj(sql, params, "Błąd podczas pobierania danych statystyki gminy.");
	}

	/**
	 * Holds a query's SELECT column list together with its rows, so callers can find a column's
	 * position in each Object[] by a case-insensitive name instead of a hard-coded index.
	 */
	public class Result {
		/**
		 * Describes one SELECT entry: the HQL text placed in the column list and its zero-based
		 * position in each row.
		 */
		public class Field {
			private final String sqlName;
			private final int    index;
			public Field(String sqlName, int index) {
				this.sqlName = sqlName;
				this.index   = index;
			}
		}
		/**
		 * mByName maps a lower-cased name to its field. mByIndex maps each position to its field
		 * and fixes the order that fieldsToSql follows.
		 */
		private final Map<String, Field> mByName  = new HashMap<String, Field>();
		private final Map<Integer,Field> mByIndex = new HashMap<Integer,Field>();
		/**
		 * Starts empty; the query methods below overwrite it directly with findObj's result.
		 */
		private List<Object[]> records = new ArrayList<Object[]>();

		/**
		 * Joins the sqlName values of positions 0 to size-1 with commas, in the order addField was
		 * called. For example, after adding T1.NR_AKT and then T1.K_WP it returns
		 * T1.NR_AKT,T1.K_WP. Positions have no gaps because addField always uses the current size
		 * as the next index.
		 */
		public String fieldsToSql() {
			StringBuilder res = new StringBuilder();
			for(int i = 0; i < mByIndex.size(); ++i) {
				if(res.length() > 0) {
					res.append(',');
				}
				res.append(mByIndex.get(i).sqlName);
			}

			return res.toString(); 
		}

		/**
		 * The new field's index is the current count, so each call appends one column. The name is
		 * stored lower-cased. If a second field is added under the same name, both columns stay in
		 * the SQL, but indexOfField finds only the later one.
		 */
		public void addField(String sqlName, String name) {
			int index = mByIndex.size();
			Field f   = new Field(sqlName, index);
			mByIndex.put(    index,  f);
			mByName .put(name.toLowerCase(), f);
		}

		/**
		 * Lower-cases the name before the lookup, so NR_AKT and nr_akt give the same index.
		 * Returns -1 when no field has that name.
		 */
		public int indexOfField(String name) {
			Field f = mByName.get(name.toLowerCase());
			return f == null ? -1 : f.index;
		}
		public List<Object[]> getRecords() {
			return records;
		}

		public void setRecords(List<Object[]> records) {
			this.records = records;
		}
	}

	/**
	 * Builds a nine-column Result, nr_akt at 0 through nr_aktpkd at 8, for StDSTW records of the
	 * chosen STATUS_K kinds. Records with NR_AKTSP SPPR_UZYPB are skipped, and payer and
	 * department filters apply; no date limit is used.
	 */
	public Result findWykazStatystykaWar(WykazStatystykaSM sm) throws ServiceException {
		Result res = new Result();
		res.addField("T1.NR_AKT"       , "nr_akt"       );
		res.addField("T1.K_WP_BO"      , "k_wp_bo"      );
		res.addField("T1.K_WP"         , "k_wp"         );
		res.addField("T1.RODZAJ"       , "rodzaj"       );
		res.addField("T1.DATA_ZBY"     , "data_zby"     );
		res.addField("T1.STATUS_Z.NR_AKT", "status_z"     );
		res.addField("T1.DATA_WUZ"     , "data_wuz"     );
		res.addField("T1.NR_AKTSP.NR_AKT", "nr_aktsp"     );
		res.addField("T1.NR_AKTPKD.NR_AKT", "nr_aktpkd"     );
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();

		sql.append("SELECT ");
		sql.append(res.fieldsToSql());
		sql.append(" FROM " + StDSTW.class.getName() + " T1");
		sql.append(" WHERE T1.STATUS_K.NR_AKT ");

		// With isWarBezWypos() only TK_SRTRW records are taken; otherwise both TK_SRTRW and
		// TK_WYPOS.
		if(sm.isWarBezWypos()) {
			sql.append("= " + qStr(params, Define.Def.TK_SRTRW));
		} else {
			sql.append(in(params, new Define.Def[] {Define.Def.TK_SRTRW, Define.Def.TK_WYPOS}));
		}

		sql.append(" AND (T1.NR_AKTSP IS NULL OR T1.NR_AKTSP.NR_AKT<>" + qStr(params, Define.Def.SPPR_UZYPB) + ")");

		andKeySQL(params, sql, sm.getPlatnik(),   "T1.NR_AKTPL.NR_AKT");

		andKeySQL(params, sql, sm.getDzial(),     "T1.NR_AKTDZ.NR_AKT");

		// Rows are stored straight into the Result, so their column positions match the field list
		// built above.
		res.records = findObj(sql, params, "Błąd podczas pobierania danych statystyki gminy (WAR).");
		return res;
	}

	/**
	 * Builds one query chosen by wiersz, followed by shared payer, department, NR_AKTSP and
	 * STATUS_K filters. rodzaj and nr_aktpkd are always fields 0 and 1, and each case adds its own
	 * fields after them. Returns null for a wiersz with no case: 20, 21, anything below 13 and
	 * anything above 30.
	 */
	public Result findWykazStatystykaUzu(int wiersz, WykazStatystykaSM sm) throws ServiceException {
		Result res = new Result();
		res.addField("T1.RODZAJ AS RODZAJ"       , "rodzaj"  );
		res.addField("T1.NR_AKTPKD.NR_AKT", "nr_aktpkd");
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		sql.append("SELECT ");

		// unchanged length after the switch means an unsupported row
		int sqlSelectLength = sql.length();

		// Rows 13 and 14 list single records with dates, amounts and STATUS_Z. Rows 15 to 17 sum
		// K_WP_BO of SPPR_ZANO records by RODZAJ prefix. Rows 18 and 19 list SPPR_PRIN or
		// SPPR_ZANO records with their K_WP_BO. Rows 22 to 30 share one query summing K_WP.
		switch(wiersz) {
		case 13:
			// For row 13 the fields become rodzaj 0, nr_aktpkd 1, nr_akt 2, data_wuz 3, data_zby
			// 4, k_wp 5, k_wp_bo 6 and status_z 7. fieldsToSql is called only after these adds, so
			// the SELECT lists all eight.
			res.addField("T1.NR_AKT", "nr_akt");
			res.addField("T1.DATA_WUZ", "data_wuz");
			res.addField("T1.DATA_ZBY", "data_zby");
			res.addField("T1.K_WP", "k_wp");
			res.addField("T1.K_WP_BO", "k_wp_bo");
			res.addField("T1.STATUS_Z.NR_AKT", "status_z");
			sql.append(res.fieldsToSql());
			sql.append(" FROM " + StDSTW.class.getName() + " T1");
			sql.append(" WHERE T1.DATA_WUZ<=" + qStr(params, sm.getOdr()));
			sql.append(" AND (T1.RODZAJ LIKE " + qStr(params, "220%") + " OR T1.RODZAJ LIKE " + qStr(params, "223%") + ")");
			break;
		case 14:
			res.addField("T1.NR_AKT", "nr_akt");
			res.addField("T1.DATA_WUZ", "data_wuz");
			res.addField("T1.DATA_ZBY", "data_zby");
			res.addField("T1.K_WP", "k_wp");
			res.addField("T1.K_WP_BO", "k_wp_bo");
			res.addField("T1.STATUS_Z.NR_AKT", "status_z");
			sql.append(res.fieldsToSql());
			sql.append(" FROM " + StDSTW.class.getName() + " T1");
			sql.append(" WHERE T1.DATA_WUZ<=" + qStr(params, sm.getOdr()));
			sql.append(" AND T1.RODZAJ LIKE " + qStr(params, "225%"));
			break;
		case 15:
			res.addField("SUM(COALESCE(T1.K_WP_BO,0))AS KWOTA","kwota");
			sql.append(res.fieldsToSql());
			sql.append(" FROM " + StDSTW.class.getName() + " T1");
			sql.append(" WHERE T1.DATA_WUZ<=" + qStr(params, sm.getOdr()));
			sql.append(" AND T1.NR_AKTSP.NR_AKT=" + qStr(params, Define.Def.SPPR_ZANO));
			// The four prefixes are bracketed together so that their ORs do not escape the AND
			// conditions around them.
			sql.append(" AND (T1.RODZAJ LIKE " + qStr(params, "3%") + " OR T1.RODZAJ LIKE " + qStr(params, "4%"));
			sql.append(" OR T1.RODZAJ LIKE " + qStr(params, "5%") + " OR T1.RODZAJ LIKE " + qStr(params, "6%") + ")");
			sql.append(" AND T1.PROD_KRAJ=" + nie(params));
			break;
		case 16:
			res.addField("SUM(COALESCE(T1.K_WP_BO,0))AS KWOTA","kwota");
			sql.append(res.fieldsToSql());
			sql.append(" FROM " + StDSTW.class.getName() + " T1");
			sql.append(" WHERE T1.DATA_WUZ<=" + qStr(params, sm.getOdr()));
			sql.append(" AND T1.NR_AKTSP.NR_AKT=" + qStr(params, Define.Def.SPPR_ZANO));
			sql.append(" AND T1.RODZAJ LIKE " + qStr(params, "7%"));
			sql.append(" AND T1.PROD_KRAJ=" + nie(params));
			break;
		case 17:
			res.addField("SUM(COALESCE(T1.K_WP_BO,0))AS KWOTA","kwota");
			sql.append(res.fieldsToSql());
			sql.append(" FROM " + StDSTW.class.getName() + " T1");
			sql.append(" WHERE T1.DATA_WUZ<=" + qStr(params, sm.getOdr()));
			sql.append(" AND T1.NR_AKTSP.NR_AKT=" + qStr(params, Define.Def.SPPR_ZANO));
			sql.append(" AND T1.RODZAJ LIKE " + qStr(params, "8%"));
			sql.append(" AND T1.PROD_KRAJ=" + nie(params));
			break;
		case 18:
			res.addField("T1.NR_AKT", "nr_akt");
			res.addField("COALESCE(T1.K_WP_BO,0)AS KWOTA","kwota");
			res.addField("T1.DATA_WUZ","data_wuz");
			sql.append(res.fieldsToSql());
			sql.append(" FROM " + StDSTW.class.getName() + " T1");
			sql.append(" WHERE T1.DATA_WUZ<=" + qStr(params, sm.getOdr()));
			sql.append(" AND T1.NR_AKTSP.NR_AKT " + in(params, new Define.Def[] {Define.Def.SPPR_PRIN, Define.Def.SPPR_ZANO}));
			sql.append(" AND T1.RODZAJ LIKE " + qStr(params, "1%"));
			break;
		case 19:
			res.addField("T1.NR_AKT", "nr_akt");
			res.addField("COALESCE(T1.K_WP_BO,0)AS KWOTA","kwota");
			res.addField("T1.DATA_WUZ","data_wuz");
			sql.append(res.fieldsToSql());
			sql.append(" FROM " + StDSTW.class.getName() + " T1");
			sql.append(" WHERE T1.DATA_WUZ <= " + qStr(params, sm.getOdr()));
			sql.append(" AND T1.NR_AKTSP.NR_AKT " + in(params, new Define.Def[] {Define.Def.SPPR_PRIN, Define.Def.SPPR_ZANO}));
			sql.append(" AND T1.RODZAJ LIKE " + qStr(params, "2%"));
			break;
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
			// Rows 22 to 30 build identical SQL, so their results differ only when the filters
			// taken from sm differ between calls.
			res.addField("SUM(COALESCE(T1.K_WP,0))AS KWOTA","kwota");
			sql.append(res.fieldsToSql());
			sql.append(" FROM " + StDSTW.class.getName() + " T1");
			sql.append(" WHERE T1.DATA_WUZ<=" + qStr(params, sm.getOdr()));
			break;
		default:
			break;
		}

		// Returning here, before any shared filter is added, means no query runs for such a row
		// and the caller gets null rather than an empty Result.
		if(sqlSelectLength == sql.length()) {
			return null;
		}

		andKeySQL(params, sql, sm.getPlatnik(),   "T1.NR_AKTPL.NR_AKT");
		andKeySQL(params, sql, sm.getDzial(),     "T1.NR_AKTDZ.NR_AKT");

		// Every row leaves out records with NR_AKTSP SPPR_UZYPB; a null NR_AKTSP passes.
		addSQL(sql, "(T1.NR_AKTSP IS NULL OR T1.NR_AKTSP.NR_AKT<>" + qStr(params, Define.Def.SPPR_UZYPB) + ")");

		// Rows 13 to 19 take TK_SRTRW and TK_WYPOS records; rows 22 to 30 take only TK_WNIPR.
		if     (Builder.in(wiersz, new int[] {13, 14, 15, 16, 17, 18, 19})) {
			addSQL(sql, "T1.STATUS_K.NR_AKT " + in(params, new Define.Def[] {Define.Def.TK_SRTRW, Define.Def.TK_WYPOS}));
		} else {
			addSQL(sql, "T1.STATUS_K.NR_AKT=" + qStr(params, Define.Def.TK_WNIPR));
		}

		// Only the summing rows 15 to 17 and 22 to 30 are grouped, by RODZAJ and NR_AKTPKD, which
		// are fields 0 and 1. Rows 13, 14, 18 and 19 return one row per record.
		if (Builder.inRange(wiersz, 15, 17) || Builder.inRange(wiersz, 22, 30)) {
			sql.append(" GROUP BY RODZAJ,T1.NR_AKTPKD.NR_AKT");
		}

		res.records = findObj(sql, params, "Błąd podczas pobierania danych statystyki gminy (UZU).");

		return res;
	}

	/**
	 * Sums K_UM and the twelve columns K_UM_01 to K_UM_12 for each combination of STATUS_U,
	 * STATUS_Z and NR_AKTPKD among the records picked by rubryka. Field positions are k_um 0,
	 * k_um_01 to k_um_12 at 1 to 12, status_u 13, status_z 14 and nr_aktpkd 15, matching the GROUP
	 * BY below.
	 */
	public Result findWykazStatystykaOdp(int rubryka, WykazStatystykaSM sm) throws ServiceException {
		Result res = new Result();
		res.addField("SUM(COALESCE(T1.K_UM,0))AS K_UM","k_um");
		res.addField("SUM(COALESCE(T1.K_UM_01,0))AS K_UM_01","k_um_01");
		res.addField("SUM(COALESCE(T1.K_UM_02,0))AS K_UM_02","k_um_02");
		res.addField("SUM(COALESCE(T1.K_UM_03,0))AS K_UM_03","k_um_03");
		res.addField("SUM(COALESCE(T1.K_UM_04,0))AS K_UM_04","k_um_04");
		res.addField("SUM(COALESCE(T1.K_UM_05,0))AS K_UM_05","k_um_05");
		res.addField("SUM(COALESCE(T1.K_UM_06,0))AS K_UM_06","k_um_06");
		res.addField("SUM(COALESCE(T1.K_UM_07,0))AS K_UM_07","k_um_07");
		res.addField("SUM(COALESCE(T1.K_UM_08,0))AS K_UM_08","k_um_08");
		res.addField("SUM(COALESCE(T1.K_UM_09,0))AS K_UM_09","k_um_09");
		res.addField("SUM(COALESCE(T1.K_UM_10,0))AS K_UM_10","k_um_10");
		res.addField("SUM(COALESCE(T1.K_UM_11,0))AS K_UM_11","k_um_11");
		res.addField("SUM(COALESCE(T1.K_UM_12,0))AS K_UM_12","k_um_12");
		res.addField("T1.STATUS_U.NR_AKT AS STATUS_U"    ,"status_u" );
		res.addField("T1.STATUS_Z.NR_AKT AS STATUS_Z"    ,"status_z" );
		res.addField("T1.NR_AKTPKD.NR_AKT AS NR_AKTPKD", "nr_aktpkd");
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		sql.append("SELECT ");
		sql.append(res.fieldsToSql());
		sql.append(" FROM " + StDSTW.class.getName() + " T1");
		sql.append(" WHERE ");
		// rubryka picks RODZAJ prefixes: 1 takes 0 to 8, 2 to 4 take 0, 1 and 2 respectively, 5
		// takes 226, 6 takes 3 to 6, and 7 and 8 take 7 and 8. For example, a RODZAJ of 2261
		// matches rubryka 4 through prefix 2 and rubryka 5 through prefix 226.
		switch(rubryka) {
		case 1:
			sql.append("(T1.RODZAJ LIKE " + qStr(params, "0%"));
			sql.append(" OR T1.RODZAJ LIKE " + qStr(params, "1%") + " OR T1.RODZAJ LIKE " + qStr(params, "2%"));
			sql.append(" OR T1.RODZAJ LIKE " + qStr(params, "3%") + " OR T1.RODZAJ LIKE " + qStr(params, "4%"));
			sql.append(" OR T1.RODZAJ LIKE " + qStr(params, "5%") + " OR T1.RODZAJ LIKE " + qStr(params, "6%"));
			sql.append(" OR T1.RODZAJ LIKE " + qStr(params, "7%") + " OR T1.RODZAJ LIKE " + qStr(params, "8%"));
			// With isOdpBezWypos(), rubryka 1 and rubryka 8 add a test that excludes records whose
			// STATUS_K key is TK_WYPOS and keeps those with no STATUS_K.
			if (sm.isOdpBezWypos()) {
				sql.append(" AND (T1.STATUS_K IS NULL OR T1.STATUS_K.NR_AKT <> " + qStr(params, Define.Def.TK_WYPOS) + ")");
			}
			sql.append(")");
			break;
		case 2:
			sql.append("T1.RODZAJ LIKE " + qStr(params, "0%"));
			break;
		case 3:
			sql.append("T1.RODZAJ LIKE " + qStr(params, "1%"));
			break;
		case 4:
			sql.append("T1.RODZAJ LIKE " + qStr(params, "2%"));
			break;
		case 5:
			sql.append("T1.RODZAJ LIKE " + qStr(params, "226%"));
			break;
		case 6:
			sql.append("(T1.RODZAJ LIKE " + qStr(params, "3%") + " OR T1.RODZAJ LIKE " + qStr(params, "4%"));
			sql.append(" OR T1.RODZAJ LIKE " + qStr(params, "5%") + " OR T1.RODZAJ LIKE " + qStr(params, "6%") + ")");
			break;
		case 7:
			sql.append("T1.RODZAJ LIKE " + qStr(params, "7%"));
			break;
		case 8:
			sql.append("T1.RODZAJ LIKE " + qStr(params, "8%"));
			if (sm.isOdpBezWypos()) {
				sql.append(" AND (T1.STATUS_K IS NULL OR T1.STATUS_K.NR_AKT <> " + qStr(params, Define.Def.TK_WYPOS) + ")");
			}
			break;
		default:
			break;
		}

		// For every rubryka, only TK_SRTRW and TK_WYPOS records are summed, and records with
		// NR_AKTSP SPPR_UZYPB are left out.
		sql.append(" AND T1.STATUS_K.NR_AKT " + in(params, new Define.Def[] {Define.Def.TK_SRTRW, Define.Def.TK_WYPOS}));
		sql.append(" AND (T1.NR_AKTSP IS NULL OR T1.NR_AKTSP.NR_AKT<> " + qStr(params, Define.Def.SPPR_UZYPB) + ")");

		andKeySQL(params, sql, sm.getPlatnik(), "T1.NR_AKTPL.NR_AKT");

		andKeySQL(params, sql, sm.getDzial(),   "T1.NR_AKTDZ.NR_AKT");

		sql.append(" GROUP BY STATUS_U.NR_AKT,STATUS_Z.NR_AKT,NR_AKTPKD.NR_AKT");

		res.records = findObj(sql, params, "Błąd podczas pobierania danych statystyki gminy (ODP).");
		return res;
	}

	/**
	 * Lists StDSTW records joined to their NR_AKTOD entry, ordered by that entry's OPIS and then
	 * NAZWA. Without a date, the current ILOSC and K_WP are returned. With getPraDataNaDzien(),
	 * ILOSC_2 and K_WP_2 of one operation per record are returned instead, so the meaning of the
	 * last two columns depends on the date.
	 */
	public List<Object[]> findWykazWyposazeniePracownika(WykazWyposazenieSM sm) throws ServiceException {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		Date dataNaDzien = sm.getPraDataNaDzien();

		sql.append("SELECT T1.NAZWA, T1.NR_INWEN, T1.NR_AKTJM.OPIS, T1.NR_FABRY, T2.OPIS, T2.NR_AKT,");
		if (dataNaDzien == null) {
			sql.append(" T1.ILOSC, T1.K_WP");
		} else {
			sql.append(" T3.ILOSC_2, T3.K_WP_2");
		}
		sql.append(" FROM " + StDSTW.class.getName() + " T1");

		if (dataNaDzien != null) {
			sql.append(" JOIN T1.OPERACJE T3");
		}

		sql.append(" JOIN T1.NR_AKTOD T2 ");

		StringBuilder warunki = new StringBuilder();
		addSQL         (warunki, "T2.SLOWN=" + qStr(params, (long)4));
		SlownikOsobyOdpowiedzialne pracow_od = sm.getPraOsobaOd();
		SlownikOsobyOdpowiedzialne pracow_do = sm.getPraOsobaDo();
		String pracow = null;
		// With both ends set, the pattern od--do is passed to addLike on T1.NR_AKTOD.OPIS. With
		// one end set, that name followed by < is passed instead. With neither set, no person
		// filter is added. For example, only getPraOsobaDo() named X gives the pattern X<.
		if(pracow_od != null && pracow_do != null) {
			pracow  = pracow_od.getNazwa() + "--" + pracow_do.getNazwa();
			addLike(Hibernate.STRING, warunki, params, pracow, "T1.NR_AKTOD.OPIS");
		} else {
			// In this branch at most one of the two ends is non-null, so the later assignment
			// never overwrites the earlier one.
			if(pracow_od != null) {
				pracow = pracow_od.getNazwa();
			}
			if(pracow_do != null) {
				pracow = pracow_do.getNazwa();
			}
			if(pracow != null) {
				pracow = pracow + "<";
				addLike(Hibernate.STRING, warunki, params, pracow, "T1.NR_AKTOD.OPIS");
			}
		}

		andKeySQL      (params, warunki,       sm.getPraDzial(), "T1.NR_AKTDZ.NR_AKT");
		andKeySQL      (params, warunki,       sm.getPraMiejsce(), "T1.NR_AKTUZ.NR_AKT");

		// Each exclusion keeps records without STATUS_Z and drops those whose key falls in the
		// sql_in_zbyte or sql_in_oddalone set respectively.
		if(sm.isPraBezZby()) {
			addSQL     (warunki, "(T1.STATUS_Z IS NULL OR T1.STATUS_Z.NR_AKT NOT " + sql_in_zbyte(params) + ")"); 
		}

		if(sm.isPraBezOdd()) {
			addSQL     (warunki, "(T1.STATUS_Z IS NULL OR T1.STATUS_Z.NR_AKT NOT " + sql_in_oddalone(params) + ")"); 
		}

		// With a date, T3 is narrowed to operations dated on or before it, and then to the one
		// with the highest NR_AKT per record, as picked by the subquery grouped by NR_AKTDSTW. A
		// record with no operation by that date has no T3 row and drops out of the inner join.
		if (dataNaDzien != null) {
			addSQL     (warunki, "T3.DATA_OPE <=" + qStr(params, dataNaDzien));
			addSQL     (warunki, "T3.NR_AKT IN ( SELECT MAX(T3.NR_AKT) FROM " + StDSTW.class.getName() + " T1 JOIN T1.NR_AKTOD T2 JOIN T1.OPERACJE T3 WHERE T3.DATA_OPE <=" + qStr(params, dataNaDzien) + " GROUP BY T3.NR_AKTDSTW)");
		}

		StringBuilder as = new StringBuilder();

		// Each SlownikTypyKart entry adds one alternative through orKeySql. The alternatives are
		// bracketed so they form a single AND term, and an empty selection adds no STATUS_K
		// filter.
		for(SlownikTypyKart s : sm.getPraStatus()) {
			orKeySql(params, as, s, "T1.STATUS_K.NR_AKT");
		}

		if(as.length() > 0) {
			addSQL         (warunki, "(" + as.toString() + ")");
		}

		if(warunki.length() > 0) {
			sql.append(" WHERE ");
			sql.append(warunki.toString());
		}

		// Ordering by the NR_AKTOD description first keeps all rows of one entry together.
		sql.append(" ORDER BY T1.NR_AKTOD.OPIS, T1.NAZWA");

		return findObj(sql, params, "Błąd podczas pobierania danych wyposażenia pracownika.");
	}

	/**
	 * Follows the same steps as findWykazWyposazeniePracownika, but joins through NR_AKTUZ with
	 * SLOWN 13, filters by payer and department, and orders by the place entry's OPIS.
	 */
	public List<Object[]> findWykazWyposazenieMiejsca(WykazWyposazenieSM sm) throws ServiceException {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		Date dataNaDzien = sm.getMieDataNaDzien();

		sql.append("SELECT T1.NAZWA, T1.NR_INWEN, T1.NR_AKTJM.OPIS, T1.NR_FABRY, T2.OPIS AS OPISST, T2.NR_AKT,");
		if (dataNaDzien == null) {
			sql.append(" T1.ILOSC, T1.K_WP");
		} else {
			sql.append(" T3.ILOSC_2, T3.K_WP_2");
		}
		sql.append(" FROM " + StDSTW.class.getName() + " T1");

		if (dataNaDzien != null) {
			sql.append(" JOIN T1.OPERACJE T3");
		}

		sql.append(" JOIN T1.NR_AKTUZ T2 ");

		StringBuilder warunki = new StringBuilder();
		addSQL         (warunki, "T2.SLOWN=" + qStr(params, (long)13));
		SlownikMiejscaUzytkowania miejsce_od = sm.getMieMiejsceOd();
		SlownikMiejscaUzytkowania miejsce_do = sm.getMieMiejsceDo();
		String miejsce = null;
		if(miejsce_od != null && miejsce_do != null) {
			// When both ends are the same entry, as decided by equals, an exact case-insensitive
			// comparison of OPIS with the upper-cased name replaces the od--do pattern.
			if(miejsce_od.equals(miejsce_do)) {
				addSQL(warunki, "UPPER(T2.OPIS)=?");
				// Adding at index params.size() appends the value, so it lines up with the ? just
				// written.
				params.add(params.size(), miejsce_od.getNazwa().toUpperCase());
			} else {
				miejsce = miejsce_od.getNazwa() + "--" + miejsce_do.getNazwa();
				addLike(Hibernate.STRING, warunki, params, miejsce, "T2.OPIS");
			}
		} else {
			if(miejsce_od != null) {
				miejsce = miejsce_od.getNazwa();
			}
			if(miejsce_do != null) {
				miejsce = miejsce_do.getNazwa();
			}
			if(miejsce != null) {
				miejsce = miejsce + "<";
				addLike(Hibernate.STRING, warunki, params, miejsce, "T2.OPIS");
			}
		}

		andKeySQL      (params, warunki,       sm.getMiePlatnik(), "T1.NR_AKTPL.NR_AKT");
		andKeySQL      (params, warunki,       sm.getMieDzial(), "T1.NR_AKTDZ.NR_AKT");

		if(sm.isMieBezZby()) {
			addSQL     (warunki, "(T1.STATUS_Z IS NULL OR T1.STATUS_Z.NR_AKT NOT " + sql_in_zbyte(params) + ")");
		}

		if(sm.isMieBezOdd()) {
			addSQL     (warunki, "(T1.STATUS_Z IS NULL OR T1.STATUS_Z.NR_AKT NOT " + sql_in_oddalone(params) + ")");
		}

		if (dataNaDzien != null) {
			addSQL     (warunki, "T3.DATA_OPE <=" + qStr(params, dataNaDzien));
			addSQL     (warunki, "T3.NR_AKT IN ( SELECT MAX(T3.NR_AKT) FROM " + StDSTW.class.getName() + " T1 JOIN T1.NR_AKTUZ T2 JOIN T1.OPERACJE T3 WHERE T3.DATA_OPE <=" + qStr(params, dataNaDzien) + " GROUP BY T3.NR_AKTDSTW)");
		}

		StringBuilder as = new StringBuilder();

		for(SlownikTypyKart s : sm.getMieStatus()) {
			orKeySql(params, as, s, "T1.STATUS_K.NR_AKT");
		}

		if(as.length() > 0) {
			addSQL         (warunki, "(" + as.toString() + ")");
		}

		if(warunki.length() > 0) {
			sql.append(" WHERE ");
			sql.append(warunki.toString());
		}

		sql.append(" ORDER BY T2.OPIS, T1.NAZWA");

		return findObj(sql, params, "Błąd podczas pobierania danych wyposażenia pracownika.");
	}

	/**
	 * Follows the same steps as findWykazWyposazeniePracownika, but joins through NR_AKTOG with
	 * SLOWN 16 and builds its patterns from the getOpis() of StSPOZ entries instead of getNazwa().
	 */
	public List<Object[]> findWykazWyposazeniePracownikaPrzyj(WykazWyposazenieSM sm) throws ServiceException {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		Date dataNaDzien = sm.getPraPrzyjDataNaDzien();

		sql.append("SELECT T1.NAZWA, T1.NR_INWEN, T1.NR_AKTJM.OPIS, T1.NR_FABRY, T2.OPIS, T2.NR_AKT,");
		if (dataNaDzien == null) {
			sql.append(" T1.ILOSC, T1.K_WP");
		} else {
			sql.append(" T3.ILOSC_2, T3.K_WP_2");
		}
		sql.append(" FROM " + StDSTW.class.getName() + " T1");

		if (dataNaDzien != null) {
			sql.append(" JOIN T1.OPERACJE T3");
		}

		sql.append(" JOIN T1.NR_AKTOG T2 ");

		StringBuilder warunki = new StringBuilder();
		addSQL         (warunki, "T2.SLOWN=" + qStr(params, (long)16));
		StSPOZ pracow_od = sm.getPraPrzyjOsobaOd();
		StSPOZ pracow_do = sm.getPraPrzyjOsobaDo();
		String pracow = null;
		if(pracow_od != null && pracow_do != null) {
			pracow  = pracow_od.getOpis() + "--" + pracow_do.getOpis();
			addLike(Hibernate.STRING, warunki, params, pracow, "T1.NR_AKTOG.OPIS");
		} else {
			if(pracow_od != null) {
				pracow = pracow_od.getOpis();
			}
			if(pracow_do != null) {
				pracow = pracow_do.getOpis();
			}
			if(pracow != null) {
				pracow = pracow + "<";
				addLike(Hibernate.STRING, warunki, params, pracow, "T1.NR_AKTOG.OPIS");
			}
		}

		andKeySQL      (params, warunki,       sm.getPraPrzyjDzial(), "T1.NR_AKTDZ.NR_AKT");
		andKeySQL      (params, warunki,       sm.getPraPrzyjMiejsce(), "T1.NR_AKTUZ.NR_AKT");

		if(sm.isPraPrzyjBezZby()) {
			addSQL     (warunki, "(T1.STATUS_Z IS NULL OR T1.STATUS_Z.NR_AKT NOT " + sql_in_zbyte(params) + ")");
		}

		if(sm.isPraPrzyjBezOdd()) {
			addSQL     (warunki, "(T1.STATUS_Z IS NULL OR T1.STATUS_Z.NR_AKT NOT " + sql_in_oddalone(params) + ")");
		}

		// The subquery repeats the NR_AKTOG join, so the latest operation is chosen only among
		// records that have such an entry.
		if (dataNaDzien != null) {
			addSQL     (warunki, "T3.DATA_OPE <=" + qStr(params, dataNaDzien));
			addSQL     (warunki, "T3.NR_AKT IN ( SELECT MAX(T3.NR_AKT) FROM " + StDSTW.class.getName() + " T1 JOIN T1.NR_AKTOG T2 JOIN T1.OPERACJE T3 WHERE T3.DATA_OPE <=" + qStr(params, dataNaDzien) + " GROUP BY T3.NR_AKTDSTW)");
		}

		StringBuilder as = new StringBuilder();

		for(SlownikTypyKart s : sm.getPraPrzyjStatus()) {
			orKeySql(params, as, s, "T1.STATUS_K.NR_AKT");
		}

		if(as.length() > 0) {
			addSQL         (warunki, "(" + as.toString() + ")");
		}

		if(warunki.length() > 0) {
			sql.append(" WHERE ");
			sql.append(warunki.toString());
		}

		sql.append(" ORDER BY T1.NR_AKTOG.OPIS, T1.NAZWA");

		return findObj(sql, params, "Błąd podczas pobierania danych wyposażenia pracownika.");
	}
}
