/*
 * Lists buildings fetched from the MKO system and lets the user search and open them. The find
 * action builds a VBudynekMko_f form once, passing the result of findObrebyMienia, and that form
 * calls doSearch. doSearch loads the matching buildings into the table and stores the criteria for
 * refresh. Opening a selected building either hands it to a BudynekMkoListener and closes this
 * window, when a listener was given, or shows it in a CBudynekMko_o window. getSystem must return
 * a Mkoable, or the casts throw.
 */
package com.talrovex.common.vaadin.mko.budynek;

import com.talrovex.common.share.Mkoable;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.mko.BudynekMko;
import com.talrovex.common.share.mko.BudynekMkoSM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.List;

@Dfb.HelpContext(fn = "kart_bud_mko", opis = "Kartoteka budynków z MKO+")
public class CBudynekMko_g extends CBase2_g<BudynekMko> implements SearchListener<BudynekMkoSM> {

	private static final long serialVersionUID = 2346217672144425282L;

	private BudynekMkoSM searchModel = null;

	private final BudynekMkoListener listener;

	/**
	 * Browse mode: with no listener, opening a building shows its detail window. Open starts
	 * disabled until a row is selected.
	 */
	public CBudynekMko_g(SpringApplication application) {
		super("Kartoteka mienia", application, new TableModelBudynekMko());
		windowWidth = 900;
		listener = null;
		setModel(null);
		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(false, AkcjaV.akOTWORZ);
	}

	/**
	 * Callback for picker use; it receives the building the user opened.
	 */
	public interface BudynekMkoListener {
		void doBudynek(BudynekMko budynek);
	}

	/**
	 * Picker mode: the listener receives the opened building, and open starts enabled.
	 */
	public CBudynekMko_g(String title, SpringApplication application, BudynekMkoListener listener) {
		super(title, application, new TableModelBudynekMko());
		windowWidth = 800;
		this.listener = listener;
		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akOTWORZ);
	}

	/**
	 * Picker mode as above, but owned by another controller instead of the application.
	 */
	public CBudynekMko_g(String title, CBase2 owner, BudynekMkoListener listener) {
		super(title, owner, new TableModelBudynekMko());
		windowWidth = 800;
		this.listener = listener;
		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akOTWORZ);
	}

	@Override
	protected void onValueChange(BudynekMko t) {
		// Open is enabled whenever a row is selected and disabled when the selection is cleared.
		boolean isKarta = (t != null);
		dodajAkcje(isKarta, AkcjaV.akOTWORZ);
		super.onValueChange(t);
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akZNAJDZ) {
			if (f == null) {
				try {
					f = new VBudynekMko_f(this, ((Mkoable) getSystem()).findObrebyMienia());
				} catch (ServiceException e) {
					callServiceError(e);
				}
			}
			showModal(f);
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akOTWORZ || akcja == AkcjaV.akDOMYSLNA) {
			// The default action and open share this path. With no selected row nothing opens, but
			// the result is still reported.
			BudynekMko p = getFirstSelectedItem();
			if (p != null) {
				if (listener != null) {
					// This window closes before the listener runs, so the listener gets the
					// building after the picker is gone.
					wykonajAkcje(AkcjaV.akZAMKNIJ);
					listener.doBudynek(p);
				} else {
					try {
						CBudynekMko_o ctrl = new CBudynekMko_o(this, p);
						ctrl.showView();
					} catch (ServiceException e) {
						callServiceError(e);
					}
				}
			}
			wynik(funkcjaPowrotna, null);
		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

	@Override
	public void doSearch(BudynekMkoSM sm) {
		try {
			List<BudynekMko> listBud = ((Mkoable) getSystem()).findBudynkiByCriteria(sm);
			setModel(listBud, null, true);
		} catch (ServiceException e) {
			callServiceError(e);
		}
		// The criteria are kept even when the query threw, so refresh retries them.
		searchModel = sm;
	}

	@Override
	public boolean doRefresh() {
		// With no earlier search there is nothing to repeat, so false is returned.
		if (searchModel != null) {
			doSearch(searchModel);
			return true;
		}
		return false;
	}

}
