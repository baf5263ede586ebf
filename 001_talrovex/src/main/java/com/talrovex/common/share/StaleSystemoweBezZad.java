/*
 * Declares system-wide settings as static AbstractStSys constants on top of the interface
 * preferences inherited from StaleSystemoweUser. Each constant is a StSysB built from a storage
 * key and a default value, once, when the class loads. The getters implement IStaleSystemowe by
 * passing the inherited loginZadanie to the matching constant's asBoolean, asInteger or asString.
 * The two static add methods fill the inherited wydruki and wykazyInfo maps with extra boolean
 * settings on demand, skipping entries already registered.
 */
package com.talrovex.common.share;

import com.talrovex.common.gmina.reports.OpisDokumentu;
import com.talrovex.common.gmina.reports.OpisWykazuInfo;
import com.talrovex.common.gmina.spring.IRxDataLoginZad;
import com.talrovex.common.share.viewModel.pdf.CsvEksportVM;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public class StaleSystemoweBezZad extends StaleSystemoweUser implements IStaleSystemowe
{
    /**
     * Each StSysB takes the key it is stored under first and the default second; the default's
     * type picks the constructor overload and matches the accessor the getter below uses, here int
     * with asInteger.
     */
    public static final AbstractStSys MAKS_ROZMIAR_LISTY = new StSysB("MAKS_ROZMIAR_LISTY", 250);
    // ELUD
    public static final AbstractStSys ELUD_ZAMIANA_LITER = new StSysB("ELUD_ZAMIANA_LITER", false);
    public static final AbstractStSys ELUD_AUTO_UPDATE = new StSysB("ELUD_AUTO_UPDATE", false);
    public static final AbstractStSys ELUD_TYLKO_AKTUALNE = new StSysB("ELUD_TYLKO_AKTUALNE", false);
    /**
     * Defaults named *_DEFAULT are not declared in this class and no import supplies them, so they
     * come from a supertype or IStaleSystemowe.
     */
    public static final AbstractStSys ELUD_REJESTR = new StSysB("ELUD_REJESTR", ELUD_REJESTR_DEFAULT);

    // BIR
    public static final AbstractStSys BIR_ENABLED = new StSysB("BIR_ENABLED", false);
    public static final AbstractStSys BIR_HOST_INFO = new StSysB("BIR_HOST_INFO", BIR_HOST_INFO_DEFAULT);
    public static final AbstractStSys BIR_WIELKOSC_LITER = new StSysB("BIR_WIELKOSC_LITER", false);
    public static final AbstractStSys BIR_ZGODNOSC = new StSysB("BIR_ZGODNOSC", false);


    //EOD_KONF
    public static final AbstractStSys EOD_KONF_ENABLED = new StSysB("EOD_KONF_ENABLED", false);
    public static final AbstractStSys EOD_KONF_HOST_INFO = new StSysB("EOD_KONF_HOST_INFO", "");

    // POBIERANIE
    public static final AbstractStSys POBIERANIE_PLIKOW_NOWE_OKNO = new StSysB("POBIERANIE_NOWE_OKNO", false);
    // TERYT
    public static final AbstractStSys KORZYSTAJ_Z_TERYT = new StSysB("KORZYSTAJ_Z_TERYT", false);
    public static final AbstractStSys KOD_TERYT = new StSysB("KOD_TERYT", KOD_TERYT_DEFAULT);
    public static final AbstractStSys WIELKOSC_LITER_TERYT = new StSysB("WIELKOSC_LITER_TERYT", WIELKOSC_LITER_TERYT_DEFAULT);
    // WYDRUK
    public static final AbstractStSys WYDRUK_DANE = new StSysB("WYDRUK_DANE", WYDRUK_DANE_DEFAULT);
    public static final AbstractStSys WYDRUK_WIELKOSC_LITER = new StSysB("WYDRUK_WIELKOSC_LITER", WYDRUK_WIELKOSC_LITER_DEFAULT);
    // URZAD
    public static final AbstractStSys JED_ID = new StSysB("JED_ID", JED_ID_DEFAULT);
    /**
     * No getter in this class reads this constant; only direct use of URZAD_REGON, or URZAD_NIP
     * below, reaches its value.
     */
    @Deprecated
    public static final AbstractStSys URZAD_REGON = new StSysB("URZAD_REGON", "");
    @Deprecated
    public static final AbstractStSys URZAD_NIP = new StSysB("URZAD_NIP", "");

    /**
     * Bank, phone, fax and e-mail details of the office are each read as strings by the matching
     * getUrzad* getter.
     */
    public static final AbstractStSys URZAD_NAZWA_BANKU = new StSysB("URZAD_NAZWA_BANKU", "");
    public static final AbstractStSys URZAD_NR_KONTA = new StSysB("URZAD_NR_KONTA", "");
    public static final AbstractStSys URZAD_TELEFON = new StSysB("URZAD_TELEFON", "");
    public static final AbstractStSys URZAD_FAX = new StSysB("URZAD_FAX", "");
    public static final AbstractStSys URZAD_EMAIL = new StSysB("URZAD_EMAIL", "");
    // ROZSZERZONY RAPORT
    public static final AbstractStSys ROZSZERZONY_RAPORT_DO = new StSysB("ROZSZERZONY_RAPORT_DO", false);
    // Zrodlo danych
    public static final AbstractStSys ZRODLO_DANYCH = new StSysB("ZRODLO_DANYCH", (String) null);
    // EKSPORTY
    public static final AbstractStSys EKSPORT_PDF = new StSysB("EKSPORT_PDF", Boolean.FALSE);
    public static final AbstractStSys EKSPORT_CSV = new StSysB("EKSPORT_CSV", Boolean.FALSE);
    /**
     * The default is the ordinal of an enum constant, so getEksportCsvKodowanie returns a position
     * in CsvKodowanie rather than the constant itself; reordering that enum's constants changes
     * which encoding a stored number means. The separator on the next line works the same way with
     * CsvDelimiter.
     */
    public static final AbstractStSys EKSPORT_CSV_KODOWANIE = new StSysB("EKSPORT_CSV_KODOWANIE", CsvEksportVM.CsvKodowanie.UTF8.ordinal());
    public static final AbstractStSys EKSPORT_CSV_SEPARATOR = new StSysB("EKSPORT_CSV_SEPARATOR", CsvEksportVM.CsvDelimiter.SREDNIK.ordinal());
    // MISC
    public static final AbstractStSys KOREKTA_FOCUS = new StSysB("KOREKTA_FOCUS", Boolean.TRUE);
    // LOGIN
    public static final AbstractStSys LOGIN_DOMYSLNE_USTAWIENIA = new StSysB("LOGIN_DOMYSLNE_USTAWIENIA", (String)null);
    // WALIDACJE
    public static final AbstractStSys WALIDACJE_SEPARATORY_NIP = new StSysB("WALIDACJE_SEPARATORY_NIP", Boolean.FALSE);
    public static final AbstractStSys WALIDACJE_W_KOREKCIE = new StSysB("WALIDACJE_W_KOREKCIE", Boolean.TRUE);

    /**
     * Adds one boolean setting, default false, for a document description to the shared static
     * wydruki map, keyed by the OpisDokumentu. The setting's key is "WYD_" followed by the
     * description's kod, so a kod of ABC gives WYD_ABC. The containsKey check makes a repeat call
     * for a description already present do nothing, keeping the StSysB created first.
     */
    protected static void addWydruk(OpisDokumentu opisDokumentu) {
        if (!wydruki.containsKey(opisDokumentu)) {
            String wyd= "WYD_"+opisDokumentu.kod;
            AbstractStSys s = new StSysB(wyd, Boolean.FALSE);
            wydruki.put(opisDokumentu, s);
        }
    }

    /**
     * For every OpisWykazuInfo returned for the given system number, registers a boolean setting
     * that defaults to true under the description's own getStalaSystemowaNazwa key. Descriptions
     * already present as keys in wykazyInfo are left unchanged, so calling again for the same
     * system only adds descriptions not yet seen.
     */
    protected static void addWykazyInfo(int system) {
        for (OpisWykazuInfo opis : OpisWykazuInfo.getOpisyBySystem(system)) {
            if(!wykazyInfo.containsKey(opis)) {
                AbstractStSys s = new StSysB(opis.getStalaSystemowaNazwa(), Boolean.TRUE);
                wykazyInfo.put(opis, s);
            }
        }
    }

    /**
     * Does not assign loginZadanie, which stays as the superclass's no-argument constructor leaves
     * it until setLoginZadanie is called.
     */
    @Deprecated
    public StaleSystemoweBezZad() {
    }
    /**
     * The context given here is stored by the superclass and handed to every getter's constant
     * lookup.
     */
    public StaleSystemoweBezZad(IRxDataLoginZad loginZadanie) {
        super(loginZadanie);
    }

    /**
     * Like every getter in this class, it resolves the value on each call; this class keeps no
     * copy of it.
     */
    @Override
    public boolean getBirEnabled() {
        return BIR_ENABLED.asBoolean(loginZadanie);
    }

    @Override
    public String getBirHostInfo() {
        return BIR_HOST_INFO.asString(loginZadanie);
    }

    @Override
    public boolean getBirWielkoscLiter() {
        return BIR_WIELKOSC_LITER.asBoolean(loginZadanie);
    }

    @Override
    public boolean getBirZgodnosc() { return BIR_ZGODNOSC.asBoolean(loginZadanie); }

    @Override
    public boolean getEksportCsv() {
        return EKSPORT_CSV.asBoolean(loginZadanie);
    }

    @Override
    public int getEksportCsvKodowanie() {
        return EKSPORT_CSV_KODOWANIE.asInteger(loginZadanie);
    }

    @Override
    public int getEksportCsvSeparator() {
        return EKSPORT_CSV_SEPARATOR.asInteger(loginZadanie);
    }

    @Override
    public boolean getEksportPdf() {
        return EKSPORT_PDF.asBoolean(loginZadanie);
    }

    @Override
    public boolean getEludAutoUpdate() {
        return ELUD_AUTO_UPDATE.asBoolean(loginZadanie);
    }

    @Override
    public int getEludRejestr() {
        return ELUD_REJESTR.asInteger(loginZadanie);
    }

    @Override
    public boolean getEludTylkoAktualne() {
        return ELUD_TYLKO_AKTUALNE.asBoolean(loginZadanie);
    }

    @Override
    public boolean getEludZamianaLiter() {
        return ELUD_ZAMIANA_LITER.asBoolean(loginZadanie);
    }

    @Override
    public boolean getEodKonfEnabled() {
        return EOD_KONF_ENABLED.asBoolean(loginZadanie);
    }

    @Override
    public String getEodKonfHostInfo() {
        return EOD_KONF_HOST_INFO.asString(loginZadanie);
    }

    /**
     * Declared as Integer to match the overridden signature, while the other numeric getters
     * return int.
     */
    @Override
    public Integer getJedId() {
        return JED_ID.asInteger(loginZadanie);
    }

    @Override
    public String getKodTeryt() {
        return KOD_TERYT.asString(loginZadanie);
    }

    @Override
    public boolean getKorektaFocus() {
        return KOREKTA_FOCUS.asBoolean(loginZadanie);
    }

    @Override
    public boolean getKorzystajZTeryt() {
        return KORZYSTAJ_Z_TERYT.asBoolean(loginZadanie);
    }

    @Override
    public String getLoginDomyslneUstawienia() {
        return LOGIN_DOMYSLNE_USTAWIENIA.asString(loginZadanie);
    }

    @Override
    public int getMaksRozmiarListy() {
        return MAKS_ROZMIAR_LISTY.asInteger(loginZadanie);
    }

    @Override
    public boolean getPobieraniePlikowNoweOkno() {
        return POBIERANIE_PLIKOW_NOWE_OKNO.asBoolean(loginZadanie);
    }

    @Override
    public boolean getRozszerzonyRaportDO() {
        return ROZSZERZONY_RAPORT_DO.asBoolean(loginZadanie);
    }

    @Override
    public String getUrzadEmail() {
        return URZAD_EMAIL.asString(loginZadanie);
    }

    @Override
    public String getUrzadFax() {
        return URZAD_FAX.asString(loginZadanie);
    }

    @Override
    public String getUrzadNazwaBanku() {
        return URZAD_NAZWA_BANKU.asString(loginZadanie);
    }

    @Override
    public String getUrzadNrKonta() {
        return URZAD_NR_KONTA.asString(loginZadanie);
    }

    @Override
    public String getUrzadTelefon() {
        return URZAD_TELEFON.asString(loginZadanie);
    }

    @Override
    public boolean getWalidacjeSeparatoryNip() {
        return WALIDACJE_SEPARATORY_NIP.asBoolean(loginZadanie);
    }

    @Override
    public boolean getWalidacjeWKorekcie() {
        return WALIDACJE_W_KOREKCIE.asBoolean(loginZadanie);
    }

    @Override
    public int getWielkoscLiterTeryt() {
        return WIELKOSC_LITER_TERYT.asInteger(loginZadanie);
    }

    @Override
    public int getWydrukDane() {
        return WYDRUK_DANE.asInteger(loginZadanie);
    }

    @Override
    public int getWydrukWielkoscLiter() {
        return WYDRUK_WIELKOSC_LITER.asInteger(loginZadanie);
    }

    /**
     * ZRODLO_DANYCH, like LOGIN_DOMYSLNE_USTAWIENIA, has a null String default; the cast in its
     * declaration selects the String constructor overload of StSysB.
     */
    @Override
    public String getZrodloDanych() {
        return ZRODLO_DANYCH.asString(loginZadanie);
    }
}
