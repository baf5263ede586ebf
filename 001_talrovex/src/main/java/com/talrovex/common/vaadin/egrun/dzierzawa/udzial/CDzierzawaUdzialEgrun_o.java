/*
 * Controller for one DzierzawaEgrunUdzialy window. The constructor registers it under the record's
 * id with the caption "Udział", stores the record as its model and uses the share number as the
 * title message. createView builds the matching VDzierzawaUdzialEgrun_o and keeps it in view.
 */
package com.talrovex.common.vaadin.egrun.dzierzawa.udzial;

import com.talrovex.common.share.egrun.DzierzawaEgrunUdzialy;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;

@SuppressWarnings("serial")
public class CDzierzawaUdzialEgrun_o extends CBase2_o<DzierzawaEgrunUdzialy>{
	private static final long serialVersionUID = 4990742021731466126L;
	private VDzierzawaUdzialEgrun_o view;
	
	public CDzierzawaUdzialEgrun_o(CBase2 owner, DzierzawaEgrunUdzialy udzial) throws ServiceException {
		super("Udział", owner, udzial.getId());
		setModel(udzial);
		// Runs after setModel, so the title is read from the record just stored.
		titleMsg = model.getNumerUdzialu();
	}
	
	@Override
	protected VDzierzawaUdzialEgrun_o createView() {
		view = new VDzierzawaUdzialEgrun_o(this, getWindowTitle());
		return view;
	}

	@Override
	public void saveModel() throws ServiceException {
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, com.talrovex.common.vaadin.AkcjaV.WynikListener funkcjaPowrotna) {
		super.wykonajAkcje(akcja, funkcjaPowrotna);
	}
	
}
