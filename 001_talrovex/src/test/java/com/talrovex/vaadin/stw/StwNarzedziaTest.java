package com.talrovex.vaadin.stw;

import static com.talrovex.vaadin.stw.StwTestSystem.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrovex.common.share.ISlo2;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.share.stw.model.slownik.poz.SlownikDostawcy;
import com.talrovex.vaadin.stw.narzedzia.slowniki.VSlownikPOZ_o;
import com.talrovex.vaadin.stw.narzedzia.analizaBazy.CAnalizaBazy_o;
import com.talrovex.vaadin.stw.narzedzia.analizaBazy.VAnalizaBazy_q;
import com.talrovex.vaadin.stw.narzedzia.analizaBazy.VAnalizaRes_q;
import com.talrovex.vaadin.stw.narzedzia.opcje.StwOpcje;
import com.talrovex.common.vaadin.security.VCheckPass;
import com.talrovex.common.vaadin.window.skrotKlawiszowy.SkrotKlawiszowyVM;
import com.vaadin.v7.ui.OptionGroup;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.viewModel.UprSelLVM;
import com.talrovex.vaadin.stw.narzedzia.uprSel.VUprSel_q;
import com.talrovex.vaadin.stw.narzedzia.zmianaSkst.VZmianaSkst_q;
import com.talrovex.vaadin.stw.narzedzia.zmianaSkst.ZmianaSkstVM;
import java.util.List;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.Window;
import com.vaadin.v7.ui.AbstractField;
import com.vaadin.v7.ui.ComboBox;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.util.HtmlUtils;

/**
 * Tools of the main menu: dictionaries, options, database analysis, KŚT change, selective rights.
 */
public class StwNarzedziaTest {

	@BeforeClass
	public static void baza() throws Exception {
		nowaBaza();
	}

	/** The dictionaries window with the suppliers' dictionary chosen in its combo. */
	static Window slownikDostawcow(StwApp app) throws Exception {
		app.wykonajAkcje(AkcjaV.akSLOWNIKI);
		nastepneZadanie(app);
		final Window w = okno(app, "Słowniki");
		assertNotNull(tytuly(app).toString(), w);
		final ComboBox cb = (ComboBox) pole(w, "Słownik");
		for (Object s : cb.getItemIds()) {
			if (((ISlo2) s).getKlasa() == SlownikDostawcy.class) {
				cb.setValue(s);
			}
		}
		return w;
	}

	/** An action of a window, as its toolbar button or shortcut runs it on the topmost window. */
	static void akcja(Window w, AkcjaV a) {
		((BaseWindow2) w).__wykonajAkcje(a);
	}

	/** Chooses an item of the main menu by its text, as a click on it does. */
	static void menu(StwApp app, String tekst) {
		for (MenuBar m : wszystkie(app, MenuBar.class)) {
			final MenuBar.MenuItem i = szukaj(m.getItems(), tekst);
			if (i != null) {
				assertTrue(tekst, i.isEnabled() && i.isVisible());
				i.getCommand().menuSelected(i);
				return;
			}
		}
		throw new AssertionError("brak pozycji menu " + tekst);
	}

	private static MenuBar.MenuItem szukaj(List<MenuBar.MenuItem> l, String tekst) {
		for (MenuBar.MenuItem i : l) {
			if (i.getText() != null && i.getText().startsWith(tekst + "<span") && i.getCommand() != null) {
				return i;
			}
			if (i.hasChildren()) {
				final MenuBar.MenuItem d = szukaj(i.getChildren(), tekst);
				if (d != null) {
					return d;
				}
			}
		}
		return null;
	}

	/** The question box, once it is shown. */
	static MessageBoxV pytanie(StwApp app) throws Exception {
		czekaj(app, "pytanie", () -> znajdzPytanie(app) != null);
		return znajdzPytanie(app);
	}

