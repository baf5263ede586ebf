/*
 * Searches a flat JSON file of hashed taxpayer records held in static state shared by all callers.
 * precachePlikPlaski must run first: it remembers the file, optionally loads its bytes into
 * memory, and reads only the mask list and the transformation count. find then opens a fresh
 * reader and builds one PlaskiPlikRekordResult per record. It merges all their hashes into one set
 * and streams through the two hash arrays, reporting each hit to every result. Without a
 * successful precache, find fails with "Brak pliku."
 */
package com.talrovex.common.share.vat.pp;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.talrovex.common.gmina.model.vat.StatusVatOption;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.HashUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.time.FastDateFormat;

public final class PlaskiPlikVat {

    /**
     * JSON field names; the taxpayer kind of a hit comes from which of the two hash arrays it sits
     * in.
     */
    private static final String LICZBA_TRANSFORMACJI = "liczbaTransformacji";
    private static final String SKROTY_PODATNIKOW_CZYNNYCH = "skrotyPodatnikowCzynnych";
    private static final String SKROTY_PODATNIKOW_ZWOLNIONYCH = "skrotyPodatnikowZwolnionych";
    private static final String MASKI = "maski";

    //Cache'e do trzymania pliku (liczby transformacji i masek) po rozpakowaniu
    private static boolean cachingStarted = false;
    private static boolean cachingDone = false;
    private static byte[] fileContents = null;
    private static File currentFile = null;
    /**
     * Name of the loaded file, compared with the next file's name so the same file is not loaded
     * twice; it holds this placeholder when nothing is loaded.
     */
    private static String currentFileName = "19701231";
    /**
     * Number of SHA-512 rounds used when the file gives no count as a JSON string.
     */
    private static int cachedLiczbaTransformacji = 5000;
    private static List<String> cachedMaski = new ArrayList<String>();

    /**
     * The ok flag marks the found kinds and drives toTakNie; an exact NRB hit outranks a masked
     * one in PlaskiPlikRekordResult.
     */
    public static enum RodzajWyniku {
        ZNALEZIONO_DOKLADNY_NRB(true, "znaleziono dokładny NRB"),					//Znaleziony dokładny NRB	ma absolutną przewagę nad wszystkimi innymi
        ZNALEZIONO_NA_PODSTAWIE_PASUJACEJ_MASKI(true, "znaleziono na podstawie pasującej maski"),//Znaleziony NRB po zakryciu kolidujących cyfr
        NIE_ZNALEZIONO(false, "nie występuje"),								//Nieodnalezionego NRB nie ma w wykazie podatników
        NIEPRAWIDLOWY_FORMAT(false, "nieprawidłowy format");					//Nieprawidłowy format jest błędem formalnym.

        private boolean ok;
        private String humanCaption;

        RodzajWyniku(boolean ok, String humanCaption) {
            this.ok = ok;
            this.humanCaption = humanCaption;
        }

        public String toTakNie() {
            return ok ? "TAK" : "NIE";
        }

        /**
         * Null means no error, so only the format case produces a message.
         */
        public String renderErrorMsg() {
            return this == NIEPRAWIDLOWY_FORMAT ? "Nieprawidłowy format" : null;
        }

        public String toHumanCaption() {
            return humanCaption;
        }
    }

    /**
     * Builds random records in the date / NIP / NRB layout, separated by three spaces. Each starts
     * with today's date as yyyyMMdd, then ten digits, then 10 + 10 + 6 = 26 digits, each run cut
     * from the decimals of a random double. Stripping the spaces leaves the 44 digits that
     * fromTotalStr expects.
     */
    public static List<String> generateExample(int count) {
        List<String> ret = new ArrayList<String>(count);
        Random rng = new Random();
        Date today = DTUtil.today();
        FastDateFormat dateFormat = FastDateFormat.getInstance("yyyyMMdd");

        for (int i = 0; i < count; ++i) {
            String example = dateFormat.format(today) + "   " +
                    ("" + rng.nextDouble()).toString().substring(2, 12) + "   " +
                    ("" + rng.nextDouble()).toString().substring(2, 12) + ("" + rng.nextDouble()).toString().substring(2, 12) + ("" + rng.nextDouble()).toString().substring(2, 8);
            ret.add(example);
        }

        return ret;
    }

    /**
     * Each call parses the whole file again through a new reader.
     */
    public static List<PlaskiPlikRekordResult> find(PlaskiPlikSM sm) throws IOException {
        JsonReader reader = getReader();
        List<PlaskiPlikRekordResult> wyniki = internalFind(sm, reader);
        reader.close();
        return wyniki;
    }

