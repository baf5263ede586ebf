/*
 * Edit window for an object template field, adding two buttons that fill the inherited XPath input
 * with a constant expression. Those buttons are disabled in read mode so they cannot change the
 * value there.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.model.wzor.IWzorPoleObiekt;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.defbaz.annotation.Dfb;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;

@Dfb.HelpContext(fn = "pole_obiekt", opis = "Pole Obiekt")
public class VPoleObiekt_o extends VPole_o<IWzorPoleObiekt> {

	private static final long serialVersionUID = 8545956446263714696L;

	/**
	 * Fills in the XPath function true(), whose value is true for any document, meaning "always".
	 */
	private final Button btTrue = new Button("Zawsze", new Button.ClickListener() {
		private static final long serialVersionUID = 3129821097191994133L;

		@Override
		public void buttonClick(Button.ClickEvent event) {
			memXpath.setValue("true()");
		}
	});
	/**
	 * Fills in the XPath function false(), whose value is false for any document, meaning "never".
	 */
	private final Button btFalse = new Button("Nigdy", new Button.ClickListener() {
		private static final long serialVersionUID = 7170476351351187177L;

		@Override
		public void buttonClick(Button.ClickEvent event) {
			memXpath.setValue("false()");
		}
	});

	public VPoleObiekt_o(CBase2 akcje, String title) {
		super(akcje, title, 500);
		BaseRow2 r = getNewRow();
		r.setDefaultComponentAlignment(Alignment.MIDDLE_CENTER);
		r.addComponent(btTrue);
		r.addComponent(btFalse);
	}

	@Override
	public void __setTryb(Tryb tryb) {
		super.__setTryb(tryb);
		btTrue.setEnabled(tryb != Tryb.ODCZYT);
		btFalse.setEnabled(tryb != Tryb.ODCZYT);
	}

	@Override
	public void __setModel(IWzorPoleObiekt model) {
		super.__setModel(model);
	}

	@Override
	public void __updateModel(IWzorPoleObiekt model) {
		super.__updateModel(model);
	}

	@Override
	public void __rollbackModel(IWzorPoleObiekt model) {
		super.__rollbackModel(model);
	}
}
