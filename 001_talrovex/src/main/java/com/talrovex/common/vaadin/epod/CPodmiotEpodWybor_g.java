/*
 * Lets the user search the EPOD base for business entities and pick one, and works the same way as
 * the person picker. Find opens a VEpod_f window, which passes the entered text back to doSearch.
 * doSearch loads the matching PodmiotGospodarczyEpod rows into a table laid out by
 * TableModelPodmiotEpod and keeps the text for refresh. The open action is enabled only while a
 * row is selected; it closes this window and then hands the row to the WyborPodmiotuListener.
 */
package com.talrovex.common.vaadin.epod;

import com.talrovex.common.share.Epodable;
import com.talrovex.common.share.epod.PodmiotGospodarczyEpod;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;

import java.util.List;

public class CPodmiotEpodWybor_g extends CBase2_g<PodmiotGospodarczyEpod> implements SearchListener<String> {

	private static final long serialVersionUID = -7768795198853674626L;

	/**
	 * Called at most once per open action, and only with a non-null selected entity.
	 */
	private final WyborPodmiotuListener listener;

	private String searchModel = null;

	public CPodmiotEpodWybor_g(CBase2 owner, WyborPodmiotuListener listener) {
		super("Dane osoby z bazy EPOD", owner, new TableModelPodmiotEpod());

		windowWidth = 800;

		this.listener = listener;
		// No rows are shown until a search runs.
		setModel(null);

		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akODSWIEZ);
	}

	@Override
	protected void onValueChange(PodmiotGospodarczyEpod t) {
		// Toggles open on every selection change; a null value means nothing is selected.
		boolean isOso = t != null;
		dodajAkcje(isOso, AkcjaV.akOTWORZ);
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {

		if (akcja == AkcjaV.akOTWORZ) {
			final PodmiotGospodarczyEpod oso = getFirstSelectedItem();
			if (oso != null) {
				// Closing comes first, so the window is gone by the time the listener reacts to
				// the choice.
				wykonajAkcje(AkcjaV.akZAMKNIJ);
				listener.doWybor(oso);
			}
			// Reported whether or not an entity was chosen.
			wynik(funkcjaPowrotna, null);
		}
		else if (akcja == AkcjaV.akZNAJDZ) {
			// One search window per picker, created lazily on the first find.
			if (f == null) {
				f = new VEpod_f("Szukaj podmiotów gospodarczych w bazie EPOD", this);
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
			// getSystem() must implement Epodable; otherwise the cast throws ClassCastException,
			// which the catch below does not handle.
			List<PodmiotGospodarczyEpod> list = ((Epodable) getSystem())
					.findPodmiotGospodarczyEpodByCriteria(criteria);
			setModel(list);
			// Kept only on success; a ServiceException leaves both the table and the stored
			// criteria unchanged.
			searchModel = criteria;
		}
		catch (ServiceException e) {
			callServiceError(e);
		}
	}

	@Override
	public boolean doRefresh() {
		// Refresh reruns the last successful criteria; with none stored it returns false.
		if (searchModel != null) {
			doSearch(searchModel);
			return true;
		}
		else {
			return false;
		}
	}


	// INNER CLASS

	public static interface WyborPodmiotuListener {

		public void doWybor(PodmiotGospodarczyEpod podmiot);
	}
}
