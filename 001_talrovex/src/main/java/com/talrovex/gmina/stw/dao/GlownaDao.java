/*
 * Reads and writes StDSTW, StKOPE, StKDOK, StDSPI, StKARK, StSPOZ and ST_USEL data through HQL or
 * native SQL built as strings. Most methods append text to a StringBuilder, pass a params list
 * into helpers such as qStr and in whose returned text goes into the query, and hand both to the
 * inherited find, findObj, findInt, findBool or findString. The rest use the current Hibernate
 * session directly through Criteria or createSQLQuery. Besides plain lookups there are consistency
 * checks that report duplicated or mismatched numbers and sums, and lookups used when choosing new
 * numbers. Hibernate and Spring data-access exceptions are rethrown as ServiceException where a
 * try block is shown.
 */
package com.talrovex.gmina.stw.dao;

import com.talrovex.common.gmina.hibernate.RadixNamingStrategy;
import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.share.stw.builder.Define.Def;
import com.talrovex.share.stw.model.StDSPI;
import com.talrovex.share.stw.model.StDSTW;
import com.talrovex.share.stw.model.StKARK;
import com.talrovex.share.stw.model.StKDOK;
import com.talrovex.share.stw.model.StKOPE;
import com.talrovex.share.stw.model.daneUzytkownika.DaneUzytkownika;
import com.talrovex.share.stw.model.slownik.kst.StSKST;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.system.ArkuszSM;
import com.talrovex.share.stw.system.MainSM;
import com.talrovex.share.stw.system.SpisSM;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.util.StwMath;
import com.talrovex.share.stw.viewModel.SpisVM;
import com.talrovex.share.stw.viewModel.UprSelSM;
import com.talrovex.share.stw.viewModel.UprSelVM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.dao.DataAccessException;

/**
 * Each method builds and runs its own query, and no fields are declared here, so calls can come in
 * any order within the current session.
 */
public class GlownaDao extends StwDao {

	/**
	 * Returns the first row whose login matches, or null when none does; if several rows share a
	 * login, the one find lists first wins.
	 */
	public DaneUzytkownika getDaneUzytkownikaByLogin(String login) throws ServiceException {
		StringBuilder sql = new StringBuilder("from " + DaneUzytkownika.class.getName() + " dane where dane.login=?");
		List<?> l = find(sql, Arrays.asList(new Object[] {login}),
			 "Błąd podczas pobierania danych użytkownika.");
		if (l.size() > 0)
			return (DaneUzytkownika) l.get(0);
		return null;	
	}
	
	/**
	 * The first query is an aggregate with no GROUP BY, so it yields one row of five maxima in the
	 * order DATA_WYL, DATA_WLA, DATA_NAB, DATA_WUZ, DATA_ZBY, and the second adds the maximum
	 * DATA_OPE. The list normally holds six dates in that fixed order, so callers read them by
	 * position, and any entry is null when its column has no non-null value.
	 */
	@SuppressWarnings("unchecked")
	public List<Date> rokBazy() throws ServiceException {
		List<Date> result = new ArrayList<Date>();
		
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append("MAX(DATA_WYL),MAX(DATA_WLA),MAX(DATA_NAB),MAX(DATA_WUZ), ");
		sql.append("MAX(DATA_ZBY) FROM " + StDSTW.class.getName());
		
		for (Object[] obj : findObj(sql, null, "Błąd podczas ustalania roku bazy [DSTW]."))
			for (Object o : obj)
				result.add((Date) o);
		
		// The builder is replaced rather than appended to, so the StKOPE query does not inherit
		// the StDSTW text.
		sql = new StringBuilder("SELECT MAX(DATA_OPE) FROM " + StKOPE.class.getName());
		for (Object o : find(sql, null, "Błąd podczas ustalania roku bazy [KOPE]."))
			result.add((Date) o);
		
		return result;
	}

	/**
	 * The query yields one count per NR_SORT value held by more than one row, e.g. values
	 * 5,5,5,7,7 give the rows 3 and 2, and the int returned is what findInt makes of those rows.
	 */
	public int nrSort() throws ServiceException {
		StringBuilder sql = new StringBuilder();	
		sql.append("SELECT COUNT(*)");
		sql.append(" FROM " + StDSTW.class.getName());
		sql.append(" GROUP BY NR_SORT");
		sql.append(" HAVING COUNT(*)>1");
		return findInt(sql, null, "Błąd podczas sprawdzania powtarzających się numerów sortowanych.");
	}
	
	/**
	 * The LEFT JOIN keeps rows without operations, whose MAX(O.DATA_OPE) is then null. Every
	 * selected non-aggregate column is repeated in GROUP BY, as SQL requires next to MAX. With sm
	 * null, no filter is added and params stays null.
	 */
	@SuppressWarnings("unchecked")
	public List<Object[]> czyUmorzenie(MainSM sm) throws ServiceException {
		List<Object> params = null;
		StringBuilder sql = new StringBuilder();
		
		sql.append("SELECT T1.NR_AKT, T1.STATUS_U.NR_AKT, T1.UMO_ILO, T1.DATA_WUZ, T1.STATUS_Z.NR_AKT, T1.DATA_WYL, T1.DATA_WLA, T1.NR_AKTSP.NR_AKT, ");
		sql.append("T1.K_UM_01, T1.K_UM_02, T1.K_UM_03, T1.K_UM_04, T1.K_UM_05, T1.K_UM_06, T1.K_UM_07, T1.K_UM_08, T1.K_UM_09, T1.K_UM_10, T1.K_UM_11, T1.K_UM_12, MAX(O.DATA_OPE) ");
		sql.append("FROM " + StDSTW.class.getName() + " T1 ");
		sql.append("LEFT JOIN T1.OPERACJE O ");
		if (sm != null) {
			// The filter is built in its own builder so that " WHERE " is written only when
			// addSqlWhere produced any text.
			StringBuilder sqlWhere = new StringBuilder();
			params = new ArrayList<Object>();
			addSqlWhere(sm, sqlWhere, params);
			if (sqlWhere.length() > 0) {
				sql.append(" WHERE ");
				sql.append(sqlWhere);
				sql.append(" ");
			}
		}
		sql.append("GROUP BY T1.NR_AKT, T1.STATUS_U.NR_AKT, T1.UMO_ILO, T1.DATA_WUZ, T1.STATUS_Z.NR_AKT, T1.DATA_WYL, T1.DATA_WLA, T1.NR_AKTSP.NR_AKT, ");
		sql.append("T1.K_UM_01, T1.K_UM_02, T1.K_UM_03, T1.K_UM_04, T1.K_UM_05, T1.K_UM_06, T1.K_UM_07, T1.K_UM_08, T1.K_UM_09, T1.K_UM_10, T1.K_UM_11, T1.K_UM_12 ");
		sql.append("ORDER BY T1.NR_AKT");
		return findObj(sql, params, "Błąd podczas pobierania danych kart (czyUmorzenie).");
	}
	
