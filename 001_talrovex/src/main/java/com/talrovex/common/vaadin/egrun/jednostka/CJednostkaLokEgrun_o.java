/*
 * Detail window for a registration unit, built like the land-unit window but with tables of shares
 * and of lokal records. Its title omits the area. The open action opens the selected row of the
 * focused table, reusing windows found by unikalnyController. The default action routes to open,
 * and properties opens the unit data window. saveModel does nothing.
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
import com.talrovex.common.vaadin.egrun.budynek.lokal.CLokalEgrun_o;
import com.talrovex.common.vaadin.egrun.udzial.CUdzialEgrun_o;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class CJednostkaLokEgrun_o extends CBase2_o<JednostkaRejestrowaEgrun> {
	private static final long serialVersionUID = -790547897704261038L;
	/**
	 * Set by createView and read by the open action for focus and selected rows.
	 */
	private VJednostkaLokEgrun_o view;
	public CJednostkaLokEgrun_o(CBase2 owner, JednostkaRejestrowaEgrun jednostka) throws ServiceException {
		super("Jednostka rejestrowa", owner, jednostka.getId());
		this.setModel(jednostka);

		// Unlike the land-unit window, the default action is added here as well, and wykonajAkcje
		// maps it to open.
		this.dodajAkcje(true, AkcjaV.akDOMYSLNA);
		this.dodajAkcje(true, AkcjaV.akOTWORZ);
		this.dodajAkcje(true, AkcjaV.akWLASCIWOSCI);
	}

	@Override
	protected void setModel(JednostkaRejestrowaEgrun model) {
		super.setModel(model);
		// The precinct is looked up by TERYT code and number. A failed lookup is only logged, and
		// the title then uses the empty list.
		ObrebSM criteria = new ObrebSM();
		criteria.setGminaTeryt(model.getGminaTeryt());
		criteria.setNrObrebu(model.getNrObrebu());
		List<ObrebEgrun> listModel = new ArrayList<>();
		try {
			listModel = ((Egrunable) getSystem()).findObrebEgrunByCriteria(criteria);
		} catch (ServiceException e) {
			log.error("Błąd dostępu danych", e);
		}
		titleMsg = JednostkaFormat.getIdentyfikatorJednostki(model) + EgrunUtil.getOpisObrebu(model, listModel);
	}

	@Override
	protected VJednostkaLokEgrun_o createView() {
		view = new VJednostkaLokEgrun_o(this, this.getWindowTitle());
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
			// The properties action reuses an open data window for this unit id if one exists.
			CBase2 ctrl = unikalnyController(CJednostkaDaneEgrun_o.class, model.getId());
			if (ctrl == null) {
				ctrl = new CJednostkaDaneEgrun_o(this, model);
			}
			ctrl.showView();
			this.wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akOTWORZ) {
			// A focused shares table opens the selected share, and a focused lokal table opens the
			// selected lokal. Any other focus, or no selection, opens nothing.
			Component.Focusable fokus = view.getFocusedComponent();
			if (fokus == view.tbUdzialy && view.__getIdUdzial() != null) {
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
			} else if (fokus == view.tbLokaleOdr) {
				if (view.__getIdLokalOdr() != null) {
					CBase2 ctrl = unikalnyController(CLokalEgrun_o.class, view.__getIdLokalOdr());
					try {
						if (ctrl == null)
						ctrl = new CLokalEgrun_o(this, view.__getLokalFromTabela());
					} catch (ServiceException e) {
						this.callServiceError(e);
						return;
					}
					ctrl.showView();
				}
			}
			// The caller gets a null result even when nothing opened. A ServiceException returns
			// earlier, so the caller is not notified in that case.
			this.wynik(funkcjaPowrotna, null);
		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

}
