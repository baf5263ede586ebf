/*
 * Defines the application's shared action catalogue as static AkcjaV constants. Each constant
 * carries a context-menu index, an id, optional active and inactive theme icons and a default
 * ShortcutAction, whose caption becomes the action's caption. Static tables map Vaadin key and
 * modifier codes to display names; shortcutToString and parseShortcut convert between a
 * ShortcutAction and text such as "Ctrl+Shift+F5". setActions, getActions and getShortcut build on
 * those conversions to keep per-login overrides in a concurrent map beside the immutable default.
 * maskaUpr supplies default permission sets for some actions, and ordering uses the index alone.
 */
package com.talrovex.common.vaadin;

import com.vaadin.event.Action;
import com.vaadin.event.ShortcutAction;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.event.ShortcutAction.ModifierKey;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Akcja aplikacji: pozycja menu, przycisk paska narzędzi, pozycja menu kontekstowego i skrót
 * klawiszowy.
 * <p>
 * Akcje statyczne są wspólne dla wszystkich sesji, dlatego skróty ustawione przez użytkownika
 * (setActions) są pamiętane osobno dla każdego loginu; bez własnego skrótu obowiązuje skrót
 * domyślny podany w konstruktorze.
 * <p>
 * Indeks wyznacza kolejność w menu kontekstowym i grupy oddzielane separatorem
 * (ContextMenu2.isSeparatorApplicable: 1-10, 11-25, 26-30, 31, 32-1000, 1001-1010, od 1011);
 * akcje z indeksem 0 lub ujemnym nie trafiają do menu kontekstowego.
 */
public class AkcjaV implements Serializable, Comparable<AkcjaV> {

	private static final long serialVersionUID = 4302741958245185963L;

	/**
	 * Wynik wykonania akcji przekazywany wywołującemu (np. "OK", "CANCEL", "ZEBRANE").
	 */
	public interface WynikListener extends Serializable {
		/**
		 * Called with the action's return value once it has run.
		 */
		void akcjaWykonana(String wartoscPowrotna);
	}

	// -----------------------------------------------------------------------------------------------------------------//
	// Ikony (katalog icons w motywie radix) //
	// -----------------------------------------------------------------------------------------------------------------//

	private static final String ICONS_PATH = "../radix/icons/";

	/**
	 * Paths are relative to the theme. For example, ikona("nowy") resolves to
	 * "../radix/icons/nowy.png".
	 */
	private static Resource ikona(String nazwa) {
		return new ThemeResource(ICONS_PATH + nazwa + ".png");
	}

	/**
	 * Appends "_inactive" to the base name, so ikonaNieaktywna("fill") resolves to
	 * "../radix/icons/fill_inactive.png".
	 */
	private static Resource ikonaNieaktywna(String nazwa) {
		return ikona(nazwa + "_inactive");
	}

	/** Pusta ikona: wyrównuje podpisy pozycji bez ikony. */
	public static final Resource ICON_EMPTY = ikona("empty");
	/** Okno aktywne / nieaktywne w menu 'Okno'. */
	public static final Resource ICON_TOGGLE = ikona("toggle");
	public static final Resource ICON_TOGGLE_INACTIVE = ikonaNieaktywna("toggle");
	public static final Resource ICON_FILL = ikona("fill");
	public static final Resource ICON_FILL_INACTIVE = ikonaNieaktywna("fill");
	public static final Resource ICON_DUPLICAT = ikona("duplicat");
	public static final Resource ICON_DUPLICAT_INACTIVE = ikonaNieaktywna("duplicat");
	public static final Resource ICON_ARROW_UP = ikona("arrow_up");
	public static final Resource ICON_ARROW_UP_INACTIVE = ikonaNieaktywna("arrow_up");
	public static final Resource ICON_ARROW_DOWN = ikona("arrow_down");
	public static final Resource ICON_ARROW_DOWN_INACTIVE = ikonaNieaktywna("arrow_down");
	public static final Resource ICON_ARROW_FIRST = ikona("arrow_first");
	public static final Resource ICON_ARROW_FIRST_INACTIVE = ikonaNieaktywna("arrow_first");
	public static final Resource ICON_ARROW_LAST = ikona("arrow_last");
	public static final Resource ICON_ARROW_LAST_INACTIVE = ikonaNieaktywna("arrow_last");

	// -----------------------------------------------------------------------------------------------------------------//
	// Nazwy klawiszy //
	// -----------------------------------------------------------------------------------------------------------------//

