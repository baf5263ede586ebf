/*
 * Computes, for one operation record (WpKOPE), how much of a payment counts as an overpayment and
 * how much of a charge is still owed as of a given day. The public entry points calcNadplata,
 * getKwotaWplaty and calcNaleznosc subtract linked operations fetched through WipSynchronizer from
 * the record's amount. findWplatyNaDzien and getPrzypisNaDzien rebuild the linked payments and the
 * matched charge as they stood on that day, using old settlement records (WpRRACH). The int filtr
 * is a bit mask passed unchanged through every private check; bits 1, 2, 4, 8 and 0x10 each switch
 * one test in the methods below. Each SQLException from the synchronizer is swallowed and treated
 * as an empty list.
 */
package com.talrovex.common.share.wip;

import com.talrovex.common.gmina.util.WipSynchronizer;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.util.ClipperUtil;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class WipBaseKOPEHelper {
  private WipBaseKOPEHelper() {}

  /**
   * Returns zero when the operation's payment date lies outside dataOd..dataDo, otherwise the
   * overpayment on naDzien.
   */
  public static BigDecimal calcNadplata(int filtr, WpKOPE kope, Date naDzien, Date dataOd, Date dataDo, WipSynchronizer wipSynchronizer) {
    if (!isZOkresu(kope, dataOd, dataDo)) {
      return BigDecimal.ZERO;
    }
    return calcNadplata(filtr, kope, naDzien, wipSynchronizer);
  }

  /**
   * Zero unless isNadplata accepts the payment; an accepted payment yields its full net amount
   * from getKwotaWplaty.
   */
  private static BigDecimal calcNadplata(int filtr, WpKOPE kope, Date naDzien, WipSynchronizer wipSynchronizer) {
    if (!isNadplata(filtr, kope, naDzien, wipSynchronizer)) {
      return BigDecimal.ZERO;
    }
    return getKwotaWplaty(filtr, kope, naDzien, wipSynchronizer);
  }

  /**
   * Net amount of a payment (znak -1): its kwota minus every linked return (znak 1) that is itself
   * not storno and active on the reference day. Example: kwota 100 with returns of 30 and 20 gives
   * 50.
   */
  public static BigDecimal getKwotaWplaty(int filtr, WpKOPE kope, Date naDzien, WipSynchronizer wipSynchronizer) {
    Date naDzien0 = naDzien;
    // Bit 8 also forces bit 4 and clears the reference date used for the 0x10 check and for the
    // returns; isActive below still gets the original naDzien.
    if ((filtr & 8) != 0) {
      filtr |= 4;
      naDzien0 = DTUtil.DATE_ZERO;
    }
    if (kope.getZnak() != -1 || isStorno(kope) || !isActive(filtr, kope, naDzien, wipSynchronizer)) {
      return BigDecimal.ZERO;
    }
    // With bit 0x10 and a set reference date, a payment dated on or after that day counts as
    // nothing.
    if ((filtr & 0x10) != 0 && DTUtil.isData(naDzien0) && CmpUtil.compare(kope.getDataPl(), naDzien0) >= 0) {
      return BigDecimal.ZERO;
    }
    BigDecimal kwota = kope.getKwota();
    // Bit 2 lists linked operations with no date limit; without it they are limited to the
    // reference day.
    List<WpKOPE> wnd = findWplatyNaDzien(kope, (filtr & 2) != 0 ? DTUtil.DATE_ZERO : naDzien0, wipSynchronizer);
    for (WpKOPE zwrot: wnd) {
      if (zwrot.getZnak() == 1 && isNormal(filtr, zwrot, naDzien0, wipSynchronizer)) {
        kwota = MathUtil.subtract(kwota, zwrot.getKwota());
      }
    }
    return kwota;
  }

  /**
   * Lists operations linked to kope as they stood on naDzien: current ones minus those later
   * re-settled, plus older ones a later re-settlement removed.
   */
  public static List<WpKOPE> findWplatyNaDzien(WpKOPE kope, Date naDzien, WipSynchronizer wipSynchronizer) {
    // Reconstruction by date runs only when naDzien is a date and either the synchronizer flag is
    // set, the record has no registration date, or it was registered on or after a fixed cutoff.
    boolean uwzgledniacRRach =
        (wipSynchronizer.isWipUwzgledniacRrach()
        || !DTUtil.isData(kope.getDataRej())
        || CmpUtil.compare(kope.getDataRej(), ClipperUtil.intToDate(2011, 1, 1)) >= 0)
        && DTUtil.isData(naDzien);
    List<WpKOPE> lWplaty = new ArrayList<WpKOPE>();
    // ---------- wplaty -----------------------------------------------------
    List<WpKOPE> wplaty;
    try {
      wplaty = wipSynchronizer.getKopeWplatyById(kope.getNrAkt());
    } catch (SQLException e1) {
      wplaty = new ArrayList<WpKOPE>();
    }
    for (WpKOPE w : wplaty) {
      boolean pominWplate = false;
      if (uwzgledniacRRach) {
        // For a status 'W' entry, only the first storno among its own linked operations is
        // checked; the entry is dropped if that storno carries any re-settlements.
        if (w.getStatus() == 'W') {
          List<WpKOPE> wplaty2;
          try {
            wplaty2 = wipSynchronizer.getKopeWplatyById(w.getNrAkt());
          } catch (SQLException e) {
            wplaty2 = new ArrayList<WpKOPE>();
          }
          for (WpKOPE storno : wplaty2) {
            if (isStorno(storno)) { // jest to rruch stornujacy
              if (storno.getPrzerachowaniaCount() > 0) {
                pominWplate = true;
              }
              break;
            }
          }
        }
        if (!pominWplate) { // przerachowanie teraz, a wsteczne na dzien (powtornie do wplat)
          List<WpRRACH> lOldRach;
          try {
            lOldRach = wipSynchronizer.getKopeOldRach(w.getNrAkt());
          } catch (SQLException e2) {
            lOldRach = new ArrayList<WpRRACH>();
          }
          // Dropped when an earlier settlement (lower stRach) was registered by naDzien but its
          // storno only after it, so on that day the entry belonged to another settlement.
          for (WpRRACH oldRach : lOldRach) {
            // dotyczy tego rozliczenia
            if (CmpUtil.compare(oldRach.getStRach(), w.getStRach()) < 0
                && CmpUtil.compare(oldRach.getDataRej(), naDzien) <= 0
                && CmpUtil.compare(oldRach.getStrn().getDataRej(), naDzien) > 0) {
              pominWplate = true;
              break;
            }
          }
        }
      }
      if (!pominWplate) {
        lWplaty.add(w);
      }
    }
    // dopisanie wplat, ktore byly przez wstecznymi przerachowaniami poprzednio wyksiegowane
    if (uwzgledniacRRach) {
      List<WpRRACH> lOldRach;
      try {
        lOldRach = wipSynchronizer.getKopeOldWplata(kope.getNrAkt());
      } catch (SQLException e) {
        lOldRach = new ArrayList<WpRRACH>();
      }
      // Uses the same window: registered on or before naDzien, storno registered after it; such
      // payments were still in force on that day.
      for (WpRRACH oldRach : lOldRach) {
        boolean pominWplate2 = false;
        if (CmpUtil.compare(oldRach.getDataRej(), naDzien) <= 0
            && CmpUtil.compare(oldRach.getStrn().getDataRej(), naDzien) > 0) { // aktualna inkasa
          for (WpKOPE k : lWplaty) {
            if (Objects.equals(k, oldRach.getKope())) {
              pominWplate2 = true; // lista zawiera tez przypadek gdy wplata nie byla kasowana, a zmodyfikowane bylo tylko przypisanie
              break;
            }
          }
          if (!pominWplate2) {
            lWplaty.add(oldRach.getKope());
          }
        }
      }
    }
    return lWplaty;
  }

  private static boolean isNormal(int filtr, WpKOPE kope, Date naDzien, WipSynchronizer wipSynchronizer) {
    return !isStorno(kope) && isActive(filtr, kope, naDzien, wipSynchronizer);
  }

  /**
   * Active when the record is booked by naDzien, or when bit 2 is set, or when bit 4 is clear and
   * naDzien is not a date, and in every case not reversed by an active storno.
   */
  private static boolean isActive(int filtr, WpKOPE kope, Date naDzien, WipSynchronizer wipSynchronizer) {
    return ((filtr & 4) == 0 && !DTUtil.isData(naDzien)
               || (filtr & 2) != 0
               || isZaksiegowana(kope, naDzien))
        && !isWystornowana(filtr, kope, naDzien, wipSynchronizer);
  }

  private static boolean isWystornowana(int filtr, WpKOPE kope, Date naDzien, WipSynchronizer wipSynchronizer) {
    List<WpKOPE> wplaty;
    try {
      wplaty = wipSynchronizer.getKopeWplatyById(kope.getNrAkt());
    } catch (SQLException e) {
      wplaty = new ArrayList<WpKOPE>();
    }
    // By operator precedence a linked operation is skipped if bit 1 is set and its decision type
    // is missing or not isWplInk, or if it is not a storno, or if it is not itself active; the
    // first one left marks the record reversed.
    for (WpKOPE operacja : wplaty) {
      // uwazaj, zeby pozniej nie uzywac operacja, tylko jedno z kope, gdyz kope to nie operacja !!!
      if ((filtr & 1) != 0
          && (operacja.getDdow() == null
              || operacja.getDdow().getTyp() == null
              || !operacja.getDdow().getTyp().isWplInk())
          || !isStorno(operacja) || !isActive(filtr, operacja, naDzien, wipSynchronizer)) {
        continue;
      }
      return true;
    }
    return false;
  }

  /**
   * Booked records without a registration date never count; with no naDzien any booked, registered
   * record counts.
   */
  private static boolean isZaksiegowana(WpKOPE kope, Date naDzien) {
    if (kope.isKsiegow() && DTUtil.isData(kope.getDataRej())) {
      boolean res = !DTUtil.isData(naDzien) || CmpUtil.compare(kope.getDataRej(), naDzien) <= 0;
      return res;
    } else {
      return false;
    }
  }

  private static boolean isStorno(WpKOPE kope) {
    return kope.getStatus() == 'S';
  }

  /**
   * Only a normal payment (znak -1) can be an overpayment; the charge it paid is taken as of
   * naDzien.
   */
  private static boolean isNadplata(int filtr, WpKOPE kope, Date naDzien, WipSynchronizer wipSynchronizer) {
    if (!isNormal(filtr, kope, naDzien, wipSynchronizer) || kope.getZnak() != -1) {
      return false;
    }
    WpKOPE przypis = getPrzypisNaDzien(kope, naDzien, wipSynchronizer);
    // A write-off (rodzaj "02") is an overpayment only when it has no normal charge on that day.
    if (isOdpis(kope)) {
      return przypis == null || !isNormal(filtr, przypis, naDzien, wipSynchronizer);
    }
    if (przypis == null || !isNormal(filtr, przypis, naDzien, wipSynchronizer)) {
      return true;
    }
    // At a year end, with isSrZn set on the payment's konPl, a charge due after naDzien makes the
    // payment no overpayment.
    if (kope.getDpla().getKonPl().isSrZn() && Objects.equals(naDzien, ClipperUtil.endOfYear(naDzien))
        && CmpUtil.compare(przypis.getDataPl(), naDzien) > 0) {
      return false;
    }
    // With no arrears date, paying a charge not yet due counts as an overpayment.
    if (!DTUtil.isData(przypis.getDataZal())) {
      return CmpUtil.compare(przypis.getDataPl(), naDzien) > 0;
    } else if (isPrzypisJestZwrotemDlaWybranegoKOPE(kope, przypis)) {
      return false;
    } else {
      // Otherwise it is an overpayment only while the charge is not yet in arrears.
      return !isZalegloscWCeluSprawdzeniaCzyWplataToNadplata(filtr, przypis, naDzien, wipSynchronizer);
    }
  }

  /**
   * With the modified-overpayment flag, arrears start when the interest-start date for the arrears
   * date is no later than ClipperUtil.addDay(naDzien); without the flag isZaleglosc decides.
   */
  private static boolean isZalegloscWCeluSprawdzeniaCzyWplataToNadplata(int filtr, WpKOPE przypis, Date naDzien, WipSynchronizer wipSynchronizer) {
    boolean zmodyfikowaneNadplaty = wipSynchronizer.isWipZmodyfikowaneNadplaty();
    if (zmodyfikowaneNadplaty) {
      Date data = getDataZaleglosci(filtr, przypis, naDzien, wipSynchronizer);
      return DTUtil.isData(data)
          && (
              !DTUtil.isData(naDzien)
              || CmpUtil.compare(
                  WipBaseOdsetkiHelper.getDataNaliczaniaOdsetek(przypis.getDpla().getKonPl(), data),
                  ClipperUtil.addDay(naDzien)) <= 0);
    } else {
      return isZaleglosc(filtr, przypis, naDzien, wipSynchronizer);
    }
  }

  private static boolean isZaleglosc(int filtr, WpKOPE kope, Date naDzien, WipSynchronizer wipSynchronizer) {
    Date data = getDataZaleglosci(filtr, kope, naDzien, wipSynchronizer);
    if (!DTUtil.isData(data)) {
      return false;
    }
    if (!DTUtil.isData(naDzien)) {
      return true;
    }
    return isZalegloscWgDaty(kope.getDpla().getKonPl(), data, naDzien, wipSynchronizer);
  }

  /**
   * With the modified-arrears flag, the arrears date, shifted one day when the second flag is also
   * set, is compared to naDzien; otherwise the interest-start date is compared.
   */
  private static boolean isZalegloscWgDaty(WpSOPL sopl, Date dataZal, Date naDzien, WipSynchronizer wipSynchronizer) {
    boolean zmodyfikowaneZaleglosci = wipSynchronizer.isWipZmodyfikowaneZaleglosci();
    return CmpUtil.compare(
        zmodyfikowaneZaleglosci
        ? ClipperUtil.addDay(dataZal, wipSynchronizer.isWipZmodyfikowaneZaleglosci2() ? 1 : 0)
        : WipBaseOdsetkiHelper.getDataNaliczaniaOdsetek(sopl, dataZal),
        naDzien) <= 0;
  }

  /**
   * Arrears date is the later of the deferral date and the record's dataZal; records that are not
   * normal or not enforced get DTUtil.DATE_ZERO.
   */
  private static Date getDataZaleglosci(int filtr, WpKOPE kope, Date naDzien, WipSynchronizer wipSynchronizer) {
    if (!isNormal(filtr, kope, naDzien, wipSynchronizer)) {
      return DTUtil.DATE_ZERO;
    }
    if (!isWindykowana(kope)) {
      return DTUtil.DATE_ZERO;
    }
    Date data = getDataOdroczenia(kope, naDzien, wipSynchronizer);
    if (CmpUtil.compare(data, kope.getDataZal()) > 0) {
      return data;
    }
    return kope.getDataZal();
  }

  /**
   * Takes the first match in order: the record's own dataOdr, then its instalment's due date, then
   * the first active deferral decision, each only when due on or after naDzien.
   */
  private static Date getDataOdroczenia(WpKOPE kope, Date naDzien, WipSynchronizer wipSynchronizer) {
    boolean zmodyfikowaneOdroczenia = wipSynchronizer.isWipZmodyfikowaneOdroczenia()
        || !DTUtil.isData(kope.getDataRej())
        || CmpUtil.compare(kope.getDataRej(), ClipperUtil.intToDate(2011, 1, 1)) >= 0;
    // The record's own deferral date is used only when none of the modified-deferral conditions
    // hold.
    if (!zmodyfikowaneOdroczenia
        && DTUtil.isData(kope.getDataOdr())
        && CmpUtil.compare(kope.getDataOdr(), naDzien) >= 0) {
      return kope.getDataOdr();
    }
    WpKRAT k = kope.getKrat();
    if (k != null && CmpUtil.compare(k.getDataPl(), naDzien) >= 0 && WipBaseKDECHelper.isActive(k.getKdec(), naDzien, wipSynchronizer, null)) {
      return k.getDataPl();
    }
    List<WpROPEDEC> ropeDec;
    try {
      ropeDec = wipSynchronizer.getRopeDec("NR_AKTKOPE", kope.getNrAkt());
    } catch (SQLException e) {
      ropeDec = new ArrayList<WpROPEDEC>();
    }
    for (WpROPEDEC rope : ropeDec) {
      WpKDEC d = rope.getKdec();
      if (WipBaseKDECHelper.isOdroczenie(d) && WipBaseKDECHelper.isActive(d, naDzien, wipSynchronizer, null)
          && CmpUtil.compare(d.getDataPl(), naDzien) >= 0) {
        return d.getDataPl();
      }
    }
    return DTUtil.DATE_ZERO;
  }

  public static boolean isWindykowana(WpKOPE kope) {
    return Objects.equals(kope.getZnak(), Integer.valueOf(1)) && !Objects.equals(kope.getKonOp().getRodzaj(), "07");
  }

  /**
   * A return charge at least as large as the payment means the payment is no overpayment.
   */
  private static boolean isPrzypisJestZwrotemDlaWybranegoKOPE(WpKOPE kope, WpKOPE przypis) {
    return isZwrot(przypis) && CmpUtil.compare(przypis.getKwota(), kope.getKwota()) >= 0;
  }

  /**
   * A return needs a status other than 'N', 'S' and 'W', a non-null konOp, and any one of the
   * three symbol, sign or side combinations below.
   */
  private static boolean isZwrot(WpKOPE kope) {
    WpSOPE sope = kope.getKonOp();
    return kope.getStatus() != 'N' && kope.getStatus() != 'S' && kope.getStatus() != 'W'
        && sope != null
        && (StrUtil.equals(sope.getSymbol(), "07")
            || sope.getZnak() == 1 && sope.getObroty() == -1 && sope.getZnak2() == -1 && sope.getStrona() == 'M' && sope.isWindyk()
            || StrUtil.equals(sope.getRodzaj(), "07") && sope.getStrona() == 'W');
  }

  /**
   * Starts from the record's own charge and, under the same date conditions as findWplatyNaDzien,
   * replaces it with the charge in force on naDzien.
   */
  private static WpKOPE getPrzypisNaDzien(WpKOPE kope, Date naDzien, WipSynchronizer wipSynchronizer) {
    // The date check applies to all three clauses, as in the similar check in findWplatyNaDzien.
    boolean uwzgledniacRRach =
        (wipSynchronizer.isWipUwzgledniacRrach()
        || !DTUtil.isData(kope.getDataRej())
        || CmpUtil.compare(kope.getDataRej(), ClipperUtil.intToDate(2011, 1, 1)) >= 0)
        && DTUtil.isData(naDzien);
    WpKOPE przypis = kope.getPrzypis();
    if (uwzgledniacRRach) {
      WpDPLA pla = kope.getDpla();
      List<WpKOPE> plaKope;
      try {
        plaKope = wipSynchronizer.getDplaKope(pla.getNrAkt());
      } catch (SQLException e) {
        plaKope = new ArrayList<WpKOPE>();
      }
      // An earlier storno on the same DPLA registered after naDzien means no charge existed on
      // that day.
      for (WpKOPE storno : plaKope) {
        if (isStorno(storno) && CmpUtil.compare(storno.getStRach(), kope.getStRach()) < 0 && CmpUtil.compare(storno.getDataRej(), naDzien) > 0) {
          przypis = null;
          break;
        }
      }
      List<WpRRACH> lOldRach;
      try {
        lOldRach = wipSynchronizer.getKopeOldRach(kope.getNrAkt());
      } catch (SQLException e) {
        lOldRach = new ArrayList<WpRRACH>();
      }
      // Runs after the storno loop, so a matching old settlement overwrites a null set there with
      // its old charge.
      for (WpRRACH oldRach : lOldRach) {
        // dotyczy tego rozliczenia
        if (CmpUtil.compare(oldRach.getStRach(), kope.getStRach()) < 0
            && CmpUtil.compare(oldRach.getDataRej(), naDzien) <= 0
            && CmpUtil.compare(oldRach.getStrn().getDataRej(), naDzien) > 0) {
          przypis = oldRach.getOldPrzypis();
          break;
        }
      }
    }
    return przypis;
  }

  private static boolean isOdpis(WpKOPE kope) {
    return !isStorno(kope) && Objects.equals(kope.getKonOp().getRodzaj(), "02");
  }

  /**
   * True when the payment date is at or after dataOd and, if dataDo is a date, at or before it.
   */
  private static boolean isZOkresu(WpKOPE kope, Date dataOd, Date dataDo) {
    return CmpUtil.compare(dataOd, kope.getDataPl()) <= 0
        && (!DTUtil.isData(dataDo) || CmpUtil.compare(dataDo, kope.getDataPl()) >= 0);
  }

  public static BigDecimal calcNaleznosc(WpKOPE kope, Date naDzien, WipSynchronizer wipSynchronizer) {
    return calcNaleznosc(0, kope, naDzien, wipSynchronizer);
  }

  /**
   * Only records with symbol "po" or enforced records have an amount due; a negative balance is
   * returned as zero.
   */
  private static BigDecimal calcNaleznosc(int filtr, WpKOPE kope, Date naDzien, WipSynchronizer wipSynchronizer) {
    if (!StrUtil.equals(kope.getKonOp().getSymbol(), "po") && !isWindykowana(kope)) {
      return BigDecimal.ZERO;
    }
    BigDecimal saldo = calcNaleznosc1(filtr, kope, naDzien, wipSynchronizer);
    if (CmpUtil.compare(saldo, BigDecimal.ZERO) < 0) {
      return BigDecimal.ZERO;
    }
    return saldo;
  }

  /**
   * Balance is kwota reduced in turn by each linked payment's net amount via
   * MathUtil.subtractToZero; getKwotaWplaty gives zero for anything with znak other than -1.
   * Example: 100 with payments 40 and 30 gives 30.
   */
  private static BigDecimal calcNaleznosc1(int filtr, WpKOPE kope, Date naDzien, WipSynchronizer wipSynchronizer) {
    BigDecimal saldo = kope.getKwota();
    List<WpKOPE> wnd = findWplatyNaDzien(kope, naDzien, wipSynchronizer);
    for (WpKOPE wplata : wnd) {
      saldo = MathUtil.subtractToZero(saldo, getKwotaWplaty(filtr, wplata, naDzien, wipSynchronizer));
    }
    return saldo;
  }

}
