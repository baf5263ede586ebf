/*
 * Editor controller for one print and its list of templates. Which actions are enabled depends on
 * the tab shown in the view: the listener passed in createView stores the tab and calls akcje on
 * every tab change and template selection. Open, delete, copy and export act on the template
 * selected in the view. Delete and copy change the print's template list, save the print and then
 * remove or copy the template file under the application root path. Import opens a modal upload
 * window, and changes reported by template editors replace the matching row in the view.
 */
package com.talrovex.common.vaadin.wydruki;

import com.talrovex.common.gmina.reports.GeneratorSzablonu;
import com.talrovex.common.gmina.reports.rxw.JRXMLHelper;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.util.PathUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.reports.BaseSzablonWydrukuViewModel;
import com.talrovex.common.share.viewModel.reports.BaseWydrukViewModel;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;
import com.talrovex.common.vaadin.controller.ModelChangeListener;
import com.talrovex.common.vaadin.window.BaseWindowDB2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

@SuppressWarnings("serial")
public class CWydruk2_o extends CBase2_o<BaseWydrukViewModel> implements ModelChangeListener<BaseSzablonWydrukuViewModel>
{
	private static final long serialVersionUID = -4309294526822467059L;
	/**
	 * Set by createView; until then it is null, and every template action checks it before reading
	 * a selection.
	 */
	protected VWydruk2_o view = null;
	/**
	 * The tab akcje uses to decide which actions are enabled; it starts on the print description
	 * tab.
	 */
	VWydruk2_o.WydrukZakladka zakladka = VWydruk2_o.WydrukZakladka.OpisWydruku;

	protected Object clientHelpData = null;

	public CWydruk2_o(CBase2 owner, long id)
	{
		super("Wydruk", owner, id);
		setModel(id);
		titleMsg = StrUtil.trim(model.getOpis());
		// Only refresh starts enabled; the rest are recomputed by akcje once the view reports a
		// tab or a template selection.
		dodajAkcje(false, AkcjaV.akOTWORZ);
		dodajAkcje(false, AkcjaV.akUSUN);
		dodajAkcje(false, AkcjaV.akKOREKTA);
		dodajAkcje(true, AkcjaV.akODSWIEZ);
		dodajAkcje(false, CSzablonWydruku2_g.akKOPIA);
		dodajAkcje(false, CSzablonWydruku2_g.akEKSPORTUJ);
		dodajAkcje(false, CSzablonWydruku2_g.akIMPORTUJ);
	}

	void akcje()
	{
		// With no tab known, the current action states are left unchanged.
		if (zakladka == null) 
			return;

		switch (zakladka)
		{
		case OpisWydruku:
			dodajAkcje(false, AkcjaV.akOTWORZ);
			dodajAkcje(false, AkcjaV.akUSUN);
			dodajAkcje(true, AkcjaV.akKOREKTA);
			dodajAkcje(false, CSzablonWydruku2_g.akKOPIA);
			dodajAkcje(false, CSzablonWydruku2_g.akEKSPORTUJ);
			dodajAkcje(false, CSzablonWydruku2_g.akIMPORTUJ);
			break;
		// Example: a selected radix template enables open, copy, export and import but not delete;
		// a non-radix one enables open, delete, export and import; with none selected only import
		// stays enabled.
		case SzablonyWydruku: 
		{
			BaseSzablonWydrukuViewModel szablon = (view != null) ? view.szablonySelected() : null;
			boolean isSzablon = false;
			boolean isRadix = false;
			if (szablon != null)
			{
				isSzablon = true;
				isRadix = szablon.isRadix();
			}
			dodajAkcje(isSzablon, AkcjaV.akOTWORZ);
			dodajAkcje((isSzablon && !isRadix), AkcjaV.akUSUN);
			dodajAkcje(false, AkcjaV.akKOREKTA);
			dodajAkcje(isRadix, CSzablonWydruku2_g.akKOPIA);
			dodajAkcje(isSzablon, CSzablonWydruku2_g.akEKSPORTUJ);
			dodajAkcje(true, CSzablonWydruku2_g.akIMPORTUJ);
			break;
		}
		// The data description tab offers none of these actions.
		case OpisDanychWydruku:
			dodajAkcje(false, AkcjaV.akOTWORZ);
			dodajAkcje(false, AkcjaV.akUSUN);
			dodajAkcje(false, AkcjaV.akKOREKTA);
			dodajAkcje(false, CSzablonWydruku2_g.akKOPIA);
			dodajAkcje(false, CSzablonWydruku2_g.akEKSPORTUJ);
			dodajAkcje(false, CSzablonWydruku2_g.akIMPORTUJ);
			break;
		default:
		}
	}

