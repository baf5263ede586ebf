/*
 * Answers license questions about the loaded data. It covers which system ids support SMS, mail or
 * a minimum version, whether the license has an entry with a given id, and which extension ids,
 * version or instance count that entry carries. Most checks come in overloads that take a
 * LicencjaSystem directly, take data and use its current license system, or take data plus an id
 * and search the whole license through getLicencjaSystem. The print helpers choose a licensed
 * subject (user, gmina or unit) and a letter case from integer settings, then format the subject's
 * fields through capitalize and AdresFormat.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.gmina.spring.IRxDataLoginZad;
import com.talrovex.common.gmina.spring.IRxRadixDbfData;
import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.share.global.ConfigSystem;
import com.talrovex.share.global.Licencja;
import com.talrovex.share.global.LicencjaPodmiot;
import com.talrovex.share.global.LicencjaRozszerzenie;
import com.talrovex.share.global.LicencjaSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Narzêdzie dla danych licencji
 */
public class LicUtil {
	/**
	 * Czy oprogramowanie systemowe obs³uguje wysy³ki SMS
	 */
	public static final Set<Integer> SYS_OBSLUGUJE_SMS = Collections.unmodifiableSet(new HashSet<Integer>( Arrays.asList(new Integer[]{
			41, 35, 3
	})));
	
	/**
	 * Looks up the minimum version for the id in the supplied map, so an id absent from the map
	 * always yields false. Example with SYS_OBSLUGUJE_EOD: id 33 maps to 37, so version 37 or 38
	 * passes and 36 fails.
	 */
	public static boolean isSysWersjaObsluguje(int id, int wersja, Map<Integer, Integer> wersje) {
		Integer wersjaMin = wersje.get(id);
		return wersjaMin != null && wersja >= wersjaMin;
	}
	
	/**
	 * Membership test only; no version is involved.
	 */
	public static boolean isSysObslugujeSms(int id) {
		return SYS_OBSLUGUJE_SMS.contains(id);
	}
	
	/**
	 * Ids accepted by isSysObslugujeMail; isObslugujeEmail requires this membership before its
	 * other checks.
	 */
	public static final Set<Integer> SYS_OBSLUGUJE_MAIL= Collections.unmodifiableSet(new HashSet<Integer>( Arrays.asList(new Integer[]{
			10, 7, 3
	})));
	
	public static boolean isSysObslugujeMail(int id) {
		return SYS_OBSLUGUJE_MAIL.contains(id);
	}
	
	/**
	 * Map from id to minimum version, shaped for the wersje argument of isSysWersjaObsluguje; it
	 * is wrapped unmodifiable so callers cannot alter the shared static table.
	 */
	public static final Map<Integer, Integer> SYS_OBSLUGUJE_EOD;
	static {
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(33, 37);
		map.put(142, 62);
		map.put(37, 81);
		map.put(0, 92);
		map.put(30, 168);
		
		map.put(4, 272);
		map.put(35, 125);
		map.put(39, 76);
		map.put(5, 102);
		map.put(34, 32);
		
		map.put(36, 35);
		map.put(3, 313);
		
		SYS_OBSLUGUJE_EOD = Collections.unmodifiableMap(map);
	}
	
	/**
	 * Same shape as SYS_OBSLUGUJE_EOD, but id 3 is absent here and several minimums are higher (35
	 * needs 136 instead of 125), so an id can pass the first table and fail this one at the same
	 * version.
	 */
	public static final Map<Integer, Integer> SYS_KONFIGURACJA_EOD;
	static {
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(33, 38);
		map.put(142, 62);
		map.put(37, 81);
		map.put(0, 92);
		map.put(30, 168);
		
		map.put(4, 272);
		map.put(35, 136);
		map.put(39, 76);
		map.put(5, 128);
		map.put(34, 34);
		
		map.put(36, 39);
		
		SYS_KONFIGURACJA_EOD = Collections.unmodifiableMap(map);
	}
	
	/**
	 * Checks only that the id has an entry and ignores its minimum version; use
	 * isSysWersjaObsluguje when the version matters.
	 */
	public static boolean isSysObslugujeEod(int id) {
		return SYS_OBSLUGUJE_EOD.containsKey(id);
	}
	
	
	/**
	 * Presence check for an entry with the id; a null license or null system list gives false.
	 */
	public static final boolean isLicencjaSystem(Licencja licencja, int id) {
		return getLicencjaSystem(licencja, id) != null;
	}
	
