/*
 * Holds one unsettled charge as a mutable record: act numbers, amounts and interest sums, dates,
 * interest-exclusion periods, descriptive text and lists of linked charges, payments and computed
 * interest. The first constructor fills every numeric field with zero and most date fields with
 * DTUtil.DATE_ZERO, then sets parent flags from konOp. The copy constructor copies scalar values
 * but shares several collections with its source and resets the group and shared sums.
 * zerujDaneRaty clears the active-installment data, and toString builds a multi-line,
 * semicolon-separated dump for logging. Everything else is plain get/set access with no checks.
 */
package com.talrovex.common.share.wip;

import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.StrUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Extends NieskompensowaneInfo0, whose accessors (getKwota, getDataPl, getRtData, setKoszty,
 * setIsPrzypisOdsetkowy and others) carry the fields not declared here; both constructors hand
 * their first argument to the parent before touching local fields.
 */
public class NieskompensowaneInfo extends NieskompensowaneInfo0 {

    /**
     * Fixed at construction and never reassigned; the first constructor reads it to pick parent
     * flags, and the copy constructor carries it over unchanged.
     */
    private final String konOp;
    private Long nrAkt;             // numer aktu
    private Long nrAktDpla;
    private Long nrAktPrzy;         // nrakt przypisu
    private Long nrAktKtyt;         // nrakt tytulu
    private Long nrAktKdec;         // nrakt decyzji
    private Long rtNrAkt;           // numer aktu aktywnej raty
    private Long rtNrAktKdec;       // numer aktu decyzji aktywnej raty
    private Date rtDataZal;         // data zaleglosci aktywnej raty
    private Date odsetkiNaDzien;    // data naliczania odsetek
    private BigDecimal kwotaDec;    // rozlozone decyzja
    private BigDecimal odsetkiWplataCalkowita;
    private BigDecimal odsetkiWplataCzesciowa;
    private BigDecimal odsetkiGroszowe;
    private BigDecimal odsetkiPojedyncze;     //suma odsetek od pojedynczej niesplaconej raty
    private BigDecimal wspObnizStawkiOdsetek; //wspolczynnik obnizenia stawki odsetek, 1.0 - brak obnizenia
    /**
     * Each instance gets its own empty list; the copy constructor does not copy it, so a copy
     * starts with no entries.
     */
    private List<AlgOds> algOds = new ArrayList<>();
    private boolean zerowePozycje;
    /**
     * Both constructors set this and niesplaconeWspolne to zero, so a copy never inherits the
     * source's shared sums and they must be filled again.
     */
    private BigDecimal odsetkiWspolne;
    private BigDecimal niesplaconeWspolne;
    private BigDecimal umorzenieOdsetek;              // umorzenie odsetek od aktu
    /**
     * The copy constructor assigns the source's list reference, so adding to it through either
     * object changes both.
     */
    private List<SplataOdsetek> splataOdsetek = new ArrayList<>();
    private boolean statusWylaczenieNaliczaniaOdsetek;// blokada naliczania odsetek
    /**
     * The TreeSet orders its pairs through Pair's comparison, by start date and then by end date,
     * and keeps an identical pair only once; the copy constructor shares this set with its source.
     */
    private Set<Pair<Date, Date>> wylaczenieNaliczaniaOdsetek = new TreeSet<>();
    private boolean statusWylaczenieRachowaniaNa;
    /**
     * Ordered and deduplicated the same way as wylaczenieNaliczaniaOdsetek, and likewise shared by
     * copies.
     */
    private Set<Pair<Date, Date>> wylaczenieRachowaniaNa = new TreeSet<>();
    private String opis;                // uzyty opis symboliczny
    private String opisOryg;            // opis symboliczny zanim przejdzie translacje lzp
    private boolean isOpisLZP;          // czy jest opisem symbolicznym LZP
    private String nrTyt;               // numer tytulu
    private Date dataTyt;               // data wystawienia tytulu
    private int tytWykCnt;
    private char rodzajDec;             // typ decyzji
    private char rodzajDaty;
    private Date dataSrt;
    private String sStatus;             // aktualny status
    private String konto;
    /**
     * The empty-list initializer is overwritten with null by both constructors, so the field stays
     * null until setGrupaPrzypisow is called.
     */
    private List<NieskompensowaneInfo> grupaPrzypisow = new ArrayList<>();
    private List<Wplata> wplaty = new ArrayList<>();
    /**
     * Has no initializer and is not copied, so it is null both for a new object and for a copy
     * until setKods runs.
     */
    private List<NaliczoneOdsetki> kods;
    private Long snalIdWydDec;//id snal wydanej decyzji
    private String snalNrWydDec;
    private Long nrAktHip;

