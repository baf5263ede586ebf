/*
 * Converts land parcels (działki) and, when requested, their individual land uses (użytki) read
 * from MKO+ into STW+ asset cards (StDSTW), each paired with an acceptance document (StKDOK).
 * przetwarzanie first finds parcels that occur more than once under the same territorial code,
 * precinct, parcel number and holding number, and skips them. It then checks each remaining parcel
 * or land use and rejects it if the KŚT kind, the land uses, or a free inventory or OT number is
 * missing. What is left becomes a card and document. The private compose* helpers build the
 * titles, names, inventory numbers and OT numbers that both the checks and the cards use.
 */
package com.talrovex.share.stw.helper;

import com.talrovex.common.gmina.util.MkoSynchronizer;
import com.talrovex.common.share.PostepListener;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.mko.DzialkaMko;
import com.talrovex.common.share.mko.SlownikMko;
import com.talrovex.common.share.mko.UzytekMko;
import com.talrovex.common.share.util.CSVHelper;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.Dodatkowe;
import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.model.StDSTW;
import com.talrovex.share.stw.model.StKDOK;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyPrzyjecia;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeAmortyzacji;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.model.slownik.pzs.SlownikStanyUmorzenia;
import com.talrovex.share.stw.model.slownik.pzs.SlownikSystemyZrodlowe;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.util.StwMath;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.BooleanUtils;

/**
 * Stateless holder of static methods; everything it produces is written into collections and
 * builders owned by the caller.
 */
public class MkoHelper {

    /**
     * Key made of territorial code, precinct, parcel number and holding number, used to count how
     * often the same parcel appears in MKO+. przetwarzanie reads its package-private fields
     * directly for log and CSV text.
     */
    public static class DzialkaPowielona {
        String gmTeryt;
        String nrObreb;
        String nrDzialki;
        String nrKarGosp;

        /**
         * Combines the four fields with the usual 31 multiplier and treats a null field as 0, so
         * two keys that equals accepts also hash the same, as HashMap needs.
         */
        @Override
        public int hashCode() {
            int result = gmTeryt != null ? gmTeryt.hashCode() : 0;
            result = 31 * result + (nrObreb != null ? nrObreb.hashCode() : 0);
            result = 31 * result + (nrDzialki != null ? nrDzialki.hashCode() : 0);
            result = 31 * result + (nrKarGosp != null ? nrKarGosp.hashCode() : 0);
            return result;
        }