	/**
	 * Returns getSystem of the first ConfigSystem whose id matches; null when the list is null or
	 * no entry matches.
	 */
	public static String rxSysNazwa(IRxRadixDbfData data, int id) {
		if(data.fileGetConfigSystemy()==null)
			return null;
		
		for(ConfigSystem configSystem : data.fileGetConfigSystemy()) {
			if(id != configSystem.getId()) continue;
			return configSystem.getSystem();
		}
		return null;
	}
	
	/**
	 * Same search as rxSysNazwa, but returns getNazwa instead.
	 */
	public static String rxSysNazwaRozszerzona(IRxRadixDbfData data, int id) {
		if(data.fileGetConfigSystemy()==null)
			return null;
		
		for(ConfigSystem configSystem : data.fileGetConfigSystemy()) {
			if(id != configSystem.getId()) continue;
			return configSystem.getNazwa();
		}
		return null;
	}
	
	public static final boolean isLicencjaSystem(IRxRadixDbfData data, int id) {
		if(data==null) return false;
		return getLicencjaSystem(data.fileGetLicencja(), id) != null;
	}

	/**
	 * Linear search that returns the first entry with the id; if the license holds several entries
	 * with the same id (separate instances), later ones are never returned here.
	 */
	public static final LicencjaSystem getLicencjaSystem(Licencja licencja, int id) {
		if(licencja==null || licencja.getSystemy()==null) return null;
		
		for(LicencjaSystem s : licencja.getSystemy()) {
			if(s.getId()==id) return s;
		}
		return null;
	}
	
	/**
	 * Null data gives null; otherwise the data's whole license is searched, not just its current
	 * system.
	 */
	public static final LicencjaSystem getLicencjaSystem(IRxRadixDbfData data, int id) {
		if(data==null) return null;
		return getLicencjaSystem(data.fileGetLicencja(), id);
	}
	
