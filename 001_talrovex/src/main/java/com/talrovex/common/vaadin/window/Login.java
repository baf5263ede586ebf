/*
 * Shows a fixed-width modal window with a login field, a password field and a button in a BaseRow2
 * row. setModel copies the model's values into the fields and keeps a reference to the model. On
 * confirmation the same model object gets the trimmed login and the unchanged password, and then
 * the window closes. setModel must be called before the button or the action is used, because
 * buttonClick writes to the model.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.share.model.LoginModel;
import com.talrovex.common.vaadin.AkcjaV;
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
import com.vaadin.v7.ui.TextField;

/**
 * Modal login window. "Zaloguj" (or Enter) copies the login and password into the model and closes
 * the window; the caller logs in from its close listener.
 */
public class Login extends Window implements Button.ClickListener {

	private static final long serialVersionUID = -1318254436929577105L;
	private final TextField edLogin = new TextField("Login");
	private final PasswordField edHaslo = new PasswordField("Hasło");
	private final Button bt = new Button("Zaloguj", this);
	private LoginModel model;

	public Login() {
		super("Logowanie");
		setWidth(300, Sizeable.Unit.PIXELS);
		setModal(true);
		setResizable(false);
		// Closing without logging in would only start a login with empty data.
		setClosable(false);
		center();
		VerticalLayout vl = new VerticalLayout();
		vl.setMargin(true);
		edLogin.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// If the model holds null, the field shows an empty box instead of a null text.
		edLogin.setNullRepresentation("");
		edHaslo.setWidth(100, Sizeable.Unit.PERCENTAGE);
		edHaslo.setNullRepresentation("");
		setContent(vl);
		vl.addComponent(edLogin);
		vl.addComponent(edHaslo);
		BaseRow2 row = new BaseRow2();
		vl.addComponent(row);
		row.setMargin(new MarginInfo(true, false, false, false));
		row.addComponent(bt);
		row.setComponentAlignment(bt, Alignment.BOTTOM_RIGHT);

		// The handler offers a single action and treats it like a button click; buttonClick does
		// not read its event, so passing null is fine.
		addActionHandler(new Action.Handler() {
			private static final long serialVersionUID = -2450329716420437953L;

			@Override
			public Action[] getActions(Object target, Object sender) {
				return new Action[] { AkcjaV.akDOMYSLNA.getActions()[0] };
			}

			@Override
			public void handleAction(Action action, Object sender, Object target) {
				if (action == AkcjaV.akDOMYSLNA.getActions()[0])
					buttonClick(null);
			}

		});
		addStyleName("activewindow");
	}

	public void setModel(LoginModel model) {
		this.model = model;
		// The fields show the model's current values, for example a login that was entered before.
		edLogin.setValue(model.getLogin());
		edHaslo.setValue(model.getPassword());
	}

	public LoginModel getModel() {
		return model;
	}

	@Override
	public void buttonClick(Button.ClickEvent event) {
		final String login = edLogin.getValue();
		// A blank login, including one made only of spaces, shows an error on the field and keeps
		// the window open; the model is not changed.
		if (login == null || login.trim().isEmpty()) {
			edLogin.setComponentError(new UserError("Pole nie może być puste."));
			return;
		}
		// Clears an error left by an earlier failed attempt.
		edLogin.setComponentError(null);
		// Only the login is trimmed; the password is stored exactly as typed.
		model.setLogin(login.trim());
		model.setPassword(edHaslo.getValue());
		close();
	}

	/**
	 * Gives the login field so the caller can put the cursor there first.
	 */
	public Component.Focusable getDefaultFocusedComponent() {
		return edLogin;
	}
}
