/*
 * Stores and reads a personal-data audit trail. Change events go to the prefixed `_TABDO` table
 * with encoded current and previous record text, and access flows go to `_TABDOD`. Stored events
 * are read back, filtered and sorted into `RekordDanychOsobowychVM` objects. The class also runs
 * duplicate, validity, emptiness and normalisation checks over any column described by a
 * `Walidacja`. Entity class names and table names are translated through two maps. These are built
 * once from Hibernate metadata and `@Table` annotations and shared by saving, listing,
 * `getSqlUpdate` and `getOpisTabeli`. `setPrefix` has to be called before any query, since every
 * audit table name is formed by concatenating the prefix with a suffix.
 */
package com.talrovex.common.gmina.dao.impl;

import com.talrovex.common.gmina.spring.StatusInterceptor2;
import com.talrovex.common.share.PostepListener;
import com.talrovex.common.share.audit.BaseStatus2;
import com.talrovex.common.share.audit.StatusPersistable;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.SqlUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.StreamUtil;
import com.talrovex.common.share.viewModel.daneOsobowe.RekordDanychOsobowychSM;
import com.talrovex.common.share.viewModel.daneOsobowe.RekordDanychOsobowychVM;
import com.talrovex.common.share.viewModel.daneOsobowe.Walidacja;
import com.talrovex.common.share.viewModel.daneOsobowe.WalidacjaCount;
import com.talrovex.common.share.viewModel.daneOsobowe.WalidacjaResult;
import com.talrovex.common.share.viewModel.daneOsobowe.Walidacje;
import com.talrovex.defbaz.annotation.Dfb;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.metadata.ClassMetadata;

public class DaneOsoboweDao extends BaseDao {

	/**
	 * Suffix and DDL column lists for the event table, in MSSQL and PostgreSQL dialects. `ID` is
	 * generated by the database, so inserts never supply it.
	 */
	public static final String TABLE_SUFFIX_WITH_UNDERSCORE="_TABDO";

	public static final String TABLE_TABDO_FIELDS_MSSQL="(ID numeric(19,0) identity not null, KLASA nvarchar(4000), KLASA_ID numeric(19,0), STATUS char(1), LOG nvarchar(4000), LOG_P nvarchar(4000), DATA_WPR datetime null, WERSJADO nvarchar(120), primary key (ID))";
	public static final String TABLE_TABDO_FIELDS_POSTGRESQL="(ID bigserial primary key, KLASA varchar(4000), KLASA_ID int8, STATUS char(1), LOG varchar(4000), LOG_P varchar(4000), DATA_WPR timestamp, WERSJADO varchar(120))";

	
	
	/**
	 * Access-flow table: the numeric `SYS_S` and `SYS_D` columns receive the two ints given to
	 * `wstawLogDostepuDoDanychOsobowych`, and `STEMPEL` receives the interceptor's stamp.
	 */
	public static final String TABDOD_SUFFIX_WITH_UNDERSCORE="_TABDOD";
	public static final String TABLE_TABDOD_FIELDS_MSSQL="(ID numeric(19,0) identity not null, KLASA nvarchar(4000), KLASA_ID numeric(19,0), SYS_S numeric(3,0), SYS_D numeric(3,0), DATA_WPR datetime null, STEMPEL nvarchar(255), WERSJADO nvarchar(120), primary key (ID))";
	public static final String TABLE_TABDOD_FIELDS_POSTGRESQL="(ID bigserial primary key, KLASA varchar(4000), KLASA_ID int8, SYS_S numeric(3,0), SYS_D numeric(3,0), DATA_WPR timestamp, STEMPEL varchar(255), WERSJADO varchar(120))";	
	
	
	/**
	 * Table-name prefix placed in front of `_TABDO` and `_TABDOD` in every statement built here.
	 */
	private String prefix = null;
	/**
	 * Optional; when it is null, every access flow is written with an empty stamp.
	 */
	private StatusInterceptor2 statusInterceptor = null;
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setEntityInterceptor(StatusInterceptor2 i) {
		statusInterceptor = i;
	}

