/*
 * Holds the shared constants and lookup enums used across the package: dictionary set numbers,
 * program selector numbers, permission codes, status codes with their texts, and enums for
 * predefined entries and parameters. SlownikStw links each dictionary set number to its entry
 * class, display name and comparator, and zbiorDanych joins those numbers with a hand-written
 * array of program numbers into one list. Def constants start with id 0; setId gives each one its
 * id once, after which get can resolve a constant by key or by id. zbiorUprawnien collects
 * permission codes by reflection, so a code is registered simply by declaring a suitably named
 * field. Parametr reads its values from MainSM, SpisSM or ArkuszSM, where a String[] value carries
 * the key at index 0 and the text at index 1.
 */
package com.talrovex.share.stw.builder;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.format.SlownikFormat;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.model.slownik.kst.SlownikGrupyKST;
import com.talrovex.share.stw.model.slownik.kst.SlownikPodgrupyKST;
import com.talrovex.share.stw.model.slownik.kst.SlownikRodzajeKST;
import com.talrovex.share.stw.model.slownik.poz.SlownikDostawcy;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikIdentyfikatorPKD;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.model.slownik.poz.SlownikKategorie;
import com.talrovex.share.stw.model.slownik.poz.SlownikKsiegi;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOdbiorcy;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyPrzyjmujace;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.model.slownik.poz.SlownikPrzyczynyLikwidacji;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyLikwidacji;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyOddalenia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyPrzyjecia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyPrzyjeciaPozabilansowego;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZbycia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZmniejszenia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZwiekszenia;
import com.talrovex.share.stw.model.slownik.poz.SlownikZakresyRzeczowe;
import com.talrovex.share.stw.model.slownik.poz.SlownikZakresyTerytorialne;
import com.talrovex.share.stw.model.slownik.pzs.SlownikOperacje;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeAmortyzacji;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.model.slownik.pzs.SlownikStanyUmorzenia;
import com.talrovex.share.stw.model.slownik.pzs.SlownikSystemyZrodlowe;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.model.slownik.umo.StSUMO;
import com.talrovex.share.stw.system.ArkuszSM;
import com.talrovex.share.stw.system.MainSM;
import com.talrovex.share.stw.system.SpisSM;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Its members are static, so callers use the constants, enums and the two list builders without
 * creating an instance.
 */
public class Define {

	// zbiory danych
	public static final int SL_SPOZDZ = 1;
	/**
	 * Every SL_ constant in this block and in the block below is the first argument of exactly one
	 * SlownikStw constant, and that is how these numbers reach zbiorDanych. A new set number with
	 * no SlownikStw entry will not be listed. The values do not follow declaration order, so read
	 * the literal rather than inferring it from the position.
	 */
	public static final int SL_SPOZJM = 2;
	public static final int SL_SPOZKA = 3;
	public static final int SL_SPOZOS = 4;
	public static final int SL_SPOZPL = 6;
	public static final int SL_SPOZSP = 9;
	public static final int SL_SPOZSZ = 11;
	public static final int SL_SPOZUZ = 13;
	public static final int SL_SPOZTE = 14;
	public static final int SL_SPOZRZ = 15;
	public static final int SL_SPOZOG = 16;
	public static final int SL_SPOZODBI = 17;
	public static final int SL_SPOZDOST = 18;
	public static final int SL_SPOZPB = 19;
	public static final int SL_SPOZOD = 20;
	public static final int SL_SPOZZW = 21;
	public static final int SL_SPOZZM = 22;
	public static final int SL_SPOZKS = 23;

	public static final int SL_SPOZPKD = 25;

	public static final int SL_SPOZ_SPOS_LIK= 26;
	public static final int SL_SPOZ_PRZY_LIK = 27;

	/**
	 * These numbers fill the gaps of the block above: 5, 7, 8, 10, 12 and 24. Check any new number
	 * against both blocks to keep it unique.
	 */
	public static final int SL_SPZSOP = 5;
	public static final int SL_SPZSRA = 7;
	public static final int SL_SPZSSD = 8;
	public static final int SL_SPZSSU = 10;
	public static final int SL_SPZSTK = 12;
	public static final int SL_SPZSZR = 24;
	/**
	 * The three KST levels take 30 to 32 and SL_SUMO takes 40, all above the 1 to 27 range used by
	 * the two blocks before them.
	 */
	public static final int SL_SKSTGRP = 30;
	public static final int SL_SKSTPGRP = 31;
	public static final int SL_SKSTRODZ = 32;
	public static final int SL_SUMO = 40;

	/*
	 * programowe
	 */
	/* numer kompozycji obszarów w findach / filtrach */
	public static final int SNSZ_FIND = 50;
	/**
	 * The program selector numbers run from 50 to 66 with no gaps, above every dictionary set
	 * number. Each one is listed by hand in the array inside zbiorDanych, so a new one must be
	 * added there as well.
	 */
	public static final int SNSU_FIND = 51;
	public static final int TAK_NIE = 52;
	public static final int RKST_FIND = 53;
	public static final int SUMO_FIND = 54;
	public static final int SNSP_FIND = 55;
	public static final int SNSZ_SNDA = 56;
	public static final int KRAJ_ZAGR = 57;
	public static final int UPR_SEL = 58;
	public static final int AKST = 59;
	public static final int TYPY_KART_MOD = 60;
	public static final int TYPY_KART_REJ = 61;
	public static final int PLATNICY_MOD = 62;
	public static final int PLATNICY_REJ = 63;
	public static final int KST_FIND_KOLEJNOSC = 64; // kolejność wyszukiwania KST
	public static final int STATUSY_POZ_SPISU = 65;
	public static final int SNZR_FIND = 66;

