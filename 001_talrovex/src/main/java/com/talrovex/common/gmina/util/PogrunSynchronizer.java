/*
 * Looks up records in the PO_ tables over JDBC: persons (PO_DOSO), parcels (PO_KDZI, reached
 * through PO_DREJ and PO_KKAR), co-ownership rows (PO_KWLA) and the dictionaries of places,
 * streets, regions and parameter kinds and types. Private read* helpers turn a ResultSet into
 * model objects, and the public find* methods build the SQL, open a connection with
 * getConnectionNew and close it in a finally block. findDzialkaBySM links them all: it loads the
 * dictionaries into maps, runs the main parcel search, fetches the holders in batches and attaches
 * them, along with co-owners and parameter types, to each parcel.
 */
package com.talrovex.common.gmina.util;

import com.talrovex.common.share.pogrun.AdresPogrun;
import com.talrovex.common.share.pogrun.DzialkaPogrun;
import com.talrovex.common.share.pogrun.DzialkaPogrun.WspolwlascicielPogrun;
import com.talrovex.common.share.pogrun.DzialkaPogrunSM;
import com.talrovex.common.share.pogrun.MiejscowoscPogrun;
import com.talrovex.common.share.pogrun.OsobaPogrun;
import com.talrovex.common.share.pogrun.OsobaPogrunSM;
import com.talrovex.common.share.pogrun.PogrunHelper;
import com.talrovex.common.share.pogrun.RejonPogrun;
import com.talrovex.common.share.pogrun.RodzajParametruPogrun;
import com.talrovex.common.share.pogrun.SlownikPogrun;
import com.talrovex.common.share.pogrun.TypParametruPogrun;
import com.talrovex.common.share.pogrun.UlicaPogrun;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.SqlUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.util.DaoUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no fields of its own, so every call works only through the connections it opens; each find
 * method opens and closes its own connection, and calls in sequence do not share one.
 */
public class PogrunSynchronizer extends BaseSynchronizer {

    private static final long serialVersionUID = 4031540280374488633L;

    public PogrunSynchronizer() {
    }

    /**
     * The readOnly flag is passed unchanged to the BaseSynchronizer constructor.
     */
    public PogrunSynchronizer(boolean readOnly) {
        super(readOnly);
    }

    @Override
    public int getWersjaBazy() throws SQLException {
        // Calls the base class overload with the name PO_GLOB.
        return super.getWersjaBazy("PO_GLOB");
    }

    /**
     * Turns every remaining row of a PO_SMIE query into a MiejscowoscPogrun; text columns are
     * trimmed and W_GMINIE is read as a boolean, and an empty result gives an empty list.
     */
    private List<MiejscowoscPogrun> readMiejscowosc(ResultSet rs) throws SQLException {
        List<MiejscowoscPogrun> list = new ArrayList<MiejscowoscPogrun>();
        while (rs.next()) {
            MiejscowoscPogrun msc = new MiejscowoscPogrun();
            msc.setNrAkt(rs.getLong("NR_AKT"));
            msc.setNazwa(StrUtil.trim(rs.getString("NAZWA")));
            msc.setKodPocztowy(StrUtil.trim(rs.getString("KOD_POCZ")));
            msc.setWGminie(rs.getBoolean("W_GMINIE"));
            list.add(msc);
        }
        return list;
    }

    /**
     * Gives the distinct place names used on parcels, not the PO_SMIE dictionary. DISTINCT runs
     * before trimming, so two values that differ only in padding, such as "X " and "X", both come
     * back as "X".
     */
    public List<String> findMiejscowosc2() throws SQLException {
        String sql = "select distinct MIEJSC from PO_KDZI";

        Connection con = getConnectionNew();
        try {
            PreparedStatement stm = con.prepareStatement(sql);
            ResultSet rs = stm.executeQuery();
            List<String> list = new ArrayList<String>();
            while (rs.next()) {
                list.add(StrUtil.trim(rs.getString(1)));
            }
            return list;
        } finally {
            DbDriverUtil.close(con);
        }
    }

    /**
     * Maps PO_SULI rows to streets; the place reference NR_AKTSMIE goes through getNrAktObcy
     * before it is stored, unlike the street's own NR_AKT.
     */
    private List<UlicaPogrun> readUlica(ResultSet rs) throws SQLException {
        List<UlicaPogrun> list = new ArrayList<UlicaPogrun>();
        while (rs.next()) {
            UlicaPogrun ul = new UlicaPogrun();
            ul.setNrAkt(rs.getLong("NR_AKT"));
            ul.setNrAktMiejscowosci(getNrAktObcy(rs.getLong("NR_AKTSMIE")));
            ul.setNazwa(StrUtil.trim(rs.getString("NAZWA")));
            ul.setKodPocztowy(StrUtil.trim(rs.getString("KOD_POCZ")));
            list.add(ul);
        }
        return list;
    }

    /**
     * Same pattern as findMiejscowosc2, but for the ULICA column of PO_KDZI. Values are trimmed
     * after DISTINCT, so the list can hold repeats.
     */
    public List<String> findUlica2() throws SQLException {
        String sql = "select distinct ULICA from PO_KDZI";

        Connection con = getConnectionNew();
        try {
            PreparedStatement stm = con.prepareStatement(sql);
            ResultSet rs = stm.executeQuery();
            List<String> list = new ArrayList<String>();
            while (rs.next()) {
                list.add(StrUtil.trim(rs.getString(1)));
            }
            return list;
        } finally {
            DbDriverUtil.close(con);
        }
    }

    /**
     * Maps PO_SRJN rows to regions. The KOD column is the key that findDzialkaBySM later uses to
     * link parcels to regions.
     */
    private List<RejonPogrun> readRejon(ResultSet rs) throws SQLException {
        List<RejonPogrun> list = new ArrayList<RejonPogrun>();
        while (rs.next()) {
            RejonPogrun rjn = new RejonPogrun();
            rjn.setNrAkt(rs.getLong("NR_AKT"));
            rjn.setKod(StrUtil.trim(rs.getString("KOD")));
            rjn.setNazwa(StrUtil.trim(rs.getString("NAZWA")));
            rjn.setNazwaDruk(StrUtil.trim(rs.getString("NAZWA_WYD")));
            rjn.setCharakterSolectwa(StrUtil.trim(rs.getString("CHAR_SOL")));
            rjn.setKodEgrun(StrUtil.trim(rs.getString("KOD_EGRUN")));
            list.add(rjn);
        }
        return list;
    }