    /**
     * konPl goes to the parent; konOp selects extra flags: "po" marks the record as an interest
     * charge via setIsPrzypisOdsetkowy(1), "ku" marks it as costs, and any other value sets
     * neither.
     */
    public NieskompensowaneInfo(String konPl, String konOp) {
        super(konPl);
        this.konOp = konOp;
        this.isOpisLZP = false;

        // Fields left unassigned here (opis, opisOryg, nrTyt, sStatus, konto, rtDataZal, kods)
        // stay null, and toString prints them as the text "null".
        this.grupaPrzypisow = null;
        this.nrAkt = 0l;
        this.nrAktDpla = 0l;
        this.nrAktPrzy = 0l;
        this.nrAktKdec = 0l;
        this.nrAktKtyt = 0l;
        this.kwotaDec = BigDecimal.ZERO;
        this.odsetkiWplataCalkowita = BigDecimal.ZERO;
        this.odsetkiWplataCzesciowa = BigDecimal.ZERO;
        this.odsetkiGroszowe = BigDecimal.ZERO;
        this.odsetkiPojedyncze = BigDecimal.ZERO;
        this.umorzenieOdsetek = BigDecimal.ZERO;
        this.odsetkiWspolne = BigDecimal.ZERO;
        this.niesplaconeWspolne = BigDecimal.ZERO;
        // valueOf(1.0) gives scale 1, so the value compares equal to BigDecimal.ONE with compareTo
        // but not with equals.
        this.wspObnizStawkiOdsetek = BigDecimal.valueOf(1.0);
        this.zerowePozycje = false;
        this.dataSrt = DTUtil.DATE_ZERO;
        this.dataTyt = DTUtil.DATE_ZERO;
        // The char 0 is the NUL character, so toString appends an invisible character for
        // rodzajDaty rather than the digit 0.
        this.rodzajDaty = 0;
        this.rodzajDec = 0;
        this.rtNrAkt = 0l;
        this.rtNrAktKdec = 0l;
        this.statusWylaczenieNaliczaniaOdsetek = false;
        this.statusWylaczenieRachowaniaNa = false;
        this.odsetkiNaDzien = DTUtil.DATE_ZERO;

        this.snalIdWydDec = 0l;
        this.snalNrWydDec = "";
        this.setRodzajZob((char) 0);
        this.nrAktHip = 0l;
        tytWykCnt = 0;
        // The branches are exclusive and checked in order, so a single konOp value can set at most
        // one of the two flags.
        if (StrUtil.equals(konOp, "po")) {
            this.setIsPrzypisOdsetkowy(1);
        } else if (StrUtil.equals(konOp, "ku")) {
            this.setKoszty(true);
        }
    }

