/*
 * Drives the list of stocktakes, a grid backed by SpisTM whose toolbar actions are added in the
 * constructor and switched on per selection. Searching goes through VSpis_f, which fills a SpisSM
 * and calls back doSearch, and doSearch loads the matching rows from IStwSystem.findSpis into the
 * grid. Refresh repeats that search with the criteria from app.getSpisSm(). Creating and opening
 * hand off to CSpis_o edit windows, which report changed records back through childModelChanged so
 * the matching row is replaced. Deleting asks for confirmation, writes a log entry, deletes on the
 * server and then drops the row.
 */
package com.talrovex.vaadin.stw.spis;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.controller.ModelChangeListener;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.SpisSM;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.SpisVM;
import com.talrovex.vaadin.stw.StwApp;

import org.apache.commons.lang.BooleanUtils;

/**
 * Kontroler grida spisów z natury
 *
 */
@Dfb.HelpContext(fn = "spis_g", opis = "Spisy z natury")
public class CSpis_g extends CBase2_g<SpisVM> implements ModelChangeListener<SpisVM>, SearchListener<SpisSM> {

	private static final long serialVersionUID = -2728011186300723181L;

	/**
	 * The inherited application is cast once to StwApp so getSpisSm can be called on it.
	 */
	private final StwApp app = (StwApp)application;

	public CSpis_g(String title, StwApp application) {
		super(title, application, new SpisTM());

		// Refresh is always offered, while new and search are added only when their isAkcja check
		// passes; open and delete wait for a selection in onValueChange.
		dodajAkcje(true, AkcjaV.akODSWIEZ);
		dodajAkcje(application.isAkcja("1051"), AkcjaV.akNOWY);
		dodajAkcje(application.isAkcja("2008"), AkcjaV.akZNAJDZ);
	}

	@Override
	public void doSearch(SpisSM m) {
            try {
                // Replaces the grid contents with the search result; the third argument comes from
                // the ZLICZANIE system setting, and BooleanUtils.isTrue treats null as false. A
                // ServiceException leaves the grid as it was and is shown through
                // callServiceError.
                setModel(((IStwSystem) getSystem()).findSpis(m), null,
                    BooleanUtils.isTrue(StaleSystemoweStw.ZLICZANIE.asBoolean(this)));
            }
            catch (ServiceException ex) {
                callServiceError(ex);
            }
	}

	@Override
	public boolean doRefresh() {
		// f is only assigned the first time the search action runs, so until then refresh does
		// nothing and returns false; afterwards it reruns the search with the criteria from
		// app.getSpisSm().
		if (f != null) {
			doSearch(app.getSpisSm());
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onValueChange(SpisVM t) {
		// When the selection is cleared, t is null, which switches both open and delete off.
		dodajAkcje(t != null && ((StwApp)application).isAkcja("1054"), AkcjaV.akOTWORZ);
		dodajAkcje(t != null && ((StwApp)application).isAkcja("1053"), AkcjaV.akUSUN);
	}

	@Override
        public void showView() {
		super.showView();
		wykonajAkcje(AkcjaV.akODSWIEZ);
	}

	/**
	 * Listener do obslugi zmiany w okienku edycyjnym
	 * @param clazz
	 * @param m
	 */
	@Override
        public void childModelChanged(Class<? extends CBase2> clazz, SpisVM m) {
		// Called by a CSpis_o window after its model changes, so the edited record replaces its
		// own row without a full reload.
		replaceTableItem(m);
	}

	@Override
        public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akNOWY) {
			// A new record is edited in its own window, and the grid learns of it through
			// childModelChanged.
			final CSpis_o ctrl = new CSpis_o(this);
			ctrl.showView();
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akOTWORZ) {
			final SpisVM s = (SpisVM)getFirstSelectedItem();
			if (s != null) {
                            try {
                                // An edit window that is already open for this record's list id is
                                // shown again instead of opening a second one; otherwise a new
                                // window loads the record by its database id.
                                CBase2 ctrl = unikalnyController(CSpis_o.class, s.getListID());
                                if (ctrl == null) {
                                    ctrl = new CSpis_o(this, s.getId());
                                }
                                ctrl.showView();
                            }
                            catch (ServiceException ex) {
                                callServiceError(ex);
                            }
			}
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akUSUN) {
			final SpisVM s = (SpisVM)getFirstSelectedItem();
			// Nothing happens without a selection, or when sprawdzOkno returns false for this
			// record's list id.
			if (s != null && sprawdzOkno(CSpis_o.class, s.getListID())) {
				showQuestion("Wszystkie dane spisu z dnia " + DTUtil.toString(s.getData_roz()) + " zostaną usunięte. Kontynuować?",
				             new ButtonOkCancelListener() {

					private static final long serialVersionUID = 3513211396949960050L;

					@Override
					public void doOk() {
                                            try {
                                                // the log line only once the user has confirmed
                                                getSystem().saveLog("Usuwanie spisu '[" + s.getNumer() + "] " + s.getNazwa() + "' (" + s.getId()
                                                                    + ")", getAktData());
                                                ((IStwSystem)getSystem()).deleteSpis(s.getListID());
                                                // The row is removed only after deleteSpis returns;
                                                // if it throws, the log entry has already been
                                                // written but the row stays.
                                                table.removeItem(s.getListID());
                                            }
                                            catch (ServiceException ex) {
                                                callServiceError(ex);
                                            }
					}

					@Override
					public void doClose() {
						// nic nie rób
					}
				}, false);
			}
			// The caller is notified as soon as the question is shown, before the user answers it.
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akZNAJDZ) {
			// The search window is built once and the same instance is reused on every later
			// search.
			if (f == null)
				f = new VSpis_f(this, app.getSpisSm());
			showModal(f);

			wynik(funkcjaPowrotna, null);
		} else
			// pozostałe akcje
			super.wykonajAkcje(akcja, funkcjaPowrotna);
	}
}
