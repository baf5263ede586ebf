/*
 * A list window for EGRUN+ buildings that searches through a modal find form and hands the chosen
 * building to a listener. One constructor opens it as a top-level window with a given title. The
 * other attaches it to an owning controller with a fixed title and lets the caller set the flag
 * passed for the find action. The find form is built once, with cadastral precincts fetched from
 * the system. doSearch stores the criteria and loads the results, and doRefresh repeats them.
 * Opening a row asks the window to close, and the building reaches the listener only if that close
 * reports success.
 */
package com.talrovex.common.vaadin.egrun.budynek;

import com.talrovex.common.share.Egrunable;
import com.talrovex.common.share.egrun.BudynekEgrun;
import com.talrovex.common.share.egrun.BudynekEgrunSM;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.List;

@Dfb.HelpContext(fn = "kart_bud_egrun", opis = "Kartoteka budynków z EGRUN+")
public class CBudynekEgrun_g extends CBase2_g<BudynekEgrun> implements SearchListener<BudynekEgrunSM> {

	private static final long serialVersionUID = -8998561859766890154L;

	private BudynekEgrunSM searchModel = null;
	private final BudynekEgrunListener listener;

	public interface BudynekEgrunListener {
		void doBudynek(BudynekEgrun budynek);
	}

	public CBudynekEgrun_g(String title, SpringApplication application, BudynekEgrunListener listener) {
		super(title, application, new TableModelBudynekEgrun());
		windowWidth = 800;
		this.listener = listener;

		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akOTWORZ);
	}

	/**
	 * akZnajdz becomes the flag for the find action, whereas the first constructor always passes
	 * true.
	 */
	public CBudynekEgrun_g(CBase2 owner, BudynekEgrunListener listener, boolean akZnajdz) {
		super("Kartoteka budynków EGRUN+", owner, new TableModelBudynekEgrun());
		windowWidth = 800;

		this.listener = listener;

		dodajAkcje(akZnajdz, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akOTWORZ);

	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akZNAJDZ) {
			if (f == null) {
				// The precinct list is fetched from the system only when the form is first
				// created, not on each search.
				try {
					f = new VBudynekEgrun_f(this, ((Egrunable) getSystem()).findObrebyEgrun());
				} catch (ServiceException e) {
					callServiceError(e);
				}
			}
			showModal(f);
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akOTWORZ || akcja == AkcjaV.akDOMYSLNA) {
			final BudynekEgrun budynek = getFirstSelectedItem();
			if (budynek != null) {
				// Closing is asynchronous here: the listener receives the building only when the
				// close callback returns "ZAMKNIĘTE", compared ignoring case, and that return
				// value is passed on to the caller's callback.
				wykonajAkcje(AkcjaV.akZAMKNIJ, new AkcjaV.WynikListener() {
					@Override
					public void akcjaWykonana(String wartoscPowrotna) {
						if ("ZAMKNIĘTE".equalsIgnoreCase(wartoscPowrotna)) {
							listener.doBudynek(budynek);
						}
						CBase2.wynik(funkcjaPowrotna, wartoscPowrotna);
					}
				});
			}
			// This null result is sent whether or not a row was selected.
			wynik(funkcjaPowrotna, null);
		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}

	}

	@Override
	public void doSearch(BudynekEgrunSM criteria) {
		// Keeps the criteria so doRefresh can repeat the search.
		searchModel = criteria;
		try {
			// The system must implement Egrunable, or this cast throws ClassCastException.
			List<BudynekEgrun> listBud = ((Egrunable) getSystem()).findBudynkiEgrunByCriteria(criteria);
			setModel(listBud, null, true);
		} catch (ServiceException e) {
			callServiceError(e);
		}
	}

	@Override
	public boolean doRefresh() {
		// Repeats the last criteria; it returns false only before any search has run.
		if (searchModel != null) {
			doSearch(searchModel);
			return true;
		}
		return false;
	}

}
