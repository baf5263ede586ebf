package com.talrovex.vaadin.stw;

import static com.talrovex.vaadin.stw.StwSpisTest.*;
import static com.talrovex.vaadin.stw.StwTestSystem.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talrovex.common.gmina.spring.RadixWebApplicationContext;
import com.talrovex.common.share.util.SzyfrUtil;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.gmina.stw.system.StwWebApplicationContext;
import com.talrovex.share.stw.helper.InwentaryzacjaHelper;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.vaadin.stw.spis.arkusz.VInwentaryzacjaMobilna;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Image;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The mobile inventory in the MSL mode: the test plays the phone, which reads the QR code of the
 * program's window and talks over HTTP to the running web application's REST interface
 * (/rest/E/{id}, /rest/I/{id}); in the MCR mode to the stand-in of the cloud server instead.
 */
public class StwInwentaryzacjaMobilnaTest {

	private StwApp app;

	@BeforeClass
	public static void baza() throws Exception {
		nowaBaza();
	}

	@org.junit.Before
	public void nowaJednostka() {
		StwSpisTest.nowaJednostkaPracy();
	}

	/**
	 * The REST part on, as the setting kstw=1 in stw.properties gives it at start (the shipped
	 * stw.properties keeps it off), and the MSL mode with the address of this web application.
	 */
	static void msl(StwApp app) throws Exception {
		rest();
		StaleSystemoweStw.INWENTARYZACJA_RODZAJ_KOMUNIKACJI.setValue(app, "MSL");
		StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SERWER_LOKALNY.setValue(app, adres() + "rest/");
	}

	/**
	 * The REST part on, as kstw=1 in stw.properties gives it at start, and its requests' data
	 * source (that of no task and no user, made at start from the settings) pointed at the test
	 * database as StwTestSystem points the rest.
	 */
	static void rest() throws Exception {
		ustaw(StwWebApplicationContext.class, start(), "kstw", 1);
		start().getBean("dataSource", javax.sql.DataSource.class, (String) null, (Integer) null, (String) null, (com.talrovex.common.share.model.security.UserDetails) null).unwrap(com.talrovex.common.gmina.spring.RxDataSource.class)
				.setUrl("jdbc:postgresql://127.0.0.1:5432/" + StwTestSystem.baza());
	}

	@After
	public void domyslne() throws Exception {
		ustaw(StwWebApplicationContext.class, start(), "kstw", 0);
		if (app != null) {
			StaleSystemoweStw.INWENTARYZACJA_RODZAJ_KOMUNIKACJI.setValue(app, "B");
			StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SERWER_LOKALNY.setValue(app, (String) null);
			StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SZYFROWANIE.setValue(app, false);
			StaleSystemoweStw.INWENTARYZACJA_MOBILNA_CZAS_WAZNOSCI_QR_KODU.setValue(app, 60);
		}
	}