	/**
	 * True if any extension of the entry has the given id; a null entry counts as having none.
	 */
	public static final boolean isRozszerzenie(LicencjaSystem system, int idRozszerzenia) {
		if(system==null) return false;
		
		for(LicencjaRozszerzenie rozszerzenie : system.getRozszerzenia()) {
			if(idRozszerzenia==rozszerzenie.getId()) {
				return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 * Uses the data's current license system rather than searching the license by system id; the
	 * three-argument overload below does that search.
	 */
	public static final boolean isRozszerzenie(IRxRadixDbfData data, int idRozszerzenia) {
		if(data==null) return false;
		return isRozszerzenie(data.fileGetLicencjaSystem(), idRozszerzenia);
	}
	
	public static final boolean isRozszerzenie(IRxRadixDbfData data, int id, int idRozszerzenia) {
		return isRozszerzenie(getLicencjaSystem(data, id), idRozszerzenia);
	}

	
	/**
	 * An entry counts as multi-task when it carries extension 2 or has a positive instance number.
	 */
	public static final boolean isRozszerzenieWielozadaniowe(LicencjaSystem system) {
		if(system==null) return false;

		if(isRozszerzenie(system, 2)) return true;
		if(system.getInstancja()>0) return true;
		return false;
	}
	public static final boolean isRozszerzenieWielozadaniowe(IRxRadixDbfData data) {
		if(data==null) return false;
		return isRozszerzenieWielozadaniowe(data.fileGetLicencjaSystem());
	}
	public static final boolean isRozszerzenieWielozadaniowe(IRxRadixDbfData data, int id) {
		return isRozszerzenieWielozadaniowe(getLicencjaSystem(data, id));
	}
	
	
	
	//==== Funkcje dla systemu
	
	public static final boolean isRozszerzenieEGIB(IRxRadixDbfData data) {
        // True if either license entry 5 or entry 2 carries extension 25.
        return (isRozszerzenie(data, 5, 25) ||
                isRozszerzenie(data, 2, 25));
	}
	
	/**
	 * Two gates: the id must be in SYS_OBSLUGUJE_MAIL, and then it must either match a case below
	 * or have extension 29 on its own license entry.
	 */
	public static final boolean isObslugujeEmail(IRxRadixDbfData data, int id) {
		if(data==null) return false;
		if(!isSysObslugujeMail(id)) return false;
		
		// An id matching one of these cases returns true without needing extension 29.
		switch(id) 
		{
			case 10:
			case 32:
			case 49:
				return true;
		}

		return isRozszerzenie(getLicencjaSystem(data,id), 29);
	}
	
	/**
	 * Exact equality, not a minimum; a null entry gives false.
	 */
	public static final boolean isWersja(LicencjaSystem system, int wersja) {
		if(system==null) return false;
		return system.getWersja() == wersja;
	}
	
	public static final boolean isWersja(IRxRadixDbfData data, int wersja) {
		if(data==null) return false;
		return isWersja(data.fileGetLicencjaSystem(), wersja);
	}

	public static final boolean isWersja(IRxRadixDbfData data, int id, int wersja) {
		return isWersja(getLicencjaSystem(data, id), wersja);
	}
	
	/**
	 * True when the data's current license system has version 4.
	 */
	public static final boolean isDemo(IRxRadixDbfData data) {
		if(data==null) return false;
		return isWersja(data.fileGetLicencjaSystem(), 4);
	}
	
	public static final boolean isDemo(IRxRadixDbfData data, int id) {
		if(data==null) return false;
		return isWersja(getLicencjaSystem(data, id), 4);
	}

	/**
	 * Returns 0 unless the first entry for the id is multi-task, and that check also rejects a
	 * null entry, so the dereferences below always see a non-null system and license. A positive
	 * getZadania wins; otherwise entries with that id and a positive instance are counted.
	 * Example: entries for id 5 with instances 0, 1 and 2, where the first carries extension 2 and
	 * zadania 0, give 2.
	 */
	public static final int getZadania(Licencja licencja, int id) {
		LicencjaSystem system = getLicencjaSystem(licencja, id);
		if(!isRozszerzenieWielozadaniowe(system)) return 0;
		if(system.getZadania() > 0) return system.getZadania();
		
		//Liczenie instancji systemu w licencji
		int instancje = 0;
		// Counts across every entry with the id, not only the one found above.
		for(LicencjaSystem ls: licencja.getSystemy()) {
			if(ls.getId()!=id) continue;
			if(ls.getInstancja()>0) instancje++;
		}
		
		return instancje;
	}
	
	
	/**
	 * Counts extensions 7 and 8, so the result is 0, 1 or 2.
	 */
	public static final int getInfo(LicencjaSystem system) {
		int info = 0;
		if(system==null) return info;
		if(isRozszerzenie(system, 7)) info++;
		if(isRozszerzenie(system, 8)) info++;
		return info;
		
	}
	
	public static final int getInfo(IRxRadixDbfData data) {
		if(data==null) return 0;
		return getInfo(data.fileGetLicencjaSystem());	
	}
	
	public static final int getInfo(IRxRadixDbfData data, int id) {
		return getInfo(getLicencjaSystem(data, id));
	}
	
	/**
	 * Specjalna wartoœæ dla SMS i E-Zd
	 * 
	 * @param data Dane
	 * @return Iloœæ kluczy
	 */
	public static final int getXEZD(IRxRadixDbfData data) {
		// Returns getX of entry 200, or 0 when data is null or the license has no such entry.
		LicencjaSystem system = getLicencjaSystem(data, 200);
		if(system==null) return 0;
		else return system.getX();
	}
	
	/**
	 * Specjalna wartoœæ dla SMS i E-Zd
	 * 
	 * @param data Dane
	 * @return Iloœæ kluczy
	 */
	public static final int getXSMS(IRxRadixDbfData data) {
		// Same as getXEZD, but for entry 201.
		LicencjaSystem system = getLicencjaSystem(data, 201);
		if(system==null) return 0;
		else return system.getX();
	}
	
	/**
	 * Specjalna wartoœæ dla API
	 * 
	 * @param data Dane
	 * @return Czy ma licencjê
	 */
	public static final boolean isXAPI(IRxRadixDbfData data) {
		// Only the presence of entry 202 matters; its contents are not read.
		return getLicencjaSystem(data, 202) != null;
	}

	/**
	 * True only when every listed gmina field is empty, and the first non-empty field returns
	 * false. There is no null guard, so data, its license and its gmina must be present.
	 */
	public static final boolean isGminaEmpty(IRxRadixDbfData zad) {	
		if(StrUtil.isNotEmpty(zad.fileGetLicencja().getGmina().getNazwa())) return false;
		if(StrUtil.isNotEmpty(zad.fileGetLicencja().getGmina().getWojewodztwo())) return false;
		if(StrUtil.isNotEmpty(zad.fileGetLicencja().getGmina().getPowiat())) return false;
		if(StrUtil.isNotEmpty(zad.fileGetLicencja().getGmina().getGmina())) return false;
		if(StrUtil.isNotEmpty(zad.fileGetLicencja().getGmina().getGminaRodzaj())) return false;
		
		if(StrUtil.isNotEmpty(zad.fileGetLicencja().getGmina().getMiejscowosc())) return false;
		if(StrUtil.isNotEmpty(zad.fileGetLicencja().getGmina().getUlica())) return false;
		if(StrUtil.isNotEmpty(zad.fileGetLicencja().getGmina().getNrDomu())) return false;
		if(StrUtil.isNotEmpty(zad.fileGetLicencja().getGmina().getNrLokalu())) return false;
		if(StrUtil.isNotEmpty(zad.fileGetLicencja().getGmina().getKod())) return false;
		if(StrUtil.isNotEmpty(zad.fileGetLicencja().getGmina().getPoczta())) return false;
		
		if(StrUtil.isNotEmpty(zad.fileGetLicencja().getGmina().getNip())) return false;
		if(StrUtil.isNotEmpty(zad.fileGetLicencja().getGmina().getRegon())) return false;
		
		return true;
	}
	
	/**
	 * Pobiera jednostki zapisane w licencji
	 */
	public static final List<LicencjaPodmiot> getJednostki(IRxRadixDbfData data) {
		// When REGON control is off (no system or no unit list), a fresh empty list is returned,
		// so callers can iterate without a null check.
		if(!LicUtil.isRegonKontrola(data)) return new ArrayList<LicencjaPodmiot>();
		return data.fileGetLicencjaSystem().getJednostki();	
	}
	
	/**
	 * Czy licencja systemu zawiera listê jednostek do kontroli REGON
	 * 
	 * @param data Dane
	 * @return Czy kontrolowaæ
	 */
	public static final boolean isRegonKontrola(IRxRadixDbfData data) {
		// A non-null unit list, even an empty one, switches REGON control on.
		if((data==null) || (data.fileGetLicencjaSystem()==null)) return false;
		return data.fileGetLicencjaSystem().getJednostki() != null;
	}

	/**
	 * Czy podmiot licencji ma wskazany regon
	 * 
	 * @param data Dane
	 * @param regon REGON
	 * @param aktualneJednostki Czy regon musi odnosiæ siê do aktualnej jednostki
	 * @return Czy spe³niony
	 */
	public static boolean isRegonLic(IRxRadixDbfData data, String regon, boolean aktualneJednostki) {
		// Matching order is user, then gmina, then units, and the first match returns true. With
		// aktualneJednostki set, units whose isAktualny is false are skipped, while user and gmina
		// are checked regardless.
		if(data==null) return false;
		if(StrUtil.isEmpty(regon)) return false;

        if(StrUtil.equalsRegon(regon, data.fileGetLicencja().getUzytkownik().getRegon())) return true;
		if(StrUtil.equalsRegon(regon, data.fileGetLicencja().getGmina().getRegon())) return true;
		
		for(LicencjaPodmiot p: LicUtil.getJednostki(data)) {
			if(aktualneJednostki) {
				if(!p.isAktualny()) continue;
			}
			if(StrUtil.equalsRegon(regon, p.getRegon())) return true;
		}
		
		return false;
	}
	
	/**
	 * Selects which licensed subject the print helpers read: the license user, the gmina, or a
	 * unit chosen by the JED_ID setting.
	 */
	public static enum LicencjaDane {
		LIC,
		GMI,
		JED;
	
		/**
		 * Never returns null: null data, a missing JED_ID, an id not found among units, or REGON
		 * control being off all yield a new empty LicencjaPodmiot.
		 */
		public LicencjaPodmiot getPodmiot(IRxRadixDbfDataZad data) {
			if(data==null) return new LicencjaPodmiot();
			
			LicencjaPodmiot podmiot = null;
			switch(this) {
			case LIC:
				podmiot = data.fileGetLicencja().getUzytkownik();
				break;
			case GMI:
				podmiot = data.fileGetLicencja().getGmina();
				break;
			case JED:
				Integer id = AbstractStaleSystemowe.getIntegerValue(data, "JED_ID");
				if(id!=null) {
					for(LicencjaPodmiot p: LicUtil.getJednostki(data)) {
						if(p.getId()!=id) continue;
						podmiot = p;
						break;
					}
				}
				break;
			}
			if(podmiot==null) podmiot = new LicencjaPodmiot();
			return podmiot;
		}
		
		/**
		 * Maps the WYDRUK_DANE setting to a constant by ordinal, so the declaration order LIC,
		 * GMI, JED is part of the stored value; for example, 2 gives JED. A missing or
		 * out-of-range value (say 7) falls back to LIC.
		 */
		public static final LicencjaDane get(IRxDataLoginZad data) {
			Integer value = AbstractStaleSystemowe.getIntegerValue(data, "WYDRUK_DANE");
			if(value == null) return LIC;
			
			for(LicencjaDane l : LicencjaDane.values()) {
				if(l.ordinal() != value) continue;
				return l;
			}
			
			return LIC;
		}
	}
	
	/**
	 * Letter case for printed values: as stored, upper case, or the per-field capitalization
	 * chosen in capitalize.
	 */
	public static enum LicencjaWielkoscLiter {
		ZGODNE,
		WIELKIE,
		MALE;
		
		/**
		 * Same ordinal mapping as LicencjaDane.get, reading WYDRUK_WIELKOSC_LITER; a missing or
		 * unknown value gives ZGODNE.
		 */
		public static final LicencjaWielkoscLiter get(IRxDataLoginZad data) {
			Integer value = AbstractStaleSystemowe.getIntegerValue(data, "WYDRUK_WIELKOSC_LITER");
			if(value == null) return ZGODNE;
			
			for(LicencjaWielkoscLiter l : LicencjaWielkoscLiter.values()) {
				if(l.ordinal() != value) continue;
				return l;
			}
			
			return ZGODNE;
		}
	}
	
	/**
	 * Names use capitalize method 2; a null data or subject selector gives an empty string.
	 */
	public static final String getNazwaNaWydruku(IRxRadixDbfDataZad data, LicencjaDane dane, LicencjaWielkoscLiter wielkosc) {
		if(data==null || dane==null) return "";
		return capitalize(dane.getPodmiot(data).getNazwa(), wielkosc, 2);
	}
	
	/**
	 * The short overloads read both settings from data on every call.
	 */
	public static final String getNazwaNaWydruku(IRxRadixDbfDataZad data) {
		return getNazwaNaWydruku(data, LicencjaDane.get(data), LicencjaWielkoscLiter.get(data));
	}
	
	/**
	 * REGON and NIP are returned as stored, with no letter-case handling.
	 */
	public static final String getRegonNaWydruku(IRxRadixDbfDataZad data, LicencjaDane dane) {
		if(data==null || dane==null) return "";
		return dane.getPodmiot(data).getRegon();
	}
	
	public static final String getRegonNaWydruku(IRxRadixDbfDataZad data) {
		return getRegonNaWydruku(data, LicencjaDane.get(data));
	}
	
	public static final String getNipNaWydruku(IRxRadixDbfDataZad data, LicencjaDane dane) {
		if(data==null || dane==null) return "";
		return dane.getPodmiot(data).getNip();
	}
	
	public static final String getNipNaWydruku(IRxRadixDbfDataZad data) {
		return getNipNaWydruku(data, LicencjaDane.get(data));
	}
	
	public static final String getMiejscNaWydruku(IRxRadixDbfDataZad data, LicencjaDane dane, LicencjaWielkoscLiter wielkosc) {		
		if(data==null || dane==null) return "";
		return capitalize(dane.getPodmiot(data).getMiejscowosc(), wielkosc, 0);
	}
	
	public static final String getMiejscNaWydruku(IRxRadixDbfDataZad data) {
		return getMiejscNaWydruku(data, LicencjaDane.get(data), LicencjaWielkoscLiter.get(data));
	}
	
	/**
	 * Street uses capitalize method 1; the other address fields use method 0.
	 */
	public static final String getUlicaNaWydruku(IRxRadixDbfDataZad data, LicencjaDane dane, LicencjaWielkoscLiter wielkosc) {
		if(data==null || dane==null) return "";
		return capitalize(dane.getPodmiot(data).getUlica(), wielkosc, 1);
	}
	
	public static final String getUlicaNaWydruku(IRxRadixDbfDataZad data) {
		return getUlicaNaWydruku(data, LicencjaDane.get(data), LicencjaWielkoscLiter.get(data));
	}
	
	public static final String getNrDomuNaWydruku(IRxRadixDbfDataZad data, LicencjaDane dane, LicencjaWielkoscLiter wielkosc) {
		if(data==null || dane==null) return "";
		return capitalize(dane.getPodmiot(data).getNrDomu(), wielkosc, 0);
	}
	
	public static final String getNrDomuNaWydruku(IRxRadixDbfDataZad data) {
		return getNrDomuNaWydruku(data, LicencjaDane.get(data), LicencjaWielkoscLiter.get(data));
	}
	
	public static final String getNrLokNaWydruku(IRxRadixDbfDataZad data, LicencjaDane dane, LicencjaWielkoscLiter wielkosc) {
		if(data==null || dane==null) return "";
		return capitalize(dane.getPodmiot(data).getNrLokalu(), wielkosc, 0);
	}
	
	public static final String getNrLokNaWydruku(IRxRadixDbfDataZad data) {
		return getNrLokNaWydruku(data, LicencjaDane.get(data), LicencjaWielkoscLiter.get(data));
	}
	
	public static final String getKodNaWydruku(IRxRadixDbfDataZad data, LicencjaDane dane, LicencjaWielkoscLiter wielkosc) {
		if(data==null || dane==null) return "";
		return capitalize(dane.getPodmiot(data).getKod(), wielkosc, 0);
	}
	
	public static final String getKodNaWydruku(IRxRadixDbfDataZad data) {
		return getKodNaWydruku(data, LicencjaDane.get(data), LicencjaWielkoscLiter.get(data));
	}
	
	public static final String getPocztaNaWydruku(IRxRadixDbfDataZad data, LicencjaDane dane, LicencjaWielkoscLiter wielkosc) {
		if(data==null || dane==null) return "";
		return capitalize(dane.getPodmiot(data).getPoczta(), wielkosc, 0);
	}
	
	public static final String getPocztaNaWydruku(IRxRadixDbfDataZad data) {
		return getPocztaNaWydruku(data, LicencjaDane.get(data), LicencjaWielkoscLiter.get(data));
	}
	
	public static final String getWojNaWydruku(IRxRadixDbfDataZad data, LicencjaDane dane, LicencjaWielkoscLiter wielkosc) {
		if(data==null || dane==null) return "";
		return capitalize(dane.getPodmiot(data).getWojewodztwo(), wielkosc, 0);
	}
	
	public static final String getWojNaWydruku(IRxRadixDbfDataZad data) {
		return getWojNaWydruku(data, LicencjaDane.get(data), LicencjaWielkoscLiter.get(data));
	}
	
	public static final String getPowNaWydruku(IRxRadixDbfDataZad data, LicencjaDane dane, LicencjaWielkoscLiter wielkosc) {
		if(data==null || dane==null) return "";
		return capitalize(dane.getPodmiot(data).getPowiat(), wielkosc, 0);
	}
	
	public static final String getPowNaWydruku(IRxRadixDbfDataZad data) {
		return getPowNaWydruku(data, LicencjaDane.get(data), LicencjaWielkoscLiter.get(data));
	}
	
	public static final String getGmiNaWydruku(IRxRadixDbfDataZad data, LicencjaDane dane, LicencjaWielkoscLiter wielkosc) {
		if(data==null || dane==null) return "";
		return capitalize(dane.getPodmiot(data).getGmina(), wielkosc, 0);
	}
	
	public static final String getGmiNaWydruku(IRxRadixDbfDataZad data) {
		return getGmiNaWydruku(data, LicencjaDane.get(data), LicencjaWielkoscLiter.get(data));
	}
	
	public static final String getGmiRodzNaWydruku(IRxRadixDbfDataZad data, LicencjaDane dane, LicencjaWielkoscLiter wielkosc) {
		if(data==null || dane==null) return "";
		return capitalize(dane.getPodmiot(data).getGminaRodzaj(), wielkosc, 0);
	}
	
	public static final String getGmiRodzNaWydruku(IRxRadixDbfDataZad data) {
		return getGmiRodzNaWydruku(data, LicencjaDane.get(data), LicencjaWielkoscLiter.get(data));
	}
	
	
	/**
	 * Builds two lines: index 0 from street, house and flat numbers, with place and post office
	 * also passed in, and index 1 from postal code, post office and place. Null input returns a
	 * two-element array of nulls, not empty strings. Each field call resolves the subject again
	 * through getPodmiot.
	 */
	public static final String[] getAdresNaWydruku(IRxRadixDbfDataZad data, LicencjaDane dane, LicencjaWielkoscLiter wielkosc) {
		String[] result = new String[2];
		if(data==null || dane==null) return result;
				
		String miejscowosc = getMiejscNaWydruku(data, dane, wielkosc);
		String ulica = getUlicaNaWydruku(data, dane, wielkosc);
		String nrDomu = getNrDomuNaWydruku(data, dane, wielkosc);
		String nrLokalu = getNrLokNaWydruku(data, dane, wielkosc);
		String kod = getKodNaWydruku(data, dane, wielkosc);
		String poczta = getPocztaNaWydruku(data, dane, wielkosc);
		
		result[0] = AdresFormat.adresUl(ulica, nrDomu, nrLokalu, miejscowosc, poczta);
		result[1] = AdresFormat.adresMi(kod, poczta, miejscowosc);
		
		return result;
	}
	
	public static final String[] getAdresNaWydruku(IRxRadixDbfDataZad data) {
		return getAdresNaWydruku(data, LicencjaDane.get(data), LicencjaWielkoscLiter.get(data));
	}
	
	
	/**
	 * An empty value or a null case setting yields "". ZGODNE returns the value untouched, WIELKIE
	 * uses String.toUpperCase with the default locale, and MALE dispatches on metoda (0 place, 1
	 * street, 2 name), where any other metoda gives "".
	 */
	public static final String capitalize(String value, LicencjaWielkoscLiter wielkosc, int metoda) {
		if(StrUtil.isEmpty(value) || wielkosc==null) return "";
		switch(wielkosc) {
		case ZGODNE:
			return value;
		case WIELKIE:
			return value.toUpperCase();
		case MALE:
			switch(metoda) {
			case 0:
				return StrUtil.capitalizeMiejscowosc(value);
			case 1:
				return StrUtil.capitalizeUlica(value);
			case 2:
				return StrUtil.capitalizeNazwa(value);
			}
			return "";
		}
		
		return "";
	}
	
	/**
	 * Formats the subject's address directly, with no letter-case setting applied; a null subject
	 * gives "".
	 */
	public static final String getAdresUlica(LicencjaPodmiot podmiot) {
		if(podmiot == null) return "";
		return AdresFormat.adresUl(podmiot.getUlica(), podmiot.getNrDomu(), podmiot.getNrLokalu(), podmiot.getMiejscowosc(), podmiot.getPoczta());
	}
	public static final String getAdresMiejscowosc(LicencjaPodmiot podmiot) {
		if(podmiot == null) return "";
		return AdresFormat.adresMi(podmiot.getKod(), podmiot.getPoczta(), podmiot.getMiejscowosc());
	}
	
	/**
	 * Always uses the license user, not the subject chosen by WYDRUK_DANE.
	 */
	public static final String getUzytkownikAdresUlica(IRxRadixDbfData data) {
		return getAdresUlica(data.fileGetLicencja().getUzytkownik());
	}
	public static final String getUzytkownikAdresMiejscowosc(IRxRadixDbfData data) {
		return getAdresMiejscowosc(data.fileGetLicencja().getUzytkownik());
	}
	public static final String getPoczta(IRxRadixDbfData data) {
		return data.fileGetLicencja().getUzytkownik().getPoczta();
	}
	
	/**
	 * Czy u¿ytkownikiem licencji jest producent
	 * 
	 * @param data Dane
	 * @return Czy u¿ytkownikiem jest producent
	 */
	public static final boolean isUzytkownikRADIX(IRxRadixDbfData data) {
		// True when the license user's id is 0; any exception while reaching it, such as a null
		// along the chain, is caught and gives false.
		try
		{
			return data.fileGetLicencja().getUzytkownik().getId()==0;
		}
		catch(Throwable e)
		{
			return false;
		}
	}
}
