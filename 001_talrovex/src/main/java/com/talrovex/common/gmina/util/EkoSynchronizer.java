/*
 * Looks up water and sewage charges for one payer through a chain of lookups. The payer's PESEL or
 * NIP gives person ids in WO_DOSO, those give card ids in WO_DKAR, and those give meter ids in
 * WO_KWOD. Each step returns an empty list when its input is empty, so a missing identifier ends
 * the chain before the charge tables are read. The charges come from WO_KOPL rows for the found
 * meters within the requested period. Each row is split into up to four entries, which get VAT
 * keys read from WO_BSPOZ. Each query opens its own connection and closes it in a finally block.
 */
package com.talrovex.common.gmina.util;

import com.talrovex.common.share.eko.EkoOplataVM;
import com.talrovex.common.share.eko.OplataEkoSM;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.StrUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EkoSynchronizer extends BaseSynchronizer
{
    private static final long serialVersionUID = -1273777946906222494L;
    private static final String ID = "ID";
    /**
     * Used both as the label of the PODGRZANIE kinds and as the marker searched for in UWAGI_OP to
     * turn water charges into water-heating charges.
     */
    private static final String PODGRZANIE_WODY = "podgrzanie wody";

    /**
     * Kinds of charge are picked by position with values(). The first four match the four column
     * groups read per row, and the last two replace the first two for water heating, so the
     * declaration order must not change.
     */
    public enum RodzajOplatyEko
    {
        WODA("woda"),
        WODA_ABONAMENT("abonament"),
        SCIEKI("\u015bcieki"),
        SCIEKI_ABONAMENT("abonament za \u015bcieki"),
        PODGRZANIE(PODGRZANIE_WODY),
        PODGRZANIE_ABONAMENT("abonament za "+PODGRZANIE_WODY);

        private final String opis;

        RodzajOplatyEko(String opis)
        {
            this.opis = opis;
        }

        public String getOpis()
        {
            return opis;
        }
    }

    /**
     * Reads the database version through the base class, keyed by WO_GLOB.
     */
    @Override
    public int getWersjaBazy() throws SQLException
    {
        return super.getWersjaBazy("WO_GLOB");
    }

    /**
     * Returns an empty list, without opening a connection, when no meter is found. Otherwise both
     * period dates must be set, since getTime is called on them.
     */
    public List<EkoOplataVM> findOplatyByCriteria(OplataEkoSM criteria) throws SQLException
    {
        List<EkoOplataVM> oplaty = new ArrayList<EkoOplataVM>();

        List<Long> osoby = findOsoba(criteria);

        List<Long> karty = findKarta(osoby);

        List<Long> liczniki = findLicznik(karty);

        if (liczniki!=null && !liczniki.isEmpty())
        {
            Date okresOd = criteria.getZaOkresOd();
            Date okresDo = criteria.getZaOkresDo();

            // ilosc, stawka, netto, stawka VAT kolejno dla wody, abonamentu, sciekow i abonamentu za scieki
            String[] fields = new String[] {ID,
                                            "WO_ILOSC", "WO_STAWKA", "WO_NETTO", "WO_ST_VAT_ID",
                                            "AB_ILOSC", "AB_STAWKA", "AB_NETTO", "AB_ST_VAT_ID",
                                            "SC_ILOSC", "SC_STAWKA", "SC_NETTO", "SC_ST_VAT_ID",
                                            "AS_ILOSC", "AS_STAWKA", "AS_NETTO", "AS_ST_VAT_ID",
                                            "UWAGI_OP"};

            // ID is column 1 and group i fills columns i*4+2 to i*4+5, which the loop below reads
            // by index, so the column order in fields matters. Only charges whose period lies
            // wholly inside okresOd to okresDo match.
            String sql = new StringBuilder()
                .append("SELECT ")
                .append(StrUtil.toString(fields))
                .append(" FROM ")
                .append("WO_KOPL")
                .append(" WHERE ")
                .append("LICZNIK_ID").append(toListaIn(liczniki))
                .append(" AND ")
                .append("DATA_OD").append('>').append('=').append('?')
                .append(" AND ")
                .append("DATA_DO").append('<').append('=').append('?')
                .toString();

            // Maps VAT rate ids to their KLUCZ, loaded once per call so that every entry resolves
            // its rate key without another query.
            Map<Long, String> stawkiVat = new HashMap<Long, String>();
            String[] fieldsVat = new String[] {ID,"KLUCZ"};

            String sqlVat = new StringBuilder()
                .append("SELECT ")
                .append(StrUtil.toString(fieldsVat))
                .append(" FROM ")
                .append("WO_BSPOZ")
                .append(" WHERE ")
                .append("TYPE").append('=').append('?')
                .toString();

            Connection connection = getConnectionNew();
            try
            {
                PreparedStatement statementVat = connection.prepareStatement(sqlVat);
                statementVat.setString(1, "StawkaVAT");
                ResultSet resultSetVat = statementVat.executeQuery();
                while (resultSetVat.next())
                {
                    Long id = resultSetVat.getLong(ID);
                    String klucz = resultSetVat.getString("KLUCZ");
                    stawkiVat.put(id, klucz);
                }
                statementVat.close();

                PreparedStatement statement = connection.prepareStatement(sql);
                // The two placeholders are the lower bound for DATA_OD and the upper bound for
                // DATA_DO, in that order.
                statement.setDate(1, new java.sql.Date(okresOd.getTime()));
                statement.setDate(2, new java.sql.Date(okresDo.getTime()));

                ResultSet resultSet = statement.executeQuery();
                while (resultSet.next())
                {
                    Long identyfikatorOplatyEko = resultSet.getLong(ID);
                    String uwagi = resultSet.getString("UWAGI_OP");

                    // Expands one row into up to four entries, one per column group; for i=2,
                    // columns 10 to 13 give SC_ILOSC, SC_STAWKA, SC_NETTO and SC_ST_VAT_ID.
                    for (int i=0; i<4; i++)
                    {
                        BigDecimal ilosc = resultSet.getBigDecimal(i*4 + 2);
                        BigDecimal stawka = resultSet.getBigDecimal(i*4 + 3);
                        BigDecimal netto = resultSet.getBigDecimal(i*4 + 4);
                        // getLong yields 0 for an SQL NULL, so a missing rate id is looked up as 0
                        // and the rate key stays null unless 0 is in the map.
                        Long stawkaVat = resultSet.getLong(i*4 + 5);

                        // A group with neither quantity nor net amount counts as absent and
                        // produces no entry.
                        if (ilosc != null || netto != null)
                        {
                            // Example: when UWAGI_OP contains the heating marker, group 0 maps to
                            // index 4, PODGRZANIE, and group 1 to index 5, PODGRZANIE_ABONAMENT.
                            // The sewage groups 2 and 3 keep SCIEKI and SCIEKI_ABONAMENT.
                            EkoOplataVM ekoOplataVM = new EkoOplataVM();
                            // dla podgrzania wody oplata i abonament przechodza na rodzaje PODGRZANIE*
                            ekoOplataVM.setRodzajOplaty(RodzajOplatyEko.values()[i + ((uwagi !=null && uwagi.contains(PODGRZANIE_WODY) && i<2) ? 4 : 0)]);
                            ekoOplataVM.setIdentyfikatorOplatyEko(identyfikatorOplatyEko);
                            ekoOplataVM.setStawkaVat(stawkiVat.get(stawkaVat));
                            ekoOplataVM.setNetto(netto);
                            // VAT is computed from the net amount and the same rate key set above;
                            // either of them may be null here.
                            ekoOplataVM.setVat(MathUtil.obliczVat(netto,stawkiVat.get(stawkaVat)));
                            ekoOplataVM.setIlosc(ilosc);
                            ekoOplataVM.setStawka(stawka);
                            ekoOplataVM.setUwagi(uwagi);
                            // Each entry carries the requested period, not the row's own DATA_OD
                            // and DATA_DO.
                            ekoOplataVM.setOkresOd(okresOd);
                            ekoOplataVM.setOkresDo(okresDo);

                            oplaty.add(ekoOplataVM);
                        }
                    }
                }
                statement.close();
            }
            finally
            {
                DbDriverUtil.close(connection);
            }
        }
        return oplaty;
    }

    /**
     * Returns ids of persons matching the PESEL or the NIP, with PESEL taking priority when both
     * are set. A null criteria or two empty identifiers give an empty list without any query.
     * Example: an empty PESEL and NIP 123 build WHERE NIP=? bound to 123.
     */
    public List<Long> findOsoba(OplataEkoSM criteria) throws SQLException
    {
        List<Long> osoby = new ArrayList<Long>();
        if (criteria != null)
        {
            String pesel = criteria.getPesel();
            String nip = criteria.getNip();
            if (!StrUtil.isEmpty(pesel) || !StrUtil.isEmpty(nip))
            {
                String sql = "SELECT ID FROM WO_DOSO WHERE " + (
                    !StrUtil.isEmpty(pesel) ? "PESEL=?" :
                    (!StrUtil.isEmpty(nip) ? "NIP=?" : ""));

                Connection connection = getConnectionNew();
                try
                {
                    PreparedStatement statement = connection.prepareStatement(sql);
                    // The bound value follows the same PESEL-first choice as the SQL, so the
                    // placeholder gets the identifier it filters on.
                    statement.setString(1, !StrUtil.isEmpty(pesel) ? pesel : nip);
                    ResultSet resultSet = statement.executeQuery();
                    while (resultSet.next())
                    {
                        osoby.add(resultSet.getLong(ID));
                    }
                    statement.close();
                }
                finally
                {
                    DbDriverUtil.close(connection);
                }
            }
        }
        return osoby;
    }

    /**
     * Returns ids of cards whose payer is one of the given persons. Null or empty input gives an
     * empty list, which also keeps toListaIn from building an empty IN list.
     */
    public List<Long> findKarta(List<Long> osoby) throws SQLException
    {
        List<Long> karty = new ArrayList<Long>();
        if (osoby != null && !osoby.isEmpty())
        {
            String sql = "SELECT ID FROM WO_DKAR WHERE PLATNIK_ID" + toListaIn(osoby);

            Connection connection = getConnectionNew();
            try
            {
                PreparedStatement statement = connection.prepareStatement(sql);
                ResultSet resultSet = statement.executeQuery();
                while (resultSet.next())
                {
                    karty.add(resultSet.getLong(ID));
                }
                statement.close();
            }
            finally
            {
                DbDriverUtil.close(connection);
            }
        }
        return karty;
    }

    /**
     * Returns ids of meters attached to any of the given cards, with the same empty-input guard as
     * findKarta.
     */
    public List<Long> findLicznik(List<Long> karty) throws SQLException
    {
        List<Long> liczniki = new ArrayList<Long>();
        if (karty != null && !karty.isEmpty())
        {
            String sql = "SELECT ID FROM WO_KWOD WHERE KARTA_ID" + toListaIn(karty);

            Connection connection = getConnectionNew();
            try
            {
                PreparedStatement statement = connection.prepareStatement(sql);
                ResultSet resultSet = statement.executeQuery();
                while (resultSet.next())
                {
                    liczniki.add(resultSet.getLong(ID));
                }
                statement.close();
            }
            finally
            {
                DbDriverUtil.close(connection);
            }
        }
        return liczniki;
    }

    /**
     * Builds an IN clause from the ids. For 7 and 9 it returns ' IN (7,9)', and for an empty list
     * ' IN ()', which the callers avoid by checking for empty input first.
     */
    public String toListaIn(List<Long> ids)
    {
        StringBuilder lista = new StringBuilder();
        lista.append(" IN ").append('(');
        for (Long id : ids)
        {
            // " IN (" ma 5 znakow, wiec przecinek dopiero przed drugim i kolejnymi elementami
            if (lista.length() > 5)
            {
                lista.append(',');
            }
            lista.append(id);
        }
        lista.append(')');
        return lista.toString();
    }
}