	/** What the phone reads from the QR code of the exchange window (the image is the bare code). */
	static JsonObject kodQR(StwApp app) throws Exception {
		czekaj(app, "okno z kodem QR", () -> okno(app, VInwentaryzacjaMobilna.class) != null);
		final Image obraz = wszystkie(okno(app, VInwentaryzacjaMobilna.class), Image.class).get(0);
		try (InputStream is = ((StreamResource) obraz.getSource()).getStreamSource().getStream()) {
			final String tekst = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(ImageIO.read(is)))),
					java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
			return JsonParser.parseString(tekst).getAsJsonObject();
		}
	}

	/** One HTTP request of the phone: the status code and the body. */
	static String[] http(String metoda, String adres, String tresc) throws Exception {
		final HttpURLConnection c = (HttpURLConnection) new URL(adres).openConnection();
		c.setRequestMethod(metoda);
		if (tresc != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream os = c.getOutputStream()) {
				os.write(tresc.getBytes(StandardCharsets.UTF_8));
			}
		}
		final int kod = c.getResponseCode();
		final InputStream is = kod < 400 ? c.getInputStream() : c.getErrorStream();
		final ByteArrayOutputStream bo = new ByteArrayOutputStream();
		if (is != null) {
			is.transferTo(bo);
			is.close();
		}
		return new String[] { String.valueOf(kod), bo.toString(StandardCharsets.UTF_8) };
	}

	static String url(JsonObject qr, char rodzaj) {
		return qr.get("adres").getAsString() + rodzaj + "/" + qr.get("id").getAsLong() + "?klucz=" + qr.get("klucz").getAsString();
	}

	/** The counted sheet as the phone sends it: nr_inwen=quantity pairs. */
	static String arkusz(JsonObject qr, String terminal, String... karty) {
		final JsonObject o = new JsonObject();
		o.addProperty("term", terminal);
		o.addProperty("wersja", 1);
		o.addProperty("id", qr.get("id").getAsLong());
		o.addProperty("ciag100", qr.get("ciag100").getAsString());
		final JsonArray a = new JsonArray();
		for (String k : karty) {
			final JsonObject j = new JsonObject();
			j.addProperty("nr_inwen", k.split("=")[0]);
			j.addProperty("ilosc", new java.math.BigDecimal(k.split("=")[1]));
			a.add(j);
		}
		o.add("karty", a);
		return o.toString();
	}

	/** Waits until the exchange window enables OK (the transfer is over) and presses it. */
	static void ok(StwApp app) throws Exception {
		czekaj(app, "OK w oknie wymiany", () -> przycisk(okno(app, VInwentaryzacjaMobilna.class), "OK").isEnabled());
		przycisk(okno(app, VInwentaryzacjaMobilna.class), "OK").click();
		dalej(app);
	}

	/**
	 * The phone's round trip for the stocktake of two cards, from its positions window. Export: the
	 * phone reads the QR code and fetches the sheet (the first card given), OK, the sheet reached
	 * the phone: status E. Import: the phone sends the counted sheet, the program applies it after
	 * OK. The QR codes of the export and of the import, and the import's reply.
	 */
	static JsonObject[] telefon(StwApp app, long spis, String pierwsza, String terminal, String... karty) throws Exception {
		final BaseWindow2 arkusz = pobierzPozycje(app);
		arkusz.__wykonajAkcje(StwApp.akARKU_EXP);
		final JsonObject qr = kodQR(app);
		final String[] e = http("GET", url(qr, 'E'), null);
		assertEquals("200", e[0]);
		final JsonObject retE = JsonParser.parseString(e[1]).getAsJsonObject();
		assertEquals(e[1], 1, retE.get("status").getAsInt());
		assertEquals(2, retE.get("liczba").getAsInt());
		assertEquals(pierwsza, retE.get("karty").getAsJsonArray().get(0).getAsJsonObject().get("nr_inwen").getAsString());
		ok(app);
		assertEquals("E", wartosc("select STATUS from ST_DSPI where NR_AKT = ?", spis));

		arkusz.__wykonajAkcje(StwApp.akARKU_IMP);
		final JsonObject qrI = kodQR(app);
		final String[] i = http("POST", url(qrI, 'I'), arkusz(qrI, terminal, karty));
		assertEquals("200", i[0]);
		final JsonObject retI = JsonParser.parseString(i[1]).getAsJsonObject();
		assertEquals(i[1], 1, retI.get("status").getAsInt());
		ok(app);
		assertEquals("Dane zostały pomyślnie zaimportowane.", komunikat(app, "Dane zostały"));
		return new JsonObject[] { qr, qrI, retI };
	}

	@Test
	public void mslEksportImportPrzezHttp() throws Exception {
		karta("M/1", "Laptop", 1, 4000);
		karta("M/2", "Projektor", 1, 2500);
		app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		msl(app);
		final long spis = nowySpis(app, "5/2026", "M/");
		final JsonObject[] w = telefon(app, spis, "M/1", "TEL1", "M/1=1", "M/2=0", "M/7=1");
		assertEquals("E", w[0].get("rodzaj").getAsString());
		assertEquals(spis, w[0].get("id").getAsLong());
		assertEquals("I", w[1].get("rodzaj").getAsString());
		assertEquals(3, w[2].get("liczba").getAsInt());
		assertEquals("I", wartosc("select STATUS from ST_DSPI where NR_AKT = ?", spis));
		// the laptop found; the projector not (2); a foreign item added (3)
		assertEquals("M/1=1.0000,M/2=0.0000/2,M/7=1.0000/3", wartosc("select string_agg(NR_INWENT || '=' || IL_F || case when STATUS in (2, 3) then '/' || STATUS else '' end, ',' order by NR_INWENT) from ST_KARK where NR_AKTDSPI = ?", spis));
	}

	/** With encryption on, both replies and the phone's sheet go AES-encrypted with the QR code's key. */
	@Test
	public void mslSzyfrowanie() throws Exception {
		karta("Z/1", "Skaner", 1, 1200);
		karta("Z/2", "Niszczarka", 1, 300);
		app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		msl(app);
		StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SZYFROWANIE.setValue(app, true);
		final long spis = nowySpis(app, "6/2026", "Z/");
		final BaseWindow2 arkusz = pobierzPozycje(app);

		arkusz.__wykonajAkcje(StwApp.akARKU_EXP);
		final JsonObject qr = kodQR(app);
		final byte[] klucz = SzyfrUtil.fromHexString(qr.get("aes_klucz").getAsString());
		final String[] e = http("GET", url(qr, 'E'), null);
		assertEquals("200", e[0]);
		final String jawny = InwentaryzacjaHelper.decodeText(e[1], klucz);
		assertNotNull("odpowiedź nie jest zaszyfrowana: " + e[1], jawny);
		assertEquals(2, JsonParser.parseString(jawny).getAsJsonObject().get("liczba").getAsInt());
		ok(app);
		assertEquals("E", wartosc("select STATUS from ST_DSPI where NR_AKT = ?", spis));

		arkusz.__wykonajAkcje(StwApp.akARKU_IMP);
		final JsonObject qrI = kodQR(app);
		final byte[] kluczI = SzyfrUtil.fromHexString(qrI.get("aes_klucz").getAsString());
		final String[] i = http("POST", url(qrI, 'I'), InwentaryzacjaHelper.encodeText(arkusz(qrI, "TEL2", "Z/1=1", "Z/2=1"), kluczI));
		assertEquals("200", i[0]);
		assertEquals(1, JsonParser.parseString(InwentaryzacjaHelper.decodeText(i[1], kluczI)).getAsJsonObject().get("status").getAsInt());
		// the transfer is over: OK applies the sheet
		ok(app);
		assertEquals("Dane zostały pomyślnie zaimportowane.", komunikat(app, "Dane zostały"));
		assertEquals("Z/1=1.0000,Z/2=1.0000", wartosc("select string_agg(NR_INWENT || '=' || IL_F, ',' order by NR_INWENT) from ST_KARK where NR_AKTDSPI = ?", spis));
	}

	/** A wrong klucz is refused by the filter (401); an expired QR code by the controller (-20). */
	@Test
	public void odmowaZlegoKluczaIPrzeterminowanegoKodu() throws Exception {
		karta("R/1", "Regał", 1, 600);
		karta("R/2", "Stół", 1, 900);
		app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		msl(app);
		StaleSystemoweStw.INWENTARYZACJA_MOBILNA_CZAS_WAZNOSCI_QR_KODU.setValue(app, 1);
		final long spis = nowySpis(app, "7/2026", "R/");
		final BaseWindow2 arkusz = pobierzPozycje(app);
		arkusz.__wykonajAkcje(StwApp.akARKU_EXP);
		final JsonObject qr = kodQR(app);
		final String zly = qr.get("adres").getAsString() + "E/" + spis + "?klucz=" + (Long.parseLong(qr.get("klucz").getAsString()) + 1);
		assertEquals("401", http("GET", zly, null)[0]);
		assertEquals("401", http("GET", qr.get("adres").getAsString() + "E/" + spis + "?klucz=abc", null)[0]);
		// the QR code lives one second
		Thread.sleep(3000);
		final String[] e = http("GET", url(qr, 'E'), null);
		assertEquals("200", e[0]);
		final JsonObject retE = JsonParser.parseString(e[1]).getAsJsonObject();
		assertEquals(e[1], -20, retE.get("status").getAsInt());
		assertTrue(e[1], !retE.has("karty"));
		przycisk(okno(app, VInwentaryzacjaMobilna.class), "Anuluj").click();
		dalej(app);
		assertEquals("B", wartosc("select STATUS from ST_DSPI where NR_AKT = ?", spis));
	}

	/**
	 * An exchange that cannot start leaves no stocktake registered for the phone: the MSL mode
	 * without the local server's address.
	 */
	@Test
	public void wymianaKtoraNieRuszaNieZostawiaRejestracji() throws Exception {
		karta("C/1", "Router", 1, 350);
		karta("C/2", "Switch", 1, 250);
		app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		rest();
		StaleSystemoweStw.INWENTARYZACJA_RODZAJ_KOMUNIKACJI.setValue(app, "MSL");
		final long spis = nowySpis(app, "9/2026", "C/");
		final BaseWindow2 arkusz = pobierzPozycje(app);
		arkusz.__wykonajAkcje(StwApp.akARKU_EXP);
		assertEquals("Nie zdefiniowano adresu serwera lokalnego w [Narzędzia->Opcje->Inwentaryzacja].", komunikat(app, "Nie zdefiniowano"));
		assertTrue(((java.util.Map<?, ?>) pobierz(StwWebApplicationContext.class, start(), "spisyE")).isEmpty());
		assertEquals("B", wartosc("select STATUS from ST_DSPI where NR_AKT = ?", spis));
	}

	/**
	 * The MCR mode through the stand-in of the cloud server on this machine: the first export of a
	 * stocktake hands the phone its sheet, and the phone's counted sheet comes back to the import
	 * window. The program sends the file RADIX.LIC of its licence folder as auth: here a folder of
	 * the test's own with a placeholder, which the stand-in takes as it checks no licence.
	 */
	@Test
	public void mcrEksportImportPrzezChmure() throws Exception {
		karta("K/1", "Drukarka", 1, 900);
		karta("K/2", "Fotel", 1, 400);
		app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		rest();
		final Path folder = Files.createTempDirectory("stw-mcr");
		final Path lic = Files.write(folder.resolve("RADIX.LIC"), "placeholder - not a licence".getBytes(StandardCharsets.US_ASCII));
		final Object folderLicencji = pobierz(RadixWebApplicationContext.class, start(), "radixLicPath");
		final String adresChmury = StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SERWER_RADIX.asString(app);
		final com.talrovex.stub.chmura.SerwerWymianyInwentaryzacji chmura = new com.talrovex.stub.chmura.SerwerWymianyInwentaryzacji(0);
		chmura.start();
		try {
			ustaw(RadixWebApplicationContext.class, start(), "radixLicPath", folder.toString());
			StaleSystemoweStw.INWENTARYZACJA_RODZAJ_KOMUNIKACJI.setValue(app, "MCR");
			StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SERWER_RADIX.setValue(app, "http://127.0.0.1:" + chmura.getPort() + "/");
			final long spis = nowySpis(app, "10/2026", "K/");
			telefon(app, spis, "K/1", "TEL3", "K/1=1", "K/2=0");
			assertEquals("K/1=1.0000,K/2=0.0000", wartosc("select string_agg(NR_INWENT || '=' || IL_F, ',' order by NR_INWENT) from ST_KARK where NR_AKTDSPI = ?", spis));
		} finally {
			chmura.stop();
			ustaw(RadixWebApplicationContext.class, start(), "radixLicPath", folderLicencji);
			StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SERWER_RADIX.setValue(app, adresChmury);
			Files.delete(lic);
			Files.delete(folder);
		}
	}
}