	static MessageBoxV znajdzPytanie(StwApp app) {
		for (Window w : app.getWindows()) {
			if (w instanceof MessageBoxV && "Question".equals(String.valueOf(((MessageBoxV) w).getType()))) {
				return (MessageBoxV) w;
			}
		}
		return null;
	}

	static Long wiersz(Window w, String nazwa) throws Exception {
		final String id = wartosc("select NR_AKT from ST_SPOZ where SLOWN = 18 and OPIS = ?", nazwa);
		return id == null ? null : Long.valueOf(id);
	}

	@Test
	public void slownikPozycjaDodanaZnalezionaPoprawionaUsunieta() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		Window w = slownikDostawcow(app);
		akcja(w, AkcjaV.akNOWY);
		nastepneZadanie(app);
		Window f = okno(app, VSlownikPOZ_o.class);
		assertNotNull(tytuly(app).toString(), f);
		wpisz(f, "Nazwa", "Hurtownia Testowa");
		akcja(f, AkcjaV.akZAPISZ);
		nastepneZadanie(app);
		assertNull("okno zamknięte po zapisie", okno(app, VSlownikPOZ_o.class));
		final Long id = wiersz(w, "Hurtownia Testowa");
		assertNotNull("pozycja w ST_SPOZ", id);

		// found in the dictionary's table
		final Table2<?> t = wszystkie(w, Table2.class).get(0);
		assertTrue(t.getItemIds().contains(id));

		// corrected
		t.select(id);
		akcja(w, AkcjaV.akOTWORZ);
		nastepneZadanie(app);
		f = okno(app, VSlownikPOZ_o.class);
		akcja(f, AkcjaV.akKOREKTA);
		wpisz(f, "Nazwa", "Hurtownia Poprawiona");
		akcja(f, AkcjaV.akZAPISZ);
		nastepneZadanie(app);
		assertEquals(String.valueOf(id), wartosc("select NR_AKT from ST_SPOZ where OPIS = ?", "Hurtownia Poprawiona"));
		akcja(f, AkcjaV.akZAMKNIJ);
		nastepneZadanie(app);
		assertNull(okno(app, VSlownikPOZ_o.class));

