package com.talrovex.vaadin.stw;

import static com.talrovex.vaadin.stw.StwTestSystem.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talrovex.common.vaadin.window.VWyborDaty_o;
import com.vaadin.ui.MenuBar;

import java.util.ArrayList;
import java.util.List;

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
		final StwApp app = app();
		zaloguj(app, login, haslo);
		czekaj(app, "okno daty", () -> okno(app, VWyborDaty_o.class) != null);
		przycisk(okno(app, VWyborDaty_o.class), "OK").click();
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
}