	/**
	 * Two queries are merged in this order: first rows whose non-empty RODZAJ is absent from
	 * StSKST rows with ZNACZENIE 'R', then rows with null or empty RODZAJ. Both leave out STATUS_K
	 * Def.TK_WNIPR. BooleanUtils.isFalse is true only for Boolean.FALSE, so an unset system
	 * constant keeps the TK_WYPOS or TK_NISCE rows in the result.
	 */
	@SuppressWarnings("unchecked")
	public List<Object[]> uporzadkowanieKST(IRxRadixDbfDataZad zad) throws ServiceException {
		List<Object[]> result = new ArrayList<Object[]>();
		List<Object> params = new ArrayList<Object>();
		
		StringBuilder sql = new StringBuilder();
		
		sql.append("SELECT NR_AKT,RODZAJ");
		sql.append(" FROM " + StDSTW.class.getName());
		// The STATUS_K IS NULL branch is needed because comparing a null status with <> is unknown
		// in SQL, which would drop rows with no status.
		sql.append(" WHERE (STATUS_K IS NULL OR STATUS_K.NR_AKT <>" + qStr(params, Def.TK_WNIPR) + ")");
		sql.append(" AND RODZAJ NOT IN (SELECT RODZAJ");
		sql.append(" FROM " + StSKST.class.getName());
		sql.append(" WHERE ZNACZENIE=" + qStr(params, "R") + ")");
		sql.append(" AND RODZAJ IS NOT NULL");
		sql.append(" AND RODZAJ<>''");
		if (BooleanUtils.isFalse(StaleSystemoweStw.WYMAGANEKSTDLAWYPOSAZENIA.asBoolean(zad)))
			sql.append(" AND (STATUS_K IS NULL OR STATUS_K.NR_AKT <>" + qStr(params, Def.TK_WYPOS) + ")");
		if (BooleanUtils.isFalse(StaleSystemoweStw.WYMAGANEKSTDLANISKOCENNEGO.asBoolean(zad)))
			sql.append(" AND (STATUS_K IS NULL OR STATUS_K.NR_AKT <>" + qStr(params, Def.TK_NISCE) + ")");
		
		result.addAll(findObj(sql, params, "Błąd podczas porządkowania KŚT (1)."));
		
		// The second query gets its own fresh params, so values bound for the first query are not
		// carried into it.
		params.clear();
		sql = new StringBuilder("");
		
		sql.append("SELECT NR_AKT,RODZAJ");
		sql.append(" FROM " + StDSTW.class.getName());
		sql.append(" WHERE (STATUS_K IS NULL OR STATUS_K.NR_AKT <>" + qStr(params, Def.TK_WNIPR) + ")");
		sql.append(" AND (RODZAJ IS NULL OR RODZAJ='')");
		if (BooleanUtils.isFalse(StaleSystemoweStw.WYMAGANEKSTDLAWYPOSAZENIA.asBoolean(zad)))
			sql.append(" AND (STATUS_K IS NULL OR STATUS_K.NR_AKT <>" + qStr(params, Def.TK_WYPOS) + ")");
		if (BooleanUtils.isFalse(StaleSystemoweStw.WYMAGANEKSTDLANISKOCENNEGO.asBoolean(zad)))
			sql.append(" AND (STATUS_K IS NULL OR STATUS_K.NR_AKT <>" + qStr(params, Def.TK_NISCE) + ")");
		
		result.addAll(findObj(sql, params, "Błąd podczas porządkowania KŚT (2)."));
		
		return result;
	}

	/**
	 * Rows come sorted by NR_INWEN, then by NR_SORT, as [NR_AKT, NR_INWEN, NR_SORT].
	 */
	public List<Object[]> getNR_SORT() throws ServiceException {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT NR_AKT,NR_INWEN,NR_SORT");
		sql.append(" FROM " + StDSTW.class.getName());
		sql.append(" ORDER BY NR_INWEN,NR_SORT");
		return findObj(sql, null, "Błąd podczas pobierania numerów sortujących.");
	}
	
	/**
	 * Native SQL on the ST_DSTW table, run at once; StDSTW objects already loaded in the session
	 * keep their old NR_SORT. There is no try block, so a HibernateException reaches the caller
	 * unwrapped.
	 */
	public void updateNR_SORT(Long nr_akt, String nr_sort) {
		getHibernateTemplate().getSessionFactory().getCurrentSession()
		.createSQLQuery("UPDATE ST_DSTW SET NR_SORT = :nr_sort WHERE NR_AKT = :nr_akt")
		.setString("nr_sort", nr_sort)
        .setLong("nr_akt", nr_akt)
        .executeUpdate();		
	}
	
	/**
	 * Lists operations that have no TYTUL, or whose TYTUL matches no StSPOZ row with SLOWN 22 or
	 * 21, as [DATA_OPE, NR_INWEN of the joined StDSTW, TYTUL id]. The inner JOIN leaves out
	 * operations without a StDSTW row.
	 */
	public List<Object[]> analizaPoprawnosci1() throws ServiceException {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		
		sql.append("SELECT O.DATA_OPE,S.NR_INWEN,O.TYTUL.NR_AKT");
		sql.append(" FROM " + StKOPE.class.getName() + " O");
		sql.append(" JOIN O.NR_AKTDSTW S");
		sql.append(" WHERE O.TYTUL IS NULL");
		sql.append(" OR NOT EXISTS (SELECT P.NR_AKT FROM " + StSPOZ.class.getName() + " P");
		sql.append(" WHERE P.NR_AKT=O.TYTUL.NR_AKT AND SLOWN " + in(params, new Object[] {22L, 21L}) + ")");
		sql.append(" ORDER BY TYTUL,NR_INWEN");
		
		return findObj(sql, params, "Błąd podczas analizy poprawności (1).");
	}
	
	/**
	 * Looks up StSPOZ ids with SLOWN 22 and returns findBool's verdict on them;
	 * analizaPoprawnosci3 does the same for SLOWN 21.
	 */
	public boolean analizaPoprawnosci2() throws ServiceException {
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("SELECT NR_AKT FROM " + StSPOZ.class.getName() + " WHERE SLOWN=" + qStr(params, 22L));
		return findBool(sql, params, "Błąd podczas analizy poprawności (2).");
	}
	
	public boolean analizaPoprawnosci3() throws ServiceException {
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("SELECT NR_AKT FROM " + StSPOZ.class.getName() + " WHERE SLOWN=" + qStr(params, 21L));
		return findBool(sql, params, "Błąd podczas analizy poprawności (3).");
	}
	
	/**
	 * For each StDSTW row, the operation with the highest NR_AKT is taken as its latest one,
	 * chosen by id and not by date. For example, with operations 10 and 14, operation 14 is used.
	 * The row is reported when its K_WP differs from that operation's K_WP_2, except rows whose
	 * NR_AKTSP is Def.SPPR_UZYPB.
	 */
	@SuppressWarnings("unchecked")
	public List<Object[]> analizaWartosci() throws ServiceException {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		
		sql.append("SELECT S.NR_INWEN AS NR_INWEN,S.K_WP,O.K_WP_2");
		sql.append(" FROM " + StDSTW.class.getName() + " S");
		sql.append(" JOIN S.OPERACJE O");
		sql.append(" WHERE O.NR_AKT=(");
		sql.append(" SELECT MAX(O2.NR_AKT)");
		sql.append(" FROM " + StKOPE.class.getName() + " O2");
		sql.append(" WHERE O2.NR_AKTDSTW=S.NR_AKT)");
		sql.append(" AND S.K_WP<>O.K_WP_2");
		sql.append(" AND (S.NR_AKTSP IS NULL OR S.NR_AKTSP.NR_AKT<>" + qStr(params, Def.SPPR_UZYPB) + ")");
		sql.append(" ORDER BY NR_INWEN");
		
		return findObj(sql, params, "Błąd podczas analizy wartości.");
	}
	
