package com.talrovex.vaadin.stw;

import static com.talrovex.vaadin.stw.StwTestSystem.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.security.VEditPass;
import com.talrovex.common.vaadin.security.ZmianaHasla;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.VWyborDaty_o;
import com.talrovex.vaadin.stw.narzedzia.zmianaSkst.VZmianaSkst_q;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.Window;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * From the login window to the main menu on a fresh database, behind the licence check.
 */
public class StwLogowanieTest {

	@BeforeClass
	public static void baza() throws Exception {
		nowaBaza();
	}

	static List<String> menu(StwApp app) {
		final List<String> l = new ArrayList<>();
		for (MenuBar m : wszystkie(app, MenuBar.class)) {
			for (MenuBar.MenuItem i : m.getItems()) {
				l.add(i.getText());
			}
		}
		return l;
	}

	/** Logs in through the login window and the date window until the main menu is built. */
	static StwApp doMenu(String login, String haslo) throws Exception {
		return doMenu(app(), login, haslo);
	}

	static StwApp doMenu(StwApp app, String login, String haslo) throws Exception {
		zaloguj(app, login, haslo);
		przycisk(oknoDaty(app), "OK").click();
		czekaj(app, "menu główne", () -> !menu(app).isEmpty());
		return app;
	}

	@Test
	public void logowanieNaNowejBazieDoMenuGlownego() throws Exception {
		final StwApp app = doMenu(LOGIN, HASLO);
		assertTrue(menu(app).toString(), menu(app).contains("Plik"));
		assertEquals("85", wartosc("select wartosc from ST_GLOB where nazwa = 'BAZA'"));
		assertNotNull(wartosc("select wartosc from ST_GLOB where nazwa = 'KODMIESZAJACY'"));
		assertEquals("Rozpoczęcie sesji", wartosc("select LOG from ST_LOG where USER_LOGIN = ? order by DATA_WPR desc", LOGIN));
	}

	@Test
	public void bledneHasloOdrzucaIWracaDoLogowania() throws Exception {
		final StwApp app = app();
		zaloguj(app, LOGIN, "zle-haslo");
		assertNotNull(tytuly(app).toString(), okno(app, "Logowanie"));
		assertNull(okno(app, VWyborDaty_o.class));
		assertTrue(menu(app).isEmpty());
		zaloguj(app, "nieznany", HASLO);
		assertNotNull(okno(app, "Logowanie"));
		assertTrue(menu(app).isEmpty());
	}

	/** A user holding only the start role has no card list: its menu item needs the role stw:1010. */
	@Test
	public void kartotekaTylkoZUprawnieniem() throws Exception {
		uzytkownik("adam", HASLO, 0L, "stw:start");
		final StwApp app = doMenu("adam", HASLO);
		boolean kartoteka;
		try {
			StwNarzedziaTest.menu(app, "Środki trwałe - kartoteka");
			kartoteka = true;
		} catch (AssertionError e) {
			kartoteka = false;
		}
		assertFalse(kartoteka);
	}

	/** After the date the start checks the KŚT kinds: a card of a kind not in the dictionary opens their ordering. */
	@Test
	public void startSprawdzaRodzajeKst() throws Exception {
		try (Connection c = polaczenie(); Statement st = c.createStatement()) {
			st.executeUpdate("update ST_SYS set BOOLVALUE = false where NAZWA = 'TESTKST'");
			st.executeUpdate("insert into ST_DSTW (NR_AKT, NR_INWEN, NAZWA, RODZAJ) values (990031, 'INW/START', 'Karta z dawnym KŚT', '999')");
		}
		try {
			final StwApp app = doMenu(LOGIN, HASLO);
			czekaj(app, "porządkowanie KŚT", () -> okno(app, VZmianaSkst_q.class) != null);
		} finally {
			try (Connection c = polaczenie(); Statement st = c.createStatement()) {
				st.executeUpdate("delete from ST_DSTW where NR_AKT = 990031");
				st.executeUpdate("update ST_SYS set BOOLVALUE = true where NAZWA = 'TESTKST'");
			}
		}
	}

	/** The base of version 85 taken back to 83: without the columns of update 84, recorded as 83. */
	static void baza83() throws Exception {
		try (Connection c = polaczenie(); Statement st = c.createStatement()) {
			final List<String> tabele = new ArrayList<>();
			try (ResultSet rs = st.executeQuery("select table_name from information_schema.columns where column_name = 'st_zas_wpr'")) {
				while (rs.next()) {
					tabele.add(rs.getString(1));
				}
			}
			assertTrue(tabele.toString(), tabele.contains("st_dstw"));
			for (String t : tabele) {
				st.execute("alter table " + t + " drop column ST_ZAS_WPR, drop column ST_ZAS_MOD");
			}
			st.execute("update ST_GLOB set WARTOSC = '83' where NAZWA = 'BAZA'");
		}
	}

