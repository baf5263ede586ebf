/*
 * Error kinds of the eBOI export service, each paired with a message template. wyjatek fills the
 * template with the values given and returns a RuntimeException holding that text without throwing
 * it, so the caller has to throw it. dokumentujEnumy builds a text listing of every kind, numbered
 * by its ordinal.
 */
package com.talrovex.common.share.eboi;

import java.util.IllegalFormatException;

public enum EksportEboiWyjatek {

    BLAD_WEWNETRZNY("Błąd wewnętrzny (%s)"),
    NIEPRAWIDLOWE_POLECENIE("Nieprawidłowe polecenie (%s)"),
    BRAK_PARAMETRU("Brak parametru '%s'"),
    NIEPRAWIDLOWY_SYSTEM("Nieprawidłowy system (%s)"),
    NIEPRAWIDLOWY_ID_PODATNIKA("Nieprawidłowy identyfikator podatnika (%s)"),
    NIEPRAWIDLOWY_ID_ADRESU("Nieprawidłowy identyfikator adresu (%s)"),
    NIEPRAWIDLOWY_ID_SYMBOLU("Nieprawidłowy identyfikator symbolu (%s)"),
    NIEPRAWIDLOWY_ID_WYKAZU("Nieprawidłowy identyfikator wykazu (%s)"),
    
    BRAK_SYSTEMU_1("Brak systemu (%s)"),
    /**
     * Takes a string and then an integer, so BRAK_SYSTEMU_2.wyjatek("X", 3) gives "Brak systemu
     * (X[3])".
     */
    BRAK_SYSTEMU_2("Brak systemu (%s[%d])"),
    BLAD_POLACZENIA_Z_BAZA("Błąd połączenia z bazą danych (%s)"),
    BLAD_SQL("Błąd pobierania wykazu (%s)"),
    NIEPRAWIDLOWY_PODMIOT("Nieprawidłowy podmiot (%s)"),
    NIEPRAWIDLOWE_ZADANIE("Nieprawidłowe żądanie (%s)"),
    NIEPRAWIDLOWA_STRUKTURA("Nieprawidłowa struktura dokumentu (%s)"),
    NIEPRAWIDLOWA_WERSJA("Nieprawidłowa wersja dokumentu (%s)"),
    NIEUDANY_ODCZYT("Błąd odczytu danych z bazy (dotyczy %s)"),
    NIEUDANY_ZAPIS("Błąd zapisu danych w bazie (dotyczy %s)"),
    NIEUDANA_KONWERSJA("Błąd konwersji danych na postać wynikową (dotyczy %s)"),
    /**
     * Templates without placeholders ignore any arguments passed, because String.format drops
     * surplus ones.
     */
    DOKUMENT_PUSTY("Dokument jest pusty"),
    
    BLAD_POBIERANIA_PODPISANEGO_EDOKUMENTU("Błąd podczas pobierania podpisanego e-dokumentu"),
    BRAK_AKTYWNEJ_KOLEJKI("Brak aktywnej kolejki"),
    BRAK_AKTYWNEGO_CERTYFIKATU("Brak aktywnego certyfikatu"),
    BLAD_NADAWANIA_EDOKUMENTU("Błąd nadawania e-dokumentu (%s)"),
    BLAD_ZGLASZANIA_DO_PODPISU_EDOKUMENTU("Błąd zgłaszania do podpisu e-dokumentu (%s)"),

    NIEUDANY_ODCZYT_API("Błąd odczytu danych z API (dotyczy %s)"),
    
    REZERWACJE_TERMIN_ZAJETY("Termin jest zajęty. Proszę spróbować ponownie w innym terminie.")
    ;

    private final String opis;

    EksportEboiWyjatek(String opis) {
        this.opis = opis;
    }

    public String getOpis() {
        return opis;
    }

    /**
     * With no arguments, or a null array, the template is used unchanged, so the message may still
     * contain a literal %s.
     */
    public RuntimeException wyjatek(final Object... parametry) {
        String komunikat;
        if (parametry != null && parametry.length > 0) {
            try {
                komunikat = String.format(opis, parametry);
            } catch (IllegalFormatException ex) {
                komunikat = opis;
            }
        } else {
            komunikat = opis;
        }
        return new RuntimeException( komunikat);
    }

    /**
     * Names RuntimeException as the class of every exception that wyjatek returns.
     */
    public static Class<? extends Exception> getWyjatekClass() {
        return RuntimeException.class;
    }

    public static String dokumentujEnumy() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Wyjątki API WebService udostępnianego przez system INFO+");
        sb.append('\n');
        sb.append("gdzie %s oznacza dowolny napis, a %d dowolną liczbę całkowitą");
        sb.append('\n');
        for (EksportEboiWyjatek z : values()) {
            sb.append('\n');
            // Numbers follow declaration order, so inserting or reordering constants renumbers the
            // whole listing.
            sb.append(z.ordinal());
            sb.append(" = ");
            sb.append(z.getOpis());
        }
        return sb.toString();
    }
}
