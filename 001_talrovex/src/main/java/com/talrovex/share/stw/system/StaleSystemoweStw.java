/*
 * Declares this module's system constants as static StSysZad fields, each pairing a lookup key
 * string with a default value, and adds a decoder that turns stored text into a typed object.
 * Lookup goes by the key string passed to the constructor, not by the Java field name, so some
 * fields are found under a different key than their name. getValue resolves the key through the
 * inherited getStalaByNazwa, then branches on the constant's declared type. loadAll and getStale
 * only forward to the parent class's loader and map.
 */
package com.talrovex.share.stw.system;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.AbstractStSys;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.StSysZad;
import com.talrovex.common.share.StaleSystemoweZad;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.Dodatkowe;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.Map;

public class StaleSystemoweStw extends StaleSystemoweZad {

	/**
	 * The default is a BigDecimal built from the whole number 3500 via valueOf, so it has scale 0.
	 */
	public static final StSysZad GRANICZNAKWOTA = new StSysZad("GRANICZNAKWOTA", BigDecimal.valueOf(3500));

	public static final StSysZad WYMAGANYPLATNIK = new StSysZad("WYMAGANYPLATNIK", Boolean.FALSE);

	public static final StSysZad UMORZWYPOS = new StSysZad("UMORZWYPOS", Boolean.FALSE);

	public static final StSysZad DATAWEJSCIA = new StSysZad("DATAWEJSCIA", Boolean.TRUE);

	public static final StSysZad DATANABYCIA = new StSysZad("DATANABYCIA", Boolean.TRUE);

	public static final StSysZad WYMAGANEKSTDLAWYPOSAZENIA = new StSysZad("WYMAGANEKSTDLAWYPOSAZENIA", Boolean.TRUE);

	/**
	 * Casting null selects which overloaded StSysZad constructor applies, since several take a
	 * reference parameter and a bare null would be ambiguous.
	 */
	public static final StSysZad TYPKARTY = new StSysZad("TYPKARTY", (Integer) null);

	public static final StSysZad KATEGORIA = new StSysZad("KATEGORIA", (Integer) null);

	public static final StSysZad KST = new StSysZad("KST", (String) null);

	public static final StSysZad WSTAWIANIENRINWEN = new StSysZad("WSTAWIANIENRINWEN", Define.EWstNr.WNCLEAR.getNr());

	public static final StSysZad SZABLONNRINWEN = new StSysZad("SZABLONNRINWEN", (String) null);

	public static final StSysZad DATADOKUMENTU = new StSysZad("DATADOKUMENTU", Boolean.TRUE);

	public static final StSysZad DATAZBYCIA = new StSysZad("DATAZBYCIA", Boolean.TRUE);

	public static final StSysZad ROKPRODUKCJI = new StSysZad("ROKPRODUKCJI", Boolean.TRUE);
	
	public static final StSysZad MIARA = new StSysZad("MIARA", 4);
	
	public static final StSysZad PRZYJECIE = new StSysZad("PRZYJECIE", 10);

	public static final StSysZad WSTAWIANIENRDOK = new StSysZad("WSTAWIANIENRDOK", Define.EWstNr.WNCLEAR.getNr());

	public static final StSysZad SZABLONNRDOK = new StSysZad("SZABLONNRDOK", (String) null);

	public static final StSysZad DATAZBYCIABEZDOLU = new StSysZad("DATAZBYCIABEZDOLU", Boolean.FALSE);

	public static final StSysZad ROKBAZY = new StSysZad("ROKBAZY", (Integer) null);

	public static final StSysZad TESTKST = new StSysZad("TESTKST", Boolean.FALSE);

	public static final StSysZad PRODUCENTKRAJOWY = new StSysZad("PRODUCENTKRAJOWY", Boolean.TRUE);

	public static final StSysZad OPERBEZNALUMO = new StSysZad("OPERBEZNALUMO", Boolean.FALSE);

	public static final StSysZad STAWKAPRZESZWNIP = new StSysZad("STAWKAPRZESZWNIP", BigDecimal.valueOf(1));

	public static final StSysZad ZAMKNIECIEROKU = new StSysZad("ZAMKNIECIEROKU", (Date) null);

	public static final StSysZad OTWARCIEROKU = new StSysZad("OTWARCIEROKU", (Date) null);