	//ZAPISANIE DANYCH OSOBOWYCH
	//============================
	public void saveDaneOsoboweZdarzenie(Class<? extends StatusPersistable> klasa, Long id, Character status, String serializedWpisAktualny, String serializedWpisPoprzedni, Date date) {
		// Uses the session bound to the current transaction, so the insert commits or rolls back
		// with the caller's work.
		Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();

		SQLQuery q = session.createSQLQuery(
			"insert into " + prefix + "_TABDO (KLASA, KLASA_ID, STATUS, LOG, LOG_P, DATA_WPR, WERSJADO) VALUES (:klasa, :klasa_id, :status, :log, :logp, :data_wpr, :wersjado)"
		);

		// `KLASA` holds the `@Table` name rather than the class name; a class without a non-blank
		// `@Table` name gives null here.
		q.setString("klasa", getNazwaTabeli(klasa.getName()));
		q.setLong("klasa_id", id);
		q.setParameter("status", status);
		// Both record texts go through `encode`; an `IOException` turns the text into an empty
		// string instead of failing the insert.
		q.setString("log", encode(serializedWpisAktualny));
		q.setParameter("logp", encode(serializedWpisPoprzedni));
		q.setTimestamp("data_wpr", new Date());
		// The version tag is "T/" followed by the current epoch milliseconds, e.g. "T/12345".
		q.setString("wersjado","T/"+System.currentTimeMillis());
		
		q.executeUpdate();
	}

	private String encode(String serializedWpis) {
		try {
			return StreamUtil.printZakodowanie3String(serializedWpis);
		} catch (IOException e) {
			return "";
		}		
	}

	/**
	 * Reverse of `encode`; unreadable input also yields an empty string, so a listed record may
	 * show empty log text.
	 */
	private String decode(String encodedWpis) {
		try {
			return StreamUtil.parseZakodowanie3String(encodedWpis);
		} catch (IOException e) {
			return "";
		}		
	}

	//LISTA DANYCH OSOBOWYCH
	//============================
	
