/*
 * Declares the named system settings for this module as static AbstractStSys objects and exposes
 * them through the IStaleSystemowe getters. Each setting is built from a key string and a starting
 * value of Boolean, Integer or String type. Each getter passes the loginZadanie held by
 * StaleSystemoweUser to the matching asBoolean, asInteger or asString call, so all instances share
 * the same key objects and differ only in that login context. Two static helpers add further keys
 * on demand to the inherited wydruki and wykazyInfo maps, one per print document or list
 * descriptor.
 */
package com.talrovex.common.share;

import com.talrovex.common.gmina.reports.OpisDokumentu;
import com.talrovex.common.gmina.reports.OpisWykazuInfo;
import com.talrovex.common.gmina.spring.IRxDataLoginZad;
import com.talrovex.common.share.viewModel.pdf.CsvEksportVM;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public class StaleSystemoweZad extends StaleSystemoweUser implements IStaleSystemowe {
	/**
	 * Key and starting value both go to StSysZad; here the value is the boxed Integer 250, which
	 * getMaksRozmiarListy reads back as an int.
	 */
	public static final AbstractStSys MAKS_ROZMIAR_LISTY = new StSysZad("MAKS_ROZMIAR_LISTY", Integer.valueOf(250));

	public static final AbstractStSys ELUD_ZAMIANA_LITER = new StSysZad("ELUD_ZAMIANA_LITER", Boolean.valueOf(false));

	public static final AbstractStSys ELUD_AUTO_UPDATE = new StSysZad("ELUD_AUTO_UPDATE", Boolean.valueOf(false));

	public static final AbstractStSys ELUD_TYLKO_AKTUALNE = new StSysZad("ELUD_TYLKO_AKTUALNE", Boolean.valueOf(false));

	/**
	 * ELUD_REJESTR_DEFAULT, like the other *_DEFAULT names below, is not declared in this class
	 * and is inherited from a supertype.
	 */
	public static final AbstractStSys ELUD_REJESTR = new StSysZad("ELUD_REJESTR", ELUD_REJESTR_DEFAULT);

	public static final AbstractStSys BIR_ENABLED = new StSysZad("BIR_ENABLED", Boolean.valueOf(false));
	public static final AbstractStSys BIR_HOST_INFO = new StSysZad("BIR_HOST_INFO", BIR_HOST_INFO_DEFAULT);
	public static final AbstractStSys BIR_WIELKOSC_LITER = new StSysZad("BIR_WIELKOSC_LITER", Boolean.valueOf(false));
	public static final AbstractStSys BIR_ZGODNOSC = new StSysZad("BIR_ZGODNOSC", Boolean.valueOf(false));

	public static final AbstractStSys EOD_KONF_ENABLED = new StSysZad("EOD_KONF_ENABLED", Boolean.valueOf(false));
	public static final AbstractStSys EOD_KONF_HOST_INFO = new StSysZad("EOD_KONF_HOST_INFO", "");

	/**
	 * The stored key is POBIERANIE_NOWE_OKNO, not the field name, so any lookup by key text must
	 * use that shorter string.
	 */
	public static final AbstractStSys POBIERANIE_PLIKOW_NOWE_OKNO = new StSysZad("POBIERANIE_NOWE_OKNO", Boolean.valueOf(false));

	public static final AbstractStSys KORZYSTAJ_Z_TERYT = new StSysZad("KORZYSTAJ_Z_TERYT", Boolean.valueOf(false));
	public static final AbstractStSys KOD_TERYT = new StSysZad("KOD_TERYT", KOD_TERYT_DEFAULT);
	public static final AbstractStSys WIELKOSC_LITER_TERYT = new StSysZad("WIELKOSC_LITER_TERYT", WIELKOSC_LITER_TERYT_DEFAULT);

	public static final AbstractStSys WYDRUK_DANE = new StSysZad("WYDRUK_DANE", WYDRUK_DANE_DEFAULT);
	public static final AbstractStSys WYDRUK_WIELKOSC_LITER = new StSysZad("WYDRUK_WIELKOSC_LITER", WYDRUK_WIELKOSC_LITER_DEFAULT);
	public static final AbstractStSys JED_ID = new StSysZad("JED_ID", JED_ID_DEFAULT);

	@Deprecated
	public static final AbstractStSys URZAD_REGON = new StSysZad("URZAD_REGON", "");
	@Deprecated
	public static final AbstractStSys URZAD_NIP = new StSysZad("URZAD_NIP", "");
	public static final AbstractStSys URZAD_NAZWA_BANKU = new StSysZad("URZAD_NAZWA_BANKU", "");
	public static final AbstractStSys URZAD_NR_KONTA = new StSysZad("URZAD_NR_KONTA", "");
	public static final AbstractStSys URZAD_TELEFON = new StSysZad("URZAD_TELEFON", "");
	public static final AbstractStSys URZAD_FAX = new StSysZad("URZAD_FAX", "");
	public static final AbstractStSys URZAD_EMAIL = new StSysZad("URZAD_EMAIL", "");

	public static final AbstractStSys ROZSZERZONY_RAPORT_DO = new StSysZad("ROZSZERZONY_RAPORT_DO", Boolean.valueOf(false));

	public static final AbstractStSys ZRODLO_DANYCH = new StSysZad("ZRODLO_DANYCH", (String) null);

	public static final AbstractStSys EKSPORT_PDF = new StSysZad("EKSPORT_PDF", Boolean.FALSE);
	public static final AbstractStSys EKSPORT_CSV = new StSysZad("EKSPORT_CSV", Boolean.FALSE);
	/**
	 * The starting value is the ordinal of CsvKodowanie.UTF8, not the constant itself, so
	 * getEksportCsvKodowanie returns a position in that enum; reordering its constants changes
	 * which encoding a given integer denotes.
	 */
	public static final AbstractStSys EKSPORT_CSV_KODOWANIE = new StSysZad("EKSPORT_CSV_KODOWANIE", Integer.valueOf(CsvEksportVM.CsvKodowanie.UTF8.ordinal()));
	/**
	 * Same ordinal scheme for CsvDelimiter, starting at SREDNIK.
	 */
	public static final AbstractStSys EKSPORT_CSV_SEPARATOR = new StSysZad("EKSPORT_CSV_SEPARATOR", Integer.valueOf(CsvEksportVM.CsvDelimiter.SREDNIK.ordinal()));

	public static final AbstractStSys KOREKTA_FOCUS = new StSysZad("KOREKTA_FOCUS", Boolean.TRUE);

	/**
	 * This key also starts as null through the String cast, so getLoginDomyslneUstawienia may
	 * return null.
	 */
	public static final AbstractStSys LOGIN_DOMYSLNE_USTAWIENIA = new StSysZad("LOGIN_DOMYSLNE_USTAWIENIA", (String) null);

	public static final AbstractStSys WALIDACJE_SEPARATORY_NIP = new StSysZad("WALIDACJE_SEPARATORY_NIP", Boolean.FALSE);
	public static final AbstractStSys WALIDACJE_W_KOREKCIE = new StSysZad("WALIDACJE_W_KOREKCIE", Boolean.TRUE);

	/**
	 * Rejestruje stałą systemową "WYD_" + kod dla wydruku, jeśli nie była jeszcze zarejestrowana.
	 */
	protected static void addWydruk(OpisDokumentu opisDokumentu) {
		// The containsKey check makes repeated calls for the same document harmless: the first
		// StSysZad stays in the map and no second one is built. Equality of OpisDokumentu decides
		// what counts as the same document.
		if (!wydruki.containsKey(opisDokumentu)) {
			// For a document whose kod is ABC, the key becomes WYD_ABC and starts at FALSE.
			AbstractStSys s = new StSysZad("WYD_" + opisDokumentu.kod, Boolean.FALSE);
			wydruki.put(opisDokumentu, s);
		}
	}

	/**
	 * Rejestruje stałe systemowe dla wykazów danego systemu, których jeszcze nie ma.
	 */
	protected static void addWykazyInfo(int system) {
		// Only the descriptors that OpisWykazuInfo returns for the given system are visited, so a
		// system with none adds nothing.
		for (OpisWykazuInfo opis : OpisWykazuInfo.getOpisyBySystem(system)) {
			if (!wykazyInfo.containsKey(opis)) {
				// Unlike print keys, list keys take their name from the descriptor and start at
				// TRUE.
				AbstractStSys s = new StSysZad(opis.getStalaSystemowaNazwa(), Boolean.TRUE);
				wykazyInfo.put(opis, s);
			}
		}
	}

	/**
	 * Leaves loginZadanie to whatever the no-argument constructor of StaleSystemoweUser sets, and
	 * every getter below reads that field.
	 */
	@Deprecated
	public StaleSystemoweZad() {
	}

	/**
	 * Hands the login context to the superclass, where it becomes the loginZadanie read by every
	 * getter.
	 */
	public StaleSystemoweZad(IRxDataLoginZad loginZadanie) {
		super(loginZadanie);
	}

	/* (non-Javadoc)
	 * @see com.talrovex.common.share.IStaleSystemowe#getBirEnabled()
	 */
	@Override
	public boolean getBirEnabled() {
		return BIR_ENABLED.asBoolean(loginZadanie);
	}

	/* (non-Javadoc)
	 * @see com.talrovex.common.share.IStaleSystemowe#getBirHostInfo()
	 */
	@Override
	public @Nullable String getBirHostInfo() {
		return BIR_HOST_INFO.asString(loginZadanie);
	}

	/* (non-Javadoc)
	 * @see com.talrovex.common.share.IStaleSystemowe#getBirWielkoscLiter()
	 */
	@Override
	public boolean getBirWielkoscLiter() {
		return BIR_WIELKOSC_LITER.asBoolean(loginZadanie);
	}

	/* (non-Javadoc)
	 * @see com.talrovex.common.share.IStaleSystemowe#getBirZgodnosc()
	 */
	@Override
	public boolean getBirZgodnosc() {
		return BIR_ZGODNOSC.asBoolean(loginZadanie);
	}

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

	/**
	 * @return Zczytuje EOD_KONF_ENABLED.
	 */
	@Override
	public boolean getEodKonfEnabled() {
		boolean flaga = EOD_KONF_ENABLED.asBoolean(loginZadanie);

		return flaga;
	}

	/**
	 * @return EOD_KONF_HOST_INFO.
	 */
	@Override
	public String getEodKonfHostInfo() {
		return EOD_KONF_HOST_INFO.asString(loginZadanie);
	}

	@Override
	public @Nullable Integer getJedId() {
		// Declared as a @Nullable Integer, while the other getters built on asInteger return int.
		return JED_ID.asInteger(loginZadanie);
	}

	@Override
	public @Nullable String getKodTeryt() {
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
	public @Nullable String getLoginDomyslneUstawienia() {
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

	@Override
	public @Nullable String getZrodloDanych() {
		return ZRODLO_DANYCH.asString(loginZadanie);
	}

}