	/**
	 * K_UM_ROK is K_UM_BO plus the twelve monthly K_UM values. A row is reported when that sum
	 * lies outside K_UM ± 0.01; for example, K_UM 100.00 with a sum of 99.98 falls outside [99.99,
	 * 100.01]. The LEFT JOIN ... WITH plus O.NR_AKT IS NULL keeps only rows having no operation
	 * where K_UM_1 differs from K_UM_2. If any summand is null, the sum is null, NOT BETWEEN is
	 * unknown, and the row is not reported.
	 */
	@SuppressWarnings("unchecked")
	public List<Object[]> analizaUmorzenia() throws ServiceException {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		
		sql.append("SELECT S.NR_INWEN AS NR_INWEN,S.K_UM,");
		sql.append("S.K_UM_BO+S.K_UM_01+S.K_UM_02+S.K_UM_03+S.K_UM_04+S.K_UM_05+S.K_UM_06");
		sql.append("+S.K_UM_07+S.K_UM_08+S.K_UM_09+S.K_UM_10+S.K_UM_11+S.K_UM_12 AS K_UM_ROK");
		sql.append(" FROM " + StDSTW.class.getName() + " S");
		sql.append(" LEFT JOIN S.OPERACJE O WITH O.K_UM_1<>O.K_UM_2");
		sql.append(" WHERE NOT (S.K_UM_BO+S.K_UM_01+S.K_UM_02+S.K_UM_03+S.K_UM_04+S.K_UM_05+S.K_UM_06");
		sql.append(" +S.K_UM_07+S.K_UM_08+S.K_UM_09+S.K_UM_10+S.K_UM_11+S.K_UM_12");
		sql.append(" BETWEEN S.K_UM-0.01 AND S.K_UM+0.01)");
		sql.append(" AND O.NR_AKT IS NULL");
		sql.append(" AND (S.NR_AKTSP IS NULL OR S.NR_AKTSP.NR_AKT<>" + qStr(params, Def.SPPR_UZYPB) + ")");
		sql.append(" ORDER BY NR_INWEN");
				
		return findObj(sql, params, "Błąd podczas analizy umorzenia.");
	}
	
	/**
	 * Counts rows with no inventory value in NR_INWEN, where null and the empty string are treated
	 * alike.
	 */
	public int analizaNumerow1() throws ServiceException {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT COUNT(*) AS CNT FROM " + StDSTW.class.getName());
		sql.append(" WHERE NR_INWEN IS NULL OR NR_INWEN=''");
		return findInt(sql, null, "Błąd podczas analizy numerów (1)."); 
	}
	
	/**
	 * Each NR_INWEN held by two or more rows, with its count; rows with null NR_INWEN form one
	 * group of their own in GROUP BY.
	 */
	@SuppressWarnings("unchecked")
	public List<Object[]> analizaNumerow2() throws ServiceException {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT NR_INWEN,COUNT(*)AS CNT");
		sql.append(" FROM " + StDSTW.class.getName());
		sql.append(" GROUP BY NR_INWEN");
		sql.append(" HAVING COUNT(*)>1");
		sql.append(" ORDER BY NR_INWEN");
		return findObj(sql, null, "Błąd podczas analizy numerów (2).");
	}
	
	/**
	 * Documents whose NR_INWEN differs from that of their StDSTW row; a null on either side makes
	 * <> unknown, so such pairs are not listed.
	 */
	@SuppressWarnings("unchecked")
	public List<Object[]> analizaNumerow3() throws ServiceException {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT D.NR_INWEN AS D_NR_INWEN,D.NR_DOK,S.NR_INWEN AS S_NR_INWEN,D.STATUS.SYMBOL");
		sql.append(" FROM " + StDSTW.class.getName() + " S");
		sql.append(" JOIN S.DOKUMENTY D");
		sql.append(" WHERE D.NR_INWEN<>S.NR_INWEN");
		sql.append(" ORDER BY S.NR_INWEN");
		return findObj(sql, null, "Błąd podczas analizy numerów (3).");
	}
	
	/**
	 * Reports a StDSTW row only when two or more of its documents lack NR_DOK; a single unnumbered
	 * document is not listed.
	 */
	@SuppressWarnings("unchecked")
	public List<Object[]> analizaNumerow4() throws ServiceException {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT COUNT(*)AS CNT,S.NR_INWEN");
		sql.append(" FROM " + StKDOK.class.getName() + " D");
		sql.append(" JOIN D.NR_AKTDSTW S");
		sql.append(" WHERE D.NR_DOK IS NULL OR D.NR_DOK=''");
		sql.append(" GROUP BY S.NR_INWEN");
		sql.append(" HAVING COUNT(*)>1");
		sql.append(" ORDER BY S.NR_INWEN");
		return findObj(sql, null, "Błąd podczas analizy numerów (4).");
	}
	
	/**
	 * The same NR_DOK appearing more than once for the same NR_INWEN; the LEFT JOIN keeps
	 * documents with no StDSTW row, grouped under a null NR_INWEN.
	 */
	@SuppressWarnings("unchecked")
	public List<Object[]> analizaNumerow5() throws ServiceException {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT D.NR_DOK,S.NR_INWEN,COUNT(*)AS CNT");
		sql.append(" FROM " + StKDOK.class.getName() + " D");
		sql.append(" LEFT JOIN D.NR_AKTDSTW S");
		sql.append(" GROUP BY D.NR_DOK,S.NR_INWEN");
		sql.append(" HAVING COUNT(*)>1");
		sql.append(" ORDER BY D.NR_DOK,S.NR_INWEN");
		return findObj(sql, null, "Błąd podczas analizy numerów (5).");
	}
	
	/**
	 * The self-join pairs every row with every row of equal NR_SORT, itself included, so a unique
	 * NR_SORT counts 1 and is dropped. Example: NR_SORT A held by one row with NR_INWEN 1 and one
	 * with NR_INWEN 2 gives (1,A,2) and (2,A,2). Two rows sharing both NR_INWEN 1 and A give 2×2,
	 * so (1,A,4). A null NR_SORT never matches.
	 */
	@SuppressWarnings("unchecked")
	public List<Object[]> analizaNrSort() throws ServiceException {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT N.NR_INWEN,N.NR_SORT,COUNT(*)AS CNT");
		sql.append(" FROM " + StDSTW.class.getName() + " N, " + StDSTW.class.getName() + " P");
		sql.append(" WHERE P.NR_SORT=N.NR_SORT");
		sql.append(" GROUP BY N.NR_INWEN,N.NR_SORT");
		sql.append(" HAVING COUNT(*)>1");
		sql.append(" ORDER BY N.NR_SORT");
		return findObj(sql, null, "Błąd podczas analizy numerów sortujących.");
	}
	