	// identyfikatory uprawnień (zbierane przez zbiorUprawnien)
	public static final String fnBAZA_KOP = "1002"; // kopia bazy
	/**
	 * zbiorUprawnien picks up each code in this section by reflection, because each is a public
	 * static final String whose name starts with fn. A code renamed without that prefix, or made
	 * non-static, drops out of that list with no error.
	 */
	public static final String fnBAZA_ODT = "1003";
	public static final String fnBAZA_UPO = "1004";
	public static final String fnBAZA_BADSPO = "1098";
	public static final String fnBAZA_ZMNDATY = "1005";
	public static final String fnBAZA_ZAMROKU = "1006";
	public static final String fnBAZA_PRZARCH = "1007"; // przenoszenie do archiwum
	public static final String fnBAZA_SELBLUP = "1008";
	public static final String fnBAZA_KST = "1009"; // podgląd bazy KST
	public static final String fnBAZA_POBMKO = "2006";

	public static final String fnKAST_LIS = "1010";
	public static final String fnKAST_REJ = "1011";
	public static final String fnKAST_SZU = "1012";
	public static final String fnKAST_USU = "1013";
	public static final String fnKAST_UMO = "1014";
	public static final String fnKAST_SZA = "1015";
	public static final String fnKAST_PRZ = "1016";
	public static final String fnKAST_KOR = "1017";
	public static final String fnKAST_DRU = "1018";
	public static final String fnKAST_PBO = "1019";
	public static final String fnKAST_WYL = "1020";
	public static final String fnKAST_WLA = "1021";
	public static final String fnKAST_ETY = "1022";
	public static final String fnKAST_ZPR = "1097";
	public static final String fnKAST_POW = "1100";

	public static final String fnDOPI_PRZ = "2001";
	public static final String fnDOPI_KOR = "2002";

	public static final String fnOPER_LIS = "1023"; // lista operacji
	public static final String fnOPER_PRZ = "1024"; // przegląd operacji
	public static final String fnOPER_KOR = "1099"; // korekta operacji
	public static final String fnOPER_REJ = "1025"; // rejestracja operacji
	public static final String fnOPER_DRU = "1026"; // druk operacji

	public static final String fnDOKU_LIS = "1027"; // lista dokumentów
	public static final String fnDOKU_PRZ = "1028"; // przegląd dokumentów
	public static final String fnDOKU_DRU = "1029"; // druk dokumentów
	public static final String fnDOKU_OT_KOR = "1030"; // korekta dokumentu OT
	public static final String fnDOKU_BT_KOR = "1031"; // korekta dokumentu BT
	public static final String fnDOKU_LT_REJ = "1032"; // rejestracja dokumentu LT
	public static final String fnDOKU_LT_KOR = "1033"; // korekta dokumentu LT
	public static final String fnDOKU_PT_REJ = "1034"; // rejestracja dokumentu PT
	public static final String fnDOKU_PT_KOR = "1035"; // korekta dokumentu PT
	public static final String fnDOKU_ST_REJ = "1036"; // rejestracja dokumentu ST
	public static final String fnDOKU_ST_KOR = "1037"; // korekta dokumentu ST
	public static final String fnDOKU_MMT_REJ = "1038"; // rejestracja dokumentu MT/MN
	public static final String fnDOKU_MMT_KOR = "1039"; // korekta dokumentu MT/MN
	public static final String fnDOKU_UT_REJ = "1040"; // rejestracja dokumentu UT
	public static final String fnDOKU_UT_KOR = "1041"; // korekta dokumentu UT
	public static final String fnDOKU_NT_REJ = "1042"; // rejestracja dokumentu NT
	public static final String fnDOKU_NT_KOR = "1043"; // korekta dokumentu NT
	public static final String fnDOKU_WT_REJ = "1044"; // rejestracja dokumentu WT
	public static final String fnDOKU_WT_KOR = "1045"; // korekta dokumentu WT

	public static final String fnARCH_LIS = "1046";
	public static final String fnARCH_DRU = "1047";

	public static final String fnPLOD_LIS = "1048";
	public static final String fnPLOD_DRU = "1049";

	public static final String fnSPIS_LIS = "1050"; // lista spisów
	public static final String fnSPIS_REJ = "1051"; // nowy spis
	public static final String fnSPIS_KOR = "1052"; // korekta spisu
	public static final String fnSPIS_USU = "1053"; // usuwanie spisu
	public static final String fnSPIS_PRZ = "1054"; // przegląd spisu

	public static final String fnARKU_LIS = "1055"; // lista arkuszy
	public static final String fnARKU_TWO = "1056"; // tworzenie arkuszy
	public static final String fnARKU_USA = "1057"; // usuwanie arkuszy
	public static final String fnARKU_REJ = "1058"; // rejestracja w arkuszu
	public static final String fnARKU_USU = "1059"; // usuwanie z arkusza
	public static final String fnARKU_KOR = "1060";
	public static final String fnARKU_DRU = "1061"; // druk arkusza
	public static final String fnARKU_EXP = "1062"; // eksport arkusza
	public static final String fnARKU_IMP = "1063"; // import arkusza
	public static final String fnARKU_PRZ = "1064"; // przegląd spisu w arkuszu
	public static final String fnARKU_UST = "1065"; // ustawienia arkusza
	public static final String fnARKU_PWC = "1066";
	public static final String fnARKU_PWK = "1096";
	public static final String fnARKU_INA = "2003";
	public static final String fnARKU_SZU = "2008";

