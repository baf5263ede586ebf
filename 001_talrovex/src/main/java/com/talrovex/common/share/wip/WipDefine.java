/*
 * Shared constants for the wip package, grouped by prefix into char, int and String codes, with a
 * private constructor so the class is never instantiated. The groups are decision kinds, operation
 * statuses, sign values, date kinds, two-character operation codes, SYS_ strings, interest
 * algorithm and split modes, interest kinds, payment kinds, balance filter flags, operation sides
 * and instalment kinds. WipBaseSaldaHelper.findNadplaty uses FILTR_SALDA_BRAK as the default
 * filter and tests FILTR_SALDA_WPLATY_INK with a bitwise and.
 */
package com.talrovex.common.share.wip;

import com.talrovex.util.ClipperUtil;

import java.util.Date;

public class WipDefine {
    private WipDefine() {
    }

    /**
     * Built once at class load through ClipperUtil.intToDate; a Date is mutable and this instance
     * is shared by every reader, so callers must not modify it.
     */
    public static final Date WIP_MAX_DATA_UPADLOSCI = ClipperUtil.intToDate(2999, 12, 31);

    /**
     * Each decision kind is a distinct single character, the same type as WpKDEC.rodzaj.
     */
    public static final char DECYZJA_UPOMNIENIE = 'U';
    public static final char DECYZJA_RATY = 'R';
    public static final char DECYZJA_ODROCZENIE = 'O';
    public static final char DECYZJA_ANULOWANIE = 'A';
    public static final char DECYZJA_UMORZENIE = 'M';
    public static final char DECYZJA_NOTA_ODSETKOWA = 'N';
    public static final char DECYZJA_O_ZARACHOWANIU = 'Z';
    public static final char DECYZJA_O_OBNIZENIU_ODSETEK = 'S';
    public static final char DECYZJA_UMORZENIE_ODSETEK = 'T';
    public static final char DECYZJA_WYLACZENIE_NALICZ_ODSETEK = 'I';
    public static final char DECYZJA_WYLACZENIE_RACHOWANIA_NA = 'J';
    public static final char DECYZJA_OKRESLENIE_WYSOKOSCI_OPLATY = 'Q';


    /**
     * Status codes share WpKOPE.status's char type; KOPE_STATUS_ZWYKLY is a space, which differs
     * from the zero char an unset char field holds.
     */
    public static final char KOPE_STATUS_ZWYKLY = ' ';
    public static final char KOPE_STATUS_STORNO = 'S';
    public static final char KOPE_STATUS_WYSTORNOWANA = 'W';
    public static final char KOPE_STATUS_NIEZARACHOWANA = 'N';
    public static final char KOPE_STATUS_ZWROCONA = 'Z';
    public static final char KOPE_STATUS_RATA = 'R';
    public static final char KOPE_STATUS_NIEWINDYK = 'B';

    /**
     * Plus one, minus one and zero, so each value can be used directly as a multiplier.
     */
    public static final int ZNAK_POWIEKSZ = 1;
    public static final int ZNAK_POMNIEJSZ = -1;
    public static final int ZNAK_BEZZMIANY = 0;


    public static final int KOPE_KSIEGOW_ZAKSIEGOWANA = 1;


    /**
     * Date kinds are lower-case letters, apart from the blank that marks an unknown kind.
     */
    public static final char PRZYPIS_DATA_NIEZNANA = ' ';
    public static final char PRZYPIS_DATA_PLATNOSCI = 'p';
    public static final char PRZYPIS_DATA_ODROCZONA = 'o';
    public static final char PRZYPIS_DATA_RATA = 'r';

    /**
     * Zero-padded two-character strings, so they must be compared with equals, never with ==.
     */
    public static final String SO_PRZYPIS = "01";
    public static final String SO_ODPIS = "02";
    public static final String SO_WPLATA = "03";
    public static final String SO_WPLATA_ZAL = "04";
    public static final String SO_ODSETKI = "05";
    public static final String SO_KOSZTY = "06";
    public static final String SO_ZWROT = "07";
    public static final String SO_BO_WN = "08";
    public static final String SO_BO_MA = "09";
    public static final String SO_PROLONGATA = "10";
    public static final String SO_PRZYPIS_DL = "12";
    public static final String SO_ODPIS_DL = "13";
    public static final String SO_INNE_WN = "14";
    public static final String SO_INNE_MA = "15";

    /**
     * Two lower-case letters, so these can never equal any of the numeric SO_ codes above.
     */
    public static final String SO_PRZYPIS_ODSETKI = "po";
    public static final String SO_PRZYPIS_KOSZTY = "ku";

    /**
     * SYS_ values must match exactly, including their inner spaces and underscores.
     */
    public static final String SYS_UWZGLEDNIAC_KOSZTY_UPOMNIEN_BEZ_OPERACJI = "KOSZTY_BEZ_ROPEDEC";
    public static final String SYS_ZMODYFIKOWANY_ALGORYTM_PODZIALU_ODSETEK = "PODZIAL ODSETEK ZMODYF";
    public static final String SYS_PODZIAL_ODSETEK_GRUPA_OPLAT = "PODZIAL ODSETEK GRUPA OPLAT";
    public static final String SYS_MIN_KWOTY_ODSETEK = "MIN KWOTY ODSETEK";

