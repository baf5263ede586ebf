/*
 * Reads accounting records from a database and maps the rows to view models. It covers payments
 * settled against an obligation, units (distinct ZAD values) named from UF_SYS, document symbols,
 * contractors matched by the digits of a tax number, chart-of-accounts entries with composed
 * names, a filtered account search and a count of rows that refer to an export id. Each query
 * method takes its own connection from getConnectionNew and releases it through DbDriverUtil.close
 * in a finally block, so no connection or result state carries over between calls. Bind values are
 * gathered into lists whose order must match the order of the ? placeholders in the SQL built
 * alongside them.
 */
package com.talrovex.common.gmina.util;

import com.talrovex.common.share.fkb.JednostkaFkbVM;
import com.talrovex.common.share.fkb.KontoFkbSM;
import com.talrovex.common.share.fkb.KontoFkbVM;
import com.talrovex.common.share.fkb.KontrahentFkbVM;
import com.talrovex.common.share.fkb.ZaplataFkbVM;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.SqlUtil;
import com.talrovex.common.share.util.StrUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Connection access, the log and the SQL helpers used here (createSqlApostrof, createSqlFields,
 * createSqlFieldAlias, createSqlTableWithAlias) are inherited rather than defined in this class.
 */
public class FkbSynchronizer extends BaseSynchronizer {
    private static final long serialVersionUID = -2132208981278928814L;

    private static final String PLK_TABLE = "UF_PLK";
    private static final String PLK_ALIAS = "plk";
    /**
     * The position of each column matters: findKonto pairs index i with tokens[i] when filtering,
     * orders by indexes 3 to 7 (KLAS_1 to KLAS_5), and reads result columns by index 0 to 10.
     */
    private static final String[] PLK_FIELDS = new String[] {
        "NR_AKT",
        "ZAD",
        "ROK",
        "KLAS_1",
        "KLAS_2",
        "KLAS_3",
        "KLAS_4",
        "KLAS_5",
        "ZAD_WZ",
        "PAR_WD",
        "NAZWA_DOS",
        "STATUS_KON"
    };
    
    @Override
    public int getWersjaBazy() throws SQLException {
        // Delegates to the inherited lookup with UF_GLOB as the table name; findZaplata uses this
        // number to decide whether its query can run.
        return super.getWersjaBazy("UF_GLOB");
    }

    public ZaplataFkbVM findZaplata(Long zobowiazanieId, Integer fkbRok, Integer fkbNrJed) throws SQLException {
        int wersjaBazy = getWersjaBazy();
        // On a schema version below 255 the method returns null before opening a connection, so
        // callers must treat null as "not available" rather than as "no payment".
        if (wersjaBazy < 255) {
            return null;
        }
        // Bind order follows the placeholders: unit and obligation id for the inner select
        // (dpMa.ZAD, dpMa.NR_AKTRZA_FK), then unit and year for the outer select (dpWn.ZAD,
        // dpWn.ROK). For unit 3, obligation 100 and year R the list is [3, 100, 3, R].
        List<Object> params = new ArrayList<>(Arrays.asList(fkbNrJed, zobowiazanieId, fkbNrJed, fkbRok));
        // The inner select collects the (IDENT_OPER, NR_AKTPLK) pairs of entries tied to the
        // obligation on accounts whose STATUS_KON is 4. The outer select sums ZNAK_WN*KWOTA_WN
        // over non-zero entries of the same operation and account in the given year that carry no
        // obligation link, and takes their latest DATA_DOWOD. Because the WHERE clause requires
        // dpWn.IDENT_OPER=a.IDENT_OPER, the LEFT JOIN acts as an inner join.
        String sql = ""
        + "SELECT "
        +     "MAX(dpWn.DATA_DOWOD),SUM(dpWn.ZNAK_WN*dpWn.KWOTA_WN) "
        + "FROM uf_dpoz dpWn "
        + "LEFT JOIN "
        +     "(SELECT dpMa.IDENT_OPER,dpMa.NR_AKTPLK FROM uf_dpoz dpMa LEFT JOIN UF_PLK plk "
        +     "ON plk.NR_AKT=dpMa.NR_AKTPLK AND dpMa.IDENT_OPER IS NOT NULL "
        +         "WHERE "
        +         "dpMa.ZAD=? AND "
        +         "PLK.STATUS_KON=4 AND "
        +         "dpMa.NR_AKTRZA_FK=? "
        +         "GROUP BY dpMa.IDENT_OPER,dpMa.NR_AKTPLK "
        +     ") a "
        + "ON a.NR_AKTPLK=dpWn.NR_AKTPLK AND a.IDENT_OPER=dpWn.IDENT_OPER "
        + "WHERE "
        +     "dpWn.ZAD=? AND "
        +     "dpWn.ROK=? AND "
        +     "dpWn.IDENT_OPER=a.IDENT_OPER AND "
        +     "dpWn.KWOTA_WN<>0 AND "
        +     "dpWn.NR_AKTRZA_FK IS NULL "
        + "";
        Connection connection = getConnectionNew();
        try {
            log.debug("SQL=" + sql);
            PreparedStatement statement = connection.prepareStatement(sql);
            try {
                createStatementParams(statement, params);
                ResultSet resultSet = statement.executeQuery();
                try {
                    // An aggregate without GROUP BY returns one row even when nothing matches; in
                    // that case both the date and the sum read as null, and the result is a
                    // ZaplataFkbVM holding nulls.
                    if (resultSet.next()) {
                        Date maxData = resultSet.getDate(1);
                        BigDecimal sumKwota = resultSet.getBigDecimal(2);
                        return new ZaplataFkbVM(maxData, sumKwota);
                    }
                } finally {
                    resultSet.close();
                }
            } finally {
                statement.close();
            }
        } finally {
            DbDriverUtil.close(connection);
        }
        return null;
    }

