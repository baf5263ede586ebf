/*
 * Checks the import of MKO+ parcels into asset cards against a PostgreSQL database that the class
 * setup fills from the SQL files under stubs/mko, next to the fresh STW+ database. Each test logs
 * in and points the running synchronizer at that database through ustawBazeMko. It then starts the
 * import from the main menu and answers the message boxes that komunikat and znajdz find. The
 * results are read back with SQL on the STW+ tables.
 */
package com.talrovex.vaadin.stw;

import static com.talrovex.vaadin.stw.StwTestSystem.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Parcels of MKO+ imported as cards, from the stand-in of MKO+'s database (stubs/mko) made on the
 * local PostgreSQL as the README makes it. The parcel import runs before the land-use one, which
 * switches the land-use option on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StwMkoTest {

	/**
	 * Address of the local server without a database name; callers append either postgres or the
	 * MKO+ database name.
	 */
	private static final String SERWER = "jdbc:postgresql://127.0.0.1:5432/";

	/**
	 * Derives the MKO+ database name from the test's STW+ database, e.g. a base named stw_t gives
	 * stw_t_mko, so the two names stay paired.
	 */
	static String bazaMko() {
		return StwTestSystem.baza() + "_mko";
	}

	@BeforeClass
	public static void bazy() throws Exception {
		nowaBaza();
		// Connects to the postgres maintenance database, since PostgreSQL will not drop a database
		// that the dropping session is connected to.
		try (Connection c = DriverManager.getConnection(SERWER + "postgres", "postgres", "");
				Statement st = c.createStatement()) {
			// Dropping first makes a rerun start from the SQL files instead of failing on the
			// existing database.
			st.execute("drop database if exists " + bazaMko());
			st.execute("create database " + bazaMko());
		}
		try (Connection c = DriverManager.getConnection(SERWER + bazaMko(), "postgres", ""); Statement st = c.createStatement()) {
			// Schema before data, because the data file inserts into tables that the schema file
			// creates; paths are relative to the working directory.
			for (String plik : new String[] { "stubs/mko/mko-baza.sql", "stubs/mko/mko-dane.sql" }) {
				// Each file goes to the server as one execute call that holds all its statements.
				st.execute(new String(Files.readAllBytes(new File(plik).toPath()), StandardCharsets.UTF_8));
			}
		}
	}

	/** The settings' radix.mko.jdbc.url pointed at this test's MKO+ database, as at start. */
	static void ustawBazeMko(StwApp app) throws Exception {
		// Takes the properties of the started environment and sets the MKO+ URL on them. It then
		// reloads the data source held in the system's mkoSynchronizer, so the next import reads
		// this test's database.
		final Properties p = start().getEnvironment().getRadixProperties();
		p.setProperty("radix.mko.jdbc.url", SERWER + bazaMko());
		final Object sync = pobierz(StwSystem.class, app.getSystem(), "mkoSynchronizer");
		((RxDataSource) pobierz(BaseSynchronizer.class, sync, "dataSource")).loadFromProperties(p);
	}

	/**
	 * Waits until a message box starting with the given text is open, then looks it up again to
	 * return it.
	 */
	static MessageBoxV komunikat(StwApp app, String tekst) throws Exception {
		czekaj(app, tekst, () -> znajdz(app, tekst) != null);
		return znajdz(app, tekst);
	}

	/**
	 * Returns the first open message box whose text starts with tekst, or null when none does;
	 * because the match is by prefix, counts or details after it do not matter.
	 */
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
		// The MKO+ data holds two parcels, so the import first asks whether to save them; Tak
		// starts the save.
		przycisk(komunikat(app, "Do zapisania są 2 działki."), "Tak").click();
		final MessageBoxV m = komunikat(app, "Pobieranie danych z systemu MKO+ zakończyło się");
		// Text and details form the failure message, so a failed import shows its reason.
		assertEquals(m.getText() + " " + m.getDetails(), "Pobieranie danych z systemu MKO+ zakończyło się pomyślnie. Liczba działek pobranych i zapisanych: 2.", m.getText());
		przycisk(m, "OK").click();
		nastepneZadanie(app);
		// Two cards now exist; parcel 12/3 carries its area and value, and parcel 15 its KŚT kind,
		// as imported.
		assertEquals("2", wartosc("select count(*) from ST_DSTW"));
		assertEquals("0.7500", wartosc("select ILOSC from ST_DSTW where DZIALKA = '12/3'"));
		assertEquals("1500.00", wartosc("select K_WP from ST_DSTW where DZIALKA = '12/3'"));
		assertEquals("011", wartosc("select RODZAJ from ST_DSTW where DZIALKA = '15'"));
		assertNotNull(wartosc("select NR_AKT from ST_SPOZ where OPIS = 'Testowo'"));

		// imported again: the parcels' inventory numbers exist, nothing is saved twice
		StwNarzedziaTest.menu(app, "Pobieranie danych z systemu MKO+");
		// On the second run both inventory numbers are already present, so no save question comes
		// and the details explain why.
		final MessageBoxV p = komunikat(app, "Brak działek do zapisania.");
		assertTrue(p.getDetails(), p.getDetails().contains("już istnieje w bazie STW+"));
		przycisk(p, "OK").click();
		nastepneZadanie(app);
		assertEquals("2", wartosc("select count(*) from ST_DSTW"));
	}
	/**
	 * In land-use mode (option "Pobieranie użytków z MKO+ jako środków trwałych") a land use
	 * without KŚT kind and without area or value of the share is rejected with its reason; the
	 * import goes on.
	 */
	@Test
	public void uzytekBezRodzajuIPowierzchniOdrzucony() throws Exception {
		// Adds parcel 50 with one land use whose area, value and share fields are all null,
		// directly in the MKO+ database, before the program reads it.
		try (Connection c = DriverManager.getConnection(SERWER + bazaMko(), "postgres", ""); Statement st = c.createStatement()) {
			st.execute("insert into MK_DZIALK (ID, STATUS, GMTERYT, NROBREB, NRDZIALKI, MIEJADR, NRKARGOSP, ROKST_ID) values (50, 0, '0201011', '0003', '77', 'Testowo', '50', 1)");
			st.execute("insert into MK_UZYTKI (ID, DZI_ID, DZI_POZ, POWEWI, WARTOSC, POWUDZM, WARTUDZM, ROKST_ID) values (50, 50, 1, null, null, null, null, null)");
		}
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		ustawBazeMko(app);
		// The option is switched on through the options window followed by the password check, the
		// same path a user takes to save options.
		app.wykonajAkcje(com.talrovex.common.vaadin.AkcjaV.akOPCJE);
		nastepneZadanie(app);
		final com.vaadin.ui.Window o = okno(app, com.talrovex.vaadin.stw.narzedzia.opcje.StwOpcje.class);
		wpisz(o, "Pobieranie użytków z MKO+ jako środków trwałych", Boolean.TRUE);
		przycisk(o, "OK").click();
		nastepneZadanie(app);
		wpisz(okno(app, com.talrovex.common.vaadin.security.VCheckPass.class), "Hasło", HASLO);
		przycisk(okno(app, com.talrovex.common.vaadin.security.VCheckPass.class), "OK").click();
		nastepneZadanie(app);

		StwNarzedziaTest.menu(app, "Pobieranie danych z systemu MKO+");
		// Either the save question or the final message can come first, so the test waits for any
		// message box; the empty prefix matches every one.
		czekaj(app, "komunikat", () -> znajdz(app, "") != null);
		MessageBoxV m = znajdz(app, "");
		if (m.getText().startsWith("Do zapisania")) {
			przycisk(m, "Tak").click();
			m = komunikat(app, "Pobieranie danych z systemu MKO+ zakończyło się");
		}
		// The exception held by the box is added to the failure text, so a failed import shows its
		// cause.
		final Throwable e = (Throwable) pobierz(MessageBoxV.class, m, "exception");
		assertFalse(m.getText() + " " + e, m.getText().contains("niepowodzeniem"));
		// The rejected land use is named in the details, while the import still ends without
		// failure.
		assertTrue(m.getDetails(), m.getDetails().contains("Użytek '") && m.getDetails().contains("nie został przyjęty. Brak wartości w polu 'Rodzaj KŚT'."));
	}
}