    public static final String SYS_UWZGLEDNIAC_PODZIAL_ODSETEK_NA_BUDZETOWE_USTAWOWE = "PODZIAL ODS BUDZET USTAW";
    public static final String SYS_UWZGLEDNIAC_RRACH = "UWZGLEDNIAC_RRACH";
    public static final String SYS_ZMODYFIKOWANE_NADPLATY = "ZMODYFIKOWANE_NADPLATY";
    public static final String SYS_ZMODYFIKOWANE_ZALEGLOSCI2 = "ZMODYFIKOWANE_ZALEGLOSCI2";
    public static final String SYS_ZMODYFIKOWANE_ZALEGLOSCI = "ZMODYFIKOWANE_ZALEGLOSCI";
    public static final String SYS_ZMODYFIKOWANE_ODROCZENIA = "ZMODYFIKOWANE_ODROCZENIA";



    /**
     * Values from 10 up share bits with 2 and 8 (10 is 8 | 2), so unlike FILTR_SALDA_* these can't
     * be OR-ed together and told apart again.
     */
    public static final int ALG_ODS_RODZAJ_NULL = 0;
    public static final int ALG_ODS_RODZAJ_TEXT = 1;
    public static final int ALG_ODS_RODZAJ_PRZYPIS = 2;
    public static final int ALG_ODS_RODZAJ_KWOTA = 4;
    public static final int ALG_ODS_RODZAJ_KODS = 8;
    public static final int ALG_ODS_RODZAJ_STAWKA = 10;
    public static final int ALG_ODS_RODZAJ_STAWKA_ROCZNA = 11;
    public static final int ALG_ODS_RODZAJ_DECYZJA_ANULOWANIE = 15;
    public static final int ALG_ODS_RODZAJ_SPLACONE = 20;
    public static final int ALG_ODS_RODZAJ_UMORZONE = 25;





    /**
     * Two digits after the decimal point.
     */
    public static final int WIP_ODSETKI_PO_PRZECINKU = 2;

    /**
     * Three distinct split modes, numbered 0 to 2.
     */
    public static final int PODZIAL_ODSETEK_BRAK = 0;
    public static final int PODZIAL_ODSETEK_PROPORCJONALNIE_NA_OPLATY = 1;
    public static final int PODZIAL_ODSETEK_DOS1 = 2;

    public static final int ODSDATA_ZAL_TAK = 1;
    public static final int ODSDATA_ZAL_NIE = 0;

    /**
     * Interest kinds share WpSODS.rodzOds's char type.
     */
    public static final char RODZAJ_ODSETEK_USTAWOWE = 'U';
    public static final char RODZAJ_ODSETEK_BUDZETOWE = 'B';
    public static final char RODZAJ_ODSETEK_DOWOLNE = 'W';

    public static final int RODZ_WPL_ODPIS = 1;
    public static final int RODZ_WPL_WPLATA = 2;
    public static final int RODZ_WPL_INNE = 9;

    /**
     * Built the same way as WIP_MAX_DATA_UPADLOSCI, and just as shared and mutable.
     */
    public static final Date DATA_ODSETEK_ROCZNYCH = ClipperUtil.intToDate(1998, 1, 1);



    /**
     * Powers of two, so flags combine with |: FILTR_SALDA_WPLATY_INK | FILTR_SALDA_NIEZAKSIEGOWANE
     * gives 3, and 3 & FILTR_SALDA_WPLATY_INK is nonzero, so findNadplaty then skips operations
     * whose ddow type lacks wplInk. FILTR_SALDA_BRAK sets no bit.
     */
    public static final int FILTR_SALDA_BRAK = 0;
    public static final int FILTR_SALDA_WPLATY_INK = 1;
    public static final int FILTR_SALDA_NIEZAKSIEGOWANE = 2;
    public static final int FILTR_SALDA_NA_DZIEN_PLUS_NIESKONCZONOSC = 4;
    public static final int FILTR_SALDA_WPLATY_NA_DZIEN_PLUS_NIESKONCZONOSC = 8;
    public static final int FILTR_SALDA_WPLATY_NA_DZIEN_MINUS_JEDEN = 16;
    public static final int FILTR_SALDA_PRZYPISY_ODSETEK = 32;

    /**
     * Side codes share WpSOPE.strona's char type.
     */
    public static final char STRONA_OPERACJI_WN = 'W';
    public static final char STRONA_OPERACJI_MA = 'M';

    public static final char RODZAJ_RAT_PODATKOWE_PRZED_2016 = 'P';
    public static final char RODZAJ_RAT_PODATKOWE_PO_2016 = 'Q';
    public static final char RODZAJ_RAT_CYWILNOPRAWNE = 'C';
}