	/** Klawisze do wyboru w skrótach, w kolejności wyświetlania. */
	private static final Map<Integer, String> KEY_NAMES = new LinkedHashMap<Integer, String>();
	/** Klawisze modyfikujące w kolejności, w jakiej stoją w opisie skrótu. */
	private static final Map<Integer, String> MODIFIER_NAMES = new LinkedHashMap<Integer, String>();
	/**
	 * Only these three modifiers are offered for selection. META has a display name in
	 * MODIFIER_NAMES but is not in this list, so it appears only when a shortcut already contains
	 * it.
	 */
	private static final List<Integer> MODIFIER_VALUES = Collections.unmodifiableList(
			Arrays.asList(ModifierKey.CTRL, ModifierKey.ALT, ModifierKey.SHIFT));

	static {
		// F-keys are named by their position in this array, so f[0] is labelled "F1" and f[11]
		// "F12".
		final int[] f = { KeyCode.F1, KeyCode.F2, KeyCode.F3, KeyCode.F4, KeyCode.F5, KeyCode.F6, KeyCode.F7, KeyCode.F8,
				KeyCode.F9, KeyCode.F10, KeyCode.F11, KeyCode.F12 };
		for (int i = 0; i < f.length; i++)
			KEY_NAMES.put(f[i], "F" + (i + 1));
		// Digit and letter labels come from casting the key code to char. This relies on these
		// codes equalling the characters' ASCII values, so KeyCode.A becomes "A".
		for (int k = KeyCode.NUM0; k <= KeyCode.NUM9; k++)
			KEY_NAMES.put(k, String.valueOf((char) k));
		for (int k = KeyCode.A; k <= KeyCode.Z; k++)
			KEY_NAMES.put(k, String.valueOf((char) k));
		// The insertion order of KEY_NAMES is the order keyCodeValues returns and the order
		// parseShortcut searches for a key name.
		KEY_NAMES.put(KeyCode.ENTER, "Enter");
		KEY_NAMES.put(KeyCode.ESCAPE, "Esc");
		KEY_NAMES.put(KeyCode.SPACEBAR, "Spacja");
		KEY_NAMES.put(KeyCode.TAB, "Tab");
		KEY_NAMES.put(KeyCode.BACKSPACE, "Backspace");
		KEY_NAMES.put(KeyCode.INSERT, "Ins");
		KEY_NAMES.put(KeyCode.DELETE, "Del");
		KEY_NAMES.put(KeyCode.HOME, "Home");
		KEY_NAMES.put(KeyCode.END, "End");
		KEY_NAMES.put(KeyCode.PAGE_UP, "PgUp");
		KEY_NAMES.put(KeyCode.PAGE_DOWN, "PgDn");
		KEY_NAMES.put(KeyCode.ARROW_LEFT, "Lewo");
		KEY_NAMES.put(KeyCode.ARROW_UP, "Góra");
		KEY_NAMES.put(KeyCode.ARROW_RIGHT, "Prawo");
		KEY_NAMES.put(KeyCode.ARROW_DOWN, "Dół");

		// The order CTRL, ALT, SHIFT, META is the order shortcutToString writes modifiers in, and
		// the order parseShortcut tries prefixes in during each pass.
		MODIFIER_NAMES.put(ModifierKey.CTRL, "Ctrl");
		MODIFIER_NAMES.put(ModifierKey.ALT, "Alt");
		MODIFIER_NAMES.put(ModifierKey.SHIFT, "Shift");
		MODIFIER_NAMES.put(ModifierKey.META, "Meta");
	}

	/** Kody klawiszy, które można przypisać akcji. */
	public static List<Integer> keyCodeValues() {
		// Each call returns a new unmodifiable copy of the codes in table order.
		return Collections.unmodifiableList(new ArrayList<Integer>(KEY_NAMES.keySet()));
	}

	/** Kody klawiszy modyfikujących, które można przypisać akcji. */
	public static List<Integer> modifierKeyValues() {
		// The same unmodifiable list is returned on every call.
		return MODIFIER_VALUES;
	}

	/** Nazwa klawisza, np. "F5", "S", "Enter"; kod spoza listy jako "#kod". */
	public static String keyCodeToString(int keyCode) {
		// An unlisted code n gives "#n", which parseShortcut reads back as n.
		final String s = KEY_NAMES.get(keyCode);
		return s != null ? s : "#" + keyCode;
	}

	/** Nazwa klawisza modyfikującego, np. "Ctrl". */
	public static String modifierKeyButtonToString(int modifierKey) {
		final String s = MODIFIER_NAMES.get(modifierKey);
		return s != null ? s : "#" + modifierKey;
	}

