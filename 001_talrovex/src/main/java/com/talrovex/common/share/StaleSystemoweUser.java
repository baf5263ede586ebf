/*
 * Defines window, toolbar, search-window and colour settings as static StSysUser constants, each a
 * storage key plus a default, created once at class load. Every getter passes the instance's
 * loginZadanie to the constant's asBoolean, asInteger, asString or asByte, so the value read
 * depends on the context set through the constructor or setLoginZadanie. StaleSystemoweBezZad
 * extends this class and reuses the same field.
 */
package com.talrovex.common.share;

import com.talrovex.common.gmina.spring.IRxDataLoginZad;

import org.eclipse.jdt.annotation.Nullable;

public class StaleSystemoweUser extends AbstractStaleSystemowe
{
    /**
     * The first argument is the stored key, the second the default; its type selects the StSysUser
     * overload and matches the accessor the getter below uses.
     */
    public static final StSysUser MAKS_ROZMIAR_OKNA = new StSysUser("MAKS_ROZMIAR_OKNA", Boolean.valueOf(false));
    public static final StSysUser POKAZ_PASEK_NARZEDZI = new StSysUser("POKAZ_PASEK_NARZEDZI", Boolean.valueOf(true));
    public static final StSysUser POKAZ_PASEK_STANU = new StSysUser("POKAZ_PASEK_STANU", Boolean.valueOf(true));

    public static final StSysUser PAMIETAJ_ROZMIAR_OKNA = new StSysUser("PAMIETAJ_ROZMIAR_OKNA", Boolean.valueOf(false));
    public static final StSysUser PAMIETAJ_POLOZENIE_OKNA = new StSysUser("PAMIETAJ_POLOZENIE_OKNA", Boolean.valueOf(false));
    public static final StSysUser PAMIETAJ_TABELE = new StSysUser("PAMIETAJ_TABELE", Boolean.valueOf(false));

    /**
     * The key ZAMYKAC_WYSZUKIWANIE differs from the field name, as PAMIETAC_WYSZUKIWANIE does for
     * PAMIETAJ_FIND; stored settings carry these strings, not the field names.
     */
    public static final StSysUser ZAMKNIJ_FIND = new StSysUser("ZAMYKAC_WYSZUKIWANIE", Boolean.valueOf(true));
    public static final StSysUser PAMIETAJ_FIND = new StSysUser("PAMIETAC_WYSZUKIWANIE", Boolean.valueOf(false));
    public static final StSysUser POKAZ_OKNO_FIND = new StSysUser("POKAZ_OKNO_FIND", Boolean.valueOf(true));

    public static final StSysUser POKAZ_OPCJE_ZAZNACZENIA = new StSysUser("POKAZ_OPCJE_ZAZNACZENIA", Boolean.valueOf(false));

    /**
     * The default is a list of action codes, each followed by "|", the last one included;
     * getPasekNarzedzi returns the string whole and no splitting happens in this class.
     */
    public static final StSysUser PASEK_NARZEDZI = new StSysUser("PASEK_NARZEDZI", "akNOWY|akOTWORZ|akODSWIEZ|akKOREKTA|akZAPISZ|akANULUJ|akZNAJDZ|akDRUKUJ|");

    public static final StSysUser POKAZ_IKONY_NAWIGACJI = new StSysUser("POKAZ_IKONY_NAWIGACJI", Boolean.valueOf(false));
    // WYGLAD
    public static final StSysUser WYROZNIAJ_WYMAGANE = new StSysUser("WYROZNIAJ_WYMAGANE", Boolean.FALSE);
    public static final StSysUser CZCIONKA_POGRUBIONA = new StSysUser("CZCIONKA_POGRUBIONA", (Boolean)null);
    public static final StSysUser OBRAZ_TLO = new StSysUser("OBRAZ_TLO", (byte[])null);
    /**
     * Colours are held as int values and returned by the getKolor* getters as asInteger gives
     * them; KOLOR_TLO and KOLOR_ODCZYT share the same default.
     */
    public static final StSysUser KOLOR_TLO = new StSysUser("KOLOR_TLO", Integer.valueOf(-1));
    public static final StSysUser KOLOR_KOREKTA = new StSysUser("KOLOR_KOREKTA", Integer.valueOf(-7984));
    public static final StSysUser KOLOR_NOWY = new StSysUser("KOLOR_NOWY", Integer.valueOf(-3080208));
    public static final StSysUser KOLOR_ODCZYT = new StSysUser("KOLOR_ODCZYT", Integer.valueOf(-1));

    /**
     * Protected so the subclass's getters use the same context; setLoginZadanie replaces the
     * reference, so later getter calls read through the new context.
     */
    protected IRxDataLoginZad loginZadanie;
    /**
     * Leaves loginZadanie null until setLoginZadanie is called.
     */
    @Deprecated
    public StaleSystemoweUser() {}
    public StaleSystemoweUser(IRxDataLoginZad loginZadanie) {
        this.loginZadanie = loginZadanie;
    }

    public void setLoginZadanie(IRxDataLoginZad loginZadanie) {
        this.loginZadanie = loginZadanie;
    }

    public @Nullable Boolean getCzcionkaPogrubiona() {
        return CZCIONKA_POGRUBIONA.asBoolean(loginZadanie);
    }

    public int getKolorKorekta() {
        return KOLOR_KOREKTA.asInteger(loginZadanie);
    }

    public int getKolorNowy() {
        return KOLOR_NOWY.asInteger(loginZadanie);
    }

    public int getKolorOdczyt() {
        return KOLOR_ODCZYT.asInteger(loginZadanie);
    }

    public int getKolorTlo() {
        return KOLOR_TLO.asInteger(loginZadanie);
    }

    public boolean getMaksRozmiarOkna() {
        return MAKS_ROZMIAR_OKNA.asBoolean(loginZadanie);
    }

    public byte @Nullable []getObrazTlo() {
        return OBRAZ_TLO.asByte(loginZadanie);
    }

    public boolean getPamietajFind() {
        return PAMIETAJ_FIND.asBoolean(loginZadanie);
    }

    public boolean getPamietajPolozenieOkna() {
        return PAMIETAJ_POLOZENIE_OKNA.asBoolean(loginZadanie);
    }

    public boolean getPamietajRozmiarOkna() {
        return PAMIETAJ_ROZMIAR_OKNA.asBoolean(loginZadanie);
    }

    public boolean getPamietajTabele() {
        return PAMIETAJ_TABELE.asBoolean(loginZadanie);
    }

    public String getPasekNarzedzi() {
        return PASEK_NARZEDZI.asString(loginZadanie);
    }

    public boolean getPokazIkonyNawigacji() {
        return POKAZ_IKONY_NAWIGACJI.asBoolean(loginZadanie);
    }

    public boolean getPokazOknoFind() {
        return POKAZ_OKNO_FIND.asBoolean(loginZadanie);
    }

    public boolean getPokazOpcjeZaznaczenia() {
        return POKAZ_OPCJE_ZAZNACZENIA.asBoolean(loginZadanie);
    }

    public boolean getPokazPasekNarzedzi() {
        return POKAZ_PASEK_NARZEDZI.asBoolean(loginZadanie);
    }

    public boolean getPokazPasekStanu() {
        return POKAZ_PASEK_STANU.asBoolean(loginZadanie);
    }

    public boolean getWyrozniajWymagane() {
        return WYROZNIAJ_WYMAGANE.asBoolean(loginZadanie);
    }

    public boolean getZamknijFind() {
        return ZAMKNIJ_FIND.asBoolean(loginZadanie);
    }
}
