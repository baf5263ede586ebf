/*
 * End-to-end tests of the asset cards list, driven in-process through the Vaadin windows of one
 * StwApp per test and checked with SQL queries through wartosc. Each test logs in with
 * doMenuGlownego and opens the list with kartoteka, which must come first because nowaKarta,
 * zaznacz and znajdzWszystkie all work on the list window it returns. The static helpers act as
 * the user does: they run toolbar actions with akcja, fill fields, pick combo items and answer
 * message boxes. The field ostatnia is the state shared between login and the @After hook, so
 * every test's session is closed even when an assertion fails.
 */
package com.talrovex.vaadin.stw;

import static com.talrovex.vaadin.stw.StwTestSystem.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.KartaLVM;
import com.talrovex.vaadin.stw.karta.VKarta_f;
import com.talrovex.vaadin.stw.karta.VKarta_o;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.Window;

import java.util.List;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The asset cards list (akKAST_LIS): a new card with its OT document, find, correct, delete and
 * duplicate, behind the licence check from the main menu.
 */
public class StwKartyTest {

	@BeforeClass
	public static void baza() throws Exception {
		// a unit of work an earlier test class left open on this thread is ended first
		zamknijSesje();
		// This runs only once for the whole class, so cards saved by one test stay in the database
		// for later ones. That is why each test uses its own inventory-number prefix (ST/, ZN/,
		// KO/, US/ and so on).
		nowaBaza();
	}

	/**
	 * This holds only the app of the latest login. A second doMenuGlownego in the same test
	 * replaces the reference, and only that app is closed by zakoncz.
	 */
	private static StwApp ostatnia;

	/** Logs in to the main menu; the session ends after the test. */
	static StwApp doMenuGlownego() throws Exception {
		final StwApp app = app();
		ostatnia = app;
		zaloguj(app, LOGIN, HASLO);
		// Either window ends the wait. A message box instead of the date window means the login
		// stopped, for example at the licence check.
		czekaj(app, "okno daty", () -> okno(app, com.talrovex.common.vaadin.window.VWyborDaty_o.class) != null || komunikat(app) != null);
		// Without the date window, the test fails with a dump of every open window's class,
		// caption and label texts, so the refusal reason appears in the report.
		if (okno(app, com.talrovex.common.vaadin.window.VWyborDaty_o.class) == null) {
			final List<String> l = new java.util.ArrayList<>();
			for (Window w : app.getWindows()) {
				l.add(w.getClass().getName() + ": " + w.getCaption() + " " + wszystkie(w, com.vaadin.ui.Label.class).stream().map(x -> x.getValue()).collect(java.util.stream.Collectors.toList()));
			}
			fail(l.toString());
		}
		// This accepts the working date the window proposes.
		przycisk(oknoDaty(app), "OK").click();
		// A non-empty top-level menu is taken as the sign that the main menu has been built.
		czekaj(app, "menu g\u0142\u00f3wne", () -> !StwLogowanieTest.menu(app).isEmpty());
		return app;
	}

	/** Logs in as StwArchiwumTest.doMenu does, on the given working date; the session ends after the test. */
	static StwApp doMenuGlownego(java.util.Date data) throws Exception {
		// The app is stored so that the @After hook closes this session as well.
		ostatnia = StwArchiwumTest.doMenu(data);
		return ostatnia;
	}

	/**
	 * Ends the test's session as Zakończ does (its licence seat is freed) and its last request,
	 * so its unit of work is flushed and the next app opens its own.
	 */
	static void zakoncz() {
		// The null check lets zakoncz run twice without error. zamknijSesje runs even when no app
		// was opened.
		if (ostatnia != null) {
			ostatnia.closeSession();
			ostatnia = null;
		}
		zamknijSesje();
	}

	@After
	public void koniec() {
		// This also runs after a failing test, so its session and unit of work do not carry over
		// into the next test.
		zakoncz();
	}