	/**
	 * Opis skrótu, np. "Ctrl+Shift+F5". Modyfikatory stoją zawsze w tej samej kolejności, bez
	 * względu na kolejność w tablicy. Bez klawisza (kod ujemny) opis jest pusty.
	 */
	public static String shortcutToString(ShortcutAction sa) {
		// A null action, or one with the key code -1 that sa(caption) and parseShortcut use for
		// "no key", is described as "".
		if (sa == null || sa.getKeyCode() < 0)
			return "";
		// The modifiers go into a set, so a code repeated in the array is written only once.
		final Set<Integer> mods = new HashSet<Integer>();
		if (sa.getModifiers() != null)
			for (int m : sa.getModifiers())
				mods.add(m);
		final StringBuilder sb = new StringBuilder();
		// Known modifiers are taken out in MODIFIER_NAMES order, so modifiers {SHIFT, CTRL} with
		// F5 give "Ctrl+Shift+F5". Codes still left in the set afterwards are unknown and are
		// appended as "#code+" in HashSet order.
		for (Integer m : MODIFIER_NAMES.keySet()) {
			if (mods.remove(m))
				sb.append(MODIFIER_NAMES.get(m)).append('+');
		}
		for (Integer m : mods)
			sb.append(modifierKeyButtonToString(m)).append('+');
		sb.append(keyCodeToString(sa.getKeyCode()));
		return sb.toString();
	}

	/**
	 * Odwrotność shortcutToString: pusty opis daje akcję bez klawisza (kod -1), nieznana nazwa
	 * klawisza daje null.
	 */
	public static ShortcutAction parseShortcut(String caption, String shortcut) {
		// A null or blank description yields a ShortcutAction with key -1 and no modifiers, which
		// shortcutToString turns back into "".
		if (shortcut == null || shortcut.trim().isEmpty())
			return new ShortcutAction(caption, -1, new int[0]);
		String s = shortcut.trim();
		final List<Integer> mods = new ArrayList<Integer>();
		boolean found = true;
		// Modifier prefixes are stripped case-insensitively, pass after pass, until a pass removes
		// none. For example, "shift+ctrl+s" yields SHIFT, then CTRL, and leaves "s". The length
		// check requires at least one character after the '+', so "Ctrl+" alone is not stripped
		// and then fails as a key name.
		while (found) {
			found = false;
			for (Map.Entry<Integer, String> e : MODIFIER_NAMES.entrySet()) {
				final String prefix = e.getValue() + "+";
				if (s.length() > prefix.length() && s.regionMatches(true, 0, prefix, 0, prefix.length())) {
					mods.add(e.getKey());
					s = s.substring(prefix.length());
					found = true;
				}
			}
		}
		Integer keyCode = null;
		// Key names match ignoring case, so "enter" finds KeyCode.ENTER, and the first matching
		// entry in table order is taken.
		for (Map.Entry<Integer, String> e : KEY_NAMES.entrySet()) {
			if (e.getValue().equalsIgnoreCase(s)) {
				keyCode = e.getKey();
				break;
			}
		}
		// The "#n" form written by keyCodeToString for unlisted codes is read back here. "#300"
		// gives 300, while "#x" fails to parse and leaves the key unknown.
		if (keyCode == null && s.startsWith("#")) {
			try {
				keyCode = Integer.valueOf(s.substring(1));
			} catch (NumberFormatException e) {
				keyCode = null;
			}
		}
		// An unknown key name returns null and not a partial action; setActions(String, String)
		// treats null as "leave unchanged".
		if (keyCode == null)
			return null;
		final int[] m = new int[mods.size()];
		for (int i = 0; i < m.length; i++)
			m[i] = mods.get(i);
		return new ShortcutAction(caption, keyCode, m);
	}

	// -----------------------------------------------------------------------------------------------------------------//
	// Akcje //
	// -----------------------------------------------------------------------------------------------------------------//

	private static ShortcutAction sa(String caption, int keyCode, int... modifiers) {
		return new ShortcutAction(caption, keyCode, modifiers);
	}

	/**
	 * No key: the code is -1 and there are no modifiers, the same form parseShortcut makes for a
	 * blank description.
	 */
	private static ShortcutAction sa(String caption) {
		return new ShortcutAction(caption, -1, new int[0]);
	}

