/*
 * Builds a row of icon buttons from a string of action ids, each ending in "|", looking each id up
 * among the given actions plus four fixed ones. Every created button is recorded in two maps
 * (action to button and button to action) and a list. A click is routed to the application when it
 * owns the action, otherwise to the topmost window. dodajAkcje and usunWszystkieAkcje switch
 * buttons between enabled with the active icon and disabled with the inactive icon.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.ui.Button;
import com.vaadin.v7.ui.HorizontalLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ToolBar extends HorizontalLayout implements Button.ClickListener {

	private static final long serialVersionUID = 32333045439878775L;
	private Map<AkcjaV, Button> buttonActions = new HashMap<AkcjaV, Button>();
	private Map<Button, AkcjaV> actionButtons = new HashMap<Button, AkcjaV>();
	private List<AkcjaV> actions = new ArrayList<AkcjaV>();
	private List<AkcjaV> akcjeMenu = new ArrayList<AkcjaV>();

	public ToolBar(String pasek_narzedzi, Set<AkcjaV> akcje) {
		for (AkcjaV akcja : akcje){
			akcjeMenu.add(akcja);
		}
		
		// These four actions are always available for lookup, whatever set is passed in.
		akcjeMenu.add(AkcjaV.akCTRL_ALT_HOME__);
		akcjeMenu.add(AkcjaV.akALT_F5__);
		akcjeMenu.add(AkcjaV.akALT_F6__);
		akcjeMenu.add(AkcjaV.akCTRL_ALT_END__);
		setStyleName("toolbar");
		setSpacing(true);
		addButtons(pasek_narzedzi);

	}

	// akcjeStale: identyfikatory akcji, kazdy zakonczony znakiem "|"
	private void addButtons(String akcjeStale) {

		// Scans for the next "|"; when i reaches it, the id before it is taken and the string is
		// cut after it. For "A|BC|", "A" is taken at i=1, then "BC" at i=2 of "BC|". Ids with no
		// matching action add no button, and text after the last "|" is ignored.
		for (int i = 0; i < akcjeStale.length(); i++) {
			int j = akcjeStale.indexOf("|");
			if (i == j) {
				String akcjaId = akcjeStale.substring(0, j);
				akcjeStale = akcjeStale.substring(j + 1, akcjeStale.length());
				i = 0;

				for (AkcjaV akcja : this.akcjeMenu) {
					if (akcjaId.equals(akcja.getId())) {
						addComponent(getButton(akcja));
						break;
					}
				}
			}
		}
	}

	private Button getButton(AkcjaV akcja) {
		Button b = new Button();
		// A tab index of -1 keeps the buttons out of keyboard tab order. Each button starts
		// disabled-looking with the inactive icon until dodajAkcje activates it.
		b.setTabIndex(-1);
		b.setIcon(akcja.getInactiveIcon());
		b.setDescription(akcja.getCaption());
		buttonActions.put(akcja, b);
		actionButtons.put(b, akcja);
		actions.add(akcja);
		b.addClickListener(this);

		return b;
	}

	public void addButton(AkcjaV akcja) {
		addComponent(getButton(akcja));
	}

	public void removeAllButtons(List<AkcjaV> akcje) {
		// Only the buttons of the given actions leave the layout, but all three lookups are reset,
		// so any other buttons are no longer tracked.
		for (int i = 0; i < akcje.size(); i++)
			removeComponent(buttonActions.get(akcje.get(i)));

		buttonActions = new HashMap<AkcjaV, Button>();
		actionButtons = new HashMap<Button, AkcjaV>();
		actions = new ArrayList<AkcjaV>();
	}

	@Override
	public void buttonClick(Button.ClickEvent event) {
		AkcjaV akcja = actionButtons.get(event.getButton());

		// Expects the UI to be a SpringApplication. After a window runs the action, focus goes
		// back to that window's focused component.
		SpringApplication app = (SpringApplication) getUI();
		if (app.isAkcjaAplikacji(akcja))
			app.wykonajAkcje(akcja);
		else {
			BaseWindow2 w = app.__getMaxZIndex();
			if (w != null){
				w.__wykonajAkcje(akcja);
				w.getFocusedComponent().focus();
			}
		}
	}

	public void dodajAkcje(AkcjaV akcja, boolean active) {
		// Actions without a button are ignored.
		Button b = buttonActions.get(akcja);

		if (b != null) {
			b.setEnabled(active);
			b.setIcon(active ? akcja.getActiveIcon() : akcja.getInactiveIcon());
		}
	}

	public void usunWszystkieAkcje() {
		for (Button b : actionButtons.keySet()) {
			b.setEnabled(false);
			b.setIcon(actionButtons.get(b).getInactiveIcon());
		}
	}

	public List<AkcjaV> getActions() {
		return actions;
	}
}
