/*
 * Lists EGRUN+ parcels in a grid window. The search action opens a filter form. doSearch, the
 * SearchListener callback, then queries the Egrunable system by the criteria and loads the
 * matching parcels as the grid model. The open action takes the first selected parcel and closes
 * this window. Once the close is confirmed, it passes the parcel to the listener or, with no
 * listener, shows a detail controller for it. doRefresh reruns the last search from the stored
 * criteria and returns false while there are none.
 */
package com.talrovex.common.vaadin.egrun.dzialka;

import com.talrovex.common.gmina.util.EgrunSynchronizer;
import com.talrovex.common.share.Egrunable;
import com.talrovex.common.share.egrun.DzialkaEgrun;
import com.talrovex.common.share.egrun.DzialkaEgrunSM;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.spring.SpringApplication;

import java.util.List;

public class CDzialkaEgrun_g extends CBase2_g<DzialkaEgrun> implements SearchListener<DzialkaEgrunSM> {

	/**
	 * Receives the parcel chosen with the open action; when a listener is set, it replaces showing
	 * the detail controller.
	 */
	public interface DzialkaEgrunListener {
		void doDzialka(DzialkaEgrun dzialka);
	}

	private static final long serialVersionUID = -8075701184764238525L;

	/**
	 * Last criteria searched with; null until given to a constructor or to doSearch, and doRefresh
	 * repeats the search only when it is set.
	 */
	private DzialkaEgrunSM searchModel = null;

	private DzialkaEgrunListener listener;

	public CDzialkaEgrun_g(CBase2 controller, DzialkaEgrunListener listener, DzialkaEgrunSM searchModel) {
		super("Kartoteka działek EGRUN+", controller, new TableModelDzialkaEgrun());
		this.windowWidth = 800;
		this.listener = listener;
		this.searchModel = searchModel;
		setModel(null);
		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akOTWORZ);
	}

	public CDzialkaEgrun_g(SpringApplication app, DzialkaEgrunListener listener, DzialkaEgrunSM searchModel) {
		super("Kartoteka działek EGRUN+", app, new TableModelDzialkaEgrun());
		this.windowWidth = 800;
		this.listener = listener;
		this.searchModel = searchModel;
		setModel(null);
		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akOTWORZ);
	}

	public CDzialkaEgrun_g(SpringApplication app, DzialkaEgrunListener listener) {
		super("Kartoteka działek EGRUN+", app, new TableModelDzialkaEgrun());
		this.windowWidth = 800;
		this.listener = listener;
		setModel(null);
		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akOTWORZ);
	}

	/**
	 * Adds the open action first and the search action only when akZnajdz is true; no criteria are
	 * stored, so refresh returns false until a search runs.
	 */
	public CDzialkaEgrun_g(CBase2 controller, DzialkaEgrunListener listener, boolean akZnajdz) {
		super("Kartoteka działek EGRUN+", controller, new TableModelDzialkaEgrun());
		this.windowWidth = 800;
		this.listener = listener;
		setModel(null);
		dodajAkcje(true, AkcjaV.akOTWORZ);
		dodajAkcje(akZnajdz, AkcjaV.akZNAJDZ);
	}

	/**
	 * Shows a given list with only the open action and a null listener, so opening a row always
	 * goes to the detail controller.
	 */
	public CDzialkaEgrun_g(String tytul, SpringApplication app, List<DzialkaEgrun> model) {
		super(tytul, app, new TableModelDzialkaEgrun());
		this.windowWidth = 800;
		this.listener = null;
		setModel(model);
		dodajAkcje(true, AkcjaV.akOTWORZ);
	}

	@Override
	public void doSearch(DzialkaEgrunSM sm) {
		// The criteria are stored first, so a later refresh repeats this search.
		searchModel = sm;
		try {
			List<DzialkaEgrun> model = ((Egrunable) getSystem()).findDzialkiEgrunByCriteria(sm);
			setModel(model);
		} catch (ServiceException ex) {
			// On a service failure the grid keeps its previous rows.
			callServiceError(ex);
		}
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akZNAJDZ) {
			// The filter form is built once and kept in f, loading the obręby list and three EGRUN
			// dictionaries only on first use; later searches reuse the same form.
			if (f == null) {
				try {
					Egrunable egSys = (Egrunable) getSystem();
					f = new VDzialkaEgrun_f(this, egSys.findObrebyEgrun(),
							egSys.findSlownikEgrun(EgrunSynchronizer.TypSlownikEgrun.PrzeznaczenieDzialkiEG),
							egSys.findSlownikEgrun(EgrunSynchronizer.TypSlownikEgrun.KlasaBonitacyjna),
							egSys.findSlownikEgrun(EgrunSynchronizer.TypSlownikEgrun.OznaczenieUzytku));
				} catch (ServiceException ex) {
					callServiceError(ex);
				}
			}
			showModal(f);
			// The callback is answered with null as soon as showModal returns, not with any search
			// result.
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akOTWORZ || akcja == AkcjaV.akDOMYSLNA) {
			final DzialkaEgrun p = getFirstSelectedItem();
			if (p != null) {
				// The window is closed before the parcel is handed on; the parcel is passed on
				// only if the close reports ZAMKNIĘTE, compared ignoring case, and the close
				// result is then forwarded to the caller's callback either way.
				wykonajAkcje(AkcjaV.akZAMKNIJ, new AkcjaV.WynikListener() {

					@Override
					public void akcjaWykonana(String wartoscPoAkcji) {
						if ("ZAMKNIĘTE".equalsIgnoreCase(wartoscPoAkcji)) {
							if (listener != null) {
								listener.doDzialka(p);
							} else {
								try {
									// unikalnyController is asked first with the detail class and
									// the parcel id; only when it returns null is a new detail
									// controller created.
									CBase2 ctrl = unikalnyController(CDzialkaEgrun_o.class, p.getId());
									if (ctrl == null) {
										ctrl = new CDzialkaEgrun_o(CDzialkaEgrun_g.this, "Działka w EGRUN+", p);
									}
									ctrl.showView();
								} catch (ServiceException ex) {
									callServiceError(ex);
								}
							}
						}
						CBase2.wynik(funkcjaPowrotna, wartoscPoAkcji);
					}
				});

			}
			wynik(funkcjaPowrotna, null);
		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}

	}

	@Override
	public boolean doRefresh() {
		// Returns false when no criteria are stored, for example for a window built from a fixed
		// list before any search.
		if (this.searchModel != null) {
			this.doSearch(this.searchModel);
			return true;
		}
		return false;
	}
}