    /**
     * Scalars and BigDecimal or Date references are copied as they stand. algOds and wplaty keep
     * their fresh empty lists from the field initializers, and kods stays null. splataOdsetek and
     * the two exclusion sets are the source's own objects.
     */
    public NieskompensowaneInfo(NieskompensowaneInfo d) {
        super(d);
        this.konOp = d.konOp;
        this.nrAktDpla = d.nrAktDpla;
        this.nrAkt = d.nrAkt;
        this.nrAktPrzy = d.nrAktPrzy;
        this.nrAktKtyt = d.nrAktKtyt;
        this.nrAktKdec = d.nrAktKdec;
        this.odsetkiNaDzien = d.odsetkiNaDzien;
        this.kwotaDec = d.kwotaDec;
        this.odsetkiWplataCalkowita = d.odsetkiWplataCalkowita;
        this.odsetkiWplataCzesciowa = d.odsetkiWplataCzesciowa;
        this.odsetkiGroszowe = d.odsetkiGroszowe;
        this.odsetkiPojedyncze = d.odsetkiPojedyncze;
        this.wspObnizStawkiOdsetek = d.wspObnizStawkiOdsetek;
        this.umorzenieOdsetek = d.umorzenieOdsetek;
        this.splataOdsetek = d.splataOdsetek;
        this.statusWylaczenieNaliczaniaOdsetek = d.statusWylaczenieNaliczaniaOdsetek;
        this.wylaczenieNaliczaniaOdsetek = d.wylaczenieNaliczaniaOdsetek;
        this.statusWylaczenieRachowaniaNa = d.statusWylaczenieRachowaniaNa;
        this.wylaczenieRachowaniaNa = d.wylaczenieRachowaniaNa;
        this.zerowePozycje = d.zerowePozycje;
        this.opis = d.opis;
        this.opisOryg = d.opisOryg;
        this.isOpisLZP = d.isOpisLZP;
        this.rodzajDec = d.rodzajDec;
        this.nrTyt = d.nrTyt;
        this.dataTyt = d.dataTyt;
        this.tytWykCnt = d.tytWykCnt;
        this.rtNrAkt = d.rtNrAkt;
        this.rtNrAktKdec = d.rtNrAktKdec;
        this.rtDataZal = d.rtDataZal;
        this.rodzajDaty = d.rodzajDaty;
        this.dataSrt = d.dataSrt;
        this.sStatus = d.sStatus;
        this.konto = d.konto;
        this.snalIdWydDec = d.snalIdWydDec;
        this.snalNrWydDec = d.snalNrWydDec;

        this.nrAktHip = d.nrAktHip;

        // Reset instead of copied, so a copy starts outside any group and with zero shared
        // interest and unpaid sums.
        this.grupaPrzypisow = null;
        this.odsetkiWspolne = BigDecimal.ZERO;
        this.niesplaconeWspolne = BigDecimal.ZERO;

    }

    /**
     * Clears the active installment's act number, dates, amount, interest and prolongation to zero
     * values, both here and in the parent, so later reads show no active installment; the decision
     * act and due date are cleared together with the installment number.
     */
    public void zerujDaneRaty() {
        rtNrAkt = 0L;
        setRtData(DTUtil.DATE_ZERO);
        rtDataZal = DTUtil.DATE_ZERO;
        setRtKwota(BigDecimal.ZERO);
        setRtOdsetki(BigDecimal.ZERO);
        setRtProlong(BigDecimal.ZERO);
        rtNrAktKdec = 0L;
    }

    @Override
    public String toString() {
        return toString(true, false, false);
    }

    public String toString(boolean zOpisemOper) {
        return toString(zOpisemOper, false, false);
    }