    /**
     * NR_AKT is read as an int here, while most other keys in this class are longs. The Integer
     * keys of the maps built from these objects depend on that.
     */
    private List<RodzajParametruPogrun> readRodzajParametru(ResultSet rs) throws SQLException {
        List<RodzajParametruPogrun> list = new ArrayList<RodzajParametruPogrun>();
        while (rs.next()) {
            RodzajParametruPogrun rodz = new RodzajParametruPogrun();
            rodz.setNrAkt(rs.getInt("NR_AKT"));
            // RODZAJ_KAR is passed to DzialkaPogrun.Rodzaj.get without trimming, unlike the text
            // columns around it.
            rodz.setRodzajKar(DzialkaPogrun.Rodzaj.get(rs.getString("RODZAJ_KAR")));
            rodz.setMnemon(StrUtil.trim(rs.getString("MNEMON")));
            rodz.setNazwa(StrUtil.trim(rs.getString("NAZWA")));
            rodz.setNazwaDruk(StrUtil.trim(rs.getString("NAZWA_WYD")));
            list.add(rodz);
        }
        return list;
    }

    /**
     * Only kinds with RODZAJ_KAR 'N' or 'R' are returned, sorted by kind letter and then by name.
     * findTypParametru builds its lookup map from this list.
     */
    public List<RodzajParametruPogrun> findRodzajParametru() throws SQLException {
        StringBuilder sql = new StringBuilder("select NR_AKT, RODZAJ_KAR, MNEMON, NAZWA, NAZWA_WYD from PO_SRDZ");
        sql.append(" where RODZAJ_KAR = 'N' or RODZAJ_KAR = 'R'");
        sql.append(" order by RODZAJ_KAR, NAZWA, NR_AKT");

        Connection con = getConnectionNew();
        try {
            PreparedStatement stm = con.prepareStatement(sql.toString());
            ResultSet rs = stm.executeQuery();
            List<RodzajParametruPogrun> list = readRodzajParametru(rs);
            return list;
        } finally {
            DbDriverUtil.close(con);
        }
    }

    /**
     * Each type gets its kind object from the map by NR_AKTSRDZ; when a key is missing from the
     * map, the kind is left null.
     */
    private List<TypParametruPogrun> readTypParametru(ResultSet rs, Map<Integer, RodzajParametruPogrun> rodzaje) throws SQLException {
        List<TypParametruPogrun> list = new ArrayList<TypParametruPogrun>();
        while (rs.next()) {
            TypParametruPogrun rodz = new TypParametruPogrun();
            rodz.setNrAkt(rs.getInt("NR_AKT"));
            rodz.setRodzaj(rodzaje.get(rs.getInt("NR_AKTSRDZ")));
            rodz.setMnemon(StrUtil.trim(rs.getString("MNEMON")));
            rodz.setNazwa(StrUtil.trim(rs.getString("NAZWA")));
            rodz.setNazwaDruk(StrUtil.trim(rs.getString("NAZWA_WYD")));
            list.add(rodz);
        }
        return list;
    }

    /**
     * Calls findRodzajParametru first, which uses its own connection, and indexes the kinds by
     * NR_AKT so that each type row can point to its shared kind object.
     */
    public List<TypParametruPogrun> findTypParametru() throws SQLException {
        List<RodzajParametruPogrun> rodzaje = findRodzajParametru();
        Map<Integer, RodzajParametruPogrun> rodzajeMap = new HashMap<Integer, RodzajParametruPogrun>();
        for (RodzajParametruPogrun rodzaj : rodzaje)
            rodzajeMap.put(rodzaj.getNrAkt(), rodzaj);

        StringBuilder sql = new StringBuilder("select SPAR.NR_AKT, SPAR.NR_AKTSRDZ, SPAR.MNEMON, SPAR.NAZWA, SPAR.NAZWA_WYD");
        sql.append(" from PO_SPAR SPAR");
        sql.append(" join PO_SRDZ SRDZ on SRDZ.NR_AKT = SPAR.NR_AKTSRDZ");
        // The join and the N/R filter match findRodzajParametru, so every type returned should
        // find its kind in rodzajeMap. Rows whose NR_AKTSRDZ is -1 are skipped.
        sql.append(" where SPAR.NR_AKTSRDZ <> -1 and (SRDZ.RODZAJ_KAR = 'N' or SRDZ.RODZAJ_KAR = 'R')");
        sql.append(" order by SRDZ.RODZAJ_KAR, SRDZ.NAZWA, SRDZ.NR_AKT, SPAR.NAZWA, SPAR.NR_AKT");

        Connection con = getConnectionNew();
        try {
            PreparedStatement stm = con.prepareStatement(sql.toString());
            ResultSet rs = stm.executeQuery();
            List<TypParametruPogrun> list = readTypParametru(rs, rodzajeMap);
            return list;
        } finally {
            DbDriverUtil.close(con);
        }
    }

    /**
     * Groups active parameter types by parcel number. The result is keyed by NR_AKTKDZI, and each
     * list follows the row order of the query.
     */
    private Map<Long, List<TypParametruPogrun>> readTypyParametru(ResultSet rs, Map<Integer, TypParametruPogrun> typyMap) throws SQLException {
        Map<Long, List<TypParametruPogrun>> map = new HashMap<Long, List<TypParametruPogrun>>();
        while (rs.next()) {
            Long dzi = rs.getLong("NR_AKTKDZI");
            List<TypParametruPogrun> list = map.get(dzi);
            // The list for a parcel is created before the type is looked up. A parcel whose only
            // type rows are missing from typyMap still gets an entry, holding an empty list.
            if (list == null) {
                list = new ArrayList<TypParametruPogrun>();
                map.put(dzi, list);
            }
            // Types not in typyMap are left out; findTypParametru only loads kinds N and R, so
            // types of any other kind are dropped here.
            TypParametruPogrun typ = typyMap.get(rs.getInt("NR_AKTSPAR"));
            if (typ != null)
                list.add(typ);
        }
        return map;
    }

