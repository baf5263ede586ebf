/*
 * Edits a card's additional description in a modal dialog whose result is a String. The
 * constructor seeds the text area with the card's current description, and __setModel and
 * __getModel move that text in and out of it. Confirming first asks a yes/no question naming the
 * card, and only a yes reaches the base class's default action.
 */
package com.talrovex.vaadin.stw.karta.opis;

import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.window.VBase_q;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.vaadin.server.Sizeable;

//------------------------------------------------------------------------------
public class VOpis_q extends VBase_q<String> {

	private static final long serialVersionUID = -8110353063394041351L;
	
	private final TextArea2 memOpis = new TextArea2(this, null);
	private String title;
	
	//---------------------------------

	public VOpis_q(KartaVM karta, SelectListener<String> listener) {
		super("Dodatkowy opis ["+karta.getNazwa()+"]", 500, karta.getOpis_dod(), listener);
		title = karta.getNazwa();
		addTextArea(memOpis);
	}

	@Override
	public void __setModel(String model) {
		setText(memOpis, model);
	}

	@Override
	public String __getModel() {
		return getText(memOpis);
	}

	@Override
	public void attach() {
		super.attach();
		setHeight(400F, Sizeable.Unit.PIXELS);
	}

	
	@Override
	public void __wykonajAkcje(final AkcjaV akcja) {
		// A no ends in doClose, which calls this method again with akANULUJ; since that is not
		// akDOMYSLNA it goes to the else branch, so the question is not asked twice.
		if(akcja==AkcjaV.akDOMYSLNA)
			MessageBoxV.showQuestion(getUI(), "Zapisać zmiany w '"+title+"'?", new ButtonOkCancelListener() {				
				private static final long serialVersionUID = -2107888931274667202L;
	
				@Override
				public void doClose() { VOpis_q.this.__wykonajAkcje(AkcjaV.akANULUJ); }				

				@Override
				public void doOk() { VOpis_q.super.__wykonajAkcje(akcja); }
				
			});
		else
			super.__wykonajAkcje(akcja);
	}
	
}
