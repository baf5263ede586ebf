/*
 * Edit window for a collection template field; each model hook only delegates, so all of its
 * inputs come from VPole_o.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.model.wzor.IWzorPoleKolekcja;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.defbaz.annotation.Dfb;

@Dfb.HelpContext(fn = "pole_kolekcja", opis = "Pole Lista obiektów")
public class VPoleKolekcja_o extends VPole_o<IWzorPoleKolekcja> {

	private static final long serialVersionUID = 2930081977190374633L;

	public VPoleKolekcja_o(CBase2 akcje, String title) {
		super(akcje, title, 500);
	}

	@Override
	public void __setModel(IWzorPoleKolekcja model) {
		super.__setModel(model);
	}

	@Override
	public void __updateModel(IWzorPoleKolekcja model) {
		super.__updateModel(model);
	}

	@Override
	public void __rollbackModel(IWzorPoleKolekcja model) {
		super.__rollbackModel(model);
	}
}
