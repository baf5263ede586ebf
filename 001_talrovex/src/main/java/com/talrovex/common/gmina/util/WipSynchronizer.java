/*
 * Reads and writes the WIP ledger tables (WP_KOPE, WP_DPLA, WP_DOSO, WP_SYS and related WP_*
 * tables) on behalf of the charging modules. The create*Snal methods build NR_AKTSNAL key strings
 * from ids and prefix codes, and the matching is* methods check whether WP_KOPE already holds a
 * row under that key. Other methods add up payments per key across the yearly archive tables,
 * rebuild the balances of one payer through WP_SYS, WP_SOSO, WP_DPLA and WP_KOPE, insert or finish
 * WP_KOPE rows, and load WP_* rows into Wp* objects by following their foreign-key columns. Most
 * instance methods open their own connection with getConnectionNew and close it before returning,
 * while the static helpers and getSGRP work on a connection the caller supplies. The instance
 * holds two caches, one for the last bankruptcy date looked up and one for the WP_SODS rows, and
 * several methods hand this object to the Wip*Helper classes so those classes can call back into
 * it.
 */
package com.talrovex.common.gmina.util;

import com.talrovex.common.gmina.spring.RxDataSource;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.SqlUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.wip.AlgOds;
import com.talrovex.common.share.wip.NieskompensowaneInfo;
import com.talrovex.common.share.wip.OplataWipVM;
import com.talrovex.common.share.wip.OsobaWipSM;
import com.talrovex.common.share.wip.OsobaWipVM;
import com.talrovex.common.share.wip.PlanKontWipVM;
import com.talrovex.common.share.wip.WipBaseOdsetkiHelper;
import com.talrovex.common.share.wip.WipBaseZaleglosciHelper;
import com.talrovex.common.share.wip.WipDefine;
import com.talrovex.common.share.wip.WpDDOW;
import com.talrovex.common.share.wip.WpDOSO;
import com.talrovex.common.share.wip.WpDPLA;
import com.talrovex.common.share.wip.WpKDEC;
import com.talrovex.common.share.wip.WpKOPE;
import com.talrovex.common.share.wip.WpKRAT;
import com.talrovex.common.share.wip.WpROPEDEC;
import com.talrovex.common.share.wip.WpRRACH;
import com.talrovex.common.share.wip.WpSDOW;
import com.talrovex.common.share.wip.WpSGRP;
import com.talrovex.common.share.wip.WpSODS;
import com.talrovex.common.share.wip.WpSOPE;
import com.talrovex.common.share.wip.WpSOPL;
import com.talrovex.util.DaoUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.map.LinkedMap;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.FastDateFormat;
import org.apache.commons.lang3.BooleanUtils;
import org.eclipse.jdt.annotation.Nullable;

public class WipSynchronizer extends BaseSynchronizer {

	private static final long serialVersionUID = -3784267868481443069L;
	/**
	 * Prefix codes that open the NR_AKTSNAL keys built below. Lookups compare whole keys for
	 * equality, so changing a value means rows stored under the old text no longer match.
	 */
	private static final String SNAL_GOK = "GK";
	private static final String SNAL_NDZ = "EG";
	private static final String SNAL_EBUD = "B";
	private static final String SNAL_FIZYCZNE_EGW = "EF";
	private static final String SNAL_PRAWNE_EGW = "EW";
	private static final String SNAL_OPL_WIELOLETNIA = "W";
	/**
	 * Type codes that end NDZ and EGW keys and fill the rodzaj slot of EBUD keys. SNAL_BRUTTO and
	 * SNAL_EBUD share the value "B", but they sit at different positions in a key.
	 */
	public static final String SNAL_NETTO = "N";
	public static final String SNAL_VAT = "V";
	public static final String SNAL_BRUTTO = "B";
	
	public static final String SNAL_ALK_OPLATA = "AP";
	public static final String SNAL_ALK_OPLATA_JEDNORAZOWE = "A2";
	public static final String SNAL_ALK_PRZYPIS = "APP";
	public static final String SNAL_ALK_PRZYPIS_JEDNORAZOWE = "A2P";
	
	/**
	 * Two-character prefixes that isEko puts in front of a person key. findEkoNiez and
	 * findEkoNiezBo recognise rows by these prefixes, and findEkoNiez strips exactly two
	 * characters to reach the numeric id, so every prefix must stay two characters long.
	 */
	public static final String SNAL_WODP_W = "WZ";
	public static final String SNAL_WODP_WV = "WY";
	public static final String SNAL_WODP_S = "WW";
	public static final String SNAL_WODP_SV = "WU";
	public static final String SNAL_WODP_EK = "WT";
	public static final String SNAL_WODP_EV = "WR";
	public static final String SNAL_WODP_AK = "WA";
	public static final String SNAL_WODP_AV = "WB";
	
	public static final String SNAL_REJ_ZP = "ZP";
	public static final String SNAL_REJ_UD = "UD";
	public static final String SNAL_REJ_PA = "PA";
	public static final String SNAL_REJ_EP = "EP";
	public static final String SNAL_REJ_RE = "RT";
	public static final String SNAL_REJ_OA = "OA";

	
	/**
	 * KON_OP codes of WP_KOPE rows, quoted straight into SQL text. The payment sums count
	 * SOPE_WPLATA, SOPE_WPLATA_ZAL and SOPE_BO_MA, plus SOPE_ODPIS on request. SOPE_BO_WN rows
	 * carry a key into the next year's table, and SOPE_KOSZTY selects the costs that
	 * getSplaconeKosztyWip adds up.
	 */
	protected static final String SOPE_PRZYPIS = "01";
	protected static final String SOPE_ODPIS = "02";
	protected static final String SOPE_WPLATA = "03";
	protected static final String SOPE_WPLATA_ZAL = "04";
	protected static final String SOPE_ODSETKI = "05";
	protected static final String SOPE_KOSZTY = "06";
	protected static final String SOPE_ZWROT = "07";
	protected static final String SOPE_BO_WN = "08";
	protected static final String SOPE_BO_MA = "09";
	protected static final String SOPE_PROLONGATA = "10";
	protected static final String SOPE_PRZYPIS_DL = "12";
	protected static final String SOPE_ODPIS_DL = "13";
	protected static final String SOPE_INNE_WN = "14";
	protected static final String SOPE_INNE_MA = "15";

	/**
	 * Date masks for the due-date part of an ALK key. The same payment gives a different key under
	 * each mask, so the mask must match the one used when the row was written.
	 */
	public enum SnalAlkDateFormat {
		RMD_KROPKA("yyyy.MM.dd"),
		RMD_MYSLNIK("yyyy-MM-dd"),
		DMR_KROPKA("dd.MM.yyyy"),
		DMR_MYSLNIK("dd-MM-yyyy");
		
		/**
		 * FastDateFormat instances can be shared across threads, so each constant keeps one
		 * formatter for its whole lifetime.
		 */
		private final FastDateFormat format;
		
		private SnalAlkDateFormat(String mask) {
			this.format = FastDateFormat.getInstance(mask);
		}		
		
		/**
		 * A null date becomes an empty string, so the key keeps its segment and separators, only
		 * with nothing between them.
		 */
		public String format(Date date) {
			return date==null ? "" : this.format.format(date);
		}
	}
	
	/**
	 * One fee category read by pobierzDaneKategoriiOplat, which writes the package-private fields
	 * directly. equals is not overridden, so sets of these objects compare by identity.
	 */
	public static class KategoriaOplatInfo {
		String symbol, nazwa;
		/**
		 * NR_AKT values of the WP_DPLA accounts in this category for the requested person. Only
		 * positive ids are added.
		 */
		Set<Long> nr_aktdpla = new HashSet<>();
		/**
		 * Each flag is one bit of WP_SLIS.NUM_1. usuwacSkompensowane is inverted and is true when
		 * bit 0x04 is clear.
		 */
		boolean grupowanie,
				wydzielicLZP,
				usuwacSkompensowane,
				wykazywacWspolodpowiedzialnych;
		
		public String getSymbol() {
			return symbol;
		}
		
		public String getNazwa() {
			return nazwa;
		}
		
		public Set<Long> getNr_aktdpla() {
			return nr_aktdpla;
		}
		
		public boolean isGrupowanie() {
			return grupowanie;
		}

		public boolean isWydzielicLZP() {
			return wydzielicLZP;
		}
		
		public boolean isUsuwacSkompensowane() {
			return usuwacSkompensowane;
		}

		public boolean isWykazywacWspolodpowiedzialnych() {
			return wykazywacWspolodpowiedzialnych;
		}		
		
	}
	
	/**
	 * Lowest and highest booking, registration, entry and modification dates over the WP_KOPE rows
	 * of one account. A field stays null when no row contributes a value to it.
	 */
	public static class DatyOperacji {
		Date dataKsie_min, dataKsie_max,
				dataRej_min, dataRej_max,
				dataWpr_min, dataWpr_max,
				dataMod_min, dataMod_max;

		/**
		 * Used for the debug log in ustalDatyKsiegowania. Each date is shown as a range between
		 * its min and max.
		 */
		@Override public String toString() {
			return "DATA_KSIE<"+DTUtil.formatDateTime(dataKsie_min)+"--"+DTUtil.formatDateTime(dataKsie_max)+">"+
					"DATA_REJ<"+DTUtil.formatDateTime(dataRej_min)+"--"+DTUtil.formatDateTime(dataRej_max)+">"+
					"DATA_WPR<"+DTUtil.formatDateTime(dataWpr_min)+"--"+DTUtil.formatDateTime(dataWpr_max)+">"+
					"DATA_MOD<"+DTUtil.formatDateTime(dataMod_min)+"--"+DTUtil.formatDateTime(dataMod_max)+">";
		}
		
		public Date getDataKsie_min() {
			return dataKsie_min;
		}
		
		public Date getDataKsie_max() {
			return dataKsie_max;
		}
		
		public Date getDataRej_min() {
			return dataRej_min;
		}
		
		public Date getDataRej_max() {
			return dataRej_max;
		}
		
		public Date getDataWpr_min() {
			return dataWpr_min;
		}
		
		public Date getDataWpr_max() {
			return dataWpr_max;
		}
		
		public Date getDataMod_min() {
			return dataMod_min;
		}
		
		public Date getDataMod_max() {
			return dataMod_max;
		}
		
	}
	
	/**
	 * Reports the database version that the base class reads for the WP_GLOB table.
	 */
	@Override public int getWersjaBazy() throws SQLException {
		return super.getWersjaBazy("WP_GLOB");
	}
	
	/**
	 * True when WP_KOPE has at least one row under the given key. Every is* existence check below
	 * goes through this method.
	 */
	private boolean selectNR_AKT(String nr_aktsnal) throws SQLException {
		return isNrAkt("WP_KOPE", nr_aktsnal);
	}	
	
	/**
	 * rs.isBeforeFirst() is true only when the result holds rows, so no row is read. The table
	 * name is put straight into the SQL, while the key is bound as a parameter. Each call opens
	 * and closes its own connection.
	 */
	private boolean isNrAkt(String tableName, String nr_aktsnal) throws SQLException {
		String select = "select NR_AKT from "+tableName+" where NR_AKTSNAL=?";
		Connection cnWIP = getConnectionNew();
		try {
			try (PreparedStatement pst = cnWIP.prepareStatement(select)) {
				pst.setString(1, nr_aktsnal);
				try (ResultSet rs = pst.executeQuery()) {
					return rs.isBeforeFirst();
				}
			}
		} finally {
			DbDriverUtil.close(cnWIP);
		}
	}	

	
	/**
	 * Returns the NR_AKT of the first matching row, or 0 when nothing matches.
	 * getNrAktPlanuKontWip calls isNrAkt first, so the 0 result is not reached from there.
	 */
	private Long selectNrAkt(String tableName, String nr_aktsnal) throws SQLException {
		Long nrAkt = 0l;
		String select = "select NR_AKT from "+tableName+" where NR_AKTSNAL=?";
		Connection cnWIP = getConnectionNew();
		try {
			try (PreparedStatement pst = cnWIP.prepareStatement(select)) {
				pst.setString(1, nr_aktsnal);
				try (ResultSet rs = pst.executeQuery()) {
					if(rs.next()) {
						nrAkt = rs.getLong("NR_AKT");
					}
				}
			}
		} finally {
			DbDriverUtil.close(cnWIP);
		}
		return nrAkt;
	}
	
	/**
	 * Loads the WP_SOPL fee list sorted by SYMBOL. The callback passed to find adds one
	 * OplataWipVM for each row it receives.
	 */
	public List<OplataWipVM> readSlownikOplaty()  throws SQLException {
		List<OplataWipVM> oplaty = new ArrayList<OplataWipVM>();
		String select = "SELECT NR_AKT,SYMBOL,NAZWA FROM WP_SOPL ORDER BY SYMBOL";
		Connection cnWIP = getConnectionNew();
		try {
			find(cnWIP,select, new ArrayList<Object>(), rs -> {
				OplataWipVM opl = new OplataWipVM();
				opl.setNrAkt(getLong(rs,"NR_AKT"));
				opl.setSymbol(rs.getString("SYMBOL"));
				opl.setNazwa(rs.getString("NAZWA"));
				oplaty.add(opl);	
			});
		} finally {
			DbDriverUtil.close(cnWIP);
		}
		return oplaty;
	}
	
	/**
	 * Builds the key as prefix, rodzaj, rate id, then type. For example, rataId 15, typ "N" and
	 * rodzaj "X" give "EGX15N".
	 */
	public String createNdzSnal(Long rataId, String typOplaty, String rodzaj) {
		return SNAL_NDZ + rodzaj + rataId.toString() + typOplaty;
	}
	
	public boolean isNdz(Long rataId, String typOplaty, String rodzaj) throws SQLException {
		return selectNR_AKT(createNdzSnal(rataId, typOplaty, rodzaj));
	}
	
