/*
 * Reads MKO+ data (the MK_* tables, plus EG_JEDREJ in one search) over JDBC and maps rows into the
 * share-layer DTOs: dictionary entries, plots, land uses, buildings, premises, rooms, shares,
 * share holders, persons, cards and objects. Search methods start from "where 1=1", append one
 * "and ... like ?" fragment per filled criterion, and bind the values afterwards in the same
 * order. Row readers then load children recursively, each child query on a fresh connection from
 * getConnectionNew: a card loads buildings, plots, shares and objects; a building loads premises;
 * premises load rooms and shares; shares load holders, and each holder loads its person.
 * Dictionary labels come from the static slownikiMko map, so realoadSlownikiMko must run first or
 * every label lookup yields null.
 */
package com.talrovex.common.gmina.util;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.egrun.AdresEgrun;
import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.egrun.SlownikEgrun;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.share.format.JednostkaFormat;
import com.talrovex.common.share.mko.AdresMko;
import com.talrovex.common.share.mko.BudynekMko;
import com.talrovex.common.share.mko.BudynekMkoSM;
import com.talrovex.common.share.mko.DzialkaMko;
import com.talrovex.common.share.mko.DzialkaMkoSM;
import com.talrovex.common.share.mko.DzialkaObiektMko;
import com.talrovex.common.share.mko.KartaMko;
import com.talrovex.common.share.mko.KartaMkoSM;
import com.talrovex.common.share.mko.LokalMko;
import com.talrovex.common.share.mko.ObiektMko;
import com.talrovex.common.share.mko.ObiektMkoSM;
import com.talrovex.common.share.mko.OsobaMko;
import com.talrovex.common.share.mko.OsobaMkoSM;
import com.talrovex.common.share.mko.OsobaUdzialLokalMko;
import com.talrovex.common.share.mko.OsobaUdzialMko;
import com.talrovex.common.share.mko.PomieszczenieMko;
import com.talrovex.common.share.mko.SlownikMko;
import com.talrovex.common.share.mko.UdzialyLokalMko;
import com.talrovex.common.share.mko.UdzialyMko;
import com.talrovex.common.share.mko.UzytekMko;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.MkoUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.util.DaoUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getConnectionNew, getLong, getInt and the getWersjaBazy overload are inherited, not declared
 * here. Every reader method opens and closes its own connection, so loading one card can take
 * dozens of short-lived connections.
 */
public class MkoSynchronizer extends BaseSynchronizer {

    /**
     * Fixed serialization id; changing it makes instances serialized under the current value
     * unreadable.
     */
    private static final long serialVersionUID = -2114331061102927418L;

	/**
	 * Reports the schema version by handing the name MK_GLOB to the inherited overload.
	 */
	@Override
	public int getWersjaBazy() throws SQLException {
		return super.getWersjaBazy("MK_GLOB");
	}

	/**
	 * Loads the dictionary entries for eighteen fixed types in one query and returns them in
	 * result-set order. The nested try/finally blocks close the result set, then the statement,
	 * then the connection, even when mapping fails. Any SQLException is wrapped in a
	 * ServiceException with a message for the user, so callers handle only that type.
	 */
	public List<SlownikMko> findSlownik() throws ServiceException {
        List<SlownikMko> result = new ArrayList<SlownikMko>();
        try {
			Connection c = getConnectionNew();
			try {
				// The IN list has exactly eighteen placeholders, one per setString below; adding a
				// dictionary type means adding both a "?" and a bind at the next index, or the
				// driver rejects the statement.
				PreparedStatement s = c.prepareStatement("SELECT ID,TYPE,KLUCZ,NAZWA,NAZWADRUK,RODZUZY_ID FROM MK_SLP WHERE TYPE IN(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				try {
					// These TYPE strings must match, character for character, the literals used by
					// the static getters below and by callers of getSlownikByType, since lookups
					// compare them with equals.
					s.setString(1, "SposobNabycia");
					s.setString(2, "RodzajeKST");
					s.setString(3, "Miejscowosc");
					s.setString(4, "KlasaBonitacyjna");
					s.setString(5, "OznaczenieUzytku");
					s.setString(6, "UzytekRolnyDRZ");
					s.setString(7, "FunkcjaBudynku");
					s.setString(8, "MaterialScianBudynku");
					s.setString(9, "RodzajKonstrukcjiBudynku");
					s.setString(10, "RodzajInstalacjiBudynku");
					s.setString(11, "RodzajLokalu");
					s.setString(12, "CharakterWladaniaLokalem");
					s.setString(13, "FunkcjaLokalu");
					s.setString(14, "TypLokalu");
					s.setString(15, "StatusOsobyPrawnej");
					s.setString(16, "StanowiskoSluzbowe");
					s.setString(17, "PrzeznaczenieDzialkiEG");
					s.setString(18, "PrzeznaczeniePomieszczenia");
					ResultSet r = s.executeQuery();
					try {
						while (r.next()) {
							SlownikMko slo = new SlownikMko();
							slo.setId(r.getLong("ID"));
							slo.setType(r.getString("TYPE"));
							slo.setKlucz(r.getString("KLUCZ"));
							slo.setNazwa(r.getString("NAZWA"));
							slo.setNazwaDruk(r.getString("NAZWADRUK"));
							// ResultSet.getLong returns 0 for SQL NULL, so an entry with no parent
							// land-use id gets rodzuzyId 0, not null.
							slo.setRodzuzyId(r.getLong("RODZUZY_ID"));
							result.add(slo);
						}
					}
					finally {
						r.close();
					}
				}
				finally {
					s.close();
				}
			}
			finally {
				c.close();
			}
            // Returned only after all three finally blocks have run, so the caller never sees an
            // open connection.
            return result;
        } catch (SQLException e) {
            throw new com.talrovex.common.share.exception.ServiceException("Błąd podczas "
                    + "pobierania danych słowników MKO+.", e);
        }
    }

    //metoda zwraca obiekt type Słownik dla konkretnego type oraz id
	private static SlownikMko getItem(List<SlownikMko> sl, String type, Long id) {
		// Linear scan over the given list; any null argument returns null at once. On duplicate
		// type and id pairs the first entry in list order wins, and no match also yields null.
		if (sl != null && type != null && id != null) {
			for (SlownikMko slo : sl) {
				if (type.equals(slo.getType())
						&& id.equals(slo.getId())) {
					return slo;
				}
			}
			return null;
		}
		return null;
	}
	
	/**
	 * Thin wrappers that fix the TYPE literal passed to getItem; the list is normally the result
	 * of findSlownik.
	 */
	public static SlownikMko getSposobNabycia(List<SlownikMko> sl , Long id) {
		return getItem(sl, "SposobNabycia", id);
	}

	public static SlownikMko getRodzajKST(List<SlownikMko> sl, Long id) {
		return getItem(sl, "RodzajeKST", id);
	}

	public static SlownikMko getMiejscowosc(List<SlownikMko> sl, Long id) {
		return getItem(sl, "Miejscowosc", id);
	}
	
	public static SlownikMko getKlasaBonitacyjna(List<SlownikMko> sl, Long id) {
		return getItem(sl, "KlasaBonitacyjna", id);
	}
	
	/**
	 * Two-step lookup: the id names an UzytekRolnyDRZ entry, and that entry's rodzuzyId names the
	 * OznaczenieUzytku entry. For example, id 42 finds an UzytekRolnyDRZ entry with rodzuzyId 7,
	 * which then finds the OznaczenieUzytku entry with id 7. If the first step finds nothing, the
	 * result is null.
	 */
	public static SlownikMko getOznaczenieUzytku(List<SlownikMko> sl, Long id) {
		SlownikMko urdrz = getUzytekRolnyDRZ(sl, id);
		if (urdrz != null) {
			return getItem(sl, "OznaczenieUzytku", urdrz.getRodzuzyId());
		}
		return null;
	}

	public static SlownikMko getUzytekRolnyDRZ(List<SlownikMko> sl, Long id) {
		return getItem(sl, "UzytekRolnyDRZ", id);
	}
	
	/**
	 * Groups the land uses of plots with STATUS 0 by their plot id, so callers can fetch a plot's
	 * list with one map lookup. No ORDER BY is used, so the order inside each list follows the
	 * database.
	 */
	public Map<Long, List<UzytekMko>> findUzytek() throws ServiceException {
		Map<Long, List<UzytekMko>> result = new HashMap<Long, List<UzytekMko>>();
		try {
			Connection c = getConnectionNew();
			try {
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT U.ID,U.DZI_ID,U.POWEWI,U.WARTOSC,U.ROKST_ID,U.DZI_POZ,U.KLBON_ID,U.UZYTEK_ID,U.POWUDZM,U.WARTUDZM");
				sql.append(" FROM MK_UZYTKI U");
				sql.append(" JOIN MK_DZIALK D ON D.ID=U.DZI_ID");
				sql.append(" WHERE D.STATUS = 0");
				// The join on MK_DZIALK exists only to apply the STATUS = 0 filter; no plot
				// columns are selected.
				ResultSet r = c.prepareStatement(sql.toString()).executeQuery();
				try {
					while (r.next()) {
						// ResultSet.getLong turns a NULL DZI_ID into 0, so such rows would be
						// grouped under key 0.
						Long dzi_id = r.getLong("DZI_ID");
						// Get-or-create: the first row of a plot creates and registers its list,
						// and later rows append to the same list.
						List<UzytekMko> list = result.get(dzi_id);
						if (list == null) {
							list = new ArrayList<UzytekMko>();
							result.put(dzi_id, list);
						}
						UzytekMko uzytek = new UzytekMko();
						uzytek.setId(r.getLong("ID"));
						uzytek.setPowierzchniaEwidencyjna(r.getBigDecimal("POWEWI"));
						uzytek.setWartosc(r.getBigDecimal("WARTOSC"));
						// Dictionary ids are stored raw; unlike readUzytki, no labels are resolved
						// here, so the static cache is not needed.
						uzytek.setRokstId(r.getLong("ROKST_ID"));
						uzytek.setDziPoz(r.getInt("DZI_POZ"));
						uzytek.setKlbonId(r.getLong("KLBON_ID"));
						uzytek.setUzytekId(r.getLong("UZYTEK_ID"));
						uzytek.setPowierzchniaUdzialuMienia(r.getBigDecimal("POWUDZM"));
						uzytek.setWartoscUdzialuMienia(r.getBigDecimal("WARTUDZM"));
						
						list.add(uzytek);
					}
				}
				finally {
					r.close();
				}
			}
			finally {
				c.close();
			}
			return result;
		} catch (SQLException e) {
			// Same wrapping as findSlownik, with a message naming land uses.
			throw new com.talrovex.common.share.exception.ServiceException("Błąd podczas "
					+ "pobierania danych użytków z MKO+.", e);
		}
	}

    /**
     * Returns a flat view of every plot with STATUS 0: scalar columns only, with no address
     * object, land uses, area sum or dictionary labels, which readDzialka adds. Use
     * readDzialka-based methods when those fields are needed.
     */
    public List<DzialkaMko> findDzialka() throws ServiceException {
        List<DzialkaMko> result = new ArrayList<DzialkaMko>();
        try {
			Connection c = getConnectionNew();
			try {
				StringBuilder query = new StringBuilder();
				query.append("SELECT ID,GMTERYT,NROBREB,NRDZIALKI,ARMAPY,NRKSIEGI,ULIADR,MIEJADR,POLADR,NRKARGOSP,INFODOD,NRDEC,PRZDZI,DATADEC,SPONA_ID,ROKST_ID");
				query.append(" FROM MK_DZIALK");
				query.append(" WHERE STATUS = 0");
				ResultSet r = c.prepareStatement(query.toString()).executeQuery();
				try {
					while (r.next()) {
						DzialkaMko dzialka = new DzialkaMko();
						dzialka.setId(r.getLong("ID"));
						dzialka.setGmTeryt(r.getString("GMTERYT"));
						dzialka.setNrObreb(r.getString("NROBREB"));
						dzialka.setNrDzialki(r.getString("NRDZIALKI"));
						dzialka.setArMapy(r.getString("ARMAPY"));
						dzialka.setNrKsiegi(r.getString("NRKSIEGI"));
						dzialka.setUliAdr(r.getString("ULIADR"));
						dzialka.setMiejAdr(r.getString("MIEJADR"));
						dzialka.setPolAdr(r.getString("POLADR"));
						dzialka.setNrKarGosp(r.getString("NRKARGOSP"));
						dzialka.setInfoDod(r.getString("INFODOD"));
						dzialka.setNrDec(r.getString("NRDEC"));
						dzialka.setPrzDzi(r.getString("PRZDZI"));
						dzialka.setDataDec(r.getDate("DATADEC"));
						// ResultSet.getLong gives 0 for a NULL SPONA_ID or ROKST_ID, never null.
						dzialka.setSpoNaId(r.getLong("SPONA_ID"));
						dzialka.setRoKstId(r.getLong("ROKST_ID"));
						result.add(dzialka);
					}
				}
				finally {
					r.close();
				}
			}
			finally {
				c.close();
			}
            return result;
        } catch (SQLException e) {
            throw new com.talrovex.common.share.exception.ServiceException("Błąd podczas "
                    + "pobierania danych działek MKO+.", e);
        }
    }

