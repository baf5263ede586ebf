package com.talrovex.vaadin.stw;

import static com.talrovex.vaadin.stw.StwTestSystem.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.vaadin.event.FieldEvents;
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

	@BeforeClass
	public static void baza() throws Exception {
		nowaBaza();
	}

	/** The name and the content (ISO-8859-1 text) of the last file handed to the browser. */
	static String[] plikDlaPrzegladarki(StwApp app) throws Exception {
		final Field f = Page.class.getDeclaredField("openList");
		f.setAccessible(true);
		final LinkedList<?> l = (LinkedList<?>) f.get(app.getPage());
		assertTrue("nic nie przekazano przeglądarce", l != null && !l.isEmpty());
		final Object o = l.getLast();
		final Field r = o.getClass().getDeclaredField("resource");
		r.setAccessible(true);
		final StreamResource s = (StreamResource) r.get(o);
		try (InputStream in = s.getStreamSource().getStream()) {
			return new String[] { s.getFilename(), new String(in.readAllBytes(), StandardCharsets.ISO_8859_1) };
		}
	}

	/** The user clicks into the window: the browser sends its focus event. */
	static void kliknij(Window w) {
		assertNotNull(w);
		for (Object l : w.getListeners(FieldEvents.FocusEvent.class)) {
			((FieldEvents.FocusListener) l).focus(new FieldEvents.FocusEvent(w));
		}
	}

	/** Clicks the application toolbar's button of the action (it acts on the topmost window). */
	static void akcja(StwApp app, AkcjaV a) {
		final com.vaadin.ui.Button b = przycisk(app.getToolbar(), a.getCaption());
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
		k.setNazwa(nazwa);
		k.setK_wp(new BigDecimal(wartosc));
		((IStwSystem) app.getSystem()).saveKarta(k);
		nastepneZadanie(app);
		return k;
	}

	/** The card window's print: the default template of "dane" with the card's values. */
	@Test
	public void wydrukKartyZOkna() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		final KartaVM k = karta(app, "ST/15/001", "Koparka KX-7", "12345.67");
		menu(app, "Środki trwałe - kartoteka");
		czekaj(app, "okno Znajdź", () -> okno(app, "Znajdź") != null);
		przycisk(okno(app, "Znajdź"), "Znajdź").click();
		nastepneZadanie(app);
		kliknij(okno(app, "Kartoteka środków trwałych"));
		akcja(app, AkcjaV.akOTWORZ);
		nastepneZadanie(app);
		final Window karta = okno(app, "Dane środka trwałego [Koparka KX-7 - ST/15/001]");
		assertNotNull(tytuly(app).toString(), karta);
		kliknij(karta);
		akcja(app, AkcjaV.akDRUKUJ);
		czekaj(app, "okno wydruku", () -> okno(app, "Wydruk: Karty środków trwałych") != null);
		kliknij(okno(app, "Wydruk: Karty środków trwałych"));
		akcja(app, AkcjaV.akDRUKUJ);
		nastepneZadanie(app);
		final String[] plik = plikDlaPrzegladarki(app);
		assertTrue(plik[0], plik[0].startsWith("dane") && plik[0].endsWith(".rtf"));
		assertTrue(plik[1], plik[1].contains("NR_INWEN: ST/15/001") && plik[1].contains("NAZWA: Koparka KX-7"));
		assertEquals("Dane karty", wartosc("select s.OPIS from ST_WYSZ s join ST_WYDR w on w.NR_AKT = s.WYDRUK_ID where w.KLUCZ = ? and s.DOMYSLNY", "dane"));
	}
}
