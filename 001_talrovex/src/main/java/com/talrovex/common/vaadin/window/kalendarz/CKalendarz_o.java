/*
 * Controller for the year calendar window. It keeps the dates given by the caller as a baseline,
 * lets the view edit the model's date set, and reports the difference to a KalendarzListener.
 * Before closing or switching year, askQuestion compares the edited set with the baseline, fills
 * the model's added and removed sets, and asks whether to save if anything changed. Answering no
 * empties both sets, so the listener gets nothing to apply. The listener is called with a null
 * year after the window closes, or with the new year when a different one is picked.
 */
package com.talrovex.common.vaadin.window.kalendarz;

import com.talrovex.common.share.listener.ButtonYesNoCancelListener;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class CKalendarz_o extends CBase2 {

	private static final long serialVersionUID = -1710099306773412025L;

	private VKalendarz_o view;
	/**
	 * Baseline of dates as given by the caller, with time of day reset so they compare equal to
	 * the model's dates.
	 */
	private Set<Date> daty = new HashSet<Date>();
	private KalendarzListener listener;
	private KalendarzVM model;
	private boolean wylaczZaznaczanie;

	public CKalendarz_o(SpringApplication application, int rok, Set<Date> daty, boolean wylaczZaznaczanie, KalendarzListener listener) {
		super("Kalendarz", application);
		this.listener = listener;
		this.wylaczZaznaczanie = wylaczZaznaczanie;
		setModel(rok, daty);
		dodajAkcje(true, AkcjaV.akZMIEN_ROK);
		// Select-all is passed the negated flag, so it follows the same switch that turns off
		// month and header clicks in the view.
		dodajAkcje(!wylaczZaznaczanie, AkcjaV.akZAZNACZ_WSZYSTKO);
		dodajAkcje(true, AkcjaV.akODZNACZ_WSZYSTKO);
	}

	@Override
	protected BaseWindow2 createView() {
		view = new VKalendarz_o(this, getWindowTitle(), wylaczZaznaczanie);
		view.setModel(model);
		return view;
	}

	/**
	 * Can be called again to load another year. It replaces the baseline and the title, and if the
	 * view already exists it updates its caption, menu item text and table. In the constructor the
	 * view is still null, so createView pushes the model instead.
	 */
	public void setModel(int rok, Set<Date> daty) {
		model = new KalendarzVM(rok, daty);
		this.daty.clear();
		for (Date d : daty) {
			this.daty.add(DTUtil.resetTime(d));
		}
		titleMsg = String.valueOf(model.getRok());
		if (view != null) {
			view.setCaption(getWindowTitle());
			if (view.getMenuItem() != null) {
				view.getMenuItem().setText(view.getCaption());
			}
			view.setModel(model);
		}
	}

	public interface KalendarzListener {
		public void doKalendarz(Integer rok, Set<Date> datyDodane, Set<Date> datyUsuniete);
	}

	@Override
	public void wykonajAkcje(final AkcjaV akcja) {
		// The parent action runs only after the save question is not cancelled. The listener is
		// told, with a null year, only if the result reports the window closed.
		if ((akcja == AkcjaV.akANULUJ) || (akcja == AkcjaV.akZAMKNIJ)) {
			askQuestion(new AkcjaV.WynikListener() {
				public void akcjaWykonana(String wartoscPowrotna) {
					if (!"CANCEL".equalsIgnoreCase(wartoscPowrotna)) {
						CKalendarz_o.super.wykonajAkcje(akcja, new AkcjaV.WynikListener() {
							public void akcjaWykonana(String wartoscPowrotna) {
								if ("ZAMKNIĘTE".equalsIgnoreCase(wartoscPowrotna)) {
									listener.doKalendarz(null, model.getDatyDodane(), model.getDatyUsuniete());
								}
							}
						});
					}
				}
			});
		} else if (akcja == AkcjaV.akZMIEN_ROK) {
			askQuestion(new AkcjaV.WynikListener() {
				public void akcjaWykonana(String wartoscPowrotna) {
					if (!"CANCEL".equalsIgnoreCase(wartoscPowrotna)) {
						// The year dialog starts at the current year. Picking the same year does
						// nothing, and doClose does nothing either.
						showModal(new VKalendarzRok_q(model.getRok(), new SelectListener<Integer>() {
							private static final long serialVersionUID = 4979952188363568601L;

							public void doClose() {
							}

							public void doSelect(Integer rok) {
								if (!CmpUtil.equals(model.getRok(), rok)) {
									listener.doKalendarz(rok, model.getDatyDodane(), model.getDatyUsuniete());
								}
							}
						}));
					}
				}
			});
		} else if (akcja == AkcjaV.akZAZNACZ_WSZYSTKO) {
			// Collects every day of the shown year from January 1 through the last day, for
			// example 365 dates for 2023 and 366 for 2024.
			Set<Date> dni = new HashSet<>();
			Date first = DTUtil.getDay(model.getRok(), 0, 1);
			Date last = DTUtil.lastDayOfCurrentYear(first);
			while (first.compareTo(last) <= 0) {
				dni.add(DTUtil.resetTime(first));
				first = DTUtil.nextDay(first);
			}
			view.zaznaczWszystko(dni);
		} else if (akcja == AkcjaV.akODZNACZ_WSZYSTKO) {
			view.odznaczWszystko();
		} else {
			super.wykonajAkcje(akcja);
		}
	}

	/**
	 * The result is "OK" or "CANCEL", and callers go on only when it is not "CANCEL".
	 */
	protected void askQuestion(final AkcjaV.WynikListener wynikListener) {
		model.getDatyDodane().clear();
		model.getDatyUsuniete().clear();
		// Example: baseline {Jan 1, May 1} and edited {Jan 1, Jan 6} give added {Jan 6} and
		// removed {May 1}.
		for (Date d : model.getDaty()) {
			if (!daty.contains(d)) {
				model.getDatyDodane().add(d);
			}
		}
		for (Date d : daty) { 
			if (!model.getDaty().contains(d)) {
				model.getDatyUsuniete().add(d);
			}
		}
		if (model.getDatyDodane().size() > 0 || model.getDatyUsuniete().size() > 0) {
			showQuestion("Zapisać zmiany?", new ButtonYesNoCancelListener() {
				public void doYes() {
					wynikListener.akcjaWykonana("OK");
				}
				// Only the difference sets are emptied; the edited dates in the model stay as they
				// are.
				public void doNo() {
					model.getDatyDodane().clear();
					model.getDatyUsuniete().clear();
					wynikListener.akcjaWykonana("OK");
				}
				public void doCancel() {
					wynikListener.akcjaWykonana("CANCEL");
				}
			});
		} else {
			wynikListener.akcjaWykonana("OK");
		}
	}

}
