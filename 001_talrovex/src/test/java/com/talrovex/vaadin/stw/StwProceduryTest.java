/*
 * Tests of the card procedures that drive the application's windows through the shared helpers and
 * then read the results back from the database with SQL. The database is prepared once for the
 * class, and each test uses its own inventory number (UM/1, UL/1, PS/1 and so on) so that the
 * tests' cards stay apart. The helpers build on one another: karta creates and opens a card,
 * umorzona depreciates it to December, and przeszacowana revalues that depreciated card. koniec
 * runs zakoncz after every test.
 */
package com.talrovex.vaadin.stw;

import static com.talrovex.vaadin.stw.StwKartyTest.*;
import static com.talrovex.vaadin.stw.StwTestSystem.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.vaadin.stw.karta.VKarta_o;
import com.talrovex.vaadin.stw.karta.operacja.VOperacja_o;
import com.talrovex.share.stw.viewModel.PlanOdpisVM;
import com.talrovex.vaadin.stw.karta.planOdpis.CPlanOdpis_g;
import com.talrovex.share.stw.viewModel.ArchiwumVM;
import com.talrovex.vaadin.stw.karta.archiwum.CArchiwum_g;
import com.vaadin.ui.Window;

import java.util.List;

import java.util.Date;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The card procedures from the cards list (akKAST_LIS) and from one card: depreciation,
 * revaluation, the opening balance, value change, planned write-offs and the archive.
 */
public class StwProceduryTest {

	@BeforeClass
	public static void baza() throws Exception {
		// a unit of work an earlier test class left open on this thread is ended first
		zamknijSesje();
		// This runs once for the whole class, so every test here works on the same database.
		nowaBaza();
	}

	@After
	public void koniec() {
		zakoncz();
	}

	/** 15 June of the working year. */
	static Date czerwiec(StwApp app) {
		// The year comes from the application's working date rather than the clock, so the card
		// always falls in the working year that the tests set up.
		return DTUtil.getDay(DTUtil.getYear(app.getAktData()), 5, 15);
	}

	/** A card for 12000.00 (above the limit: depreciated by its rate) taken into use on 15 June (KŚT 491: 30% a year, 300.00 a month), opened. */
	static VKarta_o karta(StwApp app, Window lista, String nr) throws Exception {
		// The amount is typed with a decimal comma, as the form's field takes it.
		nowaKarta(app, lista, nr, "Komputer " + nr, "12000,00", czerwiec(app));
		znajdzWszystkie(app, lista);
		return otworz(app, lista, nr);
	}

	/** Chooses an option of a choice window (VStwWybor_q) by its text and presses OK. */
	static void wybierzOpcje(StwApp app, String tytul, String opcja) throws Exception {
		czekaj(app, tytul, () -> okno(app, tytul) != null);
		final Window w = okno(app, tytul);
		// This takes the first select component in the window, so the choice window must contain
		// one. With none, get(0) throws.
		final com.vaadin.v7.ui.AbstractSelect g = wszystkie(w, com.vaadin.v7.ui.AbstractSelect.class).get(0);
		Object wybrana = null;
		// If more than one item has the caption, the last matching one is chosen.
		for (Object id : g.getItemIds()) {
			if (opcja.equals(g.getItemCaption(id))) {
				wybrana = id;
			}
		}
		// A caption that no item has fails here, rather than pressing OK with nothing chosen.
		assertTrue(opcja + " w " + tytul, wybrana != null);
		g.setValue(wybrana);
		przycisk(w, "OK").click();
		// The request is moved on so the chosen option's work is finished before the caller checks
		// any result.
		nastepneZadanie(app);
	}

	@Test
	public void umorzenieJednejKarty() throws Exception {
		final StwApp app = doMenuGlownego(StwArchiwumTest.KONIEC_ROKU);
		final VKarta_o k = karta(app, kartoteka(app), "UM/1");
		akcja(k, StwApp.akKAST_UMO);
		// The option is found by the month's name exactly as DTUtil builds it, so it matches the
		// captions the window itself shows.
		wybierzOpcje(app, "Miesi\u0105c umorzenia", DTUtil.nazwaMiesiaca2((short) 12));
		czekaj(app, "komunikat", () -> komunikat(app) != null);
		assertEquals("Umorzenie zosta\u0142o naliczone.", komunikat(app));
		// The card was taken into use in June and is depreciated from July: six months at 300.00
		// gives 1800.00 accumulated, and December's own charge is 300.00.
		assertEquals("1800.00", wartosc("select K_UM from ST_DSTW where NR_INWEN = ?", "UM/1"));
		assertEquals("300.00", wartosc("select K_UM_12 from ST_DSTW where NR_INWEN = ?", "UM/1"));
	}

