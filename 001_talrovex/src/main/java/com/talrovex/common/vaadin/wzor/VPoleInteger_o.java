/*
 * Edit window for an integer template field; every model hook only delegates, so all of its inputs
 * and their binding come from VPole_o.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.model.wzor.IWzorPoleWartoscInteger;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.defbaz.annotation.Dfb;

@Dfb.HelpContext(fn = "pole_integer", opis = "Pole Liczba całkowita")
public class VPoleInteger_o extends VPole_o<IWzorPoleWartoscInteger> {

	private static final long serialVersionUID = 2250434073524246544L;

	public VPoleInteger_o(CBase2 akcje, String title) {
		super(akcje, title, 500);
	}

	@Override
	public void __setModel(IWzorPoleWartoscInteger model) {
		super.__setModel(model);
	}

	@Override
	public void __updateModel(IWzorPoleWartoscInteger model) {
		super.__updateModel(model);
	}

	@Override
	public void __rollbackModel(IWzorPoleWartoscInteger model) {
		super.__rollbackModel(model);
	}
}
