package com.talrovex.common.gmina.service.impl;

import com.talrovex.common.gmina.spring.RxDataSource;
import com.talrovex.common.share.model.pna.KodPocztowy;
import com.talrovex.common.share.model.pna.KodPocztowySM;
import com.talrovex.common.share.model.teryt.TeSIMC;
import com.talrovex.common.share.model.teryt.TeTERC;
import com.talrovex.common.share.model.teryt.TeULIC;
import com.talrovex.common.share.model.teryt.TeWMRO;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.SqlUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.util.DaoUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

public final class TerytService implements Serializable {

	private static final long serialVersionUID = 6234166042273004273L;

	private static final int WERSJA_KODY = 4;

	public static final String WARSZAWA = "Warszawa";

	public static final Character RODZ_GMI_DZIELNICA = '8';

	
	/**
	 * SYM codes of localities whose postal names are also searched with a bracketed part, as done
	 * for localities that have parts.
	 */
	private static final Set<String> KODY_WYJATKI_SIMC = new HashSet<String>(Arrays.asList(new String[] { "0918123",
			"0950463", "0957650", "0969400", "0986283", "0081524", "0082328", "0244340", "0243760", "0841120",
			"0841113", "0989650", "0605766" }));

	/**
	 * Static, so the code-to-name map is filled once and shared by every instance, whichever data
	 * source it uses.
	 */
	private static Map<String, String> kodyTer = null;

	public static final Set<Character> RODZ_GMI_WSZYSTKIE = new HashSet<Character>();
	static {
		RODZ_GMI_WSZYSTKIE.add('1');
		RODZ_GMI_WSZYSTKIE.add('2');
		RODZ_GMI_WSZYSTKIE.add('3');
		RODZ_GMI_WSZYSTKIE.add('4');
		RODZ_GMI_WSZYSTKIE.add('5');
		RODZ_GMI_WSZYSTKIE.add('8');
		RODZ_GMI_WSZYSTKIE.add('9');
	}

	public static final Set<Character> RODZ_GMI_ADRES = new HashSet<Character>();
	static {
		RODZ_GMI_ADRES.add('1');
		RODZ_GMI_ADRES.add('2');
		RODZ_GMI_ADRES.add('4');
		RODZ_GMI_ADRES.add('5');
		RODZ_GMI_ADRES.add('8');
		RODZ_GMI_ADRES.add('9');
	}

	public static final TeTERC KRAJ = new TeTERC();
	static {
		KRAJ.setNAZWA("");
	}

	private String schema;

	private DataSource dataSource;

	private int wersja;

	private boolean inited;

	private boolean enabled;

	private boolean rodzMieInited;

	private final Map<String, TeWMRO> rodzMieByRM;

	private boolean wojInited;

	private final List<TeTERC> woj;

	private final Map<String, List<TeTERC>> powByKod;

	private final Map<String, List<TeTERC>> gmiByKod;

	private final Map<String, List<TeSIMC>> mieByKod;

	private final Map<String, List<TeSIMC>> czeByMie;

	private final Map<String, List<TeULIC>> ulicByMie;

	private final Map<String, TeTERC> TERCByKod;

	private final Map<String, TeSIMC> SIMCByKod;

	private final Map<String, TeULIC> ULICByKod;

	/**
	 * All caches start empty; the KRAJ entry is put into TERCByKod under its own code so it can be
	 * found by code like any other unit.
	 */
	public TerytService() {
		super();
		this.rodzMieByRM = new HashMap<String, TeWMRO>();
		this.woj = new ArrayList<TeTERC>();
		this.powByKod = new HashMap<String, List<TeTERC>>();
		this.gmiByKod = new HashMap<String, List<TeTERC>>();
		this.mieByKod = new HashMap<String, List<TeSIMC>>();
		this.czeByMie = new HashMap<String, List<TeSIMC>>();
		this.ulicByMie = new HashMap<String, List<TeULIC>>();
		this.TERCByKod = new HashMap<String, TeTERC>();
		this.SIMCByKod = new HashMap<String, TeSIMC>();
		this.ULICByKod = new HashMap<String, TeULIC>();

		this.schema = null;
		this.inited = false;
		this.enabled = true;
		this.wojInited = false;
		this.rodzMieInited = false;
		TERCByKod.put(KRAJ.getKod(), KRAJ); 
	}

	/**
	 * Runs only once: inited is set first so a failed start is not retried. enabled ends false if
	 * the data source test fails, or if no voivodeships can be read; a failed version read only
	 * leaves wersja at 0, which turns off postal code lookups.
	 */
	public void init() {
		if (!inited) {
			inited = true;

			try {
				testDataSource();
				// enabled must be true before any query, since getDbTerytConnection refuses to
				// connect while it is false.
				enabled = true;
			} catch (SQLException e1) {
				enabled = false;
				return;
			}

			try {
				try (Connection conn = getDbTerytConnection()) {
					// Version read failure is not fatal; wersja 0 only disables postal code
					// features.
					wersja = SqlUtil.getWersjaBazy(conn, "TE_GLOB");
				}
			} catch (SQLException e) {
				wersja = 0;
			}

			try {
				List<TeTERC> list = getAllWoj();
				// Reading the voivodeship list both fills its cache and serves as the check that
				// the database is usable.
				this.enabled = list != null && list.size() > 0;
			} catch (SQLException e) {
				this.enabled = false;
			}
		}

	}

