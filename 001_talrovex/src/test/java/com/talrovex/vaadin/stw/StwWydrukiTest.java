package com.talrovex.vaadin.stw;

import static com.talrovex.vaadin.stw.StwTestSystem.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.Dodatkowe;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.event.FieldEvents;
import com.vaadin.event.LayoutEvents;
import com.vaadin.server.Page;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.Window;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Prints from a window: the print-template window (CSzablonWydruku2_g), its RXW build and the
 * file handed to the browser.
 */
public class StwWydrukiTest {

	/**
	 * A new database for this class. Its tests share it, so data that one test changes must be put
	 * back before that test ends, as wydrukBezDefinicji and eksportTabeli do.
	 */
	@BeforeClass
	public static void baza() throws Exception {
		nowaBaza();
	}

	/** The name and the content (ISO-8859-1 text) of the last file handed to the browser. */
	static String[] plikDlaPrzegladarki(StwApp app) throws Exception {
		// There is no browser in the test, so the files the page opened are read by reflection
		// from Vaadin's private openList. Its last entry is the most recent file.
		final Field f = Page.class.getDeclaredField("openList");
		f.setAccessible(true);
		final LinkedList<?> l = (LinkedList<?>) f.get(app.getPage());
		assertTrue("nic nie przekazano przeglądarce", l != null && !l.isEmpty());
		final Object o = l.getLast();
		final Field r = o.getClass().getDeclaredField("resource");
		r.setAccessible(true);
		final StreamResource s = (StreamResource) r.get(o);
		try (InputStream in = s.getStreamSource().getStream()) {
			// ISO-8859-1 maps every byte to one char and back, so binary content such as a PDF
			// survives. eksportTabeli turns it back into bytes with the same charset.
			return new String[] { s.getFilename(), new String(in.readAllBytes(), StandardCharsets.ISO_8859_1) };
		}
	}

	/** The first window whose caption begins with the text (list windows add their row count). */
	static Window oknoZaczynajace(StwApp app, String tekst) {
		// Returns null while no caption matches. Callers wait with czekaj until the window exists.
		for (Window w : app.getWindows()) {
			if (w.getCaption() != null && w.getCaption().startsWith(tekst)) {
				return w;
			}
		}
		return null;
	}

	/** The user clicks into the window: the browser sends its focus event. */
	static void kliknij(Window w) {
		assertNotNull(w);
		// Every registered focus listener is called, so the toolbar's actions go to this window as
		// the topmost one.
		for (Object l : w.getListeners(FieldEvents.FocusEvent.class)) {
			((FieldEvents.FocusListener) l).focus(new FieldEvents.FocusEvent(w));
		}
	}

	/** Clicks the application toolbar's button of the action (it acts on the topmost window). */
	static void akcja(StwApp app, AkcjaV a) {
		final com.vaadin.ui.Button b = przycisk(app.getToolbar(), a.getCaption());
		// The failure message lists the open windows' captions, to show which window took the
		// toolbar instead.
		assertTrue(a.getCaption() + " nieaktywne; okna: " + tytuly(app), b.isEnabled());
		b.click();
	}

	/** Chooses the main menu item whose text begins with the caption. */
	static void menu(StwApp app, String tekst) {
		for (MenuBar m : wszystkie(app, MenuBar.class)) {
			final MenuBar.MenuItem i = pozycja(m.getItems(), tekst);
			if (i != null) {
				i.getCommand().menuSelected(i);
				return;
			}
		}
		throw new AssertionError("brak pozycji menu " + tekst);
	}

	private static MenuBar.MenuItem pozycja(java.util.List<MenuBar.MenuItem> l, String tekst) {
		for (MenuBar.MenuItem i : l) {
			// Depth first: an item is tried before its children. An item without a command is
			// never chosen, so a submenu with a matching text is searched into. The first match in
			// menu order wins.
			if (i.getText() != null && i.getText().startsWith(tekst) && i.getCommand() != null) {
				return i;
			}
			final MenuBar.MenuItem d = i.hasChildren() ? pozycja(i.getChildren(), tekst) : null;
			if (d != null) {
				return d;
			}
		}
		return null;
	}