	@Test
	public void umorzenieListy() throws Exception {
		final StwApp app = doMenuGlownego(StwArchiwumTest.KONIEC_ROKU);
		final Window lista = kartoteka(app);
		nowaKarta(app, lista, "UL/1", "Skaner", "12000,00", czerwiec(app));
		znajdzWszystkie(app, lista);
		zaznacz(lista, "UL/1");
		akcja(lista, StwApp.akKAST_UMO);
		// The list action first asks for confirmation. Its closing message ends with a
		// parenthesised part, so only its beginning is compared.
		odpowiedz(app, "Tak");
		czekaj(app, "koniec naliczania", () -> komunikat(app) != null);
		assertTrue(komunikat(app), komunikat(app).startsWith("Umorzenie zosta\u0142o naliczone ("));
		assertEquals("1800.00", wartosc("select K_UM from ST_DSTW where NR_INWEN = ?", "UL/1"));
	}

	/** The card depreciated up to December through its own action. */
	static VKarta_o umorzona(StwApp app, String nr) throws Exception {
		final VKarta_o k = karta(app, kartoteka(app), nr);
		akcja(k, StwApp.akKAST_UMO);
		wybierzOpcje(app, "Miesi\u0105c umorzenia", DTUtil.nazwaMiesiaca2((short) 12));
		// This closes the message that confirms the depreciation, so the next action starts with
		// no message open.
		odpowiedz(app, "OK");
		return k;
	}

	/** The card depreciated up to December and revalued through its own actions: an operation without a document. */
	static VKarta_o przeszacowana(StwApp app, String nr) throws Exception {
		// the revaluation rate of the KŚT group 4 (the published table): 1.10
		try (java.sql.Connection c = polaczenie(); java.sql.Statement st = c.createStatement()) {
			// The card's KŚT 491 belongs to group 4, so this row sets the rate that its
			// revaluation uses.
			st.executeUpdate("update ST_SKST set STAWKA = 1.10 where ZNACZENIE = 'G' and RODZAJ = '4'");
		}
		final VKarta_o k = umorzona(app, nr);
		akcja(k, StwApp.akKAST_SZA);
		odpowiedz(app, "Tak");
		// The message is left open, so callers that go on to another action close it first.
		czekaj(app, "komunikat", () -> komunikat(app) != null);
		assertEquals("Przeszacowanie zosta\u0142o wykonane pomy\u015blnie.", komunikat(app));
		return k;
	}

	@Test
	public void przeszacowanieKartyZapisujeOperacjeZeStanemPrzedIPo() throws Exception {
		final StwApp app = doMenuGlownego(StwArchiwumTest.KONIEC_ROKU);
		przeszacowana(app, "PS/1");
		assertEquals("13200.00", wartosc("select K_WP from ST_DSTW where NR_INWEN = ?", "PS/1"));
		assertEquals("1980.00", wartosc("select K_UM from ST_DSTW where NR_INWEN = ?", "PS/1"));
		final String op = "select %s from ST_KOPE O join ST_DSTW K on K.NR_AKT = O.NR_AKTDSTW where K.NR_INWEN = 'PS/1'";
		// With the rate 1.10, 12000.00 becomes 13200.00, a rise of 1200.00, and the depreciation
		// 1800.00 becomes 1980.00, a rise of 180.00. The operation keeps each value before the
		// change, after it, and the difference.
		assertEquals("12000.00 13200.00 1200.00 0.00", wartosc(String.format(op, "K_WP_1||' '||K_WP_2||' '||K_WP_ZW||' '||K_WP_ZM")));
		assertEquals("1800.00 1980.00 180.00 0.00", wartosc(String.format(op, "K_UM_1||' '||K_UM_2||' '||K_UM_ZW||' '||K_UM_ZM")));
	}