	@SuppressWarnings("unchecked")
	public List<RekordDanychOsobowychVM> getDaneOsoboweDataSourceList(RekordDanychOsobowychSM sm) {
		// Builds an optional `WHERE` clause from the search model, queries `_TABDO`, maps rows to
		// view models, then optionally filters by login and sorts in memory.
		Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();

		String sqlWhere = "";
		
		if (sm != null) {
			StringBuilder sb = new StringBuilder();
			//klasa filter
			if (sm.getKlasa() != null && getNazwaTabeli(sm.getKlasa()) != null) {
				append(sb, "KLASA", getNazwaTabeli(sm.getKlasa()));
			}
			else
			if (sm.getTabela() != null) {
				append(sb, "KLASA", sm.getTabela());
			}
			
			if (sm.getKlasaId() != null) {
				append(sb, "KLASA_ID", sm.getKlasaId());
			}
			
			// Both date bounds are inclusive and are inlined as literals produced by
			// `SqlUtil.qStr`.
			if (sm.getDataOd() != null) { 
				if (sb.length() == 0)
					sb.append(" WHERE ");
				else
					sb.append(" AND ");
				
				sb.append("DATA_WPR >= " + SqlUtil.qStr(sm.getDataOd()));
			}

			if (sm.getDataDo() != null) { 
				if (sb.length() == 0)
					sb.append(" WHERE ");
				else
					sb.append(" AND ");
				
				sb.append("DATA_WPR <= " + SqlUtil.qStr(sm.getDataDo()));
			}
			
			sqlWhere = sb.toString();
		}
		
		
		SQLQuery q = session.createSQLQuery(
			"SELECT KLASA, KLASA_ID, STATUS, LOG, LOG_P, DATA_WPR " +
			"FROM " + prefix + "_TABDO" + sqlWhere
		)
		.addScalar("KLASA", Hibernate.STRING)
		.addScalar("KLASA_ID", Hibernate.LONG)
		.addScalar("STATUS", Hibernate.CHARACTER)
		.addScalar("LOG", Hibernate.STRING)
		.addScalar("LOG_P", Hibernate.STRING)
		.addScalar("DATA_WPR", Hibernate.TIMESTAMP)
		;
		
		List<Object[]> list = q.list();

		if (list == null || list.isEmpty())
			return new ArrayList<RekordDanychOsobowychVM>();

		List<RekordDanychOsobowychVM> ret = new ArrayList<RekordDanychOsobowychVM>(list.size());
		
		// `i` walks the columns in select order; the login filter reads `o[3]` and `o[4]`
		// directly, so it does not disturb `i`.
		for (Object[] o : list) {
			int i = 0;
			try {
				// Rows whose stored table name has no mapped class are dropped.
				String klasa = getKlasa((String)o[i++]);
				if (klasa == null)
					continue;
				
				//filtrowanie po stempel
				if (sm != null && StrUtil.isNotEmpty(sm.getLoginPrac())) {
					Map<String, String> logMap = deserializeRekord(decode((String)o[3]), true);
					// A null `LOG_P` has no previous state and is treated as an empty map.
					Map<String, String> logPMap = (o[4] == null) ? Collections.<String, String>emptyMap() : deserializeRekord(decode((String)o[4]), true);
					
					boolean match = (logMap.containsKey("stempelWpr") && logMap.get("stempelWpr").equals(sm.getLoginPrac())) ||
							(logMap.containsKey("stempelMod") && logMap.get("stempelMod").equals(sm.getLoginPrac())) ||
							(logPMap.containsKey("stempelWpr") && logPMap.get("stempelWpr").equals(sm.getLoginPrac())) ||
							(logPMap.containsKey("stempelMod") && logPMap.get("stempelMod").equals(sm.getLoginPrac()));
					
					if (!match)
						continue;
				}
				
				// `i` is 1 here, so the columns are consumed in order: id, status, decoded `LOG`,
				// decoded `LOG_P`, date.
				ret.add(new RekordDanychOsobowychVM((Class<? extends StatusPersistable>)Class.forName(klasa), (Long)o[i++], (Character)o[i++], decode((String)o[i++]), decode((String)o[i++]), (Date)o[i]));				
			} catch (ClassNotFoundException e) {
				log.debug(e);
			}
		}
		
		// Order 0 sorts by "imie nazwisko" taken from the non-`BaseStatus2` fields of the current
		// log, and order 1 sorts by entry date. Any other value keeps the order the database
		// returned, since the query has no `ORDER BY`.
		if (sm != null && sm.getKolejnosc() != null) {
			switch (sm.getKolejnosc()) {
			case 0:
				// A missing key is concatenated as the text "null", so such records still compare
				// without failing.
				Collections.sort(ret,  (e1, e2) -> { 
					Map<String, String> map1 = deserializeRekord(e1.getSerializedLogAktualny(), false);
					Map<String, String> map2 = deserializeRekord(e2.getSerializedLogAktualny(), false);
					
					return StringUtils.compare((map1.get("imie") + " " + map1.get("nazwisko")), (map2.get("imie") + " " + map2.get("nazwisko")));
				});
				break;
			case 1:
				Collections.sort(ret, (e1, e2) -> CmpUtil.compare(e1.getDataWpr(), e2.getDataWpr()));
				break;
			default:
				break;
			}
		}
		
		return ret;
	}