	static KartaVM karta(StwApp app, String nrInwen, String nazwa, String wartosc) throws Exception {
		final KartaVM k = new KartaVM();
		k.setNr_inwen(nrInwen);
		// the sort key as the card window derives it
		k.setNr_sort(Dodatkowe.numerToSortString(nrInwen, Dodatkowe.MetodaKonwBig.get(StaleSystemoweStw.METODAKONWBIG.asString(app))));
		k.setNazwa(nazwa);
		k.setK_wp(new BigDecimal(wartosc));
		// in use since 15 January of the working year (the base year follows the cards' dates)
		k.setData_nab(java.sql.Date.valueOf(java.time.LocalDate.now().withDayOfYear(10)));
		k.setData_wuz(java.sql.Date.valueOf(java.time.LocalDate.now().withDayOfYear(15)));
		((IStwSystem) app.getSystem()).saveKarta(k);
		nastepneZadanie(app);
		// a fixed asset depreciated from the month after purchase, counted in pieces
		try (java.sql.Connection c = polaczenie();
				java.sql.PreparedStatement s = c.prepareStatement("update ST_DSTW set STATUS_K = ?, STATUS_U = ?, ILOSC = ?,"
						+ " NR_AKTJM = (select NR_AKT from ST_SPOZ where SLOWN = ? and SYMBOL = ?) where NR_AKT = ?")) {
			// Set by SQL after the save. The row is found by the id the save gave the card.
			s.setLong(1, Define.Def.TK_SRTRW.id());
			s.setLong(2, Define.Def.STUM_MN.id());
			s.setBigDecimal(3, BigDecimal.ONE);
			// The unit comes from dictionary 2 with symbol SZT. With no such entry the subselect
			// gives null and NR_AKTJM stays null; with two entries the update fails.
			s.setInt(4, 2);
			s.setString(5, "SZT");
			s.setLong(6, k.getId());
			s.executeUpdate();
		}
		return k;
	}

	/**
	 * The card's LT document of the working date, saved through IStwSystem with its own copy of the
	 * card's data, as entered in the document's window.
	 */
	static DokumentVM dokumentLT(StwApp app, KartaVM k, String nrDok) throws Exception {
		final IStwSystem system = (IStwSystem) app.getSystem();
		final DokumentVM d = new DokumentVM(k.getId());
		d.setStatus(SlownikRodzajeDokumentow.RodzajDokumentu.LT.getSlownik(system));
		d.setNr_dok(nrDok);
		d.setNr_inwen(k.getNr_inwen());
		d.setNazwa(k.getNazwa());
		d.setK_wp(k.getK_wp());
		// Dated with the working date, unlike the documents below, which are built with new
		// Date().
		d.setData_dok(app.getAktData());
		system.saveDokument(d);
		nastepneZadanie(app);
		return d;
	}

	/**
	 * Kartoteka from the main menu, Znajdź, the card's row chosen and opened: its window,
	 * topmost.
	 */
	static Window otworzKarte(StwApp app, KartaVM k) throws Exception {
		final Window lista = StwKartyTest.kartoteka(app);
		// The table's item ids are the cards' ids, so this value selects the card's row.
		wszystkie(lista, com.vaadin.v7.ui.Table.class).get(0).setValue(k.getId());
		kliknij(lista);
		akcja(app, AkcjaV.akOTWORZ);
		nastepneZadanie(app);
		// The caption must match exactly: name, then inventory number. A change in the card
		// window's caption breaks this lookup.
		final Window karta = okno(app, "Dane środka trwałego [" + k.getNazwa() + " - " + k.getNr_inwen() + "]");
		assertNotNull(tytuly(app).toString(), karta);
		kliknij(karta);
		return karta;
	}

	/** Drukuj in the topmost window, then Drukuj in the template window: the file's content. */
	static String drukuj(StwApp app, String oknoWydruku, String poczatekNazwy) throws Exception {
		akcja(app, AkcjaV.akDRUKUJ);
		// The template window comes up later, so it is waited for before the click that makes it
		// topmost for the second Drukuj.
		czekaj(app, "okno " + oknoWydruku, () -> okno(app, oknoWydruku) != null);
		kliknij(okno(app, oknoWydruku));
		akcja(app, AkcjaV.akDRUKUJ);
		nastepneZadanie(app);
		final String[] plik = plikDlaPrzegladarki(app);
		// The file's name starts with the print key and ends in .rtf.
		assertTrue(plik[0], plik[0].startsWith(poczatekNazwy) && plik[0].endsWith(".rtf"));
		return plik[1];
	}