        /**
         * Requires the exact same class and compares all four fields with StrUtil.equals, which
         * the hash above matches field by field.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if ((obj == null) || (getClass() != obj.getClass())) return false;
            DzialkaPowielona dp = (DzialkaPowielona) obj;
            if (!StrUtil.equals(gmTeryt, dp.gmTeryt)) return false;
            if (!StrUtil.equals(nrObreb, dp.nrObreb)) return false;
            if (!StrUtil.equals(nrDzialki, dp.nrDzialki)) return false;
            if (!StrUtil.equals(nrKarGosp, dp.nrKarGosp)) return false;
            return true;
        }

        public DzialkaPowielona(String gmTeryt, String nrObreb, String nrDzialki, String nrKarGosp) {
            this.gmTeryt = gmTeryt;
            this.nrObreb = nrObreb;
            this.nrDzialki = nrDzialki;
            this.nrKarGosp = nrKarGosp;
        }
    }

    /** Przygotowuje mapę przetworzonych obiektów i ich pozycji do umieszczenia w STW+.
     * @param system Inkarnacja dla systemu STW+
     * @param slownikiMko Lista słowników z MKO+
     * @param uzytkiMko Mapa użytków dla identyfikatorów działek
     * @param srcIds Lista identyfikatorów obiektów źródłowych
     * @param hektary Słownik jednostek miar
     * @param zakup Słownik sposobów przyjęcia
     * @param srodek Słownik typów kart
     * @param niePodlega Słownik stanów umorzenia
     * @param liniowa Słownik rodzajów amortyzacji
     * @param przyjecie Słownik rodzajów dokumentów
     * @param miejscaDoZapisania Lista miejsc użytkowania do zapisania w STW+
     * @param srodkiDoZapisania Mapa obiektów i ich pozycji do umieszczenia w STW+
     */
    public static void przetwarzanie(IStwSystem system,
                                     List<SlownikMko> slownikiMko,
                                     Map<Long, List<UzytekMko>> uzytkiMko,
                                     List<DzialkaMko> dzialkiMko,
                                     List<SlownikMiejscaUzytkowania> miejsca,
                                     List<Long> srcIds,
                                     SlownikJednostkiMiary hektary,
                                     SlownikSposobyPrzyjecia zakup,
                                     SlownikTypyKart srodek,
                                     SlownikStanyUmorzenia niePodlega,
                                     SlownikRodzajeAmortyzacji liniowa,
                                     SlownikRodzajeDokumentow przyjecie,
                                     List<SlownikMiejscaUzytkowania> miejscaDoZapisania,
                                     Map<StDSTW,StKDOK> srodkiDoZapisania,
                                     PostepListener listener,
                                     StringBuilder log,
                                     Dodatkowe.MetodaKonwBig metoda,
                                     SlownikSystemyZrodlowe systemZrodlowy,
                                     Boolean mkoUzytkiJakoSrTw,
                                     StringBuilder report,
                                     CSVHelper.CsvWriter csv) throws ServiceException {

        // i counts progress steps and size is the total used as the progress denominator: the
        // number of parcels, or the number of land uses across all parcels when each land use
        // becomes its own card.
        int i = 0, size = 0;
        boolean pobieranieUzytkow = BooleanUtils.isTrue(mkoUzytkiJakoSrTw);
        if (!pobieranieUzytkow)
            size = dzialkiMko.size();
        else {
            size = 0;
            for (List<UzytekMko> list : uzytkiMko.values()) {
                size += list.size();
            }
        }

        // Mapa powielonych działek (kod terytorialny, nr obrębu, nr działki, nr kartoteki gosp.) i ilość
        Map<DzialkaPowielona, Integer> mDzialkaPowielona = new HashMap<>();
        for (DzialkaMko dzialka : dzialkiMko) {
            DzialkaPowielona dp = new DzialkaPowielona(
                    dzialka.getGmTeryt(),
                    dzialka.getNrObreb(),
                    dzialka.getNrDzialki(),
                    dzialka.getNrKarGosp());
            // Counts occurrences per key; for example two parcels sharing all four values give a
            // count of 2 for that key.
            if (mDzialkaPowielona.containsKey(dp))
                mDzialkaPowielona.put(dp, mDzialkaPowielona.get(dp) + 1);
            else
                mDzialkaPowielona.put(dp, 1);
        }
        // Usunięcie pojedyńczych wystąpień z powyższej mapy
        mDzialkaPowielona.entrySet().removeIf(entry -> entry.getValue() == 1);

        // Only keys counted two or more times remain, and each one gets one summary log line and
        // one CSV row. Both rows and messages say the parcel and its land uses were left out.
        for (DzialkaPowielona dp : mDzialkaPowielona.keySet()) {
            // Informacja w logu sumarycznym
            log.append("Działka o kodzie terytorialnym '" + dp.gmTeryt + "', nr obrębu '" + dp.nrObreb +
                    "' i nr działki '" + dp.nrDzialki + "' nie została uwzględniona (ani ew. jej użytki) z powodu " + mDzialkaPowielona.get(dp) + "-krotnego wystąpienia w systemie MKO+.\r\n");
            // Informacja w logu CSV
            String nazwa = composeDzialkNazwa(dp.gmTeryt, dp.nrObreb, dp.nrDzialki);
            String nr_inwen = composeDzialkNrInwen(dp.gmTeryt, dp.nrObreb, dp.nrDzialki, dp.nrKarGosp);
            // Every CSV row in this method has the same 13 columns: empty first cell, object kind,
            // name, inventory number, territorial code, precinct, parcel number, holding number,
            // land-use position, area, value, status and reason.
            report.append(csv.toCsvRow("", "działka", nazwa, nr_inwen, dp.gmTeryt, dp.nrObreb, dp.nrDzialki, dp.nrKarGosp,
                    "", "", "", "nieuwzględniona", mDzialkaPowielona.get(dp) + "-krotne wystąpienie w systemie MKO+"));
        }

        // Main pass over parcels; every rejection below writes a log line plus a CSV row and moves
        // on, so one bad parcel never stops the run.
        for (DzialkaMko dzialka : dzialkiMko) {
            // On cancellation the method returns at once, leaving the output lists and maps
            // holding whatever was added so far.
            if (listener.isAnuluj()) return;
            listener.doPostep((float) i++ / size, StwFormat.postep("Przetwarzanie", i, size));

            if (srcIds.contains(dzialka.getId())) {
            }
            DzialkaPowielona dp = new DzialkaPowielona(
                    dzialka.getGmTeryt(),
                    dzialka.getNrObreb(),
                    dzialka.getNrDzialki(),
                    dzialka.getNrKarGosp());
            // Duplicated parcels were already reported above, so they are skipped without a second
            // message.
            if (mDzialkaPowielona.containsKey(dp)) continue;

            String dzialkaMiejAdr = dzialka.getMiejAdr();
            // A parcel with no place address gets a fixed placeholder text, so the place-of-use
            // lookup and the description below always have a value.
            if (StrUtil.isEmpty(dzialkaMiejAdr)) dzialkaMiejAdr = "niezdefiniowane miejsce działki w MKO+";

            // Wyszukanie miejsca użytkowania
            SlownikMiejscaUzytkowania nr_aktuz = null;
            // The first place of use whose name equals the parcel's address text is reused.
            for (SlownikMiejscaUzytkowania s : miejsca) {
                if (CmpUtil.equals(StrUtil.toString(s.getNazwa()), StrUtil.toString(dzialkaMiejAdr))) {
                    nr_aktuz = s;
                    break;
                }
            }

            // No match, so a new place-of-use entry is built from the address, with status 1 and
            // an empty symbol.
            if (nr_aktuz == null && dzialkaMiejAdr != null) {
                // Stworzenie nowego miejsca użytkowania
                SlownikMiejscaUzytkowania s = new SlownikMiejscaUzytkowania();
                s.setOpis(StrUtil.toString(dzialkaMiejAdr));
                // The print description starts equal to the description and is replaced only when
                // the loop below finds a print name.
                s.setOpis_wyd(s.getOpis());

                // Wyszukanie opisu wydruku w słowniku miejscowości
                for (SlownikMko slo : slownikiMko) {
                    // Only dictionary entries of type "Miejscowosc" whose name matches the
                    // description, ignoring case, supply the print name.
                    if ("Miejscowosc".equals(slo.getType()) &&
                            CmpUtil.equalsCaseInsensitive(slo.getNazwa(), s.getOpis())) {
                        s.setOpis_wyd(slo.getNazwaDruk());
                        break;
                    }
                }
                s.setStatus(1L);
                s.setSymbol("");
                nr_aktuz = s;

                // Zapamietanie do wstawienia do STW
                miejsca.add(nr_aktuz);
                miejscaDoZapisania.add(nr_aktuz);
            }

            String title = composeDzialkTitle(dzialka);
            String nazwa = composeDzialkNazwa(dzialka);
            String nr_inwenDzialka = composeDzialkNrInwen(dzialka);

            SlownikMko slo = null;
            // KŚT kind of the parcel, or an empty string when the dictionary has no matching
            // entry.
            String rodzaj = (slo = MkoSynchronizer.getRodzajKST(slownikiMko, dzialka.getRoKstId())) != null ? slo.getKlucz() : "";
            // A parcel without a KŚT kind is rejected only in parcel mode; in land-use mode each
            // land use is checked for its own kind further down.
            if (StrUtil.isEmpty(rodzaj) && !pobieranieUzytkow) {
                log.append("Działka '" + title + "' nie została przyjęta. Brak wartości w polu 'Rodzaj KŚT'.\r\n");
                report.append(csv.toCsvRow("", "działka", nazwa, nr_inwenDzialka, dzialka.getGmTeryt(), dzialka.getNrObreb(),
                        dzialka.getNrDzialki(), dzialka.getNrKarGosp(),
                        "", "", "", "nieprzyjęta", "brak rodzaju KŚT"));
                continue;
            }

            List<UzytekMko> uzytki = uzytkiMko.get(dzialka.getId());
            // In parcel mode a parcel without land uses is reported as rejected, while in land-use
            // mode it is skipped silently because it yields no cards.
            if (uzytki == null && !pobieranieUzytkow) {
                log.append("Działka '" + title + "' nie została przyjęta. Nie posiada użytków.\r\n");
                report.append(csv.toCsvRow("", "działka", nazwa, nr_inwenDzialka, dzialka.getGmTeryt(), dzialka.getNrObreb(),
                        dzialka.getNrDzialki(), dzialka.getNrKarGosp(),
                        "", "", "", "nieprzyjęta", "brak użytków"));
                continue;
            }
            if (uzytki == null) continue;

            // dzialkaTylkoRaz lets the land-use loop produce a single card in parcel mode;
            // pierwszyUzytek keeps the first land use from counting a second progress step, since
            // the parcel already counted it.
            boolean dzialkaTylkoRaz = true;
            boolean pierwszyUzytek = true;
            for (UzytekMko uzytek : uzytki) {
                BigDecimal ilosc = null;
                BigDecimal k_wp = null;

                // Sumuje powierzchnie i wartości użytków do jednej działki
                if (!pobieranieUzytkow) {
                    // In parcel mode the loop body runs only once, and the inner loop sums all
                    // land uses instead; for example shares of 0.5 ha and 1.25 ha give 1.75 ha on
                    // one card.
                    if (!dzialkaTylkoRaz) break;
                    dzialkaTylkoRaz = false;

                    ilosc = BigDecimal.ZERO;
                    k_wp = BigDecimal.ZERO;

                    for (UzytekMko uzytek2 : uzytki) {
                        ilosc = MathUtil.addToZero(ilosc, uzytek2.getPowierzchniaUdzialuMienia());
                        k_wp = MathUtil.addToZero(k_wp, uzytek2.getWartoscUdzialuMienia());
                    }
                } else {
                    // In land-use mode each land use keeps its own share of area and value, and
                    // its own title, name and KŚT kind.
                    ilosc = uzytek.getPowierzchniaUdzialuMienia();
                    k_wp = uzytek.getWartoscUdzialuMienia();

                    title = composeUzytkiTitle(dzialka, uzytek);
                    nazwa = composeUzytkiNazwa(dzialka, uzytek);
                    // Each additional land use counts as one more progress step, so i can reach
                    // the total of all land uses used for size.
                    if (!pierwszyUzytek) listener.doPostep((float) i++ / size, StwFormat.postep("Przetwarzanie", i, size));
                    pierwszyUzytek = false;

                    rodzaj = (slo = MkoSynchronizer.getRodzajKST(slownikiMko, uzytek.getRoKstId())) != null ? slo.getKlucz() : "";
                    if (StrUtil.isEmpty(rodzaj)) {
                        log.append("Użytek '" + title + "' nie został przyjęty. Brak wartości w polu 'Rodzaj KŚT'.\r\n");
                        report.append(csv.toCsvRow("", "użytek", nazwa, nr_inwenDzialka, dzialka.getGmTeryt(),
                                dzialka.getNrObreb(), dzialka.getNrDzialki(), dzialka.getNrKarGosp(), uzytek.getDziPoz().toString(),
                                Objects.toString(ilosc, ""), Objects.toString(k_wp, ""), "nieprzyjęty", "brak rodzaju KŚT"));
                        // A land use without a KŚT kind is reported and skipped, while the other
                        // land uses of the same parcel are still processed.
                        continue;
                    }
                }

                // The description is built from the address and street joined by a comma, then
                // further lines with the remaining parcel fields; land-use mode adds a line with
                // the agricultural land type and soil class, and the additional info comes last.
                String opis = StwFormat.concat("\r\n", StwFormat.concat(", ", dzialkaMiejAdr, dzialka.getUliAdr()),
                        dzialka.getPolAdr(), dzialka.getPrzDzi());

                if (pobieranieUzytkow) {
                    String urdrz = (slo = MkoSynchronizer.getUzytekRolnyDRZ(slownikiMko, uzytek.getUzytekId())) != null ? slo.getNazwa() : "";
                    String klasa = (slo = MkoSynchronizer.getKlasaBonitacyjna(slownikiMko, uzytek.getKlbonId())) != null ? slo.getNazwa() : "";
                    opis = StwFormat.concat("\r\n", opis, StwFormat.concat(" - ", urdrz, klasa));
                }

                opis = StwFormat.concat("\r\n", opis, dzialka.getInfoDod());

                // In parcel mode every card uses the parcel's inventory number; in land-use mode
                // the number is extended with the land-use position.
                String nr_inwen = pobieranieUzytkow ? composeUzytkiNrInwen(dzialka, uzytek) : nr_inwenDzialka;
                // A number already known to STW+ rejects the object. Log messages for land uses
                // quote the register area and value, not the share values used for the card.
                if (system.isNR_INWEN(nr_inwen, null)) {
                    String text = pobieranieUzytkow ?
                            String.format("Użytek [%s], o pow. %.4f ha i wartości %.2f zł, nie został przejęty.\r\n  Wygenerowany dla niego", title, uzytek.getPowierzchniaEwidencyjna(), uzytek.getWartosc()) :
                            String.format("Działka [%s] nie została przejęta.\r\n  Wygenerowany dla niej", title);
                    text = text + String.format(" nr inwentarzowy '%s' już istnieje w bazie STW+.\r\n", nr_inwen);
                    log.append(text);
                    report.append(csv.toCsvRow("", pobieranieUzytkow ? "użytek" : "działka", nazwa, nr_inwen, dzialka.getGmTeryt(),
                            dzialka.getNrObreb(), dzialka.getNrDzialki(), dzialka.getNrKarGosp(), pobieranieUzytkow ? uzytek.getDziPoz().toString() : "",
                            Objects.toString(ilosc, ""), Objects.toString(k_wp, ""), "nieprzyjęt"+ (pobieranieUzytkow ? "y" : "a"), "nr inwentarzowy już istnieje w bazie STW+"));
                    continue;
                }

                // Land uses get "OT-" plus their inventory number, parcels get "OT-" plus their
                // title.
                String nr_dok = pobieranieUzytkow ? composeUzytkiDokOT(dzialka, uzytek) : composeDzialkDokOT(dzialka);
                Long nr_dok_cz = system.getNr_dok_cz(nr_dok, null, false);
                // A negative document number from the system is taken to mean the OT number
                // already exists; null is allowed and becomes zero further down.
                if (nr_dok_cz != null && nr_dok_cz < 0) {
                    String text = pobieranieUzytkow ?
                            String.format("Użytek [%s], o pow. %.4f ha i wartości %.2f zł, nie został przejęty.\r\n  Wygenerowany dla niego", title, uzytek.getPowierzchniaEwidencyjna(), uzytek.getWartosc()) :
                            String.format("Działka [%s] nie została przejęta.\r\n  Wygenerowany dla niej", title);
                    text = text + String.format(" nr dokumentu (OT) '%s' już istnieje w bazie STW+.\r\n", nr_dok);
                    log.append(text);
                    report.append(csv.toCsvRow("", pobieranieUzytkow ? "użytek" : "działka", nazwa, nr_inwen, dzialka.getGmTeryt(),
                            dzialka.getNrObreb(), dzialka.getNrDzialki(), dzialka.getNrKarGosp(), pobieranieUzytkow ? uzytek.getDziPoz().toString() : "",
                            Objects.toString(ilosc, ""), Objects.toString(k_wp, ""), "nieprzyjęt"+ (pobieranieUzytkow ? "y" : "a"), String.format("nr dokumentu (OT) '%s' już istnieje w bazie STW+", nr_dok)));
                    continue;
                }

                // The source id and type let STW+ trace the card back to either the MKO+ parcel or
                // the MKO+ land use.
                Long id = pobieranieUzytkow ? uzytek.getId() : dzialka.getId();
                Character type = pobieranieUzytkow ? Define.SRC_TYP_UZYTEK : Define.SRC_TYP_DZIALKA;

                StDSTW dstw = new StDSTW();
                dstw.setNR_AKTZR(systemZrodlowy);
                dstw.setSRC_ID(id);
                dstw.setSRC_TYP(type);

                dstw.setDATA_NAB(dzialka.getDataDec());
                // The acquisition date doubles as the date of entry into use, both taken from the
                // parcel's decision date.
                dstw.setDATA_WUZ(dstw.getDATA_NAB());

                dstw.setNR_INWEN(nr_inwen);
                // The sort key is derived from the inventory number just set, so this call must
                // follow setNR_INWEN.
                dstw.setNR_SORT(Dodatkowe.numerToSortString(dstw.getNR_INWEN(), metoda));
                dstw.setNR_FABRY("");
                dstw.setDOKUMENT(dzialka.getNrDec());

                dstw.setDZIALKA(dzialka.getNrDzialki());
                dstw.setKS_WIECZ(dzialka.getNrKsiegi());
                dstw.setPOZ_PLAN(dzialka.getArMapy());

                dstw.setNAZWA(nazwa);

                // Area and value are both the opening balance and the current value;
                // StwMath.toZero turns missing sums into zero.
                dstw.setILOSC(StwMath.toZero(ilosc));
                dstw.setILOSC_BO(StwMath.toZero(ilosc));
                dstw.setCENA_NAB(StwMath.toZero(k_wp));
                dstw.setUMO_ILO(0L);
                dstw.setK_WP(StwMath.toZero(k_wp));
                dstw.setK_WP_BO(StwMath.toZero(k_wp));
                // The card starts with zero depreciation in total, in the opening balance and in
                // all twelve monthly fields, with a zero rate and a coefficient of 1.
                dstw.setK_UM(BigDecimal.ZERO);
                dstw.setK_UM_BO(BigDecimal.ZERO);
                dstw.setK_UM_01(BigDecimal.ZERO);
                dstw.setK_UM_02(BigDecimal.ZERO);
                dstw.setK_UM_03(BigDecimal.ZERO);
                dstw.setK_UM_04(BigDecimal.ZERO);
                dstw.setK_UM_05(BigDecimal.ZERO);
                dstw.setK_UM_06(BigDecimal.ZERO);
                dstw.setK_UM_07(BigDecimal.ZERO);
                dstw.setK_UM_08(BigDecimal.ZERO);
                dstw.setK_UM_09(BigDecimal.ZERO);
                dstw.setK_UM_10(BigDecimal.ZERO);
                dstw.setK_UM_11(BigDecimal.ZERO);
                dstw.setK_UM_12(BigDecimal.ZERO);
                dstw.setKONTO_WP("");
                dstw.setKONTO_UM("");
                // Unit, acquisition method, card type, depreciation state, depreciation kind and
                // document status all come from dictionary entries the caller chose, so every card
                // shares them.
                dstw.setNR_AKTJM(hektary);
                dstw.setNR_AKTSP(zakup);
                dstw.setNR_AKTUZ(nr_aktuz);
                dstw.setSTATUS_K(srodek);
                dstw.setSTATUS_U(niePodlega);
                dstw.setRODZAJ_A(liniowa);
                dstw.setSTAWKA_A(BigDecimal.ZERO);
                dstw.setWSPOLC_A(BigDecimal.ONE);
                dstw.setRODZAJ(rodzaj);
                dstw.setPROD_KRAJ(Define.TAK);
                dstw.setOPIS(opis);

                // The document copies most of its values from the finished card, so the card must
                // be fully filled before this point.
                StKDOK kdok = new StKDOK();
                kdok.setNR_AKTDSTW(dstw);
                kdok.setDATA_DOK(dstw.getDATA_NAB());
                kdok.setDATA_NAB(dstw.getDATA_NAB());
                kdok.setDATA_ZBY(dstw.getDATA_ZBY());
                kdok.setDATA_WUZ(dstw.getDATA_NAB());
                kdok.setDOKUMENT(dstw.getDOKUMENT());
                kdok.setNR_AKTDZ(dstw.getNR_AKTDZ());
                kdok.setNR_AKTJM(dstw.getNR_AKTJM());
                kdok.setNR_AKTODP2(dstw.getNR_AKTOD());
                kdok.setNR_AKTPL(dstw.getNR_AKTPL());
                kdok.setNR_AKTUZ(dstw.getNR_AKTUZ());
                kdok.setNR_AKTTER(dstw.getNR_AKTTER());
                kdok.setNR_AKTRZE(dstw.getNR_AKTRZE());
                kdok.setNR_AKTKA(dstw.getNR_AKTKA());
                kdok.setNR_AKTSP(dstw.getNR_AKTSP());
                kdok.setILOSC(dstw.getILOSC());
                kdok.setCENA_NAB(dstw.getCENA_NAB());
                kdok.setCENA_SPRZ(BigDecimal.ZERO);
                kdok.setSTAWKA_A(dstw.getSTAWKA_A());
                kdok.setK_UM(dstw.getK_UM());
                kdok.setK_WP(dstw.getK_WP());
                kdok.setDZIALKA(dstw.getDZIALKA());
                kdok.setKS_WIECZ(dstw.getKS_WIECZ());
                kdok.setPOZ_PLAN(dstw.getPOZ_PLAN());
                kdok.setNAZWA(dstw.getNAZWA());
                kdok.setNR_INWEN(dstw.getNR_INWEN());
                kdok.setNR_DOK(nr_dok);
                kdok.setNR_DOK_CZ(StwMath.toZero(nr_dok_cz));
                kdok.setSTATUS(przyjecie);
                kdok.setNR_FABRY(dstw.getNR_FABRY());
                kdok.setRODZAJ(dstw.getRODZAJ());
                kdok.setWNIOSEK_L("");
                kdok.setSPOSOB_L("");
                kdok.setPRZYCZ_L("");
                kdok.setNR_AKTSPOS_L(null);
                kdok.setNR_AKTPRZY_L(null);
                kdok.setPROD_KRAJ(dstw.getPROD_KRAJ());
                kdok.setOPIS(dstw.getOPIS());

                // The card is the key and its acceptance document the value; the caller stores
                // both.
                srodkiDoZapisania.put(dstw, kdok);
            }
        }
    }