	@Test
	public void przywrocenieBilansuOtwarcia() throws Exception {
		final StwApp app = doMenuGlownego(StwArchiwumTest.KONIEC_ROKU);
		final VKarta_o k = przeszacowana(app, "BO/1");
		// This closes the revaluation message that przeszacowana left open.
		odpowiedz(app, "OK");
		akcja(k, StwApp.akKAST_PBO);
		odpowiedz(app, "Tak");
		czekaj(app, "komunikat", () -> komunikat(app) != null);
		assertEquals("Bilans otwarcia zosta\u0142 przywr\u00f3cony.", komunikat(app));
		// the request is ended: the card's opening values and no operation are written
		nastepneZadanie(app);
		// After the restore the card is back to its opening value: 12000.00, no depreciation, no
		// months counted, no December charge, and no operation rows.
		assertEquals("12000.00 0.00 0 0.00 0", wartosc("select K_WP||' '||K_UM||' '||UMO_ILO||' '||K_UM_12||' '||(select count(*) from ST_KOPE O where O.NR_AKTDSTW = K.NR_AKT) from ST_DSTW K where NR_INWEN = ?", "BO/1"));
	}

	@Test
	public void zmianaWartosciZmniejszenieZDokumentemPT() throws Exception {
		// the user's entry in Narzędzia->Słowniki->Sposoby zmniejszenia, with the document P (PT)
		try (java.sql.Connection c = polaczenie(); java.sql.Statement st = c.createStatement()) {
			// Entry 22 carries the document code P, which links this reduction title to the PT
			// document checked below.
			st.executeUpdate("insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, OPIS, KOD) values (22, nextval('st_klucz'), 'PCZ', 'Przekazanie cz\u0119\u015bci', 'P')");
		}
		final StwApp app = doMenuGlownego(StwArchiwumTest.KONIEC_ROKU);
		final VKarta_o k = umorzona(app, "ZM/1");
		akcja(k, StwApp.akOPER_REJ);
		czekaj(app, "operacja", () -> okno(app, VOperacja_o.class) != null);
		final VOperacja_o o = okno(app, VOperacja_o.class);
		wybierz(o, "Operacja", "Zmniejszenie warto\u015bci");
		wybierz(o, "Tytu\u0142 zmiany", "Przekazanie cz\u0119\u015bci");
		wpisz(o, "Dołącz PT", true);
		wpisz(o, "Zmiana warto\u015bci pocz\u0105tkowej", "2000,00");
		akcja(o, AkcjaV.akZAPISZ);
		nastepneZadanie(app);
		if (wartosc("select NR_AKT from ST_KOPE") == null) {
			// The failure message gathers the window titles, the open message and the form's
			// errors, so a failed save can be diagnosed.
			fail(tytuly(app) + " " + komunikat(app) + " " + bledy(o));
		}
		assertEquals("10000.00", wartosc("select K_WP from ST_DSTW where NR_INWEN = ?", "ZM/1"));
		// 12000.00 minus the 2000.00 entered leaves 10000.00. The operation's document status is
		// read through ST_KDOK to check its symbol, PT.
		assertEquals("Zmniejszenie warto\u015bci 12000.00 10000.00 2000.00 PT", wartosc("select S.OPIS||' '||O.K_WP_1||' '||O.K_WP_2||' '||O.K_WP_ZM||' '||R.SYMBOL from ST_KOPE O join ST_SPZS S on S.NR_AKT = O.OPERACJA "
				+ "join ST_KDOK D on D.NR_AKT = O.NR_AKTKDOK join ST_SPZS R on R.NR_AKT = D.STATUS"));
	}

