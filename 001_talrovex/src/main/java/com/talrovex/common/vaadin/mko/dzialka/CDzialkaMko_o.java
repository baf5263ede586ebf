/*
 * Read-only detail controller for a single parcel, built on CBase2_o and keyed by the parcel id.
 * The second constructor fills in the municipality's share area on the model from the card before
 * setting it, and it titles the window with the parcel identifier. saveModel does nothing, so no
 * edits are stored.
 */
package com.talrovex.common.vaadin.mko.dzialka;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.mko.DzialkaMko;
import com.talrovex.common.share.mko.KartaMko;
import com.talrovex.common.share.mko.MkoFormat;
import com.talrovex.common.share.util.MkoUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;

public class CDzialkaMko_o extends CBase2_o<DzialkaMko> {
	private static final long serialVersionUID = -988267268487542882L;

	private VDzialkaMko_o view;

	public CDzialkaMko_o(CBase2 owner, String title, DzialkaMko model) throws ServiceException {
		super(title, owner, model.getId());
		setModel(model);
	}

	public CDzialkaMko_o(CBase2 owner, DzialkaMko model, KartaMko karta) throws ServiceException {
		super("Działka", owner, model.getId());
		// This runs before setModel, so the model already carries the computed share area when the
		// view reads it.
		ustawDaneDzialki(model, karta);
		setModel(model);
		this.titleMsg = MkoFormat.getIdentyfikatorDzialki(model);
	}

	@Override
	protected VDzialkaMko_o createView() {
		// The view is kept in a field as well as being returned to the base class.
		view = new VDzialkaMko_o(this, getWindowTitle(), getModel(), null);
		return view;
	}

	@Override
	public void saveModel() throws ServiceException {
		// w części opisowej modelu nie można nic edytować
	}

	@Override
	public void wykonajAkcje(final AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna) {
		super.wykonajAkcje(akcja, funkcjaPowrotna);
	}

	/**
	 * Changes the given parcel in place, using the card's percentage share together with the
	 * parcel's data.
	 */
	private void ustawDaneDzialki(DzialkaMko dzialka, KartaMko karta) throws ServiceException {
		// obliczamy powierzchnię udziału gminy z udziału procentowego i powierzchni
		// działki
		dzialka.setPowierzchniaUdzGminyPom(
				MkoUtil.obliczPowierzchnieUdzialuGminy(karta.getProcentUdzialGminyPom(), dzialka));
	}
}