    /**
     * DISTINCT drops repeated (parcel, type) pairs, so a type appears at most once per parcel.
     * typyMap must be keyed by the int NR_AKT of each type.
     */
    public Map<Long, List<TypParametruPogrun>> findTypyParametru(Map<Integer, TypParametruPogrun> typyMap) throws SQLException {
        // Only PO_KPAR rows with AKTYWNY = 1 and a real NR_AKTSPAR are read; -1 is excluded, as in
        // findTypParametru.
        StringBuilder sql = new StringBuilder("select distinct NR_AKTKDZI, NR_AKTSPAR from PO_KPAR where AKTYWNY = 1 and NR_AKTSPAR <> -1");

        Connection con = getConnectionNew();
        try {
            PreparedStatement stm = con.prepareStatement(sql.toString());
            ResultSet rs = stm.executeQuery();
            Map<Long, List<TypParametruPogrun>> map = readTypyParametru(rs, typyMap);
            return map;
        } finally {
            DbDriverUtil.close(con);
        }
    }

    /**
     * Reads the MNEMON, NAZWA and STR1 columns from the dictionary rows, each trimmed.
     */
    private List<SlownikPogrun> readSposobWladania(ResultSet rs) throws SQLException {
        List<SlownikPogrun> list = new ArrayList<SlownikPogrun>();
        while (rs.next()) {
            SlownikPogrun slo = new SlownikPogrun();
            slo.setMnemon(StrUtil.trim(rs.getString("MNEMON")));
            slo.setNazwa(StrUtil.trim(rs.getString("NAZWA")));
            slo.setStr1(StrUtil.trim(rs.getString("STR1")));
            list.add(slo);
        }
        return list;
    }

    /**
     * Reads the PO_SINN entries with rodzaj = 1, ordered by mnemonic; findDzialkaBySM passes a
     * list of this type to findWspolwlasciciele as a filter.
     */
    public List<SlownikPogrun> findSposobWladania() throws SQLException {
        StringBuilder sql = new StringBuilder("select MNEMON, NAZWA, STR1 from PO_SINN where rodzaj = 1 order by MNEMON");

        Connection con = getConnectionNew();
        try {
            PreparedStatement stm = con.prepareStatement(sql.toString());
            ResultSet rs = stm.executeQuery();
            List<SlownikPogrun> list = readSposobWladania(rs);
            return list;
        } finally {
            DbDriverUtil.close(con);
        }
    }

    /**
     * Groups co-owner rows by parcel number. Each entry holds the person number and the SPOS_WLAD
     * code as read, not trimmed.
     */
    private Map<Long, List<WspolwlascicielPogrun>> readWspolwlasciciele(ResultSet rs) throws SQLException {
        Map<Long, List<WspolwlascicielPogrun>> map = new HashMap<Long, List<WspolwlascicielPogrun>>();
        while (rs.next()) {
            Long dzi = rs.getLong("NR_AKTKDZI");
            List<WspolwlascicielPogrun> list = map.get(dzi);
            if (list == null) {
                list = new ArrayList<WspolwlascicielPogrun>();
                map.put(dzi, list);
            }
            // The query excludes null NR_AKTDOSO, so getLong never turns a null into 0 here.
            list.add(new WspolwlascicielPogrun(Long.valueOf(rs.getLong("NR_AKTDOSO")), rs.getString("SPOS_WLAD")));
        }
        return map;
    }

    /**
     * The given entries are joined by PogrunHelper.concatSlowniki into an IN list. When that
     * result is empty, no SPOS_WLAD filter is added and every co-ownership row with a person is
     * returned.
     */
    public Map<Long, List<WspolwlascicielPogrun>> findWspolwlasciciele(List<SlownikPogrun> sposobyWladania) throws SQLException {
        String sposoby = PogrunHelper.concatSlowniki(sposobyWladania, true);

        StringBuilder sql = new StringBuilder("select distinct NR_AKTKDZI, NR_AKTDOSO, SPOS_WLAD from PO_KWLA where NR_AKTDOSO is not null");
        // The IN list is put straight into the SQL text, so it adds no parameter to bind.
        if (StrUtil.isNotEmpty(sposoby)) {
            sql.append(" and SPOS_WLAD in (" + sposoby + ")");
        }

        Connection con = getConnectionNew();
        try {
            PreparedStatement stm = con.prepareStatement(sql.toString());
            ResultSet rs = stm.executeQuery();
            Map<Long, List<WspolwlascicielPogrun>> map = readWspolwlasciciele(rs);
            return map;
        } finally {
            DbDriverUtil.close(con);
        }
    }

    /**
     * Builds a map from parcel NR_AKT to the NR_AKTDOSO of the person linked through PO_DREJ and
     * PO_KKAR.
     */
    public Map<Long, Long> getDzialkaWlasciciel() throws SQLException {
        StringBuilder sql = new StringBuilder("select DREJ.NR_AKTDOSO, KDZI.NR_AKT from PO_DOSO DOSO");
        sql.append(" join PO_DREJ DREJ on DREJ.NR_AKTDOSO = DOSO.NR_AKT");
        sql.append(" join PO_KKAR KKAR on KKAR.NR_AKTDREJ = DREJ.NR_AKT");
        sql.append(" join PO_KDZI KDZI on KDZI.NR_AKTKKAR = KKAR.NR_AKT");

        Connection con = getConnectionNew();
        try {
            PreparedStatement stm = con.prepareStatement(sql.toString());
            ResultSet rs = stm.executeQuery();
            Map<Long, Long> map = new HashMap<Long, Long>();
            while (rs.next()) {
                Long wla = rs.getLong("NR_AKTDOSO");
                Long dzi = rs.getLong("NR_AKT");
                // The key is the parcel. If the joins give a parcel more than one person, the last
                // row read overwrites the earlier ones.
                map.put(dzi, wla);
            }
            return map;
        } finally {
            DbDriverUtil.close(con);
        }
    }

