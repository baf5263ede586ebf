/*
 * Opens a window that lists postal codes read from the TERYT database and lets the user filter
 * them. The static show method first checks that the TERYT service exists, is enabled, has the
 * postal-code version and is switched on by a system constant. Only then does it reuse a
 * controller already open or build a new one. The find action opens a VKodPocztowy_f form, which
 * calls back doSearch with a search model. doSearch fills the table and keeps that model so the
 * refresh action can repeat the same query.
 */
package com.talrovex.common.vaadin.kodPocztowy;

import com.talrovex.common.gmina.service.impl.TerytService;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.model.pna.KodPocztowy;
import com.talrovex.common.share.model.pna.KodPocztowySM;
import com.talrovex.common.share.viewModel.IdeableVM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.helper.TerytHelper;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.vaadin.event.ShortcutAction;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CKodPocztowy_g extends CBase2_g<IdeableVM<KodPocztowy>> implements SearchListener<KodPocztowySM> {

	private static final long serialVersionUID = 5306172952729759329L;

	/**
	 * The caption of this action titles both this window and the search form.
	 */
	public static final AkcjaV akKODY_POCZTOWE = new AkcjaV(990, "akKODY_POCZTOWE", new ShortcutAction("Kody pocztowe"));

	public static void show(SpringApplication application) {
		TerytService terytService = application.getTerytService();
		if (terytService == null) {
			MessageBoxV.showError(application, "Błąd wewnętrzny: brak zaimplementowanej współpracy z bazą TERYT.");
			return;
		}
		if (!terytService.isEnabled()) {
			MessageBoxV.showError(application, "Nieprawidłowo skonfigurowana baza TERYT.");
			return;
		}
		if (!terytService.isWersjaKodyPocztowe()) {
			MessageBoxV.showWarning(application, "Wymagana jest aktualizacja bazy TERYT.");
			return;
		}
		// Only an explicit TRUE lets the window open; a null or false constant shows the info
		// message.
		Boolean korzystajZTeryt = AbstractStaleSystemowe.getStalaByNazwa("KORZYSTAJ_Z_TERYT").asBoolean(application);
		if (!Boolean.TRUE.equals(korzystajZTeryt)) {
			MessageBoxV.showInfo(application, "Współpraca z bazą TERYT nie została włączona w opcjach.");
			return;
		}
		// A non-null result is reused, so a new controller is built only when this lookup returns
		// null.
		CBase2 ctrl = application.unikalnyController(CKodPocztowy_g.class, null);
		if (ctrl == null)
			ctrl = new CKodPocztowy_g(application);
		ctrl.showView();
	}

	private KodPocztowySM searchModel = null;

	/**
	 * The constructor is private, so instances come only through show, after its checks. The table
	 * starts with a null model until the first search.
	 */
	private CKodPocztowy_g(SpringApplication application) {
		super(akKODY_POCZTOWE.getCaption(), application, new KodPocztowyTM());
		windowWidth = 1000;
		setModel(null);
		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akODSWIEZ);
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akZNAJDZ) {
			// The form is built once and kept in f, so the same form instance is shown each time
			// find is used.
			if (f == null)
				f = new VKodPocztowy_f(this);
			showModal(f);
			// wynik is called with null right after the form is shown; the query itself runs when
			// the form calls doSearch.
			wynik(funkcjaPowrotna, null);
		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

	@Override
	public void doSearch(KodPocztowySM sm) {
		try {
			TerytService terytService = TerytHelper.getTerytService(application);
			// With no service, the current rows are left as they are.
			if (terytService != null) {
				List<KodPocztowy> kody = terytService.findKod(sm);
				List<IdeableVM<KodPocztowy>> kodyVM = new ArrayList<IdeableVM<KodPocztowy>>(kody.size());
				// Row ids are 1-based positions in the result list and are renumbered on each
				// search: three codes get ids 1, 2 and 3.
				long listID = 0L;
				for (KodPocztowy kod : kody) {
					kodyVM.add(new IdeableVM<KodPocztowy>(++listID, kod));
				}
				setModel(kodyVM);
			}
		} catch (SQLException e) {
			callServiceError(new ServiceException("Błąd odczytu kodów pocztowych", e));
		}
		// The criteria are stored even when the query failed or no service was found, so refresh
		// retries them.
		searchModel = sm;
	}

	@Override
	public boolean doRefresh() {
		// Before the first search there is nothing to repeat, so false is returned.
		if (searchModel != null) {
			doSearch(searchModel);
			return true;
		}
		return false;
	}

}
