/*
 * These tests drive the fixed-asset card's print window and the Wydruki tool through the shared UI
 * helpers, then check both the screens and the database. importSzablonuIWydruk uploads an RTF
 * template and names it; it checks that the template is listed and stored, then prints the card
 * with it. szablonJrxml does the same with a JasperReports template, and its PDF output is read
 * back as text. domyslnySzablon changes which of a print's templates is the default and prints the
 * card with that default. The database is built once for the class, so each test makes its own
 * card with a distinct inventory number and deletes the template files it uploads.
 */
package com.talrovex.vaadin.stw;

import static com.talrovex.vaadin.stw.StwTestSystem.*;
import static com.talrovex.vaadin.stw.StwWydrukiTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g;
import com.talrovex.common.vaadin.wydruki.ImportSzablonu1;
import com.talrovex.common.vaadin.wydruki.ImportSzablonu2;
import com.talrovex.common.vaadin.wydruki.VSzablonWydruku2_o;
import com.talrovex.common.vaadin.wydruki.VWydruk2_o;
import com.talrovex.common.vaadin.wydruki.WydrukiHelper;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.vaadin.server.StreamVariable;
import com.vaadin.ui.Upload;
import com.vaadin.ui.Window;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Template administration from the print window: a template imported (ImportSzablonu1 →
 * ImportSzablonu2) and printed with.
 */
public class StwSzablonyTest {

	@BeforeClass
	public static void baza() throws Exception {
		// Runs once before all tests of the class, so the three tests share one database and see
		// each other's imported templates.
		nowaBaza();
	}

	/** The browser sends a file to the window's Upload, as its upload request does. */
	static void wyslijPlik(Window w, String nazwa, String mime, byte[] tresc) throws Exception {
		// The first Upload found in the window is used; a window without one makes get(0) throw
		// IndexOutOfBoundsException.
		final Upload u = wszystkie(w, Upload.class).get(0);
		final Method m = Upload.class.getDeclaredMethod("getStreamVariable");
		// setAccessible lifts Java's access check, so the method can be invoked even if it is not
		// public.
		m.setAccessible(true);
		final StreamVariable sv = (StreamVariable) m.invoke(u);
		// Events go in upload order: a start that reports 0 bytes received, then the bytes written
		// to the variable's own stream, then an end that reports the full length.
		sv.streamingStarted(new StreamVariable.StreamingStartEvent() {
			private static final long serialVersionUID = 1L;
			public String getFileName() { return nazwa; }
			public String getMimeType() { return mime; }
			public long getContentLength() { return tresc.length; }
			public long getBytesReceived() { return 0; }
			public void disposeStreamVariable() { }
		});
		// Try-with-resources closes the stream before streamingFinished is sent, so every byte is
		// flushed by then.
		try (OutputStream o = sv.getOutputStream()) {
			o.write(tresc);
		}
		sv.streamingFinished(new StreamVariable.StreamingEndEvent() {
			private static final long serialVersionUID = 1L;
			public String getFileName() { return nazwa; }
			public String getMimeType() { return mime; }
			public long getContentLength() { return tresc.length; }
			public long getBytesReceived() { return tresc.length; }
		});
	}

	/** The cells of the window's first table, row by row, each followed by a space. */
	static String komorki(com.vaadin.ui.Window w) {
		// Only the first Table of the window is read.
		final com.vaadin.v7.ui.Table t = wszystkie(w, com.vaadin.v7.ui.Table.class).get(0);
		final StringBuilder s = new StringBuilder();
		for (Object id : t.getItemIds()) {
			for (Object pid : t.getContainerPropertyIds()) {
				s.append(t.getContainerProperty(id, pid).getValue()).append(' ');
			}
		}
		return s.toString();
	}

	/** The window's keyboard shortcut of the action (e.g. Ctrl+I), as its action handler runs it. */
	static void skrot(BaseWindow2 w, AkcjaV a) {
		// Calls the window's action handler directly, with no key event, so the shortcut runs even
		// though no browser sends keystrokes.
		w.__wykonajAkcje(a);
	}

