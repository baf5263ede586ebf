/*
 * Reads the EGRUN land-register tables over plain JDBC and turns each row into a share-model
 * object, loading child records eagerly with one further query per parent row. Search methods
 * start the WHERE clause with "1=1", append one condition per filled criterion and then bind
 * placeholders in that same order, so the two sequences must stay in step. Dictionary references
 * to EG_SLP rows resolve through the static slownikiEgrun map once realoadSlownikiEgrun has filled
 * it, and by one query per id before that. The last methods serve reports and takeover: an
 * identifier mapping report, owner lookups, share fractions and land-use summaries.
 */
package com.talrovex.common.gmina.util;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.egrun.AdresEgrun;
import com.talrovex.common.share.egrun.BudynekEgrun;
import com.talrovex.common.share.egrun.BudynekEgrunSM;
import com.talrovex.common.share.egrun.DokumentEgrun;
import com.talrovex.common.share.egrun.DzialkaEgrun;
import com.talrovex.common.share.egrun.DzialkaEgrunSM;
import com.talrovex.common.share.egrun.DzierzawaEgrun;
import com.talrovex.common.share.egrun.DzierzawaEgrunObiekt;
import com.talrovex.common.share.egrun.DzierzawaEgrunOsobaUdzial;
import com.talrovex.common.share.egrun.DzierzawaEgrunPrzedmiot;
import com.talrovex.common.share.egrun.DzierzawaEgrunSM;
import com.talrovex.common.share.egrun.DzierzawaEgrunUdzialy;
import com.talrovex.common.share.egrun.JednostkaEgrunSM;
import com.talrovex.common.share.egrun.JednostkaRejestrowaEgrun;
import com.talrovex.common.share.egrun.JednostkiRejestrowePogrun;
import com.talrovex.common.share.egrun.LokalEgrun;
import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.egrun.ObrebSM;
import com.talrovex.common.share.egrun.OsobaEgrun;
import com.talrovex.common.share.egrun.OsobaEgrunSM;
import com.talrovex.common.share.egrun.OsobaUdzialEgrun;
import com.talrovex.common.share.egrun.SlownikEgrun;
import com.talrovex.common.share.egrun.SpecyfikacjaGruntowEgrunVM;
import com.talrovex.common.share.egrun.UdzialyEgrun;
import com.talrovex.common.share.egrun.UzytkiEgrun;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.share.format.JednostkaFormat;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.SqlUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.util.DaoUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.lang3.tuple.Triple;

/**
 * Each method here that runs SQL takes a fresh connection from getConnectionNew and closes it
 * through DbDriverUtil.close or try-with-resources. Nested loaders therefore hold several
 * connections at once: while an outer result set is still being iterated, each child query runs on
 * another connection, and a deep load such as a unit with buildings, premises, plots and shares
 * can have four or five open at the same moment.
 */
public class EgrunSynchronizer extends BaseSynchronizer {
    private static final long serialVersionUID = 4031540280374488633L;

    /**
     * Dictionary kinds stored in EG_SLP. findSlownikEgrun matches the constant's name(), not its
     * label, against the type column, so renaming a constant changes which rows it loads; opis is
     * only the Polish display label.
     */
    public enum TypSlownikEgrun {

        RodzajJednostkiRejestrowej("Rodzaj jednostki rejestrowej"),
        OznaczenieUzytku("Rodzaj u\u017cytku"),
        PrzeznaczenieDzialkiEG("Przeznaczenie dzia\u0142ki"),
        KlasaBonitacyjna("Klasa bonitacyjna"),
        GminaTeryt("Kod TERYT"),
        CharakterWladaniaLokalem("Charakter w\u0142adania lokalem"),
        FunkcjaLokalu("Funkcja Lokalu"),
        TypLokalu("Typ lokalu"),
        RodzajLokalu("Rodzaj lokalu"),
        FunkcjaBudynku("Funkcja budynku"),
        GospodarstwaRolne("Gospodarstwa rolne"),
        CharakterWladania("Charakter w\u0142adania udzia\u0142em"),
        GrupyRejestrowe("Grupy rejestrowe"),
        RodzajWgKST("Rodzaj K\u015aT"),
        StatusOsobyPrawnej("Status osoby prawnej");

        TypSlownikEgrun(String opis) {
            this.opis = opis;
        }

        public String getOpis() {
            return opis;
        }

        private String opis;
    }

    /**
     * Shared by all instances and keyed by EG_SLP.ID for every dictionary kind together. It stays
     * null until realoadSlownikiEgrun runs; while it is null or empty, getSlownikEgrunById falls
     * back to one database query per lookup.
     */
    public static Map<Long, SlownikEgrun> slownikiEgrun = null;

    /**
     * Replaces the cache with a new map and loads the fifteen kinds one after another, each by its
     * own query. Because all kinds share one map keyed by ID, an ID appearing under two kinds
     * keeps the entry of the later kind in this order. The new map is assigned before loading, so
     * an SQLException part-way leaves a cache holding only the kinds loaded so far.
     */
    public void realoadSlownikiEgrun() throws SQLException {
        slownikiEgrun = new HashMap<Long, SlownikEgrun>();

        addSloPozEgrun(TypSlownikEgrun.RodzajJednostkiRejestrowej);
        addSloPozEgrun(TypSlownikEgrun.OznaczenieUzytku);
        addSloPozEgrun(TypSlownikEgrun.PrzeznaczenieDzialkiEG);
        addSloPozEgrun(TypSlownikEgrun.KlasaBonitacyjna);
        addSloPozEgrun(TypSlownikEgrun.GminaTeryt);
        addSloPozEgrun(TypSlownikEgrun.CharakterWladaniaLokalem);
        addSloPozEgrun(TypSlownikEgrun.FunkcjaLokalu);
        addSloPozEgrun(TypSlownikEgrun.TypLokalu);
        addSloPozEgrun(TypSlownikEgrun.RodzajLokalu);
        addSloPozEgrun(TypSlownikEgrun.FunkcjaBudynku);
        addSloPozEgrun(TypSlownikEgrun.GospodarstwaRolne);
        addSloPozEgrun(TypSlownikEgrun.CharakterWladania);
        addSloPozEgrun(TypSlownikEgrun.GrupyRejestrowe);
        addSloPozEgrun(TypSlownikEgrun.RodzajWgKST);
        addSloPozEgrun(TypSlownikEgrun.StatusOsobyPrawnej);
    }

    /**
     * Puts every row of one dictionary kind into the shared map, overwriting any earlier entry
     * with the same ID. The types passed from the reload are constants, so the null return that
     * findSlownikEgrun gives for a null type does not reach the loop.
     */
    private void addSloPozEgrun(TypSlownikEgrun typ) throws SQLException {
        List<SlownikEgrun> sloJed = findSlownikEgrun(typ);
        for (SlownikEgrun slownikEgrun : sloJed) {
            slownikiEgrun.put(slownikEgrun.getId(), slownikEgrun);
        }
    }

    /**
     * Resolves a dictionary id. Once the cache holds anything, the answer comes from the map
     * alone: an id missing from it yields null without a database query, and a null id also yields
     * null. Only while the cache is null or empty does it query EG_SLP, where null and 0 return
     * null before any SQL is run.
     */
    private SlownikEgrun getSlownikEgrunById(Long id) throws SQLException {
        if (slownikiEgrun != null && !slownikiEgrun.isEmpty()) {
            return slownikiEgrun.get(id);
        }
        return findSlownikEgrunById(id);
    }

    @Override
    public int getWersjaBazy() throws SQLException {
        // Reports the version through the base-class lookup, passing EG_GLOB as the name to read
        // it under.
        return super.getWersjaBazy("EG_GLOB");
    }