    @SuppressWarnings("resource")
	public List<JednostkaFkbVM> findJednostkiFkb(Date aktData) throws SQLException {
    	final List<JednostkaFkbVM> jednostkiFkb = new ArrayList<>();
    	final Connection connection = getConnectionNew();
    	try {
    		{
    			// Units are returned in ascending ZAD order. The name lookup below runs on the
    			// same connection while this result set is still open.
    			ResultSet r = connection.prepareStatement("SELECT DISTINCT ZAD FROM UF_PLK ORDER BY ZAD").executeQuery();
    			try {
    				while (r.next()) {
    					int zadanie = r.getInt("ZAD");
    		            JednostkaFkbVM vm = new JednostkaFkbVM(zadanie);
    		            jednostkiFkb.add(vm);

    		        	// The name key is built from the unit number, for example ZAD 2 gives
    		        	// NAZWA_ZAD_2. If several rows match, the last one read wins; if none
    		        	// match, the unit keeps no name.
    		        	PreparedStatement statement = connection.prepareStatement("SELECT WARTOSC FROM UF_SYS WHERE NAZWA = ? ORDER BY NAZWA");
    		        	List<Object> params = new ArrayList<Object>();
    		        	params.add("NAZWA_ZAD_" + zadanie);
    		        	
    		            createStatementParams(statement, params);
    		            try {
    		            	ResultSet resultSet = statement.executeQuery();
    			            try {
    			                while (resultSet.next()) {
    			                    vm.setNazwa(resultSet.getString("WARTOSC"));
    			                }
    			            } finally {
    			                resultSet.close();
    			            }
    		            } finally {
                            statement.close();
                        }
    				}
    			} finally {
    				r.close();
    			}
    		}
            return jednostkiFkb;
        } finally {
            DbDriverUtil.close(connection);
        }
    }

	@SuppressWarnings("resource")
	public List<List<String>> findSymboleDowoduZaa() throws SQLException {
		final List<List<String>> ret = new ArrayList<List<String>>();
		final Connection connection = getConnectionNew();
		try {
			// BO, ZM and ZR are excluded and only rows with WIDOCZNOSC = 1 are kept. Rows come
			// back sorted by ZAD descending.
			final ResultSet r = connection.prepareStatement("SELECT DISTINCT zad,SDOW,nazwa FROM UF_SDOW WHERE SDOW NOT IN ('BO','ZM','ZR') and WIDOCZNOSC = 1 ORDER BY 1 DESC").executeQuery();
			try {
				while (r.next()) {
					// Each row becomes a fixed-size three-element list of unit number as text,
					// symbol and name. A NULL zad reads as 0 through getInt and so appears as "0".
					ret.add(Arrays.asList("" + r.getInt(1), r.getString(2), r.getString(3)));
				}
			} finally {
				r.close();
			}
		} finally {
			DbDriverUtil.close(connection);
		}
		return ret;
	}
	
