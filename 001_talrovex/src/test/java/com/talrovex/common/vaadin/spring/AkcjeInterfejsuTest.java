/*
 * Checks how the main menu, the toolbar, a window's context menu and the keyboard handler of a
 * SpringApplication show and run shared AkcjaV actions. TestApp replaces login-time loading with a
 * map of per-login shortcuts and records the actions it executes. TestCtrl registers the given
 * actions under an @UprFilter that maps permission modes to masks. Before each test a
 * VaadinServletService is registered in CurrentInstance, so code asking for the current service
 * finds one.
 */
package com.talrovex.common.vaadin.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrovex.common.gmina.spring.RadixWebApplicationContext;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.PostepListener;
import com.talrovex.common.share.model.security.User;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.ToolBar;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.UprFilter;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.window.skrotKlawiszowy.SkrotKlawiszowyVM;
import com.vaadin.event.Action;
import com.vaadin.event.ShortcutAction;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.event.ShortcutAction.ModifierKey;
import com.vaadin.server.DefaultDeploymentConfiguration;
import com.vaadin.server.VaadinService;
import com.vaadin.server.VaadinServletService;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.util.CurrentInstance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.web.context.WebApplicationContext;

/**
 * Actions as the main menu, the toolbar, the window context menu and the keyboard offer them:
 * captions with the user's own shortcut over the default, and the permission masks of the mode.
 */
public class AkcjeInterfejsuTest {

	/** CurrentInstance keeps only a weak reference. */
	private VaadinService service;

	@Before
	public void servlet() throws Exception {
		// The service is built from the test servlet and an empty property set; the field keeps it
		// alive from registration to the end of the test.
		service = new VaadinServletService(new TestServlet(), new DefaultDeploymentConfiguration(getClass(), new Properties()));
		CurrentInstance.set(VaadinService.class, service);
	}

	@After
	public void clear() {
		// Drops the registered service so it does not carry over into the next test.
		CurrentInstance.clearAll();
	}

	@Test
	public void skrotUzytkownikaWMenuPaskuMenuKontekstowymIKlawiaturze() {
		final TestApp jan = new TestApp("jan_skroty");
		// Shortcuts are set per login on the shared AkcjaV objects, and each TestApp here has its
		// own login. An empty string marks a removed shortcut, unlike a missing key, which keeps
		// the default.
		jan.skroty.put("akZAPISZ", "Ctrl+Shift+Z");
		jan.skroty.put("akKOREKTA", ""); // skrót usunięty przez użytkownika
		jan.zaloguj();

		// Menu captions are the caption plus a shortcut-key span. The span holds the user's
		// shortcut, stays empty for a removed one, or shows the default, here Ctrl+O.
		assertEquals("Zapisz<span class=\"shortcut-key\">Ctrl+Shift+Z</span>", jan.getMainMenu().getMenuItem(AkcjaV.akZAPISZ).getText());
		assertEquals("Korekta<span class=\"shortcut-key\"></span>", jan.getMainMenu().getMenuItem(AkcjaV.akKOREKTA).getText());
		assertEquals("Otwórz<span class=\"shortcut-key\">Ctrl+O</span>", jan.getMainMenu().getMenuItem(AkcjaV.akOTWORZ).getText());

		// klawiatura: skrót użytkownika zamiast domyślnego wywołuje akcję
		final ShortcutAction zapisz = skrot(jan, "Zapisz");
		assertEquals(KeyCode.Z, zapisz.getKeyCode());
		assertEquals(new HashSet<>(Arrays.asList(ModifierKey.CTRL, ModifierKey.SHIFT)), mods(zapisz));
		// The handler runs the action through wykonajAkcje, which TestApp records.
		jan.getActionHandler().handleAction(zapisz, null, null);
		assertEquals(Arrays.asList(AkcjaV.akZAPISZ), jan.wykonane);

		// okno na wierzchu: menu kontekstowe i pasek narzędzi
		final BaseWindow2 w = new BaseWindow2(new TestCtrl(jan, AkcjaV.akZAPISZ, AkcjaV.akOTWORZ), "Okno", 400);
		naWierzch(jan, w);
		assertEquals("Zapisz (Ctrl+Shift+Z)", w.getContextMenu().getItem(AkcjaV.akZAPISZ).getText());
		assertEquals("Otwórz (Ctrl+O)", w.getContextMenu().getItem(AkcjaV.akOTWORZ).getText());
		assertTrue(przycisk(jan.getToolbar(), "Zapisz").isEnabled());
		assertFalse(przycisk(jan.getToolbar(), "Nowy").isEnabled());

		// inny użytkownik ma skrót domyślny
		final TestApp ewa = new TestApp("ewa_skroty");
		ewa.zaloguj();
		assertEquals("Zapisz<span class=\"shortcut-key\">Ctrl+S</span>", ewa.getMainMenu().getMenuItem(AkcjaV.akZAPISZ).getText());
		assertEquals(KeyCode.S, skrot(ewa, "Zapisz").getKeyCode());

		// Opcje: skrót z grup opcji (modyfikatory w dowolnej kolejności) zapisany i wczytany przy
		// kolejnym logowaniu
		final SkrotKlawiszowyVM vm = new SkrotKlawiszowyVM(0, AkcjaV.akZAPISZ, jan.getMainMenu().getMenuItem(AkcjaV.akZAPISZ), jan.fileGetLogin());
		assertEquals("Plik", vm.getMenu());
		// Modifiers given as Shift, Ctrl come back as Ctrl+Shift+F5. Storing that string and
		// logging in again applies it.
		vm.setShortcutAction(new ShortcutAction("Zapisz", KeyCode.F5, new int[] { ModifierKey.SHIFT, ModifierKey.CTRL }));
		assertEquals("Ctrl+Shift+F5", vm.getShortcut());
		jan.skroty.put("akZAPISZ", vm.getShortcut());
		jan.zaloguj();
		assertEquals("Zapisz<span class=\"shortcut-key\">Ctrl+Shift+F5</span>", jan.getMainMenu().getMenuItem(AkcjaV.akZAPISZ).getText());
		assertEquals(KeyCode.F5, skrot(jan, "Zapisz").getKeyCode());

		// Opcje: przywrócenie skrótów domyślnych
		AkcjaV.akZAPISZ.setActions(jan.fileGetLogin(), jan.getDefaultActions(AkcjaV.akZAPISZ));
		jan.getMainMenu().zmienOpisAkcji(AkcjaV.akZAPISZ, jan.fileGetLogin());
		assertEquals("Zapisz<span class=\"shortcut-key\">Ctrl+S</span>", jan.getMainMenu().getMenuItem(AkcjaV.akZAPISZ).getText());
		assertEquals(KeyCode.S, skrot(jan, "Zapisz").getKeyCode());
	}