	private void setModel(Long id)
	{
		BaseWydrukViewModel wydruk = getSystem().getWydrukById(id);

		// The help node is built from the print's key before the model is set, so the view
		// receives a print that already carries it.
		wydruk.setHelpNode(WydrukiHelper.getHelpNode(wydruk.getKlucz(), getSystem(), clientHelpData));
		setModel(wydruk);
	}

	@Override
	protected BaseWindowDB2<BaseWydrukViewModel> createView()
	{
		view = new VWydruk2_o(this, getWindowTitle(), new VWydruk2_o.WydrukZakladkaListener()
		{
			@Override
			public void doZakladka(VWydruk2_o.WydrukZakladka z)
			{
				zakladka = z;
				akcje();
			}

			@Override
			public void doSzablon()
			{
				akcje();
			}
		});
		return view;
	}

	@Override
	public void saveModel() throws ServiceException
	{
		getSystem().saveWydruk(model);
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna)
	{
		if (akcja == AkcjaV.akODSWIEZ)
		{
			// Reloads the print from the service by id and replaces the current model with the
			// fresh copy.
			setModel(model.getIdWydruku());
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akOTWORZ)
		{
			if (view != null)
			{
				BaseSzablonWydrukuViewModel szablon = view.szablonySelected();
				if (szablon != null)
				{
					// An open editor for the same template is reused; a new one gets the view's
					// template listener.
					CBase2 ctrl = unikalnyController(CSzablonWydruku2_o.class, szablon.getIdSzablonuWydruku());
					if (ctrl == null)
					{
						ctrl = new CSzablonWydruku2_o(this, szablon.getIdSzablonuWydruku(), view.szablonyListener());
					}
					ctrl.showView();
				}
			}

			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akUSUN)
		{
			if (view != null)
			{
				final BaseSzablonWydrukuViewModel szablon = view.szablonySelected();
				// Radix templates are never deleted; a deletion needs a confirmed question first,
				// and both dialog buttons notify the callback.
				if ((szablon != null) && !szablon.isRadix())
				{
					showQuestion("Usunąć szablon \"" + szablon.getOpis() + "\"?",
							new ButtonOkCancelListener()
					{
						private static final long serialVersionUID = -6495502765867678061L;

						@Override
						public void doOk()
						{
							doUsunSzablonWydruku(szablon);
							// Reloads the print after deletion, so the template list shows the
							// saved state.
							wykonajAkcje(AkcjaV.akODSWIEZ);
							CBase2.wynik(funkcjaPowrotna, null);
						}

						@Override
						public void doClose()
						{
							CBase2.wynik(funkcjaPowrotna, null);
						}
					}, false);
				}
			}
		} else if (akcja == CSzablonWydruku2_g.akKOPIA)
		{
			if (view != null)
			{
				BaseSzablonWydrukuViewModel szablon = view.szablonySelected();
				// Only radix templates can be copied.
				if ((szablon != null) && szablon.isRadix())
				{
					try
					{
						doKopia(szablon);
						wykonajAkcje(AkcjaV.akODSWIEZ);
					} catch (IOException e)
					{
						// If the file copy fails, the error is shown and the refresh is skipped.
						showErrorMsg("Błąd podczas kopiowania szablonu.", e);
					}
				}
			}

			wynik(funkcjaPowrotna, null);
		} else if (akcja == CSzablonWydruku2_g.akEKSPORTUJ)
		{
			if (view != null)
			{
				BaseSzablonWydrukuViewModel szablon = view.szablonySelected();
				if (szablon != null)
				{
					doEksportSzablonWydruku(szablon);
				}
			}

			wynik(funkcjaPowrotna, null);
		} else if (akcja == CSzablonWydruku2_g.akIMPORTUJ)
		{
			// The upload window gets the print model, which ImportSzablonu1 passes on to the
			// second import step.
			showModal(new ImportSzablonu1(this, model));
			wynik(funkcjaPowrotna, null);
		} else
			super.wykonajAkcje(akcja, funkcjaPowrotna);
	}