	// metoda znajduje lokale z bazy zgodnie z przyjetymi kryteriami (gmina, obreb, dzialka,
	// lokal); kryteria sa traktowane jako like
	public List<LokalMko> findLokaleByCriteria(BudynekMkoSM criteria) throws SQLException {
		
		// The LEFT JOIN keeps premises that have no building row; with select * both tables'
		// columns come back and are read by name in readLokale.
		StringBuilder sql = new StringBuilder("select * from MK_LOKAL LO LEFT JOIN MK_BUDYNE BU ON BU.ID = LO.BUD_ID");
		// "1=1" lets every optional condition start with " and " whatever is appended before it.
		StringBuilder sqlWhere = new StringBuilder(" where 1=1");
		// Holds the bind values in the same order as the appended conditions, since they are bound
		// by position later.
		List<String> sqlParams = new ArrayList<String>();
		
		// The third preparePattern flag is false for identifier-like fields and true for map
		// sheet, land register, town and street; the same split recurs in the building and plot
		// searches, so keep it consistent when adding fields.
		String gminaTerytPattern = DaoUtil.preparePattern(criteria.getGminaTeryt(), false, false);
		String nrObrebuPattern = DaoUtil.preparePattern(criteria.getNrObrebu(), false, false);
		String nrDzialkiPattern = DaoUtil.preparePattern(criteria.getNrDzialki(), false, false);
		String nrLokaluPattern = DaoUtil.preparePattern(criteria.getNrLokalu(), false, false);
		String nrLokaluRejPattern = DaoUtil.preparePattern(criteria.getNrRejLokalu(), false, false);
		String nrArkuszaMapyPattern = DaoUtil.preparePattern(criteria.getNrArkuszaMapy(), false, true);
		String nrKsiegiWieczystejPattern = DaoUtil.preparePattern(criteria.getNrKsiegiWieczystej(), false, true);
		String miejscowoscPattern = DaoUtil.preparePattern(criteria.getMiejscowosc(), false, true);
		String ulicaPattern = DaoUtil.preparePattern(criteria.getUlica(), false, true);
		
		// Patterns are built for every criterion above, but each is bound only when its raw
		// criterion is non-empty, which keeps placeholders and values paired.
		if (!StrUtil.isEmpty(criteria.getGminaTeryt())) {
			sqlWhere.append(" and upper(LO.GMINATERYT) like ?");
			sqlParams.add(gminaTerytPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrObrebu())) {
			sqlWhere.append(" and upper(LO.NROBREBU) like ?");
			sqlParams.add(nrObrebuPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrDzialki())) {
			sqlWhere.append(" and upper(LO.NRDZIALKI) like ?");
			sqlParams.add(nrDzialkiPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrArkuszaMapy())) {
			sqlWhere.append(" and upper(LO.ARMAPY) like ?");
			sqlParams.add(nrArkuszaMapyPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrKsiegiWieczystej())) {
			sqlWhere.append(" and upper(LO.NRKSIEGI) like ?");
			sqlParams.add(nrKsiegiWieczystejPattern);
		}
		if (!StrUtil.isEmpty(criteria.getMiejscowosc())) {
			sqlWhere.append(" and upper(LO.MIEJADR) like ?");
			sqlParams.add(miejscowoscPattern);
		}
		if (!StrUtil.isEmpty(criteria.getUlica())) {
			sqlWhere.append(" and upper(LO.ULIADR) like ?");
			sqlParams.add(ulicaPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrLokalu())) {
			sqlWhere.append(" and upper(LO.NRLOKADR) like ?");
			sqlParams.add(nrLokaluPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrRejLokalu())) {
			sqlWhere.append(" and upper(NRLOKALU) like ?");
			sqlParams.add(nrLokaluRejPattern);
		}

		// The connection is closed in finally whether or not the query succeeds.
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql + sqlWhere.toString());
			// Pre-increment makes the first bind index 1, as JDBC parameters are 1-based.
			int paramIndex = 0;
			for (String param : sqlParams) {
				paramIndex++;
				statement.setString(paramIndex, param);
			}
			ResultSet resultSet = statement.executeQuery();
			// Passing null as the building leaves the building-context fields on each premise
			// unset in this search.
			List<LokalMko> lokale = readLokale(resultSet, null);
			statement.close();
			return lokale;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}

	/**
	 * Searches buildings by the same like-criteria as the premises search, plus building number,
	 * house number and register unit. Each matching building then loads its premises, rooms and
	 * shares through readBudynki, so one search can run many follow-up queries.
	 */
	public List<BudynekMko> findBudynkiByCriteria(BudynekMkoSM criteria) throws SQLException {
		
		// No join is needed: every filtered column belongs to MK_BUDYNE itself.
		StringBuilder sql = new StringBuilder("select * from MK_BUDYNE");
		StringBuilder sqlWhere = new StringBuilder(" where 1=1");
		List<String> sqlParams = new ArrayList<String>();
		
		String gminaTerytPattern = DaoUtil.preparePattern(criteria.getGminaTeryt(), false, false);
		String nrObrebuPattern = DaoUtil.preparePattern(criteria.getNrObrebu(), false, false);
		String nrDzialkiPattern = DaoUtil.preparePattern(criteria.getNrDzialki(), false, false);
		String nrBudynkuPattern = DaoUtil.preparePattern(criteria.getNrBudynku(), false, false);
		String nrDomuPattern = DaoUtil.preparePattern(criteria.getNrDomu(), false, false);
		String nrJedRejBudPattern = DaoUtil.preparePattern(criteria.getNrJednostkiRejBudynku(), false, false);
		String nrArkuszaMapyPattern = DaoUtil.preparePattern(criteria.getNrArkuszaMapy(), false, true);
		String nrKsiegiWieczystejPattern = DaoUtil.preparePattern(criteria.getNrKsiegiWieczystej(), false, true);
		String miejscowoscPattern = DaoUtil.preparePattern(criteria.getMiejscowosc(), false, true);
		String ulicaPattern = DaoUtil.preparePattern(criteria.getUlica(), false, true);

		
		if (!StrUtil.isEmpty(criteria.getGminaTeryt())) {
			// Column names here (GMINATERYT, NROBREBU) differ from the plot table's GMTERYT and
			// NROBREB used in findDzialkiByCriteria.
			sqlWhere.append(" and upper(GMINATERYT) like ?");
			sqlParams.add(gminaTerytPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrObrebu())) {
			sqlWhere.append(" and upper(NROBREBU) like ?");
			sqlParams.add(nrObrebuPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrDzialki())) {
			sqlWhere.append(" and upper(NRDZIALKI) like ?");
			sqlParams.add(nrDzialkiPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrArkuszaMapy())) {
			sqlWhere.append(" and upper(ARMAPY) like ?");
			sqlParams.add(nrArkuszaMapyPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrKsiegiWieczystej())) {
			sqlWhere.append(" and upper(NRKSIEGI) like ?");
			sqlParams.add(nrKsiegiWieczystejPattern);
		}
		if (!StrUtil.isEmpty(criteria.getMiejscowosc())) {
			sqlWhere.append(" and upper(MIEJADR) like ?");
			sqlParams.add(miejscowoscPattern);
		}
		if (!StrUtil.isEmpty(criteria.getUlica())) {
			sqlWhere.append(" and upper(ULIADR) like ?");
			sqlParams.add(ulicaPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrBudynku())) {
			sqlWhere.append(" and upper(NRBUDYNKU) like ?");
			sqlParams.add(nrBudynkuPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrDomu())) {
			sqlWhere.append(" and upper(NRDOMUADR) like ?");
			sqlParams.add(nrDomuPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrJednostkiRejBudynku())) {
			sqlWhere.append(" and upper(NRREJBUD) like ?");
			sqlParams.add(nrJedRejBudPattern);
		}

		// Same positional binding as the premises search: values go in list order starting at
		// index 1.
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql + sqlWhere.toString());
			int paramIndex = 0;
			for (String param : sqlParams) {
				paramIndex++;
				statement.setString(paramIndex, param);
			}
			ResultSet resultSet = statement.executeQuery();
			// readBudynki recursively fills each building's premises before this list is returned.
			List<BudynekMko> budynki = readBudynki(resultSet);
			statement.close();
			return budynki;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}
	
	/**
	 * Maps each premise row, resolving its four dictionary ids through the static cache, then runs
	 * two extra queries per premise, one for rooms and one for shares, each on its own connection.
	 * With N premises that is 2N queries before the shares' holders and persons are counted.
	 */
	private List<LokalMko> readLokale(ResultSet resultSet, BudynekMko budynek) throws SQLException {
		List<LokalMko> lokale = new ArrayList<LokalMko>();
		while (resultSet.next()) {
			LokalMko lok = new LokalMko();
			lok.setId(getLong(resultSet, "ID"));
			lok.setNrDzialki(resultSet.getString("NRDZIALKI"));
			lok.setNrArkuszaMapy(resultSet.getString("ARMAPY"));
			lok.setNrBudynku(resultSet.getString("NRBUDYNKU"));
			lok.setNrLokaluRej(resultSet.getString("NRLOKREJ"));
			// The raw id is stored next to its resolved entry, so the id survives even when the
			// cache is not loaded.
			lok.setRodzajLokaluId(getLong(resultSet, "RODZLOK_ID"));
			lok.setRodzajLokalu(getSlownikMkoById(lok.getRodzajLokaluId()));
			lok.setOdrebnaNieruchomosc(resultSet.getBoolean("ODRNIE"));
			lok.setNrRejestruLokalu(resultSet.getString("NRREJLOK"));
			lok.setCharakterWladaniaLokalemId(getLong(resultSet, "CHARWL_ID"));
			lok.setCharakterWladaniaLokalem(getSlownikMkoById(lok.getCharakterWladaniaLokalemId()));
			lok.setFunkcjaLokaluId(getLong(resultSet, "FUNLOK_ID"));
			lok.setFunkcjaLokalu(getSlownikMkoById(lok.getFunkcjaLokaluId()));
			lok.setTypLokaluId(getLong(resultSet, "TYPLOK_ID"));
			lok.setTypLokalu(getSlownikMkoById(lok.getTypLokaluId()));
			lok.setLiczbaIzb(getInt(resultSet, "LICZBAIZB"));
			lok.setLiczbaPomieszczenPrzynaleznych(getInt(resultSet, "POMPRZ"));

			lok.setPowierzchniaUzytkowa(resultSet.getBigDecimal("POWUZY"));	
			lok.setPowierzchniaPomieszczen(resultSet.getBigDecimal("POWPOM"));	
			lok.setWartosc(resultSet.getBigDecimal("WARTOSC"));
			lok.setDataWyceny(resultSet.getDate("DATAWYCENY"));
			
			lok.setkWLokalowe(resultSet.getString("KWLOKALOWE"));
			lok.setDataSprzedazy(resultSet.getDate("DATASPRZ"));
			lok.setNrDokumentu(resultSet.getString("NRDOK"));
			lok.setCena(resultSet.getBigDecimal("CENA"));
			
			// The address object is taken from the premise and filled in place; no new address
			// instance is created here.
			lok.getAdres().setKraj(resultSet.getString("KRAJADR"));
			lok.getAdres().setWojewodztwo(resultSet.getString("WOJADR"));
			lok.getAdres().setPowiat(resultSet.getString("POWADR"));
			lok.getAdres().setGmina(resultSet.getString("GMIADR"));
			lok.getAdres().setUlica(resultSet.getString("ULIADR"));
			lok.getAdres().setNrDomu(resultSet.getString("NRDOMUADR"));
			lok.getAdres().setNrLokalu(resultSet.getString("NRLOKADR"));
			lok.getAdres().setMiejscowosc(resultSet.getString("MIEJADR"));
			lok.getAdres().setKodPocztowy(resultSet.getString("KODADR"));
			lok.getAdres().setPoczta(resultSet.getString("POCZADR"));
			lok.getAdres().setKrajGus(resultSet.getString("KRAJGUSADR"));
			lok.getAdres().setGminaTeryt(resultSet.getString("GMITERADR"));
			lok.getAdres().setMiejscowoscTeryt(resultSet.getString("MIETERADR"));
			lok.getAdres().setUlicaTeryt(resultSet.getString("ULITERADR"));
			lok.getAdres().setPolozenie(resultSet.getString("POLADR"));
			// ResultSet.getInt returns 0 for a NULL STATUS.
			lok.setStatus(resultSet.getInt("STATUS"));

			// JDBC column labels are matched case-insensitively, so "miejadr" reads the same
			// MIEJADR value already stored as the address town.
			lok.setMiejscowoscBud(resultSet.getString("miejadr"));
			// ulicaBud receives ULITERADR, the same value stored as the address street TERYT a few
			// lines up.
			lok.setUlicaBud(resultSet.getString("ULITERADR"));
			
			// Children are loaded only for rows with an id, since both child queries filter on it.
			if (lok.getId() != null) {
				lok.getPomieszczenia().addAll(readPomieszczenia(lok.getId()));
				lok.getUdzialy().addAll(readUdzialyByIdLokalu(lok.getId()));
			}
			
			// Set only when called through readLokale(long, BudynekMko), which passes the parent
			// building; the search above passes null.
			if (budynek != null) {
				lok.setGminaTerytBud(budynek.getGminaTeryt());
				lok.setNrObrebuBud(budynek.getNrObrebu());
				lok.setNrDzialkiBud(budynek.getNrDzialki());
				lok.setNrBudynkuBud(budynek.getNrBudynku());
			}
			
			lokale.add(lok);
		}
		return lokale;
	}
	
	/**
	 * Loads the shares of one premise from MK_UDZLOK; with no ORDER BY, the order follows the
	 * database. Each share also loads its holders and their persons.
	 */
	public List<UdzialyLokalMko> readUdzialyByIdLokalu(long lokalId) throws SQLException {
		String sql = "select * from MK_UDZLOK where LOKAL_ID = ?";
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.setLong(1, lokalId);
			ResultSet resultSet = statement.executeQuery();
			List<UdzialyLokalMko> udzialy = readUdzialyLokalowe(resultSet);
			statement.close();
			return udzialy;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}

	/**
	 * Maps premise share rows. UDZLICZ and UDZMIAN hold the share as a fraction, e.g. a half share
	 * as 1 and 2; ResultSet.getInt turns a NULL into 0.
	 */
	private List<UdzialyLokalMko> readUdzialyLokalowe(ResultSet resultSet) throws SQLException {
		List<UdzialyLokalMko> list = new ArrayList<UdzialyLokalMko>();
		while (resultSet.next()) {
			UdzialyLokalMko udzia = new UdzialyLokalMko();
			udzia.setId(resultSet.getLong("ID"));
			udzia.setUdzialLicznik(resultSet.getInt("UDZLICZ"));
			udzia.setUdzialMianownik(resultSet.getInt("UDZMIAN"));
			udzia.setNumerUdzialu(resultSet.getString("NRUDZIALU"));
			// Only the resolved entry is kept; unlike LokalMko, the raw CHARWL_ID is not stored on
			// the share.
			udzia.setCharakterWladaniaLokalem(getSlownikMkoById(getLong(resultSet, "CHARWL_ID")));
			udzia.setStatus(resultSet.getInt("STATUS"));

			if (udzia.getId() != null) {
				// Overload resolution picks the MK_OSOLOK variant because the second argument's
				// static type is UdzialyLokalMko.
				udzia.getUdzialowcy().addAll(readUdzialowcyByIdUdzial(udzia.getId(), udzia));
			}
			
			list.add(udzia);
		}
		return list;
	}

	/**
	 * Holders of one premise share, matched on UDZLM_ID in MK_OSOLOK; the list order follows the
	 * database.
	 */
	public List<OsobaUdzialLokalMko> readUdzialowcyByIdUdzial(long udzialId, UdzialyLokalMko udzial) throws SQLException {
		String sql = "select * from MK_OSOLOK where UDZLM_ID = ?";
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.setLong(1, udzialId);
			ResultSet resultSet = statement.executeQuery();
			List<OsobaUdzialLokalMko> udzialy = readUdzialowcy(resultSet, udzial);
			statement.close();
			return udzialy;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}
	
	/**
	 * Maps holder rows and loads each holder's person with a separate query, so N holders cost N
	 * more connections.
	 */
	private List<OsobaUdzialLokalMko> readUdzialowcy(ResultSet resultSet, UdzialyLokalMko udzial) throws SQLException {
		List<OsobaUdzialLokalMko> list = new ArrayList<OsobaUdzialLokalMko>();
		while (resultSet.next()) {
			OsobaUdzialLokalMko osudz = new OsobaUdzialLokalMko();
			osudz.setId(resultSet.getLong("ID"));
			osudz.setOsobaId(resultSet.getLong("OSOBA_ID"));
			
			if (osudz.getOsobaId() != null) {
				// readOsobaById returns null when no person row matches, which leaves the holder
				// without a person.
				osudz.setOsoba(readOsobaById(osudz.getOsobaId()));
			}
			
			// Back-reference to the parent share, making a share-to-holder-to-share cycle; code
			// that walks or serializes the graph must allow for it.
			osudz.setUdzial(udzial);

			list.add(osudz);
		}
		return list;
	}

	/**
	 * Rooms of one premise, ordered by ID so the list order is stable between calls.
	 */
	private List<PomieszczenieMko> readPomieszczenia(long lokalId) throws SQLException {
		String sql = "select * from MK_POMLOK where LOK_ID = ? order by ID";
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.setLong(1, lokalId);
			ResultSet resultSet = statement.executeQuery();
			List<PomieszczenieMko> pomieszczenia = readPomieszczenia(resultSet);
			statement.close();
			return pomieszczenia;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}

	/**
	 * Overload over an open result set; the long overload above supplies the rows.
	 */
	private List<PomieszczenieMko> readPomieszczenia(ResultSet resultSet) throws SQLException {
		List<PomieszczenieMko> pomieszczenia = new ArrayList<PomieszczenieMko>();
		while (resultSet.next()) {
			PomieszczenieMko pom = new PomieszczenieMko();
			pom.setId(getLong(resultSet, "ID"));
			// Room purpose is kept only as the resolved dictionary entry; without a loaded cache
			// it is null.
			pom.setPrzeznaczeniePomieszczenia(getSlownikMkoById(getLong(resultSet, "PRZEZ_ID")));
			pom.setUwaga(resultSet.getString("UWAGA"));
			pom.setPowierzchnia(resultSet.getBigDecimal("POWPOM"));
			pom.setWysokosc(resultSet.getBigDecimal("WYSPOM"));
			pomieszczenia.add(pom);
		}
		return pomieszczenia;
	}
	
	/**
	 * Maps building rows, resolving the function, wall material, three structure and eight
	 * installation dictionary ids through the static cache, then loads the building's premises.
	 * Each raw id is kept next to its resolved entry.
	 */
	private List<BudynekMko> readBudynki(ResultSet resultSet) throws SQLException {
		List<BudynekMko> budynki = new ArrayList<BudynekMko>();
		while (resultSet.next()) {
			BudynekMko bud = new BudynekMko();
			bud.setId(getLong(resultSet, "ID"));
			bud.setGminaTeryt(resultSet.getString("GMINATERYT"));
			bud.setNrDzialki(resultSet.getString("NRDZIALKI"));
			bud.setNrObrebu(resultSet.getString("NROBREBU"));
			bud.setNrArkuszaMapy(resultSet.getString("ARMAPY"));
			bud.setNrBudynku(resultSet.getString("NRBUDYNKU"));
			bud.setNrKsiegiWieczystej(resultSet.getString("NRKSIEGI"));
			bud.getAdres().setKraj(resultSet.getString("KRAJADR"));
			bud.getAdres().setWojewodztwo(resultSet.getString("WOJADR"));
			bud.getAdres().setPowiat(resultSet.getString("POWADR"));
			bud.getAdres().setGmina(resultSet.getString("GMIADR"));
			bud.getAdres().setUlica(resultSet.getString("ULIADR"));
			bud.getAdres().setNrDomu(resultSet.getString("NRDOMUADR"));
			bud.getAdres().setNrLokalu(resultSet.getString("NRLOKADR"));
			bud.getAdres().setMiejscowosc(resultSet.getString("MIEJADR"));
			bud.getAdres().setKodPocztowy(resultSet.getString("KODADR"));
			bud.getAdres().setPoczta(resultSet.getString("POCZADR"));
			bud.getAdres().setKrajGus(resultSet.getString("KRAJGUSADR"));
			bud.getAdres().setGminaTeryt(resultSet.getString("GMITERADR"));
			bud.getAdres().setMiejscowoscTeryt(resultSet.getString("MIETERADR"));
			bud.getAdres().setUlicaTeryt(resultSet.getString("ULITERADR"));
			bud.getAdres().setPolozenie(resultSet.getString("POLADR"));
			bud.setOdrebnaNieruchomosc(resultSet.getBoolean("ODRNIE"));
			bud.setNrRejestruBudynkow(resultSet.getString("NRREJBUD"));
			bud.setNrRejestruZabytkow(resultSet.getString("NRREJZAB"));
			bud.setNrWpisuDoRejestruZabytkow(resultSet.getString("NRWPISU"));

			bud.setFunkcjaBudynkuId(getLong(resultSet, "FUNBUD_ID"));
			bud.setFunkcjaBudynku(getSlownikMkoById(bud.getFunkcjaBudynkuId()));
			
			bud.setWartosc(resultSet.getBigDecimal("WARTOSC"));
			bud.setDataWyceny(resultSet.getDate("DATAWYCENY"));
			bud.setRokBudowyModernizacji(getInt(resultSet, "ROKBUDMOD"));
			bud.setPowierzchniaZabudowy(resultSet.getBigDecimal("POWZAB"));
			// Storey and premise counts are read as BigDecimal, while LOKMIE and GARAZE below go
			// through the inherited getInt helper.
			bud.setLiczbaKondygnacjiNadziemnych(resultSet.getBigDecimal("KONNAD"));
			bud.setLiczbaKondygnacjiPodziemnych(resultSet.getBigDecimal("KONPOD"));
			bud.setLiczbaLokaliOdrebnychNieruchomosci(resultSet.getBigDecimal("LOKODR"));
			bud.setLiczbaLokaliInnych(resultSet.getBigDecimal("LOKINNE"));
			bud.setPowierzchniaUzytkowaLokali(resultSet.getBigDecimal("POWLOK"));
			bud.setPowierzchniaUzytkowaPomieszczen(resultSet.getBigDecimal("POWPOM"));
			bud.setLiczbaLokaliMieszkalnych(getInt(resultSet, "LOKMIE"));
			bud.setLiczbaGarazy(getInt(resultSet, "GARAZE"));
			
			bud.setMaterialScianZewnetrznychId(getLong(resultSet,"MATSC_ID"));
			bud.setMaterialScianZewnetrznych(getSlownikMkoById(bud.getMaterialScianZewnetrznychId()));
			bud.setKonstrukcjaNosnaId(getLong(resultSet,"KONNOS_ID"));
			bud.setKonstrukcjaNosna(getSlownikMkoById(bud.getKonstrukcjaNosnaId()));
			bud.setKonstrukcjaStropyId(getLong(resultSet,"KONSTR_ID"));
			bud.setKonstrukcjaStropy(getSlownikMkoById(bud.getKonstrukcjaStropyId()));
			bud.setKonstrukcjaDachId(getLong(resultSet,"KONDACH_ID"));
			bud.setKonstrukcjaDach(getSlownikMkoById(bud.getKonstrukcjaDachId()));
			bud.setInstalacjaWodociagowaId(getLong(resultSet,"INSWOD_ID"));
			bud.setInstalacjaWodociagowa(getSlownikMkoById(bud.getInstalacjaWodociagowaId()));
			bud.setInstalacjaKanalizacyjnaId(getLong(resultSet,"INSKAN_ID"));
			bud.setInstalacjaKanalizacyjna(getSlownikMkoById(bud.getInstalacjaKanalizacyjnaId()));
			bud.setInstalacjaCentralneOgrzewanieId(getLong(resultSet,"INSCEN_ID"));
			bud.setInstalacjaCentralneOgrzewanie(getSlownikMkoById(bud.getInstalacjaCentralneOgrzewanieId()));
			bud.setInstalacjaCieplaWodaId(getLong(resultSet,"INSCIEP_ID"));
			bud.setInstalacjaCieplaWoda(getSlownikMkoById(bud.getInstalacjaCieplaWodaId()));
			bud.setInstalacjaGazSieciowyId(getLong(resultSet,"INSGAZ_ID"));
			bud.setInstalacjaGazSieciowy(getSlownikMkoById(bud.getInstalacjaGazSieciowyId()));
			bud.setInstalacjaElektrycznaId(getLong(resultSet,"INSELE_ID"));
			bud.setInstalacjaElektryczna(getSlownikMkoById(bud.getInstalacjaElektrycznaId()));
			bud.setInstalacjaDzwigowaId(getLong(resultSet,"INSDZW_ID"));
			bud.setInstalacjaDzwigowa(getSlownikMkoById(bud.getInstalacjaDzwigowaId()));
			bud.setStatus(resultSet.getInt("STATUS"));
			if (bud.getId() != null) {
				// Passing the building itself lets each premise copy its municipality, precinct,
				// plot and building numbers.
				bud.getLokale().addAll(readLokale(bud.getId(), bud));
			}
			
			budynki.add(bud);
		}
		return budynki;
	}

	/**
	 * Premises of one building ordered by ID; the given building object is only used to fill the
	 * context fields on each premise.
	 */
	public List<LokalMko> readLokale(long budynekId, BudynekMko budynek) throws SQLException {
		String sql = "select * from MK_LOKAL where BUD_ID = ? order by ID";
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.setLong(1, budynekId);
			ResultSet resultSet = statement.executeQuery();
			List<LokalMko> lokale = readLokale(resultSet, budynek);
			statement.close();
			return lokale;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}
	
	/**
	 * Returns every precinct row with no filter, through readObreb.
	 */
	public List<ObrebEgrun> findObreby() throws SQLException {
		
		StringBuilder sql = new StringBuilder("select * from MK_OBREB");
		
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql.toString());
			ResultSet resultSet = statement.executeQuery();
			List<ObrebEgrun> list = readObreb(resultSet);
			return list;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}
	
	/**
	 * The municipality TERYT and precinct name are trimmed, the precinct number is not, so
	 * comparisons on the number must allow for whatever padding the column holds.
	 */
	private List<ObrebEgrun> readObreb(ResultSet resultSet) throws SQLException {
		List<ObrebEgrun> list = new ArrayList<ObrebEgrun>();
		while (resultSet.next()) {
			ObrebEgrun msc = new ObrebEgrun();
			msc.setId(resultSet.getLong("ID"));
			msc.setGminaTeryt(StrUtil.trim(resultSet.getString("GMINATERYT")));
			msc.setNazwaObrebu(StrUtil.trim(resultSet.getString("NAZWAOBR")));
			msc.setNrObrebu(resultSet.getString("NROBREBU"));
			msc.setPowierzchniaEwidencyjna(resultSet.getBigDecimal("POWEWI"));

			list.add(msc);
		}
		return list;
	}
	
	/**
	 * Reads one plot's land uses with their dictionary keys and names joined in SQL, so the static
	 * cache is not needed. The three LEFT JOINs on MK_SLP keep land uses whose dictionary id has
	 * no entry, with null key and name.
	 */
	public List<UzytekMko> findUzytkiByDzialkaId(Long idDzialki) throws ServiceException {
		List<UzytekMko> list = new ArrayList<UzytekMko>();
		try {
			Connection c = getConnectionNew();
			try {
				StringBuilder query = new StringBuilder();
				query.append("SELECT UZ.ID, UZ.POWEWI, UZ.WARTOSC, SL1.KLUCZ AS URDRZ_KLUCZ, SL1.NAZWA AS URDRZ_NAZWA, SL2.KLUCZ AS KLBON, SL3.KLUCZ AS KST");
				query.append(", UZ.POWUDZM, UZ.WARTUDZM");
				query.append(" FROM MK_UZYTKI UZ");
				query.append(" LEFT JOIN MK_SLP SL1 ON SL1.ID = UZ.UZYTEK_ID");
				query.append(" LEFT JOIN MK_SLP SL2 ON SL2.ID = UZ.KLBON_ID");
				query.append(" LEFT JOIN MK_SLP SL3 ON SL3.ID = UZ.ROKST_ID");
				// The plot id is written into the SQL text, not bound as a parameter.
				query.append(" WHERE UZ.DZI_ID = " + idDzialki);
				ResultSet resultSet = c.prepareStatement(query.toString()).executeQuery();
				try {
					while (resultSet.next()) {
						UzytekMko uzytek = new UzytekMko();
						uzytek.setId(resultSet.getLong("ID"));
						uzytek.setWartosc(resultSet.getBigDecimal("WARTOSC"));
						uzytek.setPowierzchniaEwidencyjna(resultSet.getBigDecimal("POWEWI"));
						uzytek.setPowierzchniaUdzialuMienia(resultSet.getBigDecimal("POWUDZM"));
						uzytek.setWartoscUdzialuMienia(resultSet.getBigDecimal("WARTUDZM"));
						// Builds the display label: key and name joined as "A | B" when both
						// exist, only the key when the name is empty, and the trimmed name
						// (possibly empty or null) when the key is empty.
						String uzytekRolnyDRZ = "";
						String kluczUrdrz = StrUtil.trim(resultSet.getString("URDRZ_KLUCZ"));
						String nazwaUrdrz = StrUtil.trim(resultSet.getString("URDRZ_NAZWA"));
						if (!StrUtil.isEmpty(kluczUrdrz)) {
							uzytekRolnyDRZ = (!StrUtil.isEmpty(nazwaUrdrz) ? kluczUrdrz + " | " + nazwaUrdrz : kluczUrdrz);
						} else {
							uzytekRolnyDRZ = nazwaUrdrz;
						}
						uzytek.setUzytekRolnyDRZ(uzytekRolnyDRZ);
						// Soil class and KST keep only the dictionary key, not its name.
						uzytek.setKlasaBonitacyjna(StrUtil.trim(resultSet.getString("KLBON")));
						uzytek.setRodzajKST(StrUtil.trim(resultSet.getString("KST")));
						list.add(uzytek);
					}
				} finally {
					resultSet.close();
				}
			} finally {
				c.close();
			}
			return list;
		} catch (SQLException e) {
			// Any SQLException becomes a ServiceException with a land-use message.
			throw new ServiceException("Błąd podczas "
					+ "pobierania danych użytków dla działki z MKO+.", e);
		}
	}

	/**
	 * Returns true only when no land use of a STATUS 0 plot has an area without a share area, or a
	 * value without a share value. AND binds tighter than OR, so the WHERE reads as two pairs, and
	 * the join condition applies to both. Example: a row with POWEWI 1.5 and POWUDZM null counts
	 * 1, so the method returns false.
	 */
	public boolean isUzytkiPowWarUdzMFilled() throws ServiceException {
		StringBuilder sql = new StringBuilder("select count(*)");
		sql.append(" from mk_uzytki u");
		sql.append(" join mk_dzialk d on d.id=u.dzi_id and d.status=0");
		sql.append(" where u.powewi is not null and u.powudzm is null");
		sql.append("  or u.wartosc is not null and u.wartudzm is null");
		
		try {
			Connection connection = getConnectionNew();
			try {
				PreparedStatement statement = connection.prepareStatement(sql.toString());
				ResultSet resultSet = statement.executeQuery();
				// count(*) yields one row, and its single column is read by index.
				if (resultSet.next()) {
					int count = resultSet.getInt(1);
					return count == 0;
				} else {
					return false;
				}
			}
			finally {
				DbDriverUtil.close(connection);
			} 
		} catch (SQLException e) {
			throw new ServiceException("Błąd podczas "
					+ "sprawdzania wypełnienia pól powierzchni i wartości użytków w MKO+.", e);
		}
	}
	
	/**
	 * Process-wide dictionary cache keyed by entry id across all eighteen types, shared by every
	 * instance. It stays null until realoadSlownikiMko runs; if two types share an id, the entry
	 * put last wins.
	 */
	public static Map<Long, SlownikMko> slownikiMko = null; 
	public void realoadSlownikiMko() throws SQLException, ServiceException {
		// A new empty map is published before querying, so if findSlownik throws, the cache stays
		// empty and every lookup returns null until a later reload succeeds.
		MkoSynchronizer.slownikiMko = new HashMap<Long, SlownikMko>();
		List<SlownikMko> slo = this.findSlownik();
		for (SlownikMko slMko : slo) {
			MkoSynchronizer.slownikiMko.put(slMko.getId(), slMko);
		}
	}
	
	/**
	 * Returns null when the cache is null, empty or lacks the id; HashMap.get also returns null
	 * for a null id.
	 */
	private SlownikMko getSlownikMkoById(Long id) throws SQLException {
		if (MkoSynchronizer.slownikiMko != null && !MkoSynchronizer.slownikiMko.isEmpty()) {
			return MkoSynchronizer.slownikiMko.get(id); 
		}
		return null;
	}
	
	/**
	 * Filters cached entries by type and returns an empty list when the cache is not loaded. The
	 * order follows HashMap iteration, so callers needing a fixed order must sort; type must not
	 * be null, since equals is called on it.
	 */
	public static List<SlownikMko> getSlownikByType(String type) {
		List<SlownikMko> list = new ArrayList<SlownikMko>();
		if (MkoSynchronizer.slownikiMko != null && !MkoSynchronizer.slownikiMko.isEmpty()) {
			for (SlownikMko slo : MkoSynchronizer.slownikiMko.values()) {
				if (type.equals(slo.getType())) {
					list.add(slo);
				}
			}
		}
		return list;
	}
	
	//wyszukiwanie osob wedlug kryteriow
	public List<OsobaMko> findOsobaMkoByCriteria(OsobaMkoSM criteria) throws SQLException {
		
		// When an id is given, every other criterion is ignored and only the id condition is
		// added.
		StringBuilder sql = new StringBuilder("select * from MK_OSOBA ");
		StringBuilder sqlWhere = new StringBuilder(" where 1=1");
		List<String> sqlParams = new ArrayList<String>();

		// Names and full name use flag true, while PESEL, NIP and REGON use false, matching the
		// identifier and free-text split used elsewhere.
		String nazwiskoPattern = DaoUtil.preparePattern(criteria.getNazwisko(), false, true);
		String imiePattern = DaoUtil.preparePattern(criteria.getImie(), false, true);
		String nazwaPattern = DaoUtil.preparePattern(criteria.getNazwa(), false, true);
		String peselPattern = DaoUtil.preparePattern(criteria.getPesel(), false, false);
		String nipPattern = DaoUtil.preparePattern(criteria.getNip(), false, false);
		String regonPattern = DaoUtil.preparePattern(criteria.getRegon(), false, false);
		
		if (criteria.getId() != null) {
			sqlWhere.append(" and upper(ID) like ?");	
		} else {
			if (!StrUtil.isEmpty(criteria.getNazwisko())) {
				sqlWhere.append(" and upper(NAZWISKO) like ?");	
				sqlParams.add(nazwiskoPattern);
			}
			if (!StrUtil.isEmpty(criteria.getImie())) {
				sqlWhere.append(" and upper(IMIE) like ?");	
				sqlParams.add(imiePattern);
			}
			if (!StrUtil.isEmpty(criteria.getNazwa())) {
				sqlWhere.append(" and upper(NAZWAPELNA) like ?");	
				sqlParams.add(nazwaPattern);
			}
			if (!StrUtil.isEmpty(criteria.getPesel())) {
				sqlWhere.append(" and upper(PESEL) like ?");	
				sqlParams.add(peselPattern);
			}
			if (!StrUtil.isEmpty(criteria.getNip())) {
				sqlWhere.append(" and upper(NIP) like ?");	
				sqlParams.add(nipPattern);
			}
			if (!StrUtil.isEmpty(criteria.getRegon())) {
				sqlWhere.append(" and upper(REGON) like ?");	
				sqlParams.add(regonPattern);
			}
			// Person kind is matched with literals, not parameters: "1" selects OSOFIZ='1', "2"
			// selects OSOFIZ='0', and any other value adds no condition.
			if ("1".equals(criteria.getRodzajOsoby())) {
				sqlWhere.append(" and OSOFIZ='1'");
			} else if ("2".equals(criteria.getRodzajOsoby())) {
				sqlWhere.append(" and OSOFIZ='0'");
			}
		}

		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql + sqlWhere.toString());
			int paramIndex = 0;
			for (String param : sqlParams) {
				paramIndex++;
				statement.setString(paramIndex, param);
			}
			// The id placeholder is bound after the string values; in the id branch the list is
			// empty, so it lands at index 1.
			if (criteria.getId() != null) {
				paramIndex++;
				statement.setLong(paramIndex, criteria.getId());
			}
			ResultSet resultSet = statement.executeQuery();
			List<OsobaMko> oso = readOsoba(resultSet);
			statement.close();
			return oso;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}

	/**
	 * Maps person rows into OsobaMko with a residence address from the *ADR columns and a
	 * correspondence address from the *KOR columns. Text fields are trimmed, and name fields are
	 * also passed through EludSynchronizer.toUtf; NIP, PESEL and REGON are only trimmed.
	 */
	private List<OsobaMko> readOsoba(ResultSet resultSet) throws SQLException {
		List<OsobaMko> list = new ArrayList<OsobaMko>();
		while (resultSet.next()) {
			OsobaMko oso = new OsobaMko();
			oso.setId(resultSet.getLong("ID"));
			oso.setNr_aktobcy(resultSet.getLong("NRAKTOB"));
			resultSet.getString("OSOFIZ");
			// The searches compare OSOFIZ with '1' and '0'; getBoolean turns that column into the
			// flag.
			oso.setOsobaFizyczna(resultSet.getBoolean("OSOFIZ"));
			oso.setNazwisko(EludSynchronizer.toUtf(StrUtil.trim(resultSet.getString("NAZWISKO"))));
			oso.setImie(EludSynchronizer.toUtf(StrUtil.trim(resultSet.getString("IMIE"))));
			oso.setImie2(EludSynchronizer.toUtf(StrUtil.trim(resultSet.getString("IMIE2"))));
			oso.setImieOjca(EludSynchronizer.toUtf(StrUtil.trim(resultSet.getString("IMIEOJCA"))));
			oso.setImieMatki(EludSynchronizer.toUtf(StrUtil.trim(resultSet.getString("IMIEMATKI"))));
			oso.setNip(StrUtil.trim(resultSet.getString("NIP")));
			oso.setPesel(StrUtil.trim(resultSet.getString("PESEL")));
			oso.setRegon(StrUtil.trim(resultSet.getString("REGON")));
			oso.setNazwaPelna(EludSynchronizer.toUtf(StrUtil.trim(resultSet.getString("NAZWAPELNA"))));
			oso.setNazwaSkrocona(EludSynchronizer.toUtf(StrUtil.trim(resultSet.getString("NAZWASKR"))));
			oso.setDataUrodzenia(resultSet.getDate("DATAURO"));
			// ResultSet.getLong turns a NULL STATUS_ID or STASLU_ID into 0, which is then looked
			// up as id 0 in the cache.
			oso.setStatusOsobyPrawnej(getSlownikMkoById(resultSet.getLong("STATUS_ID")));
			oso.setStanowiskoSluzbowe(getSlownikMkoById(resultSet.getLong("STASLU_ID")));

			// Fresh address objects are built and set, so the two addresses never share an
			// instance.
			AdresEgrun adr = new AdresEgrun();
			adr.setKraj(StrUtil.trim(resultSet.getString("KRAJADR")));
			adr.setWojewodztwo(StrUtil.trim(resultSet.getString("WOJADR")));
			adr.setPowiat(StrUtil.trim(resultSet.getString("POWADR")));
			adr.setGmina(StrUtil.trim(resultSet.getString("GMIADR")));
			adr.setGminaTeryt(StrUtil.trim(resultSet.getString("GMITERADR")));
			adr.setKodPocztowy(StrUtil.trim(resultSet.getString("KODADR")));			
			adr.setMiejscowosc(StrUtil.trim(resultSet.getString("MIEJADR")));			
			adr.setMiejscowoscTeryt(StrUtil.trim(resultSet.getString("MIETERADR")));
			adr.setUlica(StrUtil.trim(resultSet.getString("ULIADR")));
			adr.setUlicaTeryt(StrUtil.trim(resultSet.getString("ULITERADR")));
			adr.setNrDomu(StrUtil.trim(resultSet.getString("NRDOMUADR")));
			adr.setNrLokalu(StrUtil.trim(resultSet.getString("NRLOKADR")));
			adr.setPoczta(StrUtil.trim(resultSet.getString("POCZADR")));
			oso.setAdresOsoby(adr);

			AdresEgrun adrKor = new AdresEgrun();
			adrKor.setKraj(StrUtil.trim(resultSet.getString("KRAJKOR")));
			adrKor.setWojewodztwo(StrUtil.trim(resultSet.getString("WOJKOR")));
			adrKor.setPowiat(StrUtil.trim(resultSet.getString("POWKOR")));
			adrKor.setGmina(StrUtil.trim(resultSet.getString("GMIKOR")));
			adrKor.setGminaTeryt(StrUtil.trim(resultSet.getString("GMITERKOR")));
			adrKor.setKodPocztowy(StrUtil.trim(resultSet.getString("KODKOR")));			
			adrKor.setMiejscowosc(StrUtil.trim(resultSet.getString("MIEJKOR")));			
			adrKor.setMiejscowoscTeryt(StrUtil.trim(resultSet.getString("MIETERKOR")));
			adrKor.setUlica(StrUtil.trim(resultSet.getString("ULIKOR")));
			adrKor.setUlicaTeryt(StrUtil.trim(resultSet.getString("ULITERKOR")));
			adrKor.setNrDomu(StrUtil.trim(resultSet.getString("NRDOMUKOR")));
			adrKor.setNrLokalu(StrUtil.trim(resultSet.getString("NRLOKKOR")));
			adrKor.setPoczta(StrUtil.trim(resultSet.getString("POCZKOR")));
			oso.setAdresDoKorespondencji(adrKor);
			
			oso.setNrDokumentuTozsamosci(StrUtil.trim(resultSet.getString("NRDOK")));
			oso.setUwagi(StrUtil.trim(resultSet.getString("UWAGI")));
			
			list.add(oso);
		}
		return list;
	}

	//wyszukiwanie wszystkich kart na podstawie osób
	public List<KartaMko> findKartyMkoByOsoba(OsobaMkoSM criteria) throws SQLException {

		// Returns null, not an empty list, for null criteria or when no person matches; callers
		// must check for null.
		if (criteria == null) {
			return null;
		}

		List<Long> ids = new ArrayList<Long>();

		// A given person id skips the person search and uses that id alone.
		if (criteria.getId() != null) {
			ids.add(criteria.getId());
		}
		else {
			List<OsobaMko> osoList = this.findOsobaMkoByCriteria(criteria);
			if (osoList.isEmpty()) {
				return null;
			}

			for (OsobaMko os : osoList) {
				ids.add(os.getId());
			}
		}

		// The LEFT JOINs run through the share and holder tables; the OSOBA_ID condition in WHERE
		// drops cards with no matching holder. Each matching holder row yields its own KartaMko,
		// so a card reached through several matching holders appears once per row.
		StringBuilder sql = new StringBuilder("SELECT * FROM MK_MIENIE KA" +
				" LEFT JOIN MK_UDZIAL UDZ ON UDZ.MIENIE_ID = KA.ID" +
				" LEFT JOIN MK_OSOUDZ OSU ON OSU.UDZEG_ID = UDZ.ID WHERE 1=1");
		// The id list is rendered into the IN clause by DaoUtil.addIn instead of being bound.
		sql.append(" AND OSU.OSOBA_ID IN (" + DaoUtil.addIn(ids) + ")");
		
		
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql.toString());
			ResultSet resultSet = statement.executeQuery();
			// true makes readKartaMko take the card id from MIENIE_ID, the share's link column,
			// which the join makes equal to the card id.
			List<KartaMko> list = readKartaMko(resultSet, true);
			statement.close();
			return list;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}

	/**
	 * The flag picks the id column: true reads MIENIE_ID, for queries whose joined child table
	 * carries the card link, and false reads ID from a plain card row. Each card with an id then
	 * loads buildings, plots, shares and objects, each through its own query tree, before the
	 * display hints are computed.
	 */
	private List<KartaMko> readKartaMko(ResultSet resultSet, boolean MIENIE_ID) throws SQLException {
		List<KartaMko> list = new ArrayList<KartaMko>();
		while (resultSet.next()) {
			KartaMko karta = new KartaMko();
			karta.setId(resultSet.getLong(MIENIE_ID ? "MIENIE_ID" : "ID"));
			karta.setGminaTeryt(resultSet.getString("GMINATERYT"));
			karta.setNrObrebu(resultSet.getString("NROBREBU"));
			karta.setNrJednostki(resultSet.getString("NRJED"));
			karta.setNrEwidencyjny(resultSet.getString("NREWID"));
			karta.setStatus(resultSet.getInt("STATUS"));
			
			if (karta.getId() != null) {
				karta.getBudynki().addAll(readBudynkiByIdKarty(karta.getId()));
				karta.getDzialki().addAll(readDzialkaByIdKarty(karta.getId()));
				karta.getUdzialy().addAll(readUdzialyByIdKarty(karta.getId()));
				karta.getObiekty().addAll(readObiektyByIdKarty(karta.getId()));
			}

			//podpowiedzi 
			karta.setProcentUdzialGminyPom(MkoUtil.obliczProcentUdzialuGminy(karta));
			if (!karta.getDzialki().isEmpty()) {
				// Only the first plot, in MIENIE_POZ order, feeds the plot number and address
				// hints; the cast is needed because the list's static element type is not
				// DzialkaMko.
				DzialkaMko dzialka = (DzialkaMko) karta.getDzialki().get(0);
				karta.setNrDzialkiPom(dzialka.getNrDzialki());
				AdresMko adrDz = dzialka.getAdres();
				// The last argument to adresFull is an empty string.
				karta.setAdresDzialkiPom(AdresFormat.adresFull(adrDz.getMiejscowosc(), 
						adrDz.getUlica(), adrDz.getNrDomu(), adrDz.getNrLokalu(), adrDz.getKodPocztowy(), ""));
			}
			if (!karta.getUdzialy().isEmpty()) {
				// The loop with break takes only the first share, in database order, as the source
				// of the person hint.
				for (Object udz : karta.getUdzialy()) {
					karta.setOsobaPom(MkoUtil.osobaUdzial((UdzialyMko) udz));
					break;
				}
			}
			
			list.add(karta);
		}
		return list;
	}
	
	/**
	 * Buildings of one card in MIENIE_POZ order; each one loads its premises through readBudynki.
	 */
	public List<BudynekMko> readBudynkiByIdKarty(long kartaId) throws SQLException {
		String sql = "select * from MK_BUDYNE where MIENIE_ID = ? order by MIENIE_POZ";
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.setLong(1, kartaId);
			ResultSet resultSet = statement.executeQuery();
			List<BudynekMko> budynki = readBudynki(resultSet);
			statement.close();
			return budynki;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}

	/**
	 * Plots of one card in MIENIE_POZ order, with full mapping, land uses and area sum through
	 * readDzialka.
	 */
	public List<DzialkaMko> readDzialkaByIdKarty(long kartaId) throws SQLException {
		String sql = "select * from MK_DZIALK where MIENIE_ID = ? order by MIENIE_POZ";
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.setLong(1, kartaId);
			ResultSet resultSet = statement.executeQuery();
			List<DzialkaMko> dzialki = readDzialka(resultSet);
			statement.close();
			return dzialki;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}

	/**
	 * Full plot mapping: scalar columns, address, dictionary labels, statistical and valuation
	 * fields, then the plot's land uses from a separate query. The plot area is derived, not read:
	 * it is the sum of the land uses' registered areas.
	 */
	private List<DzialkaMko> readDzialka(ResultSet resultSet) throws SQLException {
		List<DzialkaMko> list = new ArrayList<DzialkaMko>();
		while (resultSet.next()) {
			DzialkaMko dzialka = new DzialkaMko();
			dzialka.setId(resultSet.getLong("ID"));
			dzialka.setGmTeryt(resultSet.getString("GMTERYT"));
			dzialka.setNrObreb(resultSet.getString("NROBREB"));
			dzialka.setNrDzialki(resultSet.getString("NRDZIALKI"));
			dzialka.setArMapy(resultSet.getString("ARMAPY"));
			dzialka.setNrKsiegi(resultSet.getString("NRKSIEGI"));
			dzialka.setUliAdr(resultSet.getString("ULIADR"));
			dzialka.setMiejAdr(resultSet.getString("MIEJADR"));
			dzialka.setPolAdr(resultSet.getString("POLADR"));
			dzialka.setNrKarGosp(resultSet.getString("NRKARGOSP"));
			dzialka.setInfoDod(resultSet.getString("INFODOD"));
			dzialka.setNrDec(resultSet.getString("NRDEC"));
			// PRZDZI is read here and again at the planning-purpose field below, so both hold the
			// same text.
			dzialka.setPrzDzi(resultSet.getString("PRZDZI"));
			dzialka.setDataDec(resultSet.getDate("DATADEC"));
			// ResultSet.getLong turns a NULL into 0; these raw ids sit alongside the resolved
			// entries set further down.
			dzialka.setSpoNaId(resultSet.getLong("SPONA_ID"));
			dzialka.setRoKstId(resultSet.getLong("ROKST_ID"));
			dzialka.setDataAktualizacja(resultSet.getDate("OSTAKTUAL"));

			dzialka.getAdres().setKraj(resultSet.getString("KRAJADR"));
			dzialka.getAdres().setWojewodztwo(resultSet.getString("WOJADR"));
			dzialka.getAdres().setPowiat(resultSet.getString("POWADR"));
			dzialka.getAdres().setGmina(resultSet.getString("GMIADR"));
			dzialka.getAdres().setUlica(resultSet.getString("ULIADR"));
			dzialka.getAdres().setNrDomu(resultSet.getString("NRDOMUADR"));
			dzialka.getAdres().setNrLokalu(resultSet.getString("NRLOKADR"));
			dzialka.getAdres().setMiejscowosc(resultSet.getString("MIEJADR"));
			dzialka.getAdres().setKodPocztowy(resultSet.getString("KODADR"));
			dzialka.getAdres().setPoczta(resultSet.getString("POCZADR"));
			dzialka.getAdres().setKrajGus(resultSet.getString("KRAJGUSADR"));
			dzialka.getAdres().setGminaTeryt(resultSet.getString("GMITERADR"));
			dzialka.getAdres().setMiejscowoscTeryt(resultSet.getString("MIETERADR"));
			dzialka.getAdres().setUlicaTeryt(resultSet.getString("ULITERADR"));
			dzialka.getAdres().setPolozenie(resultSet.getString("POLADR"));
			
			// PRZDZI_ID, not the PRZDZI text, is the dictionary link for the purpose entry.
			dzialka.setPrzeznaczenie(getSlownikMkoById(getLong(resultSet, "PRZDZI_ID")));
			dzialka.setRodzajKST(getSlownikMkoById(getLong(resultSet, "ROKST_ID")));
			dzialka.setSposobNabycia(getSlownikMkoById(getLong(resultSet, "SPONA_ID")));

			dzialka.setNrRejonuStatystycznego(resultSet.getString("NRREJONU"));
			dzialka.setNrObwoduSpisowego(resultSet.getString("NROBWODU"));
			
			dzialka.setNrWpisuRejestruZabytkow(resultSet.getString("NRWPISU"));

			dzialka.setDataWyceny(resultSet.getDate("DATAWYCENY"));
			dzialka.setWartosc(resultSet.getBigDecimal("WARTOSC"));
			dzialka.setWartoscOszacowana(resultSet.getBigDecimal("WARTOSZA"));
			dzialka.setDataOszacowania(resultSet.getDate("DATAOSZA"));
			dzialka.setDataOstAktualZTytUzytWiecz(resultSet.getDate("DATAAKTUAL"));

			dzialka.setInformacjaOZgloszonychRozczeniach(resultSet.getString("INFOROSZ"));
			dzialka.setInformacjaOToczacychPostepowaniach(resultSet.getString("INFOPOST"));
			dzialka.setPrzeznaczenieWPlanieMiejscowym(resultSet.getString("PRZDZI"));
			dzialka.setOpisDecyzjiKomunalizacyjnej(resultSet.getString("OPISDEC"));

			dzialka.setStatus(resultSet.getInt("STATUS"));

			if (dzialka.getId() != null) {
				// One more connection per plot; land uses come back in DZI_POZ order.
				dzialka.getUzytki().addAll(readUzytkiByIdDzialki(dzialka.getId()));
			}

			// Starts from zero, so a plot with no land uses gets area 0. For example, uses of
			// 0.1200 and 0.0300 give 0.1500.
			BigDecimal pow = BigDecimal.ZERO;
			for (UzytekMko uzytek : dzialka.getUzytki()) {
				pow = MathUtil.addToZero(pow, uzytek.getPowierzchniaEwidencyjna());
			}
			dzialka.setPowierzchnia(pow);
			
			list.add(dzialka);
		}
		return list;
	}

	/**
	 * Land uses of one plot in DZI_POZ order, with dictionary labels resolved in readUzytki.
	 */
	public List<UzytekMko> readUzytkiByIdDzialki(long dzialkaId) throws SQLException {
		String sql = "select * from MK_UZYTKI where DZI_ID = ? order by DZI_POZ";
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.setLong(1, dzialkaId);
			ResultSet resultSet = statement.executeQuery();
			List<UzytekMko> uzytki = readUzytki(resultSet);
			statement.close();
			return uzytki;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}

	/**
	 * Maps land-use rows with both raw dictionary ids and resolved entries; ResultSet.getLong
	 * gives 0 for a NULL id, which is then looked up as id 0.
	 */
	private List<UzytekMko> readUzytki(ResultSet resultSet) throws SQLException {
		List<UzytekMko> uzytki = new ArrayList<UzytekMko>();
		while (resultSet.next()) {
			UzytekMko uzytek = new UzytekMko();
			uzytek.setId(resultSet.getLong("ID"));
			uzytek.setPowierzchniaEwidencyjna(resultSet.getBigDecimal("POWEWI"));
			// Any exception from reading the two share columns is dropped and mapping continues.
			// If the first read fails, the second is never tried, and both fields keep their
			// defaults.
			try {
				uzytek.setPowierzchniaUdzialuMienia(resultSet.getBigDecimal("POWUDZM"));
				uzytek.setWartoscUdzialuMienia(resultSet.getBigDecimal("WARTUDZM"));
			} catch (Exception e) {
				//nic, bo tylko żeby nie wywalało
			}
			uzytek.setWartosc(resultSet.getBigDecimal("WARTOSC"));
			uzytek.setRokstId(resultSet.getLong("ROKST_ID"));
			uzytek.setDziPoz(resultSet.getInt("DZI_POZ"));
			uzytek.setKlbonId(resultSet.getLong("KLBON_ID"));
			uzytek.setUzytekId(resultSet.getLong("UZYTEK_ID"));
			uzytek.setUzytekSlo(getSlownikMkoById(resultSet.getLong("UZYTEK_ID")));
			uzytek.setKlasaBonitacyjnaSlo(getSlownikMkoById(resultSet.getLong("KLBON_ID")));
			uzytek.setRodzajKSTSlo(getSlownikMkoById(resultSet.getLong("ROKST_ID")));			
			uzytki.add(uzytek);
		}
		return uzytki;
	}
	
	//wyszukiwanie karty na podstawie dzialki, budynku, osoby
	public List<KartaMko> findKartaMkoByCriteria(KartaMkoSM criteria, IRxRadixDbfDataZad zad) throws SQLException {

		// The four flags decide which tables to join. Each lists exactly the criteria whose
		// conditions use that table's alias, so a new OSO, UDZ, DZ or BUD condition must also be
		// added to its flag, or the SQL will name an alias that is not joined. Municipality,
		// precinct and unit number filter MIE itself and need no join.
		boolean aliasOsoba = criteria.getIdOsoba() != null || !StrUtil.isEmpty(criteria.getImieOsoba()) 
		|| !StrUtil.isEmpty(criteria.getImie2Osoba()) || !StrUtil.isEmpty(criteria.getNazwiskoOsoba())
		|| !StrUtil.isEmpty(criteria.getNazwa()) || !StrUtil.isEmpty(criteria.getPesel())
		|| !StrUtil.isEmpty(criteria.getRegon()) || !StrUtil.isEmpty(criteria.getNip())
		|| !StrUtil.isEmpty(criteria.getImieOjca()) || !StrUtil.isEmpty(criteria.getImieMatki())
		|| !StrUtil.isEmpty(criteria.getMiejscowoscOso()) || !StrUtil.isEmpty(criteria.getUlicaOso())
		|| !StrUtil.isEmpty(criteria.getNrDomuOso()) || !StrUtil.isEmpty(criteria.getNrLokaluOso())
		|| criteria.getRodzajOsoby() == 1 || criteria.getRodzajOsoby() == 2
		|| criteria.getDataUrodzenia() != null || criteria.getStatusOsobyPrawnej() != null;
		
		boolean aliasUdzial = !StrUtil.isEmpty(criteria.getNrUdzialu())
		|| criteria.getCharakterWladania() != null || criteria.getGrupaRejestrowa() != null;
		
		boolean aliasDzialka = !StrUtil.isEmpty(criteria.getNrDzialki())
		|| !StrUtil.isEmpty(criteria.getNrArkuszaMapyDzialki())
		|| !StrUtil.isEmpty(criteria.getNrKsWieczystejDzialki())
		|| !StrUtil.isEmpty(criteria.getMiejscowoscDzialki())
		|| !StrUtil.isEmpty(criteria.getUlicaDzialki());
		
		boolean aliasBudynek = !StrUtil.isEmpty(criteria.getUlicaBudynku())
		|| !StrUtil.isEmpty(criteria.getNrBudynku());
		
		// Explicit MIE columns keep ID unambiguous, which is why readKartaMko is called with false
		// here.
		StringBuilder sql = new StringBuilder("SELECT MIE.ID, MIE.GMINATERYT, MIE.NROBREBU, MIE.NRJED, MIE.NREWID, MIE.STATUS FROM MK_MIENIE MIE");
		if (aliasOsoba) {
			sql.append(" LEFT JOIN MK_UDZIAL UDZ ON UDZ.MIENIE_ID = MIE.ID");
			sql.append(" LEFT JOIN MK_OSOUDZ OSOUDZ ON OSOUDZ.UDZEG_ID = UDZ.ID");
			sql.append(" LEFT JOIN MK_OSOBA OSO ON OSO.ID = OSOUDZ.OSOBA_ID");
		}
		// A person search already joins UDZ, so share criteria add the join only when no person
		// join exists, avoiding a second UDZ alias.
		if (aliasUdzial && !aliasOsoba) {
			sql.append(" LEFT JOIN MK_UDZIAL UDZ ON UDZ.MIENIE_ID = MIE.ID");
		}
		if (aliasDzialka) {
			sql.append(" LEFT JOIN MK_DZIALK DZ ON DZ.MIENIE_ID = MIE.ID");
		}
		if (aliasBudynek) {
			sql.append(" LEFT JOIN MK_BUDYNE BUD ON BUD.MIENIE_ID = MIE.ID");
		}								
		
		// The conditions below and the binds in the try block follow exactly the same sequence:
		// kind, card id, person id, person text fields, birth date, identifiers, status, person
		// address, card fields, share fields, plot fields, building fields. Moving one without the
		// other shifts every later parameter.
		sql.append(" where 1=1");
		
		// Both person kinds append the same SQL; the value is chosen at bind time, "1" for kind 1
		// and "0" for kind 2.
		if (criteria.getRodzajOsoby() == 1) {
			sql.append(" and upper(OSO.OSOFIZ) like ?");
		} 
		else if (criteria.getRodzajOsoby() == 2) {
			sql.append(" and upper(OSO.OSOFIZ) like ?");
		}
		if (criteria.getId() != null) {
			sql.append(" and MIE.ID =  ?");
		}
		if (criteria.getIdOsoba() != null) {
			sql.append(" and OSO.ID = ?");
		}
		if (!StrUtil.isEmpty(criteria.getNazwiskoOsoba())) {
			sql.append(" and upper(OSO.NAZWISKO) like ?");
		}
		if (!StrUtil.isEmpty(criteria.getImieOsoba())) {
			sql.append(" and upper(OSO.IMIE) like ?");
		}
		if (!StrUtil.isEmpty(criteria.getImie2Osoba())) {
			sql.append(" and upper(OSO.IMIE2) like ?");
		}
		if (!StrUtil.isEmpty(criteria.getImieOjca())) {
			sql.append(" and upper(OSO.IMIEOJCA) like ?");
		}
		if (!StrUtil.isEmpty(criteria.getImieMatki())) {
			sql.append(" and upper(OSO.IMIEMATKI) like ?");
		}
		if (criteria.getDataUrodzenia() != null) {
			sql.append(" and upper(OSO.DATAURO) like ?");
		}
		if (!StrUtil.isEmpty(criteria.getNazwa())) {
			sql.append(" and upper(OSO.NAZWAPELNA) like ?"); 
		}
		if (!StrUtil.isEmpty(criteria.getPesel())) {
			sql.append(" and upper(OSO.PESEL) like ?");
		}
		if (!StrUtil.isEmpty(criteria.getRegon())) {
			sql.append(" and upper(OSO.REGON) like ?");
		}
		if (!StrUtil.isEmpty(criteria.getNip())) {
			sql.append(" and upper(OSO.NIP) like ?");
		}
		if (criteria.getStatusOsobyPrawnej() != null) {
			sql.append(" and upper(OSO.STATUS_ID) like ?");
		}
		
		if (!StrUtil.isEmpty(criteria.getMiejscowoscOso())) {
			sql.append(" and upper(OSO.MIEJADR) like ?"); 
		}
		if (!StrUtil.isEmpty(criteria.getUlicaOso())) {
			sql.append(" and upper(OSO.ULIADR) like ?");
		}
		if (!StrUtil.isEmpty(criteria.getNrDomuOso())) {
			sql.append(" and upper(OSO.NRDOMUADR) like ?");
		}
		if (!StrUtil.isEmpty(criteria.getNrLokaluOso())) {
			sql.append(" and upper(OSO.NRLOKADR) like ?");
		}
		
		
		if (!StrUtil.isEmpty(criteria.getGminaTeryt())) {
			sql.append(" and upper(MIE.GMINATERYT) like ?");
		}
		if (!StrUtil.isEmpty(criteria.getNrObrebu())) {
			sql.append(" and upper(MIE.NROBREBU) like ?");
		}
		if (!StrUtil.isEmpty(criteria.getNrJednostki())) {
			sql.append(" and upper(MIE.NRJED) like ?");
		}
		
		
		if (!StrUtil.isEmpty(criteria.getNrUdzialu())) {
			sql.append(" and upper(UDZ.NRUDZIALU) like ?");
		}
		if (criteria.getCharakterWladania() != null) {
			sql.append(" and UDZ.CHARWL_ID = ?");
		}
		if (criteria.getGrupaRejestrowa() != null) {
			sql.append(" and UDZ.GRREJ_ID = ?");
		}
		
		
		if (!StrUtil.isEmpty(criteria.getNrArkuszaMapyDzialki())) {
			sql.append(" and upper(DZ.ARMAPY) like ?");
		}
		if (!StrUtil.isEmpty(criteria.getNrDzialki())) {
			sql.append(" and upper(DZ.NRDZIALKI) like ?");
		}
		if (!StrUtil.isEmpty(criteria.getNrKsWieczystejDzialki())) {
			sql.append(" and upper(DZ.NRKSIEGI) like ?");
		}
		if (!StrUtil.isEmpty(criteria.getMiejscowoscDzialki())) {
			sql.append(" and upper(DZ.MIEJADR) like ?"); 
		}
		if (!StrUtil.isEmpty(criteria.getUlicaDzialki())) {
			sql.append(" and upper(DZ.ULIADR) like ?");
		}
		

		if (!StrUtil.isEmpty(criteria.getUlicaBudynku())) {
			sql.append(" and upper(BUD.ULIADR) like ?");
		}
		if (!StrUtil.isEmpty(criteria.getNrBudynku())) {
			sql.append(" and upper(BUD.NRBUDYNKU) like ?");
		}

		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql.toString());
			
			// Incremented before each bind, so the first filled criterion binds at 1 and each
			// later one at the next free index.
			int parameterIndex = 0;
			if (criteria.getRodzajOsoby() == 1 || criteria.getRodzajOsoby() == 2) {
				parameterIndex++;
				statement.setString(parameterIndex, criteria.getRodzajOsoby() == 1 ? "1" : "0");
			}
			
			if (criteria.getId() != null) {
				parameterIndex++;
				statement.setLong(parameterIndex, criteria.getId());
			}

			if (criteria.getIdOsoba() != null) {
				parameterIndex++;
				statement.setLong(parameterIndex, criteria.getIdOsoba());
			}
			
			
			if (!StrUtil.isEmpty(criteria.getNazwiskoOsoba())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getNazwiskoOsoba(), false, true));
			}

			if (!StrUtil.isEmpty(criteria.getImieOsoba())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getImieOsoba(), false, true));
			}

			if (!StrUtil.isEmpty(criteria.getImie2Osoba())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getImie2Osoba(), false, true));
			}
			
			if (!StrUtil.isEmpty(criteria.getImieOjca())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getImieOjca(), false, true));
			}

			if (!StrUtil.isEmpty(criteria.getImieMatki())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getImieMatki(), false, true));
			}

			
			if (criteria.getDataUrodzenia() != null) {
				parameterIndex++;
				statement.setDate(parameterIndex, new Date(criteria.getDataUrodzenia().getTime()));
			}
			if (!StrUtil.isEmpty(criteria.getNazwa())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getNazwa(), false, true));
			}
			if (!StrUtil.isEmpty(criteria.getPesel())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getPesel(), false, true));
			}
			if (!StrUtil.isEmpty(criteria.getRegon())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getRegon(), false, true));
			}
			if (!StrUtil.isEmpty(criteria.getNip())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getNip(), false, true));
			}
			if (criteria.getStatusOsobyPrawnej() != null) {
				parameterIndex++;
				statement.setLong(parameterIndex, criteria.getStatusOsobyPrawnej().getId());
			}

			if (!StrUtil.isEmpty(criteria.getMiejscowoscOso())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getMiejscowoscOso(), false, true));
			}

			if (!StrUtil.isEmpty(criteria.getUlicaOso())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getUlicaOso(), false, true));
			}
			
			// House and flat numbers use flag false, unlike the other person address fields.
			if (!StrUtil.isEmpty(criteria.getNrDomuOso())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getNrDomuOso(), false, false));
			}

			if (!StrUtil.isEmpty(criteria.getNrLokaluOso())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getNrLokaluOso(), false, false));
			}


			
			if (!StrUtil.isEmpty(criteria.getGminaTeryt())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getGminaTeryt(), false, false));	
			}
			if (!StrUtil.isEmpty(criteria.getNrObrebu())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getNrObrebu(), false, false));	
			}
			if (!StrUtil.isEmpty(criteria.getNrJednostki())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getNrJednostki(), false, false));	
			}

			
			if (!StrUtil.isEmpty(criteria.getNrUdzialu())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getNrUdzialu(), false, true));
			}
			
			if (criteria.getCharakterWladania() != null) {
				parameterIndex++;
				statement.setLong(parameterIndex, criteria.getCharakterWladania().getId());
			}
			if (criteria.getGrupaRejestrowa() != null) {
				parameterIndex++;
				statement.setLong(parameterIndex, criteria.getGrupaRejestrowa().getId());
			}

			
			if (!StrUtil.isEmpty(criteria.getNrArkuszaMapyDzialki())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getNrArkuszaMapyDzialki(), false, true));
			}
			if (!StrUtil.isEmpty(criteria.getNrDzialki())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getNrDzialki(), false, true));
			}
			if (!StrUtil.isEmpty(criteria.getNrKsWieczystejDzialki())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getNrKsWieczystejDzialki(), false, true));
			}
			if (!StrUtil.isEmpty(criteria.getMiejscowoscDzialki())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getMiejscowoscDzialki(), false, true));
			}

			if (!StrUtil.isEmpty(criteria.getUlicaDzialki())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getUlicaDzialki(), false, true));
			}
			
			
			if (!StrUtil.isEmpty(criteria.getUlicaBudynku())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getUlicaBudynku(), false, true));
			}
			
			if (!StrUtil.isEmpty(criteria.getNrBudynku())) {
				parameterIndex++;
				statement.setString(parameterIndex, 
						DaoUtil.preparePattern(criteria.getNrBudynku(), false, true));
			}
			
			// Caps the rows read at the configured list size for the given task; the driver drops
			// the excess without error. The cap counts joined rows, so when a card matches through
			// several joined rows, fewer distinct cards may come back.
			statement.setMaxRows(AbstractStaleSystemowe.getMaksRozmiarListy(zad));
			
			ResultSet resultSet = statement.executeQuery();
			// Each returned card still loads its full child tree, so a capped result can still
			// trigger many queries.
			List<KartaMko> list = readKartaMko(resultSet, false);
			statement.close();
			return list;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}
		
	/**
	 * Plot search over MK_DZIALK with the same like-criteria as the building search, capped at the
	 * configured list size. Each plot loads its land uses and area sum through readDzialka.
	 */
	public List<DzialkaMko> findDzialkiByCriteria(DzialkaMkoSM criteria, IRxRadixDbfDataZad zad) throws SQLException {

		StringBuilder sql = new StringBuilder("select * from MK_DZIALK");
		StringBuilder sqlWhere = new StringBuilder(" where 1=1");
		List<String> sqlParams = new ArrayList<String>();

		String gminaTerytPattern = DaoUtil.preparePattern(criteria.getGminaTeryt(), false, false);
		String nrObrebuPattern = DaoUtil.preparePattern(criteria.getNrObrebu(), false, false);
		String nrDzialkiPattern = DaoUtil.preparePattern(criteria.getNrDzialki(), false, false);
		String nrArkuszaMapyPattern = DaoUtil.preparePattern(criteria.getNrArkuszaMapy(), false, true);
		String nrKsiegiWieczystejPattern = DaoUtil.preparePattern(criteria.getNrKsiegiWieczystej(), false, true);
		String miejscowoscPattern = DaoUtil.preparePattern(criteria.getMiejscowosc(), false, true);
		String ulicaPattern = DaoUtil.preparePattern(criteria.getUlica(), false, true);

		
		if (!StrUtil.isEmpty(criteria.getGminaTeryt())) {
			// The plot table names these columns GMTERYT and NROBREB, not GMINATERYT and NROBREBU
			// as the building table does.
			sqlWhere.append(" and upper(GMTERYT) like ?");
			sqlParams.add(gminaTerytPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrObrebu())) {
			sqlWhere.append(" and upper(NROBREB) like ?");
			sqlParams.add(nrObrebuPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrDzialki())) {
			sqlWhere.append(" and upper(NRDZIALKI) like ?");
			sqlParams.add(nrDzialkiPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrArkuszaMapy())) {
			sqlWhere.append(" and upper(ARMAPY) like ?");
			sqlParams.add(nrArkuszaMapyPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrKsiegiWieczystej())) {
			sqlWhere.append(" and upper(NRKSIEGI) like ?");
			sqlParams.add(nrKsiegiWieczystejPattern);
		}
		if (!StrUtil.isEmpty(criteria.getMiejscowosc())) {
			sqlWhere.append(" and upper(MIEJADR) like ?");
			sqlParams.add(miejscowoscPattern);
		}
		if (!StrUtil.isEmpty(criteria.getUlica())) {
			sqlWhere.append(" and upper(ULIADR) like ?");
			sqlParams.add(ulicaPattern);
		}
		// The id condition is appended after all string conditions, so its bind comes after the
		// last string value.
		if (criteria.getId() != null) {
			sqlWhere.append(" and ID = ?");
		}		

		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql + sqlWhere.toString());
			// The row cap is set before binding; the order of these two steps does not matter to
			// JDBC.
			statement.setMaxRows(AbstractStaleSystemowe.getMaksRozmiarListy(zad));
			int paramIndex = 0;
			for (String param : sqlParams) {
				paramIndex++;
				statement.setString(paramIndex, param);
			}
			if (criteria.getId() != null) {
				paramIndex++;
				statement.setLong(paramIndex, criteria.getId());
			}
			ResultSet resultSet = statement.executeQuery();
			List<DzialkaMko> dzialki = readDzialka(resultSet);
			statement.close();
			return dzialki;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}
	
	
	//wyszukiwanie kart na podstawie działki
	public List<KartaMko> findKartyMkoByDzialkaId(Long id) throws SQLException {

		// Returns null for a null id; otherwise returns the cards linked to the given plot, each
		// with its full child tree.
		if (id == null) {
			return null;
		}

		StringBuilder sql = new StringBuilder("SELECT * FROM MK_MIENIE KA" +
				" LEFT JOIN MK_DZIALK DD ON DD.MIENIE_ID = KA.ID WHERE 1=1");
		// The WHERE on DD turns the LEFT JOIN into a match on that single plot; MIENIE_ID, read
		// with flag true, comes from the plot row.
		sql.append(" AND DD.ID = '" + id + "'");
		
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql.toString());
			ResultSet resultSet = statement.executeQuery();
			List<KartaMko> list = readKartaMko(resultSet, true);
			statement.close();
			return list;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}
	
	//wyszukiwanie kart na podstawie budynku
	public List<KartaMko> findKartyMkoByBudynekId(Long id) throws SQLException {

		// Same shape as the plot variant, joining buildings on MIENIE_ID; a null id returns null.
		if (id == null) {
			return null;
		}

		StringBuilder sql = new StringBuilder("SELECT * FROM MK_MIENIE KA" +
				" LEFT JOIN MK_BUDYNE BB ON BB.MIENIE_ID = KA.ID WHERE 1=1");
		sql.append(" AND BB.ID = '" + id + "'");
		
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql.toString());
			ResultSet resultSet = statement.executeQuery();
			List<KartaMko> list = readKartaMko(resultSet, true);
			statement.close();
			return list;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}
	
	//wyszukiwanie kart na podstawie obiektu
	public List<KartaMko> findKartyMkoByObiektId(Long id) throws SQLException {
		
		// Same shape again for objects from MK_OBIEKT; a null id returns null.
		if (id == null) {
			return null;
		}

		StringBuilder sql = new StringBuilder("SELECT * FROM MK_MIENIE KA" +
				" LEFT JOIN MK_OBIEKT BB ON BB.MIENIE_ID = KA.ID WHERE 1=1");
		sql.append(" AND BB.ID = '" + id + "'");
		
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql.toString());
			ResultSet resultSet = statement.executeQuery();
			List<KartaMko> list = readKartaMko(resultSet, true);
			statement.close();
			return list;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}

	/**
	 * Looks up register units in EG_JEDREJ and maps them as cards, so the ID, GMINATERYT,
	 * NROBREBU, NRJED, NREWID and STATUS columns come from that table, and each row's ID is then
	 * used as the card id for the child lookups.
	 */
	public List<KartaMko> findKartyMkoByNumerRej(String nrObrebu, String gminaTeryt, String nrJednostki, SlownikEgrun rodzajJednostki) throws SQLException {
		String nrObrebuPattern = DaoUtil.preparePattern(nrObrebu, false, false);
		String gminaTerytPattern = DaoUtil.preparePattern(gminaTeryt, false, false);
		// The unit number is converted with JednostkaFormat.getRejestr before the pattern is
		// built, but the raw value decides whether the condition is added.
		String nrJednostkiPattern = DaoUtil.preparePattern(JednostkaFormat.getRejestr(nrJednostki), false, false);
				
		StringBuilder sql = new StringBuilder("SELECT * FROM EG_JEDREJ");
		StringBuilder sqlWhere = new StringBuilder(" where 1=1");
		List<String> sqlParams = new ArrayList<String>();


		if (!StrUtil.isEmpty(gminaTeryt)) {
			sqlWhere.append(" and upper(GMINATERYT) like ?");
			sqlParams.add(gminaTerytPattern);
		}
		if (!StrUtil.isEmpty(nrObrebu)) {
			sqlWhere.append(" and upper(NROBREBU) like ?");
			sqlParams.add(nrObrebuPattern);
		}
		if (!StrUtil.isEmpty(nrJednostki)) {
			sqlWhere.append(" and upper(NRJED) like ?");
			sqlParams.add(nrJednostkiPattern);
		}
		// The unit kind condition is appended last and bound with setLong after all string
		// patterns.
		if (rodzajJednostki != null && rodzajJednostki.getId() != null) {
			sqlWhere.append(" and upper(RODZJED_ID) like ?");
		}

		
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql + sqlWhere.toString());
			int paramIndex = 0;
			for (String param : sqlParams) {
				paramIndex++;
				statement.setString(paramIndex, param);
			}
			if (rodzajJednostki != null && rodzajJednostki.getId() != null) {
				paramIndex++;
				statement.setLong(paramIndex, rodzajJednostki.getId());
			}
			ResultSet resultSet = statement.executeQuery();
			List<KartaMko> list = readKartaMko(resultSet, false);
			statement.close();
			return list;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}
	
	
	//wyszukiwanie obiektow zgodnie z przyjetymi kryteriami (gmina, obreb, dzialka, arkusz mapy,
	// adres); kryteria sa traktowane jako like
	public List<ObiektMko> findObiektyByCriteria(ObiektMkoSM criteria, IRxRadixDbfDataZad zad) throws SQLException {
		
		// The DZ join is added only for the four plot-side criteria, whose conditions use that
		// alias. An object whose card has several matching plots yields one row per plot, so it
		// can appear more than once, and the row cap counts those rows.
		StringBuilder sql = new StringBuilder("select * from MK_OBIEKT OB");
		boolean aliasDzialka = !StrUtil.isEmpty(criteria.getNrDzialki())
		|| !StrUtil.isEmpty(criteria.getNrArkuszaMapy())
		|| !StrUtil.isEmpty(criteria.getNrObrebu())
		|| !StrUtil.isEmpty(criteria.getGminaTeryt());
		if (aliasDzialka) {
			sql.append(" LEFT JOIN MK_DZIALK DZ ON DZ.MIENIE_ID = OB.MIENIE_ID");
		}
		
		StringBuilder sqlWhere = new StringBuilder(" where 1=1");
		List<String> sqlParams = new ArrayList<String>();

		// Every pattern in this search uses flag true, including municipality, precinct and plot
		// number, which the building and plot searches build with false.
		String gminaTerytKartyPattern = DaoUtil.preparePattern(criteria.getGminaTerytKarty(), false, true);
		String nrObrebuKartyPattern = DaoUtil.preparePattern(criteria.getNrObrebuKarty(), false, true);

		String nazwaPattern = DaoUtil.preparePattern(criteria.getNazwa(), false, true);
		
		// Town and street conditions are qualified with the object alias, so they apply to the
		// object's own address.
		String miejscowoscPattern = DaoUtil.preparePattern(criteria.getMiejscowosc(), false, true);
		String ulicaPattern = DaoUtil.preparePattern(criteria.getUlica(), false, true);
		
		String gminaTerytPattern = DaoUtil.preparePattern(criteria.getGminaTeryt(), false, true);
		String nrObrebuPattern = DaoUtil.preparePattern(criteria.getNrObrebu(), false, true);
		String nrDzialkiPattern = DaoUtil.preparePattern(criteria.getNrDzialki(), false, true);
		String nrArkuszaMapyPattern = DaoUtil.preparePattern(criteria.getNrArkuszaMapy(), false, true);

		
		// The card's municipality and precinct are those of the card the object belongs to.
		if (!StrUtil.isEmpty(criteria.getGminaTerytKarty())) {
			// The card filters use IN subqueries on MK_MIENIE, so no card join is needed and no
			// extra rows appear.
			sqlWhere.append(" and OB.MIENIE_ID in (select ID from MK_MIENIE where upper(GMINATERYT) like ?)");
			sqlParams.add(gminaTerytKartyPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrObrebuKarty())) {
			sqlWhere.append(" and OB.MIENIE_ID in (select ID from MK_MIENIE where upper(NROBREBU) like ?)");
			sqlParams.add(nrObrebuKartyPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNazwa())) {
			sqlWhere.append(" and upper(OB.NAZWA) like ?");
			sqlParams.add(nazwaPattern);
		}
		if (!StrUtil.isEmpty(criteria.getGminaTeryt())) {
			sqlWhere.append(" and upper(DZ.GMTERYT) like ?");
			sqlParams.add(gminaTerytPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrObrebu())) {
			sqlWhere.append(" and upper(DZ.NROBREB) like ?");
			sqlParams.add(nrObrebuPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrDzialki())) {
			sqlWhere.append(" and upper(DZ.NRDZIALKI) like ?");
			sqlParams.add(nrDzialkiPattern);
		}
		if (!StrUtil.isEmpty(criteria.getNrArkuszaMapy())) {
			sqlWhere.append(" and upper(DZ.ARMAPY) like ?");
			sqlParams.add(nrArkuszaMapyPattern);
		}
		if (!StrUtil.isEmpty(criteria.getMiejscowosc())) {
			sqlWhere.append(" and upper(OB.MIEJADR) like ?");
			sqlParams.add(miejscowoscPattern);
		}
		if (!StrUtil.isEmpty(criteria.getUlica())) {
			sqlWhere.append(" and upper(OB.ULIADR) like ?");
			sqlParams.add(ulicaPattern);
		}

		// The id and kind conditions are appended last, so they are bound after every string
		// pattern.
		if (criteria.getId() != null) {
			sqlWhere.append(" and OB.ID = ?");
		}		
		if (criteria.getRodzajObiektu() != null) {
			sqlWhere.append(" and OB.RODZOBI_ID = ?");
		}

		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql + sqlWhere.toString());
			statement.setMaxRows(AbstractStaleSystemowe.getMaksRozmiarListy(zad));
			int paramIndex = 0;
			for (String param : sqlParams) {
				paramIndex++;
				statement.setString(paramIndex, param);
			}
			if (criteria.getId() != null) {
				paramIndex++;
				statement.setLong(paramIndex, criteria.getId());
			}
			if (criteria.getRodzajObiektu() != null) {
				paramIndex++;
				// The kind filter binds the dictionary entry's id against RODZOBI_ID.
				statement.setLong(paramIndex, criteria.getRodzajObiektu().getId());
			}
			ResultSet resultSet = statement.executeQuery();
			// Each object then loads its linked plots from MK_DZIMIE.
			List<ObiektMko> obiekty = readObiekt(resultSet);
			statement.close();
			return obiekty;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}
	
	/**
	 * Maps object rows with kind, valuation, contract dates, decision details and address, then
	 * loads the object's linked plots. ROKBUDMOD is read with ResultSet.getInt, so a NULL year
	 * becomes 0, unlike buildings, which use the inherited helper.
	 */
	private List<ObiektMko> readObiekt(ResultSet resultSet) throws SQLException {
		List<ObiektMko> list = new ArrayList<ObiektMko>();
		while (resultSet.next()) {
			ObiektMko obiekt = new ObiektMko();
			obiekt.setId(resultSet.getLong("ID"));
			obiekt.setRodzajObiektu(getSlownikMkoById(getLong(resultSet, "RODZOBI_ID")));
			obiekt.setNazwa(resultSet.getString("NAZWA"));
			obiekt.setRokBudowyModernizacji(resultSet.getInt("ROKBUDMOD"));
			obiekt.setDataWyceny(resultSet.getDate("DATAWYCENY"));
			obiekt.setWartosc(resultSet.getBigDecimal("WARTOSC"));
			obiekt.setDataUmowyOd(resultSet.getDate("DATAOD"));
			obiekt.setDataUmowyDo(resultSet.getDate("DATADO"));
			obiekt.setUwagi(resultSet.getString("UWAGI"));
			
			//komunalizacja
			obiekt.setNrDecyzjiKomunalizacyjnej(resultSet.getString("NRDEC"));
			obiekt.setDataDecyzjiKomunalizacyjnej(resultSet.getDate("DATADEC"));
			obiekt.setOpisDecyzjiKomunalizacyjnej(resultSet.getString("OPISDEC"));
			obiekt.setSposobNabycia(getSlownikMkoById(getLong(resultSet, "SPONA_ID")));

			//adres
			obiekt.getAdres().setKraj(resultSet.getString("KRAJADR"));
			obiekt.getAdres().setWojewodztwo(resultSet.getString("WOJADR"));
			obiekt.getAdres().setPowiat(resultSet.getString("POWADR"));
			obiekt.getAdres().setGmina(resultSet.getString("GMIADR"));
			obiekt.getAdres().setUlica(resultSet.getString("ULIADR"));
			obiekt.getAdres().setNrDomu(resultSet.getString("NRDOMUADR"));
			obiekt.getAdres().setNrLokalu(resultSet.getString("NRLOKADR"));
			obiekt.getAdres().setMiejscowosc(resultSet.getString("MIEJADR"));
			obiekt.getAdres().setKodPocztowy(resultSet.getString("KODADR"));
			obiekt.getAdres().setPoczta(resultSet.getString("POCZADR"));
			obiekt.getAdres().setKrajGus(resultSet.getString("KRAJGUSADR"));
			obiekt.getAdres().setGminaTeryt(resultSet.getString("GMITERADR"));
			obiekt.getAdres().setMiejscowoscTeryt(resultSet.getString("MIETERADR"));
			obiekt.getAdres().setUlicaTeryt(resultSet.getString("ULITERADR"));
			obiekt.getAdres().setPolozenie(resultSet.getString("POLADR"));

			if (obiekt.getId() != null) {
				obiekt.getDzialki().addAll(readDzialkaObiektByIdObiekt(obiekt.getId()));
			}
			
			list.add(obiekt);
		}
		return list;
	}

	/**
	 * Objects of one card in MIENIE_POZ order; the local variable is named dzialki but holds
	 * objects.
	 */
	public List<ObiektMko> readObiektyByIdKarty(long kartaId) throws SQLException {
		String sql = "select * from MK_OBIEKT where MIENIE_ID = ? order by MIENIE_POZ";
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.setLong(1, kartaId);
			ResultSet resultSet = statement.executeQuery();
			List<ObiektMko> dzialki = readObiekt(resultSet);
			statement.close();
			return dzialki;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}

	/**
	 * The parameter named jednostkaId carries the object id matched against OBIEKT_ID; rows come
	 * back in OBIEKT_POZ order.
	 */
	public List<DzialkaObiektMko> readDzialkaObiektByIdObiekt(long jednostkaId) throws SQLException {
		String sql = "select * from MK_DZIMIE where OBIEKT_ID = ? order by OBIEKT_POZ";
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.setLong(1, jednostkaId);
			ResultSet resultSet = statement.executeQuery();
			List<DzialkaObiektMko> dzialka = readDzialkaObiekt(resultSet);
			statement.close();
			return dzialka;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}

	/**
	 * Maps only identifying plot fields and the value; no land uses or addresses are loaded for
	 * these links.
	 */
	private List<DzialkaObiektMko> readDzialkaObiekt(ResultSet resultSet) throws SQLException {
		List<DzialkaObiektMko> list = new ArrayList<DzialkaObiektMko>();
		while (resultSet.next()) {
			DzialkaObiektMko dzDok = new DzialkaObiektMko();
			dzDok.setId(resultSet.getLong("ID"));
			dzDok.setGminaTeryt(resultSet.getString("GMTERYT"));
			dzDok.setNrObrebu(resultSet.getString("NROBREB"));
			dzDok.setNrDzialki(resultSet.getString("NRDZIALKI"));
			dzDok.setNrArkuszaMapy(resultSet.getString("ARMAPY"));
			dzDok.setWartosc(resultSet.getBigDecimal("WARTOSC"));
			list.add(dzDok);
		}
		return list;
	}
	
		
	/**
	 * Shares of one card from MK_UDZIAL with no ORDER BY; the first one becomes the card's person
	 * hint in readKartaMko.
	 */
	public List<UdzialyMko> readUdzialyByIdKarty(long kartaId) throws SQLException {
		String sql = "select * from MK_UDZIAL where MIENIE_ID = ?";
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.setLong(1, kartaId);
			ResultSet resultSet = statement.executeQuery();
			List<UdzialyMko> udzialy = readUdzialy(resultSet);
			statement.close();
			return udzialy;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}
	
	/**
	 * Maps card shares with fraction, dictionary labels, notarial and price fields, then loads
	 * each share's holders. UDZLICZ/UDZMIAN give the current fraction, e.g. 1 and 4 for a quarter,
	 * and UDZLICZM/UDZMIAZM give the fraction before the change; ResultSet.getInt turns NULLs into
	 * 0, so a missing earlier fraction reads as 0/0.
	 */
	private List<UdzialyMko> readUdzialy(ResultSet resultSet) throws SQLException {
		List<UdzialyMko> list = new ArrayList<UdzialyMko>();
		while (resultSet.next()) {
			UdzialyMko udzia = new UdzialyMko();
			udzia.setId(resultSet.getLong("ID"));
			udzia.setUdzialLicznik(resultSet.getInt("UDZLICZ"));
			udzia.setUdzialMianownik(resultSet.getInt("UDZMIAN"));
			udzia.setNumerUdzialu(resultSet.getString("NRUDZIALU"));
			udzia.setKsiegaWieczystaLokalowa(resultSet.getString("KSIEGALOK"));
			udzia.setCharakterWladania(getSlownikMkoById(getLong(resultSet, "CHARWL_ID")));
			udzia.setGrupaRejestrowa(getSlownikMkoById(getLong(resultSet, "GRREJ_ID")));
			udzia.setStatusPodmiotuGrupowego(getSlownikMkoById(getLong(resultSet, "STAOSPR_ID")));
			udzia.setNrKsiegiWieczystej(resultSet.getString("NRKSIEGI"));
			udzia.setNrAktuNotarialnego(resultSet.getString("NRAKTU"));
			udzia.setDataAktuNotarialnego(resultSet.getDate("DATAAKTU"));
			udzia.setSzacunkowaCenaRazem(resultSet.getBigDecimal("CENARAZEM"));
			udzia.setSzacunkowaCenaGruntu(resultSet.getBigDecimal("CENAGRUNT"));
			udzia.setSzacunkowaCenaLokalu(resultSet.getBigDecimal("CENALOKAL"));
			udzia.setUlgaProcentowa(resultSet.getBigDecimal("ULGA"));
			udzia.setDoZaplatyRazem(resultSet.getBigDecimal("ZAPRAZEM"));
			udzia.setDoZaplatyGrunt(resultSet.getBigDecimal("ZAPGRUNT"));
			udzia.setDoZaplatyLokal(resultSet.getBigDecimal("ZAPLOKAL"));
			udzia.setSprzedazOpis(resultSet.getString("SPOPIS"));
			udzia.setStatus(resultSet.getInt("STATUS"));
			udzia.setUdzialLicznikPrzedZmiana(resultSet.getInt("UDZLICZM"));
			udzia.setUdzialMianownikPrzedZmiana(resultSet.getInt("UDZMIAZM"));
			
			if (udzia.getId() != null) {
				// The static type UdzialyMko selects the MK_OSOUDZ overload of
				// readUdzialowcyByIdUdzial.
				udzia.getUdzialowcy().addAll(readUdzialowcyByIdUdzial(udzia.getId(), udzia));
			}
			
			list.add(udzia);
		}
		return list;
	}

	/**
	 * Holders of one card share in UDZEG_POZ order from MK_OSOUDZ.
	 */
	public List<OsobaUdzialMko> readUdzialowcyByIdUdzial(long udzialId, UdzialyMko udzial) throws SQLException {
		String sql = "select * from MK_OSOUDZ where UDZEG_ID = ? order by UDZEG_POZ";
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.setLong(1, udzialId);
			ResultSet resultSet = statement.executeQuery();
			List<OsobaUdzialMko> udzialy = readUdzialowcy(resultSet, udzial);
			statement.close();
			return udzialy;
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}
	
	/**
	 * Same mapping as the premise-share variant: each holder loads its person on a separate
	 * connection and points back to its parent share.
	 */
	private List<OsobaUdzialMko> readUdzialowcy(ResultSet resultSet, UdzialyMko udzial) throws SQLException {
		List<OsobaUdzialMko> list = new ArrayList<OsobaUdzialMko>();
		while (resultSet.next()) {
			OsobaUdzialMko osudz = new OsobaUdzialMko();
			osudz.setId(resultSet.getLong("ID"));
			osudz.setOsobaId(resultSet.getLong("OSOBA_ID"));
			
			if (osudz.getOsobaId() != null) {
				osudz.setOsoba(readOsobaById(osudz.getOsobaId()));
			}
			
			osudz.setUdzial(udzial);

			list.add(osudz);
		}
		return list;
	}
	
	/**
	 * Returns the first person row with the given id, or null when none exists; the statement is
	 * closed before the list is inspected.
	 */
	public OsobaMko readOsobaById(long osoId) throws SQLException {
		String sql = "select * from MK_OSOBA where ID = ?";
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.setLong(1, osoId);
			ResultSet resultSet = statement.executeQuery();
			List<OsobaMko> osoby = readOsoba(resultSet);
			statement.close();
			if (!osoby.isEmpty()) {
				return osoby.get(0);
			} else {
				return null;
			}
		}
		finally {
			DbDriverUtil.close(connection);
		} 
	}
}
