package com.talrovex.vaadin.stw;

import static com.talrovex.vaadin.stw.StwKartyTest.*;
import static com.talrovex.vaadin.stw.StwTestSystem.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.vaadin.stw.karta.VKarta_o;
import com.talrovex.vaadin.stw.karta.dokument.LTLN.VDokumentLTLN_o;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A document registered from a card (Zbądź lub oddal → CDokument_g → the document's window) and
 * the card's state following it.
 */
public class StwDokumentyTest {

	@BeforeClass
	public static void baza() throws Exception {
		// a unit of work an earlier test class left open on this thread is ended first
		zamknijSesje();
		nowaBaza();
	}

	@After
	public void koniec() {
		// Each test's session is ended after it, so the next test starts without it.
		zakoncz();
	}

	/** Chooses the option of the choice window that starts with the text and presses OK. */
	static void wybierzOpcjePoczatek(StwApp app, String tytul, String poczatek) throws Exception {
		// The first option in item order whose caption starts with the text is chosen. The test
		// fails if none does.
		czekaj(app, tytul, () -> okno(app, tytul) != null);
		final Window w = okno(app, tytul);
		final com.vaadin.v7.ui.AbstractSelect g = wszystkie(w, com.vaadin.v7.ui.AbstractSelect.class).get(0);
		for (Object id : g.getItemIds()) {
			if (g.getItemCaption(id).startsWith(poczatek)) {
				g.setValue(id);
				przycisk(w, "OK").click();
				nastepneZadanie(app);
				return;
			}
		}
		fail(poczatek + " w " + tytul);
	}

	@Test
	public void likwidacjaLTZKartyZmieniaStanKarty() throws Exception {
		final StwApp app = doMenuGlownego();
		final Window lista = kartoteka(app);
		// Amounts are typed with a decimal comma, as the form expects.
		nowaKarta(app, lista, "LT/1", "Kserokopiarka", "800,00");
		znajdzWszystkie(app, lista);
		final VKarta_o k = otworz(app, lista, "LT/1");
		akcja(k, StwApp.akZBAD_ODD);
		wybierzOpcjePoczatek(app, "Nowy dokument", "LT");
		czekaj(app, "dokument LT", () -> okno(app, VDokumentLTLN_o.class) != null);
		final VDokumentLTLN_o d = okno(app, VDokumentLTLN_o.class);
		// Filling the form asks for confirmation, answered with Tak.
		akcja(d, StwApp.akWYPE_FOR);
		odpowiedz(app, "Tak");
		wpisz(d, "Numer", "LT/1/2026");
		wpisz(d, "Data", app.getAktData());
		akcja(d, AkcjaV.akZAPISZ);
		nastepneZadanie(app);
		final String dok = "select D.NR_DOK from ST_KDOK D join ST_SPZS S on S.NR_AKT = D.STATUS where S.SYMBOL = 'LT' and D.NR_DOK = ?";
		// The document must be stored under kind LT. Otherwise the failure lists the open windows,
		// the message and the window's errors.
		if (wartosc(dok, "LT/1/2026") == null) {
			fail(tytuly(app) + " " + komunikat(app) + " " + bledy(d));
		}
		assertEquals("Likwidacja", wartosc("select S.OPIS from ST_DSTW K join ST_SPOZ S on S.NR_AKT = K.STATUS_Z where K.NR_INWEN = ?", "LT/1"));
		assertTrue(tytuly(app).toString(), okno(app, VKarta_o.class).getCaption().contains("["));
		// the card's documents list, shown again from the card, lists the OT and the LT
		akcja(k, StwApp.akDOKU_LIS);
		// The OT comes from the card's creation. The list is sorted, so the order is fixed.
		assertEquals(Arrays.asList("LT", "OT"), symbole(app));
	}

	/** The kinds of the documents the "Dokumenty" window lists, sorted. */
	static List<String> symbole(StwApp app) {
		final List<String> symbole = new ArrayList<>();
		for (Window w : app.getWindows()) {
			// Every window whose caption starts with "Dokumenty" adds its rows, so two such
			// windows would double the list.
			if (w.getCaption().startsWith("Dokumenty")) {
				for (Object o : ((Table2<?>) wszystkie(w, Table2.class).get(0)).getModel()) {
					symbole.add(((DokumentVM) o).getStatus().getSymbol());
				}
			}
		}
		Collections.sort(symbole);
		return symbole;
	}

	/** A combo box of the second panel (the new side) of a document window, chosen by the item's caption. */
	static void wybierzPoZmianie(Window w, String pole, String tekst) {
		// Index 1 relies on the document window's panel order: the second panel is the new side.
		final com.talrovex.common.vaadin.component.Panel2 p = wszystkie(w, com.talrovex.common.vaadin.component.Panel2.class).get(1);
		final com.vaadin.v7.ui.AbstractSelect c = (com.vaadin.v7.ui.AbstractSelect) pole(p, pole);
		for (Object id : c.getItemIds()) {
			// The caption only has to contain the text. The first such item wins.
			if (c.getItemCaption(id).contains(tekst)) {
				c.setValue(id);
				return;
			}
		}
		fail(pole + " / " + tekst);
	}

	/** Registers a document of the kind from the card's documents, dated (Data and the removal date) on the day. */
	static com.talrovex.vaadin.stw.karta.dokument.VDokument_o dokument(StwApp app, VKarta_o k, String rodzaj, String numer, java.util.Date dzien) throws Exception {
		akcja(k, StwApp.akZBAD_ODD);
		wybierzOpcjePoczatek(app, "Nowy dokument", rodzaj);
		czekaj(app, "dokument " + rodzaj, () -> okno(app, com.talrovex.vaadin.stw.karta.dokument.VDokument_o.class) != null);
		final com.talrovex.vaadin.stw.karta.dokument.VDokument_o d = okno(app, com.talrovex.vaadin.stw.karta.dokument.VDokument_o.class);
		akcja(d, StwApp.akWYPE_FOR);
		odpowiedz(app, "Tak");
		wpisz(d, "Numer", numer);
		wpisz(d, "Data", dzien);
		return d;
	}

	static void zapisz(StwApp app, com.talrovex.vaadin.stw.karta.dokument.VDokument_o d, String numer) throws Exception {
		akcja(d, AkcjaV.akZAPISZ);
		nastepneZadanie(app);
		// The check is by document number only, whatever the kind.
		if (wartosc("select NR_AKT from ST_KDOK where NR_DOK = ?", numer) == null) {
			fail(tytuly(app) + " " + komunikat(app) + " " + bledy(d));
		}
		// The window is closed so that a later lookup by document class finds only the next
		// document's window.
		d.close();
		nastepneZadanie(app);
	}

	@Test
	public void koniecUzyczeniaWracaDoStanuPoZmianieMiejsca() throws Exception {
		// the user's places of use (Narzędzia->Słowniki->Miejsca użytkowania)
		try (java.sql.Connection c = polaczenie(); java.sql.Statement st = c.createStatement()) {
			// SLOWN 13 holds the places of use. Keys come from the st_klucz sequence.
			st.executeUpdate("insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, OPIS) values (13, nextval('st_klucz'), 'P101', 'Pok\u00f3j 101')");
			st.executeUpdate("insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, OPIS) values (13, nextval('st_klucz'), 'SZK', 'Szko\u0142a')");
		}
		final StwApp app = doMenuGlownego();
		final Window lista = kartoteka(app);
		// The card is dated the 1st so that the MT on the 1st is not before it.
		final java.util.Date pierwszy = com.talrovex.common.share.util.DTUtil.firstDayOfCurrentMonth(app.getAktData());
		nowaKarta(app, lista, "UZ/1", "Namiot", "800,00", pierwszy);
		znajdzWszystkie(app, lista);
		final VKarta_o k = otworz(app, lista, "UZ/1");
		// moved to room 101 on the 1st
		final com.talrovex.vaadin.stw.karta.dokument.VDokument_o mt = dokument(app, k, "MT", "MT/1", pierwszy);
		// the MT window labels its date "Data użyczenia"
		wpisz(mt, "Data u\u017cyczenia", pierwszy);
		wybierzPoZmianie(mt, "Miejsce u\u017cytkowania", "Pok\u00f3j 101");
		zapisz(app, mt, "MT/1");
		// lent to the school today
		final com.talrovex.vaadin.stw.karta.dokument.VDokument_o ut = dokument(app, k, "UT", "UT/1", app.getAktData());
		wybierzPoZmianie(ut, "Miejsce u\u017cytkowania", "Szko\u0142a");
		wpisz(ut, "Planowane oddanie", com.talrovex.common.share.util.DTUtil.lastDayOfCurrentMonth(app.getAktData()));
		zapisz(app, ut, "UT/1");
		// the card's documents list shows each document right after its registration
		assertEquals(Arrays.asList("MT", "OT", "UT"), symbole(app));
		// The card's state description plus the day of DATA_ZBY, e.g. "Zmiana miejsca użytkowania
		// 01" after the MT of the 1st.
		final String stan = "select S.OPIS||' '||to_char(K.DATA_ZBY, 'DD') from ST_DSTW K join ST_SPOZ S on S.NR_AKT = K.STATUS_Z where K.NR_INWEN = 'UZ/1'";
		assertTrue(wartosc(stan), wartosc(stan).startsWith("U\u017cyczenie"));
		// the loan ends: the UT opened from the card's documents, corrected and saved, the previous state confirmed
		Window dokumenty = null;
		// If several windows match, the last one is used.
		for (Window w : app.getWindows()) {
			if (w.getCaption().startsWith("Dokumenty")) {
				dokumenty = w;
			}
		}
		@SuppressWarnings("unchecked")
		final Table2<DokumentVM> t = wszystkie(dokumenty, Table2.class).get(0);
		for (DokumentVM d : t.getModel()) {
			if ("UT".equals(d.getStatus().getSymbol())) {
				// A multi-select table takes a set of ids, a single-select table one id.
				t.setValue(t.isMultiSelect() ? Collections.singleton(d.getListID()) : d.getListID());
			}
		}
		akcja(dokumenty, AkcjaV.akOTWORZ);
		czekaj(app, "UT", () -> okno(app, com.talrovex.vaadin.stw.karta.dokument.VDokument_o.class) != null);
		final com.talrovex.vaadin.stw.karta.dokument.VDokument_o koniec = okno(app, com.talrovex.vaadin.stw.karta.dokument.VDokument_o.class);
		akcja(koniec, AkcjaV.akKOREKTA);
		akcja(koniec, AkcjaV.akZAPISZ);
		odpowiedz(app, "Tak");
		// Ending the loan takes the card back to the state before the UT: the MT change, with its
		// day 01.
		assertEquals("Zmiana miejsca u\u017cytkowania 01", wartosc(stan));
	}

	/**
	 * The other kinds offered by the card's documents (BT and OT are never offered there), each
	 * registered on a new card of its own: the document's row and the card's state.
	 */
	@Test
	public void pozostaleRodzajeZKarty() throws Exception {
		// a place of use for the MN
		try (java.sql.Connection c = polaczenie(); java.sql.Statement st = c.createStatement()) {
			st.executeUpdate("insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, OPIS) values (13, nextval('st_klucz'), 'MAG', 'Magazyn')");
		}
		final StwApp app = doMenuGlownego();
		final Window lista = kartoteka(app);
		final java.util.Date dzien = app.getAktData();
		// LN is offered for a card not of fixed assets (here equipment, type W) when NIETRWALELN is set
		final Boolean byl = com.talrovex.share.stw.system.StaleSystemoweStw.NIETRWALELN.asBoolean(app.getSystem());
		// The previous value is restored in finally so other tests keep their setting.
		com.talrovex.share.stw.system.StaleSystemoweStw.NIETRWALELN.setValue(app.getSystem(), Boolean.TRUE);
		final List<String> wynik = new ArrayList<>();
		try {
			for (String r : new String[] {"PT", "ST", "NT", "WT", "MO", "MN", "LN"}) {
				// Kinds ending in N (MN, LN) go on a card of type W, the rest on type T.
				nowaKarta(app, lista, r + "/K", "Karta " + r, "800,00", null, r.endsWith("N") ? "W \u2022" : "T \u2022");
				znajdzWszystkie(app, lista);
				final VKarta_o k = otworz(app, lista, r + "/K");
				final com.talrovex.vaadin.stw.karta.dokument.VDokument_o d = dokument(app, k, r, r + "/1", dzien);
				if ("ST".equals(r)) {
					wpisz(d, "Cena sprzeda\u017cy", "100,00");
				} else if ("NT".equals(r)) {
					wpisz(d, "Planowany powr\u00f3t", com.talrovex.common.share.util.DTUtil.lastDayOfCurrentMonth(dzien));
				} else if ("MN".equals(r)) {
					wybierzPoZmianie(d, "Miejsce u\u017cytkowania", "Magazyn");
				}
				zapisz(app, d, r + "/1");
				// Each entry is "kind state", e.g. "ST Sprzedaż".
				wynik.add(wartosc("select S.SYMBOL from ST_KDOK D join ST_SPZS S on S.NR_AKT = D.STATUS where D.NR_DOK = ?", r + "/1")
						+ " " + wartosc("select S.OPIS from ST_DSTW K join ST_SPOZ S on S.NR_AKT = K.STATUS_Z where K.NR_INWEN = ?", r + "/K"));
				// The list is copied because closing windows changes it. Only the card list stays
				// open.
				for (Window w : new ArrayList<>(app.getWindows())) {
					if (w != lista) {
						w.close();
					}
				}
				nastepneZadanie(app);
			}
		} finally {
			com.talrovex.share.stw.system.StaleSystemoweStw.NIETRWALELN.setValue(app.getSystem(), byl);
		}
		// each document is in ST_KDOK under its kind and the card's state follows it
		assertEquals(Arrays.asList("PT Przekazanie", "ST Sprzeda\u017c", "NT Naprawa", "WT Wydanie", "MO Zmiana osoby odpowiedzialnej",
				"MN Zmiana miejsca u\u017cytkowania", "LN Likwidacja"), wynik);
	}
}
