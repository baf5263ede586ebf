/*
 * Lets the user search the EPOD base for persons and pick one. The find action opens a VEpod_f
 * window, and that window calls back doSearch with the entered text. doSearch fills the table,
 * which is laid out by TableModelOsobaEpod, and remembers the text so that refresh can repeat the
 * query. Selecting a row enables the open action, which closes this window and passes the chosen
 * OsobaEpod to the listener given at construction.
 */
package com.talrovex.common.vaadin.epod;

import com.talrovex.common.share.Epodable;
import com.talrovex.common.share.epod.OsobaEpod;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;

import java.util.List;

public class COsobaEpodWybor_g extends CBase2_g<OsobaEpod> implements SearchListener<String> {

	private static final long serialVersionUID = -8867594893017595425L;

	/**
	 * Receives the chosen person once, when the open action runs with a row selected.
	 */
	private final WyborOsobyEpodListener listener;

	/**
	 * Last criteria that returned a result without error; stays null until the first successful
	 * search.
	 */
	private String searchModel = null;

	public COsobaEpodWybor_g(CBase2 owner, WyborOsobyEpodListener listener) {
		super("Dane osoby z bazy EPOD", owner, new TableModelOsobaEpod());
		// Table starts empty; rows appear only after doSearch.
		setModel(null);

		windowWidth = 800;

		this.listener = listener;

		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akODSWIEZ);
	}

	@Override
	protected void onValueChange(OsobaEpod t) {
		// Open is enabled only while a row is selected, so it is disabled again when the selection
		// is cleared.
		boolean isOso = t != null;
		dodajAkcje(isOso, AkcjaV.akOTWORZ);
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {

		if (akcja == AkcjaV.akOTWORZ) {
			final OsobaEpod oso = getFirstSelectedItem();
			if (oso != null) {
				// The window is closed before the listener runs, so anything the listener opens is
				// not left behind this picker.
				wykonajAkcje(AkcjaV.akZAMKNIJ);
				listener.doWybor(oso);
			}
			// The callback gets a null result even when no row was selected.
			wynik(funkcjaPowrotna, null);
		}
		else if (akcja == AkcjaV.akZNAJDZ) {
			// The search window is built on the first find and the same instance is shown on later
			// finds.
			if (f == null) {
				f = new VEpod_f("Szukaj osób w bazie EPOD", this);
			}
			showModal(f);
			wynik(funkcjaPowrotna, null);
		}
		else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

	// SearchListener

	@Override
	public void doSearch(String criteria) {
		try {
			List<OsobaEpod> list = ((Epodable) getSystem()).findOsobaEpodByCriteria(criteria);
			setModel(list);
			// Stored only after the query succeeds, so a failed search keeps the previous criteria
			// for refresh.
			searchModel = criteria;
		}
		catch (ServiceException e) {
			callServiceError(e);
		}
	}

	@Override
	public boolean doRefresh() {
		// Returns false before any successful search, because there is nothing to repeat.
		if (searchModel != null) {
			doSearch(searchModel);
			return true;
		}
		else {
			return false;
		}
	}


	// INNER CLASS

	public static interface WyborOsobyEpodListener {

		public void doWybor(OsobaEpod osoba);
	}
}
