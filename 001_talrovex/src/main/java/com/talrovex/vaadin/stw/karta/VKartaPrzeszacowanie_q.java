/*
 * Question dialog with an icon and a text, answered with one of five buttons. Each button stores
 * its 1-based position as a String model and then fires the default action, so the listener
 * receives "1" to "5". When the dialog is attached, focus moves to the button captioned exactly
 * "Nie", found by a recursive walk of the form's containers.
 */
package com.talrovex.vaadin.stw.karta;

import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.VBase_q;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.Embedded;
import com.vaadin.v7.ui.Label;

/**
 * Komunikat z 5 przyciskami, pytający użytkownika o wykonanie operacji, z
 * możliwością kliknięcia "Tak" dla wszystkich, i "Nie" dla wszystkich
 */
public class VKartaPrzeszacowanie_q extends VBase_q<String> {

	private static final long serialVersionUID = -7060793064326829882L;
	/**
	 * Stays null until a button is clicked; after that it holds "1" for "Tak" through "5" for
	 * "Przerwij".
	 */
	private String model = null;

	public VKartaPrzeszacowanie_q(String aTitle, String aTxt, SelectListener<String> aListener) {
		super(aTitle, 450, aListener);
		addRow();

		Embedded icon = new Embedded("", new ThemeResource("../radix/question.png"));
		icon.setWidth(32, Sizeable.Unit.PIXELS);
		getRow().addComponent(icon);
		// Ratio 0 keeps the icon at its 32-pixel width while the label, with ratio 1, takes the
		// rest of the row.
		getRow().setExpandRatio(icon, 0);

		Label lb = new Label(aTxt);
		getRow().addComponent(lb);
		getRow().setExpandRatio(lb, 1);
	}

	@Override
	protected void fillRButtons(BaseRow2 rButtons) {
		String[] captions = new String[] { "Tak", "Tak (wszystkie)", "Nie", "Nie (wszystkie)", "Przerwij" };
		// Counting starts at 1, so the third button, "Nie", yields "3"; each iteration's final
		// wynik is captured by its own listener.
		for (int i = 1; i <= captions.length; i++) {
			Button bt = new Button(captions[i - 1]);
			final String wynik = String.valueOf(i);
			bt.addClickListener(new Button.ClickListener() {
				private static final long serialVersionUID = 6217143597398457235L;

				@Override
				public void buttonClick(Button.ClickEvent event) {
					model = wynik; // przekaż numer klikniętego przycisku
					__wykonajAkcje(AkcjaV.akDOMYSLNA); // zatwierdź dialog
				}
			});
			rButtons.addComponent(bt);
		}
	}

	@Override
	public String __getModel() {
		return model;
	}

	@Override
	public void attach() {
		super.attach();
		setFocus((ComponentContainer)getFormatka()); // ustaw focus na przycisk
														// "Nie" (ma index 2)
	}

	/**
	 * Depth-first walk that matches the caption exactly, so "Nie (wszystkie)" is never chosen. The
	 * return leaves only the current level, and outer levels keep scanning after a nested call
	 * finds a match.
	 */
	private void setFocus(ComponentContainer cc) {
		for (Component ed : getComponents(cc)) {
			if (ed instanceof ComponentContainer) {
				setFocus((ComponentContainer)ed);
			} else {
				if (ed instanceof Button && "Nie".equals(ed.getCaption())) {
					____ustalFC(ed);
					return;
				}
			}
		}
	}

}