	// Plik
	public static final AkcjaV akNOWY = new AkcjaV(1, "akNOWY", ikona("nowy"), ikonaNieaktywna("nowy"), sa("Nowy", KeyCode.INSERT));
	/**
	 * Indexes 1-4 and 11-14 fall into the separator groups 1-10 and 11-25. akDRUKUJ (31) forms a
	 * group on its own, and akZAMKNIJ (1020) goes in the last group, from 1011.
	 */
	public static final AkcjaV akDUPLIKAT = new AkcjaV(2, "akDUPLIKAT", ICON_DUPLICAT, ICON_DUPLICAT_INACTIVE, sa("Duplikat", KeyCode.D, ModifierKey.CTRL));
	public static final AkcjaV akOTWORZ = new AkcjaV(3, "akOTWORZ", ikona("otworz"), ikonaNieaktywna("otworz"), sa("Otwórz", KeyCode.O, ModifierKey.CTRL));
	public static final AkcjaV akWLASCIWOSCI = new AkcjaV(4, "akWLASCIWOSCI", ikona("wlasciwosci"), ikonaNieaktywna("wlasciwosci"), sa("Właściwości", KeyCode.ENTER, ModifierKey.ALT));
	public static final AkcjaV akKOREKTA = new AkcjaV(11, "akKOREKTA", ikona("korekta"), ikonaNieaktywna("korekta"), sa("Korekta", KeyCode.F2));
	public static final AkcjaV akZAPISZ = new AkcjaV(12, "akZAPISZ", ikona("zapisz"), ikonaNieaktywna("zapisz"), sa("Zapisz", KeyCode.S, ModifierKey.CTRL));
	public static final AkcjaV akANULUJ = new AkcjaV(13, "akANULUJ", ikona("anuluj"), ikonaNieaktywna("anuluj"), sa("Anuluj"));
	public static final AkcjaV akUSUN = new AkcjaV(14, "akUSUN", ikona("usun"), ikonaNieaktywna("usun"), sa("Usuń", KeyCode.DELETE, ModifierKey.CTRL));
	public static final AkcjaV akDRUKUJ = new AkcjaV(31, "akDRUKUJ", ikona("drukuj"), ikonaNieaktywna("drukuj"), sa("Drukuj", KeyCode.P, ModifierKey.CTRL));
	public static final AkcjaV akZAMKNIJ = new AkcjaV(1020, "akZAMKNIJ", ikona("zamknij"), ikonaNieaktywna("zamknij"), sa("Zamknij", KeyCode.F4, ModifierKey.CTRL));
	/**
	 * Index -1 keeps this action out of the context menu. It has no icons and no key, so
	 * getShortcut returns "" for it until a user sets a shortcut.
	 */
	public static final AkcjaV akZAKONCZ = new AkcjaV(-1, "akZAKONCZ", sa("Zakończ"));