    /**
     * Builds the optional group and payment parts first, in a, and appends them to the end of the
     * main string. For nrAktDpla 0 and nrAkt 12 the text starts "nrAktdpla=0;nrAkt=12;…".
     */
    public String toString(boolean zOpisemOper, boolean zeStatusem, boolean zListaPrzypisow) {
        String a = "";
        // grupaPrzypisow is dereferenced here, so passing true requires a list set through
        // setGrupaPrzypisow, because both constructors leave it null; an empty list prints the
        // text "null".
        if (zListaPrzypisow) {
            a += "\n;listaPrzypisow=";
            if (!grupaPrzypisow.isEmpty()) {
                a += "<";
                // Lists the members' act numbers joined with commas, e.g. members with nrAkt 5 and
                // 7 give "<5,7>".
                a += grupaPrzypisow.stream().map(el -> Long.toString(el.getNrAkt())).collect(Collectors.joining(","));
                a += ">";
            } else {
                a += "null";
            }
        }
        // Printed only when at least one payment is present; the list comes from the field
        // initializer or from setWplaty.
        if (!wplaty.isEmpty()) {
            a += "\n;wplaty=<";
            a += wplaty.stream().map(el -> Long.toString(el.getNrAkt())).collect(Collectors.joining(","));
            a += ">";
        }
        // Costs print as 1 or 0 through BooleanUtils.toInteger; the repaid-interest figure is
        // whatever WipBaseOdsetkiHelper.getSumaSplaconychOdsetek returns for splataOdsetek; the
        // opis and status parts appear only when their flags are true.
        return "nrAktdpla=" + nrAktDpla + ";nrAkt=" + nrAkt + ";nrAktprzy=" + nrAktPrzy + ";nrAktktyt=" + nrAktKtyt + ";nrAktkdec=" + nrAktKdec + ";nrAkthip=" + nrAktHip
                + "\n;iskoszty=" + BooleanUtils.toInteger(isKoszty()) + ";isprzypisodsetkowy=" + this.getIsPrzypisOdsetkowy()
                + "\n;dataPl=" + DTUtil.formatDate(getDataPl()) + ";dataOdr=" + DTUtil.formatDate(getDataOdr()) + ";dataZal=" + DTUtil.formatDate(getDataZal()) + ";dataOds=" + DTUtil.formatDate(getDataOds())
                + "\n;kwota=" + MathUtil.formatKwota(getKwota()) + ";kwotaDec=" + MathUtil.formatKwota(kwotaDec) + ";niesplacone=" + MathUtil.formatKwota(getNiesplacone())
                + ";odsetki(wplatacalkowita)=" + MathUtil.formatKwota(odsetkiWplataCalkowita) + ";odsetki(wplataczesciowa)=" + MathUtil.formatKwota(odsetkiWplataCzesciowa) + ";odsetkiGroszowe=" + MathUtil.formatKwota(odsetkiGroszowe)
                + "\n;umorzenieOdsetek=" + MathUtil.formatKwota(umorzenieOdsetek) + ";splataOdsetek=" + MathUtil.formatKwota(WipBaseOdsetkiHelper.getSumaSplaconychOdsetek(splataOdsetek))
                + "\n" + (zOpisemOper ? ";opis=" + opis : "") + ";konOp=" + konOp + ";konPl=" + getKonPl()
                + "\n;rtNrakt=" + rtNrAkt + ";rtData=" + DTUtil.formatDate(getRtData()) + ";rtDataZal=" + DTUtil.formatDate(rtDataZal) + ";rtKwota=" + MathUtil.formatKwota(getRtKwota()) + ";rtOdsetki=" + MathUtil.formatKwota(getRtOdsetki()) + ";rtProlong=" + MathUtil.formatKwota(getRtProlong())
                + "\n;rodzajdaty=" + rodzajDaty + ";dataSrt=" + DTUtil.formatDate(dataSrt) + ";nrTyt=" + nrTyt + ";dataTyt=" + DTUtil.formatDate(dataTyt)
                + "\n" + (zeStatusem ? ";status=" + sStatus : "") + ";zaMiesiac=" + getZaMiesiac() + ";kontoW=" + konto + ";snalIdWydDec=" + snalIdWydDec + ";snalNrWydDec=" + snalNrWydDec + "" + a;
    }

    public Long getNrAkt() {
        return nrAkt;
    }

    public void setNrAkt(Long nrAkt) {
        this.nrAkt = nrAkt;
    }

    public Long getNrAktDpla() {
        return nrAktDpla;
    }

    public void setNrAktDpla(Long nrAktDpla) {
        this.nrAktDpla = nrAktDpla;
    }

    public Long getNrAktPrzy() {
        return nrAktPrzy;
    }

    public void setNrAktPrzy(Long nrAktPrzy) {
        this.nrAktPrzy = nrAktPrzy;
    }

    public Long getNrAktKtyt() {
        return nrAktKtyt;
    }

    public void setNrAktKtyt(Long nrAktKtyt) {
        this.nrAktKtyt = nrAktKtyt;
    }

    public Long getNrAktKdec() {
        return nrAktKdec;
    }

    public void setNrAktKdec(Long nrAktKdec) {
        this.nrAktKdec = nrAktKdec;
    }

    public Long getRtNrAkt() {
        return rtNrAkt;
    }

    public void setRtNrAkt(Long rtNrAkt) {
        this.rtNrAkt = rtNrAkt;
    }

    public Long getRtNrAktKdec() {
        return rtNrAktKdec;
    }

    public void setRtNrAktKdec(Long rtNrAktKdec) {
        this.rtNrAktKdec = rtNrAktKdec;
    }

    public Date getRtDataZal() {
        return rtDataZal;
    }

    public void setRtDataZal(Date rtDataZal) {
        this.rtDataZal = rtDataZal;
    }