	@Test
	public void planowaneOdpisyKarty() throws Exception {
		final StwApp app = doMenuGlownego(StwArchiwumTest.KONIEC_ROKU);
		final int rok = DTUtil.getYear(app.getAktData());
		final Window lista = kartoteka(app);
		nowaKarta(app, lista, "PL/1", "Serwer", "25200,00", DTUtil.getDay(rok, 7, 15));
		znajdzWszystkie(app, lista);
		akcja(otworz(app, lista, "PL/1"), StwApp.akPLOD_LIS);
		// The plan may be found either by the window named after the controller class or by the
		// controller itself, whichever appears first.
		czekaj(app, "planowane odpisy", () -> okno(app, CPlanOdpis_g.class.getSimpleName()) != null || planOdpisow(app) != null);
		final List<PlanOdpisVM> plan = planOdpisow(app).getModel();
		// from September: 630.00 a month until 25200.00 is written off (40 months, the last in December three years on)
		assertEquals(rok + " 630.0 630.0", plan.get(0).getRok() + " " + plan.get(0).getUmoMiesiac().doubleValue() + " " + plan.get(0).getUmoNarastajaco().doubleValue());
		final PlanOdpisVM ostatni = plan.get(plan.size() - 1);
		// By the last month the whole 25200.00 has been written off, so the net value is zero.
		assertEquals((rok + 3) + " 25200.0 0.0", ostatni.getRok() + " " + ostatni.getUmoNarastajaco().doubleValue() + " " + ostatni.getWartoscNetto().doubleValue());
		assertEquals(40, plan.size());
		// by years: one row a year, the last one the December that ends the plan
		wpisz(StwWydrukiTest.oknoZaczynajace(app, "Planowane odpisy [Serwer]"), "Latami", Boolean.TRUE);
		final StringBuilder lata = new StringBuilder();
		for (PlanOdpisVM p : planOdpisow(app).getModel()) {
			lata.append(p.getRok()).append(' ').append(p.getUmoNarastajaco()).append("; ");
		}
		// The yearly charge is 30% of 25200.00, which is 7560.00, or 630.00 a month. September to
		// December adds up to 2520.00, and each full year adds 7560.00, giving 10080.00, 17640.00,
		// and 25200.00 in the third year. That is 4 + 36 = 40 months.
		assertEquals(rok + " 2520.0; " + (rok + 1) + " 10080.0; " + (rok + 2) + " 17640.0; " + (rok + 3) + " 25200.0; ", lata.toString());
	}

	@Test
	public void archiwumKartyZRokuArchiwalnego() throws Exception {
		final StwApp app = doMenuGlownego(StwArchiwumTest.KONIEC_ROKU);
		final VKarta_o k = karta(app, kartoteka(app), "AR/1");
		final int rok = DTUtil.getYear(app.getAktData()) - 1;
		// The year's last two digits name the table: for 2025, "2025".substring(2) gives "25", so
		// the table is ST_25_DSTW.
		final String yy = String.valueOf(rok).substring(2);
		// an archive year as the year closing leaves it: the year's copy ST_yy_DSTW and its ST_GLOB entry
		try (java.sql.Connection c = polaczenie(); java.sql.Statement st = c.createStatement()) {
			st.executeUpdate("create table ST_" + yy + "_DSTW as select * from ST_DSTW");
			// The copy's opening values are zeroed and its depreciation set to 600, so the archive
			// row can be told apart from the live card.
			st.executeUpdate("update ST_" + yy + "_DSTW set K_WP_BO = 0, K_UM_BO = 0, K_UM = 600");
			st.executeUpdate("insert into ST_GLOB (NAZWA, WARTOSC) values ('ARCHIWUM', '" + rok + "')");
		}
		akcja(k, StwApp.akARCH_LIS);
		czekaj(app, "archiwum", () -> archiwum(app) != null || komunikat(app) != null);
		// A message here would mean the archive refused to open, so none is expected.
		assertEquals(null, komunikat(app));
		final List<ArchiwumVM> l = archiwum(app).getModel();
		assertEquals(1, l.size());
		// The closing value 12000.00 comes from the copied K_WP. The opening value is the zeroed
		// 0, and the depreciation is the 600 that was set.
		assertEquals(rok + " 0.00 12000.00 600.00", l.get(0).getRok() + " " + l.get(0).getK_wp_bo() + " " + l.get(0).getK_wp_bz() + " " + l.get(0).getK_um_bz());
		// the archive window's own Drukuj, then Drukuj in the template window of "wyk_arch" (zero prints as "0")
		StwWydrukiTest.kliknij(okno(app, "Dane finansowe za poprzednie lata [Komputer AR/1]"));
		StwWydrukiTest.akcja(app, AkcjaV.akDRUKUJ);
		final String rtf = StwSpisTest.drukujSzablon(app, "Wydruk: Archiwum", "wyk_arch");
		// In the RTF, \~ is the non-breaking space used as the thousands separator. It is doubled
		// in the Java string.
		assertTrue(rtf, rtf.contains("ROK: " + rok + "; WP_BO: 0; WP_BZ: 12\\~000,00; UM_BO: 0; UM_BZ: 600,00; IL_BO: 0; IL_BZ: 1,0000"));
	}