	/**
	 * Adds one equality condition, opening with `WHERE` or `AND` depending on whether the builder
	 * is still empty. Strings are quoted with apostrophes doubled, e.g. `O'X` becomes
	 * `KLASA='O''X'`, and `Long` values are written as bare numbers.
	 */
	private void append(StringBuilder sb, String sqlFieldName, Object value) {
		if (value == null)
			return;

		if (sb.length() == 0)
			sb.append(" WHERE ");
		else
			sb.append(" AND ");

		if (value instanceof String)
			sb.append(String.format("%s='%s'", sqlFieldName, ((String) value).replace("'", "''")));
		else if (value instanceof Long)
			sb.append(String.format("%s=%d", sqlFieldName, value));
	}

	/**
	 * Counts every event row regardless of table; an empty or null result counts as 0.
	 */
	@SuppressWarnings("unchecked")
	public int countDaneOsoboweZdarzenie() throws ServiceException {
		try {
			List<Integer> list =
				getHibernateTemplate().getSessionFactory().getCurrentSession().createSQLQuery("select count(*) as count from " + prefix + "_TABDO")
				.addScalar("count", Hibernate.INTEGER)
				.list();
			
			return (list == null || list.size() == 0 || list.get(0) == null) ? 0 : list.get(0);
		} catch (HibernateException e) {
			throw new ServiceException("Błąd zliczania rekordów tabeli danych osobowych");
		}
	}

	/**
	 * Counts rows of a mapped entity through a Criteria row-count projection; the first result is
	 * read as a `Number` and narrowed to int.
	 */
	@SuppressWarnings("deprecation")
	public int countAll(Class<?> table) throws ServiceException {
		try {
			return ((Number)getHibernateTemplate().getSessionFactory().getCurrentSession().createCriteria(table)
					.setProjection(Projections.rowCount()).list().get(0)).intValue();
		} catch (HibernateException e) {
			throw new ServiceException(e);
		}
	}

	/**
	 * The interceptor both supplies the stamp and decides whether this flow is written at all. It
	 * is notified only after the insert, with the same arguments and the same `data_wpr` instant.
	 */
	public void wstawLogDostepuDoDanychOsobowych(int sys_s, int sys_d, String klasa, Long id,String wersjado) {
		Date data_wpr = new Date();
		
		String stempel;
		boolean zapis;
		
		if (statusInterceptor != null) {
			stempel = statusInterceptor.getStempel();
			zapis =statusInterceptor.isLogujPrzeplyw(sys_s, sys_d, klasa, id, wersjado, data_wpr);
		} else {
			stempel = "";
			zapis=true;
		}
		if ( zapis ) {
			Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();

			SQLQuery q = session.createSQLQuery(
					"insert into " + prefix + "_TABDOD (SYS_S, SYS_D, KLASA, KLASA_ID, DATA_WPR, STEMPEL, WERSJADO) VALUES (:sys_s, :sys_d, :klasa, :klasa_id, :data_wpr, :stempel, :wersjado)"
					);

			q.setInteger("sys_s", sys_s);
			q.setInteger("sys_d", sys_d);
			q.setString("klasa", klasa);
			q.setLong("klasa_id", id);
			q.setTimestamp("data_wpr", data_wpr);
			q.setString("stempel", stempel);
			q.setString("wersjado",wersjado);
			q.executeUpdate();

			if ( statusInterceptor != null)
				statusInterceptor.zalogowanyPrzeplyw(sys_s, sys_d, klasa, id, wersjado, data_wpr);
		}
	}
	
