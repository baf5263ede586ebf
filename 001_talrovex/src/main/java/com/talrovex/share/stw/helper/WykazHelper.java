/*
 * Describes report kinds, their tab categories and statistics sections as enums, and builds the
 * fixed set of statistics rows. getKlucz joins a report's base key with a per-tab suffix, and
 * getZakladki lists the tabs each report offers. The getZakladka lookups turn a displayed tab
 * title back into a constant by exact match. createWykazStatystyka produces rows addressed by
 * section plus row number. WykazStatystykaListener defines how a cell at that address, plus a
 * column and a long id, is read and written in real and in rounded form.
 */
package com.talrovex.share.stw.helper;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.viewModel.wykaz.WykazStatystykaVM;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WykazHelper {

	/**
	 * Each constant carries a display title, a base key that getKlucz extends per tab, and a
	 * string that getUpr returns unchanged.
	 */
	public enum WykazStw {

		TAB_AMO("Tabela amortyzacyjna", "tabam", "1070"), 
		PLAN_AMO("Plan amortyzacji", "planam", "1084"), 
		ZEST_ILO("Zestawienie ilościowe", "zest_ilo", "1072"), 
		ZEST_PRZY("Zestawienie wg sposobu przyjęcia", "zest_przy", "1074"), 
		ZEST_ZBY("Zestawienie wg sposobu zbycia", "zest_zby", "1076"), 
		ZEST_ODD("Zestawienie wg sposobu oddalenia", "zest_odd", "1078"), 
		ZEST_RUM("Zestawienie wg rodzaju umorzenia", "zest_rum", "1080"), 
		ZEST_PRZEM("Zestawienie składników przemieszczonych", "zest_przem", "1082"), ;

		private final String tytul;
		private final String klucz;
		private final String upr;

		WykazStw(String tytul, String klucz, String upr) {

			this.tytul = tytul;
			this.klucz = klucz;
			this.upr = upr;
		}

		public String getTytul() {
			return tytul;
		}

		/**
		 * ZEST_PRZEM ignores the tab and returns its bare key, so ZEST_PRZEM with GRUPY gives
		 * "zest_przem". Every other report appends a suffix, so TAB_AMO with DZIALY gives
		 * "tabam_dzi". For those reports a null tab throws NullPointerException at the inner
		 * switch. All ten tabs have a case, so null is returned only for a tab constant added
		 * without a suffix.
		 */
		public String getKlucz(WykazZakladka zakladka) {
			switch (this) {
			case ZEST_PRZEM:
				return klucz;
			default:
				switch (zakladka) {
				case DZIALY:
					return klucz + "_dzi";
				case GRUPY:
					return this.klucz + "_grp";
				case KATEGORIE:
					return this.klucz + "_kat";
				case NUMERY:
					return this.klucz + "_num";
				case PODGRUPY:
					return this.klucz + "_pgr";
				case RODZAJE:
					return this.klucz + "_rod";
				case KSIEGI:
					return this.klucz + "_ksi";
				case OSOBY:
					return this.klucz + "_oso";
				case PLATNICY:
					return this.klucz + "_pla";
				case MIEJSCA:
					return this.klucz + "_mie";
				default:
					break;
				}

			}
			return null;
		}

		public String getUpr() {
			return this.upr;
		}

		/**
		 * The first six reports return all tabs in declaration order. ZEST_RUM returns five and
		 * ZEST_PRZEM seven, and the array order is the order given here. Each call returns a new
		 * array, so callers may change it without affecting later calls.
		 */
		public WykazZakladka[] getZakladki() {
			switch (this) {
			case TAB_AMO:
			case PLAN_AMO:
			case ZEST_ILO:
			case ZEST_PRZY:
			case ZEST_ZBY:
			case ZEST_ODD:
				return WykazZakladka.values();
			case ZEST_RUM:
				return new WykazZakladka[] { WykazZakladka.NUMERY, WykazZakladka.KATEGORIE, WykazZakladka.DZIALY,
						WykazZakladka.OSOBY, WykazZakladka.KSIEGI, };
			case ZEST_PRZEM:
				return new WykazZakladka[] { WykazZakladka.NUMERY, WykazZakladka.GRUPY, WykazZakladka.PODGRUPY,
						WykazZakladka.RODZAJE, WykazZakladka.KATEGORIE, WykazZakladka.OSOBY, WykazZakladka.KSIEGI, };
			default:
				return null;
			}
		}
	}

	/**
	 * The first string is the label that getZakladka matches against; the other two are only
	 * returned by their getters.
	 */
	public enum WykazZakladka {

		NUMERY("Numery inw.", "numerami", "środka trwałego"), 
		GRUPY("Grupy", "grupami", "grupy"), 
		PODGRUPY("Podgrupy", "podgrupami", "podgrupy"), 
		RODZAJE("Rodzaje", "rodzajami", "rodzaju"),
		KATEGORIE("Kategorie", "kategoriami", "kategorii"),
		DZIALY("Działy", "działami", "działu"), 
		KSIEGI("Księgi", "księgami", "księgi"),
		OSOBY("Osoby", "osobami", "osoby odpowiedzialnej"), 
		PLATNICY("Płatnicy", "płatnikami", "płatnika"), 
		MIEJSCA("Miejsca", "miejscami użytkowania", "miejsca użytkowania"), ;

		private final String tytulZakladki;
		private final String tytulWykazu;
		private final String tytulKolumny;

		WykazZakladka(String tytulZakladki, String tytulWykazu, String tytulKolumny) {
			this.tytulZakladki = tytulZakladki;
			this.tytulWykazu = tytulWykazu;
			this.tytulKolumny = tytulKolumny;
		}

		public String getTytulZakladki() {
			return tytulZakladki;
		}

		public String getTytulWykazu() {
			return tytulWykazu;
		}

		public String getTytulKolumny() {
			return tytulKolumny;
		}

		/**
		 * Everything from the first " <" onward is cut off when it starts after index 0, so "Grupy
		 * <12>" becomes "Grupy" and yields GRUPY. A " <" at index 0 is kept. The match is exact
		 * and case-sensitive, and an unknown title returns null.
		 */
		public static final WykazZakladka getZakladka(String t) {
			String z = StrUtil.toString(t);
			int idx = z.indexOf(" <");
			if (idx > 0)
				z = z.substring(0, idx);

			for (WykazZakladka wz : values())
				if (wz.getTytulZakladki().equals(z))
					return wz;
			return null;
		}

		/**
		 * Calls equals on each listed value, so a null element in values throws, while a null
		 * zakladka simply fails to match. With no values given the result is false.
		 */
		public static final boolean in(WykazZakladka zakladka, WykazZakladka... values) {
			for (WykazZakladka v : values)
				if (v.equals(zakladka))
					return true;
			return false;
		}
	

	}

	/**
	 * Unlike the other two lookups, getZakladka here compares the whole string and strips no " <"
	 * suffix. An unknown or null title returns null, because equals(null) is false.
	 */
	public enum WykazStatystykaZakladka {

		WAR("Dział 1. Wartość brutto środków trwałych oraz nakłady na ich budowę, zakup i ulepszenie w tys. zł"), 
		UZU("Dane uzupełniające do działu 1 w tys. zł"),
		ODP("Dział 1.0. Odpisy amortyzacyjne (umorzeniowe) w tys. zł"), ;

		private final String tytulZakladki;

		WykazStatystykaZakladka(String tytulZakladki) {
			this.tytulZakladki = tytulZakladki;
		}

		public String getTytulZakladki() {
			return tytulZakladki;
		}

		public static final WykazStatystykaZakladka getZakladka(String t) {
			for (WykazStatystykaZakladka wz : values())
				if (wz.getTytulZakladki().equals(t))
					return wz;
			return null;
		}

	}

	/**
	 * Builds a new mutable list on each call, in the order WAR rows 1–12, UZU rows 1–18, then ODP
	 * rows 1–3. Row numbers restart in each section, so a row is identified by section plus
	 * number, which is the pair the listener's getVal takes. The last argument runs "01" to "30"
	 * across WAR and UZU, then restarts at "1" without zero padding in ODP.
	 */
	public static final List<WykazStatystykaVM> createWykazStatystyka() {
		List<WykazStatystykaVM> result = new ArrayList<WykazStatystykaVM>();

		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.WAR, 1, "Ogółem", "01"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.WAR, 2, "Grunty (grupa 0)", "02"));
		// Sub-rows get a StwFormat.blank prefix before the label. Its argument is 3, 6 or 9
		// depending on how deeply the row is nested under the row above it.
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.WAR, 3, StwFormat.blank(3) + "w tym zasadzenia wieloletnie", "03"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.WAR, 4, "Budynki i lokale (grupa 1)", "04"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.WAR, 5, StwFormat.blank(3) + "w tym budynki i lokale mieszkalne", "05"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.WAR, 6, "Obiekty inżynierii lądowej i wodnej", "06"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.WAR, 7, StwFormat.blank(3) + "w tym melioracje szczegółowe", "07"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.WAR, 8, "Maszyny i urządzenia techniczne", "08"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.WAR, 9, StwFormat.blank(3) + "w tym zespoły komputerowe", "09"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.WAR, 10, "Środki transportu (grupa 7)", "10"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.WAR, 11, "Narzędzia, przyrz., ruchom. i wypos.", "11"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.WAR, 12, "Inwentarz żywy (grupa 9)", "12"));

		// The UZU labels refer to rows and columns of the WAR section by their codes, such as "06"
		// and "08". Renumbering the WAR codes would leave these labels pointing at the wrong rows.
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.UZU, 1, "Z wiersza 06 rubryki 6 przypada na wartość: dróg, mostów, wiaduktów, estakad, tuneli, przejść nadziemnych i podziemnych (rodzaje 220 i 223)", "13"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.UZU, 2, StwFormat.blank(3) + "urządzenia melioracji wodnych podstawowych (rodzaj 225)", "14"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.UZU, 3, "Z rubryki 7 wiersz 08 przypada na import maszyn i urządzeń technicznych (grupy 3-6)", "15"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.UZU, 4, StwFormat.blank(3) + "wiersz 10 przypada na import środków transportu (grupa 7)", "16"));
		result.add(
				new WykazStatystykaVM(WykazStatystykaZakladka.UZU, 5, StwFormat.blank(3) + "wiersz 11 przypada na import narzędzi, przyrządów, ruchomości i wyposażenia (grupa 8)", "17"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.UZU, 6, "Wartość nowych, przyjętych do użytku (do ewidencji środków trwałych) w roku sprawozdawczym (bez zakupów używanych): budynków i lokali (grupa 1)", "18"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.UZU, 7, StwFormat.blank(3) + "obiektów inżynierii lądowej i wodnej (grupa 2)", "19"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.UZU, 8, "Koszty obsługi zobowiązań zaciągniętych w celu sfinansowania zakupu, budowy lub ulepszenia środka trwałego poniesione w okresie sprawozdawczym oraz związane z nimi różnice kursowe", "20"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.UZU, 9, "Pozostałe nakłady związane z realizacją inwestycji (budową środka trwałego), które po jej zakończeniu nie będą stanowiły środka trwałego", "21"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.UZU, 10, "Wartość brutto (tj. bez potrącenia umorzeń) wartości niematerialnych i prawnych (stan w dniu 31 XII)", "22"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.UZU, 11, StwFormat.blank(3) + "w tym autorskie prawa majątkowe, prawa pokrewne, licencje i koncesje", "23"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.UZU, 12, StwFormat.blank(6) + "w tym oprogramowanie komputerowe", "24"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.UZU, 13, StwFormat.blank(9) + "dokumentacja i projekty zagospodarowania złóż oraz oceny eksploatacji złóż, prawa eksploatacji gruntu związanego ze złożami", "25"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.UZU, 14, StwFormat.blank(9) + "koncesje i licencje (bez oprogramowania komputerowego", "26"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.UZU, 15, StwFormat.blank(6) + "prawa do wynalazków, patentów, znaków towarowych, użytkowych oraz zdobniczych", "27"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.UZU, 16, StwFormat.blank(6) + "koszty zakończonych prac rozwojowych", "28"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.UZU, 17, StwFormat.blank(9) + "w tym koszty prac rozwojowych związanych z eksploatacją złóż", "29"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.UZU, 18, StwFormat.blank(6) + "wartość firmy", "30"));

		// ODP codes start again from "1" and are not padded, unlike the two sections above.
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.ODP, 1, "Dotychczasowe odpisy amortyzacyjne (umorzeniowe) ogółem", "1"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.ODP, 2, StwFormat.blank(3) + "w tym wartość środków trwałych całkowicie zamortyzowanych (umorzonych)", "2"));
		result.add(new WykazStatystykaVM(WykazStatystykaZakladka.ODP, 3, StwFormat.blank(6) + "odpisy amortyzacyjne w roku sprawozdawczym", "3"));

		return result;

	}

	/**
	 * Titles and descriptions are built from the constant name rather than from stored strings.
	 */
	public enum WykazWyposazenieZakladka {
		
		PRACOWNIKA,
		MIEJSCA, 
		PRACOWNIKA_PRZYJ;

		/**
		 * PRACOWNIKA_PRZYJ gets a two-word literal in place of its underscored name; every other
		 * constant capitalizes name(). getZakladka matches against this output, so changing it
		 * changes which inputs resolve.
		 */
		public String getTytulZakladki() {

			if (name().equals(PRACOWNIKA_PRZYJ.toString()))
				return StrUtil.capitalize("PRACOWNIKA PRZYJMUJĄCEGO");
			else
				return StrUtil.capitalize(name());
		}

		/**
		 * For example, MIEJSCA gives "Wyposażenie miejsca". toLowerCase without arguments uses the
		 * default locale.
		 */
		public String getOpisTabeli() {

			if (name().equals(PRACOWNIKA_PRZYJ.toString()))
				return "Wyposażenie pracownika przyjmującego";
			else
				return "Wyposażenie " + name().toLowerCase();
		}

		/**
		 * Cuts the input at " <" the same way as WykazZakladka.getZakladka, then compares it with
		 * getTytulZakladki. For example, the capitalized form of "MIEJSCA" followed by " <3>"
		 * yields MIEJSCA, and no match gives null.
		 */
		public static final WykazWyposazenieZakladka getZakladka(String t) {
			String z = StrUtil.toString(t);
			int idx = z.indexOf(" <");
			if (idx > 0)
				z = z.substring(0, idx);
			for (WykazWyposazenieZakladka wz : values())
				if (wz.getTytulZakladki().equals(z))
					return wz;
			return null;
		}

	}

	/**
	 * A cell is addressed by section, a row number from createWykazStatystyka, a column and a long
	 * id. Real and rounded values have separate getter and setter pairs, so writing one pair does
	 * not, by this contract alone, update the other. Every method except getValues may throw
	 * ServiceException.
	 */
	public static interface WykazStatystykaListener {
		
		List<WykazStatystykaVM> getValues();

		WykazStatystykaVM getVal(WykazStatystykaZakladka zakladka, int wiersz) throws ServiceException;

		BigDecimal getValReal(WykazStatystykaZakladka zakladka, int wiersz, int kolumna, long id) throws ServiceException;

		void setValReal(WykazStatystykaZakladka zakladka, int wiersz, int kolumna, long id, BigDecimal wartosc) throws ServiceException;

		BigDecimal getValRounded(WykazStatystykaZakladka zakladka, int wiersz, int kolumna, long id) throws ServiceException;

		void setValRounded(WykazStatystykaZakladka zakladka, int wiersz, int kolumna, long id, BigDecimal wartosc) throws ServiceException;
	}

}
