/*
 * A list window for EBUD+ buildings that searches through a modal find form and hands the chosen
 * building to a listener supplied by the caller. The find action shows VBudynekEbud_f, which calls
 * back doSearch. doSearch stores the criteria, loads matching buildings from the system into the
 * table, and doRefresh repeats the stored search. Opening a row closes this window first and then
 * passes the building to the listener.
 */
package com.talrovex.common.vaadin.ebud;

import com.talrovex.common.share.Ebudable;
import com.talrovex.common.share.ebud.BudynekEbud;
import com.talrovex.common.share.ebud.BudynekEbudSM;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.List;

@Dfb.HelpContext(fn = "kart_bud_ebud", opis = "Kartoteka budynków z EBUD+")
public class CBudynekEbud_g extends CBase2_g<BudynekEbud> implements SearchListener<BudynekEbudSM> {

	private static final long serialVersionUID = -7973831700641238826L;

	/**
	 * Stays null until the first search; while it is null, doRefresh returns false and does
	 * nothing.
	 */
	private BudynekEbudSM searchModel = null;
	private final BudynekEbudListener listener;

	public interface BudynekEbudListener {
		void doBudynek(BudynekEbud budynek);
	}

	public CBudynekEbud_g(String title, SpringApplication application, BudynekEbudListener listener) {
		super(title, application, new TableModelBudynekEbud());
		windowWidth = 800;
		this.listener = listener;

		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akOTWORZ);
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akZNAJDZ) {
			// The find form is built on the first use and the same instance is shown on every
			// later search.
			if (f == null) {
				f = new VBudynekEbud_f(this);
			}
			showModal(f);
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akOTWORZ || akcja == AkcjaV.akDOMYSLNA) {
			// Both the open action and the default action use the first selected row; with no
			// selection the callback still gets a null result.
			final BudynekEbud budynek = getFirstSelectedItem();
			if (budynek != null) {
				// The window is closed before the listener runs, so the listener acts after this
				// list is gone.
				wykonajAkcje(AkcjaV.akZAMKNIJ);
				listener.doBudynek(budynek);
			}
			wynik(funkcjaPowrotna, null);
		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

	@Override
	public void doSearch(BudynekEbudSM criteria) {
		// Criteria are kept so that doRefresh repeats the last search.
		searchModel = criteria;
		try {
			// The system must implement Ebudable, or this cast throws ClassCastException.
			List<BudynekEbud> listBud = ((Ebudable) getSystem()).findBudynkiByCriteria(criteria);
			setModel(listBud, null, true);
		} catch (ServiceException e) {
			// On a service error the table keeps its previous rows, but searchModel already holds
			// the new criteria, so a refresh retries them.
			callServiceError(e);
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

}