	// Edycja
	public static final AkcjaV akWYPELNIJ = new AkcjaV(15, "akWYPELNIJ", ICON_FILL, ICON_FILL_INACTIVE, sa("Wypełnij"));
	public static final AkcjaV akKOLEJNOSC = new AkcjaV(16, "akKOLEJNOSC", sa("Kolejność"));
	public static final AkcjaV akZNAJDZ = new AkcjaV(26, "akZNAJDZ", ikona("znajdz"), ikonaNieaktywna("znajdz"), sa("Znajdź", KeyCode.F, ModifierKey.CTRL));
	public static final AkcjaV akODSWIEZ = new AkcjaV(27, "akODSWIEZ", ikona("odswiez"), ikonaNieaktywna("odswiez"), sa("Odśwież", KeyCode.F5));
	public static final AkcjaV akROZWIN = new AkcjaV(28, "akROZWIN", sa("Rozwiń wszystko"));
	public static final AkcjaV akZWIN = new AkcjaV(29, "akZWIN", sa("Zwiń wszystko"));
	public static final AkcjaV akZAZNACZ = new AkcjaV(40, "akZAZNACZ", sa("Zaznacz", KeyCode.SPACEBAR));
	/**
	 * Ctrl+Space variant of akZAZNACZ with the same caption. Index -1 keeps it out of the context
	 * menu, so only the plain Space action is listed there.
	 */
	public static final AkcjaV akZAZNACZ_2 = new AkcjaV(-1, "akZAZNACZ_2", sa("Zaznacz", KeyCode.SPACEBAR, ModifierKey.CTRL));
	public static final AkcjaV akZAZNACZ_WSZYSTKO = new AkcjaV(41, "akZAZNACZ_WSZYSTKO", sa("Zaznacz wszystko", KeyCode.A, ModifierKey.CTRL, ModifierKey.SHIFT));
	public static final AkcjaV akODZNACZ_WSZYSTKO = new AkcjaV(42, "akODZNACZ_WSZYSTKO", sa("Odznacz wszystko", KeyCode.O, ModifierKey.CTRL, ModifierKey.SHIFT));
	public static final AkcjaV akODWROC_ZAZNACZENIE = new AkcjaV(43, "akODWROC_ZAZNACZENIE", sa("Odwróć zaznaczenie", KeyCode.X, ModifierKey.CTRL, ModifierKey.SHIFT));
	public static final AkcjaV akOPERACJE = new AkcjaV(50, "akOPERACJE", sa("Operacje"));
	public static final AkcjaV akMAPA = new AkcjaV(60, "akMAPA", sa("Mapa"));
	public static final AkcjaV akZMIEN_ROK = new AkcjaV(70, "akZMIEN_ROK", sa("Zmień rok"));
	/**
	 * Indexes 1001 and 1002 place the export actions together in the 1001-1010 separator group.
	 */
	public static final AkcjaV akEKSPORT_CSV = new AkcjaV(1001, "akEKSPORT_CSV", sa("Eksport do pliku CSV"));
	public static final AkcjaV akEKSPORT_PDF = new AkcjaV(1002, "akEKSPORT_PDF", sa("Eksport do pliku PDF"));
	public static final AkcjaV akINFO = new AkcjaV(1011, "akINFO", sa("Informacje", KeyCode.I, ModifierKey.CTRL, ModifierKey.ALT));
	public static final AkcjaV akMAKSYMALIZUJ = new AkcjaV(1012, "akMAKSYMALIZUJ", sa("Maksymalizuj", KeyCode.M, ModifierKey.CTRL, ModifierKey.SHIFT));
	/**
	 * akMAKSYMALIZUJ and akPRZYWROC share index 1012 and the default Ctrl+Shift+M, so compareTo
	 * returns 0 for them.
	 */
	public static final AkcjaV akPRZYWROC = new AkcjaV(1012, "akPRZYWROC", sa("Przywróć", KeyCode.M, ModifierKey.CTRL, ModifierKey.SHIFT));

	// akcje domyślne (Enter, dwuklik, przycisk OK)
	public static final AkcjaV akDOMYSLNA = new AkcjaV(0, "akDOMYSLNA", sa("Domyślna", KeyCode.ENTER));
	/**
	 * Index 0 keeps both default actions out of the context menu. akDOMYSLNA2 has no key, so it is
	 * triggered only by other means than a shortcut.
	 */
	public static final AkcjaV akDOMYSLNA2 = new AkcjaV(0, "akDOMYSLNA2", sa("Domyślna 2"));

	// Widok
	public static final AkcjaV akWIDOK_PASEK_NARZEDZI = new AkcjaV(-1, "akWIDOK_PASEK_NARZEDZI", sa("Pasek narzędzi"));
	/**
	 * The view and tools actions below have index -1 and no key, so they appear only where code
	 * adds them explicitly, for example in menus.
	 */
	public static final AkcjaV akWIDOK_PASEK_STANU = new AkcjaV(-1, "akWIDOK_PASEK_STANU", sa("Pasek stanu"));
	public static final AkcjaV akWIDOK_ROZMIAR_OKNA = new AkcjaV(-1, "akWIDOK_ROZMIAR_OKNA", sa("Pamiętaj rozmiar okien"));
	public static final AkcjaV akWIDOK_POLOZENIE_OKNA = new AkcjaV(-1, "akWIDOK_POLOZENIE_OKNA", sa("Pamiętaj położenie okien"));

	// Narzędzia
	public static final AkcjaV akOPCJE = new AkcjaV(-1, "akOPCJE", sa("Opcje"));
	public static final AkcjaV akSLOWNIKI = new AkcjaV(-1, "akSLOWNIKI", sa("Słowniki"));
	public static final AkcjaV akWYDRUKI = new AkcjaV(-1, "akWYDRUKI", sa("Wydruki"));
	public static final AkcjaV akZMIANA_HASLA = new AkcjaV(-1, "akZMIANA_HASLA", sa("Zmiana hasła"));
	public static final AkcjaV akANALIZA_SPOJNOSCI_BAZY = new AkcjaV(-1, "akANALIZA_SPOJNOSCI_BAZY", sa("Analiza spójności bazy"));
	public static final AkcjaV akZAMKNIECIE_ROKU = new AkcjaV(-1, "akZAMKNIECIE_ROKU", sa("Zamknięcie roku"));
	public static final AkcjaV akARCHIWUM = new AkcjaV(-1, "akARCHIWUM", sa("Archiwum"));
	public static final AkcjaV akWYBOR_ZADANIA = new AkcjaV(-1, "akWYBOR_ZADANIA", sa("Wybór zadania"));
	public static final AkcjaV akRAPORT_WALIDACJE = new AkcjaV(-1, "akRAPORT_WALIDACJE", sa("Raport walidacji"));
	public static final AkcjaV akWALIDACJE_PRZEBIEG = new AkcjaV(-1, "akWALIDACJE_PRZEBIEG", sa("Przebieg normalizujący"));