	public static final String fnROZN_LIS = "1067";
	public static final String fnROZN_DRU = "1068";

	public static final String fnTABE_AMO_LIS = "1069"; // lista tabel amortyzacji
	public static final String fnTABE_AMO_DRU = "1070"; // druk tabel amortyzacji

	public static final String fnZEST_ILO_LIS = "1071"; // lista zestawień ewidencji ilościowej
	public static final String fnZEST_ILO_DRU = "1072"; // druk zestawień ewidencji ilościowej

	public static final String fnZEST_SPR_LIS = "1073"; // lista zestawień sposobów przyjęcia
	public static final String fnZEST_SPR_DRU = "1074"; // druk zestawień sposobów przyjęcia

	public static final String fnZEST_SZB_LIS = "1075";
	public static final String fnZEST_SZB_DRU = "1076";

	public static final String fnZEST_SOD_LIS = "1077";
	public static final String fnZEST_SOD_DRU = "1078";

	public static final String fnZEST_RUM_LIS = "1079";
	public static final String fnZEST_RUM_DRU = "1080";

	public static final String fnZEST_SPM_LIS = "1081";
	public static final String fnZEST_SPM_DRU = "1082";

	public static final String fnPLAN_AMO_LIS = "1083"; // lista planów amortyzacji
	public static final String fnPLAN_AMO_DRU = "1084"; // druk planów amortyzacji

	public static final String fnSTAT_GMI_LIS = "1085"; // lista tabel statystyki GMI
	public static final String fnSTAT_GMI_DRU = "1086"; // druk tabel statystyki GMI

	public static final String fnWYPOSAZE_LIS = "1087"; // lista wyposażenia
	public static final String fnWYPOSAZE_DRU = "1088"; // druk wyposażenia

	public static final String fnSLOW_LIS = "1089";		// lista słowników
	public static final String fnSLOW_PRZ = "1090";		// przeglądaj pozycje słownika
	public static final String fnSLOW_REJ = "1091";		// rejestracja pozycji słownika
	public static final String fnSLOW_KOR = "1092";		// korekta pozycji słownika
	public static final String fnSLOW_USU = "1093";		// usuń pozycję słownika

	public static final String fnOPCJE_PRZ = "1094";
	public static final String fnOPCJE_ZAP = "1095";
	
	
	public static final String fnDOD_WYK = "1001";

	public static final String fnUSEL_PRZ = "2004";
	public static final String fnUSEL_ZAP = "2005";
	
	public static final String fnDOKU_MO_REJ = "2006";	// rejestracja dokumentu MO
	public static final String fnDOKU_MO_KOR = "2007";	// korekta dokumentu MO
	
	public static final String fnDZIALKA_MKO = "2008";


	public static final String WYM_RT_WNIP = "999-9999";

	// podstawowa klasyfikacja KST - informacje dla modułu
	// (literka oznaczająca)
	public static final String SKST_ZNACZGRP = "G"; // grupa
	public static final String SKST_ZNACZPGRP = "P"; // podgrupa
	public static final String SKST_ZNACZRODZ = "R"; // rodzaj
	public static final String SKST_ZNACZSRODZ = "S"; // podrodzaj

	// przystawalność pozycji spisu do arkusza
	public static final int SI_OK = 0;
	/**
	 * Three parallel families share one suffix: the int code, its sSI_ description and its
	 * one-letter sySI_ symbol. SI_INIT, at 99999, sits apart from the consecutive codes 0 to 4.
	 */
	public static final int SI_IMO = 1;
	public static final int SI_BRAK = 2;
	public static final int SI_NADM = 3;
	public static final int SI_ILOSC = 4;
	public static final int SI_INIT = 99999;
	public static final String sSI_OK = "pozycja poprawna";
	public static final String sSI_IMO = "inny dzia\u0142, miejsce lub osoba";
	public static final String sSI_BRAK = "brak";
	public static final String sSI_NADM = "pozycja nadmiarowa lub obca";
	public static final String sSI_ILOSC = "nieprawid\u0142owa ilo\u015b\u0107";
	public static final String sSI_INIT = "pozycja nowoutworzona";
	public static final String sySI_OK = "P";
	public static final String sySI_IMO = "I";
	public static final String sySI_BRAK = "B";
	public static final String sySI_NADM = "N";
	public static final String sySI_ILOSC = "E";
	public static final String sySI_INIT = "";

	public static final char SNS_PUS = ' ';
	public static final char SNS_UTW = 'U';
	public static final char SNS_EXP_0 = 'B';
	public static final char SNS_EXP = 'E';
	public static final char SNS_IMP_0 = 'C';
	public static final char SNS_IMP = 'I';

	/**
	 * The wSNSZ_ values use -7 to -1, the wSNSU_ values 0 to 4 and the KST search-order values 5
	 * to 9, so the three ranges do not overlap. wFIND_BEZWYBORU, at -111, lies outside all of
	 * them.
	 */
	public static final int wFIND_BEZWYBORU = -111;
	public static final int wSNSZ_FIND_AKTMU = -7;
	public static final int wSNSZ_FIND_AKT = -6;
	public static final int wSNSZ_FIND_NZB = -5;
	public static final int wSNSZ_FIND_ZB = -4;
	public static final int wSNSZ_FIND_NOD = -3;
	public static final int wSNSZ_FIND_OD = -2;
	public static final int wSNSZ_FIND_AKTM = -1;