	//mapowanie klasa <-> nazwa tabeli z adnotacji @Table, budowane leniwie
	@SuppressWarnings("unchecked")
	private void buildKlasaNazwaTabeliRelationsIfNeeded() {
		// The non-null check on the forward map is the "already built" flag. Only classes with a
		// non-blank `@Table` name enter either map. If two classes share a table name, the later
		// put replaces the earlier one in the reverse map.
		if (klasaToNazwaTabeli != null)
			return;
		
		klasaToNazwaTabeli = new HashMap<String, String>();
		nazwaTabeliToKlasa = new HashMap<String, String>();
		
		Map<String, ClassMetadata> metaData = getSessionFactory().getAllClassMetadata();
		
		for (String classString: metaData.keySet()) {
			try {
				Class<?> klasa = Class.forName(classString);
				Table annotationKlasy = klasa.getAnnotation(Table.class);
				if (annotationKlasy != null && StrUtil.isNotBlank(annotationKlasy.name())) {
					
					String nazwaTabeli = annotationKlasy.name();
					
					klasaToNazwaTabeli.put(classString, nazwaTabeli);
					nazwaTabeliToKlasa.put(nazwaTabeli, classString);
				}
			}
			catch (Exception e) {
				// Classes that fail to load or inspect are left out of both maps.
				log.debug("Błąd wyznaczania nazwy tabeli dla klasy " + classString);
			}
		}		
	}

	private Map<String, String> klasaToNazwaTabeli = null;
	private Map<String, String> nazwaTabeliToKlasa = null;
	
	public String getNazwaTabeli(String klasa) {
		buildKlasaNazwaTabeliRelationsIfNeeded();
		return klasaToNazwaTabeli.get(klasa);
	}
	
	/**
	 * Returns null for a table name no mapped class declares.
	 */
	public String getKlasa(String nazwaTabeli) {
		buildKlasaNazwaTabeliRelationsIfNeeded();
		return nazwaTabeliToKlasa.get(nazwaTabeli);
	}

	/**
	 * Produces, without executing, one `UPDATE` per mapped table that rewrites event rows storing
	 * a class name into the table name. For example, `OSOBA` mapped to `a.b.Osoba` with prefix `P`
	 * gives "UPDATE P_TABDO set klasa = 'OSOBA' WHERE klasa = 'a.b.Osoba';".
	 */
	public Collection<String> getSqlUpdate() {
		buildKlasaNazwaTabeliRelationsIfNeeded();

		List<String> ret = new ArrayList<String>();
		String format = new StringBuilder().append("UPDATE ").append(this.prefix).append("_TABDO").append(" set klasa = '%s' WHERE klasa = '%s';").toString();
		
		for (String nazwaTabeli: nazwaTabeliToKlasa.keySet()) {
			if (nazwaTabeli != null && nazwaTabeliToKlasa.get(nazwaTabeli) != null) {
				ret.add(String.format(format, nazwaTabeli, nazwaTabeliToKlasa.get(nazwaTabeli)));
			}
		}
		
		return ret;
	}

	/**
	 * Returns the `WERSJADO` of the newest (highest `ID`) event for the given table and key, or
	 * null when there is no such event or its value is null.
	 */
	public String ustalWersjaDO_naPodstawieBazySystemuDziedzinowego(String tab, long nr_akttab) {
		//wersjado z ostatniego (MAX(ID)) wpisu dla danego rekordu
		String sql="select t1.wersjado  from (SELECT MAX(ID) AS ID FROM "+prefix+"_TABDO"+" WHERE KLASA=:tab AND KLASA_ID=:nr_akttab) t0 " +
					" join "+prefix+"_tabdo t1 on t1.id=t0.id ";

		Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
		SQLQuery q = session.createSQLQuery(sql);
		q.setString("tab",tab);
		q.setLong("nr_akttab",nr_akttab);
		List<?> res=q.list();
		if ( res !=null && res.size()==1) {
			Object ret=res.get(0);
			return ret != null ? ret.toString() : null;
		} else
			return null;
	}
	
