/*
 * Detail window for one registration unit, opened with the unit to show. setModel builds the
 * window title from the unit identifier, a precinct description looked up by TERYT code and
 * precinct number, and the computed area. createView makes a view with share, parcel and building
 * tables. The open action opens the row of whichever table has focus, reusing a window found by
 * unikalnyController. The properties action opens the unit data window. saveModel does nothing, so
 * the window only displays data.
 */
package com.talrovex.common.vaadin.egrun.jednostka;

import com.talrovex.common.share.Egrunable;
import com.talrovex.common.share.egrun.JednostkaRejestrowaEgrun;
import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.egrun.ObrebSM;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.format.JednostkaFormat;
import com.talrovex.common.share.util.EgrunUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;
import com.talrovex.common.vaadin.egrun.budynek.CBudynekEgrun_o;
import com.talrovex.common.vaadin.egrun.dzialka.CDzialkaEgrun_o;
import com.talrovex.common.vaadin.egrun.udzial.CUdzialEgrun_o;
import com.vaadin.ui.Component;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CJednostkaGruEgrun_o extends CBase2_o<JednostkaRejestrowaEgrun> {
	private static final long serialVersionUID = -5376343349358546737L;
	/**
	 * Set by createView. The open branch of wykonajAkcje reads focus and rows from it, so the view
	 * must exist before open runs.
	 */
	private VJednostkaEgrun_o view;

	public CJednostkaGruEgrun_o(CBase2 owner, JednostkaRejestrowaEgrun jednostka) throws ServiceException {
		// jednostka must not be null, because its id is read for the base constructor before
		// anything else.
		super("Jednostka rejestrowa gruntowa", owner, jednostka.getId());
		this.setModel(jednostka);

		this.dodajAkcje(true, AkcjaV.akOTWORZ);
		this.dodajAkcje(true, AkcjaV.akWLASCIWOSCI);
	}

	@Override
	protected void setModel(JednostkaRejestrowaEgrun model) {
		super.setModel(model);
		// A null area from EgrunUtil.obliczPowierzchnie drops the area suffix. An area of 1.25
		// appends " - pow. 1.25 ha" to the title.
		BigDecimal pow = EgrunUtil.obliczPowierzchnie(model);
		ObrebSM criteria = new ObrebSM();
		criteria.setGminaTeryt(model.getGminaTeryt());
		criteria.setNrObrebu(model.getNrObrebu());
		List<ObrebEgrun> listModel = new ArrayList<>();
		// A failed precinct lookup is only logged, and the title is still built with an empty
		// list.
		try {
			listModel = ((Egrunable) getSystem()).findObrebEgrunByCriteria(criteria);
		} catch (ServiceException e) {
			log.error("Błąd dostępu danych", e);
		}
		titleMsg = JednostkaFormat.getIdentyfikatorJednostki(model) + EgrunUtil.getOpisObrebu(model, listModel) + (pow != null ? " - pow. "+pow+" ha" : "");
	}

	@Override
	protected VJednostkaEgrun_o createView() {
		// The last argument is true when the unit has any buildings, so getBudynki must not return
		// null.
		view = new VJednostkaEgrun_o(this, this.getWindowTitle(), !this.model.getBudynki().isEmpty());
		return view;
	}

	@Override
	public void saveModel() throws ServiceException {
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akDOMYSLNA) {
			this.wykonajAkcje(AkcjaV.akOTWORZ, funkcjaPowrotna);
		} else if (akcja == AkcjaV.akWLASCIWOSCI) {
			// An open data window for this unit id is reused instead of creating a second one.
			CBase2 ctrl = unikalnyController(CJednostkaDaneEgrun_o.class, model.getId());
			if (ctrl == null) {
				ctrl = new CJednostkaDaneEgrun_o(this, model);
			}
			ctrl.showView();
			this.wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akOTWORZ) {
			// Only the focused table counts. With no table focused, or with no row selected in it,
			// nothing opens. A constructor failure is reported and ends the action.
			Component.Focusable fokus = view.getFocusedComponent();
			if (fokus == view.tbUdzialy) {
				if (view.__getIdUdzial() != null) {
					CBase2 ctrl = unikalnyController(CUdzialEgrun_o.class, view.__getIdUdzial());
					try {
						if (ctrl == null)
							ctrl = new CUdzialEgrun_o(this, view.__getUdzialFromTabela().getUdzial());
					} catch (ServiceException e) {
						this.callServiceError(e);
						return;
					}
					ctrl.showView();
				}
			} else if (fokus == view.tbDzialki) {
				if (view.__getIdDzialka() != null) {
					CBase2 ctrl = unikalnyController(CDzialkaEgrun_o.class, view.__getIdDzialka());
					try {
						if (ctrl == null)
							ctrl = new CDzialkaEgrun_o(this, "Działka", view.__getDzialkaFromTabela());
					} catch (ServiceException e) {
						this.callServiceError(e);
						return;
					}
					ctrl.showView();
				}
			} else if (fokus == view.tbBudynki) {
				if (view.__getIdBudynek() != null) {
					CBase2 ctrl = unikalnyController(CBudynekEgrun_o.class, view.__getIdBudynek());
					try {
						if (ctrl == null)
							ctrl = new CBudynekEgrun_o(this, view.__getBudynekFromTabela());
					} catch (ServiceException e) {
						this.callServiceError(e);
						return;
					}
					ctrl.showView();
				}
			}
		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

}