    public List<KontrahentFkbVM> findKontrahenciFkb(Date aktData, String nip) throws SQLException {
		final List<KontrahentFkbVM> kontrahenciFkb = new ArrayList<>();
    	final Connection connection = getConnectionNew();
    	StringBuilder sql = new StringBuilder();
		final String pola = "NR_AKT,K_ZAD,NIP_KON,KOD_KON,NAZWISKO,IMIE,KOD_POCZ,MIEJSC,ULICA,NR_DOMU,NR_LOKALU,K_SYNT_NO,K_KLAS_1,K_KLAS_2,K_KLAS_3,K_KLAS_4,K_KLAS_5";
		// The same digit pattern is tested against both the tax number column and the KOD_KON
		// column, so a match in either field returns the contractor.
		String likeNip = likeNip(nip);
		sql.append("SELECT ").append(pola).append(" FROM ").append("UF_KKON").append(" WHERE ").append("NIP_KON LIKE ").append(likeNip).append(" OR ").append("KOD_KON LIKE ").append(likeNip);
        try {
        	PreparedStatement statement = connection.prepareStatement(sql.toString());
        	ResultSet resultSet = statement.executeQuery();
	        try {
	            while (resultSet.next()) {
	                KontrahentFkbVM vm = new KontrahentFkbVM();
	                vm.setNr_akt(resultSet.getLong("NR_AKT"));
	                vm.setNrFkb(resultSet.getInt("K_ZAD"));
	            	vm.setNip(resultSet.getString("NIP_KON"));
	            	vm.setPesel(resultSet.getString("KOD_KON"));
	            	String nazwisko = StrUtil.trim(resultSet.getString("NAZWISKO"));
	            	String imie = StrUtil.trim(resultSet.getString("IMIE"));
	            	// The display name is the trimmed surname followed by the trimmed first name,
	            	// joined with a space.
	            	vm.setNazwa(StrUtil.concat(nazwisko, " ", imie));
	            	vm.setKod_poczt(resultSet.getString("KOD_POCZ"));
	            	vm.setMiejsce_za(resultSet.getString("MIEJSC"));
	            	vm.setUlica(resultSet.getString("ULICA"));
	            	vm.setNr_domu(resultSet.getString("NR_DOMU"));
	            	vm.setNr_mieszk(resultSet.getString("NR_LOKALU"));
	                // K_SYNT_NO gives the number of extra account levels: the loop joins K_KLAS_1
	                // through K_KLAS_(K_SYNT_NO+1) with '-'. For example, 2 gives
	                // "K_KLAS_1-K_KLAS_2-K_KLAS_3" values. Only K_KLAS_1 to K_KLAS_5 are selected,
	                // so the value must stay within 0 to 4.
	                int k_synt_no = resultSet.getInt("K_SYNT_NO");
	            	StringBuilder konto = new StringBuilder();
	            	for (int i = 1; i < k_synt_no + 2; ++i) {
	                    // The separator is added only after the first segment, so there is no
	                    // leading or trailing dash.
	                    if (konto.length() > 0) {
	                    	konto.append('-');
	                    }
	                	konto.append(resultSet.getString("K_KLAS_" + i));
	            	}
	            	vm.setKonto(konto.toString());
	                kontrahenciFkb.add(vm);
	            }
	        } finally {
	            resultSet.close();
	        }
        } finally {
            DbDriverUtil.close(connection);
        }
        return kontrahenciFkb;
    }
    