    /**
     * Reads every column of a PO_DOSO row, including both the main and the correspondence (K_)
     * address. Dates come straight from getDate, so a null column stays null.
     */
    private List<OsobaPogrun> readOsoba(ResultSet rs) throws SQLException {
        List<OsobaPogrun> list = new ArrayList<OsobaPogrun>();
        while (rs.next()) {
            OsobaPogrun oso = new OsobaPogrun();
            oso.setNrAkt(rs.getLong("NR_AKT"));
            // Only the exact value "F" marks a natural person; "P", null or any other value gives
            // false.
            oso.setOsobaFizyczna("F".equals(rs.getString("RODZ_OSOB")));
            // Only the four name fields pass through EludSynchronizer.toUtf after trimming;
            // identifiers and address fields are only trimmed.
            oso.setNazwisko(EludSynchronizer.toUtf(StrUtil.trim(rs.getString("NAZWISKO"))));
            oso.setImie(EludSynchronizer.toUtf(StrUtil.trim(rs.getString("IMIE"))));
            oso.setImieOjca(EludSynchronizer.toUtf(StrUtil.trim(rs.getString("IMIE_OJCA"))));
            oso.setImieMatki(EludSynchronizer.toUtf(StrUtil.trim(rs.getString("IMIE_MATKI"))));
            oso.setNip(StrUtil.trim(rs.getString("NIP")));
            oso.setPesel(StrUtil.trim(rs.getString("PESEL")));
            oso.setRegon(StrUtil.trim(rs.getString("REGON")));
            // A death is marked registered only when ZAREJ_ZG is exactly "1".
            oso.setZarejestrowanyZgon("1".equals(rs.getString("ZAREJ_ZG")));
            oso.setRejon(StrUtil.trim(rs.getString("REJON")));
            oso.setKraj(StrUtil.trim(rs.getString("KRAJ")));
            oso.setWojewodztwo(StrUtil.trim(rs.getString("WOJEW")));
            oso.setPowiat(StrUtil.trim(rs.getString("POWIAT")));
            oso.setGmina(StrUtil.trim(rs.getString("GMINA")));
            oso.setKodPocztowy(StrUtil.trim(rs.getString("KOD_POCZ")));
            oso.setMiejscowosc(StrUtil.trim(rs.getString("MIEJSC")));
            oso.setUlica(StrUtil.trim(rs.getString("ULICA")));
            oso.setNumerDomu(StrUtil.trim(rs.getString("NR_DOMU")));
            oso.setNumerLokalu(StrUtil.trim(rs.getString("NR_LOKALU")));
            oso.setPoczta(StrUtil.trim(rs.getString("POCZTA")));
            oso.setKodPocztowyKorespondencja(StrUtil.trim(rs.getString("K_KOD_POCZ")));
            oso.setMiejscowoscKorespondencja(StrUtil.trim(rs.getString("K_MIEJSC")));
            oso.setUlicaKorespondencja(StrUtil.trim(rs.getString("K_ULICA")));
            oso.setNumerDomuKorespondencja(StrUtil.trim(rs.getString("K_NR_DOMU")));
            oso.setNumerLokaluKorespondencja(StrUtil.trim(rs.getString("K_NR_LOK")));
            oso.setPocztaKorespondencja(StrUtil.trim(rs.getString("K_POCZTA")));
            oso.setRodzajDokumentu(StrUtil.trim(rs.getString("RODZ_DOK")));
            oso.setNumerDokumentu(StrUtil.trim(rs.getString("NUMER_DOK")));
            oso.setDataWystawieniaDokumentu(rs.getDate("DATA_WYS"));
            oso.setWystawcaDokumentu(StrUtil.trim(rs.getString("ORGAN_WYS")));
            oso.setDataUrodzenia(rs.getDate("DATA_URODZ"));
            oso.setUwagi(StrUtil.trim(rs.getString("UWAGI")));
            list.add(oso);
        }
        return list;
    }

    /**
     * Loads persons by number in batches of 100 on one connection. The result follows the batch
     * order but not the order of the input list, and numbers with no row are skipped.
     */
    private List<OsobaPogrun> findOsoba(List<Long> nrAkt) throws SQLException {
        // A null or empty list returns an empty list without opening a connection.
        if (nrAkt == null || nrAkt.size() == 0)
            return new ArrayList<OsobaPogrun>(0);

        List<OsobaPogrun> list = new ArrayList<OsobaPogrun>(nrAkt.size());
        int partitionSize = 100;
        int fromIndex = 0;
        int toIndex = 0;
        int size = nrAkt.size();

        Connection con = getConnectionNew();
        try {
            // Walks the list in half-open slices. With 250 numbers, the slices are [0,100),
            // [100,200) and [200,250), so three queries run.
            while (fromIndex < size) {
                toIndex = Math.min(fromIndex + partitionSize, size);
                // Each slice becomes a literal IN list built by PogrunHelper.concatLong, so the
                // statement has no parameters.
                String sql = "select * from PO_DOSO where NR_AKT IN (" + PogrunHelper.concatLong(nrAkt.subList(fromIndex, toIndex)) + ")";

                PreparedStatement stm = con.prepareStatement(sql.toString());
                ResultSet rs = stm.executeQuery();
                list.addAll(readOsoba(rs));
                fromIndex = toIndex;
            }
            return list;
        } finally {
            DbDriverUtil.close(con);
        }
    }

    /**
     * Runs findOsoba with a one-element list and gives the first person found, or null when there
     * is no row.
     */
    public OsobaPogrun getOsoba(Long nrAkt) throws SQLException {
        List<OsobaPogrun> osoby = findOsoba(Collections.singletonList(nrAkt));
        if (osoby != null && osoby.size() > 0)
            return osoby.get(0);
        return null;
    }

    /**
     * Same as findDzialkaByNrAkt.
     */
    public DzialkaPogrun getDzialka(Long nrAkt) throws SQLException {
        return findDzialkaByNrAkt(nrAkt);
    }

