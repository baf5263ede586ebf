/*
 * Loads building and unit records from the EB_BUDYNE and EB_LOKAL tables through JDBC and resolves
 * their dictionary foreign keys against rows of EB_SLOPOZ. The two criteria searches build a WHERE
 * clause of optional upper-case LIKE filters, bind the collected patterns in order, and hand the
 * result set to row mappers. The building mapper runs a second query per building to attach its
 * units. Every dictionary column on a row goes through one lookup, which uses the static
 * dictionary map when it has entries and otherwise queries EB_SLOPOZ by id, so calling the reload
 * method first saves one query per dictionary column per row. Each query method opens its own
 * connection and closes it in a finally block.
 */
package com.talrovex.common.gmina.util;

import com.talrovex.common.share.ebud.BudynekEbud;
import com.talrovex.common.share.ebud.BudynekEbudSM;
import com.talrovex.common.share.ebud.LokalEbud;
import com.talrovex.common.share.ebud.SlownikEbud;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.util.DaoUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EbudSynchronizer extends BaseSynchronizer {

	private static final long serialVersionUID = -5408946501418790685L;

	/**
	 * wersja bazy
	 */
	@Override
	public int getWersjaBazy() throws SQLException {
		// Delegates to the base class lookup, passing the name EB_GLOB.
		return super.getWersjaBazy("EB_GLOB");
	}

	/**
	 * Each constant's name(), not its opis text, is the value matched against the type column of
	 * EB_SLOPOZ in findSlownikEbud; opis is only returned by getOpis.
	 */
	public enum TypSlownikEbud {
		FunkcjaBudynku("Funkcja budynku"),
		MaterialScianBudynku("Materiał ścian budynku"),
		MaterialStropuBudynku("Materiał stropu budynku"),
		PokrycieDachuBudynku("Pokrycie dachu budynku"),
		SposobPodpiwniczenia("Sposób podpiwniczenia"),
		WodociagBudynku("Wodociąg budynku"),
		KanalizacjaBudynku("Kanalizacja budynku"),
		CentralneOgrzewanieBudynku("Centralne ogrzewanie budynku"),
		PralnieSuszarnieBudynku("Pralnie suszarnie budynku"),
		DzwigBudynku("Dźwig budynku"),
		StanBudynku("Stan budynku"),
		RodzajKonstrukcjiBudynku("Rodzaj konstrukcji budynku"),
		Rejon("Rejon"),
		LokalWDyspozycji("Lokal w dyspozycji"),
		TypLokalu("Typ lokalu"),
		RodzajKanalizacji("Rodzaj kanalizacji");

		private String opis;

		private TypSlownikEbud(String opis) {
			this.opis = opis;
		}

		public String getOpis() {
			return opis;
		}

	}

	/**
	 * Shared by all instances and keyed by entry ID across every dictionary type, so an ID that
	 * appears under two types keeps the entry loaded last. While it is null or empty, lookups fall
	 * back to one database query per id.
	 */
	public static Map<Long, SlownikEbud> slownikiEbud = null;

	public void realoadSlownikiEbud() throws SQLException {
		// The new map is assigned before it is filled, so if any type's query throws, the field
		// keeps only the types loaded before the failure.
		slownikiEbud = new HashMap<Long, SlownikEbud>();
		// One call per TypSlownikEbud constant, all 16 of them; this order decides which entry
		// wins when IDs collide across types.
		addSloPozEbud(TypSlownikEbud.MaterialScianBudynku);
		addSloPozEbud(TypSlownikEbud.MaterialStropuBudynku);
		addSloPozEbud(TypSlownikEbud.PokrycieDachuBudynku);
		addSloPozEbud(TypSlownikEbud.SposobPodpiwniczenia);
		addSloPozEbud(TypSlownikEbud.WodociagBudynku);
		addSloPozEbud(TypSlownikEbud.KanalizacjaBudynku);
		addSloPozEbud(TypSlownikEbud.CentralneOgrzewanieBudynku);
		addSloPozEbud(TypSlownikEbud.TypLokalu);
		addSloPozEbud(TypSlownikEbud.PralnieSuszarnieBudynku);
		addSloPozEbud(TypSlownikEbud.FunkcjaBudynku);
		addSloPozEbud(TypSlownikEbud.DzwigBudynku);
		addSloPozEbud(TypSlownikEbud.StanBudynku);
		addSloPozEbud(TypSlownikEbud.RodzajKonstrukcjiBudynku);
		addSloPozEbud(TypSlownikEbud.Rejon);
		addSloPozEbud(TypSlownikEbud.LokalWDyspozycji);
		addSloPozEbud(TypSlownikEbud.RodzajKanalizacji);
	}

	private void addSloPozEbud(TypSlownikEbud typ) throws SQLException {
		// Not null here, because typ is always a non-null constant; an empty list adds nothing.
		List<SlownikEbud> sloJed = findSlownikEbud(typ);
		for (SlownikEbud slownikEbud : sloJed) {
			slownikiEbud.put(slownikEbud.getId(), slownikEbud);
		}
	}

	private SlownikEbud getSlownikEbudById(Long id) throws SQLException {
		// An empty map counts as unloaded. Once loaded, an id missing from the map gives null with
		// no database query, and a null id gives null on both paths.
		if (slownikiEbud == null || slownikiEbud.isEmpty()) {
			return findSlownikEbudById(id);
		}
		return slownikiEbud.get(id);
	}

	public List<LokalEbud> findLokaleByCriteria(BudynekEbudSM criteria) throws SQLException {
		StringBuilder sql = new StringBuilder(
				"select * from EB_LOKAL LO LEFT JOIN EB_BUDYNE BU ON BU.ID = LO.BUD_ID");
		// The constant 1=1 lets each optional filter below start with " and".
		StringBuilder sqlWhere = new StringBuilder(" where 1=1 and status = 0");
		List<String> sqlParams = new ArrayList<String>();

		// Patterns are prepared even for empty criteria but bound only when the matching filter is
		// appended; the town and street patterns pass true as the third flag, the unit number
		// false.
		String nrLokaluPattern = DaoUtil.preparePattern(criteria.getNrLokalu(), false, false);
		String miejscowoscPattern = DaoUtil.preparePattern(criteria.getMiejscowosc(), false, true);
		String ulicaPattern = DaoUtil.preparePattern(criteria.getUlica(), false, true);

		// Placeholders are appended in the same order as sqlParams. With town and unit number set
		// and street empty, the clause ends "and upper(LO.MIEJADR) like ? and upper(LO.NRLOKADR)
		// like ?", with the town pattern at index 1 and the unit pattern at 2. With no criteria,
		// every status 0 row is returned.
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

		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql + sqlWhere.toString());
			// Incremented before each bind because JDBC parameter indexes start at 1.
			int paramIndex = 0;
			for (String param : sqlParams) {
				paramIndex += 1;
				statement.setString(paramIndex, param);
			}
			ResultSet resultSet = statement.executeQuery();
			List<LokalEbud> lokale = readLokale(resultSet);
			statement.close();
			return lokale;
		} finally {
			// Runs whether the query or the mapping succeeds or throws, so the connection is
			// released on both paths.
			DbDriverUtil.close(connection);
		}
	}

	public List<BudynekEbud> findBudynkiByCriteria(BudynekEbudSM criteria) throws SQLException {
		StringBuilder sql = new StringBuilder("select * from EB_BUDYNE");
		// Here status is compared with the string '0', while the unit search compares it with the
		// number 0.
		StringBuilder sqlWhere = new StringBuilder(" where 1=1 and status = '0'");
		List<String> sqlParams = new ArrayList<String>();

		String nrBudynkuPattern = DaoUtil.preparePattern(criteria.getNrBudynku(), false, false);
		String nrEwidencyjnyBudynkuPattern = DaoUtil.preparePattern(criteria.getNrEwidencyjnyBudynku(), false, false);
		String miejscowoscPattern = DaoUtil.preparePattern(criteria.getMiejscowosc(), false, true);
		String ulicaPattern = DaoUtil.preparePattern(criteria.getUlica(), false, true);

		if (!StrUtil.isEmpty(criteria.getMiejscowosc())) {
			sqlWhere.append(" and upper(MIEJADR) like ?");
			sqlParams.add(miejscowoscPattern);
		}
		if (!StrUtil.isEmpty(criteria.getUlica())) {
			sqlWhere.append(" and upper(ULIADR) like ?");
			sqlParams.add(ulicaPattern);
		}

		// Up to four placeholders, bound in the order these filters are appended.
		if (!StrUtil.isEmpty(criteria.getNrBudynku())) {
			sqlWhere.append(" and upper(NRDOMUADR) like ?");
			sqlParams.add(nrBudynkuPattern);
		}

		if (!StrUtil.isEmpty(criteria.getNrEwidencyjnyBudynku())) {
			sqlWhere.append(" and upper(OZNEWID) like ?");
			sqlParams.add(nrEwidencyjnyBudynkuPattern);
		}

		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql + sqlWhere.toString());
			int paramIndex = 0;
			for (String param : sqlParams) {
				paramIndex += 1;
				statement.setString(paramIndex, param);
			}
			ResultSet resultSet = statement.executeQuery();
			List<BudynekEbud> budynki = readBudynki(resultSet);
			statement.close();
			return budynki;
		} finally {
			DbDriverUtil.close(connection);
		}
	}

	/**
	 * Maps each remaining row to a LokalEbud; an empty result set gives an empty list. The three
	 * dictionary columns each go through getSlownikEbudById, which can cost one EB_SLOPOZ query
	 * per column when the map is not loaded.
	 */
	private List<LokalEbud> readLokale(ResultSet resultSet) throws SQLException {
		List<LokalEbud> lokale = new ArrayList<LokalEbud>();
		while (resultSet.next()) {
			LokalEbud lok = new LokalEbud();
			lok.setId(getLong(resultSet, "ID"));
			lok.setNrDzialki(resultSet.getString("NRDZIALKI"));
			lok.setNrArkuszaMapy(resultSet.getString("ARMAPY"));
			lok.setOdrebnaNieruchomosc(resultSet.getBoolean("ODRNIE"));
			lok.setTypLokalu(getSlownikEbudById(getLong(resultSet, "TYPLOK_ID")));
			lok.setLokalWDyspozycji(getSlownikEbudById(getLong(resultSet, "LOKDYS_ID")));
			lok.setKanalizacja(getSlownikEbudById(getLong(resultSet, "KANLK_ID")));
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
			lok.setKraj(resultSet.getString("KRAJADR"));
			lok.setWojewodztwo(resultSet.getString("WOJADR"));
			lok.setPowiat(resultSet.getString("POWADR"));
			lok.setGmina(resultSet.getString("GMIADR"));
			lok.setUlica(resultSet.getString("ULIADR"));
			lok.setNrDomu(resultSet.getString("NRDOMUADR"));
			lok.setNrLokalu(resultSet.getString("NRLOKADR"));
			lok.setMiejscowosc(resultSet.getString("MIEJADR"));
			lok.setKodPocztowy(resultSet.getString("KODADR"));
			lok.setPoczta(resultSet.getString("POCZADR"));
			lok.setKrajGus(resultSet.getString("KRAJGUSADR"));

			lokale.add(lok);
		}
		return lokale;
	}

	private List<BudynekEbud> readBudynki(ResultSet resultSet) throws SQLException {
		List<BudynekEbud> budynki = new ArrayList<BudynekEbud>();
		while (resultSet.next()) {
			BudynekEbud bud = new BudynekEbud();
			bud.setId(getLong(resultSet, "ID"));

			// Each building with an id triggers a separate query on a new connection for its units
			// while this result set is still being read, so N buildings cost N extra queries.
			if (bud.getId() != null) {
				bud.getLokale().addAll(readLokale(bud.getId()));
			}

			bud.setKraj(resultSet.getString("KRAJADR"));
			bud.setWojewodztwo(resultSet.getString("WOJADR"));
			bud.setPowiat(resultSet.getString("POWADR"));
			bud.setGmina(resultSet.getString("GMIADR"));
			bud.setUlica(resultSet.getString("ULIADR"));
			bud.setNrBudynku(resultSet.getString("NRDOMUADR"));
			bud.setNrLokalu(resultSet.getString("NRLOKADR"));
			bud.setMiejscowosc(resultSet.getString("MIEJADR"));
			bud.setKodPocztowy(resultSet.getString("KODADR"));
			bud.setPoczta(resultSet.getString("POCZADR"));
			bud.setKrajGus(resultSet.getString("KRAJGUSADR"));
			bud.setGminaTeryt(resultSet.getString("GMITERADR"));
			bud.setMiejscowoscTeryt(resultSet.getString("MIETERADR"));
			bud.setUlicaTeryt(resultSet.getString("ULITERADR"));
			bud.setOdrebnaNieruchomosc(resultSet.getBoolean("ODRNIE"));
			bud.setNrRejestruZabytkow(resultSet.getString("NRREJZAB"));
			bud.setNrWpisuDoRejestruZabytkow(resultSet.getString("NRWPISU"));
			// The 14 dictionary columns of a building are resolved the same way as for units; with
			// an unloaded map, a row with all 14 set to non-zero ids costs 14 more queries.
			bud.setFunkcjaBudynku(getSlownikEbudById(getLong(resultSet, "FUNBUD_ID")));
			bud.setWartosc(resultSet.getBigDecimal("WARTOSC"));
			bud.setDataWyceny(resultSet.getDate("DATAWYCENY"));
			bud.setRokBudowyModernizacji(getInt(resultSet, "ROKBUDMOD"));
			bud.setPowierzchniaZabudowy(resultSet.getBigDecimal("POWZAB"));
			bud.setLiczbaKondygnacjiNadziemnych(resultSet.getBigDecimal("KONNAD"));
			bud.setLiczbaKondygnacjiPodziemnych(resultSet.getBigDecimal("KONPOD"));
			bud.setLiczbaLokaliOdrebnychNieruchomosci(resultSet.getBigDecimal("LOKODR"));
			bud.setLiczbaLokaliInnych(resultSet.getBigDecimal("LOKINNE"));
			bud.setPowierzchniaUzytkowaLokali(resultSet.getBigDecimal("POWLOK"));
			bud.setLiczbaLokaliMieszkalnych(getInt(resultSet, "LOKMIE"));
			bud.setLiczbaLokali1Izbowych(getInt(resultSet, "LOKMI1"));
			bud.setLiczbaLokali2Izbowych(getInt(resultSet, "LOKMI2"));
			bud.setLiczbaLokali3Izbowych(getInt(resultSet, "LOKMI3"));
			bud.setLiczbaLokali4Izbowych(getInt(resultSet, "LOKMI4"));
			bud.setLiczbaLokali5Izbowych(getInt(resultSet, "LOKMI5"));
			bud.setLiczbaLokali6Izbowych(getInt(resultSet, "LOKMI6"));
			bud.setLiczbaLokaliPow6Izbowych(getInt(resultSet, "LOKMIP"));
			bud.setLiczbaGarazy(getInt(resultSet, "GARAZE"));
			bud.setMaterialScian(getSlownikEbudById(getLong(resultSet, "MATSC_ID")));
			bud.setMaterialStropu(getSlownikEbudById(getLong(resultSet, "MATSTR_ID")));
			bud.setPokrycieDachu(getSlownikEbudById(getLong(resultSet, "POKDA_ID")));
			bud.setSposobPodpiwniczenia(getSlownikEbudById(getLong(resultSet, "SPPODW_ID")));
			bud.setInstalacjaWodociagowa(getSlownikEbudById(getLong(resultSet, "INSWOD_ID")));
			bud.setInstalacjaKanalizacyjna(getSlownikEbudById(getLong(resultSet, "INSKAN_ID")));
			bud.setInstalacjaCentralneOgrzewanie(getSlownikEbudById(getLong(resultSet, "INSCEN_ID")));
			bud.setInstalacjaPralnia(getSlownikEbudById(getLong(resultSet, "PRALNE_ID")));
			bud.setInstalacjaGazSieciowy(resultSet.getBoolean("GAZS"));
			bud.setInstalacjaElektryczna(resultSet.getBoolean("INSELE"));
			bud.setInstalacjaDzwigowa(getSlownikEbudById(getLong(resultSet, "INSDZW_ID")));
			bud.setInstalacjaSuszarnia(getSlownikEbudById(getLong(resultSet, "SUSZAR_ID")));
			bud.setKubaturaBudynku(resultSet.getBigDecimal("KUBAT"));
			bud.setLiczbaMieszkanWodociag(getInt(resultSet, "LIMWOD"));
			bud.setLiczbaMieszkanUstep(getInt(resultSet, "LIMUST"));
			bud.setLiczbaMieszkanLazienka(getInt(resultSet, "LIMLAZ"));
			bud.setLiczbaMieszkanCentralneOgrzewanie(getInt(resultSet, "LIMCO"));
			bud.setLiczbaMieszkanCieplaWoda(getInt(resultSet, "LIMCW"));
			bud.setLiczbaMieszkanGaz(getInt(resultSet, "LIMGAZ"));
			bud.setDataWykreslenia(resultSet.getDate("DAWYK"));
			bud.setPrzyczynaWykreslenia(resultSet.getString("PRZYWY"));
			bud.setStanBudynku(getSlownikEbudById(getLong(resultSet, "STANB_ID")));
			bud.setProcentUdzialuGminy(resultSet.getBigDecimal("PROUDZG"));
			bud.setNrEwidencyjnyBudynku(resultSet.getString("OZNEWID"));
			bud.setPowierzchniaUzytkowaLokaliMieszk(resultSet.getBigDecimal("POWLOKM"));
			bud.setPowierzchniaUzytkowaLokaliNieMieszk(resultSet.getBigDecimal("POWLOKN"));
			bud.setKonstrukcjaBudynku(getSlownikEbudById(getLong(resultSet, "KONBD_ID")));
			bud.setRejon(getSlownikEbudById(getLong(resultSet, "REJON_ID")));
			budynki.add(bud);
		}
		return budynki;
	}

	/**
	 * Returns one building's units in ascending ID order; an id with no units gives an empty list.
	 */
	public List<LokalEbud> readLokale(long budynekId) throws SQLException {
		String sql = "select * from EB_LOKAL where BUD_ID = ? order by ID";
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement("select * from EB_LOKAL where BUD_ID = ? order by ID");
			statement.setLong(1, budynekId);
			ResultSet resultSet = statement.executeQuery();
			List<LokalEbud> lokale = readLokale(resultSet);
			statement.close();
			return lokale;
		} finally {
			DbDriverUtil.close(connection);
		}
	}

	public SlownikEbud findSlownikEbudById(Long id) throws SQLException {
		// Null and zero mean no reference and return null without a query.
		if (id == null || Long.valueOf(0l).equals(id)) {
			return null;
		}
		// The id is placed in the SQL text as a quoted literal, and the full statement is logged
		// at debug level.
		StringBuilder sql = new StringBuilder("select ID, KLUCZ, NAZWA from EB_SLOPOZ where id = '" + id + "'");
		log.debug(sql);
		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql.toString());
			ResultSet resultSet = statement.executeQuery();
			List<SlownikEbud> list = readSlownikEbud(resultSet);
			statement.close();
			// No matching row gives null; if several rows match, the first one returned is used.
			if (list.isEmpty()) {
				return null;
			}
			return list.get(0);
		} finally {
			DbDriverUtil.close(connection);
		}
	}

	public List<SlownikEbud> findSlownikEbud(TypSlownikEbud type) throws SQLException {
		// A null type returns null instead of a list; any other type returns a list, possibly
		// empty.
		if (type == null) {
			return null;
		}
		// The constant's name(), for example Rejon, is the value compared with the type column.
		StringBuilder sql = new StringBuilder("select ID, KLUCZ, NAZWA from EB_SLOPOZ where type = '" + type.name() + "'");

		Connection connection = getConnectionNew();
		try {
			PreparedStatement statement = connection.prepareStatement(sql.toString());
			ResultSet resultSet = statement.executeQuery();
			List<SlownikEbud> list = readSlownikEbud(resultSet);
			statement.close();
			return list;
		} finally {
			DbDriverUtil.close(connection);
		}
	}

	private List<SlownikEbud> readSlownikEbud(ResultSet resultSet) throws SQLException {
		List<SlownikEbud> list = new ArrayList<SlownikEbud>();
		while (resultSet.next()) {
			SlownikEbud slo = new SlownikEbud();
			// JDBC getLong returns 0 for an SQL NULL, so the IDs used as map keys are never null.
			slo.setId(resultSet.getLong("ID"));
			slo.setKlucz(StrUtil.trim(resultSet.getString("KLUCZ")));
			slo.setNazwa(StrUtil.trim(resultSet.getString("NAZWA")));
			list.add(slo);
		}
		return list;
	}

}
