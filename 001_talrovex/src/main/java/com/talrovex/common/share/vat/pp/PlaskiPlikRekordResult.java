/*
 * Holds the lookup outcome for one date/NIP/NRB record and gathers the hashes that identify it.
 * from computes the iterated SHA-512 hash of the full record string. It adds one more hash for
 * each cached mask whose branch digits agree with the record's NRB.
 * addAllLocalSearchedTransformations pushes these hashes into a set shared by the whole search.
 * foundStringInGlobalLookup is then called on every hit found while scanning the file, and it
 * upgrades rodzaj and records where the hit was; toString and renderOpis turn the final state into
 * readable evidence text.
 */
package com.talrovex.common.share.vat.pp;

import com.talrovex.common.gmina.model.vat.StatusVatOption;
import com.talrovex.common.share.util.StrUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class PlaskiPlikRekordResult {
    public PlaskiPlikRekordSM src;

    /**
     * Hash of the unmasked record string after liczbaTransformacji rounds; it stays null for
     * records that fail validation, so those records can never match.
     */
    public String skrotDokladny;

    /**
     * Hashes of the record with its NRB masked by each fitting mask; this set is empty when no
     * mask fits or the record is invalid.
     */
    public Set<String> zamaskowaneTotalStrSkroty = new HashSet<String>();
    /**
     * Maps each masked hash back to the masked string it came from, so renderOpis can show which
     * masked text produced the hit.
     */
    private Map<String, String> skrotyZamaskowanychToPlaintext = new HashMap<String, String>();

    //wynik
    public PlaskiPlikVat.RodzajWyniku rodzaj;
    public StatusVatOption rodzajPodatnika;//tylko wtedy gdy znaleziono
    public String opis;//dokładne opisowo informacje o podstawach wskazania

    //widoczne w opisie
    public String skrotZamaskowanego;//tylko wtedy gdy zamaskowany
    public String jsonPath;	//ścieżka w pliku JSON
    String fileName;
    String totalStrBezMaski;

    public static PlaskiPlikRekordResult from(PlaskiPlikRekordSM src, Collection<String> maskiCache, int liczbaTransformacji) {
        PlaskiPlikRekordResult ret = new PlaskiPlikRekordResult();
        ret.src = src;

        // Invalid records get NIEPRAWIDLOWY_FORMAT and no hashes at all, so the later scan leaves
        // them unchanged.
        if (!src.isValid()) {
            ret.rodzaj = PlaskiPlikVat.RodzajWyniku.NIEPRAWIDLOWY_FORMAT;
        } else {
            ret.rodzaj = PlaskiPlikVat.RodzajWyniku.NIE_ZNALEZIONO;//znalezienie jest z góry założone jako negatywne dopóki nie zostanie dowiedzione inaczej


            // With liczbaTransformacji 5000, this is sha512 applied 5000 times in a chain to the
            // 44-digit date+NIP+NRB string.
            ret.skrotDokladny = PlaskiPlikVat.transformSha512Iterations(src.renderTotalStr(), liczbaTransformacji);


            // Only masks whose eight branch digits equal the record's are used; if none fits, no
            // masked hash is produced.
            Set<String> maskiPasujace = maskiCache.stream().filter(maskaCache -> pasuje(maskaCache, src.renderTotalStr())).collect(Collectors.toSet());

            ret.zamaskowaneTotalStrSkroty = maskiPasujace.stream().map(maskaPasujaca -> {
                // Date and NIP are kept and only the NRB is masked, so with a 26-character NRB the
                // string keeps its 44-character length.
                String totalStrZamaskowany = src.data + src.nip + PlaskiPlikVat.mask(src.nrb, maskaPasujaca);
                String skrot = PlaskiPlikVat.transformSha512Iterations(totalStrZamaskowany, liczbaTransformacji);

                // The lambda fills the plaintext map as a side effect while the set of hashes is
                // collected.
                ret.skrotyZamaskowanychToPlaintext.put(skrot, totalStrZamaskowany);

                return skrot;
            }).collect(Collectors.toSet());
        }

        return ret;
    }

    /**
     * Compares the branch identifier, the eight digits after the two-digit NRB checksum. The mask
     * is read at positions 2 to 9, and the total string at positions 20 to 27, because 8 date
     * digits and 10 NIP digits come first (8 + 10 + 2 = 20). A mask shorter than 10 characters or
     * a total string shorter than 28 makes substring throw.
     */
    private static boolean pasuje(String maska, String totalStr) {
        final int SUMA_CTRL_LEN = "XX".length();				//2
        final int ID_ODDZIALU_LEN = 8;
        //porównywany jest identyfikator oddziału, występujący w NRB zaraz po sumie kontrolnej
        int maskaS  = SUMA_CTRL_LEN;				//2
        int totalStrS = PlaskiPlikRekordSM.LEN_DATA + 	PlaskiPlikRekordSM.LEN_NIP + SUMA_CTRL_LEN;
        int maskaE  = maskaS + ID_ODDZIALU_LEN;
        int totalStrE = totalStrS + ID_ODDZIALU_LEN;

        String maskaIdOddzialu = maska.substring(maskaS, maskaE);
        String totalStrIdOddzu = totalStr.substring(totalStrS, totalStrE);

        if (maskaIdOddzialu.equals(totalStrIdOddzu)) {
            return true;
        }
        return false;
    }

    /**
     * Adds the exact hash and all masked hashes to the set shared by every record of one search;
     * the null exact hash of an invalid record is added as well, which HashSet accepts.
     */
    public void addAllLocalSearchedTransformations(HashSet<String> allGlobalSearchedTranformations) {
        allGlobalSearchedTranformations.add(skrotDokladny);
        allGlobalSearchedTranformations.addAll(zamaskowaneTotalStrSkroty);
    }

    /**
     * Called for every hit in the shared set, so most calls carry hashes of other records, and the
     * checks below decide whether this record is meant. An exact match wins and freezes the
     * result. A masked match applies only while no exact match exists, and a later masked hit
     * replaces the location and status of an earlier one.
     */
    public void foundStringInGlobalLookup(String skrot, String jsonPath, String fileName, StatusVatOption currRodzajPodatnika) {
        boolean aktualizujWynik = false;

        if (rodzaj == PlaskiPlikVat.RodzajWyniku.ZNALEZIONO_DOKLADNY_NRB) { //znaleziony dokładny NRB ma absolutną przewagę nad wszystkimi innymi (globalne wyniki gdzie indziej, zamaskowanie itp.)
            aktualizujWynik = false;
        } else {
            if (skrot.equals(skrotDokladny)) {
                aktualizujWynik = true;
                rodzaj = PlaskiPlikVat.RodzajWyniku.ZNALEZIONO_DOKLADNY_NRB;
            } else {
                if (zamaskowaneTotalStrSkroty.contains(skrot)) {
                    aktualizujWynik = true;
                    rodzaj = PlaskiPlikVat.RodzajWyniku.ZNALEZIONO_NA_PODSTAWIE_PASUJACEJ_MASKI;
                    skrotZamaskowanego = skrot;
                }
            }
        }

        // Location and taxpayer status are set together, so they always describe the same hit.
        if (aktualizujWynik) {
            this.jsonPath = jsonPath;
            this.fileName = fileName;
            this.rodzajPodatnika = currRodzajPodatnika;
        }
    }

    @Override
    public String toString() {
        // Taxpayer status appears only after a hit; rodzaj must be non-null, which from always
        // ensures.
        String rodzajPodOpis = rodzajPodatnika == null ? "" : ("\nRodzaj podatnika: " + rodzajPodatnika);
        return "Rodzaj wyniku: " + rodzaj.toHumanCaption() + rodzajPodOpis + "\n" + renderOpis();
    }

    public String renderSearchString() {
        // Falls back to the record's own date+NIP+NRB string when totalStrBezMaski is blank.
        return StrUtil.isNotBlank(totalStrBezMaski) ? totalStrBezMaski : src.renderTotalStr();
    }

    public String renderOpis() {
        // Returns an empty string until a hit has set fileName and jsonPath; for a masked hit the
        // text also shows the masked hash and the masked plaintext taken from the map.
        if (skrotDokladny != null && src.renderTotalStr() != null && fileName != null && jsonPath != null) {
            if (rodzaj == PlaskiPlikVat.RodzajWyniku.ZNALEZIONO_NA_PODSTAWIE_PASUJACEJ_MASKI) {
                return String.format("Dowodem weryfikacji ciągu znaków (data,NIP,NRB): %s\njest skrót: %s\nciągu znaków (data,NIP,NRB-zamaskowany): %s\nznajdujący się w pliku płaskim: %s\nw miejscu: %s.",
                        src.renderTotalStr(), skrotZamaskowanego, skrotyZamaskowanychToPlaintext.get(skrotZamaskowanego), fileName, jsonPath);
            } else {
                return String.format("Dowodem weryfikacji ciągu znaków (data,NIP,NRB): %s\njest skrót: %s\nznajdujący się w pliku płaskim: %s\nw miejscu: %s.",
                        src.renderTotalStr(), skrotDokladny, fileName, jsonPath);
            }
        }
        return "";
    }

}
