/*
 * Lets the user change their password using current, new and confirmation fields. The default
 * action is redirected to akZAPISZ. That path validates the fields with the static check and, if
 * they pass, calls changePassword on the SpringApplication. On success it closes the window and
 * shows an info box. check takes plain PasswordFields and is static, so ZmianaHasla applies the
 * same rules. A ModelValidateException is shown inline on the current-password field. A
 * ServiceException appears in an error box. In both cases the window stays open.
 */
package com.talrovex.common.vaadin.security;

import com.talrovex.common.share.exception.ModelValidateException;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.PasswordField2;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.defbaz.annotation.Dfb;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.v7.ui.PasswordField;

@Dfb.HelpContext(fn = "haslo", opis = "Zmiana hasła")
public class VEditPass extends BaseWindow2 {

	private static final long serialVersionUID = -3033954095491075386L;

	PasswordField2 edAktualneHaslo = new PasswordField2(this,"Aktualne hasło",true);
	PasswordField2 edNoweHaslo = new PasswordField2(this,"Nowe hasło",true);
	PasswordField2 edNoweHasloPotwierdzenie = new PasswordField2(this, "Potwierdzenie nowego hasła",true);

	public VEditPass(String title) {
		super(title, 300);

		setResizable(false);
		getFormatka().setMargin(true);
		getFormatka().setSizeFull();

		addRow();
		addField(edAktualneHaslo);
		addRow();
		addField(edNoweHaslo);
		addRow();
		addField(edNoweHasloPotwierdzenie);
		
		BaseRow2 hLayout = new BaseRow2();
		hLayout.setWidthUndefined();
		hLayout.setMargin(new MarginInfo(true, false, false, false));
		hLayout.addComponent(new Button("OK", new Button.ClickListener() {
			private static final long serialVersionUID = -6186413642130546636L;

			@Override
			public void buttonClick(Button.ClickEvent event) {
				__wykonajAkcje(AkcjaV.akDOMYSLNA);
			}
		}));

		hLayout.addComponent(new Button("Anuluj", new Button.ClickListener() {
			private static final long serialVersionUID = -4937135000291305415L;

			@Override
			public void buttonClick(Button.ClickEvent event) {
				__wykonajAkcje(AkcjaV.akANULUJ);
			}
		}));

		getFormatka().addComponent(hLayout);
		getFormatka().setExpandRatio(hLayout, 1.0f);
		getFormatka().setComponentAlignment(hLayout, Alignment.BOTTOM_RIGHT);

		__dodajAkcje(true, AkcjaV.akRETURN__);

	}

	/**
	 * Checks run in a fixed order and stop at the first failure, marking only that field. First,
	 * each field must be non-empty. Then the confirmation must equal the new password, and the new
	 * password must differ from the current one. Example: current "a", new "b", confirm "c" fails
	 * on confirmation; current "a", new "a", confirm "a" passes that test but fails the last rule.
	 * The equality tests run only after all three emptiness checks have passed.
	 */
	protected static boolean check(PasswordField aktualne, PasswordField nowe,
			PasswordField nowePotwierdzenie) {
		if (StrUtil.isEmpty((String) aktualne.getValue())) {
			blad("Pole nie może być puste", aktualne);
			return false;
		}
		if (StrUtil.isEmpty((String) nowe.getValue())) {
			blad("Pole nie może być puste", nowe);
			return false;
		}

		if (StrUtil.isEmpty((String) nowePotwierdzenie.getValue())) {
			blad("Pole nie może być puste", nowePotwierdzenie);
			return false;
		}

		if (!((String) nowePotwierdzenie.getValue()).equals((String) nowe.getValue())) {
			blad("Nieprawidłowe potwierdzenie nowego hasła", nowePotwierdzenie);
			return false;
		}
		if (((String) aktualne.getValue()).equals(nowe.getValue())) {
			blad("Wpisane hasło jest takie same jak poprzednie", nowe);
			return false;
		}

		return true;
	}

	@Override
	public void __wykonajAkcje(AkcjaV akcja) {
		// Sending the default action through akZAPISZ makes OK and the keyboard default share one
		// validation and save path.
		if (akcja == AkcjaV.akDOMYSLNA) {
			__wykonajAkcje(AkcjaV.akZAPISZ);
		} else if (akcja == AkcjaV.akZAPISZ) {
			if (check(edAktualneHaslo, edNoweHaslo, edNoweHasloPotwierdzenie)) {
				zapisz();
			}
		} else
			super.__wykonajAkcje(akcja);
	}

	private void zapisz() {
		// The model only carries the two strings here; they are read straight back to call
		// changePassword.
		ChangePasswordModel2 m = new ChangePasswordModel2();
		m.setOldPassword((String) edAktualneHaslo.getValue());
		m.setNewPassword((String) edNoweHaslo.getValue());
		try {
			SpringApplication app = (SpringApplication) getUI();
			app.changePassword(m.getOldPassword(), m.getNewPassword());
			// The window closes only after changePassword returns normally; an exception skips
			// both the close and the info box.
			close();
			MessageBoxV
					.showInfo(app, "Hasło zostało pomyślnie zmienione.");
		} catch (ModelValidateException e) {
			// A validation failure is tied to the current-password field inline, while other
			// service failures go to an error box below.
			blad(e.getMessage(), edAktualneHaslo);
		} catch (ServiceException e) {
			MessageBoxV.showError((SpringApplication) getUI(), e.getMessage());
		}
	}
}
