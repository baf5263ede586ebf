/*
 * Asks for the current password, a new password and its confirmation, in a fixed-width modal
 * window. The button and the window's default action both end in buttonClick. buttonClick reuses
 * VEditPass.check, then calls changePassword through SpringApplication. On success it stores the
 * new password and closes. A caller reads getPassword once the window has closed. A null there
 * means no change succeeded.
 */
package com.talrovex.common.vaadin.security;

import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.vaadin.event.Action;
import com.vaadin.server.Sizeable;
import com.vaadin.server.UserError;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;
import com.vaadin.v7.ui.PasswordField;

public class ZmianaHasla extends Window implements Button.ClickListener {

	private static final long serialVersionUID = 4923892255824993319L;
	private final PasswordField edAktualneHaslo = new PasswordField(
			"Aktualne hasło");
	private final PasswordField edNoweHaslo = new PasswordField("Nowe hasło");
	private final PasswordField edNoweHasloPotwierdzenie = new PasswordField(
			"Potwierdzenie nowego hasła");
	/**
	 * The window itself is the button's ClickListener, so a click lands in buttonClick below.
	 */
	private final Button bt = new Button("Zaloguj", this);
	private String password;

	public ZmianaHasla() {
		super("Upłynął okres ważności hasła - zmiana hasła");
		setWidth(300, Sizeable.Unit.PIXELS);
		setModal(true);
		setResizable(false);
		center();
		VerticalLayout vl = new VerticalLayout();
		vl.setMargin(true);
		for (PasswordField p : new PasswordField[] { edAktualneHaslo,
				edNoweHaslo, edNoweHasloPotwierdzenie }) {
			// These flags only mark the fields as required; on submit the emptiness check is done
			// by VEditPass.check.
			p.setRequired(true);
			p.setRequiredError("Pole nie może być puste.");
			p.setWidth(100, Sizeable.Unit.PERCENTAGE);
		}
		setContent(vl);
		vl.addComponent(edAktualneHaslo);
		vl.addComponent(edNoweHaslo);
		vl.addComponent(edNoweHasloPotwierdzenie);
		BaseRow2 row = new BaseRow2();
		vl.addComponent(row);
		row.setMargin(new MarginInfo(true, false, false, false));
		row.addComponent(bt);
		row.setComponentAlignment(bt, Alignment.BOTTOM_RIGHT);

		addActionHandler(new Action.Handler() {
			private static final long serialVersionUID = 6295522221276181795L;

			@Override
			public Action[] getActions(Object target, Object sender) {
				// Only the first action of akDOMYSLNA is exposed. handleAction compares by
				// identity against the same element, so getActions()[0] must return the same
				// instance on each call for the key to work.
				return new Action[] { AkcjaV.akDOMYSLNA.getActions()[0] };
			}

			@Override
			public void handleAction(Action action, Object sender, Object target) {
				// The event passed is null; buttonClick never reads it.
				if (action == AkcjaV.akDOMYSLNA.getActions()[0])
					buttonClick(null);
			}

		});
		addStyleName("activewindow");

	}

	@Override
	public void buttonClick(Button.ClickEvent event) {
		if (!VEditPass.check(edAktualneHaslo, edNoweHaslo,
				edNoweHasloPotwierdzenie))
			return;
		try {
			((SpringApplication) getUI()).changePassword(
					(String) edAktualneHaslo.getValue(),
					(String) edNoweHaslo.getValue());
			// password is set only after changePassword returns without throwing.
			password = (String) edNoweHaslo.getValue();
			close();
		} catch (final Exception e) {
			password = null;
			edAktualneHaslo.setComponentError(new UserError(e.getMessage()));
		}
	}

	public Component.Focusable getDefaultFocusedComponent() {
		return edAktualneHaslo;
	}

	public String getPassword() {
		return password;
	}
}
