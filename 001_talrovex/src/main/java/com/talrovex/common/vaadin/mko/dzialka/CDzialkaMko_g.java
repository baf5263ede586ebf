/*
 * Grid controller for parcel records that loads rows by calling findDzialkiMkoByCriteria on the
 * system and remembers the last criteria so that doRefresh can run the query again. The find
 * action builds a VDzialkaMko_f dialog once, passing this controller, the districts and three
 * dictionaries, and shows it modally. The open action closes the grid first. When the close
 * reports "ZAMKNIĘTE", the selected parcel goes to the select listener or, if there is none, is
 * shown in a CDzialkaMko_o detail controller.
 */
package com.talrovex.common.vaadin.mko.dzialka;

import com.talrovex.common.gmina.util.MkoSynchronizer;
import com.talrovex.common.share.Mkoable;
import com.talrovex.common.share.Mkoable2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonSelectCloseListener;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.mko.DzialkaMko;
import com.talrovex.common.share.mko.DzialkaMkoSM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.spring.SpringApplication;

import java.util.List;

public class CDzialkaMko_g extends CBase2_g<DzialkaMko> implements SearchListener<DzialkaMkoSM> {
	private static final long serialVersionUID = 3041749983229120741L;

	/**
	 * Last criteria used; while it is null, doRefresh does nothing and returns false.
	 */
	private DzialkaMkoSM searchModel = null;
	/**
	 * When null, opening a row shows its details instead of returning it to a caller.
	 */
	private ButtonSelectCloseListener<DzialkaMko> listener;

	/**
	 * Takes initial criteria, so a refresh can rerun them before any search is made in this
	 * window.
	 */
	public CDzialkaMko_g(SpringApplication application, ButtonSelectCloseListener<DzialkaMko> listener, DzialkaMkoSM sm) {
		super("Kartoteka działek MKO+", application, new TableModelDzialkaMko());
		windowWidth = 800;
		this.listener = listener;
		this.searchModel = sm;
		setModel(null);
		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akOTWORZ);
	}

	/**
	 * This constructor sets no criteria, and the find action is added only when akZnajdz is true.
	 */
	public CDzialkaMko_g(CBase2 owner, ButtonSelectCloseListener<DzialkaMko> listener, boolean akZnajdz) {
		super("Kartoteka działek MKO+", owner, new TableModelDzialkaMko());
		windowWidth = 800;
		this.listener = listener;
		setModel(null);
		dodajAkcje(true, AkcjaV.akOTWORZ);
		dodajAkcje(akZnajdz, AkcjaV.akZNAJDZ);
	}

	@Override
	public void doSearch(DzialkaMkoSM sm) {
		// The criteria are stored before the query, so a later refresh repeats them even if this
		// query fails.
		this.searchModel = sm;
		try {
			final List<DzialkaMko> list = ((Mkoable2) getSystem()).findDzialkiMkoByCriteria(sm);
			setModel(list);
		} catch (final ServiceException e) {
			// On a service error setModel is not called, and the table keeps its previous rows.
			callServiceError(e);
		}
	}

	@Override
	public void wykonajAkcje(final AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akZNAJDZ) {
			// The dialog is created once and then reused, so it keeps its entered values between
			// openings.
			if (f == null) {
				try {
					Mkoable sys = (Mkoable) getSystem();
					f = new VDzialkaMko_f(this, sys.findObrebyMienia(),
							MkoSynchronizer.getSlownikByType("PrzeznaczenieDzialkiEG"),
							MkoSynchronizer.getSlownikByType("KlasaBonitacyjna"),
							MkoSynchronizer.getSlownikByType("OznaczenieUzytku"));
				} catch (final ServiceException e) {
					callServiceError(e);
				}
			}
			showModal(f);
			// The callback gets null here; rows reach the grid later through doSearch.
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akOTWORZ || akcja == AkcjaV.akDOMYSLNA) {
			// Only the first selected parcel is used.
			final DzialkaMko p = getFirstSelectedItem();
			if (p != null) {
				// The selection is handled only after the grid reports that it has closed, with
				// the result compared ignoring case.
				wykonajAkcje(AkcjaV.akZAMKNIJ, new AkcjaV.WynikListener() {
					@Override
					public void akcjaWykonana(final String wartoscPowrotna) {
						if ("ZAMKNIĘTE".equalsIgnoreCase(wartoscPowrotna)) {
							// zostanie wykonana tylko jedna akcja
							if (listener != null) {
								listener.doSelect(p);
							} else {
								try {
									// An open detail controller for the same id is reused, so one
									// parcel is not shown in two windows.
									CBase2 ctrl = unikalnyController(CDzialkaMko_o.class, p.getId());
									if (ctrl == null) {
										ctrl = new CDzialkaMko_o(CDzialkaMko_g.this, "Działka w MKO+", p);
									}
									ctrl.showView();
								} catch (final ServiceException e) {
									callServiceError(e);
								}
							}
						}
						// The close result is forwarded to the original callback whether or not a
						// parcel was handled.
						CBase2.wynik(funkcjaPowrotna, wartoscPowrotna);

					}
				});
			}
			// With no selection, the caller still gets a null result.
			wynik(funkcjaPowrotna, null);
		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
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