	/**
	 * Usuwa szablon wydruku z bazy danych i z dysku.
	 *
	 * @param szablon
	 *            Usuwany szablon wydruku (nie radix).
	 */
	void doUsunSzablonWydruku(BaseSzablonWydrukuViewModel szablon)
	{
		model.getSzablony().remove(szablon);
		try
		{
			saveModel();
		} catch (ServiceException e)
		{
			showErrorMsg("Błąd dostępu do danych.", e);
			return;
		}

		String plik = WydrukiHelper.getFullPath(szablon, application.getRootPath());
		// The template file is deleted only after the print was saved; File.delete returning false
		// produces just a warning.
		if (!new File(plik).delete())
		{
			showWarning("Nie udało się usunąć pliku szablonu");
		}
	}

	/**
	 * Kopiuje szablon wydruku (radix).
	 *
	 * @param szablon
	 *            Kopiowany szablon wydruku.
	 */
	private void doKopia(BaseSzablonWydrukuViewModel szablon) throws IOException
	{
		// The helper builds the new template from the print key and root path, and the file is
		// copied before the template is added to the list. An IOException from the copy therefore
		// leaves the list and the database unchanged.
		BaseSzablonWydrukuViewModel szablonNowy = WydrukiHelper.getKopiaSzablonu(szablon, model.getKlucz(),
				application.getRootPath());
		WydrukiHelper.copy(new File(WydrukiHelper.getFullPath(szablon, application.getRootPath())),
				new File(WydrukiHelper.getFullPath(szablonNowy, application.getRootPath())));
		model.getSzablony().add(szablonNowy);
		try
		{
			saveModel();
		} catch (ServiceException e)
		{
			showErrorMsg("Błąd dostępu do danych.", e);
		}
	}

	/**
	 * Eksportuje szablon wydruku na dysk klienta.
	 *
	 * @param szablon
	 *            Eksportowany szablon wydruku.
	 */
	private void doEksportSzablonWydruku(BaseSzablonWydrukuViewModel szablon)
	{
		String path = WydrukiHelper.getFullPath(szablon, application.getRootPath());
		// A Jasper template containing subreports is refused, as is one whose file cannot be
		// checked.
		if (GeneratorSzablonu.JASPER == szablon.getGenerator())
		{
			try
			{
				if (JRXMLHelper.containsSubreport(path))
				{
					showWarning("Nie można eksportować szablonu zawierającego podraporty.");
					return;
				}
			} catch (IOException e)
			{
				showErrorMsg("Błąd podczas sprawdzania pliku szablonu.", e);
				return;
			}
		}

		// Example: print key " ABC " and template hash 12345 give "ABC_12345" followed by the
		// extension PathUtil gives for the template's MIME type.
		String fileName = model.getKlucz().trim() + '_' + szablon.hashCode() +
				PathUtil.fileExtByMimeType(szablon.getTypPliku());
		try
		{
			application.uploadFile(path, fileName, szablon.getTypPliku());
		} catch (FileNotFoundException e)
		{
			log.error("Błąd odczytu pliku '" + path + "': " + e.getMessage());
			showErrorMsg("Błąd odczytu pliku szablonu.", e);
		}
	}

	@Override
	public void childModelChanged(Class<? extends CBase2> clazz, BaseSzablonWydrukuViewModel szablon)
	{
		// Updates the template row only once the view exists.
		if (view != null)
		{
			view.szablonyReplace(szablon);
		}
	}
}