	/**
	 * Returns {all rows, rows with null ID_NUM, surplus duplicates among non-null ID_NUM}. The
	 * third value is COUNT minus COUNT DISTINCT; for example, ID_NUM 1,1,1,2 gives 4 − 2 = 2.
	 */
	public int[] analizaIdNum1() throws ServiceException {
		int[] result = new int[3];
		StringBuilder sql = new StringBuilder();
		
		sql.append("SELECT COUNT(*)AS CNT");
		sql.append(" FROM " + StDSTW.class.getName());
		result[0] = findInt(sql, null, "Błąd podczas analizy identyfikatorów (1/1).");
		
		sql = new StringBuilder();
		sql.append("SELECT COUNT(*)");
		sql.append(" FROM " + StDSTW.class.getName());
		sql.append(" WHERE ID_NUM IS NULL");
		result[1] = findInt(sql, null, "Błąd podczas analizy identyfikatorów (1/2).");
		
		sql = new StringBuilder();
		sql.append("SELECT COUNT(*)-COUNT(DISTINCT ID_NUM)");
		sql.append(" FROM " + StDSTW.class.getName());
		sql.append(" WHERE ID_NUM IS NOT NULL");
		result[2] = findInt(sql, null, "Błąd podczas analizy identyfikatorów (1/3).");
		
		return result;
	}
	
	/**
	 * Each non-null ID_NUM used by more than one row, with its count, in ID_NUM order.
	 */
	@SuppressWarnings("unchecked")
	public List<Object[]> analizaIdNum2() throws ServiceException {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ID_NUM,COUNT(*)AS CNT");
		sql.append(" FROM " + StDSTW.class.getName());
		sql.append(" WHERE ID_NUM IS NOT NULL");
		sql.append(" GROUP BY ID_NUM");
		sql.append(" HAVING COUNT(*)>1");
		sql.append(" ORDER BY ID_NUM");
		return findObj(sql, null, "Błąd podczas analizy identyfikatorów (2).");
	}

	/**
	 * The first query finds the highest operation NR_AKT for each StDSTW row. Returning early when
	 * there are none means the second query is never built with an empty id list. The second query
	 * then reports rows whose K_WP differs from K_WP_2 of that operation, sorted by NAZWA, with
	 * every found id going into one in() list.
	 */
	@SuppressWarnings("unchecked")
	public List<Object[]> zamkniecieRokuC3() throws ServiceException {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		sql.append("SELECT MAX(NR_AKT)");
		sql.append(" FROM " + StKOPE.class.getName());
		sql.append(" GROUP BY NR_AKTDSTW");
		List<?> ids = find(sql, null,
				"Błąd podczas zamknięcia roku (C3/1).");
		if (ids.isEmpty())
			return new ArrayList<Object[]>();
		
		sql = new StringBuilder();
		sql.append("SELECT S.NR_INWEN,S.NAZWA,S.K_WP,O.K_WP_2");
		sql.append(" FROM " + StDSTW.class.getName() + " S");
		sql.append(" JOIN S.OPERACJE O");
		sql.append(" WHERE (S.NR_AKTSP IS NULL OR S.NR_AKTSP.NR_AKT<>" + qStr(params, Def.SPPR_UZYPB) + ")");
		sql.append(" AND S.K_WP<>O.K_WP_2");
		sql.append(" AND O.NR_AKT " + in(params, ids.toArray()));
		sql.append(" ORDER BY S.NAZWA");

		return findObj(sql, params, "Błąd podczas zamknięcia roku (C3/2).");
	}
	
	/**
	 * Applies the same sum test and operation filter as analizaUmorzenia, but rows are [NAZWA,
	 * NR_INWEN, K_UM, K_UM_ROK] and come unsorted.
	 */
	@SuppressWarnings("unchecked")
	public List<Object[]> zamkniecieRokuC4() throws ServiceException {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		
		sql.append("SELECT S.NAZWA,S.NR_INWEN,S.K_UM,");
		sql.append("S.K_UM_BO+S.K_UM_01+S.K_UM_02+S.K_UM_03+S.K_UM_04+S.K_UM_05+S.K_UM_06");
		sql.append("+S.K_UM_07+S.K_UM_08+S.K_UM_09+S.K_UM_10+S.K_UM_11+S.K_UM_12 AS K_UM_ROK");
		sql.append(" FROM " + StDSTW.class.getName() + " S");
		sql.append(" LEFT JOIN S.OPERACJE O WITH O.K_UM_1<>O.K_UM_2");
		sql.append(" WHERE NOT (S.K_UM_BO+S.K_UM_01+S.K_UM_02+S.K_UM_03+S.K_UM_04+S.K_UM_05+S.K_UM_06");
		sql.append(" +S.K_UM_07+S.K_UM_08+S.K_UM_09+S.K_UM_10+S.K_UM_11+S.K_UM_12");
		sql.append(" BETWEEN S.K_UM-0.01 AND S.K_UM+0.01)");
		sql.append(" AND O.NR_AKT IS NULL");
		sql.append(" AND (S.NR_AKTSP IS NULL OR S.NR_AKTSP.NR_AKT<>" + qStr(params, Def.SPPR_UZYPB) + ")");
		
		return findObj(sql, params, "Błąd podczas zamknięcia roku (C4).");
	}
	
	/**
	 * Native SQL on ST_USEL, where "where 1=1" lets each optional filter start with "and". The
	 * filters are tested twice, once to write the text and once to bind values, and both passes
	 * must use the same conditions or a named parameter is left unbound. For example, two entries
	 * in getUpr() give "UPR in(:upr0,:upr1)" bound to each enum's name(). sm.getUpr() must not be
	 * null. The scalar types fix each row as [String, Long, Long, String], the order UprSelVM
	 * receives.
	 */
	@SuppressWarnings("unchecked")
	public List<UprSelVM> findUprSel(UprSelSM sm) throws ServiceException {
		try {
			List<UprSelVM> result = new ArrayList<UprSelVM>();
			Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
			
			StringBuilder sql = new StringBuilder("select USERNAME,SLOWN,NR_AKTSLOW,UPR from ST_USEL where 1=1");
			if (StrUtil.isNotEmpty(sm.getUsername()))
				sql.append(" and USERNAME = :username");
			if (sm.getSlown() != null)
				sql.append(" and SLOWN = :slown");
			if (sm.getUpr().size() > 0) {
				sql.append(" and UPR in(");
				for (int i = 0; i < sm.getUpr().size(); i++) {
					if (i != 0)
						sql.append(",");
					sql.append(":upr" + i);
				}
				sql.append(")");
			}
			
			SQLQuery query = session.createSQLQuery(sql.toString())
				.addScalar("USERNAME", Hibernate.STRING)
				.addScalar("SLOWN", Hibernate.LONG)
				.addScalar("NR_AKTSLOW", Hibernate.LONG)
				.addScalar("UPR", Hibernate.STRING);
			
			if (StrUtil.isNotEmpty(sm.getUsername()))
				query.setString("username", sm.getUsername());
			if (sm.getSlown() != null)
				query.setLong("slown", sm.getSlown());
			for (int i = 0; i < sm.getUpr().size(); i++)
				query.setString("upr" + i, sm.getUpr().get(i).name());
			
			List<?> list = query.list();
			
			if (list == null || list.isEmpty())
				return result;
			
			for (Object o : list)
				result.add(new UprSelVM((Object[]) o));
			
			return result;
		}
		catch (HibernateException e) {
			throw new ServiceException("Błąd dostępu do danych", e);
		}
	}