    public Date getOdsetkiNaDzien() {
        return odsetkiNaDzien;
    }

    public void setOdsetkiNaDzien(Date odsetkiNaDzien) {
        this.odsetkiNaDzien = odsetkiNaDzien;
    }

    public BigDecimal getKwotaDec() {
        return kwotaDec;
    }

    public void setKwotaDec(BigDecimal kwotaDec) {
        this.kwotaDec = kwotaDec;
    }

    public BigDecimal getOdsetkiWplataCalkowita() {
        return odsetkiWplataCalkowita;
    }

    public void setOdsetkiWplataCalkowita(BigDecimal odsetkiWplataCalkowita) {
        this.odsetkiWplataCalkowita = odsetkiWplataCalkowita;
    }

    public BigDecimal getOdsetkiWplataCzesciowa() {
        return odsetkiWplataCzesciowa;
    }

    public void setOdsetkiWplataCzesciowa(BigDecimal odsetkiWplataCzesciowa) {
        this.odsetkiWplataCzesciowa = odsetkiWplataCzesciowa;
    }

    public BigDecimal getOdsetkiGroszowe() {
        return odsetkiGroszowe;
    }

    public void setOdsetkiGroszowe(BigDecimal odsetkiGroszowe) {
        this.odsetkiGroszowe = odsetkiGroszowe;
    }

    public BigDecimal getOdsetkiPojedyncze() {
        return odsetkiPojedyncze;
    }

    public void setOdsetkiPojedyncze(BigDecimal odsetkiPojedyncze) {
        this.odsetkiPojedyncze = odsetkiPojedyncze;
    }

    public BigDecimal getWspObnizStawkiOdsetek() {
        return wspObnizStawkiOdsetek;
    }

    public void setWspObnizStawkiOdsetek(BigDecimal wspObnizStawkiOdsetek) {
        this.wspObnizStawkiOdsetek = wspObnizStawkiOdsetek;
    }

    /**
     * Returns the live list, so a caller's additions or removals change this object.
     */
    public List<AlgOds> getAlgOds() {
        return algOds;
    }

    public void setAlgOds(List<AlgOds> algOds) {
        this.algOds = algOds;
    }

    public boolean isZerowePozycje() {
        return zerowePozycje;
    }

    public void setZerowePozycje(boolean zerowePozycje) {
        this.zerowePozycje = zerowePozycje;
    }

    public BigDecimal getOdsetkiWspolne() {
        return odsetkiWspolne;
    }

    public void setOdsetkiWspolne(BigDecimal odsetkiWspolne) {
        this.odsetkiWspolne = odsetkiWspolne;
    }

    public BigDecimal getNiesplaconeWspolne() {
        return niesplaconeWspolne;
    }

    public void setNiesplaconeWspolne(BigDecimal niesplaconeWspolne) {
        this.niesplaconeWspolne = niesplaconeWspolne;
    }

    public BigDecimal getUmorzenieOdsetek() {
        return umorzenieOdsetek;
    }

    public void setUmorzenieOdsetek(BigDecimal umorzenieOdsetek) {
        this.umorzenieOdsetek = umorzenieOdsetek;
    }

    public List<SplataOdsetek> getSplataOdsetek() {
        return splataOdsetek;
    }

    public void setSplataOdsetek(List<SplataOdsetek> splataOdsetek) {
        this.splataOdsetek = splataOdsetek;
    }

    public boolean isStatusWylaczenieNaliczaniaOdsetek() {
        return statusWylaczenieNaliczaniaOdsetek;
    }

    public void setStatusWylaczenieNaliczaniaOdsetek(boolean statusWylaczenieNaliczaniaOdsetek) {
        this.statusWylaczenieNaliczaniaOdsetek = statusWylaczenieNaliczaniaOdsetek;
    }

    /**
     * Returns the live set; changes made through it are also seen by any copy that shares the set.
     */
    public Set<Pair<Date, Date>> getWylaczenieNaliczaniaOdsetek() {
        return wylaczenieNaliczaniaOdsetek;
    }

    /**
     * Replaces the set outright; if the caller passes an unsorted set, the date ordering given by
     * the TreeSet no longer holds.
     */
    public void setWylaczenieNaliczaniaOdsetek(Set<Pair<Date, Date>> wylaczenieNaliczaniaOdsetek) {
        this.wylaczenieNaliczaniaOdsetek = wylaczenieNaliczaniaOdsetek;
    }