    /**
     * Returns null for a blank input. Otherwise it keeps only the digits and surrounds each with
     * '%' wildcards, so "PL 123-45" becomes %1%2%3%4%5%. Spaces, dashes and country prefixes
     * therefore do not prevent a match. The pattern is passed through createSqlApostrof because it
     * is inserted into the SQL text rather than bound.
     */
    private String likeNip(String nip) {
    	if (StrUtil.isBlank(nip)) {
    		return null;
    	}
    	StringBuilder likeNip = new StringBuilder();
    	likeNip.append('%');
    	for (char ch : nip.toCharArray()) {
    		if (Character.isDigit(ch)) {
    			likeNip.append(ch).append('%');
    		}
    	}
    	return createSqlApostrof(likeNip.toString());
    }

    @SuppressWarnings({ "resource", "unchecked" })
    public List<KontoFkbVM> findKontoFkb(Date aktData) throws SQLException {
		Connection connection = getConnectionNew();
        try {
            // jednostki fkb
            Map<Integer, JednostkaFkbVM> jednostki = new HashMap<>();
            // The first phase builds a map from unit number to a named unit, resolved from UF_SYS
            // the same way as in findJednostkiFkb. Since the map covers every distinct ZAD of
            // UF_PLK, each account row read below finds its unit there, and the name lookups can
            // call getJednostka().getZadanie().
            ResultSet r = connection.prepareStatement("SELECT DISTINCT ZAD FROM UF_PLK").executeQuery();
            try {
                while (r.next()) {
                	JednostkaFkbVM vm = new JednostkaFkbVM();
                    vm.setZadanie(r.getInt("ZAD"));
                    String zad = "NAZWA_ZAD_".concat(vm.getZadanie().toString());
                    
                    @SuppressWarnings("rawtypes")
                	List<Object> parametry = new ArrayList();
                    StringBuilder sql = new StringBuilder();
                    sql.append("SELECT WARTOSC FROM UF_SYS WHERE NAZWA = ? ORDER BY NAZWA");
                    parametry.add(zad);
                    PreparedStatement statement = connection.prepareStatement(sql.toString());
                    try {
                    	statement.setString(1, zad);
                        ResultSet resultSet = statement.executeQuery();
                        try {
                            while (resultSet.next()) {
                                vm.setNazwa(resultSet.getString("WARTOSC"));
                            }
                        } finally {
                            resultSet.close();
                        }
                    } finally {
                        statement.close();
                    }
                    jednostki.put(vm.getZadanie(), vm);
                }
            } finally {
                r.close();
            }
            // konta fkb
            List<KontoFkbVM> result = new ArrayList<>();
            StringBuilder sql = new StringBuilder();
            // The second phase loads the chart rows for the year of aktData. For each row it
            // composes a name according to TRYB_NAZW: 0 uses UF_KLAS level names, 1 uses UF_DPBK
            // budget classification names valid on aktData, 2 uses NAZWA_DOS directly. Any other
            // mode leaves the name list empty.
            sql.append("SELECT NR_AKT, KLAS_1, KLAS_2, KLAS_3, KLAS_4, KLAS_5, SYNT_NO, ZAD, ROK, TRYB_NAZW, NAZWA_DOS, NAZWA_ZAD, PAR_WD FROM UF_PLK WHERE ROK = ? ORDER BY ZAD, KLAS_1, KLAS_2, KLAS_3, KLAS_4, KLAS_5");
            List<Object> parametry0 = new ArrayList<Object>();
            int rok = DTUtil.getYear(aktData);
            parametry0.add(rok);
            PreparedStatement statement = connection.prepareStatement(sql.toString());
            statement.setInt(1, rok);
            try {
                ResultSet resultSet = statement.executeQuery();
                try {
                    while (resultSet.next()) {
                        KontoFkbVM vm = new KontoFkbVM();

                        vm.setJednostka(jednostki.get(resultSet.getInt("ZAD")));
                        
                        vm.setNr_akt(resultSet.getLong("NR_AKT"));
                        vm.setKlas_1(resultSet.getString("KLAS_1"));
                        vm.setKlas_2(resultSet.getString("KLAS_2"));
                        vm.setKlas_3(resultSet.getString("KLAS_3"));
                        vm.setKlas_4(resultSet.getString("KLAS_4"));
                        vm.setKlas_5(resultSet.getString("KLAS_5"));
                        vm.setSynt_no(resultSet.getInt("SYNT_NO"));
                        vm.setRok(resultSet.getInt("ROK"));
                        vm.setPar_wd(resultSet.getString("PAR_WD"));
                        String nazwa_zad =  resultSet.getString("NAZWA_ZAD");
                        int tryb_nazw =  resultSet.getInt("TRYB_NAZW");

                        List<String> nazwyKonta = new ArrayList<String>();

                        // The name parts collected in nazwyKonta are joined with "-" after the
                        // switch, so the order in which each case adds parts is the order they
                        // appear in the account name.
                        switch(tryb_nazw) {
                            case 0: {
                                List<Object> parametry = new ArrayList<Object>();

                                StringBuilder sql0 = new StringBuilder();
                                // One OR branch is added per level up to SYNT_NO, each matching
                                // the KLAS prefix of that level. With SYNT_NO 2 the branches cover
                                // levels 0, 1 and 2. The bind list is then ZAD, ROK, K1, K1, K2,
                                // K1, K2, K3, which is eight values.
                                sql0.append("SELECT NAZWA FROM UF_KLAS WHERE ZAD = ? AND ROK = ? AND ((KLAS_1 = ? AND SYNT_NO = 0)");
                                parametry.add(vm.getJednostka().getZadanie());
                                parametry.add(vm.getRok());
                                parametry.add(vm.getKlas_1());
                                int synt_no = vm.getSynt_no();
                                if(synt_no > 0) {
                                    sql0.append("OR (KLAS_1 = ? AND KLAS_2 = ? AND SYNT_NO = 1)");
                                    parametry.add(vm.getKlas_1());
                                    parametry.add(vm.getKlas_2());
                                    if(synt_no > 1) {
                                        sql0.append("OR (KLAS_1 = ? AND KLAS_2 = ? AND KLAS_3 = ? AND SYNT_NO = 2)");
                                        parametry.add(vm.getKlas_1());
                                        parametry.add(vm.getKlas_2());
                                        parametry.add(vm.getKlas_3());
                                        if(synt_no > 2) {
                                            sql0.append("OR (KLAS_1 = ? AND KLAS_2 = ? AND KLAS_3 = ? AND KLAS_4 = ? AND SYNT_NO = 3)");
                                            parametry.add(vm.getKlas_1());
                                            parametry.add(vm.getKlas_2());
                                            parametry.add(vm.getKlas_3());
                                            parametry.add(vm.getKlas_4());
                                        }
                                    }
                                }
                                sql0.append(")");

                                PreparedStatement statement0 = connection.prepareStatement(sql0.toString());
                                try {
                                	// Values are bound in list order. ZAD and ROK go as Integer
                                	// and the KLAS values as String, which lines up with the
                                	// placeholders appended above.
                                	int idx = 1;
                                	for (Object o : parametry) {
                                		if (o instanceof Integer) {
                                			statement0.setInt(idx++, (Integer)o);
                                		} else if (o instanceof String) {
                                			statement0.setString(idx++, (String)o);
                                		}
                                	}
                                    ResultSet resultSet0 = statement0.executeQuery();
                                    try {
                                        // The SQL has no ORDER BY, so the level names are appended
                                        // in the order the database returns them.
                                        while (resultSet0.next()) {
                                            nazwyKonta.add(resultSet0.getString("NAZWA"));
                                        }
                                        // At the deepest level (SYNT_NO 4) no UF_KLAS branch is
                                        // added for it; NAZWA_ZAD from the chart row stands in as
                                        // the last name part when it is not empty.
                                        if(synt_no == 4) {
                                            if(StrUtil.isNotEmpty(nazwa_zad)) {
                                                nazwyKonta.add(nazwa_zad);
                                            }
                                        }
                                    } finally {
                                        resultSet0.close();
                                    }
                                } finally {
                                    statement0.close();
                                }
                                break;
                            }
                            case 1: {
                                List<Object> parametry = new ArrayList<Object>();
                                StringBuilder sql1 = new StringBuilder();
                                // Only classification rows valid on aktData are considered
                                // (OD_DNIA on or before it, DO_DNIA open or on or after it).
                                // aktData is therefore bound twice, first among the values.
                                sql1.append("SELECT NAZWA_KR, KONTO, DZIAL, ROZDZIAL, SUBSTRING (PARAGRAF,1,3) AS PARAGRAF FROM UF_DPBK WHERE (((OD_DNIA <= ? AND (DO_DNIA IS NULL OR DO_DNIA >= ? )))) AND ((KONTO = ? AND SYMBOL = ? )");

                                parametry.add(aktData);
                                parametry.add(aktData);
                                parametry.add(vm.getKlas_1());
                                // Unit 0 looks up the account under symbol SZ and any other unit
                                // under SJ. For example, ZAD 0 binds "SZ" and ZAD 5 binds "SJ".
                                if(vm.getJednostka().getZadanie() == 0) {
                                    parametry.add("SZ");
                                } else {
                                    parametry.add("SJ");
                                }
                                int synt_no = vm.getSynt_no();
                                // The paragraph branch applies only when at least four levels
                                // exist and KLAS_4 is longer than three characters. Its first
                                // three characters are then compared with the first three of
                                // PARAGRAF.
                                boolean isParagraf = synt_no > 2 && StrUtil.toString(vm.getKlas_4()).length() > 3;

                                if(synt_no > 0) {
                                    sql1.append("OR (DZIAL = ? AND SYMBOL = 'D')");
                                    parametry.add(vm.getKlas_2());
                                    if (synt_no > 1) {
                                        sql1.append("OR (ROZDZIAL = ? AND SYMBOL = 'R' )");
                                        parametry.add(vm.getKlas_3());
                                        if(isParagraf) {
                                            sql1.append("OR (SUBSTRING (PARAGRAF,1,3) = ? AND SYMBOL = ?)");
                                            parametry.add(vm.getKlas_4().substring(0, 3));
                                                // The paragraph symbol comes from PAR_WD; when
                                                // PAR_WD is null, "XX" is bound in its place so the
                                                // placeholder count still matches the SQL.
                                                if(vm.getPar_wd() != null) {
                                                    parametry.add(vm.getPar_wd());
                                                } else {
                                                    parametry.add("XX");
                                                }
                                            }
                                        }
                                    }
                                    sql1.append(")");
                                    PreparedStatement statement1 = connection.prepareStatement(sql1.toString());
                                    try {
                                        int idx = 1;
                                        for (Object o : parametry) {
                                            if (o instanceof Integer) {
                                                statement1.setInt(idx++, (Integer)o);
                                            }
                                            else if (o instanceof String) {
                                                statement1.setString(idx++, (String)o);
                                            }
                                            else if(o instanceof Date) {
                                            	// The java.util.Date value is converted to
                                            	// java.sql.Date from its millisecond time because
                                            	// setDate requires the SQL type.
                                            	statement1.setDate(idx++, new java.sql.Date(((Date)o).getTime()));
                                            }
                                        }
                                        String konto = "";
                                        String dzial = "";
                                        String rozdzial = "";
                                        String paragraf = "";
                                        ResultSet resultSet1 = statement1.executeQuery();
                                        try {
                                            // Each returned row fills the first slot it matches,
                                            // in the order account, division, chapter, paragraph;
                                            // continue stops a row from also filling a later slot.
                                            // A later row of the same kind overwrites an earlier
                                            // one.
                                            while (resultSet1.next()) {
                                                String nazwa_kr = resultSet1.getString("NAZWA_KR");
                                                String kontoR =  resultSet1.getString("KONTO");
                                                if (CmpUtil.equalsCaseInsensitive(vm.getKlas_1(), kontoR)) {
                                                	konto = nazwa_kr;
                                                	continue;
                                                }
                                                String dzialR =  resultSet1.getString("DZIAL");
                                                if (CmpUtil.equalsCaseInsensitive(vm.getKlas_2(), dzialR)) {
                                                	dzial = nazwa_kr;
                                                	continue;
                                                }
                                                String rozdzialR =  resultSet1.getString("ROZDZIAL");
                                                if (CmpUtil.equalsCaseInsensitive(vm.getKlas_3(), rozdzialR)) {
                                                	rozdzial = nazwa_kr;
                                                	continue;
                                                }
                                                if (isParagraf) {
                                                	String paragrafR = resultSet1.getString("PARAGRAF");
                                                	if (CmpUtil.equalsCaseInsensitive(vm.getKlas_4().substring(0,3), paragrafR)) {
		                                                paragraf = nazwa_kr;
                                                	}
                                                }
                                            }
                                            // All four slots are always added, with empty strings
                                            // for those not found, so each part stays in a fixed
                                            // position. How empty parts appear in the joined name
                                            // depends on StrUtil.concat.
                                            nazwyKonta.add(konto);
                                            nazwyKonta.add(dzial);
                                            nazwyKonta.add(rozdzial);
                                            nazwyKonta.add(paragraf);
                                            if(synt_no == 4) {
                                                if(StrUtil.isNotEmpty(nazwa_zad)) {
                                                    nazwyKonta.add(nazwa_zad);
                                                }
                                            }
                                        } finally {
                                            resultSet1.close();
                                        }
                                    } finally {
                                        statement1.close();
                                    }
                                    break;
                                }
                                case 2: {
                                    // Mode 2 takes the stored name as the only part, so no second
                                    // query runs for such rows.
                                    nazwyKonta.add(resultSet.getString("NAZWA_DOS"));
                                    break;
                                }
                            }
                            String nazwaKonta = StrUtil.concat(nazwyKonta, "-");
                            vm.setNazwa(nazwaKonta);
                        result.add(vm);
                    }
                } finally {
                    resultSet.close();
                }
            } finally {
                statement.close();
            }
            return result;
        } finally {
            DbDriverUtil.close(connection);
        }
    }