	/**
	 * isNowy chooses between an insert and an update that changes only UPR for the key USERNAME,
	 * SLOWN, NR_AKTSLOW. SLOWN and NR_AKTSLOW go through StwMath.toInt and are widened to long for
	 * setLong. Native SQL runs at once, so no flush is needed.
	 */
	public void saveUprSel(UprSelVM vm) throws ServiceException {
		try {
			Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
			
			String sql;
			
			if (vm.isNowy())
				sql = "insert into ST_USEL (UPR,USERNAME,SLOWN,NR_AKTSLOW) values(:upr,:username,:slown,:nr_aktslow)";
			else
				sql = "update ST_USEL set UPR = :upr where USERNAME = :username and SLOWN = :slown and NR_AKTSLOW = :nr_aktslow";
			
			session.createSQLQuery(sql)
				.setString("upr", vm.getUpr())
				.setString("username", vm.getUsername())
				.setLong("slown", StwMath.toInt(vm.getSlown()))
				.setLong("nr_aktslow", StwMath.toInt(vm.getNr_aktslow()))
				.executeUpdate();
		}
		catch (HibernateException e) {
			throw new ServiceException("Błąd dostępu do danych", e);
		}
	}
	
	/**
	 * Counts StDSTW rows with a rowCount projection; the result is true when there are fewer than
	 * three.
	 */
	public boolean testDemo() throws ServiceException {
		try {
			Criteria crit = getHibernateTemplate().getSessionFactory().getCurrentSession().createCriteria(StDSTW.class);
			crit.setProjection(Projections.rowCount());
			Object object = crit.list().get(0);
			return (Integer) object < 3;
		}
		catch (HibernateException e) {
			throw new ServiceException("Błąd dostępu do danych", e);
		}
	}
	
	//zwraca numer inwentarzowy karty o najwyższym id, opcjonalnie w ramach podanego statusu
	public String makeNR_INWEN_LastNext(Long status_k) throws ServiceException {
		// The subquery yields a single MAX(NR_AKT), and the outer query returns that row's
		// NR_INWEN. With no matching rows, the MAX is null, IN matches nothing, and findString
		// receives an empty result.
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		
		sql.append("SELECT NR_INWEN");
		sql.append(" FROM " + StDSTW.class.getName());
		sql.append(" WHERE NR_AKT IN");
		sql.append("(SELECT MAX(NR_AKT)");
		sql.append(" FROM " + StDSTW.class.getName());
		
		//jeżeli podano status, to ogranicza wyszukiwanie do kart o tym statusie
		if (status_k != null)
			sql.append(" WHERE STATUS_K.NR_AKT=" + qStr(params, status_k));
		
		sql.append(")");
		
		return findString(sql, params, "Błąd podczas wyznaczania numeru inwentarzowego (1).");
	}
	
	
	//wyszukuje maksymalny numer inwentarzowy pasujący do szablonu
	public String makeNR_INWEN_TmpNext(String szablon) throws ServiceException {
		// Each underscore in the template becomes %, so "AB__" turns into "AB%%" and matches any
		// NR_INWEN starting with AB, whatever its length. MAX compares strings, so "AB9" ranks
		// above "AB10". A null szablon fails on replaceAll.
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("SELECT MAX(NR_INWEN) FROM " + StDSTW.class.getName() + " WHERE NR_INWEN LIKE " + qStr(params, szablon.replaceAll("_", "%")));
		return findString(sql, params, "Błąd podczas wyznaczania numeru inwentarzowego (2).");		
	}
	
	
	@SuppressWarnings("unchecked")
	public List<String> findNR_INWEN(Long status_k) throws ServiceException {
		// DISTINCT values of NR_INWEN; with status_k null, every row is included.
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("SELECT DISTINCT NR_INWEN FROM " + StDSTW.class.getName());
		
		//jeżeli podano status, to ogranicza wynik do kart o tym statusie
		if (status_k != null)
			sql.append(" WHERE STATUS_K.NR_AKT=" + qStr(params, status_k));
		
		return (List<String>) find(sql, params, "Błąd podczas pobierania numerów inwentarzowych.");
	}
	
	
	
	//zwraca numer dokumentu o najwyższym id, opcjonalnie w ramach podanego statusu
	public String makeNR_DOK_LastNext(Long status) throws ServiceException {
		// Works like makeNR_INWEN_LastNext on StKDOK: NR_DOK of the highest NR_AKT, optionally
		// within STATUS, with no match when the table or status is empty.
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		
		sql.append("SELECT NR_DOK");
		sql.append(" FROM " + StKDOK.class.getName());
		sql.append(" WHERE NR_AKT IN");
		sql.append("(SELECT MAX(NR_AKT)");
		sql.append(" FROM " + StKDOK.class.getName());
		
		//jeżeli podano status, to ogranicza wyszukiwanie do dokumentów o tym statusie
		if (status != null)
			sql.append(" WHERE STATUS.NR_AKT=" + qStr(params, status));
		
		sql.append(")");
		
		return findString(sql, params, "Błąd podczas wyznaczania numeru dokumentu (1).");
	}
	
	
	//wyszukuje maksymalny numer dokumentu pasujący do szablonu
	public String makeNR_DOK_TmpNext(String szablon) throws ServiceException {
		// Unlike makeNR_INWEN_TmpNext, the template is passed unchanged, so an underscore keeps
		// its LIKE meaning of exactly one character: "AB__" matches only four-character numbers.
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("SELECT MAX(NR_DOK) FROM " + StKDOK.class.getName() + " WHERE NR_DOK LIKE " + qStr(params, szablon));
		return findString(sql, params, "Błąd podczas wyznaczania numeru dokumentu (12).");
	}
	
	
	@SuppressWarnings("unchecked")
	public List<String> findNR_DOK(Long status) throws ServiceException {
		// DISTINCT values of NR_DOK; with status null, every document is included.
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("SELECT DISTINCT NR_DOK FROM " + StKDOK.class.getName());
		
		//jeżeli podano status, to ogranicza wynik do dokumentów o tym statusie
		if (status != null)
			sql.append(" WHERE STATUS.NR_AKT=" + qStr(params, status));
		
		return (List<String>) find(sql, params, "Błąd podczas pobierania numerów dokumentów.");
	}
	
	/**
	 * Looks for another row holding the number. nr_akt leaves out the row being edited, so a row
	 * does not collide with itself. For an empty or null number, rows whose NR_INWEN is null also
	 * match, so any null-numbered row counts as a clash.
	 */
	public boolean isNR_INWEN(String numer, Long nr_akt) throws ServiceException {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		
		sql.append("SELECT NR_AKT");
		sql.append(" FROM " + StDSTW.class.getName());
		sql.append(" WHERE (NR_INWEN=" + qStr(params, numer));
		if (StrUtil.isEmpty(numer)) 
			sql.append(" OR NR_INWEN IS NULL");
		sql.append(")");
		if (nr_akt != null)
			sql.append(" AND NR_AKT<>" + qStr(params, nr_akt));
		
		return findBool(sql, params, "Błąd podczas sprawdzania numeru inwentarzowego.");
	}
	
