/*
 * Builds an application-wide menu bar whose leaf entries are bound to AkcjaV actions through two
 * maps kept in step: one from action to menu item, one from menu item back to action. Choosing an
 * entry looks up its action and sends it to the topmost window when that window's action
 * controller lists it, and otherwise to the application. Every entry starts disabled with its
 * inactive icon until dodajAkcje enables it. A separate "Zastępstwa" menu is inserted by
 * addZastepstwa and is rebuilt from IZastepstwa by refreshZastepstwaContent, which changes nothing
 * until addZastepstwa has run.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.share.IZastepstwa;
import com.talrovex.common.share.eod.Zastepstwo;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MenuBar2 extends MenuBar {
	private static final long serialVersionUID = 6574612111084324830L;
	// Main Menu
	private MenuItem plikMenuItem;
	private MenuItem edycjaMenuItem;
	private MenuItem widokMenuItem;
	private MenuItem narzedziaMenuItem;
	private MenuItem dodatkiMenuItem;
	private MenuItem wykazyMenuItem;
	private MenuItem oknoMenuItem;
	private MenuItem pomocMenuItem;
	private MenuItem menuZast;
	/**
	 * If the same action is added twice, this map keeps only the newer item, while the older item
	 * stays in mainMenuItems. The older item still runs the action, but getMenuItem and dodajAkcje
	 * reach only the newer one.
	 */
	private final Map<AkcjaV, MenuItem> mainMenuActions = new HashMap<>();
	private final Map<MenuItem, AkcjaV> mainMenuItems = new HashMap<>();

	/**
	 * Captions carry an HTML span for the shortcut, so HTML content must be allowed before
	 * addItems builds them.
	 */
	public MenuBar2() {
		setWidth(100, Sizeable.Unit.PERCENTAGE);
		setHtmlContentAllowed(true);
		addItems();
	}

	/**
	 * Each call appends a further set of top-level menus and points the fields at the newest ones.
	 * The constructor already calls it once.
	 */
	public void addItems() {
		// PLIK
		plikMenuItem = addItem("Plik", null);
		addMenuItem(plikMenuItem, AkcjaV.akNOWY);
		addMenuItem(plikMenuItem, AkcjaV.akOTWORZ);
		addMenuItem(plikMenuItem, AkcjaV.akWLASCIWOSCI);
		addMenuItem(plikMenuItem, AkcjaV.akZAMKNIJ);
		plikMenuItem.addSeparator();
		addMenuItem(plikMenuItem, AkcjaV.akKOREKTA);
		addMenuItem(plikMenuItem, AkcjaV.akZAPISZ);
		addMenuItem(plikMenuItem, AkcjaV.akANULUJ);
		addMenuItem(plikMenuItem, AkcjaV.akUSUN);
		plikMenuItem.addSeparator();
		addMenuItem(plikMenuItem, AkcjaV.akDRUKUJ);
		plikMenuItem.addSeparator();
		addMenuItem(plikMenuItem, AkcjaV.akZAKONCZ);
		// EDYCJA
		edycjaMenuItem = addItem("Edycja", null);
		addMenuItem(edycjaMenuItem, AkcjaV.akWYPELNIJ);
		edycjaMenuItem.addSeparator();
		addMenuItem(edycjaMenuItem, AkcjaV.akZNAJDZ);
		// WIDOK
		widokMenuItem = addItem("Widok", null);
		addMenuItem(widokMenuItem, AkcjaV.akWIDOK_PASEK_NARZEDZI);
		addMenuItem(widokMenuItem, AkcjaV.akWIDOK_PASEK_STANU);
		addMenuItem(widokMenuItem, AkcjaV.akWIDOK_ROZMIAR_OKNA);
		addMenuItem(widokMenuItem, AkcjaV.akWIDOK_POLOZENIE_OKNA);
		// The lookup works because addMenuItem has just stored these items. The toolbar and status
		// bar entries start ticked, and the window size and position entries start unticked.
		getMenuItem(AkcjaV.akWIDOK_PASEK_NARZEDZI).setCheckable(true);
		getMenuItem(AkcjaV.akWIDOK_PASEK_NARZEDZI).setChecked(true);
		getMenuItem(AkcjaV.akWIDOK_PASEK_STANU).setCheckable(true);
		getMenuItem(AkcjaV.akWIDOK_PASEK_STANU).setChecked(true);
		getMenuItem(AkcjaV.akWIDOK_ROZMIAR_OKNA).setCheckable(true);
		getMenuItem(AkcjaV.akWIDOK_POLOZENIE_OKNA).setCheckable(true);
		widokMenuItem.addSeparator();
		addMenuItem(widokMenuItem, AkcjaV.akODSWIEZ);
		// NARZEDZIA
		narzedziaMenuItem = addItem("Narzędzia", null);
		addMenuItem(narzedziaMenuItem, AkcjaV.akOPCJE);
		addMenuItem(narzedziaMenuItem, AkcjaV.akSLOWNIKI);
		addMenuItem(narzedziaMenuItem, AkcjaV.akWYDRUKI);
		addMenuItem(narzedziaMenuItem, AkcjaV.akZMIANA_HASLA);
		// DODATKI
		dodatkiMenuItem = addItem("Dodatki", null);
		// WYKAZY
		wykazyMenuItem = addItem("Wykazy", null);
		// OKNO
		oknoMenuItem = addItem("Okno", null);
		// POMOC
		pomocMenuItem = addItem("Pomoc", null);
		addMenuItem(pomocMenuItem, AkcjaV.akPOMOC);
		addMenuItem(pomocMenuItem, AkcjaV.akPODRECZNIK_UZYTKOWNIKA);
		addMenuItem(pomocMenuItem, AkcjaV.akOPIS_ZMIAN);
		addMenuItem(pomocMenuItem, AkcjaV.akO_PROGRAMIE);
		addMenuItem(pomocMenuItem, AkcjaV.akPLIK_LICENCYJNY);

		boolean showHql = false;

		// The HQL entry appears only when the licence user's code equals this fixed value. Any
		// failure on the way leaves it hidden, such as no current UI, a UI that is not a
		// SpringApplication, or missing licence data.
		try {
			SpringApplication app = (SpringApplication) UI.getCurrent();
			showHql = "80-332".equals(app.fileGetLicencja().getUzytkownik().getKod());
		} catch (Throwable e) {
			showHql = false;
		}

		if (showHql) {
			addMenuItem(pomocMenuItem, AkcjaV.akHQL);
		}

		// Everything just built is disabled so that no entry is clickable until its owner turns
		// actions on through dodajAkcje.
		usunWszystkieAkcje();
	}

	public final Set<AkcjaV> getActions() {
		// Returns the map's live key view, so later addMenuItem calls show up in it.
		return mainMenuActions.keySet();
	}

	public final MenuItem getMenuItem(AkcjaV akcja) {
		return mainMenuActions.get(akcja);
	}

	/**
	 * Unlike the commands made in addMenuItem, this one is bound to a fixed action and does not
	 * look up the selected item.
	 */
	public final Command createMenuBar(final AkcjaV akcja) {
		return new Command() {
			private static final long serialVersionUID = 1L;

			@Override
			public void menuSelected(MenuItem selectedItem) {
				wykonajAkcje(akcja);
			}
		};
	}

	public final MenuItem getOknoMenuItem() {
		return oknoMenuItem;
	}

	public final MenuItem getPlikMenuItem() {
		return plikMenuItem;
	}

	public final MenuItem getWidokMenuItem() {
		return widokMenuItem;
	}

	public final MenuItem getNarzedziaMenuItem() {
		return narzedziaMenuItem;
	}

	public final MenuItem getDodatkiMenuItem() {
		return dodatkiMenuItem;
	}

	public final MenuItem getWykazyMenuItem() {
		return wykazyMenuItem;
	}

	public final MenuItem getPomocMenuItem() {
		return pomocMenuItem;
	}

	// -----------------------------------------------------------------------------------------------------------------//
	// Actions //
	// -----------------------------------------------------------------------------------------------------------------//

	public void addMenuItem(MenuItem parent, final AkcjaV akcja) {
		// The command resolves its action through mainMenuItems from the selected item instead of
		// using the captured parameter. Both paths end in wykonajAkcje.
		MenuItem child = parent.addItem(getCaptionWithShortcut(akcja, null), akcja.getActiveIcon(), new Command() {
			private static final long serialVersionUID = 1443939902911994L;

			@Override
			public void menuSelected(MenuItem selectedItem) {
				AkcjaV akcja = mainMenuItems.get(selectedItem);
				wykonajAkcje(akcja);
			}
		});

		mainMenuActions.put(akcja, child);
		mainMenuItems.put(child, akcja);
	}

	public void addMenuItemBefore(MenuItem itemToAddBefore, final AkcjaV akcja) {
		// itemToAddBefore must be a child entry, because the new item is inserted into its
		// parent's list just ahead of it.
		MenuItem child = itemToAddBefore.getParent().addItemBefore(getCaptionWithShortcut(akcja, null),
				akcja.getActiveIcon(), new Command() {
					private static final long serialVersionUID = 31433434111113450L;

					@Override
					public void menuSelected(MenuItem selectedItem) {
						AkcjaV akcja = mainMenuItems.get(selectedItem);
						wykonajAkcje(akcja);
					}
				}, itemToAddBefore);

		mainMenuActions.put(akcja, child);
		mainMenuItems.put(child, akcja);
	}

	public void addMenuSeparatorBefore(MenuItem itemToAddBefore) {
		itemToAddBefore.getParent().addSeparatorBefore(itemToAddBefore);
	}

	/**
	 * true enables the entry and shows the active icon, and false disables it and shows the
	 * inactive icon. Actions without an entry are ignored.
	 */
	public void dodajAkcje(AkcjaV akcja, boolean dodaj) {
		MenuItem item = mainMenuActions.get(akcja);

		if (item != null) {
			item.setEnabled(dodaj);
			item.setIcon(dodaj ? akcja.getActiveIcon() : akcja.getInactiveIcon());
		}
	}

	public void usunWszystkieAkcje() {
		// Walks mainMenuItems, so it also reaches an older item whose action was later
		// re-registered to another item.
		for (MenuItem item : mainMenuItems.keySet()) {
			item.setEnabled(false);
			item.setIcon(mainMenuItems.get(item).getInactiveIcon());
		}
	}

	/**
	 * Rebuilds the caption with the login passed to getShortcut, whereas items are first created
	 * with a null login.
	 */
	public void zmienOpisAkcji(AkcjaV akcja, String login) {
		MenuItem mi = getMenuItem(akcja);

		if (mi != null)
			mi.setText(getCaptionWithShortcut(akcja, login));
	}

	// -----------------------------------------------------------------------------------------------------------------//
	// Metody Prywatne //
	// -----------------------------------------------------------------------------------------------------------------//

	private void wykonajAkcje(AkcjaV akcja) {
		SpringApplication app = (SpringApplication) getUI();
		// Takes the window with the highest z-index as the target for the action.
		BaseWindow2 w = app.__getMaxZIndex();

		// The window handles the action only if its controller declares it. Focus then goes back
		// to that window's focused component. Every other case falls through to the application.
		if (w != null && w.getAkcjeCtrl() != null && w.getAkcjeCtrl().getActions().contains(akcja)) {
			w.__wykonajAkcje(akcja);
			w.getFocusedComponent().focus();
		} else {
			app.wykonajAkcje(akcja);
		}
	}

	private String getCaptionWithShortcut(AkcjaV akcja, String login) {
		// For example, a caption and shortcut text give "caption<span
		// class="shortcut-key">shortcut</span>", which renders as HTML.
		return akcja.getCaption() + "<span class=\"shortcut-key\">" + akcja.getShortcut(login) + "</span>";
	}

	public void addZastepstwa() {
		// Placed before the Okno menu with no command of its own, and its children are filled in
		// by refreshZastepstwaContent.
		menuZast = addItemBefore("Zastępstwa", null, null, oknoMenuItem);
	}

	/**
	 * Returns the number of substitutions offered, and 0 in every other case. A blank login or a
	 * missing menu leaves the menu untouched. Otherwise all children are cleared first, so each
	 * call rebuilds the menu from scratch.
	 */
	public int refreshZastepstwaContent(final IZastepstwa iapp, final SpringApplication app, final String login) {
		if (menuZast != null && !StrUtil.isBlank(login)) {
			menuZast.removeChildren();
			// While a substitution is active, only the exit entry is offered. A successful exit
			// rebuilds the menu so the list appears again, and a failed exit returns early and
			// keeps the current menu.
			if (iapp.isOnZastepstwo()) {
				menuZast.addItem("Opuść zastępstwo", (Command & Serializable) click -> {
					try {
						iapp.exitZastepstwo();
						app.showNotificationRx("Pomyślnie opuszczono zastępstwo.");
					} catch (ServiceException e) {
						MessageBoxV.showError(app, "Błąd podczas próby opuszczenia zastępstwa.", e);
						return;
					}
					refreshZastepstwaContent(iapp, app, login);
				});
				return 0;
			}
			// If the lookup throws, the list stays null and the menu falls through to the refresh
			// entry below.
			List<Zastepstwo> zastepstwa = null;
			try {
				zastepstwa = iapp.findZastepstwa(login);
			} catch (ServiceException e1) {
				e1.printStackTrace();
			}
			if (zastepstwa != null && !zastepstwa.isEmpty()) {
				for (final Zastepstwo zastepstwo : zastepstwa) {
					// For example, three substitutions give three entries, and the method returns
					// 3. An entry is refused while any window is open. After it is applied, the
					// rebuild shows the exit entry instead.
					menuZast.addItem("Zastępuj: " + zastepstwo.toString(), (Command & Serializable) click -> {
						try {
							Collection<Window> currentWindows = app.getWindows();
							if (currentWindows != null && !currentWindows.isEmpty()) {
								MessageBoxV.showWarning(app,
										"Przed wybraniem zastępstwa należy zamknąć wszystkie okna.");
								return;
							}
							iapp.applyZastepstwo(zastepstwo);
							app.showNotificationRx("Pomyślnie zastosowano zastępstwo: " + zastepstwo.toString());
						} catch (ServiceException e) {
							MessageBoxV.showError(app, "Błąd podczas próby wybrania zastępstwa.", e);
							return;
						}
						refreshZastepstwaContent(iapp, app, login);
					});
				}
				return zastepstwa.size();
			} else {
				// The refresh entry reruns this method and reports the new count, so a
				// later-created substitution appears without reopening anything.
				menuZast.addItem("Odśwież (brak aktywnych zastępstw).", (Command & Serializable) click -> {
					int poOdswiezeniu = refreshZastepstwaContent(iapp, app, login);
					if (poOdswiezeniu > 0) {
						app.showNotificationRx("Odświeżono! Dostępne zastępstwa: " + poOdswiezeniu + ".");
					} else {
						app.showNotificationRx("Odświeżono, brak zastępstw.");
					}
				});
				return 0;
			}
		} else {
			return 0;
		}
	}
}