	// Pomoc
	public static final AkcjaV akPOMOC = new AkcjaV(-1, "akPOMOC", sa("Pomoc", KeyCode.F1));
	public static final AkcjaV akPODRECZNIK_UZYTKOWNIKA = new AkcjaV(-1, "akPODRECZNIK_UZYTKOWNIKA", sa("Podręcznik użytkownika"));
	public static final AkcjaV akOPIS_ZMIAN = new AkcjaV(-1, "akOPIS_ZMIAN", sa("Opis zmian"));
	public static final AkcjaV akO_PROGRAMIE = new AkcjaV(-1, "akO_PROGRAMIE", sa("O programie"));
	public static final AkcjaV akPLIK_LICENCYJNY = new AkcjaV(-1, "akPLIK_LICENCYJNY", sa("Plik licencyjny"));
	public static final AkcjaV akHQL = new AkcjaV(-1, "akHQL", sa("Zapytanie HQL"));

	// Dokumenty (operacje do wyboru)
	public static final AkcjaV akREJESTRACJA_DATY_WYSLANIA_DOKUMENTU = new AkcjaV(-1, "akREJESTRACJA_DATY_WYSLANIA_DOKUMENTU", sa("Rejestracja daty wysłania dokumentu"));
	public static final AkcjaV akREJESTRACJA_DATY_DORECZENIA_DOKUMENTU = new AkcjaV(-1, "akREJESTRACJA_DATY_DORECZENIA_DOKUMENTU", sa("Rejestracja daty doręczenia dokumentu"));
	public static final AkcjaV akPRZEKAZANIE_DOKUMENTU_DO_EOD = new AkcjaV(-1, "akPRZEKAZANIE_DOKUMENTU_DO_EOD", sa("Przekazanie dokumentu do EOD"));
	public static final AkcjaV akPRZEJECIE_DATY_DORECZENIA_Z_EOD = new AkcjaV(-1, "akPRZEJECIE_DATY_DORECZENIA_Z_EOD", sa("Przejęcie daty doręczenia z EOD"));

	// Nawigacja po rekordach (pasek narzędzi okna)
	public static final AkcjaV akCTRL_ALT_HOME__ = new AkcjaV(-1, "akCTRL_ALT_HOME__", ICON_ARROW_FIRST, ICON_ARROW_FIRST_INACTIVE, sa("Pierwszy", KeyCode.HOME, ModifierKey.CTRL, ModifierKey.ALT));
	/**
	 * Previous and next record use Alt+F5 and Alt+F6. shortcutToString distinguishes "Alt+F5" here
	 * from the plain "F5" of akODSWIEZ.
	 */
	public static final AkcjaV akALT_F5__ = new AkcjaV(-1, "akALT_F5__", ICON_ARROW_UP, ICON_ARROW_UP_INACTIVE, sa("Poprzedni", KeyCode.F5, ModifierKey.ALT));
	public static final AkcjaV akALT_F6__ = new AkcjaV(-1, "akALT_F6__", ICON_ARROW_DOWN, ICON_ARROW_DOWN_INACTIVE, sa("Następny", KeyCode.F6, ModifierKey.ALT));
	public static final AkcjaV akCTRL_ALT_END__ = new AkcjaV(-1, "akCTRL_ALT_END__", ICON_ARROW_LAST, ICON_ARROW_LAST_INACTIVE, sa("Ostatni", KeyCode.END, ModifierKey.CTRL, ModifierKey.ALT));