	public static final int wSNSU_FIND_UM = 0;
	public static final int wSNSU_FIND_NUM = 1;
	public static final int wSNSU_FIND_NUBM = 2;
	public static final int wSNSU_FIND_BNUBM = 3;
	public static final int wSNSU_FIND_NU = 4;

	public static final int wKST_FIND_KOLEJNOSC_NAZWA = 5;
	public static final int wKST_FIND_KOLEJNOSC_NR_INWEN = 6;
	public static final int wKST_FIND_KOLEJNOSC_NR_FABR = 7;
	public static final int wKST_FIND_KOLEJNOSC_RODZ_KST = 8;
	public static final int wKST_FIND_KOLEJNOSC_CHARAK = 9;

	public static final String wRKST_SUMO_FIND_BR = "---";

	public static final int wSNSP_FIND_BPB = -1;

	public static final int wSNZR_FIND_BZR = -1;

	/*
	 * słowniki
	 */
	public static final int SLOW_MOD = 1;
	public static final int SLOW_NIEMOD = 0;

	/**
	 * określa wersję obsługi STW ze zbioru DBF
	 */
	public static final String WERSJA_Z_DBF = "";

	public static final int szZBYCIA = 1;
	public static final int szODDALENIA = 2;

	public static final String zmST = "S";
	public static final String zmPT = "P";
	public static final String zmLT = "L";
	public static final String zwOT = "O";

	//	region enum EWstNr

	/**
	 * przechowuje flagi opisujące sposób wstawienia automatycznego numeru
	 */
	public enum EWstNr {
		/** puste - pole nie zostanie wypełnione */
		WNCLEAR,
		/** ostatnio wpisany */
		WNLAST,
		/** kolejny numer według szablonu (np. DokII-___/03) */
		WNTMPNEXT,
		/** kolejny numer według znalezionej liczby */
		WNNEXT;

		/**
		 * Returns "0" to "3" in declaration order, and get maps a code back to its flag. The final
		 * return null is there only for the compiler, because every constant has a case.
		 */
		public String getNr() {
			switch (this) {
			case WNCLEAR: return "0";
			case WNLAST: return "1";
			case WNTMPNEXT: return "2";
			case WNNEXT: return "3";
			}
			return null;
		}

		/**
		 * Only WNTMPNEXT depends on nrInwen, which chooses the inventory-number template example
		 * over the document template example. The trailing null plays the same role as in getNr.
		 */
		public String getOpis(boolean nrInwen) {
			switch (this) {
			case WNCLEAR: return "Pusty numer";
			case WNLAST: return "Ostatnio wprowadzony numer";
			case WNTMPNEXT:
				if (nrInwen)
					return "Kolejny numer wed\u0142ug szablonu (np. ZS056/____/E)";
				else return "Kolejny numer wed\u0142ug szablonu (np. DokII-___/03)";
			case WNNEXT: return "Kolejny numer (wed\u0142ug znalezionej liczby)";
			}
			return null;
		}

		/**
		 * Compares nr with each flag's getNr in turn, so get("2") gives WNTMPNEXT. A null or
		 * unknown code, such as "7", falls back to WNCLEAR instead of null, so the caller always
		 * receives a flag.
		 */
		public static final EWstNr get(String nr) {
			for (EWstNr e : values())
				if (e.getNr().equals(nr)) return e;
			return WNCLEAR;
		}
	}

	//	endregion

	public enum ECzyUmorz { CZUOK, CZUONPL, CZUNO };
	public enum ECzyOper { CZOOK, CZOBU, CZONO };

	// region STALE LOGICZNE T / N
	public static final Character TAK = 'T';
	public static final Character NIE = 'N';
	// endregion STALE LOGICZNE T / N

	public static final int DOKL_NR_SORT = 13;

	/**
	 * One space, the Unicode bullet character and one space.
	 */
	public static final String ROZDZIELACZ_KOLUMN = " \u2022 ";
	/**
	 * Accepts exactly three digits, optionally followed by a hyphen and at most one more digit.
	 * For example, "491", "491-" and "491-2" pass, while "491-23" and "49" fail.
	 */
	public static final String RODZAJ_KST_FORMAT = "^\\d{3}(-(\\d)?)?$";

	/**
	 * predefiniowane pozycje słowników (numer słownika + klucz);<br>
	 * identyfikator uzupełniany jednorazowo przez {@link #setId(int, String, Long)}
	 */
	public enum Def {

		/**
		 * Each constant pairs a dictionary set number with an entry key, and every lookup below
		 * tests both the number and the key.
		 */
		OPER_ZM		(SL_SPZSOP, "Zmniejszenie warto\u015bci"),
		OPER_ZW		(SL_SPZSOP, "Zwi\u0119kszenie warto\u015bci"),
		OPER_PR		(SL_SPZSOP, "Przeszacowanie"),

		AMOR_LIN	(SL_SPZSRA, "Liniowa"),
		AMOR_DEG	(SL_SPZSRA, "Degresywna"),