    /**
     * Used by the lookups whose SQL has no DREJ.NR_AKTDOSO, RODZAJ_KAR or WLADANIE columns. It
     * leaves the person number and kind unset and reads the holding method from KDZI.SPOS_WLAD.
     */
    private List<DzialkaPogrun> readDzialka(ResultSet rs) throws SQLException {
        List<DzialkaPogrun> list = new ArrayList<DzialkaPogrun>();
        while (rs.next()) {
            DzialkaPogrun dz = new DzialkaPogrun();
            dz.setNrAkt(rs.getLong("NR_AKT"));
            dz.setNrAktKarty(getNrAktObcy(rs.getLong("NR_AKTKKAR")));
            // The region is a new object that holds only the trimmed KKAR.REJON code, not the full
            // dictionary entry.
            dz.setRejon(new RejonPogrun());
            dz.getRejon().setKod(StrUtil.trim(rs.getString("REJON")));

            dz.setAdres(new AdresPogrun());
            dz.getAdres().setMiejscowosc(StrUtil.trim(rs.getString("MIEJSC")));
            dz.getAdres().setUlica(StrUtil.trim(rs.getString("ULICA")));
            dz.getAdres().setNumerDomu(StrUtil.trim(rs.getString("NR_DOMU")));
            dz.getAdres().setNumerLokalu(StrUtil.trim(rs.getString("NR_LOKALU")));
            dz.getAdres().setKodPocztowy(StrUtil.trim(rs.getString("KOD_POCZ")));

            dz.setNumerGeodezyjny(StrUtil.trim(rs.getString("NR_GEOD")));
            dz.setSposobWladania(StrUtil.trim(rs.getString("SPOS_WLAD")));
            dz.setOkregPodatkowy(StrUtil.trim(rs.getString("OKREG_POD")));
            dz.setDataOd(rs.getDate("DATA_OD"));
            dz.setDataDo(rs.getDate("DATA_DO"));
            dz.setUwagi(StrUtil.trim(rs.getString("UWAGI")));
            dz.setIdJednostkaRejestrowa(StrUtil.trim(rs.getString("ID_JEDREJ")));
            list.add(dz);
        }
        return list;
    }

    /**
     * Used only by findDzialka, whose SQL supplies NR_AKTDOSO, RODZAJ_KAR and the WLADANIE alias.
     * The region comes from the preloaded dictionary.
     */
    private List<DzialkaPogrun> readDzialka(ResultSet rs, Map<String, RejonPogrun> rejony) throws SQLException {
        List<DzialkaPogrun> list = new ArrayList<DzialkaPogrun>();
        while (rs.next()) {
            DzialkaPogrun dz = new DzialkaPogrun();
            dz.setNrAkt(rs.getLong("NR_AKT"));
            dz.setNrAktKarty(getNrAktObcy(rs.getLong("NR_AKTKKAR")));
            // NR_AKTDOSO is the person on the register entry. findDzialkaBySM later uses it to
            // load the holder and to remove that person from the co-owners.
            dz.setNrAktOsoby(rs.getLong("NR_AKTDOSO"));
            dz.setRodzaj(DzialkaPogrun.Rodzaj.get(rs.getString("RODZAJ_KAR")));
            // A region code with no entry in the map leaves the parcel's region null rather than
            // creating a new one.
            dz.setRejon(rejony.get(StrUtil.trim(rs.getString("REJON"))));

            dz.setAdres(new AdresPogrun());
            dz.getAdres().setMiejscowosc(StrUtil.trim(rs.getString("MIEJSC")));
            dz.getAdres().setUlica(StrUtil.trim(rs.getString("ULICA")));
            dz.getAdres().setNumerDomu(StrUtil.trim(rs.getString("NR_DOMU")));
            dz.getAdres().setNumerLokalu(StrUtil.trim(rs.getString("NR_LOKALU")));
            dz.getAdres().setKodPocztowy(StrUtil.trim(rs.getString("KOD_POCZ")));

            dz.setNumerGeodezyjny(StrUtil.trim(rs.getString("NR_GEOD")));
            // The holding method comes from the joined KWLA row (WLADANIE), not from
            // KDZI.SPOS_WLAD as in the other readDzialka.
            dz.setSposobWladania(StrUtil.trim(rs.getString("WLADANIE")));
            dz.setOkregPodatkowy(StrUtil.trim(rs.getString("OKREG_POD")));
            dz.setDataOd(rs.getDate("DATA_OD"));
            dz.setDataDo(rs.getDate("DATA_DO"));
            dz.setUwagi(StrUtil.trim(rs.getString("UWAGI")));
            dz.setIdJednostkaRejestrowa(StrUtil.trim(rs.getString("ID_JEDREJ")));
            list.add(dz);
        }
        return list;
    }

    /**
     * Looks up a parcel by its own number through the full person–register–card join. A parcel
     * with no path to a PO_DOSO row is not found.
     */
    public DzialkaPogrun findDzialkaByNrAkt(Long nrAkt) throws SQLException {
        StringBuilder sql = new StringBuilder("select KKAR.REJON, KDZI.* from PO_DOSO DOSO");
        sql.append(" join PO_DREJ DREJ on DREJ.NR_AKTDOSO = DOSO.NR_AKT");
        sql.append(" join PO_KKAR KKAR on KKAR.NR_AKTDREJ = DREJ.NR_AKT");
        sql.append(" join PO_KDZI KDZI on KDZI.NR_AKTKKAR = KKAR.NR_AKT");
        sql.append(" where 1=1");

        // The check comes after the SQL is built but before any connection is opened, so a null
        // number costs no database access.
        if (nrAkt == null)
            return null;

        sql.append(" and KDZI.NR_AKT = ?");

        Connection con = getConnectionNew();
        try {
            PreparedStatement stm = con.prepareStatement(sql.toString());
            int i = 1;
            // The only placeholder is the parcel number, so binding starts at index 1.
            stm.setLong(i++, nrAkt);
            ResultSet rs = stm.executeQuery();
            List<DzialkaPogrun> list = readDzialka(rs);
            // Only the first row read is returned; null means no matching parcel.
            if (list == null || list.size() == 0 || list.get(0) == null)
                return null;
            return list.get(0);
        } finally {
            DbDriverUtil.close(con);
        }
    }

    /**
     * Reads the whole PO_SMIE table in no set order.
     */
    public List<MiejscowoscPogrun> findMiejscowosc() throws SQLException {
        StringBuilder sql = new StringBuilder("select * from PO_SMIE");

        Connection con = getConnectionNew();
        try {
            PreparedStatement stm = con.prepareStatement(sql.toString());
            ResultSet rs = stm.executeQuery();
            List<MiejscowoscPogrun> list = readMiejscowosc(rs);
            return list;
        } finally {
            DbDriverUtil.close(con);
        }
    }