	/** Runs an action of a window as its toolbar does; the action must be enabled. */
	static void akcja(Window w, AkcjaV a) {
		// A window that is not a BaseWindow2 fails here with a ClassCastException.
		final BaseWindow2 b = (BaseWindow2) w;
		// A disabled action fails the assertion, naming the action and window captions, instead of
		// being run in a way the toolbar would not allow.
		assertTrue(a.getCaption() + " nieaktywna w " + w.getCaption(), b.getAkcjeCtrl().isActionEnabled(a));
		b.__wykonajAkcje(a);
	}

	/** The message box on top, its text. */
	static String komunikat(StwApp app) {
		// The last MessageBoxV in getWindows order is taken as the one on top.
		MessageBoxV m = null;
		for (Window w : app.getWindows()) {
			if (w instanceof MessageBoxV) {
				m = (MessageBoxV) w;
			}
		}
		// This returns null only when no box is open. A box with null text yields "(bez tekstu) "
		// plus its details, so wait conditions such as komunikat(app) != null hold for every open
		// box.
		return m == null ? null : m.getText() != null ? m.getText() : "(bez tekstu) " + m.getDetails();
	}

	/** Presses a button (Tak, Nie, OK) of the message box on top. */
	static void odpowiedz(StwApp app, String przycisk) throws Exception {
		// The box may appear only after the request behind the previous click, so the method waits
		// for it before pressing.
		czekaj(app, "komunikat", () -> komunikat(app) != null);
		MessageBoxV m = null;
		for (Window w : app.getWindows()) {
			if (w instanceof MessageBoxV) {
				m = (MessageBoxV) w;
			}
		}
		przycisk(m, przycisk).click();
		// This is called after the click, as after every save in this class, before callers check
		// windows or the database.
		nastepneZadanie(app);
	}

	/** Selects a main menu item by its text, as the user does. */
	static void menu(StwApp app, String tekst) {
		// All menu bars are searched depth-first, and the first item whose text matches wins.
		for (MenuBar m : wszystkie(app, MenuBar.class)) {
			final MenuBar.MenuItem i = szukaj(m.getItems(), tekst);
			if (i != null) {
				// A matching but disabled item fails here, so a missing permission is reported
				// rather than silently skipped.
				assertTrue(tekst, i.isEnabled());
				i.getCommand().menuSelected(i);
				return;
			}
		}
		// When nothing matches, every item text at every depth is collected for the failure
		// message.
		final List<String> t = new java.util.ArrayList<>();
		for (MenuBar m : wszystkie(app, MenuBar.class)) {
			teksty(m.getItems(), t);
		}
		fail("brak pozycji menu " + tekst + ": " + t);
	}

	private static void teksty(List<MenuBar.MenuItem> l, List<String> t) {
		for (MenuBar.MenuItem i : l) {
			t.add(i.getText());
			if (i.hasChildren()) {
				teksty(i.getChildren(), t);
			}
		}
	}

