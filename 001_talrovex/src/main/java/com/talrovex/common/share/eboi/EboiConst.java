/*
 * Fixed string and number codes used in eBOI exchanges: the command names a request carries, the
 * result codes of a transaction, one payment type and two party codes. The class is final and
 * holds only static constants, so nothing needs to be created or called in any order.
 */
package com.talrovex.common.share.eboi;

public final class EboiConst {

    /**
     * Each command value equals its constant name without the POLECENIE_ prefix, except the
     * signing command below, whose value is ED_PODPISZ.
     */
    public static final String POLECENIE_INFO = "INFO";
    public static final String POLECENIE_UPOWAZNIENIA = "UPOWAZNIENIA";
    public static final String POLECENIE_PODATNICY = "PODATNICY";
    public static final String POLECENIE_ADRESY = "ADRESY";
    public static final String POLECENIE_SYMBOLE = "SYMBOLE";
    public static final String POLECENIE_WYKAZ = "WYKAZ";
    public static final String POLECENIE_FORMULARZ = "FORMULARZ";
    public static final String POLECENIE_NUMER_TRANSAKCJI = "NUMER_TRANSAKCJI";
    public static final String POLECENIE_TRANSAKCJA = "TRANSAKCJA";
    public static final String POLECENIE_EPISMO = "EPISMO";
    public static final String POLECENIE_EREZERWACJA = "EREZERWACJA";
    public static final String POLECENIE_SPRAWY_EOD = "SPRAWY_EOD";
    public static final String POLECENIE_EDOKUMENT_ZGLOS_DO_PODPISU = "ED_PODPISZ"; 
    
    /**
     * Every result code except OK is a two-digit string; the codes beginning with 1 carry NUMER
     * names and those beginning with 2 carry OPLATA names.
     */
    public static final String WYNIK_TRANSAKCJA_OK = "OK";
    public static final String WYNIK_TRANSAKCJA_BLAD = "01";
    public static final String WYNIK_TRANSAKCJA_BLAD_NUMER = "10";
    public static final String WYNIK_TRANSAKCJA_BLAD_NUMER_FORMAT = "11";
    public static final String WYNIK_TRANSAKCJA_BLAD_NUMER_UNIKALNY = "12";
    public static final String WYNIK_TRANSAKCJA_BLAD_OPLATY = "20";
    public static final String WYNIK_TRANSAKCJA_BLAD_OPLATA_ID = "21";
    public static final String WYNIK_TRANSAKCJA_BLAD_OPLATA_TYP = "22";
    public static final String WYNIK_TRANSAKCJA_BLAD_OPLATA_KWOTA = "23";
    public static final String WYNIK_TRANSAKCJA_BLAD_OPLATA_ODS = "24";

    public static final int OPLATA_TYP_WPLATA_PRZYPIS = 1;
    
    // Kody podmiotów: 1 – system uczestnika eBOI, 2 – system innego podmiotu
    public static final String PODMIOT_EBOI = "1";
    public static final String PODMIOT_INNY = "2";
}
