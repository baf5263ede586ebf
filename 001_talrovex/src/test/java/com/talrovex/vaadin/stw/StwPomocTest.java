/*
 * Drives the help menu of a logged-in program and checks what each item shows or serves. Help
 * pages are checked end to end: stronyPomocy reads the frame page from the help window's stream
 * resource and pulls out the contents and topic addresses. strona then fetches each of them over
 * HTTP from the running program. The other tests open the manual, change history, about and
 * licence items through the main menu and check the resulting window, log entry or message box.
 */
package com.talrovex.vaadin.stw;

import static com.talrovex.vaadin.stw.StwTestSystem.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.Pomoc;
import com.talrovex.common.vaadin.window.VOProgramie_o;
import com.talrovex.common.vaadin.zmiany.VZmiany2;
import com.talrovex.share.global.ConfigSystem;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.BrowserFrame;
import com.vaadin.ui.Window;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Pomoc menu: help (F1) with its pages served by the program, the manual, the change history,
 * about and the licence file.
 */
public class StwPomocTest {

	@BeforeClass
	public static void baza() throws Exception {
		nowaBaza();
	}

	/** A page of the running program: its status and text. */
	static String strona(String url) throws Exception {
		// Fails unless the server answers 200, with the address as the message, before the body is
		// read as UTF-8.
		final HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(url, 200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return IOUtils.toString(in, "UTF-8");
		}
	}

	/** The frame page of the help window and the two pages it names (contents and topic). */
	static String[] stronyPomocy(StwApp app) throws Exception {
		final Pomoc p = okno(app, Pomoc.class);
		assertNotNull(tytuly(app).toString(), p);
		final StreamResource r = (StreamResource) wszystkie(p, BrowserFrame.class).get(0).getSource();
		// The frame page is decoded as ISO-8859-1; only its src attributes are needed here.
		final String ramki = IOUtils.toString(r.getStreamSource().getStream(), "ISO-8859-1");
		// The first src attribute is the contents page and the second the topic page; a frame page
		// with fewer than two fails with its text shown.
		final Matcher m = Pattern.compile("src=\"([^\"]*)\"").matcher(ramki);
		assertTrue(ramki, m.find());
		final String spis = m.group(1);
		assertTrue(ramki, m.find());
		return new String[] { spis, m.group(1) };
	}

	@Test
	public void pomocSpisTresciITematOkna() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		// F1 with no window open: the contents and the introduction
		app.wykonajAkcje(AkcjaV.akPOMOC);
		nastepneZadanie(app);
		String[] s = stronyPomocy(app);
		// With no window open, F1 pairs contents.html with wstep.html as the topic.
		assertEquals(adres() + "VAADIN/doc/contents/contents.html", s[0]);
		assertEquals(adres() + "VAADIN/doc/contents/wstep.html", s[1]);
		final String spis = strona(s[0]);
		assertTrue(spis, spis.contains("href=\"slowniki.html\""));
		assertTrue(strona(s[1]).contains("<h1>Wstęp</h1>"));
		assertTrue(strona(adres() + "VAADIN/doc/radixdoc.css").contains("body"));
		okno(app, Pomoc.class).close();

		// F1 over the dictionaries window: its own topic
		app.wykonajAkcje(AkcjaV.akSLOWNIKI);
		nastepneZadanie(app);
		app.wykonajAkcje(AkcjaV.akPOMOC);
		nastepneZadanie(app);
		s = stronyPomocy(app);
		// Over the dictionaries window the topic becomes slowniki.html, the same page the contents
		// links to.
		assertEquals(adres() + "VAADIN/doc/contents/slowniki.html", s[1]);
		assertTrue(strona(s[1]).contains("<h1>Słowniki</h1>"));
	}

	@Test
	public void podrecznikOpisZmianOProgramie() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		StwNarzedziaTest.menu(app, "Podręcznik użytkownika");
		nastepneZadanie(app);
		// Saving the manual must raise no message box; the box's text, if one appears, becomes the
		// failure message.
		assertEquals(String.valueOf(StwArchiwumTest.znajdz(app, null) == null ? null : StwArchiwumTest.znajdz(app, null).getText()), null, StwArchiwumTest.znajdz(app, null));
		// Newest log entry first, with REC_NO breaking ties within the same timestamp.
		assertEquals("Zapisano podręcznik użytkownika", wartosc("select LOG from ST_LOG order by DATA_WPR desc, REC_NO desc"));

		StwNarzedziaTest.menu(app, "Opis zmian");
		nastepneZadanie(app);
		final VZmiany2 z = okno(app, VZmiany2.class);
		assertNotNull(tytuly(app).toString(), z);
		final String opis = String.valueOf(wszystkie(z, TextArea2.class).get(0).getValue());
		assertTrue(opis, opis.contains("wersja 3.06.462 z dnia 2024-01-01"));
		assertTrue(opis, opis.contains("Pobieranie danych z systemu MKO+"));
		z.close();

		StwNarzedziaTest.menu(app, "O programie");
		nastepneZadanie(app);
		assertNotNull(tytuly(app).toString(), okno(app, VOProgramie_o.class));
		okno(app, VOProgramie_o.class).close();

		// no licence file is made: its download says so
		StwNarzedziaTest.menu(app, "Plik licencyjny");
		// The download answers with a message box, so the test waits for one.
		czekaj(app, "komunikat", () -> StwArchiwumTest.znajdz(app, null) != null);
		assertEquals("Brak dostępu do pliku licencyjnego.", StwArchiwumTest.znajdz(app, null).getText());
	}

	/** A licence whose configuration has no table prefix still lists the change files. */
	@Test
	public void opisZmianBezPrefiksuLicencji() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		// Clears the table prefix of the in-memory licence configuration for the menu call only.
		// The finally block puts ST back even if opening the history throws, so later use of the
		// same licence keeps its prefix.
		final ConfigSystem c = ((LicencjaWPamieci) pobierz(SpringApplication.class, app, "radixLic")).getConfigSystem();
		c.setPrefiks(null);
		try {
			StwNarzedziaTest.menu(app, "Opis zmian");
			nastepneZadanie(app);
		} finally {
			c.setPrefiks("ST");
		}
		final MessageBoxV m = StwArchiwumTest.znajdz(app, null);
		// No error box and an open history window show that the change files were listed without a
		// prefix.
		assertEquals(m == null ? "" : m.getText(), null, m);
		assertNotNull(tytuly(app).toString(), okno(app, VZmiany2.class));
	}
}