	/**
	 * Returns [count, MAX(NR_DOK_CZ), NR_DOK] for other documents with this number, or null when
	 * there are none. A null nr_dok becomes "" first, which also adds the NR_DOK IS NULL branch.
	 * In that case '' and null form separate GROUP BY groups, and only the first row returned is
	 * kept.
	 */
	@SuppressWarnings("unchecked")
	public Object[] isNR_DOK(String nr_dok, Long nr_akt) throws ServiceException {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		
		sql.append("SELECT COUNT(*),MAX(NR_DOK_CZ),NR_DOK");
		sql.append(" FROM " + StKDOK.class.getName());
		
		if (nr_dok == null) 
			nr_dok = "";
		
		sql.append(" WHERE (NR_DOK=" + qStr(params, nr_dok));
		if (StrUtil.isEmpty(nr_dok)) 
			sql.append(" OR NR_DOK IS NULL");
		sql.append(")");
		if (nr_akt != null)
			sql.append(" AND NR_AKT<>" + qStr(params, nr_akt));
		
		sql.append(" GROUP BY NR_DOK");
		
		List<Object[]> result = findObj(sql, params, "Błąd podczas sprawdzania numeru dokumentu.");
		return (result == null || result.isEmpty()) ? null : result.get(0);
	}
	
	/**
	 * Same pattern as isNR_INWEN for ID_NUM, leaving out nr_akt when given, but with no extra
	 * branch for a null ID_NUM.
	 */
	public boolean isID_NUM(Long id_num, Long nr_akt) throws ServiceException {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		
		sql.append("SELECT NR_AKT");
		sql.append(" FROM " + StDSTW.class.getName());
		sql.append(" WHERE ID_NUM=" + qStr(params, id_num));
		if (nr_akt != null) 
			sql.append(" AND NR_AKT<>" + qStr(params, nr_akt));
		
		return findBool(sql, params, "Błąd podczas sprawdzania identyfikatora.");
	}
	
	/**
	 * -1 marks a null id, kept apart from a real count of 0.
	 */
	public int makeID_NUMCount(Long id) throws ServiceException {
		if (id == null)
			return -1;
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM " + StDSTW.class.getName() + " WHERE ID_NUM = " + qStr(params, id));
		return findInt(sql, params, "Błąd podczas zliczania identyfikatorów.");
	}
	
	/**
	 * MAX with no GROUP BY returns one row, null when no ID_NUM is set, so null means either no
	 * row or no value.
	 */
	@SuppressWarnings("unchecked")
	public Long makeID_NUMMax() throws ServiceException {
		StringBuilder sql = new StringBuilder("SELECT MAX(ID_NUM) FROM " + StDSTW.class.getName() + " WHERE ID_NUM IS NOT NULL");
		List<?> list = find(sql, null, "Błąd podczas wyznaczania identyfikatora.");
		if (list.isEmpty())
			return null;
		return (Long) list.get(0);
	}
	
	/**
	 * Long.valueOf throws NumberFormatException for a null or non-numeric item, and nothing here
	 * catches it. The id of the first row found is returned, or null.
	 */
	public Long getNR_AKT_BY_ID_NUM(String item) throws ServiceException {
		Criteria crit = getHibernateTemplate().getSessionFactory().getCurrentSession().createCriteria(StDSTW.class);
		crit.add(Restrictions.eq("ID_NUM", Long.valueOf(item)));
		List<StDSTW> result = findDistinctById(StDSTW.class, crit, null);
		if (result != null && !result.isEmpty()) {
			StDSTW res = result.get(0);
			if (res != null)
				return res.getId();
			else
				return null;
		} else
			return null;
	}	
	
	/**
	 * sm.getNr_Dok_OT() must not be null, since equals is called on it. When it is non-empty, the
	 * WHERE on NR_OT.NR_DOK keeps only rows joined to a document with that number, one result per
	 * matching document. Its "?" value is added to params before addSqlWhere appends its own, so
	 * parameter order follows text order. Both branches end in a WHERE clause for addSqlWhere to
	 * extend.
	 */
	@SuppressWarnings("unchecked")
	public List<?> findKarta(MainSM sm) throws ServiceException {
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("SELECT T1 FROM " + StDSTW.class.getName() + " AS T1 ");
		
		if (!sm.getNr_Dok_OT().equals("")){
		    sql.append(" LEFT OUTER JOIN T1.DOKUMENTY AS NR_OT WHERE 1=1 AND NR_OT.NR_DOK =?");
			params.add(sm.getNr_Dok_OT());
		}else{
			sql.append(" WHERE 1=1 ");
		}
			
		addSqlWhere(sm, sql, params);
		
		return find(sql, params, "Błąd podczas pobierania danych kart (findKarta).");
	}

	/**
	 * Selects StDSTW rows whose NR_AKT is in ids through Criteria, with findDistinctById given the
	 * Criteria.
	 */
	@SuppressWarnings("unchecked")
	public List<StDSTW> findKartaByIds(List<Long> ids) throws ServiceException {
		try {
		    Criteria crit = getHibernateTemplate().getSessionFactory().getCurrentSession().createCriteria(StDSTW.class);
		    crit.add(Restrictions.in("NR_AKT", ids));
			return findDistinctById(StDSTW.class, crit, null);
		}
		catch (DataAccessException e) {
			throw new ServiceException("Błąd dostępu do danych", e);
		}
	}
	
	/**
	 * The first selected column is read from the system constant CBIDFIELD for zad, so each row is
	 * [that field, NR_INWEN].
	 */
	@SuppressWarnings("unchecked")
	public List<Object[]> findKartaIdNrInwen(IRxRadixDbfDataZad zad) throws ServiceException {
		return findObj(new StringBuilder("SELECT " + 
				StaleSystemoweStw.CBIDFIELD.asString(zad) + ", NR_INWEN FROM " + StDSTW.class.getName()), null,
			"Błąd podczas pobierania danych kart (findKartaIdNrInwen).");
	}
	
	/**
	 * addDSTWWarunek adds the spis conditions and their params before ORDER BY is appended, so it
	 * must run first.
	 */
	@SuppressWarnings("unchecked")
	public List<?> findKartaBySpis(SpisVM spis) throws ServiceException {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		
		sql.append("SELECT T1 FROM " + StDSTW.class.getName() + " T1 ");
		
		addDSTWWarunek(spis, sql, params);
		
		sql.append(" ORDER BY T1.NR_AKT");
		
		return find(sql, params, "Błąd podczas pobierania danych kart (findKartaBySpis).");
	}

	/**
	 * All NR_AKT values of StDSTW, in no set order.
	 */
	public List<Long> findKartaIds() throws ServiceException {
		StringBuilder sql = new StringBuilder("SELECT NR_AKT FROM " + StDSTW.class.getName());
		return (List<Long>) find(sql, null, "Błąd podczas pobierania danych kart (findKartaIds).");
	}
	