	/**
	 * For each `Walidacja`, adds one result and fills it from three queries: duplicates, values
	 * rejected by the validator, and the count of empty values.
	 */
	public List<WalidacjaResult> getWalidacjeDataSourceList(Walidacje sm) {
		List<WalidacjaResult> ret = new ArrayList<WalidacjaResult>();
		
		Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();

		for (Walidacja currWalidacja: sm.getWalidacje()) {
			WalidacjaResult currResult = new WalidacjaResult();
			ret.add(currResult);
			
			currResult.walidacja = currWalidacja;
			
			////////// 1 nieunikalne //////////
			
			String tabelaSql = currWalidacja.getTabelaSql();
			String poleSql = currWalidacja.getPoleSql();
			// `extraSql` is appended verbatim after the other conditions, so it has to begin with
			// its own connector such as `" AND ..."`.
			String extraSql = currWalidacja.getExtraSql();
			
			String replacePoleAlias, countAlias, replacePoleSql;
			replacePoleAlias = "WART";
			countAlias = "LICZBA";
			// Duplicates are compared with '-' and ' ' removed, so "12-3 4" and "1234" fall in one
			// group. Only groups with more than one row are returned, ordered by count descending,
			// then by value.
			replacePoleSql = "REPLACE(REPLACE(" + poleSql + ", '-', ''), ' ', '')";
			
			SQLQuery q = session.createSQLQuery(
					"SELECT " + replacePoleSql + " as " + replacePoleAlias + ", count(*) as " + countAlias + " FROM " + tabelaSql + " WHERE " + poleSql + " is not null AND " + replacePoleSql + "<>''" + escapeNull(extraSql) + " group by " + replacePoleSql + " having count(*) > 1 order by 2 desc, 1"
			)
			.addScalar(replacePoleAlias, Hibernate.STRING)
			.addScalar(countAlias, Hibernate.LONG)
			;
					
			@SuppressWarnings("unchecked")
			List<Object[]> list = q.list();
			
			if (list != null) {
				for (Object[] objects: list) {
					currResult.nieunikalne.add(Pair.of((String)objects[0], (Long)objects[1]));
				}
			}
			
			
			
			
			////////// 2 nieprawidlowe //////////

			q = session.createSQLQuery(
					"SELECT " + poleSql + " FROM " + tabelaSql + " WHERE " + poleSql + " is not null and " + poleSql + "<>''" + escapeNull(extraSql)
			)
			.addScalar(poleSql, Hibernate.STRING)
			;
			
			// `poleSql` doubles as the scalar alias, so it must be a bare column name that the
			// result column is returned under.
			List<String> list1 = q.list();			
			
			
			if (list1 != null) {
				for (String wartosc: list1) {
					String s = wartosc;
					
					// `CHAR` columns come back right-padded with spaces; trimming keeps padding
					// from making a value invalid.
					if (currWalidacja.isSqlCHAR())
						s=StrUtil.trimRight(s);
					
					// Invalid values are reported through `IllegalArgumentException`; the value is
					// stored together with the exception message.
					try {
						currWalidacja.validate(s);
					} catch (IllegalArgumentException e) {
						//gdy Walidacja ma okreslony komunikat wyjatku wykazujemy go dalej
						currResult.nieprawidlowe.add(Pair.of(s, StrUtil.toString(e.getMessage())));
					}
				}
			}
			
			
			////////// 3 puste //////////
			
			q = session.createSQLQuery(
					"SELECT COUNT(*) as " + countAlias + " FROM " + tabelaSql + " WHERE (" + poleSql + " is null or " + poleSql + "='')" + escapeNull(extraSql)
			)
			.addScalar(countAlias, Hibernate.LONG)
			;
					
			// An empty value is either NULL or the empty string; `extraSql` is applied after the
			// parenthesised test.
			List<Long> list2 = q.list();
			
			if (list2 != null) {
				currResult.liczbaPustych = list2.get(0);
			}
		}
		
		return ret;
	}

	/**
	 * Prefers the `Dfb.Tabela` definition text. An unmapped table makes `Class.forName` fail on
	 * null, which is caught, so the raw table name is returned.
	 */
	private String getOpisTabeli(String tabelaSql) {
		String opisTabeli = tabelaSql;
		try {
			String klasa = getKlasa(tabelaSql);
			Dfb.Tabela tabela = Class.forName(klasa).getAnnotation(Dfb.Tabela.class);
			if (tabela != null && StrUtil.isNotBlank(tabela.definicja())) {
				opisTabeli = tabela.definicja();
			}
		}
		catch (Exception e) {
			log.debug("Brak definicji tabeli SQL " + tabelaSql);
		}
		return opisTabeli;
	}
	