	/**
	 * Tries the netto, VAT and brutto keys in that order and stops at the first hit. That takes up
	 * to three queries, each on a new connection.
	 */
	public boolean isNdz2(Long rataId, String rodzaj) throws SQLException {
		if( isNdz(rataId, SNAL_NETTO, rodzaj) ) {
			return true;
		} else if( isNdz(rataId, SNAL_VAT, rodzaj) ) {
			return true;
		} else if( isNdz(rataId, SNAL_BRUTTO, rodzaj) ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * For example, oplId 7 and kntId 3 give "GK7#3", and "GK7#3#D" when doplata is set. getWplaty
	 * adds and strips this same "#D" suffix.
	 */
	public String createGokSnal(Long oplId, Long kntId, boolean doplata) {
		String snal = SNAL_GOK + oplId.toString() + "#" + kntId.toString();
		return doplata ? (snal + "#D") : snal;
	}
	
	public boolean isGok(Long oplId, Long kntId, boolean doplata) throws SQLException {
		return selectNR_AKT(createGokSnal(oplId, kntId, doplata));
	}
	
	public boolean isEgw(Long rejId, boolean wieloletnia, String typOplaty, boolean fizyczna, Long zmianaId) throws SQLException {
		String nr_aktsnal = createEgwSnal(rejId, wieloletnia, typOplaty, fizyczna, zmianaId);
		return selectNR_AKT(nr_aktsnal);		
	}
	
	/**
	 * Prefix EF or EW, then the register id, an optional "#"+zmianaId, an optional "W", and the
	 * type code. For example, rejId 42, zmianaId 5, wieloletnia, "V", fizyczna gives "EF42#5WV",
	 * and rejId 42 with no change, not wieloletnia, "N", prawna gives "EW42N".
	 */
	public String createEgwSnal(Long rejId, boolean wieloletnia, String typOplaty, boolean fizyczna, Long zmianaId) {
		String snal = (fizyczna ? SNAL_FIZYCZNE_EGW : SNAL_PRAWNE_EGW) + rejId.toString() + (zmianaId!=null ? ("#"+zmianaId) : "") + (wieloletnia ? SNAL_OPL_WIELOLETNIA : "") + typOplaty;
		return snal;		
	}
	
	/**
	 * Checks the keys with no change id that are not wieloletnia.
	 */
	public boolean isEgw2(Long rejId, boolean fizyczna) throws SQLException {
		return isEgw3(rejId, fizyczna, false);
	}	
	
	public boolean isEgw3(Long rejId, boolean fizyczna, boolean wieloletnia) throws SQLException {
		return isEgw3(rejId, null, fizyczna, wieloletnia);
	}	
	
	/**
	 * Tries the netto, VAT and brutto suffixes in turn and returns true at the first key found.
	 */
	public boolean isEgw3(Long rejId, Long zmianaId, boolean fizyczna, boolean wieloletnia) throws SQLException {
		if( isEgw(rejId, wieloletnia, SNAL_NETTO, fizyczna, zmianaId) ) {
			return true;
		} else if( isEgw(rejId, wieloletnia, SNAL_VAT, fizyczna, zmianaId) ) {
			return true;
		} else if( isEgw(rejId, wieloletnia, SNAL_BRUTTO, fizyczna, zmianaId) ) {
			return true;
		} else {
			return false;
		}		
	}	
	
	/**
	 * The register code goes in front of the ids. For example, "ZP", 7 and 3 give "ZP7#3".
	 */
	public String createRejSnal(String rejestr, Long oplId, Long kntId) {
		return rejestr + oplId.toString() + "#" + kntId.toString();
	}
	
	public boolean isRej(String rejestr, Long oplId, Long kntId) throws SQLException {
		return selectNR_AKT(createRejSnal(rejestr, oplId, kntId));
	}	
	
	/**
	 * Adds up the KWOTA of booked rows with an empty STATUS, one of the counted KON_OP codes, and
	 * NR_AKTPRZY pointing at the row with key snal. The current WP_KOPE is used when rok is empty,
	 * otherwise the table "WP_"+rok+"_KOPE", so rok must be written the same way the archive table
	 * names are (getWplaty uses the last two digits of the year).
	 */
	public BigDecimal getWplataDlaPrzypisu(String snal, Date d, Date dm, String rok, boolean odpis) throws SQLException {
		Connection cn = this.getConnectionNew();
		try {
			String wp_fix = StrUtil.isEmpty(rok) ? "WP_KOPE" : "WP_" + rok + "_KOPE";
			// Probes the archive's WP_<rok>_SOPL table first. If that query fails, the year is
			// treated as having no archive and the sum is ZERO rather than an error.
			try {
				PreparedStatement pst;
				if (StrUtil.isNotEmpty(rok)) {
					pst = cn.prepareStatement("SELECT COUNT(*) FROM "+"WP_" + rok + "_SOPL");
					try {pst.execute();} finally {pst.close();}
				}
			} catch(SQLException e) {
				return BigDecimal.ZERO;
			}
		
			String qWip = "SELECT WPL.KWOTA";
			qWip += " FROM " + wp_fix + " KOPE";
			qWip += " JOIN " + wp_fix + " WPL ON WPL.NR_AKTPRZY = KOPE.NR_AKT AND (";
			// With odpis set, SOPE_ODPIS rows count as well as payments and balance transfers.
			if(odpis) qWip += "WPL.KON_OP = '"+ SOPE_ODPIS +"' OR ";
			qWip += "WPL.KON_OP = '"+ SOPE_WPLATA +"' OR WPL.KON_OP = '"+ SOPE_WPLATA_ZAL +"' OR WPL.KON_OP = '"+ SOPE_BO_MA +"') AND WPL.STATUS = ''"; 
			qWip += " WHERE KOPE.NR_AKTSNAL = ?";	
			qWip += " AND WPL.KSIEGOW = 1";

			if(d!=null)
				qWip += " AND WPL.DATA_REJ >= ?";
			if(dm!=null)
				qWip += " AND WPL.DATA_REJ <= ?";
			
			// Parameter 1 is always the key. The optional DATA_REJ bounds follow in the same order
			// their placeholders were appended, and both bounds are inclusive.
			int p = 0;

			PreparedStatement pst = cn.prepareStatement(qWip);
			try {
				p++;
				pst.setString(p, snal);
				if(d!=null){
					p++;
					pst.setDate(p, new java.sql.Date(d.getTime()));
				}
				if(dm!=null){
					p++;
					pst.setDate(p, new java.sql.Date(dm.getTime()));
				}
				ResultSet rs = pst.executeQuery();
				try {
					BigDecimal kwota = BigDecimal.ZERO;
					// Rows with a null KWOTA are skipped, and no rows at all leave the result at
					// ZERO.
					while(rs.next()){
						BigDecimal kwTmp = rs.getBigDecimal("KWOTA");
						kwota = kwTmp != null ? kwota.add(kwTmp) : kwota;
					}
					return kwota;
				} finally {
					rs.close();
				}
			} finally {
				pst.close();
			}
		} finally {
			DbDriverUtil.close(cn);
		}
	}

	/**
	 * Same as the full overload, but the map that receives payment dates is thrown away.
	 */
	public Map<Long, BigDecimal> getWplaty(Map<Long, String> nrAktDeklaracjiFNrAktSnal, Date d, Integer r, boolean isDoplata, Date dod, Date ddo, boolean odpis) throws SQLException {
		return getWplaty(nrAktDeklaracjiFNrAktSnal, d, r, isDoplata, dod, ddo, odpis, new HashMap<Long, Date>());
	}
	
	/**
	 * Returns, for each declaration id, the total payments booked against its key across the years
	 * from rok_min to rok_max. The first pass goes from the newest year to the oldest and finds
	 * the WP_KOPE rows that hold each key, where each key counts only in the newest year that has
	 * it. The second pass goes from the oldest year to the newest, follows SOPE_BO_WN
	 * balance-transfer rows from one year to the next, and adds up the matching payment rows per
	 * key. The latest DATA_PL per key goes into nrAktDeklaracjiFDataPl, and an empty input map
	 * returns null.
	 */
	public Map<Long, BigDecimal> getWplaty(Map<Long, String> nrAktDeklaracjiFNrAktSnal, Date d, Integer r, boolean isDoplata, Date dod, Date ddo, boolean odpis, Map<Long, Date> nrAktDeklaracjiFDataPl) throws SQLException {
		@Nullable Map<Long, BigDecimal> ret;

		if(nrAktDeklaracjiFNrAktSnal.isEmpty()){return null;}
		
		// The newest year is the year of d, or of the current date when d is null. That year is
		// read from WP_KOPE itself, and older years from WP_yy_KOPE.
		int rok_max = d==null ? DTUtil.getYear(new Date()) : DTUtil.getYear(d);
		
		// When r is null or after rok_max, only rok_max is read. Otherwise r is used, raised to
		// 2000 when it is at or below 2000. For example, with rok_max Y and r = Y-2, the years Y,
		// Y-1 and Y-2 are visited.
		int rok_min = r!=null && r<=rok_max ? ( r<=2000 ? 2000 : r) : rok_max;

		// Most OR terms per statement. For example, 13000 keys are sent in three queries: 6000,
		// 6000 and 1000.
		final int maxCount = 6000;
		Connection cnWIP = getConnectionNew();
		try { 
			// Every key starts at ZERO, so a key with no payments reports ZERO, not null.
			Map<String, BigDecimal> mWartoscFKwota = new HashMap<String, BigDecimal>(nrAktDeklaracjiFNrAktSnal.size());
			for(String snal : nrAktDeklaracjiFNrAktSnal.values()) {
				mWartoscFKwota.put(snal, BigDecimal.ZERO);
			}

			Map<String, Date> snalFDataMod = new HashMap<>(nrAktDeklaracjiFNrAktSnal.size());
			Map<Integer, Map<Long, String>> map_ = new HashMap<Integer, Map<Long, String>>();
			Set<String> snale;
			// For doplata, each key is also looked up with a "#D" suffix, so supplementary rows
			// count toward the base key.
			if(isDoplata) {
				snale = new HashSet<String>(nrAktDeklaracjiFNrAktSnal.size() * 2);
				for(String s : nrAktDeklaracjiFNrAktSnal.values()) {
					snale.add(s); 
					snale.add(s + "#D");
				}		
			}
			else {
				snale = new HashSet<String>(nrAktDeklaracjiFNrAktSnal.values());
			}
			for(int rok=rok_max;rok>=rok_min;rok--) {
				// substring(2) keeps the last two digits of a four-digit year, giving archive
				// names such as WP_yy_KOPE.
				String wp_fix = rok==rok_max ? "WP_KOPE" : "WP_" + String.valueOf(rok).substring(2) + "_KOPE";
				// years without archive tables are skipped
				if(rok!=rok_max) {
					// A year whose WP_yy_SOPL cannot be queried is skipped. The second pass uses
					// the same probe, so map_ has an entry for every year that pass gets through.
					try (PreparedStatement pst = cnWIP.prepareStatement("SELECT COUNT(*) FROM WP_" + String.valueOf(rok).substring(2) + "_SOPL")) {
						pst.execute();
					} catch(SQLException e) {
						continue;
					}
				}
				Map<Long, String> map_nrAkt_nrAktSnal = new HashMap<Long, String>();
				// Once every key has been found in a newer year, older years run no lookup and
				// store an empty map.
				if(snale.isEmpty()) {}
				else {
					List<String> list_snal = new ArrayList<String>(snale);
					StringBuilder sb = new StringBuilder("SELECT NR_AKT, NR_AKTSNAL FROM " + wp_fix);
					for(int maxStart=0,maxEnd=list_snal.size();maxStart<maxEnd;) {
						int nextStep = Math.min(maxStart + maxCount, maxEnd); 
						String value = StringUtils.join(list_snal.subList(maxStart, nextStep), "' OR NR_AKTSNAL = '");
						maxStart = nextStep;
						StringBuilder wh = new StringBuilder();
						wh.append(" WHERE (NR_AKTSNAL = '").append(value).append("')");
						try (PreparedStatement st = cnWIP.prepareStatement(sb.toString() + wh.toString())) {
							try (ResultSet rs = st.executeQuery()) {
								while(rs.next()) {
									long nr_akt = rs.getLong("NR_AKT"); 
									String nr_aktsnal = rs.getString("NR_AKTSNAL");
									// Rows with NR_AKT 0 or an empty key are ignored.
									if(nr_akt==0l || StrUtil.isEmpty(nr_aktsnal)) {}
									else {
										// Removing the key means older years look only for keys
										// not yet found.
										snale.remove(nr_aktsnal);
										// The suffix is stripped only when the first "#D" in the
										// key sits at its end. Both the base row and the "#D" row
										// then map to the base key.
										if(isDoplata && nr_aktsnal.indexOf("#D")==nr_aktsnal.length()-2) {
											nr_aktsnal = nr_aktsnal.substring(0, nr_aktsnal.length()-2);
										}
										map_nrAkt_nrAktSnal.put(nr_akt, nr_aktsnal);
									}
								}
							}
						}
					}
				}
				map_.put(rok, map_nrAkt_nrAktSnal);
			}

			// Holds the row ids of the current year that count toward each key. It is carried from
			// each year into the next.
			Map<Long, String> map_nrAkt_nrAktSnal = new HashMap<Long, String>();
			for(int rok=rok_min;rok<=rok_max;rok++) {
				String wp_fix = rok==rok_max ? "WP_KOPE" : "WP_" + String.valueOf(rok).substring(2) + "_KOPE";
				if(rok!=rok_max) {
					try (PreparedStatement pst = cnWIP.prepareStatement("SELECT COUNT(*) FROM WP_" + String.valueOf(rok).substring(2) + "_SOPL")) {
						pst.execute();
					} catch(SQLException e) {
						continue;
					}
				}
				// In the first year read the map is still empty, so no balance-transfer lookup
				// runs.
				if(map_nrAkt_nrAktSnal.isEmpty()) {}
				else {
					List<Long> nrAktDeklaracji = new ArrayList<Long>(map_nrAkt_nrAktSnal.keySet());
					Map<Long, String> a_nrAkt_nrAktSnal = new HashMap<Long, String>();
					// Finds this year's SOPE_BO_WN rows whose NR_AKTBO points at an id carried
					// from the previous year. Those rows take over the key.
					String cr = "SELECT NR_AKT, NR_AKTBO FROM "+wp_fix+" WHERE KON_OP = '"+SOPE_BO_WN+"'";
					StringBuilder sb = new StringBuilder(cr);
					for(int maxStart=0,maxEnd=nrAktDeklaracji.size();maxStart<maxEnd;) {
						int nextStep = Math.min(maxStart + maxCount, maxEnd); 
						String value = StringUtils.join(nrAktDeklaracji.subList(maxStart, nextStep), " OR NR_AKTBO = ");
						maxStart = nextStep;
						StringBuilder wh = new StringBuilder();
						wh.append(" AND (NR_AKTBO = ").append(value).append(")");
						try (PreparedStatement st = cnWIP.prepareStatement(sb.toString() + wh.toString())){
							try (ResultSet rs = st.executeQuery()) {
								while(rs.next()) {
									long nr_akt = rs.getLong("NR_AKT");
									long nr_aktbo = rs.getLong("NR_AKTBO");
									// Rows with a zero NR_AKT or NR_AKTBO are ignored.
									if(nr_akt==0l || nr_aktbo==0l) {}
									else {
										String nr_aktsnal = map_nrAkt_nrAktSnal.get(nr_aktbo);
										a_nrAkt_nrAktSnal.put(nr_akt, nr_aktsnal);
									}
								}
							}
						}
					}
					// Previous-year ids are dropped here, and only their balance-transfer rows in
					// this year go on.
					map_nrAkt_nrAktSnal = a_nrAkt_nrAktSnal;
				}
				// Adds the rows that hold a key directly in this year, as found in the first pass.
				map_nrAkt_nrAktSnal.putAll(map_.get(rok));
				if(map_nrAkt_nrAktSnal.isEmpty()) {}
				else {
					List<Long> countNrAkt = new ArrayList<Long>(map_nrAkt_nrAktSnal.keySet());
					StringBuilder sb = new StringBuilder(" FROM "+wp_fix+" WPL WHERE (");
					if(odpis) {
						sb.append("WPL.KON_OP = '"+SOPE_ODPIS+"' OR ");
					}
					// Counts booked rows with an empty STATUS and the same KON_OP set as
					// getWplataDlaPrzypisu. The optional DATA_REJ bounds are inclusive.
					sb.append("WPL.KON_OP = '"+SOPE_WPLATA+"' OR WPL.KON_OP = '"+SOPE_WPLATA_ZAL+"' OR WPL.KON_OP = '"+SOPE_BO_MA+"') AND WPL.STATUS = '' AND WPL.KSIEGOW = 1"); 
					if(dod!=null)
						sb.append(" AND WPL.DATA_REJ >= ?");
					if(ddo!=null)
						sb.append(" AND WPL.DATA_REJ <= ?");
					StringBuilder sq = new StringBuilder("SELECT WPL.NR_AKT, WPL.NR_AKTPRZY, WPL.KWOTA, WPL.DATA_PL");
					sq.append(sb);

					// The NR_AKTPRZY ids are put into the SQL text in chunks. Only the date bounds
					// are bound, so their indexes start at 1.
					for(int maxStart=0,maxEnd=countNrAkt.size();maxStart<maxEnd;) {
						int nextStep = Math.min(maxStart + maxCount, maxEnd); 
						String value = StringUtils.join(countNrAkt.subList(maxStart, nextStep), " OR WPL.NR_AKTPRZY = ");
						maxStart = nextStep;
						StringBuilder wh = new StringBuilder();
						wh.append(" AND (WPL.NR_AKTPRZY = ").append(value).append(")");
						try (PreparedStatement st = cnWIP.prepareStatement(sq.toString() + wh.toString())){
							int param = 0;

							if(dod!=null) {
								param++;
								st.setDate(param, new java.sql.Date(dod.getTime()));
							}
							if(ddo!=null) {
								param++;
								st.setDate(param, new java.sql.Date(ddo.getTime()));
							}

							try (ResultSet rs = st.executeQuery()) {
								while(rs.next()) {
									long nr_akt = rs.getLong("NR_AKT");
									long nr_aktprzy = rs.getLong("NR_AKTPRZY");
									BigDecimal kwota = rs.getBigDecimal("KWOTA");
									Date dataPl = rs.getDate("DATA_PL");
									// Rows with zero ids or a null KWOTA are ignored.
									if(nr_akt==0l || nr_aktprzy==0l || kwota==null) {}
									else {
										String nr_aktsnalTmp = map_nrAkt_nrAktSnal.get(nr_aktprzy);
										BigDecimal kwotaTmp = mWartoscFKwota.get(nr_aktsnalTmp);
										Date dataTmp = snalFDataMod.get(nr_aktsnalTmp);
										// The payment row's own NR_AKT joins the map, so next year
										// a balance-transfer row pointing at it is still credited
										// to the key.
										map_nrAkt_nrAktSnal.put(nr_akt, nr_aktsnalTmp);
										mWartoscFKwota.put(nr_aktsnalTmp, MathUtil.addToZero(kwotaTmp, kwota));
										// Keeps one DATA_PL per key, combined through
										// CmpUtil.maxNullsFirst.
										snalFDataMod.put(nr_aktsnalTmp, CmpUtil.maxNullsFirst(new Date[]{dataTmp, dataPl}));
									}
								}
							}
						}
					}
				}
			}
			// Declaration ids that share a key each receive the same total and date.
			ret = new HashMap<Long, BigDecimal>(nrAktDeklaracjiFNrAktSnal.size());
			for(Map.Entry<Long, String> entry : nrAktDeklaracjiFNrAktSnal.entrySet()) {
				Long     nr_akt_deklaracji = entry.getKey();
				String   nr_aktsnal        = entry.getValue();
				BigDecimal wartosc   = mWartoscFKwota.get(nr_aktsnal);
				Date          dataPl = snalFDataMod.get(nr_aktsnal);
				ret.put(nr_akt_deklaracji, wartosc);
				nrAktDeklaracjiFDataPl.put(nr_akt_deklaracji, dataPl);
			}
		} finally {
			DbDriverUtil.close(cnWIP);
		}
		return ret;
	}
	
	/**
	 * Builds a WP_DOSO search from the filled criteria only. Names, town and street are compared
	 * in upper case, while PESEL, REGON and NIP are compared as written. Each text criterion is a
	 * LIKE pattern from DaoUtil.preparePattern, and RODZ_OSOB must match exactly.
	 */
	public List<OsobaWipVM> findOsobaWipByCriteria(OsobaWipSM sm, Integer limit) throws SQLException {

		StringBuilder sb = new StringBuilder(
				"SELECT NR_AKT, NAZWISKO, IMIE, IMIE_OJCA, IMIE_MATKI, DATA_URODZ, PESEL, REGON, NIP, MIEJSCE_ZA, ULICA, NR_DOMU, NR_MIESZK, KOD_POCZT, KMIEJSCE_Z, KULICA, KNR_DOMU, KNR_MIESZK, KKOD_POCZT, WOJEW, POWIAT, GMINA, POCZTA, TELEFON, RODZ_OSOB, UWAGI, ZAREJ_ZG, KPOCZTA FROM WP_DOSO oso WHERE 1=1");
		// Values are bound in the order their placeholders were appended, so each condition and
		// its value must be added together.
		List<String> params = new ArrayList<String>();
		if (StrUtil.isNotEmpty(sm.getNazwisko())) {
			sb.append(" AND upper(oso.NAZWISKO) like ?");
			params.add(DaoUtil.preparePattern(sm.getNazwisko(), false, true));
		}
		if (StrUtil.isNotEmpty(sm.getImie())) {
			sb.append(" AND upper(oso.IMIE) like ?");
			params.add(DaoUtil.preparePattern(sm.getImie(), false, true));
		}
		if (StrUtil.isNotEmpty(sm.getPesel())) {
			sb.append(" AND oso.PESEL like ?");
			params.add(DaoUtil.preparePattern(sm.getPesel(), false, true));
		}
		if (StrUtil.isNotEmpty(sm.getRegon())) {
			sb.append(" AND oso.REGON like ?");
			params.add(DaoUtil.preparePattern(sm.getRegon(), false, true));
		}
		if (StrUtil.isNotEmpty(sm.getNip())) {
			sb.append(" AND oso.NIP like ?");
			params.add(DaoUtil.preparePattern(sm.getNip(), false, true));
		}
		if (StrUtil.isNotEmpty(sm.getMiejscowosc())) {
			sb.append(" AND upper(oso.MIEJSCE_ZA) like ?");
			params.add(DaoUtil.preparePattern(sm.getMiejscowosc(), false, true));
		}
		if (StrUtil.isNotEmpty(sm.getUlica())) {
			sb.append(" AND upper(oso.ULICA) like ?");
			params.add(DaoUtil.preparePattern(sm.getUlica(), false, true));
		}
		if (StrUtil.isNotEmpty(sm.getRodzajOsoby())) {
			sb.append(" AND oso.RODZ_OSOB = ?");
			params.add(sm.getRodzajOsoby());
		}

		Connection cnWIP = getConnectionNew();
		try {
			try (PreparedStatement pst = cnWIP.prepareStatement(sb.toString())) {
				for (int i = 0; i < params.size(); i++) {
					pst.setString(i + 1, params.get(i));
				}
				try (ResultSet rs =  pst.executeQuery()) {
					List<OsobaWipVM> osobyWip = new ArrayList<OsobaWipVM>();
					while (rs.next()) {
						OsobaWipVM osoba = new OsobaWipVM();
						osoba.setNr_Akt(rs.getLong("NR_AKT"));
						// Only "F" marks a natural person. Any other value, null included, gives
						// false.
						osoba.setOsobaFizyczna("F".equals(rs.getString("RODZ_OSOB")));
						osoba.setNazwisko(rs.getString("NAZWISKO"));
						osoba.setImie(rs.getString("IMIE"));
						osoba.setImieOjca(rs.getString("IMIE_OJCA"));
						osoba.setImieMatki(rs.getString("IMIE_MATKI"));
						osoba.setDataUrodzenia(rs.getDate("DATA_URODZ"));
						osoba.setPesel(rs.getString("PESEL"));
						osoba.setNip(rs.getString("NIP"));
						osoba.setRegon(rs.getString("REGON"));
						osoba.setWojewodztwo(rs.getString("WOJEW"));
						osoba.setPowiat(rs.getString("POWIAT"));
						osoba.setGmina(rs.getString("GMINA"));
						osoba.setKodPocztowy(rs.getString("KOD_POCZT"));
						osoba.setMiejscowosc(rs.getString("MIEJSCE_ZA"));
						osoba.setUlica(rs.getString("ULICA"));
						osoba.setNrDomu(rs.getString("NR_DOMU"));
						osoba.setNrLokalu(rs.getString("NR_MIESZK"));
						osoba.setPoczta(rs.getString("POCZTA"));
						osoba.setKodPocztowyKor(rs.getString("KKOD_POCZT"));
						osoba.setMiejscowoscKor(rs.getString("KMIEJSCE_Z"));
						osoba.setUlicaKor(rs.getString("KULICA"));
						osoba.setNrDomuKor(rs.getString("KNR_DOMU"));
						osoba.setNrLokaluKor(rs.getString("KNR_MIESZK"));
						osoba.setTelefon(rs.getString("TELEFON"));
						osoba.setUwagi(rs.getString("UWAGI"));
						// ZAREJ_ZG must be exactly "1" to count as set.
						osoba.setZarejestrowanyZgon("1".equals(rs.getString("ZAREJ_ZG")));
						osoba.setPocztaKor(rs.getString("KPOCZTA"));
						osobyWip.add(osoba);
						// The size is checked after each add, so up to limit + 1 people come back.
						// For example, limit 50 returns at most 51.
						if (limit != null) {
							if (osobyWip.size() > limit)
								break;
						}
					}
					return osobyWip;
				}
			}
		} finally {
			DbDriverUtil.close(cnWIP);
		}
	}
	/**
	 * True when any of the eight prefixed keys exists in WP_KOPE. For example, person key "123" is
	 * tested as "WZ123", "WY123" and so on up to "WB123", all in one query.
	 */
	public boolean isEko(String nrAktSnalFDoso) throws SQLException {
		String qu = "select NR_AKT from WP_KOPE where NR_AKTSNAL=? or NR_AKTSNAL=? or NR_AKTSNAL=? or NR_AKTSNAL=? or NR_AKTSNAL=? or NR_AKTSNAL=? or NR_AKTSNAL=? or NR_AKTSNAL=?";
		
		Connection cnWIP = getConnectionNew();
		try {
			try (PreparedStatement pst = cnWIP.prepareStatement(qu)) {
				pst.setString(1, SNAL_WODP_W  + nrAktSnalFDoso);
				pst.setString(2, SNAL_WODP_WV + nrAktSnalFDoso);
				pst.setString(3, SNAL_WODP_S  + nrAktSnalFDoso);
				pst.setString(4, SNAL_WODP_SV + nrAktSnalFDoso);
				pst.setString(5, SNAL_WODP_EK + nrAktSnalFDoso);
				pst.setString(6, SNAL_WODP_EV + nrAktSnalFDoso);
				pst.setString(7, SNAL_WODP_AK + nrAktSnalFDoso);
				pst.setString(8, SNAL_WODP_AV + nrAktSnalFDoso);
				try (ResultSet rs = pst.executeQuery()) {
					return rs.isBeforeFirst();
				}
			}
		} finally {
			DbDriverUtil.close(cnWIP);
		}
		
	}
	
	/**
	 * Finds one payer's accounts in three steps. It reads the two-character account codes from
	 * WP_SYS entries named like AUTO_WOD%, looks up the person through WP_SOSO with SYSTEM 'WZ',
	 * and then reads that person's WP_DPLA accounts with those codes. It then groups the WP_KOPE
	 * rows of those accounts that do not carry an EKO prefix by OPIS and yyyyMMdd DATA_PL, and
	 * returns the groups whose due total and paid total differ as {due, paid}. Each query's text
	 * is added to sqlText.
	 */
	public Map<String[], BigDecimal[]> findEkoNiezBo(String nrAktSnal, StringBuilder sqlText) throws SQLException {
		// The keys are String arrays, which hash by identity, so callers can only iterate this
		// map, not look up a key in it.
		Map<String[], BigDecimal[]> niezaplacone = new HashMap<String[], BigDecimal[]>();
		if(nrAktSnal==null) {
			return niezaplacone;
		}
		Map<String, BigDecimal> naleznosci = new HashMap<String, BigDecimal>();
		Map<String, BigDecimal> wplaty = new HashMap<String, BigDecimal>();
		Connection cnWIP = getConnectionNew();
		try {
			final String qSys = "select WARTOSC from WP_SYS where NAZWA like 'AUTO_WOD%' group by WARTOSC";
			sqlText.append('\t').append(qSys).append('\n');
			StringBuilder konts = new StringBuilder();
			try (PreparedStatement pstSys = cnWIP.prepareStatement(qSys)) {
				try (ResultSet rsSys = pstSys.executeQuery()) {
					while(rsSys.next()) {
						String kont = rsSys.getString("WARTOSC");
						// A value counts only when its trimmed length is over two, and then its
						// first two characters are quoted into the IN list.
						if(kont!=null && kont.trim().length()>2){
							if(konts.length()>0)
								konts.append(',');
							konts.append('\'').append(kont.substring(0, 2)).append('\'');
						}
					}
				}
			}

			final String qSoso = "select NR_AKTDOSO from WP_SOSO where SYSTEM='WZ' and NR_AKTSNAL=?";
			sqlText.append('\t').append(qSoso).append('\n');
			Long nr_aktdoso = null;
			try (PreparedStatement pstSoso = cnWIP.prepareStatement(qSoso)) {
				pstSoso.setString(1, nrAktSnal);
				try (ResultSet rsSoso = pstSoso.executeQuery()) {
					if(rsSoso.next()){
						nr_aktdoso = rsSoso.getLong("NR_AKTDOSO");
					}
				}
			}

			// With no codes or no person, nothing is read and an empty map comes back.
			if (konts.length() > 0 && nr_aktdoso != null) {
				final String qDpla = "select NR_AKT from WP_DPLA where KON_PL in (" + konts.toString() + ") and NR_AKTDOSO=" + nr_aktdoso;
				sqlText.append('\t').append(qDpla).append('\n');
				StringBuilder nr_akt_list = new StringBuilder();
				try (PreparedStatement pstDpla = cnWIP.prepareStatement(qDpla)) {
					try (ResultSet rsDpla = pstDpla.executeQuery()) {
						while (rsDpla.next()) {
							if(nr_akt_list.length()>0) 
								nr_akt_list.append(',');
							nr_akt_list.append(rsDpla.getLong("NR_AKT"));
						}
					}
				}
				if (nr_akt_list.length() > 0) {
					final String qKope = "select NR_AKT,NR_AKTPRZY,NR_AKTSNAL,KWOTA,ZNAK,OPIS,DATA_PL from WP_KOPE where NR_AKTDPLA in (" + nr_akt_list.toString() + ") and (STATUS=' ' or STATUS='N' or STATUS='R') and ZNAK<>0";
					sqlText.append('\t').append(qKope).append('\n');
					Map<Long, String> kopeOpisData = new HashMap<Long, String>();
					Map<Long, BigDecimal> kopeKwota = new HashMap<Long, BigDecimal>();
					try (PreparedStatement pstKope = cnWIP.prepareStatement(qKope)) {
						try (ResultSet rsKope = pstKope.executeQuery()) {
							FastDateFormat df = FastDateFormat.getInstance("yyyyMMdd");
							while (rsKope.next()) {
								Long nr_akt = rsKope.getLong("NR_AKT");
								Long nr_aktprzy = rsKope.getLong("NR_AKTPRZY");
								String nr_aktsnal = rsKope.getString("NR_AKTSNAL");
								BigDecimal kwota = rsKope.getBigDecimal("KWOTA");
								int znak = rsKope.getInt("ZNAK");
								String opis = rsKope.getString("OPIS");
								Date data_pl = rsKope.getDate("DATA_PL");
								// Rows that point at another row are netted per target row: ZNAK 1
								// subtracts and ZNAK -1 adds. The net is credited to the target's
								// group after the loop.
								if (nr_aktprzy > 0) {
									// operations settled against a charge
									if (znak == 1) {
										kopeKwota.put(nr_aktprzy, MathUtil.subtract(kopeKwota.get(nr_aktprzy), kwota));
									} else if (znak == -1) {
										kopeKwota.put(nr_aktprzy, MathUtil.add(kopeKwota.get(nr_aktprzy), kwota));
									}
									continue;
								}
								// EKO-prefixed rows are left to findEkoNiez.
								if (nr_aktsnal != null && nr_aktsnal.trim().length() > 2 && (nr_aktsnal.startsWith(SNAL_WODP_W)
										|| nr_aktsnal.startsWith(SNAL_WODP_WV) || nr_aktsnal.startsWith(SNAL_WODP_S)
										|| nr_aktsnal.startsWith(SNAL_WODP_SV) || nr_aktsnal.startsWith(SNAL_WODP_EK)
										|| nr_aktsnal.startsWith(SNAL_WODP_EV) || nr_aktsnal.startsWith(SNAL_WODP_AK)
										|| nr_aktsnal.startsWith(SNAL_WODP_AV))) {
									continue;
								}
								// A null OPIS becomes "null" through string concatenation. A
								// missing date leaves the text after ":::" empty.
								String opisData = opis + ":::" + (data_pl != null ? df.format(data_pl) : "");
								kopeOpisData.put(nr_akt, opisData);
								if (znak == 1) {
									naleznosci.put(opisData, MathUtil.add(kwota, naleznosci.get(opisData)));
								} else if (znak == -1) {
									wplaty.put(opisData, MathUtil.add(kwota, wplaty.get(opisData)));
								}
							}
						}
					}
					// Net amounts are credited only when the target row was grouped in this pass.
					// For example, a group with 100 due and 40 credited is returned as {100, 40},
					// and a group whose totals are equal is dropped.
					for (Long nr_aktprzy : kopeKwota.keySet()) {
						String opisData = kopeOpisData.get(nr_aktprzy);
						if (opisData != null) {
							wplaty.put(opisData, MathUtil.add(wplaty.get(opisData), kopeKwota.get(nr_aktprzy)));
						}
					}
				}
			}
		} finally {
			DbDriverUtil.close(cnWIP);
		}
		for (String opisData : naleznosci.keySet()) {
			if (MathUtil.compare(naleznosci.get(opisData), wplaty.get(opisData)) != 0) {
				// split drops trailing empty parts, so a group with no date gives a one-element
				// array.
				String[] opisIData = opisData.split(":::");
				niezaplacone.put(opisIData, new BigDecimal[] {naleznosci.get(opisData), wplaty.get(opisData)});
			}
		}
		return niezaplacone;
	}
	
	/**
	 * Finds accounts the same way as findEkoNiezBo, but adds up only EKO-prefixed rows, grouped by
	 * the numeric id in their key. It returns id to {due, paid} for ids whose totals differ, after
	 * crediting net amounts from rows that point at prefixed rows.
	 */
	public Map<Long, BigDecimal[]> findEkoNiez(String nrAktSnal, StringBuilder sqlText) throws SQLException {
		Map<Long, BigDecimal[]> niezaplacone = new HashMap<Long, BigDecimal[]>();
		if(nrAktSnal==null) {
			return niezaplacone;
		}
		Map<Long, BigDecimal> naleznosci = new HashMap<Long, BigDecimal>();
		Map<Long, BigDecimal> wplaty = new HashMap<Long, BigDecimal>();
		Connection cnWIP = getConnectionNew();
		try {
			final String qSys = "select WARTOSC from WP_SYS where NAZWA like 'AUTO_WOD%' group by WARTOSC";
			sqlText.append('\t').append(qSys).append('\n');
			StringBuilder konts = new StringBuilder();
			try (PreparedStatement pstSys = cnWIP.prepareStatement(qSys)) {
				try (ResultSet rsSys = pstSys.executeQuery()) {
					while(rsSys.next()) {
						String kont = rsSys.getString("WARTOSC");
						if(kont!=null && kont.trim().length()>2){
							if(konts.length()>0)
								konts.append(',');
							konts.append('\'').append(kont.substring(0, 2)).append('\'');
						}
					}
				}
			}

			final String qSoso = "select NR_AKTDOSO from WP_SOSO where SYSTEM='WZ' and NR_AKTSNAL=?";
			sqlText.append('\t').append(qSoso).append('\n');
			Long nr_aktdoso = null;
			try (PreparedStatement pstSoso = cnWIP.prepareStatement(qSoso)) {
				pstSoso.setString(1, nrAktSnal);
				try (ResultSet rsSoso = pstSoso.executeQuery()) {
					if(rsSoso.next()){
						nr_aktdoso = rsSoso.getLong("NR_AKTDOSO");
					}
				}
			}

			if (konts.length() > 0 && nr_aktdoso != null) {
				final String qDpla = "select NR_AKT from WP_DPLA where KON_PL in (" + konts.toString() + ") and NR_AKTDOSO=" + nr_aktdoso;
				sqlText.append('\t').append(qDpla).append('\n');
				StringBuilder nr_akt_list = new StringBuilder();
				try (PreparedStatement pstDpla = cnWIP.prepareStatement(qDpla)) {
					try (ResultSet rsDpla = pstDpla.executeQuery()) {
						while (rsDpla.next()) {
							if(nr_akt_list.length()>0) 
								nr_akt_list.append(",");
							nr_akt_list.append(rsDpla.getLong("NR_AKT"));
						}
					}
				}
				if (nr_akt_list.length() > 0) {
					final String qKope = "select NR_AKT,NR_AKTPRZY,NR_AKTSNAL,KWOTA,ZNAK from WP_KOPE where NR_AKTDPLA in (" + nr_akt_list.toString() + ") and (STATUS=' ' or STATUS='N' or STATUS='R') and ZNAK<>0";
					sqlText.append('\t').append(qKope).append('\n');
					Map<Long, Long> kopeEkoKrat = new HashMap<Long, Long>();
					Map<Long, BigDecimal> kopeKwota = new HashMap<Long, BigDecimal>();
					try (PreparedStatement pstKope = cnWIP.prepareStatement(qKope)) {
						try (ResultSet rsKope = pstKope.executeQuery()) {
							while (rsKope.next()) {
								Long nr_akt = rsKope.getLong("NR_AKT");
								Long nr_aktprzy = rsKope.getLong("NR_AKTPRZY");
								String nr_aktsnal = rsKope.getString("NR_AKTSNAL");
								BigDecimal kwota = rsKope.getBigDecimal("KWOTA");
								int znak = rsKope.getInt("ZNAK");
								if (nr_aktprzy > 0) {
									// operations settled against a charge
									if (znak == 1) {
										kopeKwota.put(nr_aktprzy, MathUtil.subtract(kopeKwota.get(nr_aktprzy), kwota));
									} else if (znak == -1) {
										kopeKwota.put(nr_aktprzy, MathUtil.add(kopeKwota.get(nr_aktprzy), kwota));
									}
									continue;
								}
								if (nr_aktsnal != null && nr_aktsnal.trim().length() > 2 && (nr_aktsnal.startsWith(SNAL_WODP_W)
										|| nr_aktsnal.startsWith(SNAL_WODP_WV) || nr_aktsnal.startsWith(SNAL_WODP_S)
										|| nr_aktsnal.startsWith(SNAL_WODP_SV) || nr_aktsnal.startsWith(SNAL_WODP_EK)
										|| nr_aktsnal.startsWith(SNAL_WODP_EV) || nr_aktsnal.startsWith(SNAL_WODP_AK)
										|| nr_aktsnal.startsWith(SNAL_WODP_AV))) {
									try {
										// Takes the text before the first space and drops the
										// two-character prefix. For example, "WZ123 x" gives 123.
										Long idEkoKrat = Long.valueOf(nr_aktsnal.split(" ")[0].substring(2));
										if (idEkoKrat != null) {
											kopeEkoKrat.put(nr_akt, idEkoKrat);
											if (znak == 1) {
												naleznosci.put(idEkoKrat, MathUtil.add(kwota, naleznosci.get(idEkoKrat)));
											} else if (znak == -1) {
												wplaty.put(idEkoKrat, MathUtil.add(kwota, wplaty.get(idEkoKrat)));
											}
										}
									} catch (NumberFormatException e) {
										// snal without a numeric id is skipped
									}
								}
							}
						}
					}
					// Net amounts go only to ids whose target row was a prefixed row read in this
					// pass.
					for (Long nr_aktprzy : kopeKwota.keySet()) {
						Long idEkoKrat = kopeEkoKrat.get(nr_aktprzy);
						if (idEkoKrat != null) {
							wplaty.put(idEkoKrat, MathUtil.add(wplaty.get(idEkoKrat), kopeKwota.get(nr_aktprzy)));
						}
					}
				}
			}
		} finally {
			DbDriverUtil.close(cnWIP);
		}
		for (Long idEkoKrat : naleznosci.keySet()) {
			if (MathUtil.compare(naleznosci.get(idEkoKrat), wplaty.get(idEkoKrat)) != 0) {
				niezaplacone.put(idEkoKrat, new BigDecimal[] {naleznosci.get(idEkoKrat), wplaty.get(idEkoKrat)});
			}
		}
		return niezaplacone;
	}
	
	/**
	 * Returns three sums for one EKO payer. [0] is the signed total of its WP_KOPE rows. [1] is
	 * what is still owed on WP_KPOS rows whose positive KWOTA is more than KWOTA_SPL. [2] is the
	 * net of rows with DATA_ZAL on or after dataWymagalnosci. An entry stays null when nothing is
	 * added to it, including when the account lookup finds nothing.
	 */
	public BigDecimal[] findEkoZaleglosci(String nrAktSnal, Date dataWymagalnosci) throws SQLException {
		log.debug("WIP+ niedopłata lub nadpłata (saldo), odsetki (przypis), należności niewymagalne - dla płatnika z systemu EKO+ (wo_doso.id=" + nrAktSnal + ")");
		BigDecimal[] wipSaldo = {null, null, null};
		if(nrAktSnal==null) {
			return wipSaldo;
		}
		Connection cnWIP = getConnectionNew();
		try {
			final String qSys = "select WARTOSC from WP_SYS where NAZWA like 'AUTO_WOD%' group by WARTOSC";
			log.debug("WIP+ wp_sys.WARTOSC = numery kont dla systemu EKO+ (wp_sys.NAZWA=AUTO_WOD%)\n\t" + qSys);
			StringBuilder konts = new StringBuilder();
			try (PreparedStatement pstSys = cnWIP.prepareStatement(qSys)) {
				try (ResultSet rsSys = pstSys.executeQuery()) {
					while(rsSys.next()) {
						String kont = rsSys.getString("WARTOSC");
						if(kont!=null && kont.trim().length()>2){
							if(konts.length()>0)
								konts.append(',');
							konts.append('\'').append(kont.substring(0, 2)).append('\'');
						}
					}
				}
			}

			final String qSoso = "select NR_AKTDOSO from WP_SOSO where SYSTEM='WZ' and NR_AKTSNAL=?";
			log.debug("WIP+ wp_soso.NR_AKTDOSO = osoba płatnika (wp_soso.NR_AKTSNAL=" + nrAktSnal + ") z systemu EKO+ (wp_soso.SYSTEM=WZ)\n\t" + qSoso);
			Long nr_aktdoso = null;
			try (PreparedStatement pstSoso = cnWIP.prepareStatement(qSoso)) {
				pstSoso.setString(1, nrAktSnal);
				try (ResultSet rsSoso = pstSoso.executeQuery()) {
					if(rsSoso.next()){
						nr_aktdoso = rsSoso.getLong("NR_AKTDOSO");
					}
				}
			}

			if (konts.length() > 0 && nr_aktdoso != null) {
				final String qDpla = "select NR_AKT from WP_DPLA where KON_PL in (" + konts.toString() + ") and NR_AKTDOSO=" + nr_aktdoso;
				log.debug("WIP+ wp_dpla.NR_AKT = lista kont płatnika z systemu EKO+ (wp_dpla.NR_AKTDOSO=" + nr_aktdoso + ")\n\t" + qDpla);
				StringBuilder nr_akt_list = new StringBuilder();
				try (PreparedStatement pstDpla = cnWIP.prepareStatement(qDpla)) {
					try (ResultSet rsDpla = pstDpla.executeQuery()) {
						while (rsDpla.next()) {
							if(nr_akt_list.length()>0) 
								nr_akt_list.append(',');
							nr_akt_list.append(rsDpla.getLong("NR_AKT"));
						}
					}
				}
				if (nr_akt_list.length() > 0) {
					String whereDpla = " where p.NR_AKTDPLA in (" + nr_akt_list.toString() + ")";
					final String qKope = "select p.KWOTA,p.ZNAK from WP_KOPE p" + whereDpla + " and (p.STATUS=' ' or p.STATUS='N' or STATUS='R') and p.ZNAK<>0 order by p.DATA_PL,p.OPIS,p.KON_OP,p.KWOTA DESC";
					log.debug("WIP+ wp_kope.KWOTA * wp_kope.ZNAK = należności i wpłaty płatnika z systemu EKO+\n\t" + qKope);
					try (PreparedStatement pstKope = cnWIP.prepareStatement(qKope)) {
						try (ResultSet rsKope = pstKope.executeQuery()) {
							while (rsKope.next()) {
								BigDecimal kwota = rsKope.getBigDecimal("KWOTA");
								int znak = rsKope.getInt("ZNAK");
								// ZNAK 1 adds and ZNAK -1 subtracts. The ORDER BY does not change
								// the sum.
								if (znak == 1) {
									wipSaldo[0] = MathUtil.add(wipSaldo[0], kwota);
								} else if (znak == -1) {
									wipSaldo[0] = MathUtil.subtract(wipSaldo[0], kwota);
								}
							}
						}
					}
					final String qKpos = "select p.KWOTA,p.KWOTA_SPL from WP_KPOS p" + whereDpla;
					log.debug("WIP+ wp_kpos.KWOTA - wp_kpos.KWOTA_SPL = niespłacone zaległe odsetki płatnika z systemu EKO+\n\t" + qKpos);
					try (PreparedStatement pstKpos = cnWIP.prepareStatement(qKpos)) {
						try (ResultSet rsKpos = pstKpos.executeQuery()) {
							while (rsKpos.next()) {
								BigDecimal kwota = rsKpos.getBigDecimal("KWOTA");
								BigDecimal kwota_spl = rsKpos.getBigDecimal("KWOTA_SPL");
								// Adds KWOTA minus KWOTA_SPL for rows with a positive KWOTA above
								// KWOTA_SPL. Rows already paid off or overpaid add nothing.
								if (MathUtil.isPositive(kwota) && MathUtil.compare(kwota, kwota_spl) > 0) {
									wipSaldo[1] = MathUtil.add(wipSaldo[1], kwota);
									wipSaldo[1] = MathUtil.subtract(wipSaldo[1], kwota_spl);
								}
							}
						}
					}
					// For each row dated on or after the given date, the query returns its signed
					// amount and the signed sum of the rows with STATUS ' ' that point at it. For
					// example, 100 due and one payment of 30 give 100 + (-30) = 70.
					final String qNiewymagalne = "select p.KWOTA*p.ZNAK PRZYPIS, sum(w.KWOTA*w.ZNAK) WPLATY from WP_KOPE p left join WP_KOPE w on w.NR_AKTPRZY=p.NR_AKT and w.STATUS=' '" + whereDpla
							+ " and (p.STATUS=' ' or p.STATUS='N' or p.STATUS='R') and p.ZNAK<>0 and (p.DATA_ZAL is not null and p.DATA_ZAL>=?) group by p.NR_AKT,p.KWOTA,p.ZNAK";
					log.debug("WIP+ wp_kope.KWOTA * wp_kope.ZNAK = należności niewymagalne i wpłaty płatnika z systemu EKO+\n\t" + qNiewymagalne);
					try (PreparedStatement pstNiewymagalne = cnWIP.prepareStatement(qNiewymagalne)) {
						// dataWymagalnosci is dereferenced here, so it must not be null once
						// accounts were found.
						pstNiewymagalne.setDate(1, new java.sql.Date(dataWymagalnosci.getTime()));
						try (ResultSet rsNiewymagalne = pstNiewymagalne.executeQuery()) {
							while (rsNiewymagalne.next()) {
								BigDecimal przypis = rsNiewymagalne.getBigDecimal("PRZYPIS");
								BigDecimal wplaty = rsNiewymagalne.getBigDecimal("WPLATY");
								BigDecimal saldo = MathUtil.add(przypis, wplaty);
								wipSaldo[2] = MathUtil.add(wipSaldo[2], saldo);
							}
						}
					}
				} else {
					log.warn("WIP+ brak danych [wp_dpla.NR_AKT = lista kont płatnika z systemu EKO+ (wp_dpla.NR_AKTDOSO=" + nr_aktdoso + ")]");
				}
			} else {
				log.warn("WIP+ brak danych [wp_sys.WARTOSC = numery kont dla systemu EKO+ (wp_sys.NAZWA=AUTO_WOD%)]");
			}
		} finally {
			DbDriverUtil.close(cnWIP);
		}
		// The trace log reports [0] minus [2] as the part already due.
		log.trace("WIP+ dane dla płatnika z systemu EKO+ (wo_doso.id=" + nrAktSnal + ")"
				+ "\n\tWIP+ saldo = " + MathUtil.formatKwota(MathUtil.toZeroIfNull(wipSaldo[0]))
				+ "\n\tWIP+ w tym wymagalne = " + MathUtil.formatKwota(MathUtil.toZeroIfNull(MathUtil.subtract(wipSaldo[0], wipSaldo[2])))
				+ "\n\tWIP+ odsetki (przypis ods.) = " + MathUtil.formatKwota(MathUtil.toZeroIfNull(wipSaldo[1])));
		return wipSaldo;
	}
	
	/**
	 * For example, id 9, rodzaj "N", zmiana and status "1" give "BNZ9S1", and with no change and
	 * no status the key is "BN9".
	 */
	public String createEbudSnal(Long naleznoscId, String rodzaj, boolean zmiana, String status) {
		return SNAL_EBUD + rodzaj + (zmiana ? "Z" : "") + naleznoscId.toString() + (status != null ? "S" + status : "");
	}
	
	/**
	 * For example, contract 4, calculation 8, rodzaj "V" and no status give "BV4#8".
	 */
	public String createEbudSnal(Long umowaId, Long naliczenieId, String rodzaj, String status) throws SQLException {
		return SNAL_EBUD + rodzaj + umowaId.toString() + "#" + naliczenieId.toString() + (status != null ? "S" + status : "");
	}
	
	/**
	 * For example, invoice 6, rodzaj "N", no change and fee number "12" give "BNF6$12".
	 */
	public String createEbudFakSnal(Long fakturaId, String rodzaj, boolean zmiana, String nrOplatyWip, String status) throws SQLException {
		return SNAL_EBUD + rodzaj + (zmiana ? "Z" : "") + "F" + fakturaId.toString() + "$" + nrOplatyWip + (status != null ? "S" + status : "");
	}
	
	public boolean isEbudFak(Long fakturaId, String rodzaj, boolean zmiana, String nrOplatyWip, String status) throws SQLException {
		return selectNR_AKT(createEbudFakSnal(fakturaId, rodzaj, zmiana, nrOplatyWip, status));
	}
	
	public boolean isEbud(Long naleznoscId, String rodzaj, boolean zmiana, String status) throws SQLException {
		return selectNR_AKT(createEbudSnal(naleznoscId, rodzaj, zmiana, status));
	}
	
	public boolean isEbud(Long umowaId, Long naliczenieId, String rodzaj, String status) throws SQLException {
		return selectNR_AKT(createEbudSnal(umowaId, naliczenieId, rodzaj, status));
	}
	
	/**
	 * Tries the three type codes on the receivable key and then on the contract#calculation key.
	 * That can take up to six queries.
	 */
	public boolean isEbud2(Long naleznoscId, Long umowaId, Long naliczenieId, Long fakturaId, boolean zmiana, String status) throws SQLException {
		if( isEbud(naleznoscId, SNAL_NETTO, zmiana, status) ) {
			return true;
		} else if( isEbud(naleznoscId, SNAL_VAT, zmiana, status) ) {
			return true;
		} else if( isEbud(naleznoscId, SNAL_BRUTTO, zmiana, status) ) {
			return true;
		} else if( isEbud(umowaId, naliczenieId, SNAL_NETTO, status) ) {
			return true;
		} else if( isEbud(umowaId, naliczenieId, SNAL_VAT, status) ) {
			return true;
		} else if( isEbud(umowaId, naliczenieId, SNAL_BRUTTO, status) ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Checks only the invoice keys, netto before VAT. A check is skipped when fakturaId is null or
	 * its fee number is empty.
	 */
	public boolean isEbud2(Long naleznoscId, Long umowaId, Long naliczenieId, Long fakturaId, boolean zmiana, String nrOplatyNettoWip, String nrOplatyVatWip, String status) throws SQLException {
		if( fakturaId != null && !StrUtil.isEmpty(nrOplatyNettoWip) && isEbudFak(fakturaId, SNAL_NETTO, zmiana, nrOplatyNettoWip, status) ) {
			return true;
		} else if( fakturaId != null && !StrUtil.isEmpty(nrOplatyVatWip) && isEbudFak(fakturaId, SNAL_VAT, zmiana, nrOplatyVatWip, status) ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Joins seven parts. With nowy the separator is "#"; otherwise the parts are simply run
	 * together. rodzajAlkoholu is joined to typ with the same separator, and only when it is not
	 * empty. For example, nowy with "AP", "X", 1, 2, 3 and rate 1 gives "AP#X#1#2#3#1#" followed
	 * by the formatted date, "#" and the amount in the CnvUtil.kwotaTysFormat format.
	 */
	public String createAlkSnal(boolean nowy, String typ, String rodzajAlkoholu, Long platnikId, Long oplataId, Long zezwolenieId, int rata, Date terminPlatnosci, BigDecimal kwota, SnalAlkDateFormat format) {
		String separator = nowy ? "#" : "";
		return StringUtils.join(new String[] {
				typ + (StrUtil.isEmpty(rodzajAlkoholu) ? "" : separator + rodzajAlkoholu),
				StrUtil.toString(platnikId),
				StrUtil.toString(oplataId),
				StrUtil.toString(zezwolenieId),
				"" + rata,
				format.format(terminPlatnosci),
				CnvUtil.kwotaTysFormat.format(kwota)}, separator);
	}
	
	public boolean isAlk(String snal) throws SQLException {
		return selectNR_AKT(snal);
	}
	
	/**
	 * Returns null for an empty name or a missing constant, and otherwise the first matching
	 * value.
	 */
	public String readStalaSystemowa(String nazwa) throws SQLException {

		String qWip = "SELECT WARTOSC FROM WP_SYS WHERE NAZWA = ?";
		
		String wartosc = null;

		if(StrUtil.isEmpty(nazwa)) {
			return wartosc;
		}
		
		try (Connection cnWip = this.getConnectionNew()) {
			try (PreparedStatement st = cnWip.prepareStatement(qWip)) {
				st.setString(1, nazwa);
				try (ResultSet rs = st.executeQuery()) {
					if(rs.next()) {
						wartosc = rs.getString("WARTOSC");
					}
				}
			}
		}

		return wartosc;
	} 
	
	
	/**
	 * Inserts one WP_KOPE row into the GOK account of the payer with key nrAktSnal. The account
	 * comes from the WP_SYS entries named like 'AUTO GOK %' and the WP_SOSO rows with SYSTEM 'GK'.
	 * It returns the insert count, or 0 after logging an error when no person or account is found.
	 */
	public int insertKopeGok(String nrAktSnal, String columns, String values) throws SQLException { 

		Connection cnWIP = this.getConnectionNew();
		try {
			StringBuilder konts = new StringBuilder();		
			final String qSys = "select WARTOSC from WP_SYS where NAZWA like 'AUTO GOK %' group by WARTOSC";
			try (PreparedStatement pstSys = cnWIP.prepareStatement(qSys)) {
				try (ResultSet rsSys = pstSys.executeQuery()) {
					while(rsSys.next()) {
						String kont = rsSys.getString("WARTOSC");
						if(kont!=null && kont.trim().length()>2){
							if(konts.length()>0)
								konts.append(',');
							konts.append('\'').append(kont.substring(0, 2)).append('\'');
						}
					}
				}
			}

			final String qSoso = "select NR_AKTDOSO from WP_SOSO where SYSTEM='GK' and NR_AKTSNAL=?";
			Long nr_aktdoso = null;
			try (PreparedStatement pstSoso = cnWIP.prepareStatement(qSoso)) {
				pstSoso.setString(1, nrAktSnal);
				try (ResultSet rsSoso = pstSoso.executeQuery()) {
					if(rsSoso.next()){
						nr_aktdoso = rsSoso.getLong("NR_AKTDOSO");
					}
				}
			}


			if (konts.length() > 0 && nr_aktdoso != null) {
				Long nr_aktdpla = null;
				StringBuilder nr_akt_list = new StringBuilder();
				final String qDpla = "select NR_AKT from WP_DPLA where KON_PL in (" + konts.toString() + ") and NR_AKTDOSO=" + nr_aktdoso;
				try (PreparedStatement pstDpla = cnWIP.prepareStatement(qDpla)) {
					try (ResultSet rsDpla = pstDpla.executeQuery()) {
						while (rsDpla.next()) {
							// Only the first account returned is used, since the else branch runs
							// only while the list is still empty. There is no ORDER BY, so which
							// row comes first depends on the database. Later ids are collected
							// only for the log.
							if(nr_akt_list.length()>0) 
								nr_akt_list.append(',');
							else 
								nr_aktdpla = rsDpla.getLong("NR_AKT");
							nr_akt_list.append(rsDpla.getLong("NR_AKT"));
						}
					}
				}
				if (nr_aktdpla != null) {
					// Connections may come back read-only, and the insert needs write access.
					if(cnWIP.isReadOnly()){
						cnWIP.setReadOnly(false);
					}
					// columns and values are put into the SQL as written, so values must already
					// be valid SQL literals in the same order as columns, after the leading
					// NR_AKTDPLA.
					final String qIns = "insert into WP_KOPE(NR_AKTDPLA," + columns + ") values(" + nr_aktdpla + "," + values + ")";
					try (PreparedStatement pstIns = cnWIP.prepareStatement(qIns)) {
						return pstIns.executeUpdate();
					}
				} else {
					log.error("Nie znaleziono WP_DPLA.NR_AKT w bazie WIP+ \n" + konts + " | " + qSys + "\n" + nr_aktdoso + " | " + qSoso + "\n" + nr_akt_list + " | " + qDpla);
				}
			} else {
				log.error("Nie znaleziono WP_SOSO.NR_AKTDOSO w bazie WIP+ \n" + konts + " | " + qSys + "\n" + nr_aktdoso + " | " + qSoso);
			}
			return 0;
		} finally {
			DbDriverUtil.close(cnWIP);
		}
	}	
	
	
	/**
	 * Same steps as insertKopeGok, but it uses the AUTO_WOD% codes and SYSTEM 'WZ', and it logs
	 * every step at debug level after a successful insert.
	 */
	public int insertKopeEko(String nrAktSnal, String columns, String values) throws SQLException {

		Connection cnWIP = this.getConnectionNew();
		try {
			StringBuilder konts = new StringBuilder();		
			final String qSys = "select WARTOSC from WP_SYS where NAZWA like 'AUTO_WOD%' group by WARTOSC";
			try (PreparedStatement pstSys = cnWIP.prepareStatement(qSys)) {
				try (ResultSet rsSys = pstSys.executeQuery()) {
					while(rsSys.next()) {
						String kont = rsSys.getString("WARTOSC");
						if(kont!=null && kont.trim().length()>2){
							if(konts.length()>0)
								konts.append(",");
							konts.append("'").append(kont.substring(0, 2)).append("'");
						}
					}
				}
			}

			final String qSoso = "select NR_AKTDOSO from WP_SOSO where SYSTEM='WZ' and NR_AKTSNAL=?";
			Long nr_aktdoso = null;
			try (PreparedStatement pstSoso = cnWIP.prepareStatement(qSoso)) {
				pstSoso.setString(1, nrAktSnal);
				try (ResultSet rsSoso = pstSoso.executeQuery()) {
					if(rsSoso.next()){
						nr_aktdoso = rsSoso.getLong("NR_AKTDOSO");
					}
				}
			}

			if (konts.length() > 0 && nr_aktdoso != null) {
				StringBuilder nr_akt_list = new StringBuilder();
				Long nr_aktdpla = null;
				final String qDpla = "select NR_AKT from WP_DPLA where KON_PL in (" + konts.toString() + ") and NR_AKTDOSO=" + nr_aktdoso;
				try (PreparedStatement pstDpla = cnWIP.prepareStatement(qDpla)) {
					try (ResultSet rsDpla = pstDpla.executeQuery()) {
						while (rsDpla.next()) {
							if(nr_akt_list.length()>0) 
								nr_akt_list.append(',');
							else 
								nr_aktdpla = rsDpla.getLong("NR_AKT");
							nr_akt_list.append(rsDpla.getLong("NR_AKT"));
						}
					}
				}
				if (nr_aktdpla != null) {
					if(cnWIP.isReadOnly()){
						cnWIP.setReadOnly(false);
					}
					final String qIns = "insert into WP_KOPE(NR_AKTDPLA," + columns + ") values(" + nr_aktdpla + "," + values + ")";
					try (PreparedStatement pstIns = cnWIP.prepareStatement(qIns)) {
						int p = pstIns.executeUpdate();
						log.debug("Rejestracja WIP+ ("+p+") \n" + konts + " | " + qSys + "\n" + nr_aktdoso + " | " + qSoso + "\n" + nr_akt_list + " | " + qDpla + "\n" + nr_aktdpla + " | " + qIns);
						return p;
					}
				} else {
					log.error("Nie znaleziono WP_DPLA.NR_AKT w bazie WIP+ \n" + konts + " | " + qSys + "\n" + nr_aktdoso + " | " + qSoso + "\n" + nr_akt_list + " | " + qDpla);
				}
			} else {
				log.error("Nie znaleziono WP_SOSO.NR_AKTDOSO w bazie WIP+ \n" + konts + " | " + qSys + "\n" + nr_aktdoso + " | " + qSoso);
			}
			return 0;
		} finally {
			DbDriverUtil.close(cnWIP);
		}
	}
	
	/**
	 * Finishes WP_KOPE rows in two updates, in this order. First each SOPE_BO_MA row is pointed at
	 * the SOPE_BO_WN row with the same NR_AKTDPLA and OPIS_ODS. Then every row whose NR_AKTKOPE is
	 * still null gets its own NR_AKT, DATA_ZAL from DATA_PL, booked state, timestamps and stamp.
	 * Only the second update's count is returned.
	 */
	public int updateKope() throws SQLException {

		Connection cnWIP = this.getConnectionNew();
		try {
			if(cnWIP.isReadOnly()){
				cnWIP.setReadOnly(false);
			}

			final String qu0 = "update WP_KOPE set NR_AKTPRZY=prz.NR_AKT from (select NR_AKTDPLA,OPIS_ODS,KON_OP,NR_AKT from WP_KOPE where KON_OP='"+SOPE_BO_WN+"' group by NR_AKTDPLA,OPIS_ODS,KON_OP,NR_AKT) prz where WP_KOPE.NR_AKTDPLA=prz.NR_AKTDPLA and WP_KOPE.OPIS_ODS=prz.OPIS_ODS and WP_KOPE.KON_OP='"+SOPE_BO_MA+"'";
			try (PreparedStatement pst = cnWIP.prepareStatement(qu0)) {
				int p0 = pst.executeUpdate();
				log.debug("Aktualizacja danych zarejestrowanych w bazie WIP+ w tabeli WP_KOPE (" + p0 + ") \n"	+ qu0);
			}
			
			final String qu1 = "update WP_KOPE set NR_AKTKOPE=NR_AKT, DATA_ZAL=DATA_PL, KSIEGOW=1, ST_RACH=0, DATA_REJ=CURRENT_TIMESTAMP, DATA_WPR=CURRENT_TIMESTAMP, STEMPEL='RADIX' where NR_AKTKOPE is null";
			try (PreparedStatement pst = cnWIP.prepareStatement(qu1)) {
				int p1 = pst.executeUpdate();
				log.debug("Aktualizacja danych zarejestrowanych w bazie WIP+ w tabeli WP_KOPE (" + p1 + ") \n"	+ qu1);
				return p1; 
			}
		} finally {
			DbDriverUtil.close(cnWIP);
		}
	}	
	
	/**
	 * Reads the WP_SLIS categories of type 'J' with the given person's WP_DPLA accounts that fall
	 * under each category. Rows are sorted by SYMBOL, so each category's rows come together, and a
	 * new object starts whenever SYMBOL changes. The flags come from the first row of each
	 * category. For example, NUM_1 = 5 sets grupowanie, clears wydzielicLZP, makes
	 * usuwacSkompensowane false and clears wykazywacWspolodpowiedzialnych.
	 */
	public static Set<KategoriaOplatInfo> pobierzDaneKategoriiOplat(Connection conn, Long id_w_systemie_naliczajacym) throws SQLException {
		Set<KategoriaOplatInfo> ret = new HashSet<KategoriaOplatInfo>();
		String slisSql = "select slis.SYMBOL,slis.NAZWA,slis.NUM_1,dpla.NR_AKT AS NR_AKTDPLA " +
					" from WP_SLIS slis " +
				    " LEFT JOIN WP_SOPL sopl ON sopl.IN_KAT=slis.NR_AKT " +
				    " LEFT JOIN WP_DPLA dpla ON dpla.KON_PL=sopl.SYMBOL AND dpla.NR_AKTDOSO=? " +
				    " where slis.TYP='J' " +
				    " ORDER BY slis.SYMBOL";
		try (PreparedStatement slisStatement = conn.prepareStatement(slisSql)) {
			slisStatement.setLong(1, id_w_systemie_naliczajacym);
			try (ResultSet slisResultSet = slisStatement.executeQuery()) {
				String slis_symbol = null;
				KategoriaOplatInfo biezaca_kategoria = null;
				while(slisResultSet.next()) {
					if (biezaca_kategoria == null || !CmpUtil.equals(slis_symbol, slisResultSet.getString("SYMBOL"))) {
						slis_symbol = slisResultSet.getString("SYMBOL");						
						biezaca_kategoria = new KategoriaOplatInfo();
						biezaca_kategoria.symbol = slis_symbol;
						biezaca_kategoria.nazwa = slisResultSet.getString("NAZWA");
						int flagi = slisResultSet.getInt("NUM_1");
						biezaca_kategoria.grupowanie = (flagi & 0x01) != 0;
						biezaca_kategoria.wydzielicLZP = (flagi & 0x02) != 0;
						biezaca_kategoria.usuwacSkompensowane = (flagi & 0x04) == 0;
						biezaca_kategoria.wykazywacWspolodpowiedzialnych = (flagi & 0x08) != 0;
						ret.add(biezaca_kategoria);
					}
					// With no joined account, getLong returns 0 for SQL NULL, so the category is
					// kept with an empty id set.
					long nr_aktdpla = slisResultSet.getLong("NR_AKTDPLA");
					if (nr_aktdpla > 0)
						biezaca_kategoria.nr_aktdpla.add(nr_aktdpla);
				}
			} 
		} 
		return ret;
	}
	
	/**
	 * An aggregate with no GROUP BY returns one row, so the fields just stay null when the account
	 * has no operations. DATA_KSIE is also null for operations without a linked WP_DDOW row.
	 */
	public static DatyOperacji ustalDatyKsiegowania(Connection conn, long nr_aktdpla) throws SQLException {
		DatyOperacji ret = null;
		String kopeSql = 
				"select MIN(dow.DATA_KSIE),MAX(dow.DATA_KSIE), " + "\n" +
				"       MIN(ope.DATA_REJ),MAX(ope.DATA_REJ), " + "\n" +
				"       MIN(ope.DATA_WPR),MAX(ope.DATA_WPR), " + "\n" +
				"       MIN(ope.DATA_MOD),MAX(ope.DATA_MOD) " + "\n" +
				" from WP_KOPE ope " + "\n" +
				" left join WP_DDOW dow on ope.nr_aktddow=dow.nr_akt " + "\n" +
				" where ope.NR_AKTDPLA=?";
		try (PreparedStatement kopeStatement = conn.prepareStatement(kopeSql)) {
			kopeStatement.setLong(1, nr_aktdpla);
			try (ResultSet kopeResultSet = kopeStatement.executeQuery()) {
				if (kopeResultSet.next()) {
					ret = new DatyOperacji();
					ret.dataKsie_min = kopeResultSet.getDate(1); ret.dataKsie_max = kopeResultSet.getDate(2);
					ret.dataRej_min =  kopeResultSet.getDate(3); ret.dataRej_max =  kopeResultSet.getDate(4);
					ret.dataWpr_min =  kopeResultSet.getDate(5); ret.dataWpr_max =  kopeResultSet.getDate(6);
					ret.dataMod_min =  kopeResultSet.getDate(7); ret.dataMod_max =  kopeResultSet.getDate(8);
					log.debug("DatyOperacji: "+ret);
				}
			}
		}
		return ret;
	}

	/**
	 * Checks WP_KOPE for the key "PO"+umowaId, for example "PO15". SQL errors are rethrown as
	 * ServiceException.
	 */
	public boolean isPogrun(Long umowaId) throws ServiceException {
		try {
			return selectNR_AKT(createPogrunSnal(umowaId));
		} catch (SQLException e) {
			throw new ServiceException("Błąd SQL", e);
		}
	}
	
	private String createPogrunSnal(Long umowaId) {
		return "PO" + umowaId;
	}
	
	/**
	 * Looks up the same "PO" key in WP_DPLA and returns its NR_AKT, or 0 when there is none. This
	 * takes two queries.
	 */
	public Long getNrAktPlanuKontWip(Long umowaId) throws ServiceException {
		try {
			return isNrAkt("WP_DPLA", createPogrunSnal(umowaId)) ? selectNrAkt("WP_DPLA", createPogrunSnal(umowaId)) : 0L;
		} catch (SQLException e) {
			throw new ServiceException("Błąd SQL", e);
		}
	}
	
	/**
	 * Returns every WP_DPLA id in the same NR_AKTGRUP as the given account, including the account
	 * itself. A null group matches nothing in SQL, so the list is then empty.
	 */
	public List<Long> listaNrAktGrupy(Long nrAktDpla) throws ServiceException {
		String sql = "SELECT D2.NR_AKT FROM WP_DPLA D1 JOIN WP_DPLA D2 ON D1.NR_AKTGRUP=D2.NR_AKTGRUP WHERE D1.NR_AKT=?";
		try {
			List<Long> retList = new ArrayList<>();
			try (Connection connection = getConnectionNew()) {
				try (PreparedStatement ps = connection.prepareStatement(sql)) {
					ps.setLong(1, nrAktDpla);
					try (ResultSet rs = ps.executeQuery()) {
						while (rs.next()) {
							retList.add(rs.getLong(1));
						}
					}
				}
			}
			return retList;
		} catch (SQLException e) {
			throw new ServiceException("Błąd SQL", e);
		}
	}
	
	/**
	 * One-entry cache for getDataUpadlosci: the id of the last person looked up and the date found
	 * for that person.
	 */
	private Long dataUpadlosciNrAkt = 0l;
	private Date dataUpadlosciOsoby;
	
	/**
	 * For an id above zero, a repeat of the last id returns the cached date without a query.
	 * Otherwise the last DATA_UPAD row is read, and a value that DTUtil.isData rejects becomes
	 * WIP_MAX_DATA_UPADLOSCI. Other ids reset the cached id and get WIP_MAX_DATA_UPADLOSCI
	 * directly.
	 */
	public Date getDataUpadlosci(Long nrAktOsoba) throws ServiceException {
		if (CmpUtil.compare(nrAktOsoba, 0l)>0) {
			if (Objects.equals(dataUpadlosciNrAkt, nrAktOsoba)) {
				return dataUpadlosciOsoby;
			} else {
				try {
					dataUpadlosciNrAkt = nrAktOsoba;
					dataUpadlosciOsoby = DTUtil.DATE_ZERO;				
					String sql = "SELECT DATA_UPAD FROM WP_DOSO WHERE NR_AKT=?";
					try (Connection connection = getConnectionNew()) {
						try (PreparedStatement ps = connection.prepareStatement(sql)) {
							ps.setLong(1, nrAktOsoba);
							try (ResultSet rs = ps.executeQuery()) {
								while (rs.next()) {
									dataUpadlosciOsoby = rs.getDate(1);
								}
							}
						}
					}
					if (!DTUtil.isData(dataUpadlosciOsoby)) {
						dataUpadlosciOsoby = WipDefine.WIP_MAX_DATA_UPADLOSCI;
					}
					return dataUpadlosciOsoby;

				} catch (SQLException e) {
					throw new ServiceException("Błąd SQL", e);
				}
			}
		} else {
			dataUpadlosciNrAkt = 0l;
			return WipDefine.WIP_MAX_DATA_UPADLOSCI;
		}
		
	}

	/**
	 * Lists the unsettled positive rows with the sum of their linked payments. It selects status '
	 * ' or 'R', no NR_AKTPRZY, a nonzero ZNAK, and a DATA_PL unless ZNAK is -1, optionally only
	 * booked rows, and only the given accounts when the list is not empty. HAVING keeps rows whose
	 * KWOTA is more than their payments, and the result is sorted by account, due date and id.
	 * naDzien must not be null.
	 */
	public List<NieskompensowaneInfo> kompensujKonta(List<Long> nrAktGrup, boolean zaksiegowane, Date naDzien) throws ServiceException {
		
		String sql2 = "";
		if(zaksiegowane){ 
			// Adds the booked filter on the charges themselves. joinWplata applies it separately
			// to the payments.
			sql2 = " AND " + operacjeZaksiegowaneWIP("K1");
		}

		String andGrup = nrAktGrup.isEmpty()?"":(" AND K1.NR_AKTDPLA IN ("+nrAktGrup.stream().map(el->el.toString()).collect(Collectors.joining(","))+")");
		
		String sql="SELECT K1.NR_AKT,K1.NR_AKTDPLA,D1.KON_PL,D1.KON_NR,K1.DATA_PL,K1.KON_OP,K1.ZNAK,K1.KWOTA,"+
				"K1.NR_AKTKTYT,K1.NR_AKTKDEC,K1.DATA_ODR,K1.DATA_ZAL,K1.DATA_ODS,K1.KWOTA_DEC,"+
				"SUM(K2.KWOTA) AS WPLATA,K1.OPIS,"+
				"RT.NR_AKT AS RT_NRAKT,RT.DATA_PL AS RT_DATA,RT.KWOTA AS RT_KWOTA,RT.ODSETKI AS RT_ODSETKI,RT.PROLONG AS RT_PROLONG,"+
				"DC.RODZAJ AS RODZAJ_DEC "+
				" FROM WP_KOPE K1 JOIN WP_DPLA D1 ON D1.NR_AKT=K1.NR_AKTDPLA"+
				joinWplata("K1","K2",zaksiegowane, naDzien, false)+
				" LEFT JOIN WP_KRAT RT ON RT.NR_AKT=K1.NR_AKTKRAT "+
				"LEFT JOIN WP_KDEC DC ON DC.NR_AKT=K1.NR_AKTKDEC "+
				"WHERE K1.STATUS IN("+SqlUtil.qStr(' ')+","+SqlUtil.qStr('R')+")"+ sql2 + " AND K1.NR_AKTPRZY IS NULL AND K1.ZNAK<>0"+andGrup+
				" AND (K1.DATA_PL IS NOT NULL OR K1.ZNAK="+(-1)+")"+
				" GROUP BY K1.NR_AKT,K1.NR_AKTDPLA,D1.KON_PL,D1.KON_NR,K1.DATA_PL,K1.KON_OP,K1.ZNAK,K1.KWOTA,"+
				"K1.NR_AKTKTYT,K1.NR_AKTKDEC,K1.DATA_ODR,K1.DATA_ZAL,K1.DATA_ODS,K1.KWOTA_DEC,"+
				"K1.OPIS,RT.NR_AKT,RT.DATA_PL,RT.KWOTA,RT.ODSETKI,RT.PROLONG,DC.RODZAJ "+
				" HAVING K1.KWOTA>"+SqlUtil.RXISNULL(getDataSource(), "SUM(K2.KWOTA)", 0)+
				" ORDER BY K1.NR_AKTDPLA,K1.DATA_PL,K1.NR_AKT";

		try (Connection connection = getConnectionNew()) {
			try (PreparedStatement statement = connection.prepareStatement(sql)) {
				try (ResultSet resultSet = statement.executeQuery()) {
					return kompensuj(resultSet);
				}
			}
		} catch (SQLException e) {
			throw new ServiceException("Błąd SQL", e);
		}
	}

	/**
	 * Turns each row with ZNAK above zero and a KWOTA different from WPLATA into a
	 * NieskompensowaneInfo. getLong gives 0 for null ids. The row is added to the list before its
	 * rate fields are set, and since it is the same object the list sees those fields.
	 */
	private List<NieskompensowaneInfo> kompensuj(ResultSet resultSet) throws SQLException {
		List<NieskompensowaneInfo> przyp = new ArrayList<NieskompensowaneInfo>();
		while (resultSet.next()) {
			if (CmpUtil.compare(resultSet.getBigDecimal("KWOTA"), resultSet.getBigDecimal("WPLATA"))!=0 && resultSet.getInt("ZNAK")>0) {
				NieskompensowaneInfo info = new NieskompensowaneInfo(resultSet.getString("KON_PL"), resultSet.getString("KON_OP"));
				info.setNrAkt(resultSet.getLong("NR_AKT"));
				info.setNrAktDpla(resultSet.getLong("NR_AKTDPLA"));
				info.setNrAktKtyt(resultSet.getLong("NR_AKTKTYT"));
				info.setNrAktKdec(resultSet.getLong("NR_AKTKDEC"));
				String fRodzajDec = resultSet.getString("RODZAJ_DEC");
				info.setRodzajDec(StrUtil.toChar(fRodzajDec));
				info.setNrAktPrzy(0L); 
				info.setDataPl(resultSet.getDate("DATA_PL"));
				info.setDataZal(resultSet.getDate("DATA_ZAL"));
				info.setDataOdr(resultSet.getDate("DATA_ODR"));
				info.setDataOds(resultSet.getDate("DATA_ODS"));
				info.setKwota(resultSet.getBigDecimal("KWOTA"));
				info.setKwotaDec(resultSet.getBigDecimal("KWOTA_DEC"));
				info.setNiesplacone(MathUtil.subtractToZero(resultSet.getBigDecimal("KWOTA"), resultSet.getBigDecimal("WPLATA")));
				info.setOpis(resultSet.getString("OPIS"));
				info.setRodzajDaty(' ');
				if ( resultSet.getInt("ZNAK")>0)
					przyp.add(info);
				// Without a linked WP_KRAT row, the rate fields get zero defaults instead of
				// nulls.
				if (CmpUtil.compare(resultSet.getLong("RT_NRAKT"), 0L)>0){
					info.setRtNrAkt(resultSet.getLong("RT_NRAKT"));
					info.setRtData(resultSet.getDate("RT_DATA"));
					info.setRtKwota(resultSet.getBigDecimal("RT_KWOTA"));
					info.setRtOdsetki(resultSet.getBigDecimal("RT_ODSETKI"));
					info.setRtProlong(resultSet.getBigDecimal("RT_PROLONG"));
				} else {
					info.setRtNrAkt(0L);
					info.setRtData(DTUtil.DATE_ZERO);
					info.setRtKwota(BigDecimal.ZERO);
					info.setRtOdsetki(BigDecimal.ZERO);
					info.setRtProlong(BigDecimal.ZERO);
				}
			}
		}
		return przyp;
	}	
	
	
	/**
	 * Builds a LEFT JOIN of the payment rows (ZNAK -1, STATUS ' ', same account) onto their
	 * charge. Because the naDzien test on the charge's DATA_REJ, or DATA_WPR when that is null,
	 * sits in the ON clause, a charge registered after naDzien still appears but with no payments
	 * joined. The payment-date test is added only when naDzien is set and
	 * wplataZaksiegowanaNaDzien is true.
	 */
	private String joinWplata(String przypisy, String wplaty, boolean zaksiegowane, Date naDzien, boolean wplataZaksiegowanaNaDzien){
		return " LEFT JOIN WP_KOPE " + wplaty + " ON " + wplaty +
				".NR_AKTPRZY=" + przypisy + ".NR_AKT AND " + wplaty +
				".NR_AKTDPLA=" + przypisy + ".NR_AKTDPLA AND " + wplaty +
				".STATUS=" + SqlUtil.qStr(' ') + " AND " + wplaty + ".ZNAK=" + (-1) +
				(zaksiegowane? " AND " + operacjeZaksiegowane(wplaty) : "") +
				(naDzien.equals(DTUtil.DATE_ZERO) ? "" : " AND " + SqlUtil.RXISNULL(getDataSource(), przypisy+".DATA_REJ", przypisy+".DATA_WPR") + "<=" + SqlUtil.qStr(naDzien) ) +
				(naDzien.equals(DTUtil.DATE_ZERO) || !wplataZaksiegowanaNaDzien ? "" : " AND " + SqlUtil.RXISNULL(getDataSource(), wplaty+".DATA_REJ", wplaty+".DATA_WPR") + "<=" + SqlUtil.qStr(naDzien) );		
	}
	
	/**
	 * "K1" and "K1." both give "K1.KSIEGOW=1", and an empty qualifier gives "KSIEGOW=1".
	 */
	public static String operacjeZaksiegowane(String qualifier){
		if(StrUtil.isNotEmpty(qualifier) && !StringUtils.endsWith(qualifier, "."))
			qualifier = qualifier + ".";
		return qualifier + "KSIEGOW=" + 1;
	}

	
	public static String operacjeZaksiegowaneWIP(String qualifier){
		return operacjeZaksiegowane(qualifier);
	}

	/**
	 * Uses the caller's connection and does not close it. The last matching row wins, and a SQL
	 * error is only logged, returning the object as filled so far.
	 */
	public WpSGRP getSGRP(String sGRP, Connection conn) {
		WpSGRP ret = new WpSGRP();
		try {
			String sql = "SELECT NR_AKT, SYMBOL, KON_PL from WP_SGRP where SYMBOL = " + SqlUtil.qStr(sGRP);
			try (PreparedStatement statement = conn.prepareStatement(sql)) {
				try (ResultSet rs = statement.executeQuery()) {
					while (rs.next()) {
						ret.setNrAkt(rs.getLong("NR_AKT"));
						ret.setSymbol(rs.getString("SYMBOL"));
						ret.setKonPl(rs.getString("KON_PL"));
					}
				}
			}
		} catch (SQLException e) {
			log.error("Błąd SQL", e);
		}
		return ret;
	}
	
	/**
	 * Returns an empty WpSOPL when the symbol is missing or a query fails. The same connection is
	 * passed on so the group lookup runs on it.
	 */
	public WpSOPL getSOPL(String konPl) {
		WpSOPL ret = new WpSOPL();
		try {
			String sql = "SELECT SYMBOL, ODSDATA_ZAL, ODSWSP_TP, ODSMINWPLC, RODZ_ODS, ODSKPC, ODSUDW, ODSETKI, MIN_ODS, ZAOKRAG, GRUPA, RODZ_RAT3, RODZ_RAT2, RODZ_RAT from WP_SOPL where SYMBOL = " + SqlUtil.qStr(konPl);
			try (Connection connection = getConnectionNew()) {
				try (PreparedStatement statement = connection.prepareStatement(sql)) {
					try (ResultSet rs = statement.executeQuery()) {
						while (rs.next()) {
							setSOPL(ret, rs, connection);
						}
					}
				}
			}
		} catch (SQLException e) {
			log.error("Błąd SQL", e);
		}
		return ret;
	}
	/**
	 * Copies one WP_SOPL row. GRUPA is resolved to its WpSGRP through the same connection.
	 */
	private void setSOPL(WpSOPL ret, final ResultSet rs, Connection connection) throws SQLException {
		ret.setSymbol(rs.getString("SYMBOL"));
		ret.setOdsDataZal(rs.getBoolean("ODSDATA_ZAL"));
		ret.setOdsWspTp(rs.getBoolean("ODSWSP_TP"));
		ret.setOdsMinWplc(rs.getBoolean("ODSMINWPLC"));
		ret.setRodzOds(StrUtil.toChar(rs.getString("RODZ_ODS")));
		ret.setOdsKpc(rs.getBoolean("ODSKPC"));
		ret.setOdsUdw(rs.getBoolean("ODSUDW"));
		ret.setOdsetki(rs.getBoolean("ODSETKI"));
		ret.setMinOds(rs.getBigDecimal("MIN_ODS"));
		ret.setZaokrag(rs.getInt("ZAOKRAG"));
		ret.setGrupa(getSGRP(rs.getString("GRUPA"), connection));
		ret.setRodzRat3(rs.getBoolean("RODZ_RAT3"));
		ret.setRodzRat2(rs.getBoolean("RODZ_RAT2"));
		ret.setRodzRat(StrUtil.toChar(rs.getString("RODZ_RAT")));
	}

	/**
	 * Last matching row wins. Errors are logged, and an empty WpSOPE is returned.
	 */
	public WpSOPE getSOPE(String konOp) {
		WpSOPE ret = new WpSOPE();
		try {
			Connection connection = getConnectionNew();
			try {
				String sql = "SELECT ALGODS, RODZAJ, SYMBOL, ZNAK, OBROTY, ZNAK2, STRONA, WINDYK from WP_SOPE where SYMBOL = " + SqlUtil.qStr(konOp);
				try (PreparedStatement statement = connection.prepareStatement(sql)) {
					try (ResultSet rs = statement.executeQuery()) {
						while (rs.next()) {
							ret.setAlgOds(rs.getBoolean("ALGODS"));
							ret.setRodzaj(rs.getString("RODZAJ"));
							ret.setSymbol(rs.getString("SYMBOL"));
							ret.setZnak(rs.getInt("ZNAK"));
							ret.setObroty(rs.getInt("OBROTY"));
							ret.setZnak2(rs.getInt("ZNAK2"));
							ret.setStrona(StrUtil.toChar(rs.getString("STRONA")));
							ret.setWindyk(rs.getBoolean("WINDYK"));
						}
					}
				}
			} finally {
				DbDriverUtil.close(connection);
			}
		} catch (SQLException e) {
			log.error("Błąd SQL", e);
		}
		return ret;
	}	

	/**
	 * Adds up the SOPE_KOSZTY amounts for the given accounts, or for all accounts when the list is
	 * empty. The second argument is SQL condition text added as written, for example
	 * operacjeZaksiegowaneWIP("") gives "KSIEGOW=1". SUM over no rows returns NULL, so the result
	 * can be null.
	 */
	public BigDecimal getSplaconeKosztyWip(List<Long> nrAktPlanuKont, String operacjeZaksiegowaneWIP) throws ServiceException {
		try (Connection connection = getConnectionNew()) {
			BigDecimal ret = BigDecimal.ZERO;
			String grup = nrAktPlanuKont.isEmpty()?"":"NR_AKTDPLA in ("+nrAktPlanuKont.stream().map(el->Long.toString(el)).collect(Collectors.joining(","))+") and ";
			String sql = "SELECT SUM(KWOTA) FROM WP_KOPE WHERE "+grup+" KON_OP="+SqlUtil.qStr(SOPE_KOSZTY)+" AND "+operacjeZaksiegowaneWIP;
			try (PreparedStatement statement = connection.prepareStatement(sql)) {
				try (ResultSet rs = statement.executeQuery()) {
					while (rs.next()) {
						ret = rs.getBigDecimal(1);
					}
				}
			}
			return ret;

		} catch (SQLException e) {
			throw new ServiceException("Błąd SQL", e);
		}
	}
	
	/**
	 * The connection is closed as soon as the helper returns, so the helper must finish all its
	 * work with it inside the call.
	 */
	public List<WipBaseZaleglosciHelper.WipZaleglosc> wyznaczKoszty(List<Long> nrAktGrup, boolean czyWykazywacWplaty, boolean czyWykazywacSplacone, Date wplatyNaDzien ) throws ServiceException {
		try (Connection connection = getConnectionNew()) {
			return WipBaseZaleglosciHelper.wyznaczKoszty(nrAktGrup, czyWykazywacWplaty, czyWykazywacSplacone, wplatyNaDzien, connection, this);
		} catch (SQLException e) {
			throw new ServiceException("Błąd SQL", e);
		}
	}

	/**
	 * defaultValue is used only when there is no row. When rows exist, the last WARTOSC is
	 * returned even if it is null.
	 */
	public String getSystemConst(String systemConstName, String defaultValue) throws SQLException {
		String ret = "";
		String sql = "SELECT WARTOSC FROM WP_SYS WHERE NAZWA=?";
		try (Connection connection = getConnectionNew()) {
			try (PreparedStatement statement = connection.prepareStatement(sql)) {
				statement.setString(1, systemConstName);
				try (ResultSet rs = statement.executeQuery()) {
					if (rs.isBeforeFirst()) {
						while (rs.next()) {
							ret = rs.getString("WARTOSC");
						}
					} else {
						ret = defaultValue;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * A missing constant becomes "", and that text and any value MathUtil.toIntDef cannot read
	 * fall back to 0, which BooleanUtils turns into FALSE. Any other integer is TRUE, and a SQL
	 * error gives FALSE.
	 */
	public Boolean getSystemConstBoolean(String systemConstName) {
		try {
			return BooleanUtils.toBooleanObject(MathUtil.toIntDef(getSystemConst(systemConstName, ""), 0));
		} catch (SQLException e) {
			return Boolean.FALSE;
		}
	}
	
	/**
	 * Same lookup as getSystemConstBoolean. A missing constant or a SQL error gives 0.
	 */
	public int getSystemConstInt(String systemConstName) {
		try {
			return MathUtil.toIntDef(getSystemConst(systemConstName, ""), 0);
		} catch (SQLException e) {
			return 0;
		}
	}
	
	/**
	 * Each of these flag methods reads its WP_SYS constant again on every call, with no caching.
	 */
	public boolean isWipUwzgledniacKosztyUpomnienBezOperacji() {
		return getSystemConstBoolean("KOSZTY_BEZ_ROPEDEC");
	}


	/**
	 * Runs the given query and returns one LinkedMap per row, keyed by column label in column
	 * order. The Long, Integer and Boolean getters turn SQL NULL into 0 or false, while the
	 * default getObject path keeps null. Two columns with the same label leave only the later
	 * value.
	 */
	public List<LinkedMap<String, Object>> executeSql(String query) throws SQLException {
		List<LinkedMap<String, Object>> retList = new ArrayList<LinkedMap<String, Object>>();
		try (Connection connection = getConnectionNew()) {
			try (PreparedStatement ps = connection.prepareStatement(query)) {
				try (ResultSet ret = ps.executeQuery()) {
					ResultSetMetaData rsmd = ret.getMetaData();
					while (ret.next()) {
						LinkedMap<String, Object> elem = new LinkedMap<String, Object>();
						for (int i = 1; i <= rsmd.getColumnCount(); i++) {
							Object colValue = null;
							switch (rsmd.getColumnClassName(i)) { 
								case "java.math.BigDecimal": colValue = ret.getBigDecimal(i); break; 
								case "java.lang.String": colValue = ret.getString(i); break; 
								case "java.lang.Long": colValue = ret.getLong(i); break; 
								case "java.lang.Integer": colValue = ret.getInt(i); break; 
								case "java.lang.Boolean": colValue = ret.getBoolean(i); break; 
								case "java.util.Date": colValue = ret.getDate(i); break;
								default: colValue = ret.getObject(i); break;
							}
							elem.put(rsmd.getColumnLabel(i), colValue);
						}
						retList.add(elem);
					}
				}
			}
		}
		return retList;
	}
		
	public boolean isWipZmodyfikowanyAlgorytmPodzialuOdsetek() {
		return getSystemConstBoolean("PODZIAL ODSETEK ZMODYF");
	}
	
	public int getWipPodzialOdsetekGrupaOplat() {
		return getSystemConstInt("PODZIAL ODSETEK GRUPA OPLAT");
	}
	public boolean isWipMinKwotyOdsetekOddzielnie() {
		return getSystemConstBoolean("MIN KWOTY ODSETEK");
	}
	
	/**
	 * Returns an empty WpDOSO when the id is not found.
	 */
	public WpDOSO getWpDosoById(Long nrAkt) throws SQLException {
		WpDOSO ret = new WpDOSO();
		try (Connection connection = getConnectionNew()) {
			try (PreparedStatement ps = connection.prepareStatement("SELECT NR_AKT, DATA_UPAD FROM WP_DOSO WHERE NR_AKT = "+nrAkt)) {
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						ret.setNrAkt(rs.getLong("NR_AKT"));
						ret.setDataUpad(rs.getDate("DATA_UPAD"));
					}
				}
			}
		}
		return ret;
	}

	
	public boolean isWipUwzgledniacPodzialOdsetekNaBudzetoweUstawowe() {
		return getSystemConstBoolean("PODZIAL ODS BUDZET USTAW");
	}

	/**
	 * Cache for loadAllSODS. It is filled on the first call and kept until clearSodsList.
	 */
	private List<WpSODS> sodsList = new ArrayList<WpSODS>();

	public void clearSodsList() {
		this.sodsList.clear();
	}
	
	/**
	 * An empty WP_SODS table leaves the cache empty, so it is queried again on the next call. The
	 * cached list itself is returned, so changes made by a caller affect later calls.
	 */
	public List<WpSODS> loadAllSODS() throws SQLException {
		if (sodsList.isEmpty()) {
			List<WpSODS> retList = new ArrayList<WpSODS>();
			try (Connection connection = getConnectionNew()) {
				try (PreparedStatement ps = connection.prepareStatement("SELECT NR_AKT, DATA, KON_PL, RODZ_ODS, STAWKA FROM WP_SODS")) {
					try (ResultSet rs = ps.executeQuery()) {
						while (rs.next()) {
							WpSODS ret = new WpSODS();
							ret.setNrAkt(rs.getLong("NR_AKT"));
							ret.setData(rs.getDate("DATA"));
							ret.setKonPl(rs.getString("KON_PL"));
							ret.setRodzOds(StrUtil.toChar(rs.getString("RODZ_ODS")));
							ret.setStawka(rs.getBigDecimal("STAWKA"));
							retList.add(ret);
						}
					}
				}
			}
			this.sodsList = retList;
		}
		return this.sodsList;
	}

	/**
	 * getSOPL opens a second connection while this one is still open.
	 */
	private WpDPLA getDPLAById(Long nrAkt) throws SQLException {
		WpDPLA ret = new WpDPLA();
		try (Connection connection = getConnectionNew()) {
			try (PreparedStatement ps = connection.prepareStatement("SELECT NR_AKT, KON_PL FROM WP_DPLA WHERE NR_AKT="+nrAkt)) {
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						ret.setNrAkt(rs.getLong("NR_AKT"));
						ret.setKonPl(getSOPL(rs.getString("KON_PL")));
					}
				}
			}
		}

		return ret;
	}
	/**
	 * Loads WP_KOPE rows where the given column equals nrAkt, and for each row eagerly fetches its
	 * WP_DDOW, the count of rows in WP_RRACH, the row its NR_AKTPRZY points to, and its WP_DPLA,
	 * WP_SOPE and WP_KRAT. Each lookup opens its own connection while the outer ones stay open, so
	 * a deep graph holds several connections at once. prop is put into the SQL text as written.
	 */
	private List<WpKOPE> getKopeByNrAktProp(String prop, Long nrAkt) throws SQLException {
		List<WpKOPE> retList = new ArrayList<WpKOPE>();
		try (Connection connection = getConnectionNew()) {
			try (PreparedStatement ps = connection.prepareStatement("SELECT NR_AKT, NR_AKTDDOW, DATA_PL, ZNAK, DATA_ZAL, KWOTA, STATUS, DATA_REJ, KSIEGOW, ST_RACH, NR_AKTPRZY, NR_AKTDPLA, KON_OP, DATA_ODR, NR_AKTKRAT FROM WP_KOPE WHERE "+prop+"="+nrAkt)) {
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						WpKOPE ret = new WpKOPE();
						ret.setNrAkt(rs.getLong("NR_AKT"));
						ret.setDdow(getDDOWById(rs.getLong("NR_AKTDDOW")));
						ret.setDataPl(rs.getDate("DATA_PL"));
						ret.setZnak(rs.getInt("ZNAK"));
						ret.setDataZal(rs.getDate("DATA_ZAL"));
						ret.setKwota(rs.getBigDecimal("KWOTA"));
						ret.setStatus(StrUtil.toChar(rs.getString("STATUS")));
						ret.setDataRej(rs.getDate("DATA_REJ"));
						ret.setKsiegow(rs.getBoolean("KSIEGOW"));
						ret.setStRach(rs.getInt("ST_RACH"));
						ret.setPrzerachowaniaCount(countKopePrzerachowania(ret.getNrAkt()));
						// NR_AKTPRZY is 0 when not set, which matches no row, so the linked row is
						// null.
						ret.setPrzypis(getKopeByNrAkt(rs.getLong("NR_AKTPRZY")));
						ret.setDpla(getDPLAById(rs.getLong("NR_AKTDPLA")));
						ret.setKonOp(getSOPE(rs.getString("KON_OP")));
						ret.setDataOdr(rs.getDate("DATA_ODR"));
						ret.setKrat(getKRATById(rs.getLong("NR_AKTKRAT")));
						retList.add(ret);
					}
				}
			}
		}

		return retList;
	}
	
	public List<WpKOPE> getKratKope(Long nrAktKrat) throws SQLException {
		return getKopeByNrAktProp("NR_AKTKRAT", nrAktKrat);
	}

	/**
	 * Returns an empty WpKRAT, not null, when nothing matches. Its WP_KDEC is loaded eagerly.
	 */
	private WpKRAT getKRATById(Long nrAkt) throws SQLException {
		WpKRAT ret = new WpKRAT();
		try (Connection connection = getConnectionNew()) {
			try (PreparedStatement ps = connection.prepareStatement("SELECT NR_AKT, NR_AKTKDEC, DATA_PL, DATA_ZAL FROM WP_KRAT WHERE NR_AKT="+nrAkt)) {
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						ret.setNrAkt(rs.getLong("NR_AKT"));
						ret.setDataPl(rs.getDate("DATA_PL"));
						ret.setDataZal(rs.getDate("DATA_ZAL"));
						ret.setKdec(getKDECById(rs.getLong("NR_AKTKDEC")));
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Loads every rate of one decision. Each rate loads its decision again through getKDECById.
	 */
	public List<WpKRAT> getKratKdec(Long nrAktKdec) throws SQLException {
		List<WpKRAT> retList = new ArrayList<WpKRAT>();
		try (Connection connection = getConnectionNew()) {
			try (PreparedStatement ps = connection.prepareStatement("SELECT NR_AKT, NR_AKTKDEC, DATA_PL, DATA_ZAL FROM WP_KRAT WHERE NR_AKTKDEC="+nrAktKdec)) {
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						WpKRAT ret = new WpKRAT();
						ret.setNrAkt(rs.getLong("NR_AKT"));
						ret.setDataPl(rs.getDate("DATA_PL"));
						ret.setDataZal(rs.getDate("DATA_ZAL"));
						ret.setKdec(getKDECById(rs.getLong("NR_AKTKDEC")));
						retList.add(ret);
					}
				}
			}
		}
		return retList;
	}

	public List<WpKOPE> findKopeByIdPlanuKont(Long nrAktDpla) throws SQLException {
		return getKopeByNrAktProp("NR_AKTDPLA", nrAktDpla);
	}
	
	public List<WpKOPE> getKopeWplatyById(Long nrAkt) throws SQLException {
		return getKopeByNrAktProp("NR_AKTKOPE", nrAkt);
	}

	/**
	 * Returns an empty WpDDOW when nothing matches, and loads its type from WP_SDOW.
	 */
	private WpDDOW getDDOWById(Long nrAkt) throws SQLException {
		WpDDOW ret = new WpDDOW();
		try (Connection connection = getConnectionNew()) {
			try (PreparedStatement ps = connection.prepareStatement("SELECT NR_AKT, TYP FROM WP_DDOW WHERE NR_AKT="+nrAkt)) {
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						ret.setNrAkt(rs.getLong("NR_AKT"));
						ret.setTyp(getSDOW(rs.getString("TYP")));
					}
				}
			}
		}
		return ret;
	}

	private WpSDOW getSDOW(String symbol) throws SQLException {
		WpSDOW ret = new WpSDOW();
		try (Connection connection = getConnectionNew()) {
			try (PreparedStatement ps = connection.prepareStatement("SELECT NR_AKT, SYMBOL, WPL_INK FROM WP_SDOW WHERE SYMBOL="+SqlUtil.qStr(symbol))) {
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						ret.setNrAkt(rs.getLong("NR_AKT"));
						ret.setSymbol(rs.getString("SYMBOL"));
						ret.setWplInk(rs.getBoolean("WPL_INK"));
					}
				}
			}
		}
		return ret;
	}
	
	public boolean isWipUwzgledniacRrach() {
		return getSystemConstBoolean("UWZGLEDNIAC_RRACH");
	}
	
	/**
	 * For each WP_RRACH row, loads the three WP_KOPE rows it points at. A link with no row stays
	 * null.
	 */
	private List<WpRRACH> getRrachByNrAkt(String prop, Long nrAkt) throws SQLException {
		List<WpRRACH> retList = new ArrayList<WpRRACH>();
		try (Connection connection = getConnectionNew()) {
			try (PreparedStatement ps = connection.prepareStatement("SELECT NR_AKT, DATA_REJ, ST_RACH, NR_AKTKOPE, NR_AKTSTRN, NR_AKTPRZY FROM WP_RRACH WHERE "+prop+"="+nrAkt)) {
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						WpRRACH ret = new WpRRACH();
						ret.setNrAkt(rs.getLong("NR_AKT"));
						ret.setDataRej(rs.getDate("DATA_REJ"));
						ret.setStRach(rs.getInt("ST_RACH"));
						ret.setKope(getKopeByNrAkt(rs.getLong("NR_AKTKOPE")));
						ret.setStrn(getKopeByNrAkt(rs.getLong("NR_AKTSTRN")));
						ret.setOldPrzypis(getKopeByNrAkt(rs.getLong("NR_AKTPRZY")));
						retList.add(ret);
					}
				}
			}
		}
		return retList;
	}
	
