/*
 * Detail controller for the basic data of one card. The constructor titles the window, registers
 * the owner with the card's id, stores the card as the model and turns on the correction action.
 * The view is given the property precincts fetched from the system and the card's unit number. If
 * that fetch fails, the error is shown and no view is returned.
 */
package com.talrovex.common.vaadin.mko.karta;

import com.talrovex.common.share.Mkoable;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.mko.KartaMko;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;

public class CKartaDaneMko_o extends CBase2_o<KartaMko> {
	private static final long serialVersionUID = 2502876996314092512L;

	public CKartaDaneMko_o(CBase2 owner, KartaMko karta) throws ServiceException {
		super("Dane podstawowe", owner, karta.getId());

		this.setModel(karta);

		dodajAkcje(true, AkcjaV.akKOREKTA);		
	}

	@Override
	protected VKartaDaneMko_o createView() {
		try {
			return new VKartaDaneMko_o(this, getWindowTitle(),
					((Mkoable)getSystem()).findObrebyMienia(), model.getNrJednostki());
		} catch (ServiceException e) {
			callServiceError(e);
			return null;
		}
	}

	@Override
	public void saveModel() throws ServiceException {
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		super.wykonajAkcje(akcja, funkcjaPowrotna);
	}

}