    public List<KontoFkbVM> findKonto(KontoFkbSM sm) throws SQLException {
        // The alias list is built in PLK_FIELDS order, so its indexes mirror the column indexes
        // used for filtering, sorting and reading.
        List<String> fieldAliasList = new ArrayList<String>();            
        for (int i = 0; i < PLK_FIELDS.length; ++i) {
            fieldAliasList.add(createSqlFieldAlias(PLK_ALIAS, PLK_FIELDS[i]));
        }        
        StringBuilder where = new StringBuilder();
        List<Object> params = new ArrayList<Object>();
        // tokens[i] is the filter for PLK_FIELDS[i]. The leading null means NR_AKT is never used
        // as a filter.
        Object[] tokens = new Object[] {
            null,
            sm.getZad(),
            sm.getRok(),
            sm.getKlas_1(),
            sm.getKlas_2(),
            sm.getKlas_3(),
            sm.getKlas_4(),
            sm.getKlas_5(),
            sm.getZad_wz(),
            sm.getPar_wd(),
            sm.getNazwa(),
            sm.getStatus_kon()
        };
        createWhereParams(where, params, tokens, PLK_FIELDS);
        StringBuilder sql = new StringBuilder();
        sql
        .append("SELECT ").append(createSqlFields(PLK_ALIAS, PLK_FIELDS))
        .append(" FROM ").append(createSqlTableWithAlias(PLK_TABLE, PLK_ALIAS))
        .append(" WHERE ").append(where)
        .append(" ORDER BY ");
        // Indexes 3 to 7 append KLAS_1 through KLAS_5 separated by commas. The i < 7 check leaves
        // no comma after the last one.
        for (int i = 3; i < 8; ++i) {
            sql.append(fieldAliasList.get(i));
            if (i < 7) {
                sql.append(',');
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("SQL=" + sql.toString());
        }
        List<KontoFkbVM> kontoFkbList = new ArrayList<>();
        Connection connection = getConnectionNew();
        try {
            PreparedStatement statement = connection.prepareStatement(sql.toString());
            createStatementParams(statement, params);
            ResultSet resultSet = statement.executeQuery();
            // Rows are read by the alias labels from createSqlFieldAlias, which must match the
            // labels createSqlFields puts in the select list. The unit is built from its number
            // only, with no name, and the name field comes from NAZWA_DOS.
            while (resultSet.next()) {
                KontoFkbVM kontoFkb = new KontoFkbVM();                
                int i = 0;
                kontoFkb.setNr_akt(resultSet.getLong(fieldAliasList.get(i++)));
                kontoFkb.setJednostka(new JednostkaFkbVM(resultSet.getInt(fieldAliasList.get(i++))));
                kontoFkb.setRok(resultSet.getInt(fieldAliasList.get(i++)));
                kontoFkb.setKlas_1(resultSet.getString(fieldAliasList.get(i++)));
                kontoFkb.setKlas_2(resultSet.getString(fieldAliasList.get(i++)));
                kontoFkb.setKlas_3(resultSet.getString(fieldAliasList.get(i++)));
                kontoFkb.setKlas_4(resultSet.getString(fieldAliasList.get(i++)));
                kontoFkb.setKlas_5(resultSet.getString(fieldAliasList.get(i++)));
                kontoFkb.setZad_wz(resultSet.getString(fieldAliasList.get(i++)));
                kontoFkb.setPar_wd(resultSet.getString(fieldAliasList.get(i++)));
                kontoFkb.setNazwa(resultSet.getString(fieldAliasList.get(i++)));
                kontoFkbList.add(kontoFkb);                
            }
            if (log.isDebugEnabled()) {
                log.debug("SQL size=" + kontoFkbList.size());
            }
        } finally {
            DbDriverUtil.close(connection);
        }
        return kontoFkbList;
    }
    
    public long countPrzejetyEksportRza(long id) throws SQLException {
    	Connection connection = getConnectionNew();
        try {
        	// Adds the rows of uf_fk and uf_dpoz that carry this id in nr_aktrza, so the same id
        	// is bound to both placeholders. A result above zero means at least one row in either
        	// table refers to the id.
        	String sql = "select (select count(*) from uf_fk where nr_aktrza = ?) + (select count(*) from uf_dpoz where nr_aktrza = ?) as count";
        	PreparedStatement statement = connection.prepareStatement(sql.toString());
        	statement.setLong(1, id);
        	statement.setLong(2, id);
            ResultSet resultSet = statement.executeQuery();
            // A scalar select always yields one row. If no row arrives anyway, an SQLException is
            // raised instead of returning a count.
            if (resultSet.next()) {
            	return resultSet.getLong(1);
            } else {
            	throw new SQLException("Błąd wyznaczania stanu przejęcia eksportu");
            }
        } finally {
            DbDriverUtil.close(connection);
        }
    }
    
    /**
     * tokens must be at least as long as columns. A null token, or one whose text is blank, adds
     * no condition, so an empty search model produces an empty WHERE text. Integers go through
     * SqlUtil.likeInt as text and Strings through likeString; values of any other type are
     * skipped.
     */
    protected void createWhereParams(StringBuilder where, List<Object> params, Object[] tokens, String[] columns) {
        for (int i = 0; i < columns.length; ++i) {
            if ((tokens[i] != null) && StrUtil.isNotBlank(tokens[i].toString())) {
                // " AND " is placed only between conditions, never before the first one.
                if (where.length() > 0) {
                    where.append(" AND ");
                }
                // The params list is handed to the SqlUtil helpers. findKonto binds it afterwards
                // in list order, so any value the helpers add must follow the order of the
                // conditions appended here.
                if (tokens[i] instanceof Integer) {
                    where.append(SqlUtil.likeInt(params, "" + tokens[i], columns[i]));
                }
                else if (tokens[i] instanceof String) {
                    where.append(SqlUtil.likeString(params, (String)tokens[i], columns[i]));
                }
            }
        }
    }
    
    /**
     * Binds the list with setObject at 1-based positions, so params.get(0) goes to the first ? and
     * so on. The driver maps each Java type to an SQL type. When debug logging is on, each bound
     * value is logged with its position.
     */
    protected void createStatementParams(PreparedStatement statement, List<Object> params) throws SQLException {
        for (int i = 0; i < params.size(); ++i) {
            int parameterIndex = i + 1;
            Object x = params.get(i);
            statement.setObject(parameterIndex, x);      
            if (log.isDebugEnabled()) {
                log.debug("SQL arg[" + parameterIndex + "]=[" + x.toString() + "]");
            }
        }
    }

}
