/*
 * Chooser window listing every AnalizaBazy constant, in declaration order, as an option labelled
 * by its description, with POPRAWNOSCI preselected. __getModel returns whichever option is
 * selected when the action fires.
 */
package com.talrovex.vaadin.stw.narzedzia.analizaBazy;

import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.vaadin.component.OptionGroup2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.VBase_q;

public class VAnalizaBazy_q extends VBase_q<CAnalizaBazy_o.AnalizaBazy> {

	private static final long serialVersionUID = 1300274792871682401L;

	private final OptionGroup2 ogWybor = new OptionGroup2(this, null);

	public VAnalizaBazy_q(CBase2 akcje, String title, SelectListener<CAnalizaBazy_o.AnalizaBazy> listener) {
		super(akcje, title, 350, listener);
		addGroupBox("Wybór");
		getGroupBox().addComponent(ogWybor);
		for (CAnalizaBazy_o.AnalizaBazy analiza : CAnalizaBazy_o.AnalizaBazy.values()) {
			ogWybor.addItem(analiza, analiza.getOpis());
		}
		ogWybor.select(CAnalizaBazy_o.AnalizaBazy.POPRAWNOSCI);
		
		setCloseOK(false);
	}

	@Override
	public CAnalizaBazy_o.AnalizaBazy __getModel() {
		// The cast holds because every item added in the constructor is an AnalizaBazy constant.
		return (CAnalizaBazy_o.AnalizaBazy) ogWybor.getValue();
	}	
}
