/*
 * Opens one obreb in a detail window. It passes the obreb's id to the base controller, keeps the
 * entity as its model and titles the window with the obreb's number and name. createView supplies
 * VObrebEgrun_o, and saveModel does nothing.
 */
package com.talrovex.common.vaadin.egrun.obreb;

import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;

public class CObrebEgrun_o extends CBase2_o<ObrebEgrun> {
	private static final long serialVersionUID = -8557104334885523178L;

	public CObrebEgrun_o(CBase2 owner, ObrebEgrun obreb)
			throws ServiceException {
		super("Obręb geodezyjny", owner, obreb.getId());
		setModel(obreb);
		// Reads the model set just above. A number of "0012" and a name of "Centrum" give the
		// title "0012 Centrum".
		this.titleMsg = model.getNrObrebu() + " " + model.getNazwaObrebu();
	}

	@Override
	protected VObrebEgrun_o createView() {
		return new VObrebEgrun_o(this, getWindowTitle());
	}

	/**
	 * Obręb jest tylko do podglądu, nic nie jest zapisywane.
	 */
	@Override
	public void saveModel() throws ServiceException {
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		super.wykonajAkcje(akcja, funkcjaPowrotna);
	}
}