	/**
	 * Rewrites every non-empty value to its normalised form through the current session and
	 * returns a text report of each change. Progress is reported as 0, then i/size before each
	 * validation and after each change, then 1. An empty list skips the loop, so no division by
	 * zero occurs.
	 */
	public String normalizeIdentifiers(Walidacje walidacje, PostepListener listener) {
		listener.doPostep(0f, "Rozpoczęto");
		
		StringBuilder sb = new StringBuilder();

		List<Walidacja> walidacje2 = walidacje.getWalidacje();
		int size = walidacje2.size();
		
		Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
		
		for (int i=0; i<walidacje2.size(); i++) 
		{

			Walidacja currWalidacja = walidacje2.get(i);
			String tabelaSql = currWalidacja.getTabelaSql();
			String idSql = currWalidacja.getIdSql();
			String poleSql = currWalidacja.getPoleSql();
			String extraSql = currWalidacja.getExtraSql();
			
			String opisTabeli = getOpisTabeli(tabelaSql);
			
			String postepOpis = "Walidacja " + opisTabeli + " " + currWalidacja.getRodzajWalidacji().getHumanCaption();
			listener.doPostep((float)i / (float)size, postepOpis);
			
			int zmienionych = 0;
			
			SQLQuery q = session.createSQLQuery(
					"SELECT " + idSql + ", " + poleSql + " FROM " + tabelaSql + " WHERE " + 
						poleSql + " is not null and " + poleSql + "<>''" + escapeNull(extraSql)
			)
			.addScalar(idSql, Hibernate.LONG)
			.addScalar(poleSql, Hibernate.STRING)
			;

			@SuppressWarnings("unchecked")
			List<Object[]> list = q.list();			
			if (list != null) {
				// One parameterised `UPDATE` is prepared per validation and re-bound for each
				// changed row.
				SQLQuery update = 
					session.createSQLQuery(
						"UPDATE " + tabelaSql + " SET " + poleSql + " = :norm WHERE " + idSql + " = :id"
					);
				
				for (Object[] objects: list) {
					Long id = (Long) objects[0];
					String s = (String) objects[1];
					
					if (currWalidacja.isSqlCHAR())
						s=StrUtil.trimRight(s);
					
					String normalizedS = currWalidacja.normalize(s);
					
					// Comparison uses the trimmed value, so `CHAR` padding alone never triggers an
					// update.
					if (!s.equals(normalizedS)) {
						update.setParameter("norm", normalizedS);
						update.setParameter("id", id);
						update.executeUpdate();
						
						sb.append("\nZmieniono: (");
						sb.append(tabelaSql);
						sb.append("[");
						sb.append(id);
						sb.append("].");
						sb.append(poleSql);
						sb.append(") '");
						sb.append(s);
						sb.append("'--->");
						sb.append("'");
						sb.append(normalizedS);
						sb.append("'.");
						
						zmienionych++;
						
						listener.doPostep((float)i / (float)size, postepOpis + " (zmienionych: " + zmienionych + ")");
					}
				}
			}
			
			sb.append("\n" + postepOpis + " - zmienionych: " + zmienionych + ".\n");
		}
		
		listener.doPostep(1f, "Zakończono");
		return sb.toString();
	}

