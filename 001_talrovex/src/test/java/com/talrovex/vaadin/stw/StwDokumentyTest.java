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
		zakoncz();
	}

	/** Chooses the option of the choice window that starts with the text and presses OK. */
	static void wybierzOpcjePoczatek(StwApp app, String tytul, String poczatek) throws Exception {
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
		nowaKarta(app, lista, "LT/1", "Kserokopiarka", "800,00");
		znajdzWszystkie(app, lista);
		final VKarta_o k = otworz(app, lista, "LT/1");
		akcja(k, StwApp.akZBAD_ODD);
		wybierzOpcjePoczatek(app, "Nowy dokument", "LT");
		czekaj(app, "dokument LT", () -> okno(app, VDokumentLTLN_o.class) != null);
		final VDokumentLTLN_o d = okno(app, VDokumentLTLN_o.class);
		akcja(d, StwApp.akWYPE_FOR);
		odpowiedz(app, "Tak");
		wpisz(d, "Numer", "LT/1/2026");
		wpisz(d, "Data", app.getAktData());
		akcja(d, AkcjaV.akZAPISZ);
		nastepneZadanie(app);
		final String dok = "select D.NR_DOK from ST_KDOK D join ST_SPZS S on S.NR_AKT = D.STATUS where S.SYMBOL = 'LT' and D.NR_DOK = ?";
		if (wartosc(dok, "LT/1/2026") == null) {
			fail(tytuly(app) + " " + komunikat(app) + " " + bledy(d));
		}
		assertEquals("Likwidacja", wartosc("select S.OPIS from ST_DSTW K join ST_SPOZ S on S.NR_AKT = K.STATUS_Z where K.NR_INWEN = ?", "LT/1"));
		assertTrue(tytuly(app).toString(), okno(app, VKarta_o.class).getCaption().contains("["));
		// the card's documents list shows the OT and the LT
		final List<String> symbole = new ArrayList<>();
		for (Window w : app.getWindows()) {
			if (w.getCaption().startsWith("Dokumenty")) {
				for (Object o : ((Table2<?>) wszystkie(w, Table2.class).get(0)).getModel()) {
					symbole.add(((DokumentVM) o).getStatus().getSymbol());
				}
			}
		}
		Collections.sort(symbole);
		assertEquals(Arrays.asList("LT", "OT"), symbole);
	}
}
