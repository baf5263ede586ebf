/*
 * Lists obreby matching search criteria and opens a chosen one. The constructor starts with an
 * empty list, enables search and passes false for open. The search action shows a reusable
 * VObrebEgrun_f filled with gmina TERYT codes. That form calls doSearch, which queries the system
 * and stores the criteria so doRefresh can run them again. Changing the selection toggles the open
 * action, and opening hands the first selected obreb to CObrebEgrun_o.
 */
package com.talrovex.common.vaadin.egrun.obreb;

import com.talrovex.common.gmina.util.EgrunSynchronizer;
import com.talrovex.common.share.Egrunable;
import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.egrun.ObrebSM;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.List;

@Dfb.HelpContext(fn = "obreby", opis = "Obręby geodezyjne")
public class CObrebEgrun_g extends CBase2_g<ObrebEgrun> implements
		SearchListener<ObrebSM> {
	private static final long serialVersionUID = 1L;

	private ObrebSM searchModel = null;

	public CObrebEgrun_g(SpringApplication application) {
		super("Obręby geodezyjne", application, new TableModelObrebEgrun());
		super.windowWidth = 800;
		setModel(null);

		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(false, AkcjaV.akOTWORZ);
	}

	@Override
	protected void onValueChange(ObrebEgrun t) {
		// The open action's flag follows the selection, so it is true only while a row is
		// selected.
		boolean isObreb = t != null;
		dodajAkcje(isObreb, AkcjaV.akOTWORZ);
		super.onValueChange(t);
	}

	/**
	 * Obsłużenie akcji opracowanych w klasie bazowej oraz akcji znajdujacych
	 * się tylko w tej klasie
	 */
	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akZNAJDZ) {
			// wyświetlenie i obsługiwanie okna wyszukiwania
			if (f == null) {
				try {
					f = new VObrebEgrun_f(this, ((Egrunable) getSystem())
							.findSlownikEgrun(EgrunSynchronizer.TypSlownikEgrun.GminaTeryt));
				} catch (ServiceException e) {
					callServiceError(e);
				}
			}
			showModal(f);
			// The callback fires right after showModal returns, with a null result; the search
			// itself runs later, when the form calls doSearch.
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akOTWORZ) {
			ObrebEgrun p = getFirstSelectedItem();
			if (p != null) {
				CObrebEgrun_o ctrl;
				try {
					ctrl = new CObrebEgrun_o(this, p);
					ctrl.showView();
				} catch (ServiceException e) {
					callServiceError(e);
				}
			}
			wynik(funkcjaPowrotna, null);
		} else
			super.wykonajAkcje(akcja, funkcjaPowrotna);
	}

	@Override
	public void doSearch(ObrebSM model) {
		searchModel = model;
		try {
			List<ObrebEgrun> list = ((Egrunable) getSystem()).findObrebEgrunByCriteria(model);
			setModel(list);
		} catch (ServiceException e) {
			callServiceError(e);
		}
	}

	@Override
	public boolean doRefresh() {
		// Before any search there are no criteria to repeat, so this returns false and leaves the
		// list unchanged.
		if (searchModel != null) {
			doSearch(searchModel);
			return true;
		} else
			return false;
	}
}