    public boolean isStatusWylaczenieRachowaniaNa() {
        return statusWylaczenieRachowaniaNa;
    }

    public void setStatusWylaczenieRachowaniaNa(boolean statusWylaczenieRachowaniaNa) {
        this.statusWylaczenieRachowaniaNa = statusWylaczenieRachowaniaNa;
    }

    public Set<Pair<Date, Date>> getWylaczenieRachowaniaNa() {
        return wylaczenieRachowaniaNa;
    }

    public void setWylaczenieRachowaniaNa(Set<Pair<Date, Date>> wylaczenieRachowaniaNa) {
        this.wylaczenieRachowaniaNa = wylaczenieRachowaniaNa;
    }

    public String getOpis() {
        return opis;
    }

    public void setOpis(String opis) {
        this.opis = opis;
    }

    public String getOpisOryg() {
        return opisOryg;
    }

    public void setOpisOryg(String opisOryg) {
        this.opisOryg = opisOryg;
    }

    public boolean isOpisLZP() {
        return isOpisLZP;
    }

    public void setOpisLZP(boolean isOpisLZP) {
        this.isOpisLZP = isOpisLZP;
    }

    public String getNrTyt() {
        return nrTyt;
    }

    public void setNrTyt(String nrTyt) {
        this.nrTyt = nrTyt;
    }

    public Date getDataTyt() {
        return dataTyt;
    }

    public void setDataTyt(Date dataTyt) {
        this.dataTyt = dataTyt;
    }

    public int getTytWykCnt() {
        return tytWykCnt;
    }

    public void setTytWykCnt(int tytWykCnt) {
        this.tytWykCnt = tytWykCnt;
    }

    public char getRodzajDec() {
        return rodzajDec;
    }

    public void setRodzajDec(char rodzajDec) {
        this.rodzajDec = rodzajDec;
    }

    public char getRodzajDaty() {
        return rodzajDaty;
    }

    public void setRodzajDaty(char rodzajDaty) {
        this.rodzajDaty = rodzajDaty;
    }

    public Date getDataSrt() {
        return dataSrt;
    }

    public void setDataSrt(Date dataSrt) {
        this.dataSrt = dataSrt;
    }

    public String getsStatus() {
        return sStatus;
    }

    public void setsStatus(String sStatus) {
        this.sStatus = sStatus;
    }

    public String getKonto() {
        return konto;
    }

    public void setKonto(String konto) {
        this.konto = konto;
    }

    /**
     * Null unless set earlier, since both constructors clear it.
     */
    public List<NieskompensowaneInfo> getGrupaPrzypisow() {
        return grupaPrzypisow;
    }

    /**
     * Stores the caller's list as it is, so later changes to that list are seen here and by
     * toString(…, true).
     */
    public void setGrupaPrzypisow(List<NieskompensowaneInfo> grupaPrzypisow) {
        this.grupaPrzypisow = grupaPrzypisow;
    }

    public List<Wplata> getWplaty() {
        return wplaty;
    }

    public void setWplaty(List<Wplata> wplaty) {
        this.wplaty = wplaty;
    }

    /**
     * Null unless setKods has been called, even on copies.
     */
    public List<NaliczoneOdsetki> getKods() {
        return kods;
    }

    public void setKods(List<NaliczoneOdsetki> kods) {
        this.kods = kods;
    }

    public Long getSnalIdWydDec() {
        return snalIdWydDec;
    }

    public void setSnalIdWydDec(Long snalIdWydDec) {
        this.snalIdWydDec = snalIdWydDec;
    }

    public String getSnalNrWydDec() {
        return snalNrWydDec;
    }

    public void setSnalNrWydDec(String snalNrWydDec) {
        this.snalNrWydDec = snalNrWydDec;
    }

    public Long getNrAktHip() {
        return nrAktHip;
    }

    public void setNrAktHip(Long nrAktHip) {
        this.nrAktHip = nrAktHip;
    }

    /**
     * Read-only; konOp has no setter because the field is final.
     */
    public String getKonOp() {
        return konOp;
    }
}
