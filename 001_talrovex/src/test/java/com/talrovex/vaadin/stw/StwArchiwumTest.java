package com.talrovex.vaadin.stw;

import static com.talrovex.vaadin.stw.StwTestSystem.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.window.ArchiwumBoxV;
import com.talrovex.common.vaadin.window.VWyborDaty_o;
import com.vaadin.ui.Window;
import com.vaadin.v7.ui.AbstractSelect;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The year close on 31 December: the archive year it makes, entered and left through the
 * archive window.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StwArchiwumTest {

	/**
	 * Test methods run in name order, so przerwaneZamkniecieRoku runs before zamkniecieRoku. The
	 * year comes from the clock, so every table name and date below follows the year of the run.
	 */
	private static final int ROK = Calendar.getInstance().get(Calendar.YEAR);

	/** 31 December of the current year: the working date of the tests whose data or rules need a day of the year. */
	static final java.util.Date KONIEC_ROKU = new GregorianCalendar(ROK, Calendar.DECEMBER, 31).getTime();

	@BeforeClass
	public static void baza() throws Exception {
		nowaBaza();
	}

	/** Logs in as doMenu does, with the working date typed into the date window. */
	static StwApp doMenu(java.util.Date data) throws Exception {
		final StwApp app = app();
		zaloguj(app, LOGIN, HASLO);
		final VWyborDaty_o d = oknoDaty(app);
		// The first date field of the date window takes the working date.
		wszystkie(d, PopupDateField2.class).get(0).setValue(data);
		przycisk(d, "OK").click();
		czekaj(app, "menu główne", () -> !StwLogowanieTest.menu(app).isEmpty());
		return app;
	}

	/**
	 * Waits until a message box of this type is open and returns it.
	 */
	static MessageBoxV komunikat(StwApp app, String typ) throws Exception {
		czekaj(app, typ, () -> znajdz(app, typ) != null);
		return znajdz(app, typ);
	}

	static MessageBoxV znajdz(StwApp app, String typ) {
		for (Window w : app.getWindows()) {
			// A null type matches any message box. The type is compared as text, so a null type
			// never throws. The first match in window order wins.
			if (w instanceof MessageBoxV && (typ == null || typ.equals(String.valueOf(((MessageBoxV) w).getType())))) {
				return (MessageBoxV) w;
			}
		}
		return null;
	}

	@Test
	public void zamkniecieRokuArchiwumWejscieIPowrot() throws Exception {
		final StwApp app = doMenu(KONIEC_ROKU);
		StwNarzedziaTest.menu(app, "Zamknięcie roku");
		przycisk(komunikat(app, "Question"), "Tak").click();
		// The Question box may still be listed, so this waits for any other box: the success or
		// failure message.
		czekaj(app, "koniec zamykania roku", () -> {
			final MessageBoxV m = znajdz(app, null);
			return m != null && !"Question".equals(String.valueOf(m.getType()));
		});
		final MessageBoxV m = znajdz(app, null);
		// The text and details form the failure message, so a failed close shows why.
		assertEquals(m.getText() + " " + m.getDetails(), "Operacja zamykania roku " + ROK + " została zakończona pomyślnie.", m.getText());
		przycisk(m, "OK").click();
		nastepneZadanie(app);
		assertEquals(String.valueOf(ROK + 1), wartosc("select INTVALUE from ST_SYS where NAZWA = 'ROKBAZY'"));
		// the new working date, 1 January, in the status bar
		final String nowaData = DTUtil.toString(new GregorianCalendar(ROK + 1, Calendar.JANUARY, 1).getTime());
		assertTrue(nowaData, wszystkie(app, com.vaadin.v7.ui.Label.class).stream().anyMatch(l -> nowaData.equals(l.getValue())));
		assertNull(wartosc("select DATEVALUE from ST_SYS where NAZWA = 'ZAMKNIECIEROKU'"));
		assertNotNull(wartosc("select DATEVALUE from ST_SYS where NAZWA = 'OTWARCIEROKU'"));
		// The archive tables are named after the year's last two digits: 2026 gives "st_26_".
		final String prefiks = "st_" + String.valueOf(ROK).substring(2) + "_";
		assertNotNull(wartosc("select table_name from information_schema.tables where table_name = ?", prefiks + "dstw"));
		// The archive copy of ST_SPOZ must hold as many rows as the live table.
		assertEquals(wartosc("select count(*) from ST_SPOZ"), wartosc("select count(*) from " + prefiks + "spoz"));

		// the archive year is entered and left
		StwNarzedziaTest.menu(app, "Archiwum");
		nastepneZadanie(app);
		ArchiwumBoxV a = okno(app, ArchiwumBoxV.class);
		assertNotNull(tytuly(app).toString(), a);
		final AbstractSelect lata = wszystkie(a, AbstractSelect.class).get(0);
		assertTrue(lata.getItemIds().toString(), lata.getItemIds().contains(ROK));
		lata.setValue(ROK);
		przycisk(a, "OK").click();
		nastepneZadanie(app);
		assertEquals(Integer.valueOf(ROK), app.getRok());
		assertTrue(app.getTitle(), app.getTitle().contains(String.valueOf(ROK)));

		StwNarzedziaTest.menu(app, "Archiwum");
		nastepneZadanie(app);
		a = okno(app, ArchiwumBoxV.class);
		// The value 0 is the choice that leaves the archive, after which getRok is null.
		wszystkie(a, AbstractSelect.class).get(0).setValue(0);
		przycisk(a, "OK").click();
		nastepneZadanie(app);
		assertNull(app.getRok());
	}
	/**
	 * A year close that fails (a table of the year's archive exists already) names its stage, and
	 * the closing mark ZAMKNIECIEROKU stored before the first step stays set. Runs before the
	 * successful close; what it leaves is removed after it.
	 */
	@Test
	public void przerwaneZamkniecieRokuZostawiaZnacznik() throws Exception {
		final String prefiks = "st_" + String.valueOf(ROK).substring(2) + "_";
		try (java.sql.Connection c = polaczenie(); java.sql.Statement st = c.createStatement()) {
			// An existing st_YY_dstw makes the close fail at the archive-table stage.
			st.execute("create table " + prefiks + "dstw (nr_akt numeric(8,0))");
		}
		try {
			final StwApp app = doMenu(KONIEC_ROKU);
			StwNarzedziaTest.menu(app, "Zamknięcie roku");
			przycisk(komunikat(app, "Question"), "Tak").click();
			final MessageBoxV m = komunikat(app, "Error");
			assertEquals("Operacja zamykania roku " + ROK + " zakończyła się niepowodzeniem na etapie tworzenia tabel archiwalnych. Należy odtworzyć bazę z kopii.", m.getText());
			nastepneZadanie(app);
			assertNotNull(wartosc("select DATEVALUE from ST_SYS where NAZWA = 'ZAMKNIECIEROKU'"));
		} finally {
			// the database as restored from its copy
			try (java.sql.Connection c = polaczenie(); java.sql.Statement st = c.createStatement()) {
				// This runs on a statement of its own, because executing the drops on st would
				// close this result set mid-loop. Every table with the prefix goes, including
				// those the failed close made. Clearing ZAMKNIECIEROKU lets the later successful
				// close start.
				try (java.sql.ResultSet r = c.createStatement().executeQuery("select table_name from information_schema.tables where table_schema = 'public' and table_name like '" + prefiks + "%'")) {
					while (r.next()) {
						st.execute("drop table " + r.getString(1) + " cascade");
					}
				}
				st.execute("update ST_SYS set DATEVALUE = null where NAZWA = 'ZAMKNIECIEROKU'");
			}
		}
	}
}