    /**
     * Returns the first dictionary entry with the given type and id, or null when type or id is
     * null or nothing matches.
     */
    private static SlownikMko getSlo(List<SlownikMko> slownikiMko, String type, Long id) {
        SlownikMko res = null;
        if ((id != null) && (type != null)) {
            for (SlownikMko slo : slownikiMko) {
                if (type.equals(slo.getType()) && (slo.getId().equals(id))) {
                    res = slo;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * If the territorial code has at least 7 characters, an underscore goes in before the seventh,
     * so "1234567" becomes "123456_7". The parts are then joined with ".", and the land-use
     * position is appended when one is given.
     */
    private static String composeTitle(String gmTeryt, String nrObreb, String nrDzialki, String dziPoz) {
        if (StrUtil.isNotEmpty(gmTeryt) && gmTeryt.length() >= 7)
            gmTeryt = gmTeryt.substring(0, 6) + "_" + gmTeryt.substring(6, 7);
        String res = StwFormat.concatAll(".", gmTeryt, nrObreb, nrDzialki);
        if (dziPoz != null)
            res = StwFormat.concatAll(".", res, dziPoz);
        return res;
    }

    /**
     * Unlike the title, the inventory number keeps only the seventh character of a code of 7 or
     * more characters, so "1234567" contributes just "7". The holding number is added after the
     * parcel number.
     */
    private static String composeNrInwen(String gmTeryt, String nrObreb, String nrDzialki, String nrKarGosp, String dziPoz) {
        if (StrUtil.isNotEmpty(gmTeryt) && gmTeryt.length() >= 7)
            gmTeryt = gmTeryt.substring(6, 7);
        String res = StwFormat.concatAll(".", gmTeryt, nrObreb, nrDzialki, nrKarGosp);
        if (dziPoz != null)
            res = StwFormat.concatAll(".", res, dziPoz);
        return res;
    }

    private static String composeDzialkTitle(DzialkaMko dzialka) {
        return composeTitle(dzialka.getGmTeryt(), dzialka.getNrObreb(), dzialka.getNrDzialki(), null);
    }

    private static String composeDzialkNazwa(DzialkaMko dzialka) {
        return composeDzialkNazwa(dzialka.getGmTeryt(), dzialka.getNrObreb(), dzialka.getNrDzialki());
    }

    /**
     * Shared by the duplicate report, which has only the key fields, and by the per-parcel path.
     */
    private static String composeDzialkNazwa(String gmTeryt, String nrObreb, String nrDzialki) {
        return "Działka [" + composeTitle(gmTeryt, nrObreb, nrDzialki, null) + "]";
    }

    private static String composeDzialkNrInwen(DzialkaMko dzialka) {
        return composeDzialkNrInwen(dzialka.getGmTeryt(), dzialka.getNrObreb(), dzialka.getNrDzialki(), dzialka.getNrKarGosp());
    }

    /**
     * Parcel inventory numbers carry no land-use position, which is why different land uses of one
     * parcel need the land-use variant to differ.
     */
    private static String composeDzialkNrInwen(String gmTeryt, String nrObreb, String nrDzialki, String nrKarGosp) {
        return composeNrInwen(gmTeryt, nrObreb, nrDzialki, nrKarGosp, null);
    }

    /**
     * Built from the title, so it keeps the full territorial code and leaves out the holding
     * number.
     */
    private static String composeDzialkDokOT(DzialkaMko dzialka) {
        return "OT-" + composeDzialkTitle(dzialka);
    }

    private static String composeUzytkiTitle(DzialkaMko dzialka, UzytekMko uzytek) {
        return composeTitle(dzialka.getGmTeryt(), dzialka.getNrObreb(), dzialka.getNrDzialki(), StrUtil.toString(uzytek.getDziPoz()));
    }

    /**
     * Used as the card name in land-use mode, in place of the parcel name.
     */
    private static String composeUzytkiNazwa(DzialkaMko dzialka, UzytekMko uzytek) {
        return "Użytek [" + composeUzytkiTitle(dzialka, uzytek) + "]";
    }

    /**
     * Extends the parcel inventory number with the land-use position as text.
     */
    private static String composeUzytkiNrInwen(DzialkaMko dzialka, UzytekMko uzytek) {
        return composeNrInwen(dzialka.getGmTeryt(), dzialka.getNrObreb(), dzialka.getNrDzialki(), dzialka.getNrKarGosp(), StrUtil.toString(uzytek.getDziPoz()));
    }

    /**
     * Built from the land-use inventory number, not its title, so it differs in shape from the
     * parcel OT number.
     */
    private static String composeUzytkiDokOT(DzialkaMko dzialka, UzytekMko uzytek) {
        return "OT-" + composeUzytkiNrInwen(dzialka, uzytek);
    }
}