    /**
     * Reads the file token by token and uses the last field name seen to tell which array is open.
     * The hash arrays are skipped whole, and the strings inside maski are collected. A string
     * under liczbaTransformacji is parsed as the count, so a count written as a JSON number is
     * discarded and the default stays; a non-numeric count string throws NumberFormatException.
     */
    private static void internalPrecache(JsonReader reader) throws Exception {
        String lastName = null;
        boolean isInsideArrayMaski = false;

        // wczytywane są tylko maski i liczba transformacji, tablice skrótów są pomijane
        while (true) {
            JsonToken token = reader.peek();
            switch (token) {
                case BEGIN_ARRAY:
                    if (MASKI.equals(lastName)) {
                        isInsideArrayMaski = true;
                    } else if (SKROTY_PODATNIKOW_CZYNNYCH.equals(lastName) || SKROTY_PODATNIKOW_ZWOLNIONYCH.equals(lastName)) {
                        // skipValue consumes the whole array, so the beginArray below must not
                        // run; the break leaves the switch.
                        reader.skipValue();
                        break;
                    }
                    reader.beginArray();
                    break;
                case END_ARRAY:
                    // The mask array holds only strings, so lastName is still maski when it
                    // closes.
                    if (MASKI.equals(lastName)) {
                        isInsideArrayMaski = false;
                    }
                    reader.endArray();
                    break;
                case BEGIN_OBJECT:
                    reader.beginObject();
                    break;
                case END_OBJECT:
                    reader.endObject();
                    break;
                case NAME:
                    lastName = reader.nextName();
                    break;
                case STRING:
                    String s = reader.nextString();
                    if (isInsideArrayMaski) {
                        cachedMaski.add(s);
                    } else {
                        if (LICZBA_TRANSFORMACJI.equals(lastName)) {
                            cachedLiczbaTransformacji = Integer.valueOf(s);
                        }
                    }
                    break;
                case NUMBER:
                    reader.nextString(); //wartości liczbowe są pomijane
                    break;
                case BOOLEAN:
                    reader.nextBoolean();
                    break;
                case NULL:
                    reader.nextNull();
                    break;
                case END_DOCUMENT:
                    return;
            }
        }
    }

    public static String renderOpis(List<PlaskiPlikRekordResult> wyniki) {
        StringBuilder sb = new StringBuilder();
        wyniki.forEach(wynik -> {
            sb.append("------------------------------------------------------------------");
            sb.append('\n');
            sb.append(wynik.renderSearchString());
            sb.append('\n');
            sb.append(wynik.toString());
            sb.append('\n');
        });
        return sb.toString();
    }

