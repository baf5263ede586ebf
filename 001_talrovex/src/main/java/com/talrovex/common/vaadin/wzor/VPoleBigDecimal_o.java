/*
 * Edit window for a decimal-number template field; every model hook only delegates, so all of its
 * inputs and their binding come from VPole_o.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.model.wzor.IWzorPoleWartoscBigDecimal;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.defbaz.annotation.Dfb;

@Dfb.HelpContext(fn = "pole_big_decimal", opis = "Pole Liczba")
public class VPoleBigDecimal_o extends VPole_o<IWzorPoleWartoscBigDecimal> {

	private static final long serialVersionUID = 4742753665148548655L;

	public VPoleBigDecimal_o(CBase2 akcje, String title) {
		super(akcje, title, 500);
	}

	@Override
	public void __setModel(IWzorPoleWartoscBigDecimal model) {
		super.__setModel(model);
	}

	@Override
	public void __updateModel(IWzorPoleWartoscBigDecimal model) {
		super.__updateModel(model);
	}

	@Override
	public void __rollbackModel(IWzorPoleWartoscBigDecimal model) {
		super.__rollbackModel(model);
	}
}