	/**
	 * The STATUS_Z condition text and its params come from sql_in_zbyte.
	 */
	@SuppressWarnings("unchecked")
	public List<Long> findKartaIdsInZbyte() throws ServiceException {
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("SELECT NR_AKT FROM " + StDSTW.class.getName() + " WHERE STATUS_Z.NR_AKT " + sql_in_zbyte(params));
		return (List<Long>) find(sql, params, "Błąd podczas pobierania danych kart (findKartaIdsInZbyte).");		
	}
	
	/**
	 * syzr must not be null, since both id() and name() are called. Its id and src_typ are written
	 * into the text, so params stays empty.
	 */
	@SuppressWarnings("unchecked")
	public List<Long> findKartaSrcIds(Def syzr, Character src_typ) throws ServiceException {
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("SELECT SRC_ID FROM " + StDSTW.class.getName());
		
		sql.append(" WHERE NR_AKTZR.NR_AKT = " + syzr.id());
		
		if (src_typ != null)
			sql.append(" AND SRC_TYP = '" + src_typ + "'");
		
		return (List<Long>) find(sql, params, "Błąd podczas pobierania identyfikatorów rekordów systemu " + syzr.name() + ".");
	}
		
	/**
	 * Returns the first row with this NR_INWEN from findDistinctById, or null when there is none;
	 * getKartaByIdNum does the same for ID_NUM.
	 */
	public StDSTW getKartaByNrInwen(String nr_inwen) throws ServiceException {
		try {
		    Criteria crit = getHibernateTemplate().getSessionFactory().getCurrentSession().createCriteria(StDSTW.class);
		    crit.add(Restrictions.eq("NR_INWEN", nr_inwen));
		    List<StDSTW> result = findDistinctById(StDSTW.class, crit, null);
		    if (result == null || result.isEmpty())
		        return null;
		    else
		    	return result.get(0);
		}
		catch (DataAccessException e) {
			throw new ServiceException("Błąd dostępu do danych", e);
		}
	}
	
	public StDSTW getKartaByIdNum(Long id_num) throws ServiceException {
		try {
		    Criteria crit = getHibernateTemplate().getSessionFactory().getCurrentSession().createCriteria(StDSTW.class);
		    crit.add(Restrictions.eq("ID_NUM", id_num));
		    List<StDSTW> result = findDistinctById(StDSTW.class, crit, null);
		    if (result == null || result.isEmpty())
		        return null;
		    else
		    	return result.get(0);
		}
		catch (DataAccessException e) {
			throw new ServiceException("Błąd dostępu do danych", e);
		}
	}
	
	/**
	 * Two steps: a max projection on NR_AKT, then getById for that id; an empty table gives null
	 * without the second query.
	 */
	public StDSTW getKartaMaxId() throws ServiceException {
		try {
			Criteria crit = getHibernateTemplate().getSessionFactory().getCurrentSession().createCriteria(StDSTW.class);
		    crit.setProjection(Projections.max("NR_AKT"));
		    Long id = (Long) crit.uniqueResult();
		    if (id == null)
		        return null;
		    else
		    	return getById(StDSTW.class, id);
		}
		catch (DataAccessException e) {
			throw new ServiceException("Błąd dostępu do danych", e);
		}
	}
	
	/**
	 * T1 is the StDSTW row of each document, so addSqlWhere's conditions filter by card fields.
	 * The three Def filters are optional and are appended after them, so their params follow in
	 * text order.
	 */
	@SuppressWarnings("unchecked")
	public List<StKDOK> findDokument(MainSM sm, Def status, Def status_z, Def nr_aktsp) throws ServiceException {
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder();
		
		sql.append("SELECT T2 FROM " + StKDOK.class.getName() + " T2 JOIN T2.NR_AKTDSTW T1 WHERE 1=1 ");
		
		addSqlWhere(sm, sql, params);
		
		if (nr_aktsp != null)
			sql.append(" AND T1.NR_AKTSP.NR_AKT = " + qStr(params, nr_aktsp));
		
		if (status_z != null)
			sql.append(" AND T1.STATUS_Z.NR_AKT = " + qStr(params, status_z));
		
		if (status != null)
			sql.append(" AND T2.STATUS.NR_AKT = " + qStr(params, status));
		
		return (List<StKDOK>) find(sql, params, "Błąd podczas pobierania danych dokumentów.");
	}
	
	/**
	 * After addSqlWhere, addLike adds a condition on T1.NUMER from sm.getNumer(), and results are
	 * sorted by NR_AKT.
	 */
	@SuppressWarnings("unchecked")
	public List<StDSPI> findSpis(SpisSM sm) throws ServiceException {
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder();
		
		sql.append("SELECT T1 FROM " + StDSPI.class.getName() + " AS T1");
		sql.append(" WHERE 1=1");
		
		addSqlWhere(sm, sql, params);
		
		addLike(Hibernate.STRING, sql, params, sm.getNumer(), "T1.NUMER");
		
		sql.append(" ORDER BY T1.NR_AKT");
		return (List<StDSPI>) find(sql, params, "Błąd podczas pobierania danych spisu.");
	}
	
	/**
	 * The LEFT JOIN keeps StKARK rows without a StDSTW row; idSpis is passed to this addSqlWhere
	 * overload with the search model.
	 */
	@SuppressWarnings("unchecked")
	public List<StKARK> findArkuszSM(ArkuszSM sm, Long idSpis) throws ServiceException {
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("SELECT T1");
		sql.append(" FROM " + StKARK.class.getName() + " AS T1");
		sql.append(" LEFT JOIN T1.NR_AKTDSTW T2");
		
		sql.append(" WHERE 1=1");
		
		addSqlWhere(sm, idSpis, sql, params);
		
		sql.append(" ORDER BY T1.NR_AKT");
		
		return (List<StKARK>) find(sql, params, "Błąd podczas pobierania danych spisu.");
	}
	
	/**
	 * All StKARK rows whose NR_AKTDSPI id equals idSpis, through Criteria and findDistinctById.
	 */
	@SuppressWarnings("unchecked")
	public List<StKARK> findArkusz(Long idSpis) throws ServiceException {
		try {
		    Criteria crit = getHibernateTemplate().getSessionFactory().getCurrentSession().createCriteria(StKARK.class);
		    crit.add(Restrictions.eq("NR_AKTDSPI.NR_AKT", idSpis));
			return findDistinctById(StKARK.class, crit, null);
		}
		catch (DataAccessException e) {
			throw new ServiceException("Błąd dostępu do danych", e);
		}
	}
	
	/**
	 * Rows of list idSpis are reported when WA or IL differs, or when STATUS is 3. With isMiejsca,
	 * location differences are added, and the explicit null branches are needed because <> with
	 * null is unknown. For example, K = 5 with F null matches the last branch. AND binds tighter
	 * than OR, and the closing parenthesis keeps all ORs under the idSpis condition.
	 */
	@SuppressWarnings("unchecked")
	public List<?> findArkuszRoznice(Long idSpis, boolean isMiejsca) throws ServiceException {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		
		sql.append("SELECT T");
		sql.append(" FROM " + StKARK.class.getName() + " T");
		sql.append(" WHERE T.NR_AKTDSPI.NR_AKT=" + qStr(params, idSpis));
		sql.append(" AND (T.WA_K<>T.WA_F OR T.IL_K<>T.IL_F OR T.STATUS.NR_AKT=" + qStr(params, 3L));
		if (isMiejsca) {
			sql.append(" OR T.NR_AKTUZ_K<>NR_AKTUZ_F");
			sql.append(" OR NR_AKTUZ_K IS NULL AND NR_AKTUZ_F IS NOT NULL");
			sql.append(" OR NR_AKTUZ_K IS NOT NULL AND NR_AKTUZ_F IS NULL");
		}
		sql.append(")");
		
		return find(sql, params, "Błąd podczas pobierania danych różnic.");
	}
	
