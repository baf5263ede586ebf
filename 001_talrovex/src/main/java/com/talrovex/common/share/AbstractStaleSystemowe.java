/*
 * Keeps a static registry of named system settings and moves their values between that registry
 * and an IGminaSystem. The registry is held as AbstractStSys holders keyed by name, plus two maps
 * of boolean toggles keyed by OpisDokumentu and OpisWykazuInfo. register fills the name map, and
 * loadAll copies stored rows into matching holders. loadAll then gives per-user holders without a
 * row for the current login the value the holder returns for a default login. saveAll writes back
 * each holder reporting itself inited, and the getXxxValue helpers read one setting by name for a
 * login/task context. The maps are static and shared by every caller, so a setting must be
 * registered before loadAll or its stored row is skipped.
 */
package com.talrovex.common.share;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowa;
import com.talrovex.common.gmina.reports.OpisDokumentu;
import com.talrovex.common.gmina.reports.OpisWykazuInfo;
import com.talrovex.common.gmina.spring.IRxDataLoginZad;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.CmpUtil;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AbstractStaleSystemowe {

	// --- nazwy stałych -----------------------------------------------------
	// ----- Ogólne -----
	public static final String MAKS_ROZMIAR_LISTY_NAZWA = "MAKS_ROZMIAR_LISTY";
	/**
	 * Each *_NAZWA string below is a name passed to getStalaByNazwa, and the matching *_DEFAULT
	 * holds that setting's default; for the list-size setting the default is 250 entries and the
	 * floor is 100.
	 */
	public static final int MAKS_ROZMIAR_LISTY_DEFAULT = 250;
	public static final int MAKS_ROZMIAR_LISTY_MIN = 100;
	public static final String MAKS_ROZMIAR_OKNA_NAZWA = "MAKS_ROZMIAR_OKNA";
	public static final boolean MAKS_ROZMIAR_OKNA_DEFAULT = false;
	public static final String POKAZ_PASEK_NARZEDZI_NAZWA = "POKAZ_PASEK_NARZEDZI";
	public static final boolean POKAZ_PASEK_NARZEDZI_DEFAULT = true;
	public static final String POKAZ_PASEK_STANU_NAZWA = "POKAZ_PASEK_STANU";
	public static final boolean POKAZ_PASEK_STANU_DEFAULT = true;
	public static final String PAMIETAJ_ROZMIAR_OKNA_NAZWA = "PAMIETAJ_ROZMIAR_OKNA";
	public static final boolean PAMIETAJ_ROZMIAR_OKNA_DEFAULT = false;
	public static final String PAMIETAJ_POLOZENIE_OKNA_NAZWA = "PAMIETAJ_POLOZENIE_OKNA";
	public static final boolean PAMIETAJ_POLOZENIE_OKNA_DEFAULT = false;
	public static final String PAMIETAJ_TABELE_NAZWA = "PAMIETAJ_TABELE";
	public static final boolean PAMIETAJ_TABELE_DEFAULT = false;
	public static final String ZAMKNIJ_FIND_NAZWA = "ZAMYKAC_WYSZUKIWANIE";
	public static final boolean ZAMKNIJ_FIND_DEFAULT = true;
	public static final String PAMIETAJ_FIND_NAZWA = "PAMIETAC_WYSZUKIWANIE";
	public static final boolean PAMIETAJ_FIND_DEFAULT = false;
	public static final String POKAZ_OKNO_FIND_NAZWA = "POKAZ_OKNO_FIND";
	public static final boolean POKAZ_OKNO_FIND_DEFAULT = true;
	public static final String POKAZ_OPCJE_ZAZNACZENIA_NAZWA = "POKAZ_OPCJE_ZAZNACZENIA";
	public static final boolean POKAZ_OPCJE_ZAZNACZENIA_DEFAULT = false;
	public static final String ELUD_ZAMIANA_LITER_NAZWA = "ELUD_ZAMIANA_LITER";
	public static final boolean ELUD_ZAMIANA_LITER_DEFAULT = false;
	public static final String ELUD_AUTO_UPDATE_NAZWA = "ELUD_AUTO_UPDATE";
	public static final boolean ELUD_AUTO_UPDATE_DEFAULT = false;
	public static final String ELUD_TYLKO_AKTUALNE_NAZWA = "ELUD_TYLKO_AKTUALNE";
	public static final boolean ELUD_TYLKO_AKTUALNE_DEFAULT = false;
	public static final String ELUD_REJESTR_NAZWA = "ELUD_REJESTR";
	public static final Integer ELUD_REJESTR_DEFAULT = 1;
	// ----- BIR -----
	public static final String BIR_ENABLED_NAZWA = "BIR_ENABLED";
	public static final boolean BIR_ENABLED_DEFAULT = false;
	public static final String BIR_HOST_INFO_NAZWA = "BIR_HOST_INFO";
	public static final String BIR_HOST_INFO_DEFAULT = null;
	public static final String BIR_WIELKOSC_LITER_NAZWA = "BIR_WIELKOSC_LITER";
	public static final boolean BIR_WIELKOSC_LITER_DEFAULT = false;
	public static final String BIR_ZGODNOSC_NAZWA = "BIR_ZGODNOSC";
	public static final boolean BIR_ZGODNOSC_DEFAULT = false;
	// ----- EOD -----
	public static final String EOD_KONF_ENABLED_NAZWA = "EOD_KONF_ENABLED";
	public static final boolean EOD_KONF_ENABLED_DEFAULT = false;
	public static final String EOD_KONF_HOST_INFO_NAZWA = "EOD_KONF_HOST_INFO";
	public static final String EOD_KONF_HOST_INFO_DEFAULT = "";
	// ----- Podstawowe -----
	public static final String POBIERANIE_PLIKOW_NOWE_OKNO_NAZWA = "POBIERANIE_NOWE_OKNO";
	public static final boolean POBIERANIE_PLIKOW_NOWE_OKNO_DEFAULT = false;
	public static final String PASEK_NARZEDZI_NAZWA = "PASEK_NARZEDZI";
	/**
	 * Default toolbar as action identifiers joined by '|', with a separator left after the last
	 * one as well.
	 */
	public static final String PASEK_NARZEDZI_DEFAULT = "akNOWY|akOTWORZ|akODSWIEZ|akKOREKTA|akZAPISZ|akANULUJ|"
			+ "akZNAJDZ|akDRUKUJ|";
	public static final String POKAZ_IKONY_NAWIGACJI_NAZWA = "POKAZ_IKONY_NAWIGACJI";
	public static final boolean POKAZ_IKONY_NAWIGACJI_DEFAULT = false;
	public static final String KORZYSTAJ_Z_TERYT_NAZWA = "KORZYSTAJ_Z_TERYT";
	public static final boolean KORZYSTAJ_Z_TERYT_DEFAULT = false;
	public static final String KOD_TERYT_NAZWA = "KOD_TERYT";
	public static final String KOD_TERYT_DEFAULT = null;
	public static final String WIELKOSC_LITER_TERYT_NAZWA = "WIELKOSC_LITER_TERYT";
	public static final Integer WIELKOSC_LITER_TERYT_DEFAULT = 0;
	public static final String WYDRUK_DANE_NAZWA = "WYDRUK_DANE";
	public static final Integer WYDRUK_DANE_DEFAULT = 0;
	public static final String WYDRUK_WIELKOSC_LITER_NAZWA = "WYDRUK_WIELKOSC_LITER";
	public static final Integer WYDRUK_WIELKOSC_LITER_DEFAULT = 0;
	public static final String JED_ID_NAZWA = "JED_ID";
	public static final Integer JED_ID_DEFAULT = null;
	// ----- Wzory wydruków --------------------------
	@Deprecated
	public static final String URZAD_REGON_NAZWA = "URZAD_REGON";
	@Deprecated
	public static final String URZAD_NIP_NAZWA = "URZAD_NIP";
	public static final String URZAD_NAZWA_BANKU_NAZWA = "URZAD_NAZWA_BANKU";
	public static final String URZAD_NR_KONTA_NAZWA = "URZAD_NR_KONTA";
	public static final String URZAD_TELEFON_NAZWA = "URZAD_TELEFON";
	public static final String URZAD_FAX_NAZWA = "URZAD_FAX";
	public static final String URZAD_EMAIL_NAZWA = "URZAD_EMAIL";
	// ------------------------------------------------
	public static final String ROZSZERZONY_RAPORT_DO_NAZWA = "ROZSZERZONY_RAPORT_DO";
	public static final String ZRODLO_DANYCH_NAZWA = "ZRODLO_DANYCH";
	public static final boolean ROZSZERZONY_RAPORT_DO_DEFAULT = false;
	public static final String WYROZNIAJ_WYMAGANE_NAZWA = "WYROZNIAJ_WYMAGANE";
	// --- Eksporty ----------------------------
	public static final String EKSPORT_PDF_NAZWA = "EKSPORT_PDF";
	public static final String EKSPORT_CSV_NAZWA = "EKSPORT_CSV";
	public static final String EKSPORT_CSV_KODOWANIE_NAZWA = "EKSPORT_CSV_KODOWANIE";
	public static final String EKSPORT_CSV_SEPARATOR_NAZWA = "EKSPORT_CSV_SEPARATOR";
	// --- fieldy -------------------------------
	public static final String KOREKTA_FOCUS_NAZWA = "KOREKTA_FOCUS";
	// --- Właściwości okna ---
	public static final String CZCIONKA_POGRUBIONA_NAZWA = "CZCIONKA_POGRUBIONA";
	public static final String OBRAZ_TLO_NAZWA = "OBRAZ_TLO";
	public static final String KOLOR_TLO_NAZWA = "KOLOR_TLO";
	public static final String KOLOR_KOREKTA_NAZWA = "KOLOR_KOREKTA";
	public static final String KOLOR_NOWY_NAZWA = "KOLOR_NOWY";
	public static final String KOLOR_ODCZYT_NAZWA = "KOLOR_ODCZYT";
	// definicja stałych -------------------------------------------------
	protected static final Map<String, AbstractStSys> stale = new HashMap<String, AbstractStSys>();
	/**
	 * Protected so subclasses can fill it; each value is read and written as a Boolean, and
	 * lookups here treat a document with no entry as disabled.
	 */
	protected static final Map<OpisDokumentu, AbstractStSys> wydruki = new HashMap<OpisDokumentu, AbstractStSys>();
	/**
	 * Same scheme as wydruki, keyed by OpisWykazuInfo instead of OpisDokumentu.
	 */
	protected static final Map<OpisWykazuInfo, AbstractStSys> wykazyInfo = new HashMap<OpisWykazuInfo, AbstractStSys>();
	public static final String LOGIN_DOMYSLNE_USTAWIENIA_NAZWA = "LOGIN_DOMYSLNE_USTAWIENIA";
	protected static final Log log = LogFactory.getLog(AbstractStaleSystemowe.class);
	public static final String WALIDACJE_SEPARATORY_NIP_NAZWA = "WALIDACJE_SEPARATORY_NIP";
	public static final String WALIDACJE_W_KOREKCIE_NAZWA = "WALIDACJE_W_KOREKCIE";
	// -------------------------------------------------------------------

	public static void register(AbstractStSys s) {
		// Keyed by the holder's own name, so registering a second holder with the same name
		// replaces the first and getStalaByNazwa returns only the later one.
		stale.put(s.getNazwa(), s);
	}

	/**
	 * Works in two passes. The first routes every stored row to its registered holder by name and
	 * remembers per-user holders whose row belongs to the current file login. The second gives
	 * each other per-user holder the value it returns for the login named by
	 * LOGIN_DOMYSLNE_USTAWIENIA and the current task. Example: if user X has no saved row for a
	 * setting but the default login has one, X ends up with the default login's value.
	 */
	@SuppressWarnings("deprecation")
	public static void loadAll(IGminaSystem system) throws ServiceException {
		List<? extends IStalaSystemowa> l = system.findStaleSystemoweAll();
		List<AbstractStSys> zapisaneStaleUzytkownika = new ArrayList<AbstractStSys>();
		for (IStalaSystemowa s : l) {
			// Rows whose name has no registered holder are ignored without error.
			AbstractStSys sts = getStalaByNazwa(s.getNazwa());
			if (sts != null) {
				// A ServiceException from an unrecognised type is not caught here, so rows after
				// it are not loaded and the second pass does not run.
				setSTSValue(sts, system, s);

				// Rows of other logins still reach setSTSValue and are stored under their own
				// login, but only a row for the current login counts as saved and protects the
				// holder from the default-login fill below.
				if (sts instanceof StSysUser && CmpUtil.equals(s.getLogin(), system.fileGetLogin())) {
					zapisaneStaleUzytkownika.add(sts);
				}

			}
		}
		// Read after the first pass has applied stored rows; the result is used without a null
		// check, so this setting has to be registered.
		String loginDefault = getStalaByNazwa(LOGIN_DOMYSLNE_USTAWIENIA_NAZWA).asString(system);

		for (AbstractStSys sts : stale.values()) {
			if (sts instanceof StSysUser && !zapisaneStaleUzytkownika.contains(sts)) {
				// Dispatch by declared type mirrors setSTSValue; a holder whose type is none of
				// these seven keeps whatever value it already had.
				if (sts.getTyp() == String.class) {
					sts.setValue(system, ((StSysUser) sts).asString(loginDefault, system.fileGetZadanie()));
				} else if (sts.getTyp() == Integer.class) {
					sts.setValue(system, ((StSysUser) sts).asInteger(loginDefault, system.fileGetZadanie()));
				} else if (sts.getTyp() == BigDecimal.class) {
					sts.setValue(system, ((StSysUser) sts).asBigDecimal(loginDefault, system.fileGetZadanie()));
				} else if (sts.getTyp() == Boolean.class) {
					sts.setValue(system, ((StSysUser) sts).asBoolean(loginDefault, system.fileGetZadanie()));
				} else if (sts.getTyp() == Date.class) {
					sts.setValue(system, ((StSysUser) sts).asDate(loginDefault, system.fileGetZadanie()));
				} else if (sts.getTyp() == ISlownikEntry.class) {
					sts.setValue(system, ((StSysUser) sts).asSlownik(loginDefault, system.fileGetZadanie()));
				} else if (sts.getTyp() == byte.class) {
					sts.setValue(system, ((StSysUser) sts).asByte(loginDefault, system.fileGetZadanie()));
				}
			}
		}
	}

	/**
	 * Returns null for an unregistered name, which every getXxxValue helper turns into its
	 * fallback result.
	 */
	public static final AbstractStSys getStalaByNazwa(String nazwa) {
		return stale.get(nazwa);
	}

	/**
	 * Casts the raw stored value to the holder's declared type, so a value of another class raises
	 * ClassCastException. Per-user holders store it under the row's login and the current task;
	 * other holders store it for the system context.
	 */
	@SuppressWarnings("unchecked")
	protected static final void setSTSValue(AbstractStSys sts, IGminaSystem system, IStalaSystemowa wartosc)
			throws ServiceException {
		// The guard skips building the message string when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("Stała systemowa - " + sts.getNazwa() + " (" + sts.typ.getName() + "): "
					+ (wartosc.getValue() != null ? wartosc.getValue().toString() : ""));
		}
		if (sts.getTyp() == String.class) {
			if (sts instanceof StSysUser) {
				((StSysUser) sts).setValue(wartosc.getLogin(), system.fileGetZadanie(), (String) wartosc.getValue());
			} else {
				sts.setValue(system, (String) wartosc.getValue());
			}
		} else if (sts.getTyp() == Integer.class) {
			if (sts instanceof StSysUser) {
				((StSysUser) sts).setValue(wartosc.getLogin(), system.fileGetZadanie(), (Integer) wartosc.getValue());
			} else {
				sts.setValue(system, (Integer) wartosc.getValue());
			}
		} else if (sts.getTyp() == BigDecimal.class) {
			if (sts instanceof StSysUser) {
				((StSysUser) sts).setValue(wartosc.getLogin(), system.fileGetZadanie(), (BigDecimal) wartosc.getValue());
			} else {
				sts.setValue(system, (BigDecimal) wartosc.getValue());
			}
		} else if (sts.getTyp() == Boolean.class) {
			if (sts instanceof StSysUser) {
				((StSysUser) sts).setValue(wartosc.getLogin(), system.fileGetZadanie(), (Boolean) wartosc.getValue());
			} else {
				sts.setValue(system, (Boolean) wartosc.getValue());
			}
		} else if (sts.getTyp() == Date.class) {
			if (sts instanceof StSysUser) {
				((StSysUser) sts).setValue(wartosc.getLogin(), system.fileGetZadanie(), (Date) wartosc.getValue());
			} else {
				sts.setValue(system, (Date) wartosc.getValue());
			}
		} else if (sts.getTyp() == ISlownikEntry.class) {
			if (sts instanceof StSysUser) {
				((StSysUser) sts)
						.setValue(wartosc.getLogin(), system.fileGetZadanie(), (ISlownikEntry) wartosc.getValue());
			} else {
				sts.setValue(system, (ISlownikEntry) wartosc.getValue());
			}
		} else if (sts.getTyp() == byte.class) {
			if (sts instanceof StSysUser) {
				((StSysUser) sts).setValue(wartosc.getLogin(), system.fileGetZadanie(), (byte[]) wartosc.getValue());
			} else {
				sts.setValue(system, (byte[]) wartosc.getValue());
			}
		} else {
			// Reached for any declared type outside the seven handled above.
			throw new ServiceException("Nieznany typ stałej '" + wartosc.getNazwa() + "'.");
		}
	}

	/**
	 * Visits every registered holder; saveSTSValue writes only those inited for this system
	 * context.
	 */
	public static void saveAll(IGminaSystem system) throws ServiceException {
		for (AbstractStSys sts : stale.values()) {
			if (sts != null) {
				saveSTSValue(system, sts);
			}
		}
	}

	public static final void saveSTSValue(IGminaSystem system, AbstractStSys sts) throws ServiceException {
		if (sts.isInited(system)) {
			if (sts.getTyp() == String.class) {
				system.saveStalaSystemowaString(sts.getNazwa(), sts.asString(system));
			} else if (sts.getTyp() == Integer.class || sts.getTyp() == Color.class) {
				system.saveStalaSystemowaInteger(sts.getNazwa(), sts.asInteger(system));
			} else if (sts.getTyp() == BigDecimal.class) {
				system.saveStalaSystemowaBigDecimal(sts.getNazwa(), sts.asBigDecimal(system));
			} else if (sts.getTyp() == Boolean.class) {
				system.saveStalaSystemowaBoolean(sts.getNazwa(), sts.asBoolean(system));
			} else if (sts.getTyp() == Date.class) {
				system.saveStalaSystemowaDate(sts.getNazwa(), sts.asDate(system));
			} else if (sts.getTyp() == ISlownikEntry.class) {
				system.saveStalaSystemowaSlownik(sts.getNazwa(), sts.asSlownik(system));
			} else if (sts.getTyp() == byte.class) {
				system.saveStalaSystemowaByte(sts.getNazwa(), sts.asByte(system));
			} else {
				throw new ServiceException("Nieznany typ stałej '" + sts.getNazwa() + "' (" + sts.getTyp() + ").");
			}
		}
	}

	/**
	 * The (boolean) cast unboxes asBoolean's result, so a null there throws NullPointerException,
	 * whereas isWykazInfoEnabled yields false for null.
	 */
	public static final boolean isWydrukEnabled(IGminaSystem system, OpisDokumentu opisDokumentu) {
		AbstractStSys s = wydruki.get(opisDokumentu);
		return (s != null ? (boolean) s.asBoolean(system) : false);
	}

	/**
	 * A document with no entry in wydruki is ignored without error.
	 */
	public static final void setWydrukEnabled(IGminaSystem system, OpisDokumentu opisDokumentu, boolean value) {
		AbstractStSys s = wydruki.get(opisDokumentu);
		if (s != null) {
			s.setValue(system, Boolean.valueOf(value));
		}
	}

	/**
	 * Returns a new list sorted by the keys' natural order, so Collections.sort requires
	 * OpisDokumentu to be Comparable. Changing the returned list does not touch the registry.
	 */
	public static final List<OpisDokumentu> getListaWydrukow() {
		List<OpisDokumentu> ret = new ArrayList<OpisDokumentu>(wydruki.keySet());
		Collections.sort(ret);
		return ret;
	}

	public static final boolean isWykazInfoEnabled(IGminaSystem system, OpisWykazuInfo opis) {
		AbstractStSys s = wykazyInfo.get(opis);
		// BooleanUtils.isTrue gives false for a null value, so an unset toggle reads as disabled.
		return s != null && BooleanUtils.isTrue(s.asBoolean(system));
	}

	public static final void setWykazInfoEnabled(IGminaSystem system, OpisWykazuInfo opis, boolean value) {
		AbstractStSys s = wykazyInfo.get(opis);
		if (s != null) {
			s.setValue(system, Boolean.valueOf(value));
		}
	}

	/**
	 * Same as getListaWydrukow: a sorted copy of the keys, which must be Comparable.
	 */
	public static final List<OpisWykazuInfo> getListaWykazowInfo() {
		List<OpisWykazuInfo> ret = new ArrayList<OpisWykazuInfo>(wykazyInfo.keySet());
		Collections.sort(ret);
		return ret;
	}

	/**
	 * Falls back to an empty string for a null context or an unknown name, so callers cannot tell
	 * a missing setting from an empty one. The other typed getters fall back to null instead.
	 */
	public static final String getStrValue(IRxDataLoginZad data, String nazwa) {
		if (data == null)
			return "";
		AbstractStSys stSys = getStalaByNazwa(nazwa);
		if (stSys == null)
			return "";
		return stSys.asString(data);
	}

	public static final Integer getIntegerValue(IRxDataLoginZad data, String nazwa) {
		if (data == null)
			return null;
		AbstractStSys stSys = getStalaByNazwa(nazwa);
		if (stSys == null)
			return null;
		return stSys.asInteger(data);
	}

	public static final BigDecimal getBigDecimalValue(IRxDataLoginZad data, String nazwa) {
		if (data == null)
			return null;
		AbstractStSys stSys = getStalaByNazwa(nazwa);
		if (stSys == null)
			return null;
		return stSys.asBigDecimal(data);
	}

	public static final Boolean getBooleanValue(IRxDataLoginZad data, String nazwa) {
		if (data == null)
			return null;
		AbstractStSys stSys = getStalaByNazwa(nazwa);
		if (stSys == null)
			return null;
		return stSys.asBoolean(data);
	}

	/**
	 * Collapses every null from getBooleanValue to false: no context, an unknown name, or a null
	 * from the holder.
	 */
	public static final boolean getBoolValue(IRxDataLoginZad data, String nazwa) {
		Boolean val = getBooleanValue(data, nazwa);
		if (val == null)
			return false;
		else
			return val;
	}

	public static final Date getDateValue(IRxDataLoginZad data, String nazwa) {
		if (data == null)
			return null;
		AbstractStSys stSys = getStalaByNazwa(nazwa);
		if (stSys == null)
			return null;
		return stSys.asDate(data);
	}

	public static final ISlownikEntry getSlownikValue(IRxDataLoginZad data, String nazwa) {
		if (data == null)
			return null;
		AbstractStSys stSys = getStalaByNazwa(nazwa);
		if (stSys == null)
			return null;
		return stSys.asSlownik(data);
	}

	public static final byte[] getByteValue(IRxDataLoginZad data, String nazwa) {
		if (data == null)
			return null;
		AbstractStSys stSys = getStalaByNazwa(nazwa);
		if (stSys == null)
			return null;
		return stSys.asByte(data);
	}

	/**
	 * Returns the stored value as read, without applying MAKS_ROZMIAR_LISTY_DEFAULT or
	 * MAKS_ROZMIAR_LISTY_MIN; it is null when there is no context or setting.
	 */
	public static final Integer getMaksRozmiarListy(IRxDataLoginZad data) {
		return getIntegerValue(data, MAKS_ROZMIAR_LISTY_NAZWA);
	}

}