	/** A base recorded at version 83: the start runs updates 84 and 85 and records 85. */
	@Test
	public void aktualizacjaBazyZWersji83() throws Exception {
		doMenu(LOGIN, HASLO);
		baza83();
		doMenu(LOGIN, HASLO);
		assertEquals("85", wartosc("select wartosc from ST_GLOB where nazwa = 'BAZA'"));
		assertEquals("2", wartosc("select count(*) from information_schema.columns where table_name = 'st_dstw' and column_name in ('st_zas_wpr', 'st_zas_mod')"));
		assertEquals("Aktualizacja bazy: 83->85", wartosc("select LOG from ST_LOG where LOG like 'Aktualizacja%'"));

		// the next update in the JVM, of a base without the (empty) ST_SUMO, reads that base's tables
		baza83();
		try (Connection c = polaczenie(); Statement st = c.createStatement()) {
			st.execute("drop table ST_SUMO");
		}
		doMenu(LOGIN, HASLO);
		assertEquals("85", wartosc("select wartosc from ST_GLOB where nazwa = 'BAZA'"));

		// a base below 54 is refused: the start returns to the login window and leaves the base as it is
		try (Connection c = polaczenie(); Statement st = c.createStatement()) {
			st.execute("update ST_GLOB set WARTOSC = '53' where NAZWA = 'BAZA'");
		}
		try {
			final StwApp app = app();
			zaloguj(app, LOGIN, HASLO);
			czekaj(app, "powrót do logowania", () -> okno(app, "Logowanie") != null);
			assertNull(okno(app, VWyborDaty_o.class));
			assertEquals("53", wartosc("select wartosc from ST_GLOB where nazwa = 'BAZA'"));
		} finally {
			try (Connection c = polaczenie(); Statement st = c.createStatement()) {
				st.execute("update ST_GLOB set WARTOSC = '85' where NAZWA = 'BAZA'");
			}
		}
	}

	@Test
	public void zmianaHaslaZMenuIPoWygasnieciu() throws Exception {
		uzytkownik("ewa", "Stare123", System.currentTimeMillis(), "stw:start");
		StwApp app = doMenu("ewa", "Stare123");
		app.wykonajAkcje(AkcjaV.akZMIANA_HASLA);
		Window w = okno(app, VEditPass.class);
		wpisz(w, "Aktualne hasło", "zle");
		wpisz(w, "Nowe hasło", "Nowe456");
		wpisz(w, "Potwierdzenie nowego hasła", "Nowe456");
		przycisk(w, "OK").click();
		assertNotNull("błędne aktualne hasło: okno zostaje", okno(app, VEditPass.class));
		wpisz(w, "Aktualne hasło", "Stare123");
		przycisk(w, "OK").click();
		assertNull(okno(app, VEditPass.class));
		nastepneZadanie(app);
		assertEquals(wartosc("select md5(?)", "Nowe456"), wartosc("select md5password from rxuser where login = ?", "ewa"));

		// hasło sprzed 40 dni przy ważności 30 dni: z policy.change=1 okno zmiany hasła przy logowaniu
		uzytkownik("jan", "Stare123", System.currentTimeMillis() - 40L * 24 * 3600 * 1000, "stw:start");
		app = app();
		final Properties p = (Properties) pobierz(SpringApplication.class, app, "cfgProp");
		p.setProperty("policy.expiration", "30");
		p.setProperty("policy.change", "1");
		zaloguj(app, "jan", "Stare123");
		w = okno(app, ZmianaHasla.class);
		assertNotNull(tytuly(app).toString(), w);
		wpisz(w, "Aktualne hasło", "Stare123");
		wpisz(w, "Nowe hasło", "Nowe789");
		wpisz(w, "Potwierdzenie nowego hasła", "Nowe789");
		przycisk(w, "Zaloguj").click();
		final StwApp jan = app;
		czekaj(app, "okno daty", () -> okno(jan, VWyborDaty_o.class) != null);
		assertEquals(wartosc("select md5(?)", "Nowe789"), wartosc("select md5password from rxuser where login = ?", "jan"));

		// bez policy.change wygasłe hasło tylko wraca do logowania
		p.setProperty("policy.change", "0");
		uzytkownik("ola", "Stare123", 0L, "stw:start");
		app = app();
		((Properties) pobierz(SpringApplication.class, app, "cfgProp")).setProperty("policy.expiration", "30");
		zaloguj(app, "ola", "Stare123");
		assertNull(okno(app, ZmianaHasla.class));
		assertNotNull(okno(app, "Logowanie"));
	}
}
