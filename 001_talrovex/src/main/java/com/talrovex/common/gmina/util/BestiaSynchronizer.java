/*
 * Reads budget reference, planning and reporting data from a relational database through JDBC, and
 * writes rows back with one generic insert. Most finders build a SQL string and a matching list of
 * KolumnaDB definitions, one per result label with its Java type, then pass both to
 * findPseudoObiektAll. That method opens a fresh connection, turns each result row into a
 * List<Object> through getPseudoObiekt and getPseudoPole, and closes the connection in a finally
 * block. The jednostka helpers createSqlLeftJoinJednostka, createSqlFieldsJednostka and
 * createKolumnyJednostka must be used together, so that the joined aliases, the selected labels
 * and the column definitions line up. The class keeps no mutable state besides static constants,
 * so calls are independent and need no order, except that checkBestiaZadania relies on the task
 * finders and on getKolumnyZadanie.
 */
package com.talrovex.common.gmina.util;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.util.ClipperUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Builds its SQL with the createSql* helpers, the log and getConnectionNew inherited from
 * BaseSynchronizer; only the code below shows how their results are combined.
 */
public class BestiaSynchronizer extends BaseSynchronizer {
	

	private static final long serialVersionUID = 6497646144572678217L;

	/**
	 * Key/value table read by getWersjaBazy to find the stored schema version.
	 */
	private static final String PROPERTY_TABLE = "App_Property";
	
	/**
	 * Index 0 is the key column and index 1 is the value column; getWersjaBazy addresses them by
	 * index, so the order matters.
	 */
	private static final String[] PROPERTY_FIELDS = {
													"app_PropertyName",
													"app_PropertyValue"};	
	
	/**
	 * Key whose value row holds the version number parsed by getWersjaBazy.
	 */
	private static final String PROPERTY_NAME = "Database_Version";

	private static final String GRUPA_PARAGRAFOW_TABLE = "ad_GrupaParagrafow";
	
	private static final String GRUPA_PARAGRAFOW_ALIAS = "gp";

	/**
	 * Column on the group table that is joined to the dictionary's slo_ID in findGrupaParagrafow.
	 */
	private static final String GRUPA_PARAGRAFOW_TYP_ID = "gp_TypGrupy_slo_ID";

	/**
	 * Parallel to GRUPA_PARAGRAFOW_CLASSES: createKolumny pairs element i here with element i
	 * there, so both arrays must keep the same length and order.
	 */
	private static final String[] GRUPA_PARAGRAFOW_FIELDS = {
													"gp_Symbol",
													"gp_Tekst",
													"gp_DataOd",
													"gp_DataDo",
													"gp_Wersja",
													"gp_WystepujeWTypieJednostki"};

	/**
	 * Java types used by getPseudoPole to read each matching field; Integer and Date pick the
	 * getInt/wasNull and getDate branches.
	 */
	private static final Class[] GRUPA_PARAGRAFOW_CLASSES = {
														String.class,
														String.class,
														Date.class,
														Date.class,
														Integer.class,
														Integer.class};

	private static final String SLOWNIK_TABLE = "ad_Slownik";
	
	private static final String SLOWNIK_ALIAS = "slo";
																			
	/**
	 * Foreign key in the dictionary table that points at the meta-dictionary, used as the join
	 * column in findSlownik.
	 */
	private static final String SLOWNIK_JOIN = "slo_mslo_ID";
	
	private static final String SLOWNIK_ID = "slo_ID";

	/**
	 * Index 0 (the code) is reused by other methods both as a WHERE column and as an ORDER BY
	 * column, so it must stay first.
	 */
	private static final String[] SLOWNIK_FIELDS = {
													"slo_Kod",
													"slo_Nazwa",
													"slo_DataOd",
													"slo_DataDo"};
	
	/**
	 * Parallel to SLOWNIK_FIELDS, consumed together by createKolumny.
	 */
	private static final Class[] SLOWNIK_CLASSES = {
														String.class,
														String.class,
														Date.class,
														Date.class};

	private static final String METASLOWNIK_TABLE = "ad_MetaSlownik";
	
	private static final String METASLOWNIK_ALIAS = "mslo";
																			
	private static final String METASLOWNIK_JOIN = "mslo_ID";
	
	/**
	 * findSlownik filters on this meta-dictionary code column.
	 */
	private static final String METASLOWNIK_WHERE = "mslo_Kod";

	private static final String JEDNOSTKA_TABLE = "ad_Jednostka";

	/**
	 * Two aliases on the same table let the correlated subquery in createSqlLeftJoinJednostka
	 * (alias js) sit beside the outer joined row (alias jo).
	 */
	private static final String JEDNOSTKA_ALIAS_JO = "jo";

	private static final String JEDNOSTKA_ALIAS_JS = "js";

	/**
	 * Index 0 (const ID) and index 1 (version) are used directly by createSqlLeftJoinJednostka to
	 * build its join condition, so reordering these entries would change the join.
	 */
	private static final String[] JEDNOSTKA_FIELDS = {
													"jst_ConstID",
													"jst_Wersja",
													"jst_DataOd",
													"jst_DataDo",
													"jst_Nazwa",
													"jst_Regon",
													"jst_NIP"	};

	/**
	 * Parallel to JEDNOSTKA_FIELDS; createKolumnyJednostka pairs the two arrays by position.
	 */
	private static final Class[] JEDNOSTKA_CLASSES = {
														String.class,
														Integer.class,
														Date.class,
														Date.class,
														String.class,
														String.class,
														String.class};

	private static final String DZIAL_TABLE = "ad_Dzial";

	private static final String DZIAL_ALIAS = "dz";

	/**
	 * Selected as an extra label through the dz alias that createSqlLeftJoinJednostka joins.
	 */
	private static final String DZIAL_SYMBOL = "dz_Symbol";
					
	private static final String ROZDZIAL_TABLE = "ad_Rozdzial";

	private static final String ROZDZIAL_ALIAS = "roz";

	/**
	 * Selected as an extra label through the roz alias that createSqlLeftJoinJednostka joins.
	 */
	private static final String ROZDZIAL_SYMBOL = "roz_Symbol";
					
	public BestiaSynchronizer() {
		super(false);
	}
	
	@Override
	public int getWersjaBazy() throws SQLException {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append(PROPERTY_FIELDS[1]);
		sql.append(" FROM ");
		sql.append(PROPERTY_TABLE);
		sql.append(" WHERE ");
		sql.append(PROPERTY_FIELDS[0]);
		sql.append('=');
		// The key is placed in the statement as a literal built by createSqlApostrof, so the
		// statement carries no bind parameters.
		sql.append(createSqlApostrof(PROPERTY_NAME));
		
		// getConnectionNew is called before the try, so a failure to get a connection propagates
		// as an exception instead of becoming one of the status codes.
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql.toString());
			ResultSet resultSet = statement.executeQuery();
				
			if (resultSet.next()) {
				String baza = resultSet.getString(1);
				// A NULL value is treated the same as a missing row.
				if (baza == null) return -1;
				try {
					
					// The trim lets padded text parse, e.g. " 42 " gives 42, while "4.2" throws
					// and ends up as -4.
					int wersjaBazy = Integer.parseInt(baza.trim());

					if (log.isDebugEnabled())
						log.debug("Wersja bazy systemu BeSTi@: "+wersjaBazy);
					
					return wersjaBazy;
					
				} catch (NumberFormatException e) {
					log.error("Błąd podczas sprawdzania wersji bazy", e);
					return -4;
				}
			}
			