	/** The card window's print: the default template of "dane" with the card's values. */
	@Test
	public void wydrukKartyZOkna() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		final KartaVM k = karta(app, "ST/15/001", "Koparka KX-7", "12345.67");
		otworzKarte(app, k);
		final String rtf = drukuj(app, "Wydruk: Karty środków trwałych", "dane");
		// Amounts are printed in Polish form, with an RTF non-breaking space as the thousands
		// separator: 12345.67 gives 12\~345,67.
		assertTrue(rtf, rtf.contains("NR_INWEN: ST/15/001") && rtf.contains("NAZWA: Koparka KX-7") && rtf.contains("WARTOSC: 12\\~345,67"));
		assertEquals("Dane karty", wartosc("select s.OPIS from ST_WYSZ s join ST_WYDR w on w.NR_AKT = s.WYDRUK_ID where w.KLUCZ = ? and s.DOMYSLNY", "dane"));
	}

	/** The card's document list (Dodatki → Dokumenty): the OT document printed with "dok_ot". */
	@Test
	public void wydrukDokumentu() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		final IStwSystem system = (IStwSystem) app.getSystem();
		final KartaVM k = karta(app, "ST/15/002", "Ciągnik C-330", "8000.00");
		final DokumentVM d = new DokumentVM(k.getId());
		d.setStatus(SlownikRodzajeDokumentow.RodzajDokumentu.OT.getSlownik(system));
		d.setNr_dok("OT/15/7");
		d.setData_dok(new java.util.Date());
		system.saveDokument(d);
		nastepneZadanie(app);
		otworzKarte(app, k);
		// Chosen while the card window is topmost, so the list holds this card's documents.
		menu(app, "Dokumenty");
		czekaj(app, "okno Dokumenty", () -> okno(app, "Dokumenty [Ciągnik C-330]") != null);
		kliknij(okno(app, "Dokumenty [Ciągnik C-330]"));
		final String rtf = drukuj(app, "Wydruk: Dokumenty przyjęć środków trwałych (OT)", "dok_ot");
		assertTrue(rtf, rtf.contains("NR_DOK: OT/15/7"));
	}

	/** The texts a window shows: its labels and text fields. */
	static String teksty(Window w) {
		final StringBuilder t = new StringBuilder(w.getCaption() + "\n");
		for (com.vaadin.ui.Component c : wszystkie(w, com.vaadin.ui.Component.class)) {
			// Both Vaadin 8 and v7 compatibility components are read. Containers and other
			// components add nothing.
			if (c instanceof com.vaadin.ui.Label) {
				t.append(((com.vaadin.ui.Label) c).getValue()).append('\n');
			} else if (c instanceof com.vaadin.v7.ui.Label) {
				t.append(((com.vaadin.v7.ui.Label) c).getValue()).append('\n');
			} else if (c instanceof com.vaadin.ui.AbstractTextField) {
				t.append(((com.vaadin.ui.AbstractTextField) c).getValue()).append('\n');
			} else if (c instanceof com.vaadin.v7.ui.AbstractTextField) {
				t.append(((com.vaadin.v7.ui.AbstractTextField) c).getValue()).append('\n');
			}
		}
		return t.toString();
	}

	/**
	 * A print key missing from the print table (its definition's key renamed): the document's print
	 * shows the program's message and opens no template window.
	 */
	@Test
	public void wydrukBezDefinicji() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		final IStwSystem system = (IStwSystem) app.getSystem();
		final KartaVM k = karta(app, "ST/15/003", "Kosiarka", "900.00");
		final DokumentVM d = new DokumentVM(k.getId());
		d.setStatus(SlownikRodzajeDokumentow.RodzajDokumentu.LT.getSlownik(system));
		d.setNr_dok("LT/15/1");
		d.setData_dok(new java.util.Date());
		system.saveDokument(d);
		nastepneZadanie(app);
		// the definition's key renamed for the test (given back at its end, for the class's other prints)
		zmienKlucz("dok_lt", "dok_lt_usuniety");
		try {
			otworzKarte(app, k);
			menu(app, "Dokumenty");
			czekaj(app, "okno Dokumenty", () -> okno(app, "Dokumenty [Kosiarka]") != null);
			kliknij(okno(app, "Dokumenty [Kosiarka]"));
			akcja(app, AkcjaV.akDRUKUJ);
			czekaj(app, "komunikat", () -> okno(app, com.talrovex.common.vaadin.controller.MessageBoxV.class) != null);
			final String t = teksty(okno(app, com.talrovex.common.vaadin.controller.MessageBoxV.class));
			assertTrue(t, t.contains("Brak danych wydruku 'dok_lt' w kartotece wydruków."));
			// A null result shows that no template window was opened after the message.
			assertEquals(null, okno(app, "Wydruk: Dokumenty likwidacji środków trwałych (LT)"));
		} finally {
			zmienKlucz("dok_lt_usuniety", "dok_lt");
		}
	}

	private static void zmienKlucz(String klucz, String nowy) throws Exception {
		// Renames every row with the key. When there is none, nothing changes and no error is
		// raised.
		try (java.sql.Connection c = polaczenie(); java.sql.PreparedStatement s = c.prepareStatement("update ST_WYDR set KLUCZ = ? where KLUCZ = ?")) {
			s.setString(1, nowy);
			s.setString(2, klucz);
			s.executeUpdate();
		}
	}

	/**
	 * With EKSPORT_CSV and EKSPORT_PDF switched on, a click into the card list's table offers
	 * the export actions; CSV and PDF files of the table go to the browser.
	 */
	@Test
	public void eksportTabeli() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		karta(app, "ST/15/004", "Regal R-9", "640.00");
		// the administrator switches both constants on (Opcje writes them to the program's constants)
		for (String n : new String[] { "EKSPORT_CSV", "EKSPORT_PDF" }) {
			// The constants live in the shared database. finally sets them to FALSE whatever they
			// were before.
			AbstractStaleSystemowe.getStalaByNazwa(n).setValue(app.getSystem(), Boolean.TRUE);
		}
		try {
			final BaseWindow2 lista = (BaseWindow2) StwKartyTest.kartoteka(app);
			kliknij(lista);
			final com.vaadin.v7.ui.Table tabela = wszystkie(lista, com.vaadin.v7.ui.Table.class).get(0);
			// the user's click on the table: the window's layout reports the clicked component
			for (com.vaadin.ui.AbstractOrderedLayout l : wszystkie(lista, com.vaadin.ui.AbstractOrderedLayout.class)) {
				for (Object o : l.getListeners(LayoutEvents.LayoutClickEvent.class)) {
					((LayoutEvents.LayoutClickListener) o).layoutClick(new LayoutEvents.LayoutClickEvent(l,
							new com.vaadin.shared.MouseEventDetails(), tabela, tabela));
				}
			}
			final java.util.Map<?, ?> akcje = (java.util.Map<?, ?>) pobierz(BaseWindow2.class, lista, "akcje");
			// The actions are checked through the map's text, since its keys and values are
			// untyped here.
			assertTrue(akcje.toString(), akcje.values().toString().contains("akEKSPORT_CSV") && akcje.values().toString().contains("akEKSPORT_PDF"));
			lista.__wykonajAkcje(AkcjaV.akEKSPORT_CSV);
			nastepneZadanie(app);
			final String[] csv = plikDlaPrzegladarki(app);
			assertTrue(csv[0], csv[0].startsWith("eksport") && csv[0].endsWith(".csv"));
			assertTrue(csv[1], csv[1].contains("ST/15/004") && csv[1].contains("Regal R-9"));
			lista.__wykonajAkcje(AkcjaV.akEKSPORT_PDF);
			nastepneZadanie(app);
			final String[] pdf = plikDlaPrzegladarki(app);
			assertTrue(pdf[0], pdf[0].startsWith("eksport") && pdf[0].endsWith(".pdf"));
			// Only the first 20 chars go into the message, the rest being binary.
			assertTrue(pdf[1].substring(0, 20), pdf[1].startsWith("%PDF"));
			final String tekst = new com.lowagie.text.pdf.parser.PdfTextExtractor(
					new com.lowagie.text.pdf.PdfReader(pdf[1].getBytes(StandardCharsets.ISO_8859_1))).getTextFromPage(1).replaceAll("\\s", "");
			assertTrue(tekst, tekst.contains("ST/15/004") && tekst.contains("RegalR-9"));
		} finally {
			for (String n : new String[] { "EKSPORT_CSV", "EKSPORT_PDF" }) {
				AbstractStaleSystemowe.getStalaByNazwa(n).setValue(app.getSystem(), Boolean.FALSE);
			}
		}
	}

	/**
	 * The card's planned write-offs (Dodatki → Planowane odpisy, 1200.00 at 20% a year from
	 * February) shown by years and printed with "planod_lata", then its operations (Dodatki →
	 * Operacje, an increase of value) printed with "operacje": the files hold the card's values.
	 */
	@Test
	public void wydrukPlanuOdpisowIOperacji() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		final KartaVM k = karta(app, "ST/15/005", "Piła P-2", "1200.00");
		try (java.sql.Connection c = polaczenie();
				java.sql.PreparedStatement s = c.prepareStatement("update ST_DSTW set STATUS_U = ?, STAWKA_A = ?, WSPOLC_A = ? where NR_AKT = ?")) {
			// Depreciation at 20% a year with coefficient 1, so 1200.00 gives 240.00 a year.
			s.setLong(1, Define.Def.STUM_WS.id());
			s.setBigDecimal(2, new BigDecimal("20"));
			s.setBigDecimal(3, BigDecimal.ONE);
			s.setLong(4, k.getId());
			s.executeUpdate();
		}
		// an increase of value by 300.00 registered on the card
		try (java.sql.Connection c = polaczenie();
				java.sql.PreparedStatement s = c.prepareStatement("insert into ST_KOPE (NR_AKT, NR_AKTDSTW, OPERACJA, DATA_OPE, K_WP_1, K_WP_ZW, K_WP_2, OPIS)"
						+ " values ((select coalesce(max(NR_AKT), 0) + 1 from ST_KOPE), ?, ?, ?, ?, ?, ?, ?)")) {
			s.setLong(1, k.getId());
			s.setLong(2, Define.Def.OPER_ZW.id());
			s.setTimestamp(3, java.sql.Timestamp.valueOf(java.time.LocalDate.now().withDayOfYear(20).atStartOfDay()));
			// Value before 900.00, change 300.00, value after 1200.00.
			s.setBigDecimal(4, new BigDecimal("900.00"));
			s.setBigDecimal(5, new BigDecimal("300.00"));
			s.setBigDecimal(6, new BigDecimal("1200.00"));
			s.setString(7, "Nowe ostrze");
			s.executeUpdate();
		}
		final Window karta = otworzKarte(app, k);
		menu(app, "Planowane odpisy");
		czekaj(app, "okno Planowane odpisy", () -> oknoZaczynajace(app, "Planowane odpisy [Piła P-2]") != null);
		final Window plan = oknoZaczynajace(app, "Planowane odpisy [Piła P-2]");
		// Latami is switched on so the plan is shown by years.
		wpisz(plan, "Latami", Boolean.TRUE);
		kliknij(plan);
		final String rtf = drukuj(app, "Wydruk: Planowane odpisy latami", "planod_lata");
		final int r = java.time.LocalDate.now().getYear();
		// At 240.00 a year, the first year has 11 months (February to December), giving 220.00,
		// and net is 1200.00 - 220.00 = 980.00. Four full years of 240.00 follow (460.00 after the
		// second), leaving 20.00 in the sixth year to reach 1200.00.
		assertTrue(rtf, rtf.contains("ROK: " + r + "; UM_ROK: 220,00; UM_ROSNA: 220,00; NETTO: 980,00")
				&& rtf.contains("ROK: " + (r + 1) + "; UM_ROK: 240,00; UM_ROSNA: 460,00; NETTO: 740,00")
				&& rtf.contains("ROK: " + (r + 5) + "; UM_ROK: 20,00; UM_ROSNA: 1\\~200,00"));
		// Back to the card window, so that Operacje acts on the card.
		kliknij(karta);
		menu(app, "Operacje");
		czekaj(app, "okno Operacje", () -> oknoZaczynajace(app, "Operacje wykonane [Piła P-2]") != null);
		kliknij(oknoZaczynajace(app, "Operacje wykonane [Piła P-2]"));
		final String op = drukuj(app, "Wydruk: Operacje", "operacje");
		// The operation was dated day 20 of the year, printed as year.01.20.
		assertTrue(op, op.contains("DATA: " + r + ".01.20;") && op.contains("WARTOSC_1: 900,00; WARTOSC_2: 1\\~200,00; WARTOSC_Z: 300,00;")
				&& op.contains("OPIS: Nowe ostrze"));
	}

	/**
	 * The card list's Drukuj: the print chosen in its "Drukuj" window ("Zestawienie środków
	 * trwałych", then the LT documents' print) and printed from the template window.
	 */
	@Test
	public void wydrukiListyKart() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		final KartaVM k = karta(app, "ST/15/006", "Betoniarka B-1", "2500.00");
		dokumentLT(app, k, "LT/15/6");
		// the card's KŚT kind, for the list's RODZAJ
		try (java.sql.Connection c = polaczenie();
				java.sql.PreparedStatement s = c.prepareStatement("update ST_DSTW set RODZAJ = '491' where NR_AKT = ?")) {
			s.setLong(1, k.getId());
			s.executeUpdate();
		}
		final Window lista = StwKartyTest.kartoteka(app);
		wszystkie(lista, com.vaadin.v7.ui.Table.class).get(0).setValue(k.getId());
		final String zest = drukujZListy(app, lista, "Zestawienie środków trwałych", "zest_st");
		// The list's WARTOSC is printed unformatted (2500.00), unlike the document's WP.
		assertTrue(zest, zest.contains("NR_INWEN: ST/15/006; NAZWA: Betoniarka B-1;") && zest.contains("WARTOSC: 2500.00") && zest.contains("RODZAJ: 491 "));
		final String lt = drukujZListy(app, lista, "Dokumenty likwidacji środków trwałych (LT)", "dok_lt");
		assertTrue(lt, lt.contains("NAZWA: Betoniarka B-1; NR_DOK: LT/15/6;") && lt.contains("NR_INWEN: ST/15/006; WP: 2\\~500,00;"));
		// the card taken into the off-balance register (its way of acquisition)
		try (java.sql.Connection c = polaczenie();
				java.sql.PreparedStatement s = c.prepareStatement("update ST_DSTW set NR_AKTSP = ? where NR_AKT = ?")) {
			s.setLong(1, Define.Def.SPPR_UZYPB.id());
			s.setLong(2, k.getId());
			s.executeUpdate();
		}
		// The same list window and row selection are used again; the card now belongs to the
		// off-balance list.
		final String poza = drukujZListy(app, lista, "Zestawienie środków w ewidencji pozabilansowej", "zest_pozabilans");
		assertTrue(poza, poza.contains("NR_INWEN: ST/15/006; NAZWA: Betoniarka B-1;"));
	}

	/** The list's Drukuj, the print chosen by its description, OK, then Drukuj in its template window. */
	private static String drukujZListy(StwApp app, Window lista, String opis, String poczatekNazwy) throws Exception {
		kliknij(lista);
		akcja(app, AkcjaV.akDRUKUJ);
		czekaj(app, "okno Drukuj", () -> okno(app, "Drukuj") != null);
		final com.talrovex.common.vaadin.component.OptionGroup2 og = wszystkie(okno(app, "Drukuj"), com.talrovex.common.vaadin.component.OptionGroup2.class).get(0);
		// Every item with that caption is selected. When none matches, OK is pressed with nothing
		// chosen.
		for (Object o : og.getItemIds()) {
			if (opis.equals(og.getItemCaption(o))) {
				og.select(o);
			}
		}
		przycisk(okno(app, "Drukuj"), "OK").click();
		return StwSpisTest.drukujSzablon(app, "Wydruk: " + opis, poczatekNazwy);
	}
}