	public static final StSysZad MOZLIPOWTNRDOK = new StSysZad("MOZLIPOWTNRDOK", (Boolean) null);

	public static final StSysZad UPRAWNIENIASELEKTYWNE = new StSysZad("UPRAWNIENIASELEKTYWNE", Boolean.FALSE);

	public static final StSysZad CBIDFIELD = new StSysZad("CBIDFIELD", "NR_AKT");

	public static final StSysZad AUTOINWWPRCBID = new StSysZad("AUTOINWWPRCBID", Boolean.TRUE);
	
	public static final StSysZad AUTOINWCBIDKONW = new StSysZad("AUTOINWCBIDKONW", Boolean.TRUE);

	public static final StSysZad METODAKONWBIG = new StSysZad("METODAKONWBIG", Dodatkowe.MetodaKonwBig.mkbWPROST.getNr());

	public static final StSysZad NISKOCENNEMN = new StSysZad("NISKOCENNEMN", Boolean.FALSE);
	
	public static final StSysZad NIETRWALELN = new StSysZad("NIETRWALELN", Boolean.FALSE);
	
	public static final StSysZad WYPOSAZENIEBEZKONIECZNOSCIOT = new StSysZad("WYPOSAZENIEBEZKONIECZNOSCIOT", Boolean.FALSE);
	
	public static final StSysZad WYMAGANEKSTDLANISKOCENNEGO = new StSysZad("WYMAGANEKSTDLANISKOCENNEGO", Boolean.TRUE);
	
	public static final StSysZad NISKOCENNYBEZKONIECZNOSCIOT = new StSysZad("NISKOCENNYBEZKONIECZNOSCIOT", Boolean.FALSE);
	
	public static final StSysZad MODYFIKACJAKST = new StSysZad("MODYFIKACJAKST", Boolean.FALSE);
	
	public static final StSysZad SYMBOLKSIEGIRZYMSKI = new StSysZad("SYMBOLKSIEGIRZYMSKI", (Boolean)null);

	public static final StSysZad ZMIENIONYALGORYTMUMOSTMIES = new StSysZad("ZMIENIONYALGORYTMUMOSTMIES", (Boolean) null);
	
	public static final StSysZad ADRESEMAILSEKRETARIATU = new StSysZad("ADRESEMAILSEKRETARIATU", (String) null);
	
	public static final StSysZad WYSWIETLODDALONE = new StSysZad("WYSWIETLODDALONE", Boolean.FALSE);

	public static final StSysZad ROKKST = new StSysZad("ROKKST", 2016);
	
	public static final StSysZad MKOUZYTKIJAKOSRTW = new StSysZad("MKOUZYTKIJAKOSRTW", Boolean.FALSE);
	
	public static final StSysZad ZLICZANIE = new StSysZad("ZLICZANIE", (Boolean)null);
	
	public static final StSysZad ZLICZANIEPOZYCJIWYKAZOW = new StSysZad("ZLICZANIEPOZYCJIWYKAZOW", Boolean.FALSE);
	
	/**
	 * The key differs from the field name, so by-name lookups such as getValue must pass
	 * NRDOKNAWYKAZACH, not NUMERDOK.
	 */
	public static final StSysZad NUMERDOK = new StSysZad("NRDOKNAWYKAZACH", Boolean.FALSE);
	
	/**
	 * Found under ODBIORCANAWYKAZACH, not under its field name.
	 */
	public static final StSysZad ODBIORCA = new StSysZad("ODBIORCANAWYKAZACH", Boolean.FALSE);
	
	public static final StSysZad LICZBAPOZARK = new StSysZad("LICZBAPOZARK", 50);

	/**
	 * These are the code strings for INWENTARYZACJA_RODZAJ_KOMUNIKACJI; "B" is its default.
	 */
	public static final String INWENTARYZACJA_RODZAJ_KOMUNIKACJI_BRAK = "B";
	public static final String INWENTARYZACJA_RODZAJ_KOMUNIKACJI_PLIK_LOKALNY = "PL1";
	public static final String INWENTARYZACJA_RODZAJ_KOMUNIKACJI_MOBILNA_SERWER_LOKALNY = "MSL";
	public static final String INWENTARYZACJA_RODZAJ_KOMUNIKACJI_MOBILNA_CHMURA_RADIX = "MCR";

