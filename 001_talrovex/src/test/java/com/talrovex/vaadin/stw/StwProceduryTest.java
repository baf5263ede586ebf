package com.talrovex.vaadin.stw;

import static com.talrovex.vaadin.stw.StwKartyTest.*;
import static com.talrovex.vaadin.stw.StwTestSystem.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.vaadin.stw.karta.VKarta_o;
import com.vaadin.ui.Window;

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
		nowaBaza();
	}

	@After
	public void koniec() {
		zakoncz();
	}

	/** 15 June of the working year. */
	static Date czerwiec(StwApp app) {
		return DTUtil.getDay(DTUtil.getYear(app.getAktData()), 5, 15);
	}

	/** A card for 12000.00 (above the limit: depreciated by its rate) taken into use on 15 June (KŚT 491: 30% a year, 300.00 a month), opened. */
	static VKarta_o karta(StwApp app, Window lista, String nr) throws Exception {
		nowaKarta(app, lista, nr, "Komputer " + nr, "12000,00", czerwiec(app));
		znajdzWszystkie(app, lista);
		return otworz(app, lista, nr);
	}

	/** Chooses an option of a choice window (VStwWybor_q) by its text and presses OK. */
	static void wybierzOpcje(StwApp app, String tytul, String opcja) throws Exception {
		czekaj(app, tytul, () -> okno(app, tytul) != null);
		final Window w = okno(app, tytul);
		final com.vaadin.v7.ui.AbstractSelect g = wszystkie(w, com.vaadin.v7.ui.AbstractSelect.class).get(0);
		Object wybrana = null;
		for (Object id : g.getItemIds()) {
			if (opcja.equals(g.getItemCaption(id))) {
				wybrana = id;
			}
		}
		assertTrue(opcja + " w " + tytul, wybrana != null);
		g.setValue(wybrana);
		przycisk(w, "OK").click();
		nastepneZadanie(app);
	}

	@Test
	public void umorzenieJednejKarty() throws Exception {
		final StwApp app = doMenuGlownego();
		final VKarta_o k = karta(app, kartoteka(app), "UM/1");
		akcja(k, StwApp.akKAST_UMO);
		wybierzOpcje(app, "Miesi\u0105c umorzenia", DTUtil.nazwaMiesiaca2((short) 12));
		assertEquals("Umorzenie zosta\u0142o naliczone.", komunikat(app));
		assertEquals("1800.00", wartosc("select K_UM from ST_DSTW where NR_INWEN = ?", "UM/1"));
		assertEquals("300.00", wartosc("select K_UM_12 from ST_DSTW where NR_INWEN = ?", "UM/1"));
	}

	@Test
	public void umorzenieListy() throws Exception {
		final StwApp app = doMenuGlownego();
		final Window lista = kartoteka(app);
		nowaKarta(app, lista, "UL/1", "Skaner", "12000,00", czerwiec(app));
		znajdzWszystkie(app, lista);
		zaznacz(lista, "UL/1");
		akcja(lista, StwApp.akKAST_UMO);
		odpowiedz(app, "Tak");
		czekaj(app, "koniec naliczania", () -> komunikat(app) != null);
		assertTrue(komunikat(app), komunikat(app).startsWith("Umorzenie zosta\u0142o naliczone ("));
		assertEquals("1800.00", wartosc("select K_UM from ST_DSTW where NR_INWEN = ?", "UL/1"));
	}
}