			// nie ma rekordu
			return -1;
			
		} catch (SQLException e) {
			// Errors from prepare or execute are logged and mapped to a code, so in those cases
			// the caller gets a number and no exception.
			log.error("Błąd SQL podczas sprawdzania wersji bazy", e);
			return -2;
		} catch (Throwable e) {
			log.error("Błąd wewnętrzny podczas sprawdzania wersji bazy", e);
			return -3;
		} finally {
			// Runs on every return path, including the early returns and the error codes.
			DbDriverUtil.close(connection);
		}
	}
	

	/**
	 * Returns the level-1 rows of ad_PoziomWdrazania as arrays of code, name, start date and end
	 * date, ordered by code.
	 */
	public List<Object[]> findUeProgram() throws SQLException {
		String table = "ad_PoziomWdrazania";
		String alias = "pw";
		String[] fields = {
							"pw_Kod",
							"pw_Nazwa",
							"pw_DataOd",
							"pw_DataDo"		};	
		
		// Level filter is a literal; levels 2 to 4 are read by the separate self-join methods
		// below.
		String where = "pw_Poziom=1";
		
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		// The field list and the FROM alias both come from the same alias variable, so the select
		// stays valid if the alias changes.
		sql.append(createSqlFields(alias, fields));
		sql.append(" FROM ");
		sql.append(createSqlTableWithAlias(table, alias));
		sql.append(" WHERE ");
		sql.append(where);
		sql.append(" ORDER BY ");
		sql.append(fields[0]);
		
		if (log.isDebugEnabled()) {
			log.debug(sql);
			log.debug("Klasyfikacja UE - Program operacyjny");
		}
		
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql.toString());
			ResultSet resultSet = statement.executeQuery();
			
			List<Object[]> fieldsList = new ArrayList<Object[]>();
			// Reads columns by position, so the array order follows the fields order of the
			// SELECT.
			while (resultSet.next()) {
				Object[] fields2 = {
									resultSet.getString(1), 
									resultSet.getString(2), 
									resultSet.getDate(3), 
									resultSet.getDate(4)	};
				fieldsList.add(fields2);
				if (log.isDebugEnabled()) {
					log.debug(fields2[0]+" "+fields2[1]);
				}
			}
			// The statement is closed explicitly here, and the connection is closed in finally.
			statement.close();
				
			return fieldsList;
		} finally {
			DbDriverUtil.close(connection);
		}
	}

	/**
	 * Returns the level-2 rows; the LEFT JOIN climbs one step through pw_Nadrzedny_pw_ID to the
	 * parent, whose code becomes the prefix of the key.
	 */
	public List<Object[]> findUePriorytet() throws SQLException {
		String sql = "SELECT n.pw_Kod,p.pw_Kod,p.pw_Nazwa,p.pw_DataOd,p.pw_DataDo FROM ad_PoziomWdrazania p LEFT JOIN ad_PoziomWdrazania n on p.pw_Nadrzedny_pw_ID=n.pw_ID WHERE p.pw_Poziom=2 ORDER BY n.pw_Kod,p.pw_Kod"; 
		if (log.isDebugEnabled()) {
			log.debug("SELECT n.pw_Kod,p.pw_Kod,p.pw_Nazwa,p.pw_DataOd,p.pw_DataDo FROM ad_PoziomWdrazania p LEFT JOIN ad_PoziomWdrazania n on p.pw_Nadrzedny_pw_ID=n.pw_ID WHERE p.pw_Poziom=2 ORDER BY n.pw_Kod,p.pw_Kod");
			log.debug("Klasyfikacja UE - Priorytet");
		}
		
		Connection connection = getConnectionNew();
		try {
			// The executed text is the same literal as the sql local and the logged string, so any
			// edit must be made in all three places.
			PreparedStatement statement = connection.prepareStatement("SELECT n.pw_Kod,p.pw_Kod,p.pw_Nazwa,p.pw_DataOd,p.pw_DataDo FROM ad_PoziomWdrazania p LEFT JOIN ad_PoziomWdrazania n on p.pw_Nadrzedny_pw_ID=n.pw_ID WHERE p.pw_Poziom=2 ORDER BY n.pw_Kod,p.pw_Kod");
			ResultSet resultSet = statement.executeQuery();
			
			List<Object[]> fieldsList = new ArrayList<Object[]>();
			while (resultSet.next()) {
				// First element joins the parent and own codes with a dot, e.g. parent "1" and
				// child "3" give "1.3"; the remaining three values mirror findUeProgram.
				Object[] fields2 = {
									StrUtil.concat(resultSet.getString(1), ".", resultSet.getString(2)), 
									resultSet.getString(3), 
									resultSet.getDate(4), 
									resultSet.getDate(5)	};
				fieldsList.add(fields2);
				if (log.isDebugEnabled()) {
					log.debug(fields2[0]+" "+fields2[1]);
				}
			}
			statement.close();
				
			return fieldsList;
		} finally {
			DbDriverUtil.close(connection);
		}
	}

	/**
	 * Returns the level-3 rows; the two LEFT JOINs climb through the level-2 row p2 to n, so the
	 * prefix is the code two steps up, not the direct parent.
	 */
	public List<Object[]> findUeDzialanie() throws SQLException {
		String sql = "SELECT n.pw_Kod,p.pw_Kod,p.pw_Nazwa,p.pw_DataOd,p.pw_DataDo FROM ad_PoziomWdrazania p LEFT JOIN ad_PoziomWdrazania p2 on p.pw_Nadrzedny_pw_ID=p2.pw_ID LEFT JOIN ad_PoziomWdrazania n on p2.pw_Nadrzedny_pw_ID=n.pw_ID WHERE p.pw_Poziom=3 ORDER BY n.pw_Kod,p.pw_Kod"; 
		if (log.isDebugEnabled()) {
			log.debug("SELECT n.pw_Kod,p.pw_Kod,p.pw_Nazwa,p.pw_DataOd,p.pw_DataDo FROM ad_PoziomWdrazania p LEFT JOIN ad_PoziomWdrazania p2 on p.pw_Nadrzedny_pw_ID=p2.pw_ID LEFT JOIN ad_PoziomWdrazania n on p2.pw_Nadrzedny_pw_ID=n.pw_ID WHERE p.pw_Poziom=3 ORDER BY n.pw_Kod,p.pw_Kod");
			log.debug("Klasyfikacja UE - Działanie");
		}
		
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement("SELECT n.pw_Kod,p.pw_Kod,p.pw_Nazwa,p.pw_DataOd,p.pw_DataDo FROM ad_PoziomWdrazania p LEFT JOIN ad_PoziomWdrazania p2 on p.pw_Nadrzedny_pw_ID=p2.pw_ID LEFT JOIN ad_PoziomWdrazania n on p2.pw_Nadrzedny_pw_ID=n.pw_ID WHERE p.pw_Poziom=3 ORDER BY n.pw_Kod,p.pw_Kod");
			ResultSet resultSet = statement.executeQuery();
			
			List<Object[]> fieldsList = new ArrayList<Object[]>();
			while (resultSet.next()) {
				// Same four-element layout as findUePriorytet, so callers can treat the lists of
				// every level alike.
				Object[] fields2 = {
									StrUtil.concat(resultSet.getString(1), ".", resultSet.getString(2)), 
									resultSet.getString(3), 
									resultSet.getDate(4), 
									resultSet.getDate(5)	};
				fieldsList.add(fields2);
				if (log.isDebugEnabled()) {
					log.debug(fields2[0]+" "+fields2[1]);
				}
			}
			statement.close();
				
			return fieldsList;
		} finally {
			DbDriverUtil.close(connection);
		}
	}


	/**
	 * Returns the level-4 rows; three LEFT JOINs climb through p3 and p2 to n, the row three steps
	 * up, whose code forms the key prefix.
	 */
	public List<Object[]> findUeSchemat() throws SQLException {
		String sql = "SELECT n.pw_Kod,p.pw_Kod,p.pw_Nazwa,p.pw_DataOd,p.pw_DataDo FROM ad_PoziomWdrazania p LEFT JOIN ad_PoziomWdrazania p3 on p.pw_Nadrzedny_pw_ID=p3.pw_ID LEFT JOIN ad_PoziomWdrazania p2 on p3.pw_Nadrzedny_pw_ID=p2.pw_ID LEFT JOIN ad_PoziomWdrazania n on p2.pw_Nadrzedny_pw_ID=n.pw_ID WHERE p.pw_Poziom=4 ORDER BY n.pw_Kod,p.pw_Kod"; 
		if (log.isDebugEnabled()) {
			log.debug("SELECT n.pw_Kod,p.pw_Kod,p.pw_Nazwa,p.pw_DataOd,p.pw_DataDo FROM ad_PoziomWdrazania p LEFT JOIN ad_PoziomWdrazania p3 on p.pw_Nadrzedny_pw_ID=p3.pw_ID LEFT JOIN ad_PoziomWdrazania p2 on p3.pw_Nadrzedny_pw_ID=p2.pw_ID LEFT JOIN ad_PoziomWdrazania n on p2.pw_Nadrzedny_pw_ID=n.pw_ID WHERE p.pw_Poziom=4 ORDER BY n.pw_Kod,p.pw_Kod");
			log.debug("Klasyfikacja UE - Schemat");
		}
		
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement("SELECT n.pw_Kod,p.pw_Kod,p.pw_Nazwa,p.pw_DataOd,p.pw_DataDo FROM ad_PoziomWdrazania p LEFT JOIN ad_PoziomWdrazania p3 on p.pw_Nadrzedny_pw_ID=p3.pw_ID LEFT JOIN ad_PoziomWdrazania p2 on p3.pw_Nadrzedny_pw_ID=p2.pw_ID LEFT JOIN ad_PoziomWdrazania n on p2.pw_Nadrzedny_pw_ID=n.pw_ID WHERE p.pw_Poziom=4 ORDER BY n.pw_Kod,p.pw_Kod");
			ResultSet resultSet = statement.executeQuery();
			
			List<Object[]> fieldsList = new ArrayList<Object[]>();
			while (resultSet.next()) {
				// With a LEFT JOIN, a broken parent chain leaves n.pw_Kod NULL; the key then
				// depends on how StrUtil.concat handles a null part.
				Object[] fields2 = {
									StrUtil.concat(resultSet.getString(1), ".", resultSet.getString(2)), 
									resultSet.getString(3), 
									resultSet.getDate(4), 
									resultSet.getDate(5)	};
				fieldsList.add(fields2);
				if (log.isDebugEnabled()) {
					log.debug(fields2[0]+" "+fields2[1]);
				}
			}
			statement.close();
				
			return fieldsList;
		} finally {
			DbDriverUtil.close(connection);
		}
	}

	/**
	 * Returns paragraph groups whose type code equals slo_Kod, one list per group in the order of
	 * GRUPA_PARAGRAFOW_FIELDS.
	 */
	public List<List<Object>> findGrupaParagrafow(String slo_Kod) throws SQLException {
		
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append(createSqlFields(GRUPA_PARAGRAFOW_ALIAS, GRUPA_PARAGRAFOW_FIELDS));
		sql.append(" FROM ");
		sql.append(createSqlTableWithAlias(GRUPA_PARAGRAFOW_TABLE, GRUPA_PARAGRAFOW_ALIAS));
		sql.append(" LEFT JOIN ");
		sql.append(createSqlTableWithAlias(SLOWNIK_TABLE, SLOWNIK_ALIAS));
		sql.append(" ON ");
		sql.append(createSqlField(GRUPA_PARAGRAFOW_ALIAS, GRUPA_PARAGRAFOW_TYP_ID));
		sql.append('=');
		sql.append(createSqlField(SLOWNIK_ALIAS, SLOWNIK_ID));
		// The inner join on the kind dictionary drops groups with no kind and excludes the
		// SystemowaRozporzadzenie kind, which findGrupaParagrafowRozporzadzenie returns instead.
		sql.append(" join ad_Slownik slo2 on gp_RodzajGrupy_slo_ID = slo2.slo_id and slo2.slo_kod <> 'SystemowaRozporzadzenie' ");
		sql.append(" WHERE ");
		// Filtering on the LEFT-joined dictionary's code keeps only groups that have a matching
		// type row.
		sql.append(createSqlField(SLOWNIK_ALIAS, SLOWNIK_FIELDS[0]));
		sql.append('=');
		// The code is inserted as a literal built by createSqlApostrof, not as a bind parameter.
		sql.append(createSqlApostrof(slo_Kod));
		sql.append(" ORDER BY ");
		sql.append(GRUPA_PARAGRAFOW_FIELDS[0]);
			
		return findPseudoObiektAll(
				sql.toString(),
				createKolumny(GRUPA_PARAGRAFOW_ALIAS, 
						GRUPA_PARAGRAFOW_FIELDS,
						GRUPA_PARAGRAFOW_CLASSES));
	}

	/**
	 * Returns the groups of kind SystemowaRozporzadzenie, the kind that findGrupaParagrafow
	 * excludes.
	 */
	public List<List<Object>> findGrupaParagrafowRozporzadzenie() throws SQLException {
		return findPseudoObiektAll(
				getSqlGrupaParagrafowRozporzadzenie(),
				getKolumnyGrupaParagrafowRozporzadzenie());
	}

	/**
	 * Unlike the builder methods, this query uses unqualified column names, and its select labels
	 * are the names listed in getKolumnyGrupaParagrafowRozporzadzenie.
	 */
	private String getSqlGrupaParagrafowRozporzadzenie() {
		return "select " +
				"gp_Symbol, " +
				"gp_Tekst, " +
				"gp_Uwagi, " +
				"gp_Wersja, " +
				"gp_DataOd, " +
				"gp_DataDo " +
				" from ad_GrupaParagrafow " +
				"join ad_Slownik slo on gp_RodzajGrupy_slo_ID = slo.slo_id and slo_kod = 'SystemowaRozporzadzenie' " +
				"order by gp_Symbol";
	}

	/**
	 * Each name must equal a label of the SELECT above, because getPseudoPole reads the ResultSet
	 * by label; the list order sets the position of each value in a row.
	 */
	private List<KolumnaDB> getKolumnyGrupaParagrafowRozporzadzenie() {
		List<KolumnaDB> ret = new ArrayList<>();
		ret.add(new KolumnaDB(String.class, "gp_Symbol"));
		ret.add(new KolumnaDB(String.class, "gp_Tekst"));
		ret.add(new KolumnaDB(String.class, "gp_Uwagi"));
		ret.add(new KolumnaDB(Integer.class, "gp_Wersja"));
		ret.add(new KolumnaDB(Date.class, "gp_DataOd"));
		ret.add(new KolumnaDB(Date.class, "gp_DataDo"));
		return ret;
	}

	/**
	 * Returns group-to-paragraph links for groups of the SystemowaRozporzadzenie kind, ordered by
	 * group symbol and then paragraph symbol.
	 */
	public List<List<Object>> findMapowanieParagrafow() throws SQLException {
		return findPseudoObiektAll(getSqlMapowanieParagrafow(), getKolumnyMapowanieParagrafow());
	}

	private String getSqlMapowanieParagrafow() {
		// The inner joins drop links whose group, kind or paragraph row is missing; DISTINCT
		// collapses rows that repeat all four values.
		return  "select distinct ad_GpPar.gpp_ID, ad_GrupaParagrafow.gp_Symbol, ad_Paragraf.par_Symbol, ad_GpPar.gpp_Atrybut4P\r\n" + 
				"from ad_GpPar\r\n" + 
				"join ad_GrupaParagrafow\r\n" + 
				"on ad_GpPar.gpp_gp_ID = ad_GrupaParagrafow.gp_ID\r\n" + 
				"join ad_Slownik slo on ad_GrupaParagrafow.gp_RodzajGrupy_slo_ID = slo.slo_id and slo_kod = 'SystemowaRozporzadzenie'\r\n" + 
				"join ad_Paragraf on ad_GpPar.gpp_par_ID = ad_Paragraf.par_ID\r\n" + 
				"order by gp_Symbol, par_symbol";
	}

	private List<KolumnaDB> getKolumnyMapowanieParagrafow() {
		List<KolumnaDB> ret = new ArrayList<>();
		// The link ID is read as a String like the other identifier columns here.
		ret.add(new KolumnaDB(String.class, "gpp_ID"));
		ret.add(new KolumnaDB(String.class, "gp_Symbol"));
		ret.add(new KolumnaDB(String.class, "par_Symbol"));
		ret.add(new KolumnaDB(Integer.class, "gpp_Atrybut4P"));
		return ret;
	}

	/**
	 * Returns attachment detail settings for the Uchwaly and Projekty layouts from the fixed
	 * cutoff on, one row per setting.
	 */
	public List<List<Object>> findSzczegolowoscZalacznikow() throws SQLException {
		return findPseudoObiektAll(getSqlSzczegolowoscZalacznikow(), getKolumnySzczegolowoscZalacznikow());
	}

	private String getSqlSzczegolowoscZalacznikow() {
		// Three aliases of the dictionary table resolve the layout type, the super-category and
		// the attachment code; the inner joins keep only the listed codes.
		return "select sz_id, uk.udp_dataod, sz_WypelnianeKolumny, slo1.slo_kod as typ, slo2.slo_kod as nadkategoria, slo3.slo_kod as zalacznik " + 
				"from uch_SzczegolowoscZalacznikow sz " + 
				"join uch_UkladDokumentowPlanistycznych uk on sz.sz_udp_ID = uk.udp_ID " + 
				"join ad_Slownik slo1 on udp_TypUkladuDokPlanistycznych_slo_ID = slo1.slo_id and slo1.slo_kod IN('Uchwaly','Projekty') " + 
				"join ad_Slownik slo2 on sz_Nadkategoria_slo_ID = slo2.slo_id and slo2.slo_kod = 'planyFinansowe' " + 
				"join ad_Slownik slo3 on sz_Zalacznik_slo_ID = slo3.slo_id and slo3.slo_kod IN('Dochody','Wydatki') " + 
				"where udp_dataod >= CONVERT (datetime, '2016-12-31 23:59:59.000', 21) " + 
				"order by udp_dataod, typ, zalacznik";
	}

	private List<KolumnaDB> getKolumnySzczegolowoscZalacznikow() {
		List<KolumnaDB> ret = new ArrayList<>();
		ret.add(new KolumnaDB(String.class, "sz_id"));
		ret.add(new KolumnaDB(Date.class, "udp_dataod"));
		// The filled-columns value is read as an Integer; isSzczegolowoscUchwalyJednostki tests
		// bit 128 of this same column.
		ret.add(new KolumnaDB(Integer.class, "sz_WypelnianeKolumny"));
		ret.add(new KolumnaDB(String.class, "typ"));
		ret.add(new KolumnaDB(String.class, "nadkategoria"));
		ret.add(new KolumnaDB(String.class, "zalacznik"));
		return ret;

	}

	/**
	 * Returns every entry of the dictionary whose meta-dictionary code equals mslo_Kod, as code,
	 * name, start and end date, ordered by code.
	 */
	public List<List<Object>> findSlownik(String mslo_Kod) throws SQLException {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append(createSqlFields(SLOWNIK_ALIAS, SLOWNIK_FIELDS));
		sql.append(" FROM ");
		sql.append(createSqlTableWithAlias(SLOWNIK_TABLE, SLOWNIK_ALIAS));
		sql.append(" LEFT JOIN ");
		sql.append(createSqlTableWithAlias(METASLOWNIK_TABLE, METASLOWNIK_ALIAS));
		sql.append(" ON ");
		// Links each entry to its meta-dictionary through slo_mslo_ID = mslo_ID; the WHERE on
		// mslo_Kod then drops entries without a match.
		sql.append(createSqlField(SLOWNIK_ALIAS, SLOWNIK_JOIN));
		sql.append('=');
		sql.append(createSqlField(METASLOWNIK_ALIAS, METASLOWNIK_JOIN));
		sql.append(" WHERE ");
		sql.append(createSqlField(METASLOWNIK_ALIAS, METASLOWNIK_WHERE));
		sql.append('=');
		sql.append(createSqlApostrof(mslo_Kod));
		sql.append(" ORDER BY ");
		sql.append(SLOWNIK_FIELDS[0]);
			
		return findPseudoObiektAll(
				sql.toString(),
				createKolumny(SLOWNIK_ALIAS, 
						SLOWNIK_FIELDS,
						SLOWNIK_CLASSES));
	}
	
	/**
	 * Returns undertakings with their category code, owning unit name and the latest-version
	 * jednostka columns; the rokDoIsNull argument is not read here.
	 */
	public List<List<Object>> findPrzedsiewziecie(Integer rok, Boolean rokDoIsNull) throws SQLException {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append("pds_ID");
		sql.append(",pds_Nazwa");
		sql.append(",pds_Cel");
		sql.append(",pds_Opis");
		sql.append(",pds_RokOd");
		sql.append(",pds_RokDo");
		sql.append(",pds_Limit");
		sql.append(",pds_Symbol");
		sql.append(",s.slo_Kod kategoria_kod");
		sql.append(",j.jst_Nazwa jst_Nazwa");
		// Adds the jo, dz and roz labels whose definitions are appended at the end of kolumny by
		// createKolumnyJednostka.
		sql.append(createSqlFieldsJednostka());
		sql.append(" FROM ");
		sql.append("uch_Przedsiewziecie p");
		sql.append(" LEFT JOIN ");
		sql.append("ad_Slownik s");
		sql.append(" ON ");
		sql.append("p.pds_Kategoria_slo_ID=s.slo_ID");
		sql.append(" LEFT JOIN ");
		sql.append("ad_Jednostka j");
		sql.append(" ON ");
		sql.append("p.pds_jst_ID=j.jst_ID");
		// A second unit join: j follows the row ID pds_jst_ID, while jo follows the const ID
		// pds_JO_jst_ConstID and its newest version.
		sql.append(createSqlLeftJoinJednostka("p", "pds_JO_jst_ConstID"));
		
		// With a year, only ranges that cover it are kept, e.g. rok 2021 keeps RokOd 2019 / RokDo
		// 2022 and drops RokDo 2020; a NULL RokDo fails the >= test; a null rok returns all rows.
		if (rok != null) {
			sql.append(" WHERE ");
			sql.append("pds_RokDo");
			sql.append('>');
			sql.append('=');
			sql.append(rok);
			sql.append(" AND ");
			sql.append("pds_RokOd");
			sql.append('<');
			sql.append('=');
			sql.append(rok);
			
		}

		// The first ten definitions match the explicit select labels, including the aliases
		// kategoria_kod and jst_Nazwa; the jednostka definitions must come last to match
		// createSqlFieldsJednostka.
		List<KolumnaDB> kolumny = new ArrayList<>();
		kolumny.add(new KolumnaDB(String.class, "pds_ID"));
		kolumny.add(new KolumnaDB(String.class, "pds_Nazwa"));
		kolumny.add(new KolumnaDB(String.class, "pds_Cel"));
		kolumny.add(new KolumnaDB(String.class, "pds_Opis"));
		kolumny.add(new KolumnaDB(Integer.class, "pds_RokOd"));
		kolumny.add(new KolumnaDB(Integer.class, "pds_RokDo"));
		kolumny.add(new KolumnaDB(BigDecimal.class, "pds_Limit"));
		kolumny.add(new KolumnaDB(String.class, "pds_Symbol"));
		kolumny.add(new KolumnaDB(String.class, "kategoria_kod"));
		kolumny.add(new KolumnaDB(String.class, "jst_Nazwa"));
		kolumny.addAll(createKolumnyJednostka());
		
		return findPseudoObiektAll(
				sql.toString(),
				kolumny);
	}
	
	/**
	 * Returns investment programmes with the name and validity dates of the linked unit under
	 * joined_* labels; rokDoIsNull is not read.
	 */
	public List<List<Object>> findProgramInwestycyjny(Integer rok, Boolean rokDoIsNull) throws SQLException {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append("pro_ID");
		sql.append(",pro_Nazwa");
		sql.append(",pro_Cel");
		sql.append(",pro_Opis");
		sql.append(",pro_RokOd");
		sql.append(",pro_RokDo");
		sql.append(",pro_Limit");
		sql.append(",j.jst_Nazwa joined_jst_Nazwa");
		sql.append(",j.jst_dataod joined_jst_dataod");
		sql.append(",j.jst_datado joined_jst_datado");
		sql.append(" FROM ");
		sql.append("uch_Program p");
		sql.append(" LEFT JOIN ");
		sql.append("ad_Jednostka j");
		sql.append(" ON ");
		sql.append("p.pro_jst_ID");
		sql.append('=');
		sql.append("j.jst_ID");
		
		// Same covering-year filter as findPrzedsiewziecie, on the pro_ columns.
		if (rok != null) {
			sql.append(" WHERE ");
			sql.append("pro_RokDo");
			sql.append('>');
			sql.append('=');
			sql.append(rok);
			sql.append(" AND ");
			sql.append("pro_RokOd");
			sql.append('<');
			sql.append('=');
			sql.append(rok);
			
		}

		List<KolumnaDB> kolumny = new ArrayList<>();
		kolumny.add(new KolumnaDB(String.class, "pro_ID"));
		kolumny.add(new KolumnaDB(String.class, "pro_Nazwa"));
		kolumny.add(new KolumnaDB(String.class, "pro_Cel"));
		kolumny.add(new KolumnaDB(String.class, "pro_Opis"));
		kolumny.add(new KolumnaDB(Integer.class, "pro_RokOd"));
		kolumny.add(new KolumnaDB(Integer.class, "pro_RokDo"));
		kolumny.add(new KolumnaDB(BigDecimal.class, "pro_Limit"));
		// The joined_ labels keep the unit columns apart from any same-named program column, and
		// they must match the aliases in the SELECT.
		kolumny.add(new KolumnaDB(String.class, "joined_jst_Nazwa"));
		kolumny.add(new KolumnaDB(Date.class, "joined_jst_dataod"));
		kolumny.add(new KolumnaDB(Date.class, "joined_jst_datado"));
		
		return findPseudoObiektAll(
				sql.toString(),
				kolumny);
	}
	

	public List<List<Object>> findZadanieInwestycyjne(Integer rok, Boolean rokDoIsNull) throws SQLException {
		// Boolean.TRUE.equals turns a null flag into false, so getSqlZadanie then uses the exact
		// start-year match for open-ended tasks.
		return findPseudoObiektAll(
				getSqlZadanie("zadanieInwestycyjne", rok, Boolean.TRUE.equals(rokDoIsNull)),
				getKolumnyZadanie());
	}
	
	/**
	 * Same query as findZadanieInwestycyjne, restricted to the zadanieBiezace type code.
	 */
	public List<List<Object>> findZadanieBiezace(Integer rok, Boolean rokDoIsNull) throws SQLException {
		return findPseudoObiektAll(
				getSqlZadanie("zadanieBiezace", rok, Boolean.TRUE.equals(rokDoIsNull)),
				getKolumnyZadanie());
	}
	
	/**
	 * Same query, restricted to the zadanieDochodowe type code.
	 */
	public List<List<Object>> findZadanieDochodowe(Integer rok, Boolean rokDoIsNull) throws SQLException {
		return findPseudoObiektAll(
				getSqlZadanie("zadanieDochodowe", rok, Boolean.TRUE.equals(rokDoIsNull)),
				getKolumnyZadanie());
	}
	
	/**
	 * Same query, restricted to the zrodloPrzychodowRozchodow type code; checkBestiaZadania does
	 * not call this one.
	 */
	public List<List<Object>> findZrodloPrzychodowRozchodow(Integer rok, Boolean rokDoIsNull) throws SQLException {
		return findPseudoObiektAll(
				getSqlZadanie("zrodloPrzychodowRozchodow", rok, Boolean.TRUE.equals(rokDoIsNull)),
				getKolumnyZadanie());
	}
	
	/**
	 * Builds the task query for one type code: the task columns, the latest-version unit, its
	 * program, four EU classification levels and its undertaking, ordered by start year, end year
	 * and symbol.
	 */
	protected String getSqlZadanie(String kod, Integer rok, boolean rokDoIsNull) {
			StringBuilder sqlZadanie = new StringBuilder();
			sqlZadanie.append("SELECT ");
			sqlZadanie.append("zad_ID");
			sqlZadanie.append(",zad_Nazwa");
			sqlZadanie.append(",zad_Symbol");
			sqlZadanie.append(",zad_Opis");
			sqlZadanie.append(",zad_Osoba");
			sqlZadanie.append(",zad_WystWPI");
			sqlZadanie.append(",zad_WystZI");
			sqlZadanie.append(",zad_WystZU");
			sqlZadanie.append(",zad_WartoscCalkowita");
			sqlZadanie.append(",zad_RokOd");
			sqlZadanie.append(",zad_RokDo");
			sqlZadanie.append(",zad_dzial");
			sqlZadanie.append(",zad_rozdzial");
			sqlZadanie.append(",zad_paragraf");
			sqlZadanie.append(",zad_finpar");
			// Selected but absent from getKolumnyZadanie, so getPseudoPole never reads it and it
			// does not appear in the returned rows.
			sqlZadanie.append(",zad_PoziomSystemu_slo_ID");
			sqlZadanie.append(",j.jst_Nazwa joined_jst");
			sqlZadanie.append(createSqlFieldsJednostka());
			sqlZadanie.append(",p.pro_Nazwa joined_pro");
			sqlZadanie.append(",pue1.pw_Kod joined_pue1");
			sqlZadanie.append(",pue2.pw_Kod joined_pue2");
			sqlZadanie.append(",pue3.pw_Kod joined_pue3");
			sqlZadanie.append(",pue4.pw_Kod joined_pue4");
			sqlZadanie.append(",prz.pds_Nazwa joined_przedsiewziecie");
			sqlZadanie.append(" FROM ");
			sqlZadanie.append("uch_Zadanie z");
			sqlZadanie.append(" LEFT JOIN ");
			sqlZadanie.append("ad_Jednostka j");
			sqlZadanie.append(" ON ");
			sqlZadanie.append("z.zad_jst_ID = j.jst_ID ");
			// Adds the jo, dz and roz joins that match createSqlFieldsJednostka above and
			// createKolumnyJednostka in getKolumnyZadanie.
			sqlZadanie.append(createSqlLeftJoinJednostka("z", "zad_JO_jst_ConstID"));
			sqlZadanie.append(" LEFT JOIN ");
			sqlZadanie.append("uch_Program p");
			sqlZadanie.append(" ON ");
			sqlZadanie.append("z.zad_Program_pro_ID = p.pro_ID");
			sqlZadanie.append(" LEFT JOIN ");
			sqlZadanie.append("ad_PoziomWdrazania pue1");
			sqlZadanie.append(" ON ");
			// The level test sits in the ON clause, so a task pointing at a row of another level
			// keeps its row and gets a NULL code instead of being dropped.
			sqlZadanie.append("pue1.pw_Poziom=1 and pue1.pw_ID = z.zad_KlasyfUE_Program_pw_ID");
			sqlZadanie.append(" LEFT JOIN ");
			sqlZadanie.append("ad_PoziomWdrazania pue2");
			sqlZadanie.append(" ON ");
			sqlZadanie.append("pue2.pw_Poziom=2 and pue2.pw_ID = z.zad_KlasyfUE_Priorytet_pw_ID");
			sqlZadanie.append(" LEFT JOIN ");
			sqlZadanie.append("ad_PoziomWdrazania pue3");
			sqlZadanie.append(" ON ");
			sqlZadanie.append("pue3.pw_Poziom=3 and pue3.pw_ID = z.zad_KlasyfUE_Dzialanie_pw_ID");
			sqlZadanie.append(" LEFT JOIN ");
			sqlZadanie.append("ad_PoziomWdrazania pue4");
			sqlZadanie.append(" ON ");
			sqlZadanie.append("pue4.pw_Poziom=4 and pue4.pw_ID = z.zad_KlasyfUE_Schemat_pw_ID");
			sqlZadanie.append(" LEFT JOIN ");
			sqlZadanie.append("uch_Przedsiewziecie prz");
			sqlZadanie.append(" ON ");
			sqlZadanie.append("z.zad_pds_ID = prz.pds_ID");
			sqlZadanie.append(" LEFT JOIN ");
			sqlZadanie.append("ad_Slownik t");
			sqlZadanie.append(" ON ");
			// The type dictionary is LEFT-joined, but the WHERE on t.slo_Kod drops tasks that have
			// no type row.
			sqlZadanie.append("z.zad_Typ_slo_ID").append('=').append("t.slo_ID");
			sqlZadanie.append(" WHERE ");
			sqlZadanie.append("t.slo_Kod").append('=').append(createSqlApostrof(kod));

			// SQL binds AND before OR, so the clause reads (RokDo NULL and RokOd op rok) OR (RokDo
			// >= rok and RokOd <= rok). With rok 2020 and the flag false, an open-ended task
			// matches only if it starts in 2020; with the flag true, any start up to 2020 matches.
			if (rok != null) {
				sqlZadanie.append(" AND ").append('(').append("zad_RokDo").append(" IS NULL ").append(" AND ")
				.append("zad_RokOd").append(rokDoIsNull ? "<=" : '=').append(rok).append(" OR ").append("zad_RokDo")
				.append('>').append('=').append(rok).append(" AND ").append("zad_RokOd").append('<').append('=')
				.append(rok).append(')');
			}

			// A stable order means repeated calls list tasks in the same sequence.
			sqlZadanie.append(" ORDER BY ");
			sqlZadanie.append("zad_RokOd,zad_RokDo,zad_Symbol");
			return sqlZadanie.toString();
		}
	
	/**
	 * Defines the row layout of every task finder: the list position is the index into each
	 * returned row, and checkBestiaZadania finds zad_Nazwa and zad_Symbol by name in this list.
	 */
	protected List<KolumnaDB> getKolumnyZadanie() {
			List<KolumnaDB> ret = new ArrayList<>();
			ret.add(new KolumnaDB(String.class, "zad_ID"));
			ret.add(new KolumnaDB(String.class, "zad_Nazwa"));
			ret.add(new KolumnaDB(String.class, "zad_Symbol"));
			ret.add(new KolumnaDB(String.class, "zad_Opis"));
			ret.add(new KolumnaDB(String.class, "zad_Osoba"));
			ret.add(new KolumnaDB(Integer.class, "zad_WystWPI"));
			ret.add(new KolumnaDB(Integer.class, "zad_WystZI"));
			ret.add(new KolumnaDB(Integer.class, "zad_WystZU"));
			ret.add(new KolumnaDB(BigDecimal.class, "zad_WartoscCalkowita"));
			ret.add(new KolumnaDB(Integer.class, "zad_RokOd"));
			ret.add(new KolumnaDB(Integer.class, "zad_RokDo"));
			ret.add(new KolumnaDB(String.class, "zad_dzial"));
			ret.add(new KolumnaDB(String.class, "zad_rozdzial"));
			ret.add(new KolumnaDB(String.class, "zad_paragraf"));
			ret.add(new KolumnaDB(String.class, "zad_finpar"));
			ret.add(new KolumnaDB(String.class, "joined_jst"));
			// Inserted after joined_jst, so the unit columns come before joined_pro in each row;
			// the SQL position of the labels does not matter because reads go by label.
			ret.addAll(createKolumnyJednostka());
			ret.add(new KolumnaDB(String.class, "joined_pro"));
			ret.add(new KolumnaDB(String.class, "joined_pue1"));
			ret.add(new KolumnaDB(String.class, "joined_pue2"));
			ret.add(new KolumnaDB(String.class, "joined_pue3"));
			ret.add(new KolumnaDB(String.class, "joined_pue4"));
			ret.add(new KolumnaDB(String.class, "joined_przedsiewziecie"));
			return ret;
		}
	
	/**
	 * Matches the four labels of findSprawozdanie's SELECT, including the constant rza_sm_rok; the
	 * ordinal argument does not change the list.
	 */
	protected List<KolumnaDB> getKolumnySprawozdanie(int rodzajPozycjiOrdinal) {
		List<KolumnaDB> ret = new ArrayList<>();
		ret.add(new KolumnaDB(String.class, "spr_ID"));
		ret.add(new KolumnaDB(String.class, "spr_jst_constid"));
		ret.add(new KolumnaDB(Integer.class, "rza_sm_rok"));
		ret.add(new KolumnaDB(String.class, "oks_Okres_slo_ID"));
		return ret;
	} 

	/**
	 * Ordinal 0 maps to the rb27s columns and 1 to the rb28s columns, matching
	 * findSprawozdaniePozycja; any other value yields an empty list.
	 */
	protected List<KolumnaDB> getKolumnySprawozdaniePozycja(int rodzajPozycjiOrdinal) {
		List<KolumnaDB> ret = new ArrayList<>();
		if (rodzajPozycjiOrdinal == 0) {
			ret.add(new KolumnaDB(String.class, "rb27s_Dzial"));
			ret.add(new KolumnaDB(String.class, "rb27s_Rozdzial"));
			ret.add(new KolumnaDB(String.class, "rb27s_Paragraf"));
			ret.add(new KolumnaDB(String.class, "rb27s_FinPar"));
			ret.add(new KolumnaDB(BigDecimal.class, "rb27s_PL"));
			ret.add(new KolumnaDB(BigDecimal.class, "rb27s_DW"));
		} else if (rodzajPozycjiOrdinal == 1) {
			ret.add(new KolumnaDB(String.class, "rb28s_Dzial"));
			ret.add(new KolumnaDB(String.class, "rb28s_Rozdzial"));
			ret.add(new KolumnaDB(String.class, "rb28s_Paragraf"));
			ret.add(new KolumnaDB(String.class, "rb28s_FinPar"));
			ret.add(new KolumnaDB(BigDecimal.class, "rb28s_PL"));
			ret.add(new KolumnaDB(BigDecimal.class, "rb28s_WW"));
		}

		return ret;
	};
	
	/**
	 * Returns the newest version of each report of the type chosen by the ordinal, for one unit
	 * const ID and year, optionally limited to one period.
	 */
	public List<List<Object>> findSprawozdanie(int rok, String okres_slo_ID, int rodzajPozycjiOrdinal,
			String spr_jst_constid) throws SQLException {
		// Ordinals 0 and 1 select a fixed report-type ID; any other ordinal compares against an
		// empty string.
		String typSprawozdania;
		
		if (rodzajPozycjiOrdinal == 0) {			
			typSprawozdania = "B78C83CD-4641-4973-A569-10B80785B0D1";
		} else if (rodzajPozycjiOrdinal == 1) {
			typSprawozdania = "5288CD0A-48F7-443E-AE15-7EF000341AFF";
		} else {
			typSprawozdania = "";
		}
		
		StringBuilder sb = new StringBuilder();
		// The year is written into the SELECT as a constant labelled rza_sm_rok, so every row
		// carries the requested year.
		sb.append("  select a.spr_ID, a.spr_jst_constid, "+rok+" as rza_sm_rok, oks.oks_Okres_slo_ID from sb_Sprawozdanie a\r\n");
		
		// Self-join anti-pattern: b finds a higher version of the same constid, and the b.spr_id
		// IS NULL test below keeps only rows that no higher version exists for.
		sb.append("  left join sb_Sprawozdanie b on a.spr_constid = b.spr_constid and a.spr_wersja < b.spr_wersja");

		sb.append("  left join sb_OkresSprawozdawczy oks on oks.oks_ID=a.spr_oks_ID");
		
		sb.append("  where");
		sb.append("  b.spr_id is null");
		sb.append("  and\r\n");
		sb.append("  a.spr_TypSprawozdania_slo_ID = '"+typSprawozdania+"'\r\n");
		sb.append("  and\r\n");
		// Restricts the report's period to the periods of the requested year, further narrowed to
		// okres_slo_ID when one is given.
		sb.append("  a.spr_oks_ID IN   (\r\n")
		  .append("          select oks_ID from sb_OkresSprawozdawczy\r\n");
		sb.append("          where\r\n");
		
		// With a null period ID, the subquery filters only on the year.
		if (okres_slo_ID != null) {
			sb.append("          oks_Okres_slo_ID = '"+escapeSqlLiteral(okres_slo_ID)+"'\r\n");
			sb.append("          and\r\n");
		}
		
		sb.append("          oks_rok = "+rok+"\r\n");
		sb.append("          )\r\n");
		
		sb.append("  and\r\n");
		// The const ID is escaped by doubling quotes before being placed inside the quoted
		// literal.
		sb.append("  a.spr_jst_constid = '"+escapeSqlLiteral(spr_jst_constid)+"'\r\n");
		
		return findPseudoObiektAll(sb.toString(), getKolumnySprawozdanie(rodzajPozycjiOrdinal));
	}

	/**
	 * Returns a SQL condition on oks_Okres_slo_ID for the month of data: months 1, 11 and 12 match
	 * either of two IDs, the other months one ID; a null date or a month outside 1 to 12 gives an
	 * empty string.
	 */
	public String createSqlOkres(Date data) {
		if (data == null) return "";
		
		String field = "oks_Okres_slo_ID";
	
		List<String> okresy = new ArrayList<>();
		
		// The switch cases are 1 to 12, so this relies on ClipperUtil.month returning calendar
		// months counted from 1.
		int month = ClipperUtil.month(data);
		switch (month) {
			case 1 : {
				okresy.add("'3FB28690-ADA4-4422-8013-E49549C64786'"); // styczen
				okresy.add("'C955E5CD-A791-4469-B4F6-54AD89894FDC'");
			}; break;
			case 2 : {				
				okresy.add("'F9BE9404-ADC1-426F-B595-120C7B31C38E'"); // luty
			}; break;
			case 3 : {				
				okresy.add("'00A233D0-A926-4114-9346-917802D992F2'"); // marzec
			}; break;
			case 4 : {				
				okresy.add("'F0F68BE5-4391-44AD-B0DB-B642E80A2D77'"); // kwiecien
			}; break;
			case 5 : {				
				okresy.add("'1C562B17-C833-4D1A-AFF6-34FE5F43976D'"); // maj
			}; break;
			case 6 : {				
				okresy.add("'2FA67E67-9229-4E25-AE50-33B1E7C9A4D4'"); // czerwiec
			}; break;
			case 7 : {				
				okresy.add("'0E5B551A-B553-4324-A00B-9677CF7271E5'"); // lipiec
			}; break;
			case 8 : {				
				okresy.add("'E16F33E7-68EF-407D-98C3-90682DD1390F'"); // sierpien
			}; break;
			case 9 : {				
				okresy.add("'90847FD5-9FCF-46D4-9BEF-62EA2CBD1BE4'"); // wrzesien
			}; break;
			case 10 : {				
				okresy.add("'B61D7A5F-EE43-47F6-8EFB-6E6FE85F65EF'"); // pazdziernik
			}; break;
			case 11 : {				
				okresy.add("'81277C8E-47D0-4F92-9288-AE3BD1A43B4B'"); // listopad
				okresy.add("'1A1C2BDF-FA27-4D88-988C-AEA86A1B5242'");
			}; break;
			case 12 : {				
				okresy.add("'22711047-8BD8-4AC8-969D-09F2B0BE9BE9'"); // grudzien
				okresy.add("'24BE6FD3-1217-4ADB-A921-F95B2465B7FC'");
			}; break;
		}
			
		StringBuilder sb = new StringBuilder();
		// Parentheses are added only for two IDs, so the OR stays grouped when the caller joins
		// the result with AND.
		if (okresy.size() > 1) {
			sb.append('(');
		}
		
		for (String okresId : okresy) {
			// The opening parenthesis makes the length 1, so the first term gets no OR prefix;
			// e.g. December gives "(oks_Okres_slo_ID='…' OR oks_Okres_slo_ID='…')", and a single
			// ID gives "oks_Okres_slo_ID='…'".
			if (sb.length() > 1) sb.append(" OR ");
			
			sb.append(field).append('=').append(okresId);
		}
		
		if (okresy.size() > 1) {
			sb.append(')');
		}
		
		return sb.toString();
	}

	/**
	 * Returns the line items of one report, from sb_Rb27s for ordinal 0 or sb_rb28s for ordinal 1,
	 * ordered by dzial, rozdzial and paragraf.
	 */
	public List<List<Object>> findSprawozdaniePozycja(String spr_ID, int rodzajPozycjiOrdinal)
			throws SQLException {
		StringBuilder sb = new StringBuilder();
		
		if (rodzajPozycjiOrdinal == 0) {
			sb.append("select\r\n");
			sb.append("rb27s_Dzial,rb27s_Rozdzial,rb27s_Paragraf,rb27s_FinPar,rb27s_PL,rb27s_DW\r\n");
			sb.append("from sb_Rb27s\r\n");
			// The report ID is escaped with doubled quotes before being embedded.
			sb.append("where rb27s_spr_ID = '"+escapeSqlLiteral(spr_ID)+"'\r\n");
			sb.append("ORDER BY\r\n");
			sb.append("  rb27s_dzial,rb27s_rozdzial,rb27s_paragraf\r\n");
			
		} else if (rodzajPozycjiOrdinal == 1) {
			sb.append("select\r\n");
			sb.append("rb28s_Dzial,rb28s_Rozdzial,rb28s_Paragraf,rb28s_FinPar,rb28s_PL,rb28s_WW\r\n");
			sb.append("from sb_rb28s\r\n");
			sb.append("where rb28s_spr_ID = '"+escapeSqlLiteral(spr_ID)+"'\r\n");
			sb.append("ORDER BY\r\n");
			sb.append("  rb28s_dzial,rb28s_rozdzial,rb28s_paragraf");
		}
		
		// The column list comes from the same ordinal, so the selected labels and the definitions
		// read stay in step.
		return findPseudoObiektAll(sb.toString(), getKolumnySprawozdaniePozycja(rodzajPozycjiOrdinal));
	}
	
	/**
	 * Returns plan or resolution headers for a year that took effect on or before data; bazowy
	 * picks the base document, otherwise all versions for one unit, with the latest-version unit
	 * columns appended to each row.
	 */
	public List<List<Object>> findPlanFinansowy(int rok, String jst_JednostkaNadrzedna_jst_ID, boolean bazowy, Date data, int odWersjiWlacznie, boolean trybUchwaly) throws SQLException {
		String table = "uch_Plan";
		String alias = "pl";
		String[] fields = {
							"pl_ID",
							"pl_Rok",
							"pl_DataPodjecia",
							"pl_DataWejscia",
							"pl_Numer",
							"pl_Dochod",
							"pl_Wydatek",
							"pl_Przychod",
							"pl_Rozchod",
							"pl_Kolejnosc"		};	
		
		// Parallel to fields; fields[1] (year), fields[3] (entry date) and fields[9] (order
		// number) are used by index below, so the order of both arrays matters.
		Class[] classes = {
							String.class, 
							Integer.class,
							Date.class,
							Date.class,
							String.class,
							BigDecimal.class,
							BigDecimal.class,
							BigDecimal.class,
							BigDecimal.class,
							Integer.class };
	
		String joinJednostkaField = "pl_jstConstID";

		StringBuilder sql = new StringBuilder();
		
		String aliasTyp = "pl_Typ";
		String aliasKategoria = "pl_Kategoria";

		// Runs a separate query first; when resolutions carry unit detail for this year, the const
		// ID is taken from the positions rather than from the plan.
		boolean bezJednostek = !isSzczegolowoscUchwalyJednostki(rok);
		
		// Selects the dictionary code that the pl_Typ join must match: resolutions in resolution
		// mode, financial plans otherwise.
		String productionSloKod = trybUchwaly ? "Uchwala" : "PlanFinansowy";
		
		// In resolution mode with unit detail, the position join yields one row per position, and
		// DISTINCT collapses identical plan rows back.
		sql.append(trybUchwaly ? "SELECT DISTINCT " : "SELECT ");
		sql.append(createSqlFields(alias, fields));
		sql.append(createSqlFieldsJednostka());
		sql.append(" FROM ");
		sql.append(createSqlTableWithAlias(table, alias));
		sql.append(createSqlLeftJoin("pl", "pl_Typ_slo_ID", SLOWNIK_TABLE, aliasTyp, "slo_ID"));
		// Positions without a unit are left out of the join, so only positions assigned to a unit
		// supply a const ID.
		sql.append(trybUchwaly && !bezJednostek ? " LEFT JOIN uch_Pozycja poz ON poz.poz_pl_ID = pl.pl_ID AND poz.poz_jst_ID is not null " : "");
		sql.append(createSqlLeftJoin("pl", "pl_kategoria_slo_id", SLOWNIK_TABLE, aliasKategoria, "slo_ID"));
		// The unit join key follows the same switch as the position join: the poz const ID when
		// positions are joined, otherwise pl_jstConstID.
		sql.append(createSqlLeftJoinJednostka(trybUchwaly && !bezJednostek ? "poz" : "pl", trybUchwaly && !bezJednostek ? "poz_jst_ConstID" : "pl_jstConstID"));
		sql.append(" WHERE ");
		sql.append(createSqlRowne(createSqlField(alias, fields[1]), rok));
		sql.append(" AND ");
		// Keeps documents whose entry date is on or before data; the date is formatted by
		// DTUtil.formatXmlDate and wrapped in CONVERT style 21 by convertDate.
		sql.append(createSqlOperator(createSqlField(alias, fields[3]), convertDate(DTUtil.formatXmlDate(data)), '<', '='));
		sql.append(" AND ");
		sql.append(createSqlRowne(createSqlField(aliasTyp, SLOWNIK_FIELDS[0]), createSqlApostrof(productionSloKod)));
		
		// A base request keeps the opening document (order number 1 with the base category) and
		// ignores the unit ID and odWersjiWlacznie.
		if (bazowy) {
			sql.append(" AND ");
			sql.append(createSqlRowne(createSqlField(aliasKategoria, SLOWNIK_FIELDS[0]), createSqlApostrof(trybUchwaly ? "UchwalaBudzetowa" : "PlanFinansowy")));
			sql.append(" AND ");
			sql.append(createSqlRowne(createSqlField(alias, fields[9]), 1));
			
		} else {
			// Otherwise the base and amending categories are accepted, filtered to the given unit
			// through the same const ID column the join uses.
			sql.append(" AND ");
			sql.append(createSqlField(aliasKategoria, SLOWNIK_FIELDS[0]));
			sql.append(" IN ");
			sql.append(trybUchwaly ? "('UchwalaBudzetowa', 'UchwalaZmieniajaca', 'ZarzadzenieZmieniajaceBudzet')" : "('PlanFinansowy', 'ZmianaPlanuFinansowego')");
			sql.append(" AND ");
			sql.append(trybUchwaly && !bezJednostek ? createSqlField("poz", "poz_jst_ConstID") : createSqlField(alias, joinJednostkaField));
			sql.append('=');
			sql.append(createSqlApostrof(jst_JednostkaNadrzedna_jst_ID));
			
			// Values of 1 or below add no filter; e.g. 3 keeps documents with pl_Kolejnosc 3 and
			// up.
			if (odWersjiWlacznie > 1) {
				sql.append(" AND ");
				sql.append(createSqlOperator(createSqlField(alias, fields[9]), odWersjiWlacznie, '>', '='));
			}
		}
		
		// Plan mode sorts by unit, order number and entry date; resolution mode sorts by order
		// number and entry date.
		if (!trybUchwaly) {
			sql.append(" ORDER BY ");
			sql.append(joinJednostkaField);
			sql.append(',');
			sql.append(fields[9]);
			sql.append(',');
			sql.append(fields[3]);
		} else {
			sql.append(" ORDER BY pl.pl_Kolejnosc,pl.pl_DataWejscia");
		}
		
		List<KolumnaDB> kolumny = new ArrayList<>();
		
		// The plan definitions come first and the jednostka ones last, matching the select order
		// of createSqlFields and createSqlFieldsJednostka.
		kolumny.addAll(createKolumny(alias, fields, classes));	
		kolumny.addAll(createKolumnyJednostka());
		
		return findPseudoObiektAll(
				sql.toString(),
				kolumny);
	}
	
	/**
	 * Returns true when bit 128 of the filled-columns value is set for the Uchwaly expenditure
	 * attachment of the layout that starts on 1 January of rok.
	 */
	public boolean isSzczegolowoscUchwalyJednostki(int rok) {
		String colName = "kolumnaJednostka";
		// The bitwise AND leaves 128 or 0, e.g. 130 & 128 = 128 gives true and 127 & 128 = 0 gives
		// false; %d turns rok 2021 into '2021-01-01'.
		String sql = String.format("select sz_WypelnianeKolumny & 128 as %s " + 
				"from uch_SzczegolowoscZalacznikow sz " + 
				"join uch_UkladDokumentowPlanistycznych uk on sz.sz_udp_ID = uk.udp_ID " + 
				"join ad_Slownik slo1 on udp_TypUkladuDokPlanistycznych_slo_ID = slo1.slo_id and slo1.slo_kod IN('Uchwaly') " + 
				"join ad_Slownik slo2 on sz_Nadkategoria_slo_ID = slo2.slo_id and slo2.slo_kod = 'uchwaly' " + 
				"join ad_Slownik slo3 on sz_Zalacznik_slo_ID = slo3.slo_id and slo3.slo_kod IN('Wydatki') " + 
				"where udp_dataod = CONVERT (datetime, '%d-01-01', 21)", colName, rok);
		List<KolumnaDB> kolumny = new ArrayList<>();
		kolumny.add(new KolumnaDB(Integer.class, colName));

		try {
			List<List<Object>> findPseudoObiektAll = findPseudoObiektAll(sql, kolumny);
			// Only the first row is read; no rows (IndexOutOfBoundsException) or a NULL value
			// (NullPointerException on unboxing) land in the catch below.
			return ((Integer) findPseudoObiektAll.get(0).get(0) > 0);
		} catch (Exception e) {
			// Any failure, SQL errors included, is printed and treated as false, so
			// findPlanFinansowy then falls back to the plan's own const ID.
			e.printStackTrace();
			return false;
		}
	}

	private String convertDate(String defaultFormatDateString) {
		// Style 21 makes SQL Server read the text as yyyy-mm-dd hh:mi:ss.mmm.
		return String.format("CONVERT (datetime, '%s', 21)", defaultFormatDateString);
		
	}

	// doubles single quotes so the value cannot leave the SQL string literal
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public List<List<Object>> findPlanPozycje(String poz_pl_ID, String jst_id) throws SQLException {
		// Delegates unchanged, so both names return the same rows.
		return findPlanFinansowyPozycja(poz_pl_ID, jst_id);
	}

	/**
	 * Returns the nonzero positions of one plan with their funding-source code, optionally limited
	 * to one unit const ID.
	 */
	public List<List<Object>> findPlanFinansowyPozycja(String poz_pl_ID, String jst_id) throws SQLException {
		String table = "uch_Pozycja";
		String alias = "poz";
		String[] fields = {
							"poz_ID",
							"poz_Dzial",
							"poz_Rozdzial",
							"poz_Paragraf",
							"poz_FinPar",
							"poz_Wartosc",
							"poz_Typ_slo_ID",
							"poz_tyt_ID",
							"poz_GrupaRozp"		};	
		
		// Parallel to fields; only poz_Wartosc is read as BigDecimal, and the IDs are read as
		// Strings.
		Class[] classes = {
							String.class,
							String.class,
							String.class,
							String.class,
							String.class,
							BigDecimal.class,
							String.class,
							String.class,
							String.class};

		String aliasZrodloFinansowania = "slo";
				
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append(createSqlFields(alias, fields));
		sql.append(',');
		// The funding code label built here must match the name from createSqlFieldAlias added
		// after the position definitions.
		sql.append(createSqlFieldWithAlias(aliasZrodloFinansowania, SLOWNIK_FIELDS[0]));
		sql.append(" FROM ");
		sql.append(createSqlTableWithAlias("uch_Pozycja", alias));
		sql.append(createSqlLeftJoin(alias, "poz_Finansowanie_slo_ID", "ad_Slownik", aliasZrodloFinansowania, "slo_ID"));
		sql.append(" WHERE ");
		sql.append(createSqlRowne(createSqlField(alias, "poz_pl_ID"), createSqlApostrof(poz_pl_ID)));
		// Positions with a zero value are left out of the result.
		sql.append(" AND poz.poz_Wartosc <> 0 ");
		// A null, empty or blank jst_id, as StrUtil.isBlank decides, adds no unit filter; any
		// other value is escaped and compared as a literal.
		sql.append(StrUtil.isBlank(jst_id) ? "" : " AND poz.poz_jst_ConstID = '"+escapeSqlLiteral(jst_id)+"'");
		
		List<KolumnaDB> kolumny = new ArrayList<>();
		
		kolumny.addAll(createKolumny(alias, fields, classes));	
		kolumny.add(new KolumnaDB(String.class, createSqlFieldAlias(aliasZrodloFinansowania, SLOWNIK_FIELDS[0])));
		
		return findPseudoObiektAll(
				sql.toString(),
				kolumny);
	}

	/**
	 * Returns every version of the unit with that const ID, newest first, so callers can take row
	 * 0 for the current data.
	 */
	public List<List<Object>> findJednostkaMetadane(String jstConstID) throws SQLException {
		return findPseudoObiektAll(getSqlJednostkaMetadane(jstConstID), getKolumnyJednostkaMetadane());
	}

	private String getSqlJednostkaMetadane(String jstConstID) {
		// The type is returned as the dictionary code under the label jst_Typ, and the LEFT JOIN
		// keeps units that have no type.
		return "select jst_ConstID,jst_Nazwa,jst_WK,jst_PK,jst_GK,jst_GT,jst_PT,slo.slo_kod as jst_Typ,jst_Regon,jst_ID from ad_Jednostka jed "
				+ "left join ad_slownik slo on jed.jst_Typ_slo_ID = slo.slo_id "
				+ "where jst_ConstID='"+escapeSqlLiteral(jstConstID)+"' order by jst_Wersja desc";
	}
	
	private List<KolumnaDB> getKolumnyJednostkaMetadane() {
		List<KolumnaDB> ret = new ArrayList<>();
		ret.add(new KolumnaDB(String.class, "jst_ConstID"));
		ret.add(new KolumnaDB(String.class, "jst_Nazwa"));
		ret.add(new KolumnaDB(String.class, "jst_WK"));
		ret.add(new KolumnaDB(String.class, "jst_PK"));
		ret.add(new KolumnaDB(String.class, "jst_GK"));
		ret.add(new KolumnaDB(String.class, "jst_GT"));
		ret.add(new KolumnaDB(String.class, "jst_PT"));
		ret.add(new KolumnaDB(String.class, "jst_Typ"));
		ret.add(new KolumnaDB(String.class, "jst_Regon"));
		ret.add(new KolumnaDB(String.class, "jst_ID"));
		return ret;
	}
	
	/**
	 * Returns the ID and const ID of the parent unit of the given const ID.
	 */
	public List<List<Object>> findJednostkaGMINA(String jstConstID) throws SQLException {
		return findPseudoObiektAll(getSqlJednostkaGMINA(jstConstID), getKolumnyJednostkaGMINA());
	}
	
	private String getSqlJednostkaGMINA(String jstConstID) {
		// DISTINCT lets several versions share one parent; the = comparison needs the subquery to
		// yield at most one value, and with none the result is empty.
		return "select jst_ID,jst_ConstID from ad_Jednostka "
				+ "where jst_ConstID = ( select distinct jst_JednostkaNadrzedna_jst_ID from ad_Jednostka where jst_ConstID = '"+escapeSqlLiteral(jstConstID)+"' )";
	}
	
	private List<KolumnaDB> getKolumnyJednostkaGMINA() {
		List<KolumnaDB> ret = new ArrayList<>();
		ret.add(new KolumnaDB(String.class, "jst_ID"));
		ret.add(new KolumnaDB(String.class, "jst_ConstID"));
		return ret;
	}
	
	/**
	 * Central executor: the SQL is run as given with no bind parameters, and each row becomes a
	 * list whose i-th value comes from the i-th KolumnaDB.
	 */
	protected List<List<Object>> findPseudoObiektAll(String sql, List<KolumnaDB> kolumny) throws SQLException {
		if (log.isDebugEnabled()) {
			log.debug(sql);
		}
		// A new connection per call, released in finally even when mapping a row fails.
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql);
			ResultSet resultSet = statement.executeQuery();
			List<List<Object>> ret = new ArrayList<List<Object>>();
			while (resultSet.next()) {
				List<Object> currentObject = getPseudoObiekt(kolumny,
						resultSet);
				ret.add(currentObject);
				if (log.isDebugEnabled()) {
					log.debug("currentObject: "+currentObject);
				}
			}
			// Reached only when every row mapped without an exception; the finally block still
			// closes the connection.
			statement.close();
			
			return ret;
			
		} finally {
			DbDriverUtil.close(connection);
		}
	}
	
	/**
	 * Keeps the kolumny order, so callers may index results by the position of a definition.
	 */
	protected List<Object> getPseudoObiekt(List<KolumnaDB> kolumny,
			ResultSet resultSet) throws SQLException {
		List<Object> currentObject = new ArrayList<Object>(kolumny.size());
		for (KolumnaDB kolumnaDB : kolumny) {
			currentObject.add(getPseudoPole(kolumnaDB, resultSet));
		}
		
		return currentObject;
	}

	/**
	 * Reads one value by label with the getter that matches the declared class; a label missing
	 * from the SELECT makes the JDBC call throw SQLException.
	 */
	protected Object getPseudoPole(KolumnaDB definicja, ResultSet source)
			throws SQLException {
		Class<?> klasa = definicja.getKlasa();
		String kolumna = definicja.getNazwaKolumny();
		if (klasa.equals(String.class))
			return source.getString(kolumna);
		else if (klasa.equals(Date.class))
			return source.getDate(kolumna);
		else if (klasa.equals(Integer.class)) {
			// getInt returns 0 for SQL NULL, so wasNull tells NULL apart from a real zero, e.g.
			// NULL gives null and 0 gives 0.
			Object ret = source.getInt(kolumna);
			return source.wasNull() ? null : ret;
		} else if (klasa.equals(Long.class)) {
			Object ret = source.getLong(kolumna);
			return source.wasNull() ? null : ret;
		} else if (klasa.equals(BigDecimal.class)) {
			Object ret = source.getBigDecimal(kolumna);
			return source.wasNull() ? null : ret;
		} else {
			// Any other declared class, such as Boolean, is logged and returned as null rather
			// than failing the query.
			log.error("Nieobsługiwany typ danych BestiaSynchronizer");
			return null;
		}
	}

	/**
	 * Returns a fragment of three LEFT JOINs: unit jo matched on const ID, plus its dz and roz,
	 * where jo's version must equal the subquery result over js for that same const ID, so one
	 * version per const ID is chosen.
	 */
	protected String createSqlLeftJoinJednostka(String joinAlias, String joinField) {
			// The outer column is computed once and used both in the join and in the correlated
			// subquery.
			String joinId = createSqlField(joinAlias, joinField);
			StringBuilder sql = new StringBuilder();
			sql.append(" LEFT JOIN ");
			sql.append(createSqlTableWithAlias(JEDNOSTKA_TABLE, JEDNOSTKA_ALIAS_JO));
			sql.append(" ON ");
			sql.append(createSqlField(JEDNOSTKA_ALIAS_JO, JEDNOSTKA_FIELDS[0]));
			sql.append('=');
			sql.append(joinId);
			sql.append(" AND ");
			sql.append(createSqlField(JEDNOSTKA_ALIAS_JO, JEDNOSTKA_FIELDS[1]));
			sql.append('=');
			sql.append('(');
			sql.append("SELECT ");
			sql.append(createSqlMax(JEDNOSTKA_FIELDS[1]));
			sql.append(" FROM ");
			sql.append(createSqlTableWithAlias(JEDNOSTKA_TABLE, JEDNOSTKA_ALIAS_JS));
			sql.append(" WHERE ");
			sql.append(createSqlField(JEDNOSTKA_ALIAS_JS, JEDNOSTKA_FIELDS[0]));
			sql.append('=');
			sql.append(joinId);
			sql.append(')');
			// dz and roz hang off jo, so these columns are NULL whenever no unit row matches.
			sql.append(createSqlLeftJoin(JEDNOSTKA_ALIAS_JO, "jst_dz_ID", DZIAL_TABLE, DZIAL_ALIAS, "dz_ID"));
			sql.append(createSqlLeftJoin(JEDNOSTKA_ALIAS_JO, "jst_roz_ID", ROZDZIAL_TABLE, ROZDZIAL_ALIAS, "roz_ID"));
			return sql.toString();
		}

	/**
	 * Begins with a comma so it can be appended directly after an existing select list.
	 */
	protected String createSqlFieldsJednostka(){
		StringBuilder sql = new StringBuilder();
		sql.append(',');
		sql.append(createSqlFields(JEDNOSTKA_ALIAS_JO, JEDNOSTKA_FIELDS));
		sql.append(',');
		sql.append(createSqlFieldWithAlias(DZIAL_ALIAS, DZIAL_SYMBOL));
		sql.append(',');		
		sql.append(createSqlFieldWithAlias(ROZDZIAL_ALIAS, ROZDZIAL_SYMBOL));
		return sql.toString();
	}

	/**
	 * Definitions in the same order as createSqlFieldsJednostka: the seven unit fields, then the
	 * dz and roz symbols.
	 */
	protected List<KolumnaDB> createKolumnyJednostka(){
		List<KolumnaDB> kolumny = new ArrayList<>();
		kolumny.addAll(createKolumny(JEDNOSTKA_ALIAS_JO, JEDNOSTKA_FIELDS, JEDNOSTKA_CLASSES));
		kolumny.add(new KolumnaDB(String.class, createSqlFieldAlias(DZIAL_ALIAS, DZIAL_SYMBOL)));
		kolumny.add(new KolumnaDB(String.class, createSqlFieldAlias(ROZDZIAL_ALIAS, ROZDZIAL_SYMBOL)));
		return kolumny;
	}

	/**
	 * classes must be at least as long as fields, otherwise the loop throws
	 * ArrayIndexOutOfBoundsException; each name is the alias label that createSqlFieldAlias
	 * builds.
	 */
	protected List<KolumnaDB> createKolumny(String alias, String[] fields, Class[] classes) {
		List<KolumnaDB> kolumny = new ArrayList<>();
		for (int i=0; i<fields.length; i++) {
			kolumny.add(new KolumnaDB(classes[i], createSqlFieldAlias(alias, fields[i])));
		}
		return kolumny;
	}
	
	/**
	 * Pairs a result label with the Java type that getPseudoPole uses to read it; both values are
	 * final after construction.
	 */
	protected class KolumnaDB {
		final Class<?> klasa;
		final String nazwaKolumny;
		public KolumnaDB(Class<?> klasa, String nazwaKolumny) {
			super();
			this.klasa = klasa;
			this.nazwaKolumny = nazwaKolumny;
		}
		public Class<?> getKlasa() { return klasa; }
		public String getNazwaKolumny() { return nazwaKolumny; }
	}

	/**
	 * Inserts each map as one row with a single reused prepared statement; a null or empty list
	 * returns before any connection is opened.
	 */
	public void insert(String tableName, List<LinkedHashMap<String, Object>> valuesList) throws Exception {
		if (valuesList == null || valuesList.isEmpty()) return;
			
			// The column list comes from the first map only, so every map must hold the same keys
			// in the same order, because values are bound by position.
			Set<String> columns = valuesList.get(0).keySet();
			
			StringBuilder sql = new StringBuilder();
			sql.append("insert into ");
			sql.append(tableName);
			sql.append(' ');
			// Set.toString gives "[a, b]", and the bracket swap turns it into "(a, b)", e.g.
			// "insert into T (a, b) values (?,?);".
			sql.append(columns.toString().replace('[', '(').replace(']', ')'));
			sql.append(" values (");
			sql.append("?");
			// Starts at 1 because one placeholder is already written, so n columns give n
			// placeholders.
			for (int i=1; i<columns.size(); i++) {
				sql.append(",?");
			}
			sql.append(");");		
		
		if (log.isDebugEnabled()) {
			log.debug(sql);
			log.debug(valuesList);
		}
		
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql.toString());

			for (LinkedHashMap<String, Object> linkedHashMap : valuesList) {
				// LinkedHashMap values keep insertion order, which lines them up with the column
				// list; setParams binds them, and each row runs in its own executeUpdate.
				setParams(statement, new ArrayList(linkedHashMap.values()));
				statement.executeUpdate();
			}
			statement.close();
		} finally {
			DbDriverUtil.close(connection);
		}
	}
	
	/**
	 * Checks each name/symbol pair from the two parallel lists against the tasks in the database
	 * and returns a positive message, or a negative one listing each missing pair once.
	 */
	public String checkBestiaZadania(List<String> nazwy, List<String> symbole) throws Exception {
		StringBuilder sb = new StringBuilder();
		
		List<KolumnaDB> kolumnyZadanie = getKolumnyZadanie();
		
		int indexNazwa = -1;
		int indexSymbol = -1;
		
		// Finds the row positions of name and symbol from the shared definition list, so the check
		// follows any reordering in getKolumnyZadanie.
		for (int i=0; i<kolumnyZadanie.size(); i++) {
			KolumnaDB kolumnaDB = kolumnyZadanie.get(i);
			if (kolumnaDB.getNazwaKolumny().equalsIgnoreCase("zad_Nazwa")) indexNazwa = i;
			if (kolumnaDB.getNazwaKolumny().equalsIgnoreCase("zad_Symbol")) indexSymbol = i;
		}
		if (indexNazwa  < 0 || indexSymbol < 0) throw new ServiceException("Nieprawidłowe kolumny.");
		
		// Separator placed between name and symbol so that different pairs do not form the same
		// key through plain concatenation.
		final String DELIM = "#$$#";
		
		List<List<Object>> zadania = new ArrayList<>();
		
		// A null year skips the year clause, so every income, investment and current task is
		// loaded.
		zadania.addAll(findZadanieDochodowe(null, null));
		zadania.addAll(findZadanieInwestycyjne(null, null));
		zadania.addAll(findZadanieBiezace(null, null));
		
		// Pairs with a blank name or symbol are not stored, and the same is done for the inputs
		// below, so such pairs are never reported.
		Set<String> validPairs = new HashSet<>(zadania.size());
		
		for (List<Object> list : zadania) {
			String nazwa = (String) list.get(indexNazwa);
			String symbol = (String) list.get(indexSymbol);
			
			if (StrUtil.isNotBlank(nazwa) && StrUtil.isNotBlank(symbol)) {
				validPairs.add(StrUtil.concat(nazwa, DELIM, symbol));
			}
		}

		// Tracks pairs already reported, e.g. the same missing pair given three times appears once
		// in the message.
		Set<String> printedPairs = new HashSet<>(200);
		
		// symbole is read at the same index, so it must be at least as long as nazwy or get throws
		// IndexOutOfBoundsException.
		for (int i=0; i<nazwy.size(); i++) {
			String nazwa = nazwy.get(i);
			String symbol = symbole.get(i);
			
			if (!(StrUtil.isNotBlank(nazwa) && StrUtil.isNotBlank(symbol))) continue;
			
			String currentPair = StrUtil.concat(nazwa, DELIM, symbol);
			
			if (!validPairs.contains(currentPair) && !printedPairs.contains(currentPair)) {
				printedPairs.add(currentPair);

				sb.append(String.format("\n\nBrak zadania dla nazwy '%s' i symbolu '%s'.", nazwa, symbol));
			}
		}
		
		// An empty buffer means no input pair was missing, including when every input pair was
		// blank.
		if (sb.length() == 0) {
			return "Zakończono sprawdzenie z wynikiem POZYTYWNYM. Wszystkie pary nazw i symbolu zadania sprawdzone. Można kontynuować.";
		}
		
		return "Zakończono sprawdzenie z wynikiem NEGATYWNYM. Należy wyeliminować niezgodności przed dokonaniem eksportu." + sb.toString();
	}
}