	public static final StSysZad INWENTARYZACJA_RODZAJ_KOMUNIKACJI = new StSysZad("INWNT_RODZ_KOM", INWENTARYZACJA_RODZAJ_KOMUNIKACJI_BRAK);
	public static final StSysZad INWENTARYZACJA_MOBILNA_SERWER_LOKALNY = new StSysZad("INW_MOB_KOM_SERW_LOK", (String) null);
	public static final StSysZad INWENTARYZACJA_MOBILNA_SERWER_LOKALNY_PIN = new StSysZad("INW_MOB_KOM_SRWLK_PIN",
			(String) null);

	public static final StSysZad INWENTARYZACJA_MOBILNA_SERWER_RADIX = new StSysZad("INW_MOB_KOM_SERW_RADIX",
			"https://inventory.vendor.example:2741/");
	
	public static final StSysZad INWENTARYZACJA_KATALOG_WYMIANY_PLIKOW = new StSysZad("KATALOGWYMIANY", (String) null);
	
	/**
	 * These are timeout values in seconds; the default of 60 also seeds the QR constant below.
	 */
	public static final int TIMEOUT_EKSPORTU_SEKUNDY_MAX = 999;
	public static final int TIMEOUT_EKSPORTU_SEKUNDY_DEFAULT = 60;

	/**
	 * The default refers to TIMEOUT_EKSPORTU_SEKUNDY_DEFAULT, so changing that constant also
	 * changes this default.
	 */
	public static final StSysZad INWENTARYZACJA_MOBILNA_CZAS_WAZNOSCI_QR_KODU = new StSysZad("INW_MOB_KOM_CZAS_QR",
			TIMEOUT_EKSPORTU_SEKUNDY_DEFAULT);

	public static final StSysZad INWENTARYZACJA_MOBILNA_SZYFROWANIE = new StSysZad("INW_MOB_KOM_SZYFR", Boolean.FALSE);
	
	public static final StSysZad NRINWENWOBREBIETYPUKARTY = new StSysZad("NRINWENWOBREBIETYPUKARTY", Boolean.FALSE);
	
	/**
	 * Static methods are hidden, not overridden, so this passes the same gmina system to
	 * StaleSystemoweZad.loadAll and lets its ServiceException propagate.
	 */
	public static void loadAll(final IGminaSystem gminaSystem) throws ServiceException {
		StaleSystemoweZad.loadAll(gminaSystem);
	}

	/**
	 * Zwraca obiekt reprezentujący wartość
	 * 
	 * @param nazwa
	 *            - nazwa parametru systemowego
	 * @param value
	 *            - wartość w postaci stringa do dekodowania
	 * @return - obiekt reprezentujący wartość parametru
	 */
	public static final Object getValue(String nazwa, String value) {
		// A blank name or a blank value both yield null, so an empty stored string never reaches
		// the type branches below.
		if (StrUtil.isEmpty(nazwa) || StrUtil.isEmpty(value)) {
			return null;
		}
		// An unknown key also gives null rather than an exception.
		AbstractStSys sts = getStalaByNazwa(nazwa);
		if (sts == null) {
			return null;
		}
		if (sts.getTyp() == String.class) {
			return value;
		} else if (sts.getTyp() == Integer.class) {
			// Integer.valueOf throws NumberFormatException on non-numeric text such as "12a".
			// Unlike the Date branch, this branch does not catch it.
			return Integer.valueOf(value);
		} else if (sts.getTyp() == BigDecimal.class) {
			return CnvUtil.stringToKwota(value);
		} else if (sts.getTyp() == Boolean.class) {
			// Only the exact string "1" maps to TRUE. Any other text, e.g. "true" or "0", gives
			// FALSE.
			return "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
		} else if (sts.getTyp() == Date.class) {
			try {
				// A ParseException from DTUtil.toDate is caught and returned as null, the same
				// result as a blank value.
				return DTUtil.toDate(value);
			} catch (ParseException e) {
				return null;
			}
		} else if (sts.getTyp() == ISlownikEntry.class) {
			// Dictionary-typed constants decode to a Long, e.g. "42" becomes 42L, not to an
			// ISlownikEntry object.
			return Long.valueOf(value);
		}
		// Any declared type without a branch above yields null.
		return null;
	}

	/**
	 * Returns the inherited stale map as it is; this method makes no copy.
	 */
	public static Map<String, AbstractStSys> getStale() {
		return stale;
	}
	

}
