package com.talrovex.vaadin.stw;

import static com.talrovex.vaadin.stw.StwTestSystem.*;
import static com.talrovex.vaadin.stw.StwWydrukiTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestZbyVM;
import com.vaadin.ui.Window;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The lists (Wykazy) from the main menu: rows from WykazService and their prints through the
 * tab's key.
 */
public class StwWykazyTest {

	@BeforeClass
	public static void baza() throws Exception {
		nowaBaza();
	}

	/** The list from the main menu, searched with the search window's defaults: its window. */
	static Window wykaz(StwApp app, String tytul) throws Exception {
		return wykaz(app, tytul, tytul);
	}

	static Window wykaz(StwApp app, String pozycjaMenu, String tytul) throws Exception {
		menu(app, pozycjaMenu);
		czekaj(app, "wyszukiwanie", () -> okno(app, tytul + " - wyszukiwanie") != null);
		przycisk(okno(app, tytul + " - wyszukiwanie"), "Znajdź").click();
		nastepneZadanie(app);
		final Window w = okno(app, tytul);
		kliknij(w);
		return w;
	}

	/** Tabela amortyzacyjna: the card's row on the Numery tab, printed with tabam_num. */
	@Test
	public void tabelaAmortyzacyjna() throws Exception {
		final StwApp app = StwArchiwumTest.doMenu(StwArchiwumTest.KONIEC_ROKU);
		karta(app, "ST/15/101", "Ladowarka L-34", "5000.00");
		final Window w = wykaz(app, "Tabela amortyzacyjna");
		final String rtf = drukuj(app, "Wydruk: Tabela amortyzacyjna numerami", "tabam_num");
		assertTrue(rtf, rtf.contains("NUMER: ST/15/101; NAZWA: Ladowarka L-34;") && rtf.contains("DATA_WUZ: " + java.time.LocalDate.now().getYear() + ".01.15"));
		// the tab of places of use: a key no update defines (tabam_mie), from Wydruki.xml
		final com.vaadin.ui.TabSheet t = wszystkie(w, com.vaadin.ui.TabSheet.class).get(0);
		t.setSelectedTab(t.getTab(t.getComponentCount() - 1));
		kliknij(w);
		final String mie = drukuj(app, "Wydruk: Tabela amortyzacyjna miejscami użytkowania", "tabam_mie");
		assertTrue(mie, mie.contains("\nLP: 1;"));
		// the payers' tab: the field help (F12) of its print names no subgroup
		for (int i = 0; i < t.getComponentCount(); i++) {
			if ("Płatnicy".equals(t.getTab(i).getCaption())) {
				t.setSelectedTab(i);
			}
		}
		kliknij(w);
		akcja(app, com.talrovex.common.vaadin.AkcjaV.akDRUKUJ);
		czekaj(app, "okno wydruku", () -> okno(app, "Wydruk: Tabela amortyzacyjna płatnikami") != null);
		final com.talrovex.common.vaadin.window.BaseWindow2 wydruk = (com.talrovex.common.vaadin.window.BaseWindow2) okno(app, "Wydruk: Tabela amortyzacyjna płatnikami");
		kliknij(wydruk);
		StwSzablonyTest.skrot(wydruk, com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g.akZNACZNIKI);
		czekaj(app, "znaczniki", () -> oknoZaczynajace(app, "Znaczniki: ") != null);
		((com.talrovex.common.vaadin.window.BaseWindow2) oknoZaczynajace(app, "Znaczniki: ")).__wykonajAkcje(com.talrovex.common.vaadin.AkcjaV.akROZWIN);
		final String nazwy = StwSzablonyTest.komorki(oknoZaczynajace(app, "Znaczniki: "));
		assertTrue(nazwy, nazwy.contains("<LP>") && !nazwy.contains("podgrupy"));
	}

	/** Plan amortyzacji on the Miejsca tab (planam_mie, defined only in Wydruki.xml). */
	@Test
	public void planAmortyzacji() throws Exception {
		final StwApp app = StwArchiwumTest.doMenu(StwArchiwumTest.KONIEC_ROKU);
		karta(app, "ST/15/102", "Pompa P-5", "3000.00");
		final Window w = wykaz(app, "Plan amortyzacji");
		final com.vaadin.ui.TabSheet t = wszystkie(w, com.vaadin.ui.TabSheet.class).get(0);
		t.setSelectedTab(t.getTab(t.getComponentCount() - 1));
		kliknij(w);
		final String rtf = drukuj(app, "Wydruk: Plan amortyzacji miejscami użytkowania", "planam_mie");
		assertTrue(rtf, rtf.contains("\nLP: 1;"));
	}

	/** Zestawienie ilościowe (Zestawienia → ilościowe), Numery: zest_ilo_num with the card. */
	@Test
	public void zestawienieIlosciowe() throws Exception {
		final StwApp app = StwArchiwumTest.doMenu(StwArchiwumTest.KONIEC_ROKU);
		karta(app, "ST/15/103", "Kosz K-1", "100.00");
		wykaz(app, "ilościowe", "Zestawienie ilościowe");
		final String rtf = drukuj(app, "Wydruk: Zestawienie ilościowe numerami", "zest_ilo_num");
		assertTrue(rtf, rtf.contains("ST/15/103") && rtf.contains("Kosz K-1") && rtf.contains("ILOSC_1: 1,0000;"));
	}