    /**
     * Reads the whole PO_SULI table in no set order.
     */
    public List<UlicaPogrun> findUlica() throws SQLException {
        StringBuilder sql = new StringBuilder("select * from PO_SULI");

        Connection con = getConnectionNew();
        try {
            PreparedStatement stm = con.prepareStatement(sql.toString());
            ResultSet rs = stm.executeQuery();
            List<UlicaPogrun> list = readUlica(rs);
            return list;
        } finally {
            DbDriverUtil.close(con);
        }
    }

    /**
     * Reads every region, ordered by KOD.
     */
    public List<RejonPogrun> findRejon() throws SQLException {
        StringBuilder sql = new StringBuilder("select * from PO_SRJN order by KOD");

        Connection con = getConnectionNew();
        try {
            PreparedStatement stm = con.prepareStatement(sql.toString());
            ResultSet rs = stm.executeQuery();
            List<RejonPogrun> list = readRejon(rs);
            return list;
        } finally {
            DbDriverUtil.close(con);
        }
    }


    /**
     * Searches persons by a free-text criteria string over six columns, with an optional
     * person-type filter. The SQL starts with 1=1 so that every later condition can begin with "
     * and".
     */
    public List<OsobaPogrun> findOsobaByCriteria(String criteria, Boolean osobaFizyczna) throws SQLException {
        StringBuilder sql = new StringBuilder("select * from PO_DOSO where 1=1");
        // When criteria is empty, prepareCriteria still runs but no conditions or parameters are
        // added, so all persons are returned, subject only to the type filter.
        boolean brak = StrUtil.isEmpty(criteria);
        String[] params = SqlUtil.prepareCriteria(criteria);
        String[] fields = { "NAZWISKO", "MIEJSC", "ULICA", "NIP", "PESEL", "REGON" };
        if (!brak)
            setWhere(sql, params, fields);

        // null means any type, true gives 'F' and false gives 'P'; the value is put in the SQL
        // text, so it does not shift the parameter indexes.
        if (osobaFizyczna != null) {
            if (osobaFizyczna)
                sql.append(" and RODZ_OSOB='F'");
            else
                sql.append(" and RODZ_OSOB='P'");
        }

        Connection con = getConnectionNew();
        try {
            PreparedStatement stm = con.prepareStatement(sql.toString());
            // setParams must get the same params and fields as setWhere so that the placeholders
            // and the bound values match.
            if (!brak)
                setParams(stm, params, fields);

            ResultSet rs = stm.executeQuery();
            List<OsobaPogrun> list = readOsoba(rs);
            return list;
        } finally {
            DbDriverUtil.close(con);
        }
    }

    /**
     * Searches parcels by free text over place, street and parcel number. The nrAkt argument
     * filters on DOSO.NR_AKT, the person, not on the parcel.
     */
    public List<DzialkaPogrun> findDzialkaByCriteria(String criteria, Long nrAkt) throws SQLException {
        StringBuilder sql = new StringBuilder("select KKAR.REJON, KDZI.* from PO_DOSO DOSO");
        sql.append(" join PO_DREJ DREJ on DREJ.NR_AKTDOSO = DOSO.NR_AKT");
        sql.append(" join PO_KKAR KKAR on KKAR.NR_AKTDREJ = DREJ.NR_AKT");
        sql.append(" join PO_KDZI KDZI on KDZI.NR_AKTKKAR = KKAR.NR_AKT");
        sql.append(" where 1=1");

        boolean brak = StrUtil.isEmpty(criteria);
        String[] params = SqlUtil.prepareCriteria(criteria);
        String[] fields = { "KDZI.MIEJSC", "KDZI.ULICA", "KDZI.NR_GEOD" };
        if (!brak)
            setWhere(sql, params, fields);

        // This placeholder comes after the ones setWhere adds, so it must be bound last.
        if (nrAkt != null)
            sql.append(" and DOSO.NR_AKT = ?");

        Connection con = getConnectionNew();
        try {
            PreparedStatement stm = con.prepareStatement(sql.toString());
            int i = 1;
            // The return value of setParams is taken as the next free parameter index; without
            // criteria, i stays 1 and the person number binds first.
            if (!brak)
                i = setParams(stm, params, fields);

            if (nrAkt != null)
                stm.setLong(i++, nrAkt);

            ResultSet rs = stm.executeQuery();
            List<DzialkaPogrun> list = readDzialka(rs);
            return list;
        } finally {
            DbDriverUtil.close(con);
        }
    }