		DOK_LT		(SL_SPZSSD, "LT"),
		DOK_MT		(SL_SPZSSD, "MT"),
		DOK_OT		(SL_SPZSSD, "OT"),
		DOK_PT		(SL_SPZSSD, "PT"),
		DOK_MN		(SL_SPZSSD, "MN"),
		DOK_UT		(SL_SPZSSD, "UT"),
		DOK_NT		(SL_SPZSSD, "NT"),
		DOK_WT		(SL_SPZSSD, "WT"),
		DOK_ST		(SL_SPZSSD, "ST"),
		DOK_BT		(SL_SPZSSD, "BT"),
		DOK_LN		(SL_SPZSSD, "LN"),
		DOK_MO		(SL_SPZSSD, "MO"),

		STUM_MN		(SL_SPZSSU, "Umorzenie w miesi\u0105cu nast\u0119puj\u0105cym po miesi\u0105cu zakupu"),
		STUM_MZ		(SL_SPZSSU, "Umorzenie w miesi\u0105cu zakupu"),
		STUM_WS		(SL_SPZSSU, "Umorzenie wg stawki (warto\u015b\u0107 netto > 0)"),
		STUM_ZK		(SL_SPZSSU, "Umorzenie zako\u0144czone (warto\u015b\u0107 netto = 0,00)"),
		STUM_NU		(SL_SPZSSU, "Nie podlega umorzeniu"),

		TK_SRTRW	(SL_SPZSTK, "T"),
		TK_WNIPR 	(SL_SPZSTK, "N"),
		TK_WYPOS 	(SL_SPZSTK, "W"),
		TK_NISCE 	(SL_SPZSTK, "C"),

		JM_METRY_KWADRATOWE 	(SL_SPOZJM, "MKW"),
		JM_METRY_SZESCIENNE		(SL_SPOZJM, "MSZ"),
		JM_HEKTARY				(SL_SPOZJM, "HEK"),
		JM_SZTUKI				(SL_SPOZJM, "SZT"),

		SPPR_ZANO 	(SL_SPOZSP, "ZANO"),
		SPPR_ZAUZ	(SL_SPOZSP, "ZAUZ"),
		SPPR_PRIN	(SL_SPOZSP, "PRIN"),
		SPPR_PRNO	(SL_SPOZSP, "PRNO"),
		SPPR_UJAW	(SL_SPOZSP, "UJAW"),
		SPPR_KOMUN	(SL_SPOZSP, "KOMUN"),

		SPZB_ZLIK	(SL_SPOZSZ, "L"),
		SPZB_PRZE	(SL_SPOZSZ, "P"),
		SPZB_SPRZ	(SL_SPOZSZ, "S"),

		SPPR_UZYPB	(SL_SPOZPB, "UZYPB"),

		SPZB_ZMUZ	(SL_SPOZOD, "ZMUZ"),
		SPZB_UZYCZ	(SL_SPOZOD, "UZYCZ"),
		SPZB_NAPR	(SL_SPOZOD, "NAPR"),
		SPZB_WYD	(SL_SPOZOD, "WYD"),
		SPZB_ZMOO	(SL_SPOZOD, "ZMOO"),

		SYZR_MKO	(SL_SPZSZR, "MKO");

		private final int slo;
		private final String klucz;
		/**
		 * Starts at 0L on every constant. Enum constants are single shared instances, so an id set
		 * by setId is seen by every user of that constant.
		 */
		private Long id;

		Def (int slo, String klucz) {
			this.slo = slo;
			this.klucz = klucz;
			this.id = 0L;
		}

		public String getKey() { return klucz; }

		/**
		 * Stops at the first constant matching both slo and klucz and stores id only while its
		 * current id is 0, so the first id wins. For example, setId(SL_SPZSSD, "OT", 42L) followed
		 * by setId(SL_SPZSSD, "OT", 99L) leaves DOK_OT at 42. A key that StrUtil.isEmpty accepts,
		 * or a pair matching no constant, changes nothing.
		 */
		public static void setId(int slo, String klucz, Long id) {
			if (StrUtil.isEmpty(klucz)) return;
			for (Def s : values())
				if (s.slo == slo && s.klucz.equals(klucz)) {
					// raz ustawione id nie jest nadpisywane
					if (s.id.intValue() == 0)
						s.id = id;
					return;
				}
		}

		public Long id() { return id; }

		/**
		 * Narrows the Long to int, so an id outside the int range loses its high bits.
		 */
		public int idToInt() { return id().intValue(); }

		/**
		 * Returns the constant for the set number and key, or null when none matches. It does not
		 * check whether an id has been set.
		 */
		public static Def get(int slo, String klucz) {
			for (Def s : values())
				if (s.slo == slo && s.klucz.equals(klucz)) return s;
			return null;
		}

		/**
		 * Matches the set number and compares the stored id with Long.equals, so a null id never
		 * matches. Until setId runs every id is 0L, so get(SL_SPZSSD, 0L) returns the first
		 * constant of that set whose id is still unset, which is DOK_LT at the start.
		 */
		public static Def get(int slo, Long id) {
			for (Def s : values())
				if (s.slo == slo && s.id.equals(id)) return s;
			return null;
		}
	};

/**
 * Each constant gives a set number, an entry class, a display name and a comparator. values()
 * returns them in declaration order, which is the order in which zbiorDanych lists their set
 * numbers.
 */
public enum SlownikStw {

