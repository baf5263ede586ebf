/*
 * Keeps a fixed catalogue of report and form descriptors. Each one is identified by a short code,
 * tied to a numbered system module and tagged with a Typ. Every constant registers itself in the
 * shared static map while it is being constructed, so the static lookups see entries only after
 * class initialisation has run through the constant declarations. The lookups filter that map by
 * code, by Typ or by module number and return fresh lists in declaration order, except getSystemy,
 * which sorts module names. Form descriptors may override isValid to decide whether a given
 * document fits them.
 */
package com.talrovex.common.gmina.reports;

import com.talrovex.common.gmina.security.RadixSystemCheck;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.epuap.EpuapDokumentLVM;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Instances exist only as the static constants below, or their anonymous subclasses, because the
 * constructor is protected; natural ordering compares kod alone.
 */
public class OpisWykazuInfo implements Comparable<OpisWykazuInfo> {

	/**
	 * Category used by getOpisy(Typ) and getSystemy as a filter; FORMULARZ marks the form entries,
	 * the other values mark listing kinds.
	 */
	public enum Typ {
		WYKAZ_BY_PODATNIK,
		WYKAZ_BY_ADRES,
		FORMULARZ,
		WYKAZ_BY_CUSTOM_CRITERIA, // - a priori zupełnie niezdefiniowane parametry
		WYKAZ_BY_SYMBOL
	}

	//dodanie opisu odbywa się w konstruktorze klasy
	private static final Map<String, OpisWykazuInfo> MAP_KOD_OPIS = new LinkedHashMap<String, OpisWykazuInfo>();
	/**
	 * Prefix for stalaSystemowaNazwa; being a compile-time constant, it already holds its value
	 * when the constants below run the constructor.
	 */
	private static final String STALA_SYSTEMOWA_PREFIX = "WYK_";

