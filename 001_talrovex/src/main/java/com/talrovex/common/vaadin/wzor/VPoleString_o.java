/*
 * Edit window for a text-valued template field. The form, the type detection and the saving of the
 * path all come from VPole_o, and the three overrides only pass the call on with the model type
 * narrowed to IWzorPoleWartoscString.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.model.wzor.IWzorPoleWartoscString;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.defbaz.annotation.Dfb;

@Dfb.HelpContext(fn = "pole_string", opis = "Pole Tekst")
public class VPoleString_o extends VPole_o<IWzorPoleWartoscString> {

	private static final long serialVersionUID = 7987145930330202071L;

	public VPoleString_o(CBase2 akcje, String title) {
		// The 500 is VPole_o's width argument, which it hands on to the window base class.
		super(akcje, title, 500);
	}

	@Override
	public void __setModel(IWzorPoleWartoscString model) {
		super.__setModel(model);
	}

	@Override
	public void __updateModel(IWzorPoleWartoscString model) {
		super.__updateModel(model);
	}

	@Override
	public void __rollbackModel(IWzorPoleWartoscString model) {
		super.__rollbackModel(model);
	}

}