	// Akcje okna (tylko klawiatura)
	public static final AkcjaV akESCAPE__ = new AkcjaV(-1, "akESCAPE__", sa("Escape", KeyCode.ESCAPE));
	/**
	 * Enter is also the default key of akDOMYSLNA, and F1 on the next line is also the default of
	 * akPOMOC, so several constants share a default key.
	 */
	public static final AkcjaV akRETURN__ = new AkcjaV(-1, "akRETURN__", sa("Enter", KeyCode.ENTER));
	public static final AkcjaV akPOMOC__ = new AkcjaV(-1, "akPOMOC__", sa("Pomoc kontekstowa", KeyCode.F1));
	public static final AkcjaV akDEBUG__ = new AkcjaV(-1, "akDEBUG__", sa("Debug", KeyCode.D, ModifierKey.CTRL, ModifierKey.ALT, ModifierKey.SHIFT));
	public static final AkcjaV akWINDOW_UP__ = new AkcjaV(-1, "akWINDOW_UP__", sa("Następne okno", KeyCode.PAGE_DOWN, ModifierKey.ALT));
	public static final AkcjaV akWINDOW_DOWN__ = new AkcjaV(-1, "akWINDOW_DOWN__", sa("Poprzednie okno", KeyCode.PAGE_UP, ModifierKey.ALT));
	/** Wykonywana po zamknięciu okna, bez skrótu. */
	public static final AkcjaV akPO_ZAMKNIJ__ = new AkcjaV(-1, "akPO_ZAMKNIJ__", sa("Po zamknięciu"));

	// Strzałki (pola edycyjne)
	public static final AkcjaV akARROW_UP = new AkcjaV(-1, "akARROW_UP", sa("Góra", KeyCode.ARROW_UP));
	public static final AkcjaV akARROW_DOWN = new AkcjaV(-1, "akARROW_DOWN", sa("Dół", KeyCode.ARROW_DOWN));
	public static final AkcjaV akARROW_LEFT = new AkcjaV(-1, "akARROW_LEFT", sa("Lewo", KeyCode.ARROW_LEFT));
	public static final AkcjaV akARROW_RIGHT = new AkcjaV(-1, "akARROW_RIGHT", sa("Prawo", KeyCode.ARROW_RIGHT));

	// -----------------------------------------------------------------------------------------------------------------//
	// Maski uprawnień //
	// -----------------------------------------------------------------------------------------------------------------//

	/**
	 * Domyślne maski uprawnień: akcja jest dostępna, gdy użytkownik ma w bieżącym trybie choć
	 * jedno z uprawnień maski (odc - odczyt, rej - rejestracja, mod - modyfikacja, dru - druk,
	 * adm - administrator). Akcja bez maski jest dostępna dla wszystkich. Zbiory są niemodyfikowalne
	 * (CBaseActions.dodajMaskeUpr kopiuje zbiór przed zmianą).
	 */
	public static final Map<AkcjaV, Set<String>> maskaUpr;

	static {
		// AkcjaV does not override equals or hashCode, so lookups in this map match only the very
		// same constant instance. Actions without an entry, such as akOTWORZ, have no default
		// mask.
		final Map<AkcjaV, Set<String>> m = new HashMap<AkcjaV, Set<String>>();
		m.put(akNOWY, upr("rej", "adm"));
		m.put(akDUPLIKAT, upr("rej", "adm"));
		m.put(akKOREKTA, upr("mod", "adm"));
		m.put(akUSUN, upr("mod", "adm"));
		m.put(akZAPISZ, upr("mod", "rej", "adm"));
		m.put(akWYPELNIJ, upr("mod", "rej", "adm"));
		m.put(akKOLEJNOSC, upr("mod", "adm"));
		m.put(akOPERACJE, upr("mod", "rej", "adm"));
		m.put(akDRUKUJ, upr("dru", "adm"));
		// Both the map and every set in it are unmodifiable, so any change requires a copy.
		maskaUpr = Collections.unmodifiableMap(m);
	}