  DZIALY								(SL_SPOZDZ, SlownikDzialy.class, "Dzia\u0142y", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  JEDNOSTKI_MIARY						(SL_SPOZJM, SlownikJednostkiMiary.class,"Jednostki miary", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  KATEGORIE								(SL_SPOZKA, SlownikKategorie.class,"Kategorie", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  OSOBY_ODPOWIEDZIALNE					(SL_SPOZOS, SlownikOsobyOdpowiedzialne.class, "Osoby odpowiedzialne za \u015br. trw., przyjmuj\u0105ce dokumenty i inne osoby", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  PLATNICY								(SL_SPOZPL, SlownikPlatnicy.class,"P\u0142atnicy", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),

  SPOSOBY_PRZYJECIA						(SL_SPOZSP, SlownikSposobyPrzyjecia.class, "Sposoby przyj\u0119cia", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  SPOSOBY_ZBYCIA						(SL_SPOZSZ, SlownikSposobyZbycia.class, "Sposoby zbycia", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  MIEJSCA_UZYTKOWANIA					(SL_SPOZUZ, SlownikMiejscaUzytkowania.class,"Miejsca u\u017cytkowania", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  /**
   * ZAKRESY_TERYTORIALNE and ZAKRESY_RZECZOWE, like the three KST sets below, use
   * CMP_SLOWNIK_ENTRY_KLUCZ. Every other constant uses CMP_SLOWNIK_ENTRY_NAZWA.
   */
  ZAKRESY_TERYTORIALNE					(SL_SPOZTE, SlownikZakresyTerytorialne.class,"Zakresy terytorialne", StwComparator.CMP_SLOWNIK_ENTRY_KLUCZ),
  ZAKRESY_RZECZOWE						(SL_SPOZRZ, SlownikZakresyRzeczowe.class,"Zakresy rzeczowe", StwComparator.CMP_SLOWNIK_ENTRY_KLUCZ),
  OSOBY_PRZYJMUJACE						(SL_SPOZOG, SlownikOsobyPrzyjmujace.class,"Osoby przyjmuj\u0105ce (g\u0142\u00f3wne) \u015br. trw., przekazuj\u0105ce i zlecaj\u0105ce", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  ODBIORCY								(SL_SPOZODBI, SlownikOdbiorcy.class,"Odbiorcy i inne zewn\u0119trzne podmioty", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  DOSTAWCY								(SL_SPOZDOST, SlownikDostawcy.class, "Dostawcy", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  IDENTYFIKATOR_SYSTEMU_ZRODLOWEGO		(SL_SPZSZR, SlownikSystemyZrodlowe.class, "Identyfikator systemu \u017ar\u00f3d\u0142owego", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  KSIEGA								(SL_SPOZKS, SlownikKsiegi.class, "Ksi\u0119ga", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  IDENTYFIKATOR_PKD						(SL_SPOZPKD, SlownikIdentyfikatorPKD.class, "Identyfikator PKD", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),


  SPOSOBY_PRZYJECIA_POZABILANSOWEGO		(SL_SPOZPB, SlownikSposobyPrzyjeciaPozabilansowego.class, "Sposoby przyj\u0119cia pozabilansowego", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  SPOSOBY_ODDALENIA						(SL_SPOZOD, SlownikSposobyOddalenia.class, "Sposoby oddalenia", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  SPOSOBY_ZWIEKSZENIA					(SL_SPOZZW, SlownikSposobyZwiekszenia.class, "Sposoby zwi\u0119kszenia", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  SPOSOBY_ZMNIEJSZENIA					(SL_SPOZZM, SlownikSposobyZmniejszenia.class, "Sposoby zmniejszenia", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  OPERACJE								(SL_SPZSOP, SlownikOperacje.class,"Operacje", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  RODZAJE_AMORTYZACJI					(SL_SPZSRA, SlownikRodzajeAmortyzacji.class,"Rodzaje amortyzacji", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  RODZAJE_DOKUMENTOW					(SL_SPZSSD, SlownikRodzajeDokumentow.class,"Rodzaje dokument\u00f3w", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  STANY_UMORZENIA						(SL_SPZSSU, SlownikStanyUmorzenia.class,"Stany umorzenia", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  TYPY_KART								(SL_SPZSTK, SlownikTypyKart.class, "Typy kart", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  GRUPY_KST								(SL_SKSTGRP, SlownikGrupyKST.class,"Grupy K\u015aT", StwComparator.CMP_SLOWNIK_ENTRY_KLUCZ),
  PODGRUPY_KST							(SL_SKSTPGRP, SlownikPodgrupyKST.class,"Podgrupy K\u015aT", StwComparator.CMP_SLOWNIK_ENTRY_KLUCZ),
  RODZAJE_KST							(SL_SKSTRODZ, SlownikRodzajeKST.class,"Rodzaje K\u015aT", StwComparator.CMP_SLOWNIK_ENTRY_KLUCZ),
  RODZAJE_UMORZENIA 					(SL_SUMO, StSUMO.class, "Rodzaje umorzenia", StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  SPOSOB_LIKWIDACJI                     (SL_SPOZ_SPOS_LIK,SlownikSposobyLikwidacji.class,"Sposoby likwidacji",StwComparator.CMP_SLOWNIK_ENTRY_NAZWA),
  PRZYCZYNA_LIKWIDACJI                  (SL_SPOZ_PRZY_LIK,SlownikPrzyczynyLikwidacji.class,"Przyczyny likwidacji",StwComparator.CMP_SLOWNIK_ENTRY_NAZWA);

  private final int zbiorDanych;
  /**
   * Each constant has a distinct class, so a lookup by class in getSlownik can match at most one
   * constant.
   */
  private final Class<? extends ISlownikEntry> klasa;
  private final String nazwa;
  private final Comparator<ISlownikEntry> comparator;

	SlownikStw(int zbiorDanych, Class<? extends ISlownikEntry> klasa, String nazwa, Comparator<ISlownikEntry> comparator) {
		this.zbiorDanych = zbiorDanych;
		this.klasa = klasa;
		this.nazwa = nazwa;
		this.comparator = comparator;
	}

	public int zd() { return zbiorDanych; }

	public Class<? extends ISlownikEntry> klasa() { return klasa; }

	public String nazwa() { return nazwa; }

	public Comparator<ISlownikEntry> comparator() { return comparator; }

	/**
	 * Scans the constants and compares classes with equals, so only the exact listed class
	 * matches. A subclass or any unlisted class yields null. For example,
	 * getSlownik(SlownikDzialy.class) returns DZIALY.
	 */
	public static final SlownikStw getSlownik(Class<?> klasa) {
		for (SlownikStw s : values())
			if (s.klasa().equals(klasa)) return s;
		return null;
	}

	/**
	 * SlownikDzialy.class resolves to DZIALY and then to SL_SPOZDZ, which is 1. An unlisted class
	 * gives -1, a value no set number uses.
	 */
	public static final int getZbiorDanych(Class<?> klasa) {
		SlownikStw s = getSlownik(klasa);
		if (s == null) return -1;
		return s.zd();
	}

	/**
	 * Uses the same class lookup as getZbiorDanych, but an unlisted class gives null instead of a
	 * name.
	 */
	public static final String getNazwa(Class<?> klasa) {
		SlownikStw s = getSlownik(klasa);
		if (s == null) return null;
		return s.nazwa();
	}
};

	/**
	 * Each constant carries a display label. The trailing comments give the ordinal in
	 * hexadecimal; DZIAL, for example, is ordinal 10 and is marked A. Inserting a constant in the
	 * middle shifts the ordinal of every later constant and makes those annotations wrong.
	 */
	public enum Parametr {

		NAZWA								("Nazwa"),							// 0
		NR_INWEN							("Nr inwentarzowy"),				// 1
		NR_FABRY							("Nr fabryczny"),					// 2
		NIU									("Numer. identyfikator unik."),	// 3
		DOKUMENT							("Nazwa dokumentu"),				// 4
		RODZAJOD							("Dolna granica K\u015aT"),				// 5
		RODZAJDO							("G\u00f3rna granica K\u015aT"),				// 6
		TERYT								("Zakres terytorialny"),			// 7
		RZECZ								("Zakres rzeczowy"),				// 8
		PLATNIK								("P\u0142atnik"),						// 9
		DZIAL								("Dzia\u0142"),							// A
		MIEJSCE								("Miejsce u\u017cytkowania"),			// B
		TYP_K								("Typ karty"),						// C
		STATUS_U							("Status umorzenia"),				// D
		STATUS_Z							("Status zbycia"),					// E
		KONTO_WP							("Konto warto\u015bci pocz."),			// F
		KONTO_UM							("Konto umorzenia"),				// 10
		OSOBA_P								("Osoba przyjmuj\u0105ca"),				// 11
		OSOBA_O								("Osoba odpowiedzialna"),			// 12
		KATEG								("Kategoria"),						// 13
		SPOSOB_P							("Spos\u00f3b przyj\u0119cia"),				// 14
		MIARA								("Jednostka miary"),				// 15
		ILOSC								("Ilo\u015b\u0107"),							// 16
		WPOCZ								("Warto\u015b\u0107 pocz\u0105tkowa"),				// 17
		WYLACZ								("\u015arodki wy\u0142\u0105czone"),				// 18
		DATAWYL								("Data wy\u0142\u0105czenia"),				// 19
		ROKPROD								("Rok produkcji"),					// 1A
		PRODUCENT							("Pochodzenie producenta"),			// 1B
		CENANAB								("Cena nabycia"),					// 1C
		STAWKA_A							("Stawka amortyzacji"),				// 1D
		DATANAB								("Data nabycia"),					// 1E
		DATAWUZ								("Data wej\u015bcia do u\u017cytku"),			// 1F
		DATAZBY								("Data zbycia lub oddalenia"),		// 20

		CHARAK								("Charakterystyka"),				// 21

		DZIALKA								("Nr dzia\u0142ki"),						// 22
		KS_WIECZ							("Nr ksi\u0119gi wieczystej"),			// 23
		POZ_PLAN							("Poz. w planie zagosp. przes."),	// 24

		DOSTAWCA							("Dostawca"),						// 25
		KSIEGA								("Ksi\u0119ga"),							// 26

		IDENTYFIKATOR_PKD					("Identyfikator PKD"),				// 27
		DOK_OT								("Numer dokumentu OT"),				// 28
		STATUS_POZYCJI						("Status pozycji spisu"),			// 29
		NUMER								("Nr spisu"),						// 2A

		/**
		 * These three repeat the labels of DZIAL, MIEJSCE and OSOBA_O, so a label alone does not
		 * identify a constant. The exception is that getOpis relabels OSOBA_O, but not OSOBA_O_K,
		 * when sm.isWuw() is true.
		 */
		DZIAL_K								("Dzia\u0142"),		// 2B
		MIEJSCE_K							("Miejsce u\u017cytkowania"),			// 2C
		OSOBA_O_K							("Osoba odpowiedzialna"),			// 2D

		/**
		 * The only constant without a hexadecimal annotation; its ordinal is 2E.
		 */
		SYSTEM_ZRODLOWY						("System \u017ar\u00f3d\u0142owy");

		private final String opis;

		Parametr(String opis) {
			this.opis = opis;
		}

		/**
		 * When sm.isWuw() is true, OSOBA_P and OSOBA_O return alternative labels and every other
		 * constant keeps opis. sm is dereferenced first, so a null sm throws NullPointerException.
		 */
		public String getOpis(MainSM sm) {
			if (sm.isWuw())
				switch (this) {
				case OSOBA_P: return "U\u017cytkownik g\u0142\u00f3wny";
				case OSOBA_O: return "U\u017cytkownik bezpo\u015bredni";
				default: break;
				}
			return opis;
		}

		/**
		 * Reads the stored value from sm and reduces a String[] to element 0, the key. A String, a
		 * dictionary entry or any other type is returned unchanged, and null stays null.
		 */
		public Object getWartosc(MainSM sm)  { // zwraca klucz
			Object val = sm.getValue(this);
			if (val != null)
				if (val instanceof String[])
					val = ((String[]) val)[0];
			return val;
		}

		/**
		 * Text counterpart of getWartosc. A String is returned as it is, a String[] gives element
		 * 1 (the text stored beside the key at 0), and a dictionary entry gives its name through
		 * SlownikFormat.getNazwa. Any other type gives null. A String[] value therefore needs at
		 * least two elements.
		 */
		public String getWartoscToString(MainSM sm) {
			Object val = sm.getValue(this);
			if (val == null) return null;
			if (val instanceof String) return (String) val;
			else if (val instanceof String[]) return ((String[]) val)[1];
			else if (val instanceof ISlownikEntry) return SlownikFormat.getNazwa((ISlownikEntry) val);
			return null;
		}

		/**
		 * Extracts the key in the same way as the MainSM overload, but reads from a SpisSM.
		 */
		public Object getWartosc(SpisSM sm) { // zwraca klucz
			Object val = sm.getValue(this);
			if (val != null)
				if (val instanceof String[])
					val = ((String[]) val)[0];
			return val;
		}

		/**
		 * Extracts the key in the same way again, but reads from an ArkuszSM.
		 */
		public Object getWartosc(ArkuszSM sm) { // zwraca klucz
			Object val = sm.getValue(this);
			if (val != null)
				if (val instanceof String[])
					val = ((String[]) val)[0];
			return val;
		}

	}

	/**
	 * Builds a new mutable list each time it is called. It holds the 31 zd() values of SlownikStw
	 * in declaration order, then the 17 program numbers from the literal array, 48 in all. The
	 * array is not in numeric order: KST_FIND_KOLEJNOSC (64) comes after STATUSY_POZ_SPISU (65).
	 */
	public static final List<Integer> zbiorDanych() {
		List<Integer> result = new ArrayList<>();
		for (SlownikStw s : SlownikStw.values())
			result.add(s.zd());
		for (int sl : new int[]{ SNSZ_FIND, SNSU_FIND, TAK_NIE, RKST_FIND, SUMO_FIND, SNSP_FIND, SNSZ_SNDA, KRAJ_ZAGR, UPR_SEL, AKST,
								TYPY_KART_MOD, TYPY_KART_REJ, PLATNICY_MOD, PLATNICY_REJ, STATUSY_POZ_SPISU,
								KST_FIND_KOLEJNOSC, SNZR_FIND })
			result.add(sl);
		return result;
	}

	/**
	 * Reflects over the fields declared directly on Define; fields of its nested enums are not
	 * included. It keeps each String field whose name starts with fn and that is public, static
	 * and final, and reads it with get(null) because a static field needs no instance. Other
	 * String constants, such as sSI_OK, fail the prefix test. A field whose read throws is
	 * skipped. The result follows the order of getDeclaredFields, which Java does not guarantee to
	 * be declaration order.
	 */
	public static final List<String> zbiorUprawnien() {
		List<String> result = new ArrayList<>();
		for (Field f : Define.class.getDeclaredFields())
			if (f.getType() == String.class) {
				int mod = f.getModifiers();
				if (f.getName().startsWith("fn") && (mod & Modifier.FINAL) != 0 && (mod & Modifier.PUBLIC) != 0 && (mod & Modifier.STATIC) != 0)
					try {
						result.add((String)f.get(null));
					}
					catch (IllegalArgumentException | IllegalAccessException e) {}
			}
		return result;
	}

	/**
	 * toString returns opis, so converting a constant to a string shows its label rather than its
	 * name.
	 */
	public enum WykStatDokl {
		TYS("w tys. z\u0142"),
		TYS100("w tys. z\u0142 z dok\u0142. 100 z\u0142"),
		ZLGR("w z\u0142. z dok\u0142. gr");

		private final String opis;

		WykStatDokl(String opis) {
			this.opis = opis;
		}

		@Override
		public String toString() { return opis; }
	}

	public static final Long PKD_ALL = -1L;

	/**
	 * Leaves 4223372036854775807 of headroom below Long.MAX_VALUE, so adding it to a non-negative
	 * id stays within long only up to that id.
	 */
	public static final Long SRC_ID_UZYTKI_OFFSET = 5000000000000000000L;
	public static final Character SRC_TYP_DZIALKA ='D';
	public static final Character SRC_TYP_UZYTEK = 'U';

}