	@Test
	public void maskaUprawnienDecydujeOAkcjachWTrybie() {
		final TestApp app = new TestApp("adam_maski");
		app.zaloguj();
		final AkcjaV[] akcje = { AkcjaV.akNOWY, AkcjaV.akKOREKTA, AkcjaV.akZAPISZ, AkcjaV.akOTWORZ, AkcjaV.akDRUKUJ };

		// baza bieżąca bez trybu: wszystkie
		assertEquals(Arrays.asList(akcje), oferowane(app, akcje));

		// tryb odczytu: tylko akcje bez maski i druk
		app.trybUpr = "odc";
		// By TestCtrl's filter, mode odc maps to masks odc and dru, leaving only OTWORZ and
		// DRUKUJ. oferowane builds a fresh controller after each mode change.
		final TestCtrl odc = new TestCtrl(app, akcje);
		assertEquals(Arrays.asList(AkcjaV.akOTWORZ, AkcjaV.akDRUKUJ), oferowane(app, akcje));
		final BaseWindow2 w = new BaseWindow2(odc, "Okno", 400);
		naWierzch(app, w);
		// The main menu keeps KOREKTA but disables it, while the context menu omits it altogether.
		assertFalse(app.getMainMenu().getMenuItem(AkcjaV.akKOREKTA).isEnabled());
		assertTrue(app.getMainMenu().getMenuItem(AkcjaV.akDRUKUJ).isEnabled());
		assertNull(w.getContextMenu().getItem(AkcjaV.akKOREKTA));
		assertFalse(przycisk(app.getToolbar(), "Nowy").isEnabled());
		assertTrue(przycisk(app.getToolbar(), "Otwórz").isEnabled());

		// tryb rejestracji: nowy i zapis, bez korekty
		app.trybUpr = "rej";
		// Mode rej adds the rej mask, which brings back NOWY and ZAPISZ but not KOREKTA.
		assertEquals(Arrays.asList(AkcjaV.akNOWY, AkcjaV.akZAPISZ, AkcjaV.akOTWORZ, AkcjaV.akDRUKUJ), oferowane(app, akcje));

		// tryb spoza filtra: maski domyślne
		app.trybUpr = "mod";
		// Mode mod is not in the filter, so default masks apply and all five actions are offered.
		assertEquals(Arrays.asList(akcje), oferowane(app, akcje));

		// baza archiwalna (uprawnienia startowe: odczyt i druk)
		app.trybUpr = null;
		// With no mode, the app's start permissions decide; here they are only odc and dru, as for
		// the odc mode.
		app.START_UPR.clear();
		app.START_UPR.addAll(Arrays.asList("odc", "dru"));
		assertEquals(Arrays.asList(AkcjaV.akOTWORZ, AkcjaV.akDRUKUJ), oferowane(app, akcje));
	}

	/** Actions of a new controller that the menu, toolbar and context menu would offer. */
	private static List<AkcjaV> oferowane(TestApp app, AkcjaV[] akcje) {
		// The result keeps the order of akcje, so expected lists follow that array.
		final TestCtrl ctrl = new TestCtrl(app, akcje);
		final List<AkcjaV> res = new ArrayList<>();
		for (AkcjaV a : akcje) {
			if (ctrl.getActions().contains(a)) {
				res.add(a);
			}
		}
		return res;
	}