	//lista stałych systemowych
	public static final OpisWykazuInfo WYKAZ_POGRUN_PO09 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 5, "PO9", "Podatek od nieruchomo\u015bci, rolny, le\u015bny");
	public static final OpisWykazuInfo WYKAZ_POST_ET10 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 34, "ET10", "Podatek od \u015brodk\u00f3w transportowych - Deklaracje");
	public static final OpisWykazuInfo WYKAZ_POST_ET11 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 34, "ET11", "Podatek od \u015brodk\u00f3w transportowych - Pojazdy");
	public static final OpisWykazuInfo WYKAZ_GOK_GK12 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 35, "GK12", "Gospodarowanie odpadami - Deklaracje");
	public static final OpisWykazuInfo WYKAZ_GOK_GK13 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 35, "GK13", "Gospodarowanie odpadami - Op\u0142aty");
	public static final OpisWykazuInfo WYKAZ_EKO_WO14 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 41, "WO14", "Op\u0142ata za wod\u0119 i \u015bcieki - Op\u0142aty");
	public static final OpisWykazuInfo WYKAZ_EKO_WO15 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 41, "WO15", "Op\u0142ata za wod\u0119 i \u015bcieki - Odczyty");
	public static final OpisWykazuInfo WYKAZ_EKO_WO16 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 41, "WO16", "Op\u0142ata za wod\u0119 i \u015bcieki - Faktury");
	public static final OpisWykazuInfo WYKAZ_POGRUN_PO17 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 5, "PO17", "Decyzje w sprawie zwrotu podatku akcyzowego");
	public static final OpisWykazuInfo WYKAZ_FAKTURA_FA1819 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 30, "FA1819", "Faktury");
	public static final OpisWykazuInfo WYKAZ_WIP_WP20 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 3, "WP20", "Zobowi\u0105zania");
	public static final OpisWykazuInfo WYKAZ_REJ_RE21 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 36, "RE21", "Op\u0142ata za psa");
	public static final OpisWykazuInfo WYKAZ_EBUD_EB22 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 142, "EB22", "Czynsze i op\u0142aty eksploatacyjne");
	public static final OpisWykazuInfo WYKAZ_EGW_UW23 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 37, "UW23", "Op\u0142ata za u\u017cytkowanie wieczyste");
	public static final OpisWykazuInfo WYKAZ_ELUD_EL24 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 0, "EL24", "Dane mieszka\u0144ca");
	public static final OpisWykazuInfo WYKAZ_POGRUN_PO25 = new OpisWykazuInfo(Typ.WYKAZ_BY_ADRES, 5, "PO25", "Parametry dzia\u0142ki");
	public static final OpisWykazuInfo WYKAZ_WIP_WP26 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 3, "WP26", "Kategorie op\u0142at eksportowanych do INFO+");

	public static final OpisWykazuInfo WYKAZ_NDZ_DR27 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 39, "DR27", "Umowy dzier\u017caw - Op\u0142aty");
	/**
	 * Same opis as WP20 but a different kod and module, so both stay in the map; only a repeated
	 * kod would replace an earlier entry.
	 */
	public static final OpisWykazuInfo WYKAZ_RZA_RZ28 = new OpisWykazuInfo(Typ.WYKAZ_BY_CUSTOM_CRITERIA, 105, "RZ28", "Zobowi\u0105zania");

	public static final OpisWykazuInfo WYKAZ_KADRY_KK29 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 6, "KK29", "Urlopy");

	public static final OpisWykazuInfo WYKAZ_ALK_AL30 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 33, "AL30", "Zezwolenia na sprzeda\u017c alkoholi");
	public static final OpisWykazuInfo WYKAZ_REJ_RE31 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 36, "RE31", "Zaj\u0119cie pasa drogowego");
	public static final OpisWykazuInfo WYKAZ_WIP_WP32 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 3, "WP32", "Operacje");
	public static final OpisWykazuInfo WYKAZ_ELUD_EL80 = new OpisWykazuInfo(Typ.WYKAZ_BY_PODATNIK, 0, "EL80", "Dane statystyczne wg adresu zameldowania");

	public static final OpisWykazuInfo WYKAZ_FKB_UF81 = new OpisWykazuInfo(Typ.WYKAZ_BY_SYMBOL, 4, "UF81", "Bud\u017cet");

	//formularze dla E-Pism
	private static final String EP_SUFFIX = " - Dane dla E-Pism";
	/**
	 * EP_SUFFIX is appended to the opis of most forms here so getOpisShort can strip it again;
	 * EZSR, EZSW and FA carry no suffix.
	 */
	public static final OpisWykazuInfo FORMULARZ_GOK_GKEP = new OpisWykazuInfo(Typ.FORMULARZ, 35, "GKEP", "Gospodarowanie odpadami" + EP_SUFFIX);
	public static final OpisWykazuInfo FORMULARZ_POST_DT1 = new OpisWykazuInfo(Typ.FORMULARZ, 34, "DT1", "POST DT-1" + EP_SUFFIX);
	public static final OpisWykazuInfo FORMULARZ_POGRUN_LACZNY = new OpisWykazuInfo(Typ.FORMULARZ, 5, "PGZ", "Podatek POGRUN \u0142\u0105czny" + EP_SUFFIX);
	public static final OpisWykazuInfo FORMULARZ_POGRUN_ROLNY = new OpisWykazuInfo(Typ.FORMULARZ, 5, "PGR", "Podatek rolny" + EP_SUFFIX);
	public static final OpisWykazuInfo FORMULARZ_POGRUN_LESNY = new OpisWykazuInfo(Typ.FORMULARZ, 5, "PGL", "Podatek le\u015bny" + EP_SUFFIX);
	public static final OpisWykazuInfo FORMULARZ_POGRUN_NIERUCHOMOSCI = new OpisWykazuInfo(Typ.FORMULARZ, 5, "PGN", "Podatek od nieruchomo\u015bci" + EP_SUFFIX);
	/**
	 * The text already ends with a space before EP_SUFFIX, so getOpisShort returns "Zgoda SMS "
	 * with that trailing space kept.
	 */
	public static final OpisWykazuInfo FORMULARZ_INFO_ZGODA_SMS = new OpisWykazuInfo(Typ.FORMULARZ, 8, "ZSMS", "Zgoda SMS " + EP_SUFFIX);
	/**
	 * EZSR and FA override isValid with the same result as the base method, accepting any
	 * document.
	 */
	public static final OpisWykazuInfo FORMULARZ_EZAR_SR = new OpisWykazuInfo(Typ.FORMULARZ, 10, "EZSR", "EZAR SR") {
		@Override
		public boolean isValid(EpuapDokumentLVM dok) {
			return true;
		}
	};
	/**
	 * Accepts only documents whose file name is present and contains a fixed phrase; the null test
	 * runs first, so a missing name gives false instead of an exception.
	 */
	public static final OpisWykazuInfo FORMULARZ_EZAR_SW = new OpisWykazuInfo(Typ.FORMULARZ, 10, "EZSW", "EZAR SW") {
		@Override
		public boolean isValid(EpuapDokumentLVM dok) {
			return dok.getDokumentNazwaPliku() != null && dok.getDokumentNazwaPliku().contains("Wniosek Rodzina 500+");
		}
	};
	public static final OpisWykazuInfo FORMULARZ_FUNDUSZ = new OpisWykazuInfo(Typ.FORMULARZ, 32, "FA", "FA") {
		@Override
		public boolean isValid(EpuapDokumentLVM dok) {
			return true;
		}
	};

	//wartości pól
	private final Typ typ;
	private final int system;
	private final String kod;
	private final String opis;
	/**
	 * Derived once in the constructor from the prefix and kod.
	 */
	private final String stalaSystemowaNazwa;

	//******************************************************************************************************
	//********************************** METODY STATYCZNE **************************************************
	//******************************************************************************************************
	public static OpisWykazuInfo getOpisy(String kod) {
		// Exact lookup by kod in the registry; an unknown or null kod gives null.
		return MAP_KOD_OPIS.get(kod);
	}

	/**
	 * Pobiera listę opisów wykazów wg zadanego filtra<br/>
	 * (null oznacza pobieranie wszystkich wykazów)
	 * 
	 * @param typ -- jeśli podany to tylko opisy dla określonego typu, jeśli null - to wszystkie
	 * @return -- listę opisów spełniających filtr
	 */
	public static List<OpisWykazuInfo> getOpisy(Typ typ) {
		// Passing a literal null needs a cast to Typ, since getOpisy(String) also accepts null.
		List<OpisWykazuInfo> opisy = new ArrayList<OpisWykazuInfo>();
		for (OpisWykazuInfo opis : MAP_KOD_OPIS.values()) {
			// A null typ skips this test, so every entry is kept.
			if (typ != null && typ != opis.typ)
				continue;
			opisy.add(opis);
		}
		return opisy;
	}

	/**
	 * Pobiera listę wszystkich wykazów danego modułu systemu
	 *
	 * @param system -- numer modułu, którego wykazy mają być pobrane (moduł Radix)
	 * @return -- listę wykazów dla podanego modułu
	 */
	public static List<OpisWykazuInfo> getOpisyBySystem(int system) {
		List<OpisWykazuInfo> opisy = new ArrayList<OpisWykazuInfo>();
		for (OpisWykazuInfo opis : MAP_KOD_OPIS.values()) {
			// Exact match on the module number; for example, 5 yields PO9, PO17, PO25 and the four
			// POGRUN forms, in declaration order.
			if (system == opis.system) {
				opisy.add(opis);
			}
		}
		return opisy;
	}

	/**
	 * Pobiera listę systemów, dla których istnieją wykazy danego typu
	 * (lub listę wszystkich systemów, jeśli przekazuje się null)
	 *
	 * @param typ -- typ wykazu lub null
	 * @return - listę nazw systemów dla wykazów
	 */
	public static List<String> getSystemy(Typ typ) {
		// The TreeSet both sorts names and drops repeats, so a module with many entries
		// contributes its name once.
		Set<String> systemy = new TreeSet<String>();
		for (OpisWykazuInfo opis : MAP_KOD_OPIS.values()) {
			if (typ != null && typ != opis.typ)
				continue;
			systemy.add(opis.getSystemName());
		}
		return new ArrayList<String>(systemy);
	}

	//******************************************************************************************************
	//******************************** KONSTRUKTOR I METODY DANYCH *****************************************
	//******************************************************************************************************
	protected OpisWykazuInfo(Typ typ, int system, String kod, String opis) {
		this.typ = typ;
		this.system = system;
		this.kod = kod;
		this.opis = opis;
		this.stalaSystemowaNazwa = STALA_SYSTEMOWA_PREFIX + kod;
		// Registration happens inside the constructor, so an anonymous subclass is put into the
		// map before its own initialisation; a second instance with the same kod would replace the
		// first.
		MAP_KOD_OPIS.put(kod, this);
	}

	@Override
	public String toString() {
		// For example, PO25 gives "PO25: Parametry działki"; if StrUtil.isEmpty reports opis as
		// empty, only the code is returned.
		return kod + (StrUtil.isEmpty(opis) ? "" : ": " + opis);
	}

	@Override
	public int compareTo(OpisWykazuInfo arg) {
		// Plain String order of kod, so PO17 sorts before PO9 because '1' precedes '9'; typ and
		// system play no part.
		return this.kod.compareTo(arg.kod);
	}

	public Typ getTyp() {
		return typ;
	}

	public int getSystem() {
		return system;
	}

	public String getSystemName() {
		// Module name comes from RadixSystemCheck.rxSystemName for the stored number.
		return RadixSystemCheck.rxSystemName(system);
	}

	public String getKod() {
		return kod;
	}

	public String getOpis() {
		return opis;
	}

	public String getOpisShort() {
		// Removes EP_SUFFIX once from the end, so "Podatek rolny - Dane dla E-Pism" becomes
		// "Podatek rolny"; an opis without it comes back unchanged.
		if (opis.endsWith(EP_SUFFIX))
			return opis.substring(0, opis.length() - EP_SUFFIX.length());
		return opis;
	}

	public String getStalaSystemowaNazwa() {
		return stalaSystemowaNazwa;
	}

	/**
	 * The default accepts every document; form constants override it to narrow which documents
	 * match.
	 */
	public boolean isValid(EpuapDokumentLVM dok) {
		return true;
	}

}