	/**
	 * Returns the first row with that NR_AKT, or null when there is none.
	 */
	private WpKOPE getKopeByNrAkt(Long nrAkt) throws SQLException {
		return getKopeByNrAktProp("NR_AKT", nrAkt).stream().findFirst().orElse(null);
	}
	
	public List<WpRRACH> getKopeOldRach(Long nrAktKope) throws SQLException {
		return getRrachByNrAkt("NR_AKTKOPE", nrAktKope);
	}
	
	public List<WpRRACH> getKopeOldWplata(Long nrAktKope) throws SQLException {
		return getRrachByNrAkt("NR_AKTPRZY", nrAktKope);
	}
	
	public List<WpRRACH> getKopePrzerachowania(Long nrAktKope) throws SQLException {
		return getRrachByNrAkt("NR_AKTSTRN", nrAktKope);
	}	
	
	/**
	 * Counts the WP_RRACH rows whose NR_AKTSTRN is this row. This is the count stored on each
	 * loaded WpKOPE.
	 */
	private int countKopePrzerachowania(Long nrAktKope) throws SQLException {
		try (Connection connection = getConnectionNew()) {
			try (PreparedStatement ps = connection.prepareStatement("SELECT COUNT(*) FROM WP_RRACH WHERE NR_AKTSTRN=?")) {
				ps.setLong(1, nrAktKope);
				try (ResultSet rs = ps.executeQuery()) {
					return rs.next() ? rs.getInt(1) : 0;
				}
			}
		}
	}
	