    /**
     * Maps each row of an EG_OBREB result to an ObrebEgrun, consuming the result set to its end.
     * GMINATERYT and NAZWAOBR are trimmed while NROBREBU is kept exactly as stored, so any padding
     * in the precinct number reaches callers. An empty result gives an empty list, not null.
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
     * Loads every precinct without filtering or row limit, on its own connection that the finally
     * block closes even when the query fails.
     */
    public List<ObrebEgrun> findObreby() throws SQLException {
        StringBuilder sql = new StringBuilder("select * from EG_OBREB");
        Connection connection = getConnectionNew();
        List<ObrebEgrun> list;
        try {
            PreparedStatement statement = connection.prepareStatement(sql.toString());
            ResultSet resultSet = statement.executeQuery();
            list = readObreb(resultSet);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return list;
    }

    /**
     * Filters precincts by up to three text criteria; an empty criterion adds no condition, so a
     * blank ObrebSM returns every row. Each value becomes a pattern through DaoUtil.preparePattern
     * with the same flags and is compared through LIKE with the upper-cased column.
     */
    public List<ObrebEgrun> findObrebyByCriteria(ObrebSM criteria) throws SQLException {
        String nrObrebuPattern = DaoUtil.preparePattern(criteria.getNrObrebu(), false, true);
        String nazwaObrebuPattern = DaoUtil.preparePattern(criteria.getNazwaObrebu(), false, true);
        String gminaTerytPattern = DaoUtil.preparePattern(criteria.getGminaTeryt(), false, true);
        StringBuilder sql = new StringBuilder("select * from EG_OBREB");
        // The constant 1=1 lets every filter be appended as " and ..." without tracking whether it
        // is the first condition.
        StringBuilder sqlWhere = new StringBuilder(" where 1=1");
        // Values are collected in the same order as their conditions; the loop below binds them
        // from index 1 in that order, so a new filter must add its value at the matching point.
        List<String> sqlParams = new ArrayList<String>();
        if (!StrUtil.isEmpty(criteria.getGminaTeryt())) {
            sqlWhere.append(" and upper(GMINATERYT) like ?");
            sqlParams.add(gminaTerytPattern);
        }
        if (!StrUtil.isEmpty(criteria.getNrObrebu())) {
            sqlWhere.append(" and upper(NROBREBU) like ?");
            sqlParams.add(nrObrebuPattern);
        }
        if (!StrUtil.isEmpty(criteria.getNazwaObrebu())) {
            sqlWhere.append(" and upper(NAZWAOBR) like ?");
            sqlParams.add(nazwaObrebuPattern);
        }
        Connection connection = getConnectionNew();
        List<ObrebEgrun> list;
        try {
            PreparedStatement statement = connection.prepareStatement(sql + sqlWhere.toString());
            int paramIndex = 0;
            for (String param : sqlParams) {
                paramIndex++;
                statement.setString(paramIndex, param);
            }
            ResultSet resultSet = statement.executeQuery();
            list = readObreb(resultSet);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return list;
    }

    /**
     * Loads the plots of one registration unit ordered by JEDREJ_POZ, the plot's position within
     * the unit. readDzialka then runs one more query per plot for its land uses.
     */
    public List<DzialkaEgrun> readDzialkaByIdJedn(long jednostkaId) throws SQLException {
        String sql = "select * from EG_DZIALK where JEDREJ_ID = ? order by JEDREJ_POZ";

        Connection connection = getConnectionNew();
        List<DzialkaEgrun> list;
        try {
            PreparedStatement statement = connection.prepareStatement("select * from EG_DZIALK where JEDREJ_ID = ? order by JEDREJ_POZ");
            statement.setLong(1, jednostkaId);
            ResultSet resultSet = statement.executeQuery();
            list = readDzialka(resultSet);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return list;
    }

    /**
     * Loads the shares of one unit in JEDREJ_POZ order; each share then pulls its holders and each
     * holder its person record, one query each.
     */
    public List<UdzialyEgrun> readUdzialyByIdJedn(long jednostkaId) throws SQLException {
        String sql = "select * from EG_UDZIAL where JEDREJ_ID = ? order by JEDREJ_POZ";

        Connection connection = getConnectionNew();
        List<UdzialyEgrun> list;
        try {
            PreparedStatement statement = connection.prepareStatement("select * from EG_UDZIAL where JEDREJ_ID = ? order by JEDREJ_POZ");
            statement.setLong(1, jednostkaId);
            ResultSet resultSet = statement.executeQuery();
            list = readUdzialy(resultSet);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return list;
    }

    /**
     * Builds each share with numerator and denominator read by getInt, so an empty fraction part
     * arrives as 0. Example: UDZLICZ 1 and UDZMIAN 2 describe a one-half share. A unit with three
     * shares of two holders each costs three holder queries plus six person queries.
     */
    private List<UdzialyEgrun> readUdzialy(ResultSet resultSet) throws SQLException {
        List<UdzialyEgrun> list = new ArrayList<UdzialyEgrun>();
        while (resultSet.next()) {
            UdzialyEgrun udzia = new UdzialyEgrun();
            udzia.setId(resultSet.getLong("ID"));
            udzia.setUdzialLicznik(resultSet.getInt("UDZLICZ"));
            udzia.setUdzialMianownik(resultSet.getInt("UDZMIAN"));
            udzia.setNumerUdzialu(resultSet.getString("NRUDZIALU"));
            udzia.setKsiegaWieczystaLokalowa(resultSet.getString("KSIEGALOK"));
            // Three dictionary references are resolved through the cache or by query; an id not
            // present in the dictionary leaves the reference null.
            udzia.setCharakterWladania(getSlownikEgrunById(getLong(resultSet, "CHARWL_ID")));
            udzia.setGrupaRejestrowa(getSlownikEgrunById(getLong(resultSet, "GRREJ_ID")));
            udzia.setStatusPodmiotuGrupowego(getSlownikEgrunById(getLong(resultSet, "STAOSPR_ID")));
            // Holders are fetched by a separate query on another connection while this result set
            // is still open, and each receives this share object as its back-reference.
            if (udzia.getId() != null) {
                udzia.getUdzialowcy().addAll(readUdzialowcyByIdUdzial(udzia.getId(), udzia));
            }
            list.add(udzia);
        }
        return list;
    }

    /**
     * Loads the holders of one share in UDZEG_POZ order and hands the share object down so each
     * holder can point back to it.
     */
    public List<OsobaUdzialEgrun> readUdzialowcyByIdUdzial(long udzialId, UdzialyEgrun udzial) throws SQLException {
        String sql = "select * from EG_OSOUDZ where UDZEG_ID = ? order by UDZEG_POZ";

        Connection connection = getConnectionNew();
        List<OsobaUdzialEgrun> list;
        try {
            PreparedStatement statement = connection.prepareStatement("select * from EG_OSOUDZ where UDZEG_ID = ? order by UDZEG_POZ");
            statement.setLong(1, udzialId);
            ResultSet resultSet = statement.executeQuery();
            list = readUdzialowcy(resultSet, udzial);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return list;
    }

    /**
     * Each holder row triggers readOsobaById, so a share with three holders costs three extra
     * queries. The share object is passed by reference rather than reloaded, so holder and share
     * stay the same objects in memory.
     */
    private List<OsobaUdzialEgrun> readUdzialowcy(ResultSet resultSet, UdzialyEgrun udzial) throws SQLException {
        List<OsobaUdzialEgrun> list = new ArrayList<OsobaUdzialEgrun>();
        while (resultSet.next()) {
            OsobaUdzialEgrun osudz = new OsobaUdzialEgrun();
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
     * Fetches one person by primary key and returns the first mapped row, or null when no row has
     * that ID.
     */
    public OsobaEgrun readOsobaById(long osoId) throws SQLException {
        String sql = "select * from EG_OSOBA where ID = ?";

        Connection connection = getConnectionNew();
        List<OsobaEgrun> osoby;
        try {
            PreparedStatement statement = connection.prepareStatement("select * from EG_OSOBA where ID = ?");
            statement.setLong(1, osoId);
            ResultSet resultSet = statement.executeQuery();
            osoby = readOsoba(resultSet);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return !osoby.isEmpty() ? osoby.get(0) : null;
    }

    /**
     * Maps plot rows, including the embedded address whose columns are copied untrimmed, and
     * computes the plot area from its land uses rather than from a stored area column.
     */
    private List<DzialkaEgrun> readDzialka(ResultSet resultSet) throws SQLException {

        List<DzialkaEgrun> list = new ArrayList<DzialkaEgrun>();
        while (resultSet.next()) {
            DzialkaEgrun dzia = new DzialkaEgrun();
            dzia.setId(resultSet.getLong("ID"));
            dzia.setGminaTeryt(StrUtil.trim(resultSet.getString("GMTERYT")));
            dzia.setNrObrebu(StrUtil.trim(resultSet.getString("NROBREB")));
            dzia.setNrDzialki(resultSet.getString("NRDZIALKI"));
            // OPISDZ is read on its own inside a try: any failure reading it, for example a
            // database without that column, is swallowed and leaves the description unset while
            // the rest of the row is still read.
            try {
                dzia.setOpisNrDzialki(resultSet.getString("OPISDZ"));
            } catch (Exception e) {
                //ignore exception.
            }
            dzia.setNrArkuszaMapy(resultSet.getString("ARMAPY"));
            dzia.setNrKsiegiWieczystej(resultSet.getString("NRKSIEGI"));
            dzia.getAdres().setKraj(resultSet.getString("KRAJADR"));
            dzia.getAdres().setWojewodztwo(resultSet.getString("WOJADR"));
            dzia.getAdres().setPowiat(resultSet.getString("POWADR"));
            dzia.getAdres().setGmina(resultSet.getString("GMIADR"));
            dzia.getAdres().setUlica(resultSet.getString("ULIADR"));
            dzia.getAdres().setNrDomu(resultSet.getString("NRDOMUADR"));
            dzia.getAdres().setNrLokalu(resultSet.getString("NRLOKADR"));
            dzia.getAdres().setMiejscowosc(resultSet.getString("MIEJADR"));
            dzia.getAdres().setKodPocztowy(resultSet.getString("KODADR"));
            dzia.getAdres().setPoczta(resultSet.getString("POCZADR"));
            dzia.getAdres().setKrajGus(resultSet.getString("KRAJGUSADR"));
            dzia.getAdres().setGminaTeryt(resultSet.getString("GMITERADR"));
            dzia.getAdres().setMiejscowoscTeryt(resultSet.getString("MIETERADR"));
            dzia.getAdres().setUlicaTeryt(resultSet.getString("ULITERADR"));
            dzia.getAdres().setPolozenie(resultSet.getString("POLADR"));
            // The land uses are loaded before the dictionary and date columns of this row are
            // read; the child query runs on its own connection, so the cursor of this result set
            // stays where it is.
            if (dzia.getId() != null) {
                dzia.getUzytki().addAll(readUzytkiByIdDzialki(dzia.getId()));
            }
            dzia.setPrzeznaczenie(getSlownikEgrunById(getLong(resultSet, "PRZDZI_ID")));
            dzia.setNrRejonuStatystycznego(resultSet.getString("NRREJONU"));
            dzia.setNrObwoduSpisowego(resultSet.getString("NROBWODU"));
            dzia.setNrKartyGospodarstwa(resultSet.getString("NRKARGOSP"));
            dzia.setNrWpisuRejestruZabytkow(resultSet.getString("NRWPISU"));
            dzia.setDataWyceny(resultSet.getDate("DATAWYCENY"));
            dzia.setWartosc(resultSet.getBigDecimal("WARTOSC"));
            dzia.setDodatkoweInformacje(resultSet.getString("INFODOD"));
            dzia.setNrDecyzjiKomunalizacyjnej(resultSet.getString("NRDEC"));
            dzia.setDataOstAktualZTytUzytWiecz(resultSet.getDate("DATAAKTUAL"));
            dzia.setInformacjaOZgloszonychRoszczeniach(resultSet.getString("INFOROSZ"));
            dzia.setInformacjaOToczacychPostepowaniach(resultSet.getString("INFOPOST"));
            dzia.setPrzeznaczenieWPlanieMiejscowym(resultSet.getString("PRZDZI"));
            dzia.setDataAktualizacji(resultSet.getDate("OSTAKTUAL"));
            dzia.setIdentyfikatorObiektuSWDE(resultSet.getString("IDENTOBJ"));
            dzia.setIdentyfikatorRekorduSWDE(resultSet.getString("IDENTREK"));
            dzia.setDataWeryfikacjiDanych(resultSet.getDate("DTW"));
            dzia.setDataUtworzeniaObiektu(resultSet.getDate("DTU"));
            dzia.setStatus(resultSet.getInt("STATUS"));
            // The area is the running total of every land use's POWEWI, combined through
            // MathUtil.addToZero starting from BigDecimal.ZERO; a plot with no uses therefore gets
            // zero rather than null.
            BigDecimal pow = BigDecimal.ZERO;
            for (UzytkiEgrun uzytek : dzia.getUzytki()) {
                pow = MathUtil.addToZero(pow, uzytek.getPowierzchniaEwidencyjna());
            }
            dzia.setPowierzchnia(pow);
            list.add(dzia);
        }
        return list;
    }

    /**
     * Searches buildings by any mix of text criteria and an optional ID, capped at the list size
     * configured for the task; readBudynki then loads each found building's premises with one more
     * query per building.
     */
    public List<BudynekEgrun> findBudynkiByCriteria(BudynekEgrunSM criteria, IRxRadixDbfDataZad zad) throws SQLException {
        StringBuilder sql = new StringBuilder("select * from EG_BUDYNE");
        StringBuilder sqlWhere = new StringBuilder(" where 1=1");
        List<String> sqlParams = new ArrayList<String>();
        // The third preparePattern argument is false for code-like fields (TERYT, precinct, plot,
        // building, house and register numbers) and true for map sheet, land-register book,
        // locality and street, and each field keeps its flag throughout this method.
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
        // The ID condition is appended after all text conditions, so its placeholder is bound
        // last, after the loop over string values.
        if (criteria.getId() != null) {
            sqlWhere.append(" and ID = ?");
        }
        Connection connection = getConnectionNew();
        List<BudynekEgrun> budynki;
        try {
            PreparedStatement statement = connection.prepareStatement(sql + sqlWhere.toString());
            int paramIndex = 0;
            for (String param : sqlParams) {
                paramIndex++;
                statement.setString(paramIndex, param);
            }
            if (criteria.getId() != null) {
                paramIndex++;
                statement.setLong(paramIndex, criteria.getId());
            }
            // setMaxRows limits how many rows the driver returns, using the maximum list size
            // AbstractStaleSystemowe gives for this task; matches beyond it are dropped without
            // any signal to the caller.
            statement.setMaxRows(AbstractStaleSystemowe.getMaksRozmiarListy(zad));
            ResultSet resultSet = statement.executeQuery();
            budynki = readBudynki(resultSet);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return budynki;
    }

    /**
     * Searches premises with the same BudynekEgrunSM criteria as buildings. TERYT and precinct are
     * compared on the joined building's columns, the remaining filters on EG_LOKAL's; the ID,
     * building number, house number and building register criteria play no part here.
     */
    public List<LokalEgrun> findLokaleByCriteria(BudynekEgrunSM criteria, IRxRadixDbfDataZad zad) throws SQLException {
        // The LEFT JOIN keeps premises that have no building, but a TERYT or precinct filter
        // compares against NULL for them, so such premises drop out whenever either filter is
        // given.
        StringBuilder sql = new StringBuilder("select * from EG_LOKAL left join EG_BUDYNE on EG_BUDYNE.ID = EG_LOKAL.BUD_ID");
        StringBuilder sqlWhere = new StringBuilder(" where 1=1");
        List<String> sqlParams = new ArrayList<String>();
        String gminaTerytPattern = DaoUtil.preparePattern(criteria.getGminaTeryt(), false, false);
        String nrObrebuPattern = DaoUtil.preparePattern(criteria.getNrObrebu(), false, false);
        String nrDzialkiPattern = DaoUtil.preparePattern(criteria.getNrDzialki(), false, false);
        String nrLokaluPattern = DaoUtil.preparePattern(criteria.getNrLokalu(), false, false);
        String nrLokaluRejPattern = DaoUtil.preparePattern(criteria.getNrRejLokalu(), false, false);
        String nrArkuszaMapyPattern = DaoUtil.preparePattern(criteria.getNrArkuszaMapy(), false, true);
        String nrKsiegiWieczystejPattern = DaoUtil.preparePattern(criteria.getNrKsiegiWieczystej(), false, true);
        String miejscowoscPattern = DaoUtil.preparePattern(criteria.getMiejscowosc(), false, true);
        String ulicaPattern = DaoUtil.preparePattern(criteria.getUlica(), false, true);
        if (!StrUtil.isEmpty(criteria.getGminaTeryt())) {
            sqlWhere.append(" and upper(EG_BUDYNE.GMINATERYT) like ?");
            sqlParams.add(gminaTerytPattern);
        }
        if (!StrUtil.isEmpty(criteria.getNrObrebu())) {
            sqlWhere.append(" and upper(EG_BUDYNE.NROBREBU) like ?");
            sqlParams.add(nrObrebuPattern);
        }
        if (!StrUtil.isEmpty(criteria.getNrDzialki())) {
            sqlWhere.append(" and upper(EG_LOKAL.NRDZIALKI) like ?");
            sqlParams.add(nrDzialkiPattern);
        }
        if (!StrUtil.isEmpty(criteria.getNrArkuszaMapy())) {
            sqlWhere.append(" and upper(EG_LOKAL.ARMAPY) like ?");
            sqlParams.add(nrArkuszaMapyPattern);
        }
        if (!StrUtil.isEmpty(criteria.getNrKsiegiWieczystej())) {
            sqlWhere.append(" and upper(EG_LOKAL.NRKSIEGI) like ?");
            sqlParams.add(nrKsiegiWieczystejPattern);
        }
        if (!StrUtil.isEmpty(criteria.getMiejscowosc())) {
            sqlWhere.append(" and upper(EG_LOKAL.MIEJADR) like ?");
            sqlParams.add(miejscowoscPattern);
        }
        if (!StrUtil.isEmpty(criteria.getUlica())) {
            sqlWhere.append(" and upper(EG_LOKAL.ULIADR) like ?");
            sqlParams.add(ulicaPattern);
        }
        if (!StrUtil.isEmpty(criteria.getNrLokalu())) {
            sqlWhere.append(" and upper(EG_LOKAL.NRLOKADR) like ?");
            sqlParams.add(nrLokaluPattern);
        }
        if (!StrUtil.isEmpty(criteria.getNrRejLokalu())) {
            sqlWhere.append(" and upper(EG_LOKAL.NRLOKALU) like ?");
            sqlParams.add(nrLokaluRejPattern);
        }
        Connection connection = getConnectionNew();
        List<LokalEgrun> lokale;
        try {
            PreparedStatement statement = connection.prepareStatement(sql + sqlWhere.toString());
            statement.setMaxRows(AbstractStaleSystemowe.getMaksRozmiarListy(zad));
            int paramIndex = 0;
            for (String param : sqlParams) {
                paramIndex++;
                statement.setString(paramIndex, param);
            }
            ResultSet resultSet = statement.executeQuery();
            // The overload without building values is used, so gminaTerytBud and nrObrebuBud stay
            // unset on these results even though the building columns were joined.
            lokale = readLokale(resultSet);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return lokale;
    }

    /**
     * Searches plots by text criteria and an optional ID under the task's row cap; each found plot
     * costs one more query for its land uses. readObiektyDzierzawy calls it with the ID set to
     * fetch a single plot.
     */
    public List<DzialkaEgrun> findDzialkiByCriteria(DzialkaEgrunSM criteria, IRxRadixDbfDataZad zad) throws SQLException {
        StringBuilder sql = new StringBuilder("select * from EG_DZIALK");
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
        // As in the building search, the ID placeholder is the last one in the clause and is bound
        // after the string loop.
        if (criteria.getId() != null) {
            sqlWhere.append(" and ID = ?");
        }
        Connection connection = getConnectionNew();
        List<DzialkaEgrun> dzialki;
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
            ResultSet resultSet = statement.executeQuery();
            dzialki = readDzialka(resultSet);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return dzialki;
    }

    /**
     * Loads a plot's land uses in DZI_POZ order, logging the plot id at debug level first.
     */
    public List<UzytkiEgrun> readUzytkiByIdDzialki(long dzialkaId) throws SQLException {
        String sql = "select * from EG_UZYTKI where DZI_ID = ? order by DZI_POZ";
        log.debug("select * from EG_UZYTKI where DZI_ID = ? order by DZI_POZ id dzialka = " + dzialkaId);

        Connection connection = getConnectionNew();
        List<UzytkiEgrun> uzytki;
        try {
            PreparedStatement statement = connection.prepareStatement("select * from EG_UZYTKI where DZI_ID = ? order by DZI_POZ");
            statement.setLong(1, dzialkaId);
            ResultSet resultSet = statement.executeQuery();
            uzytki = readUzytki(resultSet);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return uzytki;
    }

    /**
     * Maps land-use rows; the kind of use, the development manner and the soil class are each a
     * dictionary reference resolved by getSlownikEgrunById.
     */
    private List<UzytkiEgrun> readUzytki(ResultSet resultSet) throws SQLException {
        List<UzytkiEgrun> uzytki = new ArrayList<UzytkiEgrun>();
        while (resultSet.next()) {
            UzytkiEgrun uz = new UzytkiEgrun();
            uz.setId(getLong(resultSet, "ID"));
            uz.setPowierzchniaEwidencyjna(resultSet.getBigDecimal("POWEWI"));
            log.debug("RODZUZY_ID =" + getLong(resultSet, "RODZUZY_ID"));
            uz.setRodzajUzytku(getSlownikEgrunById(getLong(resultSet, "RODZUZY_ID")));
            uz.setSposobZagospodarowania(getSlownikEgrunById(getLong(resultSet, "ZAGOSP_ID")));
            uz.setKlasaBonitacyjna(getSlownikEgrunById(getLong(resultSet, "KLASA_ID")));
            uz.setIdentyfikatorObiektuSWDE(resultSet.getString("IDENTOBJ"));
            uz.setIdentyfikatorRekorduSWDE(resultSet.getString("IDENTREK"));
            uz.setDataWeryfikacjiDanych(resultSet.getDate("DTW"));
            uz.setDataUtworzeniaObiektu(resultSet.getDate("DTU"));
            uz.setStatus(resultSet.getInt("STATUS"));
            uzytki.add(uz);
        }
        return uzytki;
    }

    /**
     * Maps premises rows. The building's TERYT and precinct number come from the caller rather
     * than the row and are set only when non-empty, so rows mapped through the one-argument
     * overload leave them unset.
     */
    private List<LokalEgrun> readLokale(ResultSet resultSet, String gminaTeryt, String nrObrebu) throws SQLException {
        List<LokalEgrun> lokale = new ArrayList<LokalEgrun>();
        while (resultSet.next()) {
            LokalEgrun lok = new LokalEgrun();
            if (!StrUtil.isEmpty(gminaTeryt)) {
                lok.setGminaTerytBud(gminaTeryt);
            }
            if (!StrUtil.isEmpty(nrObrebu)) {
                lok.setNrObrebuBud(nrObrebu);
            }
            lok.setId(getLong(resultSet, "ID"));
            lok.setNrDzialki(resultSet.getString("NRDZIALKI"));
            lok.setNrArkuszaMapy(resultSet.getString("ARMAPY"));
            lok.setNrBudynku(resultSet.getString("NRBUDYNKU"));
            lok.setNrLokaluRej(resultSet.getString("NRLOKALU"));
            lok.setRodzajLokalu(getSlownikEgrunById(getLong(resultSet, "RODZLOK_ID")));
            lok.setOdrebnaNieruchomosc(resultSet.getBoolean("ODRNIE"));
            lok.setNrRejestruLokalu(resultSet.getString("NRREJLOK"));
            lok.setCharakterWladaniaLokalem(getSlownikEgrunById(getLong(resultSet, "CHARWL_ID")));
            lok.setFunkcjaLokalu(getSlownikEgrunById(getLong(resultSet, "FUNLOK_ID")));
            lok.setTypLokalu(getSlownikEgrunById(getLong(resultSet, "TYPLOK_ID")));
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
            lok.setIdentyfikatorObiektuSWDE(resultSet.getString("IDENTOBJ"));
            lok.setIdentyfikatorRekorduSWDE(resultSet.getString("IDENTREK"));
            lok.setDataWeryfikacjiDanych(resultSet.getDate("DTW"));
            lok.setDataUtworzeniaObiektu(resultSet.getDate("DTU"));
            lok.setStatus(resultSet.getInt("STATUS"));
            lokale.add(lok);
        }
        return lokale;
    }

    /**
     * Form for result sets that carry no building context, as in the premises search and the
     * separate-premises lookup.
     */
    private List<LokalEgrun> readLokale(ResultSet resultSet) throws SQLException {
         return readLokale(resultSet, null, null);
    }

    /**
     * Buildings that belong to a unit through JEDREJ_ID, in the unit's position order.
     */
    public List<BudynekEgrun> readBudynkiByIdJedn(long jednostkaId) throws SQLException {
        String sql = "select * from EG_BUDYNE where JEDREJ_ID = ? order by JEDREJ_POZ";

        Connection connection = getConnectionNew();
        List<BudynekEgrun> budynki;
        try {
            PreparedStatement statement = connection.prepareStatement("select * from EG_BUDYNE where JEDREJ_ID = ? order by JEDREJ_POZ");
            statement.setLong(1, jednostkaId);
            ResultSet resultSet = statement.executeQuery();
            budynki = readBudynki(resultSet);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return budynki;
    }

    /**
     * Buildings linked through JEDBU_ID instead of JEDREJ_ID; no ORDER BY is given, so their order
     * is whatever the database returns. readJednostkaRejestrowaEgrun stores them apart from the
     * JEDREJ_ID buildings.
     */
    public List<BudynekEgrun> readBudynkiOdrByIdJednBud(long jednostkaId) throws SQLException {
        String sql = "select * from EG_BUDYNE where JEDBU_ID = ?";

        Connection connection = getConnectionNew();
        List<BudynekEgrun> budynki;
        try {
            PreparedStatement statement = connection.prepareStatement("select * from EG_BUDYNE where JEDBU_ID = ?");
            statement.setLong(1, jednostkaId);
            ResultSet resultSet = statement.executeQuery();
            budynki = readBudynki(resultSet);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return budynki;
    }

    /**
     * Maps building rows with address, structure and installation references. Each building costs
     * one extra query for its premises, plus up to thirteen dictionary lookups when the cache is
     * empty, since a 0 key is answered without SQL.
     */
    private List<BudynekEgrun> readBudynki(ResultSet resultSet) throws SQLException {
        List<BudynekEgrun> budynki = new ArrayList<BudynekEgrun>();
        while (resultSet.next()) {
            BudynekEgrun bud = new BudynekEgrun();
            bud.setId(getLong(resultSet, "ID"));
            bud.setGminaTeryt(resultSet.getString("GMINATERYT"));
            bud.setNrObrebu(resultSet.getString("NROBREBU"));
            bud.setNrDzialki(resultSet.getString("NRDZIALKI"));
            bud.setNrArkuszaMapy(resultSet.getString("ARMAPY"));
            bud.setNrBudynku(resultSet.getString("NRBUDYNKU"));
            bud.setNrKsiegiWieczystej(resultSet.getString("NRKSIEGI"));
            // Premises are fetched right after GMINATERYT and NROBREBU are read because those two
            // values are passed down and copied onto each premises; moving this call above them
            // would pass nulls.
            if (bud.getId() != null) {
                bud.getLokale().addAll(readLokale(bud.getId(), bud.getGminaTeryt(), bud.getNrObrebu()));
            }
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
            bud.setFunkcjaBudynku(getSlownikEgrunById(getLong(resultSet, "FUNBUD_ID")));
            bud.setWartosc(resultSet.getBigDecimal("WARTOSC"));
            bud.setDataWyceny(resultSet.getDate("DATAWYCENY"));
            bud.setRokBudowyModernizacji(getInt(resultSet, "ROKBUDMOD"));
            bud.setPowierzchniaZabudowy(resultSet.getBigDecimal("POWZAB"));
            bud.setLiczbaKondygnacjiNadziemnych(resultSet.getBigDecimal("KONNAD"));
            bud.setLiczbaKondygnacjiPodziemnych(resultSet.getBigDecimal("KONPOD"));
            bud.setLiczbaLokaliOdrebnychNieruchomosci(resultSet.getBigDecimal("LOKODR"));
            bud.setLiczbaLokaliInnych(resultSet.getBigDecimal("LOKINNE"));
            bud.setPowierzchniaUzytkowaLokali(resultSet.getBigDecimal("POWLOK"));
            bud.setPowierzchniaUzytkowaPomieszczen(resultSet.getBigDecimal("POWPOM"));
            bud.setLiczbaLokaliMieszkalnych(getInt(resultSet, "LOKMIE"));
            bud.setLiczbaGarazy(getInt(resultSet, "GARAZE"));
            bud.setMaterialScianZewnetrznych(getSlownikEgrunById(getLong(resultSet, "MATSC_ID")));
            bud.setKonstrukcjaNosna(getSlownikEgrunById(getLong(resultSet, "KONNOS_ID")));
            bud.setKonstrukcjaStropy(getSlownikEgrunById(getLong(resultSet, "KONSTR_ID")));
            bud.setKonstrukcjaDach(getSlownikEgrunById(getLong(resultSet, "KONDACH_ID")));
            bud.setInstalacjaWodociagowa(getSlownikEgrunById(getLong(resultSet, "INSWOD_ID")));
            bud.setInstalacjaKanalizacyjna(getSlownikEgrunById(getLong(resultSet, "INSKAN_ID")));
            bud.setInstalacjaCentralneOgrzewanie(getSlownikEgrunById(getLong(resultSet, "INSCEN_ID")));
            bud.setInstalacjaCieplaWoda(getSlownikEgrunById(getLong(resultSet, "INSCIEP_ID")));
            bud.setInstalacjaGazSieciowy(getSlownikEgrunById(getLong(resultSet, "INSGAZ_ID")));
            bud.setInstalacjaElektryczna(getSlownikEgrunById(getLong(resultSet, "INSELE_ID")));
            bud.setInstalacjaDzwigowa(getSlownikEgrunById(getLong(resultSet, "INSDZW_ID")));
            bud.setIdentyfikatorObiektuSWDE(resultSet.getString("IDENTOBJ"));
            bud.setIdentyfikatorRekorduSWDE(resultSet.getString("IDENTREK"));
            bud.setDataWeryfikacjiDanych(resultSet.getDate("DTW"));
            bud.setDataUtworzeniaObiektu(resultSet.getDate("DTU"));
            bud.setStatus(resultSet.getInt("STATUS"));
            bud.setRodzajKST(getSlownikEgrunById(getLong(resultSet, "KST_ID")));

            budynki.add(bud);
        }
        return budynki;
    }

    /**
     * Loads the premises of one building in BUD_POZ order and stamps each with the building's
     * TERYT and precinct number.
     */
    public List<LokalEgrun> readLokale(long budynekId, String gminaTeryt, String nrObrebu) throws SQLException {
        String sql = "select * from EG_LOKAL where BUD_ID = ? order by BUD_POZ";

        Connection connection = getConnectionNew();
        List<LokalEgrun> lokale;
        try {
            PreparedStatement statement = connection.prepareStatement("select * from EG_LOKAL where BUD_ID = ? order by BUD_POZ");
            statement.setLong(1, budynekId);
            ResultSet resultSet = statement.executeQuery();
            lokale = readLokale(resultSet, gminaTeryt, nrObrebu);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return lokale;
    }

    /**
     * Premises linked to a unit through JEDLO_ID, without ordering and without building context.
     */
    public List<LokalEgrun> readLokaleOdrByIdJednLok(long jednostkaId) throws SQLException {
        String sql = "select * from EG_LOKAL where JEDLO_ID = ?";

        Connection connection = getConnectionNew();
        List<LokalEgrun> lokale;
        try {
            PreparedStatement statement = connection.prepareStatement("select * from EG_LOKAL where JEDLO_ID = ?");
            statement.setLong(1, jednostkaId);
            ResultSet resultSet = statement.executeQuery();
            lokale = readLokale(resultSet);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return lokale;
    }

    /**
     * Loads every entry of one dictionary kind; a null type returns null instead of an empty list.
     * The constant's name is placed into the SQL text, so for RodzajLokalu the condition reads
     * type = 'RodzajLokalu'.
     */
    public List<SlownikEgrun> findSlownikEgrun(TypSlownikEgrun type) throws SQLException {
        if (type == null) {
            return null;
        }
        StringBuilder sql = new StringBuilder("select ID, KLUCZ, NAZWA from EG_SLP where type = '" + type.name() + "'");
        Connection connection = getConnectionNew();
        List<SlownikEgrun> list;
        try {
            PreparedStatement statement = connection.prepareStatement(sql.toString());
            ResultSet resultSet = statement.executeQuery();
            list = readSlownikEgrun(resultSet);
            statement.close();
        }
        finally {
            DbDriverUtil.close(connection);
        }
        return list;
    }

    /**
     * Metoda wyszukuje pozycję słownika EGRUN po identyfikatorze.
     * @param id unikalny identyfikator pozycji słownika
     * @return pozycja słownika lub null, gdy nie znaleziono
     * @throws SQLException
     */
    public SlownikEgrun findSlownikEgrunById(Long id) throws SQLException {
        // 0 is treated like null, which covers key columns that come back as 0 when empty, so both
        // give null without a query.
        if (id == null || Long.valueOf(0).equals(id)) {
            return null;
        }
        // The id is written into the SQL text as a quoted literal, for example id = '42', instead
        // of being bound as a parameter.
        StringBuilder sql = new StringBuilder("select ID, KLUCZ, NAZWA from EG_SLP where id = '" + id + "'");
        log.debug(sql);
        Connection connection = getConnectionNew();
        List<SlownikEgrun> list;
        try {
            PreparedStatement statement = connection.prepareStatement(sql.toString());
            ResultSet resultSet = statement.executeQuery();
            list = readSlownikEgrun(resultSet);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        // Only the first row is used; an unknown id gives null.
        if (list.isEmpty()) {
            return null;
        } else {
            return list.get(0);
        }
    }


    /**
     * Maps ID, KLUCZ and NAZWA, trimming the two text columns before they reach the model.
     */
    private List<SlownikEgrun> readSlownikEgrun(ResultSet resultSet) throws SQLException {
        List<SlownikEgrun> list = new ArrayList<SlownikEgrun>();
        while (resultSet.next()) {
            SlownikEgrun slo = new SlownikEgrun();
            slo.setId(resultSet.getLong("ID"));
            slo.setKlucz(StrUtil.trim(resultSet.getString("KLUCZ")));
            slo.setNazwa(StrUtil.trim(resultSet.getString("NAZWA")));

            list.add(slo);
        }
        return list;
    }

    /**
     * Fetches one precinct by ID, or null when none exists; the Long argument is unboxed by
     * setLong, so it must not be null.
     */
    public ObrebEgrun getObrebById(Long id) throws SQLException {
        String sql = "select * from EG_OBREB where ID = ?";

        Connection connection = getConnectionNew();
        List<ObrebEgrun> obreby;
        try {
            PreparedStatement statement = connection.prepareStatement("select * from EG_OBREB where ID = ?");
            statement.setLong(1, id);
            ResultSet resultSet = statement.executeQuery();
            obreby = readObreb(resultSet);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return !obreby.isEmpty() ? obreby.get(0) : null;
    }

//    ---------Jednostka Rejestrowa

    public List<JednostkaRejestrowaEgrun> findJednostkiByOsoba(OsobaEgrunSM criteria) throws SQLException {
        if (criteria == null) {
            return null;
        }
        List<Long> ids = new ArrayList<Long>();
        // A set ID wins over every other criterion and skips the person search altogether.
        if (criteria.getId() != null) {
            ids.add(criteria.getId());
        } else {
            List<OsobaEgrun> osoList = findOsobaByCriteria(criteria);
            if (osoList.isEmpty()) {
                return null;
            }
            for (OsobaEgrun os : osoList) {
                ids.add(os.getId());
            }
        }
        // The OSOBA_ID filter keeps only units with a matching share holder, and a unit appears
        // once per matching holder row; with two matching people on one unit it is returned twice.
        StringBuilder sql = new StringBuilder("SELECT * FROM EG_JEDREJ JE LEFT JOIN EG_UDZIAL UDZ ON UDZ.JEDREJ_ID = JE.ID LEFT JOIN EG_OSOUDZ OSU ON OSU.UDZEG_ID = UDZ.ID WHERE 1=1");
        // The IDs are inlined through DaoUtil.addIn rather than bound, so the statement has no
        // placeholders.
        sql.append(" AND OSU.OSOBA_ID IN (" + DaoUtil.addIn(ids) + ")");

        Connection connection = getConnectionNew();
        List<JednostkaRejestrowaEgrun> list;
        try {
            PreparedStatement statement = connection.prepareStatement(sql.toString());
            ResultSet resultSet = statement.executeQuery();
            // true makes the reader take each unit's key from the JEDREJ_ID column, because SELECT
            // * over the joined tables returns more than one ID column.
            list = readJednostkaRejestrowaEgrun(resultSet, true);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }

        return list;
    }

    /**
     * Metoda wybiera jednostki rejestrowe odpowiadające podanemu numerowi.
     *
     * @param nrObrebu nr obrębu
     * @param gminaTeryt GMINATERYT
     * @param nrJednostki nr jednostki rejestrowej
     * @param rodzajJednostki rodzaj jednostki rejestrowej
     * @return znalezione jednostki rejestrowe
     * @throws SQLException
     */
    public List<JednostkaRejestrowaEgrun> findJednostkibyNumerRej(String nrObrebu, String gminaTeryt, String nrJednostki, SlownikEgrun rodzajJednostki) throws SQLException {
        String nrObrebuPattern = DaoUtil.preparePattern(nrObrebu, false, false);
        String gminaTerytPattern = DaoUtil.preparePattern(gminaTeryt, false, false);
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
        // The kind condition follows the text conditions, so its ID is bound after them with
        // setLong.
        if (rodzajJednostki != null && rodzajJednostki.getId() != null) {
            sqlWhere.append(" and upper(RODZJED_ID) like ?");
        }
        Connection connection = getConnectionNew();
        List<JednostkaRejestrowaEgrun> list;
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
            // A plain EG_JEDREJ select has a single ID column, so the reader is told to use ID.
            list = readJednostkaRejestrowaEgrun(resultSet, false);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }

        return list;
    }

    /**
     * Finds the unit owning a plot by joining EG_DZIALK on JEDREJ_ID and filtering on the plot ID,
     * written into the SQL as a quoted literal. A null id returns null; a plot without a unit
     * gives an empty list.
     */
    public List<JednostkaRejestrowaEgrun> findJednostkiByDzialkaId(Long id) throws SQLException {
        if (id == null) {
            return null;
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM EG_JEDREJ JE LEFT JOIN EG_DZIALK DD ON DD.JEDREJ_ID = JE.ID WHERE 1=1");
        sql.append(" AND DD.ID = '" + id + "'");
        Connection connection = getConnectionNew();
        List<JednostkaRejestrowaEgrun> list;
        try {
            PreparedStatement statement = connection.prepareStatement(sql.toString());
            ResultSet resultSet = statement.executeQuery();
            list = readJednostkaRejestrowaEgrun(resultSet, true);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return list;
    }

    /**
     * Same lookup for a building: the unit whose ID equals the building's JEDREJ_ID, with the
     * reader taking JEDREJ_ID as the unit key.
     */
    public List<JednostkaRejestrowaEgrun> findJednostkiByBudynekId(Long id) throws SQLException {
        if (id == null) {
            return null;
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM EG_JEDREJ JE LEFT JOIN EG_BUDYNE BB ON BB.JEDREJ_ID = JE.ID WHERE 1=1");
        sql.append(" AND BB.ID = '" + id + "'");
        Connection connection = getConnectionNew();
        List<JednostkaRejestrowaEgrun> list;
        try {
            PreparedStatement statement = connection.prepareStatement(sql.toString());
            ResultSet resultSet = statement.executeQuery();
            list = readJednostkaRejestrowaEgrun(resultSet, true);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }

        return list;
    }

    /**
     * Maps units and loads, per unit, its JEDREJ_ID buildings, JEDBU_ID buildings, plots, shares
     * and JEDLO_ID premises, five queries per unit before the deeper levels (premises per
     * building, uses per plot, holders per share, person per holder). The flag picks the column
     * holding the unit key.
     */
    private List<JednostkaRejestrowaEgrun> readJednostkaRejestrowaEgrun(ResultSet resultSet, boolean JEDREJ_ID) throws SQLException {
        List<JednostkaRejestrowaEgrun> list = new ArrayList<JednostkaRejestrowaEgrun>();
        while (resultSet.next()) {
            JednostkaRejestrowaEgrun eg = new JednostkaRejestrowaEgrun();
            // JEDREJ_ID is used when a child table is joined and SELECT * would expose its own ID
            // too; ID is used for plain or column-listed unit selects.
            eg.setId(resultSet.getLong(JEDREJ_ID ? "JEDREJ_ID" : "ID"));
            eg.setGminaTeryt(resultSet.getString("GMINATERYT"));
            eg.setNrObrebu(resultSet.getString("NROBREBU"));
            eg.setNrJednostki(resultSet.getString("NRJED"));
            eg.setRegon(resultSet.getString("REGON"));
            eg.setRodzajGospodarstwa(getSlownikEgrunById(getLong(resultSet, "RODZGOS_ID")));
            eg.setRodzajJednostki(getSlownikEgrunById(getLong(resultSet, "RODZJED_ID")));
            if (eg.getId() != null) {
                eg.getBudynki().addAll(readBudynkiByIdJedn(eg.getId()));
                eg.getBudynkiOdr().addAll(readBudynkiOdrByIdJednBud(eg.getId()));
                eg.getDzialki().addAll(readDzialkaByIdJedn(eg.getId()));
                eg.getUdzialy().addAll(readUdzialyByIdJedn(eg.getId()));
                eg.getLokaleOdr().addAll(readLokaleOdrByIdJednLok(eg.getId()));
            }
            list.add(eg);
        }
        return list;
    }

//    ------------ Osoby

    public List<OsobaEgrun> findOsobaByCriteria(OsobaEgrunSM criteria) throws SQLException {
        StringBuilder sql = new StringBuilder("select * from EG_OSOBA ");
        StringBuilder sqlWhere = new StringBuilder(" where 1=1");
        List<String> sqlParams = new ArrayList<String>();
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
            // rodzajOsoby "1" selects rows with OSOFIZ '1' and "2" those with OSOFIZ '0'; any
            // other value, including null, adds no condition.
            if ("1".equals(criteria.getRodzajOsoby())) {
                sqlWhere.append(" and OSOFIZ='1'");
            } else if ("2".equals(criteria.getRodzajOsoby())) {
                sqlWhere.append(" and OSOFIZ='0'");
            }
            // Status IDs are written into the SQL through DaoUtil.addIn; a null or empty list adds
            // nothing.
            if (criteria.getIdsStatusOsobyPrawnej() != null && !criteria.getIdsStatusOsobyPrawnej().isEmpty()) {
                sqlWhere.append(" and STATUS_ID IN (" + DaoUtil.addIn(criteria.getIdsStatusOsobyPrawnej()) + ")");
            }
        }
        Connection connection = getConnectionNew();
        List<OsobaEgrun> oso;
        try {
            PreparedStatement statement = connection.prepareStatement(sql + sqlWhere.toString());
            int paramIndex = 0;
            for (String param : sqlParams) {
                paramIndex++;
                statement.setString(paramIndex, param);
            }
            // With an ID set the string list stays empty, so the ID is bound as parameter 1.
            if (criteria.getId() != null) {
                paramIndex++;
                statement.setLong(paramIndex, criteria.getId());
            }
            ResultSet resultSet = statement.executeQuery();
            oso = readOsoba(resultSet);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return oso;
    }

    /**
     * Maps every EG_OSOBA column the model uses, including a residence and a correspondence
     * address. Name fields are trimmed and passed through EludSynchronizer.toUtf; identifiers,
     * register data and address parts are only trimmed.
     */
    private List<OsobaEgrun> readOsoba(ResultSet resultSet) throws SQLException {
        List<OsobaEgrun> list = new ArrayList<OsobaEgrun>();
        while (resultSet.next()) {
            OsobaEgrun oso = new OsobaEgrun();
            oso.setId(resultSet.getLong("ID"));
            oso.setNr_aktobcy(resultSet.getLong("NRAKTOB"));
            resultSet.getString("OSOFIZ");
            // OSOFIZ is read as a boolean, so a stored '1' gives a natural person and '0' a legal
            // one, matching the filters in the search methods.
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
            oso.setNazwaRejestruOsobPrawnych(StrUtil.trim(resultSet.getString("NAZWAREJ")));
            oso.setNazwaSaduRejestrowego(StrUtil.trim(resultSet.getString("NAZWASADU")));
            oso.setNumerRejestruOsobPrawnych(StrUtil.trim(resultSet.getString("NRREJ")));
            // The three key columns are read with resultSet.getLong, so an empty one arrives as 0;
            // STATUS_ID is also resolved to its dictionary entry, where 0 gives null.
            oso.setPlecId(resultSet.getLong("PLEC_ID"));
            oso.setStanowiskoSluzboweId(resultSet.getLong("STASLU_ID"));
            oso.setStatusOsobyPrawnejId(resultSet.getLong("STATUS_ID"));
            oso.setStatusOsobyPrawnej(getSlownikEgrunById(getLong(resultSet, "STATUS_ID")));

            // Residence address from the columns ending in ADR.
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

            // Correspondence address from the columns ending in KOR; the object is built even when
            // every one of those columns is empty.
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

    /**
     * Searches registration units by unit, person, share, plot and building criteria. Joins are
     * added only when a criterion needs them, and condition texts are appended in one fixed order
     * that the binding block below repeats exactly. Results are capped at the task's list size and
     * then loaded in full, children included, by readJednostkaRejestrowaEgrun.
     */
    public List<JednostkaRejestrowaEgrun> findJednostkiByCriteria(JednostkaEgrunSM criteria, IRxRadixDbfDataZad zad) throws SQLException {

        //tabele dołączane tylko wtedy, gdy wymagają tego kryteria
        boolean aliasOsoba = criteria.getIdOsoba() != null || !StrUtil.isEmpty(criteria.getImieOsoba())
                || !StrUtil.isEmpty(criteria.getImie2Osoba()) || !StrUtil.isEmpty(criteria.getNazwiskoOsoba())
                || !StrUtil.isEmpty(criteria.getNazwa()) || !StrUtil.isEmpty(criteria.getPesel()) || !StrUtil.isEmpty(criteria.getRegon())
                || !StrUtil.isEmpty(criteria.getNip()) || !StrUtil.isEmpty(criteria.getImieOjca()) || !StrUtil.isEmpty(criteria.getImieMatki())
                || !StrUtil.isEmpty(criteria.getMiejscowosc()) || !StrUtil.isEmpty(criteria.getUlica()) || !StrUtil.isEmpty(criteria.getNrDomu())
                || !StrUtil.isEmpty(criteria.getNrLokalu() ) || criteria.getIdsOsob() != null
                || criteria.getRodzajOsoby() == 1 || criteria.getRodzajOsoby() == 2
                || criteria.getDataUrodzenia() != null || criteria.getStatusOsobyPrawnej() != null;
        // aliasUdzial is set by share number, register group, kind of holding, or a non-empty list
        // of holding kind IDs.
        boolean aliasUdzial = !StrUtil.isEmpty(criteria.getNrUdzialu()) || criteria.getGrupaRejestrowa() != null || criteria.getCharakterWladania() != null
                || (criteria.getIdsCharWla() != null && !criteria.getIdsCharWla().isEmpty());
        boolean aliasDzialka = !StrUtil.isEmpty(criteria.getNrDzialki()) || !StrUtil.isEmpty(criteria.getNrArkuszaMapyDzialki()) || !StrUtil.isEmpty(criteria.getNrKsWieczystejDzialki())
                || !StrUtil.isEmpty(criteria.getMiejscowoscDzialki() ) || !StrUtil.isEmpty(criteria.getUlicaDzialki());
        boolean aliasBudynek = !StrUtil.isEmpty(criteria.getUlicaBudynku()) || !StrUtil.isEmpty(criteria.getNrBudynku())
                || !StrUtil.isEmpty(criteria.getMiejscowoscBudynku());

        // Only the seven unit columns are selected, which keeps ID unambiguous across the joins
        // and is why the reader gets false; any column the reader starts using must be added here.
        StringBuilder sql = new StringBuilder("SELECT JED.ID, JED.GMINATERYT, JED.NROBREBU, JED.NRJED, JED.REGON, JED.RODZGOS_ID, JED.RODZJED_ID FROM EG_JEDREJ JED");

        // Person criteria need the chain unit, share, share holder, person.
        if (aliasOsoba) {
            sql.append(" LEFT JOIN EG_UDZIAL UDZ ON UDZ.JEDREJ_ID = JED.ID");
            sql.append(" LEFT JOIN EG_OSOUDZ OSOUDZ ON OSOUDZ.UDZEG_ID = UDZ.ID");
            sql.append(" LEFT JOIN EG_OSOBA OSO ON OSO.ID = OSOUDZ.OSOBA_ID");
        }
        // When person criteria are set, the person chain already joins EG_UDZIAL under the alias
        // UDZ, so a share criterion adds it only without them; adding it twice would repeat the
        // alias.
        if (aliasUdzial && !aliasOsoba) {
            sql.append(" LEFT JOIN EG_UDZIAL UDZ ON UDZ.JEDREJ_ID = JED.ID");
        }
        if (aliasDzialka) {
            sql.append(" LEFT JOIN EG_DZIALK DZ ON DZ.JEDREJ_ID = JED.ID");
        }
        if (aliasBudynek) {
            sql.append(" LEFT JOIN EG_BUDYNE BUD ON BUD.JEDREJ_ID = JED.ID");
        }

        // The WHERE clause must follow every join, so all joins are decided first from the alias
        // flags.
        sql.append(" where 1=1");

        // The natural or legal filter is written inline with no placeholder, so it has no
        // counterpart in the binding block.
        if (criteria.getRodzajOsoby() == 1) {
            sql.append(" and upper(OSO.OSOFIZ) like '1'");
        } else if (criteria.getRodzajOsoby() == 2) {
            sql.append(" and upper(OSO.OSOFIZ) like '0'");
        }
        if (criteria.getId() != null) {
            sql.append(" and JED.ID =  ?");
        }
        if (criteria.getIdOsoba() != null) {
            sql.append(" and OSO.ID = ?");
        }
        // This inline person ID list and the holding-kind list at the end have no placeholders
        // either and are skipped when binding.
        if (criteria.getIdsOsob() != null && !criteria.getIdsOsob().isEmpty()) {
            sql.append(" AND OSOUDZ.OSOBA_ID IN (" + DaoUtil.addIn(criteria.getIdsOsob()) + ")");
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
        if (!StrUtil.isEmpty(criteria.getMiejscowosc())) {
            sql.append(" and upper(OSO.MIEJADR) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getUlica())) {
            sql.append(" and upper(OSO.ULIADR) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getNrDomu())) {
            sql.append(" and upper(OSO.NRDOMUADR) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getNrLokalu())) {
            sql.append(" and upper(OSO.NRLOKADR) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getGminaTeryt())) {
            sql.append(" and upper(JED.GMINATERYT) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getNrObrebu())) {
            sql.append(" and upper(JED.NROBREBU) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getNrJednostki())) {
            sql.append(" and upper(JED.NRJED) like ?");
        }
        if (criteria.getRodzajJednostki() != null && criteria.getRodzajJednostki().getId() != null) {
            sql.append(" and upper(JED.RODZJED_ID) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getNrUdzialu())) {
            sql.append(" and upper(UDZ.NRUDZIALU) like ?");
        }
        if (criteria.getCharakterWladania() != null) {
            sql.append(" and upper(UDZ.CHARWL_ID) like ?");
        }
        if (criteria.getGrupaRejestrowa() != null) {
            sql.append(" and upper(UDZ.GRREJ_ID) like ?");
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
        if (!StrUtil.isEmpty(criteria.getMiejscowoscBudynku())) {
            sql.append(" and upper(BUD.MIEJADR) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getUlicaBudynku())) {
            sql.append(" and upper(BUD.ULIADR) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getNrBudynku())) {
            sql.append(" and upper(BUD.NRBUDYNKU) like ?");
        }
        if (criteria.getIdsCharWla() != null && !criteria.getIdsCharWla().isEmpty()) {
            sql.append(" AND UDZ.CHARWL_ID IN (" + DaoUtil.addIn(criteria.getIdsCharWla()) + ")");
        }

        Connection connection = getConnectionNew();
        List<JednostkaRejestrowaEgrun> list;
        try {
            PreparedStatement statement = connection.prepareStatement(sql.toString());
            // Bindings repeat the condition order above one for one: unit ID, person ID, then the
            // person text fields, birth date, status, address, unit, share, plot and building
            // fields. A binding out of step would compare a value with the wrong column.
            int parameterIndex = 0;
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
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNazwiskoOsoba(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getImieOsoba())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getImieOsoba(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getImie2Osoba())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getImie2Osoba(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getImieOjca())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getImieOjca(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getImieMatki())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getImieMatki(), false, true));
            }
            // The java.util.Date criterion is converted through its millisecond time into
            // java.sql.Date before binding.
            if (criteria.getDataUrodzenia() != null) {
                parameterIndex++;
                statement.setDate(parameterIndex, new java.sql.Date (criteria.getDataUrodzenia().getTime()));
            }
            if (!StrUtil.isEmpty(criteria.getNazwa())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNazwa(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getPesel())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getPesel(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getRegon())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getRegon(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getNip())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNip(), false, true));
            }
            // The status, kind of holding and register group conditions bind the chosen dictionary
            // entry's ID; each entry must carry a non-null ID, since setLong unboxes it.
            if (criteria.getStatusOsobyPrawnej() != null) {
                parameterIndex++;
                statement.setLong(parameterIndex, criteria.getStatusOsobyPrawnej().getId());
            }
            if (!StrUtil.isEmpty(criteria.getMiejscowosc())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getMiejscowosc(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getUlica())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getUlica(), false, true));
            }
            // House and premises numbers, like TERYT, precinct and unit number, use false as the
            // third preparePattern argument, while name, street and plot fields use true.
            if (!StrUtil.isEmpty(criteria.getNrDomu())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrDomu(), false, false));
            }
            if (!StrUtil.isEmpty(criteria.getNrLokalu())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrLokalu(), false, false));
            }
            if (!StrUtil.isEmpty(criteria.getGminaTeryt())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getGminaTeryt(), false, false));
            }
            if (!StrUtil.isEmpty(criteria.getNrObrebu())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrObrebu(), false, false));
            }
            if (!StrUtil.isEmpty(criteria.getNrJednostki())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrJednostki(), false, false));
            }
            if (criteria.getRodzajJednostki() != null && criteria.getRodzajJednostki().getId() != null) {
                parameterIndex++;
                statement.setLong(parameterIndex, criteria.getRodzajJednostki().getId());
            }
            if (!StrUtil.isEmpty(criteria.getNrUdzialu())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrUdzialu(), false, true));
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
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrArkuszaMapyDzialki(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getNrDzialki())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrDzialki(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getNrKsWieczystejDzialki())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrKsWieczystejDzialki(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getMiejscowoscDzialki())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getMiejscowoscDzialki(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getUlicaDzialki())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getUlicaDzialki(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getMiejscowoscBudynku())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getMiejscowoscBudynku(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getUlicaBudynku())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getUlicaBudynku(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getNrBudynku())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrBudynku(), false, true));
            }
            // The row cap applies to joined rows, so a unit repeated by several matching children
            // uses up several of the allowed rows.
            statement.setMaxRows(AbstractStaleSystemowe.getMaksRozmiarListy(zad));
            ResultSet resultSet = statement.executeQuery();
            // false because ID is the unit's own column in the explicit select list.
            list = readJednostkaRejestrowaEgrun(resultSet, false);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }

        return list;
    }

    /**
     * Searches leases by holder, unit, plot, building and lease criteria. Joins are added lazily
     * as in the unit search, but units, plots and buildings are reached through the lease subject
     * (EG_DZIEPR) and its object links (EG_DZIOBP). Results are capped, and each lease then loads
     * its subjects, shares and documents.
     */
    public List<DzierzawaEgrun> findDzierzawaEgrunByCriteria(DzierzawaEgrunSM criteria, IRxRadixDbfDataZad zad) throws SQLException {

        //tabele dołączane tylko wtedy, gdy wymagają tego kryteria
        boolean aliasOsoba = criteria.getIdOsoba() != null
                || !StrUtil.isEmpty(criteria.getImieOsoba()) || !StrUtil.isEmpty(criteria.getNazwiskoOsoba())
                || !StrUtil.isEmpty(criteria.getNazwa()) || !StrUtil.isEmpty(criteria.getPesel())
                || !StrUtil.isEmpty(criteria.getRegonOsoby()) || !StrUtil.isEmpty(criteria.getNip())
                || !StrUtil.isEmpty(criteria.getMiejscowosc()) || !StrUtil.isEmpty(criteria.getUlica())
                || !StrUtil.isEmpty(criteria.getNrDomu()) || !StrUtil.isEmpty(criteria.getNrLokalu())
                || criteria.getRodzajOsoby() == 1 || criteria.getRodzajOsoby() == 2
                || criteria.getStatusOsobyPrawnej() != null;
        boolean aliasJednostka = !StrUtil.isEmpty(criteria.getGminaTeryt()) || !StrUtil.isEmpty(criteria.getNrObrebu())
                || !StrUtil.isEmpty(criteria.getNrJednostki())
                || (criteria.getRodzajJednostki() != null && criteria.getRodzajJednostki().getId() != null);
        // getIdsDzialka here and getIdsBudynek below are called without a null check, so the
        // criteria object must supply non-null lists.
        boolean aliasDzialka = !StrUtil.isEmpty(criteria.getGminaTerytDzialki()) || !StrUtil.isEmpty(criteria.getNrObrebuDzialki())
                || !StrUtil.isEmpty(criteria.getNrDzialki()) || !StrUtil.isEmpty(criteria.getNrArkuszaMapyDzialki())
                || !StrUtil.isEmpty(criteria.getNrKsWieczystejDzialki()) || !StrUtil.isEmpty(criteria.getMiejscowoscDzialki())
                || !StrUtil.isEmpty(criteria.getUlicaDzialki()) || !criteria.getIdsDzialka().isEmpty();
        boolean aliasBudynek = !StrUtil.isEmpty(criteria.getGminaTerytBudynku()) || !StrUtil.isEmpty(criteria.getNrObrebuBudynku())
                || !StrUtil.isEmpty(criteria.getNrDzialkiBudynku()) || !StrUtil.isEmpty(criteria.getBudynekNumer())
                || !StrUtil.isEmpty(criteria.getUlicaBudynku()) || !StrUtil.isEmpty(criteria.getNrBudynku())
                || !criteria.getIdsBudynek().isEmpty() || !StrUtil.isEmpty(criteria.getNrRejestruBudynku()) || !StrUtil.isEmpty(criteria.getMiejscowoscBudynku());
        // Any lease-level criterion (identifier, IACS number, lease REGON, farm kind) joins
        // EG_DZIEPR as PRZ, though its conditions compare DZIE columns.
        boolean aliasDzierzawa = !StrUtil.isEmpty(criteria.getIdentyfikatorDzierzawy()) || !StrUtil.isEmpty(criteria.getNumerIacs())
                || !StrUtil.isEmpty(criteria.getRegonDzierz()) || criteria.getRodzajGospodarstwa() != null;

        StringBuilder sql = new StringBuilder("SELECT * FROM EG_DZIERZA DZIE");

        // aliasDzierzawa and aliasObi record whether PRZ and DZOB are already in the FROM clause,
        // so the unit, plot and building branches each add a missing link at most once. Example:
        // with unit and building criteria set, the unit branch adds PRZ and DZOB and the building
        // branch adds only EG_BUDYNE.
        boolean aliasObi = false;
        if (aliasOsoba) {
            sql.append(" LEFT JOIN EG_DZIEUD UDZ ON UDZ.DZIERZA_ID = DZIE.ID");
            sql.append(" LEFT JOIN EG_OSOUDR OSUDZ ON OSUDZ.DZIEUD_ID = UDZ.ID");
            sql.append(" LEFT JOIN EG_OSOBA OSO ON OSO.ID = OSUDZ.OSOBA_ID");
        }
        if (aliasDzierzawa) {
            sql.append(" LEFT JOIN EG_DZIEPR PRZ ON PRZ.DZIERZA_ID = DZIE.ID");
        }
        if (aliasJednostka) {
            if (!aliasDzierzawa) {
                sql.append(" LEFT JOIN EG_DZIEPR PRZ ON PRZ.DZIERZA_ID = DZIE.ID");
                aliasDzierzawa = true;
            }
            if (!aliasObi) {
                sql.append(" LEFT JOIN EG_DZIOBP DZOB ON DZOB.DZIEPR_ID = PRZ.ID");
                aliasObi = true;
            }
            // The unit is joined through the object link's JEDREJ_ID, so only units linked to a
            // lease subject can match.
            sql.append(" LEFT JOIN EG_JEDREJ JED ON DZOB.JEDREJ_ID = JED.ID");
        }
        if (aliasDzialka) {
            if (!aliasDzierzawa) {
                sql.append(" LEFT JOIN EG_DZIEPR PRZ ON PRZ.DZIERZA_ID = DZIE.ID");
                aliasDzierzawa = true;
            }
            if (!aliasObi) {
                sql.append(" LEFT JOIN EG_DZIOBP DZOB ON DZOB.DZIEPR_ID = PRZ.ID");
                aliasObi = true;
            }
            sql.append(" LEFT JOIN EG_DZIALK DZ ON DZ.ID = DZOB.DZIALK_ID");
        }
        if (aliasBudynek) {
            if (!aliasDzierzawa) {
                sql.append(" LEFT JOIN EG_DZIEPR PRZ ON PRZ.DZIERZA_ID = DZIE.ID");
                aliasDzierzawa = true;
            }
            if (!aliasObi) {
                sql.append(" LEFT JOIN EG_DZIOBP DZOB ON DZOB.DZIEPR_ID = PRZ.ID");
                aliasObi = true;
            }
            sql.append(" LEFT JOIN EG_BUDYNE BUD ON BUD.ID = DZOB.BUDYNE_ID");
        }

        sql.append(" where 1=1");

        // As in the unit search, the natural or legal filter and the inline plot and building ID
        // lists have no placeholders.
        if (criteria.getRodzajOsoby() == 1) {
            sql.append(" and upper(OSO.OSOFIZ) like '1'");
        } else if (criteria.getRodzajOsoby() == 2) {
            sql.append(" and upper(OSO.OSOFIZ) like '0'");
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
        if (!StrUtil.isEmpty(criteria.getNazwa())) {
            sql.append(" and upper(OSO.NAZWAPELNA) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getPesel())) {
            sql.append(" and upper(OSO.PESEL) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getRegonOsoby())) {
            sql.append(" and upper(OSO.REGON) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getNip())) {
            sql.append(" and upper(OSO.NIP) like ?");
        }
        if (criteria.getStatusOsobyPrawnej() != null) {
            sql.append(" and upper(OSO.STATUS_ID) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getMiejscowosc())) {
            sql.append(" and upper(OSO.MIEJADR) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getUlica())) {
            sql.append(" and upper(OSO.ULIADR) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getNrDomu())) {
            sql.append(" and upper(OSO.NRDOMUADR) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getNrLokalu())) {
            sql.append(" and upper(OSO.NRLOKADR) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getIdentyfikatorDzierzawy())) {
            sql.append(" and upper(DZIE.IDENT) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getNumerIacs())) {
            sql.append(" and upper(DZIE.IACS) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getRegonDzierz())) {
            sql.append(" and upper(DZIE.REGON) like ?");
        }
        if (criteria.getRodzajGospodarstwa() != null) {
            sql.append(" and DZIE.RODZGOS_ID = ?");
        }
        if (!StrUtil.isEmpty(criteria.getGminaTeryt())) {
            sql.append(" and upper(JED.GMINATERYT) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getNrObrebu())) {
            sql.append(" and upper(JED.NROBREBU) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getNrJednostki())) {
            sql.append(" and upper(JED.NRJED) like ?");
        }
        if (criteria.getRodzajJednostki() != null && criteria.getRodzajJednostki().getId() != null) {
            sql.append(" and JED.RODZJED_ID = ?");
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
        // Plot IDs are written into the SQL by DaoUtil.addIn; an empty list adds nothing.
        if (!criteria.getIdsDzialka().isEmpty()) {
            sql.append(" and DZ.ID in (" + DaoUtil.addIn(criteria.getIdsDzialka()) + ")");
        }
        if (!StrUtil.isEmpty(criteria.getGminaTerytDzialki())) {
            sql.append(" and upper(DZ.GMTERYT) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getNrObrebuDzialki())) {
            sql.append(" and upper(DZ.NROBREB) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getMiejscowoscBudynku())) {
            sql.append(" and upper(BUD.MIEJADR) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getUlicaBudynku())) {
            sql.append(" and upper(BUD.ULIADR) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getNrBudynku())) {
            sql.append(" and upper(BUD.NRBUDYNKU) like ?");
        }

        if (!criteria.getIdsBudynek().isEmpty()) {
            sql.append(" and BUD.ID in (" + DaoUtil.addIn(criteria.getIdsBudynek()) + ")");
        }
        if (!StrUtil.isEmpty(criteria.getGminaTerytBudynku())) {
            sql.append(" and upper(BUD.GMINATERYT) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getNrObrebuBudynku())) {
            sql.append(" and upper(BUD.NROBREBU) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getNrDzialkiBudynku())) {
            sql.append(" and upper(BUD.NRDZIALKI) like ?");
        }
        if (!StrUtil.isEmpty(criteria.getNrRejestruBudynku())) {
            sql.append(" and upper(BUD.NRREJBUD) like ?");
        }

        Connection connection = getConnectionNew();
        List<DzierzawaEgrun> list;
        try {
            PreparedStatement statement = connection.prepareStatement(sql.toString());
            // Bindings follow the condition order above exactly, including that plot TERYT and
            // precinct come after the inline plot-ID list, and building TERYT, precinct, plot and
            // register numbers after the inline building-ID list.
            int parameterIndex = 0;
            if (criteria.getIdOsoba() != null) {
                parameterIndex++;
                statement.setLong(parameterIndex, criteria.getIdOsoba());
            }
            if (!StrUtil.isEmpty(criteria.getNazwiskoOsoba())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNazwiskoOsoba(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getImieOsoba())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getImieOsoba(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getNazwa())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNazwa(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getPesel())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getPesel(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getRegonOsoby())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getRegonOsoby(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getNip())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNip(), false, true));
            }
            if (criteria.getStatusOsobyPrawnej() != null) {
                parameterIndex++;
                statement.setLong(parameterIndex, criteria.getStatusOsobyPrawnej().getId());
            }
            if (!StrUtil.isEmpty(criteria.getMiejscowosc())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getMiejscowosc(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getUlica())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getUlica(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getNrDomu())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrDomu(), false, false));
            }
            if (!StrUtil.isEmpty(criteria.getNrLokalu())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrLokalu(), false, false));
            }
            if (!StrUtil.isEmpty(criteria.getIdentyfikatorDzierzawy())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getIdentyfikatorDzierzawy(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getNumerIacs())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNumerIacs(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getRegonDzierz())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getRegonDzierz(), false, true));
            }
            if (criteria.getRodzajGospodarstwa() != null) {
                parameterIndex++;
                statement.setLong(parameterIndex, criteria.getRodzajGospodarstwa().getId());
            }
            if (!StrUtil.isEmpty(criteria.getGminaTeryt())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getGminaTeryt(), false, false));
            }
            if (!StrUtil.isEmpty(criteria.getNrObrebu())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrObrebu(), false, false));
            }
            if (!StrUtil.isEmpty(criteria.getNrJednostki())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrJednostki(), false, false));
            }
            if (criteria.getRodzajJednostki() != null && criteria.getRodzajJednostki().getId() != null) {
                parameterIndex++;
                statement.setLong(parameterIndex, criteria.getRodzajJednostki().getId());
            }
            if (!StrUtil.isEmpty(criteria.getNrArkuszaMapyDzialki())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrArkuszaMapyDzialki(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getNrDzialki())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrDzialki(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getNrKsWieczystejDzialki())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrKsWieczystejDzialki(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getMiejscowoscDzialki())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getMiejscowoscDzialki(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getUlicaDzialki())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getUlicaDzialki(), false, true));
            }

            if (!StrUtil.isEmpty(criteria.getGminaTerytDzialki())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getGminaTerytDzialki(), false, false));
            }
            if (!StrUtil.isEmpty(criteria.getNrObrebuDzialki())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrObrebuDzialki(), false, false));
            }
            if (!StrUtil.isEmpty(criteria.getMiejscowoscBudynku())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getMiejscowoscBudynku(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getUlicaBudynku())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getUlicaBudynku(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getNrBudynku())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrBudynku(), false, true));
            }

            if (!StrUtil.isEmpty(criteria.getGminaTerytBudynku())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getGminaTerytBudynku(), false, false));
            }
            if (!StrUtil.isEmpty(criteria.getNrObrebuBudynku())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrObrebuBudynku(), false, false));
            }
            if (!StrUtil.isEmpty(criteria.getNrDzialkiBudynku())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrDzialkiBudynku(), false, true));
            }
            if (!StrUtil.isEmpty(criteria.getNrRejestruBudynku())) {
                parameterIndex++;
                statement.setString(parameterIndex, DaoUtil.preparePattern(criteria.getNrRejestruBudynku(), false, true));
            }
            statement.setMaxRows(AbstractStaleSystemowe.getMaksRozmiarListy(zad));
            ResultSet resultSet = statement.executeQuery();
            // The task is passed on because object links load their units, plots and buildings
            // through capped searches.
            list = readDzierzawaEgrun(resultSet, zad);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }

        return list;
    }

    /**
     * Maps lease rows and loads, per lease, its subjects (each with its object links), its shares
     * (each with holders and their persons) and its documents: three queries per lease before the
     * nested ones.
     */
    private List<DzierzawaEgrun> readDzierzawaEgrun(ResultSet resultSet, IRxRadixDbfDataZad zad) throws SQLException {
        List<DzierzawaEgrun> list = new ArrayList<DzierzawaEgrun>();
        while (resultSet.next()) {
            DzierzawaEgrun eg = new DzierzawaEgrun();
            eg.setId(resultSet.getLong("ID"));
            eg.setIdentyfikatorDzierzawy(resultSet.getString("IDENT"));
            eg.setRegon(resultSet.getString("REGON"));
            eg.setNumerIacs(resultSet.getString("IACS"));
            eg.setOpisPrawa(resultSet.getString("OPIS"));
            // POWGR and DATAOD share one try, so a failure reading POWGR skips DATAOD as well;
            // either failure is swallowed and the row is still mapped.
            try {
                eg.setPowGruntow(resultSet.getBigDecimal("POWGR"));
                eg.setDataOd(resultSet.getDate("DATAOD"));
            } catch (Exception e) {
                //ignore exception.
            }

            eg.setRodzajGospodarstwa(getSlownikEgrunById(getLong(resultSet, "RODZGOS_ID")));

            eg.setDataUplywuPrawa(resultSet.getDate("DATAUP"));
            if (eg.getId() != null) {
                eg.getPrzedmiotDzierzawy().addAll(readPrzedmiotyDzierzawyByIdJedn(eg.getId(), zad));
                eg.getUdzialy().addAll(readUdzialyDzierzawaByIdJedn(eg.getId()));
                eg.getDokumenty().addAll(readDokumentyByIdJedn(eg.getId()));
            }
            list.add(eg);
        }
        return list;
    }

    /**
     * Documents of the lease whose ID is passed, matched on DZR_ID in DZR_POZ order.
     */
    public List<DokumentEgrun> readDokumentyByIdJedn(long jednostkaId) throws SQLException {
        String sql = "select * from EG_DOKUME where DZR_ID = ? order by DZR_POZ";

        Connection connection = getConnectionNew();
        List<DokumentEgrun> udzialy;
        try {
            PreparedStatement statement = connection.prepareStatement("select * from EG_DOKUME where DZR_ID = ? order by DZR_POZ");
            statement.setLong(1, jednostkaId);
            ResultSet resultSet = statement.executeQuery();
            udzialy = readDokument(resultSet);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return udzialy;
    }

    /**
     * Maps document rows; the document kind is a dictionary reference resolved by id.
     */
    private List<DokumentEgrun> readDokument(ResultSet resultSet) throws SQLException {
        List<DokumentEgrun> list = new ArrayList<DokumentEgrun>();
        while (resultSet.next()) {
            DokumentEgrun dzDok = new DokumentEgrun();
            dzDok.setId(resultSet.getLong("ID"));
            dzDok.setOznaczenieDokumentu(resultSet.getString("OZNDOK"));
            dzDok.setRodzajDokumentu(getSlownikEgrunById(getLong(resultSet, "RODZDOK_ID")));
            dzDok.setDataDokumentu(resultSet.getDate("DATADOK"));
            dzDok.setDataPrzyjeciaDoZasobu(resultSet.getDate("DATAPRZ"));
            dzDok.setSygnatura(resultSet.getString("SYGNATURA"));
            dzDok.setNazwaSaduRejonowego(resultSet.getString("NAZWASAD"));
            dzDok.setOpisDokumentu(resultSet.getString("OPIS"));
            list.add(dzDok);
        }
        return list;
    }

    /**
     * Shares of one lease from EG_DZIEUD in DZIERZA_POZ order.
     */
    public List<DzierzawaEgrunUdzialy> readUdzialyDzierzawaByIdJedn(long jednostkaId) throws SQLException {
        String sql = "select * from EG_DZIEUD where DZIERZA_ID = ? order by DZIERZA_POZ";

        Connection connection = getConnectionNew();
        List<DzierzawaEgrunUdzialy> udzialy;
        try {
            PreparedStatement statement = connection.prepareStatement("select * from EG_DZIEUD where DZIERZA_ID = ? order by DZIERZA_POZ");
            statement.setLong(1, jednostkaId);
            ResultSet resultSet = statement.executeQuery();
            udzialy = readUdzialyDzierzawa(resultSet);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return udzialy;
    }

    /**
     * Subjects of one lease from EG_DZIEPR in DZIERZA_POZ order; the task is carried down to the
     * object loader.
     */
    public List<DzierzawaEgrunPrzedmiot> readPrzedmiotyDzierzawyByIdJedn(long jednostkaId, IRxRadixDbfDataZad zad) throws SQLException {
        String sql = "select * from EG_DZIEPR where DZIERZA_ID = ? order by DZIERZA_POZ";

        Connection connection = getConnectionNew();
        List<DzierzawaEgrunPrzedmiot> udzialy;
        try {
            PreparedStatement statement = connection.prepareStatement("select * from EG_DZIEPR where DZIERZA_ID = ? order by DZIERZA_POZ");
            statement.setLong(1, jednostkaId);
            ResultSet resultSet = statement.executeQuery();
            udzialy = readPrzedmiotyDzierzawy(resultSet, zad);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return udzialy;
    }

    /**
     * Maps lease shares with fraction parts read by getInt, so an empty part is 0; each share then
     * loads its holders with itself as back-reference.
     */
    private List<DzierzawaEgrunUdzialy> readUdzialyDzierzawa(ResultSet resultSet) throws SQLException {
        List<DzierzawaEgrunUdzialy> list = new ArrayList<DzierzawaEgrunUdzialy>();
        while (resultSet.next()) {
            DzierzawaEgrunUdzialy dzUdz = new DzierzawaEgrunUdzialy();
            dzUdz.setId(resultSet.getLong("ID"));
            dzUdz.setNumerUdzialu(resultSet.getString("NRUDZIALU"));
            dzUdz.setUdzialLicznik(resultSet.getInt("UDZLICZ"));
            dzUdz.setUdzialMianownik(resultSet.getInt("UDZMIAN"));
            if (dzUdz.getId() != null) {
                dzUdz.getUdzialowcy().addAll(readUdzialowcyDzierzawyByIdUdzial(dzUdz.getId(), dzUdz));
            }
            list.add(dzUdz);
        }
        return list;
    }

    /**
     * Holders of one lease share from EG_OSOUDR in DZIEUD_POZ order.
     */
    public List<DzierzawaEgrunOsobaUdzial> readUdzialowcyDzierzawyByIdUdzial(long udzialId, DzierzawaEgrunUdzialy udzial) throws SQLException {
        String sql = "select * from EG_OSOUDR where DZIEUD_ID = ? order by DZIEUD_POZ";

        Connection connection = getConnectionNew();
        List<DzierzawaEgrunOsobaUdzial> udzialy;
        try {
            PreparedStatement statement = connection.prepareStatement("select * from EG_OSOUDR where DZIEUD_ID = ? order by DZIEUD_POZ");
            statement.setLong(1, udzialId);
            ResultSet resultSet = statement.executeQuery();
            udzialy = readUdzialowcy(resultSet, udzial);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return udzialy;
    }

    /**
     * Same mapping as for unit-share holders but into DzierzawaEgrunOsobaUdzial; every holder row
     * fetches its person with one more query.
     */
    private List<DzierzawaEgrunOsobaUdzial> readUdzialowcy(ResultSet resultSet, DzierzawaEgrunUdzialy udzial) throws SQLException {
        List<DzierzawaEgrunOsobaUdzial> list = new ArrayList<DzierzawaEgrunOsobaUdzial>();
        while (resultSet.next()) {
            DzierzawaEgrunOsobaUdzial osudz = new DzierzawaEgrunOsobaUdzial();
            osudz.setId(resultSet.getLong("ID"));
            osudz.setIdOsoba(resultSet.getLong("OSOBA_ID"));
            if (osudz.getIdOsoba() != null) {
                osudz.setOsoba(readOsobaById(osudz.getIdOsoba()));
            }
            osudz.setUdzial(udzial);
            list.add(osudz);
        }
        return list;
    }

    /**
     * Maps lease subjects with their fraction and loads each subject's object links.
     */
    private List<DzierzawaEgrunPrzedmiot> readPrzedmiotyDzierzawy(ResultSet resultSet, IRxRadixDbfDataZad zad) throws SQLException {
        List<DzierzawaEgrunPrzedmiot> list = new ArrayList<DzierzawaEgrunPrzedmiot>();
        while (resultSet.next()) {
            DzierzawaEgrunPrzedmiot dzprz = new DzierzawaEgrunPrzedmiot();
            dzprz.setId(resultSet.getLong("ID"));
            dzprz.setUdzialLicznik(resultSet.getInt("UDZLICZ"));
            dzprz.setUdzialMianownik(resultSet.getInt("UDZMIAN"));
            if (dzprz.getId() != null) {
                dzprz.getObiektyDzierzawy().addAll(readObiektyDzierzawyByIdPrzed(dzprz.getId(), zad));
            }
            list.add(dzprz);
        }
        return list;
    }

    /**
     * Object links of one subject from EG_DZIOBP in DZIEPR_POZ order.
     */
    public List<DzierzawaEgrunObiekt> readObiektyDzierzawyByIdPrzed(long przeId, IRxRadixDbfDataZad zad) throws SQLException {
        String sql = "select * from EG_DZIOBP where DZIEPR_ID = ? order by DZIEPR_POZ";

        Connection connection = getConnectionNew();
        List<DzierzawaEgrunObiekt> dziObt;
        try {
            PreparedStatement statement = connection.prepareStatement("select * from EG_DZIOBP where DZIEPR_ID = ? order by DZIEPR_POZ");
            statement.setLong(1, przeId);
            ResultSet resultSet = statement.executeQuery();
            dziObt = readObiektyDzierzawy(resultSet, zad);
            statement.close();
        } finally {
            DbDriverUtil.close(connection);
        }
        return dziObt;
    }

    /**
     * Each link row points to one of a unit, a plot or a building, judged by which key is
     * non-zero; resultSet.getLong returns 0 for SQL NULL, so 0 means no link.
     */
    private List<DzierzawaEgrunObiekt> readObiektyDzierzawy(ResultSet resultSet, IRxRadixDbfDataZad zad) throws SQLException {
        List<DzierzawaEgrunObiekt> list = new ArrayList<DzierzawaEgrunObiekt>();
        while (resultSet.next()) {
            Long idJed = resultSet.getLong("JEDREJ_ID");
            Long idDzial = resultSet.getLong("DZIALK_ID");
            Long idBud = resultSet.getLong("BUDYNE_ID");
            DzierzawaEgrunObiekt.Obiekt obiekt = null;
            // Unit wins over plot, and plot over building. Example: JEDREJ_ID 0, DZIALK_ID 17 and
            // BUDYNE_ID 5 give a DZIALKA object that loads plot 17 only. All three 0 give a null
            // kind and no loaded object.
            if (!Long.valueOf(0).equals(idJed)) {
                obiekt = DzierzawaEgrunObiekt.Obiekt.JEDNOSTKA;
            } else if (!Long.valueOf(0).equals(idDzial)) {
                obiekt = DzierzawaEgrunObiekt.Obiekt.DZIALKA;
            } else if (!Long.valueOf(0).equals(idBud)) {
                obiekt = DzierzawaEgrunObiekt.Obiekt.BUDYNEK;
            }
            DzierzawaEgrunObiekt eg = new DzierzawaEgrunObiekt(obiekt);
            eg.setId(resultSet.getLong("ID"));
            // Each target is loaded through its full search with the ID set, so it arrives with
            // all its children and under the task's row cap; only the first result is kept.
            if (!Long.valueOf(0).equals(idJed)) {
                JednostkaEgrunSM criteriaJed = new JednostkaEgrunSM();
                criteriaJed.setId(idJed);
                List<JednostkaRejestrowaEgrun> jedn = findJednostkiByCriteria(criteriaJed, zad);
                if (!jedn.isEmpty()) {
                    eg.setJednostkaRejestrowa(jedn.get(0));
                }
            }
            else if (!Long.valueOf(0).equals(idDzial)) {
                DzialkaEgrunSM criteriaDz = new DzialkaEgrunSM();
                criteriaDz.setId(idDzial);
                List<DzialkaEgrun> dzia = findDzialkiByCriteria(criteriaDz, zad);
                if (!dzia.isEmpty()) {
                    eg.setDzialka(dzia.get(0));
                }
            }
            else if (!Long.valueOf(0).equals(idBud)) {
                BudynekEgrunSM criteriaB = new BudynekEgrunSM();
                criteriaB.setId(idBud);
                List<BudynekEgrun> bud = findBudynkiByCriteria(criteriaB, zad);
                if (!bud.isEmpty()) {
                    eg.setBudynek(bud.get(0));
                }
            }
            list.add(eg);
        }
        return list;
    }

    /**
     * Builds a text report that checks each distinct land-use combination in EG_UZYTKI against the
     * caller's triples. A triple's left value must be positive for a match to count as defined,
     * its middle is searched for the combination's identifier and its right is printed. Database
     * errors become a ServiceException.
     */
    public String getSprawozdanieIdentyfikatoryEgrun(List<Triple<Long, String, String>> nrAktIdEgrunMap) throws ServiceException {
        // Inner joins on all three dictionaries keep only uses that have a kind, a development
        // manner and a class; DISTINCT with ORDER BY 1,2,3 yields each combination once in key
        // order.
        String sql = "SELECT DISTINCT SL_RODZU.KLUCZ AS OZN_UZYT,SL_ZAGOSP.KLUCZ AS DOD_OZN,SLPKLASA.NAZWA AS KL_BONIT FROM EG_UZYTKI UZYTKI JOIN EG_SLP SLPKLASA ON SLPKLASA.ID=UZYTKI.KLASA_ID JOIN EG_SLP SL_RODZU ON SL_RODZU.ID=UZYTKI.RODZUZY_ID JOIN EG_SLP SL_ZAGOSP ON SL_ZAGOSP.ID=UZYTKI.ZAGOSP_ID ORDER BY 1,2,3";
        List<String> slZdef = new ArrayList<>();
        List<String> slNiezdef = new ArrayList<>();
        StringBuilder zdublowane = new StringBuilder();
        try {
            Connection conn = getConnectionNew();
            PreparedStatement statement = conn.prepareStatement(sql);
            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    String oznUzyt = resultSet.getString("OZN_UZYT");
                    String klBonit = resultSet.getString("KL_BONIT");
                    String dodOzn = resultSet.getString("DOD_OZN");
                    // The identifier is kind-manner-class when both manner and class are
                    // non-blank, otherwise just the trimmed kind. Example: kind R, blank manner,
                    // class IIIa gives R; kind B, manner X, class IV gives B-X-IV.
                    String id = StringUtils.isNotBlank(StringUtils.trim(dodOzn)) && StringUtils.isNotBlank(StringUtils.trim(klBonit)) ? StringUtils.trim(oznUzyt) + "-" + StringUtils.trim(dodOzn) + "-" + StringUtils.trim(klBonit) : StringUtils.trim(oznUzyt);
                    if (StringUtils.isNotBlank(id)) {
                        // StringUtils.contains is a substring test, so a short identifier such as
                        // R also matches a middle value like R-X-IV; every triple containing the
                        // identifier is collected.
                        List<Triple<Long, String, String>> matchingPairList = nrAktIdEgrunMap.stream()
                                .filter(el -> StringUtils.contains(el.getMiddle(), id))
                                .collect(Collectors.toList());
                        // Two or more matches go to the duplicates section with the right value of
                        // every match, tab-separated, and are not reported as defined.
                        if (matchingPairList.size() > 1) {
                            zdublowane.append(id).append(";\t").append(matchingPairList.stream().map(Triple::getRight).collect(Collectors.joining("\t"))).append("\n");
                        } else {
                            // With no match the default 0 makes the identifier undefined; a single
                            // match whose left value is 0 or less is undefined as well.
                            Long nrAktSpar = matchingPairList.stream().map(Triple::getLeft).findFirst().orElse(0L);
                            if (nrAktSpar > 0L) {
                                slZdef.add(id + " -> " + matchingPairList.get(0).getRight());
                            } else {
                                slNiezdef.add(id);
                            }
                        }
                    }
                }
            } finally {
                DbDriverUtil.close(conn);
            }
        } catch (SQLException ex) {
            throw new ServiceException("B\u0142\u0105d dost\u0119pu do danych", ex);
        }
        // Report layout: defined lines, a blank line, undefined lines, and the duplicates section
        // only when at least one duplicate was found.
        StringBuilder bldr = new StringBuilder();
        bldr.append("Zdefiniowane:\n");
        slZdef.forEach(el -> bldr.append(el + "\n"));
        bldr.append("\n");
        bldr.append("Niezdefiniowane:\n");
        slNiezdef.forEach(el -> bldr.append(el + "\n"));
        if (!zdublowane.toString().isEmpty()) {
            bldr.append("\n");
            bldr.append("Zdublowane identyfikatory (do poprawienia, gdy\u017c nie zostan\u0105 uwzgl\u0119dnione podczas synchronizacji parametr\u00f3w):\n");
            bldr.append(zdublowane);
        }
        return bldr.toString();
    }

    /**
     * Lists registration units in which a person holds a share. prawna switches the OSOFIZ filter
     * and the name and identifier columns: legal persons use full name, short name and REGON,
     * natural persons surname, first name and PESEL. Each row is completed with a formatted unit
     * identifier and a geodetic number, costing one extra query per row.
     */
    public List<JednostkiRejestrowePogrun> getDaneDoPrzejecia(boolean prawna, String nazwisko, String imie, String peselRegon) throws SQLException {
        try (Connection conn = getConnectionNew()) {
            // ID_JEDREJ is NROBREBU followed by NRJED, joined through SqlUtil.concat, which
            // receives the connection; MIN_JEDREJ_ID is the unit's primary key, used later to
            // rebuild its identifier.
            String sql = "SELECT JEDREJ.ID AS MIN_JEDREJ_ID,JEDREJ.NROBREBU" + SqlUtil.concat(conn, "JEDREJ.NRJED") + " AS ID_JEDREJ,SLP.NAZWA AS CHAR_WLAD,"
                    + (prawna ? "OSOBA.NAZWAPELNA AS N1," : "OSOBA.NAZWISKO AS N1,") + (prawna ? "OSOBA.NAZWASKR AS N2," : "OSOBA.IMIE AS N2,")
                    + (prawna ? "OSOBA.REGON AS P1," : "OSOBA.PESEL AS P1,")
                    + "OSOBA.MIEJADR AS MIEJSC,OSOBA.ULIADR AS ULICA,OSOBA.NRDOMUADR AS NR_DOM,OSOBA.NRLOKADR AS NR_MIESZK,OSOBA.KODADR"
                    + " AS KOD_ADR FROM EG_OSOUDZ OSOUDZ JOIN EG_UDZIAL UDZIAL ON UDZIAL.ID=OSOUDZ.UDZEG_ID " + "JOIN EG_JEDREJ JEDREJ ON JEDREJ.ID=UDZIAL.JEDREJ_ID "
                    + "JOIN EG_OSOBA OSOBA ON OSOBA.ID=OSOUDZ.OSOBA_ID " + "JOIN EG_SLP SLP ON SLP.ID=UDZIAL.CHARWL_ID WHERE OSOBA.OSOFIZ=" + (prawna ? "0" : "1");
            // Name parts are compared case-insensitively by wrapping both sides in UPPER, while
            // the PESEL or REGON must match exactly.
            if (prawna) {
                sql += " AND (UPPER(OSOBA.NAZWAPELNA)=UPPER(?) AND UPPER(OSOBA.NAZWASKR)=UPPER(?)) OR OSOBA.REGON=?";
            } else {
                sql += " AND (UPPER(OSOBA.NAZWISKO)=UPPER(?) AND UPPER(OSOBA.IMIE)=UPPER(?)) OR OSOBA.PESEL=?";
            }
            sql += " ORDER BY JEDREJ.NROBREBU,JEDREJ.NRJED";
            List<JednostkiRejestrowePogrun> retList = new ArrayList<>();
            try (PreparedStatement ps = conn.prepareStatement(sql)) {
                // Placeholders 1 and 2 take the two name parts and 3 the PESEL or REGON, all
                // trimmed.
                ps.setString(1, StrUtil.trim(nazwisko));
                ps.setString(2, StrUtil.trim(imie));
                ps.setString(3, StrUtil.trim(peselRegon));
                try (ResultSet rs = ps.executeQuery()) {
                    // The query also returns rows matched by name only. Rows whose trimmed P1 equals
                    // peselRegon exactly are also collected separately, and when at least one
                    // exists only those rows are returned.
                    List<JednostkiRejestrowePogrun> zadaneList = new ArrayList<>();
                    while (rs.next()) {
                        JednostkiRejestrowePogrun elem = new JednostkiRejestrowePogrun();
                        elem.setIdJedrej(rs.getString("ID_JEDREJ"));
                        elem.setCharWlad(rs.getString("CHAR_WLAD"));
                        elem.setNazwisko(rs.getString("N1"));
                        elem.setImie(rs.getString("N2"));
                        elem.setAdres(AdresFormat.adresFull(rs.getString("MIEJSC"), rs.getString("ULICA"), rs.getString("NR_DOM"), rs.getString("NR_MIESZK"), rs.getString("KOD_ADR"), null));
                        // getIdJednostkiRejestrowej returns "" when the unit is not found.
                        // An identifier that formatJedrej cannot parse is kept as it is.
                        String idJednostki = getIdJednostkiRejestrowej(rs.getString("MIN_JEDREJ_ID"));
                        try {
                            elem.setFormatJedrej(formatJedrej(idJednostki));
                        } catch (NumberFormatException e) {
                            elem.setFormatJedrej(idJednostki);
                        }
                        elem.setIdJednostkiRejestrowej(idJednostki);
                        elem.setPrawna(prawna);
                        // The geodetic number is cut from ID_JEDREJ, not from the formatted
                        // identifier.
                        elem.setNrGeod(getNrGeodezyjny(elem.getIdJedrej()));
                        if (StrUtil.equals(StrUtil.trim(rs.getString("P1")), peselRegon)) {
                            zadaneList.add(elem);
                        }
                        retList.add(elem);
                    }
                    if (!zadaneList.isEmpty()) {
                        retList = zadaneList;
                    }
                }
            }
            return retList;
        }
    }

    /**
     * Rebuilds the long identifier from the short form: six TERYT digits, the seventh TERYT digit,
     * four precinct digits and the unit number, always with the letter G. Example:
     * 1234567001200045 gives 123456_7.0012.G00045. A non-numeric part throws NumberFormatException
     * from Integer.valueOf, and %05d pads but does not truncate, so a unit number 123456 prints
     * whole.
     */
    public static String formatJedrej(String idJednostki) {
        return String.format("%06d_%01d.%04d.G%05d", Integer.valueOf(StrUtil.safeSubstring(idJednostki, 0, 6)), Integer.valueOf(StrUtil.safeSubstring(idJednostki, 6, 7)),
                Integer.valueOf(StrUtil.safeSubstring(idJednostki, 7, 11)), Integer.valueOf(StrUtil.safeSubString(idJednostki, 11)));

    }

    /**
     * Turns a unit primary key into its short identifier. The key text is trimmed and parsed as a
     * BigDecimal, so a non-numeric value throws NumberFormatException before the query runs; an
     * unknown key gives an empty string.
     */
    private String getIdJednostkiRejestrowej(String idJedrej) throws SQLException {
        String sql = "SELECT JEDREJ.NRJED,JEDREJ.GMINATERYT,JEDREJ.NROBREBU,SLP.NAZWA FROM EG_JEDREJ JEDREJ JOIN EG_SLP SLP ON SLP.ID=JEDREJ.RODZJED_ID "
                + "WHERE JEDREJ.ID=?";
        String identyfikator;

        try (Connection conn = getConnectionNew();
                PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setBigDecimal(1, new BigDecimal(StrUtil.trim(idJedrej)));
            try (ResultSet rs = ps.executeQuery()) {
                // isBeforeFirst is false when the result has no rows, which detects the missing
                // case without moving the cursor.
                if (!rs.isBeforeFirst()) {
                    identyfikator = "";
                } else {
                    rs.next();
                    String nrJed, gminaTeryt, nrObrebu, rodzajJed;
                    // Only the first row is used, converted with shortForm true, so no separators
                    // or type letter appear.
                    identyfikator = getIdentyfikator(nrJed = rs.getString(1), gminaTeryt = rs.getString(2), nrObrebu = rs.getString(3), rodzajJed = rs.getString(4), true);
                }
            }
        }
        return identyfikator;
    }

    /**
     * Composes a unit identifier from TERYT, precinct, unit kind and number. The TERYT and
     * precinct prefix appears only when TERYT has exactly 7 characters and the precinct exactly 4;
     * otherwise only the padded number, plus the letter in long form, remains. An empty number
     * returns an empty string.
     */
    private String getIdentyfikator(String numerRejestru, String gminaTeryt, String nrObrebu, String typJednostkiRej, boolean shortForm) {
        if (StrUtil.isEmpty(numerRejestru)) {
            return "";
        }
        String strI = "";
        if (StrUtil.isNotEmpty(gminaTeryt) && gminaTeryt.length() == 7 && StrUtil.isNotEmpty(nrObrebu) && nrObrebu.length() == 4) {
            strI += StrUtil.safeSubstring(gminaTeryt, 0, 6) + (shortForm ? "" : "_") + StrUtil.safeSubstring(gminaTeryt, 6, 7) + (shortForm ? "" : ".") + nrObrebu + (shortForm ? "" : ".");
        }
        // The long form adds a letter chosen by substring of the kind's name: grunt gives G,
        // budynk B, lokal L and anything else G.
        if (!shortForm) {
            if (StringUtils.contains(typJednostkiRej, "grunt")) {
                strI += "G";
            } else if (StringUtils.contains(typJednostkiRej, "budynk")) {
                strI += "B";
            } else if (StringUtils.contains(typJednostkiRej, "lokal")) {
                strI += "L";
            } else {
                strI += "G";
            }
        }
        // The number is left-padded with zeros to five characters and kept whole when longer.
        // Example: 45 becomes 00045, so TERYT 1234567 and precinct 0012 give 1234567001200045 in
        // short form and 123456_7.0012.G00045 in long form.
        strI += StrUtil.StringOfChar('0', 5 - numerRejestru.length() > 0 ? 5 - numerRejestru.length() : 0) + numerRejestru;
        return strI;
    }

    /**
     * Splits the first ten characters of ID_JEDREJ into a four-character part and a six-character
     * part joined by a dash. Example: 0012000045 becomes 0012-000045.
     */
    private String getNrGeodezyjny(String idJedrej) {
        return StrUtil.safeSubstring(idJedrej, 0, 4) + "-" + StrUtil.safeSubstring(idJedrej, 4, 10);
    }

    /**
     * Reads the share fraction a person holds, optionally within one unit. The person matches when
     * OSOFIZ fits prawna and either both name parts match case-insensitively or the PESEL or REGON
     * matches. The result is the first row's numerator and denominator, or a pair of two nulls
     * when nothing matches, so the method itself never returns null.
     */
    public Pair<Integer, Integer> getUdzial(boolean prawna, String nazwisko, String imie, String peselRegon, String idJedrej) throws SQLException {
        try (Connection conn = getConnectionNew()) {

            String sql = "SELECT UDZIAL.UDZLICZ,UDZIAL.UDZMIAN FROM EG_OSOUDZ OSOUDZ JOIN EG_UDZIAL UDZIAL ON UDZIAL.ID=OSOUDZ.UDZEG_ID " +
                    "JOIN EG_JEDREJ JEDREJ ON JEDREJ.ID=UDZIAL.JEDREJ_ID " +
                    "JOIN EG_OSOBA OSOBA ON OSOBA.ID=OSOUDZ.OSOBA_ID " +
                    "JOIN EG_SLP SLP ON SLP.ID=UDZIAL.CHARWL_ID WHERE OSOBA.OSOFIZ=" +
                    (prawna ? "0" : "1");
            if (prawna) {
                // The whole OR sits inside the parentheses, so the OSOFIZ condition applies to
                // both the name match and the identifier match.
                sql += " AND (UPPER(OSOBA.NAZWAPELNA)=UPPER(?) AND UPPER(OSOBA.NAZWASKR)=UPPER(?) OR" +
                        " OSOBA.REGON=?)";
            } else {
                sql += " AND (UPPER(OSOBA.NAZWISKO)=UPPER(?) AND UPPER(OSOBA.IMIE)=UPPER(?) OR" +
                        " OSOBA.PESEL=?)";
            }
            // The unit filter compares NROBREBU followed by NRJED with the nine characters cut by
            // getNrObrebuNrJed; it is added, and bound as parameter 4, only for a non-empty
            // idJedrej.
            if (StrUtil.isNotEmpty(idJedrej)) {
                sql += " AND JEDREJ.NROBREBU" + SqlUtil.concat(conn, "JEDREJ.NRJED") + "=?";
            }

            Pair<Integer, Integer> pair = null;
            Pair<Integer, Integer> emptyPair = null;
            try (PreparedStatement ps = conn.prepareStatement(sql)) {
                ps.setString(1, StrUtil.trim(nazwisko));
                ps.setString(2, StrUtil.trim(imie));
                ps.setString(3, StrUtil.trim(peselRegon));
                if (StrUtil.isNotEmpty(idJedrej)) {
                    ps.setString(4, getNrObrebuNrJed(idJedrej));
                }
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.isBeforeFirst()) {
                        emptyPair = Pair.of(null, null);
                    } else {
                        rs.next();
                        // getInt turns an empty fraction part into 0, so a found row gives two
                        // numbers, unlike the pair of nulls for no row.
                        pair = Pair.of(rs.getInt("UDZLICZ"), rs.getInt("UDZMIAN"));
                    }
                }
            }
            return pair != null ? pair : emptyPair;
        }
    }

    /**
     * Cuts precinct and unit number out of a short identifier: the four characters starting nine
     * from the end, then the last five. Example: 1234567001200045 (length 16) gives begin1 7 and
     * begin2 11, hence 0012 and 00045, returning 001200045.
     */
    private String getNrObrebuNrJed(String idJedrej) {
        int dlug = StringUtils.length(idJedrej);
        // A string of 8 or fewer characters starts the first cut at 0, and one of 4 or fewer
        // starts the second cut at 0 as well.
        int begin1 = dlug - 8 >= 1 ? dlug - 9 : 0;
        int begin2 = dlug - 4 >= 1 ? dlug - 5 : 0;
        return StrUtil.safeSubstring(idJedrej, begin1, begin1 + 4) +
                StrUtil.safeSubstring(idJedrej, begin2, begin2 + 5);
    }

    /**
     * Sums land-use areas over the plots of one unit, or of all units when idJedrej is empty,
     * grouped by kind key, class name and development-manner key. Rows get listID numbers from 1
     * upward in result order; no rows give an immutable empty list, so the method never returns
     * null.
     */
    public List<SpecyfikacjaGruntowEgrunVM> getSpecyfikacjaGruntow(String idJedrej) throws SQLException {
        List<SpecyfikacjaGruntowEgrunVM> retList = new ArrayList<>();
        try (Connection conn = getConnectionNew()) {
            // Class and development manner are LEFT JOINed, so uses without them are still summed
            // under a null class or manner, while the inner join on kind leaves out uses that have
            // no kind.
            String sql = "SELECT RODZAJ.KLUCZ AS OZN_UZYT,KLASA.NAZWA AS KL_BONIT,PRZEZNACZENIE.KLUCZ AS DOD_OZN,SUM(UZYTKI.POWEWI) AS POW_KLUZYT " +
                    "FROM EG_UZYTKI UZYTKI LEFT JOIN EG_SLP KLASA ON KLASA.ID=UZYTKI.KLASA_ID " +
                    "JOIN EG_SLP RODZAJ ON RODZAJ.ID=UZYTKI.RODZUZY_ID " +
                    "LEFT JOIN EG_SLP PRZEZNACZENIE ON PRZEZNACZENIE.ID=UZYTKI.ZAGOSP_ID " +
                    "JOIN EG_DZIALK DZIALKA ON UZYTKI.DZI_ID=DZIALKA.ID " +
                    "JOIN EG_JEDREJ JED ON DZIALKA.JEDREJ_ID=JED.ID " + (StrUtil.isEmpty(idJedrej) ? "" :
                    " WHERE JED.NROBREBU" + SqlUtil.concat(conn, "JED.NRJED") + "=?" +
                            " AND JED.GMINATERYT=?") +
                    " GROUP BY RODZAJ.KLUCZ,KLASA.NAZWA,PRZEZNACZENIE.KLUCZ";
            List<SpecyfikacjaGruntowEgrunVM> list = null;
            List<SpecyfikacjaGruntowEgrunVM> emptyList = null;
            try (PreparedStatement ps = conn.prepareStatement(sql)) {
                // For a non-empty id the unit is pinned by precinct plus number and by the first
                // seven characters as TERYT. Example: 1234567001200045 binds 001200045 and
                // 1234567.
                if (!StrUtil.isEmpty(idJedrej)) {
                    ps.setString(1, getNrObrebuNrJed(idJedrej));
                    ps.setString(2, getKodTerytZIdJed(idJedrej));
                }
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.isBeforeFirst()) {
                        emptyList = Collections.emptyList();
                    } else {
                        Long listId = 1L;
                        while (rs.next()) {
                            SpecyfikacjaGruntowEgrunVM item = new SpecyfikacjaGruntowEgrunVM();
                            item.setListID(listId);
                            item.setOznaczenie(rs.getString("OZN_UZYT"));
                            item.setDodatkoweOzn(rs.getString("DOD_OZN"));
                            item.setKlasa(rs.getString("KL_BONIT"));
                            item.setPowierzchnia(rs.getBigDecimal("POW_KLUZYT"));
                            retList.add(item);
                            listId += 1L;
                        }
                        list = retList;
                    }
                }
            }
            return list != null ? list : emptyList;
        }

    }

    private String getKodTerytZIdJed(String idJedrej) {
        return StrUtil.safeSubstring(idJedrej, 0, 7);
    }

    /**
     * Lists every share of the unit whose NROBREBU followed by NRJED equals the nine-character cut
     * of idJedrej, as share ID, numerator and denominator; an empty fraction part arrives as 0 and
     * no match gives an empty list.
     */
    public List<Triple<Long, Integer, Integer>> getUdzialy(String idJedrej) throws SQLException {
        List<Triple<Long, Integer, Integer>> retList = new ArrayList<>();
        List<Triple<Long, Integer, Integer>> list = null;
        try (Connection conn = getConnectionNew()) {
            String sql = "SELECT UDZIAL.ID,UDZIAL.UDZLICZ,UDZIAL.UDZMIAN FROM EG_UDZIAL UDZIAL JOIN EG_JEDREJ JEDREJ ON JEDREJ.ID=" +
                    "UDZIAL.JEDREJ_ID WHERE JEDREJ.NROBREBU" + SqlUtil.concat(conn, "JEDREJ.NRJED=") + "?";
            try (PreparedStatement ps = conn.prepareStatement(sql)) {
                ps.setString(1, getNrObrebuNrJed(idJedrej));
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        Long id;
                        Integer licznik, mianownik;
                        retList.add(Triple.of(id = rs.getLong("ID"), licznik = rs.getInt("UDZLICZ"), mianownik = rs.getInt("UDZMIAN")));
                    }
                    list = retList;
                }
            }
        }
        return list;
    }

    /**
     * Lists the people holding one unit share with ten identity columns only. Unlike readOsoba
     * these values are neither trimmed nor passed through toUtf, and the person's ID and addresses
     * stay unset. The share ID is written into the SQL text, and the connection, statement and
     * result set are closed together by try-with-resources.
     */
    public List<OsobaEgrun> getOsobyUdzialu(Long idUdzialu) throws SQLException {
        String sql = "SELECT OSOBA.IMIE,OSOBA.NAZWISKO,OSOBA.IMIEOJCA,OSOBA.IMIEMATKI,OSOBA.PESEL,OSOBA.REGON,OSOBA.NIP,OSOBA.NRDOK," +
                "OSOBA.DATAURO,OSOBA.NAZWAPELNA FROM EG_OSOUDZ OSOUDZ JOIN EG_UDZIAL UDZIAL ON UDZIAL.ID=OSOUDZ.UDZEG_ID " +
                "JOIN EG_JEDREJ JEDREJ ON JEDREJ.ID = UDZIAL.JEDREJ_ID JOIN EG_OSOBA OSOBA ON OSOBA.ID = OSOUDZ.OSOBA_ID " +
                "WHERE UDZIAL.ID=" + idUdzialu;
        List<OsobaEgrun> retList = new ArrayList<>();
        List<OsobaEgrun> list = null;
        try (Connection conn = getConnectionNew();
                PreparedStatement ps = conn.prepareStatement(sql);
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                OsobaEgrun osoba = new OsobaEgrun();
                osoba.setImie(rs.getString("IMIE"));
                osoba.setNazwisko(rs.getString("NAZWISKO"));
                osoba.setImieOjca(rs.getString("IMIEOJCA"));
                osoba.setImieMatki(rs.getString("IMIEMATKI"));
                osoba.setPesel(rs.getString("PESEL"));
                osoba.setRegon(rs.getString("REGON"));
                osoba.setNip(rs.getString("NIP"));
                osoba.setNrDokumentuTozsamosci(rs.getString("NRDOK"));
                osoba.setDataUrodzenia(rs.getDate("DATAURO"));
                osoba.setNazwaPelna(rs.getString("NAZWAPELNA"));
                retList.add(osoba);
            }
        }
        list = retList;
        return list;
    }

}
