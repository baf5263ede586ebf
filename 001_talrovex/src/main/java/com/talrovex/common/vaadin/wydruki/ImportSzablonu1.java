package com.talrovex.common.vaadin.wydruki;

import com.talrovex.common.gmina.reports.GeneratorSzablonu;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.viewModel.reports.BaseWydrukViewModel;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.PobierzPlik;
import com.vaadin.server.Sizeable;

import java.io.File;

/**
 * Import szablonu wydruku - część pierwsza: pobranie pliku.
 */
@SuppressWarnings("serial")
public class ImportSzablonu1 extends PobierzPlik {

	private static final long serialVersionUID = -5694602956091313755L;
	private final CBase2 owner;
	private final BaseWydrukViewModel wydruk;

	/**
	 * Konstruktor inicjalizuje pola obiektu i ustawia parametry okna.
	 *
	 * @param owner
	 *            Kontroler właściciel importowanego szablonu wydruku.
	 * @param wydruk
	 *            Obiekt reprezentujący wydruk.
	 */
	public ImportSzablonu1(CBase2 owner, BaseWydrukViewModel wydruk) {
		this.owner = owner;
		this.wydruk = wydruk;

		setCaption("Pobranie nowego szablonu wydruku");
		setComment("Wydruk: " + wydruk.getOpis());
        setWidth(500, Sizeable.Unit.PIXELS);
	}

	/**
	 * Metoda wywoływana po poprawnym pobraniu pliku.
	 */
	@Override
	public void afterUploadSuccess() {
		// Read before close(), while the window is still attached to the UI.
		SpringApplication app = getUI();
		String fileName = getFilename();
		File file = getFile();

		try {
			// Validates the uploaded file and finds its generator; a ServiceException means it was
			// rejected.
			GeneratorSzablonu generator = WydrukiHelper.sprawdzSzablon(file.getAbsolutePath(), fileName);
			// This window closes before the second import step opens.
			close();

			ImportSzablonu2 ts2 = new ImportSzablonu2(owner, wydruk, fileName, file, generator);
			app.showModal(ts2);
		} catch (ServiceException e) {
			// A rejected file is deleted so it is not left in upload storage.
			delete(); //usunięcie błędnego pliku
			close();

			MessageBoxV.showError(app, e.getMessage(), e);
		}
	}
}