	private static ShortcutAction skrot(TestApp app, String caption) {
		ShortcutAction res = null;
		// Scans the handler's actions for a null target. It fails if two share the caption and
		// returns null if none does.
		for (Action a : app.getActionHandler().getActions(null, app)) {
			if (caption.equals(a.getCaption())) {
				assertNull("jeden skrót akcji " + caption, res);
				res = (ShortcutAction) a;
			}
		}
		return res;
	}

	private static Set<Integer> mods(ShortcutAction sa) {
		final Set<Integer> res = new HashSet<>();
		// A set, so the order of modifiers does not matter.
		for (int m : sa.getModifiers()) {
			res.add(m);
		}
		return res;
	}

	/** The window comes on top, as on focus: the menu, toolbar and context menu follow its actions. */
	private static void naWierzch(TestApp app, BaseWindow2 w) {
		app.addWindow(w);
		w.__setMaximalZIndex();
	}

	private static Button przycisk(ToolBar toolBar, String opis) {
		for (Component c : toolBar) {
			if (opis.equals(c.getDescription())) {
				return (Button) c;
			}
		}
		// A missing button fails the test instead of returning null.
		throw new AssertionError("brak przycisku " + opis);
	}

	/**
	 * The filter maps mode odc to masks odc,dru and mode rej to rej,odc,dru; any other mode keeps
	 * the default masks.
	 */
	@UprFilter("odc=odc,dru;rej=rej,odc,dru")
	static class TestCtrl extends CBase2 {
		private static final long serialVersionUID = 1L;

		TestCtrl(SpringApplication app, AkcjaV... akcje) {
			super("Test", app);
			for (AkcjaV a : akcje) {
				dodajAkcje(true, a);
			}
		}

		@Override
		protected BaseWindow2 createView() {
			// No view is built; the tests use only the controller's action list.
			return null;
		}
	}

	static class TestApp extends SpringApplication {
		private static final long serialVersionUID = 1L;
		final Map<String, String> skroty = new HashMap<>();
		final List<AkcjaV> wykonane = new ArrayList<>();

		TestApp(String login) {
			// The user has no roles. The toolbar is built from the main menu's actions and then
			// emptied.
			final User user = new User();
			user.setLogin(login);
			user.setRoles(new ArrayList<String>());
			baseManagement.setCurrentUser(user);
			toolBar = new ToolBar(AbstractStaleSystemowe.PASEK_NARZEDZI_DEFAULT, getMainMenu().getActions());
			toolBar.usunWszystkieAkcje();
		}

		/** The user's shortcuts as SpringApplication sets them after the start. */
		void zaloguj() {
			// Each action's current actions are stored as its default before anything changes. If
			// the user has a shortcut, it then replaces them for this login and the menu caption
			// is rebuilt.
			for (final AkcjaV akcja : getMainMenu().getActions()) {
				defaultActions.put(akcja, akcja.getActions());
				final String shortcut = getCurrentUserShortcutAction(akcja.getId());
				if (shortcut != null) {
					akcja.setActions(fileGetLogin(), shortcut);
					getMainMenu().zmienOpisAkcji(akcja, fileGetLogin());
				}
			}
		}

		@Override
		public String getCurrentUserShortcutAction(String id) {
			// A null for a missing id keeps the default; an empty string is passed on.
			return skroty.get(id);
		}

		@Override
		public void wykonajAkcje(AkcjaV akcja) {
			wykonane.add(akcja);
		}

		/**
		 * The remaining overrides stub system access, the licence check, the root role and the
		 * version numbers with fixed values.
		 */
		@Override
		public IGminaSystem getSystem() {
			return null;
		}

		@Override
		public IGminaSystem getSystem(Integer zadanie) {
			return null;
		}

		@Override
		protected boolean rxlicCheckSystem() {
			return false;
		}

		@Override
		public String getRootRole() {
			return "test";
		}

		@Override
		protected void afterStart(PostepListener listener) {
		}

		@Override
		protected int __getSysNr() {
			return 0;
		}

		@Override
		protected String __getWersja() {
			return "1.00";
		}

		@Override
		protected int __getWersjaNr() {
			return 100;
		}

		@Override
		protected int __getKompilacja() {
			return 1;
		}
	}

	/**
	 * Gives VaadinServletService a servlet whose context is the stub below and which builds no
	 * application.
	 */
	static class TestServlet extends SpringApplicationServlet {
		private static final long serialVersionUID = 1L;
		private final TestContext context = new TestContext();

		@Override
		public WebApplicationContext getWebApplicationContext() {
			return context;
		}

		@Override
		public SpringApplication newSpringApplicationInstance(WebApplicationContext wac) {
			return null;
		}
	}

	/**
	 * Its version numbers match TestApp's stubs.
	 */
	static class TestContext extends RadixWebApplicationContext {
		private static final long serialVersionUID = 1L;

		@Override
		protected int __getSysNr() {
			return 0;
		}

		@Override
		protected String __getWersja() {
			return "1.00";
		}

		@Override
		protected int __getWersjaNr() {
			return 100;
		}

		@Override
		protected int __getKompilacja() {
			return 1;
		}
	}
}