	public List<WpKOPE> getDplaKope(Long nrAktDpla) throws SQLException {
		return getKopeByNrAktProp("NR_AKTDPLA", nrAktDpla);
	}

	public boolean isWipZmodyfikowaneNadplaty() {
		return getSystemConstBoolean("ZMODYFIKOWANE_NADPLATY");
	}
	
	public boolean isWipZmodyfikowaneZaleglosci() {
		return getSystemConstBoolean("ZMODYFIKOWANE_ZALEGLOSCI");
	}

	public boolean isWipZmodyfikowaneZaleglosci2() {
		return getSystemConstBoolean("ZMODYFIKOWANE_ZALEGLOSCI2");
	}
	public boolean isWipZmodyfikowaneOdroczenia() {
		return getSystemConstBoolean("ZMODYFIKOWANE_ODROCZENIA");
	}
	

	/**
	 * Loads the decision with its account, fee type and linked operation. Each of those opens a
	 * further connection.
	 */
	private WpKDEC getKDECById(Long nrAkt) throws SQLException {
		WpKDEC ret = new WpKDEC();
		try (Connection connection = getConnectionNew()) {
			try (PreparedStatement ps = connection.prepareStatement("SELECT NR_AKT, DATA_PL, RODZAJ, DATA_DECY, DATA_WGS, NR_AKTDPLA, KON_PL, NR_AKTKOPE FROM WP_KDEC WHERE NR_AKT="+nrAkt)) {
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						ret.setNrAkt(rs.getLong("NR_AKT"));
						ret.setDataPl(rs.getDate("DATA_PL"));
						ret.setRodzaj(StrUtil.toChar(rs.getString("RODZAJ")));
						ret.setDataDecy(rs.getDate("DATA_DECY"));
						ret.setDataWgs(rs.getDate("DATA_WGS"));
						ret.setDpla(getDPLAById(rs.getLong("NR_AKTDPLA")));
						ret.setKonPl(getSOPL(rs.getString("KON_PL")));
						ret.setKope(getKopeByNrAkt(rs.getLong("NR_AKTKOPE")));
					}
				}
			}

		}

		return ret;
	}
	
	/**
	 * prop names the WP_ROPEDEC column to filter on and is put into the SQL as written.
	 */
	public List<WpROPEDEC> getRopeDec(String prop, Long nrAktKope) throws SQLException {
		List<WpROPEDEC> retList = new ArrayList<WpROPEDEC>();
		try (Connection connection = getConnectionNew()) {
			try (PreparedStatement ps = connection.prepareStatement("SELECT NR_AKT, NR_AKTKDEC, NR_AKTKOPE FROM WP_ROPEDEC WHERE "+prop+"="+nrAktKope)) {
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						WpROPEDEC ret = new WpROPEDEC();
						ret.setNrAkt(rs.getLong("NR_AKT"));
						ret.setKope(getKopeByNrAkt(rs.getLong("NR_AKTKOPE")));
						ret.setKdec(getKDECById(rs.getLong("NR_AKTKDEC")));
						retList.add(ret);
					}
				}
			}
		}
		return retList;
	} 
	
	/**
	 * Reads the WP_DPLA rows whose ids are in the list, with the ids joined by commas into the IN
	 * clause.
	 */
	public List<PlanKontWipVM> getPlanyKontWip(List<Long> nrAktGrup) throws SQLException {
		List<PlanKontWipVM> retList = new ArrayList<PlanKontWipVM>();
		try (Connection connection = getConnectionNew()) {
			try (PreparedStatement ps = connection.prepareStatement("SELECT NR_AKT, NR_AKTDOSO, NR_AKTGRUP, NR_AKTKDNOS, DATA_POCZ, KON_PL, KON_REJ, KON_NR, NAZWA, DATA_POCZ, DATA_KON, NR_AKTSNAL, KONTO_W, UWAGI, SCAL_DDOW, DATA_MOD, DATA_WPR, STEMPEL, STATUS, TYP FROM WP_DPLA WHERE NR_AKT IN ("+nrAktGrup.stream().map(el->el.toString()).collect(Collectors.joining(","))+")")) {
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						PlanKontWipVM ret = new PlanKontWipVM();
						ret.setNrAkt(rs.getLong("NR_AKT"));
						ret.setNrAktDoso(rs.getLong("NR_AKTDOSO"));
						ret.setNrAktGrup(rs.getLong("NR_AKTGRUP"));
						ret.setNrAktKdnos(rs.getLong("NR_AKTKDNOS"));
						ret.setDataPocz(rs.getDate("DATA_POCZ"));
						ret.setKonPl(rs.getString("KON_PL"));
						ret.setKonRej(rs.getString("KON_REJ"));
						ret.setKonNr(rs.getString("KON_NR"));
						ret.setNazwa(rs.getString("NAZWA"));
						ret.setDataPocz(rs.getDate("DATA_POCZ"));
						ret.setDataKon(rs.getDate("DATA_KON"));
						ret.setNrAktSnal(rs.getString("NR_AKTSNAL"));
						ret.setKontoW(rs.getString("KONTO_W"));
						ret.setUwagi(rs.getString("UWAGI"));
						ret.setScalDdow(rs.getLong("SCAL_DDOW"));
						ret.setDataMod(rs.getDate("DATA_MOD"));
						ret.setDataWpr(rs.getDate("DATA_WPR"));
						ret.setStempel(rs.getString("STEMPEL"));
						ret.setStatus(StrUtil.toChar(rs.getString("STATUS")));
						ret.setTyp(rs.getString("TYP"));
						retList.add(ret);
					}
				}
			}
		}
		return retList;
	}
		
	public @Nullable RxDataSource getDataSource() {
		return super.getDataSource(null);
	}
	
	/**
	 * The helpers receive this object so they can run their queries through it.
	 */
	public void wstawPrzypisyOdsetek(List<NieskompensowaneInfo> lZaleglosci, int ind, List<Long> nrAktGrup, boolean niezaksiegowane, boolean zerowe ) throws SQLException {
		WipBaseZaleglosciHelper.wstawPrzypisyOdsetek(lZaleglosci, ind, nrAktGrup, niezaksiegowane, zerowe, this);
	}

	public void uzupelnijOdsetki(List<NieskompensowaneInfo> lZaleglosci, Date naDzien, List<AlgOds> s,
			Date stawkiOdsetekNaDzien, BigDecimal wspObnStawkiOdsetek) {
		WipBaseOdsetkiHelper.uzupelnijOdsetki(lZaleglosci, naDzien, s, stawkiOdsetekNaDzien, wspObnStawkiOdsetek, this);
	}
	
	public BigDecimal wyznaczNadplate(boolean wplatyZaksiegowane, List<PlanKontWipVM> planKont, Date doWplatyNaDzien) {
		return WipBaseZaleglosciHelper.wyznaczNadplate(wplatyZaksiegowane, planKont, doWplatyNaDzien, this);
	}	
	
	public Date getDataNaliczaniaOdsetekNiemodelowa(String konPl, Date data) {
		return WipBaseOdsetkiHelper.getDataNaliczaniaOdsetekNiemodelowa(konPl, data, this);
	}	

}
