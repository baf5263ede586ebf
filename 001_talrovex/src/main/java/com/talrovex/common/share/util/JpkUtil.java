/*
 * Builds the XML text of JPK tax files from view models: one generator per form layout (a combined
 * declaration and register, three VAT register layouts and three invoice layouts) walks its model
 * and writes a fixed sequence of elements under a JPK root, then returns that root as text through
 * asXML. All element writing goes through addChildElement, addElement0 and addElement1, inherited
 * from XmlHelper. Small factories build the header, form-code, subject and address objects the
 * models carry. The ustaw methods fill the rates and control totals that createJpkFa and
 * createJpkFa2 copy out as stored, so they must run before those generators. Two getFileName
 * overloads derive the output file name from a report kind or a prepared header.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.gmina.security.RadixSystemCheck;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.format.FormatFactory;
import com.talrovex.common.share.jpk.type.Faktura;
import com.talrovex.common.share.jpk.type.Faktura2;
import com.talrovex.common.share.jpk.type.FakturaWiersz;
import com.talrovex.common.share.jpk.type.FakturaWiersz2;
import com.talrovex.common.share.jpk.type.Podmiot1;
import com.talrovex.common.share.jpk.type.Podmiot1_3;
import com.talrovex.common.share.jpk.type.PozycjeSzczegolowe;
import com.talrovex.common.share.jpk.type.SprzedazWiersz;
import com.talrovex.common.share.jpk.type.SprzedazWiersz2;
import com.talrovex.common.share.jpk.type.SprzedazWiersz3;
import com.talrovex.common.share.jpk.type.SprzedazWiersz4;
import com.talrovex.common.share.jpk.type.TAdresJPK;
import com.talrovex.common.share.jpk.type.TAdresPolski;
import com.talrovex.common.share.jpk.type.TAdresPolski1;
import com.talrovex.common.share.jpk.type.TIdentyfikatorOsobyNiefizycznej;
import com.talrovex.common.share.jpk.type.TIdentyfikatorOsobyNiefizycznej1;
import com.talrovex.common.share.jpk.type.TKodFormularza;
import com.talrovex.common.share.jpk.type.TKwotowy;
import com.talrovex.common.share.jpk.type.TNaglowek;
import com.talrovex.common.share.jpk.type.ZakupWiersz;
import com.talrovex.common.share.jpk.type.ZakupWiersz2;
import com.talrovex.common.share.jpk.type.ZakupWiersz3;
import com.talrovex.common.share.jpk.type.ZakupWiersz4;
import com.talrovex.common.share.jpk.type.Zamowienie;
import com.talrovex.common.share.jpk.type.ZamowienieWiersz;
import com.talrovex.common.share.viewModel.jpk.JPKFakturaVM;
import com.talrovex.common.share.viewModel.jpk.JPKFakturaVM2;
import com.talrovex.common.share.viewModel.jpk.JPKVAT2VM;
import com.talrovex.common.share.viewModel.jpk.JPKVAT3VM;
import com.talrovex.common.share.viewModel.jpk.JPKVATVM;
import com.talrovex.common.share.viewModel.jpk.JPK_V7M1VM;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang.time.FastDateFormat;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class JpkUtil extends XmlHelper {

    /**
     * Local date-time pattern used for DataWytworzeniaJPK in every generator except createJpkV7M1:
     * four-digit year, month and day, a literal T, then 24-hour time to the second, with no zone
     * marker. FastDateFormat instances are immutable, so this one static instance can be shared by
     * concurrent callers without locking.
     */
    public static final FastDateFormat tDataCzasFormat = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Used only by createJpkV7M1. The Z is a quoted literal, so the instant is not converted to
     * UTC. getInstance(pattern) formats in the JVM default time zone and then appends Z, so the
     * digits match UTC only on a machine whose default zone is UTC.
     */
    public static final FastDateFormat tDataCzasFormatZulu = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss'Z'");

    /**
     * Report kinds for getFileName(Typ, ...): kod becomes the type segment of the file name once
     * its digit runs are split off, and opis is a readable label. JPK_V7M carries the kod JPK_VAT,
     * so its file name segment has no number in it.
     */
    public enum Typ {
        FA("FA", "JPK FA"),
        FA2("FA2", "JPK FA (2)"),
        VAT1("VAT1", "JPK VAT (1)"),
        VAT2("VAT2", "JPK VAT (2)"),
        VAT3("VAT3", "JPK VAT (3)"),
        JPK_V7M("JPK_VAT", "JPK_V7M (1)");
        /**
         * Raw code kept as declared, for example VAT3; getFileName inserts the underscore itself,
         * so the stored code must not already contain one before the digits.
         */
        final String kod;
        final String opis;

        Typ(String kod, String opis) {
            this.kod = kod;
            this.opis = opis;
        }

        /**
         * Returns the raw code that getFileName rewrites with a regular expression.
         */
        public String getKod() {
            return kod;
        }

        public String getOpis() {
            return opis;
        }
    }

    /**
     * Goods and service group codes GTU_01 to GTU_13 with their full descriptions. Each kod
     * matches an element name written for every sales row in createJpkV7M1, but that method reads
     * the flags from the SprzedazWiersz4 getters rather than from this enum.
     */
    public enum GTU {
        GTU_01("GTU_01", "Dostawa napojów alkoholowych - alkoholu etylowego, piwa, wina, napojów fermentowanych i wyrobów pośrednich, w rozumieniu przepisów o podatku akcyzowym"),
        GTU_02("GTU_02", "Dostawa towarów, o których mowa w art. 103 ust. 5aa ustawy"),
        GTU_03("GTU_03", "Dostawa oleju opałowego w rozumieniu przepisów o podatku akcyzowym oraz olejów smarowych, pozostałych olejów o kodach CN od 2710 19 71 do 2710 19 99, z wyłączeniem wyrobów o kodzie CN 2710 19 85 (oleje białe, parafina ciekła) oraz smarów plastycznych zaliczanych do kodu CN 2710 19 99, olejów smarowych o kodzie CN 2710 20 90, preparatów smarowych objętych pozycją CN 3403, z wyłączeniem smarów plastycznych objętych tą pozycją"),
        GTU_04("GTU_04", "Dostawa wyrobów tytoniowych, suszu tytoniowego, płynu do papierosów elektronicznych i wyrobów nowatorskich, w rozumieniu przepisów o podatku akcyzowym"),
        GTU_05("GTU_05", "Dostawa odpadów - wyłącznie określonych w poz. 79-91 załącznika nr 15 do ustawy"),
        GTU_06("GTU_06", "Dostawa urządzeń elektronicznych oraz części i materiałów do nich, wyłącznie określonych w poz. 7-9, 59-63, 65, 66, 69 i 94-96 załącznika nr 15 do ustawy"),
        GTU_07("GTU_07", "Dostawa pojazdów oraz części samochodowych o kodach wyłącznie CN 8701 - 8708 oraz CN 8708 10"),
        GTU_08("GTU_08", "Dostawa metali szlachetnych oraz nieszlachetnych - wyłącznie określonych w poz. 1-3 załącznika nr 12 do ustawy oraz w poz. 12-25, 33-40, 45, 46, 56 i 78 załącznika nr 15 do ustawy"),
        GTU_09("GTU_09", "Dostawa leków oraz wyrobów medycznych - produktów leczniczych, środków spożywczych specjalnego przeznaczenia żywieniowego oraz wyrobów medycznych, objętych obowiązkiem zgłoszenia, o którym mowa w art. 37av ust. 1 ustawy z dnia 6 września 2001 r. - Prawo farmaceutyczne (Dz. U. z 2019 r. poz. 499, z późn. zm.)"),
        GTU_10("GTU_10", "Dostawa budynków, budowli i gruntów"),
        GTU_11("GTU_11", "Świadczenie usług w zakresie przenoszenia uprawnień do emisji gazów cieplarnianych, o których mowa w ustawie z dnia 12 czerwca 2015 r. o systemie handlu uprawnieniami do emisji gazów cieplarnianych (Dz. U. z 2018 r. poz. 1201 i 2538 oraz z 2019 r. poz. 730, 1501 i 1532)"),
        GTU_12("GTU_12", "Świadczenie usług o charakterze niematerialnym - wyłącznie: doradczych, księgowych, prawnych, zarządczych, szkoleniowych, marketingowych, firm centralnych (head offices), reklamowych, badania rynku i opinii publicznej, w zakresie badań naukowych i prac rozwojowych"),
        GTU_13("GTU_13", "Świadczenie usług transportowych i gospodarki magazynowej - Sekcja H PKWiU 2015 symbol ex 49.4, ex 52.1");
        /**
         * Same code and label pair as Typ; kod is the element-style name and opis the long
         * description shown to users.
         */
        final String kod;
        final String opis;

        GTU(String kod, String opis) {
            this.kod = kod;
            this.opis = opis;
        }

        public String getKod() {
            return kod;
        }

        public String getOpis() {
            return opis;
        }

        /**
         * Joins code and description with a hyphen, so GTU_10 gives GTU_10-Dostawa budynków,
         * budowli i gruntów. No kod contains a hyphen, so the first hyphen always separates the
         * two parts.
         */
        @Override
        public String toString() {
            return kod + "-" + opis;
        }
    }

    /**
     * Generuje Deklarację JPK_V7M (1)
     */
    public static String createJpkV7M1(JPK_V7M1VM vm) throws ServiceException {
        // Produces the combined declaration and register file: Naglowek, Podmiot1, an optional
        // Deklaracja, then an Ewidencja holding sales rows, SprzedazCtrl, purchase rows and
        // ZakupCtrl. Unlike the VAT register generators, the rows sit inside Ewidencja rather than
        // directly under JPK, and both control blocks are always written. vm, its header, its
        // subject, the OsobaNiefizyczna and both row lists must be non-null, because each is
        // dereferenced without a check.
        Document doc = XmlW3CUtil.createDoc("JPK_VAT");
        // Namespaces are declared by setting xmlns attributes directly on this root. asXML at the
        // end turns this element into text, so everything the file needs must be placed below it.
        Element elemJPK = addChildElement(doc, "JPK");
        elemJPK.setAttribute("xmlns:etd", "http://crd.gov.pl/xml/schematy/dziedzinowe/mf/2020/03/11/eD/DefinicjeTypy/");
        elemJPK.setAttribute("xmlns", "http://crd.gov.pl/wzor/2020/05/08/9393/");
        elemJPK.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");

        // Header fields are written in the order the layout expects: form code, variant, creation
        // time, system name, purpose, office code, then year and month. A period given as Rok and
        // Miesiac replaces the DataOd and DataDo pair used by the other generators.
        Element elemNaglowek = addChildElement(elemJPK, "Naglowek");
        Element elemKodFormularza = addChildElement(elemNaglowek, "KodFormularza");
        elemKodFormularza.setTextContent("JPK_VAT");
        // Both attributes come from the TKodFormularza held by the header.
        // createKodFormularzaVat7(1, schema) yields kodSystemowy JPK_V7M (1), while the element
        // text set just above stays JPK_VAT.
        elemKodFormularza.setAttribute("kodSystemowy", vm.getNaglowek().getKodFormularza().getKodSystemowy());
        elemKodFormularza.setAttribute("wersjaSchemy", vm.getNaglowek().getKodFormularza().getWersjaSchemy());
        // Here the variant is taken from the form code object, whereas the other generators read
        // getWariantFormularza from the header itself; whoever fills this model must set it in
        // that place.
        addElement1(elemNaglowek, "WariantFormularza", vm.getNaglowek().getKodFormularza().getWariantFormularza());
        // The only generator that stamps the creation time with the Zulu pattern.
        addElement1(elemNaglowek, "DataWytworzeniaJPK", tDataCzasFormatZulu.format(vm.getNaglowek().getDataWytworzeniaJPK()));
        addElement1(elemNaglowek, "NazwaSystemu", vm.getNaglowek().getNazwaSystemu());
        Element elemCelZlozenia = addChildElement(elemNaglowek, "CelZlozenia");
        // The fixed poz attribute P_7 is set before the text. The value is turned into a string
        // with "" +, so a purpose of 1 becomes 1, and a null wrapper would become the text null.
        elemCelZlozenia.setAttribute("poz", "P_7");
        elemCelZlozenia.setTextContent("" + vm.getNaglowek().getCelZlozenia());
        // KodUrzedu, Rok and Miesiac are handed to addElement1 unconverted, so their model types
        // decide which overload writes them.
        addElement1(elemNaglowek, "KodUrzedu", vm.getNaglowek().getKodUrzedu());
        addElement1(elemNaglowek, "Rok", vm.getNaglowek().getRok());
        addElement1(elemNaglowek, "Miesiac", vm.getNaglowek().getMiesiac());

        Element elemPodmiot1 = addChildElement(elemJPK, "Podmiot1");
        // The subject is always written with the role Podatnik and as an OsobaNiefizyczna; no
        // branch handles any other kind of subject.
        elemPodmiot1.setAttribute("rola", "Podatnik");
        Element elemOsobaNiefizyczna = addChildElement(elemPodmiot1, "OsobaNiefizyczna");
        addElement1(elemOsobaNiefizyczna, "NIP", vm.getPodmiot().getOsobaNiefizyczna().getNip());
        addElement1(elemOsobaNiefizyczna, "PelnaNazwa", vm.getPodmiot().getOsobaNiefizyczna().getPelnaNazwa());
        addElement1(elemOsobaNiefizyczna, "Email", vm.getPodmiot().getOsobaNiefizyczna().getEmail());
        // Telefon is the only subject field passed to addElement0; NIP, PelnaNazwa and Email go
        // through addElement1.
        addElement0(elemOsobaNiefizyczna, "Telefon", vm.getPodmiot().getOsobaNiefizyczna().getTelefon());

        // The whole Deklaracja block, Pouczenia included, depends only on getDeklaracja() being
        // non-null; a register-only file goes straight on to Ewidencja.
        if (vm.getDeklaracja() != null) {
            Element elemDeklaracja = addChildElement(elemJPK, "Deklaracja");

            Element elemNaglowekDekl = addChildElement(elemDeklaracja, "Naglowek");
            Element elemKodFormularzaDekl = addChildElement(elemNaglowekDekl, "KodFormularzaDekl");
            elemKodFormularzaDekl.setTextContent("VAT-7");
            // The declaration form code is read from the header's getKodFormularzaDeklacji, not
            // from the Deklaracja object, so the header must carry it whenever a declaration is
            // present, or this line fails on null.
            elemKodFormularzaDekl.setAttribute("kodSystemowy", vm.getNaglowek().getKodFormularzaDeklacji().getKodSystemowy());
            elemKodFormularzaDekl.setAttribute("kodPodatku", vm.getNaglowek().getKodFormularzaDeklacji().getKodPodatku());
            elemKodFormularzaDekl.setAttribute("rodzajZobowiazania", vm.getNaglowek().getKodFormularzaDeklacji().getRodzajZobowiazania());
            elemKodFormularzaDekl.setAttribute("wersjaSchemy", vm.getNaglowek().getKodFormularzaDeklacji().getWersjaSchemy());
            // The variant is stringified with "" + before writing, unlike the register variant
            // above, which is passed as it is.
            addElement1(elemNaglowekDekl, "WariantFormularzaDekl", "" + vm.getNaglowek().getKodFormularzaDeklacji().getWariantFormularza());

            // PozycjeSzczegolowe is optional within a declaration: when it is null, Deklaracja
            // holds only its Naglowek and Pouczenia.
            PozycjeSzczegolowe pozycjeSzczegolowe = vm.getDeklaracja().getPozycjeSzczegolowe();
            if (pozycjeSzczegolowe != null) {
                Element elemPozycjeSzczegolowe = addChildElement(elemDeklaracja, "PozycjeSzczegolowe");
                // From here to P_ORDZU each position is written in ascending order, and every
                // field except P_38 and P_51 goes through addElement0; a new position must be
                // inserted at its matching point in this sequence so the element order stays
                // right.
                addElement0(elemPozycjeSzczegolowe, "P_10", pozycjeSzczegolowe.getP_10());
                addElement0(elemPozycjeSzczegolowe, "P_11", pozycjeSzczegolowe.getP_11());
                addElement0(elemPozycjeSzczegolowe, "P_12", pozycjeSzczegolowe.getP_12());
                addElement0(elemPozycjeSzczegolowe, "P_13", pozycjeSzczegolowe.getP_13());
                addElement0(elemPozycjeSzczegolowe, "P_14", pozycjeSzczegolowe.getP_14());
                addElement0(elemPozycjeSzczegolowe, "P_15", pozycjeSzczegolowe.getP_15());
                addElement0(elemPozycjeSzczegolowe, "P_16", pozycjeSzczegolowe.getP_16());
                addElement0(elemPozycjeSzczegolowe, "P_17", pozycjeSzczegolowe.getP_17());
                addElement0(elemPozycjeSzczegolowe, "P_18", pozycjeSzczegolowe.getP_18());
                addElement0(elemPozycjeSzczegolowe, "P_19", pozycjeSzczegolowe.getP_19());
                addElement0(elemPozycjeSzczegolowe, "P_20", pozycjeSzczegolowe.getP_20());
                addElement0(elemPozycjeSzczegolowe, "P_21", pozycjeSzczegolowe.getP_21());
                addElement0(elemPozycjeSzczegolowe, "P_22", pozycjeSzczegolowe.getP_22());
                addElement0(elemPozycjeSzczegolowe, "P_23", pozycjeSzczegolowe.getP_23());
                addElement0(elemPozycjeSzczegolowe, "P_24", pozycjeSzczegolowe.getP_24());
                addElement0(elemPozycjeSzczegolowe, "P_25", pozycjeSzczegolowe.getP_25());
                addElement0(elemPozycjeSzczegolowe, "P_26", pozycjeSzczegolowe.getP_26());
                addElement0(elemPozycjeSzczegolowe, "P_27", pozycjeSzczegolowe.getP_27());
                addElement0(elemPozycjeSzczegolowe, "P_28", pozycjeSzczegolowe.getP_28());
                addElement0(elemPozycjeSzczegolowe, "P_29", pozycjeSzczegolowe.getP_29());
                addElement0(elemPozycjeSzczegolowe, "P_30", pozycjeSzczegolowe.getP_30());
                addElement0(elemPozycjeSzczegolowe, "P_31", pozycjeSzczegolowe.getP_31());
                addElement0(elemPozycjeSzczegolowe, "P_32", pozycjeSzczegolowe.getP_32());
                addElement0(elemPozycjeSzczegolowe, "P_33", pozycjeSzczegolowe.getP_33());
                addElement0(elemPozycjeSzczegolowe, "P_34", pozycjeSzczegolowe.getP_34());
                addElement0(elemPozycjeSzczegolowe, "P_35", pozycjeSzczegolowe.getP_35());
                addElement0(elemPozycjeSzczegolowe, "P_36", pozycjeSzczegolowe.getP_36());
                addElement0(elemPozycjeSzczegolowe, "P_37", pozycjeSzczegolowe.getP_37());
                // P_38 is the first of the two positions written with addElement1.
                addElement1(elemPozycjeSzczegolowe, "P_38", pozycjeSzczegolowe.getP_38());
                addElement0(elemPozycjeSzczegolowe, "P_39", pozycjeSzczegolowe.getP_39());
                addElement0(elemPozycjeSzczegolowe, "P_40", pozycjeSzczegolowe.getP_40());
                addElement0(elemPozycjeSzczegolowe, "P_41", pozycjeSzczegolowe.getP_41());
                addElement0(elemPozycjeSzczegolowe, "P_42", pozycjeSzczegolowe.getP_42());
                addElement0(elemPozycjeSzczegolowe, "P_43", pozycjeSzczegolowe.getP_43());
                addElement0(elemPozycjeSzczegolowe, "P_44", pozycjeSzczegolowe.getP_44());
                addElement0(elemPozycjeSzczegolowe, "P_45", pozycjeSzczegolowe.getP_45());
                addElement0(elemPozycjeSzczegolowe, "P_46", pozycjeSzczegolowe.getP_46());
                addElement0(elemPozycjeSzczegolowe, "P_47", pozycjeSzczegolowe.getP_47());
                addElement0(elemPozycjeSzczegolowe, "P_48", pozycjeSzczegolowe.getP_48());
                addElement0(elemPozycjeSzczegolowe, "P_49", pozycjeSzczegolowe.getP_49());
                addElement0(elemPozycjeSzczegolowe, "P_50", pozycjeSzczegolowe.getP_50());
                // P_51 is the second position written with addElement1; all the others in this
                // block use addElement0.
                addElement1(elemPozycjeSzczegolowe, "P_51", pozycjeSzczegolowe.getP_51());
                addElement0(elemPozycjeSzczegolowe, "P_52", pozycjeSzczegolowe.getP_52());
                addElement0(elemPozycjeSzczegolowe, "P_53", pozycjeSzczegolowe.getP_53());
                addElement0(elemPozycjeSzczegolowe, "P_54", pozycjeSzczegolowe.getP_54());
                addElement0(elemPozycjeSzczegolowe, "P_55", pozycjeSzczegolowe.getP_55());
                addElement0(elemPozycjeSzczegolowe, "P_56", pozycjeSzczegolowe.getP_56());
                addElement0(elemPozycjeSzczegolowe, "P_57", pozycjeSzczegolowe.getP_57());
                addElement0(elemPozycjeSzczegolowe, "P_58", pozycjeSzczegolowe.getP_58());
                addElement0(elemPozycjeSzczegolowe, "P_59", pozycjeSzczegolowe.getP_59());
                addElement0(elemPozycjeSzczegolowe, "P_60", pozycjeSzczegolowe.getP_60());
                addElement0(elemPozycjeSzczegolowe, "P_61", pozycjeSzczegolowe.getP_61());
                addElement0(elemPozycjeSzczegolowe, "P_62", pozycjeSzczegolowe.getP_62());

                // P_63 to P_67 are written the same way as the positions before them, with no
                // extra condition.
                addElement0(elemPozycjeSzczegolowe, "P_63", pozycjeSzczegolowe.getP_63());
                addElement0(elemPozycjeSzczegolowe, "P_64", pozycjeSzczegolowe.getP_64());
                addElement0(elemPozycjeSzczegolowe, "P_65", pozycjeSzczegolowe.getP_65());
                addElement0(elemPozycjeSzczegolowe, "P_66", pozycjeSzczegolowe.getP_66());
                addElement0(elemPozycjeSzczegolowe, "P_67", pozycjeSzczegolowe.getP_67());

                // P_68 and P_69 precede P_ORDZU, which is the last child of PozycjeSzczegolowe.
                addElement0(elemPozycjeSzczegolowe, "P_68", pozycjeSzczegolowe.getP_68());
                addElement0(elemPozycjeSzczegolowe, "P_69", pozycjeSzczegolowe.getP_69());
                addElement0(elemPozycjeSzczegolowe, "P_ORDZU", pozycjeSzczegolowe.getP_ORDZU());
            }
            // Pouczenia is always the constant 1 and is written even when PozycjeSzczegolowe is
            // null.
            addElement1(elemDeklaracja, "Pouczenia", "1");
        }

        // Ewidencja is created unconditionally, so a file with no rows still has it, holding just
        // the two control blocks.
        Element elemEwidencja = addChildElement(elemJPK, "Ewidencja");
        // getSprzedazWiersz() must not return null. An empty list writes no SprzedazWiersz but
        // still a SprzedazCtrl with count 0.
        if (!vm.getSprzedazWiersz().isEmpty()) {
            for (SprzedazWiersz4 sprzedazWiersz : vm.getSprzedazWiersz()) {
                // Each sales row becomes its own SprzedazWiersz under Ewidencja, in list order;
                // nothing is sorted or renumbered here, so LpSprzedazy is written exactly as the
                // model holds it.
                Element elemSprzedazWiersz = addChildElement(elemEwidencja, "SprzedazWiersz");
                // LpSprzedazy is unboxed with intValue, so a row with a null ordinal throws
                // NullPointerException and no file is produced; an ordinal of 7 is written as 7.
                addElement1(elemSprzedazWiersz, "LpSprzedazy", sprzedazWiersz.getLpSprzedazy().intValue());
                addElement1(elemSprzedazWiersz, "NrKontrahenta", sprzedazWiersz.getNrKontrahenta());
                addElement1(elemSprzedazWiersz, "NazwaKontrahenta", sprzedazWiersz.getNazwaKontrahenta());
                addElement1(elemSprzedazWiersz, "DowodSprzedazy", sprzedazWiersz.getDowodSprzedazy());
                addElement1(elemSprzedazWiersz, "DataWystawienia", sprzedazWiersz.getDataWystawienia());
                // DataSprzedazy is written only when CmpUtil.equals reports that it differs from
                // DataWystawienia. A row whose sale and issue dates are the same instant gets no
                // DataSprzedazy, and one whose sale date is a day earlier gets it. The VAT
                // register generators always pass the sale date.
                if (!CmpUtil.equals(sprzedazWiersz.getDataWystawienia(), sprzedazWiersz.getDataSprzedazy())) {
                    addElement0(elemSprzedazWiersz, "DataSprzedazy", sprzedazWiersz.getDataSprzedazy());
                }
                // TypDokumentu and the GTU_01 to GTU_13 flags go through addElement0 in code
                // order; their element names match the GTU enum codes.
                addElement0(elemSprzedazWiersz, "TypDokumentu", sprzedazWiersz.getTypDokumentu());
                addElement0(elemSprzedazWiersz, "GTU_01", sprzedazWiersz.getGTU_01());
                addElement0(elemSprzedazWiersz, "GTU_02", sprzedazWiersz.getGTU_02());
                addElement0(elemSprzedazWiersz, "GTU_03", sprzedazWiersz.getGTU_03());
                addElement0(elemSprzedazWiersz, "GTU_04", sprzedazWiersz.getGTU_04());
                addElement0(elemSprzedazWiersz, "GTU_05", sprzedazWiersz.getGTU_05());
                addElement0(elemSprzedazWiersz, "GTU_06", sprzedazWiersz.getGTU_06());
                addElement0(elemSprzedazWiersz, "GTU_07", sprzedazWiersz.getGTU_07());
                addElement0(elemSprzedazWiersz, "GTU_08", sprzedazWiersz.getGTU_08());
                addElement0(elemSprzedazWiersz, "GTU_09", sprzedazWiersz.getGTU_09());
                addElement0(elemSprzedazWiersz, "GTU_10", sprzedazWiersz.getGTU_10());
                addElement0(elemSprzedazWiersz, "GTU_11", sprzedazWiersz.getGTU_11());
                addElement0(elemSprzedazWiersz, "GTU_12", sprzedazWiersz.getGTU_12());
                addElement0(elemSprzedazWiersz, "GTU_13", sprzedazWiersz.getGTU_13());
                // SW through MPP are per-row marker fields, all written with addElement0; their
                // relative order is the element sequence the output carries.
                addElement0(elemSprzedazWiersz, "SW", sprzedazWiersz.getSW());
                addElement0(elemSprzedazWiersz, "EE", sprzedazWiersz.getEE());
                addElement0(elemSprzedazWiersz, "TP", sprzedazWiersz.getTP());
                addElement0(elemSprzedazWiersz, "TT_WNT", sprzedazWiersz.getTT_WNT());
                addElement0(elemSprzedazWiersz, "TT_D", sprzedazWiersz.getTT_D());
                addElement0(elemSprzedazWiersz, "MR_T", sprzedazWiersz.getMR_T());
                addElement0(elemSprzedazWiersz, "MR_UZ", sprzedazWiersz.getMR_UZ());
                addElement0(elemSprzedazWiersz, "I_42", sprzedazWiersz.getI_42());
                addElement0(elemSprzedazWiersz, "I_63", sprzedazWiersz.getI_63());
                addElement0(elemSprzedazWiersz, "B_SPV", sprzedazWiersz.getB_SPV());
                addElement0(elemSprzedazWiersz, "B_SPV_DOSTAWA", sprzedazWiersz.getB_SPV_DOSTAWA());
                addElement0(elemSprzedazWiersz, "B_MPV_PROWIZJA", sprzedazWiersz.getB_MPV_PROWIZJA());
                addElement0(elemSprzedazWiersz, "MPP", sprzedazWiersz.getMPP());
                // KorektaPodstawyOpodt precedes the K_ amount columns. Sales columns here run K_10
                // to K_36, fewer than the K_38 or K_39 the VAT register generators reach.
                addElement0(elemSprzedazWiersz, "KorektaPodstawyOpodt", sprzedazWiersz.getKorektaPodstawyOpodt());
                addElement0(elemSprzedazWiersz, "K_10", sprzedazWiersz.getK_10());
                addElement0(elemSprzedazWiersz, "K_11", sprzedazWiersz.getK_11());
                addElement0(elemSprzedazWiersz, "K_12", sprzedazWiersz.getK_12());

                addElement0(elemSprzedazWiersz, "K_13", sprzedazWiersz.getK_13());
                addElement0(elemSprzedazWiersz, "K_14", sprzedazWiersz.getK_14());
                addElement0(elemSprzedazWiersz, "K_15", sprzedazWiersz.getK_15());
                addElement0(elemSprzedazWiersz, "K_16", sprzedazWiersz.getK_16());
                addElement0(elemSprzedazWiersz, "K_17", sprzedazWiersz.getK_17());
                addElement0(elemSprzedazWiersz, "K_18", sprzedazWiersz.getK_18());
                addElement0(elemSprzedazWiersz, "K_19", sprzedazWiersz.getK_19());
                addElement0(elemSprzedazWiersz, "K_20", sprzedazWiersz.getK_20());
                addElement0(elemSprzedazWiersz, "K_21", sprzedazWiersz.getK_21());
                addElement0(elemSprzedazWiersz, "K_22", sprzedazWiersz.getK_22());

                addElement0(elemSprzedazWiersz, "K_23", sprzedazWiersz.getK_23());
                addElement0(elemSprzedazWiersz, "K_24", sprzedazWiersz.getK_24());
                addElement0(elemSprzedazWiersz, "K_25", sprzedazWiersz.getK_25());
                addElement0(elemSprzedazWiersz, "K_26", sprzedazWiersz.getK_26());
                addElement0(elemSprzedazWiersz, "K_27", sprzedazWiersz.getK_27());
                addElement0(elemSprzedazWiersz, "K_28", sprzedazWiersz.getK_28());
                addElement0(elemSprzedazWiersz, "K_29", sprzedazWiersz.getK_29());
                addElement0(elemSprzedazWiersz, "K_30", sprzedazWiersz.getK_30());
                addElement0(elemSprzedazWiersz, "K_31", sprzedazWiersz.getK_31());
                addElement0(elemSprzedazWiersz, "K_32", sprzedazWiersz.getK_32());

                addElement0(elemSprzedazWiersz, "K_33", sprzedazWiersz.getK_33());
                addElement0(elemSprzedazWiersz, "K_34", sprzedazWiersz.getK_34());
                addElement0(elemSprzedazWiersz, "K_35", sprzedazWiersz.getK_35());
                addElement0(elemSprzedazWiersz, "K_36", sprzedazWiersz.getK_36());
                // SprzedazVAT_Marza is the last child of every sales row.
                addElement0(elemSprzedazWiersz, "SprzedazVAT_Marza", sprzedazWiersz.getSprzedazVAT_Marza());
            }
        }

        // SprzedazCtrl follows all sales rows. Its count is the list size, while PodatekNalezny is
        // whatever the model holds rather than a sum computed here, so the caller keeps that
        // figure in line with the rows.
        Element elemSprzedazCtrl = addChildElement(elemEwidencja, "SprzedazCtrl");
        addElement1(elemSprzedazCtrl, "LiczbaWierszySprzedazy", vm.getSprzedazWiersz().size());
        addElement1(elemSprzedazCtrl, "PodatekNalezny", vm.getPodatekNalezny());

        if (!vm.getZakupWiersz().isEmpty()) {
            for (ZakupWiersz4 zakupWiersz : vm.getZakupWiersz()) {
                // Purchase rows are appended to the same Ewidencja after SprzedazCtrl, so sales
                // and purchases never interleave.
                Element elemZakupWiersz = addChildElement(elemEwidencja, "ZakupWiersz");
                // Same rule as LpSprzedazy: a null LpZakupu throws on intValue.
                addElement1(elemZakupWiersz, "LpZakupu", zakupWiersz.getLpZakupu().intValue());
                addElement1(elemZakupWiersz, "NrDostawcy", zakupWiersz.getNrDostawcy());
                addElement1(elemZakupWiersz, "NazwaDostawcy", zakupWiersz.getNazwaDostawcy());
                addElement1(elemZakupWiersz, "DowodZakupu", zakupWiersz.getDowodZakupu());
                addElement1(elemZakupWiersz, "DataZakupu", zakupWiersz.getDataZakupu());

                // DataWplywu is written only when CmpUtil.equals reports that it differs from
                // DataZakupu, mirroring the sale date rule above.
                if (!CmpUtil.equals(zakupWiersz.getDataZakupu(), zakupWiersz.getDataWplywu())) {
                    addElement0(elemZakupWiersz, "DataWplywu", zakupWiersz.getDataWplywu());
                }
                // DokumentZakupu, then the MPP and IMP markers, then the K_40 to K_47 amounts, all
                // through addElement0.
                addElement0(elemZakupWiersz, "DokumentZakupu", zakupWiersz.getDokumentZakupu());
                addElement0(elemZakupWiersz, "MPP", zakupWiersz.getMPP());
                addElement0(elemZakupWiersz, "IMP", zakupWiersz.getIMP());
                addElement0(elemZakupWiersz, "K_40", zakupWiersz.getK_40());
                addElement0(elemZakupWiersz, "K_41", zakupWiersz.getK_41());
                addElement0(elemZakupWiersz, "K_42", zakupWiersz.getK_42());

                addElement0(elemZakupWiersz, "K_43", zakupWiersz.getK_43());
                addElement0(elemZakupWiersz, "K_44", zakupWiersz.getK_44());
                addElement0(elemZakupWiersz, "K_45", zakupWiersz.getK_45());
                addElement0(elemZakupWiersz, "K_46", zakupWiersz.getK_46());
                addElement0(elemZakupWiersz, "K_47", zakupWiersz.getK_47());
                // ZakupVAT_Marza closes each purchase row.
                addElement0(elemZakupWiersz, "ZakupVAT_Marza", zakupWiersz.getZakupVAT_Marza());
            }
        }
        // Always written, like SprzedazCtrl; with no purchase rows the count is 0 and
        // PodatekNaliczony comes straight from the model.
        Element elemZakupCtrl = addChildElement(elemEwidencja, "ZakupCtrl");
        addElement1(elemZakupCtrl, "LiczbaWierszyZakupow", vm.getZakupWiersz().size());
        addElement1(elemZakupCtrl, "PodatekNaliczony", vm.getPodatekNaliczony());
        // Returns the text of the JPK element subtree built above.
        return asXML(elemJPK);
    }


    /**
     * Generuje Deklarację JPK_VAT (3)
     */
    public static String createJpkVat3(JPKVAT3VM vm) throws ServiceException {
        // Flat register layout: header and subject are followed directly by sales rows and
        // purchase rows under JPK, with no Ewidencja wrapper and no declaration. Each control
        // block is written only inside its non-empty branch, so a file without purchases has no
        // ZakupCtrl at all. The creation time uses the local pattern.
        Document doc = XmlW3CUtil.createDoc("JPK_VAT");
        Element elemJPK = addChildElement(doc, "JPK");
        // The etd declaration matches createJpkVat2, the default namespace differs, and no kck
        // prefix is declared.
        elemJPK.setAttribute("xmlns", "http://jpk.mf.gov.pl/wzor/2017/11/13/1113/");
        elemJPK.setAttribute("xmlns:etd", "http://crd.gov.pl/xml/schematy/dziedzinowe/mf/2016/01/25/eD/DefinicjeTypy/");
        elemJPK.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        // Header order here is form code, variant, purpose, creation time, DataOd, DataDo, then
        // NazwaSystemu.
        Element elemNaglowek = addChildElement(elemJPK, "Naglowek");
        Element elemKodFormularza = addChildElement(elemNaglowek, "KodFormularza");
        elemKodFormularza.setTextContent("JPK_VAT");
        elemKodFormularza.setAttribute("kodSystemowy", vm.getNaglowek().getKodFormularza().getKodSystemowy());
        elemKodFormularza.setAttribute("wersjaSchemy", vm.getNaglowek().getKodFormularza().getWersjaSchemy());
        // WariantFormularza and CelZlozenia are separate header children stringified with "" +;
        // createNaglowek stores them as bytes, so a variant of 3 is written as 3.
        addElement1(elemNaglowek, "WariantFormularza", "" + vm.getNaglowek().getWariantFormularza());
        addElement1(elemNaglowek, "CelZlozenia", "" + vm.getNaglowek().getCelZlozenia());
        addElement1(elemNaglowek, "DataWytworzeniaJPK", tDataCzasFormat.format(vm.getNaglowek().getDataWytworzeniaJPK()));
        // DataOd and DataDo are handed to addElement1 as they are, while DataWytworzeniaJPK is
        // formatted here first; how the two period dates render is left to that helper.
        addElement1(elemNaglowek, "DataOd", vm.getNaglowek().getDataOd());
        addElement1(elemNaglowek, "DataDo", vm.getNaglowek().getDataDo());
        // NazwaSystemu ends this header, which has no DomyslnyKodWaluty or KodUrzedu, unlike
        // createJpkVat2.
        addElement1(elemNaglowek, "NazwaSystemu", vm.getNaglowek().getNazwaSystemu());

        // Podmiot1 here holds NIP, PelnaNazwa and Email directly, with no IdentyfikatorPodmiotu or
        // address children.
        Element elemPodmiot1 = addChildElement(elemJPK, "Podmiot1");
        addElement1(elemPodmiot1, "NIP", vm.getPodmiot().getNip());
        addElement1(elemPodmiot1, "PelnaNazwa", vm.getPodmiot().getPelnaNazwa());
        // The model field is getAdresEmail, while the element is named Email.
        addElement0(elemPodmiot1, "Email", vm.getPodmiot().getAdresEmail());

        // The isEmpty guard decides whether SprzedazCtrl is written at all; the list itself must
        // be non-null.
        if (!vm.getSprzedazWiersz().isEmpty()) {
            for (SprzedazWiersz3 sprzedazWiersz : vm.getSprzedazWiersz()) {
                Element elemSprzedazWiersz = addChildElement(elemJPK, "SprzedazWiersz");
                // As in createJpkV7M1, a null LpSprzedazy fails on intValue.
                addElement1(elemSprzedazWiersz, "LpSprzedazy", sprzedazWiersz.getLpSprzedazy().intValue());
                addElement1(elemSprzedazWiersz, "NrKontrahenta", sprzedazWiersz.getNrKontrahenta());
                addElement1(elemSprzedazWiersz, "NazwaKontrahenta", sprzedazWiersz.getNazwaKontrahenta());
                // Rows in this layout carry a counterparty address, which the rows in
                // createJpkV7M1 do not.
                addElement1(elemSprzedazWiersz, "AdresKontrahenta", sprzedazWiersz.getAdresKontrahenta());
                addElement1(elemSprzedazWiersz, "DowodSprzedazy", sprzedazWiersz.getDowodSprzedazy());
                addElement1(elemSprzedazWiersz, "DataWystawienia", sprzedazWiersz.getDataWystawienia());
                // DataSprzedazy is passed to addElement0 every time, even when it equals the issue
                // date.
                addElement0(elemSprzedazWiersz, "DataSprzedazy", sprzedazWiersz.getDataSprzedazy());
                addElement0(elemSprzedazWiersz, "K_10", sprzedazWiersz.getK_10());
                addElement0(elemSprzedazWiersz, "K_11", sprzedazWiersz.getK_11());
                addElement0(elemSprzedazWiersz, "K_12", sprzedazWiersz.getK_12());

                addElement0(elemSprzedazWiersz, "K_13", sprzedazWiersz.getK_13());
                addElement0(elemSprzedazWiersz, "K_14", sprzedazWiersz.getK_14());
                addElement0(elemSprzedazWiersz, "K_15", sprzedazWiersz.getK_15());
                addElement0(elemSprzedazWiersz, "K_16", sprzedazWiersz.getK_16());
                addElement0(elemSprzedazWiersz, "K_17", sprzedazWiersz.getK_17());
                addElement0(elemSprzedazWiersz, "K_18", sprzedazWiersz.getK_18());
                addElement0(elemSprzedazWiersz, "K_19", sprzedazWiersz.getK_19());
                addElement0(elemSprzedazWiersz, "K_20", sprzedazWiersz.getK_20());
                addElement0(elemSprzedazWiersz, "K_21", sprzedazWiersz.getK_21());
                addElement0(elemSprzedazWiersz, "K_22", sprzedazWiersz.getK_22());

                addElement0(elemSprzedazWiersz, "K_23", sprzedazWiersz.getK_23());
                addElement0(elemSprzedazWiersz, "K_24", sprzedazWiersz.getK_24());
                addElement0(elemSprzedazWiersz, "K_25", sprzedazWiersz.getK_25());
                addElement0(elemSprzedazWiersz, "K_26", sprzedazWiersz.getK_26());
                addElement0(elemSprzedazWiersz, "K_27", sprzedazWiersz.getK_27());
                addElement0(elemSprzedazWiersz, "K_28", sprzedazWiersz.getK_28());
                addElement0(elemSprzedazWiersz, "K_29", sprzedazWiersz.getK_29());
                addElement0(elemSprzedazWiersz, "K_30", sprzedazWiersz.getK_30());
                addElement0(elemSprzedazWiersz, "K_31", sprzedazWiersz.getK_31());
                addElement0(elemSprzedazWiersz, "K_32", sprzedazWiersz.getK_32());

                addElement0(elemSprzedazWiersz, "K_33", sprzedazWiersz.getK_33());
                addElement0(elemSprzedazWiersz, "K_34", sprzedazWiersz.getK_34());
                addElement0(elemSprzedazWiersz, "K_35", sprzedazWiersz.getK_35());
                addElement0(elemSprzedazWiersz, "K_36", sprzedazWiersz.getK_36());
                // K_37 to K_39 go past the K_36 at which createJpkV7M1 stops.
                addElement0(elemSprzedazWiersz, "K_37", sprzedazWiersz.getK_37());
                addElement0(elemSprzedazWiersz, "K_38", sprzedazWiersz.getK_38());
                addElement0(elemSprzedazWiersz, "K_39", sprzedazWiersz.getK_39());
            }

            // Inside the if, so the count written here is never 0; it equals the number of rows
            // just written.
            Element elemSprzedazCtrl = addChildElement(elemJPK, "SprzedazCtrl");
            addElement1(elemSprzedazCtrl, "LiczbaWierszySprzedazy", vm.getSprzedazWiersz().size());
            addElement1(elemSprzedazCtrl, "PodatekNalezny", vm.getPodatekNalezny());
        }
        // Same pattern for purchases: no rows means no ZakupWiersz and no ZakupCtrl.
        if (!vm.getZakupWiersz().isEmpty()) {
            for (ZakupWiersz3 zakupWiersz : vm.getZakupWiersz()) {
                Element elemZakupWiersz = addChildElement(elemJPK, "ZakupWiersz");
                addElement1(elemZakupWiersz, "LpZakupu", zakupWiersz.getLpZakupu().intValue());
                addElement1(elemZakupWiersz, "NrDostawcy", zakupWiersz.getNrDostawcy());
                addElement1(elemZakupWiersz, "NazwaDostawcy", zakupWiersz.getNazwaDostawcy());
                // Purchase rows likewise carry the supplier address through addElement1.
                addElement1(elemZakupWiersz, "AdresDostawcy", zakupWiersz.getAdresDostawcy());
                addElement1(elemZakupWiersz, "DowodZakupu", zakupWiersz.getDowodZakupu());
                addElement1(elemZakupWiersz, "DataZakupu", zakupWiersz.getDataZakupu());
                // DataWplywu is always passed, with no comparison against DataZakupu.
                addElement0(elemZakupWiersz, "DataWplywu", zakupWiersz.getDataWplywu());
                // Purchase amounts run K_43 to K_50 in this layout.
                addElement0(elemZakupWiersz, "K_43", zakupWiersz.getK_43());
                addElement0(elemZakupWiersz, "K_44", zakupWiersz.getK_44());
                addElement0(elemZakupWiersz, "K_45", zakupWiersz.getK_45());

                addElement0(elemZakupWiersz, "K_46", zakupWiersz.getK_46());
                addElement0(elemZakupWiersz, "K_47", zakupWiersz.getK_47());
                addElement0(elemZakupWiersz, "K_48", zakupWiersz.getK_48());
                addElement0(elemZakupWiersz, "K_49", zakupWiersz.getK_49());
                addElement0(elemZakupWiersz, "K_50", zakupWiersz.getK_50());
            }

            // The count comes from the list size; PodatekNaliczony is taken from the model as is.
            Element elemZakupCtrl = addChildElement(elemJPK, "ZakupCtrl");
            addElement1(elemZakupCtrl, "LiczbaWierszyZakupow", vm.getZakupWiersz().size());
            addElement1(elemZakupCtrl, "PodatekNaliczony", vm.getPodatekNaliczony());
        }
        return asXML(elemJPK);
    }

    /**
     * Generuje Deklarację JPK_VAT (2)
     */
    public static String createJpkVat2(JPKVAT2VM vm) throws ServiceException {
        // Same flat row layout as createJpkVat3, but with kck declared, a header ending in
        // DomyslnyKodWaluty and KodUrzedu, a subject split into IdentyfikatorPodmiotu and
        // AdresPodmiotu, and a typ attribute on every row. Control blocks again appear only when
        // their list is non-empty.
        Document doc = XmlW3CUtil.createDoc("JPK_VAT");
        Element elemJPK = addChildElement(doc, "JPK");
        elemJPK.setAttribute("xmlns", "http://jpk.mf.gov.pl/wzor/2016/10/26/10261/");
        elemJPK.setAttribute("xmlns:etd", "http://crd.gov.pl/xml/schematy/dziedzinowe/mf/2016/01/25/eD/DefinicjeTypy/");
        elemJPK.setAttribute("xmlns:kck", "http://crd.gov.pl/xml/schematy/dziedzinowe/mf/2013/05/23/eD/KodyCECHKRAJOW/");
        elemJPK.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");

        Element elemNaglowek = addChildElement(elemJPK, "Naglowek");
        Element elemKodFormularza = addChildElement(elemNaglowek, "KodFormularza");
        elemKodFormularza.setTextContent("JPK_VAT");
        elemKodFormularza.setAttribute("kodSystemowy", vm.getNaglowek().getKodFormularza().getKodSystemowy());
        elemKodFormularza.setAttribute("wersjaSchemy", vm.getNaglowek().getKodFormularza().getWersjaSchemy());
        // Variant and purpose are stringified with "" + and placed before the creation time, as in
        // createJpkVat3.
        addElement1(elemNaglowek, "WariantFormularza", "" + vm.getNaglowek().getWariantFormularza());
        addElement1(elemNaglowek, "CelZlozenia", "" + vm.getNaglowek().getCelZlozenia());
        addElement1(elemNaglowek, "DataWytworzeniaJPK", tDataCzasFormat.format(vm.getNaglowek().getDataWytworzeniaJPK()));
        addElement1(elemNaglowek, "DataOd", vm.getNaglowek().getDataOd());
        addElement1(elemNaglowek, "DataDo", vm.getNaglowek().getDataDo());
        // createNaglowek always sets this to PLN, so a header built by those factories writes PLN
        // here.
        addElement1(elemNaglowek, "DomyslnyKodWaluty", vm.getNaglowek().getDomyslnyKodWaluty());
        addElement1(elemNaglowek, "KodUrzedu", vm.getNaglowek().getKodUrzedu());

        Element elemPodmiot1 = addChildElement(elemJPK, "Podmiot1");
        Element elemIdentyfikatorPodmiotu = addChildElement(elemPodmiot1, "IdentyfikatorPodmiotu");
        // Identifier elements are created with qualified names carrying the etd prefix declared on
        // the root; REGON is the one passed to addElement0.
        addElement1(elemIdentyfikatorPodmiotu, "etd:NIP", vm.getIdentyfikatorPodmiotu().getNip());
        addElement1(elemIdentyfikatorPodmiotu, "etd:PelnaNazwa", vm.getIdentyfikatorPodmiotu().getPelnaNazwa());
        addElement0(elemIdentyfikatorPodmiotu, "etd:REGON", vm.getIdentyfikatorPodmiotu().getRegon());

        // In this layout the address children are unprefixed, unlike createJpkVat and the invoice
        // generators. Only KodKraju and Miejscowosc use addElement1; every other address field
        // uses addElement0.
        Element elemAdresPodmiotu = addChildElement(elemPodmiot1, "AdresPodmiotu");
        addElement1(elemAdresPodmiotu, "KodKraju", vm.getAdresPodmiotu().getKodKraju());
        addElement0(elemAdresPodmiotu, "Wojewodztwo", vm.getAdresPodmiotu().getWojewodztwo());
        addElement0(elemAdresPodmiotu, "Powiat", vm.getAdresPodmiotu().getPowiat());
        addElement0(elemAdresPodmiotu, "Gmina", vm.getAdresPodmiotu().getGmina());
        addElement0(elemAdresPodmiotu, "Ulica", vm.getAdresPodmiotu().getUlica());
        addElement0(elemAdresPodmiotu, "NrDomu", vm.getAdresPodmiotu().getNrDomu());
        addElement0(elemAdresPodmiotu, "NrLokalu", vm.getAdresPodmiotu().getNrLokalu());
        addElement1(elemAdresPodmiotu, "Miejscowosc", vm.getAdresPodmiotu().getMiejscowosc());
        addElement0(elemAdresPodmiotu, "KodPocztowy", vm.getAdresPodmiotu().getKodPocztowy());
        addElement0(elemAdresPodmiotu, "Poczta", vm.getAdresPodmiotu().getPoczta());

        if (!vm.getSprzedazWiersz().isEmpty()) {
            for (SprzedazWiersz2 sprzedazWiersz : vm.getSprzedazWiersz()) {
                // Rows are appended directly under JPK, after the subject and before SprzedazCtrl.
                Element elemSprzedazWiersz = addChildElement(elemJPK, "SprzedazWiersz");
                // The typ attribute is copied from each row model before any child element is
                // added.
                elemSprzedazWiersz.setAttribute("typ", sprzedazWiersz.getTyp());
                // A null LpSprzedazy fails on intValue here too.
                addElement1(elemSprzedazWiersz, "LpSprzedazy", sprzedazWiersz.getLpSprzedazy().intValue());
                addElement1(elemSprzedazWiersz, "NrKontrahenta", sprzedazWiersz.getNrKontrahenta());
                addElement1(elemSprzedazWiersz, "NazwaKontrahenta", sprzedazWiersz.getNazwaKontrahenta());
                addElement1(elemSprzedazWiersz, "AdresKontrahenta", sprzedazWiersz.getAdresKontrahenta());
                addElement1(elemSprzedazWiersz, "DowodSprzedazy", sprzedazWiersz.getDowodSprzedazy());
                addElement1(elemSprzedazWiersz, "DataWystawienia", sprzedazWiersz.getDataWystawienia());
                addElement0(elemSprzedazWiersz, "DataSprzedazy", sprzedazWiersz.getDataSprzedazy());
                addElement0(elemSprzedazWiersz, "K_10", sprzedazWiersz.getK_10());
                addElement0(elemSprzedazWiersz, "K_11", sprzedazWiersz.getK_11());
                addElement0(elemSprzedazWiersz, "K_12", sprzedazWiersz.getK_12());

                addElement0(elemSprzedazWiersz, "K_13", sprzedazWiersz.getK_13());
                addElement0(elemSprzedazWiersz, "K_14", sprzedazWiersz.getK_14());
                addElement0(elemSprzedazWiersz, "K_15", sprzedazWiersz.getK_15());
                addElement0(elemSprzedazWiersz, "K_16", sprzedazWiersz.getK_16());
                addElement0(elemSprzedazWiersz, "K_17", sprzedazWiersz.getK_17());
                addElement0(elemSprzedazWiersz, "K_18", sprzedazWiersz.getK_18());
                addElement0(elemSprzedazWiersz, "K_19", sprzedazWiersz.getK_19());
                addElement0(elemSprzedazWiersz, "K_20", sprzedazWiersz.getK_20());
                addElement0(elemSprzedazWiersz, "K_21", sprzedazWiersz.getK_21());
                addElement0(elemSprzedazWiersz, "K_22", sprzedazWiersz.getK_22());

                addElement0(elemSprzedazWiersz, "K_23", sprzedazWiersz.getK_23());
                addElement0(elemSprzedazWiersz, "K_24", sprzedazWiersz.getK_24());
                addElement0(elemSprzedazWiersz, "K_25", sprzedazWiersz.getK_25());
                addElement0(elemSprzedazWiersz, "K_26", sprzedazWiersz.getK_26());
                addElement0(elemSprzedazWiersz, "K_27", sprzedazWiersz.getK_27());
                addElement0(elemSprzedazWiersz, "K_28", sprzedazWiersz.getK_28());
                addElement0(elemSprzedazWiersz, "K_29", sprzedazWiersz.getK_29());
                addElement0(elemSprzedazWiersz, "K_30", sprzedazWiersz.getK_30());
                addElement0(elemSprzedazWiersz, "K_31", sprzedazWiersz.getK_31());
                addElement0(elemSprzedazWiersz, "K_32", sprzedazWiersz.getK_32());

                addElement0(elemSprzedazWiersz, "K_33", sprzedazWiersz.getK_33());
                addElement0(elemSprzedazWiersz, "K_34", sprzedazWiersz.getK_34());
                addElement0(elemSprzedazWiersz, "K_35", sprzedazWiersz.getK_35());
                addElement0(elemSprzedazWiersz, "K_36", sprzedazWiersz.getK_36());
                addElement0(elemSprzedazWiersz, "K_37", sprzedazWiersz.getK_37());
                addElement0(elemSprzedazWiersz, "K_38", sprzedazWiersz.getK_38());
                addElement0(elemSprzedazWiersz, "K_39", sprzedazWiersz.getK_39());
            }

            // Written only when sales rows exist; the count comes from the list.
            Element elemSprzedazCtrl = addChildElement(elemJPK, "SprzedazCtrl");
            addElement1(elemSprzedazCtrl, "LiczbaWierszySprzedazy", vm.getSprzedazWiersz().size());
            addElement1(elemSprzedazCtrl, "PodatekNalezny", vm.getPodatekNalezny());
        }

        // The purchase branch is independent of the sales branch, so a file may hold purchases
        // with no sales block at all.
        if (!vm.getZakupWiersz().isEmpty()) {
            for (ZakupWiersz2 zakupWiersz : vm.getZakupWiersz()) {
                Element elemZakupWiersz = addChildElement(elemJPK, "ZakupWiersz");
                // Purchase rows carry typ too, read from ZakupWiersz2.
                elemZakupWiersz.setAttribute("typ", zakupWiersz.getTyp());
                addElement1(elemZakupWiersz, "LpZakupu", zakupWiersz.getLpZakupu().intValue());
                addElement1(elemZakupWiersz, "NrDostawcy", zakupWiersz.getNrDostawcy());
                addElement1(elemZakupWiersz, "NazwaDostawcy", zakupWiersz.getNazwaDostawcy());
                addElement1(elemZakupWiersz, "AdresDostawcy", zakupWiersz.getAdresDostawcy());
                addElement1(elemZakupWiersz, "DowodZakupu", zakupWiersz.getDowodZakupu());
                addElement1(elemZakupWiersz, "DataZakupu", zakupWiersz.getDataZakupu());
                addElement0(elemZakupWiersz, "DataWplywu", zakupWiersz.getDataWplywu());
                addElement0(elemZakupWiersz, "K_43", zakupWiersz.getK_43());
                addElement0(elemZakupWiersz, "K_44", zakupWiersz.getK_44());
                addElement0(elemZakupWiersz, "K_45", zakupWiersz.getK_45());

                addElement0(elemZakupWiersz, "K_46", zakupWiersz.getK_46());
                addElement0(elemZakupWiersz, "K_47", zakupWiersz.getK_47());
                addElement0(elemZakupWiersz, "K_48", zakupWiersz.getK_48());
                addElement0(elemZakupWiersz, "K_49", zakupWiersz.getK_49());
                addElement0(elemZakupWiersz, "K_50", zakupWiersz.getK_50());
            }

            Element elemZakupCtrl = addChildElement(elemJPK, "ZakupCtrl");
            addElement1(elemZakupCtrl, "LiczbaWierszyZakupow", vm.getZakupWiersz().size());
            // PodatekNaliczony is copied from the model; nothing here sums the K_ fields.
            addElement1(elemZakupCtrl, "PodatekNaliczony", vm.getPodatekNaliczony());
        }
        return asXML(elemJPK);
    }

    /**
     * Generuje Deklarację JPK_VAT
     */
    public static String createJpkVat(JPKVATVM vm) throws ServiceException {
        // First register layout: it sets xsi:schemaLocation on the root, prefixes every subject
        // and address field with etd, and uses its own row field names such as NrDokumentu,
        // NazwaNabywcy, NrFaktury and NrIdWystawcy. Its control counts are read from stored model
        // fields rather than from list sizes, so the caller sets them before calling.
        Document doc = XmlW3CUtil.createDoc("JPK_VAT");
        Element elemJPK = addChildElement(doc, "JPK");

        elemJPK.setAttribute("xmlns", "http://jpk.mf.gov.pl/wzor/2016/03/09/03094/");
        elemJPK.setAttribute("xmlns:etd", "http://crd.gov.pl/xml/schematy/dziedzinowe/mf/2016/01/25/eD/DefinicjeTypy/");
        elemJPK.setAttribute("xmlns:kck", "http://crd.gov.pl/xml/schematy/dziedzinowe/mf/2013/05/23/eD/KodyCECHKRAJOW/");
        elemJPK.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        // The schemaLocation value pairs the default namespace with a schema file name, separated
        // by one space and ending in a trailing space.
        elemJPK.setAttribute("xsi:schemaLocation", "http://jpk.mf.gov.pl/wzor/2016/03/09/03094/ Schemat_JPK_VAT(1)_v1-0.xsd ");

        Element elemNaglowek = addChildElement(elemJPK, "Naglowek");
        Element elemKodFormularza = addChildElement(elemNaglowek, "KodFormularza");
        elemKodFormularza.setTextContent("JPK_VAT");
        elemKodFormularza.setAttribute("kodSystemowy", vm.getNaglowek().getKodFormularza().getKodSystemowy());
        elemKodFormularza.setAttribute("wersjaSchemy", vm.getNaglowek().getKodFormularza().getWersjaSchemy());
        addElement1(elemNaglowek, "WariantFormularza", "" + vm.getNaglowek().getWariantFormularza());
        addElement1(elemNaglowek, "CelZlozenia", "" + vm.getNaglowek().getCelZlozenia());
        // The creation time uses the local pattern; the period dates and currency are passed
        // through unchanged.
        addElement1(elemNaglowek, "DataWytworzeniaJPK", tDataCzasFormat.format(vm.getNaglowek().getDataWytworzeniaJPK()));
        addElement1(elemNaglowek, "DataOd", vm.getNaglowek().getDataOd());
        addElement1(elemNaglowek, "DataDo", vm.getNaglowek().getDataDo());
        addElement1(elemNaglowek, "DomyslnyKodWaluty", vm.getNaglowek().getDomyslnyKodWaluty());
        addElement1(elemNaglowek, "KodUrzedu", vm.getNaglowek().getKodUrzedu());

        Element elemPodmiot1 = addChildElement(elemJPK, "Podmiot1");
        Element elemIdentyfikatorPodmiotu = addChildElement(elemPodmiot1, "IdentyfikatorPodmiotu");
        // The subject is reached through vm.getPodmiot().getPodmiot(); createPodmiot1 builds an
        // object with the same getPodmiot and getAdresPodmiotu pair.
        addElement1(elemIdentyfikatorPodmiotu, "etd:NIP", vm.getPodmiot().getPodmiot().getNip());
        addElement1(elemIdentyfikatorPodmiotu, "etd:PelnaNazwa", vm.getPodmiot().getPodmiot().getPelnaNazwa());
        addElement0(elemIdentyfikatorPodmiotu, "etd:REGON", vm.getPodmiot().getPodmiot().getRegon());

        Element elemAdresPodmiotu = addChildElement(elemPodmiot1, "AdresPodmiotu");
        // Address fields carry the etd prefix here. Only Ulica and NrLokalu go through
        // addElement0, so every other value a createAdresPolski call supplies is handed to
        // addElement1.
        addElement1(elemAdresPodmiotu, "etd:KodKraju", vm.getPodmiot().getAdresPodmiotu().getKodKraju());
        addElement1(elemAdresPodmiotu, "etd:Wojewodztwo", vm.getPodmiot().getAdresPodmiotu().getWojewodztwo());
        addElement1(elemAdresPodmiotu, "etd:Powiat", vm.getPodmiot().getAdresPodmiotu().getPowiat());
        addElement1(elemAdresPodmiotu, "etd:Gmina", vm.getPodmiot().getAdresPodmiotu().getGmina());
        addElement0(elemAdresPodmiotu, "etd:Ulica", vm.getPodmiot().getAdresPodmiotu().getUlica());
        addElement1(elemAdresPodmiotu, "etd:NrDomu", vm.getPodmiot().getAdresPodmiotu().getNrDomu());
        addElement0(elemAdresPodmiotu, "etd:NrLokalu", vm.getPodmiot().getAdresPodmiotu().getNrLokalu());
        addElement1(elemAdresPodmiotu, "etd:Miejscowosc", vm.getPodmiot().getAdresPodmiotu().getMiejscowosc());
        addElement1(elemAdresPodmiotu, "etd:KodPocztowy", vm.getPodmiot().getAdresPodmiotu().getKodPocztowy());
        addElement1(elemAdresPodmiotu, "etd:Poczta", vm.getPodmiot().getAdresPodmiotu().getPoczta());

        if (!vm.getSprzedazWiersz().isEmpty()) {
            for (SprzedazWiersz sprzedazWiersz : vm.getSprzedazWiersz()) {
                // Each row is appended directly under JPK and given its typ attribute first.
                Element elemSprzedazWiersz = addChildElement(elemJPK, "SprzedazWiersz");
                elemSprzedazWiersz.setAttribute("typ", sprzedazWiersz.getTyp());
                // LpSprzedazy is passed straight through, without intValue, so its type decides
                // which addElement1 overload runs.
                addElement1(elemSprzedazWiersz, "LpSprzedazy", sprzedazWiersz.getLpSprzedazy());
                // In this layout DataSprzedazy precedes DataWystawienia, and the document number
                // and buyer fields follow the dates rather than preceding them.
                addElement0(elemSprzedazWiersz, "DataSprzedazy", sprzedazWiersz.getDataSprzedazy());
                addElement1(elemSprzedazWiersz, "DataWystawienia", sprzedazWiersz.getDataWystawienia());
                addElement1(elemSprzedazWiersz, "NrDokumentu", sprzedazWiersz.getNrDokumentu());
                addElement0(elemSprzedazWiersz, "NazwaNabywcy", sprzedazWiersz.getNazwaNabywcy());
                addElement0(elemSprzedazWiersz, "AdresNabywcy", sprzedazWiersz.getAdresNabywcy());
                addElement0(elemSprzedazWiersz, "K_10", sprzedazWiersz.getK_10());
                addElement0(elemSprzedazWiersz, "K_11", sprzedazWiersz.getK_11());
                addElement0(elemSprzedazWiersz, "K_12", sprzedazWiersz.getK_12());

                addElement0(elemSprzedazWiersz, "K_13", sprzedazWiersz.getK_13());
                addElement0(elemSprzedazWiersz, "K_14", sprzedazWiersz.getK_14());
                addElement0(elemSprzedazWiersz, "K_15", sprzedazWiersz.getK_15());
                addElement0(elemSprzedazWiersz, "K_16", sprzedazWiersz.getK_16());
                addElement0(elemSprzedazWiersz, "K_17", sprzedazWiersz.getK_17());
                addElement0(elemSprzedazWiersz, "K_18", sprzedazWiersz.getK_18());
                addElement0(elemSprzedazWiersz, "K_19", sprzedazWiersz.getK_19());
                addElement0(elemSprzedazWiersz, "K_20", sprzedazWiersz.getK_20());
                addElement0(elemSprzedazWiersz, "K_21", sprzedazWiersz.getK_21());
                addElement0(elemSprzedazWiersz, "K_22", sprzedazWiersz.getK_22());

                addElement0(elemSprzedazWiersz, "K_23", sprzedazWiersz.getK_23());
                addElement0(elemSprzedazWiersz, "K_24", sprzedazWiersz.getK_24());
                addElement0(elemSprzedazWiersz, "K_25", sprzedazWiersz.getK_25());
                addElement0(elemSprzedazWiersz, "K_26", sprzedazWiersz.getK_26());
                addElement0(elemSprzedazWiersz, "K_27", sprzedazWiersz.getK_27());
                addElement0(elemSprzedazWiersz, "K_28", sprzedazWiersz.getK_28());
                addElement0(elemSprzedazWiersz, "K_29", sprzedazWiersz.getK_29());
                addElement0(elemSprzedazWiersz, "K_30", sprzedazWiersz.getK_30());
                addElement0(elemSprzedazWiersz, "K_31", sprzedazWiersz.getK_31());
                addElement0(elemSprzedazWiersz, "K_32", sprzedazWiersz.getK_32());

                addElement0(elemSprzedazWiersz, "K_33", sprzedazWiersz.getK_33());
                addElement0(elemSprzedazWiersz, "K_34", sprzedazWiersz.getK_34());
                addElement0(elemSprzedazWiersz, "K_35", sprzedazWiersz.getK_35());
                addElement0(elemSprzedazWiersz, "K_36", sprzedazWiersz.getK_36());
                addElement0(elemSprzedazWiersz, "K_37", sprzedazWiersz.getK_37());
                // Sales amounts stop at K_38 in this layout.
                addElement0(elemSprzedazWiersz, "K_38", sprzedazWiersz.getK_38());
            }

            Element elemSprzedazCtrl = addChildElement(elemJPK, "SprzedazCtrl");
            // getLiczbaWierszySprzedazy is a stored value, not the size of getSprzedazWiersz();
            // the caller must set it to the row count, as nothing here derives it.
            addElement1(elemSprzedazCtrl, "LiczbaWierszySprzedazy", vm.getLiczbaWierszySprzedazy());
            addElement1(elemSprzedazCtrl, "PodatekNalezny", vm.getPodatekNalezny());
        }

        if (!vm.getZakupWiersz().isEmpty()) {
            for (ZakupWiersz zakupWiersz : vm.getZakupWiersz()) {
                Element elemZakupWiersz = addChildElement(elemJPK, "ZakupWiersz");
                elemZakupWiersz.setAttribute("typ", zakupWiersz.getTyp());
                // Purchase rows identify the issuer by name, address and NrIdWystawcy and the
                // document by NrFaktury, all through addElement1.
                addElement1(elemZakupWiersz, "LpZakupu", zakupWiersz.getLpZakupu());
                addElement1(elemZakupWiersz, "NazwaWystawcy", zakupWiersz.getNazwaWystawcy());
                addElement1(elemZakupWiersz, "AdresWystawcy", zakupWiersz.getAdresWystawcy());
                addElement1(elemZakupWiersz, "NrIdWystawcy", zakupWiersz.getNrIdWystawcy());
                addElement1(elemZakupWiersz, "NrFaktury", zakupWiersz.getNrFaktury());
                addElement0(elemZakupWiersz, "DataWplywuFaktury", zakupWiersz.getDataWplywuFaktury());
                // Purchase amounts run K_42 to K_48.
                addElement0(elemZakupWiersz, "K_42", zakupWiersz.getK_42());

                addElement0(elemZakupWiersz, "K_43", zakupWiersz.getK_43());
                addElement0(elemZakupWiersz, "K_44", zakupWiersz.getK_44());
                addElement0(elemZakupWiersz, "K_45", zakupWiersz.getK_45());

                addElement0(elemZakupWiersz, "K_46", zakupWiersz.getK_46());
                addElement0(elemZakupWiersz, "K_47", zakupWiersz.getK_47());
                addElement0(elemZakupWiersz, "K_48", zakupWiersz.getK_48());
            }

            Element elemZakupCtrl = addChildElement(elemJPK, "ZakupCtrl");
            // The stored count again, this time from getLiczbaWierszyZakupow.
            addElement1(elemZakupCtrl, "LiczbaWierszyZakupow", vm.getLiczbaWierszyZakupow());
            addElement1(elemZakupCtrl, "PodatekNaliczony", vm.getPodatekNaliczony());
        }
        return asXML(elemJPK);
    }

    /**
     * Generator XML dla Dokumentu JPK Faktur (1)
     */
    public static String createJpkFa(JPKFakturaVM vm) throws ServiceException {
        // Invoice file: header, subject, every Faktura, FakturaCtrl, StawkiPodatku, every
        // FakturaWiersz and FakturaWierszCtrl, in that order under JPK. Unlike the VAT generators,
        // the loops have no isEmpty guard and the control and rate blocks are always written, so
        // both lists must be non-null. Control values and rates are read from the model, which
        // ustawFakturaCtrlAutomatycznie, ustawFakturaWierszCtrlAutomatycznie and ustawStawkiVAT
        // fill.
        Document doc = XmlW3CUtil.createDoc("JPK_FA");
        Element elemJPK = addChildElement(doc, "JPK");
        elemJPK.setAttribute("xmlns", "http://jpk.mf.gov.pl/wzor/2016/03/09/03095/");
        elemJPK.setAttribute("xmlns:etd", "http://crd.gov.pl/xml/schematy/dziedzinowe/mf/2016/01/25/eD/DefinicjeTypy/");
        elemJPK.setAttribute("xmlns:kck", "http://crd.gov.pl/xml/schematy/dziedzinowe/mf/2013/05/23/eD/KodyCECHKRAJOW/");
        elemJPK.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        Element elemNaglowek = addChildElement(elemJPK, "Naglowek");
        Element elemKodFormularza = addChildElement(elemNaglowek, "KodFormularza");
        // The text is JPK_FA; the attributes come from the model's form code, which
        // createKodFormularzaFa builds as JPK_FA (n) with schema 1-0.
        elemKodFormularza.setTextContent("JPK_FA");
        elemKodFormularza.setAttribute("kodSystemowy", vm.getNaglowek().getKodFormularza().getKodSystemowy());
        elemKodFormularza.setAttribute("wersjaSchemy", vm.getNaglowek().getKodFormularza().getWersjaSchemy());
        addElement1(elemNaglowek, "WariantFormularza", "" + vm.getNaglowek().getWariantFormularza());
        addElement1(elemNaglowek, "CelZlozenia", "" + vm.getNaglowek().getCelZlozenia());
        // The creation time uses the local pattern, like the VAT register generators.
        addElement1(elemNaglowek, "DataWytworzeniaJPK", tDataCzasFormat.format(vm.getNaglowek().getDataWytworzeniaJPK()));
        addElement1(elemNaglowek, "DataOd", vm.getNaglowek().getDataOd());
        addElement1(elemNaglowek, "DataDo", vm.getNaglowek().getDataDo());
        addElement1(elemNaglowek, "DomyslnyKodWaluty", vm.getNaglowek().getDomyslnyKodWaluty());
        addElement1(elemNaglowek, "KodUrzedu", vm.getNaglowek().getKodUrzedu());

        Element elemPodmiot1 = addChildElement(elemJPK, "Podmiot1");
        Element elemIdentyfikatorPodmiotu = addChildElement(elemPodmiot1, "IdentyfikatorPodmiotu");
        // Same etd-prefixed identifier and address writing as createJpkVat, read through the
        // Podmiot1 wrapper.
        addElement1(elemIdentyfikatorPodmiotu, "etd:NIP", vm.getPodmiot().getPodmiot().getNip());
        addElement1(elemIdentyfikatorPodmiotu, "etd:PelnaNazwa", vm.getPodmiot().getPodmiot().getPelnaNazwa());
        addElement0(elemIdentyfikatorPodmiotu, "etd:REGON", vm.getPodmiot().getPodmiot().getRegon());

        Element elemAdresPodmiotu = addChildElement(elemPodmiot1, "AdresPodmiotu");
        addElement1(elemAdresPodmiotu, "etd:KodKraju", vm.getPodmiot().getAdresPodmiotu().getKodKraju());
        addElement1(elemAdresPodmiotu, "etd:Wojewodztwo", vm.getPodmiot().getAdresPodmiotu().getWojewodztwo());
        addElement1(elemAdresPodmiotu, "etd:Powiat", vm.getPodmiot().getAdresPodmiotu().getPowiat());
        addElement1(elemAdresPodmiotu, "etd:Gmina", vm.getPodmiot().getAdresPodmiotu().getGmina());
        addElement0(elemAdresPodmiotu, "etd:Ulica", vm.getPodmiot().getAdresPodmiotu().getUlica());
        addElement1(elemAdresPodmiotu, "etd:NrDomu", vm.getPodmiot().getAdresPodmiotu().getNrDomu());
        addElement0(elemAdresPodmiotu, "etd:NrLokalu", vm.getPodmiot().getAdresPodmiotu().getNrLokalu());
        addElement1(elemAdresPodmiotu, "etd:Miejscowosc", vm.getPodmiot().getAdresPodmiotu().getMiejscowosc());
        addElement1(elemAdresPodmiotu, "etd:KodPocztowy", vm.getPodmiot().getAdresPodmiotu().getKodPocztowy());
        addElement1(elemAdresPodmiotu, "etd:Poczta", vm.getPodmiot().getAdresPodmiotu().getPoczta());

        // Each invoice becomes one Faktura with its typ attribute; an empty list writes none, but
        // FakturaCtrl below still appears.
        for (Faktura faktura : vm.getFaktura()) {
            Element elemFaktura = addChildElement(elemJPK, "Faktura");
            elemFaktura.setAttribute("typ", faktura.getTyp());
            addElement1(elemFaktura, "P_1", faktura.getP_1());
            addElement1(elemFaktura, "P_2A", faktura.getP_2A());
            addElement0(elemFaktura, "P_3A", faktura.getP_3A());
            addElement0(elemFaktura, "P_3B", faktura.getP_3B());
            // P_3C and P_3D are written with addElement1, while the P_3A and P_3B pair around them
            // use addElement0.
            addElement1(elemFaktura, "P_3C", faktura.getP_3C());
            addElement1(elemFaktura, "P_3D", faktura.getP_3D());
            addElement0(elemFaktura, "P_4A", faktura.getP_4A());
            addElement0(elemFaktura, "P_4B", faktura.getP_4B());
            addElement0(elemFaktura, "P_5A", faktura.getP_5A());
            addElement0(elemFaktura, "P_5B", faktura.getP_5B());
            addElement0(elemFaktura, "P_6", faktura.getP_6());
            // Net and tax amounts alternate by rate group: P_13_n then P_14_n for n from 1 to 5,
            // then P_13_6 and P_13_7 with no tax partner.
            addElement0(elemFaktura, "P_13_1", faktura.getP_13_1());
            addElement0(elemFaktura, "P_14_1", faktura.getP_14_1());
            addElement0(elemFaktura, "P_13_2", faktura.getP_13_2());

            addElement0(elemFaktura, "P_14_2", faktura.getP_14_2());
            addElement0(elemFaktura, "P_13_3", faktura.getP_13_3());
            addElement0(elemFaktura, "P_14_3", faktura.getP_14_3());
            addElement0(elemFaktura, "P_13_4", faktura.getP_13_4());
            addElement0(elemFaktura, "P_14_4", faktura.getP_14_4());
            addElement0(elemFaktura, "P_13_5", faktura.getP_13_5());
            addElement0(elemFaktura, "P_14_5", faktura.getP_14_5());
            addElement0(elemFaktura, "P_13_6", faktura.getP_13_6());
            addElement0(elemFaktura, "P_13_7", faktura.getP_13_7());
            // P_15 is the amount ustawFakturaCtrlAutomatycznie sums into WartoscFaktur.
            addElement1(elemFaktura, "P_15", faktura.getP_15());
            // Boolean flags come from isP_ getters and go through addElement1, each followed by
            // its optional detail fields where the layout has them, as P_19 is followed by P_19A
            // to P_19C.
            addElement1(elemFaktura, "P_16", faktura.isP_16());
            addElement1(elemFaktura, "P_17", faktura.isP_17());
            addElement1(elemFaktura, "P_18", faktura.isP_18());
            addElement1(elemFaktura, "P_19", faktura.isP_19());
            addElement0(elemFaktura, "P_19A", faktura.getP_19A());
            addElement0(elemFaktura, "P_19B", faktura.getP_19B());
            addElement0(elemFaktura, "P_19C", faktura.getP_19C());
            addElement1(elemFaktura, "P_20", faktura.isP_20());
            addElement0(elemFaktura, "P_20A", faktura.getP_20A());
            addElement0(elemFaktura, "P_20B", faktura.getP_20B());
            addElement1(elemFaktura, "P_21", faktura.isP_21());
            addElement0(elemFaktura, "P_21A", faktura.getP_21A());
            addElement0(elemFaktura, "P_21B", faktura.getP_21B());
            addElement0(elemFaktura, "P_21C", faktura.getP_21C());
            addElement0(elemFaktura, "P_22A", faktura.getP_22A());
            addElement0(elemFaktura, "P_22B", faktura.getP_22B());
            addElement0(elemFaktura, "P_22C", faktura.getP_22C());
            addElement1(elemFaktura, "P_23", faktura.isP_23());
            addElement1(elemFaktura, "P_106E_2", faktura.isP_106E_2());
            addElement1(elemFaktura, "P_106E_3", faktura.isP_106E_3());
            addElement0(elemFaktura, "P_106E_3A", faktura.getP_106E_3A());
            // RodzajFaktury goes through addElement1; the correction and advance fields after it
            // use addElement0.
            addElement1(elemFaktura, "RodzajFaktury", faktura.getRodzajFaktury());

            addElement0(elemFaktura, "PrzyczynaKorekty", faktura.getPrzyczynaKorekty());
            addElement0(elemFaktura, "NrFaKorygowanej", faktura.getNrFaKorygowanej());
            addElement0(elemFaktura, "OkresFaKorygowanej", faktura.getOkresFaKorygowanej());
            addElement0(elemFaktura, "ZALZaplata", faktura.getZALZaplata());
            addElement0(elemFaktura, "ZALPodatek", faktura.getZALPodatek());
        }

        // FakturaCtrl copies the stored count and value. Running ustawFakturaCtrlAutomatycznie
        // first makes them match the Faktura elements written above; skipping it writes whatever
        // the model already holds.
        Element elemFakturaCtrl = addChildElement(elemJPK, "FakturaCtrl");
        addElement1(elemFakturaCtrl, "LiczbaFaktur", vm.getLiczbaFaktur());
        addElement1(elemFakturaCtrl, "WartoscFaktur", vm.getWartoscFaktur());

        // StawkiPodatku writes the five rates held by the model; ustawStawkiVAT fills them.
        Element elemStawkiPodatku = addChildElement(elemJPK, "StawkiPodatku");
        addElement1(elemStawkiPodatku, "Stawka1", vm.getStawka1());
        addElement1(elemStawkiPodatku, "Stawka2", vm.getStawka2());
        addElement1(elemStawkiPodatku, "Stawka3", vm.getStawka3());
        addElement1(elemStawkiPodatku, "Stawka4", vm.getStawka4());
        addElement1(elemStawkiPodatku, "Stawka5", vm.getStawka5());

        // Invoice lines are written after the rates, each with its typ attribute and the P_2B
        // value passed to addElement1.
        for (FakturaWiersz fakturaWiersz : vm.getFakturaWiersz()) {
            Element elemFakturaWiersz = addChildElement(elemJPK, "FakturaWiersz");
            elemFakturaWiersz.setAttribute("typ", fakturaWiersz.getTyp());
            addElement1(elemFakturaWiersz, "P_2B", fakturaWiersz.getP_2B());
            addElement0(elemFakturaWiersz, "P_7", fakturaWiersz.getP_7());
            addElement0(elemFakturaWiersz, "P_8A", fakturaWiersz.getP_8A());
            addElement0(elemFakturaWiersz, "P_8B", fakturaWiersz.getP_8B());
            addElement0(elemFakturaWiersz, "P_9A", fakturaWiersz.getP_9A());
            addElement0(elemFakturaWiersz, "P_9B", fakturaWiersz.getP_9B());
            addElement0(elemFakturaWiersz, "P_10", fakturaWiersz.getP_10());
            // P_11 is the value ustawFakturaWierszCtrlAutomatycznie sums into
            // WartoscWierszyFaktur.
            addElement0(elemFakturaWiersz, "P_11", fakturaWiersz.getP_11());
            addElement0(elemFakturaWiersz, "P_11A", fakturaWiersz.getP_11A());
            addElement0(elemFakturaWiersz, "P_12", fakturaWiersz.getP_12());
        }

        // Stored line count and total, handled the same way as FakturaCtrl.
        Element elemFakturaWierszCtrl = addChildElement(elemJPK, "FakturaWierszCtrl");
        addElement1(elemFakturaWierszCtrl, "LiczbaWierszyFaktur", vm.getLiczbaWierszyFaktur());
        addElement1(elemFakturaWierszCtrl, "WartoscWierszyFaktur", vm.getWartoscWierszyFaktur());
        return asXML(elemJPK);
    }

    /**
     * Generator XML dla Dokumentu JPK Faktur (2)
     */
    public static String createJpkFa2(JPKFakturaVM vm) throws ServiceException {
        // Writes the same elements in the same order as createJpkFa from the same model type; only
        // the default and etd namespace values on the root differ, so a change to either body must
        // be repeated in the other to keep the two layouts aligned.
        Document doc = XmlW3CUtil.createDoc("JPK_FA");
        Element elemJPK = addChildElement(doc, "JPK");
        elemJPK.setAttribute("xmlns", "http://jpk.mf.gov.pl/wzor/2019/03/21/03211/");
        // This etd declaration differs from createJpkFa; the kck and xsi declarations are
        // identical.
        elemJPK.setAttribute("xmlns:etd", "http://crd.gov.pl/xml/schematy/dziedzinowe/mf/2018/08/24/eD/DefinicjeTypy/");
        elemJPK.setAttribute("xmlns:kck", "http://crd.gov.pl/xml/schematy/dziedzinowe/mf/2013/05/23/eD/KodyCECHKRAJOW/");
        elemJPK.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        Element elemNaglowek = addChildElement(elemJPK, "Naglowek");
        Element elemKodFormularza = addChildElement(elemNaglowek, "KodFormularza");
        elemKodFormularza.setTextContent("JPK_FA");
        elemKodFormularza.setAttribute("kodSystemowy", vm.getNaglowek().getKodFormularza().getKodSystemowy());
        elemKodFormularza.setAttribute("wersjaSchemy", vm.getNaglowek().getKodFormularza().getWersjaSchemy());
        // Header writing matches createJpkFa field for field, DomyslnyKodWaluty and KodUrzedu
        // included.
        addElement1(elemNaglowek, "WariantFormularza", "" + vm.getNaglowek().getWariantFormularza());
        addElement1(elemNaglowek, "CelZlozenia", "" + vm.getNaglowek().getCelZlozenia());
        addElement1(elemNaglowek, "DataWytworzeniaJPK", tDataCzasFormat.format(vm.getNaglowek().getDataWytworzeniaJPK()));
        addElement1(elemNaglowek, "DataOd", vm.getNaglowek().getDataOd());
        addElement1(elemNaglowek, "DataDo", vm.getNaglowek().getDataDo());
        addElement1(elemNaglowek, "DomyslnyKodWaluty", vm.getNaglowek().getDomyslnyKodWaluty());
        addElement1(elemNaglowek, "KodUrzedu", vm.getNaglowek().getKodUrzedu());

        // Subject and address are written exactly as in createJpkFa, REGON and Poczta included.
        Element elemPodmiot1 = addChildElement(elemJPK, "Podmiot1");
        Element elemIdentyfikatorPodmiotu = addChildElement(elemPodmiot1, "IdentyfikatorPodmiotu");
        addElement1(elemIdentyfikatorPodmiotu, "etd:NIP", vm.getPodmiot().getPodmiot().getNip());
        addElement1(elemIdentyfikatorPodmiotu, "etd:PelnaNazwa", vm.getPodmiot().getPodmiot().getPelnaNazwa());
        addElement0(elemIdentyfikatorPodmiotu, "etd:REGON", vm.getPodmiot().getPodmiot().getRegon());

        Element elemAdresPodmiotu = addChildElement(elemPodmiot1, "AdresPodmiotu");
        addElement1(elemAdresPodmiotu, "etd:KodKraju", vm.getPodmiot().getAdresPodmiotu().getKodKraju());
        addElement1(elemAdresPodmiotu, "etd:Wojewodztwo", vm.getPodmiot().getAdresPodmiotu().getWojewodztwo());
        addElement1(elemAdresPodmiotu, "etd:Powiat", vm.getPodmiot().getAdresPodmiotu().getPowiat());
        addElement1(elemAdresPodmiotu, "etd:Gmina", vm.getPodmiot().getAdresPodmiotu().getGmina());
        addElement0(elemAdresPodmiotu, "etd:Ulica", vm.getPodmiot().getAdresPodmiotu().getUlica());
        addElement1(elemAdresPodmiotu, "etd:NrDomu", vm.getPodmiot().getAdresPodmiotu().getNrDomu());
        addElement0(elemAdresPodmiotu, "etd:NrLokalu", vm.getPodmiot().getAdresPodmiotu().getNrLokalu());
        addElement1(elemAdresPodmiotu, "etd:Miejscowosc", vm.getPodmiot().getAdresPodmiotu().getMiejscowosc());
        addElement1(elemAdresPodmiotu, "etd:KodPocztowy", vm.getPodmiot().getAdresPodmiotu().getKodPocztowy());
        addElement1(elemAdresPodmiotu, "etd:Poczta", vm.getPodmiot().getAdresPodmiotu().getPoczta());

        // The Faktura loop is identical to createJpkFa, typ attributes included, and again has no
        // isEmpty guard.
        for (Faktura faktura : vm.getFaktura()) {
            Element elemFaktura = addChildElement(elemJPK, "Faktura");
            elemFaktura.setAttribute("typ", faktura.getTyp());
            addElement1(elemFaktura, "P_1", faktura.getP_1());
            addElement1(elemFaktura, "P_2A", faktura.getP_2A());
            addElement0(elemFaktura, "P_3A", faktura.getP_3A());
            addElement0(elemFaktura, "P_3B", faktura.getP_3B());
            addElement1(elemFaktura, "P_3C", faktura.getP_3C());
            addElement1(elemFaktura, "P_3D", faktura.getP_3D());
            addElement0(elemFaktura, "P_4A", faktura.getP_4A());
            addElement0(elemFaktura, "P_4B", faktura.getP_4B());
            addElement0(elemFaktura, "P_5A", faktura.getP_5A());
            addElement0(elemFaktura, "P_5B", faktura.getP_5B());
            addElement0(elemFaktura, "P_6", faktura.getP_6());
            addElement0(elemFaktura, "P_13_1", faktura.getP_13_1());
            addElement0(elemFaktura, "P_14_1", faktura.getP_14_1());
            addElement0(elemFaktura, "P_13_2", faktura.getP_13_2());

            addElement0(elemFaktura, "P_14_2", faktura.getP_14_2());
            addElement0(elemFaktura, "P_13_3", faktura.getP_13_3());
            addElement0(elemFaktura, "P_14_3", faktura.getP_14_3());
            addElement0(elemFaktura, "P_13_4", faktura.getP_13_4());
            addElement0(elemFaktura, "P_14_4", faktura.getP_14_4());
            addElement0(elemFaktura, "P_13_5", faktura.getP_13_5());
            addElement0(elemFaktura, "P_14_5", faktura.getP_14_5());
            addElement0(elemFaktura, "P_13_6", faktura.getP_13_6());
            addElement0(elemFaktura, "P_13_7", faktura.getP_13_7());
            addElement1(elemFaktura, "P_15", faktura.getP_15());
            addElement1(elemFaktura, "P_16", faktura.isP_16());
            addElement1(elemFaktura, "P_17", faktura.isP_17());
            addElement1(elemFaktura, "P_18", faktura.isP_18());
            addElement1(elemFaktura, "P_19", faktura.isP_19());
            addElement0(elemFaktura, "P_19A", faktura.getP_19A());
            addElement0(elemFaktura, "P_19B", faktura.getP_19B());
            addElement0(elemFaktura, "P_19C", faktura.getP_19C());
            addElement1(elemFaktura, "P_20", faktura.isP_20());
            addElement0(elemFaktura, "P_20A", faktura.getP_20A());
            addElement0(elemFaktura, "P_20B", faktura.getP_20B());
            addElement1(elemFaktura, "P_21", faktura.isP_21());
            addElement0(elemFaktura, "P_21A", faktura.getP_21A());
            addElement0(elemFaktura, "P_21B", faktura.getP_21B());
            addElement0(elemFaktura, "P_21C", faktura.getP_21C());
            addElement0(elemFaktura, "P_22A", faktura.getP_22A());
            addElement0(elemFaktura, "P_22B", faktura.getP_22B());
            addElement0(elemFaktura, "P_22C", faktura.getP_22C());
            addElement1(elemFaktura, "P_23", faktura.isP_23());
            addElement1(elemFaktura, "P_106E_2", faktura.isP_106E_2());
            addElement1(elemFaktura, "P_106E_3", faktura.isP_106E_3());
            addElement0(elemFaktura, "P_106E_3A", faktura.getP_106E_3A());
            addElement1(elemFaktura, "RodzajFaktury", faktura.getRodzajFaktury());

            addElement0(elemFaktura, "PrzyczynaKorekty", faktura.getPrzyczynaKorekty());
            addElement0(elemFaktura, "NrFaKorygowanej", faktura.getNrFaKorygowanej());
            addElement0(elemFaktura, "OkresFaKorygowanej", faktura.getOkresFaKorygowanej());
            addElement0(elemFaktura, "ZALZaplata", faktura.getZALZaplata());
            addElement0(elemFaktura, "ZALPodatek", faktura.getZALPodatek());
        }

        // Same stored control values as createJpkFa, so the same ustaw methods apply before
        // calling.
        Element elemFakturaCtrl = addChildElement(elemJPK, "FakturaCtrl");
        addElement1(elemFakturaCtrl, "LiczbaFaktur", vm.getLiczbaFaktur());
        addElement1(elemFakturaCtrl, "WartoscFaktur", vm.getWartoscFaktur());

        // Rates block as in createJpkFa, read from the Stawka1 to Stawka5 fields.
        Element elemStawkiPodatku = addChildElement(elemJPK, "StawkiPodatku");
        addElement1(elemStawkiPodatku, "Stawka1", vm.getStawka1());
        addElement1(elemStawkiPodatku, "Stawka2", vm.getStawka2());
        addElement1(elemStawkiPodatku, "Stawka3", vm.getStawka3());
        addElement1(elemStawkiPodatku, "Stawka4", vm.getStawka4());
        addElement1(elemStawkiPodatku, "Stawka5", vm.getStawka5());

        // The line loop is identical to createJpkFa, P_2B through P_12.
        for (FakturaWiersz fakturaWiersz : vm.getFakturaWiersz()) {
            Element elemFakturaWiersz = addChildElement(elemJPK, "FakturaWiersz");
            elemFakturaWiersz.setAttribute("typ", fakturaWiersz.getTyp());
            addElement1(elemFakturaWiersz, "P_2B", fakturaWiersz.getP_2B());
            addElement0(elemFakturaWiersz, "P_7", fakturaWiersz.getP_7());
            addElement0(elemFakturaWiersz, "P_8A", fakturaWiersz.getP_8A());
            addElement0(elemFakturaWiersz, "P_8B", fakturaWiersz.getP_8B());
            addElement0(elemFakturaWiersz, "P_9A", fakturaWiersz.getP_9A());
            addElement0(elemFakturaWiersz, "P_9B", fakturaWiersz.getP_9B());
            addElement0(elemFakturaWiersz, "P_10", fakturaWiersz.getP_10());
            addElement0(elemFakturaWiersz, "P_11", fakturaWiersz.getP_11());
            addElement0(elemFakturaWiersz, "P_11A", fakturaWiersz.getP_11A());
            addElement0(elemFakturaWiersz, "P_12", fakturaWiersz.getP_12());
        }

        // FakturaWierszCtrl is always written last, since this layout has no order section.
        Element elemFakturaWierszCtrl = addChildElement(elemJPK, "FakturaWierszCtrl");
        addElement1(elemFakturaWierszCtrl, "LiczbaWierszyFaktur", vm.getLiczbaWierszyFaktur());
        addElement1(elemFakturaWierszCtrl, "WartoscWierszyFaktur", vm.getWartoscWierszyFaktur());
        return asXML(elemJPK);
    }

    /**
     * Generator XML dla Dokumentu JPK Faktur (3)
     */
    public static String createJpkFa3(JPKFakturaVM2 vm) throws ServiceException {
        // Third invoice layout, built from JPKFakturaVM2: no DomyslnyKodWaluty in the header,
        // KodWaluty on each invoice instead, no typ attributes, no REGON or Poczta, no
        // StawkiPodatku block, extra P_14_nW amounts, and an optional Zamowienie section at the
        // end. The ustaw helpers accept JPKFakturaVM, so the control values here come from
        // whatever filled this model.
        Document doc = XmlW3CUtil.createDoc("JPK_FA");
        Element elemJPK = addChildElement(doc, "JPK");
        elemJPK.setAttribute("xmlns", "http://jpk.mf.gov.pl/wzor/2019/09/27/09271/");
        elemJPK.setAttribute("xmlns:etd", "http://crd.gov.pl/xml/schematy/dziedzinowe/mf/2018/08/24/eD/DefinicjeTypy/");
        elemJPK.setAttribute("xmlns:kck", "http://crd.gov.pl/xml/schematy/dziedzinowe/mf/2013/05/23/eD/KodyCECHKRAJOW/");
        elemJPK.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");

        Element elemNaglowek = addChildElement(elemJPK, "Naglowek");
        Element elemKodFormularza = addChildElement(elemNaglowek, "KodFormularza");
        elemKodFormularza.setTextContent("JPK_FA");
        elemKodFormularza.setAttribute("kodSystemowy", vm.getNaglowek().getKodFormularza().getKodSystemowy());
        elemKodFormularza.setAttribute("wersjaSchemy", vm.getNaglowek().getKodFormularza().getWersjaSchemy());
        // Variant and purpose are stringified as in the other invoice generators.
        addElement1(elemNaglowek, "WariantFormularza", "" + vm.getNaglowek().getWariantFormularza());
        addElement1(elemNaglowek, "CelZlozenia", "" + vm.getNaglowek().getCelZlozenia());
        addElement1(elemNaglowek, "DataWytworzeniaJPK", tDataCzasFormat.format(vm.getNaglowek().getDataWytworzeniaJPK()));
        addElement1(elemNaglowek, "DataOd", vm.getNaglowek().getDataOd());
        addElement1(elemNaglowek, "DataDo", vm.getNaglowek().getDataDo());
        // The header ends with KodUrzedu, with no DomyslnyKodWaluty element.
        addElement1(elemNaglowek, "KodUrzedu", vm.getNaglowek().getKodUrzedu());

        Element elemPodmiot1 = addChildElement(elemJPK, "Podmiot1");
        Element elemIdentyfikatorPodmiotu = addChildElement(elemPodmiot1, "IdentyfikatorPodmiotu");
        // Only NIP and PelnaNazwa identify the subject here.
        addElement1(elemIdentyfikatorPodmiotu, "etd:NIP", vm.getPodmiot().getPodmiot().getNip());
        addElement1(elemIdentyfikatorPodmiotu, "etd:PelnaNazwa", vm.getPodmiot().getPodmiot().getPelnaNazwa());


        Element elemAdresPodmiotu = addChildElement(elemPodmiot1, "AdresPodmiotu");
        addElement1(elemAdresPodmiotu, "etd:KodKraju", vm.getPodmiot().getAdresPodmiotu().getKodKraju());
        addElement1(elemAdresPodmiotu, "etd:Wojewodztwo", vm.getPodmiot().getAdresPodmiotu().getWojewodztwo());
        addElement1(elemAdresPodmiotu, "etd:Powiat", vm.getPodmiot().getAdresPodmiotu().getPowiat());
        addElement1(elemAdresPodmiotu, "etd:Gmina", vm.getPodmiot().getAdresPodmiotu().getGmina());
        addElement0(elemAdresPodmiotu, "etd:Ulica", vm.getPodmiot().getAdresPodmiotu().getUlica());
        addElement1(elemAdresPodmiotu, "etd:NrDomu", vm.getPodmiot().getAdresPodmiotu().getNrDomu());
        addElement0(elemAdresPodmiotu, "etd:NrLokalu", vm.getPodmiot().getAdresPodmiotu().getNrLokalu());
        addElement1(elemAdresPodmiotu, "etd:Miejscowosc", vm.getPodmiot().getAdresPodmiotu().getMiejscowosc());
        // The address ends at KodPocztowy; no Poczta element is written in this layout.
        addElement1(elemAdresPodmiotu, "etd:KodPocztowy", vm.getPodmiot().getAdresPodmiotu().getKodPocztowy());

        for (Faktura2 faktura : vm.getFaktura()) {
            Element elemFaktura = addChildElement(elemJPK, "Faktura");
            // KodWaluty comes first in each invoice, since the header carries no default currency.
            addElement1(elemFaktura, "KodWaluty", faktura.getKodWaluty());
            addElement1(elemFaktura, "P_1", faktura.getP_1());
            addElement1(elemFaktura, "P_2A", faktura.getP_2A());
            addElement0(elemFaktura, "P_3A", faktura.getP_3A());
            addElement0(elemFaktura, "P_3B", faktura.getP_3B());
            addElement1(elemFaktura, "P_3C", faktura.getP_3C());
            addElement1(elemFaktura, "P_3D", faktura.getP_3D());
            addElement0(elemFaktura, "P_4A", faktura.getP_4A());
            addElement0(elemFaktura, "P_4B", faktura.getP_4B());
            addElement0(elemFaktura, "P_5A", faktura.getP_5A());
            addElement0(elemFaktura, "P_5B", faktura.getP_5B());
            addElement0(elemFaktura, "P_6", faktura.getP_6());
            addElement0(elemFaktura, "P_13_1", faktura.getP_13_1());
            addElement0(elemFaktura, "P_14_1", faktura.getP_14_1());

            // Each P_14_nW follows its P_14_n, for rate groups 1 to 4.
            addElement0(elemFaktura, "P_14_1W", faktura.getP_14_1W());
            addElement0(elemFaktura, "P_13_2", faktura.getP_13_2());
            addElement0(elemFaktura, "P_14_2", faktura.getP_14_2());

            addElement0(elemFaktura, "P_14_2W", faktura.getP_14_2W());
            addElement0(elemFaktura, "P_13_3", faktura.getP_13_3());
            addElement0(elemFaktura, "P_14_3", faktura.getP_14_3());

            addElement0(elemFaktura, "P_14_3W", faktura.getP_14_3W());
            addElement0(elemFaktura, "P_13_4", faktura.getP_13_4());
            addElement0(elemFaktura, "P_14_4", faktura.getP_14_4());

            addElement0(elemFaktura, "P_14_4W", faktura.getP_14_4W());
            // Group 5 writes only P_13_5 here, with no P_14_5.
            addElement0(elemFaktura, "P_13_5", faktura.getP_13_5());
            addElement0(elemFaktura, "P_13_6", faktura.getP_13_6());

            addElement0(elemFaktura, "P_13_7", faktura.getP_13_7());
            // P_15 remains the invoice total written with addElement1.
            addElement1(elemFaktura, "P_15", faktura.getP_15());
            addElement1(elemFaktura, "P_16", faktura.isP_16());
            addElement1(elemFaktura, "P_17", faktura.isP_17());
            addElement1(elemFaktura, "P_18", faktura.isP_18());
            // P_18A sits between P_18 and P_19.
            addElement1(elemFaktura, "P_18A", faktura.isP_18A());
            addElement1(elemFaktura, "P_19", faktura.isP_19());
            addElement0(elemFaktura, "P_19A", faktura.getP_19A());
            addElement0(elemFaktura, "P_19B", faktura.getP_19B());
            addElement0(elemFaktura, "P_19C", faktura.getP_19C());

            // P_20 and P_21 keep their detail fields as in createJpkFa.
            addElement1(elemFaktura, "P_20", faktura.isP_20());
            addElement0(elemFaktura, "P_20A", faktura.getP_20A());
            addElement0(elemFaktura, "P_20B", faktura.getP_20B());
            addElement1(elemFaktura, "P_21", faktura.isP_21());
            addElement0(elemFaktura, "P_21A", faktura.getP_21A());
            addElement0(elemFaktura, "P_21B", faktura.getP_21B());
            addElement0(elemFaktura, "P_21C", faktura.getP_21C());
            // P_22 is a flag written before its P_22A to P_22C details; createJpkFa writes only
            // the details.
            addElement1(elemFaktura, "P_22", faktura.isP_22());
            addElement0(elemFaktura, "P_22A", faktura.getP_22A());
            addElement0(elemFaktura, "P_22B", faktura.getP_22B());
            addElement0(elemFaktura, "P_22C", faktura.getP_22C());

            addElement1(elemFaktura, "P_23", faktura.isP_23());
            addElement1(elemFaktura, "P_106E_2", faktura.isP_106E_2());
            addElement1(elemFaktura, "P_106E_3", faktura.isP_106E_3());

            // P_106E_3A stays optional after the two P_106E flags.
            addElement0(elemFaktura, "P_106E_3A", faktura.getP_106E_3A());
            addElement1(elemFaktura, "RodzajFaktury", faktura.getRodzajFaktury());

            addElement0(elemFaktura, "PrzyczynaKorekty", faktura.getPrzyczynaKorekty());
            addElement0(elemFaktura, "NrFaKorygowanej", faktura.getNrFaKorygowanej());
            addElement0(elemFaktura, "OkresFaKorygowanej", faktura.getOkresFaKorygowanej());
            // NrFaZaliczkowej ends each invoice, in place of the ZALZaplata and ZALPodatek pair
            // written by the other invoice generators.
            addElement0(elemFaktura, "NrFaZaliczkowej", faktura.getNrFaZaliczkowej());
        }
        // Count and value are stored in the model; nothing here derives them from the Faktura2
        // list.
        Element elemFakturaCtrl = addChildElement(elemJPK, "FakturaCtrl");
        addElement1(elemFakturaCtrl, "LiczbaFaktur", vm.getLiczbaFaktur());
        addElement1(elemFakturaCtrl, "WartoscFaktur", vm.getWartoscFaktur());

        // Lines come from FakturaWiersz2 and carry no typ attribute; the field list matches
        // createJpkFa.
        for (FakturaWiersz2 fakturaWiersz : vm.getFakturaWiersz()) {
            Element elemFakturaWiersz = addChildElement(elemJPK, "FakturaWiersz");
            addElement1(elemFakturaWiersz, "P_2B", fakturaWiersz.getP_2B());
            addElement0(elemFakturaWiersz, "P_7", fakturaWiersz.getP_7());
            addElement0(elemFakturaWiersz, "P_8A", fakturaWiersz.getP_8A());
            addElement0(elemFakturaWiersz, "P_8B", fakturaWiersz.getP_8B());
            addElement0(elemFakturaWiersz, "P_9A", fakturaWiersz.getP_9A());
            addElement0(elemFakturaWiersz, "P_9B", fakturaWiersz.getP_9B());
            addElement0(elemFakturaWiersz, "P_10", fakturaWiersz.getP_10());
            addElement0(elemFakturaWiersz, "P_11", fakturaWiersz.getP_11());
            addElement0(elemFakturaWiersz, "P_11A", fakturaWiersz.getP_11A());
            addElement0(elemFakturaWiersz, "P_12", fakturaWiersz.getP_12());
        }

        Element elemFakturaWierszCtrl = addChildElement(elemJPK, "FakturaWierszCtrl");
        addElement1(elemFakturaWierszCtrl, "LiczbaWierszyFaktur", vm.getLiczbaWierszyFaktur());
        addElement1(elemFakturaWierszCtrl, "WartoscWierszyFaktur", vm.getWartoscWierszyFaktur());
        // Orders are optional: with an empty list neither Zamowienie nor ZamowienieCtrl appears,
        // but getZamowienie() must not be null.
        if (!vm.getZamowienie().isEmpty()) {
            for (Zamowienie zam : vm.getZamowienie()) {
                Element elemZamowienie = addChildElement(elemJPK, "Zamowienie");
                // P_2AZ and WartoscZamowienia open every order and are written before its lines.
                addElement1(elemZamowienie, "P_2AZ", zam.getP_2AZ());
                addElement1(elemZamowienie, "WartoscZamowienia", zam.getWartoscZamowienia());
                // Order lines are nested inside their Zamowienie, unlike invoice lines, which sit
                // beside the invoices under JPK; each order's getZamowienieWiersz() must be
                // non-null.
                for (ZamowienieWiersz zamWiersz : zam.getZamowienieWiersz()) {
                    Element elemZamWiersz = addChildElement(elemZamowienie, "ZamowienieWiersz");
                    addElement0(elemZamWiersz, "P_7Z", zamWiersz.getP_7Z());
                    addElement0(elemZamWiersz, "P_8AZ", zamWiersz.getP_8AZ());
                    // P_8BZ and P_9AZ are the two order line fields written with addElement1.
                    addElement1(elemZamWiersz, "P_8BZ", zamWiersz.getP_8BZ());
                    addElement1(elemZamWiersz, "P_9AZ", zamWiersz.getP_9AZ());
                    addElement0(elemZamWiersz, "P_11NettoZ", zamWiersz.getP_11NettoZ());
                    addElement0(elemZamWiersz, "P_11VatZ", zamWiersz.getP_11VatZ());
                    addElement0(elemZamWiersz, "P_12Z", zamWiersz.getP_12Z());
                }

            }
            // Order count and total come from stored model fields and are written only when at
            // least one order exists.
            Element elemZamowienieCtrl = addChildElement(elemJPK, "ZamowienieCtrl");
            addElement1(elemZamowienieCtrl, "LiczbaZamowien", vm.getLiczbaZamowien());
            addElement1(elemZamowienieCtrl, "WartoscZamowien", vm.getWartoscZamowien());
        }
        return asXML(elemJPK);
    }

    /**
     * Assembles a header from explicit values, with the default currency fixed at PLN. Both ints
     * are narrowed to byte, so values from -128 to 127 survive unchanged, while 200, for example,
     * becomes -56.
     */
    public static TNaglowek createNaglowek(TKodFormularza kodFormularza, int wariantFormularza, int celZlozenia, Date dataWytworzeniaJPK, Date dataOd, Date dataDo, String kodUrzedu) {
        TNaglowek naglowek = new TNaglowek();
        naglowek.setKodFormularza(kodFormularza);
        naglowek.setWariantFormularza((byte) wariantFormularza);
        naglowek.setCelZlozenia((byte) celZlozenia);
        naglowek.setDataWytworzeniaJPK(dataWytworzeniaJPK);
        naglowek.setDataOd(dataOd);
        naglowek.setDataDo(dataDo);
        naglowek.setDomyslnyKodWaluty("PLN");
        naglowek.setKodUrzedu(kodUrzedu);
        return naglowek;
    }

    /**
     * Shorter header factory for a first submission of variant 1, with currency PLN.
     */
    public static TNaglowek createNaglowek(TKodFormularza kodFormularza, Date dataWytworzeniaJPK, Date dataOd, Date dataDo, String kodUrzedu) {
        TNaglowek naglowek = new TNaglowek();
        naglowek.setKodFormularza(kodFormularza);

        //Domyślna wartość
        naglowek.setWariantFormularza((byte) 1);

        // The purpose is also fixed at 1; the other overload is needed for any other variant or
        // purpose.
        naglowek.setCelZlozenia((byte) 1);
        naglowek.setDataWytworzeniaJPK(dataWytworzeniaJPK);
        naglowek.setDataOd(dataOd);
        naglowek.setDataDo(dataDo);
        naglowek.setDomyslnyKodWaluty("PLN");
        naglowek.setKodUrzedu(kodUrzedu);
        return naglowek;
    }

    /**
     * Shorthand for variant 1, giving kodSystemowy JPK_FA (1).
     */
    public static TKodFormularza createKodFormularzaFa() {
        return createKodFormularzaFa(1);
    }

    public static TKodFormularza createKodFormularzaFa(int wariantFormularza) {
        TKodFormularza kodFormularza = new TKodFormularza();
        // The variant is embedded in the code text: 3 gives JPK_FA (3).
        kodFormularza.setKodSystemowy("JPK_FA (" + wariantFormularza + ")");
        // Schema version 1-0 is fixed for every code this factory builds.
        kodFormularza.setWersjaSchemy("1-0");
        return kodFormularza;
    }

    /**
     * Variant 1, giving JPK_VAT (1) with schema 1-0.
     */
    public static TKodFormularza createKodFormularzaVat() {
        return createKodFormularzaVat(1);
    }

    public static TKodFormularza createKodFormularzaVat(int wariantFormularza) {
        TKodFormularza kodFormularza = new TKodFormularza();
        // The variant becomes part of the text, so 2 gives JPK_VAT (2).
        kodFormularza.setKodSystemowy("JPK_VAT (" + wariantFormularza + ")");
        kodFormularza.setWersjaSchemy("1-0");
        return kodFormularza;
    }

    /**
     * Same code text as above, but the caller supplies the schema version.
     */
    public static TKodFormularza createKodFormularzaVat(int wariantFormularza, String wersjaSchemy) {
        TKodFormularza kodFormularza = new TKodFormularza();
        kodFormularza.setKodSystemowy("JPK_VAT (" + wariantFormularza + ")");
        kodFormularza.setWersjaSchemy(wersjaSchemy);
        return kodFormularza;
    }

    /**
     * Builds JPK_V7M (n); getFileName(TNaglowek, ...) keeps only JPK_V7M from it, dropping
     * everything after the space.
     */
    public static TKodFormularza createKodFormularzaVat7(int wariantFormularza, String wersjaSchemy) {
        TKodFormularza kodFormularza = new TKodFormularza();
        kodFormularza.setKodSystemowy("JPK_V7M (" + wariantFormularza + ")");
        kodFormularza.setWersjaSchemy(wersjaSchemy);
        return kodFormularza;
    }

    /**
     * Pairs an identifier and an address; createJpkVat, createJpkFa and createJpkFa2 navigate the
     * same getPodmiot and getAdresPodmiotu pair on their subject.
     */
    public static Podmiot1 createPodmiot1(TIdentyfikatorOsobyNiefizycznej podmiot, TAdresPolski adresPodmiotu) {
        Podmiot1 podmiot1 = new Podmiot1();
        podmiot1.setPodmiot(podmiot);
        podmiot1.setAdresPodmiotu(adresPodmiotu);
        return podmiot1;
    }

    /**
     * Counterpart built from the reduced identifier and address types, matching the fields
     * createJpkFa3 writes: NIP and name only, and an address ending at KodPocztowy.
     */
    public static Podmiot1_3 createPodmiot1_3(TIdentyfikatorOsobyNiefizycznej1 podmiot, TAdresPolski1 adresPodmiotu) {
        Podmiot1_3 podmiot1 = new Podmiot1_3();
        podmiot1.setPodmiot(podmiot);
        podmiot1.setAdresPodmiotu(adresPodmiotu);
        return podmiot1;
    }

    /**
     * All three values are stored as given; no checks are made here, and getSafeJpkNip is the
     * helper that validates a NIP.
     */
    public static TIdentyfikatorOsobyNiefizycznej createIdentyfikatorOsobyNiefizycznej(String nip, String pelnaNazwa, String regon) {
        TIdentyfikatorOsobyNiefizycznej identyfikatorOsobyNiefizycznej = new TIdentyfikatorOsobyNiefizycznej();
        identyfikatorOsobyNiefizycznej.setNip(nip);
        identyfikatorOsobyNiefizycznej.setPelnaNazwa(pelnaNazwa);
        identyfikatorOsobyNiefizycznej.setRegon(regon);
        return identyfikatorOsobyNiefizycznej;
    }

    /**
     * Identifier carrying NIP and full name only.
     */
    public static TIdentyfikatorOsobyNiefizycznej1 createIdentyfikatorOsobyNiefizycznej1(String nip, String pelnaNazwa) {
        TIdentyfikatorOsobyNiefizycznej1 identyfikatorOsobyNiefizycznej = new TIdentyfikatorOsobyNiefizycznej1();
        identyfikatorOsobyNiefizycznej.setNip(nip);
        identyfikatorOsobyNiefizycznej.setPelnaNazwa(pelnaNazwa);
        return identyfikatorOsobyNiefizycznej;
    }

    /**
     * The country code is fixed at PL; every other part is copied from the arguments without
     * checks.
     */
    public static TAdresPolski createAdresPolski(String wojewodztwo, String powiat, String gmina, String ulica, String nrDomu, String nrLokalu, String miejscowosc, String kodPocztowy, String poczta) {
        TAdresPolski adresPolski = new TAdresPolski();
        adresPolski.setKodKraju("PL");
        adresPolski.setWojewodztwo(wojewodztwo);
        adresPolski.setPowiat(powiat);
        adresPolski.setGmina(gmina);
        adresPolski.setUlica(ulica);
        adresPolski.setNrDomu(nrDomu);
        adresPolski.setNrLokalu(nrLokalu);
        adresPolski.setMiejscowosc(miejscowosc);
        adresPolski.setKodPocztowy(kodPocztowy);
        adresPolski.setPoczta(poczta);
        return adresPolski;
    }

    /**
     * Same as createAdresPolski, but it takes no Poczta parameter and sets no Poczta.
     */
    public static TAdresPolski1 createAdresPolski1(String wojewodztwo, String powiat, String gmina, String ulica, String nrDomu, String nrLokalu, String miejscowosc, String kodPocztowy) {
        TAdresPolski1 adresPolski = new TAdresPolski1();
        adresPolski.setKodKraju("PL");
        adresPolski.setWojewodztwo(wojewodztwo);
        adresPolski.setPowiat(powiat);
        adresPolski.setGmina(gmina);
        adresPolski.setUlica(ulica);
        adresPolski.setNrDomu(nrDomu);
        adresPolski.setNrLokalu(nrLokalu);
        adresPolski.setMiejscowosc(miejscowosc);
        adresPolski.setKodPocztowy(kodPocztowy);
        return adresPolski;
    }

    /**
     * Unlike the two Polish address factories, this one takes the country code as a parameter.
     */
    public static TAdresJPK createAdresJPK(String kodKraju, String wojewodztwo, String powiat, String gmina, String ulica, String nrDomu, String nrLokalu, String miejscowosc, String kodPocztowy, String poczta) {
        TAdresJPK adresJPK = new TAdresJPK();
        adresJPK.setKodKraju(kodKraju);
        adresJPK.setWojewodztwo(wojewodztwo);
        adresJPK.setPowiat(powiat);
        adresJPK.setGmina(gmina);
        adresJPK.setUlica(ulica);
        adresJPK.setNrDomu(nrDomu);
        adresJPK.setNrLokalu(nrLokalu);
        adresJPK.setMiejscowosc(miejscowosc);
        adresJPK.setKodPocztowy(kodPocztowy);
        adresJPK.setPoczta(poczta);
        return adresJPK;
    }

    /**
     * Ustawia stałe stawki podatku dla faktur; parametr naDzien nie jest uwzględniany
     */
    public static void ustawStawkiVAT(JPKFakturaVM jpkFakturaVM, Date naDzien) {
        // The rates are fixed. The zeros are doubles, so BigDecimal.valueOf(0) goes through
        // Double.toString and yields 0.0 with scale 1, while 0.23 yields 0.23 exactly.
        double[] stawki = new double[]{0.23, 0.08, 0.05, 0, 0};

        // A null model leaves nothing to set, and the method simply returns.
        if (jpkFakturaVM != null) {
            int i = 0;

            // i advances after each read, so Stawka1 to Stawka5 take indices 0 to 4 in order:
            // 0.23, 0.08, 0.05, 0.0 and 0.0.
            jpkFakturaVM.setStawka1(BigDecimal.valueOf(stawki[i++]));
            jpkFakturaVM.setStawka2(BigDecimal.valueOf(stawki[i++]));
            jpkFakturaVM.setStawka3(BigDecimal.valueOf(stawki[i++]));
            jpkFakturaVM.setStawka4(BigDecimal.valueOf(stawki[i++]));
            jpkFakturaVM.setStawka5(BigDecimal.valueOf(stawki[i++]));
        }
    }

    /**
     * Derives the FakturaCtrl values from the invoices so that createJpkFa and createJpkFa2 write
     * a count and total matching the Faktura list. A null model is ignored; a null invoice list
     * sets count 0 and value zero.
     */
    public static void ustawFakturaCtrlAutomatycznie(JPKFakturaVM jpkFakturaVM) {
        int liczbaFaktur = 0;
        BigDecimal wartoscFaktur = BigDecimal.ZERO;
        if (jpkFakturaVM != null) {
            if (jpkFakturaVM.getFaktura() != null) {
                for (Faktura faktura : jpkFakturaVM.getFaktura()) {
                    // The count rises before the amount is read, so invoices with a null P_15 are
                    // still counted.
                    liczbaFaktur++;
                    TKwotowy wartoscObecna = faktura.getP_15();
                    // A null P_15 is passed to addToZero as null rather than skipped, so MathUtil
                    // decides how it contributes.
                    wartoscFaktur = MathUtil.addToZero(wartoscFaktur, wartoscObecna != null ? wartoscObecna.getValueBigDecimal() : null);
                }
            }
            jpkFakturaVM.setLiczbaFaktur(liczbaFaktur);
            // The sum is wrapped in a new TKwotowy, replacing any value stored before.
            jpkFakturaVM.setWartoscFaktur(new TKwotowy(wartoscFaktur));
        }
    }

    /**
     * Counts every FakturaWiersz and sums P_11; for values 10.00, null and 5.50 the result is
     * count 3 with a sum built by addToZero over the three. A null list gives 0 and zero.
     */
    public static void ustawFakturaWierszCtrlAutomatycznie(JPKFakturaVM jpkFakturaVM) {
        int liczbaWierszyFaktur = 0;
        BigDecimal wartoscWierszyFaktur = BigDecimal.ZERO;
        if (jpkFakturaVM != null) {
            if (jpkFakturaVM.getFakturaWiersz() != null) {
                for (FakturaWiersz faktura : jpkFakturaVM.getFakturaWiersz()) {
                    liczbaWierszyFaktur++;
                    TKwotowy wartoscObecna = faktura.getP_11();
                    wartoscWierszyFaktur = MathUtil.addToZero(wartoscWierszyFaktur, wartoscObecna != null ? wartoscObecna.getValueBigDecimal() : null);
                }
            }
            // Both values are overwritten on every call, so calling twice does not double the
            // count or total.
            jpkFakturaVM.setLiczbaWierszyFaktur(liczbaWierszyFaktur);
            jpkFakturaVM.setWartoscWierszyFaktur(new TKwotowy(wartoscWierszyFaktur));
        }
    }

    /**
     * Joins JPK, the type segment, both period dates formatted by FormatFactory.fastXmlDateFormat,
     * and the system name for the given constant with underscores, then appends .xml.
     */
    public static String getFileName(Typ typJpk, Date dataOd, Date dataDo, int radixSystemCheckConstant) {
        StringBuilder ret = new StringBuilder();
        final char SEPARATOR = '_';
        ret.append("JPK");                                                   //część uniwersalna
        ret.append(SEPARATOR);
        // Every run of digits gets an underscore in front: VAT1 becomes VAT_1, FA2 becomes FA_2,
        // FA stays FA, and the JPK_VAT code of JPK_V7M stays as it is, so that file name starts
        // JPK_JPK_VAT_.
        ret.append(typJpk.getKod().replaceAll("\\d+", "_$0"));                     //rodzaj JPK-FA/VAT/VAT1
        ret.append(SEPARATOR);
        ret.append(FormatFactory.fastXmlDateFormat.format(dataOd));
        ret.append(SEPARATOR);
        ret.append(FormatFactory.fastXmlDateFormat.format(dataDo));
        ret.append(SEPARATOR);
        // The last segment is whatever RadixSystemCheck.rxSystemName returns for the given
        // constant.
        ret.append(RadixSystemCheck.rxSystemName(radixSystemCheckConstant));
        ret.append(".xml");
        return ret.toString();
    }

    /**
     * Overload for a prepared header: the form prefix, variant and purpose come from naglowek, but
     * the dates are the separate arguments, not the header's DataOd and DataDo.
     */
    public static String getFileName(TNaglowek naglowek, Date dataOd, Date dataDo, int sysno) {
        StringBuilder ret = new StringBuilder();

        // split(" ")[0] keeps the text before the first space, so JPK_VAT (3) gives JPK_VAT. With
        // variant 3 and purpose 1 the name reads JPK_VAT_3_, then the two dates, then _1_, the
        // system name and .xml. A kodSystemowy with no space is used whole.
        ret.append(naglowek.getKodFormularza().getKodSystemowy().split(" ")[0]).append('_')
                .append(naglowek.getWariantFormularza()) //wariant
                .append('_')
                .append(FormatFactory.fastXmlDateFormat.format(dataOd))
                .append('_')
                .append(FormatFactory.fastXmlDateFormat.format(dataDo))
                .append('_')
                // cel złożenia
                .append(naglowek.getCelZlozenia())
                .append('_')
                .append(RadixSystemCheck.rxSystemName(sysno))
                .append(".xml");
        return ret.toString();
    }

    /**
     * Returns a NIP for JPK output only when StrUtil.isNotEmpty accepts it and
     * TestNumerow.kontrolaNip throws nothing; the result is then whatever TestNumerow.wyczyscNip
     * returns. Null, empty or rejected input gives null.
     */
    public static String getSafeJpkNip(String nip) {
        if (StrUtil.isNotEmpty(nip)) {
            try {
                // Any Exception from the check or from wyczyscNip is caught and discarded, so a
                // caller cannot tell a rejected NIP from an empty one; both come back as null.
                TestNumerow.kontrolaNip(nip);
                return TestNumerow.wyczyscNip(nip);
            } catch (Exception e) {
            }
        }
        return null;
    }
}