	/**
	 * For example, upr("mod", "adm") gives an unmodifiable {"mod", "adm"}; repeated names collapse
	 * into one.
	 */
	private static Set<String> upr(String... u) {
		return Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(u)));
	}

	// -----------------------------------------------------------------------------------------------------------------//
	// Instancja //
	// -----------------------------------------------------------------------------------------------------------------//

	private final int index;
	/**
	 * Returned by toString, so string conversions of an action yield values such as "akZAPISZ".
	 */
	private final String id;
	private final Resource activeIcon;
	private final Resource inactiveIcon;
	/**
	 * Taken from the default shortcut's caption, and null when none was given. parseShortcut
	 * reuses it, so a user's shortcut keeps the same caption.
	 */
	private final String caption;
	/** Akcje domyślne (skrót podany w konstruktorze). */
	private final Action[] actions;
	/** Akcje ustawione przez użytkowników: login -> akcje. */
	private final Map<String, Action[]> userActions = new ConcurrentHashMap<String, Action[]>();

	/**
	 * Without a shortcut the action has a null caption, no icons and an empty default actions
	 * array.
	 */
	protected AkcjaV(int index, String id) {
		this(index, id, null, null, null);
	}

	public AkcjaV(int index, String id, ShortcutAction shortcutAction) {
		this(index, id, null, null, shortcutAction);
	}

	public AkcjaV(int index, String id, Resource activeIcon, Resource inactiveIcon, ShortcutAction shortcutAction) {
		this.index = index;
		this.id = id;
		this.activeIcon = activeIcon;
		this.inactiveIcon = inactiveIcon;
		this.caption = shortcutAction != null ? shortcutAction.getCaption() : null;
		// The default is stored as a one-element array, or an empty array when there is no
		// shortcut. setActions compares against this array, and getDefaultShortcutAction reads its
		// first element.
		this.actions = shortcutAction != null ? new Action[] { shortcutAction } : new Action[0];
	}

	public int getIndex() {
		return index;
	}

	public String getId() {
		return id;
	}

	public String getCaption() {
		return caption;
	}

	public Resource getActiveIcon() {
		return activeIcon;
	}

	public Resource getInactiveIcon() {
		return inactiveIcon;
	}

	/** Akcje domyślne. */
	public Action[] getActions() {
		// Cloned, so changes to the returned array do not reach the shared default; the Action
		// objects inside are the same instances.
		return actions.clone();
	}

	/** Akcje użytkownika o podanym loginie, a gdy ich nie ustawiono - akcje domyślne. */
	public Action[] getActions(String login) {
		// The null check is needed because ConcurrentHashMap.get rejects a null key; a null login
		// simply gets the defaults.
		final Action[] a = login != null ? userActions.get(login) : null;
		return a != null ? a.clone() : getActions();
	}

	/**
	 * Ustawia akcje użytkownika. Akcje równe domyślnym (lub null) usuwają ustawienie użytkownika.
	 */
	public void setActions(String login, Action[] actions) {
		if (login == null)
			return;
		// Arrays.equals compares element by element with equals. Passing the default array, or one
		// holding the same default Action instance, removes the login's entry, so getActions falls
		// back to the defaults.
		if (actions == null || Arrays.equals(actions, this.actions))
			userActions.remove(login);
		else
			userActions.put(login, actions.clone());
	}

	/**
	 * Ustawia skrót użytkownika zapisany jako opis (np. "Ctrl+S", jak zwraca getShortcut); pusty
	 * opis oznacza brak skrótu. Opis z nieznanym klawiszem nie zmienia akcji. Skrót równy
	 * domyślnemu usuwa ustawienie użytkownika.
	 */
	public void setActions(String login, String shortcut) {
		// The parsed shortcut takes this action's caption, so a user override displays the same
		// text as the default.
		final ShortcutAction sa = parseShortcut(caption, shortcut);
		if (sa == null)
			return;
		// Descriptions are compared as text because a parsed ShortcutAction is always a new
		// object. For example, "ctrl+s" on akZAPISZ describes as "Ctrl+S", equals the default and
		// clears the override. For an action with no default key, shortcutToString(null) is "", so
		// a blank description clears it too; on akZAPISZ a blank description stores a keyless
		// override instead.
		if (shortcutToString(sa).equals(shortcutToString(getDefaultShortcutAction())))
			setActions(login, (Action[]) null);
		else
			setActions(login, new Action[] { sa });
	}

	/** Opis skrótu obowiązującego dla loginu, np. "Ctrl+S"; pusty, gdy akcja nie ma skrótu. */
	public String getShortcut(String login) {
		final Action[] a = getActions(login);
		// Only the first action is considered, and only when it is a ShortcutAction; otherwise the
		// result is "".
		return a.length > 0 && a[0] instanceof ShortcutAction ? shortcutToString((ShortcutAction) a[0]) : "";
	}

	private ShortcutAction getDefaultShortcutAction() {
		// Null when the action was built without a shortcut, so default comparisons in setActions
		// then see an empty description.
		return actions.length > 0 && actions[0] instanceof ShortcutAction ? (ShortcutAction) actions[0] : null;
	}

	@Override
	public int compareTo(AkcjaV o) {
		// Only the index is compared, so actions sharing an index, such as 1012, count as equal in
		// order.
		return Integer.compare(index, o.index);
	}

	@Override
	public String toString() {
		// Returns the id, for example "akZAPISZ", not the caption.
		return id;
	}
}