	/**
	 * Metoda ustawia dataSource do bazy TERYT
	 * 
	 * @param dataSource
	 */
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;

	}

	/**
	 * Metoda ustawia schema dla bazy TERYT
	 * 
	 * @param schema
	 */
	public void setSchema(String schema) {
		// null is kept as an empty string, so schema is null only until this setter is called.
		this.schema = schema != null ? schema : "";
	}

	/**
	 * Metoda sprawdza czy teryt jest wlaczony jako baza danych
	 * 
	 * @return true jesli jest dostepny teryt
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Metoda zwraca flage czy baza kodow terytorialnych obsluguje kody pocztowe
	 * (od wersji 4)
	 * 
	 * @return true jesli baza obsluguje kody pocztowe
	 */
	public boolean isWersjaKodyPocztowe() {
		return wersja >= WERSJA_KODY;
	}

	/**
	 * Metoda zwraca liste wszystkich wojewodztw
	 * 
	 * @return
	 * @throws SQLException
	 */
	public final List<TeTERC> getAllWoj() throws SQLException {
		// List is loaded from the database only on first call and served from memory afterwards; a
		// failed load leaves wojInited false so it is retried.
		if (!wojInited) {
			String query = "SELECT * FROM TE_TERC WHERE NOT WOJ IS NULL AND POW IS NULL ORDER BY NAZWA";
			loadTERC(woj, query, null);
			wojInited = true;
		}
		return Collections.unmodifiableList(woj);
	}

	/**
	 * Metoda zwraca liste wszystkich powiatow w wojewodztwie o podanym kodzie
	 * 
	 * @param kod
	 *            - kod wojewodztwa (2 pierwsze znaki)
	 * @return
	 * @throws SQLException
	 */
	public final List<TeTERC> getAllPowByKod(String kod) throws SQLException {
		// Results are cached per exact key, including null; a null or 1-character code lists every
		// powiat in the country.
		if (!powByKod.containsKey(kod)) {
			String woj = kod != null && kod.length() >= 2 ? kod.substring(0, 2) : null;
			List<TeTERC> allPow = new ArrayList<TeTERC>();
			String query;
			String[] params;

			if (woj == null) {
				query = "SELECT * FROM TE_TERC WHERE NOT POW IS NULL AND GMI IS NULL ORDER BY NAZWA";
				params = new String[0];
			} else {
				query = "SELECT * FROM TE_TERC WHERE WOJ=? AND NOT POW IS NULL AND GMI IS NULL ORDER BY NAZWA";
				params = new String[] { woj };
			}

			loadTERC(allPow, query, params);
			powByKod.put(kod, allPow);
		}

		return Collections.unmodifiableList(powByKod.get(kod));
	}

	/**
	 * Metoda zwraca liste wszystkich gmin w powiecie o podanym kodzie
	 * 
	 * @param kod
	 *            - kod powiatu (4 pierwsze znaki)
	 * @return
	 * @throws SQLException
	 */
	public final List<TeTERC> getAllGmiByKod(String kod) throws SQLException {
		// Only the first 2 and 4 characters are used; a shorter code widens the search to the
		// voivodeship or the whole country, and that result is cached under the given key.
		if (!gmiByKod.containsKey(kod)) {
			String woj = kod != null && kod.length() >= 2 ? kod.substring(0, 2) : null;
			String pow = kod != null && kod.length() >= 4 ? kod.substring(2, 4) : null;
			List<TeTERC> allGmi = new ArrayList<TeTERC>();
			String query;
			String[] params;

			if (woj == null) {
				query = "SELECT * FROM TE_TERC WHERE NOT GMI IS NULL ORDER BY NAZWA";
				params = new String[0];
			} else if (pow == null) {
				query = "SELECT * FROM TE_TERC WHERE WOJ=? AND NOT GMI IS NULL ORDER BY NAZWA";
				params = new String[] { woj };
			} else {
				query = "SELECT * FROM TE_TERC WHERE WOJ=? AND POW=? AND NOT GMI IS NULL ORDER BY NAZWA";
				params = new String[] { woj, pow };
			}

			loadTERC(allGmi, query, params);
			gmiByKod.put(kod, allGmi);
		}

		return Collections.unmodifiableList(gmiByKod.get(kod));

	}

	/**
	 * Metoda zwraca liste wszystkich gmin z podanego powiatu o rodzaju z listy
	 * rodzGmi
	 * 
	 * @param kod
	 *            - kod powiatu
	 * @param rodzGmi
	 *            - lista dopuszczalnych rodzajow gmin
	 * @return
	 * @throws SQLException
	 */
	public final List<TeTERC> getAllGmiByKod(String kod, Set<Character> rodzGmi) throws SQLException {
		List<TeTERC> allGmi = getAllGmiByKod(kod);
		// null rodzGmi means no filter; the result is then the cached list unchanged.
		if (rodzGmi == null) {
			return allGmi;
		} else {
			List<TeTERC> gmi = new ArrayList<TeTERC>();
			for (TeTERC terc : allGmi) {
				if (rodzGmi.contains(terc.getRODZ())) {
					gmi.add(terc);
				}
			}
			return Collections.unmodifiableList(gmi);
		}

	}

	/**
	 * Metoda zwraca liste wszystkich miejscowosci w gminie o podanym kodzie
	 * 
	 * @param kod
	 *            - kod gminy (7 znakow)
	 * @return
	 * @throws SQLException
	 */
	public final List<TeSIMC> getAllMieByKod(String kod) throws SQLException {
		if (!mieByKod.containsKey(kod)) {
			String woj = kod != null && kod.length() >= 2 ? kod.substring(0, 2) : null;
			String pow = kod != null && kod.length() >= 4 ? kod.substring(2, 4) : null;
			String gmi = kod != null && kod.length() >= 6 ? kod.substring(4, 6) : null;
			String rodz = kod != null && kod.length() >= 7 ? kod.substring(6, 7) : null;
			List<TeSIMC> allMie = new ArrayList<TeSIMC>();
			String query;
			String[] params;

			// Without at least a voivodeship code an empty list is cached rather than loading
			// every locality in the country.
			if (woj == null) {
				mieByKod.put(kod, allMie);
				return Collections.unmodifiableList(mieByKod.get(kod));
			} else if (pow == null) {
				// SYM=SYMPOD keeps only main localities; their parts are read by getAllCzeByMie.
				query = "SELECT * FROM TE_SIMC WHERE SYM=SYMPOD AND WOJ=? ORDER BY NAZWA";
				params = new String[] { woj };
			} else if (gmi == null) {
				query = "SELECT * FROM TE_SIMC WHERE SYM=SYMPOD AND WOJ=? AND POW=? ORDER BY NAZWA";
				params = new String[] { woj, pow };
			} else if (rodz == null) {
				query = "SELECT * FROM TE_SIMC WHERE SYM=SYMPOD AND WOJ=? AND POW=? AND GMI=? ORDER BY NAZWA";
				params = new String[] { woj, pow, gmi };
			} else {
				query = "SELECT * FROM TE_SIMC WHERE SYM=SYMPOD AND WOJ=? AND POW=? AND GMI=? AND RODZ_GMI=? ORDER BY NAZWA";
				params = new String[] { woj, pow, gmi, rodz };
			}

			loadSIMC(allMie, query, params);
			mieByKod.put(kod, allMie);
		}

		return Collections.unmodifiableList(mieByKod.get(kod));

	}

	/**
	 * Metoda zwraca liste wszystkich czesci miejscowosci o podanym kodzie glownej
	 * miejscowosci
	 * 
	 * @param sympod
	 *            - kod glownej miejscowosci
	 * @return
	 * @throws SQLException
	 */
	public final List<TeSIMC> getAllCzeByMie(String sympod) throws SQLException {
		if (!czeByMie.containsKey(sympod)) {
			List<TeSIMC> allCze = new ArrayList<TeSIMC>();

			// Parts are the rows whose SYMPOD points to the given locality but whose SYM differs
			// from it.
			String query = "SELECT * FROM TE_SIMC WHERE NOT SYM=SYMPOD AND SYMPOD=? ORDER BY NAZWA";
			String[] params = new String[] { sympod };

			loadSIMC(allCze, query, params);
			czeByMie.put(sympod, allCze);
		}

		return Collections.unmodifiableList(czeByMie.get(sympod));

	}

	/**
	 * Metoda zwraca liste wszystkich powiatow w wojewodztwie o podanym kodzie
	 * 
	 * @param terc
	 *            - kod wojewodztwa jako TeTERC
	 * @return
	 * @throws SQLException
	 */
	public final List<TeTERC> getAllPowByTERC(TeTERC terc) throws SQLException {
		return getAllPowByKod(terc != null ? terc.getKod() : null);
	}

	/**
	 * Metoda zwraca liste wszytskich gmin w powiecie o podanym kodzie
	 * 
	 * @param terc
	 *            - kod powiatu jako TeTERC
	 * @return
	 * @throws SQLException
	 */
	public final List<TeTERC> getAllGmiByTERC(TeTERC terc) throws SQLException {
		return getAllGmiByKod(terc != null ? terc.getKod() : null);
	}

	/**
	 * Metoda zwraca liste wszytskich gmin w powiecie o podanym kodzie i liscie
	 * dozwolonych rodzajow gmin
	 * 
	 * @param terc
	 *            - kod powiatu jako TeTERC
	 * @param rodzGmi
	 *            - lista dopuszczalnych rodzajow gmin
	 * @return
	 * @throws SQLException
	 */
	public final List<TeTERC> getAllGmiByTERC(TeTERC terc, Set<Character> rodzGmi) throws SQLException {
		return getAllGmiByKod(terc != null ? terc.getKod() : null, rodzGmi);
	}

	/**
	 * Metoda zwraca liste wszystkich miejscowosci z gminy o podanym kodzie
	 * 
	 * @param terc
	 *            - kod gminy jako TeTERC
	 * @return
	 * @throws SQLException
	 */
	public final List<TeSIMC> getAllMieByTERC(TeTERC terc) throws SQLException {
		return getAllMieByKod(terc != null ? terc.getKod() : null);
	}

	/**
	 * Metoda zwraca liste wszystkich czesci miejscowosci podanej jako TeSIMC
	 * 
	 * @param simc
	 *            - miejscowosc jako TeSIMC
	 * @return
	 * @throws SQLException
	 */
	public final List<TeSIMC> getAllCzeBySIMC(TeSIMC simc) throws SQLException {
		return getAllCzeByMie(simc != null ? simc.getSYM() : null);
	}

	/**
	 * Metoda zwraca liste wszystkich ulic w miejscowosci podanej jako TeSIMC
	 * 
	 * @param mie
	 *            - miejscowosc jako TeSIMC
	 * @return
	 * @throws SQLException
	 */
	public final List<TeULIC> getAllUlicBySIMC(TeSIMC mie) throws SQLException {
		String kod = mie != null ? mie.getSYM() : null;
		// A null locality caches an empty list under the null key without any query.
		if (!ulicByMie.containsKey(kod)) {
			List<TeULIC> ulic = new ArrayList<TeULIC>();
			if (mie != null) {
				String query = "SELECT * FROM TE_ULIC WHERE SYM=? ORDER BY NAZWA_1";
				loadULIC(ulic, query, new String[] { mie.getSYM() });
			}
			ulicByMie.put(kod, ulic);
		}

		return Collections.unmodifiableList(ulicByMie.get(kod));
	}

	/**
	 * Metoda zwraca Dzielnice, miasto, gmine, powiat lub wojewodztwo o podanym
	 * kodzie
	 * 
	 * @param kod
	 * @return
	 * @throws SQLException
	 */
	public final TeTERC getTERCByKod(String kod) throws SQLException {
		// Results are cached by the exact code; a miss is not cached, so an unknown code is
		// queried again on each call.
		if (kod == null) {
			return null;
		}

		if (!TERCByKod.containsKey(kod)) {
			Connection conn = getDbTerytConnection();
			PreparedStatement pst = null;
			ResultSet rs = null;
			try {
				String woj = kod.length() >= 2 ? kod.substring(0, 2) : null;
				String pow = kod.length() >= 4 ? kod.substring(2, 4) : null;
				String gmi = kod.length() >= 6 ? kod.substring(4, 6) : null;
				String rodz = kod.length() >= 7 ? kod.substring(6, 7) : null;
				// Codes shorter than 2 characters return null without any query.
				if (woj == null) {
					return null;
				} else if (pow == null) {
					pst = conn.prepareStatement("SELECT * FROM TE_TERC WHERE WOJ=? AND POW IS NULL");
					pst.setString(1, woj);
				} else if (gmi == null) {
					pst = conn.prepareStatement("SELECT * FROM TE_TERC WHERE WOJ=? AND POW=? AND GMI IS NULL");
					pst.setString(1, woj);
					pst.setString(2, pow);
				} else if (rodz == null) {
					pst = conn.prepareStatement("SELECT * FROM TE_TERC WHERE WOJ=? AND POW=? AND GMI=?");
					pst.setString(1, woj);
					pst.setString(2, pow);
					pst.setString(3, gmi);
				} else {
					pst = conn.prepareStatement("SELECT * FROM TE_TERC WHERE WOJ=? AND POW=? AND GMI=? AND RODZ=?");
					pst.setString(1, woj);
					pst.setString(2, pow);
					pst.setString(3, gmi);
					pst.setString(4, rodz);
				}

				rs = pst.executeQuery();
				if (rs.next()) {
					// loadTERC(rs) stores the row in TERCByKod under the code built from the row;
					// the lookup below finds it only if that matches the given kod.
					loadTERC(rs);
					// Only the first matching row is used; the statement is cancelled so any
					// remaining rows are not fetched.
					pst.cancel();
				}
			} finally {
				// rs and pst may still be null if the query failed; the empty catches absorb that,
				// while conn.close is left to throw.
				try {
					rs.close();
				} catch (Exception e) {
				}
				try {
					pst.close();
				} catch (Exception e) {
				}
				conn.close();
			}
		}

		return TERCByKod.get(kod);
	}

	/**
	 * Metoda zwraca miejcowosc o podanym kodzie TERYT
	 * 
	 * @param sym
	 * @return
	 * @throws SQLException
	 */
	public final TeSIMC getMieBySYM(String sym) throws SQLException {
		if (sym == null) {
			return null;
		}

		if (!SIMCByKod.containsKey(sym)) {
			Connection conn = getDbTerytConnection();
			PreparedStatement pst = null;
			ResultSet rs = null;
			try {
				String query = "SELECT * FROM TE_SIMC WHERE SYM=?";
				pst = conn.prepareStatement(query);
				pst.setString(1, sym);
				rs = pst.executeQuery();
				if (rs.next()) {
					// Row is stored in SIMCByKod by loadSIMC; a SYM with no row is not cached and
					// is queried again next time.
					loadSIMC(rs);
					pst.cancel();
				}
			} finally {
				try {
					rs.close();
				} catch (Exception e) {
				}
				try {
					pst.close();
				} catch (Exception e) {
				}
				conn.close();
			}

		}

		return SIMCByKod.get(sym);
	}

	/**
	 * Metoda zwraca ulice bysym_ul w miejscowosci o podanym kodzie sym
	 * 
	 * @param sym
	 * @param sym_ul
	 * @return
	 * @throws SQLException
	 */
	public final TeULIC getUlicBySYM(String sym, String sym_ul) throws SQLException {
		if (sym == null || sym_ul == null) {
			return null;
		}
		// Cache key joins locality and street codes with "/"; it matches ULICByKod only if
		// TeULIC.getKod builds the same form.
		String kod = sym + "/" + sym_ul;

		if (!ULICByKod.containsKey(kod)) {
			String query = "select * from TE_ULIC where sym=? and sym_ul=?";
			Connection conn = getDbTerytConnection();
			PreparedStatement pst = null;
			ResultSet rs = null;

			try {
				pst = conn.prepareStatement(query);
				pst.setString(1, sym);
				pst.setString(2, sym_ul);

				rs = pst.executeQuery();
				if (rs.next()) {
					loadULIC(rs);
					pst.cancel();
				}
			} finally {
				try {
					rs.close();
				} catch (Exception e) {
				}
				try {
					pst.close();
				} catch (Exception e) {
				}
				conn.close();
			}
		}

		return ULICByKod.get(kod);
	}

	/**
	 * Metoda zwraca gmine w przypadku miejscowosci wiejskiej lub dzielnice w
	 * przypadku gmin miejskich
	 * 
	 * @param mie
	 * @return
	 * @throws SQLException
	 */
	public final TeTERC getGmiByMie(TeSIMC mie) throws SQLException {
		if (mie == null) {
			return null;
		}
		return getTERCByKod(mie.getKodTERC(TeTERC.Poziom.GMI));
	}

	/**
	 * Metoda zwraca powiat dla podanej gminy
	 * 
	 * @param gmi
	 * @return
	 * @throws SQLException
	 */
	public final TeTERC getPowByGmi(TeTERC gmi) throws SQLException {
		if (gmi == null) {
			return null;
		}
		return getTERCByKod(gmi.getKodTERC(TeTERC.Poziom.POW));
	}

	/**
	 * Metoda zwraca wojewodztwo dla podanego powiatu
	 * 
	 * @param pow
	 * @return
	 * @throws SQLException
	 */
	public final TeTERC getWojByPow(TeTERC pow) throws SQLException {
		if (pow == null) {
			return null;
		}
		return getTERCByKod(pow.getKodTERC(TeTERC.Poziom.WOJ));
	}

	/**
	 * Metoda zwroci liste gmin z podana nazwa wszystkie od miast do gmin wiejskich
	 * 
	 * @param gminaNazwa:
	 *            wyrazenie SQL LIKE
	 * @return list lub pusta
	 * @throws SQLException
	 */
	public final List<TeTERC> getAllGmiByNazwa(String gminaNazwa) throws SQLException {
		List<TeTERC> allGmi = new ArrayList<TeTERC>();

		// An empty name gives an empty list with no query; the name is turned into a LIKE pattern
		// by DaoUtil.preparePattern and compared against UPPER(NAZWA).
		if (StrUtil.isEmpty(gminaNazwa)) {
			return allGmi;
		}

		String query = "SELECT * FROM TE_TERC WHERE NOT GMI IS NULL AND UPPER(NAZWA) LIKE ? ORDER BY NAZWA";

		loadTERC(allGmi, query, new String[] { DaoUtil.preparePattern(gminaNazwa, false, false) });

		return Collections.unmodifiableList(allGmi);
	}

	/**
	 * Metoda zwroci gmine z podana nazwa wszystkie od miast do gmin wiejskich,
	 * jesli istnieje tylko jedna gmina o podanej nazwie. Jesli nie bedzie gminy to
	 * zwroci pusty obiekt bez bledu. Jesli bedzie wiecej niz 1, to tez zwroci pusty
	 * obiekt
	 * 
	 * @param gminaNazwa
	 * @return TeTERC lub pusty
	 * @throws SQLException
	 */
	public final TeTERC getGmiByNazwa(String gminaNazwa) throws SQLException {

		if (StrUtil.isEmpty(gminaNazwa)) {
			return new TeTERC();
		}

		final List<TeTERC> allGmi = getAllGmiByNazwa(gminaNazwa);

		if (allGmi.size() == 1) {
			return allGmi.get(0);
		} else {
			return new TeTERC();
		}

	}

	/**
	 * Metoda zwroci gmine z podana nazwa wszystkie od miast do gmin wiejskich, jesli istnieje tylko jedna gmina o podanej nazwie. Jesli nie bedzie gminy to zwroci pusty obiekt bez bledu. Jesli bedzie wiecej niz 1 wybiera ta,
	 * w ktorej jest miejscowosc o podanej nazwie
	 * 
	 * @param gminaNazwa
	 * @param miejscowoscNazwa
	 * @return
	 * @throws SQLException
	 */
	public final TeTERC getGmiByNazwa(String gminaNazwa, String miejscowoscNazwa) throws SQLException {

		if (StrUtil.isEmpty(gminaNazwa)) {
			return new TeTERC();
		}
		TeTERC gmi = getGmiByNazwa(gminaNazwa);
		// A non-empty code means the name alone gave a single gmina.
		if (!StrUtil.isEmpty(gmi.getKod())) {
			return gmi;
		}

		if (StrUtil.isEmpty(miejscowoscNazwa)) {
			return new TeTERC();
		}
		final List<TeTERC> listGmi = new ArrayList<TeTERC>();
		final List<TeTERC> allGmi = getAllGmiByNazwa(gminaNazwa);

		for (TeTERC teTERC : allGmi) {
			// getMieByNazwa returns an empty TeSIMC unless exactly one matching locality exists,
			// so a gmina counts only when the locality name is unique within it.
			if (!StrUtil.isEmpty(getMieByNazwa(miejscowoscNazwa, teTERC.getKod()).getSYM())) {
				listGmi.add(teTERC);
			}
		}

		if (listGmi.size() == 1) {
			return listGmi.get(0);
		} else {
			return new TeTERC();// nie ma lub duplikaty
		}

	}

	/**
	 * Metoda zwroci gmine z podana nazwa wszystkie od miast do gmin wiejskich, jesli istnieje tylko jedna gmina o podanej nazwie. Jesli nie bedzie gminy to zwroci pusty obiekt bez bledu. Jesli bedzie wiecej niz 1 wybiera ta,
	 * w ktorej jest miejscowosc o podanej nazwie i ulica
	 * 
	 * @param gminaNazwa
	 * @param miejscowoscNazwa
	 * @param ulicaNazwa
	 * @return
	 * @throws SQLException
	 */
	public final TeTERC getGmiByNazwa(String gminaNazwa, String miejscowoscNazwa, String ulicaNazwa) throws SQLException {

		if (StrUtil.isEmpty(gminaNazwa)) {
			return new TeTERC();
		}
		TeTERC gmi = getGmiByNazwa(gminaNazwa);
		if (!StrUtil.isEmpty(gmi.getKod())) {
			return gmi;
		}

		if (StrUtil.isEmpty(miejscowoscNazwa)) {
			return new TeTERC();
		}
		gmi = getGmiByNazwa(gminaNazwa, miejscowoscNazwa);
		if (!StrUtil.isEmpty(gmi.getKod())) {
			return gmi;
		}

		final List<TeTERC> listGmi = new ArrayList<TeTERC>();
		final List<TeTERC> allGmi = getAllGmiByNazwa(gminaNazwa);

		for (TeTERC teTERC : allGmi) {
			if (!StrUtil.isEmpty(getMieByNazwa(miejscowoscNazwa, teTERC.getKod()).getSYM())) {
				listGmi.add(teTERC);
			}
		}
		if (listGmi.size() == 0) {
			return new TeTERC();// brak
		} else if (listGmi.size() == 1) {
			return listGmi.get(0);
		} else {// jesli miasteczko ma dzielnice o tej samej nazwie co gmina
			if (StrUtil.isEmpty(ulicaNazwa)) {
				return new TeTERC();
			} else {
				for (TeTERC gmiTerc : listGmi) {
					if (getAllUliByNazwa(ulicaNazwa, getMieByNazwa(miejscowoscNazwa, gmiTerc.getKod()).getSYM()).size() == 1) {
						return gmiTerc;
					}
				}
			}
		}

		return new TeTERC();// inne duplikaty
	}

	/**
	 * Metoda zwroci liste miejscowosci bez czesci z podanej nazwy i gminy
	 * 
	 * @param miejscowoscNazwa
	 * @param gminaKod
	 * @return
	 * @throws SQLException
	 */
	public final List<TeSIMC> getAllMieByNazwa(String miejscowoscNazwa, String gminaKod) throws SQLException {
		List<TeSIMC> allMie = new ArrayList<TeSIMC>();

		if (!StrUtil.isEmpty(miejscowoscNazwa) && !StrUtil.isEmpty(gminaKod)) {
			String query = "SELECT * FROM TE_SIMC WHERE SYM=SYMPOD AND " + "WOJ=? AND POW=? AND GMI=? AND RODZ_GMI=? AND UPPER(NAZWA) LIKE ? " + "ORDER BY NAZWA ";

			// gminaKod must have at least 7 characters, or substring throws; a shorter non-empty
			// code is not handled here.
			loadSIMC(allMie, query, new String[] { gminaKod.substring(0, 2), gminaKod.substring(2, 4), gminaKod.substring(4, 6), gminaKod.substring(6, 7),
					DaoUtil.preparePattern(miejscowoscNazwa, false, false) });
		}
		return Collections.unmodifiableList(allMie);
	}

	/**
	 * Metoda zwroci miejscowosc bez czesci z podanej nazwy i gminy, jesli jest tylko jedna pasujaca
	 * 
	 * @param miejscowoscNazwa
	 * @param gminaKod
	 * @return
	 * @throws SQLException
	 */
	public final TeSIMC getMieByNazwa(String miejscowoscNazwa, String gminaKod) throws SQLException {

		if (StrUtil.isEmpty(miejscowoscNazwa) || StrUtil.isEmpty(gminaKod)) {
			return new TeSIMC();
		}

		final List<TeSIMC> allMie = getAllMieByNazwa(miejscowoscNazwa, gminaKod);

		if (allMie.size() == 1) {
			return allMie.get(0);
		} else {
			return new TeSIMC();
		}
	}

	/**
	 * Metoda zwroci liste miejscowosci z podanej nazwy i opcjonalnie z podanego kodu terc (jesli podany kod ma poziom wojew[2 znaki] to zwroci miej.. z calego wojew., Podane wojew, pow, gmi - zwroci miej. z danej
	 * gminy)
	 * 
	 * @param miejscowoscNazwa
	 * @param tercKod
	 * @return
	 * @throws SQLException
	 */
	public final List<TeSIMC> getListMieByNazwa(String miejscowoscNazwa, String tercKod) throws SQLException {
		List<TeSIMC> listMie = new ArrayList<TeSIMC>();

		if (!StrUtil.isEmpty(miejscowoscNazwa)) {
			String mie = DaoUtil.preparePattern(miejscowoscNazwa, false, false);
			String query = "SELECT * FROM TE_SIMC WHERE SYM=SYMPOD AND " + "UPPER(NAZWA) LIKE ? ";
			if (StrUtil.isEmpty(tercKod)) {
				// Results are ordered by RM, so callers taking the first element get the lowest
				// RM.
				loadSIMC(listMie, "SELECT * FROM TE_SIMC WHERE SYM=SYMPOD AND " + "UPPER(NAZWA) LIKE ? ORDER BY RM", new String[] { mie });
			} else {
				final String woj = tercKod.length() >= 2 ? tercKod.substring(0, 2) : null;
				final String pow = tercKod.length() >= 4 ? tercKod.substring(2, 4) : null;
				final String gmi = tercKod.length() >= 6 ? tercKod.substring(4, 6) : null;
				final String rgm = tercKod.length() >= 7 ? tercKod.substring(6, 7) : null;

				// Only codes of length 2, 4, 6 or 7 apply a filter; any other length returns an
				// empty list.
				if (tercKod.length() == 7) {
					loadSIMC(listMie, query + "AND WOJ=? AND POW=? AND GMI=? AND RODZ_GMI=? ORDER BY RM", new String[] { mie, woj, pow, gmi, rgm });
				} else if (tercKod.length() == 6) {
					loadSIMC(listMie, query + "AND WOJ=? AND POW=? AND GMI=? ORDER BY RM", new String[] { mie, woj, pow, gmi });
				} else if (tercKod.length() == 4) {
					loadSIMC(listMie, query + "AND WOJ=? AND POW=? ORDER BY RM", new String[] { mie, woj, pow });
				} else if (tercKod.length() == 2) {
					loadSIMC(listMie, query + "AND WOJ=? ORDER BY RM", new String[] { mie, woj });
				}
			}
		}
		return Collections.unmodifiableList(listMie);
	}

	/**
	 * Metoda zwroci liste miejscowosci z podanej nazwy
	 * 
	 * @param miejscowoscNazwa
	 * @return
	 * @throws SQLException
	 */
	public final List<TeSIMC> getListMieByNazwa(String miejscowoscNazwa) throws SQLException {

		return getListMieByNazwa(miejscowoscNazwa, null);

	}

	/**
	 * miejscowosc wskazywana po liscie nazw
	 * 
	 * @param miejscowoscNazwy
	 * @param tercKod
	 * @return
	 * @throws SQLException
	 */
	public final TeSIMC getMiejscowoscByNazwy(ArrayList<String> miejscowoscNazwy, String tercKod) throws SQLException {
		// Codes are tried from the most specific to none; the first name with any match gives the
		// first locality found, even if there are several.
		for (String kod : kodyList(tercKod)) {
			for (String nazwa : miejscowoscNazwy) {
				if (!StrUtil.isEmpty(nazwa)) {
					List<TeSIMC> allMie = getListMieByNazwa(nazwa, kod);
					if (allMie.size() > 0) {
						return allMie.get(0);
					}
				}
			}
		}
		return new TeSIMC();
	}

	/**
	 * Metoda zwraca miejscowosc o wskazanej nazwie, jesli znaleziona jest jedna. Opcjonalnie spr. w terc
	 * 
	 * @param miejscowoscNazwa
	 * @param tercKod
	 * @return lub pusty TeSIMC
	 * @throws SQLException
	 */
	public final TeSIMC getMiejscowoscByNazwa(String miejscowoscNazwa, String tercKod) throws SQLException {

		if (StrUtil.isEmpty(miejscowoscNazwa)) {
			return new TeSIMC();
		}
		List<TeSIMC> allMie;
		// Widens step by step from the given code and stops at the first level where the name
		// matches exactly one locality; a match that is ambiguous at one level may still be unique
		// at no other.
		for (String kod : kodyList(tercKod)) {
			allMie = getListMieByNazwa(miejscowoscNazwa, kod);
			if (allMie.size() == 1) {
				return allMie.get(0);
			}
		}
		return new TeSIMC();
	}

	public final TeSIMC getMiejscowoscByNazwa(String miejscowoscNazwa) throws SQLException {
		return getMiejscowoscByNazwa(miejscowoscNazwa, null);
	}

	/**
	 * Metoda zwroci liste czesci z podanej nazwy i miejscowosci/gminy
	 * 
	 * @param czescNazwa
	 * @param miejscowoscKod
	 * @param tercKod
	 * @return
	 * @throws SQLException
	 */
	public final List<TeSIMC> getListCzescByNazwa(String czescNazwa, String miejscowoscKod, String tercKod) throws SQLException {
		List<TeSIMC> listCze = new ArrayList<TeSIMC>();

		if (!StrUtil.isEmpty(czescNazwa)) {
			String cze = DaoUtil.preparePattern(czescNazwa, false, false);
			String query = "SELECT * FROM TE_SIMC WHERE NOT SYM=SYMPOD AND " + "UPPER(NAZWA) LIKE ? ";
			if (!StrUtil.isEmpty(miejscowoscKod)) {
				loadSIMC(listCze, query + "AND SYMPOD=? ORDER BY NAZWA", new String[] { cze, miejscowoscKod });
			} else {
				if (StrUtil.isEmpty(tercKod)) {
					loadSIMC(listCze, query + "ORDER BY NAZWA", new String[] { cze });
				} else {
					final String woj = tercKod.length() >= 2 ? tercKod.substring(0, 2) : null;
					final String pow = tercKod.length() >= 4 ? tercKod.substring(2, 4) : null;
					final String gmi = tercKod.length() >= 6 ? tercKod.substring(4, 6) : null;
					final String rgm = tercKod.length() >= 7 ? tercKod.substring(6, 7) : null;

					if (tercKod.length() == 7) {
						loadSIMC(listCze, query + "AND WOJ=? AND POW=? AND GMI=? AND RODZ_GMI=? ORDER BY NAZWA", new String[] { cze, woj, pow, gmi, rgm });
					} else if (tercKod.length() == 6) {
						loadSIMC(listCze, query + "AND WOJ=? AND POW=? AND GMI=? ORDER BY NAZWA", new String[] { cze, woj, pow, gmi });
					} else if (tercKod.length() == 4) {
						loadSIMC(listCze, query + "AND WOJ=? AND POW=? ORDER BY NAZWA", new String[] { cze, woj, pow });
					} else if (tercKod.length() == 2) {
						loadSIMC(listCze, query + "AND WOJ=? ORDER BY NAZWA", new String[] { cze, woj });
					}
				}
			}
		}

		return Collections.unmodifiableList(listCze);
	}

	/**
	 * Metoda zwroci czesc z podanej nazwy i miejscowosci/gminy/kod, jesli jej nie ma, lub jest wiecej niz jedna o podanej naz( - zwrocony zostanie pusty obiekt)
	 * 
	 * @param czescNazwa
	 * @param miejscowoscKod
	 * @param tercKod
	 * @return
	 * @throws SQLException
	 */
	public final TeSIMC getCzescByNazwa(String czescNazwa, String miejscowoscKod, String tercKod) throws SQLException {

		if (!StrUtil.isEmpty(czescNazwa)) {
			if (!StrUtil.isEmpty(miejscowoscKod)) {
				final List<TeSIMC> listCzesc = getListCzescByNazwa(czescNazwa, miejscowoscKod, tercKod);
				if (listCzesc.size() == 1) {
					return listCzesc.get(0);
				}
			} else {
				// Without a locality code the search widens level by level as in
				// getMiejscowoscByNazwa.
				for (String kod : kodyList(tercKod)) {
					final List<TeSIMC> listCzesc = getListCzescByNazwa(czescNazwa, miejscowoscKod, kod);
					if (listCzesc.size() == 1) {
						return listCzesc.get(0);
					}
				}
			}
		}
		return new TeSIMC();
	}

	/**
	 * Metoda zwraca liste ulic z miejscowosci o podanej nazwie i miejscowoscKodzie (sym || woj+pow)
	 * 
	 * @param ulicaNazwa
	 * @param miejscowoscKod
	 * @return
	 * @throws SQLException
	 */
	public final List<TeULIC> getAllUliByNazwa(String ulicaNazwa, String miejscowoscKod) throws SQLException {
		List<TeULIC> allUli = new ArrayList<TeULIC>();

		if (!StrUtil.isEmpty(ulicaNazwa) && !StrUtil.isEmpty(miejscowoscKod)) {
			String nazwa_1 = DaoUtil.preparePattern(ulicaNazwa, false, false);
			String query;
			String[] params;

			// A 4-character code is read as woj+pow and searches a whole powiat; anything else is
			// taken as a locality SYM.
			if (miejscowoscKod.length() == 4) {
				query = "SELECT * FROM TE_ULIC WHERE WOJ=? AND POW=? AND " + "UPPER(NAZWA_1) LIKE ? ORDER BY NAZWA_1 ";
				params = new String[] { miejscowoscKod.substring(0, 2), miejscowoscKod.substring(2, 4), nazwa_1 };
			} else {
				query = "SELECT * FROM TE_ULIC WHERE SYM=? AND UPPER(NAZWA_1) LIKE ? ORDER BY NAZWA_1 ";
				params = new String[] { miejscowoscKod, nazwa_1 };
			}

			loadULIC(allUli, query, params);
		}

		return Collections.unmodifiableList(allUli);
	}

	/**
	 * Metoda zwraca ulice z miejscowosci o podanej nazwie i miejscowoscKodzie (sym || woj+pow); gminaKod nie jest uzywany.
	 * 
	 * @param ulicaNazwa
	 * @param miejscowoscKod
	 * @param gminaKod
	 * @return
	 * @throws SQLException
	 */

	public final TeULIC getUliByNazwa(String ulicaNazwa, String miejscowoscKod, String gminaKod) throws SQLException {
		return getUliByNazwa(ulicaNazwa, miejscowoscKod);

	}

	public final TeULIC getUliByNazwa(String ulicaNazwa, String miejscowoscKod) throws SQLException {
		if (StrUtil.isEmpty(ulicaNazwa) || StrUtil.isEmpty(miejscowoscKod)) {
			return new TeULIC();
		}

		String kod = miejscowoscKod;
		// dla tych miejscowosci ulice szukane sa w calym powiecie (woj+pow)
		if ("0950463".equals(miejscowoscKod) || "0969400".equals(miejscowoscKod) || "0957650".equals(miejscowoscKod) || "0986283".equals(miejscowoscKod) || "0918123".equals(miejscowoscKod)) {
			TeSIMC mie = getMieBySYM(miejscowoscKod);
			kod = mie.getWOJ() + mie.getPOW();
		}

		List<TeULIC> allUli = new ArrayList<TeULIC>();
		allUli = getAllUliByNazwa(ulicaNazwa, kod);

		// If the full name does not give exactly one street, retry with the text after the first
		// space, then after the last space, so a leading word such as a prefix or a first name is
		// dropped; for example "gen. Jana Sowy" is retried as "Jana Sowy" and then as "Sowy".
		if (allUli.size() != 1 && ulicaNazwa.indexOf(" ") > 0 && ulicaNazwa.indexOf(" ") + 1 < ulicaNazwa.length()) { // 1.spr 1 slowo w nazwie ulicy
			allUli = getAllUliByNazwa(ulicaNazwa.substring(ulicaNazwa.indexOf(" ") + 1), kod);
			if (allUli.size() != 1 && ulicaNazwa.lastIndexOf(" ") > ulicaNazwa.indexOf(" ") && ulicaNazwa.lastIndexOf(" ") + 1 < ulicaNazwa.length()) { // 2.spr 1 slowo w nazwie ulicy
				allUli = getAllUliByNazwa(ulicaNazwa.substring(ulicaNazwa.lastIndexOf(" ") + 1), kod);
			}
		}

		// Retries with the text after the first dot, so an abbreviation like "al.Sowy" is retried
		// as "Sowy".
		if (allUli.size() != 1 && ulicaNazwa.indexOf(".") > 0 && ulicaNazwa.indexOf(".") + 1 < ulicaNazwa.length()) { // 3.spr 1 slowo w nazwie ulicy
			allUli = getAllUliByNazwa(ulicaNazwa.substring(ulicaNazwa.indexOf(".") + 1), kod);
		}

		// Second pass repeats the same retries with a leading "%" so the stored name may carry any
		// prefix in front of the given text; each step runs only while the previous one did not
		// give exactly one match, and the last attempt's result is what counts.
		if (allUli.size() != 1) {
			allUli = getAllUliByNazwa("%" + ulicaNazwa, kod);
			if (allUli.size() != 1 && ulicaNazwa.indexOf(" ") > 0 && ulicaNazwa.indexOf(" ") + 1 < ulicaNazwa.length()) { // 1.spr 1 slowo w nazwie ulicy
				allUli = getAllUliByNazwa("%" + ulicaNazwa.substring(ulicaNazwa.indexOf(" ") + 1), kod);
				if (allUli.size() != 1 && ulicaNazwa.lastIndexOf(" ") > ulicaNazwa.indexOf(" ") && ulicaNazwa.lastIndexOf(" ") + 1 < ulicaNazwa.length()) { // 2.spr 1 slowo w nazwie ulicy
					allUli = getAllUliByNazwa("%" + ulicaNazwa.substring(ulicaNazwa.lastIndexOf(" ") + 1), kod);
				}
			}

			if (allUli.size() != 1 && ulicaNazwa.indexOf(".") > 0 && ulicaNazwa.indexOf(".") + 1 < ulicaNazwa.length()) { // 3.spr 1 slowo w nazwie ulicy
				allUli = getAllUliByNazwa("%" + ulicaNazwa.substring(ulicaNazwa.indexOf(".") + 1), kod);
			}
		}

		if (allUli.size() == 1) {
			return allUli.get(0);
		} else {
			return new TeULIC();
		}
	}

	/**
	 * Metoda zwraca rodzaj miejscowosci dla podanej kodem TeSIMC.RM
	 * 
	 * @param rm
	 * @return
	 * @throws SQLException
	 */
	public final TeWMRO getRodzMieByRM(String rm) throws SQLException {
		// Table TE_WMRO is read once and kept; a failed load leaves rodzMieInited false so the
		// next call retries.
		if (!rodzMieInited) {
			List<TeWMRO> list = new ArrayList<TeWMRO>();
			loadWMRO(list);
			for (TeWMRO wmro : list) {
				rodzMieByRM.put(wmro.getRM(), wmro);
			}
			rodzMieInited = true;
		}

		return rodzMieByRM.get(rm);
	}

	/**
	 * Metoda zwraca mape rodzajow miejscowosci zbudowana na podstawie wartosci kluczy w TeSIMC.RM
	 * 
	 * @see getRodzMieByRM
	 * @return Map rodzajow miejscowosci
	 */
	public final Map<String, TeWMRO> getRodzMieByRMMap() {
		// On a load failure this returns null rather than an empty map.
		if (!rodzMieInited) {
			try {
				getRodzMieByRM(null);
			} catch (SQLException e) {
				return null;
			}
		}
		return Collections.unmodifiableMap(rodzMieByRM);
	}

	/**
	 * @param query:
	 *            zapytanie
	 * @param args:
	 *            argumenty dla zapytania
	 * @param list:
	 *            wypelanana lista obiektow
	 * @throws SQLException
	 */

	private final void loadTERC(List<TeTERC> list, String query, String[] args) throws SQLException {
		Connection conn = getDbTerytConnection();
		PreparedStatement pst = null;
		ResultSet rs = null;

		try {
			pst = conn.prepareStatement(query);
			if (args != null) {
				for (int i = 0; i < args.length; i++) {
					pst.setString(i + 1, args[i]);
				}
			}

			rs = pst.executeQuery();
			while (rs.next()) {
				TeTERC terc = loadTERC(rs);
				list.add(terc);
			}
		} finally {
			try {
				rs.close();
			} catch (Exception e) {
			}
			try {
				pst.close();
			} catch (Exception e) {
			}
			conn.close();
		}
	}

	/**
	 * Metoda wylatuje obiekt TeTERC z rs
	 * 
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	private TeTERC loadTERC(ResultSet rs) throws SQLException {
		// A row whose code is already cached returns the cached object, so lists and single
		// lookups share one instance per code.
		TeTERC terc = new TeTERC();
		terc.setWOJ(rs.getString("WOJ"));
		terc.setPOW(rs.getString("POW"));
		terc.setGMI(rs.getString("GMI"));
		terc.setNAZWA(rs.getString("NAZWA"));
		terc.setNAZDOD(rs.getString("NAZDOD"));
		String rodz = rs.getString("RODZ");
		if (rodz != null && rodz.length() > 0) {
			terc.setRODZ(rodz.charAt(0));
		}

		// STAN_NA is read as milliseconds; 0, including SQL NULL which getLong gives as 0, becomes
		// a null date.
		final long stanNa = rs.getLong("STAN_NA");
		terc.setSTAN_NA(stanNa > 0 ? new Date(stanNa) : null);

		String kod = terc.getKod();
		if (!TERCByKod.containsKey(kod)) {
			TERCByKod.put(kod, terc);
		}
		return TERCByKod.get(kod);
	}

	/**
	 * @param query:
	 *            zapytanie
	 * @param args:
	 *            argumenty dla zapytania
	 * @param list:
	 *            wypelanana lista obiektow
	 * @throws SQLException
	 */
	private final void loadSIMC(List<TeSIMC> list, String query, String[] args) throws SQLException {
		Connection conn = getDbTerytConnection();
		PreparedStatement pst = null;
		ResultSet rs = null;

		try {
			pst = conn.prepareStatement(query);
			if (args != null) {
				for (int i = 0; i < args.length; i++) {
					pst.setString(i + 1, args[i]);
				}
			}

			rs = pst.executeQuery();
			while (rs.next()) {
				TeSIMC simc = loadSIMC(rs);
				list.add(simc);
			}
		} finally {
			try {
				rs.close();
			} catch (Exception e) {
			}
			try {
				pst.close();
			} catch (Exception e) {
			}
			conn.close();
		}
	}

	/**
	 * Metoda wylatuje ibiekt klsy TeSIMC z rs
	 * 
	 * @param rs
	 * @throws SQLException
	 */
	private TeSIMC loadSIMC(ResultSet rs) throws SQLException {
		String kod = rs.getString("SYM");
		// Cached localities are returned without reading the rest of the row.
		if (!SIMCByKod.containsKey(kod)) {
			TeSIMC simc = new TeSIMC();
			simc.setWOJ(rs.getString("WOJ"));
			simc.setPOW(rs.getString("POW"));
			simc.setGMI(rs.getString("GMI"));
			simc.setSYM(rs.getString("SYM"));
			simc.setNAZWA(rs.getString("NAZWA"));
			simc.setSYMPOD(rs.getString("SYMPOD"));
			simc.setRM(rs.getString("RM"));

			final String rodzGmi = rs.getString("RODZ_GMI");
			if (rodzGmi != null && rodzGmi.length() > 0) {
				simc.setRODZ_GMI(rodzGmi.charAt(0));
			}

			final String mz = rs.getString("MZ");
			if (mz != null && mz.length() > 0) {
				simc.setMZ(mz.charAt(0));
			}

			final long stanNa = rs.getLong("STAN_NA");
			simc.setSTAN_NA(stanNa > 0 ? new Date(stanNa) : null);

			SIMCByKod.put(kod, simc);
		}

		return SIMCByKod.get(kod);
	}

	/**
	 * @param query:
	 *            zapytanie
	 * @param args:
	 *            argumenty dla zapytania
	 * @param list:
	 *            wypelanana lista obiektow
	 * @throws SQLException
	 */
	private final void loadULIC(List<TeULIC> list, String query, String[] args) throws SQLException {
		Connection conn = getDbTerytConnection();
		PreparedStatement pst = null;
		ResultSet rs = null;

		try {
			pst = conn.prepareStatement(query);
			if (args != null) {
				for (int i = 0; i < args.length; i++) {
					pst.setString(i + 1, args[i]);
				}
			}

			rs = pst.executeQuery();
			while (rs.next()) {
				TeULIC ulic = loadULIC(rs);
				list.add(ulic);
			}
		} finally {
			try {
				rs.close();
			} catch (Exception e) {
			}
			try {
				pst.close();
			} catch (Exception e) {
			}
			conn.close();
		}
	}

	private TeULIC loadULIC(ResultSet rs) throws SQLException {
		TeULIC ulic = new TeULIC();
		ulic.setWOJ(rs.getString("WOJ"));
		ulic.setPOW(rs.getString("POW"));
		ulic.setGMI(rs.getString("GMI"));
		ulic.setSYM(rs.getString("SYM"));
		ulic.setSYM_UL(rs.getString("SYM_UL"));
		ulic.setCECHA(rs.getString("CECHA"));
		ulic.setNAZWA_1(rs.getString("NAZWA_1"));
		ulic.setNAZWA_2(rs.getString("NAZWA_2"));

		final String rodzGmi = rs.getString("RODZ_GMI");
		if (rodzGmi != null && rodzGmi.length() > 0) {
			ulic.setRODZ_GMI(rodzGmi.charAt(0));
		}

		final long stanNa = rs.getLong("STAN_NA");
		ulic.setSTAN_NA(stanNa > 0 ? new Date(stanNa) : null);

		String kod = ulic.getKod();
		if (!ULICByKod.containsKey(kod)) {
			ULICByKod.put(kod, ulic);
		}

		return ULICByKod.get(kod);
	}

	/**
	 * @param list:
	 *            wypelanana lista obiektow
	 * @throws SQLException
	 */
	private final void loadWMRO(List<TeWMRO> list) throws SQLException {
		Connection conn = getDbTerytConnection();
		PreparedStatement pst = null;
		ResultSet rs = null;

		try {
			pst = conn.prepareStatement("select * from TE_WMRO");
			rs = pst.executeQuery();
			while (rs.next()) {
				TeWMRO wmro = new TeWMRO();
				wmro.setRM(rs.getString("RM"));
				wmro.setNAZWA_RM(rs.getString("NAZWA_RM"));
				Long stanNa = rs.getLong("STAN_NA");
				if (stanNa > 0) {
					wmro.setSTAN_NA(new Date(stanNa));
				}
				list.add(wmro);
			}
		} finally {
			try {
				rs.close();
			} catch (Exception e) {
			}
			try {
				pst.close();
			} catch (Exception e) {
			}
			conn.close();
		}
	}

	private final Connection getDbTerytConnection() throws SQLException {
		// Every query goes through here, so a missing data source or a disabled service makes each
		// public lookup throw SQLException.
		if (dataSource == null || !enabled) {
			throw new SQLException("Nieskonfigurowana baza TERYT.");
		}
		Connection conn = dataSource.getConnection();
		try {
			// On a schema failure the connection is closed before rethrowing so it is not leaked.
			DbDriverUtil.setSchema(conn, schema);
		} catch (SQLException e) {
			DbDriverUtil.close(conn);
			throw e;
		}
		return conn;
	}

	/**
	 * Metoda zwraca kod pelny dla kodow podanych w atrybutach: 14 - dl. woj, 24-dl. < 27-wszystkie 1,2,4,5,8,9; 27-tylko dla 1,2,4,5,9
	 * 
	 * @param woj
	 * @param pow
	 * @param gmi
	 * @param rodz
	 * @return
	 */
	public static final String getKod(String woj, String pow, String gmi, Character rodz) {
		if (StrUtil.isEmpty(woj)) {
			return "";
		}
		if (StrUtil.isEmpty(pow)) {
			return woj;
		}
		StringBuilder sb = new StringBuilder(woj);
		sb.append(pow);
		if (StrUtil.isEmpty(gmi)) {
			return sb.toString();
		}
		sb.append(gmi);
		if (rodz == null) {
			return sb.toString();
		}
		sb.append(rodz);
		return sb.toString();

	}

	private final void testDataSource() throws SQLException {
		// Only checks that settings are present and the driver class loads; no connection is
		// opened here.
		RxDataSource ds = dataSource.unwrap(RxDataSource.class);
		String dbDriver = ds.getDriverClassName();
		String dbUrl = ds.getUrl();
		String dbUser = ds.getUsername();
		String dbPassword = ds.getPassword();

		if (StrUtil.isEmpty(dbDriver) || StrUtil.isEmpty(dbUrl)) {
			throw new SQLException("Błąd połączenia z bazą danych kodów terytorialnych TERYT. Brak danych połączenia.");
		}
		try {
			Class.forName(dbDriver);
		} catch (ClassNotFoundException e) {
			throw new SQLException("Błąd połączenia z bazą danych kodów terytorialnych TERYT. Brak sterownika JDBC.");
		}
		// An empty user or password passes; only null is rejected.
		if (dbUser == null || dbPassword == null) {
			throw new SQLException("Błąd połączenia z bazą danych kodów terytorialnych TERYT. Nieprawidłowe dane służące do autoryzacji.");
		}
	}

	public Map<String, String> getKodyTerytorialne() throws SQLException {
		// Filled once for the whole JVM; a failed load leaves the map unset so the next call retries.
		if (kodyTer == null) {
			Map<String, String> mapa = new HashMap<String, String>();
			String sql = "SELECT DISTINCT WOJ,POW,GMI,RODZ,NAZWA FROM TE_TERC";
			Connection conn = getDbTerytConnection();

			PreparedStatement pst = null;
			ResultSet rs = null;
			try {
				pst = conn.prepareStatement(sql);
				rs = pst.executeQuery();
				while (rs.next()) {
					String w = rs.getString(1);
					if (w == null)
						w = "00";
					String p = rs.getString(2);
					if (p == null)
						p = "00";
					String g = rs.getString(3);
					if (g == null)
						g = "00";
					String r = rs.getString(4);
					if (r == null)
						r = "0";
					String n = rs.getString(5);
					if (n == null)
						n = "";
					// Missing parts are padded with zeros so every key has 7 characters, e.g.
					// voivodeship "02" alone gives "0200000"; a later row with the same key
					// overwrites the name.
					mapa.put("" + w + p + g + r, n);
				}
				kodyTer = mapa;

			} finally {
				try {
					rs.close();
				} catch (Exception e) {
				}
				try {
					pst.close();
				} catch (Exception e) {
				}
				conn.close();
			}
		}
		return kodyTer;
	}

	/**
	 * For a 7-character code gives the code, then its 6, 4 and 2-character prefixes, then "" for
	 * no filter; any other code gives a single entry.
	 */
	private final ArrayList<String> kodyList(String tercKod) {

		/*
		 * WOJ POW GMI RODZ
		 */
		ArrayList<String> kody = new ArrayList<String>(5);
		kody.add(tercKod);
		if (!StrUtil.isEmpty(tercKod) && tercKod.length() == 7) {
			kody.add(tercKod.substring(0, 6));
			kody.add(tercKod.substring(0, 4));
			kody.add(tercKod.substring(0, 2));
			kody.add("");
		}
		return kody;
	}

	/**
	 * Zwraca mozliwe kody pocztowe dla podanego adresu.
	 * 
	 * @param terytGmina:
	 *            kod TERYT gminy (7 cyfr)
	 * @param terytMiejsc:
	 *            kod TERYT miejscowosci (7 cyfr)
	 * @param terytUlica:
	 *            kod TERYT ulicy jesli brak ==''
	 * @param nrDomu:
	 *            numer domu lub pusty ciag
	 * @return lista obiektow KodPocztowy lub pusta lista
	 * @throws SQLException
	 */
	public List<KodPocztowy> getAllKod(String terytGmina, String terytMiejsc, String terytUlica, String nrDomu) throws SQLException {
		// Postal codes exist only in databases of version WERSJA_KODY or later; older ones give an
		// empty list without querying.
		if (!isWersjaKodyPocztowe()) {
			return new ArrayList<KodPocztowy>(0);
		}

		// kod ulicy:
		final TeULIC uli;
		if (StrUtil.isEmpty(terytMiejsc)) {
			uli = null;
		} else if (StrUtil.isEmpty(terytUlica)) {
			uli = null;
		} else {
			uli = getUlicBySYM(terytMiejsc, terytUlica);
		}

		// kod miejscowosci
		final TeSIMC mie = StrUtil.isEmpty(terytMiejsc) ? null : getMieBySYM(terytMiejsc);

		// kod gminy, powiatu i wojewodztwa
		final TeTERC woj, pow, gmi;
		// Without a locality the hierarchy is rebuilt from the gmina code by trimming it to each
		// level; a shorter code leaves the lower levels null.
		if (mie == null) {
			TeTERC terc = getTERCByKod(terytGmina);
			if (terc == null) {
				woj = pow = gmi = null;
			} else {
				String kodWoj = terc.getKodTERC(TeTERC.Poziom.WOJ);
				if (StrUtil.isEmpty(kodWoj)) {
					woj = pow = gmi = null;
				} else {
					woj = getTERCByKod(kodWoj);
					String kodPow = terc.getKodTERC(TeTERC.Poziom.POW);
					if (StrUtil.isEmpty(kodPow)) {
						pow = gmi = null;
					} else {
						pow = getTERCByKod(kodPow);
						String kodGmi = terc.getKodTERC(TeTERC.Poziom.GMI);
						if (StrUtil.isEmpty(kodGmi)) {
							gmi = null;
						} else {
							gmi = getTERCByKod(kodGmi);
						}

					}
				}
			}
		} else {
			// With a locality known, gmina, powiat and voivodeship are walked upward; each getter
			// returns null on null input, so one missing level nulls the rest.
			gmi = getGmiByMie(mie);
			pow = getPowByGmi(gmi);
			woj = getWojByPow(pow);
		}

		// Nazwy
		final String g, m, mLike, u;

		if (gmi == null) {
			g = "";
		} else {
			Character rodz = gmi.getRODZ();
			if (rodz == null) {
				g = gmi.getNAZWA();
			} else {
				// Postal table names a Warsaw district's gmina as WARSZAWA and a RODZ '9' gmina by
				// the part of its name before the first hyphen, so TERYT names are rewritten to
				// match te_kod.
				switch (rodz) {
				case '8': // dzielnica Warszawy
					g = WARSZAWA;
					break;
				case '9': // nazwa do pierwszego myślnika
					g = getNazwaMyslnik(gmi.getNAZWA());
					break;
				default:
					g = gmi.getNAZWA();
				}
			}
		}

		if (mie == null) {
			m = "";
			mLike = null;
		} else {
			Character rodz = mie.getRODZ_GMI();
			if (rodz == null) {
				m = mie.getNAZWA();
				// dla miejscowosci z czesciami szukamy rowniez nazw z czescia podana w nawiasach
				if (isCze(mie) || KODY_WYJATKI_SIMC.contains(mie.getSYM())) {
					mLike = m + " (%)";
				} else {
					mLike = null;
				}

			} else {
				switch (rodz) {
				case '8': // dzielnica Warszawy
					// Postal names for these localities carry the city name with the TERYT name in
					// brackets, e.g. "Warszawa (Mokotów)".
					m = WARSZAWA + " (" + mie.getNAZWA() + ")";
					mLike = null;
					break;
				case '9':// nazwa miasta idzie od poczatku do pierwszego myślnika,
					m = getNazwaMyslnik(mie.getNAZWA()) + " (" + mie.getNAZWA() + ")";
					mLike = null;
					break;
				default:
					m = mie.getNAZWA();
					// dla miejscowosci z czesciami szukamy rowniez nazw z czescia podana w nawiasach
					if (isCze(mie) || KODY_WYJATKI_SIMC.contains(mie.getSYM())) {
						mLike = m + " (%)";
					} else {
						mLike = null;
					}
				}
			}
		}

		if (uli == null) {
			u = "";
		} else {
			String n1 = StrUtil.toStr(StrUtil.trim(uli.getNAZWA_1()));
			String n2 = StrUtil.toStr(StrUtil.trim(uli.getNAZWA_2()));
			String n = StrUtil.concat(n2, " ", n1);
			String ce = StrUtil.toStr(StrUtil.trim(uli.getCECHA())).toLowerCase();

			// Street feature "ul." and "inne" are left out of the postal street name; any other
			// feature is put in front, e.g. "al." plus "Sowy" gives "al. Sowy".
			if ("ul.".equals(ce) || "inne".equals(ce)) {
				u = n;
			} else {
				u = StrUtil.concat(ce, " ", n);
			}
		}

		// Miejsca nie ma - nie znamy kodu pocztowego
		List<KodPocztowy> allKod = new ArrayList<KodPocztowy>();
		// Without both voivodeship and powiat no postal query is built and the result is empty.
		if (woj == null) {
			return allKod;
		}
		if (pow == null) {
			return allKod;
		}

		// pobranie kodów:
		final String query;
		final String[] params;
		if (gmi == null) {
			query = "SELECT * FROM te_kod WHERE UPPER(woj)=? AND UPPER(pow)=? ORDER BY kod";
			params = new String[] { woj.getNAZWA().toUpperCase(), pow.getNAZWA().toUpperCase() };
		} else if (mie == null) {
			query = "SELECT * FROM te_kod WHERE UPPER(woj)=? AND UPPER(pow)=? AND UPPER(gmi)=? ORDER BY kod";
			params = new String[] { woj.getNAZWA().toUpperCase(), pow.getNAZWA().toUpperCase(), g.toUpperCase() };
		} else if (uli == null) {
			if (mLike == null) {
				query = "SELECT * FROM te_kod WHERE UPPER(woj)=? AND UPPER(pow)=? AND UPPER(gmi)=? AND UPPER(mie) = ? ORDER BY kod";
				params = new String[] { woj.getNAZWA().toUpperCase(), pow.getNAZWA().toUpperCase(), g.toUpperCase(), m.toUpperCase() };
			} else {
				query = "SELECT * FROM te_kod WHERE UPPER(woj)=? AND UPPER(pow)=? AND UPPER(gmi)=? AND (UPPER(mie) = ? or UPPER(mie) like ?) ORDER BY kod";
				params = new String[] { woj.getNAZWA().toUpperCase(), pow.getNAZWA().toUpperCase(), g.toUpperCase(), m.toUpperCase(),
						mLike.toUpperCase() };
			}
		} else {
			if (mLike == null) {
				// Rows with no street cover the whole locality, so they are kept alongside rows
				// for the given street.
				query = "SELECT * FROM te_kod WHERE UPPER(woj)=? AND UPPER(pow)=? " + "AND UPPER(gmi)=? AND UPPER(mie) = ? AND (uli IS NULL OR UPPER(uli)=?) ORDER BY kod";
				params = new String[] { woj.getNAZWA().toUpperCase(), pow.getNAZWA().toUpperCase(), g.toUpperCase(), m.toUpperCase(),
						u.toUpperCase() };
			} else {
				query = "SELECT * FROM te_kod WHERE UPPER(woj)=? AND UPPER(pow)=? " + "AND UPPER(gmi)=? AND (UPPER(mie) = ? or UPPER(mie) like ?) AND (uli IS NULL OR UPPER(uli)=?) ORDER BY kod";
				params = new String[] { woj.getNAZWA().toUpperCase(), pow.getNAZWA().toUpperCase(), g.toUpperCase(), m.toUpperCase(),
						mLike.toUpperCase(), u.toUpperCase() };
			}
		}

		loadKOD(allKod, query, params);

		// Filtrowanie po numerze:
		List<KodPocztowy> okKod = new ArrayList<KodPocztowy>();
		for (KodPocztowy kod : allKod) {
			if (kod.isNumer(nrDomu)) {
				okKod.add(kod);
			}
		}
		return okKod;
	}

	/**
	 * Metoda zwraca wszystkie kody dla niepustych atrybutow
	 * 
	 * @param sm
	 * @return
	 * @throws SQLException
	 */
	public List<KodPocztowy> findKod(KodPocztowySM sm) throws SQLException {
		if (!isWersjaKodyPocztowe()) {
			return new ArrayList<KodPocztowy>(0);
		}

		List<KodPocztowy> allKod = new ArrayList<KodPocztowy>();
		StringBuilder query = new StringBuilder(200);
		List<Object> params = new ArrayList<Object>();
		// "1=1" lets each non-empty criterion be appended with " AND"; with all empty every row is
		// returned.
		query.append("SELECT * FROM te_kod WHERE 1=1");

		if (StrUtil.isNotEmpty(sm.getWojewodztwo())) {
			query.append(" AND " + SqlUtil.likeString(params, sm.getWojewodztwo(), "woj"));
		}
		if (StrUtil.isNotEmpty(sm.getPowiat())) {
			query.append(" AND " + SqlUtil.likeString(params, sm.getPowiat(), "pow"));
		}
		if (StrUtil.isNotEmpty(sm.getGmina())) {
			query.append(" AND " + SqlUtil.likeString(params, sm.getGmina(), "gmi"));
		}
		if (StrUtil.isNotEmpty(sm.getMiejscowosc())) {
			query.append(" AND " + SqlUtil.likeString(params, sm.getMiejscowosc(), "mie"));
		}
		if (StrUtil.isNotEmpty(sm.getUlica())) {
			query.append(" AND " + SqlUtil.likeString(params, sm.getUlica(), "uli"));
		}
		if (StrUtil.isNotEmpty(sm.getKod())) {
			query.append(" AND " + SqlUtil.likeString(params, sm.getKod(), "kod"));
		}

		// params must hold only Strings, since toArray into String[] fails otherwise.
		loadKOD(allKod, query.toString(), params.toArray(new String[params.size()]));

		return allKod;
	}

	/**
	 * A null name gives "", a name without a hyphen is returned whole.
	 */
	private String getNazwaMyslnik(String nazwa) {
		if (nazwa == null) {
			return "";
		}
		int i = nazwa.indexOf('-');
		if (i < 0) {
			return nazwa;
		}
		return nazwa.substring(0, i);
	}

	private boolean isCze(TeSIMC mie) throws SQLException {
		List<TeSIMC> czeList = getAllCzeBySIMC(mie);
		return czeList.size() > 0 ? true : false;
	}

	/**
	 * Each resource is closed in its own finally, innermost first.
	 */
	private final void loadKOD(List<KodPocztowy> list, String query, String[] args) throws SQLException {
		Connection conn = getDbTerytConnection();
		try {
			PreparedStatement pst = conn.prepareStatement(query);
			try {
				if (args != null) {
					for (int i = 0; i < args.length; i++) {
						pst.setString(i + 1, args[i]);
					}
				}
				ResultSet rs = pst.executeQuery();
				try {
					while (rs.next()) {
						KodPocztowy kod = loadKOD(rs);
						list.add(kod);
					}
				} finally {
					DbDriverUtil.close(rs);
				}
			} finally {
				DbDriverUtil.close(pst);
			}
		} finally {
			DbDriverUtil.close(conn);
		}
	}

	private KodPocztowy loadKOD(ResultSet rs) throws SQLException {
		KodPocztowy kod = new KodPocztowy();
		kod.setKod(rs.getString("kod"));
		kod.setMiejscowosc(rs.getString("mie"));
		kod.setUlica(rs.getString("uli"));
		kod.setNumery(rs.getString("num"));
		kod.setGmina(rs.getString("gmi"));
		kod.setPowiat(rs.getString("pow"));
		kod.setWojewodztwo(rs.getString("woj"));
		return kod;
	}

}