	/**
	 * The card's print window: Importuj (Ctrl+I) uploads an RTF template, ImportSzablonu2 names
	 * it; the new template is listed, not built in, and printing with it hands the browser the
	 * card's values in the imported layout.
	 */
	@Test
	public void importSzablonuIWydruk() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		final KartaVM k = karta(app, "ST/15/201", "Wiata W-3", "4200.00");
		otworzKarte(app, k);
		akcja(app, AkcjaV.akDRUKUJ);
		czekaj(app, "okno wydruku", () -> okno(app, "Wydruk: Karty środków trwałych") != null);
		final BaseWindow2 wydruk = (BaseWindow2) okno(app, "Wydruk: Karty środków trwałych");
		kliknij(wydruk);
		// the help of field names (F12): the data source's groups and fields as a template names them
		skrot(wydruk, CSzablonWydruku2_g.akZNACZNIKI);
		czekaj(app, "znaczniki", () -> okno(app, "Znaczniki: Karty środków trwałych") != null);
		final String nazwy = komorki(okno(app, "Znaczniki: Karty środków trwałych"));
		// The help lists the group tag "<g:DOKUMENT>" and the field tag "<ROK>" followed by its
		// description.
		assertTrue(nazwy, nazwy.contains("<g:DOKUMENT>") && nazwy.contains("<ROK> Rok"));
		kliknij(wydruk);
		skrot(wydruk, CSzablonWydruku2_g.akIMPORTUJ);
		// The import window only appears after the app has run its next pending task.
		nastepneZadanie(app);
		final ImportSzablonu1 i1 = okno(app, ImportSzablonu1.class);
		// On failure, the message lists the titles of the open windows.
		assertNotNull(tytuly(app).toString(), i1);
		// a name of its own in the shared template folder, removed at the end
		final String nazwa = "karta_" + System.currentTimeMillis() + ".rtf";
		// Path the import copies the file to under the "dane" print's folder; the finally block
		// deletes it even if an assertion fails.
		final java.io.File kopia = new java.io.File(WydrukiHelper.getFullPath("dane", nazwa));
		try {
			wyslijPlik(i1, nazwa, "application/rtf",
					"{\\rtf1\\ansi Karta: <g:DOKUMENT><NR_INWEN> / <NAZWA> / <WARTOSC></g>}".getBytes(StandardCharsets.US_ASCII));
			nastepneZadanie(app);
			final ImportSzablonu2 i2 = okno(app, ImportSzablonu2.class);
			assertNotNull(tytuly(app).toString(), i2);
			wpisz(i2, "Opis szablonu", "Moja karta");
			przycisk(i2, "OK").click();
			czekaj(app, "komunikat", () -> okno(app, MessageBoxV.class) != null);
			final String t = teksty(okno(app, MessageBoxV.class));
			assertTrue(t, t.contains("Plik szablonu został zaimportowany."));
			przycisk(okno(app, MessageBoxV.class), "OK").click();
			nastepneZadanie(app);
			assertEquals(nazwa, wartosc("select s.PLIK from ST_WYSZ s join ST_WYDR w on w.NR_AKT = s.WYDRUK_ID where w.KLUCZ = ? and s.OPIS = ? and not s.RADIX",
					"dane", "Moja karta").replaceAll(".*/", ""));
			// the imported template chosen in the list and printed
			final com.vaadin.v7.ui.Table tb = wszystkie(wydruk, com.vaadin.v7.ui.Table.class).get(0);
			// The table's item ids are the NR_AKT values as Long, so the text returned by wartosc
			// is converted before contains and setValue.
			final Long nowy = Long.valueOf(wartosc("select NR_AKT from ST_WYSZ where PLIK like ?", "%" + nazwa));
			assertTrue(tb.getItemIds().toString(), tb.getItemIds().contains(nowy));
			// Selecting the row chooses the template the next akDRUKUJ prints with.
			tb.setValue(nowy);
			kliknij(wydruk);
			akcja(app, AkcjaV.akDRUKUJ);
			nastepneZadanie(app);
			final String[] plik = plikDlaPrzegladarki(app);
			// The group tags are dropped and the fields replaced. 4200.00 becomes "4\~200,00": a
			// decimal comma and RTF's non-breaking space (\~) as the thousands separator.
			assertEquals("{\\rtf1\\ansi Karta: ST/15/201 / Wiata W-3 / 4\\~200,00}", plik[1]);
		} finally {
			kopia.delete();
		}
	}

	/**
	 * A JRXML template (JasperReports, JRXmlDataSource over the card's data) imported into the
	 * card's print window and printed: a PDF with the card's values, its XPath run by Jaxen.
	 */
	@Test
	public void szablonJrxml() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		final KartaVM k = karta(app, "ST/15/202", "Altana A-1", "1500.00");
		otworzKarte(app, k);
		akcja(app, AkcjaV.akDRUKUJ);
		czekaj(app, "okno wydruku", () -> okno(app, "Wydruk: Karty środków trwałych") != null);
		final BaseWindow2 wydruk = (BaseWindow2) okno(app, "Wydruk: Karty środków trwałych");
		kliknij(wydruk);
		skrot(wydruk, CSzablonWydruku2_g.akIMPORTUJ);
		nastepneZadanie(app);
		final String nazwa = "karta_" + System.currentTimeMillis() + ".jrxml";
		final java.io.File kopia = new java.io.File(WydrukiHelper.getFullPath("dane", nazwa));
		try {
			wyslijPlik(okno(app, ImportSzablonu1.class), nazwa, "text/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ "<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" name=\"karta\" pageWidth=\"595\""
					+ " pageHeight=\"842\" columnWidth=\"555\" leftMargin=\"20\" rightMargin=\"20\" topMargin=\"20\" bottomMargin=\"20\">\n"
					+ "<field name=\"NR_INWEN\" class=\"java.lang.String\"><fieldDescription>DOKUMENT/@NR_INWEN</fieldDescription></field>\n"
					+ "<field name=\"NAZWA\" class=\"java.lang.String\"><fieldDescription>DOKUMENT/@NAZWA</fieldDescription></field>\n"
					+ "<detail><band height=\"20\"><textField><reportElement x=\"0\" y=\"0\" width=\"555\" height=\"20\"/>"
					+ "<textFieldExpression><![CDATA[$F{NR_INWEN} + \" - \" + $F{NAZWA}]]></textFieldExpression></textField></band></detail>\n"
					+ "</jasperReport>\n").getBytes(StandardCharsets.UTF_8));
			nastepneZadanie(app);
			final ImportSzablonu2 i2 = okno(app, ImportSzablonu2.class);
			assertNotNull(tytuly(app).toString(), i2);
			wpisz(i2, "Opis szablonu", "Karta (JRXML)");
			przycisk(i2, "OK").click();
			czekaj(app, "komunikat", () -> okno(app, MessageBoxV.class) != null);
			przycisk(okno(app, MessageBoxV.class), "OK").click();
			nastepneZadanie(app);
			// Ties the stored record of the .jrxml file to a GENERATOR value of 0.
			assertEquals("0", wartosc("select GENERATOR from ST_WYSZ where PLIK like ?", "%" + nazwa));
			final com.vaadin.v7.ui.Table tb = wszystkie(wydruk, com.vaadin.v7.ui.Table.class).get(0);
			tb.setValue(Long.valueOf(wartosc("select NR_AKT from ST_WYSZ where PLIK like ?", "%" + nazwa)));
			kliknij(wydruk);
			akcja(app, AkcjaV.akDRUKUJ);
			nastepneZadanie(app);
			final String[] pdf = plikDlaPrzegladarki(app);
			// Element 0 is the file name handed to the browser: it starts with the print key
			// "dane" and is a PDF.
			assertTrue(pdf[0], pdf[0].startsWith("dane") && pdf[0].endsWith(".pdf"));
			final String tekst = new com.lowagie.text.pdf.parser.PdfTextExtractor(
					new com.lowagie.text.pdf.PdfReader(pdf[1].getBytes(StandardCharsets.ISO_8859_1))).getTextFromPage(1);
			// The result of the textFieldExpression: NR_INWEN, " - ", then NAZWA, both read from
			// the DOKUMENT element's attributes.
			assertTrue(tekst, tekst.contains("ST/15/202 - Altana A-1"));
		} finally {
			kopia.delete();
		}
	}

	/**
	 * Narzędzia → Wydruki: the print "dane" found and opened, its templates listed; in each
	 * template's window (Korekta, Domyślny, Zapisz) "Etykieta" becomes the default instead of
	 * "Dane karty"; the card's print window then chooses it and prints the card with it.
	 */
	@Test
	public void domyslnySzablon() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		final KartaVM k = karta(app, "ST/15/203", "Wiata W-4", "3100.00");
		menu(app, "Wydruki");
		// The window is matched by the start of its title, since its full title is not fixed here.
		czekaj(app, "okno Wydruki", () -> oknoZaczynajace(app, "Wydruki") != null);
		kliknij(oknoZaczynajace(app, "Wydruki"));
		akcja(app, AkcjaV.akZNAJDZ);
		czekaj(app, "okno Znajdź wydruki", () -> okno(app, "Znajdź wydruki") != null);
		wpisz(okno(app, "Znajdź wydruki"), "Opis", "Karty środków trwałych");
		przycisk(okno(app, "Znajdź wydruki"), "Znajdź").click();
		nastepneZadanie(app);
		final Window lista = oknoZaczynajace(app, "Wydruki");
		final com.vaadin.v7.ui.Table wydruki = wszystkie(lista, com.vaadin.v7.ui.Table.class).get(0);
		// The NR_AKT of the print with key "dane"; the list uses these values as item ids.
		final Long dane = Long.valueOf(wartosc("select NR_AKT from ST_WYDR where KLUCZ = ?", "dane"));
		assertTrue(wydruki.getItemIds().toString(), wydruki.getItemIds().contains(dane));
		wydruki.setValue(dane);
		kliknij(lista);
		akcja(app, AkcjaV.akOTWORZ);
		nastepneZadanie(app);
		final VWydruk2_o wydruk = okno(app, VWydruk2_o.class);
		assertNotNull(tytuly(app).toString(), wydruk);
		final com.vaadin.ui.TabSheet zakladki = wszystkie(wydruk, com.vaadin.ui.TabSheet.class).get(0);
		com.vaadin.ui.Component szablony = null;
		// Every tab is checked and the last one captioned "Szablony wydruku" wins; if none
		// matches, szablony stays null and the next lines fail.
		for (com.vaadin.ui.Component c : zakladki) {
			if ("Szablony wydruku".equals(zakladki.getTab(c).getCaption())) {
				szablony = c;
			}
		}
		zakladki.setSelectedTab(szablony);
		final com.vaadin.v7.ui.Table tb = wszystkie(szablony, com.vaadin.v7.ui.Table.class).get(0);
		// the print's templates, as many as the print table holds (6 shipped, and any imported)
		assertEquals(wartosc("select count(*) from ST_WYSZ s join ST_WYDR w on w.NR_AKT = s.WYDRUK_ID where w.KLUCZ = ?", "dane"), "" + tb.size());
		// "Dane karty" is set to false first, then "Etykieta" to true, so after the loop only the
		// second is marked as the default.
		for (Object[] z : new Object[][] { { "Dane karty", Boolean.FALSE }, { "Etykieta", Boolean.TRUE } }) {
			tb.setValue(Long.valueOf(wartosc("select s.NR_AKT from ST_WYSZ s join ST_WYDR w on w.NR_AKT = s.WYDRUK_ID where w.KLUCZ = ? and s.OPIS = ?", "dane", z[0])));
			kliknij(wydruk);
			akcja(app, AkcjaV.akOTWORZ);
			nastepneZadanie(app);
			final VSzablonWydruku2_o szablon = okno(app, VSzablonWydruku2_o.class);
			assertNotNull(tytuly(app).toString(), szablon);
			// The template window's caption is "Szablon: " followed by the template's description.
			assertEquals("Szablon: " + z[0], szablon.getCaption());
			kliknij(szablon);
			akcja(app, AkcjaV.akKOREKTA);
			// Korekta makes the form editable, so the "Domyślny" field can only be set after it
			// and is stored by Zapisz.
			wpisz(szablon, "Domyślny", z[1]);
			akcja(app, AkcjaV.akZAPISZ);
			nastepneZadanie(app);
			skrot(szablon, AkcjaV.akZAMKNIJ);
			nastepneZadanie(app);
			// DOMYSLNY is compared with the first letter of the Boolean's text: false gives "f"
			// and true gives "t". The description is the failure message.
			assertEquals(z[0] + "", z[1].toString().substring(0, 1), wartosc("select s.DOMYSLNY from ST_WYSZ s join ST_WYDR w on w.NR_AKT = s.WYDRUK_ID where w.KLUCZ = ? and s.OPIS = ?", "dane", z[0]));
		}
		otworzKarte(app, k);
		// No template is chosen in the print window here, so the default set above, "Etykieta", is
		// used; its RTF carries the bold title and the card's fields.
		final String rtf = drukuj(app, "Wydruk: Karty środków trwałych", "dane");
		assertTrue(rtf, rtf.contains("{\\b Etykieta}") && rtf.contains("NR_INWEN: ST/15/203") && rtf.contains("NAZWA: Wiata W-4"));
	}
}