		// deleted
		t.select(id);
		akcja(w, AkcjaV.akUSUN);
		nastepneZadanie(app);
		przycisk(pytanie(app), "Tak").click();
		nastepneZadanie(app);
		final MessageBoxV mb = okno(app, MessageBoxV.class);
		assertNull(mb == null ? "" : mb.getText() + mb.getDetails(), mb);
		assertNull(wartosc("select NR_AKT from ST_SPOZ where NR_AKT = ?", id));
		akcja(w, AkcjaV.akODSWIEZ);
		assertFalse(t.getItemIds().contains(id));
	}

	@Test
	public void slownikPustaNazwaOdrzucona() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		final Window w = slownikDostawcow(app);
		final String ile = wartosc("select count(*) from ST_SPOZ");
		akcja(w, AkcjaV.akNOWY);
		nastepneZadanie(app);
		final Window f = okno(app, VSlownikPOZ_o.class);
		akcja(f, AkcjaV.akZAPISZ);
		nastepneZadanie(app);
		assertNotNull("okno zostaje", okno(app, VSlownikPOZ_o.class));
		final AbstractField<?> nazwa = (AbstractField<?>) pole(f, "Nazwa");
		assertNotNull(nazwa.getErrorMessage());
		assertEquals("<div>Pole nie może być puste.</div>", HtmlUtils.htmlUnescape(nazwa.getErrorMessage().getFormattedHtmlMessage()).trim());
		assertEquals(ile, wartosc("select count(*) from ST_SPOZ"));
	}

	/** OK of the options window, confirmed with the user's password in the password window. */
	static void zapiszOpcje(StwApp app, Window o) throws Exception {
		przycisk(o, "OK").click();
		nastepneZadanie(app);
		final Window h = okno(app, VCheckPass.class);
		assertNotNull(tytuly(app).toString(), h);
		wpisz(h, "Hasło", HASLO);
		przycisk(h, "OK").click();
		nastepneZadanie(app);
	}

	@Test
	public void opcjaZapisanaIOdczytana() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		app.wykonajAkcje(AkcjaV.akOPCJE);
		nastepneZadanie(app);
		Window o = okno(app, StwOpcje.class);
		assertNotNull(tytuly(app).toString(), o);
		wpisz(o, "Adres e-mail sekretariatu", "sekretariat@gmina.test");
		zapiszOpcje(app, o);
		assertNull(tytuly(app).toString(), okno(app, StwOpcje.class));
		assertEquals("sekretariat@gmina.test", wartosc("select STRVALUE from ST_SYS where NAZWA = 'ADRESEMAILSEKRETARIATU'"));

		// read back by the next options window
		app.wykonajAkcje(AkcjaV.akOPCJE);
		nastepneZadanie(app);
		o = okno(app, StwOpcje.class);
		assertEquals("sekretariat@gmina.test", odczytaj(o, "Adres e-mail sekretariatu"));
	}

	/** A shortcut key given to an action in the options is stored for the user (ST_USKR). */
	@Test
	public void skrotKlawiszowyZapisany() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		app.wykonajAkcje(AkcjaV.akOPCJE);
		nastepneZadanie(app);
		final Window o = okno(app, StwOpcje.class);
		Table2<?> skroty = null;
		Object wiersz = null;
		for (Table2<?> t : wszystkie(o, Table2.class)) {
			for (Object r : t.getModel()) {
				if (r instanceof SkrotKlawiszowyVM && ((SkrotKlawiszowyVM) r).getAkcja() == AkcjaV.akSLOWNIKI) {
					skroty = t;
					wiersz = r;
				}
			}
		}
		assertNotNull(wiersz);
		skroty.select(((SkrotKlawiszowyVM) wiersz).getListID());
		boolean klawisz = false;
		for (OptionGroup g : wszystkie(o, OptionGroup.class)) {
			if (!klawisz && g.getItemIds().contains(com.vaadin.event.ShortcutAction.KeyCode.F12)) {
				g.setValue(com.vaadin.event.ShortcutAction.KeyCode.F12);
				klawisz = true;
			}
		}
		assertTrue(klawisz);
		zapiszOpcje(app, o);
		assertNull(tytuly(app).toString(), okno(app, StwOpcje.class));
		assertEquals(((SkrotKlawiszowyVM) wiersz).getShortcut(), wartosc("select SKROT from ST_USKR where AKCJA = 'akSLOWNIKI'"));
		assertNotNull(((SkrotKlawiszowyVM) wiersz).getShortcut());
	}

	/** Runs one analysis of the database analysis window and returns the result window's text. */
	static String analiza(StwApp app, CAnalizaBazy_o.AnalizaBazy rodzaj) throws Exception {
		app.wykonajAkcje(AkcjaV.akANALIZA_SPOJNOSCI_BAZY);
		nastepneZadanie(app);
		przycisk(pytanie(app), "Tak").click();
		nastepneZadanie(app);
		final Window w = okno(app, VAnalizaBazy_q.class);
		assertNotNull(tytuly(app).toString(), w);
		wszystkie(w, OptionGroup.class).get(0).setValue(rodzaj);
		przycisk(w, "OK").click();
		czekaj(app, "wynik analizy", () -> okno(app, VAnalizaRes_q.class) != null || okno(app, MessageBoxV.class) != null);
		final MessageBoxV b = okno(app, MessageBoxV.class);
		assertNull(b == null ? "" : b.getText() + " " + pobierz(MessageBoxV.class, b, "exception"), b);
		final VAnalizaRes_q r = okno(app, VAnalizaRes_q.class);
		final String wynik = r.__getModel();
		przycisk(r, "Zamknij").click();
		przycisk(w, "Anuluj").click();
		nastepneZadanie(app);
		return wynik;
	}

	@Test
	public void analizaPoprawnosciBazy() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		final String wynik = analiza(app, CAnalizaBazy_o.AnalizaBazy.POPRAWNOSCI);
		assertTrue(wynik, wynik.endsWith("Analiza zakończona."));
	}

	/**
	 * The two analyses that also write: sort numbers of cards, and empty dictionary entries (a
	 * department without name) unlinked from the cards and deleted.
	 */
	@Test
	public void analizyZapisujace() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		try (Connection c = polaczenie(); Statement st = c.createStatement()) {
			st.executeUpdate("insert into ST_SPOZ (SLOWN, NR_AKT, OPIS, STATUS) values (1, 990050, '', 1)");
			st.executeUpdate("insert into ST_DSTW (NR_AKT, NR_INWEN, NAZWA, NR_AKTDZ) values (990051, 'INW/PUSTY', 'Karta z pustym działem', 990050)");
		}
		for (CAnalizaBazy_o.AnalizaBazy a : new CAnalizaBazy_o.AnalizaBazy[] { CAnalizaBazy_o.AnalizaBazy.NRSORT, CAnalizaBazy_o.AnalizaBazy.PUSTEPOZSLOWN }) {
			final String wynik = analiza(app, a);
			assertTrue(a + ": " + wynik, wynik.endsWith("Analiza zakończona."));
		}
		assertNull(wartosc("select NR_AKT from ST_SPOZ where NR_AKT = 990050"));
		assertNull(wartosc("select NR_AKTDZ from ST_DSTW where NR_AKT = 990051"));
	}

	/**
	 * An operation whose change title is an entry of another dictionary (a supplier) has a
	 * title that does not exist among the increase/decrease methods: the analysis names it.
	 */
	@Test
	public void analizaPoprawnosciTytulSpozaSlownika() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		try (Connection c = polaczenie(); Statement st = c.createStatement()) {
			st.executeUpdate("insert into ST_SPOZ (SLOWN, NR_AKT, OPIS, STATUS) values (21, 990001, 'Zwiększenie testowe', 1)");
			st.executeUpdate("insert into ST_SPOZ (SLOWN, NR_AKT, OPIS, STATUS) values (22, 990002, 'Zmniejszenie testowe', 1)");
			st.executeUpdate("insert into ST_SPOZ (SLOWN, NR_AKT, OPIS, STATUS) values (18, 990003, 'Dostawca testowy', 1)");
			st.executeUpdate("insert into ST_DSTW (NR_AKT, NR_INWEN, NAZWA) values (990010, 'INW/990', 'Karta testowa')");
			st.executeUpdate("insert into ST_KOPE (NR_AKT, NR_AKTDSTW, TYTUL, DATA_OPE) values (990020, 990010, 990002, '2020-01-01')");
			st.executeUpdate("insert into ST_KOPE (NR_AKT, NR_AKTDSTW, TYTUL, DATA_OPE) values (990021, 990010, 990003, '2020-02-01')");
		}
		final String wynik = analiza(app, CAnalizaBazy_o.AnalizaBazy.POPRAWNOSCI);
		assertTrue(wynik, wynik.contains("Operacje zmiany wartości z nieistniejącym tytułem zmiany:"));
		assertTrue(wynik, wynik.contains("data: 2020.02.01, nr inwent.: INW/990"));
		assertFalse(wynik, wynik.contains("2020.01.01"));
	}
	@Test
	public void uprawnienieSelektywneZapisaneIZastosowane() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		// selective access switched on in the options
		app.wykonajAkcje(AkcjaV.akOPCJE);
		nastepneZadanie(app);
		final Window o = okno(app, StwOpcje.class);
		wpisz(o, "Selektywny dostęp do pozycji słownikowych", Boolean.TRUE);
		zapiszOpcje(app, o);

		menu(app, "Selektywny dostęp do funkcji pozycji słownikowych");
		nastepneZadanie(app);
		final Window w = okno(app, VUprSel_q.class);
		assertNotNull(tytuly(app).toString(), w);
		final ComboBox2<?> uzytkownik = (ComboBox2<?>) pole(w, "Nazwa użytkownika");
		uzytkownik.getNewItemHandler().addNewItem(LOGIN);
		final ComboBox2<?> slownik = (ComboBox2<?>) pole(w, "Nazwa słownika");
		slownik.setValue(Long.valueOf(Define.SlownikStw.TYPY_KART.zd()));
		final Table2<?> t = wszystkie(w, Table2.class).get(0);
		final List<?> wiersze = t.getModel();
		assertTrue(wiersze.toString(), wiersze.size() > 1);
		// one row's permission combo: read-only access; the others stay without rights
		((ComboBox2<?>) t.getComponents().get(0)).selectKlucz("ODC");
		UprSelLVM pierwszy = null;
		for (Object r : wiersze) {
			if ("ODC".equals(((UprSelLVM) r).getUpr())) {
				assertNull(pierwszy);
				pierwszy = (UprSelLVM) r;
			}
		}
		assertNotNull(pierwszy);
		przycisk(w, "OK").click();
		nastepneZadanie(app);
		przycisk(pytanie(app), "Tak").click();
		nastepneZadanie(app);
		assertEquals("ODC", wartosc("select UPR from ST_USEL where USERNAME = ? and NR_AKTSLOW = ?", LOGIN, pierwszy.getSlownik().getId()));
		// applied: the card types of the user's lists are only the one with rights
		final List<SlownikTypyKart> typy = app.getMainSm().getTypyKart();
		assertNotNull(typy);
		assertEquals(1, typy.size());
		assertEquals(pierwszy.getSlownik().getId(), typy.get(0).getId());
	}

	@Test
	public void zmianaRodzajuKst() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		try (Connection c = polaczenie(); Statement st = c.createStatement()) {
			// only this test's card: cards of the other tests of this class have no KŚT kind
			st.executeUpdate("update ST_SYS set BOOLVALUE = false where NAZWA = 'TESTKST'");
			st.executeUpdate("delete from ST_KOPE");
			st.executeUpdate("delete from ST_DSTW");
			st.executeUpdate("insert into ST_DSTW (NR_AKT, NR_INWEN, NAZWA, RODZAJ) values (990030, 'INW/KST', 'Karta z dawnym KŚT', '999')");
		}
		menu(app, "Uporządkowanie KŚT");
		nastepneZadanie(app);
		final VZmianaSkst_q w = okno(app, VZmianaSkst_q.class);
		assertNotNull(tytuly(app).toString(), w);
		final Table2<?> t = wszystkie(w, Table2.class).get(0);
		assertEquals(1, t.getModel().size());
		final ZmianaSkstVM z = (ZmianaSkstVM) t.getModel().get(0);
		assertEquals("999", z.getRodzajStary());
		final ComboBox2<?> nowy = (ComboBox2<?>) t.getComponents().get(0);
		nowy.selectKlucz("105");
		przycisk(w, "OK").click();
		nastepneZadanie(app);
		assertEquals("105", wartosc("select RODZAJ from ST_DSTW where NR_AKT = 990030"));
		assertEquals("t", wartosc("select BOOLVALUE from ST_SYS where NAZWA = 'TESTKST'"));
	}
	/**
	 * With "Pamiętaj rozmiar okien" and "Pamiętaj położenie okien" on, a closed window's size and
	 * position are stored for the user (ST_UROZ, ST_UPOL) and the window opens with them again.
	 */
	@Test
	public void rozmiarIPolozenieOknaZapamietane() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		for (String p : new String[] { "Pamiętaj rozmiar okien", "Pamiętaj położenie okien" }) {
			zaznacz(app, p);
		}
		nastepneZadanie(app);
		Window w = slownikDostawcow(app);
		w.setWidth(701, com.vaadin.server.Sizeable.Unit.PIXELS);
		w.setHeight(502, com.vaadin.server.Sizeable.Unit.PIXELS);
		w.setPosition(33, 44);
		akcja(w, AkcjaV.akZAMKNIJ);
		nastepneZadanie(app);
		assertNull(okno(app, "Słowniki"));
		assertEquals("502.0\u0001701.0", wartosc("select ROZMIAR from ST_UROZ"));
		assertEquals("33\u000144", wartosc("select POLOZENIE from ST_UPOL"));

		w = slownikDostawcow(app);
		assertEquals(701f, w.getWidth(), 0f);
		assertEquals(502f, w.getHeight(), 0f);
		assertEquals(33, w.getPositionX());
		assertEquals(44, w.getPositionY());
	}

	/**
	 * With "zapamiętuj ustawienia kolumn w tabelach" and "zapamiętuj parametry wyszukiwania" on, the
	 * cards' search filter is stored for the user (ST_USZU), a column hidden in the cards' list
	 * too (ST_UTAB), and both are read back after a new login.
	 */
	@Test
	public void ustawieniaTabeliIWyszukiwaniaZapamietane() throws Exception {
		StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		app.wykonajAkcje(AkcjaV.akOPCJE);
		nastepneZadanie(app);
		final Window o = okno(app, StwOpcje.class);
		wpisz(o, "zapamiętuj ustawienia kolumn w tabelach", Boolean.TRUE);
		wpisz(o, "zapamiętuj parametry wyszukiwania", Boolean.TRUE);
		zapiszOpcje(app, o);
		assertNull(tytuly(app).toString(), okno(app, StwOpcje.class));

		final Class<com.talrovex.vaadin.stw.karta.VKarta_f> f = com.talrovex.vaadin.stw.karta.VKarta_f.class;
		menu(app, "Środki trwałe - kartoteka");
		czekaj(app, "szukanie", () -> okno(app, f) != null);
		wpisz(okno(app, f), "Nazwa", "Szukana");
		StwKartyTest.znajdz(app);
		final String filtr = wartosc("select FILTR from ST_USZU where FORMATKA = ?", f.getCanonicalName());
		assertTrue(String.valueOf(filtr), filtr != null && filtr.contains("Szukana"));
		Window w = okno(app, "Kartoteka \u015brodk\u00f3w trwa\u0142ych");
		Table2<?> t = wszystkie(w, Table2.class).get(0);
		final Object kolumna = t.getVisibleColumns()[1];
		assertFalse(t.isColumnCollapsed(kolumna));
		t.setColumnCollapsed(kolumna, true);
		akcja(w, AkcjaV.akZAMKNIJ);
		nastepneZadanie(app);
		final String kolumny = wartosc("select KOLUMNY from ST_UTAB");
		assertTrue(kolumny, kolumny != null && kolumny.contains(kolumna + "\u0002true"));

		// a new login reads them back
		final StwApp app2 = StwLogowanieTest.doMenu(LOGIN, HASLO);
		menu(app2, "Środki trwałe - kartoteka");
		czekaj(app2, "szukanie", () -> okno(app2, f) != null);
		assertEquals("Szukana", odczytaj(okno(app2, f), "Nazwa"));
		StwKartyTest.znajdz(app2);
		w = okno(app2, "Kartoteka \u015brodk\u00f3w trwa\u0142ych");
		t = wszystkie(w, Table2.class).get(0);
		assertTrue(String.valueOf(kolumna), t.isColumnCollapsed(kolumna));
	}

	/** Checks a checkable item of the main menu, as a click on it does. */
	static void zaznacz(StwApp app, String tekst) {
		for (MenuBar m : wszystkie(app, MenuBar.class)) {
			final MenuBar.MenuItem i = szukaj(m.getItems(), tekst);
			if (i != null) {
				i.setChecked(true);
				i.getCommand().menuSelected(i);
				return;
			}
		}
		throw new AssertionError("brak pozycji menu " + tekst);
	}
}