    /**
     * Builds the main parcel search from the search model. Every condition that ends in '?' is
     * added in a fixed order, and the binding block below must follow exactly that order. Region
     * and type IN lists and the kind flags go into the SQL text and take no parameters.
     */
    private List<DzialkaPogrun> findDzialka(DzialkaPogrunSM sm, Map<String, RejonPogrun> rejony) throws SQLException {
        StringBuilder sql = new StringBuilder(
                "select DREJ.NR_AKTDOSO, KKAR.RODZAJ_KAR, KKAR.REJON, KDZI.*, KWLA.SPOS_WLAD as WLADANIE from PO_DOSO DOSO");
        sql.append(" join PO_DREJ DREJ on DREJ.NR_AKTDOSO = DOSO.NR_AKT");
        sql.append(" join PO_KKAR KKAR on KKAR.NR_AKTDREJ = DREJ.NR_AKT");
        sql.append(" join PO_KDZI KDZI on KDZI.NR_AKTKKAR = KKAR.NR_AKT");
        // The KWLA join needs a co-ownership row for the same parcel and register person; parcels
        // without one are left out, and a parcel with several matching rows comes back once per
        // row.
        sql.append(" join PO_KWLA KWLA on KWLA.NR_AKTKDZI = KDZI.NR_AKT and KWLA.NR_AKTDOSO = DREJ.NR_AKTDOSO");
        sql.append(" where 1 = 1");

        OsobaPogrunSM smOsoba = sm.getOsoba();
        // smOsoba is dereferenced right away, so the model must carry a person sub-model.
        String osobaRejony = PogrunHelper.concatRejony(smOsoba.getRejon(), true);

        String dzialkaRejony = PogrunHelper.concatRejony(sm.getRejon(), true);
        String dzialkaTypy = PogrunHelper.concatTypy(sm.getTypParametru(), true);

        // 1 limits the search to natural persons ('F') and 2 to other persons ('P'); any other
        // value adds no person-type filter.
        switch (smOsoba.getRodzajOsoby()) {
        case 1:
            sql.append(" and DOSO.RODZ_OSOB = 'F'");
            break;
        case 2:
            sql.append(" and DOSO.RODZ_OSOB = 'P'");
            break;
        }
        // Person text fields are compared in upper case against a LIKE pattern; the binding block
        // prepares each value with DaoUtil.preparePattern.
        if (StrUtil.isNotEmpty(smOsoba.getNazwisko()))
            sql.append(" and upper(DOSO.NAZWISKO) like ?");
        if (StrUtil.isNotEmpty(smOsoba.getImie()))
            sql.append(" and upper(DOSO.IMIE) like ?");
        if (StrUtil.isNotEmpty(smOsoba.getNip()))
            sql.append(" and upper(DOSO.NIP) like ?");
        if (StrUtil.isNotEmpty(smOsoba.getPesel()))
            sql.append(" and upper(DOSO.PESEL) like ?");
        if (StrUtil.isNotEmpty(smOsoba.getRegon()))
            sql.append(" and upper(DOSO.REGON) like ?");
        // The person-region IN list sits between REGON and KOD_POCZ but adds no placeholder, which
        // is why the binding block goes straight from REGON to the postcode.
        if (StrUtil.isNotEmpty(osobaRejony))
            sql.append(" and DOSO.REJON in (" + osobaRejony + ")");
        if (StrUtil.isNotEmpty(smOsoba.getKodPocztowy()))
            sql.append(" and upper(DOSO.KOD_POCZ) like ?");
        if (StrUtil.isNotEmpty(smOsoba.getMiejscowosc()))
            sql.append(" and upper(DOSO.MIEJSC) like ?");
        if (StrUtil.isNotEmpty(smOsoba.getUlica()))
            sql.append(" and upper(DOSO.ULICA) like ?");
        if (StrUtil.isNotEmpty(smOsoba.getNumerDomu()))
            sql.append(" and upper(DOSO.NR_DOMU) like ?");
        if (StrUtil.isNotEmpty(smOsoba.getNumerLokalu()))
            sql.append(" and upper(DOSO.NR_LOKALU) like ?");

        // The parcel number is bound between the person fields and the parcel address fields.
        if (sm.getNrAkt() != null)
            sql.append(" and KDZI.NR_AKT = ?");

        // The kind flags are joined with OR inside a group that starts with 1 = 0. With only
        // isRolny set the group reads (1 = 0 or KKAR.RODZAJ_KAR = 'R'), and with no flag set it
        // stays false and the search returns no rows.
        sql.append(" and (1 = 0");
        if (sm.isNieruchomosc())
            sql.append(" or KKAR.RODZAJ_KAR = 'N'");
        if (sm.isRolny())
            sql.append(" or KKAR.RODZAJ_KAR = 'R'");
        if (sm.isLesny())
            sql.append(" or KKAR.RODZAJ_KAR = 'L'");
        sql.append(")");

        if (StrUtil.isNotEmpty(dzialkaRejony))
            sql.append(" and KKAR.REJON in (" + dzialkaRejony + ")");

        // A parcel passes if at least one active PO_KPAR row has any of the chosen types; when no
        // types are chosen, there is no type filter.
        if (StrUtil.isNotEmpty(dzialkaTypy)) {
            sql.append(" and exists(");
            sql.append("select 1 from PO_KPAR KPAR");
            sql.append(" where KPAR.NR_AKTKDZI = KDZI.NR_AKT and KPAR.AKTYWNY = 1 and KPAR.NR_AKTSPAR in (" + dzialkaTypy
                    + ")");
            sql.append(")");
        }

        if (StrUtil.isNotEmpty(sm.getKodPocztowy()))
            sql.append(" and upper(KDZI.KOD_POCZ) like ?");
        if (StrUtil.isNotEmpty(sm.getMiejscowosc()))
            sql.append(" and upper(KDZI.MIEJSC) like ?");
        if (StrUtil.isNotEmpty(sm.getUlica()))
            sql.append(" and upper(KDZI.ULICA) like ?");
        if (StrUtil.isNotEmpty(sm.getNumerDomu()))
            sql.append(" and upper(KDZI.NR_DOMU) like ?");
        if (StrUtil.isNotEmpty(sm.getNumerLokalu()))
            sql.append(" and upper(KDZI.NR_LOKALU) like ?");

        if (StrUtil.isNotEmpty(sm.getNumerGeodezyjny()))
            sql.append(" and upper(KDZI.NR_GEOD) like ?");

        // From here on, the bindings repeat the conditions in the same order. Adding or moving a
        // condition above without changing this block shifts every later index.
        Connection con = getConnectionNew();
        try {
            PreparedStatement stm = con.prepareStatement(sql.toString());
            int i = 1;

            // Person name, identifiers and address values are prepared with the flags false and
            // true.
            if (StrUtil.isNotEmpty(smOsoba.getNazwisko()))
                stm.setString(i++, DaoUtil.preparePattern(smOsoba.getNazwisko(), false, true));
            if (StrUtil.isNotEmpty(smOsoba.getImie()))
                stm.setString(i++, DaoUtil.preparePattern(smOsoba.getImie(), false, true));
            if (StrUtil.isNotEmpty(smOsoba.getNip()))
                stm.setString(i++, DaoUtil.preparePattern(smOsoba.getNip(), false, true));
            if (StrUtil.isNotEmpty(smOsoba.getPesel()))
                stm.setString(i++, DaoUtil.preparePattern(smOsoba.getPesel(), false, true));
            if (StrUtil.isNotEmpty(smOsoba.getRegon()))
                stm.setString(i++, DaoUtil.preparePattern(smOsoba.getRegon(), false, true));
            if (StrUtil.isNotEmpty(smOsoba.getKodPocztowy()))
                stm.setString(i++, DaoUtil.preparePattern(smOsoba.getKodPocztowy(), false, true));
            if (StrUtil.isNotEmpty(smOsoba.getMiejscowosc()))
                stm.setString(i++, DaoUtil.preparePattern(smOsoba.getMiejscowosc(), false, true));
            if (StrUtil.isNotEmpty(smOsoba.getUlica()))
                stm.setString(i++, DaoUtil.preparePattern(smOsoba.getUlica(), false, true));
            // The house and flat numbers use the last flag false, unlike the other text fields,
            // for both the person and the parcel address.
            if (StrUtil.isNotEmpty(smOsoba.getNumerDomu()))
                stm.setString(i++, DaoUtil.preparePattern(smOsoba.getNumerDomu(), false, false));
            if (StrUtil.isNotEmpty(smOsoba.getNumerLokalu()))
                stm.setString(i++, DaoUtil.preparePattern(smOsoba.getNumerLokalu(), false, false));

            // The parcel number goes in after all person fields, in the same place its condition
            // was added.
            if (sm.getNrAkt() != null)
                stm.setLong(i++, sm.getNrAkt());

            if (StrUtil.isNotEmpty(sm.getKodPocztowy()))
                stm.setString(i++, DaoUtil.preparePattern(sm.getKodPocztowy(), false, true));
            if (StrUtil.isNotEmpty(sm.getMiejscowosc()))
                stm.setString(i++, DaoUtil.preparePattern(sm.getMiejscowosc(), false, true));
            if (StrUtil.isNotEmpty(sm.getUlica()))
                stm.setString(i++, DaoUtil.preparePattern(sm.getUlica(), false, true));
            if (StrUtil.isNotEmpty(sm.getNumerDomu()))
                stm.setString(i++, DaoUtil.preparePattern(sm.getNumerDomu(), false, false));
            if (StrUtil.isNotEmpty(sm.getNumerLokalu()))
                stm.setString(i++, DaoUtil.preparePattern(sm.getNumerLokalu(), false, false));

            if (StrUtil.isNotEmpty(sm.getNumerGeodezyjny()))
                stm.setString(i++, DaoUtil.preparePattern(sm.getNumerGeodezyjny(), false, true));

            // Rows are read with the variant that takes the region map, so each parcel is linked
            // to the shared region objects.
            ResultSet rs = stm.executeQuery();
            List<DzialkaPogrun> list = readDzialka(rs, rejony);

            return list;
        } finally {
            DbDriverUtil.close(con);
        }
    }

