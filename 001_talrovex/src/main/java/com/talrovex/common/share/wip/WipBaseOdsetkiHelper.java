/*
 * Computes late-payment interest for a payer's unpaid charges and writes the results back onto the
 * NieskompensowaneInfo records passed in. uzupelnijOdsetki is the entry point. It hands the list
 * to uzupelnijOdsetkiNew, which may merge neighbouring charges into one synthetic record, computes
 * four interest variants through calcKwotaOdsetek, and splits group totals back onto the members
 * with podzielOdsetkiMiedzyOplaty. The calculation runs down through internalCalcKwotaOdsetek,
 * which orders payments and decisions on a timeline, then calcKwotaOdsetekDlaStawekOplaty, which
 * skips exclusion periods, then rate-by-rate segments, and finally calcKwotaOdsetekDlaStawki for
 * the per-segment formula. Per-account settings come from WipSynchronizer and are memoised in two
 * static maps that every call shares. Optional AlgOds lists collect a step-by-step log of the
 * calculation.
 */
package com.talrovex.common.share.wip;

import com.talrovex.common.gmina.util.WipSynchronizer;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.util.ClipperUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Static-only helper; the private constructor stops instances, so all state lives in the two
 * static caches below.
 */
public class WipBaseOdsetkiHelper {

    /**
     * Cache of interest settings per payer account key (konPl), filled lazily by uzupelnijSOPL on
     * first lookup, including accounts with no WpSOPL. Because the map is static, entries stay for
     * the life of the class and are reused whatever WipSynchronizer is passed later.
     */
    private static Map<String, ParametryNaliczaniaOdsetek> mSOPL = new HashMap<>();
    /**
     * Cache of the per-operation interest flag keyed by konOp, filled by uzupelnijSOPE; a missing
     * WpSOPE is stored as false, so such operations never accrue interest in uzupelnijOdsetkiNew.
     */
    private static Map<String, Boolean> mSOPE = new HashMap<>();

    private static final boolean NADPLATA_ODSETEK = false;
    /**
     * Read only in internalCalcKwotaOdsetek. When true, rodzaj 1 payments go on the timeline like
     * ordinary payments, and the start date and those payments' dates move forward one day. When
     * false, their amounts are taken off the principal before the timeline is walked.
     */
    private static final boolean ODSETKIHELPER_TRAKTOWAC_ODPISY_JAK_WPLATY = false;

    /**
     * Snapshot of one payer's WpSOPL flags, built once per konPl by uzupelnijSOPL and read through
     * the isWip* lookups.
     */
    private static class ParametryNaliczaniaOdsetek {

        boolean odsetkiOdDatyZal;
        boolean odsetkiWspolneDlaPrzypisowZTaSamaDataPlatnosci;
        boolean odsetkiMinWplc;
        boolean budzetowe;
        boolean uwzgledniacDniWolne;
        boolean zmodyfikowanyAlgorytmPodzialuOdsetek;
        boolean naliczacOdsetki;

        public boolean isOdsetkiOdDatyZal() {
            return odsetkiOdDatyZal;
        }

        public void setOdsetkiOdDatyZal(boolean odsetkiOdDatyZal) {
            this.odsetkiOdDatyZal = odsetkiOdDatyZal;
        }

        public boolean isOdsetkiWspolneDlaPrzypisowZTaSamaDataPlatnosci() {
            return odsetkiWspolneDlaPrzypisowZTaSamaDataPlatnosci;
        }

        public void setOdsetkiWspolneDlaPrzypisowZTaSamaDataPlatnosci(boolean odsetkiWspolneDlaPrzypisowZTaSamaDataPlatnosci) {
            this.odsetkiWspolneDlaPrzypisowZTaSamaDataPlatnosci = odsetkiWspolneDlaPrzypisowZTaSamaDataPlatnosci;
        }

        public boolean isOdsetkiMinWplc() {
            return odsetkiMinWplc;
        }

        public void setOdsetkiMinWplc(boolean odsetkiMinWplc) {
            this.odsetkiMinWplc = odsetkiMinWplc;
        }

        public boolean isBudzetowe() {
            return budzetowe;
        }

        public void setBudzetowe(boolean budzetowe) {
            this.budzetowe = budzetowe;
        }

        public boolean isUwzgledniacDniWolne() {
            return uwzgledniacDniWolne;
        }

        public void setUwzgledniacDniWolne(boolean uwzgledniacDniWolne) {
            this.uwzgledniacDniWolne = uwzgledniacDniWolne;
        }

        public boolean isZmodyfikowanyAlgorytmPodzialuOdsetek() {
            return zmodyfikowanyAlgorytmPodzialuOdsetek;
        }

        public void setZmodyfikowanyAlgorytmPodzialuOdsetek(boolean zmodyfikowanyAlgorytmPodzialuOdsetek) {
            this.zmodyfikowanyAlgorytmPodzialuOdsetek = zmodyfikowanyAlgorytmPodzialuOdsetek;
        }

        public boolean isNaliczacOdsetki() {
            return naliczacOdsetki;
        }

        public void setNaliczacOdsetki(boolean naliczacOdsetki) {
            this.naliczacOdsetki = naliczacOdsetki;
        }

    }

    /**
     * One event on an interest timeline: either a payment (wplata set) or a recorded interest
     * decision (kods set). The constructor used decides which field is set, and data is copied
     * from that source.
     */
    private static class PunktNaOsiCzasuWplataLubDecyzja implements Comparable<PunktNaOsiCzasuWplataLubDecyzja> {

        private Wplata wplata;
        private NaliczoneOdsetki kods;
        private Date data;

        public PunktNaOsiCzasuWplataLubDecyzja(Wplata w) {
            wplata = w;
            kods = null;
            data = w.getData();
        }

        public PunktNaOsiCzasuWplataLubDecyzja(NaliczoneOdsetki k) {
            wplata = null;
            kods = k;
            data = k.getData();
        }

        public Wplata getWplata() {
            return wplata;
        }

        public void setWplata(Wplata wplata) {
            this.wplata = wplata;
        }

        public NaliczoneOdsetki getKods() {
            return kods;
        }

        public void setKods(NaliczoneOdsetki kods) {
            this.kods = kods;
        }

        public Date getData() {
            return data;
        }

        public void setData(Date data) {
            this.data = data;
        }

        /**
         * Orders by date first. On equal dates CmpUtil.compareNulls on wplata breaks the tie, so a
         * payment and a decision on the same day always come in a fixed order.
         * internalCalcKwotaOdsetek relies on this when it sorts with a null comparator.
         */
        @Override
        public int compareTo(PunktNaOsiCzasuWplataLubDecyzja o) {
            if (CmpUtil.compare(data, o.data) != 0) {
                return CmpUtil.compare(data, o.data);
            }

            return CmpUtil.compareNulls(wplata, o.wplata);
        }
    }

    private WipBaseOdsetkiHelper() {
    }

    /**
     * Sums every repayment in the list; DTUtil.DATE_ZERO is passed for both bounds, and each bound
     * is applied only when DTUtil.isData accepts it.
     */
    public static BigDecimal getSumaSplaconychOdsetek(List<SplataOdsetek> splataOdsetek) {
        return getSumaSplaconychOdsetek(splataOdsetek, DTUtil.DATE_ZERO, DTUtil.DATE_ZERO);
    }

    /**
     * Inclusive range filter: an entry counts when its date is not before odDnia and not after
     * doDnia. Each bound is checked only if DTUtil.isData accepts it. Amounts are combined with
     * MathUtil.addToZero starting from zero, so an empty list gives zero.
     */
    public static BigDecimal getSumaSplaconychOdsetek(List<SplataOdsetek> splataOdsetek, Date odDnia, Date doDnia) {
        return splataOdsetek.stream().filter((el) -> (!DTUtil.isData(odDnia) || !el.getData().before(odDnia)) && (!DTUtil.isData(doDnia) || !el.getData().after(doDnia))).map(SplataOdsetek::getKwota).reduce(BigDecimal.ZERO, MathUtil::addToZero);
    }

    /**
     * Wyznacza datę naliczania odsetek z pominięciem dni wolnych, chyba że odsetki liczone są od daty zaległości.
     *
     * @param konPl konto płatnika
     * @param data data bazowa
     */
    public static Date getDataNaliczaniaOdsetekNiemodelowa(String konPl, Date data, WipSynchronizer wipSynchronizer) {
        // A payer whose WpSOPL has odsDataZal set keeps the given date unchanged. An empty konPl,
        // or a payer without that flag, falls through to the holiday shift.
        if (StrUtil.isNotEmpty(konPl)) {
            if (getOdsetkiOdDatyZal(konPl, wipSynchronizer) == 1) {
                return data;
            }
        }

        // Reached also with an empty konPl; the calendar helper then receives that key as given.
        return WipBaseKalendarzHelper.pominDniWolne(konPl, data);
    }

    /**
     * Returns 0 when the synchronizer has no WpSOPL for the account, so callers treat unknown
     * payers as not counting from the arrears date.
     */
    private static int getOdsetkiOdDatyZal(String konPl, WipSynchronizer wipSynchronizer) {
        WpSOPL sopl = wipSynchronizer.getSOPL(konPl);
        if (sopl != null) {
            return getOdsetkiOdDatyZal(sopl);
        }

        return 0;
    }

    private static int getOdsetkiOdDatyZal(WpSOPL sopl) {
        return getOdsDataZal(sopl.isOdsDataZal());
    }

    /**
     * Encodes the boolean flag as 1 or 0; callers compare against 1.
     */
    private static int getOdsDataZal(boolean isOdsetkiDataZal) {
        return isOdsetkiDataZal ? 1 : 0;
    }

    /**
     * W zależności od parametrów Płatnika w modułach OPPŁ i WiP, zwiększa wartość odsetek przypisanych do
     * poszczególnych przypisów oraz zaliczek i oblicza odsetki łącznie i ewentualnie wg faktycznych dat wpłat.
     *
     * @param lZaleglosci - lista zaległości i zaliczek danego płatnika
     * @param naDzien - data, na którą nastąpi rozliczenie (modelowo - data dekretacji wpłaty, niemodelowo - data
     * operacji kompensaty, bieżąca data)
     */
    public static void uzupelnijOdsetki(List<NieskompensowaneInfo> lZaleglosci, Date naDzien, List<AlgOds> s, Date stawkiOdsetekNaDzien, BigDecimal wspObnStawkiOdsetek, WipSynchronizer wipSynchronizer) {
        // An empty list returns at once. lCzyJestWplata is passed as null, which turns on group
        // skipping in uzupelnijOdsetkiNew.
        if (!lZaleglosci.isEmpty()) {
            uzupelnijOdsetkiNew(lZaleglosci, null, naDzien, s, stawkiOdsetekNaDzien, wspObnStawkiOdsetek, wipSynchronizer);
        }
    }