	/**
	 * Counts rows, other than `idDoWykluczenia`, holding the same value. A NIP whose digits number
	 * exactly ten also matches its two dashed layouts. For example, "1234567890" adds
	 * "123-45-67-890" and "123-456-78-90".
	 */
	public long count(WalidacjaCount wc) throws Exception {
		Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
		
		String tabelaSql = wc.walidacja.getTabelaSql();
		String poleSql = wc.walidacja.getPoleSql();
		String extraSql = wc.walidacja.getExtraSql();
		
		String extraSqlNip = "";
		boolean isNip = (wc.walidacja.getRodzajWalidacji() == Walidacje.RodzajWalidacji.NIP) && (wc.wartosc != null) && (wc.wartosc.replaceAll("[^0-9]", "").length() == 10);
		String nip1 = null;
		String nip2 = null;
		if (isNip) {
			String normalisedNip = wc.wartosc.replaceAll("[^0-9]", "");
			extraSqlNip += (" OR " + poleSql + " = :nip1");
			extraSqlNip += (" OR " + poleSql + " = :nip2");
			nip1 = nip1(normalisedNip);
			nip2 = nip2(normalisedNip);
		}
		
		// The value alternatives are parenthesised so that `extraSql` and the id exclusion apply
		// to all of them.
		SQLQuery q = session.createSQLQuery(
				"SELECT COUNT(*) as LICZBA FROM " + tabelaSql + " WHERE (" + poleSql + " = :val" + extraSqlNip + ")" + escapeNull(extraSql) + " AND " + wc.walidacja.getIdSql() +"<>:idwykl"
		)
		.addScalar("LICZBA", Hibernate.LONG);
		q.setParameter("val", wc.wartosc);
		q.setParameter("idwykl", wc.idDoWykluczenia);
		if (isNip) {
			q.setParameter("nip1", nip1);
			q.setParameter("nip2", nip2);
		}
		
		Object uniqueResult = q.uniqueResult();
		long result = 0;
		result += (Long) uniqueResult;
		
		return result;
	}
	
	/**
	 * Requires exactly ten characters; splits them 3-2-2-3.
	 */
	private String nip1(String nip) {
		return nip.substring(0, 3) + "-" + nip.substring(3, 5) + "-" + nip.substring(5, 7) + "-" + nip.substring(7);
	}

	/**
	 * Requires exactly ten characters; splits them 3-3-2-2.
	 */
	private String nip2(String nip) {
		return nip.substring(0, 3) + "-" + nip.substring(3, 6) + "-" + nip.substring(6, 8) + "-" + nip.substring(8);
	}

	private String escapeNull(String extraSql) {
		return (extraSql == null) ? "" : extraSql;
	}
	
	/**
	 * Names of the fields declared directly by `BaseStatus2`; `deserializeRekord` uses them to
	 * split keys into the two groups.
	 */
	private static List<Field> baseStatus2Fields = Arrays.asList(BaseStatus2.class.getDeclaredFields());
	private static LinkedHashSet<String> baseStatus2FieldNames = new LinkedHashSet<>();
	
	static {
		for (Field field: baseStatus2Fields) {
			baseStatus2FieldNames.add(field.getName());
		}
	}
	
	//rozbija zapis klucz='wartosc' na mape; baseStatus2 wybiera pola BaseStatus2 albo pozostale
	@SuppressWarnings("unused")
	public static Map<String, String> deserializeRekord(String stringAttribFormat, boolean baseStatus2) {
		Map<String, String> ret = new LinkedHashMap<>();
		
		List<String> outputPlaski = new ArrayList<>(Arrays.asList(stringAttribFormat.split("[=]?\\'")));
		
		// A trailing empty value is dropped by `split`, leaving an odd count; padding with ""
		// restores it as an empty value for the last key.
		if (outputPlaski.size() % 2 != 0)
			outputPlaski.add("");
		
		for (int i=0; i+1<outputPlaski.size(); i+=2) {
			String klucz = outputPlaski.get(i).trim();
			// Keeps a pair only when the key's membership in `BaseStatus2` equals the flag, so
			// true selects audit fields and false selects the others.
			if (baseStatus2 == baseStatus2FieldNames.contains(klucz)) {
				ret.put(klucz, outputPlaski.get(i + 1));
			}
		}
		
		return ret;
	}
}