    /**
     * The queries run in a set order: regions, then parameter types and the per-parcel types, then
     * the parcel search, then the holders, and last the optional co-owners. Each one opens its own
     * connection, so one call can open up to seven connections in turn.
     */
    public List<DzialkaPogrun> findDzialkaBySM(DzialkaPogrunSM sm) throws SQLException {
        // The region map is keyed by the trimmed KOD, which is how readDzialka looks up each
        // parcel's KKAR.REJON.
        List<RejonPogrun> rejony = findRejon();
        Map<String, RejonPogrun> rejonyMap = new HashMap<String, RejonPogrun>();
        for (RejonPogrun rejon : rejony)
            rejonyMap.put(rejon.getKod(), rejon);

        // The type map needs the kinds, so findTypParametru runs findRodzajParametru first.
        // findTypyParametru then groups the active types of all parcels, not only those the search
        // will return.
        List<TypParametruPogrun> typy = findTypParametru();
        Map<Integer, TypParametruPogrun> typyMap = new HashMap<Integer, TypParametruPogrun>();
        for (TypParametruPogrun typ : typy)
            typyMap.put(typ.getNrAkt(), typ);
        Map<Long, List<TypParametruPogrun>> dzialkaTypy = findTypyParametru(typyMap);

        // Collecting the holder numbers in a set means that each person is loaded once, even if
        // many parcels share that person.
        List<DzialkaPogrun> dzialki = findDzialka(sm, rejonyMap);
        Set<Long> nrAkt = new HashSet<Long>();
        for (DzialkaPogrun dzialka : dzialki)
            nrAkt.add(dzialka.getNrAktOsoby());

        // The holders are fetched in batches of 100 by findOsoba; a number with no PO_DOSO row
        // leaves that parcel's holder null below.
        List<OsobaPogrun> osoby = findOsoba(new ArrayList<Long>(nrAkt));
        Map<Long, OsobaPogrun> osobyMap = new HashMap<Long, OsobaPogrun>();
        for (OsobaPogrun osoba : osoby)
            osobyMap.put(osoba.getNrAkt(), osoba);

        Map<Long, List<WspolwlascicielPogrun>> dzialkaWspMap;
        // Co-owners are only loaded when asked for. The empty map in the other branch keeps the
        // later lookups free of null checks.
        if (sm.isWspolwlasciciele()) {
            dzialkaWspMap = findWspolwlasciciele(sm.getSposob());
        } else {
            dzialkaWspMap = new HashMap<Long, List<WspolwlascicielPogrun>>();
        }

        // Holder, co-owners and types are set on the same parcel objects that were read, and the
        // list is returned in query order.
        for (DzialkaPogrun dzialka : dzialki) {
            dzialka.setWladajacy(osobyMap.get(dzialka.getNrAktOsoby()));
            if (sm.isWspolwlasciciele()) {
                List<WspolwlascicielPogrun> wspolwlasciciele = dzialkaWspMap.get(dzialka.getNrAkt());
                if (wspolwlasciciele != null) {
                    for (WspolwlascicielPogrun wsp : wspolwlasciciele) {
                        // The register person is already set as the holder, so a co-owner row with
                        // the same person number is not added again.
                        if (!dzialka.getNrAktOsoby().equals(wsp.getNrAktDoso()))
                            dzialka.getWspolwlasciciele().add(wsp);
                    }
                }
            }
            // A parcel with no active known types has no map entry and keeps whatever getTypy
            // already held.
            List<TypParametruPogrun> dt = dzialkaTypy.get(dzialka.getNrAkt());
            if (dt != null)
                dzialka.getTypy().addAll(dt);
        }

        return dzialki;
    }

}