    /**
     * W zależności od parametrów Płatnika w modułach OPPŁ i WiP, zwiększa wartość odsetek przypisanych do
     * poszczególnych przypisów oraz zaliczek i oblicza odsetki łącznie i ewentualnie wg faktycznych dat wpłat.
     *
     * @param lZaleglosci - lista zaległości i zaliczek danego płatnika
     * @param naDzien - data, na którą nastąpi rozliczenie (modelowo - data dekretacji wpłaty, niemodelowo - data
     * operacji kompensaty, bieżąca data)
     */
    private static void uzupelnijOdsetkiNew(List<NieskompensowaneInfo> lZaleglosci, List<Integer> lCzyJestWplata, Date naDzien, List<AlgOds> sl,
            Date stawkiOdsetekNaDzien, BigDecimal wspObnStawkiOdsetek, WipSynchronizer wipSynchronizer) {
        // Works in place over lZaleglosci. Each eligible entry gets odsetkiGroszowe,
        // odsetkiWplataCalkowita and odsetkiWplataCzesciowa set, and grouped entries also get
        // odsetkiPojedyncze, odsetkiWspolne and niesplaconeWspolne. The sl log list may be null.
        if (lZaleglosci == null || lZaleglosci.isEmpty()) {
            return;
        }

        // Start and end indexes of the current group of adjacent charges. They are declared
        // outside the loop because the index jump after a group reads b000.
        int a000 = 0;
        int b000 = 0;
        for (int i = 0; i < lZaleglosci.size(); i++) {

            NieskompensowaneInfo info = lZaleglosci.get(i);

            // Interest-bearing entries and cost entries are left completely untouched, including
            // their shared-interest fields.
            if (info.getIsPrzypisOdsetkowy() != 0
                    || info.isKoszty()) {
                continue;
            }

            // Clears the group-level values first; podzielOdsetkiMiedzyOplaty fills them again
            // only for members of a group.
            info.setOdsetkiWspolne(BigDecimal.ZERO);
            info.setNiesplaconeWspolne(BigDecimal.ZERO);

            BigDecimal infoNspl = info.getNiesplacone();

            // When a presence list is supplied, entries past its end get zero interest without any
            // further checks.
            if (lCzyJestWplata != null && i >= lCzyJestWplata.size()) {
                info.setOdsetkiGroszowe(BigDecimal.ZERO);
                info.setOdsetkiWplataCalkowita(BigDecimal.ZERO);
                info.setOdsetkiWplataCzesciowa(BigDecimal.ZERO);
            } else {
                // Interest is computed only if both the payer settings and the operation's WpSOPE
                // allow it; otherwise all three amounts are zeroed.
                if (!isWipNaliczacOdsetki(info, wipSynchronizer)) {
                    info.setOdsetkiGroszowe(BigDecimal.ZERO);
                    info.setOdsetkiWplataCalkowita(BigDecimal.ZERO);
                    info.setOdsetkiWplataCzesciowa(BigDecimal.ZERO);
                } else {
                    // Payer settings passed to every calcKwotaOdsetek call below; may be null, in
                    // which case the rate lookup returns zero interest.
                    WpSOPL sss = wipSynchronizer.getSOPL(info.getKonPl());

                    // odsetki wspólne dla przypisów z tą samą datą płatności
                    if (isOdsWspTp(info, wipSynchronizer)) {
                        // These four values are the group key. A neighbour joins only if it shares
                        // dataZal, odsetkiNaDzien and both odsDataZal and odsMinWplC flags, and
                        // also has shared interest enabled.
                        Date dataZal = info.getDataZal();
                        Date odsetkiNaDzien = info.getOdsetkiNaDzien();
                        boolean odsOdDatyZal = isOdsDataZal(info, wipSynchronizer);
                        boolean odsMinWplC = isOdsMinWplC(info, wipSynchronizer);
                        a000 = i;
                        b000 = i;

                        // Scans backwards until the previous entry breaks the key, so a000 ends at
                        // the first index of a contiguous run. Only adjacent entries can be
                        // grouped, which makes list order significant.
                        for (a000 = i; a000 > 0; --a000) {
                            NieskompensowaneInfo tmp = lZaleglosci.get(a000 - 1);

                            if (!isOdsWspTp(tmp, wipSynchronizer)
                                    || !Objects.equals(tmp.getDataZal(), dataZal)
                                    || !Objects.equals(tmp.getOdsetkiNaDzien(), odsetkiNaDzien)
                                    || isOdsDataZal(tmp, wipSynchronizer) != odsOdDatyZal
                                    || isOdsMinWplC(tmp, wipSynchronizer) != odsMinWplC) {
                                break;
                            }
                        }

                        // Forward counterpart of the scan above: b000 ends at the last index of
                        // the run. For example, entries 3, 4 and 5 matching with i = 3 gives a000
                        // = 3 and b000 = 5.
                        for (b000 = i; b000 < lZaleglosci.size() - 1; ++b000) {
                            NieskompensowaneInfo tmp = lZaleglosci.get(b000 + 1);

                            if (!isOdsWspTp(tmp, wipSynchronizer)
                                    || !Objects.equals(tmp.getDataZal(), dataZal)
                                    || !Objects.equals(tmp.getOdsetkiNaDzien(), odsetkiNaDzien)
                                    || isOdsDataZal(tmp, wipSynchronizer) != odsOdDatyZal
                                    || isOdsMinWplC(tmp, wipSynchronizer) != odsMinWplC) {
                                break;
                            }
                        }

                        // A run of length one builds no synthetic record; the entry is then
                        // handled on its own below with grupaPrzypisow as it was.
                        if (a000 < i || b000 > i) {
                            // Synthetic record standing for the whole run. Its dates and
                            // descriptive fields come from the current entry, its amounts start at
                            // zero and are summed from the members, and its decision-related keys
                            // are set to zero.
                            NieskompensowaneInfo tmp = new NieskompensowaneInfo(info.getKonPl(), info.getKonOp());
                            tmp.setGrupaPrzypisow(new ArrayList<>());

                            tmp.setNrAktDpla(info.getNrAktDpla());
                            tmp.setNrAktKtyt(0L);
                            tmp.setNrAktKdec(0L);

                            tmp.setDataPl(info.getDataPl());
                            tmp.setDataOdr(info.getDataOdr());
                            tmp.setDataZal(info.getDataZal());
                            tmp.setDataOds(info.getDataOds());
                            tmp.setOdsetkiNaDzien(info.getOdsetkiNaDzien());
                            tmp.setKwotaDec(BigDecimal.ZERO);
                            tmp.setOpis("");
                            tmp.setRodzajDaty(info.getRodzajDaty());
                            tmp.setRtDataZal(info.getRtDataZal());

                            tmp.setKwota(BigDecimal.ZERO);
                            tmp.setNiesplacone(BigDecimal.ZERO);

                            tmp.setOdsetkiGroszowe(BigDecimal.ZERO);
                            tmp.setOdsetkiWplataCalkowita(BigDecimal.ZERO);
                            tmp.setOdsetkiWplataCzesciowa(BigDecimal.ZERO);

                            tmp.setOdsetkiWspolne(BigDecimal.ZERO);
                            tmp.setNiesplaconeWspolne(BigDecimal.ZERO);

                            infoNspl = BigDecimal.ZERO;

                            // Adds every member in the run, inclusive of both ends, to the group
                            // list, and sums principal, unpaid amount, write-offs, repayment
                            // lists, exclusion periods and previous interest values onto the
                            // synthetic record.
                            for (int j = a000; j <= b000; ++j) {
                                NieskompensowaneInfo tmp2 = lZaleglosci.get(j);

                                infoNspl = MathUtil.addToZero(infoNspl, tmp2.getNiesplacone());

                                tmp.getGrupaPrzypisow().add(tmp2);

                                tmp.setKwota(MathUtil.addToZero(tmp.getKwota(), tmp2.getKwota()));
                                tmp.setNiesplacone(MathUtil.addToZero(tmp.getNiesplacone(), tmp2.getNiesplacone()));
                                tmp.setUmorzenieOdsetek(MathUtil.addToZero(tmp.getUmorzenieOdsetek(), tmp2.getUmorzenieOdsetek()));
                                tmp.getSplataOdsetek().addAll(tmp2.getSplataOdsetek());
                                // Plain assignment, not a merge, so the synthetic record ends with
                                // the flag of the last member in the run.
                                tmp.setStatusWylaczenieNaliczaniaOdsetek(tmp2.isStatusWylaczenieNaliczaniaOdsetek());
                                tmp.getWylaczenieNaliczaniaOdsetek().addAll(tmp2.getWylaczenieNaliczaniaOdsetek());
                                tmp.setOdsetkiGroszowe(MathUtil.addToZero(tmp.getOdsetkiGroszowe(), tmp2.getOdsetkiGroszowe()));
                                tmp.setOdsetkiWplataCalkowita(MathUtil.addToZero(tmp.getOdsetkiWplataCalkowita(), tmp2.getOdsetkiWplataCalkowita()));
                                tmp.setOdsetkiWplataCzesciowa(MathUtil.addToZero(tmp.getOdsetkiWplataCzesciowa(), tmp2.getOdsetkiWplataCzesciowa()));

                                // Copies the member's payments onto the synthetic record so the
                                // timeline calculation sees every payment of the group.
                                WipBaseZaleglosciHelper.kopiujWplaty(tmp, tmp2);
                            }

                            // From here on, calculation works on the synthetic record instead of
                            // the list entry; the list entries are updated later through
                            // grupaPrzypisow.
                            info = tmp;
                        }
                    }

                    // wyliczenie oprocentowania poszczególnych zaleglosci
                    if (info.getIsPrzypisOdsetkowy() == 0
                            && !info.isKoszty()) {
                        // Charges of date kind 'p' accrue only when the arrears date is valid and
                        // not after naDzien; the 'r' branch below uses the other arrears date and
                        // needs it strictly before naDzien.
                        if (info.getRodzajDaty() == 'p'
                                && DTUtil.isData(info.getDataZal())
                                && CmpUtil.compare(info.getDataZal(), naDzien) <= 0) {
                            // Log header for this charge. The start date shown is the arrears date
                            // when the payer counts from it, otherwise the payment date. The same
                            // entry is mirrored into sl when a shared log is given.
                            info.getAlgOds().add(new AlgOds(
                                    ((isOdsDataZal(info, wipSynchronizer)) ? info.getDataZal() : info.getDataPl()),
                                    info.getKwota(), info.getOpis()));

                            if (sl != null) {
                                sl.add(new AlgOds(
                                        ((isOdsDataZal(info, wipSynchronizer)) ? info.getDataZal() : info.getDataPl()),
                                        info.getKwota(), info.getOpis()));
                            }

                            // Decision kind 'A' gets a coded AlgOds log entry and zero interest
                            // for the record and every group member, with no calculation.
                            if (info.getRodzajDec() == 'A') {
                                info.getAlgOds().add(new AlgOds(15));
                                if (sl != null) {
                                    sl.add(new AlgOds(15));
                                }

                                info.setOdsetkiGroszowe(BigDecimal.ZERO);
                                info.setOdsetkiWplataCalkowita(BigDecimal.ZERO);
                                info.setOdsetkiWplataCzesciowa(BigDecimal.ZERO);

                                if (info.getGrupaPrzypisow() != null) {
                                    info.getGrupaPrzypisow().forEach((tmpInfo1) -> {
                                        tmpInfo1.setOdsetkiPojedyncze(BigDecimal.ZERO);
                                    });
                                }
                            } else {
                                // Interest stops at the earlier of naDzien and the charge's own
                                // dataOds, when that date is valid. For example, naDzien on day 30
                                // with dataOds on day 20 gives dn on day 20.
                                Date dn = naDzien;
                                if (DTUtil.isData(info.getDataOds())
                                        && CmpUtil.compare(info.getDataOds(), dn) < 0) {
                                    dn = info.getDataOds();
                                }
                                // Group split mode from the synchronizer. Only 2 changes the flow
                                // here (members computed first and summed); other values compute
                                // on the record itself. It is forced to 0 for an ungrouped record.
                                int pogo = wipSynchronizer.getWipPodzialOdsetekGrupaOplat();

                                // A plain entry never enters the member loop and always uses the
                                // default branch of the switch.
                                if (info.getGrupaPrzypisow() == null) {
                                    pogo = 0;
                                } else {
                                    // Per-member calculation for the synthetic record.
                                    // odsetkiPojedyncze is rounded with the minimum applied, and
                                    // the other three variants never apply the minimum at member
                                    // level. Member logs are filled only in split mode 2.
                                    for (NieskompensowaneInfo tmpInfo : info.getGrupaPrzypisow()) {
                                        tmpInfo.setOdsetkiPojedyncze(calcKwotaOdsetek(sss, tmpInfo.getKwota(),
                                                tmpInfo.getNiesplacone(), tmpInfo.getWplaty(), tmpInfo.getKods(),
                                                0L, tmpInfo.getDataZal(), dn, null,
                                                true/*zaokraglenie*/, true/*minKwota*/, stawkiOdsetekNaDzien, wspObnStawkiOdsetek, tmpInfo.getUmorzenieOdsetek(), tmpInfo.getSplataOdsetek(), tmpInfo.getWylaczenieNaliczaniaOdsetek(), wipSynchronizer));

                                        // zaokraglenie false means minKwota has no effect either,
                                        // because minKwota is read only inside the rounding step
                                        // of internalCalcKwotaOdsetek.
                                        tmpInfo.setOdsetkiGroszowe(calcKwotaOdsetek(sss, tmpInfo.getKwota(),
                                                tmpInfo.getNiesplacone(), tmpInfo.getWplaty(), tmpInfo.getKods(),
                                                0L, tmpInfo.getDataZal(), dn, (pogo == 2) ? tmpInfo.getAlgOds() : null,
                                                false/*zaokraglenie*/, false/*minKwota*/, stawkiOdsetekNaDzien, wspObnStawkiOdsetek, tmpInfo.getUmorzenieOdsetek(), tmpInfo.getSplataOdsetek(), tmpInfo.getWylaczenieNaliczaniaOdsetek(), wipSynchronizer));

                                        // Same arguments as odsetkiWplataCzesciowa below except
                                        // the log target, so both variants get the same value at
                                        // this point; they part only later, through the different
                                        // flags given to the minimum-amount helpers.
                                        tmpInfo.setOdsetkiWplataCalkowita(calcKwotaOdsetek(sss, tmpInfo.getKwota(),
                                                tmpInfo.getNiesplacone(), tmpInfo.getWplaty(), tmpInfo.getKods(),
                                                0L, tmpInfo.getDataZal(), dn, (pogo == 2) ? sl : null,
                                                true, false, stawkiOdsetekNaDzien, wspObnStawkiOdsetek, tmpInfo.getUmorzenieOdsetek(), tmpInfo.getSplataOdsetek(), tmpInfo.getWylaczenieNaliczaniaOdsetek(), wipSynchronizer));

                                        // Unlogged twin of the previous call.
                                        tmpInfo.setOdsetkiWplataCzesciowa(calcKwotaOdsetek(sss, tmpInfo.getKwota(),
                                                tmpInfo.getNiesplacone(), tmpInfo.getWplaty(), tmpInfo.getKods(),
                                                0L, tmpInfo.getDataZal(), dn, null, true, false, stawkiOdsetekNaDzien, wspObnStawkiOdsetek, tmpInfo.getUmorzenieOdsetek(), tmpInfo.getSplataOdsetek(), tmpInfo.getWylaczenieNaliczaniaOdsetek(), wipSynchronizer));

                                        tmpInfo.setWspObnizStawkiOdsetek(wspObnStawkiOdsetek);

                                    }
                                }

                                // Mode 2 builds the group total from the member results and then
                                // applies the minimum-amount rule to the sum. The last flag is
                                // true for odsetkiGroszowe and odsetkiWplataCalkowita and false
                                // for odsetkiWplataCzesciowa. Any other mode computes directly on
                                // the record's summed principal and merged payments.
                                switch (pogo) {
                                    case 2:
                                        info.setOdsetkiGroszowe(BigDecimal.ZERO);
                                        info.setOdsetkiWplataCalkowita(BigDecimal.ZERO);
                                        info.setOdsetkiWplataCzesciowa(BigDecimal.ZERO);

                                        for (NieskompensowaneInfo tmpInfo : info.getGrupaPrzypisow()) {
                                            info.setOdsetkiGroszowe(MathUtil.addToZero(info.getOdsetkiGroszowe(), tmpInfo.getOdsetkiGroszowe()));
                                            info.setOdsetkiWplataCalkowita(MathUtil.addToZero(info.getOdsetkiWplataCalkowita(), tmpInfo.getOdsetkiWplataCalkowita()));
                                            info.setOdsetkiWplataCzesciowa(MathUtil.addToZero(info.getOdsetkiWplataCzesciowa(), tmpInfo.getOdsetkiWplataCzesciowa()));
                                        }

                                        // Minimum rule applied once to the group sum, not per
                                        // member, so small member amounts can add up past the
                                        // threshold.
                                        info.setOdsetkiGroszowe(SOPLHelper.getOdsetkiPoMinimalnejKwocie(info.getOdsetkiGroszowe(), sss, true));
                                        info.setOdsetkiWplataCalkowita(SOPLHelper.getOdsetkiPoMinimalnejKwocie(info.getOdsetkiWplataCalkowita(), sss, true));
                                        info.setOdsetkiWplataCzesciowa(SOPLHelper.getOdsetkiPoMinimalnejKwocie(info.getOdsetkiWplataCzesciowa(), sss, false));
                                        break;
                                    default:
                                        // Unrounded variant computed on the whole record, logged
                                        // into the record's own AlgOds list.
                                        info.setOdsetkiGroszowe(calcKwotaOdsetek(sss, info.getKwota(),
                                                info.getNiesplacone(), info.getWplaty(), info.getKods(),
                                                0L, info.getDataZal(), dn, info.getAlgOds(),
                                                false, true, stawkiOdsetekNaDzien, wspObnStawkiOdsetek, info.getUmorzenieOdsetek(), info.getSplataOdsetek(), info.getWylaczenieNaliczaniaOdsetek(), wipSynchronizer));

                                        info.setOdsetkiWplataCalkowita(calcKwotaOdsetek(sss, info.getKwota(),
                                                info.getNiesplacone(), info.getWplaty(), info.getKods(),
                                                0L, info.getDataZal(), dn, sl,
                                                true, true, stawkiOdsetekNaDzien, wspObnStawkiOdsetek, info.getUmorzenieOdsetek(), info.getSplataOdsetek(), info.getWylaczenieNaliczaniaOdsetek(), wipSynchronizer));

                                        // Same inputs as odsetkiWplataCalkowita but logged
                                        // nowhere; the two values differ only after the
                                        // minimum-amount pass at the end of this method.
                                        info.setOdsetkiWplataCzesciowa(calcKwotaOdsetek(sss, info.getKwota(),
                                                info.getNiesplacone(), info.getWplaty(), info.getKods(),
                                                0L, info.getDataZal(), dn, null, true, true, stawkiOdsetekNaDzien, wspObnStawkiOdsetek, info.getUmorzenieOdsetek(), info.getSplataOdsetek(), info.getWylaczenieNaliczaniaOdsetek(), wipSynchronizer));

                                        info.setWspObnizStawkiOdsetek(wspObnStawkiOdsetek);

                                        break;
                                }
                            }
                        } else if (info.getRodzajDaty() == 'r'
                                && DTUtil.isData(info.getRtDataZal())
                                && CmpUtil.compare(info.getRtDataZal(), naDzien) < 0) {

                            // Mirror of the 'p' branch for the other date kind: the log header and
                            // every calculation start from rtDataZal instead of dataZal or dataPl.
                            info.getAlgOds().add(new AlgOds(info.getRtDataZal(), info.getKwota(), info.getOpis()));

                            if (sl != null) {
                                sl.add(new AlgOds(info.getRtDataZal(), info.getKwota(), info.getOpis()));
                            }

                            // Same decision-kind 'A' short cut as in the 'p' branch: log the code,
                            // zero the record and zero each member's odsetkiPojedyncze.
                            if (info.getRodzajDec() == 'A') {
                                info.getAlgOds().add(new AlgOds(15));

                                if (sl != null) {
                                    sl.add(new AlgOds(15));
                                }

                                info.setOdsetkiGroszowe(BigDecimal.ZERO);
                                info.setOdsetkiWplataCalkowita(BigDecimal.ZERO);
                                info.setOdsetkiWplataCzesciowa(BigDecimal.ZERO);
                                if (info.getGrupaPrzypisow() != null) {
                                    info.getGrupaPrzypisow().forEach((el) -> {
                                        el.setOdsetkiPojedyncze(BigDecimal.ZERO);
                                    });
                                }
                            } else {
                                // Same cap as in the 'p' branch: the end date is the earlier of
                                // naDzien and a valid dataOds.
                                Date dn = naDzien;
                                if (DTUtil.isData(info.getDataOds())
                                        && CmpUtil.compare(info.getDataOds(), dn) < 0) {
                                    dn = info.getDataOds();
                                }
                                // grupaPrzypisow is captured here for the stream sums in mode 2;
                                // the null test below still reads the getter.
                                int pogo = wipSynchronizer.getWipPodzialOdsetekGrupaOplat();
                                List<NieskompensowaneInfo> grupaPrzypisow = info.getGrupaPrzypisow();
                                if (info.getGrupaPrzypisow() == null) {
                                    pogo = 0;
                                } else {
                                    // Member flags match the 'p' branch: odsetkiPojedyncze is
                                    // rounded with the minimum, odsetkiGroszowe is unrounded, and
                                    // the two payment variants are rounded without the minimum.
                                    for (NieskompensowaneInfo tmpInfo : info.getGrupaPrzypisow()) {
                                        tmpInfo.setOdsetkiPojedyncze(calcKwotaOdsetek(sss, tmpInfo.getKwota(),
                                                tmpInfo.getNiesplacone(), tmpInfo.getWplaty(), tmpInfo.getKods(),
                                                0L, tmpInfo.getRtDataZal(), dn, null,
                                                true, true, stawkiOdsetekNaDzien, wspObnStawkiOdsetek, tmpInfo.getUmorzenieOdsetek(), tmpInfo.getSplataOdsetek(), tmpInfo.getWylaczenieNaliczaniaOdsetek(), wipSynchronizer));

                                        tmpInfo.setOdsetkiGroszowe(calcKwotaOdsetek(sss, tmpInfo.getKwota(),
                                                tmpInfo.getNiesplacone(), tmpInfo.getWplaty(), tmpInfo.getKods(),
                                                0L, tmpInfo.getRtDataZal(), dn, (pogo == 2) ? tmpInfo.getAlgOds() : null,
                                                false, false, stawkiOdsetekNaDzien, wspObnStawkiOdsetek, tmpInfo.getUmorzenieOdsetek(), tmpInfo.getSplataOdsetek(), tmpInfo.getWylaczenieNaliczaniaOdsetek(), wipSynchronizer));

                                        tmpInfo.setOdsetkiWplataCalkowita(calcKwotaOdsetek(sss, tmpInfo.getKwota(),
                                                tmpInfo.getNiesplacone(), tmpInfo.getWplaty(), tmpInfo.getKods(),
                                                0L, tmpInfo.getRtDataZal(), dn, (pogo == 2) ? sl : null,
                                                true, false, stawkiOdsetekNaDzien, wspObnStawkiOdsetek, tmpInfo.getUmorzenieOdsetek(), tmpInfo.getSplataOdsetek(), tmpInfo.getWylaczenieNaliczaniaOdsetek(), wipSynchronizer));

                                        tmpInfo.setOdsetkiWplataCzesciowa(calcKwotaOdsetek(sss, tmpInfo.getKwota(),
                                                tmpInfo.getNiesplacone(), tmpInfo.getWplaty(), tmpInfo.getKods(),
                                                0L, tmpInfo.getRtDataZal(), dn, null, true, false, stawkiOdsetekNaDzien, wspObnStawkiOdsetek, tmpInfo.getUmorzenieOdsetek(), tmpInfo.getSplataOdsetek(), tmpInfo.getWylaczenieNaliczaniaOdsetek(), wipSynchronizer));

                                        tmpInfo.setWspObnizStawkiOdsetek(wspObnStawkiOdsetek);

                                    }
                                }

                                // Same split as the 'p' branch; the member sums are built with
                                // streams but give the same totals as the loop there.
                                switch (pogo) {
                                    case 2:
                                        info.setOdsetkiGroszowe(BigDecimal.ZERO);
                                        info.setOdsetkiWplataCalkowita(BigDecimal.ZERO);
                                        info.setOdsetkiWplataCzesciowa(BigDecimal.ZERO);

                                        // The record's own value was just set to zero, so the
                                        // result equals the stream sum over members.
                                        info.setOdsetkiGroszowe(MathUtil.addToZero(info.getOdsetkiGroszowe(), grupaPrzypisow.stream().map(NieskompensowaneInfo::getOdsetkiGroszowe).reduce(BigDecimal.ZERO, MathUtil::addToZero)));
                                        info.setOdsetkiWplataCalkowita(MathUtil.addToZero(info.getOdsetkiWplataCalkowita(), grupaPrzypisow.stream().map(NieskompensowaneInfo::getOdsetkiWplataCalkowita).reduce(BigDecimal.ZERO, MathUtil::addToZero)));
                                        info.setOdsetkiWplataCzesciowa(MathUtil.addToZero(info.getOdsetkiWplataCzesciowa(), grupaPrzypisow.stream().map(NieskompensowaneInfo::getOdsetkiWplataCzesciowa).reduce(BigDecimal.ZERO, MathUtil::addToZero)));

                                        info.setOdsetkiGroszowe(SOPLHelper.getOdsetkiPoMinimalnejKwocie(info.getOdsetkiGroszowe(), sss, true));
                                        info.setOdsetkiWplataCalkowita(SOPLHelper.getOdsetkiPoMinimalnejKwocie(info.getOdsetkiWplataCalkowita(), sss, true));
                                        info.setOdsetkiWplataCzesciowa(SOPLHelper.getOdsetkiPoMinimalnejKwocie(info.getOdsetkiWplataCzesciowa(), sss, false));

                                        break;
                                    default:
                                        info.setOdsetkiGroszowe(calcKwotaOdsetek(sss, info.getKwota(),
                                                info.getNiesplacone(), info.getWplaty(), info.getKods(),
                                                0L, info.getRtDataZal(), dn, info.getAlgOds(),
                                                false, true, stawkiOdsetekNaDzien, wspObnStawkiOdsetek, info.getUmorzenieOdsetek(), info.getSplataOdsetek(), info.getWylaczenieNaliczaniaOdsetek(), wipSynchronizer));

                                        info.setOdsetkiWplataCalkowita(calcKwotaOdsetek(sss, info.getKwota(),
                                                info.getNiesplacone(), info.getWplaty(), info.getKods(),
                                                0L, info.getRtDataZal(), dn, sl,
                                                true, true, stawkiOdsetekNaDzien, wspObnStawkiOdsetek, info.getUmorzenieOdsetek(), info.getSplataOdsetek(), info.getWylaczenieNaliczaniaOdsetek(), wipSynchronizer));

                                        info.setOdsetkiWplataCzesciowa(calcKwotaOdsetek(sss, info.getKwota(),
                                                info.getNiesplacone(), info.getWplaty(), info.getKods(),
                                                0L, info.getRtDataZal(), dn, null, true, true, stawkiOdsetekNaDzien, wspObnStawkiOdsetek, info.getUmorzenieOdsetek(), info.getSplataOdsetek(), info.getWylaczenieNaliczaniaOdsetek(), wipSynchronizer));

                                        info.setWspObnizStawkiOdsetek(wspObnStawkiOdsetek);

                                        break;
                                }
                            }
                        } else {
                            // Charges not yet due (arrears date invalid or beyond naDzien) get
                            // zero interest, and so do their group members.
                            info.setOdsetkiGroszowe(BigDecimal.ZERO);
                            info.setOdsetkiWplataCalkowita(BigDecimal.ZERO);
                            info.setOdsetkiWplataCzesciowa(BigDecimal.ZERO);

                            if (info.getGrupaPrzypisow() != null) {
                                info.getGrupaPrzypisow().forEach((el) -> {
                                    el.setOdsetkiPojedyncze(BigDecimal.ZERO);
                                });
                            }
                        }
                    }

                    // Group path: distribute the totals onto the real list entries, then drop the
                    // synthetic record and its member list.
                    if (info.getGrupaPrzypisow() != null) {
                        // Must run before the clear on the next line, because it iterates
                        // grupaPrzypisow.
                        podzielOdsetkiMiedzyOplaty(info, naDzien, wipSynchronizer);
                        info.getGrupaPrzypisow().clear();
                        info = null;

                        // The whole run a000..b000 has just been handled, so the loop jumps past
                        // it; with a presence list every member would be processed again.
                        if (lCzyJestWplata == null) {
                            // pominięcie zaległości już rozliczonych w ramach grupy
                            i = b000;
                        }
                    } else {
                        // Single entries are stamped here; group members get their date inside
                        // podzielOdsetkiMiedzyOplaty.
                        info.setOdsetkiNaDzien(naDzien);
                    }
                }
            }
        }

        // Joint minimum-amount pass, run only when the synchronizer does not ask for separate
        // minimums. It sums the two payment variants over every entry sharing one arrears date and
        // zeroes them all when the rounded sum is zero.
        if (!wipSynchronizer.isWipMinKwotyOdsetekOddzielnie()) {
            // Formatted dates already handled, each wrapped in asterisks, so every distinct
            // dataZal is processed once, at its first occurrence in the list.
            String sprawdzone = "*";
            for (int i = 0; i < lZaleglosci.size(); ++i) {
                NieskompensowaneInfo info = lZaleglosci.get(i);
                Date dataZal = info.getDataZal();
                String konPl = info.getKonPl();
                if (!StringUtils.contains(sprawdzone, "*" + DTUtil.formatDate(dataZal) + "*")) {
                    sprawdzone = sprawdzone + DTUtil.formatDate(dataZal) + '*';
                    BigDecimal odsetkiWplataCalkowita = BigDecimal.ZERO;
                    BigDecimal odsetkiWplataCzesciowa = BigDecimal.ZERO;
                    // Scanning from i onward reaches every entry with this date, because i is the
                    // date's first occurrence. konPl ends as the account of the last matching
                    // entry and picks the WpSOPL used for rounding.
                    for (int z = i; z < lZaleglosci.size(); ++z) {
                        info = lZaleglosci.get(z);
                        if (Objects.equals(info.getDataZal(), dataZal)) {
                            odsetkiWplataCalkowita = MathUtil.addToZero(odsetkiWplataCalkowita, info.getOdsetkiWplataCalkowita());
                            odsetkiWplataCzesciowa = MathUtil.addToZero(odsetkiWplataCzesciowa, info.getOdsetkiWplataCzesciowa());
                            konPl = info.getKonPl();
                        }
                    }
                    // Example: two entries with the same date and odsetkiWplataCalkowita of 0.30
                    // and 0.40 give 0.70. If the rounding below returns zero for 0.70, both
                    // entries are set to zero.
                    if (CmpUtil.compare(odsetkiWplataCalkowita, BigDecimal.ZERO) > 0) {
                        // Rounding of the summed odsetkiWplataCalkowita uses the payer's main fee
                        // and applies the minimum. A zero result means the whole date group falls
                        // below the threshold.
                        BigDecimal odsetki2 = SOPLHelper.getOdsetkiZaokraglone(odsetkiWplataCalkowita, SOPLHelper.getOplataGlowna(wipSynchronizer.getSOPL(konPl), wipSynchronizer), true, true);
                        if (CmpUtil.compare(odsetki2, BigDecimal.ZERO) == 0) {
                            info.getAlgOds().add(new AlgOds("odsetki " + MathUtil.formatKwota(odsetkiWplataCalkowita) + " na " + DTUtil.formatDate(dataZal) + " nie przekraczają kwoty minimalnej"));
                            if (sl != null) {
                                sl.add(new AlgOds("odsetki " + MathUtil.formatKwota(odsetkiWplataCalkowita) + " na " + DTUtil.formatDate(dataZal) + " nie przekraczają kwoty minimalnej"));
                            }
                            // Zeroes only the odsetkiWplataCalkowita of every entry with this
                            // arrears date; odsetkiWplataCzesciowa is judged separately below.
                            lZaleglosci.stream().filter((el) -> {
                                return Objects.equals(el.getDataZal(), dataZal);
                            }).forEach((el) -> {
                                el.setOdsetkiWplataCalkowita(BigDecimal.ZERO);
                            });
                        }
                    }
                    // Same test for odsetkiWplataCzesciowa, with the third rounding argument
                    // false, which is the only difference from the odsetkiWplataCalkowita test.
                    if (CmpUtil.compare(odsetkiWplataCzesciowa, BigDecimal.ZERO) > 0) {
                        BigDecimal odsetki2 = SOPLHelper.getOdsetkiZaokraglone(odsetkiWplataCzesciowa, SOPLHelper.getOplataGlowna(wipSynchronizer.getSOPL(konPl), wipSynchronizer), false, true);
                        if (CmpUtil.compare(odsetki2, BigDecimal.ZERO) == 0) {
                            info.getAlgOds().add(new AlgOds("odsetki " + MathUtil.formatKwota(odsetkiWplataCzesciowa) + " na " + DTUtil.formatDate(dataZal) + " po zaokrągleniu nie przekraczają kwoty minimalnej"));
                            if (sl != null) {
                                sl.add(new AlgOds("odsetki " + MathUtil.formatKwota(odsetkiWplataCzesciowa) + " na " + DTUtil.formatDate(dataZal) + " po zaokrągleniu nie przekraczają kwoty minimalnej"));
                            }
                            lZaleglosci.stream().filter((el) -> {
                                return Objects.equals(el.getDataZal(), dataZal);
                            }).forEach((el) -> {
                                el.setOdsetkiWplataCzesciowa(BigDecimal.ZERO);
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Spreads the synthetic record's interest over its members, which are the real list entries.
     * Each member first receives the group's odsetkiWplataCalkowita and niesplacone as shared
     * values.
     */
    private static void podzielOdsetkiMiedzyOplaty(NieskompensowaneInfo info, Date naDzien, WipSynchronizer wipSynchronizer) {
        for (NieskompensowaneInfo tmp : info.getGrupaPrzypisow()) {
            tmp.setOdsetkiWspolne(info.getOdsetkiWplataCalkowita());
            tmp.setNiesplaconeWspolne(info.getNiesplacone());
        }

        // Mode 1 splits proportionally per nrAktDpla, mode 2 keeps the member values already
        // computed, and any other mode gives everything to the first member.
        switch (wipSynchronizer.getWipPodzialOdsetekGrupaOplat()) {
            case 1: {
                // Builds one merged record per distinct nrAktDpla, in first-seen order, and the
                // total unpaid amount over all members.
                BigDecimal sumaNiesplacone = BigDecimal.ZERO;
                List<NieskompensowaneInfo> lOplaty = new ArrayList<>();

                // Linear search for an existing record with the same nrAktDpla; the first member
                // with a given key seeds a copy and later ones are summed into it.
                for (NieskompensowaneInfo tmp : info.getGrupaPrzypisow()) {
                    sumaNiesplacone = MathUtil.addToZero(sumaNiesplacone, tmp.getNiesplacone());
                    boolean addNew = false;
                    for (NieskompensowaneInfo tmp2 : lOplaty) {
                        if (Objects.equals(tmp2.getNrAktDpla(), tmp.getNrAktDpla())) {
                            tmp2.setKwota(MathUtil.addToZero(tmp2.getKwota(), tmp.getKwota()));
                            tmp2.setNiesplacone(MathUtil.addToZero(tmp2.getNiesplacone(), tmp.getNiesplacone()));
                            tmp2.setUmorzenieOdsetek(MathUtil.addToZero(tmp2.getUmorzenieOdsetek(), tmp.getUmorzenieOdsetek()));
                            tmp2.getSplataOdsetek().addAll(tmp.getSplataOdsetek());
                            tmp2.setStatusWylaczenieNaliczaniaOdsetek(tmp.isStatusWylaczenieNaliczaniaOdsetek());
                            tmp2.getWylaczenieNaliczaniaOdsetek().addAll(tmp.getWylaczenieNaliczaniaOdsetek());
                            addNew = true;
                            break;
                        }
                    }
                    if (!addNew) {
                        NieskompensowaneInfo tmp2 = new NieskompensowaneInfo(tmp);
                        lOplaty.add(tmp2);
                    }
                }

                // Proportional split with remainder carry. Each share is total × (its unpaid ÷
                // remaining unpaid), rounded to 2 places, and then both totals are reduced, so the
                // last record takes x = 1 and absorbs rounding. Example: total 10.00 over unpaid
                // 100 and 200 gives x = 0.333… and 3.33, then x = 1 and 6.67.
                for (NieskompensowaneInfo tmp : lOplaty) {
                    // If the remaining unpaid sum is zero or negative the ratio is 1, so that
                    // record takes all that is left.
                    BigDecimal x = CmpUtil.compare(sumaNiesplacone, BigDecimal.ZERO) > 0 ? MathUtil.divideToZero(tmp.getNiesplacone(), sumaNiesplacone, 100) : BigDecimal.ONE;

                    tmp.setOdsetkiWplataCalkowita(MathUtil.cppRound(MathUtil.multiplyToZero(info.getOdsetkiWplataCalkowita(), x), 2));
                    tmp.setOdsetkiWplataCzesciowa(MathUtil.cppRound(MathUtil.multiplyToZero(info.getOdsetkiWplataCzesciowa(), x), 2));
                    tmp.setOdsetkiGroszowe(MathUtil.cppRound(MathUtil.multiplyToZero(info.getOdsetkiGroszowe(), x), 2));

                    // Reducing both totals after each share keeps the shares summing exactly to
                    // the group total.
                    sumaNiesplacone = MathUtil.subtractToZero(sumaNiesplacone, tmp.getNiesplacone());
                    info.setOdsetkiWplataCalkowita(MathUtil.subtractToZero(info.getOdsetkiWplataCalkowita(), tmp.getOdsetkiWplataCalkowita()));
                    info.setOdsetkiWplataCzesciowa(MathUtil.subtractToZero(info.getOdsetkiWplataCzesciowa(), tmp.getOdsetkiWplataCzesciowa()));
                    info.setOdsetkiGroszowe(MathUtil.subtractToZero(info.getOdsetkiGroszowe(), tmp.getOdsetkiGroszowe()));
                }

                // Each member's nrAktDpla is in lOplaty, because the first loop added every
                // member's key.
                for (NieskompensowaneInfo tmp : info.getGrupaPrzypisow()) {
                    NieskompensowaneInfo tmp2 = lOplaty.stream().filter((el) -> {
                        return Objects.equals(el.getNrAktDpla(), tmp.getNrAktDpla());
                    }).findFirst().orElse(null);

                    // The member takes whatever is left on its merged record, and the record is
                    // then reduced by that amount. The first member with a given nrAktDpla
                    // therefore gets the whole share and later members with the same key get zero.
                    tmp.setOdsetkiWplataCalkowita(tmp2.getOdsetkiWplataCalkowita());
                    tmp.setOdsetkiWplataCzesciowa(tmp2.getOdsetkiWplataCzesciowa());
                    tmp.setOdsetkiGroszowe(tmp2.getOdsetkiGroszowe());

                    // The merged record's log entries are appended to the member that receives
                    // them.
                    tmp.getAlgOds().addAll(tmp2.getAlgOds());

                    tmp2.setOdsetkiWplataCalkowita(MathUtil.subtractToZero(tmp2.getOdsetkiWplataCalkowita(), tmp.getOdsetkiWplataCalkowita()));
                    tmp2.setOdsetkiWplataCzesciowa(MathUtil.subtractToZero(tmp2.getOdsetkiWplataCzesciowa(), tmp.getOdsetkiWplataCzesciowa()));
                    tmp2.setOdsetkiGroszowe(MathUtil.subtractToZero(tmp2.getOdsetkiGroszowe(), tmp.getOdsetkiGroszowe()));

                    tmp.setOdsetkiNaDzien(naDzien);
                }

                break;
            }
            // In mode 2 members already hold their own computed values, so only the calculation
            // date is stamped.
            case 2: {
                info.getGrupaPrzypisow().forEach((tmp1) -> {
                    tmp1.setOdsetkiNaDzien(naDzien);
                });
                break;
            }
            // The first member receives the full totals and the log, and the totals are then
            // reduced by what was given, leaving nothing for later members.
            default:
                for (NieskompensowaneInfo tmp : info.getGrupaPrzypisow()) {
                    tmp.setOdsetkiWplataCalkowita(info.getOdsetkiWplataCalkowita());
                    tmp.setOdsetkiWplataCzesciowa(info.getOdsetkiWplataCzesciowa());
                    tmp.setOdsetkiGroszowe(info.getOdsetkiGroszowe());

                    tmp.getAlgOds().addAll(info.getAlgOds());

                    info.setOdsetkiWplataCalkowita(MathUtil.subtractToZero(info.getOdsetkiWplataCalkowita(), tmp.getOdsetkiWplataCalkowita()));
                    info.setOdsetkiWplataCzesciowa(MathUtil.subtractToZero(info.getOdsetkiWplataCzesciowa(), tmp.getOdsetkiWplataCzesciowa()));
                    info.setOdsetkiGroszowe(MathUtil.subtractToZero(info.getOdsetkiGroszowe(), tmp.getOdsetkiGroszowe()));
                    tmp.setOdsetkiNaDzien(naDzien);
                }
                break;
        }
    }

    /**
     * Both parts come from the static caches, filled on first use.
     */
    private static boolean isWipNaliczacOdsetki(NieskompensowaneInfo n, WipSynchronizer wipSynchronizer) {
        return isWipNaliczacOdsetki(n.getKonPl(), n.getKonOp(), wipSynchronizer);
    }

    /**
     * The payer part defaults to true when the account has no WpSOPL, while the operation part
     * defaults to false when no WpSOPE exists. Both must hold.
     */
    private static boolean isWipNaliczacOdsetki(String konPl, String konOp, WipSynchronizer wipSynchronizer) {
        ParametryNaliczaniaOdsetek i = mSOPL.get(konPl);
        if (i == null) {
            i = uzupelnijSOPL(konPl, wipSynchronizer);
        }
        Boolean j = mSOPE.get(konOp);
        if (j == null) {
            j = uzupelnijSOPE(konOp, wipSynchronizer);
        }

        // Boolean.TRUE.equals keeps a null flag from being unboxed and counts it as false.
        return i.isNaliczacOdsetki() && Boolean.TRUE.equals(j);
    }

    /**
     * Fetches the payer's WpSOPL, builds the flag snapshot and stores it in mSOPL even when
     * nothing is found, so a missing record is not looked up again.
     */
    private static ParametryNaliczaniaOdsetek uzupelnijSOPL(String konPl, WipSynchronizer wipSynchronizer) {
        WpSOPL s = wipSynchronizer.getSOPL(konPl);
        ParametryNaliczaniaOdsetek p = new ParametryNaliczaniaOdsetek();
        if (s != null) {
            p.setOdsetkiOdDatyZal(s.isOdsDataZal());
            p.setOdsetkiWspolneDlaPrzypisowZTaSamaDataPlatnosci(s.isOdsWspTp());
            p.setOdsetkiMinWplc(s.isOdsMinWplc());
            p.setBudzetowe(s.getRodzOds() == 'B');
            p.setUwzgledniacDniWolne(s.isOdsUdw());
            // Turned on by the synchronizer switch, by the payer's KPC flag, or by shared interest
            // for equal due dates.
            p.setZmodyfikowanyAlgorytmPodzialuOdsetek(wipSynchronizer.isWipZmodyfikowanyAlgorytmPodzialuOdsetek() || s.isOdsKpc() || p.isOdsetkiWspolneDlaPrzypisowZTaSamaDataPlatnosci());
            p.setNaliczacOdsetki(s.isOdsetki());
        } else {
            p.setOdsetkiOdDatyZal(false);
            p.setOdsetkiWspolneDlaPrzypisowZTaSamaDataPlatnosci(false);
            p.setOdsetkiMinWplc(false);
            p.setBudzetowe(false);
            p.setUwzgledniacDniWolne(true);
            p.setZmodyfikowanyAlgorytmPodzialuOdsetek(wipSynchronizer.isWipZmodyfikowanyAlgorytmPodzialuOdsetek());
            p.naliczacOdsetki = true;
        }
        // Overwrites any earlier entry for the key, although callers call this only after a cache
        // miss.
        mSOPL.put(konPl, p);
        return p;
    }

    /**
     * Reads the operation's interest flag and caches it in mSOPE; a missing WpSOPE is cached as
     * false.
     */
    private static Boolean uzupelnijSOPE(String konOp, WipSynchronizer wipSynchronizer) {
        WpSOPE s = wipSynchronizer.getSOPE(konOp);
        Boolean p;
        if (s != null) {
            p = s.isAlgOds();
        } else {
            p = false;
        }
        mSOPE.put(konOp, p);
        return p;
    }

    /**
     * The isOds* and isWip* pairs below all read one cached snapshot per konPl and differ only in
     * the flag returned.
     */
    private static boolean isOdsDataZal(NieskompensowaneInfo n, WipSynchronizer wipSynchronizer) {
        return isWipOdsDataZal(n.getKonPl(), wipSynchronizer);
    }

    private static boolean isWipOdsDataZal(String konPl, WipSynchronizer wipSynchronizer) {
        ParametryNaliczaniaOdsetek i = mSOPL.get(konPl);
        if (i == null) {
            i = uzupelnijSOPL(konPl, wipSynchronizer);
        }
        return i.isOdsetkiOdDatyZal();
    }

    private static boolean isOdsWspTp(NieskompensowaneInfo n, WipSynchronizer wipSynchronizer) {
        return isWipOdsWspTp(n.getKonPl(), wipSynchronizer);
    }

    private static boolean isWipOdsWspTp(String konPl, WipSynchronizer wipSynchronizer) {
        ParametryNaliczaniaOdsetek i = mSOPL.get(konPl);
        if (i == null) {
            i = uzupelnijSOPL(konPl, wipSynchronizer);
        }
        return i.isOdsetkiWspolneDlaPrzypisowZTaSamaDataPlatnosci();
    }

    private static boolean isOdsMinWplC(NieskompensowaneInfo n, WipSynchronizer wipSynchronizer) {
        return isWipOdsMinWplC(n.getKonPl(), wipSynchronizer);
    }

    private static boolean isWipOdsMinWplC(String konPl, WipSynchronizer wipSynchronizer) {
        ParametryNaliczaniaOdsetek i = mSOPL.get(konPl);
        if (i == null) {
            i = uzupelnijSOPL(konPl, wipSynchronizer);
        }
        return i.isOdsetkiMinWplc();
    }

    /**
     * Variant taking a DOSO record number; every call in this file passes 0L. nadplataOdsetek is
     * always false here, so negative results are clamped to zero.
     */
    private static BigDecimal calcKwotaOdsetek(WpSOPL sopl, BigDecimal kwotaPrzypisu, BigDecimal zaleglosc, List<Wplata> wplaty, List<NaliczoneOdsetki> kods, Long nrAktDoso, Date dataOd, Date dataDo, List<AlgOds> s, boolean zaokraglenie, boolean minKwota, Date stawkiOdsetekDoDnia, BigDecimal wspObnStawkiOdsetek, BigDecimal umorzenieOdsetek, List<SplataOdsetek> splataOdsetek, Set<Pair<Date, Date>> wylaczenieNaliczaniaOdsetek, WipSynchronizer wipSynchronizer) {
        // The end date is cut back to the bankruptcy date when that date compares earlier than
        // dataDo.
        Date dataUpadlosci = WipBaseDOSOHelper.getDataUpadlosci(nrAktDoso, wipSynchronizer);
        if (CmpUtil.compare(dataUpadlosci, dataDo) < 0) {
            dataDo = dataUpadlosci;
        }

        return internalCalcKwotaOdsetek(sopl, kwotaPrzypisu, zaleglosc, wplaty, kods, dataOd, dataDo, s, zaokraglenie, minKwota, false, stawkiOdsetekDoDnia, wspObnStawkiOdsetek, umorzenieOdsetek, splataOdsetek, wylaczenieNaliczaniaOdsetek, wipSynchronizer);
    }

    /**
     * Same as the variant above, but the bankruptcy date comes from a WpDOSO object instead of a
     * record number.
     */
    private static BigDecimal calcKwotaOdsetek(WpSOPL sopl, BigDecimal kwotaPrzypisu, BigDecimal zaleglosc, List<Wplata> wplaty, List<NaliczoneOdsetki> kods, WpDOSO doso, Date dataOd, Date dataDo, List<AlgOds> s, boolean zaokraglenie, boolean minKwota, Date stawkiOdsetekDoDnia, BigDecimal wspObnStawkiOdsetek, BigDecimal umorzenieOdsetek, List<SplataOdsetek> splataOdsetek, Set<Pair<Date, Date>> wylaczenieNaliczaniaOdsetek, WipSynchronizer wipSynchronizer) {
        Date dataUpadlosci = WipBaseDOSOHelper.getDataUpadlosci(doso);
        if (CmpUtil.compare(dataUpadlosci, dataDo) < 0) {
            dataDo = dataUpadlosci;
        }

        return internalCalcKwotaOdsetek(sopl, kwotaPrzypisu, zaleglosc, wplaty, kods, dataOd, dataDo, s, zaokraglenie, minKwota, false, stawkiOdsetekDoDnia, wspObnStawkiOdsetek, umorzenieOdsetek, splataOdsetek, wylaczenieNaliczaniaOdsetek, wipSynchronizer);
    }

    /**
     * Returns interest on one charge from dataOd to dataDo. Payers with isOdsKpc walk a timeline
     * of payments and decisions over the principal; all others charge the current unpaid amount
     * over the whole period. Repayments and write-offs are then deducted, and rounding is applied
     * when requested.
     */
    private static BigDecimal internalCalcKwotaOdsetek(WpSOPL sopl, BigDecimal kwotaPrzypisu, BigDecimal zaleglosc, List<Wplata> wplaty, List<NaliczoneOdsetki> kods, Date dataOd, Date dataDo, List<AlgOds> s, boolean zaokraglenie, boolean minKwota, boolean nadplataOdsetek, Date stawkiOdsetekDoDnia, BigDecimal wspObnStawkiOdsetek, BigDecimal umorzenieOdsetek, List<SplataOdsetek> splataOdsetek, Set<Pair<Date, Date>> wylaczenieNaliczaniaOdsetek, WipSynchronizer wipSynchronizer) {
        List<Wplata> tmpWplaty = null;
        // odsetkiOdDatyZaleglosci mirrors the same constant; when set, the period start moves one
        // day forward and payments are copied into a new list.
        boolean traktowacOdpisyJakWplaty = ODSETKIHELPER_TRAKTOWAC_ODPISY_JAK_WPLATY;
        boolean odsetkiOdDatyZaleglosci = traktowacOdpisyJakWplaty;
        if (odsetkiOdDatyZaleglosci) {
            dataOd = ClipperUtil.addDay(dataOd);

            if (wplaty != null) {
                tmpWplaty = new ArrayList<>(wplaty);
            }

            wplaty = tmpWplaty;
        }

        BigDecimal odsetki = BigDecimal.ZERO;

        // KPC payers: interest runs on the original principal, reduced step by step by each
        // payment on its date. The else branch charges the current unpaid amount and ignores
        // payments and decisions.
        if (sopl.isOdsKpc()) {

            boolean pierwszaData = true;
            Date splataOdsetekNaDzien = DTUtil.DATE_ZERO;

            // With neither payments nor decisions there is one segment over the whole period, and
            // its start may be shifted by the calendar because it is the first segment.
            if (wplaty == null && kods == null) {
                odsetki = calcKwotaOdsetekDlaOplaty(sopl, kwotaPrzypisu, dataOd, dataDo, wylaczenieNaliczaniaOdsetek, s, stawkiOdsetekDoDnia, wspObnStawkiOdsetek, odsetkiOdDatyZaleglosci ? false : pierwszaData, wipSynchronizer);
                pierwszaData = false;
            } else {
                // Builds the timeline. rodzaj 1 payments are summed into kwotaOdpisu, which is
                // taken off the principal before any interest, unless the constant puts them on
                // the timeline; other payments and every decision become points.
                List<PunktNaOsiCzasuWplataLubDecyzja> punktyNaOsiCzasu = new ArrayList<>();
                BigDecimal kwotaOdpisu = BigDecimal.ZERO;
                if (wplaty != null) {
                    for (Wplata i : wplaty) {
                        // rodzaj 1 entries are never timeline points while the constant is false.
                        if (i.getRodzaj() == 1) {
                            if (traktowacOdpisyJakWplaty) {
                                punktyNaOsiCzasu.add(new PunktNaOsiCzasuWplataLubDecyzja(i));
                            } else {
                                kwotaOdpisu = MathUtil.addToZero(kwotaOdpisu, i.getKwota());
                            }
                            if (odsetkiOdDatyZaleglosci) {
                                i.setData(ClipperUtil.addDay(i.getData()));
                            }
                        } else {
                            punktyNaOsiCzasu.add(new PunktNaOsiCzasuWplataLubDecyzja(i));
                        }
                    }
                }

                // Each recorded decision becomes a point whose date is the decision date.
                if (kods != null) {
                    punktyNaOsiCzasu.addAll(kods.stream().map((el) -> {
                        return new PunktNaOsiCzasuWplataLubDecyzja(el);
                    }).collect(Collectors.toList()));
                }

                // A null comparator uses PunktNaOsiCzasuWplataLubDecyzja.compareTo: ascending
                // date, then the payment/decision tie-break.
                punktyNaOsiCzasu.sort(null);

                // Running principal: starts at the charge minus write-offs and drops by each
                // payment dated up to dataDo.
                BigDecimal k = MathUtil.subtractToZero(kwotaPrzypisu, kwotaOdpisu);
                // Separate balance reduced only by payments dated on or before a fixed cutoff date
                // built with ClipperUtil.intToDate, whatever dataDo is; it decides the zeroing
                // test after the loop.
                BigDecimal kDoDnia20150921 = MathUtil.subtractToZero(kwotaPrzypisu, kwotaOdpisu);
                // Start of the next open segment; every point moves it to the day after its date.
                Date d = dataOd;

                for (PunktNaOsiCzasuWplataLubDecyzja i : punktyNaOsiCzasu) {
                    // Only points inside [dataOd, dataDo] add interest, but every point up to
                    // dataDo lowers the balance and moves d forward.
                    final boolean doDataDo = CmpUtil.compare(i.getData(), dataDo) <= 0;
                    if (doDataDo && CmpUtil.compare(i.getData(), dataOd) >= 0) {
                        // Interest on the balance before this payment, from d through the payment
                        // date inclusive. Example: principal 1000, start day 1, payment 400 on day
                        // 11 gives 11 days on 1000; the next segment starts on day 12 on 600.
                        if (i.getWplata() != null) {
                            odsetki = MathUtil.addToZero(odsetki, calcKwotaOdsetekDlaOplaty(sopl, k, d, i.getData(), wylaczenieNaliczaniaOdsetek, s, stawkiOdsetekDoDnia, wspObnStawkiOdsetek, odsetkiOdDatyZaleglosci ? false : pierwszaData, wipSynchronizer));
                        } else if (i.getKods() != null) {
                            // A decision closes the segment like a payment, but then replaces the
                            // interest built so far with the amount stored in the decision. Its
                            // date is remembered so that only repayments from that date on are
                            // deducted later.
                            odsetki = MathUtil.addToZero(odsetki, calcKwotaOdsetekDlaOplaty(sopl, k, d, i.getData(), wylaczenieNaliczaniaOdsetek, s, stawkiOdsetekDoDnia, wspObnStawkiOdsetek, odsetkiOdDatyZaleglosci ? false : pierwszaData, wipSynchronizer));
                            if (s != null) {
                                s.add(new AlgOds(8, i.getData(), odsetki, i.getKods().getKwotaOdsetek(), i.getKods().getKwotaPrzypisu()));
                            }
                            odsetki = i.getKods().getKwotaOdsetek();
                            splataOdsetekNaDzien = i.getKods().getData();
                        }
                        pierwszaData = false;
                    }
                    // Only payments affect this balance; decisions do not.
                    if (CmpUtil.compare(i.getData(), ClipperUtil.intToDate(2015, 9, 21)) <= 0) {
                        if (i.getWplata() != null) {
                            kDoDnia20150921 = MathUtil.subtractToZero(kDoDnia20150921, i.getWplata().getKwota());
                        }
                    }

                    // The balance is reduced after the segment ending on the payment date, so the
                    // payment day itself still bears interest on the higher amount.
                    if (i.getWplata() != null && doDataDo) {
                        k = MathUtil.subtractToZero(k, i.getWplata().getKwota());

                    }
                    // DTUtil.max keeps d from moving backwards when a point lies before the
                    // current start.
                    if (doDataDo) {
                        d = DTUtil.max(d, ClipperUtil.addDay(i.getData()));
                    }
                }
                // Closing segment from the day after the last point to dataDo;
                // calcKwotaOdsetekDlaStawekOplaty returns zero if d is already past dataDo or the
                // balance is not positive.
                odsetki = MathUtil.addToZero(odsetki, calcKwotaOdsetekDlaOplaty(sopl, k, d, dataDo, wylaczenieNaliczaniaOdsetek, s, stawkiOdsetekDoDnia, wspObnStawkiOdsetek, odsetkiOdDatyZaleglosci ? false : pierwszaData, wipSynchronizer));
                pierwszaData = false;
                // If payments up to the cutoff date cleared the principal exactly, all interest
                // for this charge is dropped, including interest from decisions.
                if (CmpUtil.compare(kDoDnia20150921, BigDecimal.ZERO) == 0) {
                    odsetki = BigDecimal.ZERO;
                }
            }

            // Repayments counted from the last applied decision's date onward; with no decision
            // the lower bound is DTUtil.DATE_ZERO.
            BigDecimal so = getSumaSplaconychOdsetek(splataOdsetek, splataOdsetekNaDzien, DTUtil.DATE_ZERO);

            // Always false from the callers in this file; the negative-allowed branch is reached
            // only if true is passed.
            if (nadplataOdsetek) {
                if (MathUtil.compare(so, BigDecimal.ZERO) > 0) {
                    BigDecimal odsetkiPoSplacie = MathUtil.subtractToZero(odsetki, so);
                    if (s != null) {
                        s.add(new AlgOds(20, odsetki, odsetkiPoSplacie));
                    }
                    odsetki = odsetkiPoSplacie;
                }
                if (CmpUtil.compare(umorzenieOdsetek, BigDecimal.ZERO) > 0) {
                    BigDecimal odsetkiPoUmorzeniu = MathUtil.subtractToZero(odsetki, umorzenieOdsetek);
                    if (s != null) {
                        s.add(new AlgOds(25, odsetki, odsetkiPoUmorzeniu));
                    }
                    odsetki = odsetkiPoUmorzeniu;
                }
            } else {
                // Repayments reduce positive interest but never below zero. Example: interest
                // 50.00 with 70.00 repaid gives 0.00, and the change is logged.
                if (CmpUtil.compare(odsetki, BigDecimal.ZERO) > 0
                        && CmpUtil.compare(so, BigDecimal.ZERO) > 0) {
                    BigDecimal odsetkiPoSplacie = MathUtil.subtractToZero(odsetki, so);
                    if (CmpUtil.compare(odsetkiPoSplacie, BigDecimal.ZERO) <= 0) {
                        odsetkiPoSplacie = BigDecimal.ZERO;
                    }
                    if (s != null) {
                        s.add(new AlgOds(20, odsetki, odsetkiPoSplacie));
                    }
                    odsetki = odsetkiPoSplacie;
                }
                // Write-offs are taken after repayments, with the same floor at zero.
                if (CmpUtil.compare(odsetki, BigDecimal.ZERO) > 0
                        && CmpUtil.compare(umorzenieOdsetek, BigDecimal.ZERO) > 0) {
                    BigDecimal odsetkiPoUmorzeniu = MathUtil.subtractToZero(odsetki, umorzenieOdsetek);
                    if (CmpUtil.compare(odsetkiPoUmorzeniu, BigDecimal.ZERO) <= 0) {
                        odsetkiPoUmorzeniu = BigDecimal.ZERO;
                    }
                    if (s != null) {
                        s.add(new AlgOds(25, odsetki, odsetkiPoUmorzeniu));
                    }
                    odsetki = odsetkiPoUmorzeniu;
                }
            }

            // Rounding applies only to positive interest and only when asked; minKwota reaches the
            // rounding helper only here. A change from rounding is logged as text.
            if (CmpUtil.compare(odsetki, BigDecimal.ZERO) > 0 && zaokraglenie) {
                BigDecimal odsetkiZaokraglone = SOPLHelper.getOdsetkiZaokraglone(odsetki, sopl, true, minKwota);
                if (s != null
                        && CmpUtil.compare(odsetkiZaokraglone, odsetki) != 0) {
                    s.add(new AlgOds("po zaokrągleniu: " + MathUtil.formatKwota(odsetkiZaokraglone)));
                }
                odsetki = odsetkiZaokraglone;
            }
        } else {
            // Non-KPC payers: one calculation on the current unpaid amount, with the calendar
            // shift on the start date; payments, decisions and repayments are not used.
            odsetki = calcKwotaOdsetekDlaOplaty(sopl, zaleglosc, dataOd, dataDo, wylaczenieNaliczaniaOdsetek, s, stawkiOdsetekDoDnia, wspObnStawkiOdsetek, true, wipSynchronizer);
            if (CmpUtil.compare(odsetki, BigDecimal.ZERO) > 0 && zaokraglenie) {
                BigDecimal odsetkiZaokraglone = SOPLHelper.getOdsetkiZaokraglone(odsetki, sopl, true, minKwota);
                if (s != null
                        && CmpUtil.compare(odsetkiZaokraglone, odsetki) != 0) {
                    s.add(new AlgOds("po zaokrągleniu: " + MathUtil.formatKwota(odsetkiZaokraglone)));
                }
                odsetki = odsetkiZaokraglone;
            }
            // The write-off is taken after rounding and may go negative here; the final return
            // clamps it.
            odsetki = MathUtil.subtractToZero(odsetki, umorzenieOdsetek);
        }

        // Summary entry with the period and final amount, written before the clamp to zero.
        if (s != null) {
            s.add(new AlgOds(4, dataOd, dataDo, odsetki));
        }

        // With nadplataOdsetek false, zero or negative results come back as zero.
        return (nadplataOdsetek || CmpUtil.compare(odsetki, BigDecimal.ZERO) > 0) ? odsetki : BigDecimal.ZERO;
    }

    /**
     * A missing payer returns zero. Otherwise it loads the rates valid for the decision date and
     * delegates; the boolean chooses whether the start date goes through the holiday calendar.
     */
    private static BigDecimal calcKwotaOdsetekDlaOplaty(WpSOPL sopl, BigDecimal kwota, Date dataOd, Date dataDo, Set<Pair<Date, Date>> wylaczenieNaliczaniaOdsetek, List<AlgOds> s, Date dataDecyzji, BigDecimal wspObnStawkiOdsetek, boolean wyznaczycDateNaliczaniaOdsetekNaPodstawieKalendarza, WipSynchronizer wipSynchronizer) {
        if (sopl == null) {
            return BigDecimal.ZERO;
        }

        // dataDecyzji is the caller's rate date (stawkiOdsetekNaDzien), not the segment's own
        // dates.
        List<WpSODS> lStawkiOdsetek = WipBaseSODSHelper.findStawkiOdsetekDlaOplaty(sopl, dataDecyzji, wipSynchronizer);
        return calcKwotaOdsetekDlaStawekOplaty(lStawkiOdsetek, wspObnStawkiOdsetek, sopl, kwota, dataOd, dataDo, wylaczenieNaliczaniaOdsetek, s, wyznaczycDateNaliczaniaOdsetekNaPodstawieKalendarza);
    }

    /**
     * Cuts the period into pieces that avoid interest exclusion periods and sums rate-based
     * interest for each piece.
     */
    private static BigDecimal calcKwotaOdsetekDlaStawekOplaty(List<WpSODS> lStawkiOdsetek, BigDecimal wspObnStawkiOdsetek, WpSOPL sopl, BigDecimal kwota, Date dataOd, Date dataDo, Set<Pair<Date, Date>> wylaczenieNaliczaniaOdsetek, List<AlgOds> s, boolean wyznaczycDateNaliczaniaOdsetekNaPodstawieKalendarza) {
        // Preconditions: at least one rate, a valid start not after the end, and a positive
        // amount; anything else returns zero.
        if (!lStawkiOdsetek.isEmpty() && CmpUtil.compare(dataOd, dataDo) <= 0
                && DTUtil.isData(dataOd)
                && CmpUtil.compare(kwota, BigDecimal.ZERO) > 0) {
            // The holiday shift can push the start past dataDo, in which case the loop body never
            // runs and zero is returned.
            dataOd = wyznaczycDateNaliczaniaOdsetekNaPodstawieKalendarza ? getDataNaliczaniaOdsetek(sopl, dataOd) : dataOd;

            BigDecimal odsetki = BigDecimal.ZERO;

            // Each pass first moves the start out of any exclusion that covers it, then ends the
            // piece the day before the earliest exclusion that starts later. Example: days 1–31
            // with an exclusion on days 10–15 gives pieces 1–9 and 16–31.
            przesun:
            while (CmpUtil.compare(dataOd, dataDo) <= 0) {
                // przesunięcie początku naliczania za okresy wyłączenia naliczania odsetek
                for (Pair<Date, Date> i : wylaczenieNaliczaniaOdsetek) {
                    // An exclusion covers dataOd unless dataOd lies before its valid start or
                    // after its valid end; a missing bound counts as open on that side.
                    if (DTUtil.isData(i.getLeft()) && CmpUtil.compare(dataOd, i.getLeft()) < 0
                            || DTUtil.isData(i.getRight()) && CmpUtil.compare(dataOd, i.getRight()) > 0) {
                        continue;
                    }
                    // An open-ended exclusion covering the start ends the calculation with the
                    // interest gathered so far.
                    if (!DTUtil.isData(i.getRight())) {
                        return odsetki;
                    }

                    // The pass restarts after a jump because the new start may fall inside another
                    // exclusion; Set order therefore does not change the result.
                    dataOd = ClipperUtil.addDay(i.getRight());
                    if (CmpUtil.compare(dataOd, dataDo) > 0) {
                        return odsetki;
                    }
                    continue przesun;
                }

                // koniec okresu naliczania przed najbliższym wyłączeniem naliczania odsetek
                Date dDo = dataDo;
                // Trims dDo to the day before any exclusion that starts after dataOd and no later
                // than dDo; checking every entry leaves the earliest such cut.
                for (Pair<Date, Date> i : wylaczenieNaliczaniaOdsetek) {
                    if (DTUtil.isData(i.getLeft())
                            && CmpUtil.compare(dataOd, i.getLeft()) < 0
                            && CmpUtil.compare(dDo, i.getLeft()) >= 0) {
                        dDo = ClipperUtil.addDay(i.getLeft(), -1);
                        if (!DTUtil.isData(dDo) || CmpUtil.compare(dataOd, dDo) > 0) {
                            return odsetki;
                        }
                    }
                }

                // dDo is at least dataOd here, so each piece covers one or more days.
                odsetki = MathUtil.addToZero(odsetki, internalCalcKwotaOdsetekDlaStawekOplaty(lStawkiOdsetek, wspObnStawkiOdsetek, kwota, dataOd, dDo, s));
                // The next piece starts the day after this one, which the next pass moves out of
                // the exclusion if it lands inside.
                dataOd = ClipperUtil.addDay(dDo);
            }

            return odsetki;
        }

        return BigDecimal.ZERO;
    }

    /**
     * Public form of the start-date rule for a given WpSOPL: unchanged when counting from the
     * arrears date, otherwise shifted past non-working days using the WpSOPL symbol. A null WpSOPL
     * gives DTUtil.DATE_ZERO.
     */
    public static Date getDataNaliczaniaOdsetek(WpSOPL sopl, Date data) {
        if (sopl != null) {
            if (getOdsetkiOdDatyZal(sopl) == 1) {
                return data;
            } else {
                return WipBaseKalendarzHelper.pominDniWolne(sopl.getSymbol(), data);
            }
        } else {
            return DTUtil.DATE_ZERO;
        }
    }

    /**
     * Splits dataOd..dataDo at rate change dates and sums interest per segment. Each rate applies
     * from its date until the day before the next rate's date, so the list is taken in ascending
     * date order. Example: rate A from day 1, rate B from day 60, period days 40–80 gives days
     * 40–59 at A and 60–80 at B.
     */
    private static BigDecimal internalCalcKwotaOdsetekDlaStawekOplaty(List<WpSODS> lStawkiOdsetek, BigDecimal wspObnStawkiOdsetek, BigDecimal kwota, Date dataOd, Date dataDo, List<AlgOds> s) {
        BigDecimal odsetki = BigDecimal.ZERO;
        Date dataPoczatkowa = dataOd;
        WpSODS sods0 = lStawkiOdsetek.get(0);

        // Days before the first listed rate take no interest: the first segment starts no earlier
        // than that rate's date.
        if (CmpUtil.compare(dataPoczatkowa, sods0.getData()) < 0) {
            dataPoczatkowa = sods0.getData();
        }

        // Rates on or after WipDefine.DATA_ODSETEK_ROCZNYCH are treated as annual percentages;
        // earlier ones use the daily formula in calcKwotaOdsetekDlaStawki.
        BigDecimal stawka = sods0.getStawka();
        boolean stawkaRoczna = CmpUtil.compare(sods0.getData(), WipDefine.DATA_ODSETEK_ROCZNYCH) >= 0;

        // The first rate is already loaded, so iteration starts from the second and closes the
        // previous rate's segment at each change.
        for (WpSODS sods : lStawkiOdsetek.stream().skip(1).collect(Collectors.toList())) {
            Date dataKoncowa = ClipperUtil.addDay(sods.getData(), -1);

            // A change after dataDo ends the walk; the closing call below then charges the current
            // rate to dataDo.
            if (CmpUtil.compare(dataKoncowa, dataDo) > 0) {
                break;
            }

            // Rate changes that happen before the period still update the rate below, but add no
            // segment.
            if (CmpUtil.compare(dataKoncowa, dataOd) >= 0) {
                odsetki = MathUtil.addToZero(odsetki, calcKwotaOdsetekDlaStawki(kwota, MathUtil.multiplyToZero(stawka, wspObnStawkiOdsetek), stawkaRoczna, dataPoczatkowa, dataKoncowa, s));

                dataPoczatkowa = ClipperUtil.addDay(dataKoncowa);
            }

            stawka = sods.getStawka();
            stawkaRoczna = CmpUtil.compare(sods.getData(), WipDefine.DATA_ODSETEK_ROCZNYCH) >= 0;
        }

        // Final segment with the last rate in force. Each rate is scaled by wspObnStawkiOdsetek
        // before use.
        odsetki = MathUtil.addToZero(odsetki, calcKwotaOdsetekDlaStawki(kwota, MathUtil.multiplyToZero(stawka, wspObnStawkiOdsetek), stawkaRoczna, dataPoczatkowa, dataDo, s));

        return odsetki;
    }

    /**
     * Interest for one amount at one rate over an inclusive day range. The log gets the unrounded
     * value, while the caller gets it rounded to 2 places.
     */
    private static BigDecimal calcKwotaOdsetekDlaStawki(BigDecimal kwota, BigDecimal stawka, boolean stawkaRoczna, Date dataOd, Date dataDo, List<AlgOds> s) {
        // Both end days count, so the same start and end give 1 day.
        int liczbaDni = ClipperUtil.days(dataOd, dataDo) + 1;
        BigDecimal odsetki;

        // Annual: kwota × stawka/100 × days/365. Example: 1000 at 10 over 73 days gives 20.00.
        if (stawkaRoczna) {
            odsetki = MathUtil.multiplyToZero(MathUtil.multiplyToZero(kwota, MathUtil.divideToZero(stawka, MathUtil.HUNDRED)), MathUtil.divideToZero(BigDecimal.valueOf(liczbaDni), BigDecimal.valueOf(365.0)));
        } else {
            // Non-annual: kwota × stawka × days/100. Example: 1000 at 0.05 over 10 days gives
            // 5.00.
            odsetki = MathUtil.multiplyToZero(MathUtil.multiplyToZero(kwota, stawka), MathUtil.divideToZero(BigDecimal.valueOf(liczbaDni), MathUtil.HUNDRED));
        }

        if (s != null) {
            s.add(new AlgOds(dataOd, dataDo, kwota, liczbaDni, stawka, stawkaRoczna, odsetki));
        }

        // Rounding per segment means a period split into several pieces can differ by cents from
        // one unsplit calculation.
        return MathUtil.cppRound(odsetki, 2);
    }
}