    /**
     * Prefers the in-memory copy; otherwise it checks that the file exists and is readable, so the
     * IOException names the cause. Lenient mode lets Gson accept loosely formed JSON.
     */
    private static JsonReader getReader() throws FileNotFoundException, IOException {
        JsonReader reader;

        if (fileContents != null) {
            reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(fileContents)));
        } else {
            if (currentFile == null) {
                throw new IOException("Brak pliku.");
            } else if (!currentFile.exists()) {
                throw new IOException("Oczekiwany plik nie istnieje: " + currentFile.getAbsolutePath());
            } else if (!currentFile.canRead()) {
                throw new IOException("Brak uprawnień do odczytu pliku: " + currentFile.getAbsolutePath());
            }
            reader = new JsonReader(new InputStreamReader(new FileInputStream(currentFile)));
        }
        reader.setLenient(true);

        return reader;
    }

    /**
     * Builds a masked NRB: wherever the mask has 'Y' the NRB digit is kept, and any other mask
     * character replaces it. For example, NRB "1234" with mask "YY0Y" gives "1204". Only the first
     * 26 positions are filled, so both strings need at least 26 characters.
     */
    public static String mask(String nrb, String maska) {
        final char wildcard = 'Y';

        char[] ret = new char[nrb.length()];
        for (int i = 0; i < PlaskiPlikRekordSM.LEN_NRB; ++i) {
            char charMaski = maska.charAt(i);
            if (charMaski == wildcard) {
                ret[i] = nrb.charAt(i);
            } else {
                ret[i] = charMaski;
            }
        }

        return new String(ret);
    }

    // przegląda tablice skrótów w pliku i oznacza wyniki, których skróty zostały znalezione
    private static List<PlaskiPlikRekordResult> internalFind(PlaskiPlikSM sm, JsonReader reader) throws IOException {
        // Results are created before the scan so their hashes, made with the cached count, can be
        // merged into one set; each string in the file then costs one lookup instead of one per
        // record.
        List<PlaskiPlikRekordResult> ret = new ArrayList<PlaskiPlikRekordResult>(sm.set.size());
        sm.set.forEach(rek -> ret.add(PlaskiPlikRekordResult.from(rek, cachedMaski, cachedLiczbaTransformacji)));

        boolean isInsideArraySkroty = false;
        StatusVatOption currRodzajPodatnika = null;
        String lastName = null;

        HashSet<String> globalLookup = new HashSet<String>();
        for (PlaskiPlikRekordResult res : ret) {
            res.addAllLocalSearchedTransformations(globalLookup);
        }

        // The field name before an array decides the taxpayer kind; strings outside the two hash
        // arrays are ignored even if they equal a searched hash.
        while (true) {
            JsonToken token = reader.peek();
            switch (token) {
                case BEGIN_ARRAY:
                    if (SKROTY_PODATNIKOW_CZYNNYCH.equals(lastName)) {
                        isInsideArraySkroty = true;
                        currRodzajPodatnika = StatusVatOption.CZYNNY;
                    } else if (SKROTY_PODATNIKOW_ZWOLNIONYCH.equals(lastName)) {
                        isInsideArraySkroty = true;
                        currRodzajPodatnika = StatusVatOption.ZWOLNIONY;
                    }
                    reader.beginArray();
                    break;
                case END_ARRAY:
                    if (SKROTY_PODATNIKOW_CZYNNYCH.equals(lastName)) {
                        isInsideArraySkroty = false;
                    } else if (SKROTY_PODATNIKOW_ZWOLNIONYCH.equals(lastName)) {
                        isInsideArraySkroty = false;
                    }
                    reader.endArray();
                    break;
                case BEGIN_OBJECT:
                    reader.beginObject();
                    break;
                case END_OBJECT:
                    reader.endObject();
                    break;
                case NAME:
                    lastName = reader.nextName();
                    break;
                case STRING:
                    String s = reader.nextString();
                    if (isInsideArraySkroty && globalLookup.contains(s)) {
                        // The reader's current JSON path is stored with the file name as the
                        // evidence location.
                        String jsonPath = reader.getPath();
                        String fileName = currentFileName;

                        // Every result receives the hit and decides from its own hashes whether it
                        // applies, so a hash shared by several records marks all of them.
                        for (PlaskiPlikRekordResult res : ret) {
                            res.foundStringInGlobalLookup(s, jsonPath, fileName, currRodzajPodatnika);
                        }
                    }
                    break;
                case NUMBER:
                    reader.nextString(); //wartości liczbowe są pomijane
                    break;
                case BOOLEAN:
                    reader.nextBoolean();
                    break;
                case NULL:
                    reader.nextNull();
                    break;
                case END_DOCUMENT:
                    return ret;
            }
        }

    }

    /**
     * Chains the hash so each round hashes the previous output string: 3 iterations give
     * sha512(sha512(sha512(in))), and 0 returns the input unchanged.
     */
    public static String transformSha512Iterations(String in, int iterations) {
        String sha512 = in;
        for (int i = 0; i < iterations; i++) {
            sha512 = HashUtil.sha512(sha512);
        }
        return sha512;
    }

    /**
     * Skips a null file, a first load still in progress, and a file whose name matches the one
     * already loaded; a different file replaces all cached state. An allowRamCache of null counts
     * as false.
     */
    public static void precachePlikPlaski(File fileDecompressed, Boolean allowRamCache) throws Exception {
        if (fileDecompressed == null) return;
        if (cachingStarted && !cachingDone) return;
        if (cachingDone && currentFileName.equals(fileDecompressed.getName())) return;

        cachingStarted = true; // Ustawiamy od razu żeby nie rozpoczęło się równolegle więcej procesów cachingu

        try {
            cachedMaski.clear();
            cachedLiczbaTransformacji = 5000;

            currentFile = fileDecompressed;
            currentFileName = fileDecompressed.getName();

            fileContents = null;
            // With the in-memory copy, later calls to find parse these bytes instead of reopening
            // the file.
            if (Boolean.TRUE.equals(allowRamCache)) {
                fileContents = Files.readAllBytes(fileDecompressed.toPath());
            }

            JsonReader readerPrecache = PlaskiPlikVat.getReader();
            PlaskiPlikVat.internalPrecache(readerPrecache);

            System.out.println("PRECACHE (wstępne wczytanie pliku) zakończono pomyślnie!");
            System.out.println("wczytana liczba transformacji:");
            System.out.println(cachedLiczbaTransformacji);
            System.out.println("wczytana liczba masek:");
            System.out.println(cachedMaski.size());
            System.out.println("wczytane maski:");
            System.out.println(cachedMaski);

        } catch (Exception e) {
            // Errors are only printed; the cached state is reset, so find reports a missing file
            // and the next call loads the file again.
            e.printStackTrace();
            cachedMaski.clear();
            cachedLiczbaTransformacji = 5000;
            fileContents = null;
            currentFile = null;
            currentFileName = "19701231";
        } finally {
            cachingDone = true; // Działanie metody zakończone z błędem lub bez, flaga cachingDone musi zostać ustawiona na true
        }
    }

    /**
     * Status text: "Trwa przetwarzanie" during the first load; otherwise the file name with its
     * storage, mask count and transformation count, or "Brak pliku" when the file is unset or
     * gone.
     */
    public static String renderOpisPliku() {
        if (cachingStarted && !cachingDone) return "Trwa przetwarzanie";
        if (currentFile != null && currentFile.exists()) {
            return currentFileName +
                    (fileContents != null ? " (RAM)" : " (pamięć masowa)") +
                    ", wczytanych masek: " + cachedMaski.size() +
                    ", wczytana liczba transformacji: " + cachedLiczbaTransformacji;
        }
        return "Brak pliku";
    }
}
