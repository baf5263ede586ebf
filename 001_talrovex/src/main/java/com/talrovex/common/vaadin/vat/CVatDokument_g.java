/*
 * Base controller for a selectable grid of VAT verification records. It adds search, refresh and a
 * flat-file diagnostic action, and loads rows through the system's Vatable service. Criteria come
 * from the search form or from the constructor and pass through doSearch into the table model. The
 * last successful criteria stay in searchModel, so doRefresh and showView can run them again.
 * Saving diagnostic results is left to subclasses through saveDB.
 */
package com.talrovex.common.vaadin.vat;

import com.talrovex.common.share.Vatable;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.vat.VatDokumentSM;
import com.talrovex.common.share.vat.VatDokumentVM;
import com.talrovex.common.share.vat.pp.PlaskiPlikRekordResult;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBaseSelectable2_g;
import com.talrovex.common.vaadin.data.TableModelSelectable;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.defbaz.annotation.Dfb;
import com.vaadin.event.ShortcutAction;

import java.util.List;

@Dfb.HelpContext(fn = "vat_dokument_g", opis = "Weryfikacje VAT")
public abstract class CVatDokument_g extends CBaseSelectable2_g<VatDokumentVM> implements SearchListener<VatDokumentSM> {

	// ///////////////////////////////////// AKCJE UNIKALNE
	public static final AkcjaV akDOK_VAT = new AkcjaV(-1, "akDOK_VAT", new ShortcutAction("Weryfikacje VAT"));
	protected static final AkcjaV akPLIK_PLASKI_DEBUG = new AkcjaV(1444, "akPLIK_PLASKI_DEBUG",
			new ShortcutAction("DEBUG: plik p\u0142aski"));
	// ///////////////////////////////////////////////////////////////////////////////////////////////

	private static final long serialVersionUID = 1L;

	public static final String TITLE = "Weryfikacje VAT";

	/**
	 * Criteria of the last successful search. It stays null until a search succeeds or a preset is
	 * passed in, and while it is null doRefresh returns false.
	 */
	protected VatDokumentSM searchModel = null;

	public static final int UNIKALNY_CTRL_ALL = 1, UNIKALNY_CTRL_PODATNIK = 100;

	public CVatDokument_g(String title, SpringApplication app) {
		super(title, app, new TableModelSelectable(new TableModelVatDokument()));
		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akODSWIEZ);
		dodajAkcje(true, akPLIK_PLASKI_DEBUG);
	}

	/**
	 * With non-null criteria the search action is registered again with false and the criteria are
	 * stored, so showView loads rows at once. obslugiwanyNrAkt is set after the delegating
	 * constructor has run.
	 */
	public CVatDokument_g(SpringApplication application, VatDokumentSM sm, long obslugiwanyNrAkt) {
		this(TITLE, application);
		if (sm != null) {
			searchModel = sm;
			dodajAkcje(false, AkcjaV.akZNAJDZ);
		}
		this.obslugiwanyNrAkt = obslugiwanyNrAkt;
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akZNAJDZ) {
			if (f == null)
				f = new VVatDokument_f("Szukaj weryfikacji VAT", this);
			showModal(f);
			wynik(funkcjaPowrotna, null);

		} else if (akcja == akPLIK_PLASKI_DEBUG) {
			VPlikPlaskiDebug viewDebug = new VPlikPlaskiDebug(this);
			showModal(viewDebug);

		} else
			super.wykonajAkcje(akcja, funkcjaPowrotna);
	}

	@Override
	public void doSearch(VatDokumentSM sm) {
		try {
			// A system that does not implement Vatable raises a ServiceException, which the catch
			// below turns into the same error message as any failed lookup.
			if (!(getSystem() instanceof Vatable))
				throw new ServiceException("System nie obs\u0142uguje wy\u015bwietlania status\u00f3w VAT.");
			setModel(((Vatable) getSystem()).findVatDokumentByCriteria(sm));

			// Stored only after setModel succeeds, so a failed search leaves the previous criteria
			// in place for refresh.
			searchModel = sm;

		} catch (ServiceException e) {
			showErrorMsg("B\u0142\u0105d wyszukiwania dokument\u00f3w.", e);
		}
	}

	@Override
	public boolean doRefresh() {
		if (searchModel != null) {
			doSearch(searchModel);
			return true;
		}
		return false;
	}

	@Override
	public void showView() {
		super.showView();
		if (searchModel != null)
			doSearch(searchModel);
	}

	/**
	 * Called from the flat-file diagnostic window when its save box is checked, with the full
	 * result list of that check.
	 */
	public abstract void saveDB(List<PlaskiPlikRekordResult> findResult);
}
