package com.talrovex.vaadin.stw;

import static com.talrovex.vaadin.stw.StwTestSystem.*;
import static com.talrovex.vaadin.stw.StwWydrukiTest.*;
import static org.junit.Assert.assertTrue;

import com.talrovex.share.stw.viewModel.KartaVM;
import com.vaadin.ui.Window;

import org.junit.After;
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

	@After
	public void koniecZadania() {
		zamknijSesje();
	}

	static void pokaz(StwApp app) {
		for (Window w : app.getWindows()) {
			System.err.println("WIN [" + w.getCaption() + "] " + w.getClass());
			for (com.vaadin.v7.ui.Table g : wszystkie(w, com.vaadin.v7.ui.Table.class)) System.err.println("  TABLE " + g.size() + " sel " + g.getValue());
			for (com.talrovex.common.vaadin.component.Grid2<?> g : wszystkie(w, com.talrovex.common.vaadin.component.Grid2.class)) System.err.println("  GRID " + g.getModel().size() + " sel " + g.getFirstSelectedItem());
			for (com.vaadin.ui.TabSheet t : wszystkie(w, com.vaadin.ui.TabSheet.class)) System.err.println("  TABS " + t.getComponentCount() + " sel " + t.getTab(t.getSelectedTab()).getCaption());
			for (com.vaadin.ui.Button b : wszystkie(w, com.vaadin.ui.Button.class)) System.err.println("  BTN [" + b.getCaption() + "]");
			for (com.vaadin.ui.Component b : wszystkie(w, com.vaadin.ui.Component.class)) if (b.getCaption() != null) System.err.println("  C [" + b.getCaption() + "] " + b.getClass().getSimpleName());
		}
	}

	/** The list from the main menu, searched with the search window's defaults: its window. */
	static Window wykaz(StwApp app, String tytul) throws Exception {
		menu(app, tytul);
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
		final StwApp app = StwLogowanieTest.doMenu(LOGIN, HASLO);
		karta(app, "ST/15/101", "Ladowarka L-34", "5000.00");
		final Window w = wykaz(app, "Tabela amortyzacyjna");
		final String rtf = drukuj(app, "Wydruk: Tabela amortyzacyjna numerami", "tabam_num");
		assertTrue(rtf, rtf.contains("NUMER: ST/15/101; NAZWA: Ladowarka L-34;") && rtf.contains("DATA_WUZ: 2020.01.15"));
		// the tab of places of use: a key no update defines (tabam_mie), from Wydruki.xml
		final com.vaadin.ui.TabSheet t = wszystkie(w, com.vaadin.ui.TabSheet.class).get(0);
		t.setSelectedTab(t.getTab(t.getComponentCount() - 1));
		kliknij(w);
		final String mie = drukuj(app, "Wydruk: Tabela amortyzacyjna miejscami użytkowania", "tabam_mie");
		assertTrue(mie, mie.contains("\nLP: 1;"));
	}
}