	private static MenuBar.MenuItem szukaj(List<MenuBar.MenuItem> l, String tekst) {
		for (MenuBar.MenuItem i : l) {
			// Everything from the first "<span" on is cut off before the exact comparison. For
			// example, "Plik<span …>" matches "Plik", but "Pli" does not.
			if (tekst.equals(i.getText().replaceAll("<span.*", ""))) {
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

	/** Chooses the item of a combo box whose caption starts with the text, as the user does. */
	static void wybierz(Window w, String pole, String tekst) {
		final com.vaadin.v7.ui.AbstractSelect c = (com.vaadin.v7.ui.AbstractSelect) pole(w, pole);
		for (Object id : c.getItemIds()) {
			// Matching uses contains, so the text may occur anywhere in the caption. The first
			// item in getItemIds order wins; for example, "491" picks the first kind whose caption
			// contains 491.
			if (c.getItemCaption(id).contains(tekst)) {
				c.setValue(id);
				return;
			}
		}
		final List<String> t = new java.util.ArrayList<>();
		for (Object id : c.getItemIds()) {
			t.add(c.getItemCaption(id));
		}
		fail("brak " + tekst + " w " + pole + ": " + t);
	}

	/** Selects the row of the card with the inventory number in the cards list. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void zaznacz(Window lista, String nr) {
		// This uses the first Table2 found in the window.
		final Table2<KartaLVM> t = wszystkie(lista, Table2.class).get(0);
		for (KartaLVM k : t.getModel()) {
			if (nr.equals(k.getNr_inwen())) {
				// A multi-select table takes a set of item ids as its value, while a single-select
				// table takes the id itself.
				t.setValue(t.isMultiSelect() ? java.util.Collections.singleton(k.getListID()) : k.getListID());
				return;
			}
		}
		fail("brak " + nr + " na li\u015bcie");
	}

	/** Inventory numbers of the rows in the cards list. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static List<String> numery(Window lista) {
		final List<String> l = new java.util.ArrayList<>();
		for (KartaLVM k : ((Table2<KartaLVM>) wszystkie(lista, Table2.class).get(0)).getModel()) {
			l.add(k.getNr_inwen());
		}
		// The list is sorted as strings, so the result does not depend on table order. Note that
		// "PW/10" would sort before "PW/7".
		java.util.Collections.sort(l);
		return l;
	}

	/** Opens the card selected in the list. */
	static VKarta_o otworz(StwApp app, Window lista, String nr) throws Exception {
		zaznacz(lista, nr);
		akcja(lista, AkcjaV.akOTWORZ);
		czekaj(app, "karta " + nr, () -> okno(app, VKarta_o.class) != null);
		return okno(app, VKarta_o.class);
	}

	/** Captions and messages of the fields a window marks as wrong. */
	static List<String> bledy(Window w) {
		final List<String> l = new java.util.ArrayList<>();
		// Two sources are collected: errors a component already shows, and errors that validate()
		// raises now on enabled v7 fields. One field can therefore appear twice, and disabled
		// fields are never validated.
		for (com.vaadin.ui.AbstractComponent c : wszystkie(w, com.vaadin.ui.AbstractComponent.class)) {
			if (c.getComponentError() != null) {
				l.add(c.getCaption() + ": " + c.getComponentError().getFormattedHtmlMessage());
			}
			if (c instanceof com.vaadin.v7.ui.AbstractField && c.isEnabled()) {
				try {
					((com.vaadin.v7.ui.AbstractField<?>) c).validate();
				} catch (com.vaadin.v7.data.Validator.InvalidValueException e) {
					l.add(c.getCaption() + " = " + ((com.vaadin.v7.ui.AbstractField<?>) c).getValue() + ": " + e.getMessage());
				}
			}
		}
		return l;
	}

	/** The cards list window opened from the main menu. */
	static Window kartoteka(StwApp app) throws Exception {
		// The menu item first opens the search window VKarta_f. znajdz then runs it with its
		// default form, and the list is found by its caption.
		menu(app, "Środki trwałe - kartoteka");
		czekaj(app, "kartoteka i szukanie", () -> okno(app, VKarta_f.class) != null);
		znajdz(app);
		return okno(app, "Kartoteka \u015brodk\u00f3w trwa\u0142ych");
	}

	/** Presses Znajdź in the open search window of the cards list. */
	static void znajdz(StwApp app) throws Exception {
		przycisk(okno(app, VKarta_f.class), "Znajd\u017a").click();
		// A closed search window is the sign that the search has finished.
		czekaj(app, "wynik szukania", () -> okno(app, VKarta_f.class) == null);
	}

	/** A new card with default values, a name and a value, saved with its OT document. */
	static void nowaKarta(StwApp app, Window lista, String nr, String nazwa, String wartosc) throws Exception {
		nowaKarta(app, lista, nr, nazwa, wartosc, null);
	}

	/** As above, bought, taken into use and accepted (OT) on the given day when it is not null. */
	static void nowaKarta(StwApp app, Window lista, String nr, String nazwa, String wartosc, java.util.Date data) throws Exception {
		// With no type given, the card type whose caption contains "T •" is used.
		nowaKarta(app, lista, nr, nazwa, wartosc, data, "T \u2022");
	}

	/** As above, of the card type (Typ karty) whose caption starts with the text. */
	static void nowaKarta(StwApp app, Window lista, String nr, String nazwa, String wartosc, java.util.Date data, String typ) throws Exception {
		akcja(lista, AkcjaV.akNOWY);
		czekaj(app, "nowa karta", () -> okno(app, VKarta_o.class) != null);
		final VKarta_o k = okno(app, VKarta_o.class);
		// The fill action asks for confirmation, and the assertion below checks one of the values
		// it sets.
		akcja(k, StwApp.akWYPE_FOR);
		odpowiedz(app, "Tak");
		// the fill chooses the depreciation state too
		final com.vaadin.v7.ui.AbstractSelect su = (com.vaadin.v7.ui.AbstractSelect) pole(k, "Stan umorzenia");
		assertEquals("Umorzenie wg stawki (warto\u015b\u0107 netto > 0)", su.getItemCaption(su.getValue()));
		wpisz(k, "Numer inwentarzowy", nr);
		// The OT document number is derived from the card's number; for example, "ST/1" gives
		// "OT/ST/1".
		wpisz(k, "Numer OT", "OT/" + nr);
		wybierz(k, "Typ karty", typ);
		wybierz(k, "Rodzaj K\u015aT", "491");
		wpisz(k, "Nazwa", nazwa);
		// Without a date, the dates set by the fill are kept.
		if (data != null) {
			wpisz(k, "Data nabycia", data);
			wpisz(k, "Data wej\u015bcia do u\u017cyt.", data);
			wpisz(k, "Data OT", data);
		}
		// Amounts are typed as text with a decimal comma. For example, "1200,00" is read back from
		// K_WP as "1200.00".
		wpisz(k, "Cena nabycia", wartosc);
		wpisz(k, "Wartość początkowa", wartosc);
		akcja(k, AkcjaV.akZAPISZ);
		nastepneZadanie(app);
		// Success is judged by the card's row existing in ST_DSTW. On failure, the message gathers
		// window titles, the top message and field errors.
		if (wartosc("select NR_AKT from ST_DSTW where NR_INWEN = ?", nr) == null) {
			fail(tytuly(app) + " " + komunikat(app) + " " + bledy(k));
		}
		// A card window left open would make the next akNOWY wait succeed at once on the old
		// window, so it is closed here.
		if (okno(app, VKarta_o.class) != null) {
			okno(app, VKarta_o.class).close();
		}
	}

	@Test
	public void nowaKartaZDokumentemOT() throws Exception {
		final StwApp app = doMenuGlownego();
		final Window lista = kartoteka(app);
		final String nr = "ST/1";
		nowaKarta(app, lista, nr, "Komputer", "1200,00");
		assertNotNull(tytuly(app) + " " + komunikat(app) + " " + bledy(okno(app, VKarta_o.class)), wartosc("select NR_AKT from ST_DSTW where NR_INWEN = ?", nr));
		assertEquals("1200.00", wartosc("select K_WP from ST_DSTW where NR_INWEN = ?", nr));
	}

	@Test
	public void znajdowaniePoNumerzeInwentarzowym() throws Exception {
		final StwApp app = doMenuGlownego();
		final Window lista = kartoteka(app);
		nowaKarta(app, lista, "ZN/1", "Biurko", "500,00");
		nowaKarta(app, lista, "ZN/2", "Szafa", "700,00");
		// The search is filtered by number, so ZN/1 leaves the list although it exists.
		akcja(lista, AkcjaV.akZNAJDZ);
		czekaj(app, "szukanie", () -> okno(app, VKarta_f.class) != null);
		wpisz(okno(app, VKarta_f.class), "Nr inwentarzowy", "ZN/2");
		znajdz(app);
		assertEquals(java.util.Arrays.asList("ZN/2"), numery(lista));
	}

	@Test
	public void korektaKartyZapisujeILoguje() throws Exception {
		final StwApp app = doMenuGlownego();
		final Window lista = kartoteka(app);
		nowaKarta(app, lista, "KO/1", "Krzeslo", "300,00");
		// The list was filled before KO/1 existed, so it is searched again before the row can be
		// opened.
		znajdzWszystkie(app, lista);
		final VKarta_o k = otworz(app, lista, "KO/1");
		akcja(k, AkcjaV.akKOREKTA);
		wpisz(k, "Nazwa", "Fotel");
		akcja(k, AkcjaV.akZAPISZ);
		nastepneZadanie(app);
		assertEquals("Fotel", wartosc("select NAZWA from ST_DSTW where NR_INWEN = ?", "KO/1"));
		// The log entry names the card by its number and its new name.
		assertNotNull(wartosc("select LOG from ST_LOG where LOG = ?", "Korekta danych \u015brodka trwa\u0142ego '[KO/1] Fotel'"));
	}

	@Test
	public void usuniecieKartyZLogiem() throws Exception {
		final StwApp app = doMenuGlownego();
		final Window lista = kartoteka(app);
		nowaKarta(app, lista, "US/1", "Lampa", "100,00");
		znajdzWszystkie(app, lista);
		// The id is read before deletion, because the checks below need it once the row is gone.
		final String id = wartosc("select NR_AKT from ST_DSTW where NR_INWEN = ?", "US/1");
		zaznacz(lista, "US/1");
		akcja(lista, AkcjaV.akUSUN);
		odpowiedz(app, "Tak");
		assertEquals(null, wartosc("select NR_AKT from ST_DSTW where NR_INWEN = ?", "US/1"));
		// The id string is passed as a BigDecimal to query the OT documents linked to the deleted
		// card.
		assertEquals(null, wartosc("select NR_AKT from ST_KDOK where NR_AKTDSTW = ?", new BigDecimal(id)));
		assertTrue(numery(lista).toString(), !numery(lista).contains("US/1"));
		assertNotNull(wartosc("select LOG from ST_LOG where LOG = ?", "Usuwanie \u015brodka trwa\u0142ego '[US/1] Lampa' (" + id + ")"));
	}

	@Test
	public void powielenieKartyZDokumentemOT() throws Exception {
		final StwApp app = doMenuGlownego();
		// the numbering options as Narzędzia->Opcje sets them: the next number by the number found
		StaleSystemoweStw.WSTAWIANIENRINWEN.setValue(app.getSystem(), Define.EWstNr.WNNEXT.getNr());
		StaleSystemoweStw.WSTAWIANIENRDOK.setValue(app.getSystem(), Define.EWstNr.WNNEXT.getNr());
		// finally sets both options to WNCLEAR even when the duplication fails, rather than
		// restoring whatever value they had before.
		try {
			powielenie(app);
		} finally {
			StaleSystemoweStw.WSTAWIANIENRINWEN.setValue(app.getSystem(), Define.EWstNr.WNCLEAR.getNr());
			StaleSystemoweStw.WSTAWIANIENRDOK.setValue(app.getSystem(), Define.EWstNr.WNCLEAR.getNr());
		}
	}

	private static void powielenie(StwApp app) throws Exception {
		final Window lista = kartoteka(app);
		nowaKarta(app, lista, "PW/7", "Drukarka", "900,00");
		znajdzWszystkie(app, lista);
		zaznacz(lista, "PW/7");
		akcja(lista, StwApp.akKAST_POW);
		// Either the dialog or a message ends the wait, and the message must be absent for the
		// duplication to proceed.
		czekaj(app, "powielenie", () -> okno(app, "Powielenie karty") != null || komunikat(app) != null);
		assertEquals(null, komunikat(app));
		final Window q = okno(app, "Powielenie karty");
		// The field is found by its full caption, which includes the upper bound read by maks.
		wpisz(q, "Liczba kopii (1 .. " + maks(q) + ")", "2");
		przycisk(q, "OK").click();
		nastepneZadanie(app);
		odpowiedz(app, "Tak");
		czekaj(app, "koniec powielania", () -> komunikat(app) != null && komunikat(app).startsWith("Powielanie karty"));
		assertTrue(komunikat(app), komunikat(app).contains("zako\u0144czy\u0142o si\u0119 pomy\u015blnie"));
		// The original plus 2 copies gives 3 cards, each with its own OT document (the next
		// assertion).
		assertEquals("3", wartosc("select count(*) from ST_DSTW where NAZWA = ?", "Drukarka"));
		assertEquals("3", wartosc("select count(*) from ST_KDOK D join ST_DSTW K on K.NR_AKT = D.NR_AKTDSTW where K.NAZWA = ?", "Drukarka"));
		// Three entries starting at PW/7 in the sorted list must be PW/7, PW/8 and PW/9, which
		// shows the copies took the next numbers.
		assertEquals(java.util.Arrays.asList("PW/7", "PW/8", "PW/9"), numery(lista).subList(numery(lista).indexOf("PW/7"), numery(lista).indexOf("PW/7") + 3));
		// like with a trailing % is used because the log text continues after the card's name.
		assertNotNull(wartosc("select LOG from ST_LOG where LOG like ?", "Powielanie \u015brodka trwa\u0142ego '[PW/7] Drukarka'%"));
	}

	/** The upper bound of the copies field's caption. */
	private static String maks(Window q) {
		for (com.vaadin.ui.Component c : wszystkie(q, com.vaadin.ui.Component.class)) {
			if (c.getCaption() != null && c.getCaption().startsWith("Liczba kopii (1 .. ")) {
				// The regex removes everything up to ".. " and the closing bracket; for example,
				// "Liczba kopii (1 .. 99)" gives "99". Without such a caption the method returns
				// null.
				return c.getCaption().replaceAll(".*\\.\\. |\\)", "");
			}
		}
		return null;
	}

	@Test
	public void kartaZPowtorzonymNumeremLubBezNazwyOdrzucona() throws Exception {
		final StwApp app = doMenuGlownego();
		final Window lista = kartoteka(app);
		nowaKarta(app, lista, "OD/1", "Regal", "400,00");
		// The second card reuses OD/1 and takes its own OT number, so the refused save can be
		// checked in ST_KDOK as well.
		akcja(lista, AkcjaV.akNOWY);
		czekaj(app, "nowa karta", () -> okno(app, VKarta_o.class) != null);
		final VKarta_o k = okno(app, VKarta_o.class);
		wpisz(k, "Numer inwentarzowy", "OD/1");
		wpisz(k, "Numer OT", "OT/OD/2");
		wybierz(k, "Typ karty", "T \u2022");
		wybierz(k, "Rodzaj K\u015aT", "491");
		wpisz(k, "Nazwa", "Regal drugi");
		wpisz(k, "Cena nabycia", "10,00");
		wpisz(k, "Warto\u015b\u0107 pocz\u0105tkowa", "10,00");
		akcja(k, AkcjaV.akZAPISZ);
		nastepneZadanie(app);
		assertEquals("Taki numer inwentarzowy jest ju\u017c zarejestrowany.", blad(k, "Numer inwentarzowy"));
		wpisz(k, "Numer inwentarzowy", "OD/2");
		// The number is made unique and the name empty, so only the name check can refuse this
		// save.
		wpisz(k, "Nazwa", "");
		akcja(k, AkcjaV.akZAPISZ);
		nastepneZadanie(app);
		assertEquals("Pole nie mo\u017ce by\u0107 puste.", blad(k, "Nazwa"));
		// A count of 1 and no OT/OD/2 document show that neither refused save wrote anything.
		assertEquals("1", wartosc("select count(*) from ST_DSTW where NR_INWEN like 'OD/%'"));
		assertEquals(null, wartosc("select NR_AKT from ST_KDOK where NR_DOK = ?", "OT/OD/2"));
	}

	/** The message a field shows after the window refused its value. */
	private static String blad(Window w, String pole) {
		final com.vaadin.v7.ui.AbstractField<?> f = (com.vaadin.v7.ui.AbstractField<?>) pole(w, pole);
		// The formatted HTML message is reduced to plain text by Jsoup. The method returns null
		// when the field shows no error.
		return f.getErrorMessage() == null ? null : org.jsoup.Jsoup.parse(f.getErrorMessage().getFormattedHtmlMessage()).text();
	}

	@Test
	public void zmianaProducentaNaPrzeciwnego() throws Exception {
		final StwApp app = doMenuGlownego();
		final Window lista = kartoteka(app);
		nowaKarta(app, lista, "PR/1", "Monitor", "600,00");
		znajdzWszystkie(app, lista);
		// The value is read before the change. Any value other than "T", null included, makes the
		// test expect "T" after the change.
		final String przed = wartosc("select PROD_KRAJ from ST_DSTW where NR_INWEN = ?", "PR/1");
		zaznacz(lista, "PR/1");
		akcja(lista, StwApp.akKAST_ZPR);
		StwProceduryTest.wybierzOpcje(app, "Zmiana producenta", "Na przeciwnego");
		assertEquals("T".equals(przed) ? "N" : "T", wartosc("select PROD_KRAJ from ST_DSTW where NR_INWEN = ?", "PR/1"));
	}

	@Test
	public void dodatkowyOpisKarty() throws Exception {
		final StwApp app = doMenuGlownego();
		final Window lista = kartoteka(app);
		nowaKarta(app, lista, "DO/1", "Projektor", "2500,00");
		znajdzWszystkie(app, lista);
		final VKarta_o k = otworz(app, lista, "DO/1");
		akcja(k, StwApp.akDOPI_PRZ);
		czekaj(app, "opis", () -> okno(app, "Dodatkowy opis [Projektor]") != null);
		final Window q = okno(app, "Dodatkowy opis [Projektor]");
		// This takes the first TextArea of the dialog.
		wszystkie(q, com.vaadin.v7.ui.TextArea.class).get(0).setValue("Sala konferencyjna");
		przycisk(q, "OK").click();
		nastepneZadanie(app);
		odpowiedz(app, "Tak");
		assertEquals("Sala konferencyjna", wartosc("select OPIS_DOD from ST_DSTW where NR_INWEN = ?", "DO/1"));
	}

	@Test
	public void daneDlaEtykietWKataloguWymiany() throws Exception {
		final StwApp app = doMenuGlownego();
		// A temporary folder serves as the exchange folder. The previous setting is saved and
		// restored in finally.
		final java.io.File katalog = java.nio.file.Files.createTempDirectory("stw-wymiana").toFile();
		final String byl = StaleSystemoweStw.INWENTARYZACJA_KATALOG_WYMIANY_PLIKOW.asString(app.getSystem());
		try {
			// the exchange folder as Narzędzia->Opcje sets it
			StaleSystemoweStw.INWENTARYZACJA_KATALOG_WYMIANY_PLIKOW.setValue(app.getSystem(), katalog.getPath());
			final Window lista = kartoteka(app);
			nowaKarta(app, lista, "ET/1", "Niszczarka", "300,00");
			znajdzWszystkie(app, lista);
			zaznacz(lista, "ET/1");
			akcja(lista, StwApp.akKAST_ETY);
			czekaj(app, "komunikat", () -> komunikat(app) != null);
			assertEquals("Dane zosta\u0142y pomy\u015blnie wygenerowane do plik\u00f3w: 'ETYK_001.TXT' - dane, 'ESLW_001.TXT' - s\u0142ownik.", komunikat(app));
			// The data file is decoded as Cp1250 before its fields are checked.
			final String dane = new String(java.nio.file.Files.readAllBytes(new java.io.File(katalog, "ETYK_001.TXT").toPath()), "Cp1250");
			assertTrue(dane, dane.contains("ET/1;0;0;0;Niszczarka;0"));
		} finally {
			StaleSystemoweStw.INWENTARYZACJA_KATALOG_WYMIANY_PLIKOW.setValue(app.getSystem(), byl);
		}
	}

	/** Runs the search again with the form as it is. */
	static void znajdzWszystkie(StwApp app, Window lista) throws Exception {
		akcja(lista, AkcjaV.akZNAJDZ);
		czekaj(app, "szukanie", () -> okno(app, VKarta_f.class) != null);
		// Clearing the inventory-number filter makes the search return every card again, undoing a
		// filter such as ZN/2.
		wpisz(okno(app, VKarta_f.class), "Nr inwentarzowy", "");
		znajdz(app);
	}
}