	/**
	 * Returns [K_WP_BO, K_WP, K_UM_BO, K_UM, ILOSC_BO, ILOSC] for the row, or null when the id
	 * matches nothing.
	 */
	public Object[] getArchiwum(Long idKarta) throws ServiceException {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		
		sql.append("SELECT K_WP_BO,K_WP AS K_WP_BZ, ");
		sql.append("K_UM_BO,K_UM AS K_UM_BZ,ILOSC_BO,ILOSC AS ILOSC_BZ ");
		sql.append("FROM " + StDSTW.class.getName() + " WHERE NR_AKT = " + qStr(params, idKarta));
		
		List<Object[]> result = findObj(sql, params, "Błąd podczas pobierania danych archiwum.");
		return (result == null || result.isEmpty()) ? null : result.get(0);
	}
	
	/**
	 * HibernateTemplate.get returns null for an id with no row, and does not return a proxy.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getById(Class<T> clazz, Long id) throws ServiceException {
		try {
			return (T) getHibernateTemplate().get(clazz, id);
		}
		catch (DataAccessException e) {
			throw new ServiceException("Błąd dostępu do danych", e);
		}
	}

	/**
	 * saveOrUpdate inserts or updates depending on the object's identifier state.
	 */
	public <T> void save(T m) throws ServiceException {
		try {
			getHibernateTemplate().saveOrUpdate(m);
			// Written at once, as are saveAll, delete and deleteAll: the later queries of the same
			// unit of work and the sessions of others (the REST side) see it.
			getHibernateTemplate().flush();
		}
		catch (DataAccessException e) {
			throw new ServiceException("Błąd dostępu do danych", e);
		}
	}
	
	public <T> void saveAll(Collection<T> m) throws ServiceException {
		try {
			getHibernateTemplate().saveOrUpdateAll(m);
			getHibernateTemplate().flush();
		}
		catch (DataAccessException e) {
			throw new ServiceException("Błąd dostępu do danych", e);
		}
	}

	public <T> void delete(T m) throws ServiceException {
		try {
			getHibernateTemplate().delete(m);
			getHibernateTemplate().flush();
		}
		catch (DataAccessException e) {
			throw new ServiceException("Błąd dostępu do danych", e);
		}
	}
	
	public <T> void deleteAll(Collection<T> m) throws ServiceException {
		try {
			getHibernateTemplate().deleteAll(m);
			getHibernateTemplate().flush();
		}
		catch (DataAccessException e) {
			throw new ServiceException("Błąd dostępu do danych", e);
		}
	}
	
	/**
	 * loadAll returns every row of the mapped class, unfiltered.
	 */
	public <T> List<T> find(Class<T> clazz) throws ServiceException {
		try {
			return getHibernateTemplate().loadAll(clazz);
		}
		catch (DataAccessException e) {
			throw new ServiceException("Błąd dostępu do danych", e);
		}
	}
	
	/**
	 * Native SQL on ST_SYS; WARTOSC is read as an int by findInt.
	 */
	public int getROKKST() throws ServiceException {
		StringBuilder sql = new StringBuilder("SELECT WARTOSC FROM ST_SYS WHERE NAZWA='ROKKST'");
		return findInt(sql, null, "Błąd podczas odczytu ROKKST.");
	}
	
	/**
	 * Uproszczone zapytanie SQL. Wykonuje natywne zapytanie, dlatego nie mapuje tabeli ST_SPOZ
	 */
	@SuppressWarnings("unchecked")
	public List<Object[]> analizaPustePozSlown_Select(Long[] slown, Integer rok) throws ServiceException {
		// The table name is built from "ST_SPOZ" and rok by RadixNamingStrategy. The slown values
		// are written into the text by in(slown) with no params list. Rows whose OPIS is null or
		// empty are returned as [SLOWN, NR_AKT].
		String tableName = RadixNamingStrategy.tableName("ST_SPOZ", rok);
		StringBuilder sql = new StringBuilder("SELECT SLOWN,NR_AKT FROM " + tableName);
		sql.append(" WHERE SLOWN " + in(slown) + " AND (OPIS IS NULL OR OPIS = '')");
		sql.append(" ORDER BY SLOWN,NR_AKT");
		return (List<Object[]>) findListObjects(sql.toString(), "Błąd podczas pobierania identyfikatorów pustych pozycji słownikowych.");
	}
	
	/**
	 * Uproszczone zapytanie SQL. Wykonuje natywne zapytanie na podanej tabeli
	 * @param table nazwa tabeli, na której aktualizacja zostanie wykonana
	 * @param field nazwa pola tabeli, które zostanie wyzerowane
	 * @param nr_aktspoz identyfikatory pozycji słownikowych
	 * @param rok rok do ustalenia rocznika tabeli
	 * @return ilość zaktualizowanych rekordów
	 */
	public int analizaPustePozSlown_Update(String table, String field, Object[] nr_aktspoz, Integer rok) {
		// field is both the column set to NULL and the column tested, so only references to the
		// given ids are cleared. For example, field X and ids [3, 8] give "UPDATE <table> SET X =
		// NULL WHERE X in (3,8)". setParameterList expands the list into one Long placeholder per
		// id, and the updated row count is returned. Loaded entities in the session keep their old
		// values.
		String tableName = RadixNamingStrategy.tableName(table, rok);
		return getHibernateTemplate().getSessionFactory().getCurrentSession()
				.createSQLQuery("UPDATE " + tableName + " SET " + field + " = NULL WHERE " + field + " in (:nr_aktspoz)")
				.setParameterList("nr_aktspoz", nr_aktspoz, Hibernate.LONG)
				.executeUpdate();		
	}	
	
	/**
	 * Uproszczone zapytanie SQL. Wykonuje natywne zapytanie, dlatego nie mapuje tabeli ST_SPOZ
	 * @param nr_aktspoz identyfikatory pozycji słownikowych
	 * @param rok rok do ustalenia rocznika tabeli
	 * @return ilość usuniętych rekordów
	 */
	public int analizaPustePozSlown_Delete(Object[] nr_aktspoz, Integer rok) {
		// Deletes the StSPOZ rows with the given ids from the table for rok and returns the count;
		// as with the update, the session's loaded objects are not refreshed.
		String tableName = RadixNamingStrategy.tableName("ST_SPOZ", rok);
		return getHibernateTemplate().getSessionFactory().getCurrentSession()
			.createSQLQuery("DELETE FROM " + tableName + " WHERE NR_AKT in (:nr_aktspoz)")
			.setParameterList("nr_aktspoz", nr_aktspoz, Hibernate.LONG)
			.executeUpdate();
	}

}
