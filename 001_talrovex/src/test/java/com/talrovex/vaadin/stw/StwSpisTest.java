package com.talrovex.vaadin.stw;

import static com.talrovex.vaadin.stw.StwTestSystem.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.Grid2;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.share.stw.viewModel.ArkuszVM;
import com.talrovex.vaadin.stw.spis.arkusz.CArkusz_g;
import com.talrovex.vaadin.stw.spis.arkuszRoznice.CArkuszRoznice_g;
import com.vaadin.ui.Window;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Stocktakes (akSPIS_LIS): a new stocktake, its positions fetched from the asset cards, found
 * quantities entered, statuses updated and the differences listed.
 */
public class StwSpisTest {

	@BeforeClass
	public static void baza() throws Exception {
		nowaBaza();
	}

	/**
	 * A test begins its own unit of work: one left open by an earlier test on this thread (its
	 * Hibernate session) is closed, so that the requests of this test write at their ends.
	 */
	@org.junit.Before
	public void nowaJednostka() {
		nowaJednostkaPracy();
	}

	static void nowaJednostkaPracy() {
		com.talrovex.common.gmina.spring.RxSesjaHibernate.zamknij(true);
	}

	/** A minimal asset card (a fixed asset in use since 2020, its sort key by the default method) inserted as the card window saves it. */
	static long karta(String nrInwen, String nazwa, int ilosc, int wartosc) throws Exception {
		try (Connection c = polaczenie();
				PreparedStatement ps = c.prepareStatement("insert into ST_DSTW (NR_AKT, NR_INWEN, NR_SORT, NAZWA, ILOSC, K_WP, K_UM, DATA_WUZ, DATA_NAB, RODZAJ, "
						+ "NR_AKTJM, STATUS_K) values (nextval('st_klucz'), ?, ?, ?, ?, ?, 0, ?, ?, '491', "
						+ "(select NR_AKT from ST_SPOZ where SLOWN = 2 and SYMBOL = 'SZT'), (select NR_AKT from ST_SPZS where SLOWN = 12 and SYMBOL = 'T')) returning NR_AKT")) {
			ps.setString(1, nrInwen);
			ps.setString(2, com.talrovex.share.stw.builder.Dodatkowe.numerToSortString(nrInwen, com.talrovex.share.stw.builder.Dodatkowe.MetodaKonwBig.mkbWPROST));
			ps.setString(3, nazwa);
			ps.setBigDecimal(4, BigDecimal.valueOf(ilosc));
			ps.setBigDecimal(5, BigDecimal.valueOf(wartosc));
			ps.setTimestamp(6, Timestamp.valueOf("2020-01-02 00:00:00"));
			ps.setTimestamp(7, Timestamp.valueOf("2020-01-02 00:00:00"));
			try (java.sql.ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	static void dalej(StwApp app) throws Exception {
		czekaj(app, "nic", () -> true);
	}

	static BaseWindow2 oknoZ(StwApp app, String poczatek) {
		for (Window w : app.getWindows()) {
			if (w.getCaption() != null && w.getCaption().startsWith(poczatek)) {
				return (BaseWindow2) w;
			}
		}
		return null;
	}

	/** Waits for a window whose caption starts with the text. */
	static BaseWindow2 czekajNaOkno(StwApp app, String poczatek) throws Exception {
		czekaj(app, "okno " + poczatek, () -> oknoZ(app, poczatek) != null);
		return oknoZ(app, poczatek);
	}

	/** Answers "Tak" in the open question. */
	static void tak(StwApp app) throws Exception {
		odpowiedz(app, "Tak");
	}

	/** Answers the open question with the button. */
	static void odpowiedz(StwApp app, String przycisk) throws Exception {
		czekaj(app, "pytanie", () -> przyciskJest(app, przycisk));
		for (Window w : new ArrayList<>(app.getWindows())) {
			if (wszystkie(w, com.vaadin.ui.Button.class).stream().anyMatch(b -> przycisk.equals(b.getCaption()))) {
				przycisk(w, przycisk).click();
				dalej(app);
				return;
			}
		}
	}

	static boolean przyciskJest(StwApp app, String opis) {
		for (Window w : app.getWindows()) {
			if (wszystkie(w, com.vaadin.ui.Button.class).stream().anyMatch(b -> opis.equals(b.getCaption()))) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main menu's item with the text, as a click on it does. */
	static void menu(StwApp app, String tekst) {
		for (com.vaadin.ui.MenuBar m : wszystkie(app, com.vaadin.ui.MenuBar.class)) {
			final com.vaadin.ui.MenuBar.MenuItem i = szukaj(m.getItems(), tekst);
			if (i != null) {
				i.getCommand().menuSelected(i);
				return;
			}
		}
		org.junit.Assert.fail("brak pozycji menu " + tekst);
	}

	private static com.vaadin.ui.MenuBar.MenuItem szukaj(List<com.vaadin.ui.MenuBar.MenuItem> l, String tekst) {
		for (com.vaadin.ui.MenuBar.MenuItem i : l) {
			if (i.getText() != null && i.getText().startsWith(tekst) && i.getCommand() != null) {
				return i;
			}
			if (i.hasChildren()) {
				final com.vaadin.ui.MenuBar.MenuItem d = szukaj(i.getChildren(), tekst);
				if (d != null) {
					return d;
				}
			}
		}
		return null;
	}

	/** Opens the stocktake list and creates stocktake number nr through its window; returns its id. */
	static long nowySpis(StwApp app, String numer, String nrInwen) throws Exception {
		final long id = utworzSpis(app, numer, nrInwen);
		final BaseWindow2 lista = oknoZ(app, "Spisy z natury");
		// the row chosen in the list and opened, then its positions
		wszystkie(lista, Table2.class).get(0).select(id);
		lista.__wykonajAkcje(AkcjaV.akOTWORZ);
		final BaseWindow2 spis = czekajNaOkno(app, "Dane spisu z natury");
		spis.__wykonajAkcje(StwApp.akARKU_LIS);
		return id;
	}

	/** The stocktake list opened from the menu, a new stocktake saved in its window; its id. */
	static long utworzSpis(StwApp app, String numer, String nrInwen) throws Exception {
		final Window data = okno(app, "Data spoza otwartego roku");
		if (data != null) {
			przycisk(data, "OK").click();
		}
		menu(app, "Spisy z natury");
		final BaseWindow2 lista = czekajNaOkno(app, "Spisy z natury");
		// the list opens with its search window: searched with no criteria
		przycisk(czekajNaOkno(app, "Znajdź"), "Znajdź").click();
		dalej(app);
		lista.__wykonajAkcje(AkcjaV.akNOWY);
		final BaseWindow2 w = czekajNaOkno(app, "Rejestracja spisu z natury");
		wpisz(w, "Numer spisu", numer);
		// only the cards whose inventory number begins so
		wpisz(w, "Numer inwentarzowy", nrInwen);
		w.__wykonajAkcje(AkcjaV.akZAPISZ);
		dalej(app);
		return Long.parseLong(wartosc("select NR_AKT from ST_DSPI where NUMER = ?", numer));
	}

	/** In the positions window: "Pobierz pozycje", confirmed, until the info is shown. */
	static BaseWindow2 pobierzPozycje(StwApp app) throws Exception {
		final BaseWindow2 arkusz = czekajNaOkno(app, "Pozycje spisu");
		arkusz.__wykonajAkcje(StwApp.akARKU_TWO);
		tak(app);
		assertEquals("Pozycje spisu z natury zostały utworzone (2 pozycje).", komunikat(app, "Pozycje spisu"));
		return arkusz;
	}

	static long pozycja(long spis, String nrInwen) throws Exception {
		return Long.parseLong(wartosc("select NR_AKT from ST_KARK where NR_AKTDSPI = ? and NR_INWENT = ?", spis, nrInwen));
	}

	@Test
	public void spisPozycjeIlosciRoznice() throws Exception {
		karta("S/1", "Komputer", 1, 3000);
		karta("S/2", "Biurko", 2, 800);
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		final long spis = nowySpis(app, "1/2026", "S/");
		final BaseWindow2 arkusz = pobierzPozycje(app);
		assertEquals("2", wartosc("select count(*) from ST_KARK where NR_AKTDSPI = ?", spis));
		assertEquals("U", wartosc("select STATUS from ST_DSPI where NR_AKT = ?", spis));
		final CArkusz_g ctrl = app.unikalnyController(CArkusz_g.class, null, spis);
		assertEquals(2, ctrl.getModel().size());

		// the found quantity of the desk: one of two, entered in its position's window
		final long biurko = pozycja(spis, "S/2");
		wszystkie(arkusz, Grid2.class).get(0).select(biurko);
		arkusz.__wykonajAkcje(AkcjaV.akOTWORZ);
		final BaseWindow2 poz = czekajNaOkno(app, "Dane pozycji spisu");
		poz.__wykonajAkcje(AkcjaV.akKOREKTA);
		wpisz(poz, "Ilość faktyczna", "1");
		poz.__wykonajAkcje(AkcjaV.akZAPISZ);
		dalej(app);
		poz.__wykonajAkcje(AkcjaV.akZAMKNIJ);
		dalej(app);
		assertEquals(0, new BigDecimal("1").compareTo(new BigDecimal(wartosc("select IL_F from ST_KARK where NR_AKT = ?", biurko))));

		// statuses recounted from the entered quantities
		arkusz.__wykonajAkcje(StwApp.akARKU_UST);
		tak(app);
		assertEquals("Operacja uaktualnienia statusów zakończyła się pomyślnie.", komunikat(app, "Operacja uaktualnienia"));
		// the computer not found (2: brak), the desk found in another quantity (4)
		assertEquals("S/1=2,S/2=4", wartosc("select string_agg(NR_INWENT || '=' || STATUS, ',' order by NR_INWENT) from ST_KARK where NR_AKTDSPI = ?", spis));

		// the differences list both
		arkusz.__wykonajAkcje(StwApp.akROZN_LIS);
		czekajNaOkno(app, "Zestawienie różnic inwentaryzacyjnych");
		final CArkuszRoznice_g roznice = app.unikalnyController(CArkuszRoznice_g.class, null, spis);
		assertNotNull(roznice);
		final List<String> nr = new ArrayList<>();
		for (ArkuszVM a : roznice.getModel()) {
			nr.add(a.getNr_inwent());
		}
		java.util.Collections.sort(nr);
		assertEquals("[S/1, S/2]", nr.toString());

		// all positions deleted: the positions window is empty at once
		arkusz.__wykonajAkcje(StwApp.akARKU_USA);
		tak(app);
		assertEquals("0", wartosc("select count(*) from ST_KARK where NR_AKTDSPI = ?", spis));
		assertEquals(0, ctrl.getModel().size());
	}

	/**
	 * The stocktake's prints: its positions' sheet ("ark_spis") from the positions window, and,
	 * after the statuses are updated, its differences ("zest_rozn") from their window.
	 */
	@Test
	public void wydrukArkuszaIRoznic() throws Exception {
		karta("R/1", "Kserokopiarka", 1, 4100);
		karta("R/2", "Stolik", 3, 600);
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		final long spis = nowySpis(app, "5/2026", "R/");
		final BaseWindow2 arkusz = pobierzPozycje(app);
		arkusz.__wykonajAkcje(AkcjaV.akDRUKUJ);
		// one position a sheet (option "Liczba pozycji na arkuszu inwentaryzacyjnym"): each sheet totals its own
		final Integer liczbaPoz = com.talrovex.share.stw.system.StaleSystemoweStw.LICZBAPOZARK.asInteger(app);
		com.talrovex.share.stw.system.StaleSystemoweStw.LICZBAPOZARK.setValue(app, 1);
		final String ark;
		try {
			ark = drukujSzablon(app, "Wydruk: Arkusze spisu z natury", "ark_spis");
		} finally {
			com.talrovex.share.stw.system.StaleSystemoweStw.LICZBAPOZARK.setValue(app, liczbaPoz);
		}
		assertTrue(ark, ark.contains("NR_INWEN: R/1; NAZWA: Kserokopiarka;") && ark.contains("NR_INWEN: R/2; NAZWA: Stolik;"));
		assertTrue(ark, ark.contains("RKILOSC: 1,0000; RKWARTOSC: 4\\~100,00") && ark.contains("RKILOSC: 3,0000; RKWARTOSC: 600,00"));
		arkusz.__wykonajAkcje(StwApp.akARKU_UST);
		tak(app);
		komunikat(app, "Operacja uaktualnienia");
		arkusz.__wykonajAkcje(StwApp.akROZN_LIS);
		final BaseWindow2 roznice = czekajNaOkno(app, "Zestawienie różnic inwentaryzacyjnych");
		assertEquals(2, app.unikalnyController(CArkuszRoznice_g.class, null, spis).getModel().size());
		roznice.__wykonajAkcje(AkcjaV.akDRUKUJ);
		final String rozn = drukujSzablon(app, "Wydruk: Zestawienie różnic inwentaryzacyjnych", "zest_rozn");
		assertTrue(rozn, rozn.contains("NUMER: R/1; NAZWA: Kserokopiarka;") && rozn.contains("NUMER: R/2; NAZWA: Stolik;"));
	}

	/** Drukuj in the opened template window: the content of the file handed to the browser. */
	static String drukujSzablon(StwApp app, String oknoWydruku, String poczatekNazwy) throws Exception {
		czekaj(app, "okno " + oknoWydruku, () -> okno(app, oknoWydruku) != null);
		StwWydrukiTest.kliknij(okno(app, oknoWydruku));
		StwWydrukiTest.akcja(app, AkcjaV.akDRUKUJ);
		nastepneZadanie(app);
		final String[] plik = StwWydrukiTest.plikDlaPrzegladarki(app);
		assertTrue(plik[0], plik[0].startsWith(poczatekNazwy) && plik[0].endsWith(".rtf"));
		return plik[1];
	}

	/** Deleting a stocktake: refused, nothing happens; confirmed, it is gone and the log says so. */
	@Test
	public void usuniecieSpisu() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		final long spis = utworzSpis(app, "8/2026", "D/");
		final BaseWindow2 lista = oknoZ(app, "Spisy z natury");
		wszystkie(lista, Table2.class).get(0).select(spis);
		lista.__wykonajAkcje(AkcjaV.akUSUN);
		odpowiedz(app, "Nie");
		assertEquals("1", wartosc("select count(*) from ST_DSPI where NR_AKT = ?", spis));
		assertEquals("0", wartosc("select count(*) from ST_LOG where LOG like ?", "%8/2026%"));
		lista.__wykonajAkcje(AkcjaV.akUSUN);
		tak(app);
		dalej(app);
		assertEquals("0", wartosc("select count(*) from ST_DSPI where NR_AKT = ?", spis));
		assertEquals("Usuwanie spisu '[8/2026] ' (" + spis + ")", wartosc("select LOG from ST_LOG where LOG like ?", "%8/2026%"));
	}

	@Test
	public void inwentaryzacjaAutomatyczna() throws Exception {
		karta("A/1", "Drukarka", 1, 900);
		karta("A/2", "Szafa", 1, 500);
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		final long spis = nowySpis(app, "2/2026", "A/");
		final BaseWindow2 arkusz = pobierzPozycje(app);
		arkusz.__wykonajAkcje(StwApp.akARKU_INA);
		// the place of the automatic inventory (no departments, places nor persons yet)
		przycisk(czekajNaOkno(app, "Lokalizacja automatycznej inwentaryzacji"), "OK").click();
		dalej(app);
		final BaseWindow2 auto = czekajNaOkno(app, "Automatyczna inwentaryzacja");
		wszystkie(auto, com.talrovex.common.vaadin.component.OptionGroup2.class).get(0).setValue("Nr inwentarzowy");
		// the printer read, and a number that no card has
		for (String nr : new String[] { "a/1", "X/9" }) {
			wpisz(auto, "Numer inwentarzowy", nr);
			przycisk(auto, "OK").click();
		}
		przycisk(auto, "Zakończ").click();
		// the unknown number: a new position of status 3 (superfluous or foreign), without a number
		czekaj(app, "pozycje zaktualizowane", () -> "1".equals(sqlCicho("select count(*) from ST_KARK where NR_AKTDSPI = " + spis + " and STATUS = 3")));
		// the printer read once: found one
		assertEquals("A/1=1.0000,A/2=0.0000,-=1.0000", wartosc("select string_agg(coalesce(NR_INWENT, '-') || '=' || IL_F, ',' order by POZYCJA) from ST_KARK where NR_AKTDSPI = ?", spis));
		assertEquals("U", wartosc("select STATUS from ST_DSPI where NR_AKT = ?", spis));
	}

	@Test
	public void eksportPL1ImportPlikuOut() throws Exception {
		karta("P/1", "Monitor", 1, 700);
		karta("P/2", "Krzesło", 4, 400);
		final java.io.File katalog = java.nio.file.Files.createTempDirectory("stw-wymiana").toFile();
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		// Narzędzia -> Opcje -> Inwentaryzacja: the file exchange in a folder
		com.talrovex.share.stw.system.StaleSystemoweStw.INWENTARYZACJA_RODZAJ_KOMUNIKACJI.setValue(app, "PL1");
		com.talrovex.share.stw.system.StaleSystemoweStw.INWENTARYZACJA_KATALOG_WYMIANY_PLIKOW.setValue(app, katalog.getPath());
		try {
			final long spis = nowySpis(app, "3/2026", "P/");
			final BaseWindow2 arkusz = pobierzPozycje(app);
			arkusz.__wykonajAkcje(StwApp.akARKU_EXP);
			assertEquals("Dane zostały pomyślnie wygenerowane do plików: 'IN_001.TXT' - dane, 'SLOW_001.TXT' - słownik.", komunikat(app, "Dane zostały"));
			assertEquals("E", wartosc("select STATUS from ST_DSPI where NR_AKT = ?", spis));
			final List<String> in = java.nio.file.Files.readAllLines(new java.io.File(katalog, "IN_001.TXT").toPath(), java.nio.charset.Charset.forName("Cp1250"));
			final String ciag100 = wartosc("select CIAG100 from ST_DSPI where NR_AKT = ?", spis);
			assertEquals(ciag100, in.get(0));
			assertEquals("[P/1;0;0;0;Monitor;1,0, P/2;0;0;0;Krzesło;4,0]", in.subList(1, in.size()).toString());

			// the terminal's answer, in the numbers' format of the IN file: the monitor found, one chair
			// of four, and a stool not on the sheet
			java.nio.file.Files.write(new java.io.File(katalog, "OUT_001.TXT").toPath(), ("T07\r\n" + ciag100 + "\r\nP/1;0;0;0;Monitor;1,0;0\r\nP/2;0;0;0;Krzesło;1,0;4\r\nP/9;0;0;0;Taboret;1,0;3\r\n")
					.getBytes(java.nio.charset.Charset.forName("Cp1250")));
			arkusz.__wykonajAkcje(StwApp.akARKU_IMP);
			assertEquals("Dane zostały pomyślnie zaimportowane.", komunikat(app, "Dane zostały"));
			assertEquals("I", wartosc("select STATUS from ST_DSPI where NR_AKT = ?", spis));
			assertEquals("T07", wartosc("select TERMINAL from ST_DSPI where NR_AKT = ?", spis));
			assertEquals("P/1=1.0000/0,P/2=1.0000/4,P/9=1.0000/3", wartosc("select string_agg(NR_INWENT || '=' || IL_F || '/' || STATUS, ',' order by NR_INWENT) from ST_KARK where NR_AKTDSPI = ?", spis));
			assertEquals("Taboret", wartosc("select NAZWA from ST_KARK where NR_AKTDSPI = ? and NR_INWENT = 'P/9'", spis));
		} finally {
			com.talrovex.share.stw.system.StaleSystemoweStw.INWENTARYZACJA_RODZAJ_KOMUNIKACJI.setValue(app, "B");
			com.talrovex.share.stw.system.StaleSystemoweStw.INWENTARYZACJA_KATALOG_WYMIANY_PLIKOW.setValue(app, (String) null);
		}
	}

	static String sqlCicho(String sql) {
		try {
			return wartosc(sql);
		} catch (Exception e) {
			return null;
		}
	}

	/** Waits for the message with the text's beginning, closes it with OK and returns its text. */
	static String komunikat(StwApp app, String poczatek) throws Exception {
		czekaj(app, "komunikat " + poczatek, () -> komunikaty(app).stream().anyMatch(t -> t != null && t.startsWith(poczatek)));
		for (Window w : new ArrayList<>(app.getWindows())) {
			if (w instanceof com.talrovex.common.vaadin.controller.MessageBoxV) {
				for (com.vaadin.v7.ui.Label e : wszystkie(w, com.vaadin.v7.ui.Label.class)) {
					if (e.getValue() != null && e.getValue().startsWith(poczatek)) {
						przycisk(w, "OK").click();
						dalej(app);
						return e.getValue();
					}
				}
			}
		}
		return null;
	}

	/** The texts of the open message windows. */
	static List<String> komunikaty(StwApp app) {
		final List<String> l = new ArrayList<>();
		for (Window w : app.getWindows()) {
			if (w instanceof com.talrovex.common.vaadin.controller.MessageBoxV) {
				for (com.vaadin.v7.ui.Label e : wszystkie(w, com.vaadin.v7.ui.Label.class)) {
					l.add(e.getValue());
				}
				for (com.vaadin.ui.Label e : wszystkie(w, com.vaadin.ui.Label.class)) {
					l.add(e.getValue());
				}
			}
		}
		return l;
	}

}