	@Test
	public void wylaczenieIWlaczenieZBilansu() throws Exception {
		final StwApp app = doMenuGlownego(StwArchiwumTest.KONIEC_ROKU);
		final VKarta_o k = umorzona(app, "WY/1");
		akcja(k, StwApp.akKAST_WYL);
		odpowiedz(app, "Tak");
		// The working date is formatted the same way as the to_char in the queries, so the two
		// texts can be compared.
		final String dzis = new java.text.SimpleDateFormat("yyyy-MM-dd").format(app.getAktData());
		assertEquals(dzis, wartosc("select to_char(DATA_WYL, 'YYYY-MM-DD') from ST_DSTW where NR_INWEN = ?", "WY/1"));
		assertTrue(k.getCaption(), k.getCaption().contains("[WY\u0141\u0104CZONY]"));
		akcja(k, StwApp.akKAST_WLA);
		// The option's caption carries the working date, formatted by DTUtil.
		wybierzOpcje(app, "W\u0142\u0105cz", "W\u0142\u0105cz z dat\u0105 " + DTUtil.toString(app.getAktData()));
		assertEquals(dzis + " " + dzis, wartosc("select to_char(DATA_WYL, 'YYYY-MM-DD')||' '||to_char(DATA_WLA, 'YYYY-MM-DD') from ST_DSTW where NR_INWEN = ?", "WY/1"));
	}

	@Test
	public void wylaczenieNowejKartyTylkoPozaKorekta() throws Exception {
		// This test calls doMenuGlownego without the year-end setting, so the card is taken into
		// use in the current working month.
		final StwApp app = doMenuGlownego();
		final Window lista = kartoteka(app);
		// taken into use this month: exclusion is offered in read mode
		nowaKarta(app, lista, "WK/1", "Telefon", "900,00", app.getAktData());
		znajdzWszystkie(app, lista);
		final VKarta_o k = otworz(app, lista, "WK/1");
		assertTrue(k.getAkcjeCtrl().isActionEnabled(StwApp.akKAST_WYL));
		akcja(k, AkcjaV.akKOREKTA);
		// Once korekta switches the card into edit mode, exclusion is no longer offered.
		assertTrue(!k.getAkcjeCtrl().isActionEnabled(StwApp.akKAST_WYL));
	}

	private static CArchiwum_g archiwum(StwApp app) {
		// This scans the open windows for one whose controller is the archive's and returns null
		// when there is none, so it can serve as a wait condition.
		for (Window w : app.getWindows()) {
			if (w instanceof com.talrovex.common.vaadin.window.BaseWindow2 && ((com.talrovex.common.vaadin.window.BaseWindow2) w).getAkcjeCtrl() instanceof CArchiwum_g) {
				return (CArchiwum_g) ((com.talrovex.common.vaadin.window.BaseWindow2) w).getAkcjeCtrl();
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static com.talrovex.common.vaadin.controller.CBase2_g<PlanOdpisVM> planOdpisow(StwApp app) {
		for (Window w : app.getWindows()) {
			if (w instanceof com.talrovex.common.vaadin.window.BaseWindow2 && ((com.talrovex.common.vaadin.window.BaseWindow2) w).getAkcjeCtrl() instanceof CPlanOdpis_g) {
				// The cast is unchecked because the generic type is only known from the
				// CPlanOdpis_g test above, not checked at run time.
				return (com.talrovex.common.vaadin.controller.CBase2_g<PlanOdpisVM>) ((com.talrovex.common.vaadin.window.BaseWindow2) w).getAkcjeCtrl();
			}
		}
		return null;
	}
}
