/*
 * Shows a small password prompt. OK and the default action both run test(). test() first applies
 * the base window's checks and then asks the UI to verify the typed password. Only when that
 * succeeds does the window close and notify the caller's ButtonCloseListener. Any other action,
 * including Cancel, goes to the base window's handling. Every failure is reported against the
 * single password field, and the window stays open so the user can retry.
 */
package com.talrovex.common.vaadin.security;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonCloseListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.PasswordField2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;

public class VCheckPass extends BaseWindow2 {

	private static final long serialVersionUID = 6668765802297807715L;
	protected final PasswordField2 edPass = new PasswordField2(this, "Hasło");
	private final ButtonCloseListener listener;

	public VCheckPass(ButtonCloseListener listener) {
		super("Kontrola dostępu", 200);
		this.listener = listener;

		setResizable(false);
		BaseRow2 row = getNewRow();
		row.addComponent(edPass);

		BaseRow2 row2 = new BaseRow2();
		row2.setSizeUndefined();
		row2.setMargin(new MarginInfo(true, false, false, false));
		getFormatka().setSizeFull();
		getFormatka().addComponent(row2);
		getFormatka().setExpandRatio(row2, 1);
		getFormatka().setComponentAlignment(row2, Alignment.BOTTOM_CENTER);

		Button btOk = new Button("OK");
		// Disabling on click blocks a second press while the check runs. The handler re-enables
		// the button afterwards, even after a wrong password, so the user can try again.
		btOk.setDisableOnClick(true);
		btOk.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = -714491805732870935L;

			@Override
			public void buttonClick(Button.ClickEvent event) {
				__wykonajAkcje(AkcjaV.akDOMYSLNA);
				btOk.setEnabled(true);
			}
		});

		row2.addComponent(btOk);

		Button btAnuluj = new Button("Anuluj");
		btAnuluj.setDisableOnClick(true);
		btAnuluj.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = 8107166763350139012L;

			@Override
			public void buttonClick(Button.ClickEvent event) {
				__wykonajAkcje(AkcjaV.akANULUJ);
				btAnuluj.setEnabled(true);
			}
		});

		row2.addComponent(btAnuluj);

		__dodajAkcje(true, AkcjaV.akDOMYSLNA);
	}

	@Override
	public boolean test() {
		if (!super.test()) {
			return false;
		}
		// A ServiceException during verification gets its own message and still falls through to
		// false, so the prompt stays open.
		try {
			if (getUI().checkPassword(getText(edPass))) {
				return true;
			}

			blad("Nieprawidłowe hasło", edPass);
			return false;
		} catch (ServiceException e) {
			e.printStackTrace();
			blad("Błąd podczas weryfikacji hasła", edPass);
		}

		return false;
	}

	@Override
	public void __wykonajAkcje(AkcjaV akcja) {
		if (akcja == AkcjaV.akDOMYSLNA) {
			if (test()) {
				close();
				// The window is closed before the listener is told, so doClose runs with this
				// prompt already gone.
				listener.doClose();
			}
		} else {
			super.__wykonajAkcje(akcja);
		}
	}
}
