/*
 * Shows one EGRUN+ parcel in a detail view. The controller holds the parcel as its model and
 * passes its id to the base controller. createView builds the view with the obręby list and the
 * PrzeznaczenieDzialkiEG dictionary read from the Egrunable system.
 */
package com.talrovex.common.vaadin.egrun.dzialka;

import com.talrovex.common.gmina.util.EgrunSynchronizer;
import com.talrovex.common.share.Egrunable;
import com.talrovex.common.share.egrun.DzialkaEgrun;
import com.talrovex.common.share.egrun.EgrunFormat;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;

public class CDzialkaEgrun_o extends CBase2_o<DzialkaEgrun> {

	private static final long serialVersionUID = -988267268487542882L;

	private VDzialkaEgrun_o view;

	public CDzialkaEgrun_o(CBase2 controller, String tytul, DzialkaEgrun p) throws ServiceException {
		super(tytul, controller, p.getId());
		setModel(p);
	}

	/**
	 * Uses a generic title and sets titleMsg to the parcel identifier formatted by EgrunFormat; p
	 * must be non-null because its id is read first.
	 */
	public CDzialkaEgrun_o(CBase2 controller, DzialkaEgrun p) throws ServiceException {
		super("Działka", controller, p.getId());
		setModel(p);
		titleMsg = EgrunFormat.getIdentyfikatorDzialki(p);
	}

	@Override
	protected VDzialkaEgrun_o createView() {
		Egrunable egSys = (Egrunable) getSystem();
		try {
			// If a lookup fails, the error is reported and view keeps its previous value, which is
			// null on the first call.
			view = new VDzialkaEgrun_o(this, getWindowTitle(), egSys.findObrebyEgrun(),
					egSys.findSlownikEgrun(EgrunSynchronizer.TypSlownikEgrun.PrzeznaczenieDzialkiEG));
		} catch (ServiceException ex) {
			callServiceError(ex);
		}
		return view;
	}

	@Override
	public void saveModel() throws ServiceException {
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		super.wykonajAkcje(akcja, funkcjaPowrotna);
	}
}
