/*
 * Builds SQL FROM and WHERE fragments for selecting reminder-cost decisions (WP_KDEC rows of
 * RODZAJ 'U' or 'Q'), plus a text label for such costs. Table names pass through
 * RadixNamingStrategy.insertPrefix with a year, and the shorter overloads supply year 0 and
 * settings read from WipSynchronizer. Callers prepend their own SELECT, since each fragment starts
 * with " FROM".
 */
package com.talrovex.common.share.wip;

import com.talrovex.common.gmina.hibernate.RadixNamingStrategy;
import com.talrovex.common.gmina.util.WipSynchronizer;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.SqlUtil;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class WipBaseKosztyHelper {
  private WipBaseKosztyHelper() {}

  /**
   * Takes whether to include reminders without operations from the synchronizer and uses year 0.
   */
  public static String sqlFromIWhereKoszty1(
      List<Long> nrAktGrup,
      boolean uwzgledniacDecyzjeZZerowymiKosztami,
      WipSynchronizer wipSynchronizer
      ) {

    return sqlFromIWhereKoszty1(
        nrAktGrup,
        0,
        wipSynchronizer.isWipUwzgledniacKosztyUpomnienBezOperacji(),
        uwzgledniacDecyzjeZZerowymiKosztami);
  }

  public static String sqlFromIWhereKoszty1(
      List<Long> nrAktGrup,
      int rok,
      boolean uwzgledniacKosztyUpomnienBezOperacji,
      boolean uwzgledniacDecyzjeZZerowymiKosztami) {

    // Without the include flag, the inner join to WP_ROPEDEC keeps only decisions linked to at
    // least one operation row; the left join to WP_KOPE feeds the null check in the WHERE clause.
    String sqlFrom =
        " FROM "
            + RadixNamingStrategy.insertPrefix("WP_KDEC", rok)
            + " U "
            + (uwzgledniacKosztyUpomnienBezOperacji
                ? " "
                : " JOIN "
                    + RadixNamingStrategy.insertPrefix("WP_ROPEDEC", rok)
                    + " R ON R.NR_AKTKDEC=U.NR_AKT")
            + " LEFT JOIN "
            + RadixNamingStrategy.insertPrefix("WP_SOPL", rok)
            + " OP ON OP.SYMBOL=U.KON_PL"
            + " LEFT JOIN "
            + RadixNamingStrategy.insertPrefix("WP_KOPE", rok)
            + " kk on kk.nr_aktksz=U.NR_AKT ";

    String sqlWhere =
        " WHERE "
            + "   U.RODZAJ IN ("
            + SqlUtil.qStr('U')
            + ","
            + SqlUtil.qStr('Q')
            + ")    "
            + (nrAktGrup != null && !nrAktGrup.isEmpty()
                ? " AND U.NR_AKTDPLA IN ("
                    + nrAktGrup.stream().map(el -> Long.toString(el)).collect(Collectors.joining(","))
                    + ")"
                : " ")
            + "   "
            + (uwzgledniacDecyzjeZZerowymiKosztami
                ? " "
                : " AND U.KOSZTY > 0 ")
            // koszty bez zaksiegowanej operacji kosztowej
            + "   AND KK.NR_AKT IS NULL ";

    return sqlFrom + sqlWhere;
  }

  public static String sqlFromIWhereKoszty2(
      List<Long> nrAktGrup,
      boolean niezaksiegowane,
      int rok,
      Date wplatyNaDzien) {

    // The payment join's conditions sit in the ON clause, so decisions whose cost operation has no
    // matching payment still appear; several matching payments give one row each.
    String sqlFrom =
        " FROM "
            + RadixNamingStrategy.insertPrefix("WP_KDEC", rok)
            + " U  JOIN "
            + RadixNamingStrategy.insertPrefix("WP_KOPE", rok)
            + " K ON K.NR_AKTKSZ=U.NR_AKT "
            + " JOIN WP_DPLA P ON K.NR_AKTDPLA=P.NR_AKT "
            + " LEFT JOIN "
            + RadixNamingStrategy.insertPrefix("WP_SOPL", rok)
            + " OP ON OP.SYMBOL=U.KON_PL "
            + " LEFT JOIN "
            + RadixNamingStrategy.insertPrefix("WP_KOPE", rok)
            + " WPL ON WPL.NR_AKTPRZY=K.NR_AKT"
            + "    AND WPL.STATUS IN ("
            + SqlUtil.qStr(' ')
            + ","
            + SqlUtil.qStr('B')
            + ")    AND WPL.ZNAK=-K.ZNAK    "
            + (niezaksiegowane ? "" : " AND " + WipSynchronizer.operacjeZaksiegowaneWIP("WPL") + " ")
            + "    "
            + (DTUtil.isData(wplatyNaDzien)
                ? " AND WPL.DATA_REJ<=" + SqlUtil.qStr(wplatyNaDzien)
                : "")
            + "  LEFT JOIN "
            + RadixNamingStrategy.insertPrefix("WP_KOPE", rok)
            + " STRN ON STRN.NR_AKTPRZY=K.NR_AKT"
            + "    AND STRN.STATUS="
            + SqlUtil.qStr('S')
            + "    "
            + (niezaksiegowane ? "" : " AND " + WipSynchronizer.operacjeZaksiegowaneWIP("STRN") + " ");

    // STRN.NR_AKT IS NULL turns the storno left join into an exclusion: cost operations with any
    // matching storno are dropped.
    String sqlWhere =
        "  WHERE "
            + "   U.RODZAJ IN ("
            + SqlUtil.qStr('U')
            + ","
            + SqlUtil.qStr('Q')
            + ")"
            + "    AND STRN.NR_AKT IS NULL"
            + "    "
            + (nrAktGrup != null && !nrAktGrup.isEmpty()
                ? " AND U.NR_AKTDPLA IN ("
                    + nrAktGrup.stream().map(el -> Long.toString(el)).collect(Collectors.joining(","))
                    + ")"
                : " ")
            + " ";
    return sqlFrom + sqlWhere;
  }

  public static String sqlFromIWhereKoszty2(
      List<Long> nrAktGrup,
      boolean niezaksiegowane) {
    // Defaults to year 0 and DTUtil.DATE_ZERO as the payment date.
    return sqlFromIWhereKoszty2(nrAktGrup, niezaksiegowane, 0, DTUtil.DATE_ZERO);
  }

  /**
   * The date follows a comma only when DTUtil.isData accepts it; ("12", no date, false) gives
   * "koszty upomnienia 12".
   */
  public static String opisKosztowUpomnienia(
      String nrUpomnienia, Date dataDecyzji, boolean pierwszaLiteraDuza) {
    // Passing true capitalises the first letter of the description.
    return (pierwszaLiteraDuza ? "K" : "k")
            + "oszty upomnienia "
            + nrUpomnienia
            + (DTUtil.isData(dataDecyzji) ? ", " + DTUtil.formatDate(dataDecyzji) : "");
  }

}
