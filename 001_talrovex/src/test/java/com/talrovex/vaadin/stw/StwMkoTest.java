package com.talrovex.vaadin.stw;

import static com.talrovex.vaadin.stw.StwTestSystem.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.talrovex.common.gmina.spring.RxDataSource;
import com.talrovex.common.gmina.util.BaseSynchronizer;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.gmina.stw.system.StwSystem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Parcels of MKO+ imported as cards, from the stand-in of MKO+'s database (stubs/mko) made on the
 * local PostgreSQL as the README makes it.
 */
public class StwMkoTest {

	private static final String SERWER = "jdbc:postgresql://127.0.0.1:5432/";

	static String bazaMko() {
		return StwTestSystem.baza() + "_mko";
	}

	@BeforeClass
	public static void bazy() throws Exception {
		nowaBaza();
		try (Connection c = DriverManager.getConnection(SERWER + "postgres", "postgres", "");
				Statement st = c.createStatement()) {
			st.execute("drop database if exists " + bazaMko());
			st.execute("create database " + bazaMko());
		}
		try (Connection c = DriverManager.getConnection(SERWER + bazaMko(), "postgres", ""); Statement st = c.createStatement()) {
			for (String plik : new String[] { "stubs/mko/mko-baza.sql", "stubs/mko/mko-dane.sql" }) {
				st.execute(new String(Files.readAllBytes(new File(plik).toPath()), StandardCharsets.UTF_8));
			}
		}
	}

	@Before
	@After
	public void koniecSesji() {
		zamknijSesje();
	}

	/** The settings' radix.mko.jdbc.url pointed at this test's MKO+ database, as at start. */
	static void ustawBazeMko(StwApp app) throws Exception {
		final Properties p = start().getEnvironment().getRadixProperties();
		p.setProperty("radix.mko.jdbc.url", SERWER + bazaMko());
		final Object sync = pobierz(StwSystem.class, app.getSystem(), "mkoSynchronizer");
		((RxDataSource) pobierz(BaseSynchronizer.class, sync, "dataSource")).loadFromProperties(p);
	}

	static MessageBoxV komunikat(StwApp app, String tekst) throws Exception {
		czekaj(app, tekst, () -> znajdz(app, tekst) != null);
		return znajdz(app, tekst);
	}

	static MessageBoxV znajdz(StwApp app, String tekst) {
		for (com.vaadin.ui.Window w : app.getWindows()) {
			if (w instanceof MessageBoxV && ((MessageBoxV) w).getText().startsWith(tekst)) {
				return (MessageBoxV) w;
			}
		}
		return null;
	}

	@Test
	public void dzialkiMkoPobraneJakoKarty() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		ustawBazeMko(app);
		StwNarzedziaTest.menu(app, "Pobieranie danych z systemu MKO+");
		przycisk(komunikat(app, "Do zapisania są 2 działki."), "Tak").click();
		final MessageBoxV m = komunikat(app, "Pobieranie danych z systemu MKO+ zakończyło się");
		assertEquals(m.getText() + " " + m.getDetails(), "Pobieranie danych z systemu MKO+ zakończyło się pomyślnie. Liczba działek pobranych i zapisanych: 2.", m.getText());
		przycisk(m, "OK").click();
		nastepneZadanie(app);
		assertEquals("2", wartosc("select count(*) from ST_DSTW"));
		assertEquals("0.7500", wartosc("select ILOSC from ST_DSTW where DZIALKA = '12/3'"));
		assertEquals("1500.00", wartosc("select K_WP from ST_DSTW where DZIALKA = '12/3'"));
		assertEquals("011", wartosc("select RODZAJ from ST_DSTW where DZIALKA = '15'"));
		assertNotNull(wartosc("select NR_AKT from ST_SPOZ where OPIS = 'Testowo'"));
	}
}