	/**
	 * Zestawienie wg sposobu zbycia, Numery: a card liquidated with an LT without a recipient, its
	 * document in the window's row and in zest_zby_num with its value.
	 */
	@Test
	public void zestawienieZbycia() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		final KartaVM k = karta(app, "ST/15/106", "Piec P-3", "400.00");
		final DokumentVM d = dokumentLT(app, k, "LT/15/106");
		try (java.sql.Connection c = polaczenie();
				java.sql.PreparedStatement s = c.prepareStatement("update ST_DSTW set STATUS_Z = ?, DATA_ZBY = ? where NR_AKT = ?")) {
			s.setLong(1, Define.Def.SPZB_ZLIK.id());
			s.setDate(2, new java.sql.Date(app.getAktData().getTime()));
			s.setLong(3, k.getId());
			s.executeUpdate();
		}
		final Window w = wykaz(app, "wg sposobu zbycia", "Zestawienie wg sposobu zbycia");
		final WykazZestZbyVM r = (WykazZestZbyVM) wszystkie(w, com.talrovex.common.vaadin.component.Grid2.class).get(0).getModel().get(0);
		assertEquals("LT/15/106", r.getNr_dok());
		assertEquals(d.getData_dok(), r.getData_dok());
		final String rtf = drukuj(app, "Wydruk: Zestawienie wg sposobu zbycia numerami", "zest_zby_num");
		assertTrue(rtf, rtf.contains("NR_DOK: LT/15/106;") && rtf.contains("SWART_1: 400,00;"));
	}

	/** Wyposażenie, the employee's tab with the search window's defaults: wyp_pracow. */
	@Test
	public void wyposazenie() throws Exception {
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		karta(app, "ST/15/104", "Biurko B-2", "700.00");
		// the card's responsible person (dictionary 4 of ST_SPOZ)
		try (java.sql.Connection c = polaczenie();
				java.sql.PreparedStatement s1 = c.prepareStatement("insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, OPIS) values (?, nextval('st_klucz'), ?, ?)");
				java.sql.PreparedStatement s2 = c.prepareStatement("update ST_DSTW set NR_AKTOD = (select max(NR_AKT) from ST_SPOZ where SLOWN = ?) where NR_INWEN = ?")) {
			s1.setInt(1, 4);
			s1.setString(2, "JK");
			s1.setString(3, "Jan Kowalski");
			s1.executeUpdate();
			s2.setInt(1, 4);
			s2.setString(2, "ST/15/104");
			s2.executeUpdate();
		}
		menu(app, "Wyposażenie");
		czekaj(app, "wyszukiwanie", () -> okno(app, "Wyposażenie pracownika - wyszukiwanie") != null);
		final Window f = okno(app, "Wyposażenie pracownika - wyszukiwanie");
		wpisz(f, "Wykaz na dzień:", null);
		przycisk(f, "Znajdź").click();
		nastepneZadanie(app);
		kliknij(okno(app, "Wyposażenie"));
		final String rtf = drukuj(app, "Wydruk: Wyposażenie pracowników", "wyp_pracow");
		assertTrue(rtf, rtf.contains("ST/15/104") && rtf.contains("Biurko B-2"));
	}

	/**
	 * Statystyka gminy in December (the working date's month) once no card awaits depreciation
	 * (here: all cards marked as not depreciated): the statement's rows shown and printed with
	 * statystyka.
	 */
	@Test
	public void statystyka() throws Exception {
		final StwApp app = StwArchiwumTest.doMenu(StwArchiwumTest.KONIEC_ROKU);
		karta(app, "ST/15/105", "Most M-1", "250000.00");
		statusUmorzenia(Define.Def.STUM_MN, Define.Def.STUM_NU);
		try {
			final Window w = wykaz(app, "Statystyka gminy", "Statystyka gminy SG-01");
			assertEquals(12, wszystkie(w, com.talrovex.common.vaadin.component.Grid2.class).get(0).getModel().size());
			final String rtf = drukuj(app, "Wydruk: Statystyka gminy", "statystyka");
			assertTrue(rtf, rtf.contains("NR: ; PKD: ;") && rtf.contains("K1101: 0;"));
		} finally {
			statusUmorzenia(Define.Def.STUM_NU, Define.Def.STUM_MN);
		}
	}

	private static void statusUmorzenia(Define.Def z, Define.Def na) throws Exception {
		try (java.sql.Connection c = polaczenie();
				java.sql.PreparedStatement s = c.prepareStatement("update ST_DSTW set STATUS_U = ? where STATUS_U = ?")) {
			s.setLong(1, na.id());
			s.setLong(2, z.id());
			s.executeUpdate();
		}
	}
}
